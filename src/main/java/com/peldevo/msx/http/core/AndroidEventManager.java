package com.peldevo.msx.http.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.exception.StringIdException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The event bus: each event code has one runner (registered once, at app start). A pushed event
 * runs its runner on a worker thread; when it ends, the listeners for its code (and the one given
 * to pushEventEx) are called on the main thread. A runner that throws ends its event unsuccessful,
 * with an ErrorBean carrying the message as return param 0.
 */
public class AndroidEventManager extends EventManager {

	private static AndroidEventManager sInstance;

	public static synchronized AndroidEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new AndroidEventManager();
		}
		return sInstance;
	}

	private final SparseArray<OnEventRunner> mRunners = new SparseArray<OnEventRunner>();
	private final SparseArray<List<Listener>> mListeners = new SparseArray<List<Listener>>();
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private static class Listener {
		final OnEventListener listener;
		final boolean once;

		Listener(OnEventListener listener, boolean once) {
			this.listener = listener;
			this.once = once;
		}
	}

	@Override
	public synchronized void addEventListener(int eventId, OnEventListener listener, boolean isOnce) {
		List<Listener> list = mListeners.get(eventId);
		if (list == null) {
			list = new ArrayList<Listener>();
			mListeners.put(eventId, list);
		}
		for (Listener l : list) {
			if (l.listener == listener) {
				return;
			}
		}
		list.add(new Listener(listener, isOnce));
	}

	@Override
	public synchronized void removeEventListener(int eventId, OnEventListener listener) {
		List<Listener> list = mListeners.get(eventId);
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).listener == listener) {
					list.remove(i);
				}
			}
		}
	}

	@Override
	public synchronized void registerEventRunner(int eventId, OnEventRunner runner) {
		mRunners.put(eventId, runner);
	}

	@Override
	public Event pushEvent(int eventId, Object... params) {
		return pushEventEx(eventId, null, params);
	}

	/** Like pushEvent; listener also hears this one run's end (only this one). */
	public Event pushEventEx(final int eventId, final OnEventListener listener, Object... params) {
		final Event event = new Event(eventId, params);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				execute(event);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyEnd(event, listener);
					}
				});
			}
		});
		return event;
	}

	/** Runs the runner on the calling thread and tells the listeners on the main thread. */
	@Override
	public Event runEvent(int eventId, Object... params) {
		final Event event = new Event(eventId, params);
		execute(event);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyEnd(event, null);
			}
		});
		return event;
	}

	private void execute(Event event) {
		OnEventRunner runner;
		synchronized (this) {
			runner = mRunners.get(event.getEventCode());
		}
		if (runner == null) {
			return;
		}
		try {
			runner.onEventRun(event);
		} catch (Exception e) {
			e.printStackTrace();
			event.setSuccess(false);
			ErrorBean error = new ErrorBean();
			if (e instanceof StringIdException && MsxApplication.getApplication() != null) {
				error.errorMsg = MsxApplication.getApplication().getString(((StringIdException) e).getStringId());
			} else if (!TextUtils.isEmpty(e.getMessage()) && MsxApplication.getApplication() != null
					&& !(e instanceof java.io.IOException)) {
				error.errorMsg = e.getMessage();
			} else if (MsxApplication.getApplication() != null) {
				error.errorMsg = MsxApplication.getApplication().getString(R.string.toast_con_net_fail);
			}
			event.addReturnParam(error);
		}
	}

	private void notifyEnd(Event event, OnEventListener extra) {
		List<Listener> copy = new ArrayList<Listener>();
		synchronized (this) {
			List<Listener> list = mListeners.get(event.getEventCode());
			if (list != null) {
				for (int i = list.size() - 1; i >= 0; i--) {
					Listener l = list.get(i);
					copy.add(0, l);
					if (l.once) {
						list.remove(i);
					}
				}
			}
		}
		try {
			if (extra != null) {
				extra.onEventRunEnd(event);
			}
			for (Listener l : copy) {
				if (l.listener != extra) {
					l.listener.onEventRunEnd(event);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
