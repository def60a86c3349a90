/*
 * Lists one page of the user's answers, filtered by the "state" string passed in the intent, in a
 * pull-down list fed by paged POST requests of 15 items through VolleyHttpPostResult. onCreate
 * wires the list and immediately calls onRefresh. responseListener parses the JSON into
 * MyAskNewListBean and either replaces or appends the rows, and the nextPageNum it keeps drives
 * onLoadMore. Each row shows short text with an expand toggle when the content exceeds two lines.
 * Tapping the row header or the comment count opens the question detail screen with "2".
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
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
import com.peldevo.msx.bean.MyAskNewItemBean;
import com.peldevo.msx.bean.MyAskNewListBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class TabMy_MyAnswerTabActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener,
		AdapterView.OnItemClickListener, VolleyHttpPostResult.PostResult {
	private PullDownListView eircle_detail;
	private ListView eircle_list;
	private EircleQuestionAdapter eircleDetailAdapter;
	/**
	 * Last parsed response, null until the first successful reply. onLoadMore reads nextPageNum
	 * from it.
	 */
	private MyAskNewListBean circleAskAnswerList;
	private VolleyHttpPostResult vResult;
	/**
	 * Sent unchanged as the "state" request parameter on every page request.
	 */
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmy_myanswertab);
		state = getIntent().getStringExtra("state");
		initUI();
		initListener();
		progressDialog.dismiss();
		// vResult must exist before onRefresh, which builds its request through it.
		vResult = new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();
	}

	private void initUI() {
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
		eircle_list = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);
		eircle_detail.setMore(true);
		// The ListView inside PullDownListView replaces the one from findViewById, so the adapter
		// and item listener attach to the list that is actually shown.
		eircle_list = eircle_detail.mListView;
		eircleDetailAdapter = new EircleQuestionAdapter();
		eircle_list.setAdapter(eircleDetailAdapter);
		eircle_list.setOnItemClickListener(this);
	}

	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A null parse result, as Gson gives for an empty body, leaves the list and the indicators
		// untouched.
		circleAskAnswerList = gson.fromJson(response, MyAskNewListBean.class);
		if (circleAskAnswerList != null) {
			eircle_detail.onRefreshComplete();
			eircle_detail.onLoadMoreComplete();
			// hasMore from the server decides whether pulling for more stays enabled.
			eircle_detail.setMore(circleAskAnswerList.hasMore);
			// The page marker is compared as a string. "0" means a fresh first page and replaces
			// all rows; any other value appends. For example, a reply with currentPage "1" adds
			// its 15 items below the first 15.
			if ("0".equals(circleAskAnswerList.currentPage)) {
				eircleDetailAdapter.replaceAll(circleAskAnswerList.items);
			} else {
				eircleDetailAdapter.addAll(circleAskAnswerList.items);
			}
			eircleDetailAdapter.notifyDataSetChanged();
		}

	}

	private void initListener() {
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMy_MyAnswerTabActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class HolederView implements Runnable, View.OnClickListener {
		private ImageView avatar;
		private ImageView image;
		private TextView time;
		private TextView tv_comment;
		private TextView nikname;
		private TextView grade_p;
		private TextView text;
		private TextView textAll;
		private RelativeLayout relativeLayout;
		private TextView show;
		/**
		 * True while the short text view is shown and the full text is hidden.
		 */
		private boolean showtext = true;

		public HolederView(View view) {

			relativeLayout = (RelativeLayout) view
					.findViewById(R.id.relativeLayout1);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			image = (ImageView) view.findViewById(R.id.image);
			nikname = (TextView) view.findViewById(R.id.nikname);// 昵称
			grade_p = (TextView) view.findViewById(R.id.grade_p);// 年级和科目
			time = (TextView) view.findViewById(R.id.time);// 时间
			show = (TextView) view.findViewById(R.id.show);// 省略号
			textAll = (TextView) view.findViewById(R.id.textAll);// 内容全文
			text = (TextView) view.findViewById(R.id.text);// 列表中内容
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);// 回答或评论

			relativeLayout.setOnClickListener(TabMy_MyAnswerTabActivity.this);
			tv_comment.setOnClickListener(this);
			show.setOnClickListener(this);
		}

		public void setValue(MyAskNewItemBean item) {
			// The tags let the click handlers recover this row's bean even after the row view is
			// recycled.
			tv_comment.setTag(item);
			relativeLayout.setTag(item);
			MsxApplication.displayMyImage(avatar, item.userPic, R.drawable.user);
			nikname.setText(item.userName);
			time.setText(item.time);
			// Grade and subject are joined with a single space, for example "7 Math".
			grade_p.setText(new StringBuilder(String.valueOf(item.grade))
					.append(" ").append(item.subject).toString());
			tv_comment.setText(item.commentNum);
			textAll.setText(item.content);
			text.setText(item.content);
			// The holder is reused across rows, so each bind resets it to the collapsed state.
			showtext = true;
			textAll.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			// Before layout, textAll reports 0 lines, so the toggle starts hidden; run() corrects
			// it once the width is known.
			show.setVisibility(textAll.getLineCount() > 2 ? View.VISIBLE
					: View.GONE);
			// run() is deferred until after the current layout pass, when text has a measured
			// width.
			text.post(this);
			if (!UtilMethod.isNull(item.smallPic)) {
				image.setVisibility(View.VISIBLE);
				MsxApplication.displayImage(image, item.smallPic, R.drawable.user);
			} else {
				image.setVisibility(View.GONE);
			}

		}

		@Override
		public void run() {
			// Text width minus padding. It is 0 or less before layout, and then the check is
			// skipped.
			int width = text.getWidth() - text.getPaddingLeft() - text.getPaddingRight();
			if (width > 0) {
				// Lays out the full content at that width without drawing it. Three or more lines
				// show the expand toggle, for example 5 lines makes it visible.
				StaticLayout layout = new StaticLayout(textAll.getText(), textAll.getPaint(),
						width, Layout.Alignment.ALIGN_NORMAL,
						textAll.getLineSpacingMultiplier(), textAll.getLineSpacingExtra(),
						textAll.getIncludeFontPadding());
				show.setVisibility(layout.getLineCount() > 2 ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// The comment count opens the detail screen for the bean tagged on it in setValue.
			if (v == tv_comment) {
				MyAskNewItemBean item = (MyAskNewItemBean) v.getTag();
				if (item != null) {
					EircleQuestionDetailActivity.launchActivity(
							TabMy_MyAnswerTabActivity.this, item.id, "2");
				}
			} else if (v == show) {
				// Each tap on the toggle flips between the full and the short text view.
				if (showtext) {
					showtext = false;
					textAll.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				} else {
					showtext = true;
					textAll.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	private class EircleQuestionAdapter extends SetBaseAdapter<MyAskNewItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolederView holederView;
			// A holder is created only when a row is inflated, then reused through the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						TabMy_MyAnswerTabActivity.this).inflate(
						R.layout.adapter_myanswertab_item, null);
				holederView = new HolederView(convertView);
				convertView.setTag(holederView);
			} else {
				holederView = (HolederView) convertView.getTag();
			}
			MyAskNewItemBean data = getItem(position);
			holederView.setValue(data);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the row header is handled here; its bean comes from the tag set in setValue.
		switch (v.getId()) {
		case R.id.relativeLayout1:
			MyAskNewItemBean item = (MyAskNewItemBean) v.getTag();
			if (item != null) {
				EircleQuestionDetailActivity.launchActivity(this, item.id, "2");
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page "0" with 15 items, so responseListener replaces the list.
		Map<String, String> props = new HashMap<String, String>();
		props.put("state", state);// "1"已解决，"0"未解决
		props.put("pageNum", "0");
		props.put("pageAmount", "15");
		executeRequest(
				vResult.httpPostMap(props, "http://api.answers.example/user/my-answer"),
				true);
	}

	@Override
	public void onLoadMore() {
		// the first page may not have arrived yet
		if (circleAskAnswerList != null && circleAskAnswerList.nextPageNum != null) {
			Map<String, String> props = new HashMap<String, String>();
			props.put("state", state);// "1"已解决，"0"未解决
			// Uses the next page number the server reported in the last response.
			props.put("pageNum", circleAskAnswerList.nextPageNum);
			props.put("pageAmount", "15");
			executeRequest(vResult.httpPostMap(props,
					"http://api.answers.example/user/my-answer"), true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the dialog and lets vResult stop its pending work when the screen is no longer
		// visible.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		vResult.onStop();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void responseErrorListener(VolleyError error) {
		// On error, both indicators are closed and more-loading is disabled until a later
		// successful reply sets hasMore again.
		progressDialog.dismiss();
		eircle_detail.onRefreshComplete();
		eircle_detail.onLoadMoreComplete();
		eircle_detail.setMore(false);
	}
}
