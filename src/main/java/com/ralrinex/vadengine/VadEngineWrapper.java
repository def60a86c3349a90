/*
 * Declares the native entry points of a voice activity detection engine and its result codes.
 * Loading the class loads both native libraries.
 */
package com.ralrinex.vadengine;

public class VadEngineWrapper {
	/**
	 * Returns a handle that the other three calls take as their first argument.
	 */
	public static native long ve_start();
	public static native int ve_streampcmin(long handle, byte[] pcm, int type);
	public static native boolean ve_reset(long handle);
	public static native boolean ve_stop(long handle);
	
	//. [return value]
	public static int PSHANDLE_NULL = 0x0;
	
	//. [session begin error]
	public static int  VAD_NO_ERR 				= 0x0;
	public static int  VAD_ERR_COMMON 			= 0x1;
	public static int  VAD_ERR_INVALID_HANDLE 	= 0x2;
	public static int  VAD_ERR_INVALID_TYPE 	= 0x3;
	public static int  VAD_ERR_MALLOC	 		= 0x4;
	public static int  CNT_VAD_ERR_CNT 			= 0x5;
	
	//. [vad input status]
	public static int VAD_STATUS_SILENCE_FRONT 	= 0x1;
	public static int VAD_STATUS_VOICE 			= 0x2;
	public static int VAD_STATUS_SILENCE_REAR 	= 0x4;
	
	static {
		// The engine library is loaded before the wrapper library, in the order written.
		System.loadLibrary("VadEngine");
		System.loadLibrary("VadEngineWrapper");
	}
}
