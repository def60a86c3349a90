package com.peldevo.msx.http.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of an event: the code it was pushed with, the parameters the pusher gave, and what the
 * runner returned (its return params and whether it succeeded).
 */
public class Event {
	private final int mEventCode;
	private final Object[] mParams;
	private final List<Object> mReturnParams = new ArrayList<Object>();
	private boolean mSuccess;

	Event(int eventCode, Object[] params) {
		mEventCode = eventCode;
		mParams = params == null ? new Object[0] : params;
	}

	public int getEventCode() {
		return mEventCode;
	}

	/** null when the pusher gave fewer params. */
	public Object getParamAtIndex(int index) {
		return index >= 0 && index < mParams.length ? mParams[index] : null;
	}

	public void addReturnParam(Object param) {
		mReturnParams.add(param);
	}

	/** null when the runner returned fewer params. */
	public Object getReturnParamAtIndex(int index) {
		return index >= 0 && index < mReturnParams.size() ? mReturnParams.get(index) : null;
	}

	public void setSuccess(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
