/*
 * Shows a paged list of the user's marked papers and opens a result screen when a row is tapped.
 * onCreate reads the "MyRead" extra, builds the pull-down list and binds this activity as the
 * PostResult receiver of a VolleyHttpPostResult, then loads page 0. Refresh and load-more post
 * pageNum with pageAmount 15. Replies reach responseListener, which ends both loading indicators,
 * stores hasMore and nextPageNum, and either replaces or appends rows. The static isPost flag lets
 * other code ask for a page-0 reload at the next onResume.
 */
package com.peldevo.msx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MyReadPapersItemBean;
import com.peldevo.msx.bean.MyReadPapersListBean;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class MyReadPapersActivity extends Base1Activity implements PullDownListView.OnRefreshListioner,
		View.OnClickListener, AdapterView.OnItemClickListener, VolleyHttpPostResult.PostResult {
	
	private MyReadPapersListBean bean;
	
	private ListView myread_list;
	/**
	 * Filled from each successful reply and sent by onLoadMore; it stays null until the first
	 * reply arrives.
	 */
	private String nextPageNum;  // 下一页页码数
	private MyReadPapersAdapter readPapersAdapter;  // 适配器
	private VolleyHttpPostResult vResult;
	private PullDownListView myread_detail;
	/**
	 * Value of the "MyRead" extra; onRefresh and onLoadMore send a request only when it is "0",
	 * and a missing extra (null) makes both do nothing.
	 */
	private String read;
	
	private MyReadPapersItemBean itemBean;
	/**
	 * Static, so one flag serves every instance; onResume reloads page 0 when it is true and then
	 * clears it.
	 */
	public static boolean isPost = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreadpapers);
		read = getIntent().getStringExtra("MyRead");
		initUI();
		progressDialog.dismiss();
		vResult = new VolleyHttpPostResult(this);
		// Must run before onRefresh below, because onRefresh calls vResult and replies are routed
		// back to this activity's listener methods.
		vResult.setPostResult(this);
		
		onRefresh();
	}
	
	private void initUI(){
		myread_detail = (PullDownListView) findViewById(R.id.myread_detail);
		myread_list = (ListView) findViewById(R.id.myread_list);
		myread_detail.setRefreshListioner(this);
		myread_detail.setMore(true);
		
		// Replaces the list found by id with the one inside the PullDownListView, so the adapter
		// and the click listener go on the inner list.
		myread_list = myread_detail.mListView;
		readPapersAdapter = new MyReadPapersAdapter();
		myread_list.setAdapter(readPapersAdapter);
		myread_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onRefresh() {
		if("0".equals(read)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageNum", "0");
			params.put("pageAmount", "15");
			executeRequest(vResult.httpPostMap(params, "http://api.papers.example/yjy/paper/my-report"), true);
		}
	}

	@Override
	public void onLoadMore() {
		if("0".equals(read)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageNum", nextPageNum);
			params.put("pageAmount", "15");
			executeRequest(vResult.httpPostMap(params, "http://api.papers.example/yjy/paper/my-report"), true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		vResult.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This reload does not check read, unlike onRefresh.
		if(isPost){
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageNum", "0");
			params.put("pageAmount", "15");
			executeRequest(vResult.httpPostMap(params, "http://api.papers.example/yjy/paper/my-report"), true);
			isPost = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			itemBean = (MyReadPapersItemBean) itme;
			// The report id is passed as a string, e.g. reportID 42 becomes "42".
			MarkingResultActivity.launchActivity(this, null, String.valueOf(itemBean.reportID));
		}
	}

	@Override
	public void responseListener(String response) {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Both indicators are reset on every reply, whichever gesture started the request.
		myread_detail.onRefreshComplete();
		myread_detail.onLoadMoreComplete();
		if(responseIsTrue(response)){
			bean = gson.fromJson(response, MyReadPapersListBean.class);
			if(bean != null){
				myread_detail.setMore(bean.hasMore);
				nextPageNum = bean.nextPageNum;
				// Page "0" replaces the rows, so a refresh after loading 30 rows leaves 15, not
				// 45; any other page appends.
				if("0".equals(bean.currentPage)){
					readPapersAdapter.replaceAll(bean.reportItems);
				}else{
					readPapersAdapter.addAll(bean.reportItems);
				}
				readPapersAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void responseErrorListener(VolleyError error) {
		progressDialog.dismiss();
		myread_detail.onRefreshComplete();
		myread_detail.onLoadMoreComplete();
		// Turns off load-more after a failure until a later successful reply sets it again from
		// hasMore.
		myread_detail.setMore(false);
	}

	private class MyReadPapersAdapter extends SetBaseAdapter<MyReadPapersItemBean>{
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HoderView hoderView;
			if(view == null){
				view = LayoutInflater.from(MyReadPapersActivity.this).inflate(R.layout.activity_myreadpapers_item, null);
				hoderView = new HoderView(view);
				view.setTag(hoderView);
			}else{
				hoderView = (HoderView) view.getTag();
			}
			MyReadPapersItemBean item = getItem(position);
			hoderView.setValue(item);
			return view;
		}
	}
	
	private class HoderView{
		TextView tvChapter;  // 章节
		TextView tvUnit;  // 版本
		TextView tvScore;  // 总分
		TextView tvSubject;  // 科目
		TextView tvDate;  // 日期
		
		public HoderView(View view){
			tvChapter = (TextView) view.findViewById(R.id.tvChapter);
			tvUnit = (TextView) view.findViewById(R.id.tvUnit);
			tvScore = (TextView) view.findViewById(R.id.tvScore);
			tvSubject = (TextView) view.findViewById(R.id.tvSubject);
			tvDate = (TextView) view.findViewById(R.id.tvDate);
		}
		
		private void setValue(MyReadPapersItemBean itme){
			tvChapter.setText(itme.paperName);
			tvUnit.setText(itme.paperBook);
			tvScore.setText(itme.myScore);
			tvSubject.setText(itme.paperCourse);
			// Values are appended unchanged, e.g. dateDay "7" and dateMonth "12" give "7/12", with
			// no zero padding.
			tvDate.setText(new StringBuilder().append(itme.dateDay).append("/").append(itme.dateMonth).toString());  // 日/月
		}
	}
}
