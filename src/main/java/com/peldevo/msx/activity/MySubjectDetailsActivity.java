/*
 * Shows one practice question in detail: the question, what it tests, the analysis and the answer,
 * each as text and an optional picture, plus a five-star difficulty row. onCreate reads the
 * "smallID" extra, binds the views in inti and, if the id is non-empty, pushes an HTTP event for
 * it. When that event ends, onEventRunEnd passes the returned SubjectPracticeBean to setValue or
 * shows an error toast. setValue hides each empty text or picture and calls setBitmap for each
 * picture path. setBitmap downloads on a worker thread, scales the picture against the screen
 * width stored in onCreate and posts the result back to the view.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.SubjectPracticeBean;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MySubjectDetailsActivity extends BaseActivity
		implements
		View.OnClickListener {
	private String smallID = "";
	/**
	 * 题目
	 */
	private TextView subject_tv;
	private ImageView subject_iv;
	/**
	 * 考查的题目
	 */
	private TextView testing_cotent_tv;
	private ImageView testing_cotent_iv;
	/**
	 * 分析
	 */
	private TextView analysis_tv;
	private ImageView analysis_iv;
	/**
	 * 答案
	 */
	private TextView answer_tv;
	private ImageView answer_iv;
	/**
	 * 星级
	 */
	private ArrayList<ImageView> imageview = new ArrayList<ImageView>();

	private ImageView difficulty_one;
	private ImageView difficulty_two;
	private ImageView difficulty_three;
	private ImageView difficulty_four;
	private ImageView difficulty_five;

	/**
	 * Screen width in pixels, read once in onCreate; setBitmap divides it by each downloaded
	 * picture's width to get the scale factor.
	 */
	private int width;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysubjectdetails);

		WindowManager wm = this.getWindowManager();
		// Display.getWidth is deprecated, which is what the SuppressWarnings annotation on
		// onCreate covers.
		width = wm.getDefaultDisplay().getWidth();
		
		smallID = getIntent().getStringExtra("smallID");
		initFLTitleView(R.drawable.reg_fanhui, false, 0,
				R.string.cataloguer, "", 0, this);
		// Views are bound before the event is pushed because its result is written straight into
		// them by setValue.
		inti();
		// With an empty id no request is sent and the screen keeps its layout defaults.
		if (!UtilMethod.isNull(smallID))
			pushEvent(HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE,
					smallID);

	}

	private void inti() {
		subject_tv = (TextView) findViewById(R.id.subject_tv);
		subject_iv = (ImageView) findViewById(R.id.subject_iv);
		testing_cotent_tv = (TextView) findViewById(R.id.testing_cotent_tv);
		testing_cotent_iv = (ImageView) findViewById(R.id.testing_cotent_iv);
		analysis_tv = (TextView) findViewById(R.id.analysis_tv);
		analysis_iv = (ImageView) findViewById(R.id.analysis_iv);
		answer_tv = (TextView) findViewById(R.id.answer_tv);
		answer_iv = (ImageView) findViewById(R.id.answer_iv);
		difficulty_one = (ImageView) findViewById(R.id.difficulty_one);
		difficulty_two = (ImageView) findViewById(R.id.difficulty_two);
		difficulty_three = (ImageView) findViewById(R.id.difficulty_three);
		difficulty_four = (ImageView) findViewById(R.id.difficulty_four);
		difficulty_five = (ImageView) findViewById(R.id.difficulty_five);
		// Order matters: setValue lights stars from the first entry onward, so index 0 must be the
		// leftmost star.
		imageview.add(difficulty_one);
		imageview.add(difficulty_two);
		imageview.add(difficulty_three);
		imageview.add(difficulty_four);
		imageview.add(difficulty_five);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Each text or picture view is set to GONE when its field is empty and VISIBLE otherwise, so
	 * only the parts the server filled take space.
	 */
	private void setValue(SubjectPracticeBean bean) {
		subject_tv.setVisibility(UtilMethod.isNull(bean.title)?View.GONE:View.VISIBLE);
		subject_tv.setText(bean.title);
		subject_iv.setVisibility(UtilMethod.isNull(bean.titlePic)?View.GONE:View.VISIBLE);
		setBitmap(subject_iv, bean.titlePic);
		
		answer_tv.setVisibility(UtilMethod.isNull(bean.answer)?View.GONE:View.VISIBLE);
		answer_tv.setText(bean.answer);
		answer_iv.setVisibility(UtilMethod.isNull(bean.answerPic)?View.GONE:View.VISIBLE);
		setBitmap(answer_iv, bean.answerPic);
		
		testing_cotent_tv.setVisibility(UtilMethod.isNull(bean.knowledge)?View.GONE:View.VISIBLE);
		testing_cotent_tv.setText(bean.knowledge);
		testing_cotent_iv.setVisibility(UtilMethod.isNull(bean.knowledgePic)?View.GONE:View.VISIBLE);
		setBitmap(testing_cotent_iv, bean.knowledgePic);
		
		analysis_tv.setVisibility(UtilMethod.isNull(bean.analyze)?View.GONE:View.VISIBLE);
		analysis_tv.setText(bean.analyze);
		analysis_iv.setVisibility(UtilMethod.isNull(bean.analyzePic)?View.GONE:View.VISIBLE);
		setBitmap(analysis_iv, bean.analyzePic);

		// i counts stars already lit; with star "3" the first three views get star1, i reaches 4
		// and the last two keep their layout image. bean.star must be a decimal integer string for
		// parseInt.
		int i = 1;
		int star = Integer.parseInt(bean.star);
		if (imageview != null && imageview.size() > 0)
			for (ImageView image : imageview) {
				if (i <= star) {
					image.setImageResource(R.drawable.star1);
					i++;
				}
			}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageview = null;
	}

	/**
	 * An empty path does nothing; otherwise each call starts its own thread, so four pictures mean
	 * four parallel downloads.
	 */
	public void setBitmap(final ImageView image, final String nowPath) {
		if (!UtilMethod.isNull(nowPath)) {
			// The download runs on its own thread; the picture is set on the main thread.
			new Thread() {
				@Override
				public void run() {
					HttpGet httpRequest = new HttpGet(nowPath);
					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse httpResponse = httpclient.execute(httpRequest);
						// Only an HTTP 200 response is decoded; any other status leaves the view
						// as it was.
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity httpEntity = httpResponse.getEntity();
							InputStream is = httpEntity.getContent();
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							if (bitmap != null) {
								// 创建一个matrix对象
								Matrix matrix = new Matrix();
								// Scale is the screen width over the picture width, times 0.9,
								// capped at 2 when the ratio exceeds 2.5. Screen 1080, picture 600
								// wide: ratio 1.8, scale 1.62, about 972 px. Picture 400 wide:
								// ratio 2.7, so scale 2, giving 800 px.
								int wt = bitmap.getWidth();
								float w = Math.min((float) width / (float) wt,
										(float) width / (float) wt);
								float scale =w*0.9f;
								if(w>2.5){
									scale=2f;
								}
								// 缩放原图
								matrix.postScale(scale, scale);
								// Builds a scaled copy of the whole picture using the matrix;
								// false turns off filtering.
								final Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
										bitmap.getWidth(), bitmap.getHeight(), matrix, false);

								// The view may only be changed on the main thread, so the finished
								// bitmap is handed over through post.
								image.post(new Runnable() {
									@Override
									public void run() {
										image.setImageBitmap(resizeBmp);
									}
								});
							}
							is.close();
						}

					} catch (ClientProtocolException e) {
						// Network and stream failures are only logged; the picture view stays
						// empty.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

	}

	/**
	 * Only this screen's question event is handled. A success with a null bean changes nothing; a
	 * failure closes the progress dialog and toasts the server's errorMsg, or its errorId when the
	 * message is empty, or a generic network message when no error bean came back.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		final int code = event.getEventCode();
		if (code == HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE) {
			if (event.isSuccess()) {
				SubjectPracticeBean practiceBean = (SubjectPracticeBean) event
						.getReturnParamAtIndex(0);
				if(practiceBean!=null){
					setValue(practiceBean);
				}
			} else {
				dismissProgressDialog();
				final ErrorBean bean;
				bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if(!UtilMethod.isNull(bean.errorMsg)){
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
					}else{
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
					}
				} else {
					Toast.makeText(this, R.string.toast_con_net,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	/**
	 * The id is stored under "smallID", the key onCreate reads.
	 */
	public static void launch(Activity activity,String smallID) {
		Intent intent = new Intent(activity, MySubjectDetailsActivity.class);
		intent.putExtra("smallID", smallID);
		activity.startActivity(intent);
	}
}
