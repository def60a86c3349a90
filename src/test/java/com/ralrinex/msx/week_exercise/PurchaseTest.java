/*
 * Drives the week-exercise purchase screens under Robolectric, with each test starting after
 * YjyTestSupport.logIn. The first test walks from the product list to the detail page, then the
 * agreement, the payment and the result page. It polls with waitFor while a screen fills in
 * asynchronously and takes each newly started screen with next. The second test taps Agree twice
 * and checks that only one payment screen is started. The third builds an order by hand and opens
 * its detail page.
 */
package com.ralrinex.msx.week_exercise;

import android.content.Intent;
import android.view.View;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.tab_yjy.YjyTestSupport;
import com.ralrinex.msx.week_exercise.activity.WeekExerPayResultActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerPaymentActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerProdDetailActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerProdListActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerPurchAgreeActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerPurchDetailActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerPurchListActivity;
import com.ralrinex.msx.week_exercise.bean.ProductBean;
import com.ralrinex.msx.week_exercise.bean.PurchasedBean;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.clickText;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;

/** Products, product page, agreement, payment (the billing stand-in answers cancelled), my orders. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * JUnit applies a class rule once around the whole class, so all three tests share this one
     * instance.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        // Runs before every test, so each test, in any order, starts logged in.
        YjyTestSupport.logIn();
    }

    @Test
    public void buyingAProductEndsUnpaidWhenAlipayIsCancelled() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeekExerProdListActivity.class);
        // setup() takes the activity through create, start, resume and visible, so its loading
        // starts at once.
        final WeekExerProdListActivity products = Robolectric.buildActivity(WeekExerProdListActivity.class, start).setup().get();
        // The list fills in asynchronously, so the product title is clicked only once it is shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(products, "一对一周周练·学期版");
            }
        });
        clickText(products.getWindow().getDecorView(), "一对一周周练·学期版");
        WeekExerProdDetailActivity detail = next(products, WeekExerProdDetailActivity.class);
        // the product page reports the chosen subjects and price through its JS bridge (msxapp_android)
        detail.app_purchase_detail("801", "0", "2,3", "198");
        // Gives the work started by the bridge call time to finish before Purchase is pressed.
        YjyTestSupport.settle(200);
        detail.findViewById(R.id.image_button_purchase).performClick();
        final WeekExerPurchAgreeActivity agree = next(detail, WeekExerPurchAgreeActivity.class);
        YjyTestSupport.settle(1000);
        // performClick calls the click listener even on a disabled view, unlike tap below, so the
        // agreement is not scrolled first here.
        agree.findViewById(R.id.image_button_agree).performClick();
        // The payment screen is started only after an answer. peekNextStartedActivity leaves the
        // intent queued so that next can still take it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(agree).peekNextStartedActivity() != null;
            }
        });
        final WeekExerPaymentActivity payment = next(agree, WeekExerPaymentActivity.class);
        // Alipay is chosen before the confirm view is pressed, so the payment goes through Alipay.
        payment.findViewById(R.id.relative_layout_pay_alipay).performClick();
        payment.findViewById(R.id.image_view_purchase_verify_pay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(payment).peekNextStartedActivity() != null;
            }
        });
        // Alipay's answer was "cancelled": the result page offers to pay again
        WeekExerPayResultActivity result = next(payment, WeekExerPayResultActivity.class);
        // The title is also checked, so the result page must name the product bought, not only
        // offer to pay again.
        org.junit.Assert.assertTrue(shows(result, "继续支付"));
        org.junit.Assert.assertTrue(shows(result, "一对一周周练·学期版"));
    }

    /** A finger's tap: a disabled view ignores it. */
    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share the same down time. UP comes 50 ms after DOWN at (1,1), inside the
        // view, so the pair counts as a tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // On ACTION_UP a view posts its click instead of running it, so the main looper is idled
        // to run it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeTappedTwiceBeforeTheReplyOpensOnePayment() {
        // Starts the agreement page directly with the extras it reads, skipping the product
        // screens.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeekExerPurchAgreeActivity.class)
                .putExtra("ProductId", "801").putExtra("SubjectIts", "2,3").putExtra("ProductBean", new ProductBean());
        final WeekExerPurchAgreeActivity agree = Robolectric.buildActivity(WeekExerPurchAgreeActivity.class, start).setup().get();
        YjyTestSupport.settle(1000);
        // read to the end: Agree is enabled, and tapped twice
        agree.findViewById(R.id.web_view_purchase_agreement).scrollTo(0, 1);
        tap(agree.findViewById(R.id.image_button_agree));
        // Both taps land before waitFor gives any reply time to arrive.
        tap(agree.findViewById(R.id.image_button_agree));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(agree).peekNextStartedActivity() != null;
            }
        });
        // Gives a second start, if any, time to be queued before the check.
        YjyTestSupport.settle(1000);
        next(agree, WeekExerPaymentActivity.class);
        // getNextStartedActivity removes what it returns, so null here means no second start is
        // left after next took the payment screen.
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(agree).getNextStartedActivity());
    }

    @Test
    public void myOrdersAreEmptyAndAnOrderShowsItsDetail() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeekExerPurchListActivity.class);
        final WeekExerPurchListActivity orders = Robolectric.buildActivity(WeekExerPurchListActivity.class, start).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewById is checked for null first because the notice may not be in the
                // layout yet when polling begins.
                return orders.findViewById(R.id.frame_layout_notice) != null
                        && orders.findViewById(R.id.frame_layout_notice).getVisibility() == View.VISIBLE;
            }
        });
        // an order as the list would hand it over (set here: the stand-in sells nothing)
        PurchasedBean bought = new PurchasedBean();
        bought.name = "一对一周周练·学期版";
        bought.orderNum = "20241027000801";
        bought.purchSubs = "数学|英语";
        // Paired with the assertion below: the detail page is expected to show payType "1" as 支付宝.
        bought.payType = "1";
        bought.paidAmount = "198";
        bought.serviceWeeks = 16;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekExerPurchDetailActivity.class).putExtra("PurchasedBean", bought);
        WeekExerPurchDetailActivity detail = Robolectric.buildActivity(WeekExerPurchDetailActivity.class, intent).setup().get();
        org.junit.Assert.assertTrue(shows(detail, "20241027000801"));
        org.junit.Assert.assertTrue(shows(detail, "支付宝"));
    }
}
