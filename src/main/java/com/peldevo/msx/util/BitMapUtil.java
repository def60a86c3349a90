package com.peldevo.msx.util;

/**
 * The older program's bitmap helpers are the shared util.bitmap.BitMapUtil ones
 * (getBitmapDegree, rotateBitmapByDegree).
 */
public class BitMapUtil extends com.ralrinex.msx.util.bitmap.BitMapUtil {
}
