/*
 * Shows a purchase agreement fetched from the server and turns the user's agreement into an order.
 * onCreate binds the views, reads the product id, subject ids and product bean from the launching
 * Intent, then requests the agreement HTML. Agree starts disabled and is enabled once the WebView
 * is scrolled near its bottom. Tapping it posts a create-order request, and a successful reply
 * opens the payment screen and closes this one. Both requests go through one NoHttpRequest, and
 * their replies are routed by tag through response().
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CustomWebView;
import com.ralrinex.msx.week_exercise.bean.AgreementBean;
import com.ralrinex.msx.week_exercise.bean.ProductBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerOrderBean;

import java.util.HashMap;

public class WeekExerPurchAgreeActivity extends BaseActivity implements View.OnClickListener
{
	private AgreementBean mAgreementBean;
	private WeekExerOrderBean mWeekExerOrderBean;
	/**
	 * Shared by the agreement request (tag 0) and the order request (tag 1); onDestroy cancels it
	 * so no callback reaches a finished activity.
	 */
	private NoHttpRequest mNoHttpRequest = new NoHttpRequest();
	private CustomWebView mWVAgreement;
	private ImageButton mBtnAgree;
	private ImageButton mBtnDisagree;
	
	/*获取传入产品id*/
	private String mProductId;
	private String mSubjectIds;
	private ProductBean mProductBean;
	
	/**
	 * Packs the three values under the keys "ProductId", "SubjectIts" and "ProductBean".
	 * getParamters reads them back under the same keys, so a key changed here must also change
	 * there.
	 */
	public static void launch(Activity startingActivity, String productId, String subjectIds, ProductBean productBean)
	{
		Intent intent = new Intent(startingActivity, WeekExerPurchAgreeActivity.class);
		intent.putExtra("ProductId", productId);
		intent.putExtra("SubjectIts", subjectIds);
		intent.putExtra("ProductBean", productBean);
        startingActivity.startActivity(intent);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_purch_agree);
        findViews();
        // Must run before any create-order request, because requestCreateOrder returns early while
        // mProductId or mSubjectIds is null.
        getParamters();
        requestServerProtocol();
    }
	
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
        if(mNoHttpRequest != null)
        	mNoHttpRequest.cancelRequest();
    }

	@Override
    public void onClick(View v)
    {
    	switch (v.getId()) 
    	{
			case R.id.image_button_disagree:
				finish();
				break;
			case R.id.image_button_agree:
				requestCreateOrder();
				break;
			default:
				break;
		}
    }
	
	private void findViews()
	{
    	mWVAgreement = (CustomWebView) findViewById(R.id.web_view_purchase_agreement);
    	mBtnAgree = (ImageButton) findViewById(R.id.image_button_agree);
    	mBtnDisagree = (ImageButton) findViewById(R.id.image_button_disagree);
    	// The scroll listener below enables this button; a create-order request disables it until
    	// its reply.
    	mBtnAgree.setEnabled(false);
    	mBtnAgree.setOnClickListener(this);
    	mBtnDisagree.setOnClickListener(this);
    	
    	mWVAgreement.setWebViewClient(new CustomWebViewClient());
    	mWVAgreement.setScrollContainer(true);
    	mWVAgreement.setOverScrollMode(View.OVER_SCROLL_NEVER);
    	WebSettings webSettings = mWVAgreement.getSettings();
    	webSettings.setJavaScriptEnabled(true);//可用JavaScript
    	webSettings.setSupportZoom(false);
    	webSettings.setDefaultTextEncodingName("UTF-8");
    	
    	// Fires on every scroll. Nothing here disables the button again, so once Agree is enabled
    	// it stays enabled until an order request disables it.
    	mWVAgreement.setOnWebViewScrollListener(new CustomWebView.OnWebViewScrollListener()
		{
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt)
			{
				// Content height is in CSS pixels, so it is multiplied by the zoom scale to
				// compare it with view pixels.
				float webViewContentHeight = mWVAgreement.getContentHeight() * mWVAgreement.getScale();
				float webViewCurrentHeight = (mWVAgreement.getHeight() + mWVAgreement.getScrollY());
				// Treats the page as read when at most 10 pixels remain below the visible area.
				// For example, content 2000 at scale 1.5 gives 3000; a view height of 1200 plus
				// scrollY 1795 gives 2995; the gap of 5 enables Agree.
				if((webViewContentHeight - webViewCurrentHeight) <= 10)
				{
					mBtnAgree.setEnabled(true);
				}
			}
		});
	}
	
	/*获取传入参数*/
	void getParamters()
	{
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

        mProductId = bundle.getString("ProductId");
        mSubjectIds = bundle.getString("SubjectIts");
        // The bean is only passed on to the payment screen after the order is created.
        mProductBean = (ProductBean) bundle.getSerializable("ProductBean");
	}
	
	private void updateUI()
	{
		if(mAgreementBean != null)
		{
			// The agreement arrives as an HTML string rather than a URL, so it is loaded as inline
			// data. If parsing gave no bean, the WebView stays empty.
			mWVAgreement.loadData(mAgreementBean.serviceProtocol, "text/html; charset=UTF-8", null);
		}
	}
	
	private void requestServerProtocol()
	{
		mNoHttpRequest.postFileOrStringRequest(0, "https://api.app.example/ipractice/goods/get-service-protocol", null, null, new NoHttpRequest.HttpResultWithTag()
		{
			@Override
			public void responseSuccess(int requestTag, String responseStr)
			{
				response(requestTag, responseStr);
			}
			
			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean)
			{
				ToastUtil.showToast(WeekExerPurchAgreeActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	private void requestCreateOrder()
	{
		// Returns before the button is disabled, so Agree stays enabled and a tap does nothing.
		if(mProductId == null || mSubjectIds == null)
			return;
		
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("productId", mProductId);
		paramsMap.put("subjectIds", mSubjectIds);
		
		// Tag 1 routes the reply to case 1 of response(). Agree stays disabled until the reply, so
		// one tap sends one order.
		mBtnAgree.setEnabled(false);
		mNoHttpRequest.postFileOrStringRequest(1, "https://api.app.example/ipractice/order/create-order", paramsMap, null, new NoHttpRequest.HttpResultWithTag()
		{
			@Override
			public void responseSuccess(int requestTag, String responseStr)
			{
				// Re-enabled before the reply is handled, so the user can retry if parsing yields
				// no order.
				mBtnAgree.setEnabled(true);
				response(requestTag, responseStr);
			}
			
			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean)
			{
				mBtnAgree.setEnabled(true);
				ToastUtil.showToast(WeekExerPurchAgreeActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	/**
	 * Dispatches parsed replies by request tag. Tag 0 stores the agreement and renders it. Tag 1
	 * stores the order and, if it parsed, hands off to the payment screen. Other tags are ignored.
	 */
	public void response(int resultTag, String resultStr)
	{
		switch(resultTag)
		{
			case 0:
				mAgreementBean = gson.fromJson(resultStr, AgreementBean.class);
				updateUI();
				break;
			case 1:
				mWeekExerOrderBean = gson.fromJson(resultStr, WeekExerOrderBean.class);
				if(mWeekExerOrderBean != null)
				{
					WeekExerPaymentActivity.launch(this, mProductBean, mWeekExerOrderBean);
					// Closes the agreement screen so that back navigation from payment skips it.
					finish();
				}
				else
				{
					// Reached when Gson returns null for the reply, as it does for an empty body.
					ToastUtil.showToast(this, "生存订单失败");
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Keeps link navigation inside the agreement WebView. The remaining overrides only call the
	 * superclass.
	 */
	private class CustomWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if(url.startsWith("tel:")||url.startsWith("mailto:"))
			{
				// 电话和邮件链接不处理
			}
			else
			{
				view.loadUrl(url);  // 监听url跳转，避免用第三方浏览器
			}
			// Returning true tells the WebView the URL was handled. tel: and mailto: links are
			// therefore swallowed, and every other URL is reloaded inside this view.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
