/*
 * Fetches the list of course packages from the server, shows them in a RecyclerView and opens the
 * detail screen for a tapped package. onCreate binds views, sets up the item-click and
 * network-error listeners, sends the list request and registers a payment-result receiver. A
 * successful response is parsed into mProductListBean, and updateUI either installs a new
 * ProductAdapter or shows the empty-state image. A network error instead adds a CommonNoticeView
 * whose reload button repeats the request. A payment-success broadcast makes this screen send a
 * data-update broadcast and close.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.ProductBean;
import com.ralrinex.msx.week_exercise.bean.ProductListBean;

import java.util.List;

//课程包列表界面
public class WeekExerProdListActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout mFLNotice;
    private ImageView mIVNotice;
    private RecyclerView mRecyclerView;

    private PayResultReceiver mPayResultReceiver;

    /**
     * Created with the activity and shared by every list request; onDestroy calls cancelRequest on
     * it.
     */
    private NoHttpRequest mNoHttpRequest = new NoHttpRequest();
    private ProductListBean mProductListBean;
    private ProductAdapter mProductAdapter;

    private RelativeLayout mRlActivity;

    /**
     * Assigned in initData before any adapter exists; each ProductHolder reads it only at click
     * time.
     */
    private OnProductItemClickListener mOnProductItemClickListener; // 课程包点击事件监听器

    //启动本界面
    public static void launch(Activity activity){
        Intent intent = new Intent(activity,WeekExerProdListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_prod_list);
        findViews();
        // initData must run before requestProductList so the network-error listener is attached to
        // the request helper before the first request is sent.
        initData();
        requestProductList();
        registerBroadcastReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPayResultReceiver != null){
            unregisterReceiver(mPayResultReceiver);
            mPayResultReceiver = null;
        }
        if (mNoHttpRequest != null) {
            mNoHttpRequest.cancelRequest();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_title_left_IV:
                finish();
                break;
        }
    }

    // 查找控件
    private void findViews() {
        findViewById(R.id.v_title_left_IV).setOnClickListener(this);
        mRlActivity = (RelativeLayout) findViewById(R.id.rl_weekexer_prod_list);
        mFLNotice = (FrameLayout) findViewById(R.id.frame_layout_notice);
        mIVNotice = (ImageView) findViewById(R.id.iv_notice);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // The empty-state picture is decoded once here; afterwards only its container's visibility
        // changes.
        Bitmap bitmap = BitmapScale.ReadBitmapById(this,R.drawable.none_zhoulianchanpin);
        mIVNotice.setImageBitmap(bitmap);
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


    //初始化数据
    private void initData(){
        // Tapping a row launches the detail screen with that row's bean.
        mOnProductItemClickListener = new OnProductItemClickListener() {
            @Override
            public void onProductItemClick(ProductBean product) {
                WeekExerProdDetailActivity.launch(WeekExerProdListActivity.this,product);
            }
        };

        mNoHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int responseNo) {
                setNoNetView(CommonNoticeView.Type.NONET);
            }
        });
    }

    public void setNoNetView(CommonNoticeView.Type type) {
        // The first three children of the root layout are kept and everything after them is
        // removed, so repeated errors do not stack notice views. With 4 children this removes one
        // view at index 3; with 3 children it removes none.
        mRlActivity.removeViews(3, mRlActivity.getChildCount() - 3);
        mRlActivity.postInvalidate();

        CommonNoticeView reconnectView = new CommonNoticeView(this);
        reconnectView.setType(type);
        reconnectView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
            @Override
            public void reloadRequest() {
                // Reload resends the same list request; a later success strips this notice view in
                // response.
                requestProductList();
            }
        });
        int height = UtilMethod.getScreenWH(this)[1];

        // Integer division happens first. For a 1920 px tall screen: 1920 / 100 * 13 = 19 * 13 =
        // 247, plus 44 dp converted to pixels. The full screen height is the first argument.
        reconnectView.setViewHeight(height, height / 100 * 13 + UtilMethod.dp2px(this, 44.0F));
        mRlActivity.addView(reconnectView);
    }


    //更新ui
    private void updateUI(){
        // A null bean, a null list and an empty list all fall through to the empty-state branch.
        if(mProductListBean != null && mProductListBean.productList != null && mProductListBean.productList.size() > 0){
            // 列表中至少有一个课程包，去除暂无课程展示图，展示课程包
            mFLNotice.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter is built on every call, replacing any previous one; it keeps a
            // reference to the bean's list.
            mProductAdapter = new ProductAdapter(getBaseContext(), mProductListBean.productList);
            mRecyclerView.setAdapter(mProductAdapter);
        }else{
            // 列表中没有数据，展示暂无课程展示图
            mFLNotice.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    /**************************************************接口请求********************************************************************/
    //课程包列表请求
    private void requestProductList(){
        // Request code 0 comes back as requestName and selects the list branch in response.
        mNoHttpRequest.postFileOrStringRequest(0, "https://api.app.example/ipractice/goods/get-goods-list",null,null, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestName, String response) {
                response(requestName, response);
            }

            @Override
            public void responseFail(int requestName, NoHttpRequest.ResultErrorBean errorBean) {
                // On failure the empty-state image replaces the list and the error message is
                // toasted; mProductListBean is left as it was.
                mFLNotice.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

                ToastUtil.showToast(WeekExerProdListActivity.this,errorBean.errorMsg);
            }
        });
    }

    /**********************	接口回调 开始 ************************************/
    // 接口访问成功后的结果
    public void response(int what, String result) {
        switch (what) {
            case 0:// 展示列表
                try {
                    // Extra views are removed before parsing, so a no-network notice is cleared
                    // even when the JSON fails to parse.
                    mRlActivity.removeViews(3, mRlActivity.getChildCount() - 3);
                    // If parsing throws JsonSyntaxException, mProductListBean keeps its previous
                    // value and updateUI still runs. It then shows either the old list or the
                    // empty-state image.
                    mProductListBean = gson.fromJson(result, ProductListBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                updateUI();
                break;
        }
    }
    /**********************	接口回调 结束************************************/


    //课程包列表项点击事件监听器
    public interface OnProductItemClickListener {
        void onProductItemClick(ProductBean product);
    }

    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                // On success the broadcast_update_weekexer_one_to_one_data action is sent and this
                // screen closes. The detail screen finishes on the same action, so one successful
                // payment closes both screens. Both failure actions are ignored.
                case "week_exercise_pay_success":
                    Intent it = new Intent();
                    it.setAction("broadcast_update_weekexer_one_to_one_data");
                    sendBroadcast(it);
                    finish();
                    break;
                case "week_exercise_pay_failed_back":

                    break;
                case "week_exercise_pay_failed_repay":

                    break;
            }
        }
    }

    /**
     * 课程Adapter
     */
    private class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {

        private Context mContext;
        private List<ProductBean> mProductBeanList;

        public ProductAdapter(Context context, List<ProductBean> productBeanList) {
            mContext = context;
            mProductBeanList = productBeanList;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.week_exer_product_item, viewGroup, false);
            return new ProductHolder(view,mContext);
        }

        @Override
        public void onBindViewHolder(ProductHolder productHolder, int i) {
            // Position i indexes straight into the list given at construction; getItemCount bounds
            // it to that list's size.
            ProductBean mProductBean = mProductBeanList.get(i);
            productHolder.bindProductBean(mProductBean);
        }

        @Override
        public int getItemCount() {
            return mProductBeanList.size();
        }
    }

    /**
     * 课程ViewHolder
     */
    private class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context mContext;

        private ProductBean mProductBean; //课程包对象

        private ImageView mIVProdLogo;
        private TextViewForTypefaceLTZH mTVProdName;
        private MyTextViewForTypefaceZH mTVProdSummary;
        private MyTextViewForTypefaceIMP mTVProdPrice;

        public ProductHolder(View itemView,Context context) {
            super(itemView);

            mContext = context;
            mIVProdLogo = (ImageView) itemView.findViewById(R.id.image_view_prod_logo);
            mTVProdName = (TextViewForTypefaceLTZH) itemView.findViewById(R.id.text_view_prod_name);
            mTVProdSummary = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.text_view_prod_summary);
            mTVProdPrice = (MyTextViewForTypefaceIMP) itemView.findViewById(R.id.text_view_prod_price);

            itemView.setOnClickListener(this);
        }

        public void bindProductBean(ProductBean productBean) {
            // Holders are recycled, so the bean is overwritten on every bind and onClick reports
            // the package currently shown in the row.
            mProductBean = productBean;

            DisplayImgUtil.displayImg(mContext,mIVProdLogo, productBean.iconUrl);
            mTVProdName.setText(productBean.name);
            mTVProdSummary.setText(productBean.summary);
            mTVProdPrice.setText(productBean.price);
        }

        @Override
        public void onClick(View view) {
            // Delegates to the activity-level listener set in initData, which opens the detail
            // screen.
            if (mOnProductItemClickListener != null) {
                mOnProductItemClickListener.onProductItemClick(mProductBean);
            }
        }
    }
}
