/*
 * Lists the exercises of one chapter or section in two titled groups, type 1 and type 2, and opens
 * the detail pager for a tapped exercise. The bean arrives as an extra chosen by "GroupOrChild"
 * and supplies the id and title. Loading is chained: the type 1 request goes out first, and its
 * reply sends the type 2 request before it is parsed, so both groups come back under tags 1 and 2.
 * A network error shows a notice view, and its reload runs the chain again.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_slw.adapter.SyncProblemSetsListAdapter;
import com.ralrinex.msx.tab_slw.bean.CombinePinnedBean;
import com.ralrinex.msx.tab_slw.bean.EbookChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookFestivalBean;
import com.ralrinex.msx.tab_slw.bean.JYFS_ExercisesItemBean;
import com.ralrinex.msx.tab_slw.bean.JYFS_ExercisesListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PinnedSectionListView;

import java.util.HashMap;

/**
 * 同步资料 ，习题精讲  和 举一反三 Activity
 * 
 */
public class SyncTopicListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CommonNoticeView.ClickReloadListener,
		NoHttpRequest.NetworkErrorListener {

	private SyncProblemSetsListAdapter adapter;
	private EbookChapterItemBean mEcibBean;
	private EbookFestivalBean mEfbBean;
	private PinnedSectionListView ebook_problem_sets_list;
	private String mID, mCurrentView, titleName;
	private CommonNoticeView networkError;
	/**
	 * Request types sent as "type" and kept as each row's list type; the same values 1 and 2 are
	 * also the request tags.
	 */
	private int mProblemSets = 1, mTELL = 2;
	private JYFS_ExercisesListBean mListTELLBean;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_topic_list);
		mCurrentView = getIntent().getStringExtra("GroupOrChild");
		// "group" reads a chapter bean under "ECIB" and "child" reads a section bean under "EFB";
		// launch writes the same keys.
		if (mCurrentView.equals("group")) {
			mEcibBean = (EbookChapterItemBean) getIntent().getSerializableExtra(
					"ECIB"); // ID
		} else if (mCurrentView.equals("child")) {
			mEfbBean = (EbookFestivalBean) getIntent().getSerializableExtra(
					"EFB"); // ID
		}
		if (mEcibBean != null) {
			mID = mEcibBean.id; // 根据Bean获取到ID
			titleName = mEcibBean.name;
		} else if (mEfbBean != null) {
			mID = mEfbBean.id; // 根据Bean获取到ID
			titleName = mEfbBean.name;
		}
		noHttpRequest.setNetworkErrorListener(this);
		initView();
		// Without an id nothing is requested and the list stays empty.
		if(!UtilMethod.isNull(mID)){
			httpPost(mProblemSets+"", mID, "https://api.ebook.example/ebook/contents-list",1);
		}
	}
	
	private void initView() {
		networkError = (CommonNoticeView) findViewById(R.id.network_error);
		networkError.setType(CommonNoticeView.Type.NONET);
		networkError.setmClickReloadListener(this);
		findViewById(R.id.v_title_left_IV).setOnClickListener(this);
		((TextView) findViewById(R.id.v_title_center_TV)).setText(titleName);
		findViewById(R.id.v_title_right_IV).setVisibility(View.GONE);
		ebook_problem_sets_list = (PinnedSectionListView) findViewById(R.id.v_sync_topic_list);
		adapter = new SyncProblemSetsListAdapter(this);
		ebook_problem_sets_list.setAdapter(adapter);
		ebook_problem_sets_list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CombinePinnedBean pinnedBean = adapter.getData().get(position);
		// Only rows holding an exercise bean open details; other rows do nothing.
		if(pinnedBean.object instanceof JYFS_ExercisesItemBean){
			// listType becomes the detail screen's type "1" or "2", and subtracting one gives the
			// pager's zero-based index, so a row with position 3 opens page index 2.
			SyncTopicDetailsListActivity.launchActivity(this, mID, pinnedBean.listType+"", pinnedBean.position - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void reloadRequest() {
		// Hides the notice and restarts the chain from the type 1 request.
		networkError.setVisibility(View.GONE);
		if(!UtilMethod.isNull(mID)){
			httpPost(mProblemSets+"", mID, "https://api.ebook.example/ebook/contents-list",1);
		}
	}

	public void httpPost(String type, String id, String httpUrl, int reslust){
		HashMap<String, Object> map = new HashMap<String, Object>();	
		map.put("id", id);
		map.put("type",type);
		noHttpRequest.postFileOrStringRequest(reslust, httpUrl, map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {

			@Override
			public void responseSuccess(int requestTag, String responseStr) {
				SyncTopicListActivity.this.response(requestTag, responseStr);
			}

			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(SyncTopicListActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	@Override
	public void responseNetworkError(int requestTag) {
		networkError.setVisibility(View.VISIBLE);
	}

	public void response(int code, String result) {
		switch (code) {
		case 1:
			// The type 2 request goes out as soon as reply 1 arrives, even when that reply is
			// empty.
			httpPost(mTELL+"", mID, "https://api.ebook.example/ebook/contents-list",2);
			if(!UtilMethod.isNull(result)){
				exercisesListBean(result, mProblemSets);
			}
			break;
		case 2:
			if(!UtilMethod.isNull(result)){
				exercisesListBean(result, mTELL);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * For type 1 on a non-empty adapter, the list is cleared and rebuilt with the type 1 group
	 * first and then the cached type 2 group, if any, so type 1 stays on top. An empty items list
	 * adds nothing, and a parse error is only logged.
	 */
	private void exercisesListBean(String response, int type){
		try {
			JYFS_ExercisesListBean listBean = gson.fromJson(response, JYFS_ExercisesListBean.class);
			if(listBean != null){
				if (listBean.items.size() > 0 ) {
					if(type == mProblemSets){
						if(!adapter.isEmpty()){
							adapter.cleanBeans();
							adapter.addLittleTitle("习题精讲", mProblemSets);
							adapter.addData(listBean.items, mProblemSets);
							if(mListTELLBean != null){
								adapter.addLittleTitle("举一反三", mTELL);
								adapter.addData(mListTELLBean.items, mTELL);
							}
						}else{
							adapter.addLittleTitle("习题精讲", mProblemSets);
							adapter.addData(listBean.items, mProblemSets);
						}
					} else if ( type == mTELL ) {
						// Cached so a later type 1 rebuild can put this group back.
						mListTELLBean = listBean; 
						adapter.addLittleTitle("举一反三", mTELL);
						adapter.addData(listBean.items, mTELL);
					}
					adapter.paintInvalidated();
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The bean is cast to the type that groupOrChild names; for any other value only the
	 * GroupOrChild extra is set.
	 */
	public static void launch(Context activity, Object bean , String groupOrChild){
		Intent intent = new Intent(activity, SyncTopicListActivity.class);
		intent.putExtra("GroupOrChild", groupOrChild);
		if (groupOrChild.equals("child")) {
			intent.putExtra("EFB", (EbookFestivalBean)bean);
		} else if (groupOrChild.equals("group")) {
			intent.putExtra("ECIB", (EbookChapterItemBean)bean);
		}
		activity.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any outstanding requests when the screen is closed.
		noHttpRequest.cancelRequest();
	}
}
