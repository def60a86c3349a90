/*
 * Asks the server for subjects changed since the last stored server time and writes them to the
 * subject table. It then downloads a 64 and a 128 icon for each subject into a shared directory,
 * and it records each valid file back in the table. Each batch tracks which subjects have both
 * downloads settled. When the whole batch has settled, the code either rescans the database for
 * subjects whose icons are still missing or broadcasts that the update is complete. The server
 * time from each parsed reply is saved to SharedPreferences, so the next request asks only for
 * newer changes.
 */
package com.ralrinex.msx.util.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.Bean.SubjectListBean;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.directory_manager.DirectoriesManager;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>向服务器请求更新学科(SubjectBean)数据，并下载学科图标</p>
 */

public class RequestSubjectsProcess {

    private NoHttpRequest mRequest;
    private SubjectInfoTableManager mTableManager;
    /**
     * May be null; every use is guarded, and without it the time is neither read nor saved, and no
     * completion broadcast is sent.
     */
    private Context mContext;

    public RequestSubjectsProcess(Context context) {
        mContext = context;
        mRequest = new NoHttpRequest();
        mTableManager = new SubjectInfoTableManager();
    }

    /**
     * Starts the whole chain; the table write, the icon downloads and the time update all happen
     * in the success callback.
     */
    public void requestSubjectList() {
        String urlString = "https://api.school-app.example/msx/common/get-subjects";
        HashMap<String, Object> mParams = new HashMap<>();
        // Set before the context check so the parameter is always present, with "0" also being the
        // default read from preferences.
        mParams.put("lastGetTime","0");
        if(mContext != null) {
            SharedPreferences spfTime = mContext.getSharedPreferences("RequestSubjectsTime", Context.MODE_PRIVATE);
            String lastGetTime = spfTime.getString("APP_REQUEST_SUBJECTS_TIME", "0");
            mParams.put("lastGetTime", lastGetTime);
        }
        mRequest.postFileOrStringRequest(1, urlString, mParams, null, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                try {
                    Gson gson = new Gson();
                    SubjectListBean subjectListBean = gson.fromJson(responseStr, SubjectListBean.class);
                    if(subjectListBean == null){
                        // Returning here also skips saving the server time, so the next call
                        // resends the same lastGetTime.
                        return;
                    }
                    // New subjects are downloaded with needReload true, so handleDownloadResult
                    // later rescans the whole table and fetches icons for older subjects as well.
                    if(subjectListBean.subjectList != null && subjectListBean.subjectList.size() > 0){
                        if(mTableManager != null){
                            mTableManager.insertOrUpdateSubjectInfo(subjectListBean.subjectList);
                        }
                        downloadSubjectIcons(subjectListBean.subjectList,true);
                    } else { // 若无新学科信息，则检查数据库中学科图标是否都已下载和存在
                        List<SubjectBean> noIconsSubjectList = getNoIconsSubjectList();
                        if(noIconsSubjectList != null && noIconsSubjectList.size() > 0){
                            downloadSubjectIcons(noIconsSubjectList,false);
                        }
                    }
                    // Runs right after the downloads are queued, not after they finish, so the
                    // time is saved even if icons later fail. For example, a serverTime of 1700 is
                    // stored as the string "1700".
                    if(mContext != null) {
                        SharedPreferences spfTime = mContext.getSharedPreferences("RequestSubjectsTime", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorTime = spfTime.edit();
                        editorTime.putString("APP_REQUEST_SUBJECTS_TIME", "" + subjectListBean.serverTime);
                        editorTime.commit();
                    }
                } catch (JsonSyntaxException e) {
                    // A parse error leaves the stored time unchanged, so the request is
                    // effectively retried on the next call.
                    e.printStackTrace();
                }
            }
            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {}
        });
    }

    /**
     * Queues two downloads per subject and collects subjects in arrayList once both their icons
     * have settled. A side is settled when its name is non-empty, either a real file name or a
     * failure or cancel marker. If the directory string is empty, nothing is queued and no
     * completion broadcast follows.
     */
    private void downloadSubjectIcons(List<SubjectBean> subjectList, final boolean needReload){
        final String subjectIconsDir = DirectoriesManager.getInstance().getCommonSubjectIconsDirectory();
        if(!subjectIconsDir.isEmpty()) {
            final List<SubjectBean> subjectList2 = subjectList;
            final ArrayList<SubjectBean> arrayList = new ArrayList<>();
            final DownloadQueue queueDownload = NoHttp.newDownloadQueue();
            for(final SubjectBean subject : subjectList2){
                // Clearing both names is what marks a subject unsettled; each listener fills in
                // one side, and only the second side to finish adds the subject.
                subject.logo64Name = "";
                subject.logo128Name = "";
                subject.logo64Path = subjectIconsDir;
                // File names derive from the subject id, for example subject 7 yields
                // "7-logo64.png" here and "7-logo128.png" below.
                final String logo64Name = subject.subjectId + "-logo64.png";
                DownloadRequest downloadRequest = NoHttp.createDownloadRequest(subject.logo64, subjectIconsDir,logo64Name, true, true);
                // Every request uses what 0, so each listener identifies its subject and icon size
                // through its captured variables rather than the what argument.
                queueDownload.add(0, downloadRequest, new DownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        subject.logo64Name = "download-failed";
                        // The 128 side is still "" if its callback has not arrived, so the subject
                        // is added only when this error is the later of the two callbacks.
                        if(subject.logo64Name.length() > 0
                            && subject.logo128Name != null && subject.logo128Name.length() > 0){
                            arrayList.add(subject);
                        }
                        // Called after every callback, but it acts only once the settled count
                        // equals the batch size.
                        handleDownloadResult(subjectList2,arrayList,needReload);
                        if(arrayList.size() == subjectList2.size()){
                            queueDownload.stop();
                        }
                    }

                    @Override
                    public void onProgress(int what, int progress, long downCount, long speed) {
                        Log.i("request", progress + ":" + downCount);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        // The path is rebuilt from the stored directory and name, which is the
                        // same path the table update records.
                        String imgPath = subject.logo64Path + "/" + logo64Name;
                        if(isSubjectIconValid(imgPath)) {
                            subject.logo64Name = logo64Name;
                            if(mTableManager != null) {
                                // The size argument 64 tells the table which logo columns to
                                // write.
                                mTableManager.updateSubjectInfo(subject.subjectId,64, subject.logo64Name, subject.logo64Path);
                            }
                        } else {
                            subject.logo64Name = "download-failed";
                            // An undecodable file is deleted and the table keeps no name for it,
                            // so a later scan reports the subject as missing again.
                            BitmapSaveUtil.deleteFile(imgPath);
                        }
                        if(subject.logo64Name.length() > 0
                                && subject.logo128Name != null && subject.logo128Name.length() > 0){
                            arrayList.add(subject);
                        }
                        handleDownloadResult(subjectList2,arrayList,needReload);
                        if(arrayList.size() == subjectList2.size()){
                            // Once every subject in the batch is settled, the queue is stopped.
                            queueDownload.stop();
                        }
                    }

                    @Override
                    public void onCancel(int what) {
                        subject.logo64Name = "download-cancel";
                        if(subject.logo64Name.length() > 0
                                && subject.logo128Name != null && subject.logo128Name.length() > 0){
                            arrayList.add(subject);
                        }
                        handleDownloadResult(subjectList2,arrayList,needReload);
                        if(arrayList.size() == subjectList2.size()){
                            queueDownload.stop();
                        }
                    }
                });
                // Set only after the 64 request is queued, but before any 128 callback can read
                // it.
                subject.logo128Path = subjectIconsDir;
                final String logo128Name = subject.subjectId + "-logo128.png";
                DownloadRequest logo128Request = NoHttp.createDownloadRequest(subject.logo128, subjectIconsDir,logo128Name, true, true);
                queueDownload.add(0, logo128Request, new DownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        subject.logo128Name = "download-failed";
                        // Mirror of the 64 check: here the 64 name may still be "", so the subject
                        // is added only by whichever side finishes last.
                        if(subject.logo64Name != null && subject.logo64Name.length() > 0
                                && subject.logo128Name.length() > 0){
                            arrayList.add(subject);
                        }
                        handleDownloadResult(subjectList2,arrayList,needReload);
                        if(arrayList.size() == subjectList2.size()){
                            queueDownload.stop();
                        }
                    }

                    @Override
                    public void onProgress(int what, int progress, long downCount, long speed) {
                        Log.i("request", progress + ":" + downCount);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        String imgPath = subject.logo128Path + "/" + logo128Name;
                        if(isSubjectIconValid(imgPath)) {
                            subject.logo128Name = logo128Name;
                            if(mTableManager != null){
                                mTableManager.updateSubjectInfo(subject.subjectId,128,subject.logo128Name,subject.logo128Path);
                            }
                        } else {
                            subject.logo128Name = "download-failed";
                            BitmapSaveUtil.deleteFile(imgPath);
                        }
                        if(subject.logo64Name != null && subject.logo64Name.length() > 0
                                && subject.logo128Name.length() > 0){
                            arrayList.add(subject);
                        }
                        handleDownloadResult(subjectList2,arrayList,needReload);
                        if(arrayList.size() == subjectList2.size()){
                            queueDownload.stop();
                        }
                    }

                    @Override
                    public void onCancel(int what) {
                        subject.logo128Name = "download-cancel";
                        if(subject.logo64Name != null && subject.logo64Name.length() > 0
                                && subject.logo128Name.length() > 0){
                            arrayList.add(subject);
                        }
                        handleDownloadResult(subjectList2,arrayList,needReload);
                        if(arrayList.size() == subjectList2.size()){
                            queueDownload.stop();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on every download callback. For a batch of 3 subjects there are 6 callbacks, and the
     * branch below fires only when the third subject becomes settled.
     */
    private void handleDownloadResult(List<SubjectBean> subjectList, List<SubjectBean> resultList, boolean needReload){
        if(subjectList != null && resultList != null){
            if(subjectList.size() == resultList.size()){
                // After a pass over newly received subjects, the database is rescanned and one
                // more pass with needReload false fetches icons still missing; that pass
                // broadcasts on completion. When nothing is missing, this branch sends the
                // broadcast at once.
                if(needReload){  // 重新检查并下载缺失的学科图标
                    List<SubjectBean> noIconsSubjectList = getNoIconsSubjectList();
                    if(noIconsSubjectList != null && noIconsSubjectList.size() > 0){
                        downloadSubjectIcons(noIconsSubjectList,false);
                    } else {
                        sendBroadCast();
                    }
                } else { // 执行发送通知广播事件
                    sendBroadCast();
                }
            }
        }
    }

    /**
     * Returns null when there is no table manager or the query returns null; otherwise it returns
     * a list, which may be empty. A subject is listed when either logo name is empty or its file
     * is gone. The 128 icon is examined only after the 64 file is found to exist.
     */
    private List<SubjectBean> getNoIconsSubjectList(){
        List<SubjectBean> subjectList = null;
        if(mTableManager != null){
            subjectList = mTableManager.querySubjectList();
        }
        List<SubjectBean> noIconsSubjectList = null;
        if(subjectList != null){
            noIconsSubjectList = new ArrayList<>();
            for(SubjectBean subject : subjectList){
                if(subject.logo64Name == null || subject.logo64Name.length() == 0){
                    noIconsSubjectList.add(subject);
                } else {
                    String path64 = subject.logo64Path +"/" +subject.logo64Name;
                    File mFile64 = new File(path64);
                    if(!mFile64.exists()) {
                        // Clears the name on the queried object only; the table keeps its old
                        // value until a download succeeds and updates it.
                        subject.logo64Name = "";
                        noIconsSubjectList.add(subject);
                    } else {
                        if(subject.logo128Name == null || subject.logo128Name.length() == 0){
                            noIconsSubjectList.add(subject);
                        } else {
                            String path128 = subject.logo128Path +"/" +subject.logo128Name;
                            File mFile128 = new File(path128);
                            if(!mFile128.exists()) {
                                subject.logo128Name = "";
                                noIconsSubjectList.add(subject);
                            }
                        }
                    }
                }
            }
        }
        return noIconsSubjectList;
    }

    /**
     * The broadcast carries no extras; receivers learn only that the subject update finished.
     */
    private void sendBroadCast(){
        if(mContext != null) {
            Intent intentData = new Intent("broadcast_subjects_update_complete");
            mContext.sendBroadcast(intentData);
        }
    }

    /**
     * With inJustDecodeBounds set, only the image header is read and no pixels are allocated. On a
     * decode failure, BitmapFactory sets outWidth and outHeight to -1, which marks the file
     * invalid.
     */
    private boolean isSubjectIconValid(String imgPath){
        boolean isValid = false;
        File mFile = new File(imgPath);
        if(mFile.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, opts);
            int imageHeight = opts.outHeight;
            int imageWidth = opts.outWidth;
            if(imageHeight != -1 && imageWidth != -1){
                isValid = true;
            }
        }
        return isValid;
    }
}
