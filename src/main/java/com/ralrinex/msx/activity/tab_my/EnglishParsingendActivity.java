/*
 * Shows the result of a submitted listening exercise from an EnglishParsingenBean passed as a
 * Serializable extra. The screen shows the title, submit time, time used, correct rate, correct
 * count and total, plus a grid of numbered cells coloured by right or wrong. Its buttons open
 * EnglishErrorParsingActivity in mode "1" for wrong answers only, "2" for all answers, or "3" with
 * a single tapped question. The top-right icon toggles whether the audio is collected by posting
 * collectType "1" or "0". The icon, the static isCollect flag and
 * TabMyCollectListenListActivity.isPostFind change only after the reply passes responseIsTrue.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.EnglishParsingenBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishParsingenListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

@SuppressLint("InflateParams")
public class EnglishParsingendActivity extends BaseActivity implements View.OnClickListener {

	public static final String KEY = "key";
	/**
	 * Read once from the KEY extra in onCreate, before inUI and initListene use it.
	 */
	private EnglishParsingenBean bean;

	private ImageView v_title_left_IV;
	private ImageView v_title_right_IV;
	private TextView submit_time_TV;
	private TextView answer_time_tv;
	private TextView correct_tv;
	private TextView correct_number_tv;
	private TextView error_parsing;
	private TextView all_parsing;
	private TextView title_name;
	private TextView sum_tv;
	/**
	 * The meaning is inverted: true means the audio is not collected yet, so the next tap sends
	 * collectType "1". Because it is static, its value is shared by every instance and persists
	 * after this screen closes.
	 */
	public static boolean isCollect = true;
	private GridView topic_gv;
	private GridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishparsingend);
		Log.i("activity:", getClass().getName());
		bean = (EnglishParsingenBean) getIntent().getSerializableExtra(KEY);
		inUI();
		initListene();
	}

	private void inUI() {
		v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
		// A bean.isCollect of "1" shows the collected icon; any other value, null included, shows
		// the not-collected icon.
		if ("1".equals(bean.isCollect)) {
			v_title_right_IV.setImageResource(R.drawable.btn_conection_dwn);
			isCollect = false;
		} else {
			v_title_right_IV.setImageResource(R.drawable.btn_conection_up);
			isCollect = true;
		}
		title_name = (TextView) findViewById(R.id.v_title_center_TV);
		submit_time_TV = (TextView) findViewById(R.id.submit_time_TV);
		answer_time_tv = (TextView) findViewById(R.id.answer_time_tv);
		correct_tv = (TextView) findViewById(R.id.correct_tv);
		correct_number_tv = (TextView) findViewById(R.id.correct_number_tv);
		sum_tv = (TextView) findViewById(R.id.sum_tv);
		error_parsing = (TextView) findViewById(R.id.error_parsing);
		all_parsing = (TextView) findViewById(R.id.all_parsing);
		topic_gv = (GridView) findViewById(R.id.topic_gv);

		gridAdapter = new GridAdapter();
		topic_gv.setAdapter(gridAdapter);

		// Cells come from bean.items in order, and HoderView numbers them by position.
		gridAdapter.replaceAll(bean.items);
		setDate();
	}

	private void setDate() {
		if (bean != null) {
			title_name.setText(bean.name);
			// sendTime is passed through UtilMethod.getStrTime before display; the other fields
			// are shown as given.
			submit_time_TV.setText(UtilMethod.getStrTime(bean.sendTime));
			answer_time_tv.setText(bean.userTime);
			correct_tv.setText(bean.chance);
			correct_number_tv.setText(bean.rightNum);
			// allNum is wrapped in the total label, so 20 gives "共20题".
			sum_tv.setText("共" + bean.allNum + "题");
		}
	}

	private void initListene() {
		v_title_left_IV.setOnClickListener(this);
		v_title_right_IV.setOnClickListener(this);
		error_parsing.setOnClickListener(this);
		all_parsing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_parsing:
			// only open the wrong-answer analysis when something was wrong
			if (!bean.rightNum.equals(bean.allNum)) {
				EnglishErrorParsingActivity.launch(EnglishParsingendActivity.this, bean.answer_id, "1");
			}

			break;
		case R.id.all_parsing:
			EnglishErrorParsingActivity.launch(EnglishParsingendActivity.this, bean.answer_id, "2");
			break;
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.v_title_right_IV:
			// The request type comes from isCollect at tap time. The flag flips only on a
			// successful reply, so a second tap before the reply sends the same collectType again.
			if (isCollect) {
				StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/audio/collect"), responseListener(), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						ApiParams p = new ApiParams();
						p.with("id", String.valueOf(bean.audio_id)).with("collectType", "1");
						return p;
					}
				};
				executeRequest(request, true);

			} else {
				StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/audio/collect"), responseListener(), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						ApiParams p = new ApiParams();
						p.with("id", String.valueOf(bean.audio_id)).with("collectType", "0");
						return p;
					}
				};
				executeRequest(request, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both collect requests share this listener. It dismisses the progress dialog if it is
	 * showing; a reply accepted by responseIsTrue flips the icon and isCollect and sets
	 * TabMyCollectListenListActivity.isPostFind, while a rejected reply changes nothing else.
	 */
	private Response.Listener<String> responseListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					// isCollect still holds its value from before the request, so true here means
					// a collect request has just succeeded.
					if (isCollect) {
						v_title_right_IV.setImageResource(R.drawable.btn_conection_dwn);
						title_name.setText(bean.name);
						isCollect = false;
						TabMyCollectListenListActivity.isPostFind = true;
						Toast.makeText(EnglishParsingendActivity.this, "已收藏", Toast.LENGTH_SHORT).show();

					} else {
						title_name.setText(bean.name);
						v_title_right_IV.setImageResource(R.drawable.btn_conection_up);
						Toast.makeText(EnglishParsingendActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
						isCollect = true;
						TabMyCollectListenListActivity.isPostFind = true;
					}
				}
			}
		};
	}

	/**
	 * The bean is sent as a Serializable under KEY, which onCreate reads back.
	 */
	public static void launch(Activity activity, EnglishParsingenBean bean) {
		Intent intent = new Intent(activity, EnglishParsingendActivity.class);
		Bundle data = new Bundle();
		data.putSerializable(KEY, bean);
		intent.putExtras(data);
		activity.startActivity(intent);
	}

	private class GridAdapter extends SetBaseAdapter<EnglishParsingenListBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v;
			if (convertView == null) {
				convertView = LayoutInflater.from(EnglishParsingendActivity.this).inflate(R.layout.grid_item, null);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			EnglishParsingenListBean item = (EnglishParsingenListBean) getItem(position);
			v.setValue(item, position);
			return convertView;
		}
	}

	private class HoderView {
		TextView tv_select;
		Drawable defaultBackground;

		public HoderView(View convertView) {
			tv_select = (TextView) convertView.findViewById(R.id.tv_select);
			defaultBackground = tv_select.getBackground();
		}

		public void setValue(EnglishParsingenListBean item, int position) {
			tv_select.setText(String.valueOf(position + 1));
			// The item is stored on the view, so the click handler reads whichever question the
			// cell shows now, even after the view is recycled.
			tv_select.setTag(item);
			// Any isTrue value other than "0" or "1" restores the cell's original background.
			if ("0".equals(item.isTrue)) {
				tv_select.setBackgroundResource(R.drawable.bg_wrong);
			} else if ("1".equals(item.isTrue)) {
				tv_select.setBackgroundResource(R.drawable.bg_right);
			} else {
				tv_select.setBackgroundDrawable(defaultBackground);
			}
			tv_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EnglishParsingenListBean beans = (EnglishParsingenListBean) v.getTag();
					// Mode "3" passes the tapped question along with answer_id.
					EnglishErrorParsingActivity.launch(EnglishParsingendActivity.this, bean.answer_id, "3", beans);
				}
			});

		}
	}

}
