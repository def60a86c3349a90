/*
 * Barcode and QR scanning screen built on a ZXing capture stack: the camera opens once the preview
 * surface exists, a CaptureActivityHandler runs decoding, and handleDecode receives each decoded
 * result. Behaviour depends on the "from" extra. With it, the scanned text goes back to the caller
 * through setResult and the screen closes. Without it, the text is routed: ISBN-like numbers
 * trigger a book lookup, known link prefixes open hearing, account or video screens, and anything
 * else opens a dialog that can restart decoding. Camera open and close are paired with onResume
 * and onPause, and beep and vibration feedback is set up in onResume.
 */
package com.ralrinex.msx.activity.tab_my;

import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkSearchActivity;
import com.ralrinex.msx.activity.tab_my.bean.BookListBean;
import com.ralrinex.msx.util.FLErrorCode;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.DialogUtil;
import com.ralrinex.msx.volley.ApiParams;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

/**
 * tab-我的扫码界面
 * 
 */
public class TabMySweepActivity extends BaseActivity implements
		Callback,OnClickListener {

	/**
	 * Created in onCreate, poked on each decode in handleDecode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every onResume from the ringer mode, so a change to the phone's sound setting
	 * takes effect when the screen comes back.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private ImageView v_flash_iv, v_isee_iv, v_sweepprompt_iv;
	/**
	 * True means the flash light is off; each tap on v_flash_iv toggles the light, this flag and
	 * the icon together.
	 */
	private boolean book = true;
	private RelativeLayout v_sweep_rl, v_sweep_prompt;
	private FLErrorCode code;
	/**
	 * Set to "1" for each routed scan and passed with resultString to BookDetailsActivity.
	 */
	private String index;
	private String from;
	/**
	 * Kept as a field because the request's getParams and responseListener read it after
	 * handleDecode has returned.
	 */
	private String resultString;

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private static final long VIBRATE_DURATION = 200L;

	private CaptureActivityHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// A missing "from" (by UtilMethod.isNull) means plain scan mode, with a right title icon,
		// the bar-code hint text and the prompt image; otherwise result mode hides all three.
		from = this.getIntent().getStringExtra("from");

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		if(UtilMethod.isNull(from)){
			initTitle(R.drawable.d_back, R.string.str_mysweep,
					R.drawable.d_sweepbokdetails, this);
			textView1.setText(R.string.str_er_tiao_ma);
		}else{
			initTitle(R.drawable.d_back, R.string.str_mysweep_mark_search,
					-1, this);
			textView1.setText("");
		}

		// Must run before any CameraManager.get() call in initCamera, onPause or onClick.
		CameraManager.init(getApplication());

		code = new FLErrorCode();
		
		v_sweep_rl = (RelativeLayout) findViewById(R.id.v_sweep_rl);
		v_sweep_prompt = (RelativeLayout) findViewById(R.id.v_sweep_prompt);
		v_sweepprompt_iv = (ImageView) findViewById(R.id.v_sweepprompt_iv);
		if(UtilMethod.isNull(from)){
			v_sweepprompt_iv.setVisibility(View.VISIBLE);
		}else{
			v_sweepprompt_iv.setVisibility(View.GONE);
		}

		v_isee_iv = (ImageView) findViewById(R.id.v_isee_iv);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		v_flash_iv = (ImageView) findViewById(R.id.v_flash_iv);
		v_flash_iv.setOnClickListener(this);
		v_sweepprompt_iv.setOnClickListener(this);
		v_isee_iv.setOnClickListener(this);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// When the surface survived a pause, the camera opens here; otherwise this activity
		// registers as the surface callback and surfaceCreated opens it. The push-buffers type is
		// needed for camera preview on older Android versions.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Both are reset to null on each resume before initCamera passes them to a newly created
		// handler.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Only normal ringer mode allows the beep, while silent and vibrate modes turn it off;
		// vibration is turned back on for every resume regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the camera driver closes, and the handler is cleared so
		// initCamera builds a fresh one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		resultString = result.getText();
		// Result mode: the text goes back to the activity that used launch(activity, from,
		// requestCode), with result code 0 and the scan under "result".
		if(!UtilMethod.isNull(from)){
			Intent intent = new Intent(this, StudentMarkSearchActivity.class);
			intent.putExtra("result", resultString);
			setResult(0, intent);
			finish();
		}else{
			index = "1";
			// Example: "9787020002207" has prefix "978" and triggers the book request, while
			// "6901234567890" is numeric but has prefix "690" and opens the unrecognised-code
			// dialog. Strings shorter than three characters are compared whole, so "97" never
			// matches.
			if (UtilMethod.isNum(resultString)) {
				// ISBN 前缀
				String vaule = resultString.length() >= 3 ? resultString.substring(0, 3) : resultString;
				if (vaule.equals("978") || vaule.equals("979")) {
					// The POST sends fixed values for sortType, pageNum, pageAmount and key, plus
					// the scanned text as isbn; responseListener then picks the list or detail
					// screen.
					StringRequest req = new StringRequest(Method.POST,
							addUrlCommonParams("http://api.sample.example/book"), responseListener(),
							errorListener()) {
						@Override
						protected Map<String, String> getParams() {
							return new ApiParams().with("sortType", "0")
									.with("pageNum", "0")
									.with("pageAmount", "15")
									.with("key", "")
									.with("isbn", resultString);
						};
					};
					executeRequest(req, true);
				} else {
					showTipExitDialog(
							getResources().getString(R.string.str_on_tiao_ma),
							getResources().getString(R.string.str_pwd_ok),
							getResources().getString(R.string.str_cancel));
				}
			} else if (code.indexOf(resultString)) {
				// The id is the text after the last "/", e.g. ".../audio/abc123" gives "abc123";
				// with no "/" lastIndexOf returns -1 and the whole string is used.
				EnglishShaoHearingActivity.launchActivity(this,
						resultString.substring(resultString.lastIndexOf("/") + 1), "");
			} else if (resultString.startsWith("http://q.sample.example/pub/")) {
				// 公众号
				Uri uri = Uri.parse(resultString);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else if (resultString.startsWith("http://q.sample.example/audio/")) {
				// 英语会听说
				EnglishShaoHearingActivity.launchActivity(this,
						resultString.substring(resultString.lastIndexOf("/") + 1), "");
			} else if (resultString.startsWith("http://q.sample.example/")) {
				// 视频
				MyVideoDetailActivity.launchActivity(this,
						resultString.substring(resultString.lastIndexOf("/") + 1), "");
			} else if (code.indexItme(resultString)) {
				String video = code.getValue();
				// The video id is the part of code.getValue() after its last "=".
				MyVideoDetailActivity.launchActivity(this,
						video.substring(video.lastIndexOf("=") + 1), "");
			} else {
				showTipExitDialog(
						getResources().getString(R.string.str_on_tiao_ma),
						getResources().getString(R.string.str_pwd_ok),
						getResources().getString(R.string.str_cancel));
			}
		}
	}

	/**
	 * The left button closes the tip and restarts preview and decoding so another code can be
	 * scanned; the null check covers a handler already cleared by onPause. The right button closes
	 * the screen.
	 */
	private void showTipExitDialog(String showString, String leftBtnText,
			String rightBtnText) {
		DialogUtil.showTipExitDialog(this, showString, new OnClickListener() {	
			@Override
			public void onClick(View v) {
				DialogUtil.dismissTipDialog();
				if (handler != null) {
					handler.restartPreviewAndDecode();
				}
			}		}, leftBtnText, new OnClickListener() {		
				@Override
				public void onClick(View v) {
					finish();
				}
			}, rightBtnText);
	}

	/**
	 * If the driver fails to open, the method returns without creating a handler, so nothing is
	 * decoded until the next successful initCamera.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Only one handler is created per camera session; onPause nulls it so the next open
		// creates another.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * The player is built at most once and only when beeping is allowed. An IOException leaves
	 * mediaPlayer null, so playBeepSoundAndVibrate skips the sound but still vibrates.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// While this screen is in front, the volume keys adjust the music stream, which is the
			// stream the beep plays on.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// BEEP_VOLUME scales both channels to 0.10 of the stream volume.
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	public static void launch(final Activity activity) {
		Intent intent = new Intent(activity, TabMySweepActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * Passing "from" puts the screen into result mode, and the scan comes back through
	 * onActivityResult with requestCode.
	 */
	public static void launch(final Activity activity, String from, int requestCode) {
		Intent intent = new Intent(activity, TabMySweepActivity.class);
		intent.putExtra("from", from);
		activity.startActivityForResult(intent, requestCode);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					BookListBean detailBean = gson.fromJson(response,
							BookListBean.class);
					if (detailBean != null) {
						// More than one item opens the list screen; null, zero or one item opens
						// the detail screen for the scanned text.
						if (detailBean.items != null
								&& detailBean.items.size() > 1) {
							BookDetailsListActivity.launchActivity(
									TabMySweepActivity.this, detailBean.items);
						} else {
							BookDetailsActivity.launchActivity(
									TabMySweepActivity.this, resultString, index);
						}
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_flash_iv:
			if (book) {
				CameraManager.get().openLight();
				v_flash_iv.setImageResource(R.drawable.content_flash_dwn);
				book = false;
			} else {
				CameraManager.get().offLight();
				v_flash_iv.setImageResource(R.drawable.content_flash);
				book = true;
			}
			break;
		case R.id.v_sweepprompt_iv:
			v_sweep_rl.setVisibility(View.GONE);
			v_sweep_prompt.setVisibility(View.VISIBLE);
			break;
		case R.id.v_isee_iv:
			v_sweep_rl.setVisibility(View.VISIBLE);
			v_sweep_prompt.setVisibility(View.GONE);
			break;
		case R.id.v_title_left_IV:
			// While the prompt overlay is visible, the title back icon only closes the overlay and
			// does not leave the screen.
			if (v_sweep_prompt.getVisibility() == View.VISIBLE) {
				v_sweep_rl.setVisibility(View.VISIBLE);
				v_sweep_prompt.setVisibility(View.GONE);
				break;
			}
			onBackPressed();
			break;
		case R.id.v_title_right_IV:
			TabCodeStudyActivity.launch(this);
			v_flash_iv.setImageResource(R.drawable.content_flash);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the title back icon: it closes the prompt overlay if shown,
		// otherwise it calls onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (v_sweep_prompt.getVisibility() == View.VISIBLE) {
                v_sweep_rl.setVisibility(View.VISIBLE);
                v_sweep_prompt.setVisibility(View.GONE);
            }else{
            	onBackPressed();
            }
        }
		return false;
	}

}
