/*
 * Shows the result of a submitted listening test from an EnglishParsingenBean passed under KEY:
 * its name, send time, time used, accuracy, right and total counts, and a numbered grid coloured
 * by each item's isTrue. Buttons open EnglishErrorParsingActivity in mode "1" (wrong answers), "2"
 * (all answers) or "3" (the tapped item, which is passed along). The title's right icon toggles
 * collection of the audio. The static isCollect starts from bean.isCollect and flips only after
 * the server accepts the request, which also sets MyEnglishListenActivity.isPostFind.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishParsingenBean;
import com.peldevo.msx.bean.EnglishParsingenListBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.Map;

/**
 * 答案
 * 
 */
public class EnglishParsingendActivity extends Base1Activity implements
		View.OnClickListener {
	// 错误解析按钮所
	private TextView error_parsing;
	// 所有题目解析
	private TextView all_parsing;
	private EnglishParsingenBean bean;
	public static final String KEY = "key";
	// 标题
	private TextView title_name;
	// 交卷时间
	private TextView submit_time_TV;
	// 答题时间
	private TextView answer_time_tv;
	// 正确率
	private TextView correct_tv;
	// 正确题目数
	private TextView correct_number_tv;
	// 总题目数
	private TextView sum_tv;
	private GridView topic_gv;

	private GridAdapter gridAdapter;
	/**
	 * True means the next tap on the right icon collects (collectType "1"), false means it
	 * un-collects ("0"). Being static, the value is shared by all instances.
	 */
	public static boolean isCollect = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishparsingend_old);
		Log.i("activity:", getClass().getName());
		// Must be read before inUI, which reads bean.isCollect and bean.items.
		bean = (EnglishParsingenBean) getIntent().getSerializableExtra(KEY);
		inUI();
		initListene();
	}

	private void inUI() {
		// "1" means already collected: show the collect_ok icon and make the next tap un-collect.
		// Any other value, null included, shows collect_calc.
		if("1".equals(bean.isCollect)){
			
			initFLTitleView(R.drawable.reg_fanhui, false, R.drawable.collect_ok,
					getResources().getString(R.string.english_earing_end), 0,this);
			isCollect=false;
		}else{
			initFLTitleView(R.drawable.reg_fanhui, false, R.drawable.collect_calc,
					getResources().getString(R.string.english_earing_end), 0,this);
			isCollect=true;
		}
		
		title_name=(TextView) findViewById(R.id.title_name);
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
		// The grid is filled before setDate fills the summary texts.
		gridAdapter.replaceAll(bean.items);
		setDate();
	}

	private void setDate() {
		if (bean != null) {
			title_name.setText(bean.name);
			// Only the send time is formatted through UtilMethod.getStrTime; the total is shown as
			// "共N题", e.g. "共10题".
			submit_time_TV.setText(UtilMethod.getStrTime(bean.sendTime));
			answer_time_tv.setText(bean.userTime);
			correct_tv.setText(bean.chance);
			correct_number_tv.setText(bean.rightNum);
			sum_tv.setText("共" + bean.allNum + "题");
		}

	}

	private void initListene() {
		error_parsing.setOnClickListener(this);
		all_parsing.setOnClickListener(this);
	}

	private class GridAdapter extends SetBaseAdapter<EnglishParsingenListBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			HoderView hoderView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						EnglishParsingendActivity.this).inflate(
						R.layout.grid_item, null);
				hoderView = new HoderView(convertView);
				convertView.setTag(hoderView);
			} else {
				hoderView = (HoderView) convertView.getTag();
			}
			EnglishParsingenListBean item = getItem(position);
			hoderView.setValue(item, position);
			return convertView;
		}
	}

	private class HoderView {
		TextView tv_select;
		android.graphics.drawable.Drawable defaultBackground;

		public HoderView(View convertView) {
			tv_select = (TextView) convertView.findViewById(R.id.tv_select);
			defaultBackground = tv_select.getBackground();
		}

		public void setValue(final EnglishParsingenListBean item, int position) {
			tv_select.setText(String.valueOf(position + 1));
			// The tag carries the bound item, so the click handler opens the item this cell shows
			// now, even after the view is recycled.
			tv_select.setTag(item);
			// isTrue "0" gives the wrong-answer background and "1" the right-answer one. Other
			// values restore the original background, so a recycled cell does not keep the
			// previous colour.
			if ("0".equals(item.isTrue)) {
				tv_select.setBackgroundResource(R.drawable.english_hearing_aswer_error);
			} else if ("1".equals(item.isTrue)) {
				tv_select.setBackgroundResource(R.drawable.english_hearing_aswer_s);
			} else {
				tv_select.setBackgroundDrawable(defaultBackground);
			}
			tv_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EnglishParsingenListBean beans = (EnglishParsingenListBean) v
							.getTag();
					EnglishErrorParsingActivity.launch(
							EnglishParsingendActivity.this, bean.answer_id,"3",beans);
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_parsing:
			// 错误解析
			if(!bean.rightNum.equals(bean.allNum)){
			EnglishErrorParsingActivity.launch(this, bean.answer_id,"1");
			}
			
			break;
		case R.id.all_parsing:
			// 所有解析
			EnglishErrorParsingActivity.launch(this, bean.answer_id,"2");
			break;
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_IV:
			// Both branches post bean.audio_id to the same endpoint and differ only in
			// collectType.
			if (isCollect) {
				// 收藏
				executeRequest(
						new StringRequest(Request.Method.POST,
								addUrlCommonParams("http://api.listening.example/audio/collect"),
								responseListener(), errorListener()) {

							@Override
							protected Map<String, String> getParams() {
								return new ApiParams()
										.with("id", String.valueOf(bean.audio_id))
										.with("collectType", "1");
							}

						}, true);
			} else {
				// 取消收藏
				executeRequest(
						new StringRequest(Request.Method.POST,
								addUrlCommonParams("http://api.listening.example/audio/collect"),
								responseListener(), errorListener()) {

							@Override
							protected Map<String, String> getParams() {
								return new ApiParams()
										.with("id", String.valueOf(bean.audio_id))
										.with("collectType", "0");
							}

						}, true);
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
				// Dismisses the progress dialog if it is still showing before the response is
				// handled.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// The icon and isCollect change only when responseIsTrue accepts the response;
				// otherwise the next tap repeats the same request.
				if (responseIsTrue(response)) {
					if (isCollect) {
						initFLTitleView(R.drawable.reg_fanhui, false,
								R.drawable.collect_ok, getResources().getString(
										R.string.english_earing_end),0, EnglishParsingendActivity.this);
						isCollect = false;
						// Set in both branches, so any successful collect or un-collect raises the
						// flag.
						MyEnglishListenActivity.isPostFind=true;
						Toast.makeText(EnglishParsingendActivity.this, "已收藏",
								Toast.LENGTH_SHORT).show();
					} else {
						initFLTitleView(R.drawable.reg_fanhui, false,
								R.drawable.collect_calc, getResources().getString(
										R.string.english_earing_end), 0,EnglishParsingendActivity.this);
						Toast.makeText(EnglishParsingendActivity.this, "取消收藏",
								Toast.LENGTH_SHORT).show();
						isCollect = true;
						MyEnglishListenActivity.isPostFind=true;
					}

				}
			}
		};
	}

	public static void launch(Activity activity,
			EnglishParsingenBean bean) {
		Intent intent = new Intent(activity, EnglishParsingendActivity.class);
		Bundle bundle = new Bundle();
		// Sent as a Serializable under KEY, the same key onCreate reads back.
		bundle.putSerializable(KEY, bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
