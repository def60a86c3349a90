/*
 * Shows a knowledge report screen: a web page on top and a native list of knowledge points ranked
 * by wrong rate. newInstance packs the page link and four request values into the fragment
 * arguments, which onCreate reads back. onActivityCreated then finds the views, sets up the
 * WebView and posts a request tagged 0. responseSuccess parses the reply, sorts its items from
 * highest to lowest wrongRate and adds one row per item. Script in the page reports a height
 * through app_scopeScroll, and mHandler applies it to the WebView on the main thread.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_set.bean.KnowledgeBean;
import com.ralrinex.msx.tab_set.bean.KnowledgeItemsBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportKnowledgeFeagment extends BaseFragment implements
        NoHttpRequest.HttpResultWithTag {

    private String url;// 网页链接
    /**
     * These four values come only from the fragment arguments and are sent unchanged as request
     * parameters in onActivityCreated.
     */
    private String termNo;
    private String subjectId;
    private String times;
    private String classId;

    /**
     * Set in onCreateView and read by createdView; it is null before onCreateView runs.
     */
    private View rootView;


    private WebView item_knowledge_webview;
    private LinearLayout item_knowledge_ll_zhishidian;
    /**
     * One request helper per fragment; its results come back through this fragment's
     * responseSuccess and responseFail.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    private String JsonStr0 = "{\"ok\":true,\"serverTime\":1473229527,\"totalCount\":\"17\",\"knowledgeItems\":[{\"knowledgeId\":12871,\"knowledgeName\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"knowledgeModuleId\":5741,\"knowledgeModuleName\":\"\\u7528\\u4ee3\\u6570\\u5f0f\\u63cf\\u8ff0\\u89c4\\u5f8b\\u65391\",\"wrongRate\":33},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5753,\"knowledgeModuleName\":\"\\u53bb\\u62ec\\u53f7\\u6cd5\\u5219\",\"wrongRate\":0},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5755,\"knowledgeModuleName\":\"\\u6574\\u5f0f\\u52a0\\u51cf\\u7684\\u8fd0\\u7b97\\u6cd5\\u5219\",\"wrongRate\":0},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5756,\"knowledgeModuleName\":\"\\u5316\\u7b80\\u6c42\\u4ee3\\u6570\\u5f0f\\u503c\",\"wrongRate\":50},{\"knowledgeId\":5775,\"knowledgeName\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"knowledgeModuleId\":5781,\"knowledgeModuleName\":\"\\u56e0\\u5f0f\\u5206\\u89e3\\u7684\\u5e94\\u7528\",\"wrongRate\":25}]}";
    private String JsonStr1 = "{\"ok\":true,\"serverTime\":1473229527,\"maxScore\":71,\"minScore\":60,\"maxRank\":2,\"minRank\":2,\"questionTypeItems\":[{\"name\":\"\\u5355\\u9009\\u9898\",\"num\":1},{\"name\":\"\\u5224\\u65ad\\u9898\",\"num\":2},{\"name\":\"\\u591a\\u9009\\u9898\",\"num\":3},{\"name\":\"\\u586b\\u7a7a\\u9898\",\"num\":4},{\"name\":\"\\u89e3\\u7b54\\u9898\",\"num\":5}],\"knowledgeItems\":[{\"name\":\"\\u6982\\u7387\\u521d\\u6b65\",\"num\":1},{\"name\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"num\":2},{\"name\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"num\":3},{\"name\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"num\":4},{\"name\":\"\\u6d4b\\u8bd52\",\"num\":5},{\"name\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"num\":6},{\"name\":\"\\u89d2\",\"num\":7},{\"name\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"num\":8},{\"name\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"num\":9},{\"name\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"num\":10},{\"name\":\"\\u4e0d\\u7b49\\u5f0f\",\"num\":11},{\"name\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"num\":12},{\"name\":null,\"num\":13}],\"abilityItems\":[{\"name\":\"\\u8bc6\\u8bb0\",\"num\":1},{\"name\":\"\\u7406\\u89e3\",\"num\":2},{\"name\":\"\\u7efc\\u5408\\u5206\\u6790\",\"num\":3},{\"name\":\"\\u5176\\u5b83\\u6807\\u8bb0\",\"num\":4},{\"name\":null,\"num\":5}],\"examKnowledgeItems\":[{\"name\":\"\\u6982\\u7387\\u521d\\u6b65\",\"num\":1},{\"name\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"num\":2},{\"name\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"num\":3},{\"name\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"num\":4},{\"name\":\"\\u6d4b\\u8bd52\",\"num\":5},{\"name\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"num\":6},{\"name\":\"\\u89d2\",\"num\":7},{\"name\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"num\":8},{\"name\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"num\":9},{\"name\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"num\":10},{\"name\":\"\\u4e0d\\u7b49\\u5f0f\",\"num\":11},{\"name\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"num\":12},{\"name\":null,\"num\":13}]}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null, so setWebView loads nothing and the request
        // carries null values.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            termNo = args.getString("termNo");
            subjectId = args.getString("subjectId");
            classId = args.getString("classId");
            times = args.getString("times");
        }
    }

    /**
     * The values travel in the arguments Bundle rather than through a constructor, so the
     * framework can restore them when it recreates the fragment.
     */
    public static ReportKnowledgeFeagment newInstance(String url, String termNo, String subjectId, String classId, String times) {
        ReportKnowledgeFeagment newFragment = new ReportKnowledgeFeagment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("termNo", termNo);
        bundle.putString("subjectId", subjectId);
        bundle.putString("classId", classId);
        bundle.putString("times", times);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflating with a null parent means the layout root's own layout attributes from XML are
        // not applied.
        rootView = inflater.inflate(R.layout.report_knowledge, null);
        return rootView;
    }

    /**
     * Left empty; views are looked up in createdView, which runs from onActivityCreated.
     */
    @Override
    protected void initView() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the request, because the rows added by responseSuccess go into the
        // container that createdView finds.
        createdView();

        HashMap<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        map.put("times", times);
        map.put("limit", "5");
        map.put("classId", classId);
        map.put("termNo", termNo);
        // Tag 0 is the only tag handled in responseSuccess; passing this fragment routes the reply
        // back here.
        noHttpRequest.postFileOrStringRequest(0, "https://api.msx.example/msx/student-report/wrong-knowledge37", map, null, this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only makes the WebView invisible; it becomes visible again in onPageFinished
        // after the reload below finishes.
        if (hidden) {
            if (item_knowledge_webview!=null){
                item_knowledge_webview.setVisibility(View.INVISIBLE);
            }
        } else {
            if (item_knowledge_webview!=null){
                item_knowledge_webview.reload();
            }
        }
    }

    private void createdView() {
        item_knowledge_webview = (WebView) rootView.findViewById(R.id.item_knowledge_webview);
//      不可获取焦点
        item_knowledge_webview.setFocusable(false);
        item_knowledge_ll_zhishidian = (LinearLayout) rootView.findViewById(R.id.item_knowledge_ll_zhishidian);
        // The JsHandler passed here is the object the page's script calls, so height updates can
        // arrive at any time after loading starts.
        setWebView(item_knowledge_webview, url, new JsHandler());
    }


    /**
     * 按照错误率从高到低排序
     *
     * @param arrayList
     * @return
     */
    private ArrayList<KnowledgeItemsBean> getOrderList(ArrayList<KnowledgeItemsBean> arrayList) {
        // Swaps whenever a later item has a higher rate, sorting the list in place from highest to
        // lowest; for example rates 30, 70, 50 become 70, 30, 50 after i=0 and 70, 50, 30 after
        // i=1. Items with equal rates are not kept in their original order, and the work grows
        // with the square of the list size.
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = i + 1; j < arrayList.size(); j++) {
                if (arrayList.get(i).wrongRate < arrayList.get(j).wrongRate) {
                    KnowledgeItemsBean t = arrayList.get(i);
                    arrayList.set(i, arrayList.get(j));
                    arrayList.set(j, t);
                }
            }
        }
        return arrayList;
    }

    /**
     * 设置知识漏洞列表
     *
     * @param list
     */
    private void setHighKnowledge(List<KnowledgeItemsBean> list) {
        if (list != null) {
            for (KnowledgeItemsBean item : list) {
                // A null root means the row gets the layout params passed to addView below instead
                // of its XML ones.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_knowledge_view_new, null);
                // Each row is a fixed 64dp high.
                LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 64));
                TextViewForTypefaceLTH item_knowledge_listview_knowledgeName = (TextViewForTypefaceLTH) v.findViewById(R.id.item_knowledge_listview_knowledgeName);
                // Keeps the name at least as wide as the screen minus 62dp.
                item_knowledge_listview_knowledgeName.setMinWidth(UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(), 62));

                TextViewForTypefaceLTH item_knowledge_listview_knowledgeModuleName = (TextViewForTypefaceLTH) v.findViewById(R.id.item_knowledge_listview_knowledgeModuleName);
                MyTextViewForTypefaceIMP item_knowledge_listview_wrongRate = (MyTextViewForTypefaceIMP) v.findViewById(R.id.item_knowledge_listview_wrongRate);
                MyTextViewForTypefaceIMP item_knowledge_listview_wrongRate_small = (MyTextViewForTypefaceIMP) v.findViewById(R.id.item_knowledge_listview_wrongRate_small);

                item_knowledge_listview_knowledgeName.setText(item.knowledgeName);
                item_knowledge_listview_knowledgeModuleName.setText(item.knowledgeModuleName);
                // The rate is cast to int and joined with an empty string to turn it into text.
                item_knowledge_listview_wrongRate.setText((int) item.wrongRate + "");
                // Only rates above 50 get the first color; a rate of exactly 50 gets the second.
                if (item.wrongRate > 50) {
                    item_knowledge_listview_wrongRate.setTextColor(Color.parseColor("#ff515d"));
                    item_knowledge_listview_wrongRate_small.setTextColor(Color.parseColor("#ff515d"));
                } else {
                    item_knowledge_listview_wrongRate.setTextColor(Color.parseColor("#00a0ff"));
                    item_knowledge_listview_wrongRate_small.setTextColor(Color.parseColor("#00a0ff"));
                }
                // Rows are appended to whatever the container already holds; nothing is cleared
                // first, so each successful reply adds its rows again.
                item_knowledge_ll_zhishidian.addView(v, llps);
            }
        }
    }

    @Override
    public void responseSuccess(int requestTag, String json) {
        switch (requestTag) {
            case 0:
                // A null bean or a null knowledgeItems list adds no rows.
                KnowledgeBean bean = gson.fromJson(json, KnowledgeBean.class);
                if (bean != null && bean.knowledgeItems!=null){
                    setHighKnowledge(getOrderList(bean.knowledgeItems));
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean bean) {
        // Shows the error message for any request tag.
        ToastDialog.getInstance(getActivity()).show(bean.errorMsg);
    }

    /**
     * webview加载数据
     *
     * @param index
     * @param url
     * @param jsHandler
     */
    private void setWebView(WebView index, String url,
                            JsHandler jsHandler) {
        // A null or empty url leaves the WebView unconfigured: no JavaScript, no bridge and no
        // page load.
        if (url != null && url.length() != 0) {
            index.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            index.getSettings().setJavaScriptEnabled(true);
            index.setWebChromeClient(new WebChromeClient());
            // Page script reaches JsHandler under the name msxapp_android, which is how
            // app_scopeScroll gets called.
            index.addJavascriptInterface(jsHandler, "msxapp_android");
            loadHtml(url);
        }
    }

    /**
     * 加载网页内容
     *
     * @param url
     */
    private void loadHtml(String url) {
        item_knowledge_webview.loadUrl(url);
        // The client is attached after loadUrl is called but on the same thread, so it still
        // receives this load's callbacks.
        item_knowledge_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Undoes the INVISIBLE set in onHiddenChanged once a load or reload completes.
                item_knowledge_webview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Last height in dp reported by the page; written by app_scopeScroll and read in mHandler, and
     * it stays 0 until the page reports a value.
     */
    int webviewHeight = 0;

    public class JsHandler {
        /**
         * 改变webview的高度
         *
         * @param hight
         */
        @JavascriptInterface
        public void app_scopeScroll(String hight) {
            // An empty value keeps the previous height; a value that is not an integer makes
            // Integer.parseInt throw NumberFormatException.
            if (!UtilMethod.isNull(hight)) {
                webviewHeight = Integer.parseInt(hight);
            }
            // JavascriptInterface methods are not called on the UI thread, so the resize is posted
            // to the main-looper handler instead of changing the view here.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Bound to the main looper so message 1 always resizes the WebView on the UI thread, whichever
     * thread sent it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mContext != null) {
                        // The cast requires the WebView's parent to be a LinearLayout; any other
                        // parent would throw ClassCastException here.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                item_knowledge_webview.getLayoutParams();
                        // The page's value is treated as dp and converted with dp2px before it is
                        // set as the pixel height.
                        layoutParams.height = UtilMethod.dp2px(mContext, webviewHeight);
                        item_knowledge_webview.setLayoutParams(layoutParams);
                    }
                    break;
            }
        }
    };
}
