/*
 * Runs the jobs of the my section end to end under Robolectric, with a class-wide server rule
 * answering requests that arrive on background threads. Before each test, logIn opens the user
 * database and saves user 10001 and student 301, so every screen loads as that account. Tests
 * build a screen, click its views, and use await to run the main looper until a view, adapter
 * count or saved preference reaches the expected value. Small helpers read a TextView's text,
 * search a view tree for a given text, and count the data rows of a pull-to-refresh list. Two
 * tests remove the active network while a screen is created, restore it, and then reload from that
 * screen's no-network view.
 */
package com.ralrinex.msx.tab_set;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_set.activity.AuthorizeParentActivity;
import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.InviteCodeActivity;
import com.ralrinex.msx.tab_set.activity.MessageJoinClassActivity;
import com.ralrinex.msx.tab_set.activity.PersonalQRCodeActivity;
import com.ralrinex.msx.tab_set.activity.StudentReportActivity;
import com.ralrinex.msx.tab_set.activity.TabMyCollectListenListActivity;
import com.ralrinex.msx.tab_set.activity.TabMyCollectVideoTotalActivity;
import com.ralrinex.msx.tab_set.activity.TabMyMessageListActivity;
import com.ralrinex.msx.tab_set.activity.TabMySchoolActivity;
import com.ralrinex.msx.tab_set.activity.TabMyTaskActivity;
import com.ralrinex.msx.tab_set.activity.TabMyUserDetailActivity;
import com.ralrinex.msx.tab_set.activity.TextDialogActivity;
import com.ralrinex.msx.tab_set.bean.TabMyMessageItemBean;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the "my" part, each from where the program starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SetJobsTest {

    /**
     * A class rule, so a single instance outlives all the tests in this class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() throws Exception {
        com.peldevo.msx.OldJobsTest.allowActivityGroups(); // the listening test's pager hosts child activities
        com.ralrinex.msx.MsxApplication.getInstance().initUserDB("10001"); // as the log-in screens do
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        AppMsgSharedpreferences.getInstance().saveStudentId("301");
        // Every media source the screens prepare reports a 350 ms duration and no preparation
        // delay, so playback setup finishes without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(350, 0));
    }

    /** Runs the main looper until done holds (replies come from the request threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The 15 s deadline bounds each wait; fail throws, which is the only exit other than the
        // condition holding.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs every reply already posted to the main thread, so a condition that
            // is already met returns at once, without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The pause lets the request threads make progress between idles.
            Thread.sleep(20);
        }
    }

    static String text(View root, int id) {
        // Casts without checking, so an id that is missing or not a TextView fails the test with
        // an exception.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View withText(View v, String text) {
        // contentEquals compares characters, so styled (Spanned) text matches a plain String with
        // the same content.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, or null when no
            // view in the tree has the text.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows of a pull-to-refresh list, without its header and footer. */
    static int rows(View pullList) {
        if (pullList == null) {
            // -1 keeps a missing view apart from a list that exists but has 0 rows.
            return -1;
        }
        ListView list = ((PullToRefreshListView) pullList).getRefreshableView();
        // With header or footer views added, ListView's adapter count includes them, so they are
        // subtracted; a list with 2 data rows and 1 header reports 3 and yields 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void myTab_showsProfile_signsIn_opensQrCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(R.id.main_tab_my);
        View root = main.findViewById(R.id.v_maliNum_tv).getRootView();
        // Waiting on the padded name shows that the profile reply has been bound; the score is
        // read only after that.
        await(() -> "  小明  ".equals(text(root, R.id.v_everydaysign_iv)));
        assertEquals("120", text(root, R.id.v_maliNum_tv));

        root.findViewById(R.id.v_sign_RL).performClick();
        // Signing in adds 5 to the score: 120 + 5 = 125, with a matching toast.
        await(() -> "125".equals(text(root, R.id.v_maliNum_tv)));
        assertEquals("+5码粒", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.tab_my_goto_myqrcode).performClick();
        // peek leaves the Intent in place for the following getNextStartedActivity, which consumes
        // it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // Opening the QR screen has also stored the user's QR code in app preferences.
        assertEquals("https://qr.msx-app.example/u/10001", AppMsgSharedpreferences.getInstance().getUserQrcode());
    }

    @Test
    public void settings_logOut_clearsTheAccount() throws Exception {
        TabMyUserDetailActivity a = Robolectric.buildActivity(TabMyUserDetailActivity.class).setup().get();
        // The information row is visible only while an account is loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_information_rl).getVisibility());
        a.findViewById(R.id.v_btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its string in the dialog's view tree, since the test
        // holds no id for it.
        withText(dialog.getWindow().getDecorView(), a.getString(R.string.str_pwd_ok)).performClick();
        // Log-out finishes when the saved user ID is empty and the static log-out flag on
        // MainActivity is set.
        await(() -> AppMsgSharedpreferences.getInstance().getUserID().isEmpty());
        assertTrue(MainActivity.islogout);
    }

    @Test
    public void tasksAndNotices_listAndClearUnread() throws Exception {
        TabMyTaskActivity tasks = Robolectric.buildActivity(TabMyTaskActivity.class).setup().get();
        ListView taskList = tasks.findViewById(R.id.v_task_LV);
        // 5 tasks under 3 headers: in progress, long term, done
        await(() -> taskList.getAdapter().getCount() == 8);

        TabMyMessageListActivity notices = Robolectric.buildActivity(TabMyMessageListActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.messagelist_LV);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Notice 0 starts unread (0); the title's right-hand action must mark it read (1) through
        // the reply.
        assertEquals("0", ((TabMyMessageItemBean) list.getAdapter().getItem(0)).is_readed);
        notices.findViewById(R.id.v_title_right_TV).performClick();
        await(() -> "1".equals(((TabMyMessageItemBean) list.getAdapter().getItem(0)).is_readed));
    }

    @Test
    public void pushScreens_textAndParentBinding() throws Exception {
        // The screen only shows the msgText extra it is given.
        Intent text = new Intent(RuntimeEnvironment.getApplication(), TextDialogActivity.class).putExtra("msgText", "明天停课");
        TextDialogActivity t = Robolectric.buildActivity(TextDialogActivity.class, text).setup().get();
        assertEquals("明天停课", text(t.getWindow().getDecorView(), R.id.text_msg));

        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AuthorizeParentActivity.class)
                .putExtra("authCode", "A1001").putExtra("weiXinNickname", "家长");
        AuthorizeParentActivity a = Robolectric.buildActivity(AuthorizeParentActivity.class, bind).setup().get();
        // The result panel is the parent of result_middle_ll; it stays hidden until the accept
        // request is answered.
        View result = (View) a.findViewById(R.id.result_middle_ll).getParent();
        assertEquals(View.GONE, result.getVisibility());
        a.findViewById(R.id.accept_button_bt).performClick();
        await(() -> result.getVisibility() == View.VISIBLE);
    }

    @Test
    public void schools_listAndJoinByCode() throws Exception {
        TabMySchoolActivity s = Robolectric.buildActivity(TabMySchoolActivity.class).setup().get();
        await(() -> s.findViewById(R.id.rl_studying).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_applyjoin).getVisibility());
        // The history holds exactly one school row.
        assertEquals(1, ((ViewGroup) s.findViewById(R.id.ll_history)).getChildCount());

        InviteCodeActivity code = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // All six code keys are tapped in order before confirming; the join screen opens only
        // after the code is checked.
        for (int id : new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six}) {
            code.findViewById(id).performClick();
        }
        code.findViewById(R.id.tv_sure).performClick();
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(MessageJoinClassActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentReport_showsStudentAndSubjects() throws Exception {
        StudentReportActivity r = Robolectric.buildActivity(StudentReportActivity.class).setup().get();
        await(() -> "小明".equals(text(r.getWindow().getDecorView(), R.id.student_report_stuname)));
        // Two subject views under the report, then the latest homework name, which arrives later
        // than the student's name.
        assertEquals(2, ((ViewGroup) r.findViewById(R.id.student_report_ll)).getChildCount());
        await(() -> "第5次数学作业".equals(text(r.getWindow().getDecorView(), R.id.fragment_student_homework_name)));
    }

    @Test
    public void collections_videosAndListening() throws Exception {
        TabMyCollectVideoTotalActivity v = Robolectric.buildActivity(TabMyCollectVideoTotalActivity.class).setup().get();
        // Two saved videos and one saved listening item for user 10001.
        await(() -> rows(v.findViewById(R.id.v_collectvideo_LV)) == 2);
        TabMyCollectListenListActivity l = Robolectric.buildActivity(TabMyCollectListenListActivity.class).setup().get();
        await(() -> rows(l.findViewById(R.id.v_collectlisten_LV)) == 1);
    }

    /** Back on the videos after the collection was emptied (the stand-in's user 10003 has none): its reload clears the rows (TabMyCollectVideoListFragment). */
    @Test
    public void collections_emptiedVideosClearTheRows() throws Exception {
        // The controller is kept so the test can drive pause and resume itself.
        org.robolectric.android.controller.ActivityController<TabMyCollectVideoTotalActivity> c =
                Robolectric.buildActivity(TabMyCollectVideoTotalActivity.class).setup();
        await(() -> rows(c.get().findViewById(R.id.v_collectvideo_LV)) == 2);
        AppMsgSharedpreferences.getInstance().saveUserID("10003");
        c.pause().resume();
        // Waiting for 0 rather than for -1 requires that the list still exists but holds no data
        // rows.
        await(() -> rows(c.get().findViewById(R.id.v_collectvideo_LV)) == 0);
    }

    @Test
    public void listeningTest_loadsQuestions() throws Exception {
        // audioID 701 selects the test; type is passed as an empty string.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EnglishShaoHearingActivity.class).putExtra("audioID", "701").putExtra("type", "");
        EnglishShaoHearingActivity e = Robolectric.buildActivity(EnglishShaoHearingActivity.class, i).setup().get();
        // The /2 counter shows the test has two questions; the time label reads 05:30.
        await(() -> "/2".equals(text(e.getWindow().getDecorView(), R.id.number_two_hearing_TV)));
        assertEquals("05:30", text(e.getWindow().getDecorView(), R.id.hearing_time_TV));
        assertNotNull(e.findViewById(R.id.english_pager));
    }

    /** Tasks opened from the my tab with no network: reloading from the no-network view lists each task once (TabMyTaskActivity). */
    @Test
    public void tasks_reloadFromNoNetworkView_listsEachTaskOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(R.id.main_tab_my);
        main.findViewById(R.id.v_my_task_rl).performClick();
        // The screen is later built from the Intent the my tab really sent, so it gets the same
        // extras.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TabMyTaskActivity.class.getName(), open.getComponent().getClassName());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network during setup, the first load shows the no-network view; the
        // network is restored straight afterwards so the reloads can reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        TabMyTaskActivity tasks = Robolectric.buildActivity(TabMyTaskActivity.class, open).setup().get();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The reload button sits inside the task screen's no-network view.
        View reload = tasks.findViewById(R.id.cn_tabmyTask).findViewById(R.id.iv_notice_button);
        Thread.sleep(600); // past the fast-double-click guard
        reload.performClick();
        ShadowDialog.getLatestDialog().onBackPressed(); // back closes the loading dialog
        Thread.sleep(600);
        reload.performClick(); // tapped again before the first reload has answered

        ListView taskList = tasks.findViewById(R.id.v_task_LV);
        // both reloads answer; 5 tasks under 3 headers
        await(() -> taskList.getAdapter().getCount() > 0);
        // After the first answer, the looper keeps idling for 2 s so that a late second reply also
        // lands before counting.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 5 tasks plus 3 headers give 8; any higher count would mean rows were added more than
        // once.
        assertEquals(8, taskList.getAdapter().getCount());
    }

    /** Notices opened with no network: once it is back, reloading from the no-network view shows the list without the notice (TabMyMessageListActivity). */
    @Test
    public void notices_reloadFromNoNetworkView_hidesTheNotice() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TabMyMessageListActivity notices = Robolectric.buildActivity(TabMyMessageListActivity.class).setup().get();
        // The failed first load shows a toast, which marks the point at which the network can be
        // restored.
        await(() -> ShadowToast.shownToastCount() > 0); // the first load fails
        shadowOf(cm).setActiveNetworkInfo(network);
        View notice = notices.findViewById(R.id.rl_message_noNetWork);
        assertEquals(View.VISIBLE, notice.getVisibility());
        Thread.sleep(600); // past the fast-double-click guard
        notice.findViewById(R.id.iv_notice_button).performClick();
        ListView list = notices.findViewById(R.id.messagelist_LV);
        await(() -> list.getAdapter().getCount() == 2);
        // A successful reload lists both notices and hides the no-network view again.
        assertEquals(View.GONE, notice.getVisibility());
    }
}
