package com.ralrinex.msx.tab_yjy;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.activity.SchoolFragment;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Shared helpers of the school and week-exercise tests. */
public final class YjyTestSupport {

    private YjyTestSupport() {
    }

    /** The stand-in server's user 10001 (studying at school 101 as student 301). */
    public static void logIn() {
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        // frames only as the clock runs: several screens play endless animations
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // flags the detail screens leave for the (long-lived) hub; a test's hub is new
        SchoolFragment.updateHomeworkData = false;
        SchoolFragment.updateReadNum = false;
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (condition.call()) return;
                Thread.sleep(20);
            }
            if (condition.call()) return;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + (lastActivity == null ? "" : "; shown: " + texts(lastActivity.getWindow().getDecorView())));
    }

    /** Runs the call on a thread of its own, as a page's JS bridge calls, and gives what it threw, or null. */
    public static Throwable throwsOffTheMainThread(final Runnable call) throws InterruptedException {
        final Throwable[] thrown = new Throwable[1];
        Thread js = new Thread(new Runnable() {
            public void run() {
                try {
                    call.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        js.start();
        js.join();
        return thrown[0];
    }

    /** Idles the main looper for a while, letting pending requests answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** All texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Builds the activity the given one started last (checking its class), as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the nearest clickable view around the first text view showing the text. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + "; shown: " + texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity lastActivity;

    public static boolean shows(Activity activity, String text) {
        lastActivity = activity;
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Starts the hub as the start path leads to it and opens its school tab, once the tab shows its exams. */
    public static MainActivity schoolTab() {
        return schoolTab(org.robolectric.Robolectric.buildActivity(MainActivity.class));
    }

    /** As schoolTab(), through the given controller, which a test keeps to leave the hub. */
    public static MainActivity schoolTab(org.robolectric.android.controller.ActivityController<MainActivity> controller) {
        com.ralrinex.msx.MsxApplication.getInstance().initUserDB("10001");
        final MainActivity hub = controller.setup().get();
        hub.selectTab(R.id.main_tab_school);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(hub, "八年级数学期中考试");
            }
        });
        return hub;
    }
}
