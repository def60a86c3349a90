/*
 * Shows a ranking list for one report. onCreate reads reportID from the intent and posts it to the
 * rank endpoint, and the response builds a fresh adapter filled from the parsed rankList. Each row
 * shows the name, rank, area rank, grade rank and score, with medal backgrounds for ranks 1 to 3
 * and the signed-in user's row drawn in the main colour. launch starts the screen with the
 * reportID extra that onCreate reads.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkRankListBean;
import com.ralrinex.msx.activity.tab_mark.bean.TeacherMarkRankListItemBean;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

@SuppressLint("InflateParams")
public class TeacherMarkRankListActivity extends BaseActivity {

    private ListView rank_list;
    private String reportID;
    private TeacherMarkRankListBean bean;
    private RankListAdapter rankListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_mark_ranklist_mid);
        initTitle_1(R.drawable.title_back, R.string.str_rankings, -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.v_title_left_IV:
                        finish();
                        break;
                }
            }
        });

        // This key must match the one written by launch.
        reportID = getIntent().getStringExtra("reportID");

        initUI();

        // Without a reportID no request is sent, and the list never gets an adapter.
        if (!UtilMethod.isNull(reportID)) {
            executeRequest(new StringRequest(Method.POST,
                    addUrlCommonParams("https://api.school.example/yjy/teacher/rank-teacher"),
                    responseListener(), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams()
                            .with("reportID", reportID);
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
                Log.i("SmsReceiver", response);
                // Only responses that pass responseIsTrue are parsed; any other response leaves
                // the list as it is.
                if (responseIsTrue(response)) {
                    bean = gson.fromJson(response, TeacherMarkRankListBean.class);
                    if (bean != null) {
                        inDate(bean);
                    }
                }
            }
        };
    }

    private void initUI() {
        rank_list = (ListView) findViewById(R.id.rank_list);
    }


    /**
     * Each response builds a new adapter and fills it from the rankList of the bean field, which
     * was set just before this call.
     */
    private void inDate(TeacherMarkRankListBean teacherRankBean) {
        rankListAdapter = new RankListAdapter();
        rank_list.setAdapter(rankListAdapter);
        rankListAdapter.replaceAll(bean.rankList);

    }

    public static void launch(Activity activity, String reportID) {
        Intent intent = new Intent(activity, TeacherMarkRankListActivity.class);
        intent.putExtra("reportID", reportID);
        activity.startActivity(intent);
    }

    private class RankListAdapter extends SetBaseAdapter<TeacherMarkRankListItemBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hoderView;
            // Rows are recycled through the tag set here, which is why setValue rewrites every
            // field, visibility and colour.
            if (convertView == null) {
                convertView = LayoutInflater.from(TeacherMarkRankListActivity.this).inflate(R.layout.adapter_teacher_mark_ranklist_item, null);
                hoderView = new ViewHolder(convertView);
                convertView.setTag(hoderView);
            } else {
                hoderView = (ViewHolder) convertView.getTag();
            }
            TeacherMarkRankListItemBean item = getItem(position);
            hoderView.setValue(item);
            return convertView;
        }

    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_classrank;
        TextView tv_arearank;
        TextView tv_graderank;
        TextView tv_score;
        TextView rank_num_TV;

        public ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_classrank = (TextView) convertView.findViewById(R.id.tv_classrank);
            tv_arearank = (TextView) convertView.findViewById(R.id.tv_arearank);
            tv_graderank = (TextView) convertView.findViewById(R.id.tv_graderank);
            tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            rank_num_TV = (TextView) convertView.findViewById(R.id.rank_num_TV);
        }

        private void setValue(TeacherMarkRankListItemBean itme) {
            // Ranks are compared as strings, so only exactly "1", "2" or "3" gets a medal. Any
            // other value hides the badge, which also clears a badge left on a recycled row.
            if ("1".equals(itme.rank)) {
                rank_num_TV.setVisibility(View.VISIBLE);
                rank_num_TV.setBackgroundResource(R.drawable.charts_no1);
            } else if ("2".equals(itme.rank)) {
                rank_num_TV.setVisibility(View.VISIBLE);
                rank_num_TV.setBackgroundResource(R.drawable.charts_no2);
            } else if ("3".equals(itme.rank)) {
                rank_num_TV.setVisibility(View.VISIBLE);
                rank_num_TV.setBackgroundResource(R.drawable.charts_no3);
            } else {
                rank_num_TV.setVisibility(View.GONE);
            }
            tv_name.setText(itme.name);
            tv_classrank.setText(itme.rank);
            tv_arearank.setText(itme.rankArea);
            tv_graderank.setText(itme.rankGrade);
            // Drops a trailing ".0", so "87.0" becomes "87" while "87.5" stays. The bean itself is
            // changed, so binding the same row again leaves "87" untouched.
            if (itme.score.endsWith(".0")) {
                itme.score = itme.score.substring(0, itme.score.length() - 2);
            }
            tv_score.setText(itme.score);

            // 当前登录用户的那一行高亮显示
            if (itme.userID.equals(SharedPreferencesUtil.getSetting(TeacherMarkRankListActivity.this,
                    "s_user_id"))) {

                tv_name.setTextColor(getResources().getColor(R.color.c1_main));
                tv_classrank.setTextColor(getResources().getColor(R.color.c1_main));
                tv_arearank.setTextColor(getResources().getColor(R.color.c1_main));
                tv_graderank.setTextColor(getResources().getColor(R.color.c1_main));
                tv_score.setTextColor(getResources().getColor(R.color.c1_main));
            } else {
                // The gray branch is needed because a recycled row would otherwise keep the
                // highlight colour from a previous user's row.
                tv_name.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
                tv_classrank.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
                tv_arearank.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
                tv_graderank.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
                tv_score.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
            }
        }
    }
}
