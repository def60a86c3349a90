/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): downloads a URL to folder/fileName.
 * The data goes first to fileName + ".nohttp" and is renamed when complete. With isRange an
 * unfinished temporary file is resumed with a Range request; with isDeleteOld an existing file
 * of that name is deleted before the download starts (otherwise it is replaced at the end).
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    /** Raised inside the download loop when the request was cancelled. */
    static class CanceledException extends Exception {
    }

    /** Progress reports from a running download, made on the download thread. */
    interface Progress {
        void onStart(boolean isResume, long rangeSize, Headers headers, long allCount);

        void onProgress(int progress, long fileCount, long speed);
    }

    private final String mUrl;
    private final String mFileFolder;
    private final String mFileName;
    private final boolean mIsRange;
    private final boolean mIsDeleteOld;
    private volatile boolean mCanceled;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFileName = fileName;
        mIsRange = isRange;
        mIsDeleteOld = isDeleteOld;
    }

    public String url() {
        return mUrl;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Downloads on the calling thread and returns the absolute path of the finished file. */
    String execute(Progress progress) throws Exception {
        File folder = new File(mFileFolder);
        File target = new File(folder, mFileName);
        File temp = new File(folder, mFileName + ".nohttp");
        if (mIsDeleteOld && target.exists() && !target.delete()) {
            throw new IOException("无法删除旧文件: " + target);
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("无法创建目录: " + folder);
        }
        NoHttp.checkNetwork();
        long rangeSize = mIsRange && temp.exists() ? temp.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            if (rangeSize > 0) {
                connection.setRequestProperty("Range", "bytes=" + rangeSize + "-");
            }
            int code = connection.getResponseCode();
            Headers headers = new Headers(connection.getHeaderFields());
            if (code == 416 && rangeSize > 0) {
                // The temporary file already holds the whole content.
                progress.onStart(true, rangeSize, headers, rangeSize);
                return finish(temp, target);
            }
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + ": " + mUrl);
            }
            boolean resume = code == 206 && rangeSize > 0;
            if (!resume) {
                rangeSize = 0;
            }
            long length = connection.getContentLength();
            long allCount = length < 0 ? 0 : rangeSize + length;
            progress.onStart(resume, rangeSize, headers, allCount);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, resume);
            try {
                byte[] buffer = new byte[8192];
                long fileCount = rangeSize;
                long startTime = System.currentTimeMillis();
                int lastProgress = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (mCanceled) {
                        throw new CanceledException();
                    }
                    out.write(buffer, 0, count);
                    fileCount += count;
                    int percent = allCount > 0 ? (int) (fileCount * 100 / allCount) : 0;
                    if (percent != lastProgress) {
                        lastProgress = percent;
                        long millis = Math.max(1, System.currentTimeMillis() - startTime);
                        progress.onProgress(percent, fileCount, (fileCount - rangeSize) * 1000 / millis);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return finish(temp, target);
        } finally {
            connection.disconnect();
        }
    }

    private String finish(File temp, File target) throws IOException {
        if (target.exists() && !target.delete()) {
            throw new IOException("无法替换文件: " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("无法保存文件: " + target);
        }
        return target.getAbsolutePath();
    }
}
