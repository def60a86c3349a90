/*
 * Loads the imgproc native library when the class loads and exposes its single dispatch method.
 */
package com.ralrinex.msx.homework;

public class ImgProcNative {
    static {
        System.loadLibrary("imgproc");
    }

    public native static int entry(int api, Object[] params);
}
