package com.peldevo.msx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.FileHelper;
import com.peldevo.msx.util.FilePaths;
import com.peldevo.msx.util.UtilMethod;

import java.io.File;

/**
 * Base of the older screens that send their requests through the event bus: pushEvent runs the
 * code's runner (with the progress dialog up) and onEventRunEnd, on the main thread, ends it. It
 * also finishes the photo flows Base1Activity starts: a camera shot or a picked picture, cropped
 * first when asked, arrives in onPictureChoosed.
 */
public class BaseActivity extends Base1Activity implements EventManager.OnEventListener {

	protected Context context = this;
	protected ToastManager toastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastManager = ToastManager.getInstance(this);
	}

	/** Runs the runner of eventCode with params; this screen's onEventRunEnd hears the end. */
	protected void pushEvent(int eventCode, Object... params) {
		showProgressDialog(null, null);
		AndroidEventManager.getInstance().pushEventEx(eventCode, this, params);
	}

	@Override
	public void onEventRunEnd(Event event) {
		dismissProgressDialog();
	}

	public void showProgressDialog(String strTitle, String strMessage) {
		if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Title bar with the title given as a string resource: titleRes is shown when title is empty.
	 */
	protected void initFLTitleView(int left_ID, boolean rightIsText, int right_ID, int titleRes, String title,
			int title_icon_ID, View.OnClickListener listener) {
		initFLTitleView(left_ID, rightIsText, right_ID, title, title_icon_ID, listener);
		if (TextUtils.isEmpty(title) && titleRes != 0) {
			((TextView) findViewById(R.id.title_tv)).setText(titleRes);
		}
	}

	/** Asks for the picture's source: the camera or the album (crop: cut it square-ish after). */
	protected void choosePhoto(final boolean crop, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setItems(new String[] { getString(R.string.photograph), getString(R.string.choose_from_albums) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							launchCamera(false, crop);
						} else {
							launchPictureChoose(crop);
						}
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == RequestCode_LaunchCamera && !mIsCameraVideo) {
			String path = getCameraSaveFilePath();
			if (mIsChoosePhotoCrop) {
				startCrop(Uri.fromFile(new File(path)));
			} else if (new File(path).exists()) {
				onPictureChoosed(path, null);
			}
		} else if (requestCode == RequestCode_LaunchChoosePicture && data != null) {
			Uri uri = data.getData();
			String path = UtilMethod.getRealFilePath(this, uri);
			if (mIsChoosePhotoCrop && uri != null) {
				startCrop(uri);
			} else if (path != null) {
				onPictureChoosed(path, uri == null ? null : uri.getLastPathSegment());
			}
		} else if (requestCode == RequestCode_handChoosedImg && data != null) {
			String path = FilePaths.getPictureChooseFilePath();
			if (!new File(path).exists()) {
				Parcelable obj = data.getParcelableExtra("data");
				if (obj instanceof Bitmap) {
					FileHelper.saveBitmapToFile(path, (Bitmap) obj);
				}
			}
			if (new File(path).exists()) {
				onPictureChoosed(path, null);
			}
		}
	}

	private void startCrop(Uri uri) {
		String out = FilePaths.getPictureChooseFilePath();
		FileHelper.checkOrCreateDirectory(out);
		FileHelper.deleteFile(out);
		Intent intent = new Intent(ACTION_CROP_IMAGE);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(out)));
		onSetCropExtra(intent);
		try {
			startActivityForResult(intent, RequestCode_handChoosedImg);
		} catch (Exception e) {
			// No crop screen on the device: the picture is used as it is.
			e.printStackTrace();
			String path = UtilMethod.getRealFilePath(this, uri);
			if (path != null) {
				onPictureChoosed(path, null);
			}
		}
	}

	/** Extras of the crop request (aspect, size); subclasses add theirs. */
	protected void onSetCropExtra(Intent intent) {
	}

	/** A picture was shot or picked: its file and (for a picked one) its name. */
	protected void onPictureChoosed(String filePath, String displayName) {
	}
}
