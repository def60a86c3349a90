/*
 * Small replacement for BlurView (eightbitlab.com.blurview): a FrameLayout that, once set up,
 * draws a translucent overlay colour over its background instead of a real blur of the views
 * behind it (RenderScript is not available here). setOverlayColor(0) makes it see-through.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private static final int DEFAULT_OVERLAY = 0xAAFFFFFF;

    private int mOverlayColor = DEFAULT_OVERLAY;
    private boolean mSetUp;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        invalidate();
    }

    /** rootView: the view whose content would be blurred. */
    public ControllerSettings setupWith(ViewGroup rootView) {
        mSetUp = true;
        invalidate();
        return new ControllerSettings();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSetUp) {
            canvas.drawColor(mOverlayColor);
        }
        super.onDraw(canvas);
    }

    /** The chained settings of setupWith. */
    public class ControllerSettings {

        public ControllerSettings windowBackground(Drawable windowBackground) {
            return this;
        }

        public ControllerSettings blurAlgorithm(BlurAlgorithm algorithm) {
            return this;
        }

        public ControllerSettings blurRadius(float radius) {
            return this;
        }
    }
}
