/*
 * Application object that does process-wide setup at start-up and holds static helpers that the
 * rest of the app reaches through its static methods. onCreate stores the instance and does
 * several jobs in order: it records screen metrics, registers one event runner per HTTP event code
 * with the shared AndroidEventManager, schedules a repeating alarm for CheckNewService, and starts
 * periodic location updates whose results land in static fields. Images are shown through three
 * libraries (afinal FinalBitmap, xUtils BitmapUtils, Universal Image Loader), with a
 * soft-reference cache for URL and resource bitmaps. A cache miss pushes an HTTP_DownloadBitmap
 * event, and mapDownloadingUrl keeps one request per URL in flight; onEventRunEnd clears that mark
 * and, on success, calls the callback stored for the URL.
 */
package com.peldevo.msx;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peldevo.msx.bean.SubjectPracticeRunner;
import com.peldevo.msx.broadcast.NetBroadcastReceiver;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.AdoptAnswerHpptRunner;
import com.peldevo.msx.http.AnalyticalHpptRunner;
import com.peldevo.msx.http.AskAnswerDetailHpptRunner;
import com.peldevo.msx.http.AskAnswerListHpptRunner;
import com.peldevo.msx.http.BannerHpptRunner;
import com.peldevo.msx.http.CheckNewHpptRunner;
import com.peldevo.msx.http.CheckProfileHpptRunner;
import com.peldevo.msx.http.CheckUpdateHpptRunner;
import com.peldevo.msx.http.CircleAssortmentHpptRunner;
import com.peldevo.msx.http.CleanUnReadHpptRunner;
import com.peldevo.msx.http.DeleteCollectBook;
import com.peldevo.msx.http.DeleteCollectListen;
import com.peldevo.msx.http.DeleteCollectVidoe;
import com.peldevo.msx.http.EBookCollectHpptRunner;
import com.peldevo.msx.http.EBookDeleteAnalyzeCollectHpptRunner;
import com.peldevo.msx.http.EBookDeleteJYFSCollectHpptRunner;
import com.peldevo.msx.http.EBookItemDetailHpptRunner;
import com.peldevo.msx.http.EBookUserAnalyzeCollectHpptRunner;
import com.peldevo.msx.http.EBookUserJYFSCollectHpptRunner;
import com.peldevo.msx.http.EbookAssortmentHpptRunner;
import com.peldevo.msx.http.EbookDetailHpptRunner;
import com.peldevo.msx.http.EbookListHpptRunner;
import com.peldevo.msx.http.EditUserInforHpptRunner;
import com.peldevo.msx.http.EnglishListenResultDescHpptRunner;
import com.peldevo.msx.http.EnglishParsingendRunner;
import com.peldevo.msx.http.EnglisthListenHpptRunner;
import com.peldevo.msx.http.ErileAnswerQuestionHpptRunner;
import com.peldevo.msx.http.GetAgreementHpptRunner;
import com.peldevo.msx.http.GetBookDetailHpptRunner;
import com.peldevo.msx.http.GetBookListHpptRunner;
import com.peldevo.msx.http.GetCityHpptRunner;
import com.peldevo.msx.http.GetMsgDetailHpptRunner;
import com.peldevo.msx.http.GetMyCollectBookListHpptRunner;
import com.peldevo.msx.http.GetMyCollectEnglishListenListHpptRunner;
import com.peldevo.msx.http.GetMyCollectVideoListHpptRunner;
import com.peldevo.msx.http.GetMyMsgListHpptRunner;
import com.peldevo.msx.http.GetMyMsgTotalHppyRunner;
import com.peldevo.msx.http.GetProvinceHpptRunner;
import com.peldevo.msx.http.GetUserDetailHpptRunner;
import com.peldevo.msx.http.GetVerificationCodeHpptRunner;
import com.peldevo.msx.http.GetVideoDetailHpptRunner;
import com.peldevo.msx.http.HelpHpptRunner;
import com.peldevo.msx.http.HomeWorkAssortmentRunner;
import com.peldevo.msx.http.HomeWorkDetailHpptRunner;
import com.peldevo.msx.http.HomeWorkListHpptRunner;
import com.peldevo.msx.http.HttpDownloadRunner;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.JYFS_ExercisesDetailHpptRunner;
import com.peldevo.msx.http.JYFS_ExercisesListHpptRunner;
import com.peldevo.msx.http.LoginHpptRunner;
import com.peldevo.msx.http.MarkingEasySearchRunner;
import com.peldevo.msx.http.MyAnswerListHpptRunner;
import com.peldevo.msx.http.MyAskListHpptRunner;
import com.peldevo.msx.http.MyReadPapersHpptRunner;
import com.peldevo.msx.http.MyUsereSujbectHpptRunner;
import com.peldevo.msx.http.MyWorkListHpptRunner;
import com.peldevo.msx.http.PraiseHomeworkHpptRunner;
import com.peldevo.msx.http.RecoverySituationHpptRunner;
import com.peldevo.msx.http.RegistHpptRunner;
import com.peldevo.msx.http.SelectClassHpptRunner;
import com.peldevo.msx.http.SelectSchoolHpptRunner;
import com.peldevo.msx.http.SendAskAnswerCommentHpptRunner;
import com.peldevo.msx.http.SendAskAnswerHpptRunner;
import com.peldevo.msx.http.SendCrashLogHpptRunner;
import com.peldevo.msx.http.SendEnglishListenAnswerHpptRunner;
import com.peldevo.msx.http.SendFeedBackHpptRunner;
import com.peldevo.msx.http.SendHomeWorkCommentHpptRunner;
import com.peldevo.msx.http.SendHomeWorkHpptRunner;
import com.peldevo.msx.http.SetBookCollectHpptRunner;
import com.peldevo.msx.http.SetListenCollectHpptRunner;
import com.peldevo.msx.http.SetMsgReadHpptRunner;
import com.peldevo.msx.http.SetNewPassWordHpptRunner;
import com.peldevo.msx.http.SetVideoCollectHpptRunner;
import com.peldevo.msx.http.StrengthenPracticeEndHpptRunner;
import com.peldevo.msx.http.StrengthenPracticePagerHpptRunner;
import com.peldevo.msx.http.SubjecteParseCollectRunner;
import com.peldevo.msx.http.TeacherRankHpptRunner;
import com.peldevo.msx.http.TeacherReadPapersHpptRunner;
import com.peldevo.msx.http.UpLoadFile;
import com.peldevo.msx.http.UpdatePassWordHpptRunner;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.service.CheckNewService;
import com.peldevo.msx.util.EventCode;
import com.peldevo.msx.util.FilePaths;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.SystemUtils;
import com.peldevo.msx.view.core.CrashHandler;
import com.peldevo.msx.view.core.UrlBitmapDownloadCallback;
import com.peldevo.msx.view.core.XBitmapDisplayer;
import com.peldevo.volley.data.RequestManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Most static helpers go through sInstance, so they need onCreate to have run. Before that,
 * getApplication, the main-thread handler and the screen sizes are null or 0.
 */
public class MsxApplication extends android.support.multidex.MultiDexApplication implements EventManager.OnEventListener {
    protected static String HTTP_KEY = "";
    /**
     * latitude, longitude, province and city are written only by the location listener registered
     * in onCreate. They keep their defaults (0.0 and null) until the first fix arrives.
     */
    public static double latitude; // 纬度
    public static double longitude; // 经度
    public static String province;
    public static String city;
    /**
     * Passed to setScanSpan in milliseconds, so the location client asks for a fix about every
     * five seconds.
     */
    private static final int UPDATE_TIME = 5000;
    /**
     * Created in onCreate with the no-argument constructor. Application.onCreate runs on the main
     * thread, so this handler posts to the main looper.
     */
    private static Handler sMainThreadHandler;
    private static MsxApplication sInstance;
    /**
     * A snapshot of the network type, taken once in onCreate from
     * NetBroadcastReceiver.getNetWorkType.
     */
    public static int netStatu;
    private LocationClient locationClient = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that helpers called later in onCreate, and anything they trigger, can
        // reach the instance through getApplication.
        sInstance = this;
        RequestManager.init(this);
        netStatu = NetBroadcastReceiver.getNetWorkType(this.getApplicationContext());
        // bitmapUtils must exist before any displayImage call. displayMyImage uses it directly
        // without any other set-up.
        bitmapUtils = new BitmapUtils(this);
        config = new BitmapDisplayConfig();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        sMainThreadHandler = new Handler();

        // The metrics reflect the orientation at launch and are not read again, so a process
        // started in portrait keeps the portrait width.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sScreenDpi = dm.densityDpi;
        bmpMaxWidth = getScreenWidth();
        // The height cap copies the width, so FinalBitmap decodes into a square bound. On a
        // 1080x1920 screen both caps are 1080.
        bmpMaxHeight = bmpMaxWidth;

        // This code comes from util.EventCode, not HttpEventCode. requestDownloadBitmap pushes it,
        // and onEventRunEnd matches on it.
        AndroidEventManager.getInstance().registerEventRunner(EventCode.HTTP_DownloadBitmap,
                new HttpDownloadRunner());


        FinalBitmap.create(this).configDisplayer(new XBitmapDisplayer());
        initHttpRunner();

        this.startServiceToCheckNew();

        locationClient = new LocationClient(this);
        // Address type "all" is set because the listener reads province and city. The listener
        // expects coordinates of type bd09ll.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(2);
        option.setProdName("Msx");
        option.setScanSpan(UPDATE_TIME);
        locationClient.setLocOption(option);

        // A null location is ignored, so the static fields keep the values from the last good fix.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation loc) {
                if (null != loc) {
                    province = loc.getProvince();
                    city = loc.getCity();
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();

                    Log.i("MSX", province + ";" + city);
                    Log.i("MSX", latitude + ";" + longitude);
                }
            }

            public void onReceivePoi(BDLocation loc) {
            }

        });
        // Starts the periodic requests set by setScanSpan. Each result reaches onReceiveLocation
        // above.
        locationClient.start();

    }

    private void startServiceToCheckNew() {
        // 30 * 1000 = 30000 ms is used both as the first trigger time and as the repeat interval.
        long synPhoneMsgTime = 30 * 1000;

        AlarmManager aManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, CheckNewService.class);
        // Request code 0 and the same flags return the same PendingIntent on every start. setRepeating
        // with an equal PendingIntent replaces the earlier alarm instead of adding a second one.
        PendingIntent paIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME_WAKEUP treats the first argument as time since boot. Trigger 30000 has
        // almost always passed already, so the alarm fires at once and then about every 30 s,
        // waking the device if needed. On newer platform levels repeating alarms are inexact and
        // may be batched.
        aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                synPhoneMsgTime, synPhoneMsgTime, paIntent);
    }

    /**
     * Each registration binds one HttpEventCode to the runner that executes it. It has to happen
     * before any screen pushes that code, so it runs from onCreate. SubjectPracticeRunner comes
     * from the bean package but is registered the same way.
     */
    private void initHttpRunner() {
        AndroidEventManager eventManager = AndroidEventManager.getInstance();
        eventManager.registerEventRunner(HttpEventCode.HTTP_VERIFICATIONCODE, new GetVerificationCodeHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_REGIST, new RegistHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_LOGIN, new LoginHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SETNEWPASSWORD, new SetNewPassWordHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETBOOKLIST, new GetBookListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_COLLECTBOOK, new SetBookCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ENGLISH_LISTEN_COLLECT, new SetListenCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETBOOKDETAIL, new GetBookDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETVIDEODETAIL, new GetVideoDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_COLLECTVIDEO, new SetVideoCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETUSERDETAIL, new GetUserDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETMYCOLLECTVIDEO, new GetMyCollectVideoListHpptRunner());

        eventManager.registerEventRunner(HttpEventCode.HTTP_GETMYCOLLECTBOOK, new GetMyCollectBookListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETMYCOLLELISTEN, new GetMyCollectEnglishListenListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EDITUSERINFOR, new EditUserInforHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETMYMSGLIST, new GetMyMsgListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETMYMSGTOTAL, new GetMyMsgTotalHppyRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETMSGDETAIL, new GetMsgDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETPROVINCE, new GetProvinceHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETCITY, new GetCityHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SENDFEEDBACK, new SendFeedBackHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_UPDATEPASSWORD, new UpdatePassWordHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_CHECKUPDATE, new CheckUpdateHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_GETAGREEMENT, new GetAgreementHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SENDCRASHLOG, new SendCrashLogHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_UPLOADFILE, new UpLoadFile());
        eventManager.registerEventRunner(HttpEventCode.HTTP_DELETECOLLECTBOOK, new DeleteCollectBook());
        eventManager.registerEventRunner(HttpEventCode.HTTP_DELETECOLLECTLISTEN, new DeleteCollectListen());
        eventManager.registerEventRunner(HttpEventCode.HTTP_DELETECOLLECTVIDEO, new DeleteCollectVidoe());
        eventManager.registerEventRunner(HttpEventCode.HTTP_CHACKNEW, new CheckNewHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_HELP, new HelpHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_LIST, new EbookListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_DETAIL, new EbookDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_ASSORTMENT, new EbookAssortmentHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_JYFS_EXERCISES_LIST, new JYFS_ExercisesListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_JYFS_EXERCISES_DETAIL, new JYFS_ExercisesDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_COLLECT_VIDEO, new EBookCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_HOMEWORKLIST, new HomeWorkListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_HOMEWORKDETAIL, new HomeWorkDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ASKANSWERLIST, new AskAnswerListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_CIRCLEASSORTMENT, new CircleAssortmentHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SENDHOMEWORK, new SendHomeWorkHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_HOMEWORK_ASSORTMENT, new HomeWorkAssortmentRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SENDASKANSWER, new SendAskAnswerHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ASKANSWERDETAIL, new AskAnswerDetailHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SEND_HOMEWORK_COMMENT, new SendHomeWorkCommentHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_RECOVERYSITUATION, new RecoverySituationHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ANSWERQIESTION, new ErileAnswerQuestionHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT, new SendAskAnswerCommentHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ENGLISTH_LISTEN, new EnglisthListenHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SEND_ENGLISH_LISTEN_ANSWER, new SendEnglishListenAnswerHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ENGLISH_LISTEN_RESULT_DESC, new EnglishListenResultDescHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SEND_ENGLISH_SHEET, new EnglishParsingendRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_PRAISE_HOMEWORK, new PraiseHomeworkHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_USERT_MY_ANAKYE, new EBookUserAnalyzeCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_USERT_MY_JYFS, new EBookUserJYFSCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_DELETE_COLLECT_ANALYZE, new EBookDeleteAnalyzeCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_DELETE_JYFS_VIDEO, new EBookDeleteJYFSCollectHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_EBOOK_ITEM_DETAIL_VIDEO, new EBookItemDetailHpptRunner());

        eventManager.registerEventRunner(HttpEventCode.HTTP_ADOPT_ANSWER, new AdoptAnswerHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_MY_ASK_LIST, new MyAskListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_MY_WORK_LIST, new MyWorkListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_MY_ANSWER_LIST, new MyAnswerListHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SET_MSG_READ, new SetMsgReadHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_CLEAN_UNREAD, new CleanUnReadHpptRunner());

        eventManager.registerEventRunner(HttpEventCode.HTTP_MYREADPAPERS, new MyReadPapersHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_TEACHEREADPAPERS, new TeacherReadPapersHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_TEACHERANALYTIVAL, new AnalyticalHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_TEACHERRANK, new TeacherRankHpptRunner());

        eventManager.registerEventRunner(HttpEventCode.HTTP_YJYPAPER_SEARCH, new MarkingEasySearchRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE, new SubjectPracticeRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_YJYSMALL_ITME_FAVORITE, new SubjecteParseCollectRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SELECTSCHOOL, new SelectSchoolHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_SELECTCLASS, new SelectClassHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_YJYMY_SUBJECT, new MyUsereSujbectHpptRunner());

        eventManager.registerEventRunner(HttpEventCode.HTTP_ITEM_EXERCISE, new StrengthenPracticePagerHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_ITEM_EXERCISEEND, new StrengthenPracticeEndHpptRunner());

        eventManager.registerEventRunner(HttpEventCode.HTTP_CHECK_PROFILE, new CheckProfileHpptRunner());
        eventManager.registerEventRunner(HttpEventCode.HTTP_BANNER, new BannerHpptRunner());
    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static MsxApplication getApplication() {
        return sInstance;
    }

    /**
     * Only the stored password is removed; USERID stays. After logging out, isCanLogin returns
     * true only if THIRD_IS_LOGIN is still true.
     */
    public static void loginOut() {
        imStop();
    }

    private static void imStop() {
        SharedPreferencesUtil.removeSetting(MsxApplication.getApplication(), "USER_PASSWORD");
    }

    /**
     * Nothing is freed here. The bitmap caches hold soft references, which the garbage collector
     * can clear by itself under memory pressure.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Activities forward their lifecycle here. The null check stops a call made before onCreate
     * from throwing. The hooks below are empty in this class.
     */
    public static void activityResume(Activity activity) {
        if (sInstance != null)
            sInstance.onActivityResume(activity);
    }

    public static void activityPause(Activity activity) {
        if (sInstance != null)
            sInstance.onActivityPause(activity);
    }

    protected void onActivityResume(Activity activity) {
    }

    protected void onActivityPause(Activity activity) {
    }

    /**
     * An automatic login needs a non-empty USERID plus either a stored password or the
     * THIRD_IS_LOGIN flag. For example, USERID "42" with an empty password and the flag true gives
     * true. A missing USERID gives false whatever the other two values are.
     */
    public static boolean isCanLogin() {
        String imUser = SharedPreferencesUtil.getSetting(MsxApplication.getApplication(), "USERID", null);
        if (!TextUtils.isEmpty(imUser)) {
            String imPwd = SharedPreferencesUtil.getSetting(MsxApplication.getApplication(), "USER_PASSWORD", null);
            boolean flag = SharedPreferencesUtil.getBooleanSetting(MsxApplication.getApplication(), "THIRD_IS_LOGIN", false);
            return (!TextUtils.isEmpty(imPwd) || flag);
        }
        return false;
    }

    /**
     * Returns null until onCreate has built the handler.
     */
    public static Handler getMainThreadHandlerEx() {
        return sMainThreadHandler;
    }

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static int sScreenDpi;

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static int getScreenDpi() {
        return sScreenDpi;
    }

    /**
     * Has a side effect: a toast whenever it returns false. Free space is computed as a long; the
     * cast comes before the multiply, because 600000 blocks times 4096 bytes is about 2.46e9 and
     * would overflow an int. The threshold 1024 * 1024 is 1048576 bytes, so anything under 1 MiB
     * counts as full.
     */
    public static boolean checkExternalStorageAvailable() {
        boolean bAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (bAvailable) {
            StatFs statfs = new StatFs(Environment
                    .getExternalStorageDirectory().getPath());
            long nAvailableCount = (long) statfs.getAvailableBlocks()
                    * statfs.getBlockSize();
            if (nAvailableCount < 1024 * 1024) {
                ToastManager.getInstance(sInstance).show(
                        R.string.prompt_sdcard_full);
                bAvailable = false;
            }
        } else {
            ToastManager.getInstance(sInstance).show(
                    R.string.prompt_sdcard_unavailable);
        }

        return bAvailable;
    }

    /**
     * A String.format pattern. Its placeholders, in order, are center latitude and longitude as
     * floats, zoom as an int, width and height as ints, then marker latitude and longitude. Each
     * %% comes out as a single literal percent sign.
     */
    public static String URL_GetLocationImage = "http://maps.google.com/maps/api/"
            + "staticmap?center=%f,%f&zoom=%d&size=%dx%d&maptype=roadmap"
            + "&markers=color:red%%7Clabel:%%7C%f,%f&sensor=false&language=zh-Hans";

    /**
     * The callback argument is not passed on. This simply delegates to setBitmapEx with the same
     * view, URL and default.
     */
    @Deprecated
    public static void setBitmap(ImageView iv, String url, int defaultResId,
                                 UrlBitmapDownloadCallback callback) {
        setBitmapEx(iv, url, defaultResId);
    }

    /**
     * An empty URL with a nonzero default sets the resource directly: as the image on an
     * ImageView, otherwise as the background. Every other case goes to FinalBitmap, bounded by
     * bmpMaxWidth x bmpMaxHeight, with the same bitmap as both loading and failure placeholder.
     * With defaultResId 0, getResBitmap returns null, so no placeholder is shown.
     */
    public static void setBitmapEx(View view, String url, int defaultResId) {
        if (TextUtils.isEmpty(url) && defaultResId != 0) {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        } else {
            Bitmap bmpLoading = getResBitmap(defaultResId);
            Bitmap bmpFail = bmpLoading;
            FinalBitmap.create(getApplication()).display(view, url,
                    bmpMaxWidth, bmpMaxHeight, bmpLoading, bmpFail);
        }
    }

    private static BitmapUtils bitmapUtils;
    /**
     * config is one shared static field. Each display method overwrites it with a fresh instance
     * before using it.
     */
    private static BitmapDisplayConfig config;
    private static BitmapDisplayConfig bitmapDisplayConfig;

    /**
     * Uses book_default as both the loading and the failure drawable. initImageLoader runs on
     * every call, but ImageLoader.init ignores a second configuration unless the loader is
     * destroyed first, so only the first call's settings apply. The image itself is shown through
     * xUtils BitmapUtils.
     */
    public static void displayImage(ImageView imageView, String url,
                                    int default_icon) {
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(getApplication().getResources().getDrawable(R.drawable.book_default));
        config.setLoadFailedDrawable(getApplication().getResources().getDrawable(R.drawable.book_default));
        initImageLoader(sInstance);
        bitmapUtils.display(imageView, url, config);
    }

    /**
     * Same as displayImage, except setShowOriginal(true), which makes xUtils decode the image at
     * its own size instead of scaling it to the view.
     */
    public static void displayImage_1(ImageView imageView, String url,
                                      int default_icon) {
        config = new BitmapDisplayConfig();
        config.setShowOriginal(true);
        config.setLoadingDrawable(getApplication().getResources().getDrawable(
                R.drawable.book_default));
        config.setLoadFailedDrawable(getApplication().getResources()
                .getDrawable(R.drawable.book_default));
        initImageLoader(sInstance);
        bitmapUtils.display(imageView, url, config);
    }

    /**
     * 我的详细信息设置默认头像
     *
     * @param imageView
     * @param url
     * @param default_icon
     */
    public static void displayMyImage(ImageView imageView, String url,
                                      int default_icon) {
        // Uses the user drawable as the placeholder. It does not call initImageLoader and relies
        // on bitmapUtils having been built in onCreate.
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(getApplication().getResources().getDrawable(
                R.drawable.user));
        config.setLoadFailedDrawable(getApplication().getResources()
                .getDrawable(R.drawable.user));
        bitmapUtils.display(imageView, url, config);
    }

    /**
     * Same branching as the other setBitmapEx overload, but the caller gives the decode bounds
     * instead of the screen-width square.
     */
    public static void setBitmapEx(View view, String url, int bmpWidth,
                                   int bmpHeight, int defaultResId) {
        if (TextUtils.isEmpty(url) && defaultResId != 0) {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        } else {
            Bitmap bmpLoading = getResBitmap(defaultResId);
            Bitmap bmpFail = bmpLoading;
            FinalBitmap.create(getApplication()).display(view, url, bmpWidth,
                    bmpHeight, bmpLoading, bmpFail);
        }
    }

    /**
     * Default id 0 means the only placeholder can be the bitmap the view is already showing.
     */
    public static void setBitmapTransition(ImageView iv, String url) {
        setBitmapTransition(iv, url, 0);
    }

    /**
     * When the view already shows a TransitionDrawable, layer 1 holds the previous image. Reusing
     * it as the loading and failure bitmap keeps that picture visible until the new one arrives. A
     * layer that is missing or not a BitmapDrawable throws, and the empty catch then falls back to
     * the resource bitmap.
     */
    public static void setBitmapTransition(ImageView iv, String url,
                                           int defaultResId) {
        Bitmap bmpLoading = null;
        Drawable d = iv.getDrawable();
        if (d != null && d instanceof TransitionDrawable) {
            TransitionDrawable drawable = (TransitionDrawable) d;
            try {
                BitmapDrawable bd = (BitmapDrawable) drawable.getDrawable(1);

                bmpLoading = bd.getBitmap();
            } catch (Exception e) {
            }
        }
        if (bmpLoading == null) {
            bmpLoading = getResBitmap(defaultResId);
        }
        Bitmap bmpFail = bmpLoading;
        FinalBitmap.create(getApplication()).display(iv, url, bmpMaxWidth,
                bmpMaxHeight, bmpLoading, bmpFail);
    }

    /**
     * The memory cache gets one eighth of the heap limit; a 128 MiB limit gives 16 MiB.
     * GINGERBREAD is API level 9. Thread priority is NORM_PRIORITY - 2 = 3. LIFO starts the most
     * recently queued image first, and denyCacheImageMultipleSizesInMemory keeps one decoded size
     * per URI.
     */
    public static void initImageLoader(Context context) {
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8); // 1/8
        // availabel
        // ram

        MemoryCache memoryCache;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            memoryCache = new LruMemoryCache(memoryCacheSize);
        } else {
            memoryCache = new LRULimitedMemoryCache(memoryCacheSize);

        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(memoryCache).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Set from the screen width in onCreate; both stay 0 before that.
     */
    protected static int bmpMaxWidth;
    protected static int bmpMaxHeight;
    /**
     * Entries are never removed. A reference cleared by the garbage collector stays in the map,
     * and lookups treat it as a miss.
     */
    private static HashMap<String, SoftReference<Bitmap>> mapUrlToBitmap = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Used as a set of URLs with a download in flight; key and value are the same URL.
     * requestDownloadBitmap adds an entry and onEventRunEnd removes it whatever the outcome, so a
     * failed URL can be requested again.
     */
    private static HashMap<String, String> mapDownloadingUrl = new HashMap<String, String>();

    /**
     * One callback per URL, so a later registration for the same URL replaces the earlier one. It
     * is removed only when a download succeeds; after a failure it stays until a later success.
     */
    private static HashMap<String, UrlBitmapDownloadCallback> mapUrlToCallback = new HashMap<String, UrlBitmapDownloadCallback>();

    /**
     * Keyed by drawable resource id, which avoids boxing the int keys that a HashMap would need.
     */
    private static SparseArray<SoftReference<Bitmap>> mapResIdToBitmap = new SparseArray<SoftReference<Bitmap>>();

    /**
     * Checks the soft cache first, then downloads synchronously on the calling thread; on the main
     * thread, where network calls are refused, it only queues the download and the callback hears
     * of it. pb must be non-null; it is hidden on every return path, including a cache hit.
     */
    public static Bitmap getBitmapHttp(String url, ProgressBar pb,
                                       UrlBitmapDownloadCallback callback) {
        SoftReference<Bitmap> sf = mapUrlToBitmap.get(url);
        Bitmap bitmap = null;
        if (sf != null) {
            bitmap = sf.get();
        }
        if (bitmap == null) {
            // The progress bar is shown only on a cache miss.
            pb.setVisibility(View.VISIBLE);
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse;
            if (Looper.myLooper() != Looper.getMainLooper()) try {
                httpResponse = httpclient.execute(httpRequest);
                // Only status 200 is decoded; any other status leaves bitmap null and falls
                // through to the queued download.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {// 判断请求是否成功
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream is = httpEntity.getContent();
                    // decodeStream returns null for bytes it cannot decode. That case is handled
                    // the same as a failed request.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each call builds its own client, and shutting down its connection manager here
                // releases the connection on every path.
                httpclient.getConnectionManager().shutdown();
            }
            if (bitmap == null) {
                if (callback != null) {
                    mapUrlToCallback.put(url, callback);
                }
                // Queued with a null save path, unlike loadBitmap, which passes its disk cache
                // path.
                requestDownloadBitmap(url, null);
            } else {
                mapUrlToBitmap.put(url, new SoftReference<Bitmap>(bitmap));
            }
        }
        pb.setVisibility(View.GONE);
        return bitmap;
    }

    /**
     * Returns null for id 0, and for any drawable that is not a BitmapDrawable. Such ids are never
     * cached and are decoded again on each call. An OutOfMemoryError is caught and also yields
     * null.
     */
    protected static Bitmap getResBitmap(int resId) {
        Bitmap bitmap = null;
        if (resId != 0) {
            SoftReference<Bitmap> sf = mapResIdToBitmap.get(resId);

            if (sf != null) {
                bitmap = sf.get();
            }
            if (bitmap == null) {
                try {
                    Drawable d = sInstance.getResources().getDrawable(resId);
                    if (d instanceof BitmapDrawable) {
                        bitmap = (((BitmapDrawable) d).getBitmap());
                    }
                    if (bitmap != null) {
                        mapResIdToBitmap.put(resId,
                                new SoftReference<Bitmap>(bitmap));
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Lookup order: memory cache, then the disk file at FilePaths.getUrlFileCachePath, then a
     * queued download. An empty URL returns null at once and queues nothing.
     */
    @Deprecated
    public static Bitmap loadBitmap(String url,
                                    UrlBitmapDownloadCallback callback) {
        Bitmap bmp = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            SoftReference<Bitmap> sf = mapUrlToBitmap.get(url);
            if (sf != null) {
                bmp = sf.get();
            }
            if (bmp == null) {
                String filePath = FilePaths.getUrlFileCachePath(url);
                if (new File(filePath).exists()) {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // The first decode uses the sample size that computeSampleSize sets from these
                    // arguments.
                    SystemUtils.computeSampleSize(op, filePath, 1024, 512 * 1024);
                    try {
                        bmp = BitmapFactory.decodeFile(filePath, op);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        e.printStackTrace();
                        // The second attempt halves both arguments given to computeSampleSize.
                        SystemUtils.computeSampleSize(op, filePath, 512,
                                256 * 1024);
                        try {
                            bmp = BitmapFactory.decodeFile(filePath, op);
                        } catch (OutOfMemoryError e1) {
                            e1.printStackTrace();
                            // The last attempt doubles whatever sample size is set, for example 2
                            // to 4. That halves each dimension and quarters the pixel count.
                            op.inSampleSize *= 2;
                            try {
                                bmp = BitmapFactory.decodeFile(filePath, op);
                            } catch (OutOfMemoryError e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                if (bmp == null) {
                    if (callback != null) {
                        mapUrlToCallback.put(url, callback);
                    }
                    // Passes the same cache path that this method reads from, and the callback
                    // registered just above is the one onEventRunEnd notifies.
                    requestDownloadBitmap(url, filePath);
                } else {
                    mapUrlToBitmap.put(url, new SoftReference<Bitmap>(bmp));
                }
            }
            return bmp;
        }
    }

    /**
     * A call for a URL already in flight pushes nothing, but a callback the caller stored
     * beforehand still replaces the earlier one. The URL is event parameter 0, which onEventRunEnd
     * reads back.
     */
    protected static void requestDownloadBitmap(String url,
                                                String savedPathNoTemp) {
        if (!mapDownloadingUrl.containsKey(url)) {
            mapDownloadingUrl.put(url, url);
            AndroidEventManager.getInstance().pushEventEx(
                    EventCode.HTTP_DownloadBitmap, MsxApplication
                            .getApplication(), url, savedPathNoTemp);
        }
    }

    /**
     * Only HTTP_DownloadBitmap events are handled. The in-flight mark is cleared even on failure
     * so the URL can be retried. The callback receives only the URL, not the bitmap.
     */
    @Override
    public void onEventRunEnd(Event event) {
        int code = event.getEventCode();
        if (code == EventCode.HTTP_DownloadBitmap) {
            String url = (String) event.getParamAtIndex(0);
            mapDownloadingUrl.remove(url);
            if (event.isSuccess()) {
                UrlBitmapDownloadCallback callback = mapUrlToCallback
                        .remove(url);
                if (callback != null) {
                    callback.onBitmapDownloadSuccess(url);
                }
            }
        }
    }
}
