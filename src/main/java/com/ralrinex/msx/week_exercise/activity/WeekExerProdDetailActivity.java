/*
 * Shows a course package's detail page in a WebView and turns the page's subject selection into a
 * purchase action. onCreate binds the views and configures the WebView. It then reads the
 * ProductBean from the launching intent, loads its productUrl and registers a payment-result
 * receiver. When that exact page finishes loading without error, native code calls into the page's
 * JavaScript. The page answers through app_purchase_detail on a WebView thread, and a main-looper
 * Handler then shows either the count of subjects still to pick or the price, enabling purchase
 * only in the second case. mLoadError, mStringUrl, mProductId and mSubjectIds are shared between
 * the WebView callbacks, the Handler and the click handler.
 */
package com.ralrinex.msx.week_exercise.activity;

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
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.week_exercise.bean.ProductBean;

import java.io.Serializable;

//课程包购买界面
public class WeekExerProdDetailActivity extends BaseActivity implements View.OnClickListener{

    // intent tag
    private static final String TAG_PRODUCT_BEAN = "ProductBean";

    private ImageButton mIBClose;
    private WebView mWVProdDetail;
    private RelativeLayout mRLSelectSubject;
    private MyTextViewForTypefaceZH mTVNeedCount;
    private RelativeLayout mRLPayAmount;
    private MyTextViewForTypefaceIMP mTVPayAmount;
    private ImageButton mIBPurchase;

    private PayResultReceiver mPayResultReceiver;
    private ProductBean mProductBean;
    /**
     * Set only by the Handler when the page reports zero subjects left to select;
     * purchaseWeekExercise needs both this and mSubjectIds to be non-null before it moves on.
     */
    private String mProductId;
    private String mSubjectIds;
    /**
     * Detail page address taken from the ProductBean; WebView URLs are compared against it so
     * JavaScript is called, and its answers accepted, only while this exact page is shown.
     */
    private String mStringUrl;
    /**
     * Set true whenever the local error asset is loaded and reset to false only when the detail
     * page itself is loaded again.
     */
    private boolean mLoadError;// 加载页面时是否异常，作为是否执行前端代码的标志

    //启动当前界面
    public static void launch(Activity activity, ProductBean mProductBean){
        // The bean travels as a Serializable extra under TAG_PRODUCT_BEAN and is read back in
        // getParamters.
        Intent intent = new Intent(activity, WeekExerProdDetailActivity.class);
        intent.putExtra(TAG_PRODUCT_BEAN, mProductBean);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_prod_detail);

        findViews();

        // initWebView must run before updateUI issues loadUrl, so the clients and the JavaScript
        // bridge are in place for the first page.
        initWebView();

        // getParamters fills mStringUrl, which updateUI loads immediately after.
        getParamters();

        updateUI();

        // The receiver is registered in onCreate and removed in onDestroy, so it is live for the
        // whole life of the screen.
        registerBroadcastReceiver();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 解绑购买结果监听器
        if (mPayResultReceiver != null) {
            // Clearing the field after unregistering means a second pass through this block skips
            // the unregister call.
            unregisterReceiver(mPayResultReceiver);
            mPayResultReceiver = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_detial_close://关闭
                finish();
                break;
            // The purchase button is enabled only after the page reports no subjects left to
            // choose.
            case R.id.image_button_purchase://购买
                purchaseWeekExercise();
                break;
            default:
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

    // 注册购买结果监听广播
    private void registerBroadcastReceiver() {
        mPayResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("week_exercise_pay_success");
        filter.addAction("week_exercise_pay_failed_back");
        filter.addAction("week_exercise_pay_failed_repay");
        registerReceiver(mPayResultReceiver, filter);
    }

    void getParamters() {
        Intent _intent = getIntent();
        // When the bean is absent, mStringUrl stays null and the Handler later discards every
        // JavaScript answer.
        mProductBean = (ProductBean) _intent.getExtras().getSerializable(TAG_PRODUCT_BEAN);
        if (mProductBean != null) {
            mStringUrl = mProductBean.productUrl;
        }
    }

    void updateUI() {
        // The price row is hidden and purchase disabled until JavaScript reports the selection
        // state; mLoadError is cleared because a fresh load of the detail page starts here.
        mRLPayAmount.setVisibility(View.GONE);
        mIBPurchase.setEnabled(false);
        mLoadError = false;

        mWVProdDetail.loadUrl(mStringUrl);
    }

    //点击立即购买按钮后执行的事件
    void purchaseWeekExercise(){
        // Both values are filled only in the zero-subject branch of the Handler; otherwise the
        // click does nothing.
        if(mProductId != null && mSubjectIds != null){
            WeekExerPurchAgreeActivity.launch(this,mProductId,mSubjectIds,mProductBean);
        }

    }

    /*****************************************************WebView及前后端交互部分**************************************************/

    // 设置WebView的一些设置
    @SuppressLint("NewApi")
    private void initWebView() {
        // 不显示越界滚动效果
        mWVProdDetail.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // WebView设置，支持js、不可缩放
        WebSettings webSettings = mWVProdDetail.getSettings();

        // Mixed-content mode exists from API 21; compatibility mode lets a secure page load some
        // insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置不支持缩放
        webSettings.setSupportZoom(false);
        // 不显示越界滚动效果
        mWVProdDetail.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // webView的后台方法作为一个对象暴露给JS可调用
        mWVProdDetail.addJavascriptInterface(this, "msxapp_android");//参数一为后台类对象，参数2为JS中的对象名

        // 设置WebChromeClient（主要辅助WebView处理JavaScript的对话框、网站图标、网站标题、加载进度等）
        mWVProdDetail.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "404" counts as a failed load: loading stops, mLoadError is
                // set so onPageFinished skips the JavaScript call, and the local error asset
                // replaces the page.
                if(title.contains("404")){
                    view.stopLoading();
                    mLoadError = true;
                    view.loadUrl("file:///android_asset/get-error.html");
                }
            }
        });

        // 设置WebViewClient（主要辅助WebView处理各种通知、请求事件）
        mWVProdDetail.setWebViewClient(new WebViewClient() {
            // 设置是否重定向（是否让加载的内容依然从原WEB打开）
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handled here and true is returned, so the WebView never
                // follows a link on its own. A link containing "app_reload" while the network is
                // up reloads the detail page and clears mLoadError. A file: link shows the error
                // asset. Any other link is loaded in this same WebView.
                Uri uri = Uri.parse(url);
                // 网络可用且请求重新加载时，重新加载原页面
                if (NetUtil.isNetworkConnected(WeekExerProdDetailActivity.this)
                        && uri.toString().contains("app_reload")) {
                    mLoadError = false;
                    view.loadUrl(mStringUrl);
                } else if("file".equals(uri.getScheme())){// 异常时返回结果
                    mLoadError = true;
                    view.loadUrl("file:///android_asset/get-error.html");
                }else{
                    view.loadUrl(url);//刷新页面
                }
                return true;// 代表不执行系统默认的重定向方法
            }

            // 页面加载结束后调用（解析完HTML就结束，并不代表js脚本全加载完或执行完毕）
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("WeekExerProdDetailActivity","webview on finish !");
                // Only a clean load of the detail page itself triggers the JavaScript query; the
                // error asset and any other page reached by navigation are skipped.
                if(!mLoadError){
                    if(url.equals(mStringUrl)){//html页面正常加载后才能执行前端代码
                        getPurchaseDetail();// 获取所需选择科目数和金额
                    }
                }
            }

            // 接收WebView加载的http请求错误的回调（静态加载让前端显示）--Android sdk < 21
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Used directly as the callback before API 23 and also reached from the newer
                // overload below for main-frame failures.
                mLoadError = true;
                view.loadUrl("file:///android_asset/get-error.html");
            }

            @Override
            // 处理各种通知、请求事件（处理android 6.0系统以上的error=mainframeerror）
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Failures of sub-resources such as images are ignored; only a failing main
                // document swaps in the error page.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription()
                            .toString(), request.getUrl().toString());
                }
            }
        });
    }
    // js获取购买课程包所要选的科目数和价格--回调方法
    @JavascriptInterface
    public void app_purchase_detail(String prodId, String needCount, String subjectIds, String payAmount){
        // Called by page JavaScript on a WebView background thread, so the four strings are
        // wrapped and handed to the main-looper Handler, which does all view updates; what = 1 is
        // the only code the Handler acts on.
        PurchaseDetail pd = new PurchaseDetail(prodId, needCount, subjectIds, payAmount);
        Message msg = Message.obtain();
        msg.obj = pd;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * 后端通知前端获取购买页面的table选择信息
     */
    public void getPurchaseDetail(){
        // post runs loadUrl on the WebView's UI thread; the javascript: URL invokes
        // app2js_get_purchase_detail on the page's msxapp object.
        mWVProdDetail.post(new Runnable() {

            @Override
            public void run() {
                mWVProdDetail.loadUrl("javascript:msxapp.app2js_get_purchase_detail()");
            }
        });
    }

    /*************************************************handler处理消息部分**********************************************/
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 只接受课程包详情页面本身返回的数据
                if (mStringUrl == null || !mStringUrl.equals(mWVProdDetail.getUrl())) {
                    return;
                }
                //更新购买页面数据
                PurchaseDetail purchaseDetail = (PurchaseDetail) msg.obj;
                // needCount is parsed as an integer. For example, "0" shows the price row, stores
                // the product and subject ids and enables purchase. "2" instead shows the prompt
                // 请选择2个科目 and keeps purchase disabled.
                int needSelect = Integer.valueOf(purchaseDetail.getNeedCount());
                if(needSelect == 0){
                    mRLSelectSubject.setVisibility(View.GONE);
                    mRLPayAmount.setVisibility(View.VISIBLE);
                    mTVPayAmount.setText(purchaseDetail.getPayAmount());
                    mIBPurchase.setEnabled(true);
                    mProductId = purchaseDetail.getProdId();
                    mSubjectIds = purchaseDetail.getSubjectIds();
                }else{
                    mRLSelectSubject.setVisibility(View.VISIBLE);
                    mRLPayAmount.setVisibility(View.GONE);
                    mTVNeedCount.setText("请选择"+needSelect+"个科目");
                    mIBPurchase.setEnabled(false);
                }
            }
        }
    };

    /*****************************************************广播接收者和类对象**************************************************/
    // 购买结果监听广播，购买成功时关闭当前界面
    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the success action closes this screen; both failure actions are received but
            // change nothing, leaving the detail page open.
            switch (action) {
                case "week_exercise_pay_success":

                    finish();
                    break;
                case "week_exercise_pay_failed_back":

                    break;
                case "week_exercise_pay_failed_repay":

                    break;
            }
        }
    }

    // 临时存放网页购买选科信息
    public class PurchaseDetail implements Serializable {
        private static final long serialVersionUID = -2495902593484457229L;

        /**
         * All four values stay the raw strings sent by JavaScript; only mNeedCount is converted,
         * inside the Handler.
         */
        private String mProdId;
        private String mNeedCount;
        private String mSubjectIds;
        private String mPayAmount;

        public PurchaseDetail( String prodId, String needCount, String subjectIds, String payAmount) {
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
