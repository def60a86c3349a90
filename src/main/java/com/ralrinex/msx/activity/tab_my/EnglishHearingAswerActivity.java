/*
 * Shows an answer sheet for a listening exercise: a grid with one numbered cell per question,
 * highlighted when that question has an answer, plus a submit button. Questions come from
 * EnglishShaoHearingActivity.englishListenListBean.items, and answers come from a copy of
 * EnglishShaoHearingActivity.itemlist taken in onCreate. Tapping a cell stores that question in
 * the static bean field, sets EnglishShaoHearingActivity.aswer and closes this screen. Submitting
 * requires a login and an answer for every question; it then posts the answers as JSON. A parsed
 * reply opens EnglishParsingendActivity, resets shared state in EnglishShaoHearingActivity and
 * finishes both screens.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import com.google.gson.Gson;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.EnglishChooseBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishListenItemBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishParsingenBean;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class EnglishHearingAswerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set only by onItemClick to the tapped question; being static, it stays readable after this
	 * activity finishes.
	 */
	public static EnglishListenItemBean bean;
	private int id;
	private String startItem, endItem;
	/**
	 * True unless the stored "s_is_login" setting equals "0"; a missing setting defaults to "0",
	 * which gives false.
	 */
	private boolean IsLogin;
	private EnglishParsingenBean listBean;
	private Gson gson = new Gson();

	private Button sheet_bt;
	private GridView aswer_GV;
	private EnglishHearingAswerAdapter adapter;
	/**
	 * Answers are copied in once during onCreate, so later changes to
	 * EnglishShaoHearingActivity.itemlist do not show up here.
	 */
	private List<EnglishChooseBean> list = new ArrayList<EnglishChooseBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishhearingaswer);
		Log.i("activity:", getClass().getName());
		initTitle_1(R.drawable.d_back, R.string.str_english_earing_aswer, 0, this);

		// The short launch overload sets no extras, so id falls back to 1, startItem and endItem
		// stay null, and those are the values that get posted.
		id = getIntent().getIntExtra("id2", 1);
		IsLogin = !SharedPreferencesUtil.getSetting(getApplicationContext(), "s_is_login", "0").equals("0");
		startItem = getIntent().getStringExtra("startItem");
		endItem = getIntent().getStringExtra("endItem");
		// Must run before inti(), because binding each grid cell reads list to decide which cells
		// to highlight.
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

	private class EnglishHearingAswerAdapter extends SetBaseAdapter<EnglishListenItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder v;
			if (convertView == null) {
				convertView = LayoutInflater.from(EnglishHearingAswerActivity.this).inflate(R.layout.adapter_englishhearingaswer, null);
				v = new ViewHoder(convertView);
				convertView.setTag(v);
			} else {
				v = (ViewHoder) convertView.getTag();
			}
			EnglishListenItemBean item = (EnglishListenItemBean) getItem(position);
			v.setVeule(item, position);
			return convertView;
		}
	}

	private class ViewHoder {
		private TextView aswer_title;
		private Drawable defaultBackground;
		private ColorStateList defaultTextColor;

		public ViewHoder(View convertView) {
			aswer_title = (TextView) convertView.findViewById(R.id.aswer_title);
			defaultBackground = aswer_title.getBackground();
			defaultTextColor = aswer_title.getTextColors();
		}

		public void setVeule(EnglishListenItemBean item, int position) {
			// Cells are numbered from 1, so position 0 shows "1".
			aswer_title.setText(String.valueOf(position + 1));
			// Restores the colours captured when the holder was built, because a recycled cell may
			// still carry the highlight from another question.
			aswer_title.setBackgroundDrawable(defaultBackground);
			aswer_title.setTextColor(defaultTextColor);
			// highlight questions that already have an answer
			for (EnglishChooseBean beans : list) {
				// Answers are matched by question id, so an answer counts wherever it sits in
				// list.
				if (beans.id.equals(item.id)) {
					aswer_title.setBackgroundResource(R.drawable.wrong_recordaves_blue_circle);
					aswer_title.setTextColor(getResources().getColor(R.color.c_white));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.sheet_bt:
			if (IsLogin) {
				if (list != null) {
					// Only the counts are compared. With 10 questions and 7 answers the toast
					// shows 3 followed by the unanswered-questions message, and nothing is sent.
					if (list.size() != EnglishShaoHearingActivity.englishListenListBean.items.size()) {
						int i = EnglishShaoHearingActivity.englishListenListBean.items.size() - list.size();
						Toast.makeText(this, String.valueOf(i  + new StringBuilder("道题未答").toString()), Toast.LENGTH_SHORT).show();
						return;
					}
					// Serialized before the request is built, so getParams posts the answers as
					// they were at tap time.
					final String json_list = gson.toJson(list);
					StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/audio/post-answer"), responseListener(), errorListener()) {
						@Override
						protected Map<String, String> getParams() {
							ApiParams p = new ApiParams();
							// Four form fields: the exercise id, the start and end values from the
							// launch extras, and the answers JSON.
							p.with("id", String.valueOf(id)).with("startTime", startItem).with("endTime", endItem).with("items", json_list);
							return p;
						}
					};
					executeRequest(request, true);
				}
			} else {
				Toast.makeText(EnglishHearingAswerActivity.this, "亲！请先登录码上学哦", Toast.LENGTH_SHORT).show();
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
				// A null parse result leaves both screens open and changes nothing.
				listBean = gson.fromJson(response, EnglishParsingenBean.class);
				if (listBean != null) {
					EnglishParsingendActivity.launch(EnglishHearingAswerActivity.this, listBean);

					// Clears the shared answers and page counter of EnglishShaoHearingActivity,
					// then finishes its stored activity and this one, leaving the result screen on
					// top.
					EnglishShaoHearingActivity.itemlist = null;
					EnglishShaoHearingActivity.page = 1;
					EnglishShaoHearingActivity.activity.finish();
					finish();

				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parameter id here is the row id and hides the field of the same name; only the item
		// at position is used.
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			bean = (EnglishListenItemBean) obj;
			// bean and aswer are both set before finish(), so they are already in place when the
			// previous screen resumes.
			EnglishShaoHearingActivity.aswer = true;
			finish();
		}

	}

	/**
	 * Supplies the extras that onCreate reads: "id2", "startItem" and "endItem".
	 */
	public static void launch(Activity activity, int id, String startItem, String endItem) {
		Intent intent = new Intent(activity, EnglishHearingAswerActivity.class);
		intent.putExtra("id2", id);
		intent.putExtra("startItem", startItem);
		intent.putExtra("endItem", endItem);
		activity.startActivity(intent);
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, EnglishHearingAswerActivity.class);
		activity.startActivity(intent);
	}

}
