/*
 * Checks three pieces used by the school and week-exercise screens. AdvancedCountdownTimer must
 * count down and finish, or count up and keep going. HomePagerAdapter must lay out looping pages.
 * WeekExerAnalyseActivity must send read broadcasts that depend on the practice type. The timer
 * test drives time through the main looper's shadow. The broadcast test registers one receiver on
 * the application and opens the analysis screen twice.
 */
package com.ralrinex.msx.tab_yjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.tab_yjy.adapter.HomePagerAdapter;
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.util.AdvancedCountdownTimer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the school and week-exercise jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class YjyRulesTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }

    /**
     * Records every tick's value and whether onFinish ran. The fixed 1000 ms interval puts ticks
     * on whole seconds.
     */
    private static class RecordingTimer extends AdvancedCountdownTimer {
        final List<Long> ticks = new ArrayList<>();
        boolean finished;

        RecordingTimer(long millis) {
            super(millis, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            ticks.add(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void countdownTicksDownThenFinishesAndCountUpKeepsGrowing() {
        RecordingTimer down = new RecordingTimer(3000);
        down.start();
        RecordingTimer up = new RecordingTimer(5000);
        // With countdown mode off, this timer counts up from 5000 instead of down.
        up.setmIsCountdown(false);
        up.start();
        // A short settle runs the looper so each timer's first callback is posted before the clock
        // is moved on.
        YjyTestSupport.settle(100);
        // Advancing by 5 s gives the 3000 ms countdown ticks at 3000, 2000 and 1000, then
        // onFinish. The count-up timer ticks 5000, then 6000, and so on, and never finishes.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(Arrays.asList(3000L, 2000L, 1000L), down.ticks);
        assertTrue(down.finished);
        assertEquals(Long.valueOf(5000), up.ticks.get(0));
        assertEquals(Long.valueOf(6000), up.ticks.get(1));
        assertFalse(up.finished);
    }

    @Test
    public void bannerPagesLoopWithACopyAtEachEnd() {
        Context context = RuntimeEnvironment.getApplication();
        final ViewPager pager = new ViewPager(context);
        // The anonymous subclass gives each item a TextView, so every page can be identified by
        // its text.
        HomePagerAdapter<String> adapter = new HomePagerAdapter<String>(context, new ArrayList<>(Arrays.asList("a", "b", "c")), pager) {
            @Override
            protected View getItemView(String data) {
                TextView view = new TextView(pager.getContext());
                view.setText(data);
                return view;
            }
        };
        pager.setAdapter(adapter);
        // Three items give five pages. Index 0 is a copy of the last item, "c". Indices 1 to 3 are
        // a, b and c. Index 4 is a copy of the first item, "a".
        assertEquals(5, adapter.getCount());
        assertEquals("c", ((TextView) adapter.instantiateItem(pager, 0)).getText().toString());
        assertEquals("a", ((TextView) adapter.instantiateItem(pager, 4)).getText().toString());
    }

    /** The analysis tells the list it came from that its comment was read (private list: its own action). */
    @Test
    public void analysisOfAPrivatePracticeMarksThePrivateListRead() {
        final List<String> actions = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        // One filter listens for both read actions, so the receiver records them in one list in
        // arrival order.
        IntentFilter filter = new IntentFilter("broadcast_weekexer_private_item_has_read");
        filter.addAction("MSX_ACTION_WEEKEXER_ITEM_HAS_READ");
        RuntimeEnvironment.getApplication().registerReceiver(receiver, filter);
        // Type "2" runs first and should add one action, then type "1" should add the second one.
        // The list therefore ends with the private action followed by the general one.
        for (String practiceType : new String[]{"2", "1"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekExerAnalyseActivity.class)
                    .putExtra("resultId", "97303").putExtra("hasReadComment", 0).putExtra("practiceType", practiceType);
            // hasReadComment is 0, so opening the screen is expected to send exactly one read
            // broadcast per run.
            Robolectric.buildActivity(WeekExerAnalyseActivity.class, intent).setup();
            final int expected = practiceType.equals("2") ? 1 : 2;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return actions.size() == expected;
                }
            });
        }
        assertEquals(Arrays.asList("broadcast_weekexer_private_item_has_read", "MSX_ACTION_WEEKEXER_ITEM_HAS_READ"), actions);
    }
}
