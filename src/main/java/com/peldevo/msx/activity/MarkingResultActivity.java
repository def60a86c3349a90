/*
 * Shows the result of one answered paper. onCreate reads the "value" (answers JSON) and "id"
 * extras. With answers present it posts them using id as the paper ID; otherwise it loads a stored
 * report using id as the report ID. responseListener parses the reply into markingResultBean.
 * updateUI then fills the score views and hands the sections to BigAdapter. Each section row binds
 * its own SmallAdapter into a GridViewEx, whose cells are coloured by correctness and open
 * MarkingSubjectAnalysisActivity when tapped.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MarkingResultBean;
import com.peldevo.msx.bean.MarkingResultBigBean;
import com.peldevo.msx.bean.MarkingResultSmallBean;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.GridViewEx;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 *答题结果界面
 */
public class MarkingResultActivity extends Base1Activity implements View.OnClickListener {
	private TextView name, myScore_numTV, myRanking_numTV, myBeat_numTV, myTopScore_numTV;
	private ListView marking_result_LV;
	private BigAdapter adapter;
	/**
	 * Stays null until the first accepted response arrives; onClick checks it before opening the
	 * ranking list.
	 */
	private MarkingResultBean markingResultBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marking_result);
		final String markResult = getIntent().getStringExtra("value");
		final String id = getIntent().getStringExtra("id");
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.rankings, getResources().getString(R.string.analytivcal), 0, this);
		initView();
		// When id is empty no request is made, and the screen keeps the empty views set up by
		// initView.
		if(!UtilMethod.isNull(id)){
			if(!UtilMethod.isNull(markResult)){
				// Answers are present, so they are submitted and the reply carries the marked
				// result.
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams("http://api.exam-service.example/yjy/paper/post-answer"),

						responseListener(), errorListener()){
					@Override
					protected Map<String, String> getParams() {
						// Volley reads getParams when it builds the body, so id and markResult are
						// captured here as final locals.
						return new ApiParams()
						.with("paperID",id)
						.with("jsonAnswers",markResult==null ? "" : markResult);
					}
				},true);
			}else{
				// No answers were passed, so id is sent as a report ID to fetch an already marked
				// paper.
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams("http://api.exam-service.example/yjy/paper/my-report-detail"),
						responseListener(), errorListener()){
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams()
						.with("reportID",id);
					}
				},true);
			}

		}
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed on every response before the content is checked, so a
				// rejected reply still clears it.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("SmsReceiver",response);
				// Only replies accepted by responseIsTrue are parsed; any other reply leaves the
				// views as they were.
				if(responseIsTrue(response)){
					markingResultBean = gson.fromJson(response, MarkingResultBean.class);
					updateUI(markingResultBean);
				}
			}
		};
	}


	/**
	 * Both scores drop a zero fraction. For example, "85.0" gives 85.0 - 85 = 0 and shows "85",
	 * while "85.5" keeps a positive fraction and is shown exactly as received.
	 */
	private void updateUI(MarkingResultBean markingResultBean) {
		name.setText(markingResultBean.paperName);
		double final_score_num = 0;
		String myScore = markingResultBean.myScore;
		int final_score_num_int;
		if(!UtilMethod.isNull(myScore)){
			final_score_num = Double.valueOf(myScore);
			final_score_num_int = (int)final_score_num;
			if((final_score_num-final_score_num_int)>0){
				myScore_numTV.setText(myScore);
			}else{
				myScore_numTV.setText(final_score_num_int+"");
			}
		}

		myRanking_numTV.setText(markingResultBean.myRank);
		// The beat figure is rounded half up: "72.5" becomes 72 + 1 = 73, and "72.4" stays 72.
		int myFeatNumI = 0;
		double myFeatNumD = 0.0f;
		String myFeat = markingResultBean.myFeat;
		if(!UtilMethod.isNull(myFeat)){
			myFeatNumD = Double.valueOf(myFeat);
			myFeatNumI = (int) myFeatNumD;
			if((myFeatNumD-myFeatNumI)>=0.5){
				myFeatNumI = myFeatNumI+1;
			}
			myBeat_numTV.setText(myFeatNumI+"");
		}
		// The class top score uses the same zero-fraction rule as myScore.
		String classMaxScore = markingResultBean.classMaxScore;
		double final_score_num_top = 0;
		int final_score_num_int_top;
		if(!UtilMethod.isNull(classMaxScore)){
			final_score_num_top = Double.valueOf(classMaxScore);
			final_score_num_int_top = (int)final_score_num_top;
			if((final_score_num_top-final_score_num_int_top)>0){
				myTopScore_numTV.setText(classMaxScore);
			}else{
				myTopScore_numTV.setText(final_score_num_int_top+"");
			}
		}
		// The sections are copied into the adapter's own list, which is cleared first, so a second
		// response replaces rather than appends.
		adapter.updateData(markingResultBean.paperItems);
	}

	private void initView() {
		name = (TextView) findViewById(R.id.name);
		myScore_numTV = (TextView) findViewById(R.id.myScore_numTV);
		myRanking_numTV = (TextView) findViewById(R.id.myRanking_numTV);
		myBeat_numTV = (TextView) findViewById(R.id.myBeat_numTV);
		myTopScore_numTV = (TextView) findViewById(R.id.myTopScore_numTV);
		marking_result_LV = (ListView) findViewById(R.id.marking_result_LV);
		// Starts with an empty list, so the ListView draws nothing until updateUI runs.
		adapter = new BigAdapter(null);
		marking_result_LV.setAdapter(adapter);
	}
	/**
	 * Pass an empty or null markingResult with a report id to show a stored report instead of
	 * submitting answers.
	 */
	public static void launchActivity(Activity activity,String markingResult,String id){
		Intent intent = new Intent(activity,MarkingResultActivity.class);
		intent.putExtra("value", markingResult);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;

		case R.id.right_tv:
			// The ranking list needs paperID from a loaded result, so the click does nothing
			// before a response or when netIsAble reports below zero.
			if(markingResultBean != null && NetUtil.netIsAble(this)>=0){
				MobclickAgent.onEvent(this,"MarkingExamPaper");
				RankingList_MyActivity.launchActivity(this, markingResultBean.paperID);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 考试大项的ListView的适配器
	 */

	private class BigAdapter extends BaseAdapter{
		private ArrayList<MarkingResultBigBean> paperItems;
		/**
		 * A null list is replaced by a new empty one, so getCount and updateData never work on
		 * null.
		 */
		public BigAdapter(ArrayList<MarkingResultBigBean> paperItems) {
			if(paperItems == null){
				this.paperItems = new ArrayList<MarkingResultBigBean>();
			}else{
				this.paperItems = paperItems;
			}
		}
		/**
		 * Clears and refills the same list instance, so a list passed to the constructor would be
		 * changed as well.
		 */
		public void updateData(ArrayList<MarkingResultBigBean> paperItems) {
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
			return this.paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MarkingBigItemHolder itemHolder;
			// Holder pattern: a row is inflated only once, and recycled rows reuse the holder
			// stored in their tag.
			if(convertView==null){
				convertView = LayoutInflater.from(MarkingResultActivity.this).inflate(R.layout.activity_marking_result_big_item, null);
				itemHolder = new MarkingBigItemHolder(convertView);
				convertView.setTag(itemHolder);
			}else{
				itemHolder = (MarkingBigItemHolder) convertView.getTag();
			}
			itemHolder.setBigItemData(this.paperItems.get(position));
			return convertView;
		}

	}

	/**
	 * 总考试的item的class
	 */
	private class MarkingBigItemHolder{
		public  TextView  nameTV;
		public  GridViewEx    item_gv;
		public SmallAdapter adapter;

		public MarkingBigItemHolder(View convertView) {
			nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			item_gv = (GridViewEx) convertView.findViewById(R.id.item_gv);
		}
		/**
		 * A fresh SmallAdapter is built on each bind, because a recycled row may now show a
		 * different section.
		 */
		public void setBigItemData(MarkingResultBigBean markingBigItemBean) {
			nameTV.setText(markingBigItemBean.name);
			if(markingBigItemBean != null){
				adapter  = new SmallAdapter(markingBigItemBean.smallItems);
			}
			item_gv.setAdapter(adapter);
		}
	}
	/**
	 * 小项的
	 */
	private class SmallAdapter extends BaseAdapter{

		private ArrayList<MarkingResultSmallBean> paperItems;
		/**
		 * Keeps the section's list by reference instead of copying it.
		 */
		public SmallAdapter(ArrayList<MarkingResultSmallBean> paperItems) {
			if(paperItems == null){
				this.paperItems = new ArrayList<MarkingResultSmallBean>();
			}else{
				this.paperItems = paperItems;
			}
		}

		public void updateData(ArrayList<MarkingResultSmallBean> paperItems) {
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
			return this.paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MarkingSmallItemHolder smallItemHolder;
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.activity_marking_result_small_item, null);
				smallItemHolder = new MarkingSmallItemHolder(convertView);
				convertView.setTag(smallItemHolder);
			}else{
				smallItemHolder = (MarkingSmallItemHolder) convertView.getTag();
			}
			smallItemHolder.setSmallItemData(this.paperItems.get(position));
			return convertView;
		}

	}



	/**
	 * 小项的item的class
	 */
	private class MarkingSmallItemHolder implements View.OnClickListener{
		public  RelativeLayout    rl;
		public  TextView  tv;

		/**
		 * The click listener is set once per inflated cell. The bean it acts on travels in tv's
		 * tag, which each bind replaces.
		 */
		public MarkingSmallItemHolder(View convertView) {
			rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setOnClickListener(this);
		}
		public void setSmallItemData(MarkingResultSmallBean markingSmallItemBean) {
			tv.setText(markingSmallItemBean.sortID+"");
			tv.setTag(markingSmallItemBean);
			// The values map as 0 to orange, 1 to green and 2 to yellow. Any other value sets no
			// background, so a recycled cell keeps its previous colour.
			if(markingSmallItemBean.isRight==0){
				//错误0
				tv.setBackgroundResource(R.drawable.orange);
			}else if(markingSmallItemBean.isRight==1){
				//绿色成功1
				tv.setBackgroundResource(R.drawable.green);
			}else if(markingSmallItemBean.isRight==2){
				//黄色未做2
				tv.setBackgroundResource(R.drawable.yellow);
			}
		}
		@Override
		public void onClick(View v) {
			// The tag is read at click time, so a recycled cell opens the question it currently
			// shows.
			MarkingResultSmallBean markingSmallItemBean= (MarkingResultSmallBean) v.getTag();
			if(v==tv){
				if(NetUtil.netIsAble(MarkingResultActivity.this)>=0){
					if(markingSmallItemBean!=null){
						MarkingSubjectAnalysisActivity.launch(MarkingResultActivity.this,markingSmallItemBean.smallID+"");
					}
				}
			}
		}
	}
}
