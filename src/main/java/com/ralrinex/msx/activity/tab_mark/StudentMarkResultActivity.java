/*
 * Shows the marking result of a paper and its grid of questions. onCreate reads two extras: when
 * "value" holds answers, it posts them with "id" as paperID to post-answer; otherwise it treats
 * "id" as a report id and fetches my-report-detail. With no id, nothing is requested. Both
 * responses go through one listener, which parses a StudentMarkResultBean and calls updateUI to
 * fill the title and the header numbers. BigAdapter gives one row per section; each row's
 * MarkingBigItemHolder builds a SmallAdapter for its grid, and tapping a cell opens that
 * question's detail. The title's right button opens the ranking for the loaded paper.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkResultBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkResultBigBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkResultSmallBean;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.ExpandedGridView;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceBoldNUM;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;
import com.ralrinex.msx.volley.ApiParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 批改结果页面
 * 
 */
public class StudentMarkResultActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Last parsed result. It stays null until a response arrives, and onClick checks it before
	 * opening the ranking.
	 */
	private StudentMarkResultBean markingResultBean;

	private ListView marking_result_LV;
	private BigAdapter adapter;

	private MyTextViewForTypefaceBoldNUM myScore_numTV;// 分数
	/**
	 * Centre text of the title bar, found in the activity layout rather than the header; updateUI
	 * sets it to the paper name.
	 */
	private MyTextViewForTypefaceZH name;
	private MyTextViewForTypefaceNUM myRanking_numTV;// 排名
	private MyTextViewForTypefaceNUM myBeat_numTV;// 击败
	private MyTextViewForTypefaceNUM myTopScore_numTV;// 最高分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark_result);
		initTitle(R.drawable.title_back, R.string.str_analytivcal,
				R.drawable.btn_charts, this);
		// markResult picks the mode: non-empty means fresh answers to submit, empty means viewing
		// a stored report. In the first case id is a paper id, in the second a report id.
		final String markResult = getIntent().getStringExtra("value");
		final String id = getIntent().getStringExtra("id");
		// initView runs before any request, so the views and adapter exist by the time the
		// listener calls updateUI.
		initView();
		if (UtilMethod.isNull(id)) {
			return;
		} else {
			if (!UtilMethod.isNull(markResult)) {
				executeRequest(
						new StringRequest(Request.Method.POST,
								addUrlCommonParams("https://api.paper-app.example/yjy/paper/post-answer"),
								responseListener(), errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams()
										.with("paperID", id)
										.with("jsonAnswers",
												markResult == null ? ""
														: markResult);
							}
						}, true);
			} else {
				executeRequest(
						new StringRequest(Request.Method.POST,
								addUrlCommonParams("https://api.paper-app.example/yjy/paper/my-report-detail"),
								responseListener(), errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("reportID", id);
							}
						}, true);
			}
		}
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The raw response is written to the log under the tag "SmsReceiver".
				Log.i("SmsReceiver", response);
				if (responseIsTrue(response)) {
					// The response is parsed only when responseIsTrue accepts it; updateUI then
					// reads the bean's fields directly.
					markingResultBean = gson.fromJson(response,
							StudentMarkResultBean.class);
					updateUI(markingResultBean);
				}
			}
		};
	}

	/**
	 * 将试卷信息填充到页面
	 * 
	 * @param markingResultBean
	 */
	private void updateUI(StudentMarkResultBean markingResultBean) {
		name.setText(markingResultBean.paperName);
		myScore_numTV.setText(markingResultBean.myScore);
		myRanking_numTV.setText(markingResultBean.myRank);
		// myFeat is a double and goes through changeDouble, so for example 66.96 shows as "67";
		// the other fields are set as the bean holds them.
		myBeat_numTV.setText(changeDouble(markingResultBean.myFeat));
		myTopScore_numTV.setText(markingResultBean.classMaxScore);
		// The size adjustments run 200 ms later on the main thread, after the new texts are in
		// place. Each view gets a pair of sizes: 16 and 24 for the numbers, 12 and 16 for the
		// title.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				myScore_numTV.setTextSizeForLeng(16, 24);
				myRanking_numTV.setTextSizeForLeng(16, 24);
				myTopScore_numTV.setTextSizeForLeng(16, 24);
				name.setTextSizeForLeng(12, 16);
			}
		}, 200);
		// Section rows are replaced last, so the header and the list come from the same response.
		adapter.updateData(markingResultBean.paperItems);
	}

	private void initView() {
		// The header layout is inflated on its own, and its number views are looked up inside it
		// because they are not part of the activity layout.
		View specialView = getLayoutInflater().inflate(
				R.layout.activity_student_mark_result_head, null);
		name = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);// 试卷名称
		myScore_numTV = (MyTextViewForTypefaceBoldNUM) specialView
				.findViewById(R.id.v_my_score_TV);// 分数
		myRanking_numTV = (MyTextViewForTypefaceNUM) specialView
				.findViewById(R.id.v_class_rank_TV);// 排名
		myBeat_numTV = (MyTextViewForTypefaceNUM) specialView
				.findViewById(R.id.v_class_beat_TV);// 击败
		myTopScore_numTV = (MyTextViewForTypefaceNUM) specialView
				.findViewById(R.id.v_class_max_TV);// 最高分
		marking_result_LV = (ListView) findViewById(R.id.marking_result_LV);
		// The header is added before setAdapter, the order older ListView versions require.
		marking_result_LV.addHeaderView(specialView);
		// The adapter starts empty; updateData later fills its own list.
		adapter = new BigAdapter(null);
		marking_result_LV.setAdapter(adapter);
	}

	/**
	 * 启动StudentMarkResultActivity
	 * 
	 * @param activity
	 * @param markingResult
	 *            为批改结果
	 */
	public static void launchActivity(Activity activity,
			String markingResult, String id) {
		// Pass a null markingResult to open an existing report by its id, as the search screen
		// does with completeReportID.
		Intent intent = new Intent(activity, StudentMarkResultActivity.class);
		intent.putExtra("value", markingResult);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.v_title_right_IV:
			// The ranking opens only when the network check is non-negative and a result is
			// loaded, because it is looked up by the result's paperID rather than by the id extra.
			if (NetUtil.netIsAble(this) >= 0 && markingResultBean != null) {
				// 查看本测试的排行榜
				StudentMarkRankListActivity.launchActivity(this,
						markingResultBean.paperID);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 保留一位小数，整数值去掉小数部分（如 0.0 转换成 0）
	 * 
	 * @param dou
	 * @return
	 */
	private String changeDouble(double dou) {
		// The value is formatted to one decimal with US symbols, so the text always uses '.',
		// which Double.parseDouble can read back whatever the device locale.
		NumberFormat nf = new DecimalFormat("0.0",
				DecimalFormatSymbols.getInstance(Locale.US));
		double rounded = Double.parseDouble(nf.format(dou));
		// A whole value drops its fraction: 0.04 formats to "0.0" and returns "0", while 87.46
		// formats to "87.5" and returns "87.5".
		if (rounded == (int) rounded) {
			return new StringBuilder(String.valueOf((int) rounded)).toString();
		} else {
			return new StringBuilder(String.valueOf(rounded)).toString();
		}
	}

	// 大题的适配器
	private class BigAdapter extends BaseAdapter {
		/**
		 * A null constructor argument becomes a new empty list, so getCount works before any data
		 * arrives.
		 */
		private ArrayList<StudentMarkResultBigBean> paperItems;

		public BigAdapter(ArrayList<StudentMarkResultBigBean> paperItems) {
			if (paperItems == null) {
				this.paperItems = new ArrayList<StudentMarkResultBigBean>();
			} else {
				this.paperItems = paperItems;
			}
		}

		/**
		 * 更新数据
		 * 
		 * @param paperItems
		 */
		public void updateData(ArrayList<StudentMarkResultBigBean> paperItems) {
			// The new items are copied into the held list instead of replacing the reference, then
			// the ListView is told to rebind.
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return paperItems.size();
		}

		@Override
		public Object getItem(int position) {
			return paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MarkingBigItemHolder holder;
			// Same recycling as the rank list: a holder is created and tagged only for a freshly
			// inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						StudentMarkResultActivity.this).inflate(
						R.layout.adapter_student_mark_result_big_item, null);
				holder = new MarkingBigItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MarkingBigItemHolder) convertView.getTag();
			}
			holder.setBigItemData(paperItems.get(position));
			return convertView;
		}
	}

	// 大题的holder
	private class MarkingBigItemHolder {
		public TextView nameTV;
		public ExpandedGridView item_gv;
		/**
		 * A new SmallAdapter is set on every bind, so a recycled row never shows the previous
		 * section's cells.
		 */
		public SmallAdapter adapter;

		public MarkingBigItemHolder(View convertView) {
			nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			item_gv = (ExpandedGridView) convertView.findViewById(R.id.item_gv);
		}

		/**
		 * 将大题的数据更新到大题的holder上
		 * 
		 * @param markingBigItemBean
		 */
		public void setBigItemData(StudentMarkResultBigBean markingBigItemBean) {
			nameTV.setText(markingBigItemBean.name);
			if (markingBigItemBean != null) {
				// SmallAdapter turns a null smallItems into an empty list, giving the grid no
				// cells.
				adapter = new SmallAdapter(markingBigItemBean.smallItems);
			}
			item_gv.setAdapter(adapter);
		}
	}

	// 小题的适配器
	private class SmallAdapter extends BaseAdapter {
		/**
		 * Small questions of one section; a null argument becomes an empty list.
		 */
		private ArrayList<StudentMarkResultSmallBean> paperItems;

		public SmallAdapter(ArrayList<StudentMarkResultSmallBean> paperItems) {
			if (paperItems == null) {
				this.paperItems = new ArrayList<StudentMarkResultSmallBean>();
			} else {
				this.paperItems = paperItems;
			}
		}

		/**
		 * 更新数据
		 * 
		 * @param paperItems
		 */
		public void updateData(ArrayList<StudentMarkResultSmallBean> paperItems) {
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return paperItems.size();
		}

		@Override
		public Object getItem(int position) {
			return paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MarkingSmallItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.adapter_student_mark_result_small_item, null);
				holder = new MarkingSmallItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MarkingSmallItemHolder) convertView.getTag();
			}
			holder.setSmallItemData(paperItems.get(position));
			return convertView;
		}
	}

	// 小题的holder
	private class MarkingSmallItemHolder implements View.OnClickListener {
		public RelativeLayout rl;
		public TextView tv;

		public MarkingSmallItemHolder(View convertView) {
			rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			tv = (TextView) convertView.findViewById(R.id.tv);
			// The holder itself is the click listener. The bound bean travels as the view's tag,
			// so one listener serves whichever item the recycled cell shows.
			tv.setOnClickListener(this);
		}

		/**
		 * 将小题数据更新到小题的holder上
		 * 
		 * @param markingSmallItemBean
		 */
		public void setSmallItemData(
				StudentMarkResultSmallBean markingSmallItemBean) {
			tv.setText(new StringBuilder(String.valueOf(markingSmallItemBean.sortID)).toString());
			// The tag must be reset on every bind because onClick reads the bean back from it.
			tv.setTag(markingSmallItemBean);
			/*** 0错 1对 2半对 */
			if (markingSmallItemBean.isRight == 0) {
				tv.setBackgroundResource(R.drawable.bg_wrong);
			} else if (markingSmallItemBean.isRight == 1) {
				tv.setBackgroundResource(R.drawable.bg_right);
			} else if (markingSmallItemBean.isRight == 2) {
				tv.setBackgroundResource(R.drawable.bg_half);
			}
		}

		@Override
		public void onClick(View v) {
			StudentMarkResultSmallBean markingSmallItemBean = (StudentMarkResultSmallBean) v
					.getTag();
			// Only the number cell reacts; a failed network check or a missing tag ends the click
			// without navigation.
			if (v == tv) {
				// 跳到某题的详情界面
				if (NetUtil.netIsAble(StudentMarkResultActivity.this) < 0) {
					return;
				}
				if (markingSmallItemBean == null) {
					return;
				}
				// The detail screen receives the small question's smallID converted to a string.
				MarkTestDetailActivity.launchActivity(activity,
						new StringBuilder(String.valueOf(markingSmallItemBean.smallID)).toString());
			}
		}
	}
}
