/*
 * Robolectric tests of the launch path, plus helpers that other test classes reuse. The string
 * stored as "APP_ISFIRST_VERMSG" in the "isloginState" preferences, compared with the installed
 * versionCode, decides whether the start screen shows the guide or moves on. markSeen writes that
 * string and setVersionCode changes the versionCode, so a test can reach the guide, the update
 * dialog or the hub. HubTest calls launchToHub and waitUntil. launchToHub builds MainActivity from
 * the intent the start screen recorded, so hub tests must go through it first.
 */
package com.ralrinex.msx.start;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.start.activity.StartActivity;
import com.ralrinex.msx.util.directory_manager.DirectoriesManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, update check against the stand-in server, guide on a new version, then the hub. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * This rule starts one server for the whole class, not one per test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private static void markSeen(String versionCode) {
        // commit writes synchronously, so the value is stored before the start screen is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("isloginState", Context.MODE_PRIVATE)
                .edit().putString("APP_ISFIRST_VERMSG", versionCode).commit();
    }

    private static void setVersionCode(int versionCode) {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable PackageInfo for the app's own package is edited, so what the app
        // later reads from the package manager shows the new versionCode.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = versionCode;
    }

    /** Runs the main looper until the condition holds or the wait runs out (answers come from other threads). */
    static boolean waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The wait is capped at 200 rounds of idle plus a 50 ms sleep, about 10 seconds of real
        // time. On timeout the method returns false rather than failing, so the caller makes the
        // assertion.
        for (int i = 0; i < 200; i++) {
            // Idling first runs whatever other threads posted to the main looper since the last
            // round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static Intent nextStarted(StartActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A later launch of the same version, followed to the hub StartActivity hands on to. */
    static MainActivity launchToHub() {
        // Version "1" is marked as already seen, which matches the app's own versionCode (the
        // guide test shows "1" being stored), so the guide is skipped.
        markSeen("1");
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Three seconds of main-looper time let the splash's delayed hand-off run. Without this,
        // no next activity would be recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent hub = nextStarted(activity);
        assertNotNull(hub);
        assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
        // The start screen finishes itself once it has handed on to the hub.
        assertTrue(activity.isFinishing());
        // The hub is built from the recorded intent, so it receives the extras the start screen
        // put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, hub).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void laterLaunchReachesTheHub() throws Exception {
        // The hub the launcher hands on to: its visible views go to target/launch/screen.txt (README's start command).
        MainActivity main = launchToHub();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
        StringBuilder dump = new StringBuilder();
        // The dump starts at the decor view, so the whole window is written out.
        dumpVisible(main.getWindow().getDecorView(), "", dump);
        java.io.File out = new java.io.File("target/launch/screen.txt");
        // mkdirs creates target/launch when it is missing, and Files.write replaces any earlier
        // screen.txt.
        out.getParentFile().mkdirs();
        java.nio.file.Files.write(out.toPath(), dump.toString().getBytes("UTF-8"));
    }

    @Test
    public void laterLaunchWithoutTheStartFilesFolderReachesTheHub() throws Exception {
        // storage not usable for the start images: a plain file where their folder goes
        java.io.File dir = new java.io.File(DirectoriesManager.getInstance().getCommonStartFilesDirectory());
        // The folder's files are removed first, because File.delete does not remove a folder that
        // is not empty.
        for (java.io.File f : dir.listFiles()) {
            f.delete();
        }
        // A plain file is put at the folder's path, so the start images have no usable folder.
        assertTrue(dir.delete() && dir.createNewFile());
        try {
            assertEquals(View.VISIBLE, launchToHub().findViewById(R.id.main_tab_bar).getVisibility());
        } finally {
            // The finally block removes the plain file even if the launch fails.
            dir.delete();
        }
    }

    /**
     * Writes one line per visible view, indented two spaces per level of depth, with the class
     * name, the resource entry name when the id has one, and the quoted text for a TextView, as in
     * RadioGroup #main_tab_bar. A view that is not VISIBLE is skipped along with its whole
     * subtree.
     */
    private static void dumpVisible(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        if (view instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpVisible(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void firstLaunchOfAVersionShowsTheGuide() throws Exception {
        // Nothing is marked as seen, so the installed version counts as new and the guide pager is
        // shown.
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
        // The start screen records version "1" as soon as it shows the guide.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("isloginState", Context.MODE_PRIVATE)
                .getString("APP_ISFIRST_VERMSG", ""));
        // Even five seconds later no activity has been started, so the guide holds the user rather
        // than timing out.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(nextStarted(activity));
    }

    @Test
    public void optionalUpdateFromTheServerShowsTheDialogAndWaits() throws Exception {
        // versionCode 0 with "0" marked as seen skips the guide, while the server's version, whose
        // title names 1.1, is newer and so is offered as an update.
        setVersionCode(0);
        markSeen("0");
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The update answer comes from another thread, so the test polls until an AlertDialog is
        // the latest dialog.
        assertTrue(waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        }));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
        // While the dialog is showing, five seconds pass with no activity started.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(nextStarted(activity));

        // The negative button declines the optional update, after which the start screen hands on
        // to the hub.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
