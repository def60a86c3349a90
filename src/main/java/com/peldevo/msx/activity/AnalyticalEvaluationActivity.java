/*
 * Shows the analysis page for one report. `onCreate` reads `reportID` from the launching intent
 * and, when it is present, posts it to the report-detail endpoint. `responseListener` parses a
 * successful reply into an `AnalyticalBean`, and `inDate` writes its scores and ranks into a list
 * header and binds its paper items to the list. Each list row holds a grid of small items,
 * coloured by their `isRight` value; tapping one opens that item's analysis, and the title bar's
 * right text opens the rank list. `initUI` must run before any response arrives, because `inDate`
 * writes into the views it looks up.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.AnalyticalBean;
import com.peldevo.msx.bean.PaperItemsBean;
import com.peldevo.msx.bean.SmallItemsBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.GridViewEx;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.Map;

public class AnalyticalEvaluationActivity extends Base1Activity implements View.OnClickListener  {

    private String reportID;
    private ListView analytical_list;
    /**
     * Holds the last parsed response; it stays null until a reply passes `responseIsTrue` and
     * parses, which `onClick` relies on.
     */
    private AnalyticalBean bean;
    private TextView bt_classscore;
    private TextView bt_classbeat;
    private TextView bt_classrank;
    private TextView bt_classhighscore;
    private TextView bt_number;
    private TextView bt_areabeat;
    private TextView bt_arearank;
    private TextView bt_areahighscore;
    private TextView title_name;

    private LayoutInflater layoutInflater;
    /**
     * Header view inflated without a parent and added to the list; all score, rank and count views
     * except the title are looked up inside it.
     */
    private View specialView;
    private AnalyticalEvaluationAdapter analyticalEvaluationAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyticalevaluation);
        // The left image acts as back, the right slot shows the rankings string as text because
        // `rightIsText` is true, and the title icon id 0 leaves the title without an icon; this
        // activity receives the clicks in `onClick`.
        initFLTitleView( R.drawable.reg_fanhui, true, R.string.rankings, getResources().getString(R.string.analytivcal), 0, this);
        reportID = getIntent().getStringExtra("reportID");
        initUI();
        // No request is sent without a report id, so the page then keeps an empty header and no
        // adapter.
        if (!UtilMethod.isNull(reportID)){
            // The common query parameters are appended to the endpoint, and passing true shows the
            // progress dialog that `onResponse` dismisses.
            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school-app.example/yjy/teacher/report-detail"), responseListener(), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    // The id travels as a POST form field, not in the query string.
                    return new ApiParams().with("reportID", reportID);
                }
            }, true);
        }
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("老师解析评测", response);
                // `responseIsTrue` already shows its own toast on failure, so a failed reply just
                // leaves the page unchanged.
                if (responseIsTrue(response)) {
                    bean = gson.fromJson(response, AnalyticalBean.class);
                    if (bean != null) {
                        inDate(bean);
                    }
                }
            }
        };
    }

    /**
     * `title_name` and `analytical_list` come from the activity layout, while the other views come
     * from the separately inflated header.
     */
    private void initUI(){
        layoutInflater = getLayoutInflater();
        specialView = layoutInflater.inflate(R.layout.activity_analyticalevaluationhead, null);
        bt_classscore = (TextView) specialView.findViewById(R.id.bt_classscore);
        bt_classbeat= (TextView) specialView.findViewById(R.id.bt_classbeat);
        bt_classrank= (TextView) specialView.findViewById(R.id.bt_classrank);
        bt_classhighscore= (TextView) specialView.findViewById(R.id.bt_classhighscore);
        bt_number= (TextView) specialView.findViewById(R.id.bt_number);

        bt_areabeat= (TextView) specialView.findViewById(R.id.bt_areabeat);
        bt_arearank= (TextView) specialView.findViewById(R.id.bt_arearank);
        bt_areahighscore= (TextView) specialView.findViewById(R.id.bt_areahighscore);
        title_name = (TextView) findViewById(R.id.title_name);


        analytical_list = (ListView) findViewById(R.id.analytical_list);
        // The header is added here, before `inDate` sets the adapter, which keeps the order that
        // older `ListView` versions require.
        analytical_list.addHeaderView(specialView);

    }

    /**
     * The extra key must match the one `onCreate` reads.
     */
    public static void launch(Activity activity, String reportID) {
        Intent intent = new Intent(activity,AnalyticalEvaluationActivity.class);
        intent.putExtra("reportID", reportID);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                onBackPressed();
                break;
            case R.id.right_tv:
                // A tap before a successful response does nothing, because `bean` is still null.
                if (bean != null) {
                    RankListActivity.launch(this, bean.reportID);
                }
                break;
        }

    }


    /**
     * Each call builds a new adapter and replaces all rows, so a repeated response fully replaces
     * the list instead of appending to it.
     */
    private void inDate(AnalyticalBean bean){
        bt_classscore.setText(bean.myScore);
        bt_classrank.setText(bean.myRank);
        bt_classbeat.setText(bean.myFeat);
        bt_classhighscore.setText(bean.classMaxScore);
        bt_number.setText(bean.totalPerson);
        bt_arearank.setText(bean.areaRank);
        bt_areabeat.setText(bean.areaFeat);
        bt_areahighscore.setText(bean.areaMaxScore);
        title_name.setText(bean.paperName);
        analyticalEvaluationAdapter = new AnalyticalEvaluationAdapter();
        analytical_list.setAdapter(analyticalEvaluationAdapter);
        analyticalEvaluationAdapter.replaceAll(bean.paperItems);

    }

    /**
     * One row per paper item; each row view caches its `HoderView` in its tag.
     */
    public class AnalyticalEvaluationAdapter extends SetBaseAdapter<PaperItemsBean> {


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HoderView hoderView;
            // The row layout is inflated only when there is no recycled view; otherwise the holder
            // stored in the tag is reused, avoiding repeated `findViewById` calls.
            if (view == null){
                view = LayoutInflater.from(AnalyticalEvaluationActivity.this).inflate(R.layout.activity_analyticalevaluationitem,null);
                hoderView = new HoderView(view);
                view.setTag(hoderView);
            }else {
                hoderView = (HoderView) view.getTag();
            }
            PaperItemsBean item = getItem(i);
            hoderView.setValue(item);
            return view;
        }
    }

      /**
       * Grid cells for a row's small items, recycled with the same tag-holder pattern as the row
       * adapter.
       */
      class GridAdapter extends SetBaseAdapter<SmallItemsBean> {


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SmallHoderView hoderView;
            if (view == null){
                view = LayoutInflater.from(AnalyticalEvaluationActivity.this).inflate(R.layout.analyticagridview_item, null);
                hoderView = new SmallHoderView(view);
                view.setTag(hoderView);
            }else {
                hoderView = (SmallHoderView) view.getTag();
            }
            SmallItemsBean item = getItem(i);
            hoderView.setValue(item, i);
            return view;
        }
    }

    class HoderView{
        TextView tv;
        GridViewEx gridView;

        public HoderView(View view) {
            tv = (TextView) view.findViewById(R.id.tv);
            gridView = (GridViewEx) view.findViewById(R.id.topic_gv);
        }

        /**
         * A fresh `GridAdapter` is created on every bind, including on recycled rows, so the grid
         * always shows the current item's small items.
         */
        private void setValue(PaperItemsBean itme){
            tv.setText(itme.name);
            GridAdapter adapter = new GridAdapter();
            adapter.replaceAll(itme.smallItems);
            gridView.setAdapter(adapter);


        }

    }

    class SmallHoderView{
        TextView tv_select;

        public SmallHoderView(View view) {
            tv_select = (TextView) view.findViewById(R.id.tv_select);
        }

        /**
         * Maps `isRight` to a background: "0" gives orange, "1" gives green, and any other value,
         * null included, gives yellow; `equals` is called on the literal, so a null `isRight` does
         * not throw.
         */
        private void setValue(SmallItemsBean itme, int position){
            tv_select.setText(itme.sortID);
            // The bound item is stored on the view and read back in the click handler, so a
            // recycled cell opens the item it currently shows rather than an earlier one.
            tv_select.setTag(itme);
            if ("0".equals(itme.isRight)){
                tv_select.setBackgroundResource(R.drawable.orange);
            } else if("1".equals(itme.isRight)){
                tv_select.setBackgroundResource(R.drawable.green);
            } else {
                tv_select.setBackgroundResource(R.drawable.yellow);
            }

            /**
             * 题解析
             */
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmallItemsBean beans = (SmallItemsBean) view.getTag();
                    MarkingSubjectAnalysisActivity.launch(AnalyticalEvaluationActivity.this,beans.smallID);
                }
            });
        }

    }





}
