/*
 * Shows one subject's wrong answers as a paged list grouped under date headers, with a filter
 * panel that slides in from the side. Each pull-down or pull-up builds the same request from the
 * subject, the page fields and the committed filter strings; responseResult stores the returned
 * list and filter options, and setAddVaule turns the entries into header and item rows for
 * WrongListAdapter. Taps in the panel only change the pending selections (the _temp fields and
 * their lists). Those are copied into knowID, resonID and typeID when the close animation ends,
 * and a reload starts only if one of them changed. onScrollChanged keeps a floating label over the
 * panel naming the section being scrolled through.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.LoginActivity;
import com.ralrinex.msx.tab_ctb.adapter.KnowledgeAdapter;
import com.ralrinex.msx.tab_ctb.adapter.KnowledgePointAdapter;
import com.ralrinex.msx.tab_ctb.adapter.TypeKnowledgeAdapter;
import com.ralrinex.msx.tab_ctb.adapter.WhyKnowledgeAdapter;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectbean;
import com.ralrinex.msx.tab_ctb.bean.ErrorTypeBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointBean;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointNeoBean;
import com.ralrinex.msx.util.Bean.PinnedBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.ListViewEx;
import com.ralrinex.msx.util.view.PinnedSectionListView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderView;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**错题列表
 *
 */
public class WrongListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener, ScrollviewForOpenScrollchange.ScrollViewListener {

	private ImageView combination_return_iv;//组合返回
	/** 错题列表请求的第一个时间参数*/
	private String firstGetTime = "0";
	/**
	 * Filled from each page-0 response and passed to WrongDetailsViewpagerActivity.launch; being
	 * static, the same list is visible to any other class that reads it.
	 */
	public static ArrayList<ErrorWhyBean> wrongResons = new ArrayList<>();
	/** 获取错题列表的科目id*/
	private String subjectID = "";
	/** 请求页码*/
	private String pageNum = "0";
	/** 每页显示数量*/
	private String pageAmount = "20";

	/** 知识点*/
	private String knowID = "";
	/** 错因*/
	private String resonID = "";
	/** 题目类型*/
	private String typeID = "";

	/** 知识点临时ID*/
	private String knowID_temp = "";
	/** 错因临时ID*/
	private String resonID_temp = "";
	/** 题目类型临时ID*/
	private String typeID_temp = "";
	/**
	 * The layouts at 91-93 are the three filter sections, measured by onScrollChanged to place the
	 * floating label.
	 */
	private RelativeLayout title_RL;//标题布局
	private RelativeLayout why_error_Rl;// 错题原因布局
	private RelativeLayout type_error_RL;//错题类型布局
	private RelativeLayout error_knwledge_Rl;//错误知识点
	private View wrong_vw;
	private PullToRefreshHeaderView HeaderView;
	private PullToRefreshHeaderView footView;
	/**
	 * Rows are PinnedBean entries from setAddVaule; the date header rows stay pinned at the top
	 * while scrolling.
	 */
	private PinnedSectionListView v_wrong_LV;//错题列表
	private PtrFrameLayout v_wrong_FL;//刷新layout
	private ImageView m_Delete_iv;
	private ImageView wrong_found_iv;
	/**
	 * Shown only when a first page comes back empty; which image it shows depends on whether any
	 * filter is active.
	 */
	private ImageView wrong_none_ch_ctb;//无数据提示
	private WrongListAdapter m_WAdapter;//错题列表适配器

	/**
	 * Its scroll events go to onScrollChanged, which moves the floating section label.
	 */
	private ScrollviewForOpenScrollchange why_error_sl;//滑动布局
	/** 错题原因*/
	private WhyKnowledgeAdapter mKAdapter;
	/** 题目类型*/
	private TypeKnowledgeAdapter m_Type_KAdapter;
	/** 知识点*/
	private KnowledgeAdapter m_CAdapter;
	/** 知识点*/
	private KnowledgePointAdapter m_PointAdapter;
	/** 错因*/
	private ListViewEx m_Error_why_list;
	/** 题型*/
	private ListViewEx m_Error_typelist;
	/**
	 * The main content layout, moved sideways and scaled by the open and close animations to
	 * reveal the filter panel.
	 */
	private RelativeLayout mian_RL;
	private LinearLayout meun_RL;
	/** 已选筛选条件个数*/
	private MyTextViewForTypefaceZH title_nmuber;
	/** 错因布局标签*/
	private MyTextViewForTypefaceZH error_why_tv;
	/** 题目类型布局标签*/
	private MyTextViewForTypefaceZH error_type_tv;
	/** 知识点布局标签*/
	private MyTextViewForTypefaceZH knowledge_point_tv;
	/**
	 * Text of the floating section label, set in onScrollChanged to the name of the section under
	 * the top edge.
	 */
	private MyTextViewForTypefaceZH error_top_tv;
	private LinearLayout title_error_ll;
	/**
	 * Holds the second-level knowledge list; it is shown while title_error_ll is hidden, and
	 * combination_return_iv switches back.
	 */
	private LinearLayout two_title_ll;
	/** 错因List*/
	private ArrayList<String> m_whyList = new ArrayList<String>();
	/** 题目类型List*/
	private ArrayList<String> m_TypeList = new ArrayList<String>();
	private ListView m_Combination_list;
	private MyTextViewForTypefaceZH combination_tv;
	/** 组合知识点列表*/
	private ArrayList<String> m_Combination_List = new ArrayList<String>();
	/** 错题列表List*/
	private ArrayList<ErrorSubjectItembean> errorList = new ArrayList<ErrorSubjectItembean>();
	private ArrayList<ErrorSubjectItembean> errorListBuffer = new ArrayList<ErrorSubjectItembean>();
	/**
	 * Screen size in pixels, read once in onCreate, gives the slide distance and the vertical
	 * offset for the filter panel.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	/** mRightPadding错因布局右边距离*/
	private int mRightPadding;

	RelativeLayout error_top_rl;// 顶部悬浮布局
	private ImageView v_title_right_IV;//右上角
	/**
	 * Reads the subject from the intent, measures the screen before inti() so the padding-based
	 * adapters and labels get the right mRightPadding, then starts the first load.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_wronglist);
		subjectID = this.getIntent().getStringExtra("subjectID");
		subjectName = this.getIntent().getStringExtra("subjectName");
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
		// The strip of the main layout left in view when the panel is open, e.g. a 1080 px wide
		// screen gives 216 px.
		mRightPadding = (int) (mScreenWidth * 0.2);
		inti();
		setListener();
		// Posted with no delay so the refresh runs from the message queue after onCreate has
		// finished, once the frame layout has its header and handler.
		v_wrong_FL.postDelayed(new Runnable() {
			@Override
			public void run() {
				v_wrong_FL.autoRefresh(); // 自动刷新
			}
		}, 0);
	}

	/**
	 * Looks up every view and attaches the adapters and listeners; it must run before setListener
	 * and before any refresh, since those use the fields set here.
	 */
	private void inti() {
		why_error_sl = (ScrollviewForOpenScrollchange) findViewById(R.id.why_error_sl);//滑动布局
		why_error_sl.setScrollViewListener(this);
		why_error_Rl = (RelativeLayout) findViewById(R.id.why_error_Rl);//错因布局

		type_error_RL = (RelativeLayout) findViewById(R.id.type_error_RL);//题目类型布局

		error_knwledge_Rl = (RelativeLayout) findViewById(R.id.error_knwledge_Rl);//错误知识点布局

		error_top_tv = (MyTextViewForTypefaceZH) findViewById(R.id.error_top_tv);//顶部悬浮标签
		// Each section label is indented by the panel padding plus 40 px so its text starts right
		// of the strip of main layout that stays in view.
		error_top_tv.setPadding(mRightPadding+40, 0, 0, 0);
		error_top_rl = (RelativeLayout) findViewById(R.id.error_top_rl);
		//返回按钮
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		//标题Tv
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		//筛选按钮
		v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
		wrong_none_ch_ctb = (ImageView) findViewById(R.id.wrong_none_ch_ctb);

		String mubjectStr = subjectName+getResources().getString(R.string.string_wronglist);
		v_title_center_TV.setText(mubjectStr);
		v_title_left_IV.setImageResource(R.drawable.title_back);
		v_title_right_IV.setImageResource(R.drawable.wrong_error_btn_title);
		v_title_left_IV.setOnClickListener(this);
		v_title_right_IV.setOnClickListener(this);

		wrong_found_iv = (ImageView)findViewById(R.id.wrong_found_iv);
		wrong_found_iv.setOnClickListener(this);
		title_RL = (RelativeLayout)findViewById(R.id.title_RL);
		m_Delete_iv = (ImageView)findViewById(R.id.delete_iv);
		title_nmuber = (MyTextViewForTypefaceZH)findViewById(R.id.title_nmuber);
		combination_return_iv = (ImageView) findViewById(R.id.combination_return_iv);

		mian_RL = (RelativeLayout)findViewById(R.id.mian_RL);
		meun_RL = (LinearLayout)findViewById(R.id.meun_RL);

		wrong_vw = findViewById(R.id.error_view);

		m_WAdapter = new WrongListAdapter();
		v_wrong_FL = (PtrFrameLayout) findViewById(R.id.v_wrong_FL);//刷新layout
		v_wrong_LV = (PinnedSectionListView) findViewById(R.id.v_wrong_LV);//错题列表
		// The same header view class is used twice, mode 0 for the pull-down header and mode 1 for
		// the pull-up footer, and both are registered as UI handlers to follow the pull state.
		HeaderView = new PullToRefreshHeaderView(this);
		HeaderView.setPullMode(0);
		v_wrong_FL.setHeaderView(HeaderView);
		v_wrong_FL.addPtrUIHandler(HeaderView);

		//上拉加载样式
		footView = new PullToRefreshHeaderView(this);
		footView.setPullMode(1);
		v_wrong_FL.setFooterView(footView);
		v_wrong_FL.addPtrUIHandler(footView);

		// Pull-down loads the first page again and pull-up loads the next one; pull-up only
		// happens while responseResult has set Mode.BOTH.
		v_wrong_FL.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onPullUpToRefresh();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onPullDownToRefresh();
			}
		});
		v_wrong_FL.setResistance(1.7f);
		v_wrong_FL.setRatioOfHeaderHeightToRefresh(1.2f);
		v_wrong_FL.setDurationToClose(200);
		v_wrong_FL.setDurationToCloseHeader(1000);
		// With this off, a refresh starts when the finger is released past the threshold rather
		// than as soon as the threshold is reached.
		v_wrong_FL.setPullToRefresh(false);
		v_wrong_FL.setKeepHeaderWhenRefresh(true);
		footView.setPtrFrameLayout(v_wrong_FL);
		v_wrong_LV.setAdapter(m_WAdapter);

		combination_tv = (MyTextViewForTypefaceZH)findViewById(R.id.combination_tv);
		error_type_tv = (MyTextViewForTypefaceZH)findViewById(R.id.error_type_tv);
		error_type_tv.setPadding(mRightPadding+40, 0, 0, 0);
		two_title_ll = (LinearLayout)findViewById(R.id.two_title_ll);
		m_Combination_list = (ListView)findViewById(R.id.combination_list);
		// The knowledge adapters and the two filter adapters get mRightPadding so their rows line
		// up with the section labels.
		m_CAdapter = new KnowledgeAdapter(this,mRightPadding);
		m_Combination_list.setAdapter(m_CAdapter);

		//知识点
		knowledge_point_tv = (MyTextViewForTypefaceZH)findViewById(R.id.knowledge_point_tv);
		knowledge_point_tv.setPadding(mRightPadding+40, 0, 0, 0);
		//二级菜单有关
		title_error_ll = (LinearLayout)findViewById(R.id.title_error_ll);
		m_Knowledge_subjects_list = (ListViewEx)findViewById(R.id.knowledge_subjects_list);
		m_PointAdapter = new KnowledgePointAdapter(this,mRightPadding);
		m_Knowledge_subjects_list.setAdapter(m_PointAdapter);

		error_why_tv = (MyTextViewForTypefaceZH)findViewById(R.id.error_why_tv);
		error_why_tv.setPadding(mRightPadding+40, 0, 0, 0);
		m_Error_why_list = (ListViewEx)findViewById(R.id.error_why_list);
		mKAdapter = new WhyKnowledgeAdapter(this,mRightPadding);
		m_Error_why_list.setAdapter(mKAdapter);

		error_type_tv = (MyTextViewForTypefaceZH)findViewById(R.id.error_type_tv);
		error_type_tv.setPadding(mRightPadding+40, 0, 0, 0);
		m_Error_typelist = (ListViewEx)findViewById(R.id.error_typelist);
		m_Type_KAdapter = new TypeKnowledgeAdapter(this,mRightPadding);
		m_Error_typelist.setAdapter(m_Type_KAdapter);

		//错题列表布局监听
		v_wrong_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes the adapter rows, which mix date headers and items; only
				// item rows open the detail pager, with the full errorList, the tapped errorID and
				// the shared wrongResons.
				PinnedBean pinnedBean =  m_WAdapter.getData().get(position);
				if(pinnedBean.object instanceof ErrorSubjectItembean){
					ErrorSubjectItembean bean = (ErrorSubjectItembean)pinnedBean.object;
					WrongDetailsViewpagerActivity.launch(WrongListActivity.this,errorList,null,bean.errorID,wrongResons,subjectID,WrongDetailsViewpagerActivity.TYPE_FROM_ERROR);
				}
			}
		});

		//知识点布局监听
		m_Knowledge_subjects_list.setOnItemClickListener(this);
		//错因布局监听
		m_Error_why_list.setOnItemClickListener(this);
		//题目类型布局监听
		m_Error_typelist.setOnItemClickListener(this);
		//组合列表布局监听
		m_Combination_list.setOnItemClickListener(this);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is read and then cleared here, so each time it is set the list is
		// emptied and loaded once more from the first page when this screen resumes.
		if(WrongDetailsViewpagerActivity.mIsUpdate){
			//数据清空
			m_WAdapter.itemBeans.clear();
			m_WAdapter.notifyDataSetChanged();
			v_wrong_FL.postDelayed(new Runnable() {
				@Override
				public void run() {
					v_wrong_FL.autoRefresh(); // 自动刷新
				}
			}, 0);
			WrongDetailsViewpagerActivity.mIsUpdate = false;
		}

	}

	private void setListener(){
		//设置监听
		m_Delete_iv.setOnClickListener(this);
		wrong_vw.setOnClickListener(this);
		combination_return_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_title_left_IV://返回键
				onBackPressed();
				break;
			case R.id.v_title_right_IV://筛选按钮
				// Slides the main layout left by the screen width minus the visible strip, e.g.
				// -(1080 - 216) = -864 px, so the panel appears on the right.
				setobjectAnimatorOPen(-(mScreenWidth-mRightPadding),-(float)(mScreenHeight*0.04));
				break;
			// The dim overlay behind the panel closes it; the close animation is also where
			// pending filters get committed.
			case R.id.error_view:
				setobjectAnimatorColse(0);
				break;
			case R.id.combination_return_iv://二级菜单
				two_title_ll.setVisibility(View.GONE);
				title_error_ll.setVisibility(View.VISIBLE);
				setAnimation(title_error_ll, R.anim.error_wrong_left_anim);
				break;
			case R.id.delete_iv://删除键
				// Clears only the pending selections and the selected-count badge; the committed
				// filters keep their values until the panel closes, and the list reloads then only
				// if they differ.
				knowID_temp = "";
				resonID_temp = "";
				typeID_temp = "";
				setVisibility(title_nmuber, View.INVISIBLE);
				m_whyList.clear();
				m_TypeList.clear();
				m_Combination_List.clear();
				//刷新界面
				mKAdapter.notifyDataSetChanged();
				m_Type_KAdapter.notifyDataSetChanged();
				m_CAdapter.notifyDataSetChanged();

				break;

			case R.id.wrong_found_iv://找相似

				// Passes the pending selections, not the committed ones, so the search uses
				// whatever is ticked in the panel right now.
				Intent intent = new Intent(this,TopicFoundActivity.class);
				intent.putExtra("subjectID",subjectID);
				intent.putExtra("knowID_temp", knowID_temp);
				intent.putExtra("resonID_temp", resonID_temp);
				intent.putExtra("typeID_temp", typeID_temp);
				startActivity(intent);

				break;
			default:
				break;
		}
	}

	/**设置已选筛选条件个数
	 * void
	 */
	private void setPoisitonSize(){
		// Shows the total number of ticked filters across the three lists, e.g. 2 reasons + 1 type
		// + 3 knowledge points gives "6"; any total of 10 or more shows "n", and zero hides the
		// badge.
		if(m_whyList.size() > 0 || m_TypeList.size()>0 || m_Combination_List.size()>0){
			int size = m_whyList.size()+m_TypeList.size()+m_Combination_List.size();
			setVisibility(title_nmuber,View.VISIBLE);
			if(size >9){
				title_nmuber.setText("n");
			}else{
				title_nmuber.setText(String.valueOf(size));
			}
		}else{
			setVisibility(title_nmuber,View.INVISIBLE);
		}
	}

	//知识点、组合、错因及题目类型布局监听
	@Override
	public void onItemClick(AdapterView<?> adapterV, View v, int pos, long arg3) {
		// Shared by the first-level knowledge list and the three selection lists, told apart by
		// view id; null items are ignored.
		Object object  = adapterV.getItemAtPosition(pos);
		if(object != null){
			switch (adapterV.getId()) {
				// A first-level point opens its sub-points in the second-level list and slides
				// that list in; it does not change any selection.
				case R.id.knowledge_subjects_list:
					KnowledgePointBean bean = (KnowledgePointBean) object;
					m_CAdapter.replaceAll(bean.subList);
					two_title_ll.setVisibility(View.VISIBLE);
					title_error_ll.setVisibility(View.GONE);
					combination_tv.setText(bean.name);
					setAnimation(two_title_ll, R.anim.error_wrong_rigth_anim);
					break;
				case R.id.combination_list:
					KnowledgePointNeoBean pointNeoBean = (KnowledgePointNeoBean) object;
					// Each selection list toggles: a tapped ID already present is removed,
					// otherwise it is added. The loop stops right after the remove, so the list is
					// not iterated again after being changed.
					boolean haskow = true;
					for (String items : m_Combination_List){
						if(items.equals(pointNeoBean.knowID)){
							m_Combination_List.remove(items);
							haskow = false;
							break;
						}
					}
					if(haskow){
						m_Combination_List.add(pointNeoBean.knowID);
					}
					m_CAdapter.setItemDate(m_Combination_List);
					m_CAdapter.notifyDataSetChanged();
					// A non-empty selection is stored as a JSON array of IDs, e.g. ["12","15"]; an
					// empty one becomes "", which noneChsx and the close check treat as no filter.
					if(m_Combination_List.size() > 0){
						knowID_temp = gson.toJson(m_Combination_List);
					}else{
						knowID_temp = "";
					}
					setPoisitonSize();
					break;

				case R.id.error_why_list:
					// Same toggle for error reasons, e.g. with ["1"] selected a tap on "3" gives
					// ["1","3"] and a second tap on "3" gives ["1"] again.
					ErrorWhyBean whyBean = (ErrorWhyBean) object;
					boolean has = true;
					for (String items : m_whyList) {
						if(items.equals(whyBean.resonID)){
							has = false;
							m_whyList.remove(items);
							break;
						}
					}
					if(has){
						m_whyList.add(whyBean.resonID);
					}
					mKAdapter.setItemDate(m_whyList);
					mKAdapter.notifyDataSetChanged();
					if(m_whyList.size() > 0){
						resonID_temp = gson.toJson(m_whyList);
					}else{
						resonID_temp = "";
					}
					setPoisitonSize();
					break;

				case R.id.error_typelist:
					// Same toggle for question types, stored in typeID_temp.
					ErrorTypeBean typeBean = (ErrorTypeBean) object;
					boolean hasType = true;
					for (String items : m_TypeList) {
						if(items.equals(typeBean.typeID)){
							m_TypeList.remove(items);
							hasType = false;
							break;
						}
					}
					if(hasType){
						m_TypeList.add(typeBean.typeID);
					}
					m_Type_KAdapter.setTypeItme(m_TypeList);
					m_Type_KAdapter.notifyDataSetChanged();
					if(m_TypeList.size() > 0){
						typeID_temp = gson.toJson(m_TypeList);
					}else{
						typeID_temp = "";
					}
					setPoisitonSize();
					break;

				default:
					break;
			}
		}
	}

	//动画效果
	public void setobjectAnimatorOPen(float index,float y){
		// The three animators are all played together over 250 ms; the overlay fades in to 0.75
		// alpha and becomes visible when the animation starts.
		ObjectAnimator translationRight = ObjectAnimator.ofFloat(mian_RL,"X", index);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mian_RL,"scaleY", 0.9f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(wrong_vw,"alpha",0,0.75f);
		alpha.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator arg0) {
				wrong_vw.setVisibility(View.VISIBLE);
				mian_RL.setBackgroundResource(R.drawable.wrong_title_shadow);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {}
			@Override
			public void onAnimationRepeat(Animator arg0) {}

			@Override
			public void onAnimationEnd(Animator arg0) {

				// After the slide, the layout rules are changed and the current height is fixed,
				// and the delete button becomes clickable only while the panel is open.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mian_RL.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.CENTER_VERTICAL,0);
				int heigth = mian_RL.getHeight();
				mian_RL.getLayoutParams().height = heigth;
				mian_RL.setLayoutParams(lp);
				m_Delete_iv.setClickable(true);

			}});
		AnimatorSet as = new AnimatorSet();
		as.play(translationRight);
		as.play(scaleY);
		as.play(alpha);
		as.setDuration(250);
		as.start();
	}

	//动画效果
	public void setobjectAnimatorColse(float index){
		// Moves the main layout back to X = index (0 from the overlay tap), restores full height
		// scale and fades the overlay out.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(mian_RL,"X", index);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mian_RL,"scaleY", 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(wrong_vw,"alpha",0.75f,0);
		alpha.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator arg0) {}

			@Override
			public void onAnimationCancel(Animator arg0) {}

			@Override
			public void onAnimationRepeat(Animator arg0) {}

			@Override
			public void onAnimationEnd(Animator arg0) {
				wrong_vw.setVisibility(View.GONE);
				mian_RL.setBackgroundResource(R.color.c_white);
				mian_RL.setPadding(0, 0, 0, 0);
				m_Delete_iv.setClickable(false);
				// Pending filters are committed here only, so ticking and unticking items while
				// the panel is open causes no request; one reload starts only when at least one
				// committed value changes.
				if(!knowID.equals(knowID_temp)||!resonID.equals(resonID_temp)||!typeID.equals(typeID_temp)){
					knowID = knowID_temp;
					resonID = resonID_temp;
					typeID = typeID_temp;
					v_wrong_FL.postDelayed(new Runnable() {
						@Override
						public void run() {
							v_wrong_FL.autoRefresh(); // 自动刷新
						}
					}, 0);
				}
			}});
		AnimatorSet as = new AnimatorSet();
		as.play(translationX);
		as.play(scaleY);
		as.play(alpha);
		as.setDuration(250);
		as.start();
	}

	/**
	 * Plays a view animation from resources on the given view, used to slide the first- and
	 * second-level knowledge lists in.
	 */
	public void setAnimation(View view,int anim){
		Animation animation = AnimationUtils.loadAnimation(this, anim);
		view.startAnimation(animation);
	}

	public static void launch(Activity activity,String subjectID,String subjectName) {
		// The login state is read with default 0; when it is 0 the login screen opens instead and
		// the subject extras are dropped.
		String isLogin = String.valueOf(AppMsgSharedpreferences.getInstance().getLoginState(0));//登录状态
		Intent intent = new Intent();
		if(isLogin.equals("0")){
			intent.setClass(activity,LoginActivity.class);
			activity.startActivity(intent);
		}else {
			intent.setClass(activity,WrongListActivity.class);
			intent.putExtra("subjectID",subjectID);
			intent.putExtra("subjectName",subjectName);
			activity.startActivity(intent);
		}
	}

	/**将返回的错题按日期分组加入列表数据
	 */
	public void setAddVaule(ErrorSubjectbean listBean){
		// Appends one response page to the adapter rows: a header row (type 1) holding the date
		// label, followed by item rows (type 0). A page 0 response first clears all rows.
		ArrayList<PinnedBean> adapterData = m_WAdapter.getData();

		// 拿到当前页码
		//如果返回页码为0，就清空Adapter的数据
		if("0".equals(String.valueOf(listBean.currentPage))){
			adapterData.clear();
		}
		for(ErrorSubjectItembean itemBean:listBean.errorList){
			// Rewrites createDate in place from epoch seconds to its label; errorList holds the
			// same beans, so they carry the label as well.
			itemBean.createDate = parseTimeYMD(Long.parseLong(itemBean.createDate));
			int adapterDataLastID = adapterData.size()-1;
			//如果Adapter SIZE 等于0 ，直接添加
			if(adapterData.size()==0){
				// An empty list always starts with a header for the first item.
				adapterData.add(new PinnedBean(1,String.valueOf(itemBean.createDate)));
				adapterData.add(new PinnedBean(0,itemBean));
			}else{
				//如果Adapter最后一个数据为空字符串
				if(adapterData.get(adapterDataLastID).object instanceof String && String.valueOf(adapterData.get(adapterDataLastID).object).equals("")){
					adapterData.add(new PinnedBean(1,String.valueOf(itemBean.createDate)));
					adapterData.add(new PinnedBean(0,itemBean));
					//如果Adapter 最后的格式为字符串，但不为空
				}else if(adapterData.get(adapterDataLastID).object instanceof String && !UtilMethod.isNull((String)adapterData.get(adapterDataLastID).object)){
					// A non-empty header at the end means the item belongs under it.
					adapterData.add(new PinnedBean(0,itemBean));
				}else if(adapterData.get(adapterDataLastID).object instanceof ErrorSubjectItembean ){ // 如果Adapter最后一个对上为对象
					ErrorSubjectItembean adapterLastItemBean = (ErrorSubjectItembean)adapterData.get(adapterDataLastID).object;
					// A new header is inserted only when the date label changes, e.g. labels 今天,
					// 今天, 昨天 give header, item, item, header, item; comparing with the last row
					// lets a group continue across a page boundary.
					if(!adapterLastItemBean.createDate.equals(itemBean.createDate)){
						adapterData.add(new PinnedBean(1,String.valueOf(itemBean.createDate)));
						adapterData.add(new PinnedBean(0,itemBean));
					}else{
						adapterData.add(new PinnedBean(0,itemBean));
					}
				}
			}

		}
	}

	private void setImageResource(ImageView iv,int resuor){
		iv.setImageResource(resuor);
	}

	/**
	 * True when no committed filter is set, all three being "".
	 */
	private boolean noneChsx(){
		return knowID.equals("")&&resonID.equals("")&&typeID.equals("");
	}

	private void setVisibility(View layout,int  view){
		layout.setVisibility(view);
	}

	/**
	 * 下拉刷新
	 */
	public void onPullDownToRefresh(){
		// Always asks for page 0 with firstGetTime "0"; the stored pageNum is left as is and is
		// replaced by responseResult when more pages exist.
		firstGetTime = "0";

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("subjectID", subjectID);
		hashMap.put("firstGetTime",firstGetTime);
		hashMap.put("pageNum","0");
		hashMap.put("pageAmount", pageAmount);
		hashMap.put("knowID", knowID);
		hashMap.put("resonID", resonID);
		hashMap.put("typeID", typeID);

		// Every request carries the committed filter strings, each either "" or a JSON array of
		// IDs.
		noHttpRequest.postStringRequest("https://api.msx.example/v3/my-error/list-h5",hashMap,HttpProgressDialog.createDialog(WrongListActivity.this),new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				responseResult(renponseStr);
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(WrongListActivity.this, errorBean.errorMsg);
			}
		});
		// Called right after the request is issued, not from either callback.
		v_wrong_FL.refreshComplete();
	}
	/**
	 * 上拉加载更多
	 */
	public void onPullUpToRefresh(){

		// Sends the stored pageNum and the serverTime kept from the last response, so every page
		// after the first carries the time of the previous answer.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("subjectID", subjectID);
		hashMap.put("firstGetTime",firstGetTime);
		hashMap.put("pageNum",pageNum);
		hashMap.put("pageAmount", pageAmount);
		hashMap.put("knowID", knowID);
		hashMap.put("resonID", resonID);
		hashMap.put("typeID", typeID);

		noHttpRequest.postStringRequest("https://api.msx.example/v3/my-error/list-h5",hashMap,HttpProgressDialog.createDialog(WrongListActivity.this),new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				responseResult(renponseStr);
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(WrongListActivity.this, errorBean.errorMsg);
			}
		});
		v_wrong_FL.refreshComplete();
	}

	private void responseResult(String renponseStr) {

		// A null parse result only hides the find-similar button; the list and the paging fields
		// are left untouched.
		ErrorSubjectbean listBean = gson.fromJson(renponseStr, ErrorSubjectbean.class);
		if(listBean != null && listBean.errorList!= null && listBean.errorList.size()>0){ //如果有错题
			wrong_found_iv.setVisibility(View.VISIBLE);
		}else{
			wrong_found_iv.setVisibility(View.GONE);
		}
		if (listBean != null) {
			// Stored for the next load-more request.
			firstGetTime = String.valueOf(listBean.serverTime);
			// 拿到当前页码
			//如果返回页码为0，就清空Adapter的数据
			if("0".equals(String.valueOf(listBean.currentPage))){
				long time = System.currentTimeMillis()/1000;
				// Page 0 replaces the item list and the shared reasons list; other pages only
				// append.
				errorList.clear();
				wrongResons.clear();
				// On page 0 the error list must not be null, since its size is read here.
				if(listBean.errorList.size()>0){
					errorList.addAll(listBean.errorList);
					errorListBuffer.addAll(listBean.errorList);
					wrong_none_ch_ctb.setVisibility(View.GONE);
					v_title_right_IV.setImageResource(R.drawable.wrong_error_btn_title);
					v_title_right_IV.setClickable(true);
				}else{
					//没有数据时显示空提示
					m_WAdapter.notifyDataSetChanged();
					// With no filters the plain empty image is shown; with filters set, the
					// no-match image is shown instead.
					if(noneChsx()){
						//未设置筛选条件
						wrong_none_ch_ctb.setImageResource(R.drawable.wrong_none_ch_ctb);
						wrong_none_ch_ctb.setVisibility(View.VISIBLE);
					}else{
						wrong_none_ch_ctb.setVisibility(View.VISIBLE);
						wrong_none_ch_ctb.setImageResource(R.drawable.none_ch_sx);
					}
				}
				// The filter options come only with page 0, so the panel lists are reloaded on
				// each first page.
				wrongResons.addAll(listBean.wrongResons);
				mKAdapter.replaceAll(listBean.wrongResons);
				m_Type_KAdapter.replaceAll(listBean.topicTypeList);
				m_PointAdapter.replaceAll(listBean.knowledgeList);
			}else{
				errorList.addAll(listBean.errorList);
				errorListBuffer.addAll(listBean.errorList);
			}

			// errorList is updated before this call, so the detail pager opened later sees the
			// same beans with their date labels.
			setAddVaule(listBean);
			m_WAdapter.notifyDataSetChanged();
			// Pull-up (Mode.BOTH) is allowed only while the server reports more pages; otherwise
			// only pull-down remains.
			if(listBean.hasMore){
				pageNum = String.valueOf(listBean.nextPageNum);
				v_wrong_FL.setMode(PtrFrameLayout.Mode.BOTH);
			}else {
				v_wrong_FL.setMode(PtrFrameLayout.Mode.REFRESH);
			}
		}
	}

	/**
	 * Rows are PinnedBean entries with type 1 for date headers and 0 for items, matching the two
	 * view types it declares.
	 */
	private class WrongListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
		ArrayList<PinnedBean> itemBeans = new ArrayList<PinnedBean>();
		/**
		 * Copies the given rows into its own list before notifying.
		 */
		void updateData(ArrayList<PinnedBean> itemBeans){
			this.itemBeans.clear();
			this.itemBeans.addAll(itemBeans);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return itemBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return itemBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public ArrayList<PinnedBean> getData(){
			return itemBeans;
		}
		@Override
		public View getView(int position, View mView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are reused and both row kinds share one layout, so setVule must always set
			// every view it toggles.
			if(mView==null){
				mView = LayoutInflater.from(WrongListActivity.this).inflate(R.layout.adapter_wronglist, null);
				viewHolder = new ViewHolder(mView);
				mView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) mView.getTag();
			}
			viewHolder.setVule(itemBeans.get(position).object);
			return mView;
		}
		/**
		 * Header rows (type 1) are the ones pinned to the top of the list.
		 */
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == 1;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The type in each row must be 0 or 1, as getViewTypeCount returns 2.
			return ((PinnedBean)getItem(position)).type;
		}
	}

	/**
	 * Holds the views of one row; setVule switches between header and item appearance.
	 */
	protected class ViewHolder{

		private ImageView ivHasRead;
		private ImageView hv_wrongtotal_iv;
		private RelativeLayout error_rl;
		private MyTextViewForTypefaceZH v_wrongresult_tv;
		private MyTextViewForTypefaceZH v_wrongtype_tv;
		private MyTextViewForTypefaceZH error_title_tv;
		public ViewHolder(View view) {
			hv_wrongtotal_iv = (ImageView)view.findViewById(R.id.v_wrongtotal_iv);
			v_wrongresult_tv = (MyTextViewForTypefaceZH)view.findViewById(R.id.v_wrongresult_tv);
			v_wrongtype_tv = (MyTextViewForTypefaceZH)view.findViewById(R.id.v_wrongtype_tv);
			error_title_tv = (MyTextViewForTypefaceZH)view.findViewById(R.id.error_title_tv);
			error_rl = (RelativeLayout)view.findViewById(R.id.error_rl);
			ivHasRead = (ImageView) view.findViewById(R.id.iv_hasRead);
		}
		public void setVule(Object object){
			// A non-empty string is a date header; anything else is cast to an item bean.
			if(object instanceof String && !UtilMethod.isNull((String)object)){ //如果为时间字符串
				error_title_tv.setVisibility(View.VISIBLE);
				error_rl.setVisibility(View.GONE);
				error_title_tv.setText((String)object);
			}else{
				ErrorSubjectItembean bean = (ErrorSubjectItembean)object;

				// The marker is hidden when hasRead is 1 and shown for any other value.
				ivHasRead.setVisibility(bean.hasRead == 1? View.GONE: View.VISIBLE);
				error_title_tv.setVisibility(View.GONE);

				error_rl.setVisibility(View.VISIBLE);
				v_wrongresult_tv.setText(bean.title);
				v_wrongtype_tv.setText(bean.summary);
				// Each type code picks an icon; a null or empty type, or a code not listed, gets
				// qtype_qt.
				if (UtilMethod.isNull(bean.type)) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("1")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_dx);
				}else if (bean.type.equals("2")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_pd);
				}else if (bean.type.equals("3")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_duox);
				}else if (bean.type.equals("4")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_tk);
				}else if (bean.type.equals("5")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_jied);
				}else if (bean.type.equals("6")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_zm);
				}else if (bean.type.equals("7")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_js);
				}else if (bean.type.equals("8")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_sy);
				}else if (bean.type.equals("9")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_td);
				}else if (bean.type.equals("10")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_zh);
				}else if (bean.type.equals("11")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_zh);
				}else if (bean.type.equals("12")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("13")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_bdxxz);
				}else if (bean.type.equals("14")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("15")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("16")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("17")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_zt);
				}else if (bean.type.equals("18")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("19")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("20")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("21")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("22")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("23")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("24")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("25")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("26")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("27")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("28")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("29")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_jd);
				}else if (bean.type.equals("30")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_st);
				}else if (bean.type.equals("31")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_tj);
				}else if (bean.type.equals("32")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}else if (bean.type.equals("33")) {
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_xxfx);
				}else{
					setImageResource(hv_wrongtotal_iv,R.drawable.qtype_qt);
				}
			}
		}
	}

	/**
	 * 根据时间戳转化字符串时间
	 */
	public String parseTimeYMD(long timeL){
		// 获取当前时间

		Date currentTime = new Date();
		// Builds 23:59:59 of the current day and converts it to epoch seconds, so timeL (in
		// seconds) is measured against the end of today.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime)+" 23:59:59";
		long dataTimeS = Long.parseLong(getTime(dateString));
		// Example: an entry from 08:00 today is 57599 s before the end of today, under 86400, so
		// it is 今天; one 30 hours before is 昨天; 50 hours before is 前天.
		long datimeC = dataTimeS-timeL;
		// A time later than the end of today gives a negative gap, which is also under 86400 and
		// so reads as 今天.
		if(datimeC<24*3600){
			return "今天";
		}else if(datimeC<2*24*3600 && datimeC >= 24*3600){
			return "昨天";
		}
		else if(datimeC<3*24*3600 && datimeC >= 2*24*3600){
			return "前天";
		}
		else if(datimeC>= 3*24*3600){
			// Three days or more shows the date itself as yyyy-MM-dd.
			return getStrTime(timeL+"");
		}
		else{
			return "";
		}
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone and returns its epoch seconds
	 * as a string, or null if parsing fails.
	 */
	private String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			// Takes the first 10 digits of the millisecond value, which equals dividing by 1000
			// while that value has 13 digits.
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	//根据时间戳转化为时间
	private String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		long lcc_time = Long.valueOf(cc_time);
		// The argument is epoch seconds, so it is multiplied by 1000 for Date.
		return sdf.format(new Date(lcc_time * 1000L));
	}

	/**
	 * Reused by both pull handlers for the list request.
	 */
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	private String subjectName = "";
	private ListViewEx m_Knowledge_subjects_list;
	@Override
	public void onScrollChanged(ScrollviewForOpenScrollchange scrollView,
								int scrollX, int scrollY, int oldx, int oldy) {
		// Pins a label over the panel: it appears once the reasons section has scrolled past the
		// top, and is pushed upward by a negative top margin when the next section's bottom comes
		// within one label height.
		int titleHeight = error_top_rl.getHeight();
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) error_top_rl
				.getLayoutParams();
		if (why_error_Rl.getTop() - scrollY < 0) {
			error_top_tv.setText("错误原因");
			error_top_rl.setVisibility(View.VISIBLE);

			// 27 dp is taken off each section bottom before it is compared with the label height.
			int type_error_bottom = type_error_RL.getBottom() - scrollY-UtilMethod.dp2px(this, 27f);

			if (type_error_bottom < titleHeight) {
				if (type_error_bottom > 0) {
					// Example: a label 40 px high with the bottom at 25 px gives topMargin -15, so
					// the label slides up with the section.
					float pushedDistance = (type_error_bottom - titleHeight);
					params.topMargin = (int) pushedDistance;
					error_top_rl.setLayoutParams(params);
				} else {

					// Once the type section's bottom has passed the top, the knowledge section's
					// bottom takes over in the same way, and the text becomes 题目类型.
					int error_knwledge_bottom = error_knwledge_Rl.getBottom() - scrollY -UtilMethod.dp2px(this, 27f);
					if (error_knwledge_bottom < titleHeight) {
						if (error_knwledge_bottom > 0) {
							error_top_tv.setText("题目类型");
							float pushedDistance = (error_knwledge_bottom - titleHeight);
							params.topMargin = (int) pushedDistance;
							error_top_rl.setLayoutParams(params);
						} else {
							// After the knowledge section's bottom has passed too, the label reads
							// 知识点 and stays at margin 0.
							error_top_tv.setText("知识点");
							params.topMargin = 0;
							error_top_rl.setLayoutParams(params);
						}

					} else {

						error_top_tv.setText("题目类型");
						params.topMargin = 0;
						error_top_rl.setLayoutParams(params);
					}
				}
			} else {
				params.topMargin = 0;
				error_top_rl.setLayoutParams(params);
			}
		} else {
			// While the reasons section is still below the top edge, the label is hidden and its
			// margin reset.
			params.topMargin = 0;
			error_top_rl.setLayoutParams(params);
			error_top_rl.setVisibility(View.GONE);

		}

	}
}
