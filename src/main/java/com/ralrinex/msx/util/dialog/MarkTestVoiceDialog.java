/*
 * Shows a full-width popup with scrollable review text and, when a voice url is given, a play icon
 * that plays that url through an FLMediaPlayer. The constructor wires the player's callbacks and a
 * screen listener to this object, inflates the layout and sets a dismiss handler that resets
 * everything. A tap on the play icon starts the url and stops the host activity's main voice, and
 * the player's length callback swaps the icon for a looping animation. Finishing, failure, a tap
 * on the animation, screen-off or dismissal swap it back. One of the setPopText methods sets the
 * text and decides whether the play icon stays visible.
 */
package com.ralrinex.msx.util.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.activity.MarkTestDetailNeoActivity;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view.FLMediaPlayer;
import com.ralrinex.msx.week_exercise.activity.WeekExerProbDetailActivity;

/**
 * 评分评语语音
 */
public class MarkTestVoiceDialog extends PopupWindow implements View.OnClickListener, FLMediaPlayer.AudioListener, ScreenListener.ScreenStateListener{

	private Context mContext;
	private TextView reviews_voice_tv;
	private ImageView mark_reviews_voice, mark_reviews_voice_animation;
	private ImageButton mark_mreviews_voice_return;
	public FLMediaPlayer player;//播放或停止声音等对象
	private AnimationDrawable animation_reviews_voice;
	private String url = "";//url
	private OnPopupDismissListener onPopupDismissListener;
	private int screenHHalf;
	/**屏幕状态监听*/
	private ScreenListener screenListener;


	public MarkTestVoiceDialog(Context context) {
		super(context);
		this.mContext = context;
		// The player reports back through this object's AudioListener methods, which drive the
		// icon and animation.
		player = new FLMediaPlayer();
		player.setOnAudioLenthListener(this);
		screenListener = new ScreenListener(context);
		// From here on, screen-off events call onScreenOff; the dismiss handler unregisters the
		// listener.
		screenListener.begin(this); // 屏幕状态监听
		
		View v = setCustomDialog(context);

		setContentView(v);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.mark_test_detail_neo_dialog);
		ColorDrawable drawable = new ColorDrawable(0x00ffffff);
		setBackgroundDrawable(drawable);
		
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(onPopupDismissListener != null)
					onPopupDismissListener.onDismiss();

				// Puts the views back to the play icon and stops the player before the screen
				// listener is unregistered.
				animation_reviews_voice.stop();
				mark_reviews_voice.setVisibility(View.VISIBLE);
				mark_reviews_voice_animation.setVisibility(View.GONE);
				player.stop();

				if(screenListener != null)
					screenListener.unregisterListener();
			}
		});
	}
	
	private View setCustomDialog(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.mark_test_voice_dialog, null);
		// screenHHalf must be set before init, which uses it to cap the text height at half the
		// screen, e.g. 960 px on a 1920 px tall screen; longer text scrolls inside the view.
		screenHHalf = getScreenH(context)/2;
		init(view);
		return view;
	}
	
	/**
	 * 初始化参数
	 */
	private void init(View view) {
		reviews_voice_tv = (TextView) view.findViewById(R.id.reviews_voice_tv);
		reviews_voice_tv.setMaxHeight(screenHHalf);//解决弹出文字太多，底部隐藏问题
		reviews_voice_tv.setMovementMethod(new ScrollingMovementMethod());
		mark_reviews_voice = (ImageView) view.findViewById(R.id.mark_reviews_voice);
		mark_reviews_voice_animation = (ImageView) view.findViewById(R.id.mark_reviews_voice_animation);

		mark_mreviews_voice_return = (ImageButton) view.findViewById(R.id.mark_mreviews_voice_return);
		mark_mreviews_voice_return.setOnClickListener(this);
		mark_reviews_voice.setOnClickListener(this);
		mark_reviews_voice_animation.setOnClickListener(this);
		setAnimation();
	}
	
	/**
	 * Stores the url the play icon will use; the icon keeps its default visibility.
	 */
	public void setPopText(String text, String url){
		this.url = url;
		reviews_voice_tv.setText(text);
	}
	
	/**
	 * Text-only form: both the play icon and the animation are hidden, and url keeps whatever
	 * value it had.
	 */
	public void setPopText(String text){
		reviews_voice_tv.setText(text);
		mark_reviews_voice.setVisibility(View.GONE);//如果没有语音，则隐藏播放按钮
		mark_reviews_voice_animation.setVisibility(View.GONE);
	}
	
	public interface OnPopupDismissListener{
		void onDismiss();
	}
	
	/**
	 * 获得屏幕高度
	 * @param context
	 * @return
	 */
	private int getScreenH(Context context){
		int[] widthHeight = UtilMethod.getScreenWH(context);
		return widthHeight[1];
	}
	
	/**
	 * 设置评分评语语音动画
	 */
	private void setAnimation() {
		// Loads the frame list as the background and keeps the drawable, so later callbacks can
		// start and stop it without looking it up again.
		mark_reviews_voice_animation.setBackgroundResource(R.anim.mreviews_voice_loading);
		animation_reviews_voice = (AnimationDrawable) mark_reviews_voice_animation.getBackground();
	}

	/**
	 * 停止评分评语语音播放
	 */
	public void stopReviewsVoiceAnim(){
		// The url check keeps a text-only popup from having its hidden play icon made visible
		// again.
		if (!UtilMethod.isNull(url)) {
			animation_reviews_voice.stop();
			mark_reviews_voice.setVisibility(View.VISIBLE);
			mark_reviews_voice_animation.setVisibility(View.GONE);
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_reviews_voice:
			if (!UtilMethod.isNull(url)) {
				// A tap while already playing does not restart the sound, but the host activity's
				// main voice is still stopped below.
				if(!player.isPlaying()){
					player.play(url);
				}
				// Only these two host activities are told to stop their topic voice, so the two
				// recordings do not play together; other hosts are left alone.
				if(mContext instanceof MarkTestDetailNeoActivity){
					MarkTestDetailNeoActivity mtdActivity = (MarkTestDetailNeoActivity)mContext;
					mtdActivity.stopTopicMainVoice();//停止主语音播放
				}
				if (mContext instanceof WeekExerProbDetailActivity) {
					WeekExerProbDetailActivity weekExerProbDetailActivity = (WeekExerProbDetailActivity)mContext;
					weekExerProbDetailActivity.stopTopicMainVoice();//停止主语音播放
				}
				
			}
			break;

		case R.id.mark_reviews_voice_animation://暂停评分评语声音
			if (player != null&&animation_reviews_voice !=null) {
				player.stop();//打断播放声音
				animation_reviews_voice.stop();//停止动画
				mark_reviews_voice.setVisibility(View.VISIBLE);//显示播放按钮
				mark_reviews_voice_animation.setVisibility(View.GONE);//隐藏动画
			}
			break;

		case R.id.mark_mreviews_voice_return:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * The player's length report is taken as the sign that playback started; the milliseconds
	 * value itself is not used.
	 */
	@Override
	public void AudioFilePlayMillisecTime(long milisecontime) {
		mark_reviews_voice.setVisibility(View.GONE);//隐藏播放按钮
		mark_reviews_voice_animation.setVisibility(View.VISIBLE);//显示动画
		animation_reviews_voice.start();//启用声音播放动画
	}
	/**
	 * Finishing restores the idle icon and also stops the player, which the failure path below
	 * does not do.
	 */
	@Override
	public void AudioFilePlayOver() {
		if(animation_reviews_voice != null)
		animation_reviews_voice.stop();//关闭动画
		if(mark_reviews_voice != null)
		mark_reviews_voice.setVisibility(View.VISIBLE);//显示播放按钮
		if(mark_reviews_voice_animation != null)
		mark_reviews_voice_animation.setVisibility(View.GONE);//隐藏动画
		if(player != null)
		player.stop();//打断播放声音
	}
	/**
	 * Failure restores the icon and tells the user through a toast instead of stopping the player.
	 */
	@Override
	public void AduioFilePlayFail() {
		if(animation_reviews_voice != null)
		animation_reviews_voice.stop();//关闭动画
		if(mark_reviews_voice != null)
		mark_reviews_voice.setVisibility(View.VISIBLE);//显示播放按钮
		if(mark_reviews_voice_animation != null)
		mark_reviews_voice_animation.setVisibility(View.GONE);//隐藏动画
		ToastUtil.showToast(mContext, "播放异常，请检查您的网络.");
	}
	public void setOnPopupDismissListener(OnPopupDismissListener onPopupDismissListener) {
		this.onPopupDismissListener = onPopupDismissListener;
	}

	@Override
	public void onScreenOn() {}

	@Override
	public void onScreenOff() {
		if(player==null)
			return;
		if(animation_reviews_voice  != null && player != null){
			// Screen-off only acts while sound is playing; an idle popup keeps its state.
			if(player.isPlaying()){//如果是播放状态才显示图片和动画
				animation_reviews_voice.stop();//关闭动画
				mark_reviews_voice.setVisibility(View.VISIBLE);//显示播放按钮
				mark_reviews_voice_animation.setVisibility(View.GONE);//隐藏动画
				player.stop();//打断播放声音
			}
		}
		
	}

	@Override
	public void onUserPresent() {}
	
}
