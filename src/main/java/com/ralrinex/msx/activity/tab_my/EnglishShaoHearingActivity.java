/*
 * Runs one English listening exercise. onCreate posts the audio id and builds a ViewPager whose
 * pages are decor views of child EnglishHearingActivity instances, one per question item. An
 * FLMediaPlayer is driven by a play/stop toggle. Static fields (pager, page, player, exercise
 * bean, start time) are shared with other screens. onResume uses the answer screen's selected bean
 * to jump back to the matching question. Submitting stops the audio and hands the exercise id and
 * the start and submit times to EnglishHearingAswerActivity.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.activity.Base1Activity;
import com.ralrinex.msx.activity.tab_my.bean.EnglishChooseBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishListenItemBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishListenListBean;
import com.ralrinex.msx.util.FLMediaPlayer;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 英语听力练习页面
 */
@SuppressLint("SimpleDateFormat")
public class EnglishShaoHearingActivity extends Base1Activity implements View.OnClickListener,
		FLMediaPlayer.AudioListener {
	private ImageView left_iv;
	private TextView title_tv;
	private TextView right_tv;
	private ImageView play_hearing_IV;
	/**
	 * When true, the next play tap starts audio. When false, audio is running and the next tap
	 * stops it and returns to the first question.
	 */
	private boolean play_sopt = true;
	private Button answer_RL;
	private TextView hearing_time_TV;
	private TextView number_hearing_TV;
	public static ViewPager english_pager;
	private EnglishShaoHearingAdapter adapter;
	public static EnglishListenListBean englishListenListBean;

	/**
	 * One-based number of the question on screen. onPageSelected sets it to index + 1, and
	 * onDestroy resets it to 1 because the static outlives the activity.
	 */
	public static int page = 1;
	private TextView number_two_hearing_TV;
	public static ArrayList<EnglishChooseBean> itemlist;

	public static FLMediaPlayer player;
	/**
	 * Start time, taken once in onCreate and passed as the start time when answers are submitted.
	 */
	public static String getTime;
	public static boolean aswer = false;

	private String audioID;
	private RelativeLayout relativeLayout;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static EnglishShaoHearingActivity activity = null;

	protected Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisshaohhearing);
		Log.i("activity:", this.getClass().getName());
		activity = this;
		audioID = getIntent().getStringExtra("audioID");
		inti();
		player = new FLMediaPlayer();
		player.setOnAudioLenthListener(this);

		// 请求音频得到具体某篇英语听力练习
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.learning.example/audio"),
				responseListener(), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("id", audioID);
			}
		}, true);

		itemlist = new ArrayList<EnglishChooseBean>();

		/** 获取系统当前时间 **/
		getTime = UtilMethod.getTime(simpleDateFormat());

	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is dismissed before the result is checked, so it closes on rejected
				// responses as well as accepted ones.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					// 解析听力数据
					englishListenListBean = gson.fromJson(response, EnglishListenListBean.class);

					// A null bean hides the content. A bean with no items leaves visibility
					// unchanged. With 5 items the counter reads "1" and "/5".
					if (englishListenListBean != null) {
						if (englishListenListBean.items != null && englishListenListBean.items.size() > 0) {
							relativeLayout.setVisibility(View.VISIBLE);
							// 将题目数据传进ViewPager
							adapter.addAll(englishListenListBean.items);

							hearing_time_TV.setText(englishListenListBean.time);
							number_hearing_TV.setText("1");
							number_two_hearing_TV.setText("/" + String.valueOf(englishListenListBean.items.size()));

						}
					} else {
						relativeLayout.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	/**
	 * Formats the current moment with Chinese year, month, day, hour, minute and second unit
	 * characters. The result is fed to UtilMethod.getTime.
	 */
	public static String simpleDateFormat() {
		// 设置系统时间格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * Must run before any response arrives, because the response listener writes to adapter,
	 * relativeLayout and the counter views bound here.
	 */
	private void inti() {
		left_iv = (ImageView) findViewById(R.id.v_title_left_IV);
		title_tv = (TextView) findViewById(R.id.v_title_center_TV);
		right_tv = (TextView) findViewById(R.id.v_title_right_TV);
		answer_RL = (Button) findViewById(R.id.answer_RL);

		title_tv.setText(getString(R.string.str_english_earing));
		left_iv.setOnClickListener(this);
		right_tv.setOnClickListener(this);

		/** 音频相关 **/

		play_hearing_IV = (ImageView) findViewById(R.id.play_hearing_IV);
		hearing_time_TV = (TextView) findViewById(R.id.hearing_time_TV);
		number_hearing_TV = (TextView) findViewById(R.id.number_hearing_TV);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		number_two_hearing_TV = (TextView) findViewById(R.id.number_two_hearing_TV);
		play_hearing_IV.setOnClickListener(this);
		answer_RL.setOnClickListener(this);

		// 查询得到的音频题目数据
		english_pager = (ViewPager) findViewById(R.id.english_pager);
		adapter = new EnglishShaoHearingAdapter();
		english_pager.setAdapter(adapter);

		english_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 获取当前所在页面位置
				page = arg0 + 1;
				number_hearing_TV.setText(String.valueOf(page));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		itemlist = null;
		page = 1;
	}

	// 这里刷新当前页面
	@Override
	protected void onResume() {
		super.onResume();
		// Scans the loaded items for the id the answer screen left behind and moves the pager
		// there. If ids repeat, the last match wins and page becomes index + 1.
		if (EnglishHearingAswerActivity.bean != null) {
			for (int i = 0; i < englishListenListBean.items.size(); i++) {
				if (englishListenListBean.items.get(i).id == EnglishHearingAswerActivity.bean.id) {
					english_pager.setCurrentItem(i);
					page = i + 1;
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back stops audio and finishes, consuming the key so the default back handling does not
		// run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 音频停止播放
			player.stop();
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Passes page straight to setCurrentItem. On question 2 page is 2, so the pager moves to index
	 * 2, which is question 3.
	 */
	public static void setCotunItem() {
		english_pager.setCurrentItem(page);
	}

	/**
	 * Returns the zero-based pager index, unlike the one-based page field.
	 */
	public static int getCotunItem() {
		return english_pager.getCurrentItem();
	}

	public static void launchActivity(Activity activity, String audioID) {
		Intent intent = new Intent(activity, EnglishShaoHearingActivity.class);
		intent.putExtra("audioID", audioID);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_hearing_IV:
			// 判断双击操作
			if (!UtilMethod.isFastDoubleClick()) {
				boolean b = play_sopt;
				// With data loaded it plays the exercise path and swaps the icon. Without data it
				// restores the flag and refetches, so a later tap can play.
				if (b) {
					play_sopt = false;
					if (englishListenListBean != null) {
						player.play(englishListenListBean.path);
						setImageResource(R.drawable.listening_stop);
						show(R.string.str_start_play);
					} else {
						play_sopt = true;
						// 请求音频得到具体某篇英语听力练习
						executeRequest(new StringRequest(Request.Method.POST,
								addUrlCommonParams("http://api.learning.example/audio"),
								responseListener(), errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("id", audioID);
							}
						}, true);
					}
				} else {
					// Stopping also returns the pager to the first question, giving a fresh
					// replay.
					play_sopt = true;
					player.stop();
					english_pager.setCurrentItem(0);
					setImageResource(R.drawable.listening_play);
					show(R.string.str_re_play);
				}
			}
			break;
		case R.id.answer_RL:
			// Does nothing until the exercise has loaded. The submit time uses the same format as
			// the start time. Integer.valueOf throws NumberFormatException if the id is not
			// numeric.
			if (englishListenListBean != null) {
				java.text.SimpleDateFormat sDateFormat = new java.text.SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
				String date = sDateFormat.format(new java.util.Date());
				// 格式化时间
				String tiem = UtilMethod.getTime(date);
				player.stop();
				EnglishHearingAswerActivity.launch(this, Integer.valueOf(englishListenListBean.id).intValue(), getTime, tiem);
			}
			break;
		case R.id.v_title_left_IV:
			player.stop();
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Same as the play branch but also calls player.start() and shows no toast. The flag is reset
	 * when there is no data.
	 */
	private void startSotp() {
		play_sopt = false;
		if (englishListenListBean != null) {
			player.play(englishListenListBean.path);
			setImageResource(R.drawable.listening_stop);
			player.start();
		} else {
			play_sopt = true;
		}

	}

	private void setImageResource(int listeningStop) {
		play_hearing_IV.setImageResource(listeningStop);
	}

	@Override
	public void AudioFilePlayMillisecTime(long milliseconds) {
	}

	@Override
	public void AudioFilePlayOver() {
		show(R.string.str_play_complete);
	}

	@Override
	public void AduioFilePlayFail() {

	}

	/** Toast弹出消息输出 */
	public void show(int text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** 更新时间显示 */
	private class ButtonFresh implements Runnable {

		float msg;

		public ButtonFresh(float msg) {
			this.msg = msg;

		}

		@Override
		public void run() {
			hearing_time_TV.setText(String.valueOf(msg));
		}

	}

	/**
	 * Caches page views by position, and destroyItem drops them, so a revisited page is built
	 * again. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged discards and
	 * recreates every page.
	 */
	private class EnglishShaoHearingAdapter extends PagerAdapter {
		ArrayList<EnglishListenItemBean> items = new ArrayList<EnglishListenItemBean>();

		public EnglishShaoHearingAdapter() {
			super();
		}

		/**
		 * A null list keeps the current items but still notifies the pager.
		 */
		public void addAll(List<EnglishListenItemBean> listBea) {
			if (listBea != null) {
				items.clear();
				items.addAll(listBea);
			}
			notifyDataSetChanged();
		}

		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Reads name and desc from englishListenListBean, which works because addAll is only
		 * called after the response has stored that bean. Each child activity is started under its
		 * position as the id string.
		 */
		public View getView(int nPos) {
			Intent i = new Intent(EnglishShaoHearingActivity.this, EnglishHearingActivity.class);
			i.putExtra("bean", items.get(nPos));
			i.putExtra("name", englishListenListBean.name);
			i.putExtra("desc", englishListenListBean.desc);
			View v = getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

	}
}
