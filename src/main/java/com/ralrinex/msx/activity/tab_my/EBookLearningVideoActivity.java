/*
 * Shows one e-book video's details. On creation it posts the id from the launching intent to the
 * item-video endpoint, and the reply, parsed into daDetail, fills the cover, play count, duration,
 * favourite button and an HTML description. Both network calls share one response listener that
 * branches on an event code: 0 for the detail load and 1 for the favourite toggle. The
 * collection_boolean flag is first set from the detail's isCollect value; it chooses whether a
 * favourite tap sends collectType 1 or 0, and it is flipped again when the server accepts the
 * change.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.activity.tab_my.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * 电子书：视频详情页面
 */
public class EBookLearningVideoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView video_icon_iv, video_play_iv;
    private TextView video_detail_name, video_play_num, video_long_time,collection;
    private WebView video_details;

    private String id;
    /**
     * Parsed detail reply; it stays null until the detail request succeeds, so play and favourite
     * taps are ignored before then.
     */
    private JYFS_ExercisesDetailItemBean daDetail;

    /**
     * Set from isCollect when the details load and flipped after each successful collect reply, so
     * it always picks the opposite action for the next tap.
     */
    private boolean collection_boolean=true;//收藏识别  true 未收藏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebooklearninvideo);
        Log.i("activity:", this.getClass().getName());
        inti();
        // The id is read after the views are set up but before the request is built; getParams
        // reads this field when Volley sends the request.
        this.id = getIntent().getStringExtra("id");

        // Event code 0 routes the reply to the detail branch of the shared listener.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.learning.example/ebook/item-video"), responseListener(0), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                ApiParams apiParams = new ApiParams()
                        .with("id", id);
                return apiParams;
            }
        };
        executeRequest(stringRequest, true);
        Toast.makeText(this, R.string.str_reminder, Toast.LENGTH_SHORT).show();


    }

    @SuppressLint("SetJavaScriptEnabled")
    private void inti() {
        initTitle_1(R.drawable.d_back, R.string.str_videodetail, 0, this);
        video_icon_iv = (ImageView) findViewById(R.id.video_icon_iv);
        video_play_iv = (ImageView) findViewById(R.id.video_play_iv);
        video_detail_name = (TextView) findViewById(R.id.video_detail_name);
        video_detail_name.setVisibility(View.INVISIBLE);//隐藏标题
        video_play_num = (TextView) findViewById(R.id.video_play_num);
        video_long_time = (TextView) findViewById(R.id.video_long_time);
        collection = (TextView) findViewById(R.id.collection);
        video_details = (WebView) findViewById(R.id.video_details);
        // The server's description is loaded as HTML into this WebView, so scripts inside it can
        // run.
        video_details.getSettings().setJavaScriptEnabled(true);//支持js
        video_play_iv.setOnClickListener(this);
        collection.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_iv:
                if (daDetail == null) break;
                // Plays the url from the loaded detail in a separate player screen.
                VideoPlayActivity.launch(EBookLearningVideoActivity.this, daDetail.url);
                break;
            case R.id.collection://收藏
                if (daDetail == null) break;
                // Both branches post the item id to the same collect endpoint with event code 1;
                // they differ only in the collectType value.
                if (collection_boolean) {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.learning.example/ebook/collect"), responseListener(1), errorListener()) {
                        @Override
                        protected Map<String, String> getParams() {
                            ApiParams apiParams = new ApiParams()
                                    .with("id", daDetail.id)
                                    .with("collectType", "1");//1收藏  0取消收藏
                            return apiParams;
                        }
                    };
                    executeRequest(stringRequest, true);
                } else {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.learning.example/ebook/collect"), responseListener(1), errorListener()) {
                        @Override
                        protected Map<String, String> getParams() {
                            ApiParams apiParams = new ApiParams()
                                    .with("id", daDetail.id)
                                    .with("collectType", "0");
                            return apiParams;
                        }
                    };
                    executeRequest(stringRequest, true);
                }
                break;
            case R.id.v_title_left_IV:
                finish();
                break;
        }
    }


    /**
     * http请求返回
     *
     * @param httpEventCode http请求类型，用于区分不同的事件
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the progress dialog before any parsing, whether or not the reply reports
                // success.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Replies that fail responseIsTrue are ignored entirely, so the view and the
                // favourite flag keep their old state.
                if (responseIsTrue(response)) {
                    switch (httpEventCode) {
                        case 0:
                            daDetail = gson.fromJson(response, JYFS_ExercisesDetailItemBean.class);
                            if (daDetail != null) {
                                setVeule(daDetail);
                            }
                            break;
                        case 1:
                            BaseBean bb = gson.fromJson(response, BaseBean.class);
                            if (bb != null) {
                                // The flag flips only when the reply parses. For example, starting
                                // at true (not collected), a successful collect sets it to false
                                // and shows video_details_22.
                                if (collection_boolean) {
                                    collection_boolean = false;
                                    setBackgroundResource(R.drawable.video_details_22);
                                } else {
                                    collection_boolean = true;
                                    setBackgroundResource(R.drawable.video_details_21);
                                }
                            }
                            // Raised for every successful collect reply, even one that did not
                            // parse, as a static flag on the collected-video list screen.
                            TabMyCollectVideoListActivity.isPostFind = true;
                            break;
                    }
                }
            }
        };
    }


    /**
     * 将视频详情数据显示到页面
     *
     * @param data 某条视频数据
     */
    private void setVeule(JYFS_ExercisesDetailItemBean data) {
        // Stores the whole detail object as the play button's tag.
        video_play_iv.setTag(data);
        displayImg(video_icon_iv, data.pic);
        // For playNum 12 this builds " 12 " followed by the play-count label, with a leading
        // space.
        video_play_num.setText("" + " " + data.playNum + " " + getString(R.string.str_e_bofangcishu));
        // isCollect must be non-null; only the exact value "0" counts as not collected, and any
        // other value shows the collected icon.
        if (data.isCollect.equals("0")) {
            collection_boolean = true;//未收藏
            setBackgroundResource(R.drawable.video_details_21);
        } else {
            collection_boolean = false;//已收藏
            setBackgroundResource(R.drawable.video_details_22);
        }
        video_long_time.setText("" + " " + data.longTime);
        // With a null base URL, the HTML content is loaded as it is, using UTF-8 encoding.
        video_details.loadDataWithBaseURL(null, data.content, "text/html", "UTF-8", null);//加载数据 带格式
    }

    /**
     * 接口外部打开方法
     */
    public static void launch(Activity a, String id, String type){
        // Passes the id that onCreate reads, plus a type extra.
        Intent i = new Intent(a, EBookLearningVideoActivity.class);
        i.putExtra("id", id);
        i.putExtra("type", type);
        a.startActivity(i);
    }

    /**
     * Changes only the favourite button's background; the state itself lives in
     * collection_boolean.
     */
    private void setBackgroundResource(int id1) {
        collection.setBackgroundResource(id1);
    }
}
