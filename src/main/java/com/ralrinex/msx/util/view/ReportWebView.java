/*
 * Hosts an HTML report page in a rounded card with a title area and three scope buttons, and keeps
 * the native labels and the page's selected scope in step. setType picks the button images, then
 * setWebView sizes the WebView, works out a starting scope index from the report bean, registers
 * JsHandler under the name msxapp_android and loads the URL. When the page finishes loading, and
 * on each button click, the index is pushed into the page as a javascript: call. The page answers
 * through JsHandler, which stores the values in fields and posts a message to a main-looper
 * Handler that updates the labels, notifies the listener or enlarges the WebView. onLayout builds
 * a rounded path that draw uses to clip the whole view.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.bean.ReportDetailInfoBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

public class ReportWebView extends RelativeLayout implements View.OnClickListener {
    /**
     * Corner radius of the clip path, in pixels; 0 gives square corners, and setRadius or the
     * no-data message set it to 35.
     */
    private float roundLayoutRadius = 0f;

    private Context mContext;

    /**
     * Rebuilt in onLayout from rectF, which spans the measured bounds, and applied as a clip in
     * draw.
     */
    private Path roundPath;
    private RectF rectF;

    private TextViewForTypefaceLTH mTvTitle, mTvName;
    private MyTextViewForTypefaceHNLTPR mTvTitleDate, mTvTitleTime;
    private LinearLayout mLl;
    private ImageView mIvOne, mIvTwo, mIvAll;
    private RoundWebView mWebView;

    /**
     * The last scope reported by the page; JsHandler writes these and mHandler reads them on the
     * main thread.
     */
    private String changeType;
    private String startDate;
    private String endDate;

    //考试
    private String maxScore;
    private String minScore;
    private String maxRank;
    private String minRank;

    //报告类型
    private WebViewType type;
    /**
     * Notified only from the exam callback, with the score and rank strings.
     */
    private OnReportWebViewListener onReportWebViewListener;
    /**
     * Chooses between the two sets of button images and title labels for the same type.
     */
    private boolean isCurrent;
    /**
     * Scope index 0, 1 or 2, matching buttons one, two and all; it is sent to the page each time a
     * page finishes loading.
     */
    private int number;
    /**
     * Read by onClick, so a click before a setWebView call with a non-empty URL finds it null.
     */
    private ReportDetailInfoBean reportDetailInfoBean;

    public ReportWebView(Context context) {
        this(context, null);
    }

    public ReportWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // A ViewGroup that will not draw is painted through dispatchDraw alone; clearing the flag
        // makes the overridden draw run, so the rounded clip is applied.
        this.setWillNotDraw(false);
        roundPath = new Path();
        rectF = new RectF();
        // Inflates the layout into this view; every findViewById below depends on it.
        View.inflate(mContext, R.layout.view_report_webview, this);
        mTvTitle = (TextViewForTypefaceLTH) findViewById(R.id.tv_report_webview_title);
        mTvTitleDate = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.tv_report_webview_date);
        mTvTitleTime = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.tv_report_webview_time);
        mTvName = (TextViewForTypefaceLTH) findViewById(R.id.tv_report_webview_name);

        mLl = (LinearLayout) findViewById(R.id.ll_report_webview);

        mIvOne = (ImageView) findViewById(R.id.iv_report_webview_one);
        mIvOne.setOnClickListener(this);
        mIvTwo = (ImageView) findViewById(R.id.iv_report_webview_two);
        mIvTwo.setOnClickListener(this);
        mIvAll = (ImageView) findViewById(R.id.iv_report_webview_all);
        mIvAll.setOnClickListener(this);

        mWebView = (RoundWebView) findViewById(R.id.wv_report);
        mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // Decides, per gesture, whether parent views may take over the WebView's touch stream.
        setWebViewOnTouch(mWebView);

        // Runs once at construction, so the margins follow the screen width at that time.
        setButtonLocation();

    }

    public void setReportWebViewListener(OnReportWebViewListener onReportWebViewListener) {
        this.onReportWebViewListener = onReportWebViewListener;
    }

    /**
     * Precondition: type must be non-null, since switching on a null enum throws. Call this before
     * setWebView, because getNumber and onClick branch on type.
     */
    public void setType(WebViewType type, boolean isCurrent) {
        this.type = type;
        this.isCurrent = isCurrent;

        switch (this.type) {
            case EXAM:
                if (isCurrent) {
                    mIvOne.setImageResource(R.drawable.btn_report_three);
                    mIvTwo.setImageResource(R.drawable.btn_report_ten);
                } else {
                    mIvOne.setImageResource(R.drawable.btn_report_last_three);
                    mIvTwo.setImageResource(R.drawable.btn_report_last_ten);
                }
                break;
            case HOMEWORK:
                if (isCurrent) {
                    mIvOne.setImageResource(R.drawable.btn_report_week);
                    mIvTwo.setImageResource(R.drawable.btn_report_month);
                } else {
                    mIvOne.setImageResource(R.drawable.btn_report_last_week);
                    mIvTwo.setImageResource(R.drawable.btn_report_last_month);
                }
                break;
        }
    }

    /**
     * Clears the title labels and resizes the WebView before the URL check, so a null or empty URL
     * still blanks the title and applies the height, but leaves the bean, index and page
     * unchanged.
     */
    public void setWebView(String urlStr, ReportDetailInfoBean reportDetailInfoBean, int webViewHeight) {
        mTvTitle.setText("");
        mTvTitleDate.setText("");
        mTvTitleTime.setText("");

        // Before the first layout getHeight returns 0, so the first call applies any non-zero
        // height.
        if (mWebView.getHeight() != webViewHeight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

            layoutParams.height = webViewHeight;
            mWebView.setLayoutParams(layoutParams);
        }

        if (urlStr == null || urlStr.length() == 0) {
            return;
        }

        // Computed before the page loads, because onPageFinished sends this index to the page.
        number = getNumber(reportDetailInfoBean);
        this.reportDetailInfoBean = reportDetailInfoBean;

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //支持执行javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient());

        //添加截取Javascript
        mWebView.addJavascriptInterface(new JsHandler(), "msxapp_android");
        //加载H5的http地址
        loadHtml(urlStr);
    }

    /**
     * Posting to the WebView runs the javascript: load on the UI thread after pending work; for
     * example, 2 loads javascript:msxapp.app2js_scopeChange(2).
     */
    public void setWebViewChange(int number) {
        // The anonymous Runnable can only capture a final local, hence the copy.
        final int finalNumber = number;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:msxapp.app2js_scopeChange(" + finalNumber + ")");
            }
        });

    }

    /**
     * Sets a fixed height of 165 dp converted to pixels.
     */
    public void setWebViewHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

        layoutParams.height = UtilMethod.dp2px(mContext, 165);
        mWebView.setLayoutParams(layoutParams);
    }

    public void setWebViewName(String WebViewName) {
        mTvName.setText(WebViewName);
    }

    /**
     * The path is rebuilt only in onLayout, so invalidate alone redraws with the old path; the new
     * radius takes effect at the next layout pass.
     */
    public void setRadius() {
        roundLayoutRadius = 35f;
        this.invalidate();
    }

    /**
     * Exam: more than 10 exams gives 1, 4 to 10 gives 0, and 3 or fewer gives 2, so 11 exams gives
     * 1 and 3 exams gives 2. Homework: entries in the last week give 0, else entries in the last
     * month give 1, else 2. A null type gives 0. The bean and the matching sub-object must be
     * non-null.
     */
    private int getNumber(ReportDetailInfoBean reportDetailInfoBean) {
        int number = 0;
        if (type == WebViewType.EXAM) {
            if (reportDetailInfoBean.examData.examCount > 10) {
                number = 1;
            } else if (reportDetailInfoBean.examData.examCount > 3) {
                number = 0;
            } else {
                number = 2;
            }
        } else if (type == WebViewType.HOMEWORK) {
            if (reportDetailInfoBean.homeworkData.oneweek > 0) {
                number = 0;
            } else if (reportDetailInfoBean.homeworkData.onemonth > 0) {
                number = 1;
            } else {
                number = 2;
            }
        }
        return number;
    }

    public enum WebViewType {
        HOMEWORK, EXAM
    }

    /**
     * Called on the main thread, from the handler's second message branch.
     */
    public interface OnReportWebViewListener {
        void onExamGrade(String maxScore, String minScore, String maxRank, String minRank);
    }

    //=======================================================
    //Touch
    private int localWigth = 0;
    /**
     * Where the current gesture went down; ACTION_UP resets both to 0.
     */
    private int localHeigth = 0;

    /**
     * On each move the finger is compared with its down point: a vertical travel of 50 px or more
     * with a horizontal travel within 50 px lets parents intercept, and anything else keeps the
     * gesture in the WebView. For example, down at (100,100) and move to (110,170) gives dx 10 and
     * dy 70, so a parent may scroll; a move to (200,110) keeps the gesture. A small move under 50
     * px both ways also keeps it.
     */
    private void setWebViewOnTouch(final WebView webView) {
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        localWigth = (int) event.getX();
                        localHeigth = (int) event.getY();

                        break;
                    case MotionEvent.ACTION_UP:
                        localWigth = 0;
                        localHeigth = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int sx = (int) event.getX();
                        int sy = (int) event.getY();

                        // Horizontal uses a strict bound of more than 50 px, while vertical counts
                        // exactly 50 px.
                        boolean x = localWigth - sx > 50 || localWigth - sx < -50 ? true : false;
                        boolean y = localHeigth - sy >= 50 || localHeigth - sy <= -50 ? true : false;

                        if (y && !x) {
                            webView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            webView.requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    default:
                        break;
                }
                // Returning false lets the WebView still handle every event itself.
                return false;
            }
        });
    }

    /**
     * The bitmap is decoded only to read its width. The space left after three buttons plus 14 dp
     * is split into sixths, and 1.5 sixths go to each side margin, with a top margin of 48 dp. For
     * example, a 1080 px screen, a 200 px image and 42 px for 14 dp give remnant 642, blank 73 and
     * side margins of 109.
     */
    private void setButtonLocation() {
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.xx_btn_reportall_nor);
        int mImageWidth = mBitmap.getWidth();

        int screenWidth = UtilMethod.getScreenWidth(mContext);
        int remnant = 3 * mImageWidth + UtilMethod.dp2px(mContext, 14);
        int blankWidth = (screenWidth - remnant) / 6;

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mLl.getLayoutParams();
        mLayoutParams.setMargins((int) (blankWidth * 1.5), UtilMethod.dp2px(mContext, 48), (int) (blankWidth * 1.5), 0);
        mLl.setLayoutParams(mLayoutParams);
    }

    //===========================================
    //	点击事件
    @Override
    public void onClick(View v) {
        // The exam thresholds differ from getNumber: with exactly 3 exams the starting scope is
        // all, yet button one is accepted. For exams, a refused button shows a toast and still
        // switches the page to all (2); for homework, a refused button only shows a toast and the
        // page keeps its scope.
        switch (v.getId()) {
            case R.id.iv_report_webview_one:
                if (type == WebViewType.EXAM) {
                    if (reportDetailInfoBean.examData.examCount < 3) {
                        ToastDialog.getInstance(mContext).show("考试没有达到3次");
                        setWebViewChange(2);
                        return;
                    }
                    setWebViewChange(0);
                } else if (type == WebViewType.HOMEWORK) {
                    if (reportDetailInfoBean.homeworkData.oneweek == 0) {
                        ToastDialog.getInstance(mContext).show("近一周内没有作业");
                        return;
                    }
                    setWebViewChange(0);
                }
                break;
            case R.id.iv_report_webview_two:
                if (type == WebViewType.EXAM) {
                    if (reportDetailInfoBean.examData.examCount < 10) {
                        ToastDialog.getInstance(mContext).show("考试没有达到10次");
                        setWebViewChange(2);
                        return;
                    }
                    setWebViewChange(1);
                } else if (type == WebViewType.HOMEWORK) {
                    if (reportDetailInfoBean.homeworkData.onemonth == 0) {
                        ToastDialog.getInstance(mContext).show("近一月内没有作业");
                        return;
                    }
                    setWebViewChange(1);
                }
                break;
            case R.id.iv_report_webview_all:
                setWebViewChange(2);
                break;
        }
    }

    //============================================
    //javaScript
    private class JsHandler {
        //the selected scope has been changed,and you can send the new info to client
        @JavascriptInterface
        public void app_scopeChange(String changeType, String startDate, String endDate) {
            // The page calls these methods on a WebView background thread, so they only store
            // fields and hand the view work to the main-looper handler.
            ReportWebView.this.changeType = changeType;
            ReportWebView.this.startDate = startDate;
            ReportWebView.this.endDate = endDate;
            // Message 1 selects the title update for either report type; the message carries no
            // data, so the handler reads whatever values the fields hold when it runs.
            Message message = mHandler.obtainMessage();
            message.what = 1;
            mHandler.sendMessage(message);
        }

        //this interface is only fop exam report:whenever user changes the selected scope,then client will receive msg
        @JavascriptInterface
        public void app_scopeChange2(String changeType, String startDate, String endDate, String maxScore, String minScore, String maxRank, String minRank) {
            // Also stores the score and rank strings, which message 2 passes to the listener.
            ReportWebView.this.changeType = changeType;
            ReportWebView.this.startDate = startDate;
            ReportWebView.this.endDate = endDate;
            ReportWebView.this.maxScore = maxScore;
            ReportWebView.this.minScore = minScore;
            ReportWebView.this.maxRank = maxRank;
            ReportWebView.this.minRank = minRank;
            Message message = mHandler.obtainMessage();
            message.what = 2;
            mHandler.sendMessage(message);
        }

        //the selected scope has no data,or no scope selected
        @JavascriptInterface
        public void app_nodata(String isNodata) {
            // The isNodata argument is ignored; message 3 enlarges the WebView.
            Message message = mHandler.obtainMessage();
            message.what = 3;
            mHandler.sendMessage(message);
        }

        /**
         * Empty, so calls to this name from the page have no effect.
         */
        @JavascriptInterface
        public void app_scopeScroll(String toptype) {
        }
    }

    /**
     * Bound to the main looper so every view update happens on the UI thread, whichever thread
     * sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // "3" shows only the time label with the start and end range; other values
                    // show a scope label plus the same range in the date label.
                    if (changeType.equals("3")) {
                        mTvTitle.setVisibility(View.GONE);
                        mTvTitleDate.setVisibility(View.GONE);
                        mTvTitleTime.setVisibility(View.VISIBLE);

                        mTvTitleTime.setText(startDate + " 一一 " + endDate);
                    } else {
                        mTvTitle.setVisibility(View.VISIBLE);
                        mTvTitleDate.setVisibility(View.VISIBLE);
                        mTvTitleTime.setVisibility(View.GONE);
                        String s = "";
                        // The label depends on type, isCurrent and changeType 0, 1 or 2, the same
                        // indices as the buttons; any other value leaves the title empty.
                        if (type == WebViewType.EXAM) {
                            if (isCurrent) {
                                if (changeType.equals("0")) {
                                    s = "近三次";
                                } else if (changeType.equals("1")) {
                                    s = "近十次";
                                } else if (changeType.equals("2")) {
                                    s = "全部";
                                }
                            } else {
                                if (changeType.equals("0")) {
                                    s = "最后三次";
                                } else if (changeType.equals("1")) {
                                    s = "最后十次";
                                } else if (changeType.equals("2")) {
                                    s = "全部";
                                }
                            }
                        } else if (type == WebViewType.HOMEWORK) {
                            if (isCurrent) {
                                if (changeType.equals("0")) {
                                    s = "最近一周";
                                } else if (changeType.equals("1")) {
                                    s = "最近一月";
                                } else if (changeType.equals("2")) {
                                    s = "全部";
                                }
                            } else {
                                if (changeType.equals("0")) {
                                    s = "最后一周";
                                } else if (changeType.equals("1")) {
                                    s = "最后一月";
                                } else if (changeType.equals("2")) {
                                    s = "全部";
                                }
                            }
                        }
                        mTvTitle.setText(s);
                        mTvTitleDate.setText(startDate + " 一一 " + endDate);
                    }
                    break;
                case 2:
                    // The listener is called first, then the titles are set like message 1, but
                    // always with the exam labels, whatever the type.
                    if (onReportWebViewListener != null) {
                        onReportWebViewListener.onExamGrade(maxScore, minScore, maxRank, minRank);
                    }
                    if (changeType.equals("3")) {
                        mTvTitle.setVisibility(View.GONE);
                        mTvTitleDate.setVisibility(View.GONE);
                        mTvTitleTime.setVisibility(View.VISIBLE);

                        mTvTitleTime.setText(startDate + " 一一 " + endDate);
                    } else {
                        mTvTitle.setVisibility(View.VISIBLE);
                        mTvTitleDate.setVisibility(View.VISIBLE);
                        mTvTitleTime.setVisibility(View.GONE);
                        if (isCurrent) {
                            if (changeType.equals("0")) {
                                mTvTitle.setText("近三次");
                            } else if (changeType.equals("1")) {
                                mTvTitle.setText("近十次");
                            } else if (changeType.equals("2")) {
                                mTvTitle.setText("全部");
                            }
                        } else {
                            if (changeType.equals("0")) {
                                mTvTitle.setText("最后三次");
                            } else if (changeType.equals("1")) {
                                mTvTitle.setText("最后十次");
                            } else if (changeType.equals("2")) {
                                mTvTitle.setText("全部");
                            }
                        }
                        mTvTitleDate.setText(startDate + " 一一 " + endDate);
                    }
                    break;
                case 3:
                    // The height check makes repeated no-data callbacks do nothing once the
                    // WebView is 201 dp tall.
                    if (mWebView.getHeight() != UtilMethod.dp2px(mContext, 201)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

                        layoutParams.height = UtilMethod.dp2px(mContext, 201);
                        mWebView.setLayoutParams(layoutParams);

                        // setLayoutParams above requests a layout, and onLayout then rebuilds the
                        // clip path with this radius.
                        roundLayoutRadius = 35;
                        ReportWebView.this.invalidate();
                    }
                    break;
            }
        }
    };

    /**
     * The URL load starts before the client is set; the page's callbacks arrive later on the UI
     * thread. Links stay inside this WebView, and each finished page, including pages reached by a
     * link, is sent the current scope index again.
     */
    private void loadHtml(final String target) {
        mWebView.loadUrl(target);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            // 覆写shouldOverrideUrlLoading实现内部显示网页
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true; // 响应Url加载事件
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setWebViewChange(number);
            }
        });
    }

    /**
     * Must follow any change to rectF; it reads roundLayoutRadius at the time it runs.
     */
    private void setRoundPath() {
        roundPath.reset();
        roundPath.addRoundRect(rectF, roundLayoutRadius, roundLayoutRadius,
                Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Covers the whole view from its measured size, so the clip matches its current bounds.
        rectF.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        setRoundPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw also clips the children, including the WebView; with radius 0
        // the clip is a plain rectangle.
        if (roundLayoutRadius >= 0) {
            new Paint();
            canvas.clipPath(roundPath);
            LogUtil.i("devuser", "draw");
        }
        super.draw(canvas);
    }
}
