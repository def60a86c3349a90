/*
 * A thin Java front end to a native image library. Each public call packs its arguments and
 * forwards them to ImgProcNative.entry with an integer code that picks the native operation, and
 * returns the native int unchanged. Page-edge detection and warp transform each have two forms.
 * The short forms read the public static yuvData, width, height, rotate and vertexRatios fields,
 * so those fields must be set before the short forms are called.
 */
package com.ralrinex.msx.homework;

import android.graphics.Bitmap;

public class ImgProc {
    public static int API_VERSION = 0x01000000;
    public static int OK = 0;
    public static int ERR_NotInit = 1;
    public static int ERR_WrongVersion = 2;
	public static int ERR_InvalidAPI = 3;

    /**
     * init sends API_VERSION itself as its operation code, where the other calls send small fixed
     * codes.
     */
    private static int API_nativeInit	= API_VERSION;
    private static int API_nativeExit	= 2;

    private static int API_detectPageEdges		= 3;
    private static int API_warpTransform		= 4;

    public static int init()
    {
        return ImgProcNative.entry(API_nativeInit, null);
    }

    public static int exit()
    {
        return ImgProcNative.entry(API_nativeExit, null);
    }

    public static int detectPageEdges(byte[] src, int width, int height, int rotate, float[] vertexRatios, int type, Bitmap b)
    {
        // The native side reads these values by position: width, height, rotate, type. The Object
        // array order of params, src, vertexRatios and b is positional too.
        int[] params = {width, height, rotate, type};
        return ImgProcNative.entry(API_detectPageEdges, new Object[]{params, src, vertexRatios, b});
    }   

    /** Uses the shared static frame data. */
    public static int detectPageEdges(int type, Bitmap b)
    {
        return detectPageEdges(yuvData, width, height, rotate, vertexRatios, type, b);
    }

    public static int warpTransform(byte[] src, int width, int height, int rotate, float[] vertexRatios, Bitmap b)
    {
        int[] params = {width, height, rotate};
        return ImgProcNative.entry(API_warpTransform, new Object[]{params, src, vertexRatios, b});
    }

    /** Uses the shared static frame data. */
    public static int warpTransform(Bitmap b)
    {
        return warpTransform(yuvData, width, height, rotate, vertexRatios, b);
    }

	public static int test(int api, Object[] params)
    {
        return ImgProcNative.entry(api, params);
    }

	public static byte[] yuvData;
    public static int width;
    public static int height;
    public static int rotate;
    /**
     * Allocated once with eight slots and shared by both short-form calls.
     */
    public static float[] vertexRatios = new float[8];
}
