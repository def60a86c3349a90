/*
 * Keeps one process-wide status code and its readable name, shared by McaService, NetUtils and
 * ConfigManager. The code is a static field, so every caller sees the same value through the
 * singleton. Reads and writes are synchronized, and each write logs the new name. READY and SUC
 * are the only codes that keep the NetUtils monitor running.
 */
package com.welrono.sdk.config;

/**
 * 
 * 功能说明: MCA SDK 状态 
 *
 */
public class McaSdkStatus {

	/**
	 * These codes also serve as the Handler message what values sent by McaService and NetUtils.
	 */
	public static final int MCA_STATUS_SUC						= 0;
	public static final int MCA_STATUS_READY					= 1;
	public static final int MCA_STATUS_STOP						= 2;
	public static final int MCA_STATUS_GET_CONF_ERROR			= 3;
	public static final int MCA_STATUS_KEY_INVALID_ERROR		= 4;
	public static final int MCA_STATUS_AUTHORLIST_EMPTY_ERROR	= 5;
	public static final int MCA_STATUS_GET_REMOTESER_ERROR		= 6;
	public static final int MCA_STATUS_CONF_INVALID_ERROR		= 7;
	public static final int MCA_STATUS_CONTEXT_NULL_ERROR		= 8;
	public static final int MCA_STATUS_PROXY_ERROR				= 9;
	
	private static McaSdkStatus _mcaStatus = null;
	/**
	 * Starts as STOP, so the first start passes its STOP check and launches the worker thread.
	 */
	private static int _StatusCode = MCA_STATUS_STOP;
	
	private McaSdkStatus(){		
	};
	
	private static synchronized void syncInit() {
		if (_mcaStatus == null) {
			_mcaStatus = new McaSdkStatus();
		}
	}
	
	/**
	 * The null check is done outside the lock, and creation happens inside the synchronized
	 * syncInit, which checks again.
	 */
	public static McaSdkStatus getMcaStatusInstance() {
		if (_mcaStatus == null) {
			syncInit();
		}
		return _mcaStatus;
	};

	public synchronized int getStatusCode() {
		return _StatusCode;
	}

	public synchronized void setStatusCode(int _StatusCode) {
		// Writes the static field, so the value is shared whichever instance is used.
		McaSdkStatus._StatusCode = _StatusCode;
		// GetErrorString reads the code again through the synchronized getter; the lock is
		// re-entrant, so this does not block.
		System.out.println("Current Status: " + this.GetErrorString());
	}
	
	/**
	 * Returns the constant's name for codes 0 to 9 and null for any other code.
	 */
	public String GetErrorString() {
		String strReturn = null;
		
		switch (getStatusCode()) {
		case MCA_STATUS_SUC:
			strReturn = "MCA_STATUS_SUC";
			break;
		case MCA_STATUS_READY:
			strReturn = "MCA_STATUS_READY";
			break;
		case MCA_STATUS_STOP:
			strReturn = "MCA_STATUS_STOP";
			break;
		case MCA_STATUS_GET_CONF_ERROR:
			strReturn = "MCA_STATUS_GET_CONF_ERROR";
			break;
		case MCA_STATUS_KEY_INVALID_ERROR:
			strReturn = "MCA_STATUS_KEY_INVALID_ERROR ";
			break;
		case MCA_STATUS_AUTHORLIST_EMPTY_ERROR:
			strReturn = "MCA_STATUS_AUTHORLIST_EMPTY_ERROR ";
			break;
		case MCA_STATUS_GET_REMOTESER_ERROR:
			strReturn = "MCA_STATUS_GET_REMOTESER_ERROR ";
			break;
		case MCA_STATUS_CONF_INVALID_ERROR:
			strReturn = "MCA_STATUS_CONF_INVALID_ERROR ";
			break;
		case MCA_STATUS_CONTEXT_NULL_ERROR:
			strReturn = "MCA_STATUS_CONTEXT_NULL_ERROR ";
			break;
		case MCA_STATUS_PROXY_ERROR:
			strReturn = "MCA_STATUS_PROXY_ERROR";
			break;
		default:
			break;
		}
		
		return strReturn;
	}
	
}
