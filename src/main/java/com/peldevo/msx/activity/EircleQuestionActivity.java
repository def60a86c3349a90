/*
 * Lists question-and-answer items for one state and fetches them page by page through pushEvent,
 * using grade and subject IDs held statically in EircleAskQuestionActivity. onCreate and
 * pull-to-refresh request page "0", and load-more requests nextPageNum. onEventRunEnd replaces the
 * list when the response's currentPage is "0" and appends otherwise. The static flags onRefresh
 * and onRefreshsh let other screens ask for a reload when this activity restarts. Each row shows
 * its content collapsed, checks its line count after layout, and offers a toggle to the full text;
 * tapping a row opens the question detail.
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
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CircleAskAnswerItemBean;
import com.peldevo.msx.bean.CircleAskAnswerListBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

public class EircleQuestionActivity extends BaseActivity implements PullDownListView.OnRefreshListioner, View.OnClickListener ,AdapterView.OnItemClickListener{
	private PullDownListView eircle_detail;
	private ListView eircle_list;
	private EircleQuestionAdapter eircleDetailAdapter;
    private String state ;
    private String nextPageNum;
    /**
     * Each flag is checked and cleared in onRestart; if both are set, two page-0 requests are
     * sent.
     */
    public static boolean onRefresh = false;
    public static boolean onRefreshsh = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eirclequestion);
		// state must be "0" (unresolved) or "1" (resolved); any other value, or null, sends no
		// request.
		state = getIntent().getStringExtra("state");
		initUI();
		onRefresh();
	}
	private void initUI() {
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
		eircle_list = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);
		eircle_detail.setMore(true);
		// Replaced with the pull-down view's own list, so the adapter and item listener sit on the
		// list that actually scrolls.
		eircle_list = eircle_detail.mListView;
		eircleDetailAdapter = new EircleQuestionAdapter();
		eircle_list.setAdapter(eircleDetailAdapter);
		eircle_list.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	 public static void launchActivity(Activity activity){
			Intent intent = new Intent(activity, EircleQuestionActivity.class);
			activity.startActivity(intent);
		}
	 
	 @Override
		protected void onRestart() {
			super.onRestart();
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
		public void onEventRunEnd(Event event) {
			super.onEventRunEnd(event);
			// Both spinners are stopped for every finished event, whatever its code or outcome.
			eircle_detail.onRefreshComplete();
			eircle_detail.onLoadMoreComplete();
			
			int code = event.getEventCode();
			if (code == HttpEventCode.HTTP_ASKANSWERLIST){
				if (event.isSuccess()){
					CircleAskAnswerListBean circleAskAnswerList = (CircleAskAnswerListBean) event.getReturnParamAtIndex(0);
					// hasMore decides whether load-more stays enabled; nextPageNum is kept for the
					// next onLoadMore.
					eircle_detail.setMore(circleAskAnswerList.hasMore);
					nextPageNum = circleAskAnswerList.nextPageNum;
					// A response for page "0" replaces all rows, as after a pull-to-refresh; any
					// other page is appended below the current rows.
					if ("0".equals(circleAskAnswerList.currentPage))
						eircleDetailAdapter.replaceAll(circleAskAnswerList.items);
					else
						eircleDetailAdapter.addAll(circleAskAnswerList.items);
					eircleDetailAdapter.notifyDataSetChanged();
				}else{
					dismissProgressDialog();
					
					// On failure, the server's errorMsg is shown, or its errorId when the message
					// is empty. When no ErrorBean came back, a generic network toast is shown.
					ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
					if (bean != null)
					if (!UtilMethod.isNull(bean.errorMsg))
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					else
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					else
						Toast.makeText(EircleQuestionActivity.this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
	}
	
	/**
	 * Rows are reused: a new view gets a holder stored in its tag, and a recycled view gets its
	 * holder back from the tag.
	 */
	private class EircleQuestionAdapter extends SetBaseAdapter<CircleAskAnswerItemBean>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			HolederView holederView;
			if (view==null) {
				view = LayoutInflater.from(EircleQuestionActivity.this).inflate(R.layout.activity_eirclequestion_item, null);
				holederView =new  HolederView(view);
				view.setTag(holederView);
			}else{
				holederView =(HolederView) view.getTag();
			}
			CircleAskAnswerItemBean askAnswerItemBean =getItem(position);
			holederView.setValue(askAnswerItemBean);
			return view;
		}
	}
	
	/**
	 * showtext true means the two-line text is shown. The flag belongs to the holder, not the
	 * item, so it stays with a reused row.
	 */
	private class HolederView implements Runnable,View.OnClickListener{
		private ImageView avatar,image;
		private TextView nikname,grade_p,time,show,textAll,text,answer_time,tv_comment;
		private RelativeLayout relativeLayout;
		private boolean showtext=true;
		
		public HolederView(View view) {
			relativeLayout =(RelativeLayout) view.findViewById(R.id.relativeLayout1);
			avatar =(ImageView) view.findViewById(R.id.avatar);
			image =(ImageView) view.findViewById(R.id.image);
			nikname =(TextView) view.findViewById(R.id.nikname);
			grade_p =(TextView) view.findViewById(R.id.grade_p);
			time =(TextView) view.findViewById(R.id.time);
			show =(TextView) view.findViewById(R.id.show);
			textAll =(TextView) view.findViewById(R.id.textAll);
			text =(TextView) view.findViewById(R.id.text);
			answer_time =(TextView) view.findViewById(R.id.answer_time);
			tv_comment =(TextView) view.findViewById(R.id.tv_comment);
			// Row taps go to the activity's onClick, which reads the item from the tag set in
			// setValue.
			relativeLayout.setOnClickListener(EircleQuestionActivity.this);
			tv_comment.setOnClickListener(this);
			show.setOnClickListener(this);
		}
		
		public void setValue(CircleAskAnswerItemBean askAnswerItemBean){
			tv_comment.setTag(askAnswerItemBean);
			relativeLayout.setTag(askAnswerItemBean);
			MsxApplication.displayMyImage(avatar,askAnswerItemBean.userPic, R.drawable.user);
			nikname.setText(askAnswerItemBean.userName);
			time.setText(askAnswerItemBean.time);
			grade_p.setText(askAnswerItemBean.grade +" "+askAnswerItemBean.subject);
			tv_comment.setText(askAnswerItemBean.commentNum);
			textAll.setText(askAnswerItemBean.content);
			text.setText(askAnswerItemBean.content);
			answer_time.setText(askAnswerItemBean.answer_time);
			// The line count is read from textAll in run(), once its text has been laid out; the
			// "show" toggle appears only when that text runs past two lines.
			textAll.post(this);
			if(!UtilMethod.isNull(askAnswerItemBean.smallPic)){
				image.setVisibility(View.VISIBLE);
				MsxApplication.displayImage(image,askAnswerItemBean.smallPic, R.drawable.user);
			}else{
				image.setVisibility(View.GONE);
			}	 
		}
		
		@Override
		public void run() {
			// Line count is 0 until textAll has been laid out, so run() reposts itself until a
			// count exists. More than two lines shows the toggle; two or fewer hide it.
			if(textAll.getLineCount()>0){
				show.setVisibility(textAll.getLineCount()>2?View.VISIBLE:View.GONE);
			}else{
				textAll.post(this);
			}
		}
		@Override
		public void onClick(View v) {
			 if(v==tv_comment){
			 }else if(v==show){
				 // Swaps which of the two text views is visible; both hold the same content.
				 if(showtext){
					 showtext=false;
					 textAll.setVisibility(View.VISIBLE);
					 text.setVisibility(View.GONE);
				 }else{
					 showtext=true;
					 textAll.setVisibility(View.GONE);
					 text.setVisibility(View.VISIBLE);
				 }
			 }
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout1:
			CircleAskAnswerItemBean askAnswerItemBean =(CircleAskAnswerItemBean) v.getTag();
			// Opens the detail with the item's id and "1".
			EircleQuestionDetailActivity.launchActivity(EircleQuestionActivity.this, askAnswerItemBean.id, "1");
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Both states send the same request: the current state, page "0" and a page size of "15".
		if("0".equals(state)){//未解决
			pushEvent(HttpEventCode.HTTP_ASKANSWERLIST, EircleAskQuestionActivity.gradeId, EircleAskQuestionActivity.subjectsId, state, "0", "15");
		}else if("1".equals(state)){//已解决
			pushEvent(HttpEventCode.HTTP_ASKANSWERLIST, EircleAskQuestionActivity.gradeId, EircleAskQuestionActivity.subjectsId, state, "0", "15");
		}
	}
	@Override
	public void onLoadMore() {
		if("0".equals(state)){//未解决
			// nextPageNum comes from the last successful response, so it is null before any page
			// has loaded.
			pushEvent(HttpEventCode.HTTP_ASKANSWERLIST, EircleAskQuestionActivity.gradeId, EircleAskQuestionActivity.subjectsId, state, nextPageNum, "15");
		}else if("1".equals(state)){//已解决
			pushEvent(HttpEventCode.HTTP_ASKANSWERLIST, EircleAskQuestionActivity.gradeId, EircleAskQuestionActivity.subjectsId, state, nextPageNum, "15");
		}
	}
}
