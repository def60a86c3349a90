/*
 * Shows an advertiser's web page for a scanned code in a WebView. launch passes the page address
 * as the advertiseement_id extra. onCreate loads it only when it is present and uses an http or
 * https scheme; otherwise the view stays blank. JavaScript is turned on for the page, and file
 * access is turned off.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.peldevo.msx.util.UtilMethod;

/**
 * @Description: 条码对应的广告公司
 */
public class CodeAdvertisement extends BaseActivity implements View.OnClickListener {

    private WebView advertisement_WV; // 公司广告网页

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codeadvertisement);

        String advertiseement_id = getIntent().getStringExtra("advertiseement_id");

        Log.i("activity:", this.getClass().getName());
        initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.dateils, "", 0, this);
        advertisement_WV = (WebView) findViewById(R.id.advertisement_WV);
        advertisement_WV.getSettings().setJavaScriptEnabled(true);
        advertisement_WV.getSettings().setAllowFileAccess(false);
        // All three checks must pass before loading; a null, empty or non-web value leaves the
        // page empty.
        if (advertiseement_id!=null&&!UtilMethod.isNull(advertiseement_id)
                && isWebUrl(advertiseement_id)) {
            advertisement_WV.loadUrl(advertiseement_id);//用条码得到的id去加载网页，公司的广告
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 启动当前activity
     * 
     * @param activity 用activity跳转
     * @param advertiseement_id 要加载的广告网页地址
     */
    public static void launch(Activity activity,String advertiseement_id) {
        Intent intent = new Intent(activity, CodeAdvertisement.class);
        intent.putExtra("advertiseement_id", advertiseement_id);
        activity.startActivity(intent);
    }
}
