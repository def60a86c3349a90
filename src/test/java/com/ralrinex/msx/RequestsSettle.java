package com.ralrinex.msx;

import com.yanzhenjie.nohttp.NoHttp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Before Robolectric sets up each test, waits for the NoHttp requests and downloads that the last test left
 * running.
 * Their answers are posted to the main looper; one that came while the next test's application was being
 * made would run there before Robolectric has its ActivityThread. Once they are all posted, emptying the
 * loopers here drops them. Registered in META-INF/services.
 */
public class RequestsSettle implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) NoHttp.requestExecutor();
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) NoHttp.downloadExecutor();
        long end = System.currentTimeMillis() + 10000;
        while ((busy(requests) || busy(downloads)) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowPausedLooper.resetLoopers();
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }
}
