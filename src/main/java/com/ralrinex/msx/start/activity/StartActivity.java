/*
 * Shows a splash screen, then either plays a first-run guide animation or moves on to the main
 * screen after a delay, while asking the server about app updates and new splash images. onCreate
 * picks the splash images (downloaded files named in preferences, or bundled drawables), starts
 * parsing the guide animation when the stored version differs, queues handler message 0 and sends
 * the update check. mHandler drives the flow on the main thread: 0 runs activityLaunch, 2 plays
 * the intro animation once the JSON is parsed, and 1 leaves for MainActivity. response chains the
 * update check (tag 0) into the splash-image check (tag 1), which downloads changed images for
 * later starts. onDestroy tears down bitmaps, requests, handler messages and animation objects
 * through releaseMemory.
 */
package com.ralrinex.msx.start.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.ralrinex.msx.start.bean.AnimationListBean;
import com.ralrinex.msx.start.bean.AnimationObject;
import com.ralrinex.msx.start.bean.CheckUpdateBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.directory_manager.DirectoriesManager;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.MainViewPager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StartActivity extends BaseActivity {
    /**
     * Static banner and logo views; both are hidden when the stored top image is a gif.
     */
    private ImageView v_start_top_IV,v_start_bottom_IV;
    private GifView v_start_GV;
    /**
     * Made visible by activityLaunch on both paths; the cancel button of the optional-update
     * dialog checks its visibility.
     */
    private RelativeLayout rl_start_gif;

    /**
     * Holds the version string last recorded by setFirst, which isFirst compares with the running
     * version.
     */
    private SharedPreferences spf;
    /**
     * Sends both the update check (tag 0) and the splash-image check (tag 1); releaseMemory
     * cancels its requests and clears it.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private Activity activity;
    /**
     * Filled on the parsing thread with one object per animation bean, then read by the handler,
     * the page-scroll listener and the animator callbacks on the main thread.
     */
    private List<AnimationObject> animationObjectList = new ArrayList<>();
    private RelativeLayout mRLContainer;
    /**
     * Holds the four guide pages; scrolling stays disabled until the intro animation ends.
     */
    private MainViewPager mViewPager;
    private List<View> mGuidePages = new ArrayList<>();
    /**
     * Screen size in pixels set by initView, with the status bar subtracted from the height;
     * passed to each AnimationObject.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Kept so releaseMemory can recycle them.
     */
    private Bitmap mBitmapBanner;
    private Bitmap mBitmapLogo;
    /**
     * Created only when the user confirms an update; the download listener's onProgress and
     * onFinish use it without null checks.
     */
    private ProgressDialog mProgress; //表示更新进度条

    /**
     * Progress 0 to 500 (the first quarter) is the intro animation; 500 to 2000 maps to scrolling
     * across the four guide pages.
     */
    private int mTotalProgress = 2000; //动画的总进度
    /**
     * Progress at which updateAnimation places every object before the intro animator starts.
     */
    private int mCurrentProgress = 1; //默认进度为1

    /**
     * Loads the splash images, starts guide parsing on a version change, and queues message 0
     * before sending the update check, so the launch flow goes on even when the request fails or
     * is slow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        activity = StartActivity.this;
        initView();

        // Must be set before isFirst is called below, since isFirst reads this preferences file.
        spf = getSharedPreferences("isloginState", MODE_PRIVATE);

        //读取本地保存的启动页图片
        String currentTopImgPath = UtilSharedpreferences.getStrSetting(getApplication(), "s_start_up_img_top", ""); // 获取当前启动页顶部图片的路径
        String currentBottomImgPath = UtilSharedpreferences.getStrSetting(getApplication(), "s_start_up_img_bottom", ""); // 获取当前启动页底部logo的路径
        String startFilesDir = DirectoriesManager.getInstance().getCommonStartFilesDirectory(); //启动时候图片的存放路径

        // With no start-file directory the project's own images are shown, and the start goes on
        // to message 0 and the update check.
        if (!startFilesDir.isEmpty() && !UtilMethod.isNull(currentTopImgPath)) {
            //已经有了最新的图片
            if (currentTopImgPath.endsWith("gif")) {
                // On the gif branch only the top path is used; the bottom logo path is not read at
                // all.
                v_start_GV.setVisibility(View.VISIBLE);
                v_start_top_IV.setVisibility(View.GONE);
                v_start_bottom_IV.setVisibility(View.GONE);
                // Only the file name after the last "/" of the stored path is used, joined to the
                // local directory, e.g. a stored "img/2/top.gif" becomes startFilesDir +
                // "/top.gif".
                String[] startImgTemp = currentTopImgPath.split("/");
                String imgName = startImgTemp[startImgTemp.length - 1];
                File file = new File(startFilesDir + "/" + imgName);
                // If the gif file is missing, the GifView stays visible with no image set.
                if (file.exists()) {
                    v_start_GV.setGifImage(UtilMethod.getBytesFromFile(file));
                }
            } else {
                v_start_GV.setVisibility(View.GONE);
                v_start_top_IV.setVisibility(View.VISIBLE);
                v_start_bottom_IV.setVisibility(View.VISIBLE);
                String[] startImgTemp = currentTopImgPath.split("/");
                String imgName = startImgTemp[startImgTemp.length - 1];
                // readSDCardImg may return null, as the check below allows; the view is then left
                // without a bitmap.
                mBitmapBanner = BitMapUtil.readSDCardImg(startFilesDir + "/" + imgName);
                if(mBitmapBanner != null) {
                    v_start_top_IV.setImageBitmap(mBitmapBanner);
                }

                // The bottom path is stored apart from the top one; response case 1 updates each
                // of them separately.
                String[] startImgTemp1 = currentBottomImgPath.split("/");
                String imgName1 = startImgTemp1[startImgTemp1.length - 1];
                mBitmapLogo = BitMapUtil.readSDCardImg(startFilesDir + "/" + imgName1);
                if(mBitmapLogo != null){
                    v_start_bottom_IV.setImageBitmap(mBitmapLogo);
                }
            }

        } else {//没有最新图片，默认采用项目基础图片启动
            // Bundled images are also used when startFilesDir is empty, even if paths are stored.
            mBitmapBanner = BitmapScale.ReadBitmapById(this, R.drawable.start);
            mBitmapLogo = BitmapScale.ReadBitmapById(this, R.drawable.default_logo);
            if(mBitmapBanner != null){
                v_start_top_IV.setImageBitmap(mBitmapBanner);
            }

            if(mBitmapLogo != null){
                v_start_bottom_IV.setImageBitmap(mBitmapLogo);
            }
        }

        // Checked before message 0 is handled, because activityLaunch calls setFirst and isFirst
        // returns false after that.
        if (isFirst()) {
            //解析配置文件
            parseAnimationJson();
        }

        // Handled on the main thread only after onCreate returns.
        mHandler.sendEmptyMessage(0);

        //每次打开启动页应该都要执行检查的更新
        HashMap<String, Object> map = new HashMap<>();
        // Sends the first element of getVersionMsg; the reply is handled in response case 0.
        map.put("versionCode", UtilMethod.getVersionMsg(getApplication())[0]);
        noHttpRequest.postFileOrStringRequest(0, "https://api.app-backend.example/checkupdate", map, null, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                response(requestTag, responseStr);
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                // A failed update check only shows a toast: the splash-image request is never
                // sent, and the already queued message 0 keeps the launch going.
                ToastUtil.showToast(StartActivity.this, errorBean.errorMsg);

            }
        });
    }

    /**
     * Created on the main thread while the activity is constructed, so Runnables posted from the
     * parsing thread also run on the main thread. Message 0 runs activityLaunch, 1 opens
     * MainActivity and finishes, and 2 places the objects at progress 1 and starts the intro
     * animator; any other value is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    activityLaunch();
                    break;
                case 1:
                    MainActivity.launch(activity);
                    finish();
                    break;
                case 2:
                    updateAnimation();
                    startAnimationSet();
                    break;
            }
        }
    };


    //view初始化
    private void initView() {

        // Measures the screen, binds the views and sets up the locked guide pager with its scroll
        // listener.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist; in that case no status bar
        // height is subtracted.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mScreenWidth = size.x; //获取屏幕宽度,单位px
        mScreenHeight = size.y - statusBarHeight; //获取屏幕高度，单位px

        v_start_top_IV = (ImageView) findViewById(R.id.v_start_top_IV);
        v_start_bottom_IV = (ImageView) findViewById(R.id.v_start_bottom_IV);
        v_start_GV = (GifView) findViewById(R.id.v_start_GV);
        rl_start_gif = (RelativeLayout) findViewById(R.id.rl_start_gif);

        mRLContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mViewPager = (MainViewPager) findViewById(R.id.pager);
        mViewPager.setCanScroll(false);

        // Inflates four copies of the same guide layout; ViewPagerAdapter treats position 3 as the
        // last page.
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_guide_page, null);
            mGuidePages.add(view);
        }

        mViewPager.setAdapter(new ViewPagerAdapter(mGuidePages));

        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.d("onPageScrolled", "position = " + position + " positionOffset = " + positionOffset + " positionOffsetPixels = " + positionOffsetPixels);
                // position 1 with offset 0.5 gives 0.25 + 0.25 + 0.125 = 0.625, so progress 1250;
                // position 0 at rest gives 500 and position 3 gives 2000, so scrolling covers the
                // three quarters after the intro.
                float progressRate = (float) (position * 0.25 + 0.25 + positionOffset / 4);
                int progress = (int) (mTotalProgress * progressRate);
                LogUtil.d("onPageScrolled", "progress = " + progress);
                // At exactly 500 (first page at rest) no update is made, which leaves the objects
                // where onAnimationEnd put them.
                if (progress > (mTotalProgress / 4)){
                    for (AnimationObject animationObject : animationObjectList) {
                        animationObject.update(mRLContainer, progress, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 解析assets中的动画配置文件
     */
    private void parseAnimationJson() {

        // Runs off the main thread: reads assets/animation.json, builds the objects, then sends
        // message 2 through a 500 ms delayed post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnimationListBean animationListBean;
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("animation.json"), "UTF-8");
                    BufferedReader bufReader = new BufferedReader(inputStreamReader);
                    String line = "";
                    StringBuilder builder = new StringBuilder();
                    // Lines are joined without separators, and Gson then parses the whole text at
                    // once.
                    while ((line = bufReader.readLine()) != null) {
                        builder.append(line);
                    }
                    bufReader.close();
                    inputStreamReader.close();
                    animationListBean = new Gson().fromJson(builder.toString(), AnimationListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (animationListBean == null) {
                    return;
                }
                if (animationListBean.objectList.size() == 0) {
                    return;
                }

                for (AnimationListBean.AnimationBean animationBean : animationListBean.objectList) {
                    // Each object uses the total progress and the screen size measured by
                    // initView, which onCreate runs before parsing starts.
                    AnimationObject object = new AnimationObject(StartActivity.this,
                            animationBean,
                            mTotalProgress,
                            mScreenWidth,
                            mScreenHeight);
                    animationObjectList.add(object);
                }

                //到这里执行动画
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reaches the handler 500 ms after parsing ends, on the main thread.
                        mHandler.sendEmptyMessage(2);
                    }
                }, 500);
            }
        }).start();
    }

    /**
     * Animates each object from frame 0 to frame 499 (progress just below 500) over 1000 ms, all
     * together, then moves every object to progress 500 and unlocks paging. Each frameNodeList
     * must hold at least 500 entries.
     */
    private void startAnimationSet() {
        List<Animator> animatorList = new ArrayList<>();
        for (AnimationObject object : animationObjectList) {
            AnimationObject.FrameNode fromFrameNode = object.frameNodeList.get(0); //0的时候
            AnimationObject.FrameNode toFrameNode = object.frameNodeList.get(mTotalProgress / 4 - 1); //500的时候
            // Objects hidden in both frames, or with no image view, get no animator, but
            // onAnimationEnd still updates them.
            if (fromFrameNode.isHidden && toFrameNode.isHidden) {
                continue;
            }
            if (object.imageView == null) {
                continue;
            }
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", fromFrameNode.alpha, toFrameNode.alpha);
            // Scale starts at 1.0 and ends at the ratio of the end frame's size to the start
            // frame's size, so it is relative to the view's size at frame 0.
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, toFrameNode.width / fromFrameNode.width);
            PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, toFrameNode.height / fromFrameNode.height);
            // Position is animated absolutely, from the start frame's left and top to the end
            // frame's.
            PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("x", fromFrameNode.left, toFrameNode.left);
            PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("y", fromFrameNode.top, toFrameNode.top);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(object.imageView, pvh1, pvh2, pvh3, pvh4, pvh5);
            animatorList.add(animator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                for (AnimationObject object : animationObjectList) {
                    // Here update gets true, while updateAnimation and page scrolling pass false.
                    object.update(mRLContainer, mTotalProgress / 4, true);
                }

                mViewPager.setCanScroll(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }



    /**
     * Dispatches by request tag: 0 is the update check, which then sends the splash-image request
     * with tag 1, and 1 compares the server image paths with the stored ones.
     */
    public void response(int requestTag, String responseStr) {
        switch (requestTag) {
            case 0:
                CheckUpdateBean info = gson.fromJson(responseStr, CheckUpdateBean.class);
                if (info.isUpdate) {
                    // Removes message 0 only while it is still queued, so activityLaunch is
                    // skipped only if it has not run yet; the delayed Runnable that activityLaunch
                    // posts is not removed by this.
                    mHandler.removeMessages(0);
                    // updatetype 0 shows a dialog with a cancel button and 1 a dialog without one;
                    // any other value shows no dialog.
                    if (info.updatetype == 0) { //可选更新
                        dialog("可选版本" + info.versionName, info.content, true, info.updateUrl);
                    } else if (info.updatetype == 1) { //强制更新
                        dialog("强制版本" + info.versionName, info.content, false, info.updateUrl);
                    }
                }

                //检查APP启动页面是否有更新
                noHttpRequest.postFileOrStringRequest(1, "https://api.app-backend.example/v3/startup", null, null, new NoHttpRequest.HttpResultWithTag() {
                    // Sent after every successful update check, whether or not a dialog was shown;
                    // its reply comes back into response with tag 1.
                    @Override
                    public void responseSuccess(int requestTag, String responseStr) {
                        response(requestTag, responseStr);
                    }

                    @Override
                    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                        ToastUtil.showToast(StartActivity.this, errorBean.errorMsg);
                    }
                });


                break;
            case 1:
                //判断启动的顶部图片和底部LOGO图片是否有更新
                String startFilesDir = DirectoriesManager.getInstance().getCommonStartFilesDirectory(); //启动时候图片的存放路径
                // Without a local directory nothing is compared or downloaded.
                if (startFilesDir.isEmpty()) return;
                String currentImgPath = UtilSharedpreferences.getStrSetting(getApplication(), "s_start_up_img_bottom", ""); // 获取当前启动页下半部分图片的本地的存放路径
                StartUpBean bean = gson.fromJson(responseStr, StartUpBean.class); // 从服务器返回获取线上启动页图片地址
                // The stored value is the server path; when it changes, the new path is saved as
                // soon as the download is queued, not when it completes, and the file-existence
                // check in the else branch handles a download that never finished.
                if (!bean.pic.equals(currentImgPath)) {
                    //存的路径和服务器返回的路径不符，说明图片有更新，下载服务器上的图片
                    downStartImg(bean.pic);
                    //保存新的图片路径
                    UtilSharedpreferences.setSetting(getApplication(), "s_start_up_img_bottom", bean.pic);

                } else {
                    //存的路径和服务器返回的路径相符，但本地可能缺少图片文件，要判断一下
                    String[] startImgTemp = currentImgPath.split("/");
                    // e.g. a stored "img/2/logo.png" is looked up as "logo.png" in startFilesDir,
                    // the same name downStartImg saves under.
                    String imgName = startImgTemp[startImgTemp.length - 1];
                    File file = new File(startFilesDir + "/" + imgName);
                    if (!file.exists()) {
                        downStartImg(bean.pic);
                    }
                }


                //判断顶部图片是否有更新
                String currentImgPath1 = UtilSharedpreferences.getStrSetting(getApplication(), "s_start_up_img_top", ""); // 获取当前启动页上半部分图片的本地的存放路径
                // Same check for the top image, whose path onCreate also uses to choose between
                // gif and static mode.
                if (!bean.pic_small.equals(currentImgPath1)) {
                    //存的路径和服务器返回的路径不符，说明图片有更新，下载服务器上的图片
                    downStartImg(bean.pic_small);
                    //保存新的图片路径
                    UtilSharedpreferences.setSetting(getApplication(), "s_start_up_img_top", bean.pic_small);
                } else {
                    //存的路径和服务器返回的路径相符，但本地可能缺少图片文件，要判断一下
                    String[] startImgTemp = currentImgPath1.split("/");
                    String imgName = startImgTemp[startImgTemp.length - 1];
                    File file = new File(startFilesDir + "/" + imgName);
                    if (!file.exists()) {
                        downStartImg(bean.pic_small);
                    }
                }
                break;

        }
    }


    /**
     * On a new version, shows the guide and records the version so that later starts skip it;
     * otherwise hides the guide and leaves for MainActivity after 3000 ms.
     */
    protected void activityLaunch() {
        //判断是否为第一次进入 发布一个版本时 app的默认配置更新 会根据这个判断来进入引导页  否则直接进入主页
        if (isFirst()) {
            //是 跳转引导页
            rl_start_gif.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mRLContainer.setVisibility(View.VISIBLE);
            // From here on isFirst returns false until the app version changes.
            setFirst();
        } else {
            //不是 进入主页
            rl_start_gif.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mRLContainer.setVisibility(View.GONE);
            // Posted as a Runnable, so removeMessages(0) in response does not cancel it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 3000);
        }

    }

    //判断版本
    protected boolean isFirst() {
        // True when the stored string differs from the current version value; the default "1.0"
        // means a fresh install counts as first unless the current value is also "1.0".
        String isfirst = spf.getString("APP_ISFIRST_VERMSG", "1.0");//默认版本1.0
        boolean isdifferent = false;
        if (!isfirst.equals(UtilMethod.getVersionMsg(this)[0])) {
            // 得到程序版本信息
            isdifferent = true;
        }
        return isdifferent;
    }

    protected void setFirst() {
        SharedPreferences.Editor edit = spf.edit();
        edit.putString("APP_ISFIRST_VERMSG", UtilMethod.getVersionMsg(this)[0]);
        // commit writes synchronously, so the version is saved before the method returns.
        edit.commit();
    }

    /**
     * setCancelable(false) blocks back and outside taps, so a forced update (isCancle false)
     * offers only the confirm button.
     */
    private void dialog(String dialogTitle, String dialogMsg, boolean isCancle, String updateDownloadUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogMsg);
        builder.setTitle(dialogTitle);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //进度条，在下载的时候实时更新进度，提高用户友好

                        progressDialog(StartActivity.this);
                        // The progress dialog is shown first because the download callbacks call
                        // mProgress directly.
                        downNewVersionApk(updateDownloadUrl);
                        dialog.dismiss();
                    }
                });

        if (isCancle) {
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Goes to MainActivity only when rl_start_gif is visible, as
                            // activityLaunch leaves it on both of its paths.
                            if (rl_start_gif.getVisibility() == View.VISIBLE) {
                                MainActivity.launch(activity);
                                finish();
                            }
                        }
                    });
        }

        builder.create().show();//创建对话框并显示
    }

    /**
     * Non-cancelable horizontal bar; the download listener sets its progress directly and sets 100
     * on finish, on the dialog's default scale.
     */
    private void progressDialog(Context mContext) {
        mProgress = new ProgressDialog(mContext);
        mProgress.setIcon(R.drawable.logodown);
        mProgress.setTitle("正在下载更新，请稍候...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /**
     * Reply of the splash-image request: pic is compared with the stored bottom path and pic_small
     * with the stored top path.
     */
    class StartUpBean extends BaseBean {
        String pic;
        String pic_small;
    }

    /**
     * 下载服务器上最新的app启动图片
     */
    private void downStartImg(String imgPath) {

        // The file is saved under the URL's last "/" segment, the same name onCreate and response
        // look for.
        String[] imgTemp = imgPath.split("/");
        String startFilesDir = DirectoriesManager.getInstance().getCommonStartFilesDirectory(); //启动时候图片的存放路径
        if (startFilesDir.isEmpty()) return;
        //下载逻辑
        DownloadQueue queueDownload = NoHttp.newDownloadQueue();
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(
                imgPath, // 下载地址。
                startFilesDir, // 保存的路径。
                imgTemp[imgTemp.length - 1], // 保存的文件名。
                true, // 如果有旧文件，是否删除旧文件后再创建。
                false); // 发生416错误后，是否重新下载，true重新下载，false断点续传上一次的进度。

        queueDownload.add(0, downloadRequest, new DownloadListener() {

            @Override
            public void onDownloadError(int what, Exception exception) {
                // 下载发生了错误。
            }

            @Override
            public void onStart(int what, boolean resume, long range, Headers headers, long count) {
                // 下载开始。
            }

            @Override
            public void onProgress(int what, int progress, long downCount, long speed) {
                // 更新下载进度。
                Log.i("request", progress + ":" + downCount);
            }

            @Override
            public void onFinish(int what, String filePath) {
                // 下载完成，文件路径。

            }

            @Override
            public void onCancel(int what) {
                // 下载被取消。
            }

        });

    }


    /**
     * Saves the package as msx.apk in the external storage root, replacing any old file, then
     * verifies it before installing.
     */
    private void downNewVersionApk(String apkUrlPath) {
        //下载逻辑
        final DownloadQueue queueDownload = NoHttp.newDownloadQueue();
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(
                apkUrlPath, // 下载地址。
                Environment.getExternalStorageDirectory().toString() + File.separator, // 保存的路径。
                "msx.apk", // 保存的文件名。
                true, // 如果有旧文件，是否删除旧文件后再创建。
                false); // 发生416错误后，是否重新下载，true重新下载，false断点续传上一次的进度。

        queueDownload.add(0, downloadRequest, new DownloadListener() {

            @Override
            public void onDownloadError(int what, Exception exception) {
                // 下载发生了错误。
                queueDownload.stop();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                ToastUtil.showToast(StartActivity.this, "下载失败，请稍后重试");
            }

            @Override
            public void onStart(int what, boolean resume, long range, Headers responseHeaders, long allCount) {
                // 下载开始。
            }

            @Override
            public void onProgress(int what, int progress, long downCount, long speed) {
                // 更新下载进度。
                Log.i("request", progress + ":" + downCount);
                mProgress.setProgress(progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                // 下载完成，文件路径。
                queueDownload.stop();
                mProgress.setProgress(100);
                // A file that fails the signature check is deleted, and no install is started.
                if (!isSignedLikeThisApp(filePath)) {
                    new File(filePath).delete();
                    mProgress.dismiss();
                    ToastUtil.showToast(StartActivity.this, "安装包校验失败");
                    return;
                }
                // 安装APK文件，并结束该页面
                Intent intentAppInstall = new Intent(Intent.ACTION_VIEW);
                intentAppInstall.setDataAndType(Uri.fromFile(new File(filePath)),
                        "application/vnd.android.package-archive");
                startActivity(intentAppInstall);
                // The activity finishes once the install screen has been requested.
                finish();

            }

            @Override
            public void onCancel(int what) {
                // 下载被取消。
                queueDownload.stop();
            }

        });

    }

    /**
     * True only when the archive parses, has at least one signature and has this app's package
     * name, and its signature array equals the installed one element by element, with the same
     * count and order.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Moves every object to progress 1 so the views sit at their start before the animator runs
     * from frame 0.
     */
    private void updateAnimation() {
        for (AnimationObject object : animationObjectList) {
            object.update(mRLContainer, mCurrentProgress, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Everything this activity holds is released once the base class has finished destroying.
        releaseMemory();
    }

    /**
     * Clears the image views before recycling so no view draws a recycled bitmap, cancels network
     * requests, and drops every pending handler message and Runnable so no delayed callback
     * reaches the nulled fields; then swaps in an empty layout.
     */
    private void releaseMemory() {
        //清空回收相关图片
        v_start_top_IV.setImageBitmap(null);
        v_start_bottom_IV.setImageBitmap(null);
        if (mBitmapBanner!= null) {
            mBitmapBanner.recycle();
            mBitmapBanner = null;
        }
        if (mBitmapLogo != null){
            mBitmapLogo.recycle();
            mBitmapLogo = null;
        }
        v_start_top_IV = null;
        v_start_bottom_IV = null;
        v_start_GV = null;
        rl_start_gif = null;
        spf = null;
        activity = null;
        mRLContainer = null;
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
            noHttpRequest = null;
        }
        if (animationObjectList != null) {
            for (AnimationObject object : animationObjectList) {
                object.releaseMemory();
            }
            animationObjectList.clear();
            animationObjectList = null;
        }
        if (mGuidePages != null) {
            mGuidePages.clear();
            mGuidePages = null;
        }
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
        if (mHandler != null) {
            // A null token removes all callbacks and messages, including the delayed message-1 and
            // message-2 posts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        setContentView(R.layout.activity_null);
        System.gc();
    }


    /**
     * Adapter over the guide pages; only position 3, the last of the four, gets the click listener
     * that leaves for MainActivity, and the others have their listener cleared.
     */
    public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener{

        private List<View> listView;

        public ViewPagerAdapter( List<View> listView) {
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return listView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves are the keys returned by instantiateItem, so identity is
            // compared.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listView.get(position));
            if (position==3){
                listView.get(position).setOnClickListener(this);
            }else {
                listView.get(position).setOnClickListener(null);
            }
            return listView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listView.get(position));
        }

        @Override
        public void onClick(View view) {
            MainActivity.launch(StartActivity.this);
            finish();
        }
    }
}
