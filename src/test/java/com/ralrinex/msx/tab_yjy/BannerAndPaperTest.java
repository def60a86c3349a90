/*
 * Robolectric tests of school-tab screens, run against one StubServerRule shared by the whole
 * class, with a fresh login through YjyTestSupport before each test. Most steps wait on
 * asynchronous loads through waitFor, which polls a condition, and next(), which takes the
 * activity a screen has just started. The tests cover a banner click opening its web page, the
 * famous-paper detail built from two beans fetched with NoHttpRequest, the homework filter's
 * "broadcast_file" broadcast, and the marked-image screen showing its switch button.
 */
package com.ralrinex.msx.tab_yjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.activity.MarkBannerDetailActivity;
import com.ralrinex.msx.tab_yjy.activity.MarkImagerBitmapActivity;
import com.ralrinex.msx.tab_yjy.activity.SameCityTestDetailActivity;
import com.ralrinex.msx.tab_yjy.activity.TabMarkHomeFiltActivity;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperDetailBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperMsgBean;
import com.ralrinex.msx.util.http.NoHttpRequest;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner page, the famous-paper detail, the older tab's filter and the marked image. */
@RunWith(RobolectricTestRunner.class)
public class BannerAndPaperTest {

    /**
     * A class rule, so the one stub server is started once and serves every test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        // Each test needs a logged-in session, because the screens below call the server as the
        // user.
        YjyTestSupport.logIn();
    }

    @Test
    public void bannerTapOpensItsPage() {
        final MainActivity host = YjyTestSupport.schoolTab();
        final ViewPager banner = (ViewPager) host.findViewById(R.id.vp_banner);
        // The banner is filled from a server response, so the test waits until the adapter is set
        // and at least one page view exists before touching child 0.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getAdapter() != null && banner.getChildCount() > 0;
            }
        });
        View page = banner.getChildAt(0).findViewById(R.id.v_banner_TV);
        page.performClick();
        // next() returns the detail activity that the click on the host started.
        MarkBannerDetailActivity detail = next(host, MarkBannerDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // The shadow records the last URL loaded into the WebView; it is also the failure message
        // if the prefix check fails.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.msx.example/html5/banner-"));
    }

    @Test
    public void famousPaperDetailShowsItsQuestions() {
        // the older school tab opens it with the paper of /v3/famous-paper/view and its questions
        final Object[] beans = new Object[2];
        // Both requests send the same paperID, so the message and the questions belong to one
        // paper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("paperID", "9201");
        // Tags 6 and 7 are not used by Loader; slot 0 or 1 alone decides which bean class the
        // response is parsed into.
        new NoHttpRequest().postFileOrStringRequest(6, "https://api.school.example/v3/famous-paper/view", params, null, new Loader(beans, 0));
        new NoHttpRequest().postFileOrStringRequest(7, "https://api.school.example/v3/famous-paper/topic-h5", params, null, new Loader(beans, 1));
        // Both responses must have arrived, since a failed request leaves its slot null and the
        // intent would then carry null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return beans[0] != null && beans[1] != null;
            }
        });
        // putExtra takes the beans only because they are Serializable or Parcelable; the casts
        // pick that overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameCityTestDetailActivity.class)
                .putExtra("paperMsg", (SameCityPaperMsgBean) beans[0]).putExtra("paperDetail", (SameCityPaperDetailBean) beans[1]);
        final SameCityTestDetailActivity paper = Robolectric.buildActivity(SameCityTestDetailActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The paper title comes from the message bean, and the section heading comes from
                // the question data.
                return shows(paper, "2024年深圳市八年级数学期中联考") && shows(paper, "解答题");
            }
        });
    }

    /** Opens the homework filter on its first tab; the filter broadcast it sends is put in sent[0]. */
    private static TabMarkHomeFiltActivity openFilter(final Intent[] sent) {
        // The receiver is registered on the application context, so it catches the filter's
        // "broadcast_file" intent and keeps the last one in sent[0].
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = intent;
            }
        }, new IntentFilter("broadcast_file"));
        // currentTab 0 opens the filter on its first tab, where the math subject button lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMarkHomeFiltActivity.class).putExtra("currentTab", 0);
        return Robolectric.buildActivity(TabMarkHomeFiltActivity.class, intent).setup().get();
    }

    @Test
    public void filterSendsTheChosenSubject() {
        Intent[] sent = new Intent[1];
        TabMarkHomeFiltActivity filter = openFilter(sent);
        filter.findViewById(R.id.v_fil_sub_math_IV).performClick();
        filter.findViewById(R.id.v_fil_ok_IV).performClick();
        // Settling 200 ms gives the broadcast time to be delivered before sent[0] is read.
        YjyTestSupport.settle(200);
        // The chosen subject goes out by name, as "数学", in the subjectName extra.
        assertEquals("数学", sent[0].getStringExtra("subjectName"));
    }

    @Test
    public void markedImageShowsTheMarksAndTheirSwitch() {
        // One mark of type "right" with a position, size and rotation, on an answer image served
        // by the stub server.
        String json = "{\"url\":\"https://api.msx.example/files/answer-1.png\",\"marks\":[{\"type\":\"right\",\"x\":0.2,\"y\":0.3,\"width\":0.1,\"height\":0.1,\"rotate\":0}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkImagerBitmapActivity.class).putExtra("jsonString", json);
        final MarkImagerBitmapActivity image = Robolectric.buildActivity(MarkImagerBitmapActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The switch button becomes visible only once the image and its marks have been
                // handled, so reaching VISIBLE is the whole check.
                return image.findViewById(R.id.button_image).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Stores a parsed response in its own slot of a shared array. Index 0 is parsed as
     * SameCityPaperMsgBean and any other index as SameCityPaperDetailBean.
     */
    private static class Loader implements NoHttpRequest.HttpResultWithTag {
        private final Object[] beans;
        private final int index;

        Loader(Object[] beans, int index) {
            this.beans = beans;
            this.index = index;
        }

        @Override
        public void responseSuccess(int requestTag, String result) {
            beans[index] = new Gson().fromJson(result, index == 0 ? SameCityPaperMsgBean.class : SameCityPaperDetailBean.class);
        }

        /**
         * Failures store nothing, so the slot stays null and the waiting condition stays false.
         */
        @Override
        public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        }
    }

    /**
     * After close is tapped, confirming must not broadcast even the subject already chosen, so
     * sent[0] stays null.
     */
    @Test
    public void filterClosedThenConfirmedSendsNothing() {
        Intent[] sent = new Intent[1];
        TabMarkHomeFiltActivity filter = openFilter(sent);
        filter.findViewById(R.id.v_fil_sub_math_IV).performClick();
        // closed, then confirm tapped while the panel slides out
        filter.findViewById(R.id.v_fil_close_IV).performClick();
        filter.findViewById(R.id.v_fil_ok_IV).performClick();
        YjyTestSupport.settle(200);
        org.junit.Assert.assertNull(sent[0]);
    }
}
