/*
 * Each start command posts one request for the banner list, parses the JSON reply into a
 * TabMarkBannerListBean and broadcasts it as an extra under a fixed action. The service then stops
 * itself whether the request succeeded or failed.
 */
package com.ralrinex.msx.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerListBean;
import com.ralrinex.msx.util.http.NoHttpRequest;

/**
 * <p>启动服务，检查是否有新的Banner</p>
 */

public class CheckNewBannerService extends Service {

    /**
     * Built in the constructor, so it already exists when onStartCommand issues the request.
     */
    private NoHttpRequest request;

    public CheckNewBannerService() {
        request = new NoHttpRequest();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass return value is kept, so the default restart behaviour is unchanged while
        // the request runs asynchronously.
        int retVal = super.onStartCommand(intent, flags, startId);
        checkNewBannerList();
        return retVal;
    }

    private void checkNewBannerList(){
        String url = "https://api.school-app.example/public/banner";
        request.postFileOrStringRequest(1, url, null, null, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                try {
                    Gson gson = new Gson();
                    // A malformed body throws here, so the broadcast is skipped and only stopSelf
                    // runs.
                    TabMarkBannerListBean bannerBean =gson.fromJson(responseStr, TabMarkBannerListBean.class);
                    sendBroadCast(bannerBean);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Placed outside the try block so the service ends even after a parse error.
                stopSelf();
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                stopSelf();
            }
        });
    }

    private void sendBroadCast(TabMarkBannerListBean newBannerListBean){
        Intent intent = new Intent("MSX.ACTION.CHECKNEWBANNER");
        intent.putExtra("CHECKNEW_BANNER_KEY", newBannerListBean);
        sendBroadcast(intent);
    }
}
