/*
 * Counts down a remaining time and writes it as days plus HH:MM:SS into whichever of two panels in
 * the given view is visible, the completed-marking panel taking precedence. Views are looked up
 * again on every tick. When the count ends and the not-yet-open panel is visible, it posts message
 * 1109 to the fragment's handler.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.AdvancedCountdownTimer;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

public class MyYjyCount extends AdvancedCountdownTimer {

    private YjyFragment mFragment;
    private View timedownView;

    /**
     * Duration and tick interval go to the base timer; the fragment's handler receives the finish
     * message.
     */
    public MyYjyCount(YjyFragment fragment, View view, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        mFragment=fragment;
        timedownView = view;
    }

    @Override
    public void onFinish() {
        // If only the completed-marking panel is visible, finishing does nothing.
        if (timedownView.findViewById(R.id.rl_not_to_the_time)!=null&&
                timedownView.findViewById(R.id.rl_not_to_the_time).getVisibility() == View.VISIBLE) {
            mFragment.mHandler.sendEmptyMessage(1109);
        }
    }
    @Override
    public void onTick(long millisUntilFinished, int percent) {
        String myhour_s = "";
        String myminute_s = "";
        String mysecond_s = "";
        // For 93,784,000 ms: 93,784 s gives hour 26, minute (93,784 - 93,600) / 60 = 3, second 4.
        long myhour = (millisUntilFinished / 1000 / 3600);
        long myminute = (millisUntilFinished / 1000 - myhour * 3600) / 60;
        long mysecond = millisUntilFinished / 1000 - myhour * 3600 - myminute
                * 60;
        // Values under 10 get a leading zero; hours of 100 or more keep all their digits.
        if (myhour < 10) {
            myhour_s = "0" + myhour;
        } else {
            myhour_s = String.valueOf(myhour);
        }
        if (myminute < 10) {
            myminute_s = "0" + myminute;
        } else {
            myminute_s = String.valueOf(myminute);
        }
        if (mysecond < 10) {
            mysecond_s = "0" + mysecond;
        } else {
            mysecond_s = String.valueOf(mysecond);
        }
        // Checked first, so if both panels are visible only this one is updated.
        if (timedownView.findViewById(R.id.rl_completed_marking)!=null&&timedownView.findViewById(R.id.rl_completed_marking).getVisibility()==View.VISIBLE){
            MyTextViewForTypefaceIMP v_completed_marking_time= (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_time);
            RelativeLayout rl_completed_marking_day= (RelativeLayout) timedownView.findViewById(R.id.rl_completed_marking_day);
            // Whole days move to the day field. For 26 h this shows day 1 and time "02:03:04".
            if (myhour>=24){
                rl_completed_marking_day.setVisibility(View.VISIBLE);
                MyTextViewForTypefaceIMP v_completed_marking_day= (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_completed_marking_day);
                v_completed_marking_day.setText(String.valueOf(myhour/24));
                // Hours left after whole days: 24 gives "00", 27 gives "03"; the subtraction below
                // equals myhour % 24.
                if (myhour%24==0){
                    myhour_s="00";
                }else{
                    myhour_s= (myhour%24<10?"0":"")+(myhour-(myhour/24)*24);
                }
            }else{
                rl_completed_marking_day.setVisibility(View.GONE);
            }
            v_completed_marking_time.setText(myhour_s + ":" + myminute_s + ":"+ mysecond_s);
        }else if (timedownView.findViewById(R.id.rl_not_to_the_time)!=null&&timedownView.findViewById(R.id.rl_not_to_the_time).getVisibility()==View.VISIBLE){
            RelativeLayout rl_will_open_day= (RelativeLayout) timedownView.findViewById(R.id.rl_will_open_day);
            MyTextViewForTypefaceIMP v_will_open_time= (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_time);
            // Same day split as above, written to the not-yet-open panel.
            if (myhour>=24){
                rl_will_open_day.setVisibility(View.VISIBLE);
                MyTextViewForTypefaceIMP v_will_open_day= (MyTextViewForTypefaceIMP) timedownView.findViewById(R.id.v_will_open_day);
                v_will_open_day.setText(String.valueOf(myhour/24));
                if (myhour%24==0){
                    myhour_s="00";
                }else{
                    myhour_s= (myhour%24<10?"0":"")+(myhour-(myhour/24)*24);
                }
            }else{
                rl_will_open_day.setVisibility(View.GONE);
            }
            v_will_open_time.setText(myhour_s + ":" + myminute_s + ":"+ mysecond_s);
        }

    }
}
