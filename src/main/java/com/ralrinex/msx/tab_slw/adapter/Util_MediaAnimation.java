/*
 * Drives the playback, read-along and recording animations of one screen, using views looked up
 * from the root view given to init, which must run before any other method. moduleType picks the
 * _dl resource set when 0 and the _dc set otherwise. Together with ExerciseProcess.processType, it
 * also decides whether the sound and record images are looked up at all. The read and repeat flows
 * chain a 400 ms fade into frame animations. The repeat flow also schedules a later recording
 * animation on repeatHandler, and stopReadRecordAnimation cancels it.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.peldevo.msx.R;

public class Util_MediaAnimation {

    /**
     * Shared across all instances; when true, stopPlayingAnimation leaves btn_play_org and
     * btn_play_rec hidden instead of showing them again.
     */
    public static boolean isCenterStart = false;

	/**
	 * Tested only against 0 and 1 in this class; 0 selects the _dl resources and any other value
	 * the _dc ones.
	 */
	private int moduleType;
	private View rootview;
	private ImageView imgSound;
	private ImageView imgRecord;
	private ImageView signBg;
	private ImageView signView;
	/**
	 * Handler of the latest repeat-record sequence, kept so stopReadRecordAnimation can remove its
	 * pending Runnable and the delayed recording animation does not start after a stop.
	 */
	private Handler repeatHandler;
	
	public void init(View rootView, int moduleType){
		this.moduleType = moduleType;
		this.rootview = rootView;
		
		// Only in these cases are imgSound and imgRecord looked up, so stopPlayingAnimation and
		// clearAnimation repeat the same check before touching them.
		if (moduleType == 0 || (moduleType == 1 && ExerciseProcess.processType == ExerciseProcess.TYPE_NORMAL))
		{
			imgSound = (ImageView) rootview.findViewById(R.id.img_play_org);
			imgRecord = (ImageView) rootview.findViewById(R.id.img_record);
		}
		
		signView = (ImageView)rootview.findViewById(R.id.img_signview);
		signBg = (ImageView)rootview.findViewById(R.id.img_sign_bg);
	}
	
	
	/**
	 * 原文播放动画
	 */
	public void startPlayOrgAnimation() {
		UI.hide(rootview.findViewById(R.id.btn_play_org));
		UI.show(imgSound);

		if (moduleType == 0)
		{
            // The cast below requires the chosen resource to give an AnimationDrawable; a static
            // image here would throw ClassCastException.
            imgSound.setImageResource(R.anim.booknet_playorg_dl);
		}
		else
		{
            imgSound.setImageResource(R.anim.booknet_btn_play_org_dc);
		}
		
		AnimationDrawable soundDrawable = (AnimationDrawable) imgSound.getDrawable();
        soundDrawable.start();
	}
	
	/**
	 * 录音播放动画
	 */
	public void startPlayRecordAnimation() {
		UI.hide(rootview.findViewById(R.id.btn_play_rec));
		UI.show(imgRecord);

		if (moduleType == 0)
		{
            imgRecord.setImageResource(R.anim.booknet_playrec_dl);
		}
		else
		{
            imgRecord.setImageResource(R.anim.booknet_btn_play_rec_dc);
		}

        AnimationDrawable recordDrawable = (AnimationDrawable) imgRecord.getDrawable();
        recordDrawable.start();
	}

	/**
	 * Stops and hides both playback images, then shows both play buttons again unless
	 * isCenterStart is set; in other modes nothing happens.
	 */
	public void stopPlayingAnimation() {

		if (moduleType == 0 || (moduleType == 1 && ExerciseProcess.processType == ExerciseProcess.TYPE_NORMAL)) {
			AnimationDrawable soundDrawable = (AnimationDrawable)imgSound.getDrawable();
			if (soundDrawable != null) {
				soundDrawable.stop();
			}
			AnimationDrawable recordDrawable = (AnimationDrawable) imgRecord.getDrawable();
			if (recordDrawable != null) {
				recordDrawable.stop();
			}

			UI.hide(imgSound);
			UI.hide(imgRecord);

			if (!isCenterStart){
				UI.show(rootview.findViewById(R.id.btn_play_org));
				UI.show(rootview.findViewById(R.id.btn_play_rec));
			}
		}
	}

	/**
	 * Shows a static first image, fades signView in over 400 ms, and starts the frame animation
	 * only once the fade has ended.
	 */
	public void startReadOrgAnimaiton() {
		if (moduleType == 0 || (moduleType == 1 && ExerciseProcess.processType == ExerciseProcess.TYPE_NORMAL))
		{
			UI.hide(rootview.findViewById(R.id.btn_study_main));
		}
		UI.show(signBg);
        UI.show(signView);

		if (moduleType == 0)
		{
            signView.setImageResource(R.drawable.dlgd_flow_vocality_1);
		}
		else
		{
            signView.setImageResource(R.drawable.dlgd_vocality_one);
		}

        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(400);
        anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				//设置声音动画
				if (moduleType == 0)
				{
                    // Swapping in the frame animation only after the fade keeps it from running
                    // while the view is still fading in.
                    signView.setImageResource(R.anim.booknet_readplayorg_dl);
				}
				else
				{
                    signView.setImageResource(R.anim.booknet_readplayorg_dc);
				}
				AnimationDrawable signDrawable = (AnimationDrawable) signView.getDrawable();
                signDrawable.start();
			}
		});
        signView.startAnimation(anim);
	}

	/**
	 * Unlike the read-original flow, signBg is not shown and the recording frame animation starts
	 * at once without a fade.
	 */
	public void startReadRecordAnimaiton() {
		if (moduleType == 0 || (moduleType == 1 && ExerciseProcess.processType == ExerciseProcess.TYPE_NORMAL))
		{
			UI.hide(rootview.findViewById(R.id.btn_study_main));
		}

        UI.show(signView);

		if (moduleType == 0)
		{
            signView.setImageResource(R.anim.booknet_recording);
		}
		else
		{
            signView.setImageResource(R.anim.booknet_recording_dc);
		}
        AnimationDrawable signDrawable = (AnimationDrawable) signView.getDrawable();
        signDrawable.start();
	}


    /**
     * Fades signView out over 400 ms, then plays the repeat-show animation and schedules the
     * recording animation for when that animation has run through once.
     */
    public void startRepeatRecordAnimaiton() {
    	//隐藏播放暂停按钮
		if (moduleType == 0 || (moduleType == 1 && ExerciseProcess.processType == ExerciseProcess.TYPE_NORMAL))
		{
			UI.hide(rootview.findViewById(R.id.btn_study_main));
		}

        UI.show(signView);
        
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(400);
        anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (moduleType == 0)
				{
                    signView.setImageResource(R.anim.booknet_repeatshowrecord_dl);
				}
				else
				{
                    signView.setImageResource(R.anim.booknet_repeatshowrecord_dc);
				}
				 AnimationDrawable signDrawable = (AnimationDrawable) signView.getDrawable();
				 
				//计算动画时长
	        	int duration = 0;
	        	// Sums every frame's duration, e.g. 10 frames of 100 ms give 1000 ms, so the
	        	// Runnable fires right after one full pass.
	        	for(int i = 0; i < signDrawable.getNumberOfFrames(); i++){ 
	        		duration = duration+signDrawable.getDuration(i); 
	        	}
	        	
	        	// new Handler() binds to the looper of the thread running onAnimationEnd, so the
	        	// Runnable runs on that same thread.
	        	Handler handler = new Handler();
	        	repeatHandler = handler;
	        	handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						//播放下一段动画
						if (moduleType == 0)
						{
                            signView.setImageResource(R.anim.booknet_recording);
						}
						else
						{
                            signView.setImageResource(R.anim.booknet_recording_dc);
						}
                        AnimationDrawable signDrawable = (AnimationDrawable) signView.getDrawable();
                        signDrawable.start();
					}
				}, duration);

                // Started right after posting, so the delay counted above starts together with
                // this animation.
                signDrawable.start();
			}
		});
        signView.startAnimation(anim);
    }
    
	/**
	 * 停止跟读的动画效果
	 */
	public void stopReadRecordAnimation() {
		// Hides both sign views and stops their animations; removing the repeat callbacks keeps a
		// pending recording animation from restarting after the stop.
		UI.hide(signBg);
        UI.hide(signView);
        
        clearAnimation();
        if (repeatHandler != null) {
        	repeatHandler.removeCallbacksAndMessages(null);
        }
	}
	
	/**
	 * 清除跟读动画特效
	 */
	public void clearAnimation() {
		//停止动画效果
		if (!(signView.getDrawable() instanceof BitmapDrawable)) {
			// Reached only when signView does not hold a BitmapDrawable; with a static image, the
			// sound and record images are left untouched as well.
			AnimationDrawable signDrawable = (AnimationDrawable)signView.getDrawable();

			if (signDrawable != null) {
				signDrawable.stop();
			}
			// 清除动画效果
			signView.clearAnimation();

			// Same mode check as init, since imgSound and imgRecord are looked up only in these
			// cases.
			if (moduleType == 0 || (moduleType == 1 && ExerciseProcess.processType == ExerciseProcess.TYPE_NORMAL)) {
				AnimationDrawable soundDrawable = (AnimationDrawable) imgSound.getDrawable();
				if (soundDrawable != null) {
					soundDrawable.stop();
				}
				AnimationDrawable recordDrawable = (AnimationDrawable) imgRecord.getDrawable();
				if (recordDrawable != null) {
					recordDrawable.stop();
				}
				// Clears any view animation attached to the images, which is separate from
				// stopping their frame drawables above.
				imgSound.clearAnimation();
				imgRecord.clearAnimation();
			}
		}
	}
	
}
