/*
 * Acts as the shared parent of the resource screens. In onCreate it reads the SerializableJumpInfo
 * extra into jumpInfo, so subclasses have it once their super.onCreate returns. onNewIntent
 * replaces the intent and recreates the activity, so the same read runs again with the new data.
 * The back key goes to onBackList, which picks where to return according to
 * BooksModuleFragment.mCurrentStructType and the node path. The static launch builds the jump info
 * and opens a screen according to resType.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;

/**
 * 打开重新执行的父界面
 */

public class ResBaseActivity extends WebViewBaseActivity {

    /**
     * Stays null when the starting intent carries no jump info.
     */
    protected SerializableJumpInfo jumpInfo;
    protected Intent backIntent;

    @Override
    protected void pageFinished() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("Oncreate");
        processExtraData();
    }

    /*
     * 按返回键返回列表
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackList(activity);
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    /**
     * 返回列表调用
     *
     * @param activity
     */
    protected void onBackList(Activity activity) {
        Intent intent = new Intent();
        // With an empty path nothing is started; only the flag is raised, and the list underneath
        // refreshes itself in its onResume.
        if (UtilMethod.isNull(jumpInfo.nodePath)) {// 路径为空时由列表页在onResume中刷新
            RecycleListActivity.fromResBack = true;
        } else {
            // Structure type 1 returns to the column list. CLEAR_TOP removes the screens above an
            // existing list instance, and the scan mark is cleared first.
            if (BooksModuleFragment.mCurrentStructType == 1) {
                jumpInfo.isFromSweepCode = false;
                Bundle bundle = new Bundle();
                bundle.putSerializable("SerializableJumpInfo", jumpInfo);
                intent.putExtras(bundle);
                intent.setClass(activity, RecycleListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (BooksModuleFragment.mCurrentStructType == 2) {
                intent.setClass(activity, MainActivity.class);
                jumpInfo.isFromSweepCode = true;
                BooksModuleFragment.jumpInfo = jumpInfo;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
        LogUtil.e("onBackList");
        // The passed activity is finished in every branch, including the empty-path case.
        activity.finish();
    }


    protected void processExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            jumpInfo = (SerializableJumpInfo) getIntent().getSerializableExtra("SerializableJumpInfo");
            if (jumpInfo != null) {
                LogUtil.e(jumpInfo.toString());
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent before recreate, so processExtraData in the new onCreate
        // reads the new extras.
        setIntent(intent);
        LogUtil.e("onNewIntent");
        recreate();
    }

    /**
     * 打开
     */
    public static void launch(Activity from, int bookId, int publisherId,
                              int nodeId, String nodePath, int resType, int resId) {
        SerializableJumpInfo jumpinfo = new SerializableJumpInfo();
        jumpinfo.bookId = bookId;
        jumpinfo.publisherId = publisherId;
        jumpinfo.nodeId = nodeId;
        jumpinfo.nodePath = nodePath;
        jumpinfo.resType = resType;
        jumpinfo.resId = resId;
        if (!UtilMethod.isNull(nodePath)) {// 路径首段为栏目id
            // Same parsing as RecycleListActivity.launch: "7|8" yields columnId 7, and a
            // non-numeric first segment throws.
            jumpinfo.columnId = Integer.parseInt(nodePath.split("\\|")[0]);
        }
        // A resType outside 1 to 6 launches nothing.
        switch (resType) {
            case 1:// 微视频
                VideoActivity.launch(from, jumpinfo);
                break;
            case 2:// 微语音
                AudioExerciseActivity.launch(from, jumpinfo);
                break;
            case 3:// 单词跟读
                ExerciseDcgdActivity.launch(from, jumpinfo);
                break;
            case 4:// 逐句跟读
                ExerciseZjgdActivity.launch(from, jumpinfo);
                break;
            case 5:// 微练习
                ExerciseActivity.launch(from, jumpinfo);
                break;
            case 6:// 微文本
                RichTxtActivity.launch(from, jumpinfo);
                break;
        }
    }


}
