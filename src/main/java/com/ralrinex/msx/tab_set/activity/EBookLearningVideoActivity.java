/*
 * Shows one e-book video item: onCreate reads the "id" extra and posts it to fetch the item, and
 * the parsed result fills the cover, play count, duration, collection state and an HTML
 * description decoded from Base64. The parsed item is kept in daDetail, which gates the play and
 * collection clicks, so both do nothing until the fetch succeeds. A collection click posts a
 * request, and on success the handler flips collection_boolean and the button background together.
 * The shared NoHttpRequest is cancelled in onDestroy.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/*
 * 电子书学案的视频解析
 */
public class EBookLearningVideoActivity  extends BaseActivity implements View.OnClickListener{
	private TextView video_detail_name;
	private TextView video_play_num;
	private TextView video_long_time;
	private TextView collection;
	
	private WebView video_details;
	
	private ImageView video_icon_iv;
	private ImageView video_play_iv;

	private String id;
	/**
	 * True means the item is not collected yet, so the next click collects it. setVeule sets it
	 * from the server value, and each successful collect request flips it.
	 */
	private boolean collection_boolean = true;
	/**
	 * Stays null until the detail request parses a non-null result; onClick checks it before
	 * playing or collecting.
	 */
	private JYFS_ExercisesDetailItemBean daDetail;
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebooklearninvideo);
		Log.i("activity:", getClass().getName());
        inti();
        
        // Read after inti so the views exist before the request can complete and fill them. A
        // missing extra leaves id null, and the request is still sent.
        this.id = getIntent().getStringExtra("id");
        
        getNetDetailVideo();
        
        Toast.makeText(this,R.string.str_reminder,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 获取视频信息
	 * 
	 */
	private void getNetDetailVideo(){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("id", id);
		
		noHttpRequest.postStringRequest("https://api.learnapp.example/ebook/item-video", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult(){
			@Override
			public void responseSuccess(String renponseStr) {
				daDetail = gson.fromJson(renponseStr, JYFS_ExercisesDetailItemBean.class);
				if(daDetail!=null){
					setVeule(daDetail);
				}
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(EBookLearningVideoActivity.this,errorBean.errorMsg);
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void inti(){
		ImageView v_title_left_IV=(ImageView)findViewById(R.id.v_title_left_IV);
        TextView v_title_center_TV=(TextView)findViewById(R.id.v_title_center_TV);
        TextView v_title_right_TV=(TextView)findViewById(R.id.v_title_right_TV);
        v_title_right_TV.setVisibility(View.GONE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_center_TV.setText(getString(R.string.str_videodetail));
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_left_IV.setOnClickListener(this);
		
		video_icon_iv=(ImageView)findViewById(R.id.video_icon_iv);
		video_play_iv=(ImageView)findViewById(R.id.video_play_iv);
		video_detail_name=(TextView)findViewById(R.id.video_detail_name);
		// INVISIBLE rather than GONE, so the name view still keeps its space in the layout.
		video_detail_name.setVisibility(View.INVISIBLE);
		video_play_num=(TextView)findViewById(R.id.video_play_num);
		video_long_time=(TextView)findViewById(R.id.video_long_time);
		collection=(TextView)findViewById(R.id.collection);
		video_details=(WebView)findViewById(R.id.video_details);
		video_details.getSettings().setJavaScriptEnabled(true);
		video_play_iv.setOnClickListener(this);
		collection.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.v_title_left_IV:
				finish();
				break;
			case R.id.video_play_iv:
				if(daDetail!=null){
					VideoPlayActivity.launch(this, daDetail.url);
				}
				break;
			case R.id.collection:
				if(daDetail==null){
					break;
				}
				// The toast is shown at click time, before the server answers; the flag and
				// background change only in the success callback. With collection_boolean true,
				// collectType "1" is sent; with false, "0".
				if(collection_boolean){
					getNetCollectVideo("1");
					ToastDialog.getInstance(this).show("已收藏");
				}else{
					getNetCollectVideo("0");
					ToastDialog.getInstance(this).show("取消收藏");
				}
				break;
		}
	}
	
	
	/**
	 * 收藏
	 * 
	 */
	private void getNetCollectVideo(String type){
		HashMap<String,String> params = new HashMap<String,String>();
		// onClick returns before calling this when daDetail is null, so daDetail.id can be read
		// here.
		params.put("id", daDetail.id);
		params.put("collectType", type);
		noHttpRequest.postStringRequest("https://api.learnapp.example/ebook/collect", params, HttpProgressDialog.createDialog(EBookLearningVideoActivity.this),
				new NoHttpRequest.HttpResult(){
			@Override
			public void responseSuccess(String renponseStr) {
				BaseBean baseBean = gson.fromJson(renponseStr, BaseBean.class);
				// A null parse leaves the flag and background unchanged, while the fragment flag
				// below is still set.
				if(baseBean!=null){
					if(collection_boolean){
						collection_boolean = false;
						setBackgroundResource(R.drawable.video_details_22);
					}else{
						collection_boolean = true;
						setBackgroundResource(R.drawable.video_details_21);
					}
				}
				// Set on every success callback, whatever the parse result, as a static flag on
				// the collection-list fragment.
				TabMyCollectVideoListFragment.isPostFind = true;
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(EBookLearningVideoActivity.this,errorBean.errorMsg);
			}
		});
	}
	
	
	
	/**
	 * 赋值
	 * 
	 */
	private void setVeule(JYFS_ExercisesDetailItemBean detailBean){
		video_play_iv.setTag(detailBean);
		DisplayImgUtil.displayImg(this, video_icon_iv, detailBean.pic);
		video_play_num.setText(" "+detailBean.playNum+" "+getString(R.string.str_e_bofangcishu));
		// Any value other than "0" counts as collected. For example, "0" gives flag true and
		// background video_details_21, while "1" gives false and video_details_22, matching what a
		// later successful toggle would show.
		if(detailBean.isCollect.equals("0")){
			collection_boolean = true;
			setBackgroundResource(R.drawable.video_details_21);
		}else{
			collection_boolean = false;
			setBackgroundResource(R.drawable.video_details_22);
		}
		video_long_time.setText(" "+detailBean.longTime);
		try {
			// content holds Base64-encoded HTML. It is decoded to bytes, turned into a UTF-8
			// string and loaded as text/html with no base URL. If the encoding exception is thrown
			// it is only printed, and the WebView stays empty.
			video_details.loadDataWithBaseURL(null, new String( Base64.decode(detailBean.content, Base64.DEFAULT) ,"UTF8"), "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		noHttpRequest.cancelRequest();
	}
	
	/**
	 * Also puts a "type" extra, which nothing in this class reads.
	 */
	public static void launch(Activity activity,String id, String type){
		Intent intent=new Intent(activity,EBookLearningVideoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	private void setBackgroundResource(int i){
		collection.setBackgroundResource(i);
	}
}
