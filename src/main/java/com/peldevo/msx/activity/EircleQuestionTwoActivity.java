/*
 * Shows a pull-to-refresh list of question items for the grade and subject in
 * EircleAskQuestionActivity's gradeIdOne and subjectsIdOne fields and the "state" intent extra, 15
 * per page. Every request goes through a VolleyHttpPostResult, whose callbacks responseListener
 * and responseErrorListener merge each page into the adapter. A currentPage of "0" replaces the
 * items, and any other page appends. Each row's HolederView binds one item, opens the detail
 * screen on tap, shows the answer time when state is "1" and folds long text behind a toggle.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CircleAskAnswerItemBean;
import com.peldevo.msx.bean.CircleAskAnswerListBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class EircleQuestionTwoActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener,AdapterView.OnItemClickListener,VolleyHttpPostResult.PostResult {
	private EircleQuestionAdapter eircleDetailAdapter;
	private PullDownListView eircle_detail;
	private ListView eircle_list;
	/**
	 * Holds the nextPageNum of the last parsed response and is sent as pageNum by onLoadMore; it
	 * is null until a response arrives.
	 */
	private String nextPageNum;
	private String state;
	/**
	 * Static, so every instance shares it; setting it to true makes the next onRestart or onResume
	 * reload page 0 and clear it.
	 */
	public static boolean onRefreshshof=false;
	private CircleAskAnswerListBean circleAskAnswerList;
	private VolleyHttpPostResult vResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eirclequestion);
		state=getIntent().getStringExtra("state");
		initUI();
		progressDialog.dismiss();
		// vResult must be built before onRefresh, which sends its request through it;
		// setPostResult registers this activity to receive the outcome.
		vResult = new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();
	}
	private void initUI(){
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
		eircle_list  = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);
		// Load-more starts enabled; responses then set it from hasMore, and an error turns it off.
		eircle_detail.setMore(true);
		// The list found by id is replaced by the PullDownListView's inner mListView, which is the
		// list that gets the adapter.
		eircle_list = eircle_detail.mListView;
		eircleDetailAdapter = new EircleQuestionAdapter();
		eircle_list.setAdapter(eircleDetailAdapter);
		eircle_list.setOnItemClickListener(this);
	}
	public static void launchActivity(Activity activity){
		Intent intent = new Intent(activity, EircleQuestionTwoActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onResume always follows onRestart, so clearing the flag here stops a second reload
		// there.
		if(onRefreshshof){
			onRefresh();
			onRefreshshof=false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(onRefreshshof){
			onRefresh();
			onRefreshshof=false;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relativeLayout1:
			// The tag is the bean setValue bound to this row, so a recycled row opens the item it
			// now shows.
			CircleAskAnswerItemBean b = (CircleAskAnswerItemBean) v.getTag();
			EircleQuestionDetailActivity.launchActivity(EircleQuestionTwoActivity.this, b.id,"1");
			break;
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		vResult.onStop();
	}
	@Override
	public void onRefresh() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gradeId", EircleAskQuestionActivity.gradeIdOne);
		map.put("subjectId", EircleAskQuestionActivity.subjectsIdOne);
		map.put("state", state);
		// Page 0 makes the response replace the list rather than append to it.
		map.put("pageNum", "0");
		map.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(map,"http://api.circle.example/question"), true);
	}
	@Override
	public void onLoadMore() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gradeId", EircleAskQuestionActivity.gradeIdOne);
		map.put("subjectId", EircleAskQuestionActivity.subjectsIdOne);
		map.put("state", state);
		// Uses the page number the last response returned; the merge in responseListener appends
		// it because its currentPage is not "0".
		map.put("pageNum", nextPageNum);
		map.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(map,"http://api.circle.example/question"), true);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		circleAskAnswerList = gson.fromJson(response,
				CircleAskAnswerListBean.class);
		// A null parse leaves the list, nextPageNum and the indicators unchanged.
		if (circleAskAnswerList != null) {
			eircle_detail.onRefreshComplete();
			eircle_detail.onLoadMoreComplete();
			eircle_detail.setMore(circleAskAnswerList.hasMore);
			nextPageNum = circleAskAnswerList.nextPageNum;
			// For example, page "0" with 15 items replaces the list, then page "1" with 15 more
			// appends, giving 30 rows.
			if ("0".equals(circleAskAnswerList.currentPage))
				eircleDetailAdapter.replaceAll(circleAskAnswerList.items);
			else
				eircleDetailAdapter.addAll(circleAskAnswerList.items);
			eircleDetailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void responseErrorListener(VolleyError Error) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		eircle_detail.onRefreshComplete();
		eircle_detail.onLoadMoreComplete();
		// Load-more stays off after a failure until a later parsed response sets it from hasMore.
		eircle_detail.setMore(false);
		
	}

	/**
	 * Recycles rows: a new row stores a HolederView in its tag, a reused row takes it back, and
	 * setValue rebinds it to the item at position.
	 */
	private class EircleQuestionAdapter extends SetBaseAdapter<CircleAskAnswerItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolederView holederView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(EircleQuestionTwoActivity.this).inflate(
						R.layout.activity_eirclequestion_item, null);
				holederView = new HolederView(convertView);
				convertView.setTag(holederView);
			} else {
				holederView = (HolederView) convertView.getTag();
			}
			CircleAskAnswerItemBean bean = getItem(position);
			holederView.setValue(bean);
			return convertView;
		}
	}

	/**
	 * Holds one row's views. The row body's clicks go to the activity's onClick, the comment count
	 * and toggle are handled here, and run measures the text.
	 */
	private class HolederView implements Runnable,View.OnClickListener{
        private boolean showtext =true;
		private RelativeLayout relativeLayout;
		private ImageView avatar;
		private ImageView image;
		private TextView nikname;
		private TextView grade_p;
		private TextView time;
		private TextView show;
		private TextView textAll;
		private TextView text;
		private TextView answer_time;
		private TextView tv_comment;
		public HolederView(View view) {
			relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			image  = (ImageView) view.findViewById(R.id.image);
			nikname = (TextView) view.findViewById(R.id.nikname);
			grade_p = (TextView) view.findViewById(R.id.grade_p);
			time = (TextView) view.findViewById(R.id.time);
			show = (TextView) view.findViewById(R.id.show);
			textAll = (TextView) view.findViewById(R.id.textAll);
			text = (TextView) view.findViewById(R.id.text);
			answer_time = (TextView) view.findViewById(R.id.answer_time);
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			relativeLayout.setOnClickListener(EircleQuestionTwoActivity.this);
			tv_comment.setOnClickListener(this);
			show.setOnClickListener(this);
		}
		
		public void setValue(CircleAskAnswerItemBean bean) {
			// Tags are reset on every bind so clicks on a recycled row reach the current item.
			tv_comment.setTag(bean);
			relativeLayout.setTag(bean);
			MsxApplication.displayMyImage(avatar,	bean.userPic ,R.drawable.user);
			nikname.setText(bean.userName);
			time.setText(bean.time);
			grade_p.setText(bean.grade+" "+bean.subject);
			// The answer-time line is shown only when state is "1", as answer_time plus a fixed
			// suffix; otherwise it is hidden so a recycled row keeps no old value.
			if("1".equals(state)){
				answer_time.setVisibility(View.VISIBLE);
				answer_time.setText(bean.answer_time+"解决");
			}else{
				answer_time.setVisibility(View.GONE);
			}
			tv_comment.setText(bean.commentNum);
			if(bean.content !=null){
				text.setText(bean.content);
				textAll.setText(bean.content);
				text.setVisibility(View.VISIBLE);
				// Both views get the text and are made visible so textAll can be measured; the
				// toggle is reset to collapsed and run finishes the decision.
				textAll.setVisibility(View.VISIBLE);
				show.setText( R.string.all_text_add);
				showtext = true;
				textAll.post(this);
			}else{
				text.setVisibility(View.GONE);
				textAll.setVisibility(View.GONE);
				// No content means run is not posted, so the toggle is hidden here.
				show.setVisibility(View.GONE);
			}
			// The picture view is hidden when UtilMethod.isNull reports smallPic as absent.
			if(!UtilMethod.isNull(bean.smallPic)){
				image.setVisibility(View.VISIBLE);
				MsxApplication.displayImage(image,
						bean.smallPic, R.drawable.book_default);
			}else{
				image.setVisibility(View.GONE);
			}
		}
		@Override
		public void onClick(View v) {
			if(v == tv_comment ){
				CircleAskAnswerItemBean b = (CircleAskAnswerItemBean) v.getTag();
				// Opens the same detail screen as a tap on the row body, using the tagged bean.
				EircleQuestionDetailActivity.launchActivity(EircleQuestionTwoActivity.this, b.id,"1");
			}else if(v==show){
				// showtext true means the short text is showing. It belongs to the holder and is
				// reset by setValue when content is bound.
				if(showtext){
					show.setText(R.string.retract_text);
					textAll.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
					showtext =false;
				}else{
					show.setText(R.string.all_text_add);
					textAll.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					showtext=true;
				}
			}
				
		}

		// Waits until the full text is laid out to decide whether the expand toggle is needed.
		@Override
		public void run() {
			if (textAll.getLineCount() > 0) {
				// For example, 5 laid-out lines show the toggle and 2 or fewer hide it; in both
				// cases the short text is shown.
				show.setVisibility(textAll.getLineCount() > 2 ? View.VISIBLE : View.GONE);
				textAll.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
		} else {
			// A count of 0 means textAll is not laid out yet, so the check is posted again.
			textAll.post(this);
		}			
		}
		
	}
}
