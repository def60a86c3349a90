package com.peldevo.msx.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.ralrinex.msx.week_exercise.activity.WeekExerPayResultActivity;
import com.ralrinex.msx.week_exercise.bean.WeekExerCheckPayResultBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerPayResultBean;

/**
 * WeChat's pay callback screen (it must be <applicationId>.wxapi.WXPayEntryActivity): the
 * week-exercise pay result of a WeChat payment, shown with the server's check of the order.
 */
public class WXPayEntryActivity extends WeekExerPayResultActivity {

	private static WeekExerPayResultBean sPayResultBean;

	/** The order being paid, set before the WeChat request is sent. */
	public static void setPayResult(WeekExerPayResultBean payResultBean) {
		sPayResultBean = payResultBean;
	}

	public static void launch(Activity activity, WeekExerCheckPayResultBean checkPayResultBean) {
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		intent.putExtra("PayResultBean", sPayResultBean);
		intent.putExtra("CheckPayResultBean", checkPayResultBean);
		activity.startActivity(intent);
	}
}
