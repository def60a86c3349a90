/*
 * Shows the ranking for a teacher report, giving each student's class, grade and area rank and
 * score, and highlights the signed-in user. onCreate reads the report id and the one-on-one flag,
 * initUI sets up the title bar, notice view and column headers, and getData posts the report id.
 * responseSuccess parses the reply into TeacherMarkRankListBean, and inDate binds its rankList
 * through RankListAdapter and ViewHolder.setValue. When isOneOnOne is 1, the class and grade rank
 * columns are hidden both in the header and in every row. Network errors show a notice whose
 * reload callback calls getData again, server failures show a toast, and onDestroy cancels any
 * pending request.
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
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkRankListBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkRankListItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

/**老师报告-班级排名列表*/
@SuppressLint("InflateParams")
public class TeacherMarkRankListActivity extends BaseActivity implements NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener , CommonNoticeView.ClickReloadListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_mark_ranklist);
		// Both extras are read before initUI, which needs isOneOnOne to decide whether to hide
		// header columns.
		reportID = getIntent().getStringExtra("reportID");
		// Defaults to 0, which shows all rank columns, when the extra is absent.
		isOneOnOne = getIntent().getIntExtra("isOneOnOne", 0);
		initUI();
		getData();
	}

	/**联网*/
	private void getData(){
		// Without a report id no request is sent, and the list stays empty.
		if(UtilMethod.isNull(reportID)){
			return;
		}
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("reportID", reportID);
		// Tag 1 is echoed back as requestTag, and this activity receives the success, failure and
		// network-error callbacks.
		noHttpRequest.postFileOrStringRequest(1,"https://api.example/yjy/teacher/rank-teacher", 
				map,HttpProgressDialog.createDialog(this),this);
	}


	private void initUI() {
		// Registered before getData runs in onCreate, so a network error on the first request
		// already reaches responseNetworkError.
		noHttpRequest.setNetworkErrorListener(this);
		rank_list=(ListView) findViewById(R.id.rank_list);
		ImageView v_title_left_IV = (ImageView)findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView)findViewById(R.id.v_title_center_TV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_rankings));
		mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
		mCnv.setmClickReloadListener(this);
		mCnv.setType(CommonNoticeView.Type.NONET);

		mTvClassRank = (MyTextViewForTypefaceZH) findViewById(R.id.tv_class_rank);
		mTvGradeRank = (MyTextViewForTypefaceZH) findViewById(R.id.tv_grade_rank);
		mLineClass = findViewById(R.id.line_class_rank);
		mLineGrade = findViewById(R.id.line_grade_rank);
		
		// One-on-one reports hide the class and grade rank headers together with their dividers;
		// setValue hides the matching cells in each row.
		if (isOneOnOne == 1) {
			mTvClassRank.setVisibility(View.GONE);
			mTvGradeRank.setVisibility(View.GONE);
			mLineClass.setVisibility(View.GONE);
			mLineGrade.setVisibility(View.GONE);
		}
		
		v_title_left_IV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
	}
	/**展示数据*/
	private void inDate(){
		//初始化数据
		rankListAdapter=new RankListAdapter();
		// A fresh adapter on each successful reply means a reload replaces the rows rather than
		// appending to them.
		rank_list.setAdapter(rankListAdapter);
		rankListAdapter.replaceAll(bean.rankList);
	}
	
	public static void launch(Activity activity,String reportID,int isOneOnOne) {
		Intent intent = new Intent(activity,TeacherMarkRankListActivity.class);
		intent.putExtra("reportID", reportID);
		intent.putExtra("isOneOnOne", isOneOnOne);
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		noHttpRequest.cancelRequest();
	}
	
	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		bean = gson.fromJson(responseStr, TeacherMarkRankListBean.class);
		// The notice is hidden on every successful reply, before the parsed bean is checked for
		// null.
		mCnv.setVisibility(View.GONE);
		if (bean != null) {
			//处理并展示数据
			inDate();
		}
	}

	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		// Failures only show the message as a toast; the notice view stays hidden unless a network
		// error showed it.
		ToastDialog.getInstance(this).show(errorBean.errorMsg);
	}

	@Override
	public void responseNetworkError(int requestTag) {
		// Shows the no-network notice; its reload button leads to reloadRequest.
		mCnv.setVisibility((View.VISIBLE));
	}

	@Override
	public void reloadRequest() {
		getData();
	}

	private class RankListAdapter extends SetBaseAdapter<TeacherMarkRankListItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoderView;
			// Rows are inflated and given a ViewHolder only once; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(TeacherMarkRankListActivity.this).inflate(R.layout.adapter_teacher_mark_ranklist_item, null);
				hoderView = new ViewHolder(convertView);
				convertView.setTag(hoderView);
			} else {
				hoderView = (ViewHolder) convertView.getTag();
			}
			TeacherMarkRankListItemBean item = getItem(position);
			hoderView.setValue(item);
			return convertView;
		}
	}
	class ViewHolder{
		TextView tv_name;//		是 	string 	姓名
		TextView tv_classrank;//		是 	string 	班级排名
		TextView tv_arearank;//		是 	string 	地区排名
		TextView tv_graderank;//		是 	string 	年级排名
		TextView tv_score;//		是 	string 	分数
		TextView rank_num_TV;
		public ViewHolder(View convertView) {
			tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			tv_classrank=(TextView) convertView.findViewById(R.id.tv_classrank);
			tv_arearank=(TextView) convertView.findViewById(R.id.tv_arearank);
			tv_graderank=(TextView) convertView.findViewById(R.id.tv_graderank);
			tv_score=(TextView) convertView.findViewById(R.id.tv_score);
			rank_num_TV = (TextView) convertView.findViewById(R.id.rank_num_TV);
		}
		
		private void setValue(TeacherMarkRankListItemBean itme) {
			
			// The class rank is matched as an exact string, so only "1", "2" and "3" get medal
			// backgrounds. Any other value hides the badge, so a recycled row does not keep an
			// earlier medal.
			if("1".equals(itme.rank)){
				rank_num_TV.setVisibility(View.VISIBLE);
				rank_num_TV.setBackgroundResource(R.drawable.charts_no1);
			}else if("2".equals(itme.rank)){
				rank_num_TV.setVisibility(View.VISIBLE);
				rank_num_TV.setBackgroundResource(R.drawable.charts_no2);
			}else if("3".equals(itme.rank)){
				rank_num_TV.setVisibility(View.VISIBLE);
				rank_num_TV.setBackgroundResource(R.drawable.charts_no3);
			}else{
				rank_num_TV.setVisibility(View.GONE);
			}
			
			// isOneOnOne is fixed for the life of the activity, so cells hidden here never need to
			// be shown again and there is no else branch.
			if (isOneOnOne == 1) {
				tv_classrank.setVisibility(View.GONE);
				tv_graderank.setVisibility(View.GONE);
			}
			
			tv_name.setText(itme.name);
			// The class column shows rank, the same value that picks the medal badge above.
			tv_classrank.setText(itme.rank);
			tv_graderank.setText(itme.rankGrade);
			tv_arearank.setText(itme.rankArea);
			// 去掉末尾的 ".0"
			if(itme.score.endsWith(".0")){
				// Whole scores lose their decimals: "95.0" becomes "95", while "95.5" is left as
				// it is. The item's score is changed in place, so a later binding of the same item
				// finds nothing to trim.
				itme.score = itme.score.substring(0, itme.score.length() - 2);
			}
			tv_score.setText(itme.score);
			
			// Rows are recycled, so both branches set the colour of all five text cells; the badge
			// view is not recoloured.
			if(itme.userID.equals(AppMsgSharedpreferences.getInstance().getUserID())){
				tv_name.setTextColor(getResources().getColor(R.color.c1_main));
				tv_classrank.setTextColor(getResources().getColor(R.color.c1_main));
				tv_arearank.setTextColor(getResources().getColor(R.color.c1_main));
				tv_graderank.setTextColor(getResources().getColor(R.color.c1_main));
				tv_score.setTextColor(getResources().getColor(R.color.c1_main));
			}else{
				tv_name.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
				tv_classrank.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
				tv_arearank.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
				tv_graderank.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
				tv_score.setTextColor(getResources().getColor(R.color.c_actionsheet_gray));
			}
		}
		
	}
	
	private String reportID;
	private NoHttpRequest noHttpRequest=new NoHttpRequest();
	private TeacherMarkRankListBean bean;
	private ListView rank_list;
	private RankListAdapter rankListAdapter;
	private CommonNoticeView mCnv;
	/**
	 * Read once from the launching Intent. A value of 1 hides the class and grade rank columns;
	 * any other value shows them.
	 */
	private int isOneOnOne;
	
	private MyTextViewForTypefaceZH mTvClassRank;
	private MyTextViewForTypefaceZH mTvGradeRank;
	private View mLineClass;
	private View mLineGrade;
}
