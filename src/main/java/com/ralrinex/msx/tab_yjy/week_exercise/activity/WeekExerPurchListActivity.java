/*
 * Fetches the user's purchased products and shows them as a tappable list, or a notice panel when
 * there is nothing to show. onCreate binds the views, builds the row click listener and then posts
 * the request. A successful reply is parsed in response into mPurchasedListBean, and updateUI
 * chooses between the RecyclerView and the notice frame. Each PurchasedHolder binds one
 * PurchasedBean and passes row taps through the shared mOnPurchasedItemClickListener to the detail
 * screen. The pending request is cancelled in onDestroy.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.PurchasedBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.PurchasedListBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：已购买的周周练产品列表Activity
 */
public class WeekExerPurchListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Notice panel that updateUI shows whenever there are no rows; it is always set to the
     * opposite visibility of mRecyclerView.
     */
    private FrameLayout mFLNotice;
    private RecyclerView mRecyclerView;

    /**
     * Replaced by a new instance on each successful updateUI instead of being refreshed in place.
     */
    private PurchasedAdapter mPurchasedAdapter;

    /**
     * Last parsed reply; it stays null until a parse succeeds, so a first-load failure leads
     * updateUI to the notice branch.
     */
    private PurchasedListBean mPurchasedListBean;

    /**
     * Shared by every row holder and read only when a row is clicked, so it must be assigned in
     * initData before taps can arrive.
     */
    private OnPurchasedItemClickListener mOnPurchasedItemClickListener;

    /**
     * Kept as a field so onDestroy can cancel the same request object that requestPurchasedList
     * started.
     */
    NoHttpRequest mNoHttpRequest = new NoHttpRequest();

    /**
     * Passes no extras, so the list screen always loads its data from the request rather than from
     * the caller.
     */
    public static void launch(Activity activity) {
        Intent i = new Intent(activity, WeekExerPurchListActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_purch_list);
        // Views are bound first because updateUI, which the request callbacks reach, uses
        // mFLNotice and mRecyclerView.
        findViews();
        initData();
        requestPurchasedList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request started in onCreate when the screen is destroyed.
        if (mNoHttpRequest != null) {
            mNoHttpRequest.cancelRequest();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left icon is registered with this listener, in findViews.
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
        }
    }

    private void findViews() {
        findViewById(R.id.v_title_left_IV).setOnClickListener(this);
        mFLNotice = findViewById(R.id.frame_layout_notice);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    }

    private void initData() {
        // Opens the detail screen for the tapped purchase and hands it the row's bean.
        mOnPurchasedItemClickListener = new OnPurchasedItemClickListener() {
            @Override
            public void onPurchasedItemClick(PurchasedBean purchasedBean) {
                WeekExerPurchDetailActivity.launch(WeekExerPurchListActivity.this, purchasedBean);
            }
        };
    }

    private void updateUI() {
        // The list is shown only when all three checks pass; for example, a reply whose
        // purchasedList has zero entries still shows the notice.
        if (mPurchasedListBean != null && mPurchasedListBean.purchasedList != null && mPurchasedListBean.purchasedList.size() > 0) {
            mFLNotice.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter keeps a reference to the bean's own list, not a copy.
            mPurchasedAdapter = new PurchasedAdapter(getBaseContext(), mPurchasedListBean.purchasedList);
            mRecyclerView.setAdapter(mPurchasedAdapter);
        } else {
            mFLNotice.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void requestPurchasedList() {
        // Tag 0 comes back as requestTag and selects the only case that response handles.
        mNoHttpRequest.postFileOrStringRequest(0, "https://api.practice.example/ipractice/order/get-order-list", null, null, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                response(requestTag, responseStr);
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                // Rebuilds the UI from whatever was parsed before. On a first load that is null,
                // so the notice appears, and then the error message is toasted.
                updateUI();
                ToastUtil.showToast(WeekExerPurchListActivity.this, error.errorMsg);
            }
        });
    }

    /**
     * Dispatches on the request tag; any tag other than 0 is ignored.
     */
    public void response(int transactionID, String responseString) {//解析数据
        switch (transactionID) {
            case 0:
                try {
                    // On a JsonSyntaxException the previous bean is kept and updateUI is skipped,
                    // so the views stay as they were and only a toast appears.
                    mPurchasedListBean = gson.fromJson(responseString, PurchasedListBean.class);
                    updateUI();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "JSON解析错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * One row per bean, and the adapter position indexes the list directly.
     */
    private class PurchasedAdapter extends RecyclerView.Adapter<PurchasedHolder> {

        private Context mContext;
        private List<PurchasedBean> mPurchasedBeanList;

        public PurchasedAdapter(Context context, List<PurchasedBean> purchasedBeanList) {
            mContext = context;
            mPurchasedBeanList = purchasedBeanList;
        }

        @Override
        public PurchasedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.week_exer_purchased_item, parent, false);
            PurchasedHolder viewHolder = new PurchasedHolder(view, mContext);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PurchasedHolder holder, int position) {
            PurchasedBean purchasedBean = mPurchasedBeanList.get(position);
            holder.bindPurchasedBean(purchasedBean);
        }

        @Override
        public int getItemCount() {
            return mPurchasedBeanList.size();
        }
    }

    /**
     * Caches a row's views once and rebinds them each time the row is reused for another position.
     * The whole row acts as the click target.
     */
    private class PurchasedHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

        Context mContext;
        private MyTextViewForTypefaceZH mTVOrderNum;
        private MyTextViewForTypefaceZH mTVOrderTime;
        private ImageView mIVProdLogo;     //产品图标
        private TextViewForTypefaceLTZH mTVProdName;       //产品名称
        private MyTextViewForTypefaceIMP mTVPaidAmount;

        //涉及科目
        private ArrayList<RelativeLayout> mListRLSubject = new ArrayList<>();
        /**
         * Parallel to mListRLSubject: text view i sits inside container i, and each list holds
         * eight slots.
         */
        private ArrayList<MyTextViewForTypefaceZH> mListTVSubject = new ArrayList<>();

        /**
         * The bean most recently bound, read by onClick so a recycled row reports its current
         * purchase.
         */
        private PurchasedBean mPurchasedBean;

        public PurchasedHolder(View viewItem, Context context) {
            super(viewItem);
            mContext = context;
            mTVOrderNum = itemView.findViewById(R.id.text_view_order_num);
            mTVOrderTime = itemView.findViewById(R.id.text_view_order_time);
            mIVProdLogo = itemView.findViewById(R.id.image_view_prod_logo);
            mTVProdName = itemView.findViewById(R.id.text_view_prod_name);
            mTVPaidAmount = itemView.findViewById(R.id.text_view_prod_paid_amount);

            // The array order sets the slot index and must match the order of the text view ids
            // below.
            int[] listRLIds = {R.id.relative_layout_subject0, R.id.relative_layout_subject1, R.id.relative_layout_subject2, R.id.relative_layout_subject3,
                    R.id.relative_layout_subject4, R.id.relative_layout_subject5, R.id.relative_layout_subject6, R.id.relative_layout_subject7,};
            for (int id : listRLIds) {
                RelativeLayout relativeLayout = itemView.findViewById(id);
                mListRLSubject.add(relativeLayout);
            }
            int[] listTVIds = {R.id.text_view_prod_subject0, R.id.text_view_prod_subject1, R.id.text_view_prod_subject2, R.id.text_view_prod_subject3,
                    R.id.text_view_prod_subject4, R.id.text_view_prod_subject5, R.id.text_view_prod_subject6, R.id.text_view_prod_subject7,};
            for (int id : listTVIds) {
                MyTextViewForTypefaceZH textViewSubject = itemView.findViewById(id);
                mListTVSubject.add(textViewSubject);
            }

            viewItem.setOnClickListener(this);
        }

        public void bindPurchasedBean(PurchasedBean purchasedBean) {
            this.mPurchasedBean = purchasedBean;
            mTVOrderNum.setText("订单号 " + purchasedBean.orderNum);
            mTVOrderTime.setText(purchasedBean.purchTime);
            DisplayImgUtil.displayImg(mContext, mIVProdLogo, purchasedBean.iconUrl);
            mTVProdName.setText(purchasedBean.name);
            mTVPaidAmount.setText("" + purchasedBean.paidAmount);

            String[] subjects = null;
            if(!TextUtils.isEmpty(purchasedBean.purchSubs)){
                // The pipe is escaped because split takes a regex. For example, "A|B|C" gives
                // three subjects and fills slots 0 to 2, while "A|B|" gives two because split
                // drops trailing empty strings.
                subjects = purchasedBean.purchSubs.split("\\|");
            }
            // A null or empty purchSubs leaves every slot hidden. Subjects past the eighth are dropped by
            // the size bound.
            for (RelativeLayout relativeLayout : mListRLSubject) {
                // All slots are hidden first because holders are reused; without this, a row with
                // fewer subjects would keep the previous row's extra slots visible.
                relativeLayout.setVisibility(View.GONE);
            }
            if (subjects != null && mListTVSubject != null) {
                // The loop stops at whichever runs out first, so with three subjects only slots 0,
                // 1 and 2 get text and become visible.
                for (int i = 0; i < subjects.length && i < mListTVSubject.size(); i++) {
                    mListTVSubject.get(i).setText(subjects[i]);
                    mListRLSubject.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Rows created before initData runs would find no listener, so the tap is dropped.
            if (mOnPurchasedItemClickListener != null) {
                mOnPurchasedItemClickListener.onPurchasedItemClick(mPurchasedBean);
            }
        }
    }

    /**
     * Callback for row taps, implemented in initData to open the detail screen.
     */
    public interface OnPurchasedItemClickListener {
        void onPurchasedItemClick(PurchasedBean purchasedBean);
    }
}
