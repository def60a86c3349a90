/*
 * Forwards ShareSDK user-info results to a Handler as empty messages: 0 for cancel, 1 for complete
 * and 2 for error. Results of any other action send no message, although errors for every action
 * print their stack trace. On completion the doComplete hook runs first, so a subclass sees the
 * platform before message 1 is queued.
 */
package com.ralrinex.msx.util.shared_and_thirdlogin;

import android.app.Activity;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class ShareSdkPlatfromActionListener implements PlatformActionListener {
    private Activity context;
    private Handler handler;

    public ShareSdkPlatfromActionListener(Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Object[] objs = new Object[]{platform.getName(), res};
            // The platform is looked up again by its name through ShareSDK instead of handing the
            // callback's own instance to doComplete.
            Platform platform1 = ShareSDK.getPlatform((String) objs[0]);
            doComplete(platform1);
            // 发送用户信息
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(2);
        }
        t.printStackTrace();
    }
    @SuppressWarnings("unused")
    public void doComplete(Platform platform) {

    }

}
