/*
 * Shows a listening exercise. On start it posts the audio id from the launching intent through
 * Volley, parses the JSON reply with Gson into a list bean, and fills a ViewPager whose pages are
 * the decor views of child activities hosted by this ActivityGroup. One shared FLMediaPlayer plays
 * the list's single audio path, toggled by the play button. The loaded list, the pager, the player
 * and the 1-based page counter are static, so they are reachable without an instance; onDestroy
 * resets the counter and the choice list. A second loading path through the event manager fills
 * the same views when play is pressed before any list has arrived.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishChooseBean;
import com.peldevo.msx.bean.EnglishListenItemBean;
import com.peldevo.msx.bean.EnglishListenListBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.FLMediaPlayer;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.volley.data.RequestManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The date formats in simpleDateFormat and getTime are built without an explicit Locale, which is
 * what this suppression covers.
 */
@SuppressLint("SimpleDateFormat")
public class EnglishShaoHearingActivity extends ActivityGroup implements
		EventManager.OnEventListener, View.OnClickListener, FLMediaPlayer.AudioListener,
		VolleyHttpPostResult.PostResult {
	private ImageView left_iv;
	private TextView title_tv, right_tv;
	private ImageView play_hearing_IV;
	private TextView hearing_time_TV;
	private TextView number_hearing_TV;
	protected Gson gson = new Gson();
	/**
	 * Replaced by a new player in every onCreate, so the static field always refers to the latest
	 * instance's player.
	 */
	public static FLMediaPlayer player;
	/**
	 * True means the next tap on the play button starts playback; false means the next tap stops
	 * it.
	 */
	private boolean play_sopt = true;
	private CustomProgressDialog progressDialog;
	public static ViewPager english_pager;
	/**
	 * 1-based number of the shown question, kept in step with the pager by onPageSelected and
	 * onResume.
	 */
	public static int page = 1;
	public static boolean aswer = false;
	private EnglishShaoHearingAdapter adapter;
	private RelativeLayout relativeLayout;
	private TextView number_two_hearing_TV;
	private String audioID;
	private VolleyHttpPostResult vResult;
	public static EnglishListenListBean englishListenListBean;
	public static ArrayList<EnglishChooseBean> itemlist;
	/**
	 * Epoch seconds, as text, taken once when the screen is created.
	 */
	public static String getTime;
	public static EnglishShaoHearingActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisshaohhearing_old);
		Log.i("activity:", this.getClass().getName());
		activity = this;
		audioID = getIntent().getStringExtra("audioID");
		inti();
		player = new FLMediaPlayer();
		player.setOnAudioLenthListener(this);
		vResult = new VolleyHttpPostResult(this);
		// executeRequest runs the same network check, so when it is negative neither the dialog
		// nor the request happens.
		if (NetUtil.netIsAble(getApplication()) >= 0) {
			vResult.showProgressDialog();
		}
		vResult.setPostResult(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", audioID);
		executeRequest(vResult.httpPostMap(map, "http://api.service.example/audio"),
				true);
		itemlist = new ArrayList<EnglishChooseBean>();
		// Formats the current time and parses it back, which truncates it to whole seconds before
		// it is turned into epoch seconds.
		getTime = getTime(simpleDateFormat());
	}

	protected void executeRequest(Request<?> request, boolean isNeedDialog) {
		if (NetUtil.netIsAble(getApplication()) < 0) {
			return;
		} else {
			Log.d("request", "通信请求路径：" + request.getUrl());
			// 20000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry waits the
			// same 20 seconds.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(
					20000, 1, 1.0f);
			request.setRetryPolicy(retryPolicy);
			RequestManager.addRequest(request, this);
		}
	}

	@Override
	public void responseListener(String response) {
		englishListenListBean = gson.fromJson(response,
				EnglishListenListBean.class);
		// A null parse result hides the question area; a list with no items leaves the visibility
		// as it was.
		if (englishListenListBean != null) {
			if (englishListenListBean.items != null
					&& englishListenListBean.items.size() > 0) {
				relativeLayout.setVisibility(View.VISIBLE);
				// addAll replaces the pages, and the counter reads "1" and "/N": for 5 items it
				// shows 1 /5.
				adapter.addAll(englishListenListBean.items);
				hearing_time_TV.setText(englishListenListBean.time);
				number_hearing_TV.setText("1");
				number_two_hearing_TV.setText("/"
						+ String.valueOf(englishListenListBean.items.size()));
			}
		} else {
			relativeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void responseErrorListener(VolleyError error) {

	}

	public static String simpleDateFormat() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		return sDateFormat.format(new Date());
	}

	public void showProgressDialog(String strTitle, String strMessage) {
		// The dialog is created once and then reused on every later call; onEventRunEnd dismisses
		// it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void inti() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		title_tv.setText(getString(R.string.english_earing));
		left_iv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		play_hearing_IV = (ImageView) findViewById(R.id.play_hearing_IV);
		hearing_time_TV = (TextView) findViewById(R.id.hearing_time_TV);
		number_hearing_TV = (TextView) findViewById(R.id.number_hearing_TV);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		number_two_hearing_TV = (TextView) findViewById(R.id.number_two_hearing_TV);
		play_hearing_IV.setOnClickListener(this);
		english_pager = (ViewPager) findViewById(R.id.english_pager);
		adapter = new EnglishShaoHearingAdapter();
		english_pager.setAdapter(adapter);
		english_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so the first page gives page 1.
				page = position + 1;
				number_hearing_TV.setText(String.valueOf(page));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static state outlives the instance, so it is reset here to make the next instance start
		// on page 1.
		itemlist = null;
		page = 1;
	}

	@Override
	protected void onStop() {
		super.onStop();
		vResult.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 用于当前activity
		MobclickAgent.onResume(this);
		// After the answer screen has set its bean, the pager jumps to the item with the same id,
		// and page is set to i + 1 to stay 1-based.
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
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The player is stopped before finish. super still gets the back key afterwards.
			player.stop();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEventRunEnd(Event event) throws Exception {
		ErrorBean errorBean;
		int code = event.getEventCode();
		// Only the listen-list event is handled. On failure the error message is preferred, the
		// error id is the fallback, and a generic network toast is shown when there is no error
		// bean.
		if (code == HttpEventCode.HTTP_ENGLISTH_LISTEN) {
			if (event.isSuccess()) {
				englishListenListBean = (EnglishListenListBean) event
						.getReturnParamAtIndex(0);
				if (englishListenListBean != null) {
					relativeLayout.setVisibility(View.VISIBLE);
					adapter.addAll(englishListenListBean.items);
					hearing_time_TV.setText(englishListenListBean.time);
					number_hearing_TV.setText("1");
					number_two_hearing_TV.setText("/"
							+ String.valueOf(englishListenListBean.items.size()));
					progressDialog.dismiss();
				} else {
					relativeLayout.setVisibility(View.GONE);
					progressDialog.dismiss();
				}
			} else {
				progressDialog.dismiss();
				relativeLayout.setVisibility(View.GONE);
				errorBean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (errorBean != null) {
					if (!UtilMethod.isNull(errorBean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								errorBean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								errorBean.errorId);
					}
				} else {
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public static void setCotunItem() {
		// page is 1-based but setCurrentItem takes a 0-based index, so this moves one page
		// forward: on the first question page is 1, and the pager goes to index 1, the second
		// question.
		english_pager.setCurrentItem(page);
	}

	public static int getCotunItem() {
		// 0-based, unlike page.
		return english_pager.getCurrentItem();
	}

	// Turns a formatted date into epoch seconds as text
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			// Millisecond timestamps of the present era have 13 digits, so the first 10 are the
			// whole seconds: 1700000000123 becomes "1700000000". On a ParseException the method
			// returns null.
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * The audio id travels as the "audioID" extra that onCreate reads.
	 */
	public static void launchActivity(Activity activity, String audioID) {
		Intent intent = new Intent(activity, EnglishShaoHearingActivity.class);
		intent.putExtra("audioID", audioID);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_hearing_IV:
			MobclickAgent.onEvent(this, "ListeningAnswer");
			// If the list has not loaded yet, the flag is put back to true and a load event is
			// pushed, so the next tap tries to play again.
			if (play_sopt) {
				play_sopt = false;
				if (englishListenListBean != null) {
					player.play(englishListenListBean.path);
					setImageResource(R.drawable.listening_stop);
					show(R.string.start_play);
				} else {
					play_sopt = true;
					AndroidEventManager.getInstance().pushEventEx(
							HttpEventCode.HTTP_ENGLISTH_LISTEN, this, audioID);
					showProgressDialog("", "");
				}
			} else {
				// Stopping also rewinds the pager to the first question.
				play_sopt = true;
				player.stop();
				english_pager.setCurrentItem(0);
				setImageResource(R.drawable.listening_play);
				show(R.string.re_play);
			}
			break;
		case R.id.left_iv:
			player.stop();
			finish();
		}
	}

	/**
	 * Same as the play branch of onClick, but it also calls start on the player, and it clears the
	 * flag back when no list is loaded.
	 */
	private void startSotp() {
		play_sopt = false;
		if (englishListenListBean != null) {
			player.play(englishListenListBean.path);
			setImageResource(R.drawable.listening_stop);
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
		show(R.string.play_complete);
	}

	@Override
	public void AduioFilePlayFail() {
	}

	/**
	 * Each page is a child activity started through the local activity manager and keyed by its
	 * position. Built views are cached per position and dropped on destroyItem. Returning
	 * POSITION_NONE makes every page rebuild after notifyDataSetChanged.
	 */
	private class EnglishShaoHearingAdapter extends PagerAdapter {
		public SparseArray<View> mMapPosToView = new SparseArray<View>();
		ArrayList<EnglishListenItemBean> items = new ArrayList<EnglishListenItemBean>();

		public EnglishShaoHearingAdapter() {
		}

		public void addAll(List<EnglishListenItemBean> listBea) {
			if (listBea != null) {
				items.clear();
				items.addAll(listBea);
			}
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached view is reused instead of starting the child activity again.
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		public View getView(int nPos) {
			View v;
			// Each child receives its own item plus the list-wide name and description, so
			// englishListenListBean must be loaded before any page is built.
			Intent i = new Intent(EnglishShaoHearingActivity.this,
					EnglishHearingActivity.class);
			i.putExtra("bean", items.get(nPos));
			i.putExtra("name", englishListenListBean.name);
			i.putExtra("desc", englishListenListBean.desc);
			v = getLocalActivityManager()
					.startActivity(String.valueOf(nPos), i).getDecorView();
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public void show(int text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private class ButtonFresh implements Runnable {
		/**
		 * The value shown in the time text; because run touches a view, it has to execute on the
		 * UI thread.
		 */
		float msg;

		public ButtonFresh(float msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			hearing_time_TV.setText(String.valueOf(msg));
		}
	}
}
