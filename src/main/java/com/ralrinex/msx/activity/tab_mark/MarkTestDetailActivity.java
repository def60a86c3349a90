/*
 * Shows the analysis of one question. It posts the question ID from the launching intent and
 * parses the JSON reply into a MarkTestDetailBean. It then fills the title, answer, analysis-video
 * and related-knowledge sections, hiding each section whose data is empty. One listener factory
 * serves both server calls, switching on a code: 0 loads the detail, and 1 adds the question to
 * the error book, which on success animates a snapshot of the page shrinking away. The bean,
 * topicID and video paths set while applying the reply are read later by the click handlers, so
 * those actions depend on the detail reply having arrived first.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.activity.OptionSubjectActivity;
import com.ralrinex.msx.activity.tab_mark.bean.MarkTestDetailBean;
import com.ralrinex.msx.activity.tab_mark.bean.MarkTestDetailKnowledgeVideoBean;
import com.ralrinex.msx.activity.tab_mark.bean.MarkTestDetailVideoBean;
import com.ralrinex.msx.tab_set.activity.VideoPlayActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.Map;

public class MarkTestDetailActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout v_mark_test_ans_RL,v_mark_test_ana_RL,
							v_mark_test_anp_RL,v_mark_test_ana_content_RL;
	private RatingBar v_mark_test_rating_bar_RB;
	private WebView v_mark_test_title_WB,v_mark_test_ana_content_WV,v_mark_test_ans_content_WV;
	private TextView v_mark_test_ans_content_TV;
	private ImageView v_mark_test_add_error_book_IV,v_fill_IV,v_mark_test_ana_content_video_IV,
						v_mark_test_ana_content_video_play_IV;
	private CustomListView v_mark_test_anp_content_video_GV;
	
	private VideoAdapter adapter;
	/**
	 * Related-knowledge list from the last reply; the item click handler indexes into it with the
	 * adapter position, which lines up because updateList copies it in the same order.
	 */
	private ArrayList<MarkTestDetailKnowledgeVideoBean> anpVideos;
	/**
	 * testID comes from the launch intent and is posted as smallID; anaVideoPath and
	 * anaVideoPicPath hold the analysis video of the last videoItems entry; topicID is posted when
	 * adding to the error book.
	 */
	private String testID,anaVideoPath,anaVideoPicPath,topicID;
	private Drawable drawable;
	/**
	 * Parsed detail reply; it stays null until a successful response, which onClick checks before
	 * opening the exercise screen.
	 */
	protected  MarkTestDetailBean  bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_test_detail);
		initTitle(R.drawable.title_back, R.string.str_questions_analysis, R.drawable.btn_exercise,this);
		
		initView();
		testID = getIntent().getExtras().getString("testID");
		// Response code 0 routes this reply to the detail branch of responseListener.
		executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.msx.example/yjy/item/small-item-analyze-v3"),
				responseListener(0), errorListener()){
			@Override
			protected Map<String, String> getParams(){
				ApiParams params = new ApiParams();
				params.with("smallID", testID);
				return params;
			};
		}, true);
		
		drawable = getResources().getDrawable(R.drawable.error_wring_play);
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set here
		// to its minimum size; with empty bounds the row icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		v_mark_test_ans_RL = (RelativeLayout) findViewById(R.id.v_mark_test_ans_RL);
		v_mark_test_ana_RL = (RelativeLayout) findViewById(R.id.v_mark_test_ana_RL);
		v_mark_test_anp_RL = (RelativeLayout) findViewById(R.id.v_mark_test_anp_RL);
		v_mark_test_ana_content_RL = (RelativeLayout) findViewById(R.id.v_mark_test_ana_content_RL);
		v_mark_test_rating_bar_RB = (RatingBar) findViewById(R.id.v_mark_test_rating_bar_RB);
		v_mark_test_title_WB = (WebView) findViewById(R.id.v_mark_test_title_WB);
		v_mark_test_ana_content_WV = (WebView) findViewById(R.id.v_mark_test_ana_content_WV);
		v_mark_test_ans_content_TV = (TextView) findViewById(R.id.v_mark_test_ans_content_TV);
		v_mark_test_ans_content_WV = (WebView) findViewById(R.id.v_mark_test_ans_content_WV);
		v_fill_IV = (ImageView) findViewById(R.id.v_fill_IV);
		v_mark_test_add_error_book_IV = (ImageView) findViewById(R.id.v_mark_test_add_error_book_IV);
		v_mark_test_add_error_book_IV.setOnClickListener(this);
		v_mark_test_ana_content_video_IV = (ImageView) findViewById(R.id.v_mark_test_ana_content_video_IV);
		v_mark_test_ana_content_video_play_IV = (ImageView) findViewById(R.id.v_mark_test_ana_content_video_play_IV);
		v_mark_test_anp_content_video_GV = (CustomListView) findViewById(R.id.v_mark_test_anp_content_video_GV);
		v_mark_test_anp_content_video_GV.setDividerHeight(10);
		v_mark_test_anp_content_video_GV.setDividerWidth(10);
		// anpVideos is still null at this point, so the adapter starts with its own empty list and
		// is filled later by updateList.
		adapter = new VideoAdapter(anpVideos);
		v_mark_test_anp_content_video_GV.setAdapter(adapter);
		// Returns true so a long press counts as handled and triggers nothing.
		v_mark_test_anp_content_video_GV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				return true;
			}
		});
		v_mark_test_anp_content_video_GV.setOnItemClickListener(new OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MarkTestDetailKnowledgeVideoBean kibean = anpVideos.get(position);
				if (kibean != null) {
					VideoPlayActivity.launch(activity, kibean.videoUrl);
				}
			}
		});
		webviewSetting(v_mark_test_title_WB);
		webviewSetting(v_mark_test_ana_content_WV);
		webviewSetting(v_mark_test_ans_content_WV);
		v_mark_test_title_WB.setOverScrollMode(View.OVER_SCROLL_NEVER);
		v_mark_test_ana_content_WV.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
		
	public static void launchActivity(Activity activity,String testID){
		Intent intent = new Intent(activity, MarkTestDetailActivity.class);
		intent.putExtra("testID", testID);
		activity.startActivity(intent);
	}
	
	/**
	 * Builds one listener per request. httpEventCode chooses the branch: 0 applies the question
	 * detail, 1 handles the add-to-error-book reply. Both branches first dismiss the progress
	 * dialog if it is showing.
	 */
	private Response.Listener<String> responseListener(
			final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				switch (httpEventCode) {
				case 0:
					if(responseIsTrue(response)){
						bean = gson.fromJson(response, MarkTestDetailBean.class);
						String exerciseCount = bean.exerciseCount;
						// The exercise button shows only for a numeric count of at least 3; for
						// example "5" shows it, while "2" or a non-number hides it.
						if(UtilMethod.isNum(exerciseCount)){
							if(Integer.parseInt(exerciseCount) < 3){
								findViewById(R.id.v_title_right_IV).setVisibility(View.GONE);
							}else{
								findViewById(R.id.v_title_right_IV).setVisibility(View.VISIBLE);
							}
						}else{
							findViewById(R.id.v_title_right_IV).setVisibility(View.GONE);
						}
						setValue(bean);
					}else{
						// When the detail reply fails, the screen closes after a 1000 ms delay.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 1000);
					}
					break;
				case 1:
					if (responseIsTrue(response)) {
						ToastDialog.getInstance(getApplication()).show(R.string.str_add_to_error_books_success);
						// Disabling clicks stops a second save request while the animation runs,
						// before the end listener hides the button.
						v_mark_test_add_error_book_IV.setClickable(false);
						showAnimationAddErrorBook();
					} else {
						Animation shake = AnimationUtils.loadAnimation(activity,R.anim.shake);//加载动画资源文件
						v_mark_test_add_error_book_IV.startAnimation(shake); //给组件播放动画效果
					}
					break;
				}
			}

			// Copies the v_cut_area_V view into v_fill_IV as a bitmap, then rotates and shrinks
			// that copy toward the add button. This makes the page appear to drop into the error
			// book.
			private void showAnimationAddErrorBook() {
				View view = findViewById(R.id.v_cut_area_V);
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				// createBitmap makes a separate bitmap from the cache, so the image survives the
				// cache being disabled on the next line.
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				v_fill_IV.setImageBitmap(bitmap);
				v_fill_IV.setVisibility(View.VISIBLE);
				
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						v_mark_test_add_error_book_IV.setVisibility(View.GONE);
					}
				});
				// Keeps the final scaled-to-zero state, so the snapshot does not pop back once the
				// set ends.
				animationSet.setFillAfter(true);
				
				int[] location = new int[2];
				v_mark_test_add_error_book_IV.getLocationOnScreen(location);
				// The pivot is the button's on-screen top centre. For example, a button at x = 600
				// that is 80 wide gives pivot x 640, with pivot y equal to its top edge.
				int buttonW = v_mark_test_add_error_book_IV.getWidth() / 2;
				RotateAnimation rotateAnimation = new RotateAnimation(0, -30, location[0]+buttonW, location[1]);
				rotateAnimation.setDuration(1000);
				animationSet.addAnimation(rotateAnimation);
				
				// The scale runs 500 ms longer than the rotation, so the last half second only
				// shrinks. The end listener fires after this longer animation.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, location[0]+buttonW, location[1]);
				scaleAnimation.setDuration(1500);
				animationSet.addAnimation(scaleAnimation);
				
				v_fill_IV.startAnimation(animationSet);
			}
		};
	}
	
	private void setValue(MarkTestDetailBean bean){
		// Each entry overwrites both paths, so only the last video item is kept; an empty list
		// leaves the previous values unchanged.
		for(MarkTestDetailVideoBean vBean : bean.videoItems){
			anaVideoPath = vBean.videoUrl;
			anaVideoPicPath = vBean.videoPic;
		}
		anpVideos = bean.knowledgeItems;
		topicID = bean.topicID;
		//是否加入错题本
		if (bean.isAddErrorbook.equals("1")) {
			// A value of "1" hides the add button for a question already in the error book; any
			// other value shows it.
			v_mark_test_add_error_book_IV.setVisibility(View.GONE);
		}else{
			v_mark_test_add_error_book_IV.setVisibility(View.VISIBLE);
		}
		
		// difficultyStar arrives as a string and sets the star count directly.
		v_mark_test_rating_bar_RB.setRating(Float.parseFloat(bean.difficultyStar));
		
		//题目
		if (!UtilMethod.isNull(bean.title)) {
			v_mark_test_title_WB.setVisibility(View.VISIBLE);
			v_mark_test_title_WB.loadDataWithBaseURL(null, bean.title, "text/html",
					"UTF-8", null);
		}
		//标准答案
		if ((bean.answer!=null && bean.answer.size()!=0) || (!UtilMethod.isNull(bean.answerHtml))) {
			// The block shows if either a list answer or an HTML answer exists; each part inside
			// is then shown or hidden on its own.
			v_mark_test_ans_RL.setVisibility(View.VISIBLE);
			if (bean.answerHtml!=null) {
				v_mark_test_ans_content_WV.setVisibility(View.VISIBLE);
				v_mark_test_ans_content_WV.loadDataWithBaseURL(null, bean.answerHtml, "text/html",
						"UTF-8", null);
			}else{
				v_mark_test_ans_content_WV.setVisibility(View.GONE);
			}
			if (bean.answer!=null&&bean.answer.size()>0) {
				v_mark_test_ans_content_TV.setVisibility(View.VISIBLE);
				// Each answer is followed by ";" and two tabs. For example, ["A","B"] builds
				// "A;\t\tB;\t\t", and cutting the last three characters leaves "A;\t\tB".
				String ansStr = "";
				for(String tempStr:bean.answer){
					ansStr += tempStr + ";" + "\t\t";
				}
				v_mark_test_ans_content_TV.setText(ansStr.substring(0, ansStr.length()-3));
			}else{
				v_mark_test_ans_content_TV.setVisibility(View.GONE);
			}
			v_mark_test_ans_RL.setVisibility(View.VISIBLE);
		}else{
			v_mark_test_ans_RL.setVisibility(View.GONE);
		}
		
		//解析
		if (!UtilMethod.isNull(bean.analyze)||!UtilMethod.isNull(anaVideoPath)||!UtilMethod.isNull(anaVideoPicPath)) {
			// The analysis block shows when the text, the video URL or the video picture is
			// present.
			v_mark_test_ana_RL.setVisibility(View.VISIBLE);
			if (!UtilMethod.isNull(bean.analyze)) {
				v_mark_test_ana_content_WV.setVisibility(View.VISIBLE);
				v_mark_test_ana_content_WV.loadDataWithBaseURL(null, bean.analyze, "text/html",
						"UTF-8", null);
			}else{
				v_mark_test_ana_content_WV.setVisibility(View.GONE);
			}
			// The video area is hidden only when both the URL and the picture are empty; a picture
			// without a URL still shows it.
			if (UtilMethod.isNull(anaVideoPath)&&UtilMethod.isNull(anaVideoPicPath)) {
				v_mark_test_ana_content_RL.setVisibility(View.GONE);
			}else{
				v_mark_test_ana_content_RL.setVisibility(View.VISIBLE);
				displayImg(v_mark_test_ana_content_video_IV,anaVideoPicPath, R.drawable.image_loadfail_big, R.drawable.image_loadfail_big);
				// The play button gets its listener only here, so it responds only when a video
				// path or picture exists.
				v_mark_test_ana_content_video_play_IV.setOnClickListener(this);
			}
			v_mark_test_ana_RL.setVisibility(View.VISIBLE);
		}else{
			v_mark_test_ana_RL.setVisibility(View.GONE);
		}
		
		//相关知识点
		if (anpVideos!=null&&anpVideos.size()>0) {
			// updateList copies into the adapter's own list, so anpVideos and the adapter hold
			// separate lists with the same order.
			adapter.updateList(anpVideos);
			v_mark_test_anp_RL.setVisibility(View.VISIBLE);
		}else{
			v_mark_test_anp_RL.setVisibility(View.GONE);
		}
		
		try {
			// Also hides the exercise button for counts below 2. A null or non-numeric count
			// throws and is ignored, leaving the visibility set in the response handler.
			if(Integer.parseInt(bean.exerciseCount) < 2){
				findViewById(R.id.v_title_right_IV).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// Title button clicks arrive here because this activity is passed as the listener to
		// initTitle.
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.v_title_right_IV:
			if (bean != null) {
				OptionSubjectActivity.launch(activity, bean.topicID);
			}
			break;
		case R.id.v_mark_test_ana_content_video_play_IV://解析视频
			// Plays the URL taken from the last videoItems entry in setValue.
			VideoPlayActivity.launch(activity, anaVideoPath);
			break;
		case R.id.v_mark_test_add_error_book_IV:
			addToErrorBook();
			break;
		}
	}
	
	/**
	 * Posts topicID and the loaded bean's smallID; response code 1 sends the reply to the
	 * error-book branch. The bean must already be set, since getParams reads bean.smallID.
	 */
	private void addToErrorBook() {
		executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.msx.example/v3/my-error/save-topic"),
				responseListener(1), errorListener()){
			@Override
			protected Map<String, String> getParams(){
				ApiParams params = new ApiParams();
				params.with("topicID", topicID).with("smallID", bean.smallID);
				return params;
			};
		}, true);
	}

	/**
	 * Supplies the knowledge-point rows from a list it owns, which starts empty when given null.
	 */
	private class VideoAdapter extends CustomAdapter {
		private ArrayList<MarkTestDetailKnowledgeVideoBean> paperItems;

		public VideoAdapter(ArrayList<MarkTestDetailKnowledgeVideoBean> paperItems) {
			if (paperItems == null) {
				this.paperItems = new ArrayList<MarkTestDetailKnowledgeVideoBean>();
			} else {
				this.paperItems = paperItems;
			}
		}

		/**
		 * Clears and then copies. Passing this adapter's own list would leave it empty, because
		 * clear runs before addAll.
		 */
		private void updateList(ArrayList<MarkTestDetailKnowledgeVideoBean> paperItems){
		 this.paperItems.clear();
		 this.paperItems.addAll(paperItems);
		 notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return paperItems.size();
		}

		@Override
		public Object getItem(int position) {
			return paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v_easyerror_knowledge_item_tv = null;
			// The row's tag holds its TextView, so a recycled row skips inflating and the lookup.
			if (convertView != null
					&& (convertView.getTag() instanceof TextView)) {
				v_easyerror_knowledge_item_tv = (TextView) convertView.getTag();
			} else { 
				convertView = getLayoutInflater().inflate(R.layout.adapter_easyerror_knowledge_item, null);
				v_easyerror_knowledge_item_tv = (TextView) convertView
						.findViewById(R.id.v_easyerror_knowledge_item_tv);
				convertView.setTag(v_easyerror_knowledge_item_tv);
			}
			// The TextView's own tag is set to the bound item for this position.
			v_easyerror_knowledge_item_tv.setTag(paperItems.get(position));
			String knowledgePointName = paperItems.get(position).title;
			if (UtilMethod.isNull(knowledgePointName)) {
				// Rows with an empty title show a fixed placeholder label.
				v_easyerror_knowledge_item_tv.setText("我的视频");
			} else {
				v_easyerror_knowledge_item_tv.setText(paperItems.get(position).title);
			}
			// The play icon appears only on rows that have a video URL; other rows clear it so a
			// recycled row does not keep a stale icon.
			if (UtilMethod.isNull(paperItems.get(position).videoUrl)) {
				v_easyerror_knowledge_item_tv.setCompoundDrawables(null, null, null, null);
			}else{
				v_easyerror_knowledge_item_tv.setCompoundDrawables(drawable, null, null, null);
			}
			return convertView;
		}
	}
}
