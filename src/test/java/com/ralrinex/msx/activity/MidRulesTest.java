/*
 * Robolectric tests that drive the input checks and branch decisions of several middle-generation
 * screens. Each test opens a screen, taps a control, and then asserts the latest toast text, the
 * next started activity or a view's visibility. Screens are opened with MidJobsTest's static open,
 * and waitFor polls until the server's answer has arrived. Before each test, the same runningTask
 * setup that MidJobsTest uses is run, so both classes start every test from the same state. A
 * class-level StubServerRule answers the requests the screens make, such as the subject tag that
 * the error tab waits for.
 */
package com.ralrinex.msx.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.activity.tab_error_topic.TabErrorTopicActivity;
import com.ralrinex.msx.activity.tab_error_topic.WrongDetailsFragment;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorSubjectItembean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorVideoItemBean;
import com.ralrinex.msx.activity.tab_my.TabMyChangePwdActivity;
import com.ralrinex.msx.activity.tab_my.TabMyUserDetailActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncMightRepeatedlyActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookFestivalBean;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.ralrinex.msx.activity.MidJobsTest.open;
import static com.ralrinex.msx.activity.MidJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The checks and branches the middle generation's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MidRulesTest {

    /**
     * JUnit starts this rule once for the whole class rather than once per test, so every test
     * here talks to the same server.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void runningTask() {
        // A fresh MidJobsTest instance runs its own runningTask, so this class reuses that setup
        // without copying it, and any change made there also changes these tests.
        new MidJobsTest().runningTask();
    }

    @Test
    public void logInChecksItsFields() {
        // A null intent opens the log-in screen with no extras.
        final LoginViewPagerActivity a = open(LoginViewPagerActivity.class, null);
        // The first tap comes with both fields empty, so the check stops at the phone number and
        // the latest toast is the phone prompt.
        a.findViewById(R.id.v_login_IV).performClick();
        assertEquals(a.getString(R.string.str_login_data_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.v_login_phone_num_ET)).setText("13800000000");
        // With only the phone number filled, the same tap now fails on the password instead, which
        // shows that the phone check runs before the password check.
        a.findViewById(R.id.v_login_IV).performClick();
        assertEquals(a.getString(R.string.str_login_data_pass), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorTabAsksForSchoolClassAndNumberFirst() throws Exception {
        // logged in, but no profile kept by the middle log-in
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        // The error tab is opened with a user id saved but no profile data stored.
        final TabErrorTopicActivity a = open(TabErrorTopicActivity.class, null);
        // The maths button's tag is filled from the server's answer, which comes on another
        // thread, so the test polls until the tag is non-null before tapping.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.error_maths_IV).getTag() != null;   // its subject from /v3/my-error
            }
        });
        // Without a stored profile, the tap is refused with a toast and the user-detail screen is
        // started instead of the subject's list.
        a.findViewById(R.id.error_maths_IV).performClick();
        assertEquals("请先完善学校、班级、学号资料", ShadowToast.getTextOfLatestToast());
        assertEquals(TabMyUserDetailActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeNeedsTheSameNewPasswordTwice() {
        TabMyChangePwdActivity a = open(TabMyChangePwdActivity.class, null);
        ((EditText) a.findViewById(R.id.pwd_now)).setText("msx123");
        ((EditText) a.findViewById(R.id.pwd_new)).setText("msx456");
        ((EditText) a.findViewById(R.id.pwd_verif)).setText("msx789");
        // The new password "msx456" differs from the confirmation "msx789", and both are six
        // characters long, so only the mismatch check fails and str_bad_pwd is shown.
        a.findViewById(R.id.Modify_BT).performClick();
        assertEquals(a.getString(R.string.str_bad_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.pwd_new)).setText("m1");
        a.findViewById(R.id.Modify_BT).performClick();
        assertEquals(a.getString(R.string.str_len_pwd), ShadowToast.getTextOfLatestToast());
        // Neither refused tap closes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void sectionWithoutContentSaysSo() {
        // The section has only an id and a name and is passed as a "child" item, so it carries no
        // content for either row to open.
        EbookFestivalBean section = new EbookFestivalBean();
        section.id = "s1012";
        section.name = "Section B";
        Intent i = new Intent();
        i.putExtra("GroupOrChild", "child");
        i.putExtra("EFB", section);
        SyncMightRepeatedlyActivity a = open(SyncMightRepeatedlyActivity.class, i);
        // Each row answers the missing content with its own toast, and the null next activity
        // afterwards shows that neither tap started a screen.
        a.findViewById(R.id.rl_sync_might).performClick();
        assertEquals(a.getString(R.string.e_No_contentt), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_sync_repeated).performClick();
        assertEquals(a.getString(R.string.e_extrapolation_on_contentt), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    /** A wrong topic's details show the answer they have, hide the empty analysis and reason, and list the knowledge points. */
    @Test
    public void wrongDetailsShowOnlyTheAnswerAndAnalysisTheyHave() {
        // The bean has answer text, no analysis and no reason, an empty video list and one
        // knowledge point.
        ErrorSubjectItembean bean = new ErrorSubjectItembean();
        bean.errorID = "1";
        bean.easyOrHard = "3";
        bean.topicTrunk = "<p>1+1=?</p>";
        bean.answerText = "2";
        bean.videoItems = new ArrayList<ErrorVideoItemBean>();
        bean.knowledgeItems = new ArrayList<ErrorVideoItemBean>();
        ErrorVideoItemBean point = new ErrorVideoItemBean();
        point.title = "有理数的加法";
        bean.knowledgeItems.add(point);
        // A bare FragmentActivity hosts the fragment, so the fragment is checked on its own
        // without the tab screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrongDetailsFragment f = new WrongDetailsFragment(bean);
        // commitNow attaches the fragment synchronously, so getView returns its view on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.error_difficult_RL).getVisibility());
        assertEquals("2", ((TextView) v.findViewById(R.id.error_difficult_content_TV)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.error_parsing_RL).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ct_reasonltag_RL).getVisibility());
        // its knowledge point is listed by title
        ViewGroup points = (ViewGroup) v.findViewById(R.id.error_voideo_CLV);
        assertEquals("有理数的加法", ((TextView) points.getChildAt(0).findViewById(R.id.error_point_TV)).getText().toString());
    }
}
