/*
 * Countdown timer tied to one item view of WeekExerFragment. Each tick splits the remaining time
 * into hours, minutes and seconds, zero-pads them, and writes them into whichever panel is visible
 * in that view; the completed-marking panel is checked first, then the not-yet-open panel. If the
 * count ends while the not-yet-open panel is showing, the timer sends MSG_UPDATE_WEEKEXER_LIST to
 * the fragment's handler so the list can refresh.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.AdvancedCountdownTimer;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

public class MyYjyCount extends AdvancedCountdownTimer {
	/**
	 * Views are looked up inside this view on every tick, so the timer follows whatever panel
	 * visibility the view has at that moment.
	 */
	private   View timedownView;
	private WeekExerFragment mFragment;
    public MyYjyCount(WeekExerFragment mfragment,View view,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mFragment = mfragment;
		timedownView = view;
		
	}

	/**
	 * Only the not-yet-open state triggers a refresh; finishing while the completed-marking panel
	 * is visible does nothing.
	 */
	@Override
	public void onFinish() {
		//未到开放时间
		if(timedownView.findViewById(R.id.rl_not_to_the_time)!=null&&timedownView.findViewById(R.id.rl_not_to_the_time).getVisibility()==View.VISIBLE){
			mFragment.mHandler.sendEmptyMessage(WeekExerFragment.MSG_UPDATE_WEEKEXER_LIST);
		}
		
	}

	@Override
	public void onTick(long millisUntilFinished, int percent) {
		long myhour = 0;//小时
		long myminute = 0;//分钟
		long mysecond = 0;//秒
		// Worked example: 90061000 ms is 90061 s, which gives 25 hours, (90061 - 90000) / 60 = 1
		// minute, and 61 - 60 = 1 second. Integer division drops any fraction of a second.
		myhour=(millisUntilFinished / 1000) / 3600; 
	    myminute=(millisUntilFinished/1000-myhour*3600)/60;
	    mysecond=(millisUntilFinished/1000)-myhour*3600-myminute*60;
	    
	    String myhour_s;
	    // Padding adds at most one leading zero, so values of 10 or more, including hours above
	    // 99, are used as they are.
	    if(myhour<10){
	    	myhour_s = "0"+myhour;
	    }else{
	    	myhour_s= String.valueOf(myhour);
	    }
	    
	    String myminute_s;
	    if(myminute<10){
	    	myminute_s = "0"+myminute;
	    }else{
	    	myminute_s= String.valueOf(myminute);
	    }
	    
	    String mysecond_s;
	    if(mysecond<10){
	    	mysecond_s = "0"+mysecond;
	    }else{
	    	mysecond_s= String.valueOf(mysecond);
	    }

	    
		  //显示已提交(已批完)
		  if((timedownView.findViewById(R.id.rl_completed_marking)!=null)&&(timedownView.findViewById(R.id.rl_completed_marking).getVisibility()==View.VISIBLE)){
			  MyTextViewForTypefaceIMP v_completed_marking_time = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_time);
			  MyTextViewForTypefaceIMP v_completed_marking_time_no_dp = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_time_no_dp);
		      RelativeLayout  rl_completed_marking_day = (RelativeLayout) timedownView.findViewById(R.id.rl_completed_marking_day);
				// From 24 hours up, the day count goes in its own view and the hour text keeps
				// only the remainder. For 25 hours the day view shows 1 and the time reads
				// 01:01:01. myhour - (myhour/24)*24 equals myhour % 24.
				if(myhour >= 24){
					rl_completed_marking_day.setVisibility(View.VISIBLE);
					v_completed_marking_time.setVisibility(View.VISIBLE);
					v_completed_marking_time_no_dp.setVisibility(View.GONE);
					MyTextViewForTypefaceIMP v_completed_marking_day = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_day);
					v_completed_marking_day.setText(String.valueOf(myhour/24));
					if((myhour%24)==0){
						myhour_s = "00";
					} else if((myhour-(myhour/24)*24)<10){
						myhour_s = "0"+String.valueOf(myhour-(myhour/24)*24);
					}else{
						myhour_s = String.valueOf(myhour-(myhour/24)*24);
					}
					v_completed_marking_time.setText(myhour_s+":"+myminute_s+":"+mysecond_s);
				}else{
					rl_completed_marking_day.setVisibility(View.GONE);
					v_completed_marking_time.setVisibility(View.GONE);
					v_completed_marking_time_no_dp.setVisibility(View.VISIBLE);
					v_completed_marking_time_no_dp.setText(myhour_s+":"+myminute_s+":"+mysecond_s);
				}
			  
		 //未到开放时间倒计时
		  }else if((timedownView.findViewById(R.id.rl_not_to_the_time)!=null)&&timedownView.findViewById(R.id.rl_not_to_the_time).getVisibility()==View.VISIBLE){
			  RelativeLayout rl_will_open_day = (RelativeLayout) timedownView.findViewById(R.id.rl_will_open_day);
			  MyTextViewForTypefaceIMP v_will_open_time = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_time);
			  MyTextViewForTypefaceIMP v_will_open_time_second = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_time_second);

			  // Days are split off here in the same way as above. The time is written into two
			  // views, hours and minutes in one and the seconds with a leading colon in the other,
			  // whether or not days are shown.
			  if(myhour >= 24){
				rl_will_open_day.setVisibility(View.VISIBLE);
				MyTextViewForTypefaceIMP v_will_open_day = (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_day);
				TextView v_will_open_day_txt = (TextView)timedownView.findViewById(R.id.v_will_open_day_txt);
				v_will_open_day_txt.setVisibility(View.VISIBLE);
				v_will_open_day.setText(String.valueOf(myhour/24));
				if((myhour%24)==0){
					myhour_s = "00";
				} else if((myhour-(myhour/24)*24)<10){
					myhour_s = "0"+String.valueOf(myhour-(myhour/24)*24);
				}else{
					myhour_s = String.valueOf(myhour-(myhour/24)*24);
				}
			  }else{
				  rl_will_open_day.setVisibility(View.GONE);
			  }
			  v_will_open_time.setText(myhour_s+":"+myminute_s );
		      v_will_open_time_second.setText(":"+mysecond_s);
		  }
	}

}
