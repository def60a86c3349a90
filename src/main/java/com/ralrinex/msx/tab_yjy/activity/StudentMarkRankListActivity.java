/*
 * Shows a ranked list of students for one paper report and highlights the signed-in user's row.
 * onCreate reads the paper and report ids from the launching Intent, wires up the title bar and
 * the no-network notice, then calls getData to post both ids. responseSuccess parses the reply
 * with Gson into MyRankListBean, and inDate binds its rankList to a fresh RankListAdapter, whose
 * ViewHolder fills and colours each row. A network error shows the notice view, whose reload
 * callback runs getData again, while a server failure only shows a toast with the error message;
 * onDestroy cancels any request still running.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**学生报告-班级排名列表*/
@SuppressLint("InflateParams")
public class StudentMarkRankListActivity extends BaseActivity implements NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark_ranklist);
		
		// Registered before getData runs, so a network error on the very first request already
		// reaches responseNetworkError.
		noHttpRequest.setNetworkErrorListener(this);
		
		ImageView v_title_left_IV = (ImageView)findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView)findViewById(R.id.v_title_center_TV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_rankings));
		
		v_title_left_IV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The keys must match those written by launchActivity; the paper id lands in the field id,
		// and getData sends nothing while it is missing.
		id = getIntent().getStringExtra("id");
		reportId = getIntent().getStringExtra("reportId");
		
		rank_LV = (ListView) findViewById(R.id.rank_LV);
		
		mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
		mCnv.setmClickReloadListener(this);
		// The notice is configured for the no-network case here, but only responseNetworkError
		// makes it visible.
		mCnv.setType(CommonNoticeView.Type.NONET);
		
		getData();
	}

	private void getData(){
		// With no paper id no request is sent, so the progress dialog never opens and the list
		// stays empty.
		if (UtilMethod.isNull(id)) {
			return;
		}
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("paperID", id);
		map.put("reportID", reportId);
		// Tag 1 comes back as requestTag in every callback, and this activity receives the
		// success, failure and network-error results.
		noHttpRequest.postFileOrStringRequest(1,"https://api.example/yjy/paper/student-rank34", 
				map,HttpProgressDialog.createDialog(this), this);
	}
	
	/**展示数据*/
	private void inDate(MyRankListBean rankListBean){
		//初始化数据
		adapter=new RankListAdapter();
		// A new adapter is built on every successful reply, so a reload replaces the rows rather
		// than appending to them. The method reads the field bean, which responseSuccess set to
		// the same object just before calling it.
		rank_LV.setAdapter(adapter);
		adapter.replaceAll(bean.rankList);
	}
	
	
	public static void launchActivity(Activity activity,String id,String reportId) {
		Intent intent = new Intent(activity,StudentMarkRankListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("reportId", reportId);
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		noHttpRequest.cancelRequest();
	}
	
	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		bean = gson.fromJson(responseStr, MyRankListBean.class);
		// The notice is hidden on any successful reply, including one after a reload, before the
		// parsed bean is checked for null.
		mCnv.setVisibility((View.GONE));
		if (bean != null) {
			//处理并展示数据
			inDate(bean);
		}
	}

	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		// Only a toast is shown; the notice view and its reload button are left as they were.
		ToastDialog.getInstance(this).show(errorBean.errorMsg);
		
	}
	
	@Override
	public void reloadRequest() {
		//重新联网
		getData();
	}

	@Override
	public void responseNetworkError(int requestTag) {
		mCnv.setVisibility((View.VISIBLE));
	}

	private class RankListAdapter extends SetBaseAdapter<RankItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoderView;
			// A row is inflated and given a ViewHolder only the first time; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(StudentMarkRankListActivity.this).inflate(R.layout.adapter_student_mark_ranklist_item, null);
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
	
	private class ViewHolder{
		TextView rank_num_TV,name_TV,rank_TV,score_TV;
		ViewHolder(View view){
			rank_num_TV = (TextView) view.findViewById(R.id.rank_num_TV);
			name_TV = (TextView) view.findViewById(R.id.name_TV);
			rank_TV = (TextView) view.findViewById(R.id.rank_TV);
			score_TV = (TextView) view.findViewById(R.id.score_TV);
		}

		public void setData(RankItemBean bean) {
			if(bean!=null){
				name_TV.setText(bean.name);
				
				// Rows are recycled, so both branches set all three colours; otherwise a reused
				// row could keep the highlight meant for the signed-in user.
				if(bean.userID.equals(AppMsgSharedpreferences.getInstance().getUserID())){
					name_TV.setTextColor(getResources().getColor(R.color.c1_main));
					rank_TV.setTextColor(getResources().getColor(R.color.c1_main));
					score_TV.setTextColor(getResources().getColor(R.color.c1_main));
				}else{
					name_TV.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
					rank_TV.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
					score_TV.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
				}
				
				// rank is already a string; concatenating it with "" prints "null" for a missing
				// value instead of throwing.
				rank_TV.setText(bean.rank+"");
				String score = "";
				float rightRate = 0L;
				// The score column shows rightRate, not the score field, truncated toward zero:
				// "87.6" becomes 87 and shows "87%". A value that is not a number, or is null,
				// throws inside the try and shows "--%" instead.
				try {
					rightRate = Float.parseFloat(bean.rightRate);
					score = (int)rightRate+ "%";
					score_TV.setText(score);
				} catch (Exception e) {
					e.printStackTrace();
					score_TV.setText("--%");
				}

				
				// Ranks are compared as exact strings, so only "1", "2" and "3" get a medal
				// background. Every other row hides the badge, which a recycled row needs so it
				// does not keep the medal from an earlier position.
				if("1".equals(bean.rank)){
					rank_num_TV.setVisibility(View.VISIBLE);
					rank_num_TV.setBackgroundResource(R.drawable.charts_no1);
				}else if("2".equals(bean.rank)){
					rank_num_TV.setVisibility(View.VISIBLE);
					rank_num_TV.setBackgroundResource(R.drawable.charts_no2);
				}else if("3".equals(bean.rank)){
					rank_num_TV.setVisibility(View.VISIBLE);
					rank_num_TV.setBackgroundResource(R.drawable.charts_no3);
				}else{
					rank_num_TV.setVisibility(View.GONE);
				}
				
			}
			
		}
	}

	/**
	 * Target type for Gson in responseSuccess; only rankList is read from it.
	 */
	private class MyRankListBean extends BaseBean{
		private static final long serialVersionUID = 1L;
		ArrayList<RankItemBean> rankList;// 	是 array 	班级排名由高到低列表
	}
	
	/**
	 * One ranking row as parsed by Gson. Every field is a string, so rank and rightRate are
	 * compared or converted as text when a row is bound.
	 */
	private class RankItemBean implements Serializable{
		private static final long serialVersionUID = 1L;
		String userID;			//		是 	string 	用户id
		String name	;		//	是 	string 	姓名
		String score;	//		是 	string 	分数
		String rank;			//		是 	string 	排名
		String rightRate;		//		是 	string 	正确率
	}
	
	/**
	 * Created once with the activity and reused for the first load and every reload.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	private RankListAdapter adapter;
	private MyRankListBean bean;
	private ListView rank_LV;
	
	private String id;
	private String reportId;
	
	private CommonNoticeView mCnv;
}
