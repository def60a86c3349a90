/*
 * Shows an e-book's table of contents as a two-level expandable list, with chapters as groups and
 * their sections as children. onCreate reads the book id and title from the intent and builds the
 * title bar and list. When an id is present it posts one contents request, and responseListener
 * turns the JSON reply into a group list and a parallel child list for the adapter. Taps on
 * buttons inside rows come back through onChildViewClicked, which checks the row bean's count and
 * id before opening EBookProblemSetsActivity or showing a toast.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.adapter.EBookxpAdapter;
import com.peldevo.msx.bean.EbookChapterItemBean;
import com.peldevo.msx.bean.EbookChapterListBean;
import com.peldevo.msx.bean.EbookFestivalBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.DownExpandableListView;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EBookFilterActivity extends Base1Activity implements EBookxpAdapter.OnChildViewClickListener,
		View.OnClickListener, DownExpandableListView.OnRefreshListener {
	/**
	 * Title from the intent. It is the title bar text and also the analytics page name used in
	 * both onResume and onPause.
	 */
	private String name;
	private DownExpandableListView eBook_list;
	private EBookxpAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebookfilter);
		Log.i("activity:", getClass().getName());
		// With no id, no request is sent and the list stays empty.
		String eBook_ID = getIntent().getStringExtra("eBook_ID");
		name = getIntent().getStringExtra("name");
		// inti must run before setOnGroupClickListener and before any reply arrives, because both
		// use eBook_list and adapter, which are created there.
		inti();
		if (!UtilMethod.isNull(eBook_ID)) {
			// POST whose only form parameter is the book id. A reply goes to responseListener and
			// a failure goes to the inherited errorListener.
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.msx.example/ebook/contents"), responseListener(), errorListener()) {
						
						@Override
						protected Map<String, String> getParams() {
							return new ApiParams()
								.with("id", eBook_ID);
						}
					}, true);
		}
		setOnGroupClickListener();
	}

	// 代码统计
	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics page that onPause closes under the same name.
		MobclickAgent.onPageStart(name); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(name);
		MobclickAgent.onPause(this);
	}

	private void inti() {
		// The activity is passed as the title bar's click listener, so onClick finishes the screen
		// when it gets left_iv.
		initFLTitleView(R.drawable.reg_fanhui, false, 0, name, 0, this);
		eBook_list = (DownExpandableListView) findViewById(R.id.eBook_list);
		// The second argument registers this activity as the adapter's OnChildViewClickListener,
		// which routes button taps to onChildViewClicked.
		adapter = new EBookxpAdapter(this, this);
		eBook_list.setRefreshListioner(this);
		eBook_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	public static void launch(Activity activity, String eBook_ID, String name) {
		Intent intent = new Intent(activity, EBookFilterActivity.class);
		intent.putExtra("eBook_ID", eBook_ID);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	/**
	 * The tapped button's tag holds its row bean: concise_tv and TELL_tv carry a child
	 * EbookFestivalBean, and the section_ buttons carry a group EbookChapterItemBean. The screen
	 * opens only when the matching count is positive and the id is non-empty. Buttons checked on
	 * analyze_count pass "1", and buttons checked on j1f3_count pass "2". For example,
	 * analyze_count 0 with a valid id still gives the no-content toast.
	 */
	@Override
	public void onChildViewClicked(BaseExpandableListAdapter adapter,
			Object object, int id, View view) {
		switch (id) {
		case R.id.concise_tv:
			EbookFestivalBean bean = (EbookFestivalBean) view.getTag();
			MobclickAgent.onEvent(this, "EBookDirectoryKnowledge");
			if (bean.analyze_count > 0 && !UtilMethod.isNull(bean.id)) {
				// Only child knowledge taps log an extra event, named by the section's own name.
				MobclickAgent.onEvent(this, bean.name);
				EBookProblemSetsActivity.launchActivity(this, bean.id,"1");
			} else {
				Toast.makeText(this, R.string.e_No_contentt, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.TELL_tv:
			EbookFestivalBean tellBean = (EbookFestivalBean) view.getTag();
			MobclickAgent.onEvent(this, "EBookDirectoryJ1F3");
			if (tellBean.j1f3_count > 0 && !UtilMethod.isNull(tellBean.id)) {
				EBookProblemSetsActivity.launchActivity(this, tellBean.id,"2");
			} else {
				Toast.makeText(this, R.string.e_extrapolation_on_contentt,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.section_concise_tv:
			EbookChapterItemBean idBean =(EbookChapterItemBean) view.getTag();
			MobclickAgent.onEvent(this, "EBookDirectoryKnowledge");
			if (idBean.analyze_count > 0 && !UtilMethod.isNull(idBean.id)) {
				EBookProblemSetsActivity.launchActivity(this, idBean.id,"1");
			} else {
				Toast.makeText(this, R.string.e_No_contentt, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.section_TELL_TV:
			EbookChapterItemBean chapter =(EbookChapterItemBean) view.getTag();
			MobclickAgent.onEvent(this, "EBookDirectoryJ1F3");
			if (chapter.j1f3_count > 0 && !UtilMethod.isNull(chapter.id)) {
				EBookProblemSetsActivity.launchActivity(this, chapter.id,"2");
			} else {
				Toast.makeText(this, R.string.e_extrapolation_on_contentt,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private void setOnGroupClickListener() {
		// Returning false leaves expanding and collapsing to ExpandableListView. The refresh on
		// each group tap redraws the rows.
		eBook_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		eBook_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning true consumes row taps, so rows act only through their buttons.
				return true;
			}
		});

	}

	/**
	 * Empty, because the whole contents arrive in one reply and responseListener switches
	 * load-more off.
	 */
	@Override
	public void onLoadMore() {
	}
	
	/**
	 * 获取返回结果
	 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The dialog is closed before parsing, so it goes away even when the reply is
				// rejected.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)){
					EbookChapterListBean chapterListBean = gson.fromJson(
							response, EbookChapterListBean.class);
					if (chapterListBean != null) {
						List<EbookChapterItemBean> group = new ArrayList<EbookChapterItemBean>();
						List<List<EbookFestivalBean>> children = new ArrayList<List<EbookFestivalBean>>();
						// Group i is chapter i and child list i is that chapter's sub_items, so
						// adapter indexes line up. For example, three chapters give three groups
						// and three child lists.
						for (int i = 0; i < chapterListBean.items.size(); i++) {
							group.add(i, chapterListBean.items.get(i));
							children.add(i, chapterListBean.items.get(i).sub_items);
						}
						// Disables load-more on the list, since no later pages are fetched.
						eBook_list.setMore(false);
						adapter.addAll(group, children);
					}
				}
			}

		};
	}

}
