/*
 * Fetches the user's task list with one POST request and shows it in a list with pinned section
 * headers: in-progress tasks ("0") first, then long-term ("2"), then completed ("1"). onCreate
 * builds the views before starting the request. The success callback passes the JSON to renponse,
 * which refills the adapter's live list and notifies it. Tapping a task row expands or collapses
 * its detail area; the adapter keeps the last tapped position, view and visibility so that
 * recycled rows are drawn the same way. The jump area inside a row opens a screen or sends a
 * broadcast for the row stored in index.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.TabMyTaskItemBean;
import com.ralrinex.msx.tab_set.bean.TabMyTaskListBean;
import com.ralrinex.msx.util.Bean.PinnedBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//任务说明
@SuppressLint({"InflateParams", "ResourceAsColor"})
public class TabMyTaskActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// Header rows have view type 1, which isItemViewTypePinned marks as pinned.
	private PinnedSectionListView v_task_LV;

	private ListAdapter mAdapter;
	// One request helper serves both the first fetch and the reload callback, and onDestroy calls
	// its cancelRequest.
	NoHttpRequest noHttpRequest = new NoHttpRequest();
// Shown by setOutView when no network is found at startup; renponse hides it again once a response
// arrives.
private RelativeLayout rlNoNetWork;//无网络布局
private CommonNoticeView cnNoNetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_task);

		// initUI has to run before the request, because renponse and setOutView use mAdapter and
		// the notice views that it looks up.
		initUI();

		getHttpMyTaskData();

	}


	/**
	 * 获取 任务数据
	 */
	private void getHttpMyTaskData() {
		// The POST sends null parameters and shows a progress dialog made for this activity.
		// Successful response text goes to renponse, and on failure errorMsg is shown in a toast
		// dialog.
		noHttpRequest.postStringRequest("https://api.service.example/v3/task", null, HttpProgressDialog.createDialog(TabMyTaskActivity.this), new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				renponse(renponseStr);
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
			ToastDialog.getInstance(TabMyTaskActivity.this).show(errorBean.errorMsg);
			}
		});

	}

	/**
	 * 页面初始化
	 */
	private void initUI() {
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		rlNoNetWork= (RelativeLayout) findViewById(R.id.rl_tabmyTask_noNetWork);
		cnNoNetWork= (CommonNoticeView) findViewById(R.id.cn_tabmyTask);

		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_taskdescription));
		v_title_left_IV.setOnClickListener(this);


		v_task_LV = (PinnedSectionListView) findViewById(R.id.v_task_LV);
		mAdapter = new ListAdapter();
		v_task_LV.setAdapter(mAdapter);
		v_task_LV.setOnItemClickListener(this);
		// Network state is checked only here, and onCreate sends the request anyway, so the notice
		// can show while that first request is still in flight.
		if (!UtilMethod.isNetworkAvailable(this)){
			setOutView(CommonNoticeView.Type.NONET);
		}
	}

	public static void launchActivity(Context context) {
		Intent i = new Intent(context, TabMyTaskActivity.class);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		}
	}

	// Position of the last tapped row whose object is non-null; it starts at 0. The jump-area
	// listener in Holder reads itemBeans.get(index), so a jump acts on the row last tapped through
	// onItemClick.
	int index;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		// isEnabled turns header rows off, so clicks normally reach this method only for task
		// rows; changeImageVisable then casts the object to TabMyTaskItemBean.
		PinnedBean itme = (PinnedBean) parent.getItemAtPosition(position);

		if (itme != null && itme.object != null) {
			mAdapter.changeImageVisable(view, position, itme.object);
			index = position;
		}
	}


	// Hides the no-network layout before parsing. If gson returns null, the list stays as it was.
	public void renponse(String result) {
		rlNoNetWork.setVisibility(View.GONE);
		TabMyTaskListBean bean = gson.fromJson(result, TabMyTaskListBean.class);
		if (bean != null) {
			ArrayList<PinnedBean> adapterData = mAdapter.getData();
			adapterData.clear();
			// Groups tasks by their type string, keeping arrival order within each group. Example:
			// tasks a(type 1), b(0), c(0), d(2) give "0"→[b,c], "1"→[a], "2"→[d].
			Map<String, ArrayList<TabMyTaskItemBean>> map = new HashMap<String, ArrayList<TabMyTaskItemBean>>();
			String type;
			ArrayList<TabMyTaskItemBean> tabMyTaskItemBeans;
			//按type分类
			for (TabMyTaskItemBean itemBean : bean.taskList) {
				type = itemBean.type;
				tabMyTaskItemBeans = map.get(type);

				if (tabMyTaskItemBeans != null) {
					tabMyTaskItemBeans.add(itemBean);
				} else {
					tabMyTaskItemBeans = new ArrayList<TabMyTaskItemBean>();
					tabMyTaskItemBeans.add(itemBean);
					map.put(type, tabMyTaskItemBeans);
				}
			}

			// Groups are written in the fixed order 0, 2, 1, each after a header PinnedBean(1,
			// typeString), with its tasks as type-0 rows. The example above yields header "0", b,
			// c, header "2", d, header "1", a, which is 7 rows. Types other than "0", "1" and "2"
			// are grouped but never added.
			tabMyTaskItemBeans = map.get("0");
			if (tabMyTaskItemBeans != null && tabMyTaskItemBeans.size() > 0) {
				adapterData.add(new PinnedBean(1, "0"));
				for (TabMyTaskItemBean itemBean : tabMyTaskItemBeans) {
					adapterData.add(new PinnedBean(0, itemBean));
				}
			}

			tabMyTaskItemBeans = map.get("2");
			if (tabMyTaskItemBeans != null && tabMyTaskItemBeans.size() > 0) {
				adapterData.add(new PinnedBean(1, "2"));
				for (TabMyTaskItemBean itemBean : tabMyTaskItemBeans) {
					adapterData.add(new PinnedBean(0, itemBean));
				}
			}

			tabMyTaskItemBeans = map.get("1");
			if (tabMyTaskItemBeans != null && tabMyTaskItemBeans.size() > 0) {
				adapterData.add(new PinnedBean(1, "1"));
				for (TabMyTaskItemBean itemBean : tabMyTaskItemBeans) {
					adapterData.add(new PinnedBean(0, itemBean));
				}
			}

			// The adapter's list is cleared above, so it holds only the rows from this response.
			mAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * 无网络或
	 * 服务器异常界面
	 */
	public void setOutView(CommonNoticeView.Type type){
		// Shows the notice in the given mode, sizes it to the screen and, for NONET only, wires a
		// reload that repeats the task request.
		cnNoNetWork.setType(type);
		rlNoNetWork.setVisibility(View.VISIBLE);

		// marginTop is 13% of (the value at index 1 of getScreenWH minus 44dp). If that value is
		// 1920 and dp2px(44) returns 132, then (1920−132)×0.13 = 232.44, cast to 232. height
		// subtracts the status bar height and 132dp from the same value.
		int marginTop=(int)((UtilMethod.getScreenWH(TabMyTaskActivity.this)[1] - UtilMethod.dp2px(TabMyTaskActivity.this, 44)) * 0.13);
		int height=UtilMethod.getScreenWH(TabMyTaskActivity.this)[1]
				-UtilMethod.getStatusBarHeight(TabMyTaskActivity.this)
				-UtilMethod.dp2px(TabMyTaskActivity.this, 132);
		cnNoNetWork.setViewHeight(height,marginTop);
		if (type.equals(CommonNoticeView.Type.NONET)){
			cnNoNetWork.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
				@Override
				public void reloadRequest() {
					getHttpMyTaskData();
				}
			});

		}
	}

	// Backs the pinned list, using one row layout for both headers and tasks. It also holds the
	// expand state that getView and changeImageVisable share.
	private class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		ArrayList<PinnedBean> itemBeans;
		/**
		 * -1 means no row has been tapped yet, so getView collapses every row.
		 */
		private int mLastPosition = -1;
		private int mLastVisibility;
		/**
		 * The view tapped last. The list may have recycled it to another position since then.
		 */
		private View mLastView;

		public ListAdapter() {
			itemBeans = new ArrayList<PinnedBean>();

		}

		/**
		 * Returns the live list rather than a copy, so renponse edits it in place and must call
		 * notifyDataSetChanged afterwards.
		 */
		public ArrayList<PinnedBean> getData() {
			return itemBeans;
		}

		@Override
		public int getCount() {

			return itemBeans.size();
		}

		@Override
		public Object getItem(int position) {

			return itemBeans.get(position);
		}

		@Override
		public boolean isEnabled(int position) {
			PinnedBean item = itemBeans.get(position);
			Object type = item.object;
			// Header rows, whose object is "0", "1" or "2", cannot be clicked. Every other row
			// falls back to BaseAdapter's default, which enables it.
			if ((type instanceof String) && ("0".equals((String) type) || "1".equals((String) type) || "2".equals((String) type))) {
				return false;
			}
			return super.isEnabled(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			// Inflated with a null parent, and the Holder is kept in the view tag for reuse.
			// Header and task rows share this layout, and setValue shows the matching part.
			if (convertView == null) {

				convertView = LayoutInflater.from(TabMyTaskActivity.this).inflate(R.layout.adapter_tab_mytask_item, null);

				holder = new Holder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			// 任务列表刷新变回初始状态
			if (mLastPosition == position) {

				holder.v_item_rl.setVisibility(mLastVisibility);
				if (itemBeans.get(position).object instanceof TabMyTaskItemBean) {

					if (holder.v_item_rl.getVisibility() == View.VISIBLE && !((TabMyTaskItemBean) itemBeans.get(position).object).type.equals("1")) {

						if ("INPUT_INVITE_CODE".equals(((TabMyTaskItemBean) itemBeans.get(position).object).code)
								|| "COMPLETE_EXERCISE".equals(((TabMyTaskItemBean) itemBeans.get(position).object).code)) {
							holder.v_skip_rl.setVisibility(View.GONE);
						} else
							holder.v_skip_rl.setVisibility(mLastVisibility);
					} else {
						holder.v_skip_rl.setVisibility(View.GONE);
					}
				}

			} else {
				holder.v_item_rl.setVisibility(View.GONE);
				holder.v_skip_rl.setVisibility(View.GONE);
			}

			// Content is bound after the expand state is set, whatever that state is.
			holder.setValue(itemBeans.get(position).object);

			return convertView;
		}

		class Holder {

			TextView v_tasktype_TV;//任务类型

			View v_tasktype_View;//任务类型底部的线


			TextView v_setHead_TV;//任务的名字(标题)

			TextView v_awardsNum_TV;// 积分.单次的积分(没计算好个数的积分)
			TextView v_awardsNumUp_TV;// 每次增加的分数
			TextView v_awardsNumDown_TV;// 每次增加分数的周期（每日，每周，每月）

			TextView v_taskNumLongUp_TV;// 展示任务完成的总个数
			TextView v_taskNumLongDown_TV;// 完成长期任务的总积分


			TextView v_taskNumComplete_TV;// 完成的任务的个数(只有完成的任务才会有)
			TextView v_taskNumIng_TV;// 有已经完成的任务的个数(完成个数，在完成的数目/必须完成的数目形成分数的第一部分)
			TextView v_taskNumTotal_TV;// 有已经完成的任务的个数（任务的总数的个数，在完成的数目/必须完成的数目形成分数的第二部分）

			TextView hintView;

			ImageView v_tasking_iv;

			View v_item_rl;// 控制item全体消失和出现的布局

			View v_awardsNum_v;// 控制积分和线是否出现

			View v_marklineLong_v;// 控制积分和线是否出现

			RelativeLayout v_title_RL;
			View v_skip_rl;// 控制跳转


			Holder(View v) {
				v_tasktype_TV = (TextView) v.findViewById(R.id.v_tasktype_TV);
				v_tasktype_View = v.findViewById(R.id.v_tasktype_View);
				v_setHead_TV = (TextView) v.findViewById(R.id.v_setHead_TV);
				v_awardsNum_TV = (TextView) v.findViewById(R.id.v_awardsNum_TV);
				v_awardsNumUp_TV = (TextView) v.findViewById(R.id.v_awardsNumUp_TV);
				v_awardsNumDown_TV = (TextView) v.findViewById(R.id.v_awardsNumDown_TV);

				v_taskNumLongUp_TV = (TextView) v.findViewById(R.id.v_taskNumLongUp_TV);
				v_taskNumLongDown_TV = (TextView) v.findViewById(R.id.v_taskNumLongDown_TV);

				v_taskNumComplete_TV = (TextView) v.findViewById(R.id.v_taskNumComplete_TV);
				v_taskNumIng_TV = (TextView) v.findViewById(R.id.v_taskNumIng_TV);

				v_taskNumTotal_TV = (TextView) v.findViewById(R.id.v_taskNumTotal_TV);

				hintView = (TextView) v.findViewById(R.id.v_hint_tv);

				v_tasking_iv = (ImageView) v.findViewById(R.id.v_tasking_iv);

				v_title_RL = (RelativeLayout) v.findViewById(R.id.v_title_RL);
				v_item_rl = v.findViewById(R.id.v_item_rl);
				v_skip_rl = v.findViewById(R.id.v_skip_rl);
				v_awardsNum_v = v.findViewById(R.id.v_awardsNum_v);
				v_marklineLong_v = v.findViewById(R.id.v_marklineLong_v);

				// Set once for each inflated view. It reads the activity's index and not the
				// position this view shows.
				v_skip_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TaskJumpMethod(itemBeans.get(index).object);
					}
				});

			}

			/**
			 * Chooses by object kind. null and "" hide header and body alike; any other string for
			 * which UtilMethod.isNull is false draws a section header; anything else is cast to
			 * TabMyTaskItemBean and drawn as a task.
			 */
			void setValue(Object object) {

				if (object == null) {
					v_tasktype_TV.setVisibility(View.GONE);
					v_tasktype_View.setVisibility(View.GONE);
					v_title_RL.setVisibility(View.GONE);
				} else if (object instanceof String && !UtilMethod.isNull((String) object)) {
					// title
					v_tasktype_TV.setVisibility(View.VISIBLE);
					v_tasktype_View.setVisibility(View.VISIBLE);
					v_title_RL.setVisibility(View.GONE);
					// Completed tasks get the main color with white text; the other two headers
					// get the grey back color.
					if ("0".equals((String) object)) {

						v_tasktype_TV.setText("进行中的任务");
						v_tasktype_TV.setBackgroundColor(getResources().getColor(R.color.c3_back));
						v_tasktype_TV.setTextColor(getResources().getColor(R.color.c_808080));

					} else if ("1".equals((String) object)) {

						v_tasktype_TV.setText("完成的任务");
						v_tasktype_TV.setBackgroundColor(getResources().getColor(R.color.c1_main));
						v_tasktype_TV.setTextColor(getResources().getColor(R.color.c_white));

					} else if ("2".equals((String) object)) {
						v_tasktype_TV.setText("长期的任务");
						v_tasktype_TV.setBackgroundColor(getResources().getColor(R.color.c3_back));
						v_tasktype_TV.setTextColor(getResources().getColor(R.color.c_808080));

					}

				} else if (object instanceof String && ((String)object).equals("")){
					v_tasktype_TV.setVisibility(View.GONE);
					v_tasktype_View.setVisibility(View.GONE);
					v_title_RL.setVisibility(View.GONE);
				} else {

					v_tasktype_TV.setVisibility(View.GONE);
					v_tasktype_View.setVisibility(View.GONE);
					v_title_RL.setVisibility(View.VISIBLE);

					// Clears the long-term and completed fields first, so that a recycled view
					// keeps no values from another type; the type branches below show what they
					// need.
					v_taskNumLongUp_TV.setVisibility(View.GONE);
					v_taskNumLongDown_TV.setVisibility(View.GONE);
					v_taskNumComplete_TV.setVisibility(View.GONE);

					TabMyTaskItemBean bean = (TabMyTaskItemBean) object;

					// 标项头
					v_setHead_TV.setText(bean.name);

					hintView.setText(bean.summary);


					// completeNum and requireNum form a fraction, for example "3" and "/5".
					v_taskNumIng_TV.setText(bean.completeNum);
					v_taskNumTotal_TV.setText("/" + bean.requireNum);

					// 图标
					if ("REG".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_register);
					} else if ("SET_MOBILE".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_phone);
					} else if ("SET_AVATAR".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_head);
					} else if ("SET_LOCATION".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_location);
					} else if ("SET_STUDENT".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_school);
					} else if ("READ_TECHAR_PAPER".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_my_mark);
					} else if ("READ_ERROR_BOOK".equals(bean.code) || "READ_COLLECT_BOOK".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_wrong);
					} else if ("SHARE_FALL_VOTE".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_vote);
					} else if ("INPUT_INVITE_CODE".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_invite);
					} else if ("COMPLETE_EXERCISE".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_exercise);
					} else if ("READ_FAMOUS_PAPER".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_my_papers);
					} else if ("INVITE_FRIEND".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_share);
					} else if ("SIGN".equals(bean.code)) {
						v_tasking_iv.setBackgroundResource(R.drawable.content_registration);
					} else {
						v_tasking_iv.setBackgroundResource(R.drawable.content_my_papers);
					}


					if ("0".equals(bean.type)) {
						// 正在进行的任务
						v_tasktype_TV.setText("进行中的任务");

						v_taskNumIng_TV.setVisibility(View.VISIBLE);
						v_taskNumTotal_TV.setVisibility(View.VISIBLE);
						v_awardsNum_v.setVisibility(View.VISIBLE);
						v_marklineLong_v.setVisibility(View.GONE);


						// "once" shows one "+point" label. day, week and month show "+point" above
						// a period label, and any other cycle value is labelled yearly. Example:
						// point 10 with cycle "week" shows "+10" above "每周".
						if ("once".equals(bean.cycle)) {// 每次可以得多少分数
							v_awardsNumUp_TV.setVisibility(View.GONE);
							v_awardsNumDown_TV.setVisibility(View.GONE);
							v_awardsNum_TV.setVisibility(View.VISIBLE);
							v_awardsNum_TV.setText("+" + bean.point);

						} else if ("day".equals(bean.cycle)) {
							v_awardsNumUp_TV.setVisibility(View.VISIBLE);
							v_awardsNumDown_TV.setVisibility(View.VISIBLE);
							v_awardsNum_TV.setVisibility(View.GONE);

							v_awardsNumUp_TV.setText("+" + bean.point);
							v_awardsNumDown_TV.setText("每日");
						} else if ("week".equals(bean.cycle)) {
							v_awardsNumUp_TV.setVisibility(View.VISIBLE);
							v_awardsNumDown_TV.setVisibility(View.VISIBLE);
							v_awardsNum_TV.setVisibility(View.GONE);

							v_awardsNumUp_TV.setText("+" + bean.point);
							v_awardsNumDown_TV.setText("每周");
						} else if ("month".equals(bean.cycle)) {
							v_awardsNumUp_TV.setVisibility(View.VISIBLE);
							v_awardsNumDown_TV.setVisibility(View.VISIBLE);
							v_awardsNum_TV.setVisibility(View.GONE);

							v_awardsNumUp_TV.setText("+" + bean.point);
							v_awardsNumDown_TV.setText("每月");
						} else {
							v_awardsNumUp_TV.setVisibility(View.VISIBLE);
							v_awardsNumDown_TV.setVisibility(View.VISIBLE);
							v_awardsNum_TV.setVisibility(View.GONE);

							v_awardsNumUp_TV.setText("+" + bean.point);
							v_awardsNumDown_TV.setText("每年");
						}

					} else if ("1".equals(bean.type)) {
						// 已经完成的任务
						v_tasktype_TV.setText("完成的任务");

						// A completed task shows only the points it earned, "+pointGetted".
						v_awardsNum_TV.setVisibility(View.GONE);
						v_awardsNumUp_TV.setVisibility(View.GONE);
						v_awardsNumDown_TV.setVisibility(View.GONE);
						v_taskNumLongUp_TV.setVisibility(View.GONE);
						v_taskNumLongDown_TV.setVisibility(View.GONE);
						v_taskNumIng_TV.setVisibility(View.GONE);
						v_taskNumTotal_TV.setVisibility(View.GONE);
						v_taskNumComplete_TV.setVisibility(View.VISIBLE);
						v_awardsNum_v.setVisibility(View.GONE);
						v_marklineLong_v.setVisibility(View.GONE);

						v_taskNumComplete_TV.setText("+" + bean.pointGetted);

					} else if ("2".equals(bean.type)) {

						// 长期的任务
						v_tasktype_TV.setText("长期的任务");

						// A long-term task shows completeNum as its count, "+point" for each
						// completion, "+pointGetted" as its total, and both separator lines.
						v_awardsNumUp_TV.setVisibility(View.GONE);
						v_awardsNumDown_TV.setVisibility(View.GONE);
						v_taskNumIng_TV.setVisibility(View.GONE);
						v_taskNumTotal_TV.setVisibility(View.GONE);
						v_taskNumLongUp_TV.setVisibility(View.VISIBLE);
						v_taskNumLongDown_TV.setVisibility(View.VISIBLE);
						v_taskNumIng_TV.setVisibility(View.GONE);
						v_taskNumTotal_TV.setVisibility(View.GONE);
						v_awardsNum_TV.setVisibility(View.VISIBLE);
						v_taskNumComplete_TV.setVisibility(View.GONE);


						v_awardsNum_TV.setText("+" + bean.point);

						v_taskNumLongUp_TV.setText(bean.completeNum);

						v_awardsNum_v.setVisibility(View.VISIBLE);
						v_marklineLong_v.setVisibility(View.VISIBLE);
						v_taskNumLongDown_TV.setText("+" + bean.pointGetted);

					}

				}
			}
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {

			// renponse creates headers with type 1 and tasks with type 0.
			return viewType == 1;
		}

		@Override
		public int getViewTypeCount() {

			// Two view types. getItemViewType returns PinnedBean.type, so that value must stay 0
			// or 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			return ((PinnedBean) getItem(position)).type;
		}

		/**
		 * First collapses the row tapped before if it is a different row and still expanded, then
		 * records this row and toggles it. Example: tapping row 3 expands it; tapping row 5
		 * collapses 3 and expands 5; tapping 5 again collapses it and stores GONE.
		 */
		public void changeImageVisable(View view, int position, Object object) {
			Holder h;

			if (mLastView != null && mLastPosition != position) {
				h = (Holder) mLastView.getTag();

				// INVISIBLE counts as collapsed, the same as GONE.
				switch (h.v_item_rl.getVisibility()) {
				case View.GONE:
				case View.INVISIBLE:
					break;
				case View.VISIBLE:

					h.v_item_rl.setVisibility(View.GONE);
					h.v_skip_rl.setVisibility(View.GONE);
					mLastVisibility = View.GONE;
					break;
				}
			}
			mLastPosition = position;
			mLastView = view;

			TabMyTaskItemBean bean = (TabMyTaskItemBean) object;

			h = (Holder) view.getTag();
			switch (h.v_item_rl.getVisibility()) {

			case View.GONE:
				h.v_item_rl.setVisibility(View.VISIBLE);
				if ("1".equals(bean.type)) {
					h.v_skip_rl.setVisibility(View.GONE);
				} else {
					// 判断是否是 提交邀请码 或者 完成牛刀小试
					// 如果是显示不了立即跳转
					if ("INPUT_INVITE_CODE".equals(bean.code) || "COMPLETE_EXERCISE".equals(bean.code)) {
						h.v_skip_rl.setVisibility(View.GONE);
					} else {
						h.v_skip_rl.setVisibility(View.VISIBLE);
					}
				}

				mLastVisibility = View.VISIBLE;
				break;
			case View.VISIBLE:
				h.v_item_rl.setVisibility(View.GONE);
				h.v_skip_rl.setVisibility(View.GONE);
				mLastVisibility = View.GONE;
				break;
			}
		}

		/**
		 * 跳转逻辑
		 */
		private void TaskJumpMethod(Object object) {
			// Null and string (header) objects return without doing anything; task codes map to
			// screens or broadcasts, and unknown codes do nothing. The three profile codes open
			// the user detail screen with 0 and leave this screen open, while the broadcast,
			// invite, exercise and sign branches finish it.
			if (object == null) {
				return;
			} else if (object instanceof String && !UtilMethod.isNull((String) object)) {
				return;
			} else if (object instanceof String && ((String)object).equals("")){
				return;
			} else {
				TabMyTaskItemBean bean = (TabMyTaskItemBean) object;

				if ("REG".equals(bean.code)) {// 注册
					// 不可能跳转的到
				} else if ("SET_MOBILE".equals(bean.code)) {// 绑定手机
					TabMyModifyBindPhoneActivity.launchActivity(TabMyTaskActivity.this);
				} else if ("SET_AVATAR".equals(bean.code)) {// 设置头像
					TabMyUserDetailActivity.launchActivity(TabMyTaskActivity.this,0);
				} else if ("SET_LOCATION".equals(bean.code)) {// 设置地址
					TabMyUserDetailActivity.launchActivity(TabMyTaskActivity.this,0);
				} else if ("SET_STUDENT".equals(bean.code)) {// 设置学校信息
					TabMyUserDetailActivity.launchActivity(TabMyTaskActivity.this,0);
				} else if ("READ_TECHAR_PAPER".equals(bean.code)) {// 阅卷

					Intent i = new Intent();
					i.setAction("MSX_ACTION_TEST");
					sendBroadcast(i);
					finish();
				} else if ("READ_ERROR_BOOK".equals(bean.code) || "READ_COLLECT_BOOK".equals(bean.code)) {// 我得错题本和收藏夹

					// READ_ERROR_BOOK, READ_COLLECT_BOOK and SHARE_FALL_VOTE all send this same
					// action.
					Intent i = new Intent();
					i.setAction("MSX.ACTION.VOTE");
					sendBroadcast(i);
					finish();
				} else if ("SHARE_FALL_VOTE".equals(bean.code)) { // 完成学期投票
					Intent i = new Intent();
					i.setAction("MSX.ACTION.VOTE");
					sendBroadcast(i);
					finish();
				} else if ("INPUT_INVITE_CODE".equals(bean.code)) { // 提交邀请码
					// 不可能跳转到
					finish();
				} else if ("COMPLETE_EXERCISE".equals(bean.code)) { // 完成牛刀小试
					// 不可能跳转到
					finish();
				} else if ("READ_FAMOUS_PAPER".equals(bean.code)) { // 完成我的试卷
                    Intent i = new Intent();
                    i.setAction("MSX_ACTION_TESTPAPER");
                    sendBroadcast(i);
                    finish();
				} else if ("INVITE_FRIEND".equals(bean.code)) { // 完成邀请好友
					finish();
				} else if ("SIGN".equals(bean.code)) { // 完成登记
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the request through the shared helper after the base class has been destroyed.
		noHttpRequest.cancelRequest();
	}

}
