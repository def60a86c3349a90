/*
 * Checks three rules of the shared set-up under Robolectric. The font size sent with requests is
 * converted from dp to pixels, Volley posts carry the stored user id in the URL, and the image
 * loader shows a default drawable when an image has no address.
 */
package com.ralrinex.msx;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.volley.VolleyHttpPostResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rules of the application's shared set-up that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void requestsSendTheFontSizeInPixels() {
        // 12 dp at the test screen's density 1: every request's fontsize parameter
        assertEquals(12, NoHttpRequest.dip2pxForHttp(RuntimeEnvironment.getApplication(), 12));
    }

    @Test
    public void volleyRequestsCarryTheLoggedInUsersId() {
        // The id goes into the older s_user_id setting, which the post reads when it builds its
        // URL.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "s_user_id", "10001");
        VolleyHttpPostResult post = new VolleyHttpPostResult(RuntimeEnvironment.getApplication());
        String url = post.httpPostMap(new HashMap<String, String>(), "https://api.service.example/user/info").getUrl();
        post.onStop();
        // Matching "&userID=10001&" requires the id to sit between two other query parameters, not
        // at the end of the URL. The URL is passed as the assertion message, so a failure shows
        // it.
        assertTrue(url, url.contains("&userID=10001&"));
    }

    @Test
    public void anImageWithoutAddressShowsTheDefaultPicture() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // An empty address must still leave a drawable on the view: the loader's configured
        // default picture.
        ImageLoader.getInstance().displayImage("", view);
        assertNotNull(view.getDrawable());
    }
}
