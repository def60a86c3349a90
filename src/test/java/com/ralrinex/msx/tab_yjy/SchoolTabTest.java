/*
 * Checks the hub's school tab under Robolectric in three tests. The first covers what the page
 * shows: section titles, unread badges, the banner, homework deadlines and the report. The second
 * checks that an exam subject filter works again after the subject list is reloaded. The third
 * checks that destroying the hub right after the exam list has been answered does not crash. Every
 * test starts from YjyTestSupport.schoolTab, which sets up MainActivity and waits for the exam
 * list. Later checks wait through waitFor because data arrives asynchronously.
 */
package com.ralrinex.msx.tab_yjy;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.activity.ExamFragment;
import com.ralrinex.msx.tab_yjy.activity.SchoolFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The hub's school tab with banner, exams by month, homework by day and the report. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTabTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }

    @Test
    public void schoolTabShowsBannerExamsHomeworkAndReport() {
        final MainActivity host = YjyTestSupport.schoolTab();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for "12" makes sure the homework badge has been filled in before any
                // badge text is read.
                return shows(host, "12");
            }
        });
        // the current school of /msx/school/get-my-schools: its exams and homework are offered
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_title_exam).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_title_homework).getVisibility());
        // unread badges of /yjy/home: 2 exams, 12 homework items
        assertEquals("2", ((TextView) host.findViewById(R.id.tv_title_unread_exam_num)).getText().toString());
        assertEquals("12", ((TextView) host.findViewById(R.id.tv_title_unread_homework_num)).getText().toString());
        ViewPager banner = (ViewPager) host.findViewById(R.id.vp_banner);
        // Only the banner adapter's page count is checked, not which page is showing.
        assertEquals(4, banner.getAdapter().getCount());

        host.findViewById(R.id.iv_title_homework).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.findViewById(R.id.iv_item_homework_more) != null;
            }
        });
        // unfold the day: its homework rows with their deadlines
        YjyTestSupport.settle(1000);
        host.findViewById(R.id.iv_item_homework_more).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A row matches when its text starts with the date and ends with the deadline
                // word, so whatever sits between them is not fixed. Any one matching row is
                // enough.
                for (String text : YjyTestSupport.texts(host.getWindow().getDecorView())) {
                    if (text.startsWith("2100.01.01") && text.endsWith("截止")) return true;
                }
                return false;
            }
        });

        // The report counts as loaded when its current-exam label shows the same exam that
        // schoolTab waited for.
        host.findViewById(R.id.iv_title_report).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView examName = (TextView) host.findViewById(R.id.tv_report_current_exam_name);
                return "八年级数学期中考试".equals(examName.getText().toString());
            }
        });
    }

    /**
     * After the school's subjects are loaded again (picker cleared, exams of all subjects shown),
     * picking the subject picked before filters the exam list again.
     */
    @Test
    public void examSubjectPickedAgainAfterSubjectReloadFiltersTheList() {
        final MainActivity host = YjyTestSupport.schoolTab();
        // The subject picker must be visible before it is used.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ssv_subject_exam).getVisibility());
        pickExamSubject(host, "数学");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The filter is in effect when the English exam is gone and the maths exam is
                // still listed.
                return !shows(host, "八年级英语单元测验") && shows(host, "八年级数学期中考试");
            }
        });

        // The English exam showing again is the sign that the reload has run and the filter has
        // been cleared.
        host.onUpdateSchoolList();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "八年级英语单元测验");
            }
        });

        // The same subject is picked a second time, and the list must narrow again just as it did
        // the first time.
        pickExamSubject(host, "数学");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shows(host, "八年级英语单元测验") && shows(host, "八年级数学期中考试");
            }
        });
    }

    /** Leaving the hub within the 500 ms between the exam list's answer and its drawing does not crash. */
    @Test
    public void leavingJustAfterTheExamListAnswersDoesNotCrash() {
        // The controller is kept so that the test can drive the hub's lifecycle through to
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity host = YjyTestSupport.schoolTab(controller);
        ExamFragment exams = null;
        // The ExamFragment sits among SchoolFragment's child fragments, not the hub's own
        // fragments. If none is found, exams stays null and the next call throws.
        for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SchoolFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof ExamFragment) exams = (ExamFragment) page;
                }
            }
        }
        final boolean[] answered = new boolean[1];
        // The listener only records that onRefres was called, which marks the list's answer as
        // handled.
        exams.setOnTestListener(new ExamFragment.OnExamListener() {
            public void onRefres(PtrFrameLayout.Mode loadMode, int loadAll) {
                answered[0] = true;
            }

            public void onLineShow() {
            }
        });
        // An empty JSON array is fed in directly as the exam list's answer, without going through
        // the server.
        exams.updateExamList("[]");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answered[0];
            }
        });
        // The hub is destroyed straight away, then the looper runs for a second so that any
        // delayed drawing still fires against the destroyed hub. The test passes if nothing
        // throws.
        controller.pause().stop().destroy();
        YjyTestSupport.settle(1000);
    }

    /** Opens the exam subject picker, taps the subject and closes the picker. */
    private static void pickExamSubject(MainActivity host, String subject) {
        View picker = host.findViewById(R.id.ssv_subject_exam);
        picker.findViewById(R.id.rl_filtrate).performClick();
        YjyTestSupport.settle(1500);
        YjyTestSupport.clickText(picker, subject);
        YjyTestSupport.settle(300);
        picker.findViewById(R.id.rl_filtrate).performClick();
        YjyTestSupport.settle(1000);
    }
}
