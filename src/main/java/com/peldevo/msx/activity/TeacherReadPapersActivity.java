/*
 * Lists papers a teacher has marked, loaded in pages of 15 through a pull-down list that supports
 * refresh and load-more. Requests go out only when the launching intent passes "1" under
 * TeachRead; replies come back through responseListener and responseErrorListener, which end both
 * loading indicators. A reply whose currentPage is "0" replaces the list and any other appends to
 * it, while nextPageNum from the reply feeds the next load-more. Tapping a row opens the
 * evaluation screen for that report.
 */
package com.peldevo.msx.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.TeacherReadPapersItemBean;
import com.peldevo.msx.bean.TeacherReadPapersListBean;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class TeacherReadPapersActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener, AdapterView.OnItemClickListener,
		VolleyHttpPostResult.PostResult {
	private PullDownListView teacherread_detail;
	private ListView teacherread_list;
	private TeacherReadPapersAdapter teacherReadPapersAdapter;
	private TeacherReadPapersListBean bean;
	private TeacherReadPapersItemBean itemBean;
	private String read;
	private VolleyHttpPostResult vResult;
	private String nextPageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherreadpapers);
		read = getIntent().getStringExtra("TeachRead");
		initUI();
		progressDialog.dismiss();
		// vResult must be created and wired to this activity before onRefresh, since it builds the
		// request and hands replies back here.
		vResult=new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();
		
		
	}

	private void initUI() {
		teacherread_detail = (PullDownListView) findViewById(R.id.teacherread_detail);
		teacherread_list = (ListView) findViewById(R.id.teacherread_list);
		teacherread_detail.setRefreshListioner(this);
		teacherread_detail.setMore(true);
		// The list found by id is replaced by the pull-down view's own list, so the adapter and
		// click listener attach to the list inside the pull-down view.
		teacherread_list = teacherread_detail.mListView;
		teacherReadPapersAdapter = new TeacherReadPapersAdapter();
		teacherread_list.setAdapter(teacherReadPapersAdapter);
		teacherread_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onRefresh() {
		if("1".equals(read)){
			Map<String, String> map = new HashMap<String, String>();
			// Refresh always restarts from page "0", which responseListener treats as a full
			// replacement.
			map.put("pageNum", "0");
			map.put("pageAmount","15");
			executeRequest(vResult.httpPostMap(map,"http://api.app.example/yjy/teacher/report"), true);
		}
	}

	@Override
	public void onLoadMore() {
		if("1".equals(read)){
			Map<String, String> map = new HashMap<String, String>();
			// nextPageNum comes from the last successful reply; before any reply it is still null.
			map.put("pageNum", nextPageNum);
			map.put("pageAmount","15");
			executeRequest(vResult.httpPostMap(map,"http://api.app.example/yjy/teacher/report"), true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		vResult.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Object itme = adapter.getItemAtPosition(position);
		// A null item is ignored; otherwise its reportID, as a string, identifies the report to
		// open.
		if (itme != null) {
			itemBean = (TeacherReadPapersItemBean) itme;
				AnalyticalEvaluationActivity.launch(this, String
						.valueOf(itemBean.reportID));
		}
	}

	/**
	 * Holds a row's four text views so they are looked up once per inflated row and reused through
	 * the view tag.
	 */
	private class HoderView {
		TextView tvName;
		TextView tvScore;
		TextView tvSubject;
		TextView tvDate;

		public HoderView(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tvTeaName);
			tvScore = (TextView) convertView.findViewById(R.id.tvTeaScore);
			tvSubject = (TextView) convertView.findViewById(R.id.tvTeaSubject);
			tvDate = (TextView) convertView.findViewById(R.id.tvTeaDate);
		}

		private void setValue(TeacherReadPapersItemBean itme) {
			tvName.setText(itme.paperName);
			tvScore.setText(itme.myScore);
			tvSubject.setText(itme.paperCourse);
			// The date is shown day first, e.g. day 5 and month 3 give "5/3".
			tvDate.setText(itme.dateDay + "/" + itme.dateMonth);
		}
	}

	private class TeacherReadPapersAdapter extends SetBaseAdapter<TeacherReadPapersItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView hoderView;
			if (convertView == null) {
				convertView = View.inflate(TeacherReadPapersActivity.this,
						R.layout.activity_teacherreadpapers_item, null);
				hoderView = new HoderView(convertView);
				convertView.setTag(hoderView);
			} else {
				hoderView = (HoderView) convertView.getTag();
			}
			TeacherReadPapersItemBean item = getItem(position);
			hoderView.setValue(item);
			return convertView;
		}

	}

	@Override
	public void responseListener(String response) {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Both indicators are ended on every reply, since the same handler serves refresh and
		// load-more.
		teacherread_detail.onRefreshComplete();
		teacherread_detail.onLoadMoreComplete();
		if(responseIsTrue(response)){
			bean=gson.fromJson(response, TeacherReadPapersListBean.class);
			if(bean!=null){
				// hasMore from the server decides whether load-more stays available.
				teacherread_detail.setMore(bean.hasMore);
				nextPageNum=bean.nextPageNum;
				if("0".equals(bean.currentPage)){
					teacherReadPapersAdapter.replaceAll(bean.reportItems);
				}else{
					teacherReadPapersAdapter.addAll(bean.reportItems);
				}
				teacherReadPapersAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void responseErrorListener(VolleyError error) {
		progressDialog.dismiss();
		teacherread_detail.onRefreshComplete();
		teacherread_detail.onLoadMoreComplete();
		// After an error, load-more is switched off until a later successful reply turns it back
		// on.
		teacherread_detail.setMore(false);
	}

}
