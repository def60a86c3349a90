/*
 * Shows the analysis of one question, identified by the "smallID" extra. onCreate binds the views
 * and pushes an HTTP_YJYSMALL_ITME_ANALYZE event. onEventRunEnd passes the returned bean to
 * setValue, which fills the text, starts the picture downloads in setBitmap, lights the difficulty
 * stars and tags both buttons with the bean. The collect button sends HTTP_YJYSMALL_ITME_FAVORITE
 * with "1" or "0", and the reply updates favoriteBean and the button. The practice button opens
 * MarkingExercisesActivity unless exerciseCount is "0". If the analysis fails to load, an error
 * toast is shown and the screen closes.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.SubjectPracticeBean;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.UtilMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 本类主要用于在试卷结果分析中
 *         使用的题目解析界面
 */
public class MarkingSubjectAnalysisActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Screen width in pixels. It is read in onCreate before any download starts, and setBitmap
	 * scales every picture against it.
	 */
	private int width;
	private Button collect_topic_bt,strengthen_practice_bt;
	private TextView subject_tv,testing_cotent_tv,analysis_tv,answer_tv;
	private ImageView subject_iv,testing_cotent_iv,analysis_iv,answer_iv;
	private  ImageView difficulty_one,difficulty_two,difficulty_three,difficulty_four,difficulty_five;
	/**
	 * The five difficulty views in order; setValue lights the first star count of them. onDestroy
	 * sets this to null, and setValue checks for that before looping.
	 */
	private  ArrayList<ImageView>imageview=new ArrayList<ImageView>();
	/**
	 * Set by each collect click; the favourite reply writes the new isCollected value back into
	 * this same object.
	 */
	private  SubjectPracticeBean favoriteBean;
	//点击某条跳转到本界面，用到此变量
	private String smallID="6653";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_subjectpractice);
		 // Replaces the field's initial value; a missing extra gives null, and then no request is
		 // sent.
		 smallID=getIntent().getStringExtra("smallID");
		WindowManager wm = this.getWindowManager();
	    width = wm.getDefaultDisplay().getWidth();
		inti();
		if(!UtilMethod.isNull(smallID)){
			pushEvent(HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE, smallID);
		}
	 }
	private void inti(){
		initFLTitleView(R.drawable.reg_fanhui, false,0, R.string.subject_practice, "", 0, this);
		 collect_topic_bt=(Button)this.findViewById(R.id.collect_topic_bt);
		 strengthen_practice_bt=(Button)this.findViewById(R.id.strengthen_practice_bt);
		 subject_tv=(TextView)this.findViewById(R.id.subject_tv);
		 subject_iv=(ImageView)this.findViewById(R.id.subject_iv);
		 testing_cotent_tv=(TextView)this.findViewById(R.id.testing_cotent_tv);
		 testing_cotent_iv=(ImageView)this.findViewById(R.id.testing_cotent_iv);
		 analysis_tv=(TextView)this.findViewById(R.id.analysis_tv);
		 analysis_iv=(ImageView)this.findViewById(R.id.analysis_iv);
		 answer_tv=(TextView)this.findViewById(R.id.answer_tv);
		 answer_iv=(ImageView)this.findViewById(R.id.answer_iv);

		 difficulty_one=(ImageView)this.findViewById(R.id.difficulty_one);
		 difficulty_two=(ImageView)this.findViewById(R.id.difficulty_two);
		 difficulty_three=(ImageView)this.findViewById(R.id.difficulty_three);
		 difficulty_four=(ImageView)this.findViewById(R.id.difficulty_four);
		 difficulty_five=(ImageView)this.findViewById(R.id.difficulty_five);
		 // The list order decides which stars light up, so the views must be added from one to
		 // five.
		 imageview.add(difficulty_one);
		 imageview.add(difficulty_two);
		 imageview.add(difficulty_three);
		 imageview.add(difficulty_four);
		 imageview.add(difficulty_five);
		 collect_topic_bt.setOnClickListener(this);
		 strengthen_practice_bt.setOnClickListener(this);
	}

	private void setValue(SubjectPracticeBean bean){
		// Both buttons carry the bean in their tag, which is how onClick finds smallID,
		// isCollected and exerciseCount.
		collect_topic_bt.setTag(bean);
		strengthen_practice_bt.setTag(bean);
		//是否收藏设置按钮样式
		if("1".equals(bean.isCollected)){
			collect_topic_bt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.practice_collection_ok), null, null, null);
			collect_topic_bt.setText(R.string.on_collection);
		}else{
			collect_topic_bt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.practice_collection_calc), null, null, null);
			collect_topic_bt.setText(R.string.collection_item);
		}
		//根据练习数量设置练习按钮样式
		if(!"0".equals(bean.exerciseCount)){
			strengthen_practice_bt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.practice_strengthen_ok), null, null, null);
		}else{
			strengthen_practice_bt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.practice_strengthen_calc), null, null, null);
		}
	    	// Each text and picture pair is hidden when its value is empty, so only the parts the
	    	// question has take space.
	    	subject_tv.setVisibility(UtilMethod.isNull(bean.title) ? View.GONE : View.VISIBLE);
	    	subject_tv.setText(bean.title);
	    	subject_iv.setVisibility(UtilMethod.isNull(bean.titlePic) ? View.GONE : View.VISIBLE);
	    	// setBitmap returns at once: the image is downloaded on another thread and set when it
	    	// has come, or left unchanged when the request fails.
	    	setBitmap(subject_iv, bean.titlePic);
	    	
	    	answer_tv.setVisibility(UtilMethod.isNull(bean.answer) ? View.GONE : View.VISIBLE);
	    	answer_tv.setText(bean.answer);
	    	answer_iv.setVisibility(UtilMethod.isNull(bean.answerPic) ? View.GONE : View.VISIBLE);
	    	setBitmap(answer_iv, bean.answerPic);
	    	testing_cotent_tv.setVisibility(UtilMethod.isNull(bean.knowledge) ? View.GONE : View.VISIBLE);
	    	testing_cotent_tv.setText(bean.knowledge);
	    	testing_cotent_iv.setVisibility(UtilMethod.isNull(bean.knowledgePic) ? View.GONE : View.VISIBLE);
	    	setBitmap(testing_cotent_iv, bean.knowledgePic);
	    	analysis_tv.setVisibility(UtilMethod.isNull(bean.analyze) ? View.GONE : View.VISIBLE);
	    	analysis_tv.setText(bean.analyze);
	    	analysis_iv.setVisibility(UtilMethod.isNull(bean.analyzePic) ? View.GONE : View.VISIBLE);
	    	setBitmap(analysis_iv, bean.analyzePic);
	    	//难度设置
	    	int i= 1;
	    	// For example, star "3" sets star1 on the first three views, because i runs 1, 2, 3
	    	// and then stops matching; the other two keep their layout image.
	    	int star=Integer.parseInt(bean.star);
	    	if(imageview!=null&&imageview.size()>0)
	    	for(ImageView image:imageview){
	    		if(i<=star){
	    			image.setImageResource(R.drawable.star1);
	    			i++;
	    		}
	    	}
	   }
@Override
protected void onDestroy(){
	super.onDestroy();
	// Clears the star list; setValue's null check lets a late result skip the star loop.
	imageview=null;
}
	/**
	 * 下载图片并按屏幕宽度缩放后显示
	 */
	public  void setBitmap(final ImageView image,final String nowPath){
		// A status other than 200, or a body that is no picture, leaves the ImageView unchanged.
		if(!UtilMethod.isNull(nowPath)){
			// The download runs on its own thread; the picture is set on the main thread.
			new Thread() {
				@Override
				public void run() {
					// The request and decoding run on this worker thread, off the main thread.
					HttpGet httpRequest=new HttpGet(nowPath);
					HttpClient httpclient=new DefaultHttpClient();
			
					try {
						HttpResponse httpResponse = null;
						httpResponse = httpclient.execute(httpRequest);
						if(httpResponse.getStatusLine().getStatusCode()==200){
						    HttpEntity httpEntity=httpResponse.getEntity();
			                InputStream inputStream=httpEntity.getContent();
			                Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
			                if(bitmap!=null){
			                	Matrix matrix = new Matrix(); // 缩放图片的对象
			                	// Both factors are width / bitmap width, so the picture is fitted
			                	// to screen width. Over 2.5 the scale becomes 2.0; otherwise it is
			                	// 90% of the fit. With width 1080, a 400 px image (2.7) is drawn
			                	// at 2.0, and a 600 px image (1.8) at 1.62, which is 972 px wide.
			                	// Height uses the same factor, so proportions are kept.
			                	float scaleHeigth = (float)width/bitmap.getWidth();
			                	float scaleWidth = (float)width/bitmap.getWidth();
			                	float scale = Math.min(scaleHeigth, scaleWidth);
			                	if(scale > 2.5){
			                		scale = scale*0.9f;
			                		scale = 2.0f;
			                	}else{
			                		scale = scale*0.9f;
			                	}
			                	matrix.postScale(scale, scale); 
			                	final Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			                	// The scaled bitmap is handed to the main thread, the only place
			                	// the ImageView is touched.
			                	image.post(new Runnable() {
			                		@Override
			                		public void run() {
			                			image.setImageBitmap(scaled);
			                		}
			                	});
			                }
			                inputStream.close();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		
	}
	 @Override
		public void onClick(View v) {
		 SubjectPracticeBean strengthenBean;
			switch (v.getId()) {
			//收藏功能
			case R.id.collect_topic_bt:
				// Nothing is sent when netIsAble reports below zero.
				if(NetUtil.netIsAble(this)>=0){
					// favoriteBean is the same object tagged by setValue. onEventRunEnd updates it so the
					// next click toggles the other way.
					favoriteBean=(SubjectPracticeBean)v.getTag();
						if(favoriteBean!=null&&!UtilMethod.isNull(favoriteBean.smallID)){
							//判断本条是否已被收藏0：未被收藏1：已被收藏，调用不同的接口
							if("1".equals(favoriteBean.isCollected)){
								pushEvent(HttpEventCode.HTTP_YJYSMALL_ITME_FAVORITE,favoriteBean.smallID,"0");
							}else{
								pushEvent(HttpEventCode.HTTP_YJYSMALL_ITME_FAVORITE,favoriteBean.smallID,"1");
							}
						}
				}
			break;
			case R.id.strengthen_practice_bt:
				// The analytics event is logged on every click, before the network and count
				// checks.
				MobclickAgent.onEvent(this,"ProblemExercise");
				if(NetUtil.netIsAble(this)>=0){
					 strengthenBean=(SubjectPracticeBean)v.getTag();
					 // A question with exerciseCount "0" has nothing to practise, so the click is
					 // ignored.
					 if(strengthenBean!=null&&!"0".equals(strengthenBean.exerciseCount)){
						if(strengthenBean!=null&&!UtilMethod.isNull(strengthenBean.smallID)){
							//专项练习界面启动需要传送smallID到下个界面
							MarkingExercisesActivity.launch(this, strengthenBean.smallID);
						}
					}
				}
				break;
			case R.id.left_iv:
				this.onBackPressed();//点击返回按钮
			break;
			}
		}
	public static void launch(Activity activity, String smallID){
		Intent intent = new Intent(activity, MarkingSubjectAnalysisActivity.class);
		intent.putExtra("smallID", smallID);
		activity.startActivity(intent);
	}
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		if(code==HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE){
			if(event.isSuccess()){
				SubjectPracticeBean practiceBean = (SubjectPracticeBean) event.getReturnParamAtIndex(0);
				if(practiceBean!=null){
					setValue(practiceBean);
				}
			}else{
				dismissProgressDialog();
				// The message is chosen in order: errorMsg if present, otherwise errorId, and the
				// generic network toast when no error bean came back.
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if(!UtilMethod.isNull(bean.errorMsg)){
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					}else{
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				}else {
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
				// Without the analysis there is nothing to show, so the screen is closed after the
				// message.
				finish();
			}
		}else if(code == HttpEventCode.HTTP_YJYSMALL_ITME_FAVORITE){
			if(event.isSuccess()){
				HttpBaseBean bean = (HttpBaseBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					// This is the second request parameter, which the collect click sets to "1" to
					// add or "0" to remove; any other value changes nothing.
					String type = (String) event.getParamAtIndex(1);
					//收藏type=1，type0取消收藏
					if("1".equals(type)){
						MobclickAgent.onEvent(this,"ProblemFavorite");
						favoriteBean.isCollected="1";
						collect_topic_bt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.practice_collection_ok), null, null, null);
						collect_topic_bt.setText(R.string.on_collection);
						Toast.makeText(this, R.string.collection_ok, Toast.LENGTH_SHORT).show();
					}else if("0".equals(type)){
						favoriteBean.isCollected="0";
						collect_topic_bt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.practice_collection_calc), null, null, null);
						collect_topic_bt.setText(R.string.collection_item);
						Toast.makeText(this, R.string.collection_on, Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				// On failure the button and favoriteBean keep their previous state, so the next
				// click retries the same change.
				dismissProgressDialog();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if(!UtilMethod.isNull(bean.errorMsg)){
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					}else{
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				}else {
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	private void getParamAtIndex(int index) {
	}
}
