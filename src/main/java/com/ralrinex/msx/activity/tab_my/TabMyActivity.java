/*
 * Shows the user tab: profile name, avatar, points, weekly sign-in marks, unread-message badge and
 * links to other screens. On each resume, a user with no stored id is drawn from the cached
 * profile row by loadview; otherwise a profile request is sent, and its reply (event code 2)
 * stores the server time, replaces the cached row, sets the week pointer and index through
 * JudgeWeekDay, and then calls loadview. Tapping sign sends a task request (event code 1) whose
 * reply updates the points, the button, today's mark and the cache. A receiver registered in
 * onCreate and unregistered in onDestroy keeps the badge current, and share callbacks reach the UI
 * through mHandler on the main looper.
 */
package com.ralrinex.msx.activity.tab_my;

import com.ralrinex.msx.tab_set.activity.TabMyCollectListenListActivity;
import com.ralrinex.msx.tab_set.activity.TabMyCollectVideoTotalActivity;
import com.ralrinex.msx.tab_set.activity.TabMyMessageListActivity;
import com.ralrinex.msx.tab_set.activity.TabMyTaskActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.tab_yjy.activity.MarkBannerDetailActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyChackNewBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyUserDetailInforBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.service.TabMyCheckNewService;
import com.ralrinex.msx.util.HttpUrl;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
@SuppressLint("SdCardPath") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class TabMyActivity extends BaseActivity implements OnClickListener {
    
    /**
     * Values of Message.what that the share callbacks post and handleMessage switches on, so the
     * three must stay distinct.
     */
    private static final int MSG_ACTION_CALLBACK = 5;
    private static final int MSG_ACTION_COMPLETE = 6;
    private static final int MSG_ACTION_ERROR    = 7;
    
    /**
     * Result of the last sign-in request; JudgeWeek reads its serverTime, so this field must be
     * set before JudgeWeek runs.
     */
    private TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean;
    
    private RelativeLayout v_my_task_rl,v_mallchange_rl,v_mycollectionvideo_rl,v_mycollectionlisten_rl,
                           v_mysweep_rl,v_mymessage_rl;
    private ImageView v_user_avatar_IV,v_everydaysign_iv,v_sign_week_iv,v_share_iv,v_setting_tv,
                      v_sign_week1_iv,v_sign_week2_iv,v_sign_week3_iv,v_sign_week4_iv,v_sign_week5_iv,v_sign_week6_iv,v_sign_week7_iv;
    
    private TextView v_nickname_tv,v_maliNum_tv,v_mymessageNum_tv;
    private MyMessageBroadCastReceiver receiver;
    
    public static boolean isSign = false;
    
    /**
     * Weekday slot from 0 to 6, set by JudgeWeekDay; loadview reads statusSign at this slot to
     * decide the sign button's state. It stays 0 until JudgeWeekDay has matched a day.
     */
    int index;
    
    /**
     * Created on each successful sign-in to play the sign sound, and stopped and released in
     * onDestroy.
     */
    MediaPlayer player;
    
    /**
     * Rebuilt on every showShare call.
     */
    OnekeyShare oks;
    
    /**
     * Holds the last intent built to open the message list.
     */
    private Intent intent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my);
        initUI();
        initListener();
        
        //注册广播，用来接收新消息数量广播
        if (receiver == null)
        {
            receiver = new MyMessageBroadCastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Only this action is accepted, and onReceive checks the same string again before reading
        // the extras.
        filter.addAction("MSX.ACTION.CHECKNEW");
        // NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, "com.peldevo.msx.permission.OWN_BROADCAST", null);
        }
    }
    
    /**
     * Turns the week pointer and sets index from the weekday of the stored server time. If that
     * setting is empty, nothing changes. Example: dayForWeek returns 3, so the pointer is rotated
     * to 127.5 degrees and index becomes 2. The seven angles are about a seventh of a turn apart
     * (25.5, 76.5, ... 334.5), and a day value outside 1 to 7 matches no case and leaves both as
     * they were.
     */
    private void JudgeWeekDay()
    {
    	if(!UtilMethod.isNull(SharedPreferencesUtil.getSetting(getApplication(), "s_user_update_servertime"))){
    		switch (UtilMethod.dayForWeek(UtilMethod.getStrTime(SharedPreferencesUtil.getSetting(getApplication(), "s_user_update_servertime")))) {
    		case 1:
    			RotateAnimation(25.5F);
    			index = 0;
				break;
			case 2:
				RotateAnimation(76.5F);
				index = 1;
				break;
			case 3:
				RotateAnimation(127.5F);
				index = 2;
				break;
			case 4:
				RotateAnimation(180.0F);
				index = 3;
				break;
			case 5:
				RotateAnimation(232.5F);
				index = 4;
				break;
			case 6:
				RotateAnimation(283.5F);
				index = 5;
				break;
			case 7:
				RotateAnimation(334.5F);
				index = 6;
				break;
			}
    	}
	}
	
	/**
	 * Sets the pointer's rotation at once, with no animation, and returns the same angle. Callers
	 * here ignore the return value.
	 */
	private float RotateAnimation(float rotate){
        v_sign_week_iv.setRotation(rotate);
        return rotate;
	}
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // With no stored user id there is nothing to request, so the screen is filled from the
        // cached row, or shows the login prompt when there is none.
        if(UtilMethod.isNull(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id")))
        {
        	loadview();
        }
        else
        {
        	// The reply is handled as event code 2, which re-caches the profile and then calls
        	// loadview, so the screen refreshes only when the reply arrives.
        	executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-host.example/v3/user/profile"),responseListener(2), errorListener()){
                @Override
                protected Map<String, String> getParams()
                {
                    return new ApiParams().with("id", SharedPreferencesUtil.getSetting(getApplication(), "s_user_id"));
                }
                
            }, false);
        }
        
        /**
         * 判断是否有新的消息
         * 有消息显示
         * 无消息不显示
         */
        if (TabMyCheckNewService.chackNewBean != null)
        {
            int msgNewNum = TabMyCheckNewService.chackNewBean.notice_count;
            
            if (msgNewNum > 0)
            {
                v_mymessageNum_tv.setVisibility(View.VISIBLE);
                // Counts above 99 are capped for display: 150 shows "99+" and 7 shows "7". Zero or
                // less hides the badge with INVISIBLE, which keeps its layout space.
                if (msgNewNum > 99) {
                    v_mymessageNum_tv.setText("99+");
                }else {
                    v_mymessageNum_tv.setText(msgNewNum+"");
                }
            }
            else
            {
                v_mymessageNum_tv.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // A first press of the Back key sends the user to the home screen instead of
        // finishing this activity; repeats and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mHomeIntent);
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    /**
     * Must run before initListener and before anything else touches these views, since all of them
     * are null until here. The avatar field is bound to the v_sign_iv id, which onClick also uses
     * for the avatar.
     */
    private void initUI()
    {
        v_my_task_rl           = (RelativeLayout) findViewById(R.id.v_my_task_rl);//我的任务
        v_mallchange_rl        = (RelativeLayout) findViewById(R.id.v_mallchange_rl);//积分商城兑换商城
        v_mycollectionvideo_rl = (RelativeLayout) findViewById(R.id.v_mycollectionvideo_rl);//我收藏的课程
        v_mycollectionlisten_rl = (RelativeLayout) findViewById(R.id.v_mycollectionlisten_rl);//我收藏的答疑
        v_mysweep_rl           = (RelativeLayout) findViewById(R.id.v_mysweep_rl);//扫一扫
        v_mymessage_rl         = (RelativeLayout) findViewById(R.id.v_mymessage_rl);//系统消息
        
        v_user_avatar_IV = (ImageView) findViewById(R.id.v_sign_iv);
        v_everydaysign_iv = (ImageView) findViewById(R.id.v_everydaysign_iv);
        v_sign_week_iv = (ImageView) findViewById(R.id.v_sign_week_iv);
        v_share_iv = (ImageView) findViewById(R.id.v_share_iv);
        v_setting_tv = (ImageView) findViewById(R.id.v_setting_tv);
        
        v_nickname_tv          = (TextView) findViewById(R.id.v_nickname_tv);
        v_maliNum_tv           = (TextView) findViewById(R.id.v_maliNum_tv);
        v_mymessageNum_tv      = (TextView) findViewById(R.id.v_mymessageNum_tv);
        
        v_sign_week1_iv = (ImageView) findViewById(R.id.v_sign_week1_iv);
        v_sign_week2_iv = (ImageView) findViewById(R.id.v_sign_week2_iv);
        v_sign_week3_iv = (ImageView) findViewById(R.id.v_sign_week3_iv);
        v_sign_week4_iv = (ImageView) findViewById(R.id.v_sign_week4_iv);
        v_sign_week5_iv = (ImageView) findViewById(R.id.v_sign_week5_iv);
        v_sign_week6_iv = (ImageView) findViewById(R.id.v_sign_week6_iv);
        v_sign_week7_iv = (ImageView) findViewById(R.id.v_sign_week7_iv);
    }
    
    /**
     * Every listener is this activity, so all taps arrive in onClick. The week pointer and the
     * seven day marks get no listener.
     */
    private void initListener()
    {
    	v_my_task_rl.setOnClickListener(this);
    	v_mallchange_rl.setOnClickListener(this);
    	v_mycollectionvideo_rl.setOnClickListener(this);
    	v_mycollectionlisten_rl.setOnClickListener(this);
    	v_mysweep_rl.setOnClickListener(this);
    	v_mymessage_rl.setOnClickListener(this);
    	
    	v_user_avatar_IV.setOnClickListener(this);
    	v_nickname_tv.setOnClickListener(this);
        v_everydaysign_iv.setOnClickListener(this);
        v_share_iv.setOnClickListener(this);
        v_setting_tv.setOnClickListener(this);
    }
    
    /**
     * Most entries open their screen only when judgeWhetherLogin returns true. Settings, share and
     * scan open without that check, and the nickname only calls the check and ignores its result.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        	case R.id.v_sign_iv:
        		if(UtilMethod.judgeWhetherLogin(activity)){
        			TabMyUserDetailActivity.launchActivity(activity);
        		}
        		break;
        	case R.id.v_nickname_tv:
        		UtilMethod.judgeWhetherLogin(activity);
        		break;
            case R.id.v_setting_tv:
            	TabMySettingActivity.launchActivity(activity);
                break;
            case R.id.v_share_iv: // 分享
            	showShare();
                break;
            case R.id.v_everydaysign_iv: // 签到
            	// The sign request is sent only when the user is logged in and isFastDoubleClick
            	// returns false. Its reply is handled as event code 1.
            	if (UtilMethod.judgeWhetherLogin(activity) && !UtilMethod.isFastDoubleClick()) {
					executeRequest(new StringRequest(
							Request.Method.POST,
							addUrlCommonParams("http://api.app-host.example/v3/task/complete"),
							responseListener(1), // 处理成功后得到的响应
							errorListener()) { // 返回的错误信息
						@Override
						protected Map<String, String> getParams() {
							// The task code tells the server which task this request completes.
							return new ApiParams().with("taskcode", "SIGN");
						}
					}, false); // 后面的false 表不显示网络请求框
				}
            	break;
            case R.id.v_my_task_rl://我的任务
            	if (UtilMethod.judgeWhetherLogin(activity)) {
            		TabMyTaskActivity.launchActivity(activity);
				}
            	break; 
            case R.id.v_mallchange_rl://积分商城兑换
            	if (UtilMethod.judgeWhetherLogin(activity)) {
            		MarkBannerDetailActivity.launch(activity,HttpUrl.HTTP_MALLCHANGE);
				}
                break;
            case R.id.v_mycollectionvideo_rl://我收藏的课程
            	if (UtilMethod.judgeWhetherLogin(activity)) {
            		TabMyCollectVideoTotalActivity.launchActivity(activity);
				}
                break;
            case R.id.v_mycollectionlisten_rl://我收藏的答疑
            	if (UtilMethod.judgeWhetherLogin(activity)) {
            		TabMyCollectListenListActivity.launchActivity(activity);
				}
                break;
            case R.id.v_mysweep_rl:
            	TabMySweepActivity.launch(activity);
                break; 
            case R.id.v_mymessage_rl://消息通知
            	if (UtilMethod.judgeWhetherLogin(activity)) {
            		// The intent is kept in the field before it is started.
            		intent = new Intent(activity, TabMyMessageListActivity.class);
            		startActivity(intent);
				}
                break;  
        }
    }
    
    /**
     * Last profile parsed by loadview. The sign reply updates and re-saves it, and showShare reads
     * its invite code. It stays null until loadview finds a cached row that parses.
     */
    private UserDetailBean userDetailBean_DB;
    
    /**
     * Fills the screen from the first cached UserDetailStr_DB row, whose str holds profile JSON.
     * With no row, the pointer is hidden and the login prompt is shown. The sign button is
     * disabled when today's statusSign entry (at index) has hasSign "1" or when issign is
     * non-empty, and enabled otherwise.
     */
    private void loadview() 
    {
		List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);
		if(userDetailBean != null && userDetailBean.size() > 0)
		{
			UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
			userDetailBean_DB = new Gson().fromJson(tabErrorTopicStr_DB.str,UserDetailBean.class);
			if(userDetailBean_DB != null)
			{
				if(userDetailBean_DB.statusSign != null && userDetailBean_DB.statusSign.size() > 0)
				{
					
					// Example: index is 2 and statusSign entry 2 has hasSign "1", so the dimmed
					// image is shown and the button stops taking clicks.
					if("1".equals(userDetailBean_DB.statusSign.get(index).hasSign))
					{
						v_everydaysign_iv.setImageResource(R.drawable.wo_btn_sign_dis);
						v_everydaysign_iv.setClickable(false);//已签到
					}
					else
					{
						// A non-empty issign also counts as signed. The sign reply copies its
						// value in before re-saving, so a later redraw from the cache keeps the
						// button disabled.
						if(UtilMethod.isNull(userDetailBean_DB.issign)){
							v_everydaysign_iv.setImageResource(R.drawable.wo_btn_sign_nor);
							v_everydaysign_iv.setClickable(true);
						}
						else{
							v_everydaysign_iv.setImageResource(R.drawable.wo_btn_sign_dis);
							v_everydaysign_iv.setClickable(false);//已签到
						}
					}
					
					
					// Entries 0 to 6 map to the seven day marks. A mark is only ever shown here,
					// never hidden, so one already visible stays visible.
					if("1".equals(userDetailBean_DB.statusSign.get(0).hasSign))
					{
						v_sign_week1_iv.setVisibility(View.VISIBLE);
						v_sign_week1_iv.setImageResource(R.drawable.wo_sign_week_1);
					}
					if("1".equals(userDetailBean_DB.statusSign.get(1).hasSign))
					{
						v_sign_week2_iv.setVisibility(View.VISIBLE);
						v_sign_week2_iv.setImageResource(R.drawable.wo_sign_week_2);
					}
					if("1".equals(userDetailBean_DB.statusSign.get(2).hasSign))
					{
						v_sign_week3_iv.setVisibility(View.VISIBLE);
						v_sign_week3_iv.setImageResource(R.drawable.wo_sign_week_3);
					}
					if("1".equals(userDetailBean_DB.statusSign.get(3).hasSign))
					{
						v_sign_week4_iv.setVisibility(View.VISIBLE);
						v_sign_week4_iv.setImageResource(R.drawable.wo_sign_week_4);
					}
					if("1".equals(userDetailBean_DB.statusSign.get(4).hasSign))
					{
						v_sign_week5_iv.setVisibility(View.VISIBLE);
						v_sign_week5_iv.setImageResource(R.drawable.wo_sign_week_5);
					}
					if("1".equals(userDetailBean_DB.statusSign.get(5).hasSign))
					{
						v_sign_week6_iv.setVisibility(View.VISIBLE);
						v_sign_week6_iv.setImageResource(R.drawable.wo_sign_week_6);
					}
					if("1".equals(userDetailBean_DB.statusSign.get(6).hasSign))
					{
						v_sign_week7_iv.setVisibility(View.VISIBLE);
						v_sign_week7_iv.setImageResource(R.drawable.wo_sign_week_7);
					}
					
					v_sign_week_iv.setVisibility(View.VISIBLE);

				}
				else
				{
					// Without statusSign there is no week data, so the pointer and all seven marks
					// are hidden and the button is enabled again.
					v_sign_week_iv.setVisibility(View.GONE);
					
					v_everydaysign_iv.setImageResource(R.drawable.wo_btn_sign_nor);
					v_everydaysign_iv.setClickable(true);
					
					v_sign_week1_iv.setVisibility(View.GONE);
					v_sign_week2_iv.setVisibility(View.GONE);
					v_sign_week3_iv.setVisibility(View.GONE);
					v_sign_week4_iv.setVisibility(View.GONE);
					v_sign_week5_iv.setVisibility(View.GONE);
					v_sign_week6_iv.setVisibility(View.GONE);
					v_sign_week7_iv.setVisibility(View.GONE);
				}
				// An empty point value is shown as "0".
				if(UtilMethod.isNull(userDetailBean_DB.point))
					v_maliNum_tv.setText("0");//用户珍币
				else
					v_maliNum_tv.setText(userDetailBean_DB.point);//用户珍币
				
				// Without a picture URL the default head image is set directly. Otherwise the same
				// image serves as both placeholder and error image.
				if (UtilMethod.isNull(userDetailBean_DB.smallPic)) {
					v_user_avatar_IV.setImageResource(R.drawable.default_head_nor);
				} else {
					displayImg(v_user_avatar_IV, userDetailBean_DB.smallPic,R.drawable.default_head_nor, R.drawable.default_head_nor);//头像
				}
				if (UtilMethod.isNull(userDetailBean_DB.name)) {
					v_nickname_tv.setText(getResources().getString(R.string.str_immediatelyLogin));//立即登录
				} else {
					v_nickname_tv.setText(userDetailBean_DB.name);//用户昵称
				}
			}
		}
		else
		{
			// With no cached row, only the pointer and nickname are reset. The points, avatar and
			// button keep their current state.
			v_sign_week_iv.setVisibility(View.GONE);
			v_nickname_tv.setText(getResources().getString(R.string.str_immediatelyLogin));//立即登录
		}
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver at most once by nulling it, and frees the sound player if a
        // sign-in created one.
        super.onDestroy();
        if (receiver != null)
        {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if(player != null)
        {
            player.stop();
            player.release();
            player = null;
        }
    }
    
    /**
     * Builds a listener that dispatches on httpEventCode: 1 for the sign reply, 2 for the profile
     * reply. The progress dialog is dismissed first, so a reply that fails responseIsTrue still
     * clears it but is otherwise ignored.
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (responseIsTrue(response)) {
                    switch (httpEventCode) {
	                    case 1://签到
	                    	tabMyCompleteOneTaskBean = gson.fromJson(response, TabMyCompleteOneTaskBean.class);
	                    	// Only state "200" counts as a completed sign-in. Any other state
	                    	// leaves the points and button unchanged.
	                    	if(tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state))
	                    	{
	                    		v_maliNum_tv.setText(tabMyCompleteOneTaskBean.pointTotal);
	                    		v_everydaysign_iv.setClickable(false);//已签到
	                    		v_everydaysign_iv.setImageResource(R.drawable.wo_btn_sign_dis);
	                    		player = MediaPlayer.create(getBaseContext(), R.raw.sign);
	                    	    player.start();
	                    		// Shows today's mark from this reply's server time. No redraw from
	                    		// the cache is needed.
	                    		JudgeWeek();
	                    		
	                    		// When loadview has parsed a bean, copies the sign result into it,
	                    		// then rewrites the cache, so the next loadview without network shows
	                    		// the button as signed and the new points.
	                    		if (userDetailBean_DB != null) {
	                    		userDetailBean_DB.issign = tabMyCompleteOneTaskBean.isdaysign;
	                    		userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
	                    		UpdateUserDetailDB();//更新用户信息DB
	                    		}
	                    	}
	                        break;
		                case 2:
		                	// The order matters. The server time is stored first because
		                	// JudgeWeekDay reads it, the cached row is replaced with the raw
		                	// reply, and JudgeWeekDay sets index before loadview reads statusSign
		                	// at that slot.
		                	TabMyUserDetailInforBean tabMyUserDetailInforBean = gson.fromJson(response, TabMyUserDetailInforBean.class);
    						SharedPreferencesUtil.setSetting(getApplication(), "s_user_update_servertime", tabMyUserDetailInforBean.serverTime);
			                // Deleting before saving keeps a single cached row, which loadview
			                // reads as entry 0.
			                fd.deleteAll(UserDetailStr_DB.class);
    						UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
    						userDetailStr_DB.setStr(response);
    						fd.save(userDetailStr_DB);//保存用户信息
		                	JudgeWeekDay();
		                	loadview();
		                	break;
                    }
                }
            }
        };
    }
    
    /**
     * Writes the in-memory profile back as JSON in place of the cached row, so loadview parses it
     * the same way it parses a server reply.
     */
    private void UpdateUserDetailDB() {
		fd.deleteAll(UserDetailStr_DB.class);
		UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
		userDetailStr_DB.setStr(gson.toJson(userDetailBean_DB));//保存用户信息
		fd.save(userDetailStr_DB);
	}
    
    /**
     * Shows the mark for the weekday of the sign reply's server time; for example, 5 shows the
     * fifth mark. The other marks are left as they are.
     */
    private void JudgeWeek() {
		switch (UtilMethod.dayForWeek(UtilMethod.getStrTime(tabMyCompleteOneTaskBean.serverTime))) {
		case 1:
			v_sign_week1_iv.setVisibility(View.VISIBLE);
			v_sign_week1_iv.setImageResource(R.drawable.wo_sign_week_1);
			break;
		case 2:
			v_sign_week2_iv.setVisibility(View.VISIBLE);
			v_sign_week2_iv.setImageResource(R.drawable.wo_sign_week_2);
			break;
		case 3:
			v_sign_week3_iv.setVisibility(View.VISIBLE);
			v_sign_week3_iv.setImageResource(R.drawable.wo_sign_week_3);
			break;
		case 4:
			v_sign_week4_iv.setVisibility(View.VISIBLE);
			v_sign_week4_iv.setImageResource(R.drawable.wo_sign_week_4);
			break;
		case 5:
			v_sign_week5_iv.setVisibility(View.VISIBLE);
			v_sign_week5_iv.setImageResource(R.drawable.wo_sign_week_5);
			break;
		case 6:
			v_sign_week6_iv.setVisibility(View.VISIBLE);
			v_sign_week6_iv.setImageResource(R.drawable.wo_sign_week_6);
			break;
		case 7:
			v_sign_week7_iv.setVisibility(View.VISIBLE);
			v_sign_week7_iv.setImageResource(R.drawable.wo_sign_week_7);
			break;
		}
	}
    
    /**
     * Builds a new share dialog on each call. When the login flag is "0" or no profile is loaded,
     * the default text is used; otherwise the text carries the user's invite code.
     */
    private void showShare() {
		ShareSDK.initSDK(getApplicationContext());
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        
        // 标题链接和标题
        oks.setTitleUrl("http://q.app-host.example/");
        oks.setTitle(getResources().getString(R.string.str_share_title));
        // 分享的 logo
        oks.setImagePath("/sdcard/share_logo.png");
        oks.setUrl("http://q.app-host.example/");
        oks.setComment(getString(R.string.str_app_name));
        oks.setFilePath("http://q.app-host.example/");
        // 纬度、经度
        oks.setLatitude(23.056082F);
        oks.setLongitude(113.385710F);
        oks.setSite(getString(R.string.str_app_name));
        oks.setSiteUrl("http://q.app-host.example/");
        oks.setInstallUrl("http://q.app-host.example/");
        
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        
        // 按平台自定义分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        // 未登录时用默认文案，登录后分享邀请码
		if (SharedPreferencesUtil.getSetting(activity, "s_is_login", "0")
				.equals("0") || userDetailBean_DB == null) {
			oks.setText("我在码上学发现了一个非常不错的题");
		} else {
			oks.setText("邀请码:"+ userDetailBean_DB.myInviteCode);
		}
        
        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t){
				System.out.println("失败Callback");
				//失败Callback
				Message msg = new Message();
				msg.what = MSG_ACTION_ERROR;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> res) {
				System.out.println("成功Callback");
				//成功Callback
				Message msg = new Message();
				msg.what = MSG_ACTION_COMPLETE;
				// arg1 = 1 is the only value handleMessage treats as success. The platform's
				// action code rides in arg2 and is not read there.
				msg.arg1 = 1;
				msg.arg2 = arg1;
				msg.obj = platform;
				mHandler.sendMessage(msg);
			} 
			@Override
			public void onCancel(Platform platform, int arg1) {
				System.out.println("取消操作Callback");
				//取消Callback
				mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
			} 
		});
        
        // 启动分享
        oks.show(getApplicationContext());
	}
    
    /**
     * 
     * @ClassName: MyMessageBroadCastReceiver
     * @Description: (接受系统服务发过来的消息更新广播)
     * 
     */
    private class MyMessageBroadCastReceiver extends BroadcastReceiver
    {
        /**
         * Checks the action, that extras exist, and the payload type before the cast, so any other
         * broadcast is ignored. The badge follows the same 99+ rule as onResume.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Bundle data = intent.getExtras();
            
            if (action.equals("MSX.ACTION.CHECKNEW") && data != null
                    && data.getSerializable("CHECKNEW_KEY") instanceof TabMyChackNewBean)
            {
                TabMyChackNewBean bean = (TabMyChackNewBean) data.getSerializable("CHECKNEW_KEY");
                int msgNewNum = bean.notice_count;
                if (msgNewNum > 0)
                {
                    v_mymessageNum_tv.setVisibility(View.VISIBLE);
                    if (msgNewNum > 99) {
                        v_mymessageNum_tv.setText("99+");
                    }else {
                        v_mymessageNum_tv.setText(msgNewNum+"");
                    }
                }
                else
                {
                    v_mymessageNum_tv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    
    /**
     * Bound to the main looper, so handleMessage can touch UI even when messages are posted from
     * other threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ACTION_CALLBACK: {//操作回调
				ToastDialog.getInstance(getApplicationContext()).show("取消分享");
			}
				break;
			case MSG_ACTION_ERROR: {//失败的Toast
				Platform plat = (Platform) msg.obj;
				// A WeChat or Moments failure with no valid client shows an install hint and
				// returns early, skipping the general failure toast.
				if ((Wechat.NAME.equals(plat.getName())
						|| WechatMoments.NAME.equals(plat.getName()))
						&& !plat.isClientValid()) {
					ToastDialog.getInstance(getApplicationContext()).show(
							"未安装微信,请前往下载~");
					return;
				}
				ToastDialog.getInstance(getApplicationContext()).show("分享失败");
			}
				break;
			case MSG_ACTION_COMPLETE: {//成功的Toast
				switch (msg.arg1) {
				case 1: {
					// 成功
					ToastDialog.getInstance(getApplicationContext()).show("分享成功");
				}
					break;
				}
			}
				break;
			}
		}
	};
	
	/**
	 * Called per chosen platform before sending. It adds a slogan and link to the Sina Weibo text
	 * and changes the title only for WeChat Moments.
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@SuppressWarnings("static-access")
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// Turns SSO off for the chosen platform too, matching disableSSOWhenAuthorize in
			// showShare.
			platform.SSOSetting(false);
			if (SinaWeibo.NAME.equals(platform.getName())) {
				paramsToShare.setText("哪里不会学哪里学霸们都在用！\n"+ paramsToShare.getText()
						+ " http://q.app-host.example/");
			}
			if (WechatMoments.NAME.equals(platform.getName())) {
				// When logged out, the title is set to itself and so stays as given. When logged
				// in, it becomes the slogan followed by the current share text.
				if (SharedPreferencesUtil.getSetting(activity, "s_is_login", "0")
						.equals("0")) {
					paramsToShare.setTitle(paramsToShare.getTitle());
 				} else {
					paramsToShare.setTitle("哪里不会学哪里学霸们都在用\n"+ paramsToShare.getText());
 				}
			}

		}
	}

    
}
