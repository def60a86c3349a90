/*
 * Shows a ranking list for one paper: onCreate reads the "id" extra that launchActivity puts there
 * and, only when UtilMethod.isNull(id) is false, posts it as paperID to the student-rank endpoint.
 * The response listener closes the progress dialog, parses the JSON with the inherited gson into
 * MyRankListBean and hands its rankList to a RankListAdapter, whose ViewHolder fills each row. The
 * row whose userID matches the stored "USERID" setting is highlighted, and ranks "1" to "3" get
 * medal icons.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

//我 班级排行榜
public class RankingList_MyActivity extends Base1Activity {

	private ListView rank_LV;
	private MyRankListBean bean;
	private RankListAdapter adapter;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_list_my);
		
		// Only the left image's click is handled, and it closes the screen.
		initFLTitleView(R.drawable.reg_fanhui, false, 0, getResources().getString(R.string.rankings), 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.left_iv:
					finish();
					break;
				}
			}
		});

		// Without this extra no request is sent, and the list never gets an adapter, so it stays
		// empty.
		id = getIntent().getStringExtra("id");
		rank_LV = (ListView) findViewById(R.id.rank_LV);

		if (!UtilMethod.isNull(id)) {
			// getParams supplies the POST form body, so the paper ID travels as the "paperID"
			// field rather than in the URL string.
			executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school-app.example/yjy/paper/student-rank"), responseListener(), errorListener()) {
				protected Map<String, String> getParams() {
					return new ApiParams().with("paperID", id);
				};
			}, true);
		}

	}

	/**
	 * Builds a fresh adapter on each successful response and fills it from the field bean rather
	 * than from its parameter; onResponse assigns that field just before calling, so both refer to
	 * the same object.
	 */
	private void inDate(MyRankListBean rankListBean) {
		adapter = new RankListAdapter();
		rank_LV.setAdapter(adapter);
		adapter.replaceAll(bean.rankList);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The dialog is closed before the reply is checked, so it goes away even when
				// responseIsTrue rejects the reply.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					// Gson maps the JSON keys rankList, rank, name, userID and score onto the
					// same-named fields of the nested bean classes.
					bean = gson.fromJson(response, MyRankListBean.class);
					if (bean != null) {
						inDate(bean);
					}
				}
			}
		};
	}

	private class RankListAdapter extends SetBaseAdapter<RankItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoderView;
			// Rows are recycled: a new row is inflated, and its ViewHolder stored as the tag, only
			// when the ListView has no old row to give back.
			if (convertView == null) {
				convertView = LayoutInflater.from(RankingList_MyActivity.this).inflate(R.layout.activity_ranking_list_item_my, null);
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
		ImageView iv;
		TextView name_TV;
		TextView rank_TV;
		TextView score_TV;
		View all_layout;

		ViewHolder(View view) {
			iv = (ImageView) view.findViewById(R.id.iv);
			name_TV = (TextView) view.findViewById(R.id.name_TV);
			rank_TV = (TextView) view.findViewById(R.id.rank_TV);
			score_TV = (TextView) view.findViewById(R.id.score_TV);
			all_layout = view.findViewById(R.id.all_layout);
		}

		public void setData(RankItemBean bean) {
			if (bean != null) {
				name_TV.setText(bean.name);
				// Both branches set the background and all text colors because a recycled row
				// still carries the colors of the item it showed last.
				if (bean.userID.equals(SharedPreferencesUtil.getSetting(RankingList_MyActivity.this, "USERID"))) {
					all_layout.setBackgroundColor(getResources().getColor(R.color.orange));
					name_TV.setTextColor(getResources().getColor(R.color.white));
					rank_TV.setTextColor(getResources().getColor(R.color.white));
					score_TV.setTextColor(getResources().getColor(R.color.white));
				} else {
					all_layout.setBackgroundColor(getResources().getColor(R.color.white));
					name_TV.setTextColor(getResources().getColor(R.color.actionsheet_gray));
					rank_TV.setTextColor(getResources().getColor(R.color.actionsheet_gray));
					score_TV.setTextColor(getResources().getColor(R.color.actionsheet_gray));
				}
				rank_TV.setText(bean.rank + "");
				score_TV.setText(bean.score + "");
				// The rank is compared as a string, so only the exact texts "1", "2" and "3" get a
				// medal; for example "01" falls through to the else branch.
				if ("1".equals(bean.rank)) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.gold_medal);
				} else if ("2".equals(bean.rank)) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.silver_medal);
				} else if ("3".equals(bean.rank)) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.bronze_medal);
				} else {
					// Hiding is needed here too, since a recycled row may still show the medal of
					// an earlier top-three item.
					iv.setVisibility(View.GONE);
				}
			}
		}
	}

	private class MyRankListBean extends HttpBaseBean {
		private static final long serialVersionUID = 1L;
		ArrayList<RankItemBean> rankList;
	}

	private class RankItemBean implements Serializable {
		private static final long serialVersionUID = 1L;
		String rank;
		String name;
		String userID;
		String score;
	}

	/**
	 * Callers open the screen through this method so the paper ID is stored under the "id" key
	 * that onCreate reads.
	 */
	public static void launchActivity(Activity activity, String id) {
		Intent intent = new Intent(activity, RankingList_MyActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
}
