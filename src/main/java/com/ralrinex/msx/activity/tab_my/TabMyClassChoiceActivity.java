/*
 * Picks a class within the school given by the schoolID extra, using two lists: grades on one side
 * and the classes of the selected grade on the other. onCreate posts schoolID to the select-class
 * endpoint only when it is present, and the reply is parsed into bean. If the reply has grades,
 * inDate shows them and selectDefult preselects the first; tapping a grade refills the shared
 * class-name list and rebuilds the class adapter. Tapping a class passes its name and id to
 * TabMyUserDetailActivity.setGrade_ClassDate, sets RESULT_OK and finishes.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMySelectClassListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择班级
 */
@SuppressLint("InflateParams")
public class TabMyClassChoiceActivity extends BaseActivity implements View.OnClickListener {

	private ListView listGrade;//年级

	private ListView listClass;//班级
	private TabMySelectClassListBean bean;
	/**
	 * Class names of the selected grade, read by ListClassAdapter on every getCount and getView.
	 * It is cleared and refilled whenever the grade changes.
	 */
	List<String> list = new ArrayList<String>();
	private ListClassAdapter classAdapter;
	private ListGradeAdapter gradeAdapter;
	/**
	 * Index of the selected grade. Class taps look up classList through it, so it must be set
	 * before the class list is shown.
	 */
	private int location;
	private String schoolID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classchoice);
		initTitle_1(R.drawable.d_back, R.string.str_classchoice, 0, TabMyClassChoiceActivity.this);
		schoolID = getIntent().getStringExtra("schoolID");
		inUI();
		// Without a schoolID extra no request is sent and both lists stay empty.
		if (!UtilMethod.isNull(schoolID)) {
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.app.example/yjy/user/select-class"), responseListener(), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("schoolID", schoolID);
				}
			}, true);
		}
		
	}
	
	/**
	 * 回调参数返回结果
	 * 
	 * @return
	 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("选择班级", response);
				if (responseIsTrue(response)) {
					bean = gson.fromJson(response, TabMySelectClassListBean.class);
					// A missing or empty gradeList skips inDate, so selectDefult never reads grade
					// 0 of an empty list. Empty name and id are handed over with RESULT_OK, but
					// the screen stays open.
					if (bean.gradeList!=null && !bean.gradeList.isEmpty()) {
						inDate();
					}else {
						TabMyUserDetailActivity.setGrade_ClassDate("", "");
						setResult(RESULT_OK);
					}
				}
			}
		};
	}
	
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyClassChoiceActivity.class);
		activity.startActivity(intent);
	}

	private void inUI() {
		listGrade = (ListView) findViewById(R.id.listGrade);
		listClass = (ListView) findViewById(R.id.listClass);
		
	}
	/**
	 * Needs a non-empty bean.gradeList. The grade adapter is attached before selectDefult so that
	 * its highlight can be set and redrawn.
	 */
	private void inDate() {
		gradeAdapter = new ListGradeAdapter();
		listGrade.setAdapter(gradeAdapter);
		selectDefult();

		listGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> Adapter, View view, int position, long id) {
				// location is set first because the class click handler below looks up classList
				// through it.
				location = position;
				list.clear();
				for (int i = 0; i < bean.gradeList.get(position).classList.size(); i++) {
					list.add(bean.gradeList.get(position).classList.get(i).className);
				}
				gradeAdapter.setSelectedPosition(position);
				// Makes the grade rows redraw so the highlight moves to the tapped grade.
				gradeAdapter.notifyDataSetInvalidated();
				// A fresh class adapter over the refilled list replaces the old one; e.g. tapping
				// the third grade shows only that grade's class names.
				classAdapter = new ListClassAdapter();
				listClass.setAdapter(classAdapter);
				listClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> Adapter, View view, int position, long id) {
						// position indexes list, which was filled in the same order as classList
						// of grade location, so the name and id belong to the same class.
						TabMyUserDetailActivity.setGrade_ClassDate(bean.gradeList.get(location).classList.get(position).className
								, bean.gradeList.get(location).classList.get(position).classID);
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		});
	}

	/**
	 * Same steps as a grade tap, fixed to grade 0, so the first grade is highlighted and its
	 * classes are shown as soon as data arrives.
	 */
	private void selectDefult() {
		location = 0;
		list.clear();
		for (int i = 0; i < bean.gradeList.get(location).classList.size(); i++) {
			list.add(bean.gradeList.get(location).classList.get(i).className);
		}
		gradeAdapter.setSelectedPosition(0);
		gradeAdapter.notifyDataSetInvalidated();
		classAdapter = new ListClassAdapter();
		listClass.setAdapter(classAdapter);
		listClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> Adapter, View view, int position, long id) {
				TabMyUserDetailActivity.setGrade_ClassDate(bean.gradeList.get(location).classList.get(position).className
						, bean.gradeList.get(location).classList.get(position).classID);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	class ListClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when list is null; otherwise it returns the number of class names of the
			// selected grade.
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
				convertView = LayoutInflater.from(TabMyClassChoiceActivity.this).inflate(R.layout.adapter_tab_my_schoolchoice_item, null);
				viewHolder.tvShcool = (TextView) convertView.findViewById(R.id.tvschool);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvShcool.setText(list.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tvShcool;
		}
	}

	
	class ListGradeAdapter extends BaseAdapter {
		/**
		 * -1 means no grade is highlighted until setSelectedPosition is called; selectDefult sets
		 * it to 0.
		 */
		private int selectedPosition = -1;

		@Override
		public int getCount() {
			return bean.gradeList == null ? 0 : bean.gradeList.size();
		}

		@Override
		public Object getItem(int position) {
			return bean.gradeList.get(position);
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
				convertView = LayoutInflater.from(TabMyClassChoiceActivity.this).inflate(R.layout.adapter_tab_my_citychoice_item, null);
				viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tvcity);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvCity.setText(bean.gradeList.get(position).gradeName);
			// Both branches set a background, so a recycled row always gets c_white if it is the
			// selected grade and c_tan_huise otherwise.
			if (selectedPosition == position) {
				viewHolder.tvCity.setBackgroundColor(getResources().getColor(R.color.c_white));
			} else {
				viewHolder.tvCity.setBackgroundColor(getResources().getColor(R.color.c_tan_huise));
			}
			return convertView;
		}

		public void setSelectedPosition(int arg) {
			this.selectedPosition = arg;
		}

		class ViewHolder {
			TextView tvCity;
		}
	}
}
