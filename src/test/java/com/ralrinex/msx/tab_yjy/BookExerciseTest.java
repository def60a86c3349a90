/*
 * A Robolectric test that runs one book exercise end to end against a stub server, after logging
 * in. It opens the exercise card the way the books part does, waits for its title, and taps "do"
 * to reach ReviewExerciseActivity. It then waits for two question pages and answers each one
 * through the fragment's bridge methods, checking on the way that calls to the loading indicator
 * from another thread neither throw nor leave a dialog showing. Finally it commits and waits for
 * ResultExerciseActivity to show the score.
 */
package com.ralrinex.msx.tab_yjy;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.tab_yjy.activity.ExerciseItemFragment;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.tab_yjy.activity.ResultExerciseActivity;
import com.ralrinex.msx.tab_yjy.activity.ReviewExerciseActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A book exercise's card, doing it and its result. */
@RunWith(RobolectricTestRunner.class)
public class BookExerciseTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }

    @Test
    public void exerciseCardDoItAndSeeTheResult() throws Exception {
        // as the books part's "add a paper by number" screen starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkExerciseActivity.class)
                .putExtra("dataType", "3").putExtra("exerID", "P8100");
        // The card loads its exercise by exerID from the server, so its title shows only after
        // waitFor sees it.
        final HomeWorkExerciseActivity card = Robolectric.buildActivity(HomeWorkExerciseActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(card, "一元二次方程 课时练习");
            }
        });
        // Tapping "do" starts ReviewExerciseActivity, which next() then picks up.
        card.findViewById(R.id.v_exer_do_IV).performClick();
        final ReviewExerciseActivity doing = next(card, ReviewExerciseActivity.class);
        final ViewPager pager = (ViewPager) doing.findViewById(R.id.dosuject_viewpager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The stub exercise has two questions, and the loop below needs both page
                // fragments to exist.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        // each question page reports its answer through the JS bridge (msxapp_android), which calls from its
        // own thread; asking for the loading indicator there and ending it at once fails nothing and leaves
        // no indicator shown
        for (Fragment page : doing.getSupportFragmentManager().getFragments()) {
            if (page instanceof ExerciseItemFragment) {
                final ExerciseItemFragment item = (ExerciseItemFragment) page;
                // Hiding first clears any indicator left over from loading the page, so the later
                // check sees only the off-thread calls.
                item.app_hideLoading();
                // The helper returns what was thrown on the other thread, so null means both calls
                // went through.
                assertNull(YjyTestSupport.throwsOffTheMainThread(() -> {
                    item.app_showLoading();
                    item.app_hideLoading();
                }));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // past a frame: posted calls wait behind the layout
                // progressDialog is private to the activity and is read by reflection to see that
                // no indicator stays shown.
                assertFalse(((android.app.Dialog) org.robolectric.util.ReflectionHelpers.getField(doing, "progressDialog")).isShowing());
                // The question id follows the page's position, 8101 for the first child and 8102
                // otherwise, and each page answers "A".
                item.app_exerciseItemDone(pager.indexOfChild(item.getView()) == 0 ? "8101" : "8102", "1", "", "A");
            }
        }
        // Settling lets both answers reach the activity before commit reads them.
        YjyTestSupport.settle(500);
        doing.findViewById(R.id.dosuject_subejct_commit).performClick();
        // A successful commit finishes the doing activity, and only after that is the result
        // screen looked up.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return doing.isFinishing();
            }
        });
        final ResultExerciseActivity result = next(doing, ResultExerciseActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The result screen shows the score the stub server returns, 80.
                return shows(result, "80");
            }
        });
    }
}
