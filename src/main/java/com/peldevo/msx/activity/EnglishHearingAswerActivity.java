/*
 * Shows the answer sheet for a listening test as a grid of question numbers, filling in the cells
 * the user has answered, and submits the answers. Answered choices are copied from the static
 * EnglishShaoHearingActivity.itemlist in onCreate, and the grid's questions come from
 * EnglishShaoHearingActivity.englishListenListBean.items. Submitting posts only when every
 * question has an answer. A parsed response opens EnglishParsingendActivity, resets
 * EnglishShaoHearingActivity's static state and closes both screens. Tapping a cell stores that
 * question in the static bean, sets EnglishShaoHearingActivity.aswer and closes this screen.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishChooseBean;
import com.peldevo.msx.bean.EnglishListenItemBean;
import com.peldevo.msx.bean.EnglishParsingenBean;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 答案页面
 * 
 */
public class EnglishHearingAswerActivity extends Base1Activity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	// 提交试卷
	private Button sheet_bt;
	private GridView aswer_GV;
	private EnglishHearingAswerAdapter adapter;
	/**
	 * Set by onItemClick to the tapped question; public and static so it can be read after this
	 * activity has finished.
	 */
	public static EnglishListenItemBean bean;
	/**
	 * Sent as startTime and endTime when the answers are posted.
	 */
	private String startItem;
	private String endItem;
	/**
	 * Falls back to 1 when the intent has no "id2" extra, as with the no-argument launch.
	 */
	private int id;
	private Gson gson = new Gson();
	private EnglishParsingenBean listBean;
	/**
	 * Holds its own copy of the answered choices, so items added to the static itemlist after
	 * onCreate do not appear here.
	 */
	private List<EnglishChooseBean> list = new ArrayList<EnglishChooseBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishhearingaswer_old);
		Log.i("activity:", getClass().getName());
		initFLTitleView(R.drawable.reg_fanhui, true, 0, getResources().getString(R.string.english_earing_aswer),
				0, this);
		id=getIntent().getIntExtra("id2",1);
		startItem=getIntent().getStringExtra("startItem");
		endItem=getIntent().getStringExtra("endItem");
		// ViewHoder.setVeule matches the grid's items against this copy to decide which cells to
		// fill.
		list.addAll(EnglishShaoHearingActivity.itemlist);
		inti();

	}

	private void inti() {
		sheet_bt = (Button) findViewById(R.id.sheet_bt);
		aswer_GV = (GridView) findViewById(R.id.aswer_GV);
		adapter = new EnglishHearingAswerAdapter();
		aswer_GV.setAdapter(adapter);
		aswer_GV.setOnItemClickListener(this);
		sheet_bt.setOnClickListener(this);
		adapter.replaceAll(EnglishShaoHearingActivity.englishListenListBean.items);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_iv:
			finish();
			break;
		case R.id.sheet_bt:

			if (list != null) {
				// Compares answered and total counts, e.g. 10 questions with 7 answers shows
				// "3道题未答" and sends nothing.
				if (list.size() != EnglishShaoHearingActivity.englishListenListBean.items
						.size()) {
					int i = EnglishShaoHearingActivity.englishListenListBean.items
							.size() - list.size();
					Toast.makeText(this, i + "道题未答", Toast.LENGTH_SHORT).show();
				} else {
					// 提交试卷
					final String json_list = gson.toJson(list);
					executeRequest(new StringRequest(Request.Method.POST,
							addUrlCommonParams("http://api.listening.example/audio/post-answer"),
							responseListener(), errorListener()) {
						@Override
						protected Map<String, String> getParams() {
							return new ApiParams().with("id", String.valueOf(id))
									.with("startTime", startItem)
									.with("endTime", endItem)
									.with("items", json_list);
						}
					}, true);
				}

			}
			break;
		default:
			break;
		}
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// Gson returns null for an empty response, and in that case the screen stays open.
				listBean = gson.fromJson(response,
						EnglishParsingenBean.class);

				if (listBean != null) {
					EnglishParsingendActivity.launch(EnglishHearingAswerActivity.this, listBean);
					// 选项页面获取数据，赋值为空
					EnglishShaoHearingActivity.itemlist = null;
					EnglishShaoHearingActivity.page=1;
					EnglishShaoHearingActivity.activity.finish();
					finish();
				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			bean = (EnglishListenItemBean) item;
			EnglishShaoHearingActivity.aswer = true;
			finish();
		}
	}

	private class EnglishHearingAswerAdapter extends
			SetBaseAdapter<EnglishListenItemBean> {

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// Inflates a cell only when there is no view to recycle, and keeps its holder in the
			// view's tag.
			ViewHoder viewhoder = null;
			if (view == null) {
				view = LayoutInflater.from(EnglishHearingAswerActivity.this)
						.inflate(R.layout.adapter_englishhearingaswer, null);
				viewhoder = new ViewHoder(view);
				view.setTag(viewhoder);

			} else {
				viewhoder = (ViewHoder) view.getTag();

			}
			EnglishListenItemBean item = getItem(position);
			viewhoder.setVeule(item, position);
			return view;
		}

	}

	private class ViewHoder {
		private TextView aswer_title;
		private android.graphics.drawable.Drawable defaultBackground;
		private android.content.res.ColorStateList defaultTextColors;

		public ViewHoder(View view) {
			aswer_title = (TextView) view.findViewById(R.id.aswer_title);
			// Keeps the cell's original look so every bind can reset it first; otherwise a
			// recycled cell would stay filled for an unanswered question.
			defaultBackground = aswer_title.getBackground();
			defaultTextColors = aswer_title.getTextColors();
		}

		public void setVeule(EnglishListenItemBean item, int position) {
			aswer_title.setText(String.valueOf(position+1));
			aswer_title.setBackgroundDrawable(defaultBackground);
			aswer_title.setTextColor(defaultTextColors);

			// Scans every answer for each cell, and any matching id gives the cell the answered
			// background and white text.
			for (EnglishChooseBean bean : list) {
				if (bean.id.equals(item.id)) {
					aswer_title.setBackgroundResource(R.drawable.english_hearing_aswer_s);
					aswer_title.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		}

	}

	// 跳转页面
	public static void launch(Activity activity,int id,String startItem,String endItem) {
		Intent intent = new Intent(activity, EnglishHearingAswerActivity.class);
		// Key "id2" must match the one onCreate reads.
		intent.putExtra("id2",id);
		intent.putExtra("startItem",startItem);
		intent.putExtra("endItem",endItem);
		activity.startActivity(intent);
	}
	/**
	 * Starts without extras, so id stays 1 and startItem and endItem are null.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, EnglishHearingAswerActivity.class);
		activity.startActivity(intent);
	}
}
