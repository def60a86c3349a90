/*
 * Plays a score reveal on three views found under a root view: a 13-frame image run, random
 * two-digit numbers that slow down, the real score, then a fade and, in some modes, the frames
 * played backwards. init must run before startScoreAnimation, which starts a Timer whose TimerTask
 * only posts message 1 to handler, so every view change happens in timerFire on the handler's
 * thread. The step field selects the phase timerFire runs and startTimer picks that phase's tick
 * period. showScoreAnimation supplies the score while the random numbers roll, and the listener
 * receives the score when the sequence ends, or on stop if a score was supplied.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.LogUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ScoreAnimation {
	private final static int AnimationStep_0 = 0;
	private final static int AnimationStep_1 = 1;
	private final static int AnimationStep_2 = 2;
	private final static int AnimationStep_3 = 3;
	private final static int AnimationStep_4 = 4;
	private final static int AnimationStep_5 = 5;
	private final static int AnimationStep_6 = 6;
	private final static int AnimationStep_7 = 7;
	private final static int AnimationStep_8 = 8;
	private final static int AnimationStep_9 = 9;

	public static final int MODULE_TYPE_PHASE = 0;
	public static final int MODULE_TYPE_OTHER = 1;

	private RelativeLayout mScoreLayout;
	private TextView mScoreViewTxt;
	private ImageView mScoreViewImg;

	/**
	 * Thirteen frame drawables chosen in init by moduleType; phase 0 shows them forward, phase 9
	 * backward, and stopping resets the image to index 0.
	 */
	private int[] resIds = new int[13];

	private Random rand = new Random();

	private Timer timer;
	private Task task;

	// 第1帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_0 = 25;

	// 第2帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_1 = 20;

	// 第3帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_2 = 20;

	// 第4帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_3 = 40;

	// 第5帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_4 = 80;

	// 第6帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_5 = 120;

	// 第7帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_6 = 20;

	// 第8帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_7 = 400;

	// 淡出效果持续时间
	private long ANIMTION_STEP_DURATION_8 = 400;

	// 第9帧显示时间，单位毫秒
	private long ANIMTION_STEP_DURATION_9 = 25;

	private ScoreAnimationListener listener;

	/**
	 * Set only by showScoreAnimation and cleared by startScoreAnimation and init; phase 1 stops
	 * rolling numbers as soon as it is true, and stopScoreAnimation reports the score only when it
	 * is true.
	 */
	private boolean scoreResult;
	private int score;
	/**
	 * Current phase, one of the AnimationStep values; phase 8 is the fade, which runs without the
	 * timer because startTimer returns without scheduling for it.
	 */
	private int step;
	/**
	 * Tick counter within the current phase, reset to 0 by startTimer, except in phase 9 where it
	 * starts at 12 (resIds.length - 1) and counts down as the frame index.
	 */
	private int repeatCount;

	private int moduleType;

	private int progressType;

	/**
	 * Raised by stopScoreAnimation so that a tick still in flight resets the views in handler
	 * instead of drawing a frame; the handler lowers it again.
	 */
	private boolean stopping;

	public interface ScoreAnimationListener {
		void onScoreAnimationEnd(int score);
	}

	public void startScoreAnimation() {
		mScoreLayout.setVisibility(View.VISIBLE);
		mScoreViewTxt.setVisibility(View.VISIBLE);
		mScoreViewImg.setVisibility(View.VISIBLE);

		scoreResult = false;
		stopping = false;

		step = AnimationStep_0;
		startTimer();
	}

	/**
	 * Only records the score, which takes effect at the next phase-1 tick; if it arrives during
	 * phase 0, phase 1 moves on at its first tick without showing any random number.
	 */
	public void showScoreAnimation(int score) {
		scoreResult = true;
		this.score = score;
	}

	/**
	 * Cancels the timer, removes queued ticks and the pending fade runnable from handler, hides
	 * both views and resets the image to frame 0. A timeout that fell back to score 0 never sets
	 * scoreResult, so it is not reported from here.
	 */
	public void stopScoreAnimation() {
		if (timer != null) {
			timer.cancel();
		}
		stopping = true;
		handler.removeCallbacksAndMessages(null);
		if (mScoreViewTxt != null) {
			mScoreViewTxt.setVisibility(View.INVISIBLE);
			mScoreViewTxt.setText("");
		}
		if (mScoreViewImg != null) {
			mScoreViewImg.setVisibility(View.INVISIBLE);
			mScoreViewImg.setBackgroundResource(resIds[0]);
		}
		if (scoreResult) {
			listener.onScoreAnimationEnd(score);
		}
	}

	/**
	 * Looks up the three views and keeps rootView for the fade target; any moduleType other than
	 * MODULE_TYPE_PHASE selects the second frame set.
	 */
	public void init(View rootview, Typeface typeface, int moduleType, int progressType) {
		this.rootView = rootview;
		mScoreLayout = (RelativeLayout) rootview.findViewById(R.id.scoreview);
		mScoreViewTxt = (TextView) rootview.findViewById(R.id.score_txt);
		mScoreViewImg = (ImageView) rootview.findViewById(R.id.score_img);
		mScoreViewTxt.setTypeface(typeface);

		this.moduleType = moduleType;
		this.progressType = progressType;
		// 选择评分资源
		if (moduleType == MODULE_TYPE_PHASE) {
			resIds[0] = R.drawable.dlgd_read_center_1;
			resIds[1] = R.drawable.dlgd_read_center_2;
			resIds[2] = R.drawable.dlgd_read_center_3;
			resIds[3] = R.drawable.dlgd_read_center_4;
			resIds[4] = R.drawable.dlgd_read_center_5;
			resIds[5] = R.drawable.dlgd_read_center_6;
			resIds[6] = R.drawable.dlgd_read_center_7;
			resIds[7] = R.drawable.dlgd_read_center_8;
			resIds[8] = R.drawable.dlgd_read_center_9;
			resIds[9] = R.drawable.dlgd_read_center_10;
			resIds[10] = R.drawable.dlgd_read_center_11;
			resIds[11] = R.drawable.dlgd_read_center_12;
			resIds[12] = R.drawable.dlgd_read_center_13;
		} else {
			resIds[0] = R.drawable.read_center_0;
			resIds[1] = R.drawable.read_center_1;
			resIds[2] = R.drawable.read_center_2;
			resIds[3] = R.drawable.read_center_3;
			resIds[4] = R.drawable.read_center_4;
			resIds[5] = R.drawable.read_center_5;
			resIds[6] = R.drawable.read_center_6;
			resIds[7] = R.drawable.read_center_7;
			resIds[8] = R.drawable.read_center_8;
			resIds[9] = R.drawable.read_center_9;
			resIds[10] = R.drawable.read_center_10;
			resIds[11] = R.drawable.read_center_11;
			resIds[12] = R.drawable.read_center_12;
		}

		scoreResult = false;
		// Nothing is scheduled on this daemon timer; it gives stopScoreAnimation something to
		// cancel before the first start, and startTimer replaces it.
		timer = new Timer(true);
	}

	public void setListener(ScoreAnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * Picks the current phase's period and reschedules; phase 8 falls to default and returns,
	 * leaving the timer its caller cancelled, because the fade ends through handler.postDelayed
	 * instead.
	 */
	private void startTimer() {
		long tDelay = 0;
		switch (step) {
			case AnimationStep_0:
				tDelay = ANIMTION_STEP_DURATION_0;
				repeatCount = 0;
				break;
			case AnimationStep_1:
				tDelay = ANIMTION_STEP_DURATION_1;
				repeatCount = 0;
				break;
			case AnimationStep_2:
				tDelay = ANIMTION_STEP_DURATION_2;
				repeatCount = 0;
				break;
			case AnimationStep_3:
				tDelay = ANIMTION_STEP_DURATION_3;
				repeatCount = 0;
				break;
			case AnimationStep_4:
				tDelay = ANIMTION_STEP_DURATION_4;
				repeatCount = 0;
				break;
			case AnimationStep_5:
				tDelay = ANIMTION_STEP_DURATION_5;
				repeatCount = 0;
				break;
			case AnimationStep_6:
				tDelay = ANIMTION_STEP_DURATION_6;
				repeatCount = 0;
				break;
			case AnimationStep_7:
				tDelay = ANIMTION_STEP_DURATION_7;
				repeatCount = 0;
				break;
			case AnimationStep_9:
				tDelay = ANIMTION_STEP_DURATION_9;
				repeatCount = resIds.length - 1;
				break;
			default:
				return;
		}
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled Timer cannot schedule again, so each phase gets a fresh Timer and task; the
		// first tick fires at once because the initial delay is 0.
		task = new Task();
		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, tDelay);
	}

	/**
	 * Runs on the timer thread and touches no views; it only posts what=1 for handler to act on.
	 */
	private class Task extends TimerTask {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Advances one tick of the current phase. Phase 0 shows frames 0 to 12 on 25 ms ticks and
	 * moves on at the fourteenth tick. Phases 2 to 5 show two, one, one and one random numbers at
	 * 20, 40, 80 and 120 ms periods, so the numbers slow down before phase 6 waits one 20 ms tick
	 * and shows the real score.
	 */
	void timerFire() {
		switch (step) {
			case AnimationStep_0:
				mScoreViewTxt.setVisibility(View.INVISIBLE);
				mScoreViewTxt.setText("");
				if (repeatCount > resIds.length - 1) {
					timer.cancel();
					step = AnimationStep_1;
					startTimer();
				} else {
					mScoreViewImg.setBackgroundResource(resIds[repeatCount]);
					repeatCount++;
				}
				break;
			case AnimationStep_1:
				// Phase 1 rolls a random number every 20 ms until a score arrives; after 101
				// rolls, about two seconds, it moves on with score 0.
				if (scoreResult) {
					timer.cancel();
					step = AnimationStep_2;
					startTimer();
				} else {
					randomShowTwoDigits();
					repeatCount++;
					if (repeatCount > 100) {
						// 超时，显示0
						score = 0;
						timer.cancel();
						step = AnimationStep_2;
						startTimer();
					}
				}
				break;
			case AnimationStep_2:
				if (repeatCount > 1) {
					timer.cancel();
					step = AnimationStep_3;
					startTimer();
				} else {
					randomShowTwoDigits();
					repeatCount++;
				}
				break;
			case AnimationStep_3:
				if (repeatCount > 0) {
					timer.cancel();
					step = AnimationStep_4;
					startTimer();
				} else {
					randomShowTwoDigits();
					repeatCount++;
				}
				break;
			case AnimationStep_4:
				if (repeatCount > 0) {
					timer.cancel();
					step = AnimationStep_5;
					startTimer();
				} else {
					randomShowTwoDigits();
					repeatCount++;
				}
				break;
			case AnimationStep_5:
				if (repeatCount > 0) {
					timer.cancel();
					step = AnimationStep_6;
					startTimer();
				} else {
					randomShowTwoDigits();
					repeatCount++;
				}
				break;
			case AnimationStep_6:
				if (repeatCount > 0) {
					timer.cancel();
					showScore(score);
					step = AnimationStep_7;
					startTimer();
				} else {
					repeatCount++;
				}
				break;
			case AnimationStep_7:
				// A MODULE_TYPE_OTHER run with TYPE_NORMAL ends on phase 7's first tick, right
				// after the score appears, with the score left on screen; other modes hold the
				// score one 400 ms tick and then fade.
				if (moduleType == MODULE_TYPE_OTHER && progressType == ExerciseProcess.TYPE_NORMAL) {
					timer.cancel();
					listener.onScoreAnimationEnd(score);
				} else {
					if (repeatCount > 0) {
						timer.cancel();
						step = AnimationStep_8;
						startFadeOut();
					} else {
						repeatCount++;
					}
				}

				break;
			case AnimationStep_9:
				// Phase 9 shows frames 12 down to 0 at 25 ms each and ends once the index drops
				// below 0; TYPE_REPEAT skips this and ends on the first tick.
				if (progressType == ExerciseProcess.TYPE_REPEAT) {
					timer.cancel();
					listener.onScoreAnimationEnd(score);
				} else {
					if (repeatCount < 0) {
						timer.cancel();
						listener.onScoreAnimationEnd(score);
					} else {
						mScoreViewImg.setBackgroundResource(resIds[repeatCount]);
						repeatCount--;
					}
				}
				break;
		}
	}

	void randomShowTwoDigits() {
		// nextInt(90) yields 0 to 89, so the shown number is always 10 to 99.
		int num = rand.nextInt(90) + 10;
		showScore(num);
	}

	public void showScore(int score) {
		mScoreViewTxt.setVisibility(View.VISIBLE);
		mScoreViewTxt.setText(String.valueOf(score));
	}

	/**
	 * Fades over ANIMTION_STEP_DURATION_8 (400 ms); the animation listener does nothing, so the
	 * end is handled by a runnable posted with the same delay, which stopScoreAnimation can remove
	 * from handler.
	 */
	void startFadeOut() {
		LogUtil.e("startFadeOut");
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(ANIMTION_STEP_DURATION_8);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}

		});

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// MODULE_TYPE_OTHER outside TYPE_NORMAL fades the whole group_exerxise_rl view and
				// ends right here; otherwise only the number fades and phase 9 follows.
				if (moduleType == MODULE_TYPE_OTHER && progressType != ExerciseProcess.TYPE_NORMAL) {
					rootView.findViewById(R.id.group_exerxise_rl).clearAnimation();
				}
				else {
					mScoreViewTxt.clearAnimation();
				}

				mScoreViewTxt.setVisibility(View.INVISIBLE);
				mScoreViewTxt.setText("");

				if (moduleType == MODULE_TYPE_OTHER && progressType != ExerciseProcess.TYPE_NORMAL) {
					mScoreViewImg.setVisibility(View.INVISIBLE);
					listener.onScoreAnimationEnd(score);
				}
				else {
					step = AnimationStep_9;
					startTimer();
				}
			}
		}, anim.getDuration());

		if (moduleType == MODULE_TYPE_OTHER && progressType != ExerciseProcess.TYPE_NORMAL) {
			rootView.findViewById(R.id.group_exerxise_rl).startAnimation(anim);
		}
		else {
			mScoreViewTxt.startAnimation(anim);
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates this object, and timerFire runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// A tick the timer thread sends while the stop runs can still arrive. The
					// stopping flag turns it into a reset instead of a frame.
					if (stopping) {
						timer.cancel();
						mScoreViewTxt.setVisibility(View.INVISIBLE);
						mScoreViewImg.setBackgroundResource(resIds[0]);
						stopping = false;
					} else {
						timerFire();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Set by init; only startFadeOut reads it, to find group_exerxise_rl.
	 */
	View rootView;
}
