/*
 * Shows an exercise's results as swipeable pages, one WebView fragment per exercise item, and
 * links the page's audio controls to a native Player. onCreate reads the result bean, the start
 * position and a "from" flag from the intent, and builds one fragment per item. It then loads the
 * current item's detail URL after a short delay, and loads again on each page change. The
 * jsHandler bridge plays, pauses, resumes and seeks audio by id, resolving each id to a URL from
 * the current item's audio list. Play state goes back to the page through app2js_set_state, with
 * mCurrentAudioId, mCurrentMediePlayState and CurrentFragment shared by all these paths.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.tab_yjy.bean.ExerciseResultBean;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.ErrorTestTypefaceDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;

import java.util.ArrayList;
import java.util.List;

public class ExerciseResultPager extends WebViewBaseActivity implements
		View.OnClickListener, Player.OnAudioPlayPositionListener {
	// 音频播放
	private Player player;
	private List<ExerciseResultPagerItem> viewList;
	private int position;
	private MyAdapter adapter;
	private ViewPager mViewPager;
	private ExerciseResultBean exerciseItem;
	private TextView v_title_center_TV;
	private ImageView v_title_left_IV;
	private ImageButton wrong_setting_image_button;
	private ErrorTestTypefaceDialog dialog;// 字体设置对话框
	private int textSize;
	/**
	 * -2 means the user has not swiped yet; showDialog then falls back to the start position.
	 */
	private int index = -2;
	private jsHandler mJSHandler = new jsHandler();
	private int from;
	private String mCurrentAudioId;
	private String mCurrentAudioUrl;
	/**
	 * This class sends 1 on reset, 2 on play or resume, 3 on pause and 4 on completion.
	 */
	private int mCurrentMediePlayState;

	protected HttpProgressDialog progressDialog;
	@Override
	protected void pageFinished() {
		// Re-sends the current item's audio state to the page, so the loaded page shows the same
		// play state as the native Player.
		if (exerciseItem != null) {
			if (CurrentFragment != null) {
				if (CurrentFragment.mWebView != null) {
					judgeAudioId(
							exerciseItem.exerciseItemList.get(position),
							CurrentFragment.mWebView);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_result_pager);
		progressDialog =HttpProgressDialog.createDialog(this);
		exerciseItem = (ExerciseResultBean) getIntent().getSerializableExtra(
				"exerciseItem");
		from = getIntent().getIntExtra("from", 1);
		textSize = UtilSharedpreferences.getIntSetting(this, "set_text_size")
				+ 0;
		position = getIntent().getIntExtra("position", 0);
		initView();
		// The title and fragments are only set up when the bean has at least one item.
		if (exerciseItem.exerciseItemList != null
				&& exerciseItem.exerciseItemList.size() > 0) {
			bindData(exerciseItem.exerciseItemList);
			v_title_center_TV.setText("第" + (position + 1) + "题,共"
					+ exerciseItem.exerciseItemList.size() + "题");
		}

		// 延迟加载当前题目的网页
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
				}
			};
		}.start();

	}

	/**
	 * Bound to the main looper so the WebView is touched on the UI thread, not on the sleeping
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				setWebViewData(position);
				break;
			}
		};
	};

	private void initView() {
		viewList = new ArrayList<ExerciseResultPagerItem>();
		mViewPager = (ViewPager) findViewById(R.id.exercise_pager);
		v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		v_title_left_IV.setOnClickListener(this);
		v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		wrong_setting_image_button = (ImageButton) findViewById(R.id.wrong_setting_image_button);
		wrong_setting_image_button.setOnClickListener(this);
		dialog = new ErrorTestTypefaceDialog(ExerciseResultPager.this);
		dialog.setOutsideTouchable(true);
		player = new Player();
		player.setOnAudioPlayPositionListener(this);

	}

	private void bindData(List<ExerciseItem> list) {
		viewList.clear();

		list.size();

		// One fragment per item, in list order, so a pager index is also an index into
		// exerciseItemList.
		for (ExerciseItem item : list) {
			ExerciseResultPagerItem ep = ExerciseResultPagerItem
					.newInstance(item.difficulty);
			viewList.add(ep);
		}

		bindView();
	}

	private void bindView() {
		if (viewList != null && viewList.size() > 0) {
			adapter = new MyAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(adapter);
			mViewPager.setCurrentItem(position);
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The parameter shadows the field; the field is updated so that the bridge calls and
			// pageFinished use the newly shown item.
			public void onPageSelected(int position) {

				index = position;
				ExerciseResultPager.this.position = position;
				v_title_center_TV.setText("第"
						+ (mViewPager.getCurrentItem() + 1) + "题,"
						+ "共" + exerciseItem.exerciseItemList.size() + "题");
				setWebViewData(position);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onPause has already sent the paused state to the page before the activity stops.
		if (null != player) {
			player.pause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			// Marks the audio paused and pushes that state with the current progress to the page
			// before the player stops.
			mCurrentMediePlayState = 3;
			onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();
		}
	}

	/**
	 * getItem hands out the fragment stored in viewList, so setWebViewData and showDialog can call
	 * it to reach a page's fragment and its WebView.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return viewList.get(position);
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		case R.id.wrong_setting_image_button:
			showDialog();
			break;
		}
	}

	/**
	 * The extra keys must match the ones onCreate reads; "from" decides whether the user's answer
	 * is sent to the page.
	 */
	public static void launch(BaseActivity activity,
			ExerciseResultBean exerciseItem, int position, int from) {
		Intent intent = new Intent(activity, ExerciseResultPager.class);
		intent.putExtra("exerciseItem", exerciseItem);
		intent.putExtra("position", position);
		intent.putExtra("from", from);

		activity.startActivity(intent);
	}

	public void showDialog() {

		// Cycles the size one step through -2..2 and wraps, for example 0 becomes 1 and 2 becomes
		// -2, then saves it and applies it to the shown page.
		textSize = UtilSharedpreferences.getIntSetting(this, "set_text_size", 0)
				+ 0;
		// 字号在 -2 到 2 之间循环
		if (textSize == 2) {
			textSize = -2;
		} else {
			textSize++;
		}
		UtilSharedpreferences.setSetting(getApplication(), "set_text_size",
				textSize);
		ExerciseResultPagerItem item;
		// Uses the start position until a swipe has set index.
		if (index == -2) {
			item = (ExerciseResultPagerItem) adapter.getItem(position);
		} else {
			item = (ExerciseResultPagerItem) adapter.getItem(index);
		}
		item.setWebViewTextSize(textSize);

	}

	/**
	 * Dismisses any previous dialog before creating a new one, so the activity holds only one at a
	 * time.
	 */
	public void progressDialogShow() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog =HttpProgressDialog.createDialog(this);
			progressDialog.show();
			progressDialog.onWindowFocusChanged(true);
	}

	class jsHandler extends JsHandlerAbs {

		@Override
		public void app_share(String title, String body) {
		}

		@Override
		public void app_setTitle(String title) {
		}

		@Override
		@JavascriptInterface
		public void app_play_audio(String audio_id) {

			// Records the id so later state pushes and judgeAudioId refer to it. An id that is not
			// in the current item's audio list gives an empty URL.
			mCurrentMediePlayState = 2;
			mCurrentAudioId = audio_id;
			String audioUrl = getAudioUrlByAudioId(mCurrentAudioId, position);
			player.playUrl(audioUrl);
		}

		@Override
		@JavascriptInterface
		public void app_pause_audio(String audio_id) {
			mCurrentMediePlayState = 3;
			mCurrentAudioId = audio_id;
			// Sends the paused state and the progress before pausing, so the page shows where
			// playback stopped.
			onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();

		}

		@Override
		@JavascriptInterface
		public void app_continue_audio(String audio_id) {
			mCurrentMediePlayState = 2;
			player.continueplay(getAudioUrlByAudioId(audio_id, position), -1);
		}

		@Override
		@JavascriptInterface
		public void app_forward_audio(String audio_id, String seconds) {
			// Integer.valueOf throws NumberFormatException if the page sends seconds that are not
			// an integer.
			player.continueplay(getAudioUrlByAudioId(audio_id, position),
					Integer.valueOf(seconds));
		}

		@Override
		public void app_errorBookUpdateList() {
		}

		@Override
		public void app_login() {
		}

		@Override
		public void app_exerciseResult() {

		}

		@Override
		public void app_isGuest() {

		}
		@Override
		@JavascriptInterface
		public void app_showLoading() {
			// Replaces any existing dialog with a fresh one, so only one loading dialog is ever
			// held. The bridge calls this off the UI thread, so the dialog is made there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialogShow();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void app_hideLoading() {
			// Dismissed on the UI thread as well, so a dialog that app_showLoading posted there
			// just before is not shown after this.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog!=null
							&&progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Set by setWebViewData, and read by pageFinished and the progress callback to find the
	 * WebView for state pushes.
	 */
	ExerciseResultPagerItem CurrentFragment;

	private void setWebViewData(int position) {

		CurrentFragment = (ExerciseResultPagerItem) adapter
				.getItem(position);
		if (CurrentFragment.mWebView != null) {
			// A missing answer becomes an empty string, and surrounding spaces are trimmed before
			// it goes into the URL.
			String answer = "";
			if (exerciseItem.exerciseItemList.get(position).userAnswers != null) {
				answer = exerciseItem.exerciseItemList.get(position).userAnswers;
			}
			answer=answer.trim();
			// With from == 1, a detailUrl of "x?id=5", answer "A" and textSize 1 give
			// "x?id=5&user_answer=A&fontSize=1". Otherwise only "&fontSize=1" is added. The
			// detailUrl must already contain a query, because only "&" is appended.
			if (from == 1) {
				setWebView(CurrentFragment.mWebView,
						exerciseItem.exerciseItemList.get(position).detailUrl
								+ "&user_answer=" + answer + "&fontSize="
								+ textSize, mJSHandler);

			} else {
				setWebView(CurrentFragment.mWebView,
						exerciseItem.exerciseItemList.get(position).detailUrl
								+ "&fontSize=" + textSize, mJSHandler);
			}
			judgeAudioId(exerciseItem.exerciseItemList.get(position),
					CurrentFragment.mWebView);
		}
	}

	/**
	 * itemAudioIds is split on "|", so "12|15" gives ids 12 and 15. If the playing id is among
	 * them, its state and progress are sent to the page. Otherwise the player stops and the page
	 * is reset to id "0", state 1, progress 0. Before any audio has played, mCurrentAudioId is
	 * null and the reset path is taken.
	 */
	private void judgeAudioId(ExerciseItem itemBean, WebView webView) {
		String ids[] = itemBean.itemAudioIds.split("\\|");
		boolean hasEqual = false;
		for (String tempId : ids) {
			if (tempId.equals(mCurrentAudioId)) {
				hasEqual = true;
			}
		}
		if (hasEqual) {
			setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState,
					player.getProgress());
		} else {
			// 当前音频不属于本题，停止播放并重置状态
			player.stop();
			setAudioPlayState(webView, "0",
					1, 0);
			mCurrentAudioId = "0";
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.releasePlay();
		}
	}

	/**
	 * Player callback. Here position is the playback progress, not a page index. Completion
	 * switches the state to 4 before it is pushed.
	 */
	public void onAudioPlayPositionListener(int position, boolean isComplete) {
		if (isComplete) {
			mCurrentMediePlayState = 4;
		}
		if (CurrentFragment != null && CurrentFragment.mWebView != null) {
			setAudioPlayState(CurrentFragment.mWebView, mCurrentAudioId,
					mCurrentMediePlayState, position);
		}
	}

	/**
	 * On playback failure the player stops and a toast tells the user.
	 */
	public void onAduioFilePlayFail() {
		if (player != null) {
			player.stop();
		}
		ToastUtil.showToast(this,
				getResources().getString(R.string.str_play_exception));
	}

	/**
	 * Posting to the WebView runs the JS call on the UI thread, so Player callbacks and bridge
	 * threads can call this. For example, id 12, state 2 and progress 30 give
	 * "javascript:msxapp.app2js_set_state(12,2,30)".
	 */
	public void setAudioPlayState(final WebView webView,
			final String audio_id, final int state, final int speedOfProgres) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:msxapp.app2js_set_state("
						+ audio_id + "," + state + "," + speedOfProgres + ")");
			}
		});
	}

	/**
	 * Linear search of the given item's audio list by id. A match is also kept in
	 * mCurrentAudioUrl, and no match or an empty list returns "".
	 */
	private String getAudioUrlByAudioId(String audioId, int pos) {
		List<ObjectiveAudioBean> list = exerciseItem.exerciseItemList.get(pos).audioItemList;
		if (list != null && list.size() > 0) {
			for (ObjectiveAudioBean audioBean : list) {
				if (audioBean.audioId.equals(audioId)) {
					mCurrentAudioUrl = audioBean.audioUrl;
					return mCurrentAudioUrl;
				}
			}
		}

		return "";
	}

}
