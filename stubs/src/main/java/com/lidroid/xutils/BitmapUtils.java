/*
 * Small replacement for xUtils 2 (com.lidroid.xutils): loads a picture from an http(s) URL or a
 * local path on a background thread and shows it on an ImageView, with the loading and failure
 * drawables of the config. Pictures are scaled down to the screen size unless the config asks
 * for the original; loaded ones stay in a memory cache. A view shows only its latest request.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static ExecutorService sExecutor;
    private static LruCache<String, Bitmap> sMemoryCache;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> mRequests = new WeakHashMap<>();

    public BitmapUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public void display(final ImageView view, final String uri, final BitmapDisplayConfig config) {
        if (view == null) {
            return;
        }
        final BitmapDisplayConfig shown = config != null ? config : new BitmapDisplayConfig();
        if (uri == null || uri.length() == 0) {
            mRequests.remove(view);
            view.setImageDrawable(shown.getLoadFailedDrawable());
            return;
        }
        final String key = uri + (shown.isShowOriginal() ? "#original" : "");
        Bitmap cached = memoryCache().get(key);
        if (cached != null) {
            mRequests.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        mRequests.put(view, key);
        view.setImageDrawable(shown.getLoadingDrawable());
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final int maxWidth = shown.isShowOriginal() ? 0 : metrics.widthPixels;
        final int maxHeight = shown.isShowOriginal() ? 0 : metrics.heightPixels;
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = decode(readAll(uri), maxWidth, maxHeight);
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    memoryCache().put(key, result);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(mRequests.get(view))) {
                            return;
                        }
                        mRequests.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            view.setImageDrawable(shown.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private static byte[] readAll(String uri) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + ": " + uri);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static synchronized LruCache<String, Bitmap> memoryCache() {
        if (sMemoryCache == null) {
            sMemoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
        return sMemoryCache;
    }

    private static synchronized ExecutorService executor() {
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "BitmapUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sExecutor;
    }
}
