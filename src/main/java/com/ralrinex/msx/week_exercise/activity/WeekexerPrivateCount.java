/*
 * Drives a countdown display for a weekly-exercise panel. Each tick splits the remaining
 * milliseconds into hours, minutes and seconds, zero-pads them, and writes them into whichever
 * status block of the held view is visible. The blocks are checked in this order:
 * completed-marking, not-yet-open, closed-this-week. From 24 hours up, a separate day count is
 * shown and the hour field holds only the leftover hours. If the timer finishes while the
 * not-yet-open or closed-this-week block is visible, it asks the owning fragment, through its
 * handler, to reload the exercise list.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.AdvancedCountdownTimer;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

public class WeekexerPrivateCount extends AdvancedCountdownTimer {
	/**
	 * Fragment whose mHandler receives the refresh message in onFinish.
	 */
	private WeekExerPrivateFragment mFragment;
	/**
	 * Root view searched with findViewById on every tick and at finish; every visibility check and
	 * text write goes through it.
	 */
	private View timedownView;
	
	public WeekexerPrivateCount(WeekExerPrivateFragment fragment,
			View view, long millisInFuture, long countDownInterval) {
		// Total duration and tick interval, both in milliseconds, go to the base timer unchanged.
		super(millisInFuture, countDownInterval);
		mFragment = fragment;
		timedownView = view;
	}

	@Override
	public void onFinish() {
		
		// Because && binds tighter than ||, this reads as (not-yet-open present and visible) or
		// (closed-this-week present and visible), so a visible completed-marking block never
		// triggers a refresh.
		if (timedownView.findViewById(R.id.rl_not_to_the_time)!=null && 
				timedownView.findViewById(R.id.rl_not_to_the_time).getVisibility() == View.VISIBLE
				|| timedownView.findViewById(R.id.rl_closed_the_week)!=null && 
				timedownView.findViewById(R.id.rl_closed_the_week).getVisibility() == View.VISIBLE) {
			//倒计时完成的时候，通知页面刷新
			mFragment.mHandler.sendEmptyMessage(WeekExerPrivateFragment.MSG_UPDATE_WEEKEXER_LIST);
		}
	}

	@Override
	public void onTick(long millisUntilFinished, int percent) {
		// millisUntilFinished 毫秒
		
		long myhour = millisUntilFinished/1000/3600;
		// Whole seconds minus full hours, divided by 60. For example, 90,061,000 ms gives 90,061 s
		// and 25 hours, minutes (90,061 − 90,000) / 60 = 1, and seconds 90,061 − 90,000 − 60 = 1.
		long myminute = (millisUntilFinished/1000 - 3600 * myhour) / 60;
		long mysecond = millisUntilFinished/1000 - 3600 * myhour - 60 * myminute;
		String myhour_s;
		String myminute_s;
		String mysecond_s;
		
		// Pads only values below 10, so 100 or more hours would stay three digits here; the
		// branches below replace the hour text whenever 24 or more hours remain.
		if (myhour < 10) {
			//小于10时 前面加0
			myhour_s = "0" + myhour;
		} else {
			myhour_s = String.valueOf(myhour);
		}
		if (myminute < 10) {
			//小于10时 前面加0
			myminute_s = "0" + myminute;
		} else {
			myminute_s = String.valueOf(myminute);
		}
		if (mysecond < 10) {
			//小于10时 前面加0
			mysecond_s = "0" + mysecond;
		} else {
			mysecond_s = String.valueOf(mysecond);
		}
		
		RelativeLayout rl_completed_marking_day;//阅卷完成多少天
		MyTextViewForTypefaceIMP v_completed_marking_day;//阅卷完成多少天
		MyTextViewForTypefaceIMP v_completed_marking_time;//阅卷完成时间 大于等于24小时时使用
		MyTextViewForTypefaceIMP v_completed_marking_time_no_dp;//阅卷完成时间 小于24小时时使用
		
		RelativeLayout rl_will_open_day;//即将开启天数
		MyTextViewForTypefaceIMP v_will_open_day;//即将开启时间：天
		MyTextViewForTypefaceIMP v_will_open_time;//即将开启时间：时 分
		MyTextViewForTypefaceIMP v_will_open_time_second;//即将开启时间：秒
		
		TextView v_closed_week_day;
		TextView v_closed_week_time;
		
		//刷新阅卷完成的时间
		if (timedownView.findViewById(R.id.rl_completed_marking)!=null && 
				timedownView.findViewById(R.id.rl_completed_marking).getVisibility() == View.VISIBLE) {
			
			v_completed_marking_time = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_time);
			v_completed_marking_time_no_dp = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_time_no_dp);
			rl_completed_marking_day = (RelativeLayout) timedownView.findViewById(R.id.rl_completed_marking_day);
			
			// At 24 hours or more, the day block and the day-format time view are shown and the
			// no-day view is hidden; 25 hours gives day 1 and time 01:01:01 for the example above.
			if (myhour >= 24) {
				//大于24小时显示天
				rl_completed_marking_day.setVisibility(View.VISIBLE);
				v_completed_marking_time.setVisibility(View.VISIBLE);
				v_completed_marking_time_no_dp.setVisibility(View.GONE);
				v_completed_marking_day = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_day);
				v_completed_marking_day.setText(  String.valueOf(myhour/24)  );
				// myhour - myhour/24*24 equals myhour % 24, and an exact multiple gives "00", so
				// 48 hours shows day 2 and hour 00.
				if (myhour % 24 == 0) {
					myhour_s = "00";
				} else if (myhour - myhour/24 * 24 < 10){
					myhour_s = "0"+String.valueOf(myhour - myhour/24 * 24);
				}else{
					myhour_s = String.valueOf(myhour - myhour/24 * 24);
				}
				//天不够24小时
				v_completed_marking_time.setText(
						myhour_s +":"+
						myminute_s+":"+
						mysecond_s );
			} else {
				//小于24小时隐藏天
				rl_completed_marking_day.setVisibility(View.GONE);
				// Below 24 hours, the day block and day-format view are hidden and the full hour
				// count goes into the no-day view.
				v_completed_marking_time.setVisibility(View.GONE);
				v_completed_marking_time_no_dp.setVisibility(View.VISIBLE);
				v_completed_marking_time_no_dp.setText(
						myhour_s +":"+
						myminute_s +":"+
						mysecond_s );
			}
		} else if (timedownView.findViewById(R.id.rl_not_to_the_time) != null
				&&  timedownView.findViewById(R.id.rl_not_to_the_time).getVisibility() == View.VISIBLE){
			//未到时间，刷新即将开启时间
			
			rl_will_open_day = (RelativeLayout) timedownView.findViewById(R.id.rl_will_open_day);
			v_will_open_time = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_time);
			v_will_open_time_second = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_time_second);
			
			// This block shows hours and minutes in one view and the seconds, prefixed with a
			// colon, in another.
			if (myhour >= 24) {
				
				rl_will_open_day.setVisibility(View.VISIBLE);
				
				//大于24小时显示天
				v_will_open_day = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_day);
				v_will_open_day.setText(  String.valueOf(myhour/24)  );
				
				if (myhour % 24 == 0) {
					myhour_s = "00";
				} else if (myhour - myhour/24 * 24 < 10){
					myhour_s = "0"+String.valueOf(myhour - myhour/24 * 24);
				}else{
					myhour_s = String.valueOf(myhour - myhour/24 * 24);
				}
				//天不够24小时
			} else {
				// Below 24 hours, myhour_s keeps the padded full hour count computed earlier.
				rl_will_open_day.setVisibility(View.GONE);
			}
			v_will_open_time.setText(
					myhour_s+":"+
					myminute_s);
			v_will_open_time_second.setText(
					":"+
					mysecond_s);
		}else if (timedownView.findViewById(R.id.rl_closed_the_week)!=null && 
				timedownView.findViewById(R.id.rl_closed_the_week).getVisibility() == View.VISIBLE) {
			//刷新本周关闭的倒计时
			
			v_closed_week_day = (TextView) timedownView.findViewById(R.id.v_closed_week_day);
			v_closed_week_time = (TextView) timedownView.findViewById(R.id.v_closed_week_time);
			
			// The day view here is a plain TextView whose text carries a 天 suffix, e.g. "1天" for
			// 25 hours; the other blocks show the bare number.
			if (myhour >= 24) {
				v_closed_week_day.setVisibility(View.VISIBLE);
				//大于24小时显示天
				v_closed_week_day.setText(  String.valueOf(myhour/24)+"天"  );
				
				if (myhour % 24 == 0) {
					myhour_s = "00";
				} else if (myhour - myhour/24 * 24 < 10){
					myhour_s = "0"+String.valueOf(myhour - myhour/24 * 24);
				}else{
					myhour_s = String.valueOf(myhour - myhour/24 * 24);
				}
				//天不够24小时
			} else {
				v_closed_week_day.setVisibility(View.GONE);
			}
			v_closed_week_time.setText(
					myhour_s +":"+
					myminute_s+":"+
					mysecond_s );
		}
	}

}
