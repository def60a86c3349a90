/*
 * Runs a one-off check for new messages. When started, it posts to a fixed endpoint only if a user
 * ID is stored, and otherwise stops at once. A successful response is parsed with Gson into a
 * ChackNewBean, kept in a static field for later readers, and broadcast with the action
 * broadcast_update_myself_message. The service stops itself after a request failure, and also
 * after a response that parses or throws JsonSyntaxException.
 */
package com.ralrinex.msx.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.util.Bean.ChackNewBean;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

public class CheckNewService extends Service {

    /**
     * 检查更新
     */
    private NoHttpRequest request = new NoHttpRequest();

    /**
     * 检查更新结果
     */
    public static ChackNewBean chackNewBean;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only as a started
        // service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class result is passed back unchanged.
        int retVal = super.onStartCommand(intent, flags, startId);

        if (!TextUtils.isEmpty(AppMsgSharedpreferences.getInstance().getUserID())) {
            checkNew();
        } else {
            // With no stored user ID, this start request is stopped without any network call.
            stopSelf(startId);
        }

        return retVal;
    }

    /**
     * 检查用户是否有新消息
     */
    private void checkNew() {
        String URL = "https://api.msx.example/user/checkmodule";

        request.postStringRequest(URL, null, null, new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                try {
                    // Each successful parse overwrites the static field, while a parse exception
                    // skips the assignment and leaves the earlier value in place.
                    chackNewBean = new Gson().fromJson(renponseStr, ChackNewBean.class);
                    if (chackNewBean != null)
                        sendBroadCast(chackNewBean);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or threw JsonSyntaxException.
                stopSelf();
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                stopSelf();
            }
        });
    }

    /**
     * 向我的个人中心发送广播更新
     */
    private void sendBroadCast(ChackNewBean tabMyChackNewBean) {
        Intent intent = new Intent("broadcast_update_myself_message");
        // Receivers read the bean back under this same key.
        intent.putExtra("CHECKNEW_KEY", tabMyChackNewBean);
        sendBroadcast(intent);
    }
}
