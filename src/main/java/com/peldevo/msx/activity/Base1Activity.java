/*
 * Supplies the shared plumbing that the app's activities inherit: a `Gson` instance, a progress
 * dialog created in `onCreate`, and Volley requests sent through `executeRequest` under this
 * activity's tag so that `onStop` can cancel them. `errorListener` and `responseIsTrue` turn
 * transport failures and server-side errors into toasts, and `addUrlCommonParams` builds the
 * signed query string every endpoint receives. It also starts the camera, video and picture
 * pickers under fixed request codes, sets up the common title bar, and shows yes/no dialogs
 * through a lazily built `BaseUIFactory`. Subclasses must call `super.onCreate` before sending
 * requests, since `progressDialog` is null until then.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.msx.http.core.BaseUIFactory;
import com.peldevo.msx.util.BaseUIProvider;
import com.peldevo.msx.util.Encrypter;
import com.peldevo.msx.util.FileHelper;
import com.peldevo.msx.util.FilePaths;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.SimpleBaseUIFactory;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Base1Activity extends Activity {

    public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";

	protected Gson gson = new Gson();
	
	protected CustomProgressDialog progressDialog;
    protected Activity activity;
    protected BaseUIFactory mBaseUIFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that anonymous listeners such as the one in `errorListener` can use this
        // activity as the toast context.
        activity = this;
        progressDialog = CustomProgressDialog.createDialog(this);
    }


	@Override
    public void onStop(){
    	super.onStop();
        // Dismisses a pending dialog and cancels every request queued with this activity as its
        // tag, the same tag `executeRequest` passes, so no response is delivered after the page
        // stops.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        RequestManager.cancelAll(this);
	}

    protected void executeRequest(Request<?> request, boolean isNeedDialog) {
        // The request is sent only when `NetUtil.netIsAble` returns a non-negative value;
        // otherwise it is dropped silently, with no dialog and no callback.
        if (NetUtil.netIsAble(getApplication()) >= 0) {
            if (isNeedDialog) {
                progressDialog.show();
            }
            Log.d("request", "通信请求路径：" + request.getUrl());
            // Starts with a 20000 ms timeout and allows 1 retry; Volley grows the timeout by
            // timeout times multiplier, so the retry waits 40000 ms, about 60 s in the worst case.
            RetryPolicy retryPolicy=new DefaultRetryPolicy(20*1000,1,1.0f);
            request.setRetryPolicy(retryPolicy);
            RequestManager.addRequest(request, this);
        }
    }

    /**
     * Shared failure handler for requests: it dismisses the dialog and shows the generic
     * connection-failure toast.
     */
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("request", "通信异常：" + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, getString(R.string.toast_con_net_fail), Toast.LENGTH_SHORT).show();
            }

        };
    }

    /**
     * 通信返回判断
     */
    protected boolean responseIsTrue(String response) {
        Log.d("request", "通信请求返回：" + response);
        try {
            if (UtilMethod.isNull(response)) {
            	ToastManager.getInstance(getApplicationContext()).show(R.string.toast_server_fail);
                return false;
            }
            // Returns true only when the body is non-empty and its "ok" field is true. If "ok" is
            // missing or not a boolean, `getBoolean` throws `JSONException`, which is caught below
            // and shown as a server-failure toast; if "ok" is false, `errorMsg` is preferred and
            // `errorId` is shown only when the message is blank.
            if (!new JSONObject(response).getBoolean("ok")) {
                ErrorBean bean = gson.fromJson(response, ErrorBean.class);
                if (!UtilMethod.isNull(bean.errorMsg)) {
                    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                    return false;
                } else {
                    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                    return false;
                }

            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastManager.getInstance(getApplicationContext()).show(R.string.toast_server_fail);
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            ToastManager.getInstance(getApplicationContext()).show(R.string.toast_server_fail);
            return false;
        }

        return true;
    }

    /**
     * 添加通信请求公共参数
     */
    protected String addUrlCommonParams(String urlString) {

        // The same timestamp is used both as the visible value and inside the SHA-1 input, so for
        // time t the parameter reads t, a dash, then SHA-1 of t followed by the key.
        long timeStamp = new Date().getTime();

        // The result starts a new query with "?", so the URL passed in must not already contain a
        // query string; the version name is element 1 of the array `getVersionMsg` returns.
        return new StringBuilder().append(urlString).append("")
                .append("?").append("device=android")
                .append("&versionName=")
                .append(UtilMethod.getVersionMsg(MsxApplication.getApplication())[1])
                .append("&userID=")
                .append(SharedPreferencesUtil.getSetting(MsxApplication.getApplication(),
						"USERID"))
                .append("&timeSign=").append(timeStamp).append("-")
                .append(Encrypter.encryptBySHA1(timeStamp + Encrypter.HTTP_KEY))
                .toString();
    }


    /**
     * Camera photo and video capture both use 15000, and `mIsCameraVideo` records which of the two
     * was started.
     */
    protected static final int RequestCode_LaunchCamera = 15000;
    protected static final int RequestCode_LaunchChoosePicture = 15001;
    protected static final int RequestCode_LaunchChooseVideo = 15002;
    protected static final int RequestCode_LaunchChooseFile = 15003;
    protected static final int RequestCode_handChoosedImg = 15004;

    /**
     * Options recorded by the launch methods before the external app starts; they are kept in
     * fields because `startActivityForResult` returns before any result arrives.
     */
    protected boolean mIsCameraVideo = false;
    protected boolean mIsChoosePhotoCompression = true;
    protected boolean mIsChoosePhotoCrop = false;
    protected int mChoosePhotoReqWidth = 1024;
    protected int mChoosePhotoReqHeight = 1024;

    protected void launchPictureChoose(boolean bCrop) {
        mIsChoosePhotoCrop = bCrop;
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Prepares the picker's file path: its directory is checked or created, and any old
            // file at that path is deleted before the picker opens.
            FileHelper.checkOrCreateDirectory(FilePaths.getPictureChooseFilePath());
            FileHelper.deleteFile(FilePaths.getPictureChooseFilePath());
            startActivityForResult(intent, RequestCode_LaunchChoosePicture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void launchCamera(boolean bVideo) {
        // The one-argument form always asks for cropping.
        launchCamera(bVideo, true);
    }

    protected void launchCamera(boolean bVideo, boolean bCrop) {
        mIsCameraVideo = bVideo;
        if (bVideo) {
            onlaunchVideoCapture();
        } else {
            mIsChoosePhotoCrop = bCrop;
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                FileHelper.checkOrCreateDirectory(getCameraSaveFilePath());
                // `EXTRA_OUTPUT` makes the camera app write the full-size photo to that file
                // instead of returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraSaveFilePath())));
                startActivityForResult(intent, RequestCode_LaunchCamera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onlaunchVideoCapture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality of 0 asks `MediaStore` for low-quality video; this uses the same request
            // code as photo capture.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, RequestCode_LaunchCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridable so that a subclass can point camera output elsewhere.
     */
    protected String getCameraSaveFilePath() {
        return FilePaths.getCameraSaveFilePath();
    }

    /**
	 * 初始化title
	 *
	 * @param left_ID
	 *            左边图标
	 * @param rightIsText
	 *            右边显示文字(true)或图标(false)
	 * @param right_ID
	 *            右边文字或图标
	 * @param title_string
	 *            中间标题
	 * @param title_icon_ID
	 *            中间标题右侧图标
	 * @param listener
	 *            点击事件
	 */
	protected void initFLTitleView(int left_ID, boolean rightIsText , int right_ID, String title_string, int title_icon_ID,
			View.OnClickListener listener) {
		// The layout must contain all four ids. The listener is always attached to the left image
		// and to both right views; the title gets it only when an icon is given, and with
		// `right_ID` 0 the right views keep their layout visibility.
		ImageView left_iv = (ImageView) findViewById(R.id.left_iv);
        ImageView right_IV = (ImageView) findViewById(R.id.right_IV);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
        left_iv.setOnClickListener(listener);
        right_tv.setOnClickListener(listener);
        right_IV.setOnClickListener(listener);
		if (left_ID != 0) {
			left_iv.setImageResource(left_ID);
		}
		if (!TextUtils.isEmpty(title_string)) {
			title_tv.setText(title_string);
		}
		if (title_icon_ID != 0) {
            title_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, title_icon_ID, 0);
            title_tv.setOnClickListener(listener);
		}
		if (right_ID != 0) {
            if (rightIsText) {
                right_IV.setVisibility(View.GONE);
                right_tv.setVisibility(View.VISIBLE);
                right_tv.setText(right_ID);
            } else {
                right_tv.setVisibility(View.GONE);
                right_IV.setVisibility(View.VISIBLE);
                right_IV.setImageResource(right_ID);
            }
		}
	}

    protected void initBaseUIFactory() {
        if (mBaseUIFactory == null) {
            // After this runs, `mBaseUIFactory` is never null: a configured class is built through
            // its `Context` constructor, and a missing class or any reflection failure falls back
            // to `SimpleBaseUIFactory`.
            Class<? extends BaseUIFactory> c = BaseUIProvider.getBaseUIFactoryClass();
            if (c == null) {
                mBaseUIFactory = new SimpleBaseUIFactory(this);
            } else {
                try {
                    Constructor<? extends BaseUIFactory> constructor = c.getDeclaredConstructor(Context.class);
                    mBaseUIFactory = constructor.newInstance(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBaseUIFactory = new SimpleBaseUIFactory(this);
                }
            }
        }
    }

    public void showYesNoDialog(int yesTextId, int msgTextId, DialogInterface.OnClickListener listener) {
        // The negative button defaults to the cancel string.
        showYesNoDialog(yesTextId, R.string.cancel, msgTextId, listener);
    }

    public void showYesNoDialog(int yesTextId, int noTextId, int msgTextId, DialogInterface.OnClickListener listener) {
        initBaseUIFactory();


        // A zero id for the negative button or message becomes null text, while `yesTextId` is
        // always resolved and must be a valid string resource.
        Dialog d = mBaseUIFactory.createYesNoDialog(
                getDialogContext(),
                getString(yesTextId),
                noTextId == 0 ? null : getString(noTextId),
                msgTextId == 0 ? null : getString(msgTextId),
                0, null, listener);
        d.show();
    }

    /**
     * Hook that lets a subclass supply a different context for dialogs.
     */
    protected Context getDialogContext() {
        return this;
    }
}
