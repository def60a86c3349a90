/*
 * Shows a two-pane school picker with cities on the left and the schools of the selected city on
 * the right. On creation it posts to the select-school endpoint and parses the reply into bean.
 * The field list holds the school names of the city at index location, and ListSchoolAdapter reads
 * it. Picking a school either returns its name and ID as result extras, when launched with
 * From_LoginStudentNO true, or passes them to TabMyUserDetailActivity.setSchool_ClassDate. Either
 * way the screen then finishes.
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
import com.ralrinex.msx.activity.tab_my.bean.TabMySelectSchoolListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校选择页面
 */
@SuppressLint("InflateParams")
public class TabMySchoolChoiceActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView listCity;
	private ListView listSchool;
	private ListSchoolAdapter schoolAdapter;
	private ListCityAdapter listAdapter;
	private TabMySelectSchoolListBean bean;
	/**
	 * School names of the current city, cleared and refilled in place. ListSchoolAdapter reads
	 * this field directly, so a new adapter is set after every refill.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Index in bean.cityList of the selected city. The school click listeners read it at click
	 * time.
	 */
	private int location;
	private boolean mFrom_LoginStudentNOFragment = false;//判断是不是从login报到的学校选择

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolchoice);
		initTitle_1(R.drawable.d_back, R.string.str_schoolchoice, 0, this);
		// launchActivity sets no extras, so a screen started through it takes the
		// setSchool_ClassDate path.
		mFrom_LoginStudentNOFragment = getIntent().getBooleanExtra("From_LoginStudentNO", false);
		// inUI runs before the request, so both list views exist when the response arrives.
		inUI();
		// 请求接口
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.host.example/yjy/user/select-school"),
				responseListener(), errorListener()) {

		}, true);

	}

	/**
	 * 返回接口监听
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
				Log.i("选择学校",response);
				if (responseIsTrue(response)) {
					bean =gson.fromJson(response, TabMySelectSchoolListBean.class);
					// inDate, including the default selection of city 0, runs only when the parsed
					// cityList is not null.
					if(bean.cityList!=null){
						inDate();
					}
				}
			}
		};
	}

	/**
	 * 启动学校选择页面
	 * 
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMySchoolChoiceActivity.class);
		activity.startActivity(intent);
	}

	/*
	 * 初始化
	 */
	private void inUI() {
		listCity = (ListView) findViewById(R.id.listCity);
		listSchool = (ListView) findViewById(R.id.listSchool);
	}

	/*
	 * 加载数据 设置列表
	 */
	private void inDate() {
		listAdapter = new ListCityAdapter();
		listCity.setAdapter(listAdapter);
		// Called after the city adapter is set, because selectDefult marks row 0 through
		// listAdapter.
		selectDefult();

		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> Adapter, View view,
					final int position, long id) {
				// The city index is stored in location because the nested school listener's own
				// position parameter shadows this one.
				location=position;
				list.clear();
				for (int i = 0; i < bean.cityList.get(position).schoolList
						.size(); i++) {
					list.add(bean.cityList.get(position).schoolList.get(i).schoolName);
				}

				listAdapter.setSelectedPosition(position);
				// Invalidating the data forces every row to redraw, so the white highlight moves
				// to the tapped city.
				listAdapter.notifyDataSetInvalidated();
				schoolAdapter = new ListSchoolAdapter();
				listSchool.setAdapter(schoolAdapter);

				listSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> Adapter, View view,
							int position, long id) {
						// In the login path the school is returned through the result intent. In
						// the other path it goes to TabMyUserDetailActivity and the result carries
						// no data.
						if(mFrom_LoginStudentNOFragment == true){
							Intent tempPassValueIntent = new Intent();
							tempPassValueIntent.putExtra("schoolName", bean.cityList.get(location).schoolList.get(position).schoolName);
							tempPassValueIntent.putExtra("schoolID", bean.cityList.get(location).schoolList.get(position).schoolID);
							setResult(Activity.RESULT_OK, tempPassValueIntent);
						}else {
							TabMyUserDetailActivity.setSchool_ClassDate(bean.cityList.get(location).schoolList.get(position).schoolName, bean.cityList.get(location).schoolList.get(position).schoolID);
                            setResult(Activity.RESULT_OK);
                        }
						finish();
					}
				});
				
			}
		});
	}
	/**
	 * 默认选中第一个
	 */
	private void selectDefult() {
		// Repeats the city-click steps for city 0, so a school list is shown before any tap.
		location=0;
		list.clear();
			for (int i = 0; i < bean.cityList.get(location).schoolList
					.size(); i++) {
				list.add(bean.cityList.get(location).schoolList.get(i).schoolName);
			}

			listAdapter.setSelectedPosition(0);
			listAdapter.notifyDataSetInvalidated();
			schoolAdapter = new ListSchoolAdapter();
			listSchool.setAdapter(schoolAdapter);
		listSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> Adapter, View view,
					int position, long id) {
				if(mFrom_LoginStudentNOFragment == true){
					Intent tempPassValueIntent = new Intent();
					tempPassValueIntent.putExtra("schoolName", bean.cityList.get(location).schoolList.get(position).schoolName);
					tempPassValueIntent.putExtra("schoolID", bean.cityList.get(location).schoolList.get(position).schoolID);
					setResult(Activity.RESULT_OK, tempPassValueIntent);
				}else {
					TabMyUserDetailActivity.setSchool_ClassDate(bean.cityList.get(location).schoolList.get(position).schoolName, bean.cityList.get(location).schoolList.get(position).schoolID);
                    setResult(Activity.RESULT_OK);
                }
				finish();
			}
		});
			
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:// 左上角返回按钮
			onBackPressed();
			break;
		}
	}
	/*
	   * 左边列表的适配
	   */
	class ListCityAdapter extends BaseAdapter {
		/**
		 * A value of -1 highlights no row until setSelectedPosition is called. The selected row
		 * gets c_white and the other rows get c_tan_huise.
		 */
		private int selectedPosition =-1;

		@Override
		public int getCount() {
			// Reports zero rows while cityList is null.
			return bean.cityList==null? 0 :bean.cityList.size();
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
			// A new row view is inflated only when none is recycled. A recycled view reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TabMySchoolChoiceActivity.this).inflate(R.layout.adapter_tab_my_citychoice_item, null);
				viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tvcity);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvCity.setText(bean.cityList.get(position).cityName);
			if(selectedPosition ==position){
				viewHolder.tvCity.setBackgroundColor(getResources().getColor(R.color.c_white));
			}else{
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

	/*
	 * 右边列表的适配
	 */
	class ListSchoolAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts the activity's shared list, which holds the school names of the city at
			// location.
			return list==null?0 :list.size();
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
				convertView = LayoutInflater.from(TabMySchoolChoiceActivity.this).inflate(R.layout.adapter_tab_my_schoolchoice_item, null);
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

}
