/*
 * Small replacement for afinal (net.tsz.afinal): puts a loaded (or the failure) bitmap on the
 * view FinalBitmap.display was given; FinalBitmap.configDisplayer sets one for all displays.
 */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

public interface Displayer {

    void loadCompletedisplay(View imageView, Bitmap bitmap);

    void loadFailDisplay(View imageView, Bitmap bitmap);
}
