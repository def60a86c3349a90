/*
 * Shows a pull-to-refresh list of question items, fetched by POST for the grade and subject in
 * EircleAskQuestionActivity's static fields and the "state" intent extra, 15 items per page.
 * onCreate wires the list and a VolleyHttpPostResult that reports back through
 * responseListener(String) and responseErrorListener. onRefresh asks for page 0, and onLoadMore
 * asks for the page number the last response named. A response whose currentPage is "0" replaces
 * the adapter's items, and any other page appends to them. Each row's HolederView binds one item,
 * opens the detail screen on tap and folds long text behind a toggle.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CircleAskAnswerItemBean;
import com.peldevo.msx.bean.CircleAskAnswerListBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.HashMap;
import java.util.Map;

public class EircleQuestionOneActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener,AdapterView.OnItemClickListener,VolleyHttpPostResult.PostResult {
	private EircleQuestionAdapter eircleDetailAdapter;
	private PullDownListView eircle_detail;
	private ListView eircle_list;
	/**
	 * Holds the nextPageNum of the last parsed response and is sent as pageNum by onLoadMore; it
	 * stays null until a response arrives.
	 */
	private String nextPageNum;
	private String state;
	/**
	 * Static, so every instance shares them; setting either to true makes the next onRestart or
	 * onResume reload page 0 and clear that flag.
	 */
	public static boolean onRefresh=false,onRefreshsh=false;
	private CircleAskAnswerListBean circleAskAnswerList;
	private VolleyHttpPostResult vResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eirclequestion);
		state=getIntent().getStringExtra("state");
		initUI();
		progressDialog.dismiss();
		// vResult must exist before onRefresh runs, because onRefresh builds its request through
		// it; setPostResult registers this activity as the PostResult receiving the outcome.
		vResult = new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();
	}
	private void initUI(){
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
		eircle_list  = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);
		// Load-more starts enabled; each parsed response then sets it from hasMore, and an error
		// turns it off.
		eircle_detail.setMore(true);
		// The list found by id is replaced by the PullDownListView's own mListView, so the adapter
		// and item listener go on that inner list.
		eircle_list = eircle_detail.mListView;
		eircleDetailAdapter = new EircleQuestionAdapter();
		eircle_list.setAdapter(eircleDetailAdapter);
		eircle_list.setOnItemClickListener(this);
	}
	public static void launchActivity(Activity activity){
		Intent intent = new Intent(activity, EircleQuestionOneActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is always followed by onResume, so clearing the flag here keeps onResume from
		// reloading the same page again; the onResume check covers resumes without a restart.
		if(onRefresh){
			onRefresh();
			onRefresh=false;
		}
		if(onRefreshsh){
			onRefresh();
			onRefreshsh=false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(onRefresh){
			onRefresh();
			onRefresh=false;
		}
		if(onRefreshsh){
			onRefresh();
			onRefreshsh=false;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relativeLayout1:
			// The tag is the bean setValue last bound to this row, so a recycled row opens the
			// item it currently shows.
			CircleAskAnswerItemBean b = (CircleAskAnswerItemBean) v.getTag();
			EircleQuestionDetailActivity.launchActivity(EircleQuestionOneActivity.this, b.id,"1");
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
		map.put("gradeId", EircleAskQuestionActivity.gradeId);
		map.put("subjectId", EircleAskQuestionActivity.subjectsId);
		map.put("state", state);
		// Asking for page 0 lets a reload start over, since a response with currentPage "0"
		// replaces the list instead of appending.
		map.put("pageNum", "0");
		map.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(map,"http://api.circle.example/question"), true);
	}
	@Override
	public void onLoadMore() {
		// The posted runnable sends another request for the same page, built with ApiParams. Its
		// result goes to the private responseListener(), and the indicators are completed as soon
		// as it is queued, not when it answers.
		eircle_detail.post(new Runnable() {
			
			@Override
			public void run() {
				executeRequest(new StringRequest(Request.Method.POST,
						addUrlCommonParams("http://api.circle.example/question"), responseListener(),
						errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						// Volley calls getParams when the request is sent, so pageNum is whatever
						// nextPageNum holds at that moment.
						return new ApiParams().with("gradeId", EircleAskQuestionActivity.gradeId)
								.with("subjectId", EircleAskQuestionActivity.subjectsId)
								.with("state", state)
								.with("pageNum", nextPageNum)
								.with("pageAmount", "15");
					}
				}, true);
				eircle_detail.onRefreshComplete();
				eircle_detail.onLoadMoreComplete();
			}
		});
		// This request goes through vResult, so its result reaches responseListener(String) with
		// the same parameters as the posted one.
		Map<String, String> map = new HashMap<String, String>();
		map.put("gradeId", EircleAskQuestionActivity.gradeId);
		map.put("subjectId", EircleAskQuestionActivity.subjectsId);
		map.put("state", state);
		map.put("pageNum", nextPageNum);
		map.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(map,"http://api.circle.example/question"), true);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					circleAskAnswerList = gson.fromJson(response,
							CircleAskAnswerListBean.class);
					// Unlike responseListener(String), this path leaves the refresh and load-more
					// indicators alone; onLoadMore completes them itself.
					eircle_detail.setMore(circleAskAnswerList.hasMore);
					nextPageNum = circleAskAnswerList.nextPageNum;
					if ("0".equals(circleAskAnswerList.currentPage))
						eircleDetailAdapter.replaceAll(circleAskAnswerList.items);
					else
						eircleDetailAdapter.addAll(circleAskAnswerList.items);
					eircleDetailAdapter.notifyDataSetChanged();
				}
			}
		};
	}
	
	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		circleAskAnswerList = gson.fromJson(response,
				CircleAskAnswerListBean.class);
		// When parsing gives null, the list, nextPageNum and the indicators are all left as they
		// were.
		if (circleAskAnswerList != null) {
			eircle_detail.onRefreshComplete();
			eircle_detail.onLoadMoreComplete();
			eircle_detail.setMore(circleAskAnswerList.hasMore);
			nextPageNum = circleAskAnswerList.nextPageNum;
			// For example, a response with currentPage "0" and 15 items replaces the list, and a
			// later one with currentPage "1" and 15 items appends, giving 30 rows.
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
		// After a failure, load-more stays off until a later parsed response sets it again from
		// hasMore.
		eircle_detail.setMore(false);
		
	}
	/**
	 * A new row gets a HolederView stored in its tag, a recycled row takes its holder back, and
	 * setValue rebinds it to the item at position.
	 */
	private class EircleQuestionAdapter extends SetBaseAdapter<CircleAskAnswerItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolederView holederView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(EircleQuestionOneActivity.this).inflate(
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
	 * Holds one row's views. Clicks on the row body go to the activity's onClick, while the
	 * comment count and the expand toggle are handled here.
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
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			relativeLayout.setOnClickListener(EircleQuestionOneActivity.this);
			tv_comment.setOnClickListener(this);
			show.setOnClickListener(this);
		}
		
		public void setValue(CircleAskAnswerItemBean bean) {
			// Both tags are rewritten on every bind so that clicks on a recycled row reach the
			// item now shown.
			tv_comment.setTag(bean);
			relativeLayout.setTag(bean);
			MsxApplication.displayMyImage(avatar,	bean.userPic ,R.drawable.user);
			nikname.setText(bean.userName);
			time.setText(bean.time);
			grade_p.setText(bean.grade+" "+bean.subject);
			tv_comment.setText(bean.commentNum);
			if(bean.content !=null){
				text.setText(bean.content);
				// Both views get the same text and are made visible so textAll can be laid out and
				// measured; the toggle is reset to collapsed and run decides the rest.
				textAll.setText(bean.content);
				text.setVisibility(View.VISIBLE);
				textAll.setVisibility(View.VISIBLE);
				show.setText( R.string.all_text_add);
				showtext = true;
				textAll.post(this);
			}else{
				text.setVisibility(View.GONE);
				textAll.setVisibility(View.GONE);
				// Without content, run is not posted, so the toggle has to be hidden here.
				show.setVisibility(View.GONE);
			}
			// The picture view is shown only when UtilMethod.isNull does not report smallPic as
			// absent.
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
				// Opens the same detail screen as a tap on the row body, using the bean tagged in
				// setValue.
				EircleQuestionDetailActivity.launchActivity(EircleQuestionOneActivity.this, b.id,"1");
			}else if(v==show){
				// showtext true means the short text is showing. It belongs to the holder, not the
				// item, and setValue resets it when content is bound.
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
				// For example, content wrapping to 5 lines shows the toggle, while 2 lines or
				// fewer hide it; either way the short text ends up shown and the full one hidden.
				show.setVisibility(textAll.getLineCount() > 2 ? View.VISIBLE : View.GONE);
				textAll.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
		} else {
			// A line count of 0 means textAll has not been laid out yet, so the check is posted
			// again until it has.
			textAll.post(this);
		}			
		}
		
	}

}
