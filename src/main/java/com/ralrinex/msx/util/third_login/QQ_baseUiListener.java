/*
 * Base QQ SDK UI listener. onComplete shows a "login failed" dialog through QQLoginUtil when the
 * response is null or an empty JSON object; otherwise it passes the response to doComplete, an
 * empty hook that a subclass can override. Errors and cancellation instead toast a message and
 * close the dialog held by QQLoginUtil.
 */
package com.ralrinex.msx.util.third_login;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** 
* @Description QQ 基类
*/
public class QQ_baseUiListener implements IUiListener { 
		private Activity context;
		public QQ_baseUiListener(Activity context){
			this.context=context;
		}
        @Override 
        public void onComplete(Object response) {
            if(response==null)
            {
            	QQLoginUtil.showResultDialog(context,"返回为空","登录失败");
            }
            else {
				// A non-null response that is not a JSONObject throws ClassCastException here.
				JSONObject jsonResponse = (JSONObject) response;
				if (jsonResponse != null && jsonResponse.length() == 0) {
					QQLoginUtil.showResultDialog(context,"返回为空","登录失败");
				}
				else {
					doComplete((JSONObject) response);
				}
			}
        } 
        public void doComplete(JSONObject values) { 
        	
        } 
        @Override 
        public void onError(UiError e) { 
        	QQLoginUtil.toastMessage(context, "onError: " + e.errorDetail);
        	QQLoginUtil.dismissDialog();
        } 
        @Override 
        public void onCancel() { 
            QQLoginUtil.toastMessage(context, "onCancel: ");
            QQLoginUtil.dismissDialog();
        } 
    }
