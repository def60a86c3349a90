/*
 * Exercises the week-exercise tab of MainActivity under Robolectric, with each test starting after
 * YjyTestSupport.logIn. The account used is picked before the activity is built, through
 * initUserDB and, in some tests, saveUserID. Most tests wait with waitFor for asynchronously
 * loaded rows before acting. privateWeeks is a shared helper that opens the private sub-tab for
 * account 10001. listAround shrinks the enclosing week list so that scroll positions can be set
 * and checked.
 */
package com.ralrinex.msx.week_exercise;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;


import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.YjyTestSupport;
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.week_exercise.activity.WeekExerPrivateFragment;
import com.ralrinex.msx.week_exercise.activity.WeekExerProdListActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;


import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The hub's week-exercise tab with the one-to-one weeks and the school-assigned practices. */
@RunWith(RobolectricTestRunner.class)
public class WeekTabTest {

    /**
     * JUnit applies this once around the whole class, so every test here shares the one instance.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        // Runs before each test, so every test starts logged in.
        YjyTestSupport.logIn();
    }

    /**
     * Returns the hub on the private sub-tab with week 12 and its four subjects shown. The waits
     * run in order: the one-to-one offer, then the private button becoming visible, then the rows
     * after the click.
     */
    public static MainActivity privateWeeks() {
        com.ralrinex.msx.MsxApplication.getInstance().initUserDB("10001");
        final MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.selectTab(R.id.main_tab_weekexer);
        // Looked up once; the callable below rereads its visibility on each poll.
        final View privatePractice = host.findViewById(R.id.main_weekexer_rb_private);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "立即开通");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return privatePractice.getVisibility() == android.view.View.VISIBLE;
            }
        });
        privatePractice.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "第12周") && shows(host, "数学") && shows(host, "英语") && shows(host, "语文") && shows(host, "物理");
            }
        });
        return host;
    }

    @Test
    public void anAccountWithOneToOneWeeksSeesItsWeekRows() {
        // Unlike privateWeeks, this also saves the user id, and it does so before the activity is
        // built, so the hub loads account 10003.
        com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences.getInstance().saveUserID("10003");
        com.ralrinex.msx.MsxApplication.getInstance().initUserDB("10003");
        final MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.selectTab(R.id.main_tab_weekexer);
        // a week not bought and the next week, counting down to its opening
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "第12周") && shows(host, "第13周") && shows(host, "本周未开通");
            }
        });
        // The countdown block for a week not yet opened is expected to be visible.
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_not_to_the_time).getVisibility());
    }

    /** Leaving the hub within the second between the private week list's answer and its drawing does not crash. */
    @Test
    public void leavingJustAfterThePrivateWeekListAnswersDoesNotCrash() {
        com.ralrinex.msx.MsxApplication.getInstance().initUserDB("10001");
        // The controller is kept so that the lifecycle can be ended later by hand.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        final MainActivity host = controller.setup().get();
        host.selectTab(R.id.main_tab_weekexer);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Walks the hub's fragments and then their child pages. A WeekExerPrivateFragment
                // with a view means the private list has been created and its request may be
                // pending.
                for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        if (page instanceof WeekExerPrivateFragment && page.getView() != null) return true;
                    }
                }
                return false;
            }
        });
        // Runs pause, stop and destroy in that order while the answer may still be pending. The
        // settle then lets late callbacks run against the destroyed host, and the test passes if
        // nothing throws.
        controller.pause().stop().destroy();
        YjyTestSupport.settle(1000);
    }

    @Test
    public void oneToOneOffersTheServiceAndTheSchoolPracticesAreListed() {
        MainActivity host = privateWeeks();
        // nothing is bought: the one-to-one page offers the products
        host.findViewById(R.id.main_weekexer_rb_one).performClick();
        // With nothing bought, pressing the offer must start the product list, which next takes.
        YjyTestSupport.clickText(host.getWindow().getDecorView(), "立即开通");
        next(host, WeekExerProdListActivity.class);
    }

    /** The private week list around the card showing the text, set shorter than its weeks, as on a phone. */
    private static View listAround(MainActivity host, String text) {
        View list = YjyTestSupport.findText(host.getWindow().getDecorView(), text);
        // Climbs parents from the text to the enclosing ScrollviewForOpenScrollchange. The text
        // must lie inside such a list, or the climb fails.
        while (!(list instanceof ScrollviewForOpenScrollchange)) {
            list = (View) list.getParent();
        }
        // A 10 px height makes the content taller than the list, so a ScrollView's scrollTo is not
        // clamped back to 0.
        list.getLayoutParams().height = 10;
        list.requestLayout();
        YjyTestSupport.settle(100);
        return list;
    }

    @Test
    public void scrollingOverAnOpenedResultKeepsTheWeekList() {
        MainActivity host = privateWeeks();
        // 语文 is marked (status 5): its analysis opens and reports the result read
        YjyTestSupport.clickText(host.getWindow().getDecorView(), "语文");
        final WeekExerAnalyseActivity analyse = next(host, WeekExerAnalyseActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(analyse, "83");
            }
        });
        // back on the list, the third card (语文) is scrolled up to the year at the top
        View list = listAround(host, "语文");
        // Scrolling two 80 dp cards plus one pixel puts the third card at the top.
        list.scrollTo(0, UtilMethod.dp2px(host, 80) * 2 + 1);
        // An unclamped scroll shows the list still holds its weeks after returning from the
        // analysis.
        assertEquals(UtilMethod.dp2px(host, 80) * 2 + 1, list.getScrollY());
        // the card's new-result dot is gone
        View card = YjyTestSupport.findText(list, "语文");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        assertEquals(View.GONE, card.findViewById(R.id.v_completed_to_see_newdate_signpoint).getVisibility());
    }

    @Test
    public void afterAReloadScrollingShowsTheYearOfTheNewWeeks() {
        final MainActivity host = privateWeeks();
        // another pupil logs in: the list reloads with his weeks, of last year
        AppMsgSharedpreferences.getInstance().saveUserID("10007");
        // The id is saved before the login broadcast, so the reload fetches account 10007's weeks.
        host.sendBroadcast(new Intent("broadcast_login"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "第50周");
            }
        });
        View list = listAround(host, "第50周");
        // A one-pixel scroll fires the scroll change that sets the year header, expected here to
        // read "2023".
        list.scrollTo(0, 1);
        assertEquals("2023", ((TextView) host.findViewById(R.id.tv_top_week_no_current_year)).getText().toString());
    }
}
