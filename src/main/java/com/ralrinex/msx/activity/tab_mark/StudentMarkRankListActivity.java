/*
 * Shows the ranking for one paper. onCreate reads the paper id passed by launchActivity and posts
 * it as paperID to the student-rank endpoint. The response listener parses the JSON into
 * MyRankListBean and hands its rankList to RankListAdapter. Each row is bound through ViewHolder,
 * which highlights the row whose userID matches the stored s_user_id setting and shows a badge for
 * ranks 1 to 3. When the id is empty no request is sent, and the list never gets an adapter.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 学生排行榜
 */
@SuppressLint("InflateParams")
public class StudentMarkRankListActivity extends BaseActivity {
	/**
	 * Paper id from the "id" extra; it is read once in onCreate and captured by the request's
	 * getParams.
	 */
	private String id;

	/**
	 * Last parsed response; inDate takes its rankList from this field, so the field must be
	 * assigned before inDate runs, as onResponse does.
	 */
	private MyRankListBean bean;
	private ListView rank_LV;
	private RankListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark_ranklist_mid);
		initTitle_1(R.drawable.title_back, R.string.str_rankings, -1,
				new View.OnClickListener() {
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
				});
		id = getIntent().getStringExtra("id");
		rank_LV = (ListView) findViewById(R.id.rank_LV);
		// The ranking is only requested when a non-empty id was passed; otherwise the screen shows
		// just its title bar.
		if (!UtilMethod.isNull(id)) {
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.paper-app.example/yjy/paper/student-rank"),
					responseListener(), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("paperID", id);
				}
			}, true);
		}
	}

	/**
	 * 数据填充
	 * 
	 * @param rankListBean
	 */
	private void inDate(MyRankListBean rankListBean) {
		// A new adapter is created and attached on every successful response, then filled from the
		// field bean rather than the parameter; from onResponse both are the same object.
		adapter = new RankListAdapter();
		rank_LV.setAdapter(adapter);
		adapter.replaceAll(bean.rankList);

	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is dismissed before the response is checked, so it also closes when
				// responseIsTrue rejects the response.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					// Gson fills rankList by field name from a JSON array of objects carrying
					// userID, name, rank and score.
					bean = gson.fromJson(response, MyRankListBean.class);
					if (bean != null) {
						inDate(bean);
					}
				}
			}
		};
	}

	/**
	 * Callers pass the paper id, which travels as the "id" extra that onCreate reads.
	 */
	public static void launchActivity(Activity activity, String id) {
		Intent intent = new Intent(activity, StudentMarkRankListActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	/**
	 * 
	 * 存储包含多个班级或者年级排名集合的数据类
	 * 
	 */
	private class MyRankListBean extends BaseBean {
		private static final long serialVersionUID = 1L;
		ArrayList<RankItemBean> rankList;
	}

	/**
	 * 
	 * 单个排名数据类
	 * 
	 */
	private class RankItemBean implements Serializable {
		private static final long serialVersionUID = 1L;
		String userID;
		String name;
		String rank;
		String score;
	}

	private class RankListAdapter extends SetBaseAdapter<RankItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoderView;
			// Rows are recycled: a row is inflated only when convertView is null, and its
			// ViewHolder is stored as the tag so later binds skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						StudentMarkRankListActivity.this).inflate(
						R.layout.adapter_student_mark_ranklist_item, null);
				hoderView = new ViewHolder(convertView);
				convertView.setTag(hoderView);
			} else {
				hoderView = (ViewHolder) convertView.getTag();
			}
			RankItemBean item = getItem(position);
			hoderView.setData(item);
			return convertView;
		}
	}

	private class ViewHolder {
		TextView rank_num_TV;
		TextView name_TV;
		TextView rank_TV;
		TextView score_TV;

		ViewHolder(View view) {

			rank_num_TV = (TextView) view.findViewById(R.id.rank_num_TV);
			name_TV = (TextView) view.findViewById(R.id.name_TV);
			rank_TV = (TextView) view.findViewById(R.id.rank_TV);
			score_TV = (TextView) view.findViewById(R.id.score_TV);
		}

		public void setData(RankItemBean bean) {
			if (bean != null) {

				name_TV.setText(bean.name);
				// Both branches set all three colors because a recycled row may still carry the
				// highlight of the user it showed before.
				if (bean.userID
						.equals(SharedPreferencesUtil.getSetting(
								StudentMarkRankListActivity.this, "s_user_id"))) {
					name_TV.setTextColor(getResources().getColor(
							R.color.c1_main));
					rank_TV.setTextColor(getResources().getColor(
							R.color.c1_main));
					score_TV.setTextColor(getResources().getColor(
							R.color.c1_main));
				} else {
					name_TV.setTextColor(getResources().getColor(
							R.color.c_actionsheet_gray));
					rank_TV.setTextColor(getResources().getColor(
							R.color.c_actionsheet_gray));
					score_TV.setTextColor(getResources().getColor(
							R.color.c_actionsheet_gray));
				}
				rank_TV.setText(new StringBuilder(String.valueOf(bean.rank))
						.toString());

				// A trailing ".0" is stripped so whole scores show as integers, e.g. "95.0"
				// becomes "95" while "95.5" stays; the bean itself is changed, so a later bind
				// sees "95" and leaves it alone.
				if (bean.score.endsWith(".0")) {
					bean.score = bean.score.substring(0, bean.score.length() - 2);
				}

				score_TV.setText(new StringBuilder(String.valueOf(bean.score))
						.toString());

				// rank is compared as a string. "1", "2" and "3" each get their badge background,
				// and any other value, null included, hides the badge so a recycled row does not
				// keep an old one.
				if ("1".equals(bean.rank)) {
					rank_num_TV.setVisibility(View.VISIBLE);
					rank_num_TV.setBackgroundResource(R.drawable.charts_no1);
				} else if ("2".equals(bean.rank)) {
					rank_num_TV.setVisibility(View.VISIBLE);
					rank_num_TV.setBackgroundResource(R.drawable.charts_no2);
				} else if ("3".equals(bean.rank)) {
					rank_num_TV.setVisibility(View.VISIBLE);
					rank_num_TV.setBackgroundResource(R.drawable.charts_no3);
				} else {
					rank_num_TV.setVisibility(View.GONE);
				}
			}
		}
	}
}
