/*
 * Plays a single URL through one long-lived MediaPlayer and checks that the URL can be opened
 * before the first play. play hands the check to a background SyncRunnable, which posts 1 or 2 to
 * mHandler. On success, show toggles playback: it prepares the source once, and afterwards only
 * starts or rewinds. A progress dialog covers asynchronous preparation and is dismissed in
 * onPrepared or onError. audioReady and isEligibleUrl are set once and never cleared, so later
 * calls skip both validation and preparation.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;

import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyMediaPlayer implements OnCompletionListener, OnErrorListener,
		OnPreparedListener {
	private MediaPlayer mediaPlayer;
	public Context context;
	private String url;
	private boolean isEligibleUrl = false;
	private boolean playing = false;

	private AudioListener mAudioLengthListener;

	protected HttpProgressDialog progressDialog;

	private boolean audioReady;

	/**
	 * Both values are in milliseconds, 30 seconds each, and apply to the connection opened for URL
	 * validation.
	 */
	private final int STREAM_CONNECT_TIMEOUT = 30000;// 连接时间
	private final int STREAM_READ_TIMEOUT = 30000;// 响应时间

	public MyMediaPlayer(Context Context) {
		context = Context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	public boolean isPlaying() {
		return playing;
	}

	// 停止（回到开头并暂停）
	public void stop() {
		// Rewinds and pauses instead of releasing, so the player stays prepared and the next show
		// starts again from the beginning.
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
			mediaPlayer.pause();
			playing = false;
		}
	}

	private void releasePlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
		}
	}

	public void progressDialogShow() {
		// Any earlier dialog is dismissed first, so at most one dialog from this object is
		// showing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = HttpProgressDialog.createDialog(context);
		progressDialog.show();
		progressDialog.onWindowFocusChanged(true);
	}

	public void setOnAudioLenthListener(AudioListener listener) {
		mAudioLengthListener = listener;
	}

	// 在后台线程校验地址，结果交给mHandler处理
	public class SyncRunnable implements Runnable {

		@Override
		public void run() {
			synchronized (this) {
				try {
					// 1 means the URL opened; 2 means it returned no stream or threw. mHandler
					// turns these into playback or an error toast.
					if (validateMediaUrl(url))
						mHandler.sendEmptyMessage(1);
					else
						mHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		}
	};

	/**
	 * Created with no Looper argument, so it binds to the thread that constructed this object, and
	 * show runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				isEligibleUrl = true;
				show();
			} else if (msg.what == 2) {
				ToastDialog.getInstance(context).show("播放有误");
			}
		}
	};

	private InputStream getDataFromURL(String urlStr) throws Exception {
		URL url = new URL(urlStr);
		URLConnection urlConn = url.openConnection();
		urlConn.setConnectTimeout(STREAM_CONNECT_TIMEOUT);
		urlConn.setReadTimeout(STREAM_READ_TIMEOUT);
		return urlConn.getInputStream();
	}

	/**
	 * Exceptions from opening the connection propagate to the caller. The stream is only opened
	 * and closed; no bytes are read.
	 */
	public boolean validateMediaUrl(String url) throws Exception {
		InputStream in = null;
		boolean isValid = true;
		try {
			in = getDataFromURL(url);
		} catch (Exception e) {
			throw e;
		}
		if (in == null) {
			isValid = false;
		} else {
			in.close();
		}
		return isValid;
	}

	// 播放
	public void play(String url) {
		this.url = url;
		// After one successful check this flag stays true, so any later url skips validation.
		if (isEligibleUrl) {
			show();
		} else {
			new Thread(new SyncRunnable(), "SyncRunnable").start();
		}

	}

	private void show() {
		// Acts as a toggle: if audio is playing, it rewinds and pauses instead of starting.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
			mediaPlayer.pause();
			playing = false;
		} else {
			try {
				// The data source is set only before the first preparation. Once onPrepared sets
				// audioReady, later calls only restart the already prepared source, and a url
				// passed to a later play is not loaded.
				if (!audioReady) {
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setLooping(false);
					mediaPlayer.setDataSource(url);
					prepareAsync();
				} else {
					mediaPlayer.start();
					if (mAudioLengthListener != null) {
						mAudioLengthListener.AduioFilePlayStart();
					}
					playing = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				playing = false;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				playing = false;
			}
		}
	}

	private void prepareAsync() {
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// The dialog opens even if prepareAsync threw. Only onPrepared or onError dismisses it.
		progressDialogShow();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// audioReady stays true, so the next show calls start on the completed player, which plays
		// again from the beginning.
		playing = false;
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayOver();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		playing = false;
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}
		// Returning false lets MediaPlayer also call onCompletion, so AudioFilePlayOver follows
		// AduioFilePlayFail.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp.getDuration());
		}
		mediaPlayer.start();
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayStart();
		}
		// Once this is set, later show calls skip setDataSource and go straight to start.
		audioReady = true;
		playing = true;
	}

	public interface AudioListener {
		public void AudioFilePlayMillisecTime(long milliseconds);

		public void AduioFilePlayFail();

		public void AduioFilePlayStart();

		public void AudioFilePlayOver();
	}
}
