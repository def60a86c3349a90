/*
 * Small replacement for afinal (net.tsz.afinal): loads pictures from http(s) URLs (kept in a disk
 * cache) or local files ("file://" or absolute paths) on background threads, scaled down to the
 * asked size, and shows them on an ImageView (or as another view's background). One shared
 * instance holds the settings. A view shows only the picture it was last asked for.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.display.Displayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private static FinalBitmap sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<View, String> mRequests = new WeakHashMap<>();
    private final LruCache<String, Bitmap> mMemoryCache;
    private ExecutorService mExecutor;
    private int mThreadSize = 3;
    private File mDiskCacheDir;
    private long mDiskCacheSize = 50 * 1024 * 1024;
    private int mLoadingImage;
    private int mLoadfailImage;
    private Displayer mDisplayer;

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext();
        mDiskCacheDir = new File(mContext.getCacheDir(), "afinal");
        mMemoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized FinalBitmap create(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap(context);
        }
        return sInstance;
    }

    public FinalBitmap configLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        mLoadfailImage = resId;
        return this;
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        if (size > 0 && mExecutor == null) {
            mThreadSize = size;
        }
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        if (path != null && path.length() > 0) {
            mDiskCacheDir = new File(path);
        }
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        if (size > 0) {
            mDiskCacheSize = size;
        }
        return this;
    }

    public FinalBitmap configDisplayer(Displayer displayer) {
        mDisplayer = displayer;
        return this;
    }

    public void display(View view, String url) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        display(view, url, metrics.widthPixels, metrics.heightPixels, resourceBitmap(mLoadingImage), resourceBitmap(mLoadfailImage));
    }

    public void display(final View view, final String url, final int width, final int height,
                        Bitmap loadingBitmap, final Bitmap failBitmap) {
        if (view == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            mRequests.remove(view);
            showFail(view, failBitmap);
            return;
        }
        final String key = url + "#" + width + "x" + height;
        Bitmap cached = mMemoryCache.get(key);
        if (cached != null) {
            mRequests.remove(view);
            showComplete(view, cached);
            return;
        }
        mRequests.put(view, key);
        setBitmap(view, loadingBitmap);
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(url, width, height);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    mMemoryCache.put(key, result);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(mRequests.get(view))) {
                            return;
                        }
                        mRequests.remove(view);
                        if (result != null) {
                            showComplete(view, result);
                        } else {
                            showFail(view, failBitmap);
                        }
                    }
                });
            }
        });
    }

    private void showComplete(View view, Bitmap bitmap) {
        if (mDisplayer != null) {
            mDisplayer.loadCompletedisplay(view, bitmap);
        } else {
            setBitmap(view, bitmap);
        }
    }

    private void showFail(View view, Bitmap bitmap) {
        if (mDisplayer != null) {
            mDisplayer.loadFailDisplay(view, bitmap);
        } else {
            setBitmap(view, bitmap);
        }
    }

    @SuppressWarnings("deprecation")
    private void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    private Bitmap resourceBitmap(int resId) {
        return resId == 0 ? null : BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    private Bitmap load(String url, int width, int height) throws IOException {
        File file;
        if (url.startsWith("file://")) {
            file = new File(url.substring("file://".length()));
        } else if (url.startsWith("/")) {
            file = new File(url);
        } else {
            file = new File(mDiskCacheDir, md5(url));
            if (!file.exists()) {
                download(url, file);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void download(String url, File file) throws IOException {
        if (!mDiskCacheDir.exists()) {
            mDiskCacheDir.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot save " + file);
        }
        trimDiskCache();
    }

    /** Deletes the oldest cached files while the cache is over its size. */
    private synchronized void trimDiskCache() {
        File[] files = mDiskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; total > mDiskCacheSize && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    private synchronized ExecutorService executor() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mThreadSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "FinalBitmap");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return mExecutor;
    }
}
