/*
 * Lets the user pick a class within the school given by the "schoolID" intent extra. The school id
 * is posted, the reply is parsed into a grade list, and the grades fill one list while the
 * selected grade's classes fill the other. Picking a grade refills the shared name list and
 * rebuilds the class adapter. Picking a class stores its name and id through
 * SchoolIDJoinClassActivity.setGrade_ClassDate, sets result TabMy_CHOOSE_CLASS_FLAG and closes.
 * The location field links the two lists by holding which grade the class list currently shows.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.TabMySelectClassListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级选择
 */

@SuppressLint("InflateParams")
public class TabMyClassChoiceActivity extends BaseActivity implements View.OnClickListener {

	private String schoolID;
	private ListView listGrade;// 年级
	private ListView listClass;// 班级
	private ListGradeAdapter gradeAdapter;// 年级
	private ListClassAdapter classAdapter;// 班级
	/**
	 * Holds the parsed server reply; it stays null until a request succeeds, and both adapters
	 * read it.
	 */
	private TabMySelectClassListBean bean;
	/**
	 * Holds the class names of the grade at location; ListClassAdapter reads it directly, so it
	 * must be refilled before a new class adapter is set.
	 */
	List<String> list = new ArrayList<String>();
	NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classchoice);
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);

		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_left_IV.setOnClickListener(this);

		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_classchoice));

		v_title_right_TV.setVisibility(View.GONE);

		schoolID = getIntent().getStringExtra("schoolID");
		inUI();
		// The request runs only when UtilMethod.isNull reports the id as set; otherwise both lists
		// stay empty.
		if (!UtilMethod.isNull(schoolID)) {
			getNetSelectClass();
		}
	}

	/***
	 * 获取班级列表
	 */
	private void getNetSelectClass() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schoolID", schoolID);
		// A progress dialog is passed along with the request, and the reply arrives through the
		// HttpResult callbacks below.
		noHttpRequest.postStringRequest("https://api.service.example/yjy/user/select-class",
				params, HttpProgressDialog.createDialog(TabMyClassChoiceActivity.this),
				new NoHttpRequest.HttpResult() {
					@Override
					public void responseSuccess(String renponseStr) {
						// If the JSON has no gradeList, the field stays null and the check below
						// sends it down the empty path.
						bean = gson.fromJson(renponseStr, TabMySelectClassListBean.class);
						// With no or an empty grade list, the stored grade and class are cleared to empty
						// strings and RESULT_OK is set, but the screen stays open.
						if(bean.gradeList!=null && !bean.gradeList.isEmpty()){
							inDate();
						}else{
							SchoolIDJoinClassActivity.setGrade_ClassDate("", "");	
							setResult(RESULT_OK);
						}
						
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						// On failure only the server's message is toasted; both lists keep
						// whatever they showed before.
						ToastUtil.showToast(TabMyClassChoiceActivity.this,
								errorBean.errorMsg);
					}
				});

	}

	/**
	 * 跳转至此界面
	 * 
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyClassChoiceActivity.class);
		activity.startActivity(intent);
	}

	private void inUI() {
		listGrade = (ListView) findViewById(R.id.listGrade);
		listClass = (ListView) findViewById(R.id.listClass);
	}

	private void inDate() {
		// Must run only after bean holds a non-empty gradeList, because the grade adapter and
		// selectDefult index into it.
		gradeAdapter = new ListGradeAdapter();
		listGrade.setAdapter(gradeAdapter);
		// Grade 0 is preselected so the class list is filled as soon as data arrives.
		selectDefult();

		listGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> Adapter, View view, int position, long id) {
				// location must be set before any class is tapped, because the class listener
				// looks up classes by location rather than by the list's contents.
				location = position;
				list.clear();
				for (int i = 0; i < bean.gradeList.get(position).classList.size(); i++) {
					list.add(bean.gradeList.get(position).classList.get(i).className);
				}

				gradeAdapter.setSelectedPosition(position);
				// Invalidating redraws every grade row, so the old highlight turns grey and the
				// new one white.
				gradeAdapter.notifyDataSetInvalidated();

				// A fresh adapter is set instead of notifying the old one; either way it reads the
				// list that was just refilled.
				classAdapter = new ListClassAdapter();
				listClass.setAdapter(classAdapter);

				listClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> Adapter, View view,
							int position, long id) {
						// For example, after tapping grade 2 and then class row 1, the name and id
						// of gradeList[2].classList[1] are stored.
						SchoolIDJoinClassActivity.setGrade_ClassDate(
								bean.gradeList.get(location).classList.get(position).className,
								bean.gradeList.get(location).classList.get(position).classID);
						// Sends 888 to the caller, telling a picked class apart from the RESULT_OK
						// set when no grades came back.
						setResult(TabMy_CHOOSE_CLASS_FLAG);
						finish();
					}
				});
			}
		});

	}

	/**
	 * Does the same as a tap on grade 0, so the first grade's classList must not be null.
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
			public void onItemClick(AdapterView<?> Adapter, View view,
					int position, long id) {
				SchoolIDJoinClassActivity.setGrade_ClassDate(
						bean.gradeList.get(location).classList.get(position).className,
						bean.gradeList.get(location).classList.get(position).classID);
				setResult(TabMy_CHOOSE_CLASS_FLAG);
				finish();
			}
		});
	}

	private int location;
	/**
	 * Result code returned when a class is picked.
	 */
	public final static int TabMy_CHOOSE_CLASS_FLAG = 888;

	class ListClassAdapter extends BaseAdapter {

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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TabMyClassChoiceActivity.this).inflate(
						R.layout.adapter_tab_my_schoolchoice_item, null);

				viewHolder.tvShcool = (TextView) convertView.findViewById(R.id.tvschool);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Rows follow the order of list, so a row's position equals its index in the current
			// grade's classList.
			viewHolder.tvShcool.setText(list.get(position));

			return convertView;
		}

		class ViewHolder {
			TextView tvShcool;
		}

	}

	class ListGradeAdapter extends BaseAdapter {
		/**
		 * -1 means no grade is highlighted; selectDefult sets it to 0 once data arrives.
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TabMyClassChoiceActivity.this).inflate(
						R.layout.adapter_tab_my_citychoice_item, null);

				viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tvcity);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tvCity.setText(bean.gradeList.get(position).gradeName);

			// Recycled rows keep their previous background, so both branches set a colour
			// explicitly.
			if (selectedPosition == position) {
				viewHolder.tvCity.setBackgroundColor(getResources().getColor(R.color.c_white));
			} else {
				viewHolder.tvCity.setBackgroundColor(getResources().getColor(R.color.c_tan_huise));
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

}
