/*
 * Runs the middle generation's user journeys end to end under Robolectric against the backend
 * StubServerRule starts. The journeys cover the start screen and log-in, registration, password
 * reset, students' and teachers' marked papers, collected videos, the my tab, and sync study. Each
 * journey builds a screen with open, taps its views, takes the intent it started, and passes that
 * intent to open to build the next screen. waitFor polls while advancing the main looper, so
 * network answers and delayed posts are delivered. The @Before method clears shared state, logIn
 * stores the user that screens read, and finishedRequestUrls with assertSentOverHttps checks the
 * scheme of finished Volley requests.
 */
package com.ralrinex.msx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TabHost;
import com.ralrinex.msx.activity.tab_mark.TabMarkNewActivity;
import com.ralrinex.msx.start.activity.ForgetPwd_ResetPwdAcitvity;
import com.peldevo.msx.OldJobsTest;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.db.bean.TabSyncStudyEBookStr_DB;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.ralrinex.msx.activity.tab_error_topic.TabErrorTopicActivity;
import com.ralrinex.msx.activity.tab_mark.MarkTestDetailActivity;
import com.ralrinex.msx.activity.tab_mark.SameCityTestDetailActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkListActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkRankListActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkResultActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkSearchActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkSearchResultActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkSearchResultUploadImgActivity;
import com.ralrinex.msx.activity.tab_mark.SameCityTestListActivity;
import com.ralrinex.msx.activity.tab_mark.TeacherMarkListActivity;
import com.ralrinex.msx.activity.tab_mark.TeacherMarkRankListActivity;
import com.ralrinex.msx.activity.tab_mark.TeacherMarkResultActivity;
import com.ralrinex.msx.activity.tab_my.TabMyActivity;
import com.ralrinex.msx.activity.tab_my.TabMyChangePwdActivity;
import com.ralrinex.msx.activity.tab_my.TabMyClassChoiceActivity;
import com.ralrinex.msx.activity.tab_my.TabMyCollectVideoListActivity;
import com.ralrinex.msx.activity.tab_my.TabMySettingActivity;
import com.ralrinex.msx.activity.tab_my.TabMyUserDetailActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncMightRepeatedlyActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncStudyActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncTopicDetailsListActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncTopicListActivity;
import com.ralrinex.msx.tab_ctb.activity.WrongListActivity;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.volley.RequestManager;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** One test a job of the middle generation, each from the screen its manifest entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MidJobsTest {

    /**
     * Starts the backend at most once per JVM, before this class's first test, so every screen's
     * requests get answers.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void runningTask() {
        // The bases name the top activity of the running task for page statistics.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the existence of a top activity matters here: the component just has to name
        // something for the page statistics to read.
        task.topActivity = new ComponentName("com.peldevo.msx", "com.ralrinex.msx.activity.Test");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Installs this single task in the shadowed ActivityManager, so the running-task list the
        // bases query has one entry.
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
        // the afinal stand-in keeps its database open from test to test
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "msx.db");
        // Removes profiles and textbooks kept by earlier tests. registerFromTheLogInPager depends
        // on this when it expects exactly one profile afterwards.
        db.deleteAll(UserDetailStr_DB.class);
        db.deleteAll(TabSyncStudyEBookStr_DB.class);
        SyncStudyActivity.mFirstIn = true; // a static: sync study's first visit, as after the log-out
    }

    /**
     * Builds the activity through Robolectric's setup (created, started, resumed and visible) and
     * returns it. A null intent becomes a fresh one. An intent taken from getNextStartedActivity
     * keeps its extras, and setClass points it at c.
     */
    static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), c);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The URL of each request that the app's Volley queue finishes from now on. */
    static List<String> finishedRequestUrls() {
        // Synchronized because Volley may call the finished listener off the test thread while the
        // test reads the list.
        final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        // Reached by reflection through RequestManager's static getRequestQueue, the same queue
        // whose finished requests are to be watched.
        RequestQueue queue = ReflectionHelpers.callStaticMethod(RequestManager.class, "getRequestQueue");
        // Only requests that finish after this call are recorded, so tests call it before opening
        // their screens.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) {
                urls.add(request.getUrl());
            }
        });
        // The list keeps filling after this returns, so later readers see requests that finished
        // since.
        return urls;
    }

    /** Each finished request to the path went over https, and there was one. */
    static void assertSentOverHttps(List<String> urls, String path) {
        boolean sent = false;
        // Iterates over a copy, so a request finishing during the loop does not upset the
        // iteration.
        for (String url : new ArrayList<String>(urls)) {
            if (url.contains(path)) {
                // Every matching URL must use https, not just one of them. The URL is the failure
                // message.
                assertTrue(url, url.startsWith("https://"));
                sent = true;
            }
        }
        // Fails when no finished URL contains the path, so a request that never went out does not
        // pass silently.
        assertTrue(path + " in " + urls, sent);
    }

    /**
     * Polls the condition for up to 10 seconds. Each round advances the main looper's clock by 50
     * ms, checks the condition, then sleeps 20 ms so the network threads can post their answers.
     */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // also lets the main-thread delays (postDelayed) come due
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Returns on the first true. A condition that stays false until the deadline ends
                // in the fail below.
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition or from the sleep fails the test as an
            // AssertionError that keeps the cause.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The stand-in server's user 10001, logged in as both generations keep it (profile with school, class, number). */
    static void logIn() throws Exception {
        // Stores the user id both in the newer AppMsgSharedpreferences, with log-in state 1, and
        // in the older s_user_id setting. A profile row is then saved in the afinal database, so
        // screens of either generation find a logged-in user.
        Context app = RuntimeEnvironment.getApplication();
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        AppMsgSharedpreferences.getInstance().saveLoginState(1);
        SharedPreferencesUtil.setSetting(app, "s_user_id", "10001");
        UserDetailStr_DB user = new UserDetailStr_DB();
        // The path is relative to the project folder. The file lies in the same data folder the
        // server is started with, so the kept profile matches what the server serves for that
        // user.
        user.setStr(new String(Files.readAllBytes(Paths.get("stubs/server/data/v3/user/profile.json")), "UTF-8"));
        FinalDb.create(app, "msx.db").save(user);
    }

    /** The hub is a TabActivity: Android's own TabHost and LocalActivityManager start its tab screens. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Declared for TabActivity and extending ShadowActivityGroup, with nothing added, so only the
     * behaviour of ShadowActivityGroup is kept.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /**
     * From the middle start: left with back before the splash's wait ends it opens nothing; a later launch goes to
     * the hub after the splash; the my tab's log-in opens the
     * phone log-in pager (/user/login, a wrong password first), which keeps the user for both generations, and the my
     * tab then shows the profile; the hub's four tabs open, the error tab opens a
     * subject's list without a second log-in, and sync study's chooser (hub: /ebook/category, /ebook,
     * /v3/ebook/contents) hands another grade's textbook to the chapter list.
     */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class})
    public void startLogInAndTheHubsTabs() throws Exception {
        // Taken first, so every request of this journey is recorded, including the /v3/my-error
        // call checked later.
        List<String> urls = finishedRequestUrls();
        OldJobsTest.allowActivityGroups();
        Context app = RuntimeEnvironment.getApplication();
        // Marks the app as launched before, committed synchronously so the start screen built next
        // reads it, and the hub is expected after the splash.
        app.getSharedPreferences("isloginState", 0).edit().putBoolean("APP_ISFIRST", false).commit();
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        left.get().onBackPressed(); // left before the splash's wait ends: no hub afterwards
        // Destroys the left start screen before the clock moves on.
        left.pause().stop().destroy();
        // Three seconds of delayed main-thread work must pass without the destroyed screen
        // starting anything.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(Shadows.shadowOf(left.get()).getNextStartedActivity());
        StartActivity start = open(StartActivity.class, null);
        // The same three seconds let this second launch's delayed start of the hub run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toHub = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHub.getComponent().getClassName());

        // The hub is built from the intent the splash started, so any extras it put there reach
        // the hub.
        ActivityController<MainActivity> hubRun = Robolectric.buildActivity(MainActivity.class, toHub).setup();
        MainActivity hub = hubRun.get();
        // Tab screens live in the hub's LocalActivityManager. getCurrentActivity is the tab now
        // shown and changes as the radio buttons are checked.
        final LocalActivityManager tabs = hub.getLocalActivityManager();
        assertTrue(tabs.getCurrentActivity() instanceof TabMarkNewActivity);
        ListView marks = (ListView) tabs.getCurrentActivity().findViewById(R.id.v_tab_mark_LV);
        // The tap on the first mark row starts the paper list through the hub, so the started
        // intent is read from the hub.
        marks.performItemClick(null, 0, 0);
        assertEquals(StudentMarkListActivity.class.getName(), Shadows.shadowOf((Activity) hub).getNextStartedActivity().getComponent().getClassName());
        ((RadioButton) hub.findViewById(R.id.btn_3)).setChecked(true);
        assertTrue(tabs.getCurrentActivity() instanceof TabMyActivity);
        // Kept for later: the same view shows the fetched nickname once the log-in has been done
        // and the hub resumes.
        final TextView name = (TextView) tabs.getCurrentActivity().findViewById(R.id.v_nickname_tv);
        assertEquals("立即登录", name.getText().toString());
        name.performClick(); // the my tab's log-in opens the middle log-in pager
        Intent toLogIn = Shadows.shadowOf((Activity) hub).getNextStartedActivity();
        assertEquals(LoginViewPagerActivity.class.getName(), toLogIn.getComponent().getClassName());
        // The hub is paused and stopped while the log-in screen is in front. Restarting it later
        // runs the my tab's reload.
        hubRun.pause().stop();

        final LoginViewPagerActivity login = open(LoginViewPagerActivity.class, toLogIn);
        ((EditText) login.findViewById(R.id.v_login_phone_num_ET)).setText("13800000000");
        ((EditText) login.findViewById(R.id.v_login_phone_pw_ET)).setText("msx000");
        // The first try uses a wrong password. The server's refusal comes back asynchronously as a
        // toast, which is awaited below.
        login.findViewById(R.id.v_login_IV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) login.findViewById(R.id.v_login_phone_pw_ET)).setText("msx123");
        // The second try uses the right password. The log-in screen finishes only once the answer
        // is handled, and the ids are stored by then.
        login.findViewById(R.id.v_login_IV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The log-in keeps the id for the older generation (s_user_id) and for the newer one
        // (AppMsgSharedpreferences).
        assertEquals("10001", SharedPreferencesUtil.getSetting(app, "s_user_id"));
        assertEquals("10001", AppMsgSharedpreferences.getInstance().getUserID());

        hubRun.restart().start().resume(); // back in the hub, the my tab fetches the profile
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小明".equals(name.getText().toString());
            }
        });
        // The points value comes from the same profile answer as the nickname.
        assertEquals("120", ((TextView) tabs.getCurrentActivity().findViewById(R.id.v_maliNum_tv)).getText().toString());

        ((RadioButton) hub.findViewById(R.id.btn_1)).setChecked(true);
        // The first radio button makes the error tab current. It fills its subject tags from the
        // /v3/my-error answer.
        final Activity errors = tabs.getCurrentActivity();
        assertTrue(errors instanceof TabErrorTopicActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return errors.findViewById(R.id.error_maths_IV).getTag() != null;   // its subject from /v3/my-error
            }
        });
        assertSentOverHttps(urls, "/v3/my-error"); // with the location and the session
        // Tapping maths, whose tag the answer set, starts the wrong-question list from the hub
        // with subjectID 1, without asking for another log-in.
        errors.findViewById(R.id.error_maths_IV).performClick();
        Intent next = Shadows.shadowOf((Activity) hub).getNextStartedActivity();
        assertEquals(WrongListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("subjectID"));

        ((RadioButton) hub.findViewById(R.id.btn_2)).setChecked(true);
        // The sync tab's chapter list is captured to watch its group count change with the chosen
        // book.
        final Activity sync = tabs.getCurrentActivity();
        final ExpandableListView chapters = (ExpandableListView) sync.findViewById(R.id.v_sync_bookchapter_book_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.getExpandableListAdapter().getGroupCount() == 2; // the first grade's first textbook
            }
        });
        sync.findViewById(R.id.v_sync_title_right_IV).performClick(); // the chooser opens in the hub
        // The grade list is looked up in the hub's own views, because the chooser opens in the hub
        // and not in the tab activity.
        final ListView grades = (ListView) hub.findViewById(R.id.v_list_grade);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grades.getChildCount() == 2;
            }
        });
        grades.performItemClick(grades.getChildAt(1), 1, 1); // 八年级
        // getRefreshableView gives the inner ListView. The count below subtracts the header and
        // footer rows the pull-to-refresh wrapper adds.
        final ListView books = ((PullToRefreshListView) hub.findViewById(R.id.v_pullrefresh_list_book_)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return books.getAdapter().getCount() - books.getHeaderViewsCount() - books.getFooterViewsCount() == 2;
            }
        });
        // The first row after the headers is the first textbook of the chosen grade.
        books.performItemClick(null, books.getHeaderViewsCount(), 0); // 物理上册
        // The tap on error_view is what leads to the chapter list reloading for the chosen book,
        // which the group count going from 2 to 1 shows.
        hub.findViewById(R.id.error_view).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        // getGroupView with no view to reuse builds a fresh row, so the chapter title can be read
        // without laying out the list.
        View chapter = chapters.getExpandableListAdapter().getGroupView(0, false, null, chapters);
        assertEquals("第一章 机械运动", ((TextView) chapter.findViewById(R.id.v_sync_section_name_tv)).getText().toString());
        // The chosen book's id and its grade, publisher and title line are kept in the settings
        // store.
        assertEquals("b801", SharedPreferencesUtil.getSetting(app, "SYNC_BOOK_ID"));
        assertEquals("八 | 人教 | 物理上册", SharedPreferencesUtil.getSetting(app, "SYNC_BOOK_TITLE_NAME"));
    }

    /** Register from the log-in pager: SMS code by the gateway, /public/reg, then the profile is kept; the agreement shows /user/agreement. */
    @Test
    public void registerFromTheLogInPager() throws Exception {
        // Recording starts before the screens open, so the /public/reg post is among the URLs
        // checked later.
        List<String> urls = finishedRequestUrls();
        final LoginViewPagerActivity login = open(LoginViewPagerActivity.class, null);
        // The register link starts RegistNewActivity from the log-in pager. Its intent is used to
        // build the register screen.
        login.findViewById(R.id.v_register_TV).performClick();
        final RegistNewActivity a = open(RegistNewActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.v_regist_name_ET)).setText("小华");
        ((EditText) a.findViewById(R.id.v_regist_num_ET)).setText("13900000000");
        ((EditText) a.findViewById(R.id.v_regist_pw_ET)).setText("msx123");
        // Asks for the SMS code. The disabled button awaited next shows the request went out and
        // the count-down began.
        a.findViewById(R.id.v_regist_get_code_TV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !a.findViewById(R.id.v_regist_get_code_TV).isEnabled(); // the 60 s count-down runs
            }
        });
        a.sendBroadcast(new Intent(RegistNewActivity.codeBeanAction)); // the SMS arrives and fills the code
        // Delivers the broadcast to its receiver on the main looper, so the code field is filled
        // before OK is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.v_regist_ok_RL).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Registration finishes both the register screen and the log-in pager behind it.
                return a.isFinishing() && login.isFinishing();
            }
        });
        // The id from the server's answer to /public/reg is kept in the older setting, and on the
        // next line in the newer store.
        assertEquals("10003", SharedPreferencesUtil.getSetting(a, "s_user_id"));
        assertSentOverHttps(urls, "/public/reg"); // with the password
        assertEquals("10003", AppMsgSharedpreferences.getInstance().getUserID());
        // Exactly one profile row, because runningTask emptied the table before this test.
        assertEquals(1, FinalDb.create(a, "msx.db").findAll(UserDetailStr_DB.class).size());

        final Regist_UseraAgreementActivity agreement = open(Regist_UseraAgreementActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The agreement page arrives asynchronously and is loaded into the WebView as data
                // with a base URL, so the test polls for its title text.
                ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf((WebView) agreement.findViewById(R.id.useragreemen)).getLastLoadDataWithBaseURL();
                return page != null && page.data.contains("用户注册协议");
            }
        });
    }

    /** The phone log-in on a device without a network says so and leaves the log-in button to tap again. */
    @Test
    public void offlinePhoneLogInCanBeTriedAgain() throws Exception {
        LoginViewPagerActivity login = open(LoginViewPagerActivity.class, null);
        // Without an active network the app sees no connection before it sends any request.
        Shadows.shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.v_login_phone_num_ET)).setText("13800000000");
        ((EditText) login.findViewById(R.id.v_login_phone_pw_ET)).setText("msx123");
        login.findViewById(R.id.v_login_IV).performClick();
        // The check happens on the tap itself, so the toast is asserted without waiting.
        assertEquals(login.getString(R.string.str_net_unable), ShadowToast.getTextOfLatestToast());
        // The log-in button stays visible, so the user can tap it again once online.
        assertEquals(View.VISIBLE, login.findViewById(R.id.v_login_IV).getVisibility());
    }

    /** Forgotten password from the log-in pager: the phone's code goes out by the SMS gateway; the reset step posts it with the new password (/v3/user/setpasswd). */
    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        LoginViewPagerActivity login = open(LoginViewPagerActivity.class, null);
        // The forgotten-password link starts ForgetPwdNewActivity from the log-in pager.
        login.findViewById(R.id.v_forget_pw_TV).performClick();
        final ForgetPwdNewActivity a = open(ForgetPwdNewActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.v_forget_pwd_num_ET)).setText("13800000000");
        // Requests the code. The button turns disabled while the count-down runs, which shows the
        // request went out.
        a.findViewById(R.id.v_forget_pwd_get_code_TV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !a.findViewById(R.id.v_forget_pwd_get_code_TV).isEnabled();
            }
        });
        // The field is read by reflection and typed into the code box, as a user would type it.
        String code = ReflectionHelpers.getField(a, "version_code_sms"); // as the SMS brings it
        ((EditText) a.findViewById(R.id.v_forget_pwd_code_ET)).setText(code);
        a.findViewById(R.id.v_forget_pwd_ok_IV).performClick();
        // A matching code starts the reset screen on the tap, without any wait, so the comparison
        // is made on the device.
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ForgetPwd_ResetPwdAcitvity.class.getName(), next.getComponent().getClassName());

        final ForgetPwd_ResetPwdAcitvity reset = open(ForgetPwd_ResetPwdAcitvity.class, next);
        ((EditText) reset.findViewById(R.id.v_reset_pwd_num_ET)).setText("msx456");
        ((EditText) reset.findViewById(R.id.v_reset_pwd_again_ET)).setText("msx456");
        // Posts the new password with the code. The screen finishes after the server's answer, and
        // then the success toast is checked.
        reset.findViewById(R.id.v_reset_pwd_ok_RL).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reset.isFinishing();
            }
        });
        assertEquals(reset.getString(R.string.str_pass_succeed), ShadowToast.getTextOfLatestToast());
    }

    /** The student's paper list (/yjy/paper/my-report-v3); a marked paper opens its result (/yjy/paper/my-report-detail). */
    @Test
    public void studentPaperListOpensTheResult() throws Exception {
        // The paper list reads the kept user and profile that logIn stored.
        logIn();
        final StudentMarkListActivity list = open(StudentMarkListActivity.class, null);
        final ListView lv = ((PullToRefreshPinnedSectionListView) list.findViewById(R.id.v_student_mark_LV)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than 5 rows must be present before row 5, the marked paper, can be tapped.
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 5;
            }
        });
        // rows: p2r header, "not handed in" header, the teacher's paper, divider, date header, the marked paper
        lv.performItemClick(null, 5, 5);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(StudentMarkResultActivity.class.getName(), next.getComponent().getClassName());
        // The marked paper's id, 7001, is handed to the result screen as the id extra.
        assertEquals("7001", next.getStringExtra("id"));
        final StudentMarkResultActivity result = open(StudentMarkResultActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The title shows once /yjy/paper/my-report-detail has answered, and then the
                // score is read.
                return "第一单元测试".equals(((TextView) result.findViewById(R.id.v_title_center_TV)).getText().toString());
            }
        });
        assertEquals("86", ((TextView) result.findViewById(R.id.v_my_score_TV)).getText().toString());
    }

    /** Search by number (/yjy/paper/search), its result, the answers' photo (/public/upfile), self-mark (/yjy/paper/post-image-v3), upload (/yjy/paper/post-answer), a question's analysis, ranking (/yjy/paper/student-rank). */
    @Test
    public void studentSearchSelfMarkAndRanking() throws Exception {
        logIn();
        final StudentMarkSearchActivity search = open(StudentMarkSearchActivity.class, null);
        EditText key = (EditText) search.findViewById(R.id.search_marking_easy_et);
        key.setText("P2024");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The search screen finishes itself after the answer, leaving the started result
                // screen to read.
                return search.isFinishing();
            }
        });
        Intent next = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(StudentMarkSearchResultActivity.class.getName(), next.getComponent().getClassName());
        StudentMarkSearchResultActivity found = open(StudentMarkSearchResultActivity.class, next);
        assertEquals("P2024", ((TextView) found.findViewById(R.id.coding_tv)).getText().toString());
        // The result's right title button leads to the photo upload and passes the paper's id.
        found.findViewById(R.id.v_title_right_IV).performClick();
        next = Shadows.shadowOf(found).getNextStartedActivity();
        assertEquals("6001", next.getStringExtra("paperID"));

        // a photo of the answers from the gallery picker, uploaded (/public/upfile), then marked (/yjy/paper/post-image-v3)
        final StudentMarkSearchResultUploadImgActivity upload = open(StudentMarkSearchResultUploadImgActivity.class, next);
        upload.findViewById(R.id.v_img_select_IV).performClick();
        ((PopupWindow) ReflectionHelpers.getField(upload, "picPopupWindow")).getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // A small real JPEG in the cache folder gives the upload a file to read.
        File photo = new File(upload.getCacheDir(), "answers.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(60, 80, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // Answers the picker with the photo's path in a photos list extra. receiveResult needs the
        // very intent that was started for a result, which is taken here.
        Shadows.shadowOf(upload).receiveResult(Shadows.shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        upload.findViewById(R.id.v_title_right_IV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        next = Shadows.shadowOf(upload).getNextStartedActivity();
        // The value extra carries the address returned for the uploaded file, and the marking
        // screen is built from it.
        assertTrue(next.getStringExtra("value").contains("/avatar/10001.png"));
        final StudentMarkActivity mark = open(StudentMarkActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "满分 ： 10".equals(((TextView) mark.findViewById(R.id.paperAllNum)).getText().toString());
            }
        });
        assertEquals("七年级数学第一单元测试", ((TextView) mark.findViewById(R.id.paperName)).getText().toString());
        ListView big = (ListView) mark.findViewById(R.id.marking_LV);
        // The first big row's nested list holds the choice questions. Its rows are built through
        // getView to reach their check boxes.
        ListView small = (ListView) big.getAdapter().getView(0, null, big).findViewById(R.id.item_LV);
        for (int i = 0; i < 2; i++) { // the two choice questions are marked right
            ((CheckBox) small.getAdapter().getView(i, null, small).findViewById(R.id.right_CB)).setChecked(true);
        }
        // Checking both choice questions raises the current score to 6.0.
        assertEquals("当前得分 ： 6.0分", ((TextView) mark.findViewById(R.id.paperCurrentNum)).getText().toString());
        mark.findViewById(R.id.v_title_right_IV).performClick();
        // clickText searches the dialog's decor view for the confirm text and taps it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        next = Shadows.shadowOf(mark).getNextStartedActivity();
        assertEquals(StudentMarkResultActivity.class.getName(), next.getComponent().getClassName());
        // The posted result carries a score of 3.0 in its JSON value.
        assertTrue(next.getStringExtra("value").contains("\"score\":\"3.0\""));
        final StudentMarkResultActivity result = open(StudentMarkResultActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "6".equals(((TextView) result.findViewById(R.id.v_my_score_TV)).getText().toString());
            }
        });
        // the wrong answer opens its analysis (/yjy/item/small-item-analyze-v3)
        ListView rows = (ListView) result.findViewById(R.id.marking_result_LV);
        // Row 2 of the result list holds the wrong answer's grid. Tapping its first cell starts
        // the analysis.
        GridView cells = (GridView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.item_gv);
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.tv).performClick();
        next = Shadows.shadowOf(result).getNextStartedActivity();
        // The question's id, 21, is passed as testID to the analysis screen.
        assertEquals("21", next.getStringExtra("testID"));
        final MarkTestDetailActivity analysis = open(MarkTestDetailActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rating bar is set from the analysis answer, so a rating of 3 shows the
                // answer arrived.
                return ((RatingBar) analysis.findViewById(R.id.v_mark_test_rating_bar_RB)).getRating() == 3f;
            }
        });
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.v_title_right_IV).getVisibility()); // 128 tries: practice offered
        // Back on the result screen, its right title button opens the ranking.
        result.findViewById(R.id.v_title_right_IV).performClick();
        next = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(StudentMarkRankListActivity.class.getName(), next.getComponent().getClassName());
        final StudentMarkRankListActivity rank = open(StudentMarkRankListActivity.class, next);
        final ListView ranks = (ListView) rank.findViewById(R.id.rank_LV);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The ranking lists three entries once /yjy/paper/student-rank has answered.
                return ranks.getAdapter() != null && ranks.getAdapter().getCount() == 3;
            }
        });
    }

    /** A paper's result on a device whose locale writes a decimal comma: the header still shows the share beaten. */
    @Test
    public void studentResultInADecimalCommaLocale() throws Exception {
        // Under a comma locale, 0.8 must still be written with a point.
        showsBeatenInADecimalCommaLocale(StudentMarkResultActivity.class, new Intent().putExtra("id", "7001"), "0.8");
    }

    /** Logs in, opens the result screen under a German locale and waits for its share beaten. */
    static void showsBeatenInADecimalCommaLocale(Class<? extends Activity> screen, Intent intent, final String beaten) throws Exception {
        // Sets Locale.GERMANY, which writes decimals with a comma, and restores the earlier
        // default in the finally block, so later tests are not affected. The screen must still
        // show beaten written with a point, for example 0.8, so its formatting cannot follow the
        // default locale.
        logIn();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            final Activity result = open(screen, intent);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return beaten.equals(((TextView) result.findViewById(R.id.v_class_beat_TV)).getText().toString());
                }
            });
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals text. Buttons
     * count, since Button extends TextView. The walk does not stop at the first match, so two
     * views with the same text are both clicked.
     */
    static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** The teacher-marked exams (/yjy/teacher/report); an exam opens its analysis (/yjy/teacher/report-detail) and ranking; the famous-paper list and a paper's topics, which a turn of the device keeps. */
    @Test
    public void teacherExamListOpensTheAnalysis() throws Exception {
        // Recorded from the start, so the ranking request checked later is among the URLs.
        List<String> urls = finishedRequestUrls();
        logIn();
        final TeacherMarkListActivity list = open(TeacherMarkListActivity.class, null);
        final ListView lv = ((PullToRefreshPinnedSectionListView) list.findViewById(R.id.v_teacher_mark_LV)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
            }
        });
        lv.performItemClick(null, 2, 2); // p2r header, date header, the exam
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherMarkResultActivity.class.getName(), next.getComponent().getClassName());
        // The exam's id, 8001, travels as reportID. The ranking intent below carries it on.
        assertEquals("8001", next.getStringExtra("reportID"));
        final TeacherMarkResultActivity result = open(TeacherMarkResultActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "108".equals(((TextView) result.findViewById(R.id.v_my_score_TV)).getText().toString());
            }
        });
        assertEquals("期中考试", ((TextView) result.findViewById(R.id.v_title_center_TV)).getText().toString());
        // The number of participants is read from the same analysis answer as the score.
        assertEquals("1280", ((TextView) result.findViewById(R.id.v_reference_number_TV)).getText().toString());
        // the chart button opens the ranking (/yjy/teacher/rank-teacher)
        result.findViewById(R.id.v_title_right_IV).performClick();
        next = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals("8001", next.getStringExtra("reportID"));
        // The ranking screen is built from the chart button's intent, and only its list is kept.
        final ListView ranks = (ListView) open(TeacherMarkRankListActivity.class, next).findViewById(R.id.rank_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ranks.getAdapter() != null && ranks.getAdapter().getCount() == 2;
            }
        });
        // The ranking request must have been sent over https.
        assertSentOverHttps(urls, "/yjy/teacher/rank-teacher");
        assertEquals("李华", ((TextView) ranks.getAdapter().getView(0, null, ranks).findViewById(R.id.tv_name)).getText().toString());
        // the famous-paper list (/v3/famous-paper) shows its papers
        final ListView papers = ((PullToRefreshListView) open(SameCityTestListActivity.class, null).findViewById(R.id.v_same_city_LV)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return papers.getAdapter().getCount() - papers.getHeaderViewsCount() - papers.getFooterViewsCount() == 2;
            }
        });
        // Position headers + 1 is the second paper. Its row is built through getView to read the
        // name and paper count.
        View row = papers.getAdapter().getView(papers.getHeaderViewsCount() + 1, null, papers);
        assertEquals("2024年深圳市八年级物理月考", ((TextView) row.findViewById(R.id.v_same_city_test_name_TV)).getText().toString());
        assertEquals("共有2份名卷", ((TextView) row.findViewById(R.id.v_paper_num_TV)).getText().toString());
        // a paper opens its detail (/v3/famous-paper/view, /v3/famous-paper/topic) with its topics
        final Activity famous = (Activity) papers.getContext();
        papers.performItemClick(null, papers.getHeaderViewsCount(), 0);
        // The detail screen is started only after an answer comes back, so it is polled for with
        // peek, which leaves it in place to be taken next.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(famous).peekNextStartedActivity() != null;
            }
        });
        next = Shadows.shadowOf(famous).getNextStartedActivity();
        assertEquals(SameCityTestDetailActivity.class.getName(), next.getComponent().getClassName());
        SameCityTestDetailActivity detail = open(SameCityTestDetailActivity.class, next);
        assertEquals("选择题 1/2", ((TextView) detail.findViewById(R.id.v_test_type_TV)).getText().toString());
        assertEquals("3分", ((TextView) detail.findViewById(R.id.v_test_scor_TV)).getText().toString());
        // turning the device makes the screen and its topic pages again, each page with its topic
        SameCityTestDetailActivity turned = Robolectric.buildActivity(SameCityTestDetailActivity.class, next).setup().recreate().get();
        WebView trunk = (WebView) turned.findViewById(R.id.v_samecitytest_topic_content);
        assertTrue(Shadows.shadowOf(trunk).getLastLoadDataWithBaseURL().data.contains("是无理数的是"));
    }

    /** An exam's analysis on a device whose locale writes a decimal comma: the header still shows the share beaten. */
    @Test
    public void teacherResultInADecimalCommaLocale() throws Exception {
        // Under a comma locale, 0.9 must still be written with a point.
        showsBeatenInADecimalCommaLocale(TeacherMarkResultActivity.class, new Intent().putExtra("reportID", "8001"), "0.9");
    }

    /** Collected videos (/user/myvideo): a pull-down that finds the collection emptied (the stand-in's user 10003 has none) clears the rows. */
    @Test
    public void collectedVideosPullDownAfterTheyWereEmptied() throws Exception {
        // Final so the lambda conditions below can read it.
        final List<String> urls = finishedRequestUrls();
        final TabMyCollectVideoListActivity a = open(TabMyCollectVideoListActivity.class, new Intent().putExtra("type", "1"));
        final ListView list = ((PullToRefreshListView) a.findViewById(R.id.v_collectvideo_LV)).getRefreshableView();
        waitFor(() -> urls.size() == 2); // onCreate's and onResume's loads
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Switching the stored id to 10003 makes the next load ask for a user whose collection is
        // empty.
        SharedPreferencesUtil.setSetting(a, "s_user_id", "10003");
        // The pull-down handler is called directly with a null view, as the refresh callback.
        a.onPullDownToRefresh(null);
        // The rows must drop to zero: an empty answer clears the old rows and does not leave them
        // in place.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
    }

    /** The my tab shows the kept profile, its settings entry opens the settings; the password change posts /user/updatepasswd; the log-out. */
    @Test
    public void myTabAndPasswordChange() throws Exception {
        logIn();
        final TabMyActivity my = open(TabMyActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The nickname comes from the kept profile, so the settings entry is tapped only
                // after the tab shows it.
                return "小明".equals(((TextView) my.findViewById(R.id.v_nickname_tv)).getText().toString());
            }
        });
        my.findViewById(R.id.v_setting_tv).performClick();
        Intent next = Shadows.shadowOf(my).getNextStartedActivity();
        assertEquals(TabMySettingActivity.class.getName(), next.getComponent().getClassName());

        // The password screen is opened on its own with a null intent, because it needs no extras.
        final TabMyChangePwdActivity pwd = open(TabMyChangePwdActivity.class, null);
        ((EditText) pwd.findViewById(R.id.pwd_now)).setText("msx123");
        ((EditText) pwd.findViewById(R.id.pwd_new)).setText("msx456");
        ((EditText) pwd.findViewById(R.id.pwd_verif)).setText("msx456");
        // Posts the current and the new password. The screen finishes after the server accepts,
        // and then the success toast is checked.
        pwd.findViewById(R.id.Modify_BT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pwd.isFinishing();
            }
        });
        assertEquals(pwd.getString(R.string.str_pwd_modify_success), ShadowToast.getTextOfLatestToast());

        // the log-out ends the log-in for both generations
        TabMySettingActivity settings = open(TabMySettingActivity.class, next);
        // The log-out asks in a dialog. It is confirmed through the str_pwd_ok text on the next
        // line.
        settings.findViewById(R.id.v_btn_logout).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.str_pwd_ok));
        // Finishing happens on the confirm tap itself, so no wait is needed.
        assertTrue(settings.isFinishing());
        // The newer store's user id is empty after the log-out.
        assertEquals("", AppMsgSharedpreferences.getInstance().getUserID());
    }

    /** A logged-in user signs before any profile is kept (first launch): /v3/task/complete shows the new points. */
    @Test
    public void signBeforeAProfileIsKept() throws Exception {
        AppMsgSharedpreferences.getInstance().saveUserID("10001"); // logged in, no profile kept yet
        // Resetting lastClickTime to 0 means the click guard sees no recent click, so the sign tap
        // is not dropped.
        ReflectionHelpers.setStaticField(UtilMethod.class, "lastClickTime", 0L);
        // A 500 ms duration with no preparation delay lets the sound's player prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the sign's sound
        final TabMyActivity my = open(TabMyActivity.class, null);
        my.findViewById(R.id.v_everydaysign_iv).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The points shown rise to 125 once /v3/task/complete answers.
                return "125".equals(((TextView) my.findViewById(R.id.v_maliNum_tv)).getText().toString());
            }
        });
    }

    /** The profile's class chooser for a school without grades yet (/yjy/user/select-class, school 109) clears the class. */
    @Test
    public void classChoiceOfASchoolWithoutGrades() throws Exception {
        logIn();
        // The detail screen stays alive under the chooser, because it shows the cleared class
        // afterwards.
        final TabMyUserDetailActivity detail = open(TabMyUserDetailActivity.class, null);
        Intent i = new Intent();
        // School 109 is the one whose select-class answer has no grades.
        i.putExtra("schoolID", "109");
        final TabMyClassChoiceActivity a = open(TabMyClassChoiceActivity.class, i);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // RESULT_OK shows the chooser has returned its result.
                return Shadows.shadowOf(a).getResultCode() == Activity.RESULT_OK;
            }
        });
        // An empty class text shows the chooser cleared the class on the detail screen.
        assertEquals("", ((TextView) detail.findViewById(R.id.v_my_class)).getText().toString());
    }

    /** Sync study loads the first grade's first textbook (/ebook/category, /ebook, /v3/ebook/contents); a chapter opens its two entries and their pages. */
    @Test
    public void syncStudyChapterOpensItsEntries() throws Exception {
        logIn();
        final SyncStudyActivity a = open(SyncStudyActivity.class, null);
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.v_sync_bookchapter_book_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // The first textbook's id is kept in the settings store once it loads.
        assertEquals("b701", SharedPreferencesUtil.getSetting(a, "SYNC_BOOK_ID"));
        // Adapter row 0 is the header showing the book title; the chapter groups follow it.
        assertEquals("七 | 人教 | 英语上册", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.v_sync_listbook_header_bookname)).getText().toString());
        View chapter = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Unit 1 My name's Gina", ((TextView) chapter.findViewById(R.id.v_sync_section_name_tv)).getText().toString());
        list.performItemClick(chapter, 1, 0); // the header view is row 0
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SyncMightRepeatedlyActivity.class.getName(), next.getComponent().getClassName());
        SyncMightRepeatedlyActivity entries = open(SyncMightRepeatedlyActivity.class, next);
        // The first entry opens the topic list with the chapter's id c101 and type 1.
        entries.findViewById(R.id.rl_sync_might).performClick();
        Intent topics = Shadows.shadowOf(entries).getNextStartedActivity();
        assertEquals(SyncTopicListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("c101", topics.getStringExtra("id"));
        assertEquals("1", topics.getStringExtra("type"));
        final SyncTopicListActivity topicList = open(SyncTopicListActivity.class, topics);
        final ListView items = (ListView) topicList.findViewById(R.id.v_sync_topic_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items.getAdapter().getCount() == 2; // /ebook/contents-list, type 1
            }
        });
        // a row opens the items' pages (/ebook/contents-items), from the tapped one
        OldJobsTest.allowActivityGroups();
        // Tapping the first topic starts the pages screen from that item.
        items.performItemClick(null, 0, 0);
        final SyncTopicDetailsListActivity pages = open(SyncTopicDetailsListActivity.class, Shadows.shadowOf(topicList).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { // each page is a screen of its own
                // A title ending in (1/2) means the first of two pages is shown. Activity "0" in
                // the LocalActivityManager shows the first page's own screen exists.
                return ((TextView) pages.findViewById(R.id.v_title_center_TV)).getText().toString().endsWith("(1/2)")
                        && pages.getLocalActivityManager().getActivity("0") != null;
            }
        });
        // The pager holds one page per item, two here.
        assertEquals(2, ((ViewPager) pages.findViewById(R.id.v_sync_topicdetailslist_pager)).getAdapter().getCount());
        // The first page's WebView must hold the worked example's content.
        WebView example = (WebView) pages.getLocalActivityManager().getActivity("0").findViewById(R.id.v_sync_video_details);
        assertTrue(Shadows.shadowOf(example).getLastLoadDataWithBaseURL().data.contains("例题讲解"));
    }
}
