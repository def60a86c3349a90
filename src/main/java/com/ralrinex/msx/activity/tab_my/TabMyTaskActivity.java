/*
 * Shows the signed-in user's task list as a non-refreshable list with pinned section headers,
 * filled by one POST request made in onCreate. responseListener groups the returned tasks by their
 * type string and appends a header row and then the item rows for each group to the adapter's
 * list. ListAdapter draws header rows and task rows through one layout, each row laid out by its
 * Holder. A tap on a row goes through onItemClick to changeImageVisable, which keeps at most one
 * row's v_item_rl area expanded and remembers that row so getView can restore the state when views
 * are recycled.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.hb.views.PinnedSectionListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.PinnedBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyTaskItemBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyTaskListBean;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的->任务
 */
@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class TabMyTaskActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private PullToRefreshPinnedSectionListView v_task_LV;
	// Created in initUI before the request starts, so responseListener can always add to it.
	private ListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_task);
		initTitle_1(R.drawable.d_back, R.string.str_taskdescription, 0, this);
		initUI();
		// initUI has already set the adapter, so a response arriving at any point after this finds
		// mAdapter ready; the progress dialog is closed in responseListener.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/v3/task"),
				responseListener(), errorListener()) {
			
		}, true);
	}
	
	private void initUI() {
		v_task_LV = (PullToRefreshPinnedSectionListView) findViewById(R.id.v_task_LV);
		v_task_LV.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新
		mAdapter = new ListAdapter();
		v_task_LV.setAdapter(mAdapter);
		v_task_LV.setOnItemClickListener(TabMyTaskActivity.this);
	}

	// Starts this screen from any activity; no extras are passed, because the data comes from the
	// request in onCreate.
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyTaskActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left view is handled, and it acts like the back key; taps on any
		// other id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> Adapter, View v, int postion, long arg3) {
        // The clicked row view and its position go to the adapter, which holds the expand state
        // for the whole list.
        mAdapter.changeImageVisable(v,postion);   
	}

	// Serves two view types from one layout: type 1 rows are pinned section headers and type 0
	// rows are tasks. Which one a row is comes from PinnedBean.type, and the visible parts are
	// chosen in Holder.setValue.
	private class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
		
		/**
		 * Header entries carry a String "0", "1" or "2" as object; task entries carry a
		 * TabMyTaskItemBean. The list starts empty, so the list view shows nothing until a
		 * response is accepted.
		 */
		ArrayList<PinnedBean> itemBeans = new ArrayList<PinnedBean>();

		/**
		 * Returns the live list, not a copy; whoever adds to it must call notifyDataSetChanged
		 * afterwards, as responseListener does.
		 */
		public ArrayList<PinnedBean> getData(){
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
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A new view gets a Holder stored as its tag; a recycled view reuses that tag, which
			// changeImageVisable also reads from the clicked view.
			if (convertView == null) {
				convertView = LayoutInflater.from(TabMyTaskActivity.this).inflate(R.layout.adapter_tab_mytask_item, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
            // only the last clicked row keeps its expanded state
            if (mLastPosition == position) {  
            	// Recycled views would otherwise keep the expanded state of the row they showed
            	// before. Because mLastPosition starts at -1, no row matches until the first tap.
            	holder.v_item_rl.setVisibility(mLastVisibility);
            } else {  
            	holder.v_item_rl.setVisibility(View.GONE);
            }  
			
			// Runs after the visibility reset, and setValue alone decides which of the header and
			// task parts are shown for this entry.
			holder.setValue(itemBeans.get(position).object);
			return convertView;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {

			// The value 1 is the one responseListener uses for header entries, so only those rows
			// pin to the top while scrolling.
			return viewType == 1;
		}

		@Override
		public int getViewTypeCount() {

			// Must cover every value getItemViewType can return; the entries built here only use 0
			// and 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			// The type is read from the stored PinnedBean itself, so the header/task split depends
			// only on how responseListener built the entry.
			return ((PinnedBean) getItem(position)).type;
		}
		
		/**
		 * Expand state shared by getView and changeImageVisable: which position was tapped last,
		 * the visibility its v_item_rl ended with, and the row view that was tapped.
		 * mLastVisibility starts at 0 (View.VISIBLE), but this has no effect while mLastPosition
		 * is -1.
		 */
		private int mLastPosition = -1;  
		private int mLastVisibility ;
		private View mLastView;
		
		   /**
		    * Example: tapping position 3 while its area is GONE makes it VISIBLE and stores 3 and
		    * VISIBLE; tapping position 5 then hides row 3 through mLastView, opens row 5 and
		    * stores 5; tapping 5 again hides it and stores GONE.
		    */
		   public void changeImageVisable(View v,int position) {  
		        // collapse the previously expanded row before toggling the clicked one
			    if(mLastView!=null&&mLastPosition!=position){
			    	// The tag is the Holder that getView put on the row view, so the remembered
			    	// view can be changed directly without rebuilding the row.
			    	Holder mholder = (Holder) mLastView.getTag();
			    	switch (mholder.v_item_rl.getVisibility()) {
					case View.GONE:
						break;
					case View.VISIBLE:
						mholder.v_item_rl.setVisibility(View.GONE);
						mLastVisibility = View.GONE;
						break;
					default:
						break;
					}
			    }
			    // Saved before the toggle so getView can rebuild the same state if the list
			    // redraws this position.
			    mLastPosition = position;
			    mLastView = v;
		        Holder mholder = (Holder) v.getTag();
				switch (mholder.v_item_rl.getVisibility()) {
				case View.GONE:
					mholder.v_item_rl.setVisibility(View.VISIBLE);
					mLastVisibility = View.VISIBLE;
					break;
				case View.VISIBLE:
					mholder.v_item_rl.setVisibility(View.GONE);
					mLastVisibility = View.GONE;
					break;
				default:
					break;
				}
		    }  
		   
		   /**
		    * Caches every child view that setValue changes, so each row looks up its views once,
		    * when the layout is inflated.
		    */
		   class Holder {
			    TextView v_tasktype_TV;
			
				TextView v_setHead_TV;
				TextView v_awardsNum_TV;
				TextView v_awardsNumUp_TV;
				TextView v_awardsNumDown_TV;
				TextView v_taskNumLongUp_TV;
				TextView v_taskNumLongDown_TV;
				TextView v_taskNumComplete_TV;
				TextView v_taskNumIng_TV;
				TextView v_taskNumTotal_TV;
				TextView hintView;
				ImageView v_tasking_iv;

				RelativeLayout v_title_RL;
				View v_item_rl;
				View v_awardsNum_v;
				View v_marklineLong_v;
				
				Holder(View view){
					
					v_tasktype_TV = (TextView) view.findViewById(R.id.v_tasktype_TV);

					v_setHead_TV = (TextView) view.findViewById(R.id.v_setHead_TV);
					v_awardsNum_TV = (TextView) view.findViewById(R.id.v_awardsNum_TV);
					v_awardsNumUp_TV = (TextView) view.findViewById(R.id.v_awardsNumUp_TV);
					v_awardsNumDown_TV = (TextView) view.findViewById(R.id.v_awardsNumDown_TV);
				    v_taskNumLongUp_TV = (TextView) view.findViewById(R.id.v_taskNumLongUp_TV);
					v_taskNumLongDown_TV = (TextView) view.findViewById(R.id.v_taskNumLongDown_TV);
					v_taskNumComplete_TV = (TextView) view.findViewById(R.id.v_taskNumComplete_TV);
					v_taskNumIng_TV = (TextView) view.findViewById(R.id.v_taskNumIng_TV);
					v_taskNumTotal_TV = (TextView) view.findViewById(R.id.v_taskNumTotal_TV);
					hintView = (TextView) view.findViewById(R.id.v_hint_tv);
					v_tasking_iv = (ImageView) view.findViewById(R.id.v_tasking_iv);
				
					v_title_RL = (RelativeLayout) view.findViewById(R.id.v_title_RL);

					v_item_rl = view.findViewById(R.id.v_item_rl);
					v_awardsNum_v = view.findViewById(R.id.v_awardsNum_v);
					v_marklineLong_v = view.findViewById(R.id.v_marklineLong_v);
			
				}
				
				/**
				 * The object decides the row kind. Null or an empty String hides both the header
				 * label and the task block, a non-empty String is a header, and anything else is
				 * cast to TabMyTaskItemBean and drawn as a task.
				 */
				void setValue(Object object) {
					
					// Both parts are hidden, so the row shows neither a header label nor a task
					// block.
					if (object == null) {
						v_tasktype_TV.setVisibility(View.GONE);
						v_title_RL.setVisibility(View.GONE);
					} else if (object instanceof String && !UtilMethod.isNull((String) object)) {
						v_tasktype_TV.setVisibility(View.VISIBLE);
						v_title_RL.setVisibility(View.GONE);

						if("0".equals((String)object)){
							v_tasktype_TV.setText("进行中的任务");
							v_tasktype_TV.setBackgroundColor(getResources().getColor(R.color.c3_back));
							v_tasktype_TV.setTextColor(getResources().getColor(R.color.c_808080));
						}else if("1".equals((String)object)){
							v_tasktype_TV.setText("完成的任务");
							v_tasktype_TV.setBackgroundColor(getResources().getColor(R.color.c1_main));
							v_tasktype_TV.setTextColor(getResources().getColor(R.color.c_white));
						}else if("2".equals((String)object)){
							v_tasktype_TV.setText("长期的任务");
							v_tasktype_TV.setBackgroundColor(getResources().getColor(R.color.c3_back));
							v_tasktype_TV.setTextColor(getResources().getColor(R.color.c_808080));
						}
					}else if (object instanceof String&&((String)object).equals("")) {
						// An empty header key is handled the same way as null.
						v_tasktype_TV.setVisibility(View.GONE);
						v_title_RL.setVisibility(View.GONE);
					}else{
						// A task row hides the section label and the three "long"/"complete"
						// counters first, and the type branches below turn on only the parts they
						// need.
						v_tasktype_TV.setVisibility(View.GONE);
						v_title_RL.setVisibility(View.VISIBLE);
						v_taskNumLongUp_TV.setVisibility(View.GONE);
						v_taskNumLongDown_TV.setVisibility(View.GONE);
						v_taskNumComplete_TV.setVisibility(View.GONE);

						// The layout comes from the row's own object, so this cast can only fail
						// if a header entry's object is not a String.
						TabMyTaskItemBean bean = (TabMyTaskItemBean)object;
						v_setHead_TV.setText(bean.name);
						hintView.setText(bean.summary);
						v_taskNumIng_TV.setText(bean.completeNum);
						v_taskNumTotal_TV.setText("/" + bean.requireNum);
						// Picks the task icon from the task's code. A code not in this chain
						// leaves the image view's background as it already was, which on a
						// recycled view is the previous row's icon.
						if("REG".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_register);
						}else if("SET_MOBILE".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_phone);
						}else if("SET_AVATAR".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_head);
						}else if("SET_LOCATION".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_location);
						}else if("SET_STUDENT".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_school);
						}else if("READ_TECHAR_PAPER".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_my_mark);
						}else if("READ_ERROR_BOOK".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_wrong);
						}else if("SHARE_FALL_VOTE".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_vote);
						}else if("INPUT_INVITE_CODE".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_invite);
						}else if("COMPLETE_EXERCISE".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_exercise);
						}else if("READ_FAMOUS_PAPER".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_my_papers);
						}else if("INVITE_FRIEND".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_share);
						}else if("SIGN".equals(bean.code)){
							v_tasking_iv.setBackgroundResource(R.drawable.content_registration);
						}
						
						// Type "0" shows the progress counters "completeNum/requireNum" and the
						// reward layout chosen by cycle; "1" shows only the points earned; "2"
						// shows completeNum and points earned in the long-term fields with the
						// reward amount. With any other type only the fields set above change.
						if("0".equals(bean.type)){
							//未完成
							v_tasktype_TV.setText("进行中的任务");
							v_taskNumIng_TV.setVisibility(View.VISIBLE);
							v_taskNumTotal_TV.setVisibility(View.VISIBLE);
							v_awardsNum_v.setVisibility(View.VISIBLE);
							v_marklineLong_v.setVisibility(View.GONE);
							// Only "once" uses the single large reward text; "day", "week" and
							// "month" get a matching label under the amount, and any other value,
							// including null, is labelled as yearly.
							if("once".equals(bean.cycle)){
								
								//单次奖励
								v_awardsNumUp_TV.setVisibility(View.GONE);
								v_awardsNumDown_TV.setVisibility(View.GONE);
								v_awardsNum_TV.setVisibility(View.VISIBLE);
								v_awardsNum_TV.setText("+" + bean.point);
							}else if("day".equals(bean.cycle)){
								v_awardsNumUp_TV.setVisibility(View.VISIBLE);
								v_awardsNumDown_TV.setVisibility(View.VISIBLE);
								v_awardsNum_TV.setVisibility(View.GONE);
								v_awardsNumUp_TV.setText("+" + bean.point);
								v_awardsNumDown_TV.setText("每日");
							}else if("week".equals(bean.cycle)){
								v_awardsNumUp_TV.setVisibility(View.VISIBLE);
								v_awardsNumDown_TV.setVisibility(View.VISIBLE);
								v_awardsNum_TV.setVisibility(View.GONE);
								v_awardsNumUp_TV.setText("+" + bean.point);
								v_awardsNumDown_TV.setText("每周");
							}else if("month".equals(bean.cycle)){
								v_awardsNumUp_TV.setVisibility(View.VISIBLE);
								v_awardsNumDown_TV.setVisibility(View.VISIBLE);
								v_awardsNum_TV.setVisibility(View.GONE);
								v_awardsNumUp_TV.setText("+" +bean.point);
								v_awardsNumDown_TV.setText("每月");
							}else{
								v_awardsNumUp_TV.setVisibility(View.VISIBLE);
								v_awardsNumDown_TV.setVisibility(View.VISIBLE);
								v_awardsNum_TV.setVisibility(View.GONE);
								v_awardsNumUp_TV.setText("+" +bean.point);
								v_awardsNumDown_TV.setText("每年");
							}
							
						}else if("1".equals(bean.type)){
							//已完成
							v_tasktype_TV.setText("完成的任务");
							//隐藏下部分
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
							// For completed tasks the earned points, not the offered points, are
							// the only number shown.
							v_taskNumComplete_TV.setText("+" + bean.pointGetted);
						}else if("2".equals(bean.type)){
							//长期
							v_tasktype_TV.setText("长期的任务");
							// Hides the progress counters and uses the long-term pair instead:
							// completed count above and earned points below, next to the offered
							// points.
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
	}
	
	// Builds the success callback passed to the request in onCreate.
	private Response.Listener<String> responseListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// Closes the progress dialog on every response, including ones that responseIsTrue
				// then rejects.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					TabMyTaskListBean bean = (TabMyTaskListBean) gson.fromJson(response, TabMyTaskListBean.class);

					// The parsed object is only used when it is not null; the response is then
					// added to the adapter's existing entries, not put in their place.
					if (bean != null) {
						
						ArrayList<PinnedBean> adapterData = mAdapter.getData();
						Map<String, ArrayList<TabMyTaskItemBean>> mMap = new HashMap<String, ArrayList<TabMyTaskItemBean>>();
						
						// Groups tasks by their type string, keeping each group in the order the
						// server sent. For example, types [0,1,0,2] give "0" two items, "1" one
						// and "2" one.
						for(TabMyTaskItemBean itemBean : bean.taskList){
							
							String type = itemBean.type;
							ArrayList<TabMyTaskItemBean> arrayValue = mMap.get(type);
							if(arrayValue!=null){
								arrayValue.add(itemBean);
							}else{
								arrayValue = new ArrayList<TabMyTaskItemBean>();
								arrayValue.add(itemBean);
								mMap.put(type, arrayValue);
							}
						}
						// section order: in progress, long-term, completed
						ArrayList<TabMyTaskItemBean> tmpValue0 = mMap.get("0");
						// Each non-empty group adds one header entry (type 1) followed by its
						// tasks (type 0). With the example above the list becomes header "0", two
						// tasks, header "2", one task, header "1", one task. Tasks whose type is
						// not "0", "1" or "2" are grouped but never added.
						if(tmpValue0!=null&&tmpValue0.size()>0){
							adapterData.add(new PinnedBean(1,"0"));
							for(TabMyTaskItemBean item : tmpValue0){
								adapterData.add(new PinnedBean(0,item));
							}
						}
						ArrayList<TabMyTaskItemBean> tmpValue2 = mMap.get("2");
						if(tmpValue2!=null&&tmpValue2.size()>0){
							adapterData.add(new PinnedBean(1,"2"));
							for(TabMyTaskItemBean item : tmpValue2){
								adapterData.add(new PinnedBean(0,item));
							}
						}
						ArrayList<TabMyTaskItemBean> tmpValue1 = mMap.get("1");
						if(tmpValue1!=null&&tmpValue1.size()>0){
							adapterData.add(new PinnedBean(1,"1"));
							for(TabMyTaskItemBean item : tmpValue1){
								adapterData.add(new PinnedBean(0,item));
							}
						}

						// Makes the list redraw from the updated entries, which getView then lays
						// out through Holder.setValue.
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		};
	}
}
