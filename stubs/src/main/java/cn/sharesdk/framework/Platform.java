/*
 * Stand-in for the ShareSDK Platform: no client app and no service behind it. authorize(),
 * showUser() and OnekeyShare.show() report onCancel to the listener on the main thread;
 * isClientValid() is false; the PlatformDb holds empty values.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isClientValid() {
		return false;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		reportCancel(listener, this, ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		reportCancel(listener, this, ACTION_USER_INFOR);
	}

	public void removeAccount() {
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Posts onCancel(platform, action) to the main thread; nothing when listener is null. */
	public static void reportCancel(final PlatformActionListener listener, final Platform platform,
			final int action) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform, action);
			}
		});
	}

	public static class ShareParams {
		private String text;
		private String title;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
