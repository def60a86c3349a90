/*
 * Shows the user's schools in three groups (currently studying, pending join applications, and
 * earlier schools) and lets the user open one, withdraw a pending application, or start joining by
 * scan or invite code. A single POST to the school-list endpoint feeds responseSuccess, which
 * rebuilds the studying RecyclerView, the pending RecyclerView and the hand-built history rows
 * from one MySchoolListBean kept in a field. That request is re-sent on create, on resume when the
 * static isRefresh flag is set, on the "broadcast_apply_join_class" broadcast, after a successful
 * cancel, and from the no-network reload button. Both requests share one NoHttpRequest, whose
 * results come back through the tag constants.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.adapter.TabMySchoolAdapter;
import com.ralrinex.msx.tab_set.adapter.TabMySchoolAdapter.DefaultViewHolder;
import com.ralrinex.msx.tab_set.adapter.TabMySchoolAdapter.TabMySchoolClickListener;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_set.bean.MySchoolListBean;
import com.ralrinex.msx.tab_set.util_set.StickyScrollView;
import com.ralrinex.msx.tab_slw.activity.SYSActivity;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.http.NoHttpRequest.HttpResultWithTag;
import com.ralrinex.msx.util.http.NoHttpRequest.ResultErrorBean;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * “我的”里的“我的学校"
 */

@SuppressLint("InflateParams")
public class TabMySchoolActivity extends BaseActivity implements OnClickListener,
                                                                 HttpResultWithTag,
                                                                 TabMySchoolClickListener {

	/** 获取 我的学校 */
	private static final int HTTP_GET_MY_SCHOOL_TYPE_REQUEST = 1;

	/** 获取 我的取消申请 */
	private static final int HTTP_GET_MY_CANCEL_APPLY_REQUEST = 2;

	/**
	 * Notice view inside rlNoNetWork; setOutView gives it a type, a size and, for the no-network
	 * type, a reload callback.
	 */
	private CommonNoticeView cnNoNetWork;

	// 控件属性
	private ImageView ivBack;// 返回
	private ImageView ivHistory;//申请记录历史
	private ImageView ivType;// 菜单栏
	private ImageView ivNoneCh;


	// 布局
	private StickyScrollView stickyScrollView;//可拉动布局
	private LinearLayout llHistory;
	private RelativeLayout rlStudying;//正在学习的放置布局
	private RelativeLayout rlApplyjoin;//审核中的放置布局
	private RelativeLayout rlHistory;//申请记录历史
	private RelativeLayout rlNoNetWork; // 无网络时显示端口
	// RecyclerView
	private RecyclerView mStudyRecyclerView;//正在学习
	private RecyclerView mReviewRecyclerView;//审核中
	// PopupWindow
	private PopupWindow popupWindow;

	private RelativeLayout rlScan;//扫描邀请码
	private RelativeLayout rlInviteCode;//输入邀请码
	
	/**
	 * Position of the last swiped pending item, as set by onSideslipClick.
	 */
	private int clickPos;//点击位置
	
	
	/**
	 * Built in initData and read by every StudyHolder click, so initData must run before any
	 * studying row can be tapped.
	 */
	private OnMySchoolItemClickListener mOnMySchoolItemClickListener;
	
	private LinearLayoutManager llApplyjoin, llStudy;// 审核中, 正在学习

	LayoutInflater inflater;
	private StudyAdapter mStudyAdapter;
	private TabMySchoolAdapter mTabMySchoolAdapter;
	/**
	 * Last parsed school list; onSideslipClick indexes its processingSchools list, so it must be
	 * the same response that fed mTabMySchoolAdapter.
	 */
	private MySchoolListBean mySchoolListBean;
	View menuView;// 下拉菜单
	
	/**
	 * Public static so it survives across instances; onResume reloads once when it is true and
	 * then clears it.
	 */
	public static boolean isRefresh = false;// 是否需要刷新
	
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	private MessageBroadCastReceiver messageReceiver;
	private String TAG=TabMySchoolActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: findView sets inflater, which findMenu uses, and findMenu creates
		// rlScan and rlInviteCode, which findLister then wires up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmy);
		if (messageReceiver == null) {
			messageReceiver = new MessageBroadCastReceiver();
		}
		IntentFilter filterMessage = new IntentFilter();
		filterMessage.addAction("broadcast_apply_join_class");
		// Registered here and unregistered in onDestroy; only the one action is filtered.
		registerReceiver(messageReceiver, filterMessage);
		findView();
		findMenu();
		findLister();
		initData();
		getMySchoolHttpDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			// The request starts before the flag is reset, so a failed load still clears the flag
			// and does not retry on the next resume.
			getMySchoolHttpDate();
			// 刷新后，设置为false
			isRefresh = false;
		}
	}

	
	/**
	 * 查询我的学校
	 */
	private void getMySchoolHttpDate() {
		// No parameters; the progress dialog is handed to the request, and the result comes back
		// to responseSuccess or responseFail under this tag.
		noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_SCHOOL_TYPE_REQUEST, "https://api.msx.example/msx/school/get-my-schools", null, HttpProgressDialog.createDialog(this), this);
	}
	/**
	 * 撤销加入班级申请
	 * @param bean
	 */
	private void setCancelApply(MySchoolBean bean) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The server identifies the application only by the bean's applyId.
		param.put("applyId", bean.applyId);
		noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_CANCEL_APPLY_REQUEST, "https://api.msx.example/msx/user/cancel-join-class",
				param, HttpProgressDialog.createDialog(this), this);
	}
	
	
	/**
	 * 启动TabMySchoolActivity
	 * 
	 * @param activity
	 */
	public static void launchActivity(Context activity) {
		Intent intent = new Intent(activity, TabMySchoolActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 查找view
	 */
	private void findView() {
		inflater = LayoutInflater.from(this);
		// 导航条
		ivBack = (ImageView) findViewById(R.id.v_title_left_IV);
		ivHistory=(ImageView) findViewById(R.id.v_title_right_side_IV);
		ivType = (ImageView) findViewById(R.id.v_title_right_IV);
		// CommonNoticeView
		cnNoNetWork=(CommonNoticeView) findViewById(R.id.cn_tabmy_school);
		//布局
		rlNoNetWork=(RelativeLayout) findViewById(R.id.rl_tabmySchool_noNetWork);
		ivNoneCh = (ImageView) findViewById(R.id.iv_none_ch);
		stickyScrollView=(StickyScrollView) findViewById(R.id.myschool_list);
		llHistory=(LinearLayout) findViewById(R.id.ll_history);
		rlStudying=(RelativeLayout) findViewById(R.id.rl_studying);
		rlApplyjoin=(RelativeLayout) findViewById(R.id.rl_applyjoin);
		rlHistory=(RelativeLayout) findViewById(R.id.rl_history);
		// RecyclerView
		mStudyRecyclerView =(RecyclerView) findViewById(R.id.recycler_study);
		mReviewRecyclerView =(RecyclerView) findViewById(R.id.recycler_review);
		// LinearLayoutManager(审核中 ,正在学习)
		llApplyjoin = new LinearLayoutManager(this);
		llApplyjoin.setOrientation(LinearLayoutManager.VERTICAL);
		llStudy = new LinearLayoutManager(this);
		llStudy.setOrientation(LinearLayoutManager.VERTICAL);
		// 设置RecyclerView方向
		mStudyRecyclerView.setLayoutManager(llStudy);
		mReviewRecyclerView.setLayoutManager(llApplyjoin);

		mStudyRecyclerView.setHasFixedSize(true);
		mReviewRecyclerView.setHasFixedSize(true);

		//计算图片到"我的学校"的距离然后再设置图片边距
		int margintop=(int) ((UtilMethod.getScreenWH(this)[1]-UtilMethod.dp2px(this, 44))*0.13);
		RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) ivNoneCh.getLayoutParams();
		contentParam.setMargins(0, margintop, 0, 0);
		ivNoneCh.setLayoutParams(contentParam);
		
		// Starts hidden; it is only shown by setOutView, and a later successful list response
		// hides it again.
		rlNoNetWork.setVisibility(View.GONE);

		// 判断网络链接，如果没有网络直接提示
		if (!UtilMethod.isNetworkAvailable(this)) {
			// The list request is still sent afterwards by onCreate; this only shows the notice
			// early.
			setOutView(CommonNoticeView.Type.NONET);
		}
	}

	public void findMenu() {

		menuView = inflater.inflate(R.layout.school_popmenu, null);
		// Focusable (last argument true) so a touch outside or the back key closes the menu, and
		// the transparent background is needed for outside touches to dismiss it.
		popupWindow = new PopupWindow(menuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		rlScan = (RelativeLayout) menuView.findViewById(R.id.rl_scan);//扫一扫
		rlInviteCode = (RelativeLayout) menuView.findViewById(R.id.rl_invite_code);//输入邀请码
	}
	/**
	 * 设置监听
	 */
	private void findLister() {
		ivBack.setOnClickListener(this);
		ivHistory.setOnClickListener(this);
		ivType.setOnClickListener(this);
		rlScan.setOnClickListener(this);
		rlInviteCode.setOnClickListener(this);
	}

	/**
	 * 实现一些click事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_title_left_IV:// 点击返回
				onBackPressed();
				break;
			case R.id.v_title_right_IV:// 点击更多
				// 点击下拉显示
				popupWindow.showAsDropDown(findViewById(R.id.v_title_right_IV),0, (int) (-8*MsxApplication.density));
				break;
			case R.id.rl_scan://扫一扫			
				popupWindow.dismiss();
				// The menu is dismissed before each launch so it is not left open when the user
				// returns.
				SYSActivity.launch(this, "class_qr_code", 1);
				break;
			case R.id.rl_invite_code://输入邀请码
				InviteCodeActivity.launchActivity(this,"", 0);
				popupWindow.dismiss();
				break;
			case R.id.v_title_right_side_IV://申请记录历史
				ApplyHistoryActivity.launchActivity(this);
				break;
		}
	}

	/**
	 * 后台数据请求成功后
	 */
	@Override
	public void responseSuccess(int requestTag, String httpMsg) {
		switch (requestTag) {
		case HTTP_GET_MY_SCHOOL_TYPE_REQUEST://我的学校数据展示
			try{
				// On malformed JSON the method returns and leaves the current views and the old
				// mySchoolListBean untouched.
				mySchoolListBean = gson.fromJson(httpMsg, MySchoolListBean.class);
			}catch (JsonSyntaxException jsonSyntaxException) {
				String errmsg = jsonSyntaxException.getMessage();
				Log.e(TAG, "json解析异常: " + errmsg);
				return;
			}
			if (mySchoolListBean != null) {
				//在所有响应成功返回时隐藏无网络布局
				rlNoNetWork.setVisibility(View.GONE);
				//判断没有内容数据
				if ((mySchoolListBean.studyingSchools == null || mySchoolListBean.studyingSchools.size()==0)
						&& (mySchoolListBean.processingSchools == null || mySchoolListBean.processingSchools.size()==0)
						&& (mySchoolListBean.historySchools == null || mySchoolListBean.historySchools.size()==0)) {
					ivNoneCh.setVisibility(View.VISIBLE);
					stickyScrollView.setVisibility(View.GONE);
				}else {
					ivNoneCh.setVisibility(View.GONE);	
					stickyScrollView.setVisibility(View.VISIBLE);
					}
				// 正在学习
				if (mySchoolListBean.studyingSchools != null && mySchoolListBean.studyingSchools.size() > 0) {
					// Only a header whose list has entries gets the "sticky" tag; the else branch
					// resets it to an empty string so a tag from an earlier response does not
					// remain.
					rlStudying.setTag("sticky");//设置tag给sticky
					rlStudying.setVisibility(View.VISIBLE);
					// A new adapter is created for each response instead of updating the old one.
					mStudyAdapter = new StudyAdapter(mySchoolListBean.studyingSchools);
					mStudyRecyclerView.setAdapter(mStudyAdapter);
					mStudyRecyclerView.setVisibility(View.VISIBLE);
				} else {
					rlStudying.setTag("");
					rlStudying.setVisibility(View.GONE);
					mStudyRecyclerView.setVisibility(View.GONE);
				}
				// 审核中
				if (mySchoolListBean.processingSchools != null && mySchoolListBean.processingSchools.size() > 0) {
					rlApplyjoin.setTag("sticky");//设置tag给sticky
					rlApplyjoin.setVisibility(View.VISIBLE);
					// The activity is passed as the click listener, so swipe actions on pending
					// rows come back to onSideslipClick.
					mTabMySchoolAdapter = new TabMySchoolAdapter(mySchoolListBean.processingSchools, this);
					mReviewRecyclerView.setAdapter(mTabMySchoolAdapter);
					mReviewRecyclerView.setVisibility(View.VISIBLE);
				} else {
					rlApplyjoin.setTag("");
					rlApplyjoin.setVisibility(View.GONE);
					mReviewRecyclerView.setVisibility(View.GONE);
				}
				// 之前学习
				if (mySchoolListBean.historySchools != null && mySchoolListBean.historySchools.size() > 0) {
					rlHistory.setVisibility(View.VISIBLE);
					historyData(mySchoolListBean.historySchools);
				} else {
					rlHistory.setVisibility(View.GONE);
				}
			}
			break;
		case HTTP_GET_MY_CANCEL_APPLY_REQUEST://取消申请
			try{
				// Only a parsed bean with ok set reloads the list and shows the toast; otherwise
				// nothing visible happens.
				BaseBean baseBean = gson.fromJson(httpMsg, BaseBean.class);
				if (baseBean != null && baseBean.ok) {
					getMySchoolHttpDate();
					ToastUtil.showToast(TabMySchoolActivity.this, "成功撤销申请");
				}
			}catch (JsonSyntaxException jsonSyntaxException) {
				String errmsg = jsonSyntaxException.getMessage();
				Log.e(TAG, "json解析异常: " + errmsg);
				return;
			}
			break;


		}
	}

	@Override
	public void responseFail(int requestTag, ResultErrorBean resultErrorBean) {
		// Every failure, for either tag, is shown the same way with the error text.
		ToastDialog.getInstance(this).show(resultErrorBean.errorMsg);
	}

	/**
	 * 处理历史数据
	 * @param historySchools ：历史学校数组
	 */
	private void historyData(final ArrayList<MySchoolBean> historySchools) {
		// Clearing the container first keeps rows from being duplicated when the list is reloaded.
		llHistory.removeAllViews();
		for (int i = 0; i < historySchools.size(); i++) {
			// Final so each row's click listener keeps its own bean.
			final MySchoolBean bean = historySchools.get(i);
			View mViewAdd = getLayoutInflater().inflate(R.layout.my_school_item, null);
			RelativeLayout rlHistory=(RelativeLayout) mViewAdd.findViewById(R.id.rl_school_name);
			MyTextViewForTypefaceZH tv_school_name = (MyTextViewForTypefaceZH) mViewAdd.findViewById(R.id.tv_school_name);
			ImageView ivGradeSection=(ImageView) mViewAdd.findViewById(R.id.iv_grade_section);
			tv_school_name.setText(bean.schoolName);
			//判断是否为重点星推荐培训班
			if (bean.schoolType==1) {
				ivGradeSection.setVisibility(View.VISIBLE);
				switch (bean.sectionType) {
					case 1://小学
						ivGradeSection.setBackgroundResource(R.drawable.ico_smallxiaoxue);
						break;
					case 2://初中
						ivGradeSection.setBackgroundResource(R.drawable.ico_smallchuzhong);
						break;
					case 3://高中
						ivGradeSection.setBackgroundResource(R.drawable.ico_smallgaozhong);
						break;
					default:
						break;
				}
			}else {
				ivGradeSection.setVisibility(View.GONE);
			}
			rlHistory.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (bean.schoolType==1) {
						//(重点星)传数据进行填充
						MySchoolDetailActivity.launchActivity(TabMySchoolActivity.this, bean.studentId, bean.schoolName,0,bean.sectionType);	
					}else {
						//培训班
						MyTrainDetailActivity.launchActivity(TabMySchoolActivity.this, bean.studentId, bean.schoolName,0);
					}
				}
			});
			llHistory.addView(mViewAdd);
		}
	}

	@Override
	public void onMySchoolClick(DefaultViewHolder holder, int position) {

	}

	// 申请加入班级的item条目，点击后具体是触发侧滑事件 还是跳转
	@Override
	public void onSideslipClick(int position) {
		// The position is taken as an index into the current processingSchools list.
		clickPos=position;
		//取消申请data
        final MySchoolBean bean=mySchoolListBean.processingSchools.get(clickPos);
        dialog(bean);
	}
	
	/**
	 * 取消申请时弹出对话框
	 */
	
	private void dialog(final MySchoolBean bean){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("撤销加入班级申请?");
		//点击对话框以外的区域是否让对话框消失
		builder.setCancelable(false);
		//设置正面按钮
		builder.setPositiveButton("否", 
				new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		//设置反面按钮
		builder.setNegativeButton("是", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//撤销申请
						setCancelApply(bean);
						dialog.dismiss();
					}
				});
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
	}
	
	
	/**
	 * 无网络请求情况
	 */
	public void setOutView(CommonNoticeView.Type type){
		cnNoNetWork.setType(type);
		rlNoNetWork.setVisibility(View.VISIBLE);
		// 计算图片到"我的学校"的距离然后再设置图片边距
		int margintop = (int) ((UtilMethod.getScreenWH(TabMySchoolActivity.this)[1]-
				UtilMethod.dp2px(TabMySchoolActivity.this, 44))*0.13);
		// 计算此控件的高度
		int viewHeight=UtilMethod.getScreenWH(TabMySchoolActivity.this)[1]- UtilMethod.getStatusBarHeight(TabMySchoolActivity.this)-
						UtilMethod.dp2px(TabMySchoolActivity.this, 132);
		cnNoNetWork.setViewHeight(viewHeight,margintop);
		// A reload callback is attached only for the no-network type, and it re-sends the list
		// request.
		if (type.equals(CommonNoticeView.Type.NONET)) {
			cnNoNetWork.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
				@Override
				public void reloadRequest() {
					getMySchoolHttpDate();
				}
			});
		}
	}

	private void initData(){
	    // Studying rows open the detail screen that matches schoolType (1 versus any other value)
	    // and pass the bean's isNewJoin flag.
	    mOnMySchoolItemClickListener = new OnMySchoolItemClickListener() {
	        @Override
	        public void onMySchoolItemClick(MySchoolBean bean) {
	            // 我的学校
	            if (bean.schoolType==1) {
                    //(重点星)传数据进行填充
	                MySchoolDetailActivity.launchActivity(TabMySchoolActivity.this, bean.studentId, bean.schoolName,bean.isNewJoin,bean.sectionType);
                }else {
                    //培训班
	                MyTrainDetailActivity.launchActivity(TabMySchoolActivity.this, bean.studentId, bean.schoolName,bean.isNewJoin);
                }
            }
        };
    }
	
	/**
	 * 学习中 列表
	 */
	private class StudyAdapter extends RecyclerView.Adapter<StudyHolder> {
		/**
		 * Holds the list from the response directly; getItemCount follows its size.
		 */
		private List<MySchoolBean> mySchoolLists;

		private StudyAdapter(List<MySchoolBean> mySchoolList) {
			this.mySchoolLists = mySchoolList;
		}

		@Override
		public StudyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(TabMySchoolActivity.this).inflate(
					R.layout.my_school_item, parent, false);
			return new StudyHolder(view);
		}

		@Override
		public void onBindViewHolder(StudyHolder holder, int position) {
			MySchoolBean bean = mySchoolLists.get(position);
				holder.bindMyStudyItemBean(bean);
		}

		@Override
		public int getItemCount() {
			return mySchoolLists.size();
		}
	}

	/**
	 * 学习中 列表 item
	 */
	private class StudyHolder extends RecyclerView.ViewHolder implements
			OnClickListener {
		private MySchoolBean mMySchoolBean;
		
		/**
		 * Field initializers run after the super(viewItem) call, so itemView is already set when
		 * these lookups run.
		 */
		private MyTextViewForTypefaceZH tv_school_name = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.tv_school_name);
		private MyTextViewForTypefaceZH tvNewPoint = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_my_school);
		private ImageView ivGradeSection = (ImageView) itemView.findViewById(R.id.iv_grade_section);

		public StudyHolder(View viewItem) {
			super(viewItem);
			viewItem.setOnClickListener(this);
		}

		private void bindMyStudyItemBean(MySchoolBean bean) {
			mMySchoolBean = bean;
			tv_school_name.setText(bean.schoolName);
			// The "new" marker shows only when isNewJoin is 1.
			tvNewPoint.setVisibility(bean.isNewJoin==1 ? View.VISIBLE : View.GONE);
			//判断是否为重点星推荐培训班
			if (bean.schoolType==1) {
				ivGradeSection.setVisibility(View.VISIBLE);
				// A sectionType outside 1 to 3 leaves the icon visible but keeps whatever
				// background it had, and a recycled holder may still carry an earlier row's icon.
				switch (bean.sectionType) {
					case 1://小学
						ivGradeSection.setBackgroundResource(R.drawable.ico_smallxiaoxue);
						break;
					case 2://初中
						ivGradeSection.setBackgroundResource(R.drawable.ico_smallchuzhong);
						break;
					case 3://高中
						ivGradeSection.setBackgroundResource(R.drawable.ico_smallgaozhong);
						break;
					default:
						break;
				}
			}else {
				ivGradeSection.setVisibility(View.GONE);
			}
		}

		/**
		 * 点击后隐藏新加入标记并通知监听
		 */
		@Override
		public void onClick(View v) {
			if (mOnMySchoolItemClickListener != null) {
				// Only the view is hidden; the bean's isNewJoin is not changed, so the marker
				// comes back if the row is bound again.
				tvNewPoint.setVisibility(View.GONE);
				mOnMySchoolItemClickListener.onMySchoolItemClick(mMySchoolBean);
			}
		}
	}

	/**
	 * 通知页面刷新的广播接收器
	 */
	class MessageBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action triggers a full reload of the list.
			if (intent.getAction().equals("broadcast_apply_join_class")) {
				getMySchoolHttpDate();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			// Pairs with the registerReceiver call in onCreate.
			unregisterReceiver(messageReceiver);
		}
		if(noHttpRequest!=null){
			// Cancels requests still in flight so their callbacks do not touch views after
			// destruction.
			noHttpRequest.cancelRequest();
		}
	}

	/**
	 * 我的学校条目点击监听
	 */
	public interface OnMySchoolItemClickListener {
		void onMySchoolItemClick(MySchoolBean bean);
	}
	
}
