/*
 * Shows one video's details: the cover image, play count, duration without its fraction, a collect
 * toggle and an HTML body in a JavaScript-enabled WebView. The "type" extra chooses the data
 * source. With "1", the videoID extra is itself the VideoDetailBean JSON and is parsed in
 * onCreate; otherwise the id is posted to the detail endpoint and responseSuccess fills the same
 * views. Network errors show a notice whose reload callback repeats the request.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.VideoDetailBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.util.HashMap;

public class MyVideoDetailActivity extends BaseActivity implements View.OnClickListener , CommonNoticeView.ClickReloadListener, NoHttpRequest.NetworkErrorListener, NoHttpRequest.HttpResultWithTag {
    private VideoDetailBean videoDetailBean ;
    private TextView video_play_num;
    private TextView video_long_time;
    private TextView collection;
    /**
     * Holds the collectType to send next, which is the opposite of the current state: "0" when
     * collected and "1" when not. It stays null until a bean is loaded.
     */
    private String iscollect;
    private ImageView video_play_iv;
    private ImageView video_icon_iv;
    /**
     * Holds either a plain id or, when type is "1", the full JSON of the video detail.
     */
    private String videoID;
    private WebView video_details;
    private CommonNoticeView networkError;
    private ScrollView contentRoot;
    NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideodetail);
        videoID = getIntent().getStringExtra("videoID");
        String type = getIntent().getStringExtra("type");
        // Registered before any request so that responseNetworkError reaches this activity.
        noHttpRequest.setNetworkErrorListener(this);
        ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV) ;
        TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_right_IV.setVisibility(View.GONE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_center_TV.setText(getString(R.string.str_videodetail));
        v_title_left_IV.setOnClickListener(this);
        Toast.makeText(this,R.string.str_reminder,Toast.LENGTH_SHORT).show();//提示
        // Runs before either data path because both write to the views it binds.
        initUI();
        if(type!=null&&"1".equals(type)){
            videoDetailBean = gson.fromJson(videoID,VideoDetailBean.class);
            if(videoDetailBean!=null){
                DisplayImgUtil.displayImg(this,video_icon_iv, videoDetailBean.pic);
                video_play_num.setText(" "+videoDetailBean.playNum+" "+getString(R.string.str_e_bofangcishu));
                // Cuts the duration at its first dot: "125.40" becomes "125", and a value without
                // a dot is kept whole.
                int dotIndex = videoDetailBean.longTime.indexOf(".");
                if (dotIndex >= 0) {
                    videoDetailBean.longTime = videoDetailBean.longTime.substring(0,dotIndex);
                }
                video_long_time.setText(" "+videoDetailBean.longTime);
                // "1" means already collected: show the collected icon and prepare to send "0" on
                // the next tap.
                if ("1".equals(videoDetailBean.isCollect) ){
                    collection.setBackgroundResource(R.drawable.video_details_22);
                    iscollect = "0";
                }else {
                    collection.setBackgroundResource(R.drawable.video_details_21);
                    iscollect = "1";
                }
                video_details.loadDataWithBaseURL(null, videoDetailBean.content, "text/html", "UTF-8",null);
            }
        }else {
            getNetGetVideoDetail();
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI( ) {
        contentRoot = (ScrollView)findViewById(R.id.content_root_sv);
        video_icon_iv = (ImageView) findViewById(R.id.video_icon_iv) ;
        video_play_iv = (ImageView) findViewById(R.id.video_play_iv) ;
        video_play_num = (TextView) findViewById(R.id.video_play_num) ;
        video_long_time = (TextView) findViewById(R.id.video_long_time) ;
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        // Set to the no-network type with this activity as reload listener, so reloadRequest runs
        // when the user taps it.
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        collection = (TextView) findViewById(R.id.collection);//----收藏
        video_details = (WebView) findViewById(R.id.video_details);
        video_details.getSettings().setJavaScriptEnabled(true);
        collection.setOnClickListener(this);
        video_play_iv.setOnClickListener(this);
    }

    /**
     * 重新加载
     */
    @Override
    public void reloadRequest() {
        // The notice is hidden before retrying; if the retry also hits a network error,
        // responseNetworkError shows it again.
        networkError.setVisibility(View.GONE);   //隐藏
        getNetGetVideoDetail();
    }
    private void getNetGetVideoDetail(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id",videoID);
        // The tag is ignored because responseSuccess handles only this one request.
        noHttpRequest.postFileOrStringRequest(1, "https://api.msx.example/video/detail",params, HttpProgressDialog.createDialog(this), this);
    }
    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // Unlike the intent path, this path also makes contentRoot visible.
        videoDetailBean = gson.fromJson(responseStr,VideoDetailBean.class);
        if(videoDetailBean!=null){
            contentRoot.setVisibility(View.VISIBLE);
            DisplayImgUtil.displayImg(this,video_icon_iv, videoDetailBean.pic);
            video_play_num.setText(" "+videoDetailBean.playNum+" "+getString(R.string.str_e_bofangcishu));
            int dotIndex = videoDetailBean.longTime.indexOf(".");
            if (dotIndex >= 0) {
                videoDetailBean.longTime = videoDetailBean.longTime.substring(0,dotIndex);
            }
            video_long_time.setText(" "+videoDetailBean.longTime);
            if ("1".equals(videoDetailBean.isCollect) ){
                collection.setBackgroundResource(R.drawable.video_details_22);
                iscollect = "0";
            }else {
                collection.setBackgroundResource(R.drawable.video_details_21);
                iscollect = "1";
            }
            video_details.loadDataWithBaseURL(null, videoDetailBean.content, "text/html", "UTF-8",null);
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        ToastUtil.showToast(this,errorBean.errorMsg);

    }

    @Override
    public void responseNetworkError(int requestTag) {//网络连接错误
        networkError.setVisibility(View.VISIBLE);
    }
    /**
     * Pass type "1" when videoID already holds the detail JSON; any other type makes the screen
     * fetch by id.
     */
    public static void launchActivity(Context activity, String videoID, String type) {
        Intent intent = new Intent(activity, MyVideoDetailActivity.class);
        intent.putExtra("videoID",videoID);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }
    /**
     * Passes no extras, so videoID and type are null and onCreate takes the network path.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, MyVideoDetailActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
            case R.id.video_play_iv://播放
                // Taps before the bean is loaded do nothing.
                if (videoDetailBean == null) {
                    break;
                }
                VideoPlayActivity.launch(this,videoDetailBean.url);
                break;
            case R.id.collection://收藏
                if (videoDetailBean == null) {
                    break;
                }
                getNetCollectVideo();
                break;
        }
    }
    private void getNetCollectVideo(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", videoDetailBean.id);
        // Sends the pending state; on success, the toast, the icon and the next iscollect value
        // are chosen from what was just sent.
        params.put("collectType", iscollect);
        noHttpRequest.postStringRequest("https://api.msx.example/video/collect",params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                if("1".equals(iscollect)){
                    Toast.makeText(MyVideoDetailActivity.this, R.string.str_collection_ok ,Toast.LENGTH_SHORT).show();
                    collection.setBackgroundResource(R.drawable.video_details_22);
                    iscollect="0";
                }else {
                    Toast.makeText(MyVideoDetailActivity.this, R.string.str_collection_on ,Toast.LENGTH_SHORT).show();
                    collection.setBackgroundResource(R.drawable.video_details_21);
                    iscollect="1";
                }
                // Sets the static isPostFind flag on TabMyCollectVideoListFragment after every
                // successful toggle, whichever direction it went.
                TabMyCollectVideoListFragment.isPostFind = true ;
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(MyVideoDetailActivity.this,errorBean.errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made through the shared NoHttpRequest, which include the collect
        // request.
        noHttpRequest.cancelRequest();
    }
}
