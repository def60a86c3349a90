/*
 * Shows one notice: the message_id passed in by launchActivity is POSTed as "id" to the notice
 * detail endpoint, and a successful reply fills in the title, the formatted time and the HTML
 * body. Closing the screen starts TabMyCheckNewService again.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyMessageDetailBean;
import com.ralrinex.msx.service.TabMyCheckNewService;
import com.ralrinex.msx.volley.ApiParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class TabMyMessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView v_title_tv, v_time_tv;
    private WebView v_webView;
    private String message_id;
    /**
     * Two spaces separate the date from the time in the shown text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private TabMyMessageDetailBean tabMyMessageDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_messagedetail);
        initTitle_1(R.drawable.d_back, R.string.str_messagedetails, 0, TabMyMessageDetailActivity.this);
        message_id = getIntent().getStringExtra("message_id");
        initUI();
        // The request is sent from onCreate, so it runs after initUI has found the views that the
        // response listener fills.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.service.example/notice/detail"), responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // Reads the field when the request builds its body; message_id is null if the
                // intent had no "message_id" extra.
                return new ApiParams().with("id", TabMyMessageDetailActivity.this.message_id);
            }
        }, true);
    }

    private void initUI() {
        v_title_tv = (TextView) findViewById(R.id.v_title_tv);
        v_time_tv = (TextView) findViewById(R.id.v_time_tv);
        v_webView = (WebView) findViewById(R.id.v_webView);
        // Scripts inside the notice HTML only run because of this setting.
        v_webView.getSettings().setJavaScriptEnabled(true); //设置webView支持javascript脚本

    }
    public static void launchActivity(Activity activity, String message_id) {
        Intent intent = new Intent(activity, TabMyMessageDetailActivity.class);
        intent.putExtra("message_id", message_id);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs every time this screen is destroyed, including on back navigation.
        startService(new Intent(this, TabMyCheckNewService.class));// 重新开始启动
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The dialog is closed before the reply is checked, so it also closes when
                // responseIsTrue rejects the reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    tabMyMessageDetailBean = gson.fromJson(response, TabMyMessageDetailBean.class);
                    if (tabMyMessageDetailBean != null) {
                        v_title_tv.setText(tabMyMessageDetailBean.name);
                        // time is a count of seconds held as a string. Example: "1500000000"
                        // becomes 1500000000000 ms before formatting. A value that is not a number
                        // makes Long.parseLong throw.
                        v_time_tv.setText(dateFormat.format(new Date(Long.parseLong(tabMyMessageDetailBean.time)*1000)));
                        // The body is loaded as an HTML string with no base URL, so it is decoded
                        // as UTF-8.
                        v_webView.loadDataWithBaseURL(null, tabMyMessageDetailBean.content,"text/html", "UTF-8", null);
                    }
                }
            }
        };
    }

}
