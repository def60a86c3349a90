/*
 * Shows a set of exercise items as swipeable pages, and each page is the window of another
 * activity started in place for its item. The items either come ready-made in the launching intent
 * or arrive from a POST request keyed by id and type. Both paths fill the shared detailItemBeans
 * list and the pager adapter, then move the pager to currentIndex. The title bar shows the type's
 * title plus a "(page/count)" suffix, which page() rebuilds whenever the data or the selected page
 * changes. onResume reports the page to the analytics agent and requests the items again, while
 * onPageSelected keeps currentIndex current.
 */
package com.ralrinex.msx.activity.tab_syc_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.activity.Base1Activity;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesDetailListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.Map;

public class SyncTopicDetailsListActivity extends Base1Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private ImageView left_iv; // 回退
    private TextView title_tv;// 标题
    private ViewPager problem_pager;// 题集列表
    private EBookProblemSetsAdapter adapter;
    private String mID;
    private String mType;
    /**
     * Title text without the page suffix, captured once in inti(), so page() can append "(n/size)"
     * each time without stacking suffixes.
     */
    private String titleType;
    /**
     * Zero-based page index: it starts from the intent's CurrentPosition (0 when absent) and then
     * follows the pager through onPageSelected.
     */
    private int currentIndex = 0;
    /**
     * Items behind the pages, replaced wholesale by each load; onPageSelected reads it for the
     * page count and for each item's type.
     */
    private ArrayList<JYFS_ExercisesDetailItemBean> detailItemBeans = new ArrayList<JYFS_ExercisesDetailItemBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_topicdetails_list);

        mID = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        currentIndex = getIntent().getIntExtra("CurrentPosition", 0);
        JYFS_ExercisesDetailListBean detailsBean = (JYFS_ExercisesDetailListBean) getIntent().getSerializableExtra(
                "DetailAllBeans");
        // Must run after mType is read, because it picks the title from it, and before the data
        // branch below, because it creates the adapter that addAll fills.
        inti();
        // Items handed over by the launcher are shown at once; the request is only sent here when
        // none came (null bean or empty list) and both id and type are non-empty.
        if (detailsBean != null && detailsBean.items.size() > 0) {
            detailItemBeans = detailsBean.items;
            adapter.addAll(detailItemBeans);
            setCurrentItem(currentIndex);
            if (currentIndex >= 0) {
                // E.g. CurrentPosition 2 with 5 items moves the pager to the third page, and the
                // title reads "<title>(3/5)".
                page(currentIndex + 1, detailItemBeans.size());
            }
        } else if (!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)) {
            // e精讲和拓展数据
            httpPost(mType, mID, "http://api.service.example/ebook/contents-items", 1);
        }
    }

    private void inti() {
        left_iv = (ImageView) findViewById(R.id.v_title_left_IV);
        title_tv = (TextView) findViewById(R.id.v_title_center_TV);
        left_iv.setOnClickListener(this);
        // Types "1" and "2" select the title; for any other value the layout's own text stays and
        // becomes titleType.
        if (mType.equals("1")) {
            // e精讲标题
            title_tv.setText(R.string.str_e_concise);
        } else if (mType.equals("2")) {
            // 拓展标题
            title_tv.setText(R.string.str_e_extrapolation);
        }
        // Appending "" turns the CharSequence into a String snapshot taken before any page suffix
        // is added.
        titleType = title_tv.getText() + "";
        problem_pager = (ViewPager) findViewById(R.id.v_sync_topicdetailslist_pager);
        adapter = new EBookProblemSetsAdapter();
        problem_pager.setAdapter(adapter);
        problem_pager.setOnPageChangeListener(this);
    }

    /**
     * Sends id and type as form parameters to httpUrl after passing it through addUrlCommonParams;
     * reslust travels to the response listener to choose how the body is handled, and failures go
     * to the shared errorListener.
     */
    public void httpPost(final String type, final String id, String httpUrl, final int reslust) {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams(httpUrl), responseListener(reslust),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("id", id).with("type", type);
            }
        }, true);
    }

    /**
     * Dismisses the progress dialog first, then ignores empty bodies; only code 1 is handled, and
     * only when responseIsTrue accepts the body.
     */
    private Response.Listener<String> responseListener(final int reslust) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (!UtilMethod.isNull(response)) {
                    switch (reslust) {
                    case 1:
                        // 获取所有exercisesDetailBean的列表
                        if (responseIsTrue(response)) {
                            cxercisesDetailListBean(response);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        };
    }

    /**
     * Parses the body, replaces both detailItemBeans and the adapter contents, then sets the title
     * and the page; an empty list gives the title "(0/0)".
     */
    private void cxercisesDetailListBean(String response) {
        try {
            JYFS_ExercisesDetailListBean detailBean = gson.fromJson(response, JYFS_ExercisesDetailListBean.class);
            if (detailBean != null) {
                detailItemBeans = detailBean.items;
                adapter.addAll(detailBean.items);
                if (detailItemBeans.size() > 0) {
                    // The title is set before moving the pager; setCurrentItem may fire
                    // onPageSelected, which sets the title again from the same currentIndex.
                    page(currentIndex + 1, detailItemBeans.size());
                    setCurrentItem(currentIndex);
                } else {
                    page(0, 0);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A body that cannot be parsed is shown like an empty list, with "(0/0)" in the title.
            page(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics encryption is switched off before the session calls; the page name and the
        // onResume call are made only for types "1" and "2", matching onPause.
        AnalyticsConfig.enableEncrypt(false);
        if (mType.equals("1")) {
            // e精讲标题
            MobclickAgent.onPageStart("习题精讲 ");
            MobclickAgent.onResume(this);
        } else if (mType.equals("2")) {
            // 拓展标题
            MobclickAgent.onPageStart("举一反三");
            MobclickAgent.onResume(this);
        }

        // Runs on every resume, so the items are requested again each time the screen returns, and
        // the reply puts the pager back on currentIndex.
        if (!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)) {
            // e精讲和拓展数据
            httpPost(mType, mID, "http://api.service.example/ebook/contents-items", 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the same page name that onResume started, for the same two types.
        if (mType.equals("1")) {
            // e精讲标题
            MobclickAgent.onPageEnd("习题精讲 ");
            MobclickAgent.onPause(this);
        } else if (mType.equals("2")) {
            // 拓展标题
            MobclickAgent.onPageEnd("举一反三");
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.v_title_left_IV:
            finish();
            break;
        default:
            break;
        }
    }

    private void setCurrentItem(int index) {
        problem_pager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps currentIndex in step with the pager, so a reload from onResume returns to the page the
        // user was on.
        currentIndex = arg0;
        page(currentIndex + 1, detailItemBeans.size());

        // Pages whose item type is "0" show a short reminder toast each time they are selected.
        if (detailItemBeans.get(arg0).type.equals("0")) {
            Toast.makeText(this, R.string.reminder, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * n is one-based; e.g. titleType "T", n 3 and size 5 give "T(3/5)".
     */
    private void page(int n, int size) {
        title_tv.setText(titleType + "(" + String.valueOf(n) + "/" + String.valueOf(size) + ")");
    }

    /**
     * Pager adapter whose pages are the decor views of activities started through the local
     * activity manager, one per item, cached by position in mMapPosToView.
     */
    private class EBookProblemSetsAdapter extends PagerAdapter {

        public SparseArray<View> mMapPosToView = new SparseArray<View>();
        ArrayList<JYFS_ExercisesDetailItemBean> listBea = new ArrayList<JYFS_ExercisesDetailItemBean>();

        public EBookProblemSetsAdapter() {

        }

        /**
         * Replaces the items only when the argument is non-null, but always notifies, so existing
         * pages are rebuilt either way.
         */
        public void addAll(ArrayList<JYFS_ExercisesDetailItemBean> listBea) {
            if (listBea != null) {
                this.listBea.clear();
                this.listBea.addAll(listBea);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            // Dropping the cached view means a page that scrolled out of the pager's kept range is
            // rebuilt by getView when it returns.
            mMapPosToView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the view cached for this position if it is still there; otherwise it builds a
            // new one and caches it.
            View v = mMapPosToView.get(position);
            if (v == null) {
                v = getView(position);
                mMapPosToView.put(position, v);
            }
            ((ViewPager) container).addView(v);
            return v;
        }

        /**
         * Type "0" items open SyncBookLearningActivity and type "1" items open
         * SyncExtrapolationTextActivity; each gets the item as the "listBea" extra and is
         * registered under its position as the id, and the started activity's decor view becomes
         * the page.
         */
        public View getView(int nPos) {
            Intent i;
            View v = null;
            if (listBea.get(nPos).type.equals("0")) {
                // e讲解
                i = new Intent(SyncTopicDetailsListActivity.this, SyncBookLearningActivity.class);
                i.putExtra("listBea", listBea.get(nPos));
                v = getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
            } else if (listBea.get(nPos).type.equals("1")) {
                // 文本
                i = new Intent(SyncTopicDetailsListActivity.this, SyncExtrapolationTextActivity.class);
                i.putExtra("listBea", listBea.get(nPos));
                v = getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
            }
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, so a reload shows the new items rather than old views.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return listBea.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * type: 1：习题精讲，2：举一反三
     */
    public static void launchActivity(Activity activity, String id, String type, int currentPosition,
            JYFS_ExercisesDetailListBean edlBean) {
        // Packs the extras that onCreate reads; edlBean may be null, and in that case the screen
        // loads the items itself from id and type.
        Intent intent = new Intent(activity, SyncTopicDetailsListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("DetailAllBeans", edlBean);
        intent.putExtra("CurrentPosition", currentPosition);
        activity.startActivity(intent);
    }
}
