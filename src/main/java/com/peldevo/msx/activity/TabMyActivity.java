package com.peldevo.msx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ChackNewBean;
import com.peldevo.msx.bean.UserDetailInforBean;
import com.peldevo.msx.service.CheckNewService;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class TabMyActivity extends Base1Activity implements View.OnClickListener {
		
	public static boolean isPostFind=false;
	private RelativeLayout assignment_Rl;
	private RelativeLayout question_Rl;
	private RelativeLayout answer_Rl;
	private RelativeLayout treasure_Rl;
	private RelativeLayout my_subject_RL;
	private RelativeLayout my_video_RL;
	private RelativeLayout my_listening_RL;
	private RelativeLayout my_message_RL;
	private RelativeLayout user_my_collect_RL;
	private ImageView user_avatar_IV;
	private TextView user_name_TV;
	private TextView grade_infor_TV;
	private LinearLayout avatar_RL;
	private TextView tv_redpoint;
	
	private MsgBroadCastReceiver receiver;
	private UserDetailInforBean detailInforBean;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmy_old);
		Log.i("activity:", this.getClass().getName());
		
		initFLTitleView(0, false, R.drawable.my_03, getString(R.string.my), 0, this);//初始化titleview		
		init();
		loadview();
		
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.service.example/user/profile"), responseListener(),
				errorListener()) {
			
			@Override
			protected Map<String, String> getParams() {
															
				return new ApiParams().with("id", SharedPreferencesUtil.getSetting(TabMyActivity.this, "USERID"));
			}
	
		}, true);//获取用户资料
		
		if(receiver==null){
			receiver=new MsgBroadCastReceiver();
		}
		IntentFilter filter=new IntentFilter();
		filter.addAction("MSX.ACTION.CHECKNEW");
		// NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, "com.peldevo.msx.permission.OWN_BROADCAST", null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}
	}

	private void loadview(){///加载头像等用户信息
		if (SharedPreferencesUtil.getSetting(this, "PIC")!=null) {
			MsxApplication.displayMyImage( user_avatar_IV ,SharedPreferencesUtil.getSetting(this, "PIC"), R.drawable.user);
		}
		user_name_TV.setText(SharedPreferencesUtil.getSetting(this, "USER_NAME"));
		if (SharedPreferencesUtil.getSetting(this, "PRIVONCE")!=null||SharedPreferencesUtil.getSetting(this, "GRADE")!=null) {
			grade_infor_TV.setText(SharedPreferencesUtil.getSetting(this, "PRIVONCE")+"  "+SharedPreferencesUtil.getSetting(this, "GRADE"));
		}
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();//加载后台传来的数据
		if(isPostFind){
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.service.example/user/profile"), responseListener(),
					errorListener()) {
				
				@Override
				protected Map<String, String> getParams() {
																
					return new ApiParams().with("id", SharedPreferencesUtil.getSetting(TabMyActivity.this, "USERID"));
				}
		
			}, true);//获取用户资料
			isPostFind=false;
		}
		
		if(CheckNewService.chackNewBean!=null){
			int msgNewNum=CheckNewService.chackNewBean.notice_count+
					CheckNewService.chackNewBean.homework_count+
					CheckNewService.chackNewBean.answer_count+
					CheckNewService.chackNewBean.ask_count;
			if(msgNewNum>0){
				tv_redpoint.setVisibility(View.VISIBLE);
				if(msgNewNum>99)tv_redpoint.setText("99+");
				else tv_redpoint.setText(msgNewNum+"");
				
			}else{
				tv_redpoint.setVisibility(View.INVISIBLE);
			}
		}
				
	}

	private void init() {

		user_avatar_IV=(ImageView)findViewById(R.id.user_avatar_IV);
		user_name_TV=(TextView)findViewById(R.id.user_name_TV);
		grade_infor_TV=(TextView)findViewById(R.id.grade_infor_TV);
		avatar_RL=(LinearLayout)findViewById(R.id.avatar_RL);
		assignment_Rl = (RelativeLayout) findViewById(R.id.assignment_Rl);
		question_Rl = (RelativeLayout) findViewById(R.id.question_Rl);
		answer_Rl = (RelativeLayout) findViewById(R.id.answer_Rl);
		treasure_Rl = (RelativeLayout) findViewById(R.id.treasure_Rl);
		my_listening_RL = (RelativeLayout) findViewById(R.id.user_my_listening_RL);
		my_subject_RL = (RelativeLayout)findViewById(R.id.user_my_subject_RL);
		my_video_RL = (RelativeLayout) findViewById(R.id.user_my_video_RL);
		my_message_RL = (RelativeLayout) findViewById(R.id.user_my_message_RL);
		user_my_collect_RL = (RelativeLayout) findViewById(R.id.user_my_collect_RL);
		tv_redpoint=(TextView)findViewById(R.id.tv_redpoint);
		
		avatar_RL.setOnClickListener(this);
		assignment_Rl.setOnClickListener(this);
		question_Rl.setOnClickListener(this);
		answer_Rl.setOnClickListener(this);
		treasure_Rl.setOnClickListener(this);
		my_listening_RL.setOnClickListener(this);
		my_subject_RL.setOnClickListener(this);
		my_video_RL.setOnClickListener(this);
		my_message_RL.setOnClickListener(this);
		user_my_collect_RL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_RL:
			MobclickAgent.onEvent(this, "MyProfile");
			UserDetailActivity.launchActivity(this);// 补充个人资料
			break;
		case R.id.assignment_Rl:// 点击我的作业
			MobclickAgent.onEvent(this, "MyHomeWork");
			TabMy_MyWorkActivity.launchActivity(this);
			break;
		case R.id.question_Rl:
			MobclickAgent.onEvent(this, "MyQuestions");
			TabMy_MyAskActivity.launchActivity(this);
			break;
		case R.id.answer_Rl:
			MobclickAgent.onEvent(this, "MyAnswers");
			TabMy_MyAnswerActivity.launchActivity(this);
			break;
		case R.id.user_my_subject_RL://用户收藏专题
			MobclickAgent.onEvent(this, "MyTopics");
			MySubjectActivity.launch(this , "");
			break;
		case R.id.user_my_video_RL://用户收藏视频列表
			MobclickAgent.onEvent(this, "MyVideos");
			MyCollectVideoListActivity.launchActivity(this);
			break;
		case R.id.user_my_listening_RL:
			MobclickAgent.onEvent(this, "MyListening");
			MyEnglishListenActivity.launchActivity(this);
			break;
		case R.id.user_my_collect_RL://用户我的收藏书籍
			MobclickAgent.onEvent(this, "MyBooks");
			MyCollectBookActivity.launchActivity(this);
			break;
		case R.id.user_my_message_RL:
			MobclickAgent.onEvent(this, "MyNews");
			MyMssageActivity.launchActivity(this);
			break;
		case R.id.treasure_Rl:
			Toast.makeText(this, "财富商城", Toast.LENGTH_SHORT).show();
			break;
		case R.id.right_IV:// 点击设置
			SettingActivity.launchActivity(this);
			break;
		}
	}
	
	private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
 
            @Override
            public void onResponse(String jsonString) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
 
                if (responseIsTrue(jsonString)) {//http返回数据的回调方法，可以在此时做些验证
                	detailInforBean=gson.fromJson(jsonString, UserDetailInforBean.class);
                	if(detailInforBean!=null){
                		MsxApplication.displayMyImage( user_avatar_IV ,detailInforBean.pic, R.drawable.user);
                    	user_name_TV.setText(detailInforBean.name);
                		grade_infor_TV.setText(detailInforBean.addrProvince+"  "+detailInforBean.className);
                		
                		SharedPreferencesUtil.setSetting(TabMyActivity.this, "PIC", detailInforBean.pic);
                		SharedPreferencesUtil.setSetting(TabMyActivity.this, "PRIVONCE", detailInforBean.addrProvince);
                		SharedPreferencesUtil.setSetting(TabMyActivity.this, "GRADE", detailInforBean.className);
                	}
                }
            }
        };
    }
	
	private class MsgBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action=intent.getAction();
			final Bundle data=intent.getExtras();
			if(action.equals("MSX.ACTION.CHECKNEW") && data!=null
					&& data.getSerializable("CHECKNEW_KEY") instanceof ChackNewBean){
				ChackNewBean bean=(ChackNewBean)data.getSerializable("CHECKNEW_KEY");
				int msgNewNum=bean.notice_count+
						bean.homework_count+
						bean.answer_count+
						bean.ask_count;
				if(msgNewNum>0){
					tv_redpoint.setVisibility(View.VISIBLE);
					if(msgNewNum>99)tv_redpoint.setText("99+");
					else tv_redpoint.setText(msgNewNum+"");
					
				}else{
					tv_redpoint.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}	
}
