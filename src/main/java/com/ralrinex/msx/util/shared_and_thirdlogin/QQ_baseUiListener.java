/*
 * Handles the result of a QQ login UI call. A missing or empty response shows a failure result
 * dialog, and a non-empty JSON object goes to the doComplete hook. Errors and cancels show a toast
 * and dismiss the dialog through QQLoginUtil.
 */
package com.ralrinex.msx.util.shared_and_thirdlogin;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQ_baseUiListener implements IUiListener {
    private Activity context;

    public QQ_baseUiListener(Activity context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        if(null == response){
            QQLoginUtil.showResultDialog(context, "返回为空", "登录失败");
        }else{
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSON object is treated the same as a null response, so doComplete only ever
            // receives an object with at least one entry.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                QQLoginUtil.showResultDialog(context, "返回为空", "登录失败");
            }else{
                doComplete((JSONObject)response);
            }
        }
    }
    @SuppressWarnings("unused")
    public void doComplete(JSONObject values) {

    }
    @Override
    public void onError(UiError e) {
        QQLoginUtil.toastMessage(context, "onError: " + e.errorDetail);
        QQLoginUtil.dismissDialog();
    }
    @Override
    public void onCancel() {
        QQLoginUtil.toastMessage(context, "尚未授权");
        QQLoginUtil.dismissDialog();
    }

}
