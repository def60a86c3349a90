/*
 * Shows a modal dialog that downloads one file from a URL in the background, reports progress, and
 * opens the result with the package installer. The constructor builds the views, prepares the
 * directory and starts the download at once, so creating the dialog is enough to begin. An
 * AsyncTask streams the response to disk and publishes percent and byte counts to the views. The
 * cancel button sets a shared flag that the copy loop checks. When the task ends, its status
 * string decides between installing, reporting failure, or deleting the partial file and reporting
 * cancellation, and the dialog then closes.
 */
package com.peldevo.msx.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadDialog extends Dialog {

    private static final String CANCEL = "cancel";
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    private String mUrl;
    private Activity mActivity;
    private String mFileName;
    private String mFilePath;
    private ProgressBar mProgressBar;
    private TextView mTextMsg;
    private TextView mTextPercent;
    private TextView mTextPercentMB;
    private Button mCancelBtn;
    /**
     * Starts as FAIL and changes only after the copy loop ends normally, so any exception leaves
     * FAIL as the result.
     */
    private String mStatus;

    /**
     * Written by the cancel button on the UI thread and read by the background loop, hence atomic.
     */
    private AtomicBoolean mCancel;

    private DownLoadStatusListener mDownLoadStatusListener;

    public DownloadDialog(Activity context, String url, DownLoadStatusListener downLoadStatusListener) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot dismiss the dialog; it closes only from
        // onPostExecute.
        setCancelable(false);
        this.mDownLoadStatusListener = downLoadStatusListener;
        mStatus = FAIL;
        mCancel = new AtomicBoolean(false);
        // The file name is everything after the last slash, e.g. a URL ending in /a/app.apk gives
        // app.apk.
        mFileName = url.substring(url.lastIndexOf("/") + 1);
        mActivity = context;
        mUrl = url;
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mTextMsg = (TextView) findViewById(R.id.tvMsg);
        mTextPercent = (TextView) findViewById(R.id.percent);
        mTextPercentMB = (TextView) findViewById(R.id.percent_mb);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mTextMsg.setText(mActivity.getString(R.string.download_start,mFileName));
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCancel != null) {
                    mCancel.set(true);
                }
            }
        });

        String tmpDir = Environment.getExternalStorageDirectory().getPath() + "/mashangxue/data/"
                + MsxApplication.getApplication().getPackageName() + "/files/Download/tmp";
        FileHelper.checkOrCreateDirectory(tmpDir);
        // Drops the trailing /tmp (four characters), so the download is written to the Download
        // directory itself.
        mFilePath = tmpDir.substring(0, tmpDir.length() - 4);

        File downFile = new File(tmpDir, mFileName);
        if (downFile.exists()) {
            downFile.delete();
        }
        onStartDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SdCardPath")
    protected void onStartDownload() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(params[0]);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    int lenghtOfFile = conn.getContentLength();

                    input = new BufferedInputStream(conn.getInputStream());
                    output = new FileOutputStream(mFilePath + File.separator + mFileName);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    // The flag is checked after each read of up to 1024 bytes, so a cancel stops
                    // the loop before that chunk is written.
                    while ((count = input.read(data)) != -1 && !mCancel.get()) {
                        total += count;
                        // Publishes percent, size and bytes so far. Example: 500,000 of 2,000,000
                        // bytes gives 25. When the server gives no length (zero or negative), the
                        // percent stays 0 and the bytes read so far are used as the size.
                        publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0), "" + (lenghtOfFile > 0 ? lenghtOfFile : total), "" + total);
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    if (mCancel.get()) {
                        mStatus = CANCEL;
                    } else {
                        mStatus = SUCCESS;
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                    }
                }
                return mStatus;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                // The values are percent, size and bytes read, all strings from publishProgress;
                // sizes show in MB with two decimals, e.g. 1,048,576 bytes reads 1.00MB.
                mProgressBar.setProgress(Integer.valueOf(values[0]));
                mTextPercent.setText(Integer.valueOf(values[0]) + "%");
                float len = Float.valueOf(values[1]);
                float total = Float.valueOf(values[2]);
                mTextPercentMB.setText(new DecimalFormat("0.00").format(total / 1024 / 1024) + "MB/"
                        + new DecimalFormat("#.00").format(len / 1024 / 1024) + "MB");
            }

            @Override
            protected void onPostExecute(String result) {
                if (SUCCESS.equals(result)) {
                    File file = new File(mFilePath + File.separator + mFileName);
                    install(file);
                } else if (FAIL.equals(result)) {
                    mDownLoadStatusListener.onFail();
                } else if (CANCEL.equals(result)) {
                    // Clears the flag and removes the partial file, so nothing incomplete is left
                    // on disk.
                    mCancel.set(false);
                    new File(mFilePath + File.separator + mFileName).delete();
                    mDownLoadStatusListener.onCancel();
                }
                // Runs for every outcome, so the dialog closes whether the download succeeded,
                // failed or was cancelled.
                dismiss();
            }
        }.execute(mUrl);
    }

    /**
     * Hands the file to the system viewer as a file URI with the APK MIME type; NEW_TASK lets it
     * start in its own task.
     */
    protected void install(File file) {
        Intent intent = new Intent();

        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    public static interface DownLoadStatusListener {

        void onSuccess();

        void onFail();

        void onCancel();
    }

}
