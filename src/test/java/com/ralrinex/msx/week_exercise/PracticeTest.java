/*
 * Walks the week-practice screens under Robolectric, starting from the hub's week tab
 * (WeekTabTest.privateWeeks). Each subject row leads to a different screen: creating and then
 * guiding a new practice, the marking state, the analysis and one question's detail, or an expired
 * practice. The history button leads to the list of past weeks. YjyTestSupport.next builds each
 * screen from the intent its predecessor started, and waitFor waits for its data. Some steps check
 * robustness: a bridge call made off the main thread, a tap before the detail has loaded, and a
 * shutter tap with no camera.
 */
package com.ralrinex.msx.week_exercise;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.YjyTestSupport;
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerCreatingActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerDoObjectActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerDoObjectFragment;
import com.ralrinex.msx.week_exercise.activity.WeekExerExpiredActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerGuideActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerHistoryActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerMarkStateActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerProbDetailActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.clickText;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A week practice from its creation to the analysis, the marking state, an expired practice and the history. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * As a JUnit class rule, the server is set up once and shared by all the tests here.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }

    /**
     * Waits until the activity has started another one, using peek so the intent stays in place
     * for next to consume. This is needed wherever the start follows a server answer rather than
     * the tap itself.
     */
    private static void started(final android.app.Activity from) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** The hub's week tab, 数学: a new practice is created and its guide shows week 12. */
    private static WeekExerGuideActivity mathsGuide() {
        MainActivity host = WeekTabTest.privateWeeks();
        clickText(host.getWindow().getDecorView(), "数学");
        WeekExerCreatingActivity creating = next(host, WeekExerCreatingActivity.class);
        // The creating screen starts the guide only after the practice has been created, so its
        // start is awaited before next reads it.
        started(creating);
        final WeekExerGuideActivity guide = next(creating, WeekExerGuideActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(guide, "第12周");
            }
        });
        return guide;
    }

    @Test
    public void newPracticeIsCreatedThenItsObjectiveQuestionsAreAnswered() throws Exception {
        WeekExerGuideActivity guide = mathsGuide();
        guide.findViewById(R.id.iv_start_answer).performClick();
        final WeekExerDoObjectActivity objective = next(guide, WeekExerDoObjectActivity.class);
        final ViewPager pager = (ViewPager) objective.findViewById(R.id.doobject_viewpager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The questions have loaded once the pager's adapter reports exactly two pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        // the question pages report the chosen answers through their JS bridge (msxapp_android), which
        // calls from its own thread; asking for the loading indicator there and ending it at once fails
        // nothing and leaves no indicator shown
        for (Fragment page : objective.getSupportFragmentManager().getFragments()) {
            if (page instanceof WeekExerDoObjectFragment) {
                final WeekExerDoObjectFragment question = (WeekExerDoObjectFragment) page;
                assertNull(YjyTestSupport.throwsOffTheMainThread(() -> {
                    question.app_showLoading();
                    question.app_hideLoading();
                }));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // past a frame: posted calls wait behind the layout
                // The objective screen's progressDialog field is read by reflection, and after the
                // show and hide pair it must not be showing.
                assertFalse(((android.app.Dialog) org.robolectric.util.ReflectionHelpers.getField(objective, "progressDialog")).isShowing());
                ((WeekExerDoObjectFragment) page).app_weekExerItemDone(page == objective.getSupportFragmentManager().getFragments().get(0) ? "6101" : "6102", "B");
            }
        }
        // The short settle lets the two reported answers be handled before back is pressed. The
        // test passes once the screen finishes.
        YjyTestSupport.settle(300);
        objective.findViewById(R.id.doobject_title_back).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return objective.isFinishing();
            }
        });
    }

    @Test
    public void submittedPracticeShowsItsMarkingState() {
        MainActivity host = WeekTabTest.privateWeeks();
        // The English row opens the marking state screen, which counts as loaded when the
        // teacher's name appears.
        clickText(host.getWindow().getDecorView(), "英语");
        final WeekExerMarkStateActivity state = next(host, WeekExerMarkStateActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(state, "王老师");
            }
        });
    }

    /** The hub's week tab, 语文 (marked): its analysis opens question 2's detail. */
    private static WeekExerProbDetailActivity secondQuestionDetail() {
        MainActivity host = WeekTabTest.privateWeeks();
        clickText(host.getWindow().getDecorView(), "语文");
        final WeekExerAnalyseActivity analyse = next(host, WeekExerAnalyseActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The analysis is ready when the score 83 and a cell showing exactly "2" are both
                // present, since the click that follows needs that cell.
                return shows(analyse, "83") && YjyTestSupport.findText(analyse.getWindow().getDecorView(), "2") != null;
            }
        });
        clickText(analyse.getWindow().getDecorView(), "2");
        final WeekExerProbDetailActivity detail = next(analyse, WeekExerProbDetailActivity.class);
        // The detail is returned before it has loaded, so each caller decides what happens first.
        return detail;
    }

    private static void detailLoads(final WeekExerProbDetailActivity detail) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either the comment text or "61" counts as loaded, so the check holds whichever
                // part is drawn first.
                return shows(detail, "第2题注意成分残缺。") || shows(detail, "61");
            }
        });
    }

    @Test
    public void markedPracticeShowsItsAnalysisAndAQuestionsDetail() {
        detailLoads(secondQuestionDetail());
    }

    @Test
    public void practiceOfAPastWeekIsExpired() {
        MainActivity host = WeekTabTest.privateWeeks();
        // The physics row of a past week opens the expired screen, which must show both week 11
        // and the subject.
        clickText(host.getWindow().getDecorView(), "物理");
        final WeekExerExpiredActivity expired = next(host, WeekExerExpiredActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(expired, "第11周") && shows(expired, "物理");
            }
        });
    }

    @Test
    public void historyListsThePastWeeks() {
        final MainActivity host = WeekTabTest.privateWeeks();
        // The first radio button is selected before the history icon is tapped.
        host.findViewById(R.id.main_weekexer_rb_one).performClick();
        host.findViewById(R.id.iv_weekexer_history).performClick();
        final WeekExerHistoryActivity history = next(host, WeekExerHistoryActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(history, "第10周");
            }
        });
    }

    @Test
    public void collectionTapBeforeTheQuestionHasLoadedLeavesTheDetailWorking() {
        WeekExerProbDetailActivity detail = secondQuestionDetail();
        // the pupil taps "add to the error book" before the question's detail has come in
        detail.findViewById(R.id.mark_collection_error_image_button).performClick();
        // After the early tap the detail must still load its data as usual.
        detailLoads(detail);
    }

    /** Take-photo screen whose camera never opened: tapping the shutter must not crash it (TakePhotoActivity). */
    @Test
    public void shutterTapWithoutAnOpenCameraKeepsThePhotoScreen() {
        WeekExerGuideActivity guide = mathsGuide();
        // The guide's upload button opens TakePhotoActivity.
        guide.findViewById(R.id.iv_positive_upload).performClick();
        final com.ralrinex.msx.util.activity.take_photo.TakePhotoActivity photo =
                next(guide, com.ralrinex.msx.util.activity.take_photo.TakePhotoActivity.class);
        // no surface came up, so the camera was never opened
        photo.findViewById(R.id.picture_ok).performClick();
        YjyTestSupport.settle(300);
        // The screen must still be open after the shutter tap. Cancel then finishes it, which
        // shows it still responds.
        org.junit.Assert.assertFalse(photo.isFinishing());
        photo.findViewById(R.id.picture_cancel).performClick();
        org.junit.Assert.assertTrue(photo.isFinishing());
    }
}
