/*
 * Robolectric tests of the main hub screen. Each test reaches the hub through
 * StartActivityTest.launchToHub, then selects a tab, taps a view, or runs a service by hand, and
 * polls with waitUntil until the hub's views reflect the server's answers. loggedIn saves user
 * 10001 and opens that user's database before launch, for tests that need a known user. badge
 * reads a count view's text only while the view is visible. Robolectric records started activities
 * and services without running them, so each test builds the ones whose effects it needs from the
 * recorded intents.
 */
package com.ralrinex.msx.start;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_set.activity.TabMyTaskActivity;
import com.ralrinex.msx.util.Bean.PinnedBean;
import com.ralrinex.msx.tab_set.bean.TabMyTaskItemBean;
import com.ralrinex.msx.util.service.CheckNewService;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static com.ralrinex.msx.start.StartActivityTest.launchToHub;
import static com.ralrinex.msx.start.StartActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the hub receives from its tabs and starts for them, from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /**
     * This rule starts one server for the whole class, not one per test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** A user logged in on an earlier run (the log-in keeps the id and opens the user's database). */
    private static void loggedIn() {
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        MsxApplication.getInstance().initUserDB("10001");
    }

    /**
     * A hidden badge reads as "", so a leftover number in a GONE view can never match. For
     * example, a visible badge showing "14" returns "14", and the same view when GONE returns "".
     */
    private static String badge(MainActivity hub, int id) {
        TextView badge = (TextView) hub.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void phoneLogInStartsTheUnreadCheckAndTheMyTabDotFollowsIt() throws Exception {
        // No user is saved before launch, so the My tab's unread dot starts GONE.
        MainActivity hub = launchToHub();
        hub.selectTab(R.id.main_tab_my);
        final View dot = hub.findViewById(R.id.v_mymessage_icon);
        assertEquals(View.GONE, dot.getVisibility());
        hub.findViewById(R.id.v_nosign_iv).performClick();
        // The sign-in tap only records an intent for the phone log-in screen, so the test builds
        // that screen itself from the recorded intent.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginForPhoneActivity.class.getName(), next.getComponent().getClassName());
        final LoginForPhoneActivity login = Robolectric.buildActivity(LoginForPhoneActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_phone_pw)).setText("msx123");
        login.findViewById(R.id.iv_loginbg).performClick();
        // The log-in screen finishes once the server has accepted the credentials. That answer
        // arrives off the main thread, so the test polls for it.
        assertTrue(waitUntil(() -> login.isFinishing()));

        // the hub started the check on broadcast_login; the system runs it: /user/checkmodule has 1 notice for 10001
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckNewService.class.getName(), check.getComponent().getClassName());
        // The recorded service start is run by building CheckNewService and calling startCommand,
        // and the result of that check is what turns the dot VISIBLE.
        Robolectric.buildService(CheckNewService.class, check).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> dot.getVisibility() == View.VISIBLE));
        // The notice count is kept in the static chackNewBean, and the dot follows that count.
        assertEquals(1, CheckNewService.chackNewBean.notice_count);
    }

    @Test
    public void tabButtonsShowTheUnreadCountsTheirTabsSend() throws Exception {
        // The user must be saved before launch so that the hub requests this user's counts.
        loggedIn();
        final MainActivity hub = launchToHub();
        // /yjy/home: 2 exams + 12 homework items, 1 week exercise; /v3/my-error: maths 2 + chemistry 3
        assertTrue(waitUntil(() -> badge(hub, R.id.main_tab_school_num).equals("14")
                && badge(hub, R.id.main_tab_weekexer_num).equals("1") && badge(hub, R.id.main_tab_ctb_num).equals("5")));
    }

    @Test
    public void teacherPaperTaskGoesToTheSchoolTab() throws Exception {
        loggedIn();
        MainActivity hub = launchToHub();
        hub.selectTab(R.id.main_tab_my);
        // The task row on the My tab opens the task list.
        hub.findViewById(R.id.v_my_task_rl).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(TabMyTaskActivity.class.getName(), next.getComponent().getClassName());
        TabMyTaskActivity tasks = Robolectric.buildActivity(TabMyTaskActivity.class, next).setup().get();
        final ListView list = tasks.findViewById(R.id.v_task_LV);
        // The list has 8 rows in total. Some rows are not tasks, so the loop checks each row
        // object's type before reading its code.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 8));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = ((PinnedBean) list.getAdapter().getItem(i)).object;
            if (row instanceof TabMyTaskItemBean && "READ_TECHAR_PAPER".equals(((TabMyTaskItemBean) row).code)) {
                // The row view is built from the adapter, since the list is not laid out. Clicking
                // the row and then its skip area is what leads back to the hub.
                View item = list.getAdapter().getView(i, null, list);
                list.performItemClick(item, i, i);
                item.findViewById(R.id.v_skip_rl).performClick();
            }
        }
        // Idling the main looper lets the posted work finish the task screen and switch the hub's
        // tab before either is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.isFinishing());
        // The school tab is now the checked button in the hub's tab bar.
        assertEquals(R.id.main_tab_school, ((RadioGroup) hub.findViewById(R.id.main_tab_bar)).getCheckedRadioButtonId());
    }

    @Test
    public void avatarShowsTheMyPanelAndItsCloseHidesIt() {
        MainActivity hub = launchToHub();
        View panel = hub.findViewById(R.id.main_my_set);
        // The My panel starts hidden until the avatar is tapped.
        assertEquals(View.GONE, panel.getVisibility());
        hub.findViewById(R.id.main_title_avatar).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.iv_close).performClick();
        // Hiding the panel does not happen at once, so one second of main-looper time is advanced
        // before the GONE check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
