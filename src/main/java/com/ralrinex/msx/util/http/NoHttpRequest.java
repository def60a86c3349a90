/*
 * Builds signed POST requests for the app's HTTP API on one NoHttp request queue and turns each
 * reply into success or failure callbacks. Every post method merges the device, user and
 * time-signature fields from getCommonParams into the caller's parameters and adds a sign when
 * sign_type is present. It then queues the request and drives an optional progress dialog through
 * the queue's start, success, failure and finish callbacks. A reply counts as success only when
 * its body parses as JSON whose ok field is true; other outcomes reach the caller as a
 * ResultErrorBean. The last dialog passed in is kept so cancelRequest can dismiss it while
 * cancelling the queued requests.
 */
package com.ralrinex.msx.util.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NoHttpRequest {
    /**
     * One queue per instance, so cancelRequest cancels only the requests this instance queued.
     */
    private RequestQueue queueRequest = NoHttp.newRequestQueue();
    /**
     * Dialog of the most recent post call, overwritten by each call and set to null by the
     * no-dialog variant; each request's listener keeps its own dialog reference separately.
     */
    private Dialog mDialog;
    /**
     * Optional; when set, the two tagged overloads send NetworkError failures here instead of to
     * their result callback.
     */
    private NetworkErrorListener mNetworkErrorListener;

    /**
     * Dismisses the latest dialog when it is showing and attached to a context, then cancels the
     * requests in this queue.
     */
    public void cancelRequest(){
        if(mDialog != null && mDialog.isShowing()){
            if(mDialog.getContext() == null){
                return ;
            }
            mDialog.dismiss();
        }
        queueRequest.cancelAll();
    }


    /** As postFileOrStringRequest, without showing the dialog. */
    public void postFileOrStringRequestNoDialog(int requetTag,String url, HashMap<String, Object> params, Dialog dialog, HttpResultWithTag httpResult){
        // The dialog argument is ignored; null goes to the callee, so no dialog shows and mDialog
        // is cleared.
        postFileOrStringRequest(requetTag, url, params, null, httpResult);
    }

    /**
     * Tagged file-or-string POST; the listener captures the tag and hands it back on every result,
     * so one callback object can serve several requests.
     */
    public void postFileOrStringRequest(int requetTag,String url, HashMap<String, Object> params, Dialog dialog, HttpResultWithTag httpResult){
        mDialog = dialog;
        // A fresh map per call, so timeSign reflects the moment this request was built.
        Map<String, String> headParams = getCommonParams();
        // the startup endpoint is requested as an iOS device
        if(url.startsWith("https://api.service.example/v3/startup")){
            headParams.put("device","ios");
        }
        if(params == null){
            params = new HashMap<>();
        }
        // Common fields are written into the caller's own map, so params must be mutable, and they
        // replace any caller entry with the same key; a caller's device entry, for example,
        // becomes android, or ios for the startup URL.
        params.putAll(headParams);
        // Signing runs after the merge, so the sign covers the common fields too; with no
        // sign_type key no sign is added.
        if(params.keySet().contains("sign_type")){
            params.put("sign",Encrypter.getSign(params));
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        LogUtil.i("msx_http","接口路径:" + url);
        // params is non-null here and always holds at least device and versionName, so this branch
        // runs for every request.
        if(params!= null && params.size() > 0){
            LogUtil.i("msx_http","接口参数:" + params.toString());
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Only String and File values reach the request; a value of any other type, such
                // as an Integer, is left out of the body, although it was in the map given to
                // getSign and in the log.
                if(value instanceof  String){
                    request.add(key,(String)value);
                }
                if(value instanceof File){
                    // A file upload raises the connect timeout to 30 000 ms; the same value is set
                    // again for each file entry.
                    request.setConnectTimeout(30*1000);
                    BasicBinary binary = new FileBinary((File) value);
                    request.add(key, binary);
                }
            }
        }
        // The what value 0 is the same for every request, so the listener tells requests apart by
        // the captured tag, not by what.
        queueRequest.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shows the dialog only when it is not already up and still has a context, so
                // requests that share one dialog do not show it twice.
                if(dialog != null && !dialog.isShowing() && dialog.getContext() != null){
                    dialog.show();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String res = response.get();
                LogUtil.i("msx_http","接口返回:" + res);
                if(!TextUtils.isEmpty(res)){
                    try {
                        // The body is read as ResultErrorBean only to inspect ok and errorMsg; the
                        // raw string is what reaches responseSuccess, and the caller parses it
                        // further.
                        ResultErrorBean errorBean = new Gson().fromJson(res,ResultErrorBean.class);
                        // A body with no ok field leaves ok false and counts as a failure. A body
                        // of JSON null makes fromJson return null, and the resulting
                        // NullPointerException lands in the catch below.
                        if(errorBean.ok){
                            httpResult.responseSuccess(requetTag,res);
                        }else{
                            httpResult.responseFail(requetTag,errorBean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.e("msx_http","接口返回error:" + e.getMessage());
                        // Non-JSON bodies, and bodies that do not fit the bean, get the fail_style
                        // message, which is distinct from the empty-body and transport messages.
                        httpResult.responseFail(requetTag,new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_style)));
                    }
                }else{
                    LogUtil.e("msx_http","接口返回为空");
                    httpResult.responseFail(requetTag,new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_null)));
                }
                // The dialog is dismissed here after the callback and again in onFinish if it is
                // still showing; the isShowing check makes the second dismiss a no-op.
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if(dialog != null && dialog.isShowing()){
                    if(dialog.getContext() == null){
                        return ;
                    }
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
                LogUtil.e("msx_http","接口返回:" + response.getException().getMessage());
                // A NetworkError goes only to the listener when one is set, and httpResult hears
                // nothing; any other failure, or a NetworkError with no listener, becomes
                // responseFail with the generic fail message.
                if(response.getException() instanceof NetworkError && mNetworkErrorListener != null){
                    mNetworkErrorListener.responseNetworkError(requetTag);
                }else{
                    httpResult.responseFail(requetTag,new ResultErrorBean(false,MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail)));
                }
            }

            @Override
            public void onFinish(int what) {
                // Final guard, so the dialog closes whichever of onSucceed or onFailed ran.
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }
        });
    }

    /**
     * Untagged string-only POST with the same flow as the file overloads, but every value must be
     * a String and replies go to HttpResult without a tag.
     */
    public void postStringRequest(String url, HashMap<String, String> params, Dialog dialog,HttpResult httpResult){
        mDialog = dialog;
        Map<String, String> headParams = getCommonParams();
        if(url.startsWith("https://api.service.example/v3/startup")){
            headParams.put("device","ios");
        }
        if(params == null){
            params = new HashMap<>();
        }
        params.putAll(headParams);
        // The merged String map is copied into an Object-valued map, the type the file overloads
        // pass to Encrypter.getSign, so both paths sign the same kind of map.
        Map<String, Object> objectParams = new HashMap<>();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> item = it.next();
            String key = item.getKey();
            String value = item.getValue();
            objectParams.put(key,value);
        }
        if(objectParams.keySet().contains("sign_type")){
            objectParams.put("sign",Encrypter.getSign(objectParams));
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        LogUtil.i("msx_http","接口路径:" + url);
        if(objectParams!= null && objectParams.size() > 0){
            LogUtil.i("msx_http","接口参数:" + objectParams.toString());
            Iterator<Map.Entry<String, Object>> entries = objectParams.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                // The cast holds because every value was copied from the String map, and the sign
                // is a String from getSign.
                String value = (String) entry.getValue();
                request.add(key,value);
            }
        }
        queueRequest.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if(dialog != null && !dialog.isShowing() && dialog.getContext() != null){
                    dialog.show();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String res = response.get();
                LogUtil.i("msx_http","接口返回:" + res);
                if(!TextUtils.isEmpty(res)){
                    try {
                        ResultErrorBean errorBean = new Gson().fromJson(res,ResultErrorBean.class);
                        if(errorBean.ok){
                            httpResult.responseSuccess(res);
                        }else{
                            httpResult.responseFail(errorBean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.e("msx_http","接口返回error:" + e.getMessage());
                        httpResult.responseFail(new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_style)));
                    }
                }else{
                    LogUtil.e("msx_http","接口返回为空");
                    httpResult.responseFail(new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_null)));
                }
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if(dialog != null && dialog.isShowing()){
                    if(dialog.getContext() == null){
                        return ;
                    }
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
                LogUtil.e("msx_http","接口返回:" + response.getException().getMessage());
                // Unlike the tagged overloads, every transport failure, NetworkError included,
                // goes to responseFail; mNetworkErrorListener is not consulted.
                httpResult.responseFail(new ResultErrorBean(false,MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail)));
            }

            @Override
            public void onFinish(int what) {
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }
        });
    }

    /**
     * Untagged file-or-string POST taking a Map of Objects; it logs under upload labels and, like
     * the untagged postStringRequest, never routes failures to mNetworkErrorListener.
     */
    public void postFileOrStringRequest(String url, Map<String, Object> params, Dialog dialog, HttpResult httpResult){
        mDialog = dialog;
        Map<String, String> headParams = getCommonParams();
        if(url.startsWith("https://api.service.example/v3/startup")){
            headParams.put("device","ios");
        }
        if(params == null){
            params = new HashMap<>();
        }
        // If the caller passed an unmodifiable Map, putAll throws here, before anything is queued.
        params.putAll(headParams);
        if(params.keySet().contains("sign_type")){
            params.put("sign",Encrypter.getSign(params));
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        LogUtil.i("msx_http","接口路径:" + url);
        if(params!= null && params.size() > 0){
            LogUtil.i("msx_http","上传文件接口参数:" + params.toString());
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if(value instanceof  String){
                    request.add(key,(String)value);
                }
                if(value instanceof File){
                    request.setConnectTimeout(30*1000);
                    BasicBinary binary = new FileBinary((File) value);
                    request.add(key, binary);
                }
            }
        }
        queueRequest.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if(dialog != null && !dialog.isShowing() && dialog.getContext() != null){
                    dialog.show();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String res = response.get();
                LogUtil.i("msx_http","上传文件接口返回:" + res);
                if(!TextUtils.isEmpty(res)){
                    try {
                        ResultErrorBean errorBean = new Gson().fromJson(res,ResultErrorBean.class);
                        if(errorBean.ok){
                            httpResult.responseSuccess(res);
                        }else{
                            httpResult.responseFail(errorBean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // With this overload, an unparsable body is logged and reported through
                        // responseFail.
                        LogUtil.e("msx_http","接口返回error:" + e.getMessage());
                        httpResult.responseFail(new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_style)));
                    }
                }else{
                    // An empty body is also reported through responseFail, as in the other
                    // overloads.
                    LogUtil.e("msx_http","接口返回为空");
                    httpResult.responseFail(new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_null)));
                }
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if(dialog != null && dialog.isShowing()){
                    if(dialog.getContext() == null){
                        return ;
                    }
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
                LogUtil.e("msx_http","上传文件接口返回:" + response.getException().getMessage());
                httpResult.responseFail(new ResultErrorBean(false,MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail)));
            }

            @Override
            public void onFinish(int what) {
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }
        });
    }
    /**
     * Tagged string-only POST; responseFail in HttpResultTag has no tag parameter, so the tag
     * reaches the caller only on success and on network errors routed to the listener.
     */
    public void postStringRequest(int tag,String url, Map<String, String> params, Dialog dialog,HttpResultTag httpResult){
        mDialog = dialog;
        Map<String, String> headParams = getCommonParams();
        if(url.startsWith("https://api.service.example/v3/startup")){
            headParams.put("device","ios");
        }
        if(params == null){
            params = new HashMap<>();
        }
        // Same merge rule as the other overloads: common fields override caller keys and are
        // written into the caller's map.
        params.putAll(headParams);
        Map<String, Object> objectParams = new HashMap<>();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> item = it.next();
            String key = item.getKey();
            String value = item.getValue();
            objectParams.put(key,value);
        }
        if(objectParams.keySet().contains("sign_type")){
            objectParams.put("sign",Encrypter.getSign(objectParams));
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        LogUtil.i("msx_http","接口路径:" + url);
        if(objectParams!= null && objectParams.size() > 0){
            LogUtil.i("msx_http","接口参数:" + objectParams.toString());
            Iterator<Map.Entry<String, Object>> entries = objectParams.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                String value = (String) entry.getValue();
                request.add(key,value);
            }
        }
        queueRequest.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if(dialog != null && !dialog.isShowing() && dialog.getContext() != null){
                    dialog.show();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String res = response.get();
                LogUtil.i("msx_http","接口返回:" + res);
                if(!TextUtils.isEmpty(res)){
                    try {
                        ResultErrorBean errorBean = new Gson().fromJson(res,ResultErrorBean.class);
                        if(errorBean.ok){
                            httpResult.responseSuccessTag(res,tag);
                        }else{
                            httpResult.responseFail(errorBean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // An unparsable body is logged here and reported through responseFail.
                        LogUtil.e("msx_http","接口返回error:" + e.getMessage());
                        httpResult.responseFail(new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_style)));
                    }
                }else{
                    // An empty body is reported through responseFail in this overload.
                    LogUtil.e("msx_http","接口返回为空");
                    httpResult.responseFail(new ResultErrorBean(false, MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail_null)));
                }
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if(dialog != null && dialog.isShowing()){
                    if(dialog.getContext() == null){
                        return ;
                    }
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
                LogUtil.e("msx_http","接口返回:" + response.getException().getMessage());
                // Same routing as the tagged file overload, with this request's tag passed to the
                // listener.
                if(response.getException() instanceof  NetworkError && mNetworkErrorListener != null){
                    mNetworkErrorListener.responseNetworkError(tag);
                }else{
                    httpResult.responseFail(new ResultErrorBean(false,MsxApplication.getInstance().getResources().getString(R.string.str_http_request_fail)));
                }
            }

            @Override
            public void onFinish(int what) {
                if(dialog != null && dialog.isShowing() && dialog.getContext() != null){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }
        });
    }
    /**
     * Also affects requests already queued, because the listeners read the field only when a
     * failure arrives.
     */
    public void setNetworkErrorListener(NetworkErrorListener networkErrorListener){
        mNetworkErrorListener = networkErrorListener;
    }

    /**
     * Builds the same fields as getCommonParams, but as a query string appended to urlPath, with
     * its own timestamp; for urlPath /a the result starts /a?device=android&versionName= followed
     * by the app's version name.
     */
    private String addUrlCommonParams(String urlPath){
        long time = System.currentTimeMillis();
        String urlResult =  urlPath + "?device=android&versionName="+ MsxApplication.getInstance().getVersionName();
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        // userID and studentId are appended only when non-empty, so a user without them sends
        // neither key.
        if(userId != null && userId.length() > 0){
            urlResult += "&userID=" + userId;
        }

        String studentId = AppMsgSharedpreferences.getInstance().getStudentId();
        if(studentId != null && studentId.length() > 0){
            urlResult += "&studentId=" + studentId;
        }

        // The timeSign part is the millisecond time, a dash, then the encryptBySHA1 result of time
        // combined with Encrypter.HTTP_KEY.
        urlResult += "&timeSign=" + time + "-" + Encrypter.encryptBySHA1(time+ Encrypter.HTTP_KEY);
        urlResult += "&deviceuuid=" + MsxApplication.getInstance().getDeviceToken() ;
        urlResult += "&longitude=" + MsxApplication.getInstance().getLongitude() + "&latitude=" + MsxApplication.getInstance().getLatitude();
        // fontsize is 12 dip converted to pixels for this screen by dip2pxForHttp.
        urlResult += "&fontsize=" + dip2pxForHttp(MsxApplication.getInstance(),12) + "&fontname=text_font_china";
        return urlResult;
    }


    /**
     * Built fresh on every call, so callers may add to it, as the startup-URL override does,
     * without affecting other requests.
     */
    private Map<String,String> getCommonParams(){
        Map<String, String> headParams = new HashMap<>();
        headParams.put("device","android");
        headParams.put("versionName",MsxApplication.getInstance().getVersionName());
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if(userId != null && userId.length() > 0){
            headParams.put("userID",userId);
        }


        String studentId = AppMsgSharedpreferences.getInstance().getStudentId();
        if(studentId != null && studentId.length() > 0){
            headParams.put("studentId",studentId);
        }

        long time = System.currentTimeMillis();
        // At time 5000 the value is 5000, a dash, then the encryptBySHA1 result of 5000 combined
        // with Encrypter.HTTP_KEY; a new time gives a new value on each call.
        headParams.put("timeSign",time + "-" + Encrypter.encryptBySHA1(time+ Encrypter.HTTP_KEY));
        headParams.put("deviceuuid",MsxApplication.getInstance().getDeviceToken());
        // Numbers are turned into text by concatenation with an empty string, because the map
        // holds only Strings.
        headParams.put("longitude",MsxApplication.getInstance().getLongitude() + "");
        headParams.put("latitude",MsxApplication.getInstance().getLatitude() + "");
        headParams.put("fontsize",dip2pxForHttp(MsxApplication.getInstance(),12) + "");
        headParams.put("fontname","text_font_china");

        return headParams;
    }

    /**
     * Rounds dip times screen density to the nearest pixel by adding 0.5 before truncating: 12 dip
     * at density 1.5 gives 18.5, truncated to 18; at density 1.33 it gives 15.96 plus 0.5, which
     * is 16.46, truncated to 16.
     */
    public static int dip2pxForHttp(Context context,float dip) {
        float scale= context.getResources().getDisplayMetrics().density;
        return (int)(dip*scale+0.5f);
    }




    /**
     * Receives the tag of a request whose failure was a NetworkError; registered through
     * setNetworkErrorListener.
     */
    public interface NetworkErrorListener{
        void responseNetworkError(int requetTag);
    }
    /**
     * Result callback for the two untagged overloads; success gets the raw body string.
     */
    public interface HttpResult{
        void responseSuccess(String result);
        void responseFail(ResultErrorBean result);
    }

    /**
     * Result callback for the tagged postStringRequest; only the success path carries the tag.
     */
    public interface HttpResultTag{
        void responseSuccessTag(String result, int requetTag);
        void responseFail(ResultErrorBean result);
    }

    /**
     * Result callback for the tagged file-or-string overload and its no-dialog variant; both paths
     * carry the tag.
     */
    public interface  HttpResultWithTag{
        void responseSuccess(int requetTag,String result);
        void responseFail(int requetTag,ResultErrorBean result);
    }

    /**
     * Reply shape that Gson reads from each body, also built locally for failures; as an inner
     * class, each locally built instance belongs to the NoHttpRequest that created it.
     */
    public class ResultErrorBean implements Serializable {
        /**
         * Only the message is stored; ok keeps its default false, so every locally built bean
         * reports failure.
         */
        ResultErrorBean(boolean isOk, String s) {
            this.errorMsg = s;
        }

        /**
         * The server's error text when parsed from a body, or one of the three failure string
         * resources when built locally.
         */
        public String errorMsg;
        public boolean ok = false;
    }
}
