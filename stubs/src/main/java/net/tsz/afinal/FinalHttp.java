/*
 * Small replacement for afinal (net.tsz.afinal): posts forms (multipart when files are added)
 * and downloads files over HttpURLConnection on background threads; callbacks run on the main
 * thread. A non-2xx answer is a failure carrying its status code.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {

    private static final String BOUNDARY = "----FinalHttpBoundary9Qx2LrT5";
    private static ExecutorService sExecutor;
    private static Handler sMainHandler;

    private int mTimeout = 10 * 1000;

    public void configTimeout(int timeout) {
        mTimeout = timeout;
    }

    /** A failure with the HTTP status that caused it. */
    private static class StatusException extends IOException {
        final int mCode;

        StatusException(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        final int timeout = mTimeout;
        start(callBack, new Job<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T run() throws IOException {
                HttpURLConnection connection = open(url, timeout);
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if (params == null || params.getFiles().isEmpty()) {
                        byte[] form = (params == null ? "" : params.toString()).getBytes("UTF-8");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        connection.setFixedLengthStreamingMode(form.length);
                        OutputStream out = connection.getOutputStream();
                        out.write(form);
                        out.close();
                    } else {
                        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                        connection.setChunkedStreamingMode(8192);
                        OutputStream out = connection.getOutputStream();
                        writeMultipart(out, params);
                        out.close();
                    }
                    check(connection);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(connection.getInputStream(), body, null, 0);
                    return (T) new String(body.toByteArray(), "UTF-8");
                } finally {
                    connection.disconnect();
                }
            }
        });
    }

    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        final int timeout = mTimeout;
        start(callBack, new Job<File>() {
            @Override
            public File run() throws IOException {
                HttpURLConnection connection = open(url, timeout);
                try {
                    check(connection);
                    File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    copy(connection.getInputStream(), new FileOutputStream(file), callBack, connection.getContentLength());
                    return file;
                } finally {
                    connection.disconnect();
                }
            }
        });
    }

    private interface Job<T> {
        T run() throws IOException;
    }

    private static <T> void start(final AjaxCallBack<T> callBack, final Job<T> job) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = job.run();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final IOException e) {
                    final int code = e instanceof StatusException ? ((StatusException) e).mCode : 0;
                    final String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, code, message);
                        }
                    });
                }
            }
        });
    }

    private static HttpURLConnection open(String url, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private static void check(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new StatusException(code, "HTTP " + code + " " + connection.getResponseMessage());
        }
    }

    private static void writeMultipart(OutputStream out, AjaxParams params) throws IOException {
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            try {
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    /** Copies and closes both streams, reporting progress when the total is known. */
    private static void copy(InputStream in, OutputStream out, final AjaxCallBack<?> progress, final long count) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // afinal paces onLoading through the progress flag and rate of its AjaxCallBack,
                // which this AjaxCallBack does not have. Here onLoading is posted once for each
                // change in whole percent, and only when the total length is above 0.
                if (progress != null && count > 0) {
                    int percent = (int) (current * 100 / count);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long done = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onLoading(count, done);
                            }
                        });
                    }
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static synchronized ExecutorService executor() {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "FinalHttp");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sExecutor;
    }

    private static synchronized void post(Runnable task) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(task);
    }
}
