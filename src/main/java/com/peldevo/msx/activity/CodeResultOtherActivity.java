/*
 * Receives a scan result: launchActivity passes the scanned text as the "result" extra, while
 * onCreate only calls the base implementation and sets no layout.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * @Description: 条码,二维码
 */
public class CodeResultOtherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 启动当前activity
     * 
     * @param activity 上一个页面的activity
     * @param result 扫描结果
     */
    public static void launchActivity(Activity activity, String result) {
        Intent intent = new Intent(activity, CodeResultOtherActivity.class);
        intent.putExtra("result", result);
        activity.startActivity(intent);
    }
}
