/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): entry point that makes string requests,
 * download requests and their queues. Work runs on background threads; listeners are called on
 * the Android main thread.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NoHttp {

    private static Context sContext;
    private static Handler sMainHandler;
    private static ExecutorService sRequestExecutor;
    private static ExecutorService sDownloadExecutor;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The application context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    /** Throws NetworkError when the system reports no connected network. */
    public static void checkNetwork() throws NetworkError {
        if (sContext == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new NetworkError("网络不可用");
        }
    }

    /** Runs the task on the Android main thread. */
    public static synchronized void postMain(Runnable task) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(task);
    }

    public static synchronized ExecutorService requestExecutor() {
        if (sRequestExecutor == null) {
            sRequestExecutor = Executors.newCachedThreadPool(daemonThreads("NoHttp-request"));
        }
        return sRequestExecutor;
    }

    public static synchronized ExecutorService downloadExecutor() {
        if (sDownloadExecutor == null) {
            sDownloadExecutor = Executors.newFixedThreadPool(3, daemonThreads("NoHttp-download"));
        }
        return sDownloadExecutor;
    }

    private static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
