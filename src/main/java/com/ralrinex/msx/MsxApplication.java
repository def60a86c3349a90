/*
 * Serves as the process-wide application object. onCreate stores the singleton, then sets up
 * NoHttp, Umeng push, Baidu location, the image loader, a logout receiver, the common database and
 * a subject-list request. Push payloads arrive in getNotification, which posts to the main thread
 * and parses the custom JSON. Each payload either broadcasts a refresh action and updates the
 * launcher badge, or hands a Message to the handler field, which opens a dialog or authorization
 * screen. The isRelationWeixin and msgText fields written along that path decide what a later
 * notification click does, while location, version and screen size sit in fields read through
 * getters.
 */
package com.ralrinex.msx;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ant.liao.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yanzhenjie.nohttp.NoHttp;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_set.activity.AuthorizeParentActivity;
import com.ralrinex.msx.tab_set.activity.TextDialogActivity;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.db.helper.CommonDBManager;
import com.ralrinex.msx.util.db.helper.UserDBManager;
import com.ralrinex.msx.util.icon.CreatIconNum;
import com.ralrinex.msx.util.service.RequestSubjectsProcess;
import com.ralrinex.msx.util.view_for_myfont.InitTypeface;

import java.io.Serializable;

public class MsxApplication extends com.peldevo.msx.MsxApplication {
    /**
     * Display density scale factor, read once in onCreate; it stays 0 until onCreate has run.
     */
    public static float density;

    /**
     * Null until onCreate assigns it, so getInstance() returns null for any caller that runs
     * before the application is created.
     */
    private static MsxApplication msxApplication;

    /**
     * The location is the older class's statics, so both generations read the fix the app last
     * received. These defaults are served until the first successful fix arrives. They must stay
     * equal to the fallback values in onReceiveLocation.
     */
    static { longitude = 113.964610; }//经度
    static { latitude = 22.544194; }//纬度
    static { province = "广东省"; }
    static { city = "深圳市"; }
    private PushAgent mPushAgent;
    /**
     * Filled either by the register callback's onSuccess or, while still empty, by getDeviceToken
     * asking the push agent.
     */
    private String device_token_id;
    /**
     * A value of 0 here and null in versionName both mean "not loaded yet"; the getters use that
     * to trigger saveVersionMsg.
     */
    private int versionCode;
    private String versionName;
    /**
     * Both dimensions stay 0 until the first getScreenW or getScreenH call, and setScreenWH fills
     * them together.
     */
    private int screenW;
    private int screenH;

    private boolean isRun = false;

    //是否绑定微信，1:没有，2：绑定
    private int isRelationWeixin;
    public static final int WEIXIN_NOT_RELATION_FLAG = 1;
    public static final int WEIXIN_IS_RELATION_FLAG = 2;

    /**
     * Written by handler case 1 from a module 6 push; dealWithCustomAction checks whether it is
     * empty to decide whether a click opens the main screen.
     */
    private String msgText;//老师通知过来的文字
    private ApplicationBroadcastReceiver broadCastReceiver;    //动态注册的广播接收器

    public static final String ACTION_YJY_NEW = "com.ralrinex.msx.yjy";

    public static MsxApplication getInstance() {
        return msxApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the calls below, because CommonDBManager setup, receiver registration
        // and the subject request all reach this object through getInstance().
        msxApplication = this;
        density = getResources().getDisplayMetrics().density;

        NoHttp.initialize(this); // NoHttp初始化。

        initUmentPush();       //推送
        getLocation();         //get location
        initImageLoader();     //图片缓存
        registerBroadCastReceiver(); //接收广播，来进行相应的处理
        CommonDBManager.initialize(MsxApplication.getInstance().getApplicationContext());   //管理通用数据的数据库(初始化)
        requestSubjectsInformation();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregistering a receiver that was never registered throws, so this only runs when
        // registerBroadCastReceiver created one.
        if (broadCastReceiver != null) {
            MsxApplication.getInstance().getApplicationContext().unregisterReceiver(broadCastReceiver);
        }
        // Closes the per-user database that initUserDB opened, so a user session does not outlive
        // the process object.
        uninitUserDB();
    }

    // 初始化管理该用户的数据的数据库
    public void initUserDB(String userId){
        // Expects a user id that is already known; pairs with uninitUserDB, which onTerminate also
        // calls.
        UserDBManager.initialize(MsxApplication.getInstance().getApplicationContext(), userId);
    }

    // 反初始化管理该用户的数据的数据库(uninitialize)
    public void uninitUserDB() {
        UserDBManager.uninitialize();
    }

    //初始化友盟推送
    private void initUmentPush() {
        // messageHandler and notificationClickHandler are instance fields initialized during
        // construction, so they are already non-null when assigned below.
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(mRegister);
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * On success the token is stored; a failure leaves device_token_id empty, so getDeviceToken
     * later falls back to the agent's registration id.
     */
    IUmengRegisterCallback mRegister = new IUmengRegisterCallback() {
        @Override
        public void onSuccess(String deviceToken) {
            //注册成功会返回device token
            device_token_id = deviceToken;
        }

        @Override
        public void onFailure(String s, String s1) {

        }
    };

    /** The middle generation's name for getDeviceToken. */
    public String getTokenID() {
        // Forwards to getDeviceToken, so both names return the same cached or freshly fetched
        // token.
        return getDeviceToken();
    }

    /**
     * Needs initUmentPush to have run, since mPushAgent is null until onCreate; once a non-empty
     * token is cached, the agent is not asked again.
     */
    public String getDeviceToken() {
        if (TextUtils.isEmpty(device_token_id)) {
            device_token_id = mPushAgent.getRegistrationId();
        }
        return device_token_id;
    }


    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 自定义消息的回调方法
         * */
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {

        }

        /**
         * 自定义通知栏样式的回调方法
         * */
        @Override
        public Notification getNotification(Context context, UMessage msg) {

            // Reached for every incoming notification; the real work happens on the main thread
            // after the post below, and this method returns right away.
            int builder_id = msg.builder_id;

            // Posting to the main looper makes the tracking, broadcasts, badge changes and handler
            // messages run on the main thread, whatever thread the push library calls from.
            final Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isClickOrDismissed = true;
                    if(isClickOrDismissed) {
                        //由点击的通知打开应用
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    } else {
                        //通知被用户主动删除
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                    }

                    // Any parsing or dispatch exception is caught and dropped, so a malformed
                    // payload only skips the module actions; the click tracking above has already
                    // run.
                    try {
                        if (!TextUtils.isEmpty(msg.custom)) {
                            // Gson maps the custom JSON onto UmengMsgBean by field name. A payload
                            // without module leaves it 0, which matches no case, so nothing more
                            // happens.
                            UmengMsgBean bean = new Gson().fromJson(msg.custom, UmengMsgBean.class);
                            switch (bean.module) {
                                // Marks the push as the linked kind and sends the notification
                                // text as what 1; the handler stores it in msgText and opens the
                                // text dialog.
                                case 6://老师通知
                                    isRelationWeixin = WEIXIN_IS_RELATION_FLAG;
                                    Message m = new Message();
                                    m.what = 1;
                                    m.obj = msg.text;
                                    MsxApplication.this.handler.sendMessage(m);
                                    break;

                                // Sends the whole bean through a Bundle, which is why UmengMsgBean
                                // is Serializable; the handler opens the parent authorization
                                // screen with the bean's code, head image url and nickname.
                                case 7:
                                    isRelationWeixin = WEIXIN_IS_RELATION_FLAG;
                                    Message message = new Message();
                                    message.what = 2;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bean", bean);
                                    message.setData(bundle);
                                    MsxApplication.this.handler.sendMessage(message);
                                    break;

                                // Modules 1 to 5 and 9 clear the linked flag and broadcast a fixed
                                // action string, so receivers registered elsewhere can refresh
                                // their data.
                                case 1: //我的消息
                                    isRelationWeixin = WEIXIN_NOT_RELATION_FLAG;
                                    Intent myselfIntent = new Intent("request_myself_message");
                                    sendBroadcast(myselfIntent);
                                    LogUtil.e(String.valueOf(bean.module), "--请求我的消息--");
                                    break;

                                case 2: //我的接收名卷
                                    isRelationWeixin = WEIXIN_NOT_RELATION_FLAG;
                                    Intent itFamousPaper = new Intent();
                                    itFamousPaper.setAction("broadcast_update_famous_paper_data");
                                    sendBroadcast(itFamousPaper);
                                    LogUtil.e(String.valueOf(bean.module), "--接收名卷--");
                                    break;

                                case 3: //我的考试
                                    isRelationWeixin = WEIXIN_NOT_RELATION_FLAG;
                                    Intent itExam = new Intent();
                                    itExam.setAction("broadcast_update_exam_data");
                                    sendBroadcast(itExam);
                                    int allNewNums = bean.allNewNums;
                                    // A positive count is shown on the launcher badge, and 0 or a
                                    // negative count clears it. For example, allNewNums 3 sets the
                                    // badge to 3, and a payload without the field gives 0 and
                                    // resets it.
                                    if(allNewNums > 0) {
                                        CreatIconNum.setBadgeCount(MsxApplication.this, allNewNums);
                                    } else {
                                        CreatIconNum.resetBadgeCount(MsxApplication.this);
                                    }
                                    LogUtil.e(String.valueOf(bean.module), "--接收我的考试--");
                                    break;

                                case 4: //我的作业
                                    isRelationWeixin = WEIXIN_NOT_RELATION_FLAG;
                                    Intent itHomework = new Intent();
                                    itHomework.setAction("broadcast_update_homework_data");
                                    sendBroadcast(itHomework);
                                    int newAllNums1 = bean.allNewNums;
                                    if(newAllNums1 > 0) {
                                        CreatIconNum.setBadgeCount(MsxApplication.this, newAllNums1);
                                    } else {
                                        CreatIconNum.resetBadgeCount(MsxApplication.this);
                                    }
                                    LogUtil.e(String.valueOf(bean.module), "--接收我的作业--");
                                    break;

                                case 5: //我的一对一周练
                                    isRelationWeixin = WEIXIN_NOT_RELATION_FLAG;
                                    Intent itWeekExercise = new Intent();
                                    itWeekExercise.setAction("broadcast_update_week_exercise_data");
                                    sendBroadcast(itWeekExercise);
                                    int newAllNums2 = bean.allNewNums;
                                    if(newAllNums2 > 0) {
                                        CreatIconNum.setBadgeCount(MsxApplication.this, newAllNums2);
                                    } else {
                                        CreatIconNum.resetBadgeCount(MsxApplication.this);
                                    }
                                    LogUtil.e(String.valueOf(bean.module), "--接收一对一周练--");
                                    break;
                                case 9://加入、退出班级消息推送
                                    isRelationWeixin = WEIXIN_NOT_RELATION_FLAG;
                                    Intent itInviteApplyClass = new Intent();
                                    itInviteApplyClass.setAction("broadcast_apply_join_class");
                                    sendBroadcast(itInviteApplyClass);
                                    LogUtil.e(String.valueOf(bean.module), "--加入、退出班级消息推送--");
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Returns the library's default notification, so the parsing above never changes how
            // the notification itself looks.
            return super.getNotification(context, msg);
        }
    };

    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        /**
         * 自定义action回调方法
         */
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            // If the last push set the linked flag and no text is stored, a click only sets
            // msgText to empty and opens nothing. Every other click starts MainActivity, including
            // a module 6 push whose text the handler has already stored.
            if (isRelationWeixin == WEIXIN_IS_RELATION_FLAG && TextUtils.isEmpty(msgText)) {
                msgText = "";
            } else {
                Log.i("main", "=推送消息=dealWithCustomAction  " + msg.custom);
                final Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MsxApplication.this, MainActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        }
    };

    /**
     * Created while the application object is constructed on the main thread, so its messages are
     * handled there. A what 1 message carries text in obj, and a what 2 message carries the bean
     * in its data Bundle under the key "bean".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    msgText = (String) message.obj;
                    TextDialogActivity.launchActivity(MsxApplication.this, msgText);
                    break;
                case 2:
                    UmengMsgBean bean = (UmengMsgBean) message.getData().getSerializable("bean");
                    // A message whose Bundle holds no bean is ignored, so no authorization screen
                    // opens.
                    if (bean != null) {
                        AuthorizeParentActivity.launchActivity(MsxApplication.this, bean.authCode, bean.weixinHeadurl, bean.weixinNickname);
                    }
                    break;
            }
        }
    };

    //get location information
    private void getLocation() {
        //GPS定位
        LocationClient mLocationClient = new LocationClient(this); //声明LocationClient类
        // The client is a local variable and is never stopped here, so it keeps delivering fixes
        // to the listener for as long as the process lives.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//设置百度的定位需要会打开手机GPS
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setPriority(2);//设置定位优先级
        option.setProdName("Msx");//设置产品线名称.自己命名
        // 5 * 60 * 1000 = 300000 ms, so the listener is called about every five minutes while the
        // client runs.
        option.setScanSpan(5 * 60 * 1000);//设置定时定位的时间间隔。单位毫秒
        mLocationClient.setLocOption(option);
        // The listener writes the static fields inherited from the parent class, and getLatitude,
        // getLongitude, getCity and getProvince read those same fields back.
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null result leaves the previous values, either the last fix or the static
                // defaults, untouched.
                if (location != null) {
                    province = location.getProvince();
                    city = location.getCity();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Both coordinates equal to Double.MIN_VALUE are taken as "no fix". Province
                    // and city were already overwritten above, so all four fields are reset here
                    // rather than only the coordinates.
                    if (latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE) {
                        province = "广东省";
                        city = "深圳市";
                        latitude = 22.544194;
                        longitude = 113.964610;
                    } else {
                        LogUtil.i("百度定位成功");
                    }
                }
            }
        });
        mLocationClient.start();
        mLocationClient.requestLocation();

    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getVersionCode() {
        // If the package lookup fails, the value stays 0, and the next call tries the lookup
        // again.
        if (versionCode == 0) {
            saveVersionMsg();
        }
        return versionCode;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            saveVersionMsg();
        }
        return versionName;
    }

    private void saveVersionMsg() {
        // Reads the app's own PackageInfo with flags 0 and fills both version fields in one go; on
        // an exception the stack trace is printed and both fields keep their old values.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the size on first use and returns the cached value afterwards; a rotation after the
     * first call is not reflected.
     */
    public int getScreenW() {
        if (screenW == 0) {
            setScreenWH(this);
        }
        return screenW;
    }

    public int getScreenH() {
        if (screenW == 0) {
            setScreenWH(this);
        }
        return screenH;
    }

    private void setScreenWH(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize reports the app's usable area in pixels, which can be smaller than the
        // physical screen when system bars take space.
        display.getSize(size);
        screenW = size.x;
        screenH = size.y;
    }

    /**
     * This getter and the three below only forward InitTypeface's static fields; nothing in this
     * class loads the fonts.
     */
    public Typeface getTypefaceZH() {
        return InitTypeface.typefaceZH;
    }

    public Typeface getTypefaceEN() {
        return InitTypeface.typefaceArialBold;
    }

    public Typeface getTypefaceNUM() {
        return InitTypeface.typefaceNUM;
    }

    public Typeface getTypefaceBoldNUM() {
        return InitTypeface.typefaceBoldNUM;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    // 初始化图片加载框架
    private void initImageLoader() {
        // 显示参数配置
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loaddefault)
                .showImageOnFail(R.drawable.image_loaddefault)
                .cacheInMemory(true) // 加载图片时会在内存中加载缓存
                .cacheOnDisk(true)// 加载图片时会在磁盘中加加载缓存
                .build();

        // ImageLoader 配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions) // 这里改变从服务器端取的图片样式成上面options
                .discCacheSize(50 * 1024 * 1024)// 缓存到文件的最大空间
                .discCacheFileCount(100)// 文件个数 可以缓存的文件数量
                .writeDebugLogs()// 打印debug log
                .build();

        // 初始化ImageLoader
        ImageLoader.getInstance().init(config);

    }

    /**
     * 请求科目数据
     * */
    private void requestSubjectsInformation() {
        // Started last in onCreate with the application context, so the request does not depend on
        // any activity being alive.
        RequestSubjectsProcess process = new RequestSubjectsProcess(MsxApplication.getInstance().getApplicationContext());
        process.requestSubjectList();
    }

    /**
     * 动态注册广播
     * */
    private void registerBroadCastReceiver() {
        // Reuses the receiver if one already exists, so the same instance is registered and later
        // unregistered in onTerminate.
        if(broadCastReceiver == null) {
            broadCastReceiver = new ApplicationBroadcastReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_logout");
        MsxApplication.getInstance().getApplicationContext().registerReceiver(broadCastReceiver, intentFilter);
    }

    /**
     * Registered only for the logout action, so onReceive sees no other actions.
     */
    class ApplicationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logging out clears the launcher badge, the same reset a zero-count exam, homework or
            // weekly-exercise push performs.
            if(intent.getAction().equals("broadcast_logout")) {
                CreatIconNum.resetBadgeCount(MsxApplication.this);
            }
        }
    }

    //友盟推送bean类
    private class UmengMsgBean implements Serializable {
        /**
         * The field names must match the push payload's JSON keys for Gson to fill them. The
         * module field chooses the branch in getNotification, allNewNums sets the badge count, and
         * the other three feed the authorization screen.
         */
        String authCode;
        String weixinHeadurl;
        String weixinNickname;
        int allNewNums;
        int module;
    }

}
