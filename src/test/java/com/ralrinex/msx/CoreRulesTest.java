package com.ralrinex.msx;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.msx.util.http.NoHttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Rules of the application's shared set-up that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void requestsSendTheFontSizeInPixels() {
        // 12 dp at the test screen's density 1: every request's fontsize parameter
        assertEquals(12, NoHttpRequest.dip2pxForHttp(RuntimeEnvironment.getApplication(), 12));
    }

    @Test
    public void anImageWithoutAddressShowsTheDefaultPicture() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().displayImage("", view);
        assertNotNull(view.getDrawable());
    }
}
