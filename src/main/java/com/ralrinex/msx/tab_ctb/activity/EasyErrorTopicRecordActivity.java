/*
 * Shows a grid of past review records for one subject. onCreate reads the subject id from the
 * intent and builds the title bar and an empty grid adapter in initView. It then posts the id to
 * the history endpoint, and on success the parsed history list replaces the adapter's contents.
 * Each grid cell is drawn by a view holder as a completion percentage plus a bar that fills
 * upward. Callers start the screen through launch, which stores the id under the key onCreate
 * reads.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.tab_ctb.bean.EasyErrorRecordBean;
import com.ralrinex.msx.tab_ctb.bean.EasyErrorRecordHistoryListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;

import java.util.HashMap;

/**
 * The activity is its own click listener, and only the title bar's back icon is registered with
 * it.
 */
public class EasyErrorTopicRecordActivity extends BaseActivity implements View.OnClickListener {

    private GridView mError_record_gridview;
    private RecordListAdapter mRecordListAdapter;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private ImageView v_title_left_IV;
    private TextView v_title_center_TV;
    private ImageView v_title_right_IV;
    /**
     * Comes from the "subjectID" extra; when it is missing or empty no request is sent and the
     * grid stays empty.
     */
    private String mSubjectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_error_topicrecord);
        mSubjectID = getIntent().getStringExtra("subjectID");
        // initView has to run before the request, because the success callback calls replaceAll on
        // the adapter that initView creates.
        initView();

        if (!TextUtils.isEmpty(mSubjectID)) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("subjectID", mSubjectID);
            // A progress dialog tied to this activity is handed to the request helper along with
            // the single subjectID parameter.
            noHttpRequest.postStringRequest("https://api.service.example/v3/fallibility/history", parms, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                @Override
                public void responseSuccess(String renponseStr) {
                    try {
                        // Only a JsonSyntaxException is caught; in that case the stack trace is
                        // printed and the grid keeps whatever it already showed.
                        EasyErrorRecordBean eerBean = gson.fromJson(renponseStr, EasyErrorRecordBean.class);
                        mRecordListAdapter.replaceAll(eerBean.historyList);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                    // On failure the error text carried by the error bean is shown as a toast, and
                    // the grid is left unchanged.
                    ToastUtil.showToast(EasyErrorTopicRecordActivity.this, errorBean.errorMsg);
                }
            });
        }

    }

    private void initView() {
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        // The right title icon is hidden because this page handles only the back action.
        v_title_right_IV.setVisibility(View.GONE);

        v_title_center_TV.setText(getResources().getText(R.string.str_easy_errortopic_record));

        v_title_left_IV.setOnClickListener(this);

        mError_record_gridview = (GridView) findViewById(R.id.v_error_record_gridview);
        mRecordListAdapter = new RecordListAdapter(this);
        mError_record_gridview.setAdapter(mRecordListAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds one grid cell per history entry, taking entries from SetBaseAdapter through getItem.
     */
    private class RecordListAdapter extends SetBaseAdapter<EasyErrorRecordHistoryListBean> {
        private Context mContext;

        public RecordListAdapter(Context mContext) {
            if (mContext != null) {
                this.mContext = mContext;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHoder vh = null;
            // A new cell is inflated once and its holder is stored as the view tag; a recycled
            // cell gets its holder back from the tag, so findViewById runs only once per cell.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_easyerror_record_item, null);
                vh = new ViewHoder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHoder) view.getTag();
            }

            EasyErrorRecordHistoryListBean eerhlBean = this.getItem(position);
            // A null entry skips binding, so a recycled cell keeps the previous record's values.
            if (eerhlBean != null) {
                vh.setVuleOf(eerhlBean);
            }

            return view;
        }


    }


    /**
     * Caches the child views of one grid cell so setVuleOf can rebind them without further
     * lookups.
     */
    private class ViewHoder {
        protected MyTextViewForTypefaceEN v_easyerror_record_ratio;//完成率
        protected MyTextViewForTypefaceEN v_easyerror_record_date;//日期
        private View v_easyerror_record_scale_ripple;//波纹白框
        private RelativeLayout rl_easyerror_record_ratio;
        private ImageView iv_easyerror_record_wh;

        public ViewHoder(View view) {
            v_easyerror_record_ratio = (MyTextViewForTypefaceEN) view.findViewById(R.id.v_easyerror_record_ratio);
            v_easyerror_record_date = (MyTextViewForTypefaceEN) view.findViewById(R.id.v_easyerror_record_date);
            v_easyerror_record_scale_ripple = view.findViewById(R.id.v_easyerror_record_scale_ripple);
            rl_easyerror_record_ratio = (RelativeLayout) view.findViewById(R.id.rl_easyerror_record_ratio);
            iv_easyerror_record_wh = (ImageView) view.findViewById(R.id.iv_easyerror_record_wh);
        }


        public void setVuleOf(EasyErrorRecordHistoryListBean tempBean) {
            // An empty date leaves the date text as it was.
            if (!TextUtils.isEmpty(tempBean.date) ) {
                v_easyerror_record_date.setText(tempBean.date);
            }

            // hasComplete 1 gives a blue ring and 0 an orange one; any other value leaves the
            // background unchanged.
            if (tempBean.hasComplete==1) {
                rl_easyerror_record_ratio.setBackgroundResource(R.drawable.wrong_recordaves_blue_circle);
            } else if (tempBean.hasComplete==0) {
                rl_easyerror_record_ratio.setBackgroundResource(R.drawable.wrong_recordaves_orange_circle);
            }

            //完成率
            int readScale=(int)( (1.0*tempBean.totalRead/tempBean.topicCount) * 100);
            // readScale is the share of topics read, as an integer percentage with the fraction
            // cut off by the cast: 7 of 20 gives 35, and 2 of 3 gives 66.
            v_easyerror_record_ratio.setText("" + readScale);
            //波纹的颜色
            if(readScale==100) {
                // Only exactly 100 selects the blue icon; 99 still selects orange.
                iv_easyerror_record_wh.setImageResource(R.drawable.wrong_recordaves_blue_circle);
            }else{
                iv_easyerror_record_wh.setImageResource(R.drawable.wrong_recordaves_orange_circle);
            }
            //波纹的行进
            v_easyerror_record_scale_ripple.setVisibility(View.VISIBLE);
            // Passing 0 to addRule removes the top and bottom alignment rules, so the bar is
            // pinned only to the parent's bottom and grows upward as its height increases.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_easyerror_record_scale_ripple.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // UNSPECIFIED specs measure the icon at its natural drawable size, because a cell
            // built in getView may not be laid out yet.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            iv_easyerror_record_wh.measure(w, h);
            iv_easyerror_record_wh.getMeasuredWidth();
            int aveHight = iv_easyerror_record_wh.getMeasuredHeight();

            // The bar height is that fraction of the icon height: 35 percent of an 80 px icon
            // gives 28 px, 0 percent hides the bar, and 100 percent fills it.
            lp.height = (int) (aveHight * (readScale / 100f));
            v_easyerror_record_scale_ripple.setLayoutParams(lp);

        }

    }


    /**
     * Puts the id under "subjectID", the key onCreate reads, and starts the screen from the given
     * activity.
     */
    public static void launch(Activity activity, String subjectID ) {
        Intent intent = new Intent(activity, EasyErrorTopicRecordActivity.class);
        intent.putExtra("subjectID", subjectID);

        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only registered view, so every handled click ends the screen.
        switch (v.getId()) {
            case R.id.v_title_left_IV: {
                finish();
            }
            break;
        }
    }
}
