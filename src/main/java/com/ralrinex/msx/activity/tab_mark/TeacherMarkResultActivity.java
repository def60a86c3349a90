/*
 * Shows the analysis of one test report. onCreate reads a reportID extra, builds a header of score
 * and rank views, puts it on the list, and, if the ID passes UtilMethod.isNull, sends a POST
 * request that carries it. The response listener parses the reply into TeacherMarkSearchBean,
 * keeps it in the bean field and hands it to inDate. inDate fills the header and sets a two-level
 * adapter: each big-question row binds a grid of small-question cells, and tapping a cell opens
 * MarkTestDetailActivity. The chart button in the title works only once bean has been set.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkResultBigBean;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkResultSmallBean;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkSearchBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.GridViewEx;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceBoldNUM;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;
import com.ralrinex.msx.volley.ApiParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 个人-分析评价
 */
public class TeacherMarkResultActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    //列表头图
    private View specialView;
    //reportID
    private String reportID;
    //标题
    private MyTextViewForTypefaceZH title_name;
    //列表
    private ListView analytical_list;
    //列表布局
    private AnalyticalEvaluationAdapter analyticalEvaluationAdapter;
    //分析评价参考进度-我的得分
    private MyTextViewForTypefaceBoldNUM v_my_score_TV;
    //分析评价参考进度-班级排名
    private MyTextViewForTypefaceNUM v_class_rank_TV;
    //分析评价参考进度-特征值-班级击败全班
    private MyTextViewForTypefaceNUM v_class_beat_TV;
    //分析评价参考进度-班级最高分
    private MyTextViewForTypefaceNUM v_class_max_TV;
    //分析评价参考进度-参与人数
    private MyTextViewForTypefaceNUM v_reference_number_TV;
    //分析评价参考进度-地区排名
    private MyTextViewForTypefaceNUM v_region_rank_TV;
    //分析评价参考进度-特征值-地区击败班级
    private MyTextViewForTypefaceNUM v_region_beat_TV;
    //分析评价参考进度-地区最高分
    private MyTextViewForTypefaceNUM v_region_max_TV;
    /**
     * Stays null until a response is parsed successfully; onClick checks it before opening the
     * rank list.
     */
    private TeacherMarkSearchBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_mark_result);
        // The key must match the one launch writes, or reportID is null and no request is sent.
        reportID = getIntent().getStringExtra("reportID");
        // Passes this activity as the click listener, so the title's left and right image ids
        // arrive in onClick.
        initTitle(R.drawable.title_back, R.string.str_analytivcal, R.drawable.btn_charts, this);
        // Creates every view inDate writes to, so it has to run before any response can arrive.
        initUI();
        //请求网络数据
        if (!UtilMethod.isNull(reportID)) {
            // Reached only when reportID passes UtilMethod.isNull; otherwise nothing is fetched,
            // the header stays empty and the chart button does nothing.
            StringRequest teacherMarkSearchRequest = new StringRequest(Request.Method.POST,
                    addUrlCommonParams("http://api.service.example/yjy/teacher/report-detail"), responseListener(),
                    errorListener()) {
                //将参数返回
                @Override
                protected Map<String, String> getParams() {
                    // Reads the field when the request is sent and posts it as the single reportID
                    // parameter.
                    return new ApiParams().with("reportID", TeacherMarkResultActivity.this.reportID);
                }
            };
            executeRequest(teacherMarkSearchRequest, true);
        }
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the success check, so it also closes when
                // responseIsTrue rejects the reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    // Kept in the field so onClick can use its reportID later; if Gson yields
                    // null, inDate is skipped and the screen stays empty.
                    bean = gson.fromJson(response, TeacherMarkSearchBean.class);
                    if (null != bean) {
                        inDate(bean);
                    }
                }
            }
        };
    }

    private void initUI() {
        //布局填充
        layoutInflater = getLayoutInflater();
        // Inflated with no parent because the ListView attaches it as a header below.
        specialView = layoutInflater.inflate(R.layout.activity_teacher_mark_result_head, null);
        //分析评价参考进度-我的得分
        v_my_score_TV = (MyTextViewForTypefaceBoldNUM) specialView.findViewById(R.id.v_my_score_TV);
        //分析评价参考进度-班级排名
        v_class_rank_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_class_rank_TV);
        //分析评价参考进度-特征值-班级击败全班
        v_class_beat_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_class_beat_TV);
        //分析评价参考进度-班级最高分
        v_class_max_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_class_max_TV);
        //分析评价参考进度-参与人数
        v_reference_number_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_reference_number_TV);
        //分析评价参考进度-地区排名
        v_region_rank_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_region_rank_TV);
        //分析评价参考进度-特征值-地区击败班级
        v_region_beat_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_region_beat_TV);
        //分析评价参考进度-地区最高分
        v_region_max_TV = (MyTextViewForTypefaceNUM) specialView.findViewById(R.id.v_region_max_TV);
        // These two views come from the activity layout, unlike the header views above.
        title_name = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);
        analytical_list = (ListView) findViewById(R.id.analytical_list);
        // The header is added here, before inDate calls setAdapter; older Android releases allow
        // header views only before an adapter is set.
        analytical_list.addHeaderView(specialView);
    }

    /**
     * Writes reportID under the same key onCreate reads back.
     */
    public static void launch(Activity activity, String reportID) {
        Intent intent = new Intent(activity, TeacherMarkResultActivity.class);
        intent.putExtra("reportID", reportID);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The left title icon closes the screen. The right one opens the rank list with the
        // reportID from the parsed response, not from the intent.
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.v_title_right_IV:
                if (bean != null) {
                    TeacherMarkRankListActivity.launch(this, bean.reportID);
                }
                break;
        }
    }

    /**
     * Sets the text views straight from the bean's strings. Only the two feat values are doubles,
     * so they go through changeDouble. The Handler is created on the main thread, where Volley
     * delivers responses, and after 200 ms it calls setTextSizeForLeng on six numeric views,
     * leaving out the two beat views. A new adapter is made and filled with paperItems each time a
     * response is handled.
     */
    private void inDate(TeacherMarkSearchBean bean) {
        //分析评价参考进度-我的得分
        v_my_score_TV.setText(bean.myScore);
        //分析评价参考进度-班级排名
        v_class_rank_TV.setText(bean.myRank);
        //分析评价参考进度-特征值-班级击败全班
        v_class_beat_TV.setText(changeDouble(bean.myFeat));
        //分析评价参考进度-班级最高分
        v_class_max_TV.setText(bean.classMaxScore);
        //分析评价参考进度-参与人数
        v_reference_number_TV.setText(bean.totalPerson);
        //分析评价参考进度-地区排名
        v_region_rank_TV.setText(bean.areaRank);
        //分析评价参考进度-特征值-地区击败班级
        v_region_beat_TV.setText(changeDouble(bean.areaFeat));
        //分析评价参考进度-地区最高分
        v_region_max_TV.setText(bean.areaMaxScore);
        //设置字体单位
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The values 16 and 24 are passed unchanged to the custom view's sizing method.
                v_my_score_TV.setTextSizeForLeng(16, 24);
                v_class_rank_TV.setTextSizeForLeng(16, 24);
                v_class_max_TV.setTextSizeForLeng(16, 24);
                v_reference_number_TV.setTextSizeForLeng(16, 24);
                v_region_rank_TV.setTextSizeForLeng(16, 24);
                v_region_max_TV.setTextSizeForLeng(16, 24);
            }
        }, 200);
        // The title text is replaced with the paper name and then sized through its own
        // setTextSizeForLeng call.
        title_name.setText(bean.paperName);
        title_name.setTextSizeForLeng(12, 16);
        //分析评价列表
        //参考进度-列表
        analyticalEvaluationAdapter = new AnalyticalEvaluationAdapter();
        analytical_list.setAdapter(analyticalEvaluationAdapter);
        analyticalEvaluationAdapter.replaceAll(bean.paperItems);
    }

    //判断double 数字精准问题
    private String changeDouble(double dou) {
        // Formats to one decimal place, parses the text back, and drops ".0" for whole values. For
        // example, 85.04 becomes "85.0", then 85.0, which equals (int) 85, so the result is "85";
        // 72.36 becomes "72.4" and stays "72.4". Locale.US makes the separator a dot, which
        // Double.parseDouble needs; a comma separator would make the parse throw.
        NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        //保留一位小数，并且四舍五入
        double parseDouble = Double.parseDouble(nf.format(dou));
        // A value counts as whole when casting to int loses nothing.
        if (parseDouble == (int) parseDouble) {
            return (int) parseDouble + "";
        } else {
            return parseDouble + "";
        }
    }

    /**
     * Each list row stands for one big question. The HoderView is stored as the view tag, so a
     * recycled row skips findViewById.
     */
    public class AnalyticalEvaluationAdapter extends SetBaseAdapter<TeacherMarkResultBigBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoderView hoderView;
            if (convertView == null) {
                // Inflated with a null root, so the item layout's own root layout params are not
                // applied.
                convertView = LayoutInflater.from(TeacherMarkResultActivity.this).inflate(R.layout.adapter_teacher_mark_result_big_item, null);
                hoderView = new HoderView(convertView);
                convertView.setTag(hoderView);
            } else {
                hoderView = (HoderView) convertView.getTag();
            }
            // getItem comes from SetBaseAdapter and is filled by the replaceAll call in inDate.
            TeacherMarkResultBigBean item = this.getItem(position);
            hoderView.setValue(item);
            return convertView;
        }
    }

    /**
     * Supplies the cells of one big question's grid, using the same holder-in-tag pattern as the
     * row adapter.
     */
    class GridAdapter extends SetBaseAdapter<TeacherMarkResultSmallBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SmallHoderView hoderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(TeacherMarkResultActivity.this).inflate(R.layout.adapter_teacher_mark_result_small_item, null);
                hoderView = new SmallHoderView(convertView);
                convertView.setTag(hoderView);
            } else {
                hoderView = (SmallHoderView) convertView.getTag();
            }
            TeacherMarkResultSmallBean item = this.getItem(position);
            hoderView.setValue(item, position);
            return convertView;
        }

    }

    /**
     * Caches the row's name view and the grid that shows its small questions.
     */
    class HoderView {
        TextView tv;
        GridViewEx gridView;

        public HoderView(View convertView) {
            tv = (TextView) convertView.findViewById(R.id.tv);
            gridView = (GridViewEx) convertView.findViewById(R.id.topic_gv);
        }

        /**
         * Builds a new GridAdapter on every bind, so a recycled row never shows the grid of the
         * question it displayed before.
         */
        private void setValue(TeacherMarkResultBigBean itme) {
            tv.setText(itme.name);
            GridAdapter adapter = new GridAdapter();
            adapter.replaceAll(itme.smallItems);
            gridView.setAdapter(adapter);
        }
    }

    class SmallHoderView {
        TextView tv_select;

        public SmallHoderView(View convertView) {
            tv_select = (TextView) convertView.findViewById(R.id.tv_select);
        }

        /**
         * isRight "0" gives the wrong background and "1" the right one; any other value, null
         * included, gives the half background. The item is stored as the view's tag, and the click
         * handler reads it back from there, so a recycled cell opens the question it shows now.
         */
        private void setValue(final TeacherMarkResultSmallBean itme, final int position) {
            tv_select.setText(itme.sortID);
            tv_select.setTag(itme);
            if ("0".equals(itme.isRight)) {
                tv_select.setBackgroundResource(R.drawable.bg_wrong);
            } else if ("1".equals(itme.isRight)) {
                tv_select.setBackgroundResource(R.drawable.bg_right);
            } else {
                tv_select.setBackgroundResource(R.drawable.bg_half);
            }
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeacherMarkResultSmallBean beans = (TeacherMarkResultSmallBean) v.getTag();
                    // The tapped cell's smallID is all the detail screen receives.
                    MarkTestDetailActivity.launchActivity(activity, beans.smallID);
                }
            });
        }
    }

}
