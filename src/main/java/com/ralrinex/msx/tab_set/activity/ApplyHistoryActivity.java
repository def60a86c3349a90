/*
 * Shows the current user's history of applications to join or transfer into a class or school, as
 * fetched from the server. onCreate sends the request, finds the views and wires the back button.
 * responseSuccess parses the JSON into HistoryRequestsListBean. It then either fills the
 * RecyclerView through ApplyHistoryAdapter or, for a null or empty list, hides the list and shows
 * the placeholder image. ApplyHistoryHolder binds each row, formatting the request time with
 * getStrTime and turning the numeric process result and school section into a label, colour and
 * icon. Any request failure is shown in a toast.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.HistoryRequestsBean;
import com.ralrinex.msx.tab_set.bean.HistoryRequestsListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类说明：申请记录
 */
public class ApplyHistoryActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {

    private String TAG = ApplyHistoryActivity.class.getSimpleName();
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    //请求码
    //申请记录中加入或转入班校请求码
    private static final int HTTP_GET_MY_HISTORY_REQUEST = 1;
    //控件
    private ImageView ivBack;
    /**
     * Last parsed response; replaced on every successful parse and used only to build the adapter.
     */
    private HistoryRequestsListBean mHistoryList;
    private RecyclerView mRecyclerView;
    private ApplyHistoryAdapter mApplyHistoryAadpter;
    private ImageView ivNoneCh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyhistory);
        findData();
        findView();
        findLister();
    }

    private void findData() {
        // Posts with no parameters; the progress dialog is passed to NoHttpRequest, and the result
        // returns through this activity's responseSuccess or responseFail with the same tag.
        noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_HISTORY_REQUEST,
                "https://api.service.example/msx/user/get-bind-applys", null,
                HttpProgressDialog.createDialog(this), this);
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.v_title_left_IV);
        ivNoneCh = (ImageView) findViewById(R.id.iv_none_ch);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on its items, so adapter changes need not
        // trigger a relayout of the list itself.
        mRecyclerView.setHasFixedSize(true);
        // Usable height is the screen height minus 44dp; for a 1920-pixel screen where 44dp
        // converts to 132 pixels, height is 1788 and the top margin is (int) 232.44 = 232.
        double height = UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44);
        int top = (int) ((height) * 0.13);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivNoneCh
                .getLayoutParams();
        // Only the top margin is set; left, right and bottom become 0, replacing whatever margins
        // the layout gave the placeholder.
        layoutParams.setMargins(0, top, 0, 0);
        ivNoneCh.setLayoutParams(layoutParams);
    }

    private void findLister() {
        ivBack.setOnClickListener(this);
    }

    /**
     * 启动当前Activity的静态方法
     *
     * @param activity
     */
    public static void launchActivity(Activity activity) {
        Intent mIntent = new Intent(activity, ApplyHistoryActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, so it is the only id
        // handled.
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
        }
    }
    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_GET_MY_HISTORY_REQUEST:
                try {

                    // Uses the gson instance inherited from BaseActivity to map the whole response
                    // onto HistoryRequestsListBean.
                    mHistoryList = gson.fromJson(responseStr, HistoryRequestsListBean.class);
                    // A null bean, a missing historyRequests array and an empty array all count as
                    // no history and show the placeholder image.
                    if (mHistoryList != null && mHistoryList.historyRequests != null && mHistoryList.historyRequests.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        ivNoneCh.setVisibility(View.GONE);
                        // A fresh adapter is built for each successful response instead of
                        // updating an existing one.
                        mApplyHistoryAadpter = new ApplyHistoryAdapter(this, mHistoryList.historyRequests);
                        mRecyclerView.setAdapter(mApplyHistoryAadpter);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        ivNoneCh.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    String error_msg = e.getMessage();
                    Log.e(TAG, "json解析异常: " + error_msg);
                }
                break;

        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failed request, whatever its tag, shows the server-provided error message in a
        // toast.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    /**
     * The server time is a string of seconds since the epoch, so it is multiplied by 1000 for
     * Date; for example "60" becomes 60000 ms, one minute after the epoch, and is formatted in the
     * device's default time zone.
     */
    private String getStrTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
        long Ltime = Long.valueOf(time);
        return simpleDateFormat.format(new Date(Ltime * 1000));
    }

    /**
     * Holds a reference to the list it is given rather than a copy, so the row count always
     * follows that list.
     */
    private class ApplyHistoryAdapter extends RecyclerView.Adapter<ApplyHistoryHolder> {
        private Context mContext;
        private ArrayList<HistoryRequestsBean> mApplyHistoryList;

        private ApplyHistoryAdapter(Context mContext, ArrayList<HistoryRequestsBean> mHistoryList) {
            this.mContext = mContext;
            this.mApplyHistoryList = mHistoryList;
        }

        @Override
        public ApplyHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.applyhistory_item, parent, false);
            return new ApplyHistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(ApplyHistoryHolder holder, int position) {
            // Rows are bound by position, one HistoryRequestsBean per row, in the order the server
            // returned them.
            HistoryRequestsBean mApplyHistoryBean = mApplyHistoryList.get(position);
            holder.bindHistoryBean(mApplyHistoryBean);
        }

        @Override
        public int getItemCount() {
            return mApplyHistoryList.size();
        }
    }

    /**
     * An inner, non-static class, so that binding can call the activity's getStrTime and
     * getResources.
     */
    private class ApplyHistoryHolder extends RecyclerView.ViewHolder {

        private MyTextViewForTypefaceZH tvSchoolName;
        private MyTextViewForTypefaceZH tvTime;
        private MyTextViewForTypefaceZH tvType;
        private ImageView ivGradeSection;
        private HistoryRequestsBean mApplyHistoryBean;

        public ApplyHistoryHolder(View itemView) {
            super(itemView);
            tvSchoolName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.tv_school_name);
            tvTime = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.tv_time);
            tvType = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.tv_type);
            ivGradeSection = (ImageView) itemView.findViewById(R.id.iv_grade_section);
        }

        /**
         * processResult 0 to 4 map to unprocessed, agreed, refused, forbidden and cancelled, each
         * with its own text colour; refused and forbidden share the red colour.
         */
        private void bindHistoryBean(HistoryRequestsBean historyBean) {
            mApplyHistoryBean = historyBean;
            tvSchoolName.setText(mApplyHistoryBean.schoolName);
            tvTime.setText(getStrTime(mApplyHistoryBean.requestTime));
            switch (mApplyHistoryBean.processResult) {
                case 0:
                    tvType.setText("未处理");
                    tvType.setTextColor(getResources().getColor(R.color.color_c0c0c4));
                    break;
                case 1:
                    tvType.setText("已同意");
                    tvType.setTextColor(getResources().getColor(R.color.c_ediet_bule));
                    break;
                case 2:
                    tvType.setText("已拒绝");
                    tvType.setTextColor(getResources().getColor(R.color.c_ediet_red));
                    break;
                case 3:
                    tvType.setText("已禁止");
                    tvType.setTextColor(getResources().getColor(R.color.c_ediet_red));
                    break;
                case 4:
                    tvType.setText("已取消");
                    tvType.setTextColor(getResources().getColor(R.color.c_e0e0e0));
                    break;
            }
            // The grade-section icon is shown only when schoolType is 1, with sectionType 1, 2 and
            // 3 choosing the primary, junior-middle and senior-high icon; for any other school
            // type the icon is hidden.
            if (historyBean.schoolType == 1) {
                ivGradeSection.setVisibility(View.VISIBLE);
                switch (historyBean.sectionType) {
                    case 1:
                        ivGradeSection.setBackgroundResource(R.drawable.ico_smallxiaoxue);
                        break;
                    case 2:
                        ivGradeSection.setBackgroundResource(R.drawable.ico_smallchuzhong);
                        break;
                    case 3:
                        ivGradeSection.setBackgroundResource(R.drawable.ico_smallgaozhong);
                        break;
                }
            } else {
                ivGradeSection.setVisibility(View.GONE);
            }
        }
    }
}
