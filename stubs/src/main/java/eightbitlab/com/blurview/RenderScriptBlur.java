/*
 * Small replacement for BlurView (eightbitlab.com.blurview): the RenderScript blur choice.
 * RenderScript does not run here, so it does nothing; BlurView shows a plain overlay colour.
 */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }
}
