/*
 * Checks, under Robolectric, the shared pieces the older package's screens depend on. These are
 * the one application object both packages use, the event bus's handling of failures and once-only
 * listeners, the pull-down list's load-more footer, the photo grid's selection cap, and folder
 * creation with bitmap sample sizing. The class rule brings up the backend before the first test.
 * The event-bus test waits for its asynchronous results with OldJobsTest.waitFor and the local
 * size condition. The other tests drive their views and the main looper directly.
 */
package com.peldevo.msx;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.peldevo.msx.adapter.PhotoGridAdapter;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.PhotoItem;
import com.peldevo.msx.exception.StringIdException;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.FileHelper;
import com.peldevo.msx.util.SystemUtils;
import com.peldevo.msx.view.PullDownListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the older program's jobs rest on: the joined Application, the event bus, lists, pictures, files. */
@RunWith(RobolectricTestRunner.class)
public class OldRulesTest {

    /**
     * StubServerRule starts the backend on ports 80 and 443 at most once per JVM, so listing it
     * here as well as in other test classes costs nothing.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The newest Application is the older one too: its onCreate ran, and both generations read one location. */
    @Test
    public void oneApplicationForBothGenerations() {
        // The cast only works if the application Robolectric built is the newer package's
        // MsxApplication or a subclass of it. assertSame then proves the older package's static
        // accessor hands back that very object.
        com.ralrinex.msx.MsxApplication app = (com.ralrinex.msx.MsxApplication) RuntimeEnvironment.getApplication();
        assertSame(app, com.peldevo.msx.MsxApplication.getApplication());
        assertTrue(com.peldevo.msx.MsxApplication.getScreenWidth() > 0);
        // Runs the work posted to the main looper, so the location fields read next have been
        // filled when they are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the location stand-in's fix (22.543, 114.058), not the newest class's defaults
        assertEquals(22.543, com.ralrinex.msx.MsxApplication.latitude, 1e-9);
        // The instance getter must report the same latitude as the static field, so both
        // generations see one value.
        assertEquals(22.543, app.getLatitude(), 1e-9);
        // The city name arrives with the same location as the coordinates above.
        assertEquals("深圳市", app.getCity());
    }

    /** A runner that throws ends its event unsuccessful with an ErrorBean; a once-listener hears one run only. */
    @Test
    public void eventBusReportsFailuresAndOnceListeners() {
        final int code = 4321;
        AndroidEventManager bus = AndroidEventManager.getInstance();
        // The runner throws a StringIdException when its first parameter is "fail" and otherwise
        // returns "done:" plus that parameter. The bus has to turn the exception into an
        // unsuccessful event whose first return parameter is an ErrorBean.
        bus.registerEventRunner(code, new EventManager.OnEventRunner() {
            public void onEventRun(Event event) throws Exception {
                if ("fail".equals(event.getParamAtIndex(0))) {
                    throw new StringIdException(R.string.toast_disconnect);
                }
                event.addReturnParam("done:" + event.getParamAtIndex(0));
                event.setSuccess(true);
            }
        });
        final List<Event> heard = new ArrayList<Event>();
        // The trailing true registers this listener for one run only. The size check at the end of
        // the test relies on that.
        bus.addEventListener(code, new EventManager.OnEventListener() {
            public void onEventRunEnd(Event event) {
                heard.add(event);
            }
        }, true);
        // The event runs asynchronously, so the result is awaited through the listener and not
        // read right after the push.
        bus.pushEvent(code, "fail");
        OldJobsTest.waitFor(size(heard, 1));
        Event failed = heard.get(0);
        assertFalse(failed.isSuccess());
        // The ErrorBean carries the text of the string resource the runner threw, not its id, so
        // the bus resolves the id before reporting.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_disconnect),
                ((ErrorBean) failed.getReturnParamAtIndex(0)).errorMsg);

        final List<Event> own = new ArrayList<Event>();
        // pushEventEx attaches a listener to this one event. It should receive "done:a", while the
        // once-listener above, already used up by the failed run, must stay silent.
        bus.pushEventEx(code, new EventManager.OnEventListener() {
            public void onEventRunEnd(Event event) {
                own.add(event);
            }
        }, "a");
        OldJobsTest.waitFor(size(own, 1));
        assertEquals("done:a", own.get(0).getReturnParamAtIndex(0));
        // Still one event: the once-listener was dropped after the failed run and did not hear the
        // second push.
        assertEquals(1, heard.size());
    }

    /**
     * Builds a waitFor condition that becomes true once the list holds at least n entries. Using
     * >= lets an unexpected extra event end the wait, so the exact-size assertions that follow can
     * catch it.
     */
    private static Callable<Boolean> size(final List<?> list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.size() >= n;
            }
        };
    }

    /** The "load more" line shows while there is more; a tap asks once until the load completes. */
    @Test
    public void pullDownListLoadsMoreOnce() {
        // A fully set-up activity gives the custom list view a themed context to inflate its
        // header and footer from.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Counters the listener increments: slot 0 counts refreshes and slot 1 counts load-more
        // requests.
        final int[] calls = new int[2];
        PullDownListView list = new PullDownListView(a);
        list.setRefreshListioner(new PullDownListView.OnRefreshListioner() {
            public void onRefresh() {
                calls[0]++;
            }

            public void onLoadMore() {
                calls[1]++;
            }
        });
        assertTrue(list.mListView instanceof ListView);
        // The footer is taken as the view's last child. Every footer assertion below depends on
        // the load-more line being added last.
        android.view.View footer = list.getChildAt(list.getChildCount() - 1);
        // Hidden at first, because nothing has said there is more to load.
        assertEquals(android.view.View.GONE, footer.getVisibility());
        list.setMore(true);
        assertEquals(android.view.View.VISIBLE, footer.getVisibility());
        // Two taps before the load completes must count once: the second tap is ignored while the
        // first request is pending.
        footer.performClick();
        footer.performClick();
        assertEquals(1, calls[1]);
        // Completing the load re-arms the footer, so the next tap asks again and the count reaches
        // 2.
        list.onLoadMoreComplete();
        footer.performClick();
        assertEquals(2, calls[1]);
        // Starting a header refresh from code still reports through onRefresh, once.
        list.headerRefreshing();
        assertEquals(1, calls[0]);
    }

    /** The album grid chooses up to its maximum; one more is refused and the screen told (message 0). */
    @Test
    public void photoGridKeepsToItsMaximum() {
        // Records each message's what value, so the refusal signal can be checked once the looper
        // has run.
        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // Three items with distinct ids and paths, one more than the grid's maximum.
        List<PhotoItem> items = new ArrayList<PhotoItem>();
        for (int i = 0; i < 3; i++) {
            PhotoItem item = new PhotoItem();
            item.imageId = "id" + i;
            item.imagePath = "/sdcard/p" + i + ".jpg";
            items.add(item);
        }
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, 2, is the most photos the grid lets the user choose.
        PhotoGridAdapter adapter = new PhotoGridAdapter(a, items, handler, 2);
        // toggle reports whether the change was accepted. Items 0 and 2 fill both slots, so item 1
        // is refused on the next line.
        assertTrue(adapter.toggle(items.get(0)));
        assertTrue(adapter.toggle(items.get(2)));
        assertFalse(adapter.toggle(items.get(1)));
        // The refusal reaches the handler through the main looper, so messages is empty until the
        // looper is idled here.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) messages.get(0));
        // Only the two accepted paths are kept. The refused item's path never enters the map.
        assertEquals("[/sdcard/p0.jpg, /sdcard/p2.jpg]", adapter.map.values().toString());
        // Toggling an item that is already chosen removes it and is accepted, which frees a slot.
        assertTrue(adapter.toggle(items.get(0)));
        assertEquals("[/sdcard/p2.jpg]", adapter.map.values().toString());
    }

    /** A file path's folder is made; the decode sample keeps the picture within both bounds. */
    @Test
    public void filesAndSampling() throws Exception {
        // A nested a/b folder under the cache directory, which does not exist before the call.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
        File file = new File(dir, "c.jpg");
        // Given a file path, checkOrCreateDirectory makes the parent folders but not the file, as
        // the next two assertions show.
        assertTrue(FileHelper.checkOrCreateDirectory(file.getPath()));
        assertTrue(dir.isDirectory());
        assertFalse(file.exists());
        // A real 2000 x 1000 PNG on disk gives the sampler actual bounds to read.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(2000, 1000, android.graphics.Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Worked example for the 2000 x 1000 picture: a sample of 2 gives 1000 x 500, which is
        // 500,000 pixels. That is within the width 1024 and within 512 * 1024 = 524,288 pixels, so
        // 2 is expected.
        SystemUtils.computeSampleSize(op, file.getPath(), 1024, 512 * 1024);
        assertEquals(2, op.inSampleSize);
        // With 100 * 1024 = 102,400 pixels, a sample of 4 still leaves 500 x 250 = 125,000 pixels,
        // which is too many. A sample of 8 gives 250 x 125 = 31,250 pixels, so 8 is expected.
        SystemUtils.computeSampleSize(op, file.getPath(), 1024, 100 * 1024);
        assertEquals(8, op.inSampleSize);
        // After sizing, inJustDecodeBounds is back to false, so the same options can decode the
        // full bitmap.
        assertFalse(op.inJustDecodeBounds);
    }
}
