/*
 * Fetches a ranking for the report id given at launch and lists each entry with its rank, area
 * rank, grade rank and score. The request runs only when the "reportID" extra is present. A
 * successful response is parsed into a TeacherRankBean, whose rankList is given to a newly created
 * adapter. Each row is drawn by ViewHolder.setValue, which adds a medal for the top three ranks
 * and highlights the row whose userID matches the one stored in SharedPreferences under "USERID".
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.RankListBean;
import com.peldevo.msx.bean.TeacherRankBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.Map;

public class RankListActivity extends Base1Activity implements View.OnClickListener {

    private ListView rank_list;
    private RankListAdapter rankListAdapter;
    private TeacherRankBean bean;
    private String reportID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist);

        initFLTitleView(R.drawable.reg_fanhui, false, 0,
                getResources().getString(R.string.rankings), 0, this);

        // Without this extra no request is sent and the list stays empty, since the adapter is
        // attached only in inDate.
        reportID = getIntent().getStringExtra("reportID");

        initUI();

        if (!UtilMethod.isNull(reportID)) {
            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://service.example/yjy/teacher/rank-teacher"),
                    responseListener(), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    // reportID is sent as a POST form field.
                    return new ApiParams().with("reportID", reportID);
                }
            }, true);
        }

    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                // The dialog is dismissed before the success check, so a rejected response still
                // closes it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("SmsReceiver", response);
                // 判断响应是否成功
                if (responseIsTrue(response)) {

                    // Gson returns null for an empty body, hence the null check before binding.
                    bean = gson.fromJson(response, TeacherRankBean.class);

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
     * A new adapter is attached on every call. It reads the field bean, which the listener has
     * just set to the same object as the argument.
     */
    private void inDate(TeacherRankBean teacherRankBean) {
        rankListAdapter = new RankListAdapter();
        rank_list.setAdapter(rankListAdapter);
        rankListAdapter.replaceAll(bean.rankList);
    }

    public static void launch(Activity activity, String reportID){
        Intent intent = new Intent(activity,RankListActivity.class);
        intent.putExtra("reportID", reportID);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                onBackPressed();
                break;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_classrank;
        TextView tv_arearank;
        TextView tv_graderank;
        TextView tv_score;
        ImageView iv;
        LinearLayout linearlayout;

        public ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_classrank = (TextView) convertView.findViewById(R.id.tv_classrank);
            tv_arearank = (TextView) convertView.findViewById(R.id.tv_arearank);
            tv_graderank = (TextView) convertView.findViewById(R.id.tv_graderank);
            tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            iv = (ImageView) convertView.findViewById(R.id.iv);
            linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
        }

        private void setValue(RankListBean itme) {
            // Ranks are compared as strings, so only exactly "1", "2" and "3" get the gold, silver
            // and bronze medals; for "4" or "01" the icon is hidden. Hiding it matters because a
            // recycled row may still show the medal from its previous item.
            if ("1".equals(itme.rank)) {
                tv_name.setText(itme.name);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.gold_medal);
            } else if ("2".equals(itme.rank)) {
                tv_name.setText(itme.name);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.silver_medal);
            } else if ("3".equals(itme.rank)) {
                tv_name.setText(itme.name);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.bronze_medal);
            } else {
                tv_name.setText(itme.name);
                iv.setVisibility(View.GONE);
            }
            tv_classrank.setText(itme.rank);
            tv_arearank.setText(itme.rankArea);
            tv_graderank.setText(itme.rankGrade);
            tv_score.setText(itme.score);

            // The current user's row is orange with white text, and every other row is white with
            // gray text. Both branches set every color, because rows are recycled and would
            // otherwise keep the highlight.
            if (itme.userID.equals(SharedPreferencesUtil.getSetting(RankListActivity.this, "USERID"))) {
                linearlayout.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_name.setTextColor(getResources().getColor(R.color.white));
                tv_classrank.setTextColor(getResources().getColor(R.color.white));
                tv_arearank.setTextColor(getResources().getColor(R.color.white));
                tv_graderank.setTextColor(getResources().getColor(R.color.white));
                tv_score.setTextColor(getResources().getColor(R.color.white));
            } else {
                linearlayout.setBackgroundColor(getResources().getColor(R.color.white));
                tv_name.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_classrank.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_arearank.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_graderank.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_score.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            }
        }
    }

    private class RankListAdapter extends SetBaseAdapter<RankListBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when none is recycled, and its holder rides on the view's tag
            // for reuse.
            ViewHolder hoderView = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(RankListActivity.this).inflate(R.layout.activity_ranklistitem, null);
                hoderView = new ViewHolder(convertView);
                convertView.setTag(hoderView);
            } else {
                hoderView = (ViewHolder) convertView.getTag();
            }

            final RankListBean item = getItem(position);
            hoderView.setValue(item);

            return convertView;

        }
    }

}
