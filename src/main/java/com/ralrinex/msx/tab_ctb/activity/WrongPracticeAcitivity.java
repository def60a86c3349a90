/*
 * Shows a swipeable pager of practice exercises for the id passed in the "id" extra, or "1100"
 * when none is given. onCreate first builds the title bar and pager through inti, then posts that
 * id as smallID. On success it parses the JSON reply with gson and passes its exerciseItems to
 * WrongPracticeAdapter, which replaces its list and refreshes the pager. The adapter inflates each
 * page and binds it through PracticeViewHolder, keeping built page views in a SparseArray keyed by
 * position. The title's left image goes back.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.PracticeViewHolder;
import com.ralrinex.msx.tab_ctb.bean.StrengthenPracticePagerBean;
import com.ralrinex.msx.tab_ctb.bean.StrengthenPracticePagerItmeBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WrongPracticeAcitivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PracticeViewHolder.onItemClickListener {
    private ViewPager m_Pravtice_pager; // Viewpage界面
    private ImageView v_title_left_IV, v_title_right_IV;
    private TextView v_title_center_TV;

    /**
     * Default exercise id, kept when the launching Intent has no "id" extra, for example when the
     * screen is started without launch().
     */
    private String smallID = "1100";
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private WrongPracticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrongpractice);
        // inti must run before the request is sent, because the response callback writes into
        // mAdapter, which inti creates.
        inti();
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            smallID = id;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("smallID", smallID);
        noHttpRequest.postStringRequest("https://api.school.example/yjy/item/exercise", hashMap,
                HttpProgressDialog.createDialog(this),
                new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        // A null parse result is skipped, so the pager keeps whatever it showed
                        // before.
                        StrengthenPracticePagerItmeBean bean = gson.fromJson(renponseStr, StrengthenPracticePagerItmeBean.class);
                        if (bean != null) {
                            mAdapter.addAll(bean.exerciseItems);
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        // On failure only a toast with the server's error message is shown, and
                        // the pager stays as it was.
                        ToastUtil.showToast(WrongPracticeAcitivity.this, errorBean.errorMsg);
                    }
                });
    }

    private void inti() {
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_right_IV.setVisibility(View.GONE);
        v_title_center_TV.setText(getResources().getText(R.string.string_wrong_why));
        v_title_left_IV.setOnClickListener(this);
        m_Pravtice_pager = (ViewPager) findViewById(R.id.pravtice_pager);
        mAdapter = new WrongPracticeAdapter();
        m_Pravtice_pager.setPageTransformer(true, new ZoomPageTransformer());
        m_Pravtice_pager.setAdapter(mAdapter);
        // The activity receives page-change events, but its three page callbacks are empty.
        m_Pravtice_pager.setOnPageChangeListener(this);
    }

    /**
     * Its getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the ViewPager
     * destroy every attached page and build it again from the current items.
     */
    private class WrongPracticeAdapter extends PagerAdapter {

        /**
         * Holds only pages that are currently attached: instantiateItem adds an entry and
         * destroyItem removes it.
         */
        public SparseArray<View> mMapPosToView = new SparseArray<>();

        ArrayList<StrengthenPracticePagerBean> items = new ArrayList<>();

        /**
         * A null argument leaves items untouched but still notifies, so the pages are rebuilt with
         * the old data. A non-null list fully replaces the old items and is never appended to
         * them.
         */
        public void addAll(List<StrengthenPracticePagerBean> explain) {
            if (explain != null) {
                items.clear();
                items.addAll(explain);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            // Dropping the cached view here means a page rebuilt after notifyDataSetChanged is
            // inflated again and shows the new bean, not a stale view.
            mMapPosToView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the view already cached for this position, or builds a new one and caches it.
            // The view itself is the key object that isViewFromObject compares.
            View view = mMapPosToView.get(position);
            if (null == view) {
                view = getView(position);
                mMapPosToView.put(position, view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        /**
         * Requires 0 <= nPos < items.size(), because items.get would otherwise throw. The holder
         * receives the total count and the position, for example 5 and 2 for the third of five
         * exercises.
         */
        public View getView(int nPos) {
            View view = null;
            PracticeViewHolder pager = null;
            if (null == view) {
                view = LayoutInflater.from(WrongPracticeAcitivity.this).inflate(R.layout.page_wrongpractice, null);
                pager = new PracticeViewHolder(WrongPracticeAcitivity.this, view);
            }
            pager.setonItemClickListener(WrongPracticeAcitivity.this);
            pager.setVaule(items.size(), nPos, items.get(nPos));
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches by identity because instantiateItem returns the page view itself as its key
            // object.
            return arg0 == arg1;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                this.onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * A null id is stored as a null extra, so onCreate falls back to the default smallID.
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, WrongPracticeAcitivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(View view) {

    }

}
