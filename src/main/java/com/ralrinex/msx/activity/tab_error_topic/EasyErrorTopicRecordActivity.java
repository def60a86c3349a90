/*
 * Shows the quick error-topic history for one subject in a grid. The launch method passes the
 * subject ID through the Intent, and onCreate posts it to the history endpoint. The response
 * listener parses the JSON into EasyErrorRecordBean and replaces the adapter's list with it.
 * RecordListAdapter inflates each grid cell, and a ViewHoder fills it: the cell is colored by
 * completion state and a bar is sized by read percentage. initView runs before the request is
 * sent, so the adapter already exists when the response arrives.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_error_topic.bean.EasyErrorRecordBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.EasyErrorRecordHistoryListBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceEN;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * 错题本---便捷错题----历史
 */
public class EasyErrorTopicRecordActivity extends BaseActivity implements View.OnClickListener{
	// 展示历史纪录
	private GridView mError_record_gridview;
	/**
	 * Subject ID read from the launching Intent; an empty or missing value means no history
	 * request is sent.
	 */
	private String mSubjectID;
	private RecordListAdapter mRecordListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_error_topicrecord);
        // The key must match the one launch writes into the Intent.
        mSubjectID = getIntent().getStringExtra("subjectID");
        
        initView();
        // Without a subject ID no request goes out and the grid stays empty.
        if(!TextUtils.isEmpty(mSubjectID)){
        	// 查询便捷错题录列表
        	executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/fallibility/history"), responseListener(0), errorListener()){
        		// Sends the subject ID as the POST form field subjectID.
        		protected Map<String, String> getParams() {
        			ApiParams ap = new ApiParams().with("subjectID", mSubjectID);
        			return ap;
        		}
        	}, true);
        }
	}

	/**
	 * Must run before the request is issued so that replaceAll in the response listener finds the
	 * adapter set.
	 */
	private void initView() {
		initTitle(R.drawable.title_back, R.string.str_easy_errortopic_record, -1, this);
		mError_record_gridview = (GridView) findViewById(R.id.v_error_record_gridview);
		mRecordListAdapter = new RecordListAdapter(this);
		mError_record_gridview.setAdapter(mRecordListAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the title's left icon is handled; initView registers this activity as the title's
		// click listener.
		switch (v.getId()) {
		case R.id.v_title_left_IV:// 返回按钮
			finish();
			break;
		}
	}
	
	/**
	 * The httpEventCode chooses how the body is parsed; only code 0, the history list, is handled
	 * and any other code is ignored.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissed before the body is checked, so the dialog closes whether or not the
				// response is accepted.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				if (responseIsTrue(response)) {
					try {
						switch (httpEventCode) {
						case 0:
							EasyErrorRecordBean eerBean = gson.fromJson(response, EasyErrorRecordBean.class);
							// Replaces the adapter contents with the parsed history list rather
							// than appending to them.
							mRecordListAdapter.replaceAll(eerBean.historyList);
							break;
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	
	// 历史纪录适配器
	private class RecordListAdapter extends SetBaseAdapter<EasyErrorRecordHistoryListBean>{
		private Context mContext;
		/**
		 * The context is kept for inflating item layouts in getView.
		 */
		public RecordListAdapter(Context con) {
			if(con != null){
				mContext = con;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_easyerror_record_item, null);
				vh = new ViewHoder(convertView);
				convertView.setTag(vh);
			} else {
				// Recycled cells reuse the holder stored in the tag, so any field a bean leaves
				// unset keeps the previous item's value.
				vh = (ViewHoder) convertView.getTag();
			}
			
			EasyErrorRecordHistoryListBean eerhlBean = (EasyErrorRecordHistoryListBean) getItem(position);
			// A null item leaves the cell showing whatever it held before.
			if(eerhlBean != null){
				vh.setVuleOf(eerhlBean);
			}
			return convertView;
		}
		
	}
	
	private class ViewHoder{//内部类,继承object类
		protected MyTextViewForTypefaceEN v_easyerror_record_date;// 日期
		protected MyTextViewForTypefaceNUM v_easyerror_record_ratio;// 阅读进比例
		private View v_easyerror_record_scale_ripple;// 阅读进亮色背景条，高度保留初始，可通过layoutparams改变其高度
		private RelativeLayout rl_easyerror_record_ratio;
		private int mInitRippleHeight;// 背景条初始高度
		public ViewHoder(View view){
			v_easyerror_record_ratio = (MyTextViewForTypefaceNUM) view.findViewById(R.id.v_easyerror_record_ratio);
			v_easyerror_record_date = (MyTextViewForTypefaceEN)view.findViewById(R.id.v_easyerror_record_date);
			v_easyerror_record_scale_ripple = view.findViewById(R.id.v_easyerror_record_scale_ripple);
			// Captured once, before any resize, so reused cells scale from the layout's original
			// height rather than from an already shrunk one.
			mInitRippleHeight = v_easyerror_record_scale_ripple.getLayoutParams().height;
			rl_easyerror_record_ratio = (RelativeLayout)view.findViewById(R.id.rl_easyerror_record_ratio);
		}
	
		public void setVuleOf(EasyErrorRecordHistoryListBean tempBean){
			if(!TextUtils.isEmpty(tempBean.date)){
				v_easyerror_record_date.setText(tempBean.date);
			}
			// A completion value of 1 gives the blue circle and 0 the orange one; any other value
			// keeps the current background.
			if(tempBean.hasComplete == 1){
				rl_easyerror_record_ratio.setBackgroundResource(R.drawable.wrong_recordaves_blue_circle);
			}else if(tempBean.hasComplete == 0){
				rl_easyerror_record_ratio.setBackgroundResource(R.drawable.wrong_recordaves_orange_circle);
			}
			// 设置比例
			int readScale = (int)(tempBean.totalRead * 1.0 / tempBean.topicCount * 100);
			v_easyerror_record_ratio.setText(readScale + "");
			v_easyerror_record_scale_ripple.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_easyerror_record_scale_ripple.getLayoutParams();
			// The bar height is scaled from the initial layout height: 200 px at 42 becomes 84 px.
			lp.height = (int) (mInitRippleHeight * (readScale / 100f));
			v_easyerror_record_scale_ripple.setLayoutParams(lp);
		}
	}
	
	/**
	 * Entry point for other screens; onCreate reads this subject ID extra back to query the
	 * history.
	 */
	public static void launch(Activity ac, String subjectID){
		Intent intent = new Intent(ac, EasyErrorTopicRecordActivity.class);
		intent.putExtra("subjectID", subjectID);
		ac.startActivity(intent);
	}
}
