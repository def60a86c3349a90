/*
 * Shows a purchasable weekly-exercise product page in a WebView and turns the page's purchase
 * details into the native pay bar. onCreate finds the views, sets up the WebView and its bridge,
 * reads the ProductBean from the intent, loads its URL with purchase disabled, and registers a
 * receiver for pay results. Each finished page load asks the page for purchase details. The answer
 * arrives on the bridge in app_purchase_detail and goes to the main-looper mHandler, which applies
 * it only when the current page has the product URL's host and scheme. The purchase button then
 * opens the agreement screen with the stored ids, and a pay-success broadcast closes this screen.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.ProductBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.Serializable;

/**
 * 商品详情
 */
public class WeekExerProdDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private ProductBean mProductBean;
	/**
	 * Product page URL from the ProductBean, also the reference for the host and scheme check in
	 * isProductPage.
	 */
	private String mStringUrl;
	
	/**
	 * These two ids are set together, and only when the page reports that no subjects are left to
	 * select.
	 */
	private String mProductId;
	private String mSubjectIds;
	
	private PayResultReceiver mPayResultReceiver;
	
	private ImageButton mIBClose;
	private WebView mWVProdDetail;
	
	private RelativeLayout mRLSelectSubject;
	private MyTextViewForTypefaceZH mTVNeedCount;
	private RelativeLayout mRLPayAmount;
	private MyTextViewForTypefaceIMP mTVPayAmount;
	private ImageButton mIBPurchase;
	
	public static void launch(Activity activity, ProductBean productBean) {
		// The bean travels as the ProductBean extra, which getParamters reads back with
		// getSerializable.
		Intent intent = new Intent(activity, WeekExerProdDetailActivity.class);
		intent.putExtra("ProductBean", productBean);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_exer_prod_detail);
		
		// Order matters: initWebView needs the WebView from findViews, and updateUI loads the URL
		// read by getParamters.
		findViews();
		initWebView();
		
		getParamters();
		updateUI();
		registerBroadcastReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset ensure the single registration from onCreate is unregistered
		// once.
		if (mPayResultReceiver != null) {
			unregisterReceiver(mPayResultReceiver);
			mPayResultReceiver = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_button_detial_close:
			finish();
			break;
		case R.id.image_button_purchase:
			purchaseWeekExercise();
			break;
		}
	}
	
	void findViews() {
		mIBClose = (ImageButton) findViewById(R.id.image_button_detial_close);
		mWVProdDetail = (WebView) findViewById(R.id.web_view_prod_detail);
		
		mRLSelectSubject = (RelativeLayout) findViewById(R.id.relative_layout_select_subject);
		mTVNeedCount = (MyTextViewForTypefaceZH) findViewById(R.id.text_view_need_select_count);
		mRLPayAmount = (RelativeLayout) findViewById(R.id.relative_layout_pay_amount);
		mTVPayAmount = (MyTextViewForTypefaceIMP) findViewById(R.id.text_view_pay_amount);
		mIBPurchase = (ImageButton) findViewById(R.id.image_button_purchase);
		
		mIBClose.setOnClickListener(this);
		mIBPurchase.setOnClickListener(this);
	}
	
	private void registerBroadcastReceiver() {
		mPayResultReceiver = new PayResultReceiver();
		IntentFilter filter = new IntentFilter();
		// Success closes the screen; the two failure actions are received but leave it open.
		filter.addAction("week_exercise_pay_success");
		filter.addAction("week_exercise_pay_failed_back");
		filter.addAction("week_exercise_pay_failed_repay");
		registerReceiver(mPayResultReceiver, filter);
	}
	
	void getParamters() {
		Intent intent = getIntent();
		// getExtras() is read without a null check, so this screen expects to be started through
		// launch, which always puts the extra.
		mProductBean = (ProductBean) intent.getExtras().getSerializable("ProductBean");
		if (mProductBean != null) {
			mStringUrl = mProductBean.productUrl;
		}
	}
	
	void updateUI() {
		// Start state: no amount and a disabled purchase button until the page reports that no
		// subject selection is needed.
		mRLPayAmount.setVisibility(View.GONE);
		mIBPurchase.setEnabled(false);
		
		//加载url
		mWVProdDetail.loadUrl(mStringUrl);
	}

	void purchaseWeekExercise(){
		// Both ids are stored only once needCount was 0, so a tap before that opens nothing.
		if (mProductId != null && mSubjectIds != null) {
			WeekExerPurchAgreeActivity.launch(this, mProductId, mSubjectIds, mProductBean);
		}
	}
	
	/** 初始化商品详情WebView */
    @SuppressLint("NewApi")
	private void initWebView() {
		mWVProdDetail.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //初始化webView
        WebSettings mWebSettings = mWVProdDetail.getSettings();
        //添加以下代码可以实现https和http混合加载数据
        if (Build.VERSION.SDK_INT >= 21) {
        	mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebSettings.setJavaScriptEnabled(true);//支持js脚本
        mWebSettings.setSupportZoom(false);//关闭网页上的缩放功能
        mWVProdDetail.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消滚动到顶部后，继续下拉出现的蓝色阴影
        // Exposes this activity under the name msxapp_android. Only methods marked
        // @JavascriptInterface, here app_purchase_detail, can be called from the page.
        mWVProdDetail.addJavascriptInterface(this, "msxapp_android");//传递一个对象，使Web端可以调用对象中的方法
        mWVProdDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView; returning true stops the default
                // handling, so navigation never leaves the screen.
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	LogUtil.i("WeekExerProdDetailActivity", "webview on finish !");
            	// Runs after every finished page, including pages reached by links, so the detail
            	// request repeats for each page and isProductPage filters the answers.
            	getPurchaseDetail();
            }
            
        });
	}
	
	@JavascriptInterface
	public void app_purchase_detail(String prodId, String needCount, String subjectIds, String payAmount) {
		// Called on the WebView's bridge thread, not the UI thread, so the values are packed into
		// a message with what = 1 for mHandler.
		PurchaseDetail purchaseDetail = new PurchaseDetail(prodId, needCount, subjectIds, payAmount);
		Message msg = Message.obtain();
		msg.obj = purchaseDetail;
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	
	/** 判断页面是否与商品详情页同源 */
	private boolean isProductPage(String url) {
		if (url == null || mStringUrl == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri product = Uri.parse(mStringUrl);
		// The host matches in any letter case, but the scheme must match exactly and the path is
		// ignored. With an https product URL, an http page on the same host returns false; a null
		// URL on either side also returns false.
		return product.getHost() != null
				&& product.getHost().equalsIgnoreCase(page.getHost())
				&& TextUtils.equals(product.getScheme(), page.getScheme());
	}
	
	public void getPurchaseDetail() {
    	mWVProdDetail.post(new Runnable() {
			@Override
			public void run() {
				// Only sends the request; any purchase details come back through
				// app_purchase_detail.
				mWVProdDetail.loadUrl("javascript:msxapp.app2js_get_purchase_detail()");
			}});
    }
	
	//通过Handler切换到主线程操作UI，避免在js接口的线程中直接操作UI
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages other than 1 are ignored, as are messages that arrive while the WebView
			// shows a page from another host or scheme.
			if (msg.what == 1 && isProductPage(mWVProdDetail.getUrl())) {
				PurchaseDetail purchaseDetail = (PurchaseDetail) msg.obj;
				// needCount must be a decimal integer string, or Integer.valueOf throws here on
				// the main thread. For "2" the select row shows 请选择2个科目 and purchase stays
				// disabled; for "0" the amount shows and purchase is enabled.
				int needSelect = Integer.valueOf(purchaseDetail.getNeedCount());
				if (needSelect == 0) {
					mRLSelectSubject.setVisibility(View.GONE);
					mRLPayAmount.setVisibility(View.VISIBLE);
					mTVPayAmount.setText(purchaseDetail.getPayAmount());
					mIBPurchase.setEnabled(true);
					
					//记录购买数据
					mProductId = purchaseDetail.getProdId();
					mSubjectIds = purchaseDetail.getSubjectIds();
				} else {
					mRLSelectSubject.setVisibility(View.VISIBLE);
					mRLPayAmount.setVisibility(View.GONE);
					mTVNeedCount.setText("请选择" + needSelect + "个科目");
					mIBPurchase.setEnabled(false);
				}
			}
		}
	};
	
	public class PayResultReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case "week_exercise_pay_success":
				//支付成功，退出
				WeekExerProdDetailActivity.this.finish();
				break;
			case "week_exercise_pay_failed_back":
				//支付失败,直接返回
				break;
			case "week_exercise_pay_failed_repay":
				//支付失败，重试
				break;
			}
		}
	}
	
	/** 周练商品购买细节 */
	public class PurchaseDetail implements Serializable {

		/**
		 * Holds the four strings exactly as the page passed them, carried from the bridge thread
		 * to the main thread inside Message.obj.
		 */
		private static final long serialVersionUID = -2495902593484457229L;
		
		private String mProdId;
		private String mNeedCount;
		private String mSubjectIds;
		private String mPayAmount;
		
		public PurchaseDetail(String prodId, String needCount, String subjectIds, String payAmount) {
			this.mProdId = prodId;
			this.mNeedCount = needCount;
			this.mSubjectIds = subjectIds;
			this.mPayAmount = payAmount;
		}
		
		public String getNeedCount() {
			return mNeedCount;
		}
		
		public String getPayAmount() {
			return mPayAmount;
		}
		
		public String getProdId() {
			return mProdId;
		}
		
		public String getSubjectIds() {
			return mSubjectIds;
		}
	}
}
