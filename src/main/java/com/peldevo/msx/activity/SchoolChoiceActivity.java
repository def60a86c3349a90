/*
 * Shows a two-pane picker, with cities on one side and the schools of the selected city on the
 * other, filled from one POST request to the school-selection endpoint. The response is parsed
 * into bean, whose cityList drives ListCityAdapter directly. The shared list field holds the
 * school names of the city at index location and feeds ListSchoolAdapter. Tapping a school passes
 * its name and ID to UserDetailActivity, sets RESULT_OK and closes the screen. The right title
 * icon switches between the search views and the list layout.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.SelectSchoolListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 */
public class SchoolChoiceActivity extends Base1Activity implements
		View.OnClickListener {
	private RelativeLayout searchBox;
	private FrameLayout fl_search;
	private LinearLayout relativelayout;
	private ListView listCity;
	private ListView listSchool;
	private ListCityAdapter listAdapter;
	private ListSchoolAdapter schoolAdapter;
	/**
	 * School names of the selected city, in the same order as its schoolList, so row i of the
	 * school list is schoolList entry i; cleared and refilled on every city selection.
	 */
	List<String> list = new ArrayList<String>();
	private SelectSchoolListBean bean;
	/**
	 * Index of the selected city in bean.cityList; school clicks only receive a school position
	 * and use this to find the city.
	 */
	private int location;
	/**
	 * True while the list layout is visible; each tap on the right title icon flips it.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolchoice_old);
		initFLTitleView(R.drawable.reg_fanhui, false, R.string.schoolchoice,
				getResources().getString(R.string.schoolchoice), 0, this);
		inUI();
		// Sent as soon as the views are bound; the lists stay empty until responseListener handles
		// the reply.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.example/yjy/user/select-school"),
				responseListener(), errorListener()) {
		}, true);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("选择学校", response);
				// Only a reply accepted by responseIsTrue is parsed; a null or empty cityList
				// leaves both lists unset, so the screen stays blank.
				if (responseIsTrue(response)) {
					bean = gson.fromJson(
							response, SelectSchoolListBean.class);
					if (null != bean.cityList && !bean.cityList.isEmpty())
						inDate();
				}
			}
		};
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, SchoolChoiceActivity.class);
		activity.startActivity(intent);
	}

	private void inUI() {
		searchBox = (RelativeLayout) findViewById(R.id.searchBox);
		fl_search = (FrameLayout) findViewById(R.id.fl_search);
		relativelayout = (LinearLayout) findViewById(R.id.linearlayout);
		listCity = (ListView) findViewById(R.id.listCity);
		listSchool = (ListView) findViewById(R.id.listSchool);
	}

	/**
	 * Must run only after bean holds at least one city, because selectDefult reads cityList.get(0)
	 * without a check.
	 */
	private void inDate() {
		listAdapter = new ListCityAdapter();
		listCity.setAdapter(listAdapter);
		selectDefult();
		// 城市列表监听器
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in a field because the nested school listener shadows position with the
				// school's own index.
				location = position;
				list.clear();
				for (int i = 0; i < bean.cityList.get(position).schoolList
						.size(); i++) {
					list.add(bean.cityList.get(position).schoolList.get(i).schoolName);
				}
				listAdapter.setSelectedPosition(position);
				// Invalidating redraws every city row, so the white background moves to the newly
				// selected row.
				listAdapter.notifyDataSetInvalidated();
				// A fresh adapter makes the school list show the new contents of list from the
				// top.
				schoolAdapter = new ListSchoolAdapter();
				listSchool.setAdapter(schoolAdapter);
				// 学校列表监听器
				listSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Both name and ID are read from bean by location and position, which
						// works because list mirrors schoolList order.
						UserDetailActivity.setSchool_ClassDate(bean.cityList.get(location).schoolList.get(position).schoolName, bean.cityList.get(location).schoolList.get(position).schoolID);
						SchoolChoiceActivity.this.setResult(RESULT_OK);
						finish();

					}

				});
			}

		});
	}

	/**
	 * Does what a city click does, but for the first city. For example, with cities [A, B], A's
	 * row turns white and A's schools are listed.
	 */
	private void selectDefult() {
		location = 0;
		list.clear();
		for (int i = 0; i < bean.cityList.get(location).schoolList.size(); i++) {
			list.add(bean.cityList.get(location).schoolList.get(i).schoolName);
		}
		listAdapter.setSelectedPosition(0);
		listAdapter.notifyDataSetInvalidated();
		schoolAdapter = new ListSchoolAdapter();
		listSchool.setAdapter(schoolAdapter);
		// 学校列表监听器
		listSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserDetailActivity.setSchool_ClassDate(bean.cityList.get(location).schoolList.get(position).schoolName, bean.cityList.get(location).schoolList.get(position).schoolID);
				SchoolChoiceActivity.this.setResult(RESULT_OK);
				finish();

			}

		});
	}

	class ListCityAdapter extends BaseAdapter {
		/**
		 * -1 means no row is highlighted until setSelectedPosition is called.
		 */
		private int selectedPosition = -1;

		@Override
		public int getCount() {
			return bean.cityList == null ? 0 : bean.cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return bean.cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SchoolChoiceActivity.this)
						.inflate(R.layout.citychoice_item, null);
				viewHolder.tvCity = (TextView) convertView
						.findViewById(R.id.tvcity);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvCity.setText(bean.cityList.get(position).cityName);
			// The background is set on every bind because a recycled row still carries the colour
			// of the row it last showed.
			if (selectedPosition == position) {
				viewHolder.tvCity.setBackgroundColor(Color.WHITE);
			} else {
				viewHolder.tvCity.setBackgroundColor(android.graphics.Color
						.parseColor("#f2f2f2"));
			}
			return convertView;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		class ViewHolder {
			TextView tvCity;
		}

	}

	class ListSchoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SchoolChoiceActivity.this)
						.inflate(R.layout.schoolchoice_item, null);
				viewHolder.tvShcool = (TextView) convertView
						.findViewById(R.id.tvschool);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvShcool.setText(list.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tvShcool;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_IV:
			// First tap shows the search box and hides the lists; the next tap restores them.
			if (flag) {
				// 显示搜索栏
				searchBox.setVisibility(View.VISIBLE);
				fl_search.setVisibility(View.VISIBLE);
				relativelayout.setVisibility(View.GONE);
				flag = false;
			} else {
				// 隐藏搜索框
				searchBox.setVisibility(View.GONE);
				fl_search.setVisibility(View.GONE);
				relativelayout.setVisibility(View.VISIBLE);
				flag = true;
			}
			break;
		}
	}
}
