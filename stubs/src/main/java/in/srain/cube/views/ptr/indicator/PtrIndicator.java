/*
 * Small replacement for the load-more fork of Ultra-Pull-To-Refresh (in.srain.cube.views.ptr):
 * how far the frame is pulled.
 */
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    private int mCurrentPos;
    private int mSize;
    private boolean mUnderTouch;

    /** pos: pulled distance in pixels (never negative); size: height of the view being revealed. */
    public void update(int pos, int size, boolean underTouch) {
        mCurrentPos = pos;
        mSize = size;
        mUnderTouch = underTouch;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public boolean isUnderTouch() {
        return mUnderTouch;
    }

    /** The pulled distance over the height of the header (or footer when pulling up). */
    public float getCurrentPercent() {
        return mSize == 0 ? 0 : mCurrentPos * 1f / mSize;
    }
}
