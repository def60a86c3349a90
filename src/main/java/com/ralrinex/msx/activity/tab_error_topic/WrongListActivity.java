/*
 * Shows one subject's wrong-answer list grouped under date headers, with a slide-out filter menu
 * for knowledge points, error reasons and question types. onCreate reads the subject from the
 * intent, sizes the menu from the screen width, wires the views and starts a pull-down refresh,
 * and onResume starts another. Each refresh POSTs the subject, page size and committed filter ids
 * after 500 ms, and one shared response listener either rebuilds everything on page "0" or appends
 * a later page. Filter taps only change pending ids, which become the committed ids, and trigger a
 * reload, only when the overlay is tapped to close the menu.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.hb.views.PinnedSectionListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.LoginViewPagerActivity;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorSubjectItembean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorSubjectbean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorTypeBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorWhyBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.KnowledgePointBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.KnowledgePointNeoBean;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.ListViewEx;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the item-click listener for the four filter lists, the click listener for the title and
 * menu buttons, and the pull-to-refresh listener for the main list.
 */
@SuppressLint("newApi")
public class WrongListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private ListView m_Combination_list;
	private MyTextViewForTypefaceZH combination_tv;
	private LinearLayout two_title_ll;
	private ListViewEx m_Knowledge_subjects_list;
	private LinearLayout title_error_ll;
	private MyTextViewForTypefaceZH knowledge_point_tv;
	private ListViewEx m_Error_why_list;
	private MyTextViewForTypefaceZH error_why_tv;
	private ListViewEx m_Error_typelist;
	private MyTextViewForTypefaceZH error_type_tv;
	
	private KnowledgeAdapter m_CAdapter;
	private int mScreenWidth;
	private KnowledgePointAdapter m_PointAdapter;
	private WhyKnowledgeAdapter mKAdapter;
	private TypeKnowledgeAdapter m_Type_KAdapter;
	private ImageView m_Delete_iv;
	private View wrong_vw;
	private WrongListAdapter m_WAdapter;
	private int mScreenHeight;
	private	PullToRefreshPinnedSectionListView m_Wrong_error_lv;
	/**
	 * subjectID comes from the intent, pageNum holds the next page the server reported and is used
	 * only by pull-up, and pageAmount is the fixed page size sent with every request.
	 */
	private String subjectID="";
	private String pageNum="0";
	private String pageAmount="10";
	private ImageView combination_return_iv;
	private RelativeLayout title_RL;
	private RelativeLayout mian_RL;
	private LinearLayout meun_RL;
	private MyTextViewForTypefaceZH title_nmuber;
	private int mRightPadding;
	
	/**
	 * Committed filters sent with every request; an empty string means no filter, otherwise it is
	 * a Gson JSON array of ids from the matching selection list, such as ["3","7"].
	 */
	private String knowID="";
	private String resonID="";
	private String typeID="";
	/**
	 * Pending filters edited by menu taps; onClick copies them into the committed fields only when
	 * the overlay closes the menu and at least one differs.
	 */
	private String knowID_temp="";
	private String resonID_temp="";
	private String typeID_temp="";
	private Gson gsons=new Gson();
	
	/**
	 * Ids currently selected in each filter category; a tap toggles an id in or out, and the three
	 * sizes together drive the badge in setPoisitonSize.
	 */
	private ArrayList<String> m_whyList=new ArrayList<String>();
	private ArrayList<String> m_TypeList=new ArrayList<String>();
	private ArrayList<String> m_Combination_List=new ArrayList<String>();
	
	/**
	 * errorList holds every bean loaded so far, across pages, and is the list handed to the detail
	 * pager when a row is tapped.
	 */
	private ArrayList<ErrorSubjectItembean> errorList=new ArrayList<ErrorSubjectItembean>();
	private ArrayList<ErrorSubjectItembean> errorListBuffer=new ArrayList<ErrorSubjectItembean>();
	private String subjectName="";
	
	/**
	 * Replaced on each first-page response and passed to the detail pager; being static, it is
	 * shared by every instance of this activity.
	 */
	public static ArrayList<ErrorWhyBean> wrongResons=new ArrayList<ErrorWhyBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wronglist);
		subjectID=getIntent().getStringExtra("subjectID");
		subjectName=getIntent().getStringExtra("subjectName");
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight=outMetrics.heightPixels;
		// Width left visible of the main panel when the menu is open, 20% of the screen: on a 1080
		// px screen this is 216, so the menu opens with the panel at X = -864, and the filter
		// headers are indented by 216 + 40 = 256.
		mRightPadding=(int)(mScreenWidth*0.2);
		// inti must run first because setListener and the refresh both use the views it looks up.
		inti();
		setListener();
		onPullDownToRefresh(m_Wrong_error_lv);
	}
	
	/**
	 * TODO控件的实例化
	 */
	private void inti() {
		ImageView v_title_left_IV=(ImageView)findViewById(R.id.v_title_left_IV);
		final TextView v_title_center_TV=(TextView)findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV=(ImageView)findViewById(R.id.v_title_right_IV);
		v_title_center_TV.setText(subjectName+getResources().getString(R.string.string_wronglist));
		v_title_left_IV.setImageResource(R.drawable.title_back);
		v_title_right_IV.setImageResource(R.drawable.wrong_error_btn_title);
		v_title_left_IV.setOnClickListener(this);
		v_title_right_IV.setOnClickListener(this);
		
		title_RL=(RelativeLayout)findViewById(R.id.title_RL);
		m_Delete_iv=(ImageView)findViewById(R.id.delete_iv);
		title_nmuber=(MyTextViewForTypefaceZH)findViewById(R.id.title_nmuber);
		combination_return_iv=(ImageView)findViewById(R.id.combination_return_iv);
		
		//主界面
		mian_RL=(RelativeLayout)findViewById(R.id.mian_RL);
		meun_RL=(LinearLayout)findViewById(R.id.meun_RL);
		wrong_vw=(View)findViewById(R.id.error_view);
		m_Wrong_error_lv=(PullToRefreshPinnedSectionListView)findViewById(R.id.wrong_error_lv);
		
		m_Wrong_error_lv.setOnRefreshListener(WrongListActivity.this);
		// Only pull-down is allowed until a response reports hasMore, which switches the mode to
		// BOTH.
		m_Wrong_error_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		m_WAdapter=new WrongListAdapter();
		m_Wrong_error_lv.setAdapter(m_WAdapter);
		
		//组合
		combination_tv=(MyTextViewForTypefaceZH)findViewById(R.id.combination_tv);
		error_type_tv=(MyTextViewForTypefaceZH)findViewById(R.id.error_type_tv);
		error_type_tv.setPadding(mRightPadding+40, 0, 0, 0);
		two_title_ll=(LinearLayout)findViewById(R.id.two_title_ll);
		m_Combination_list=(ListView)findViewById(R.id.combination_list);
		m_CAdapter=new KnowledgeAdapter(this,mRightPadding);
		m_Combination_list.setAdapter(m_CAdapter);
		//知识点
		knowledge_point_tv=(MyTextViewForTypefaceZH)findViewById(R.id.knowledge_point_tv);
		knowledge_point_tv.setPadding(mRightPadding+40, 0, 0, 0);
		title_error_ll=(LinearLayout)findViewById(R.id.title_error_ll);
		m_Knowledge_subjects_list=(ListViewEx)findViewById(R.id.knowledge_subjects_list);
		m_PointAdapter=new KnowledgePointAdapter(this,mRightPadding);
		m_Knowledge_subjects_list.setAdapter(m_PointAdapter);
		//错误原因
		error_why_tv=(MyTextViewForTypefaceZH)findViewById(R.id.error_why_tv);
		error_why_tv.setPadding(mRightPadding+40, 0, 0, 0);
		m_Error_why_list=(ListViewEx)findViewById(R.id.error_why_list);
		mKAdapter=new WhyKnowledgeAdapter(this,mRightPadding);
		m_Error_why_list.setAdapter(mKAdapter);
		//类型
		error_type_tv=(MyTextViewForTypefaceZH)findViewById(R.id.error_type_tv);
		error_type_tv.setPadding(mRightPadding+40, 0, 0, 0);
		m_Error_typelist=(ListViewEx)findViewById(R.id.error_typelist);
	
		m_Type_KAdapter=new TypeKnowledgeAdapter(this,mRightPadding);
		m_Error_typelist.setAdapter(m_Type_KAdapter);
		
		//设置监听
		m_Wrong_error_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Date headers are plain Strings in the adapter, so tapping one does nothing; only
				// bean rows open the detail pager.
				Object object=parent.getItemAtPosition(position);
				if(object!=null && !(object instanceof String)){
				ErrorSubjectItembean errorSubjectItembean=(ErrorSubjectItembean)object;
					if(WrongListActivity.this.errorList!=null && WrongListActivity.this.errorList.size()>0){
						// Passes the whole loaded list with the tapped row's errorID, the shared
						// reasons, the subject and the current pageNum.
						WrongDetailsViewpagerActivity.launch(WrongListActivity.this,
								WrongListActivity.this.errorList,
								errorSubjectItembean.errorID,
								WrongListActivity.wrongResons,
								WrongListActivity.this.subjectID,
								WrongListActivity.this.pageNum);
					}
				}
			}
		});
		// All four filter lists share the activity's onItemClick, which tells them apart by the
		// list's view id.
		m_Knowledge_subjects_list.setOnItemClickListener(this);
		m_Error_why_list.setOnItemClickListener(this);
		m_Error_typelist.setOnItemClickListener(this);
		m_Combination_list.setOnItemClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// On first start this runs right after the call in onCreate, so two page-0 requests are
		// posted; coming back from the detail pager reloads page 0 with the committed filters.
		onPullDownToRefresh(m_Wrong_error_lv);
	}
	private void setListener() {
		m_Delete_iv.setOnClickListener(this);
		wrong_vw.setOnClickListener(this);
		combination_return_iv.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns from the second-level knowledge list to the first level, sliding the first level
		// in from the left.
		case R.id.combination_return_iv:
			two_title_ll.setVisibility(View.GONE);
			title_error_ll.setVisibility(View.VISIBLE);
			setAnimation(title_error_ll,R.anim.error_wrong_left_anim);
			break;
		case R.id.error_view:
			// Closing the menu slides the panel back to X = 0; the reload below runs only if a
			// pending filter differs, so with knowID "" and knowID_temp ["5"] the filter is
			// committed and page 0 is fetched, while closing without changes sends no request.
			setobjectAnimatorColse(0);
			if(!(knowID.equals(knowID_temp) && resonID.equals(resonID_temp) && typeID.equals(typeID_temp))){
				knowID=knowID_temp;
				resonID=resonID_temp;
				typeID=typeID_temp;
				onPullDownToRefresh(m_Wrong_error_lv);
			}
			break;
		// Clears only the pending ids and selections; the committed filters stay in force until
		// the overlay closes the menu, and that close then reloads because the pending values are
		// now empty.
		case R.id.delete_iv:
			resonID_temp="";
			typeID_temp="";
			knowID_temp="";
			setVisibility(title_nmuber,View.INVISIBLE);
			m_whyList.clear();
			m_TypeList.clear();
			m_Combination_List.clear();
			mKAdapter.notifyDataSetChanged();
			m_Type_KAdapter.notifyDataSetChanged();
			m_CAdapter.notifyDataSetChanged();
			break;
			
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		case R.id.v_title_right_IV:
			// Slides the main panel left until only mRightPadding of it stays visible, for example
			// X = -(1080 - 216) = -864.
			setobjectAnimatorOPen(-(mScreenWidth-mRightPadding), -(float)(mScreenHeight*0.04));
			break;
		default:
			break;
		}
	}
	/**
	 * TODO设置筛选条件数量的角标
	 */
	private void setPoisitonSize() {
		// The badge shows the total number of selected ids across the three lists; 2 reasons, 3
		// types and 1 knowledge point show "6", a total of 10 or more shows "n", and no selections
		// hide it.
		if(m_whyList.size()<=0 && m_TypeList.size()<=0 && m_Combination_List.size()<=0){
			setVisibility(title_nmuber, View.INVISIBLE);
		}else{
			int size=(m_whyList.size()+m_TypeList.size()+m_Combination_List.size());
			setVisibility(title_nmuber, View.VISIBLE);
			if(size>9){
				title_nmuber.setText("n");
			}else{
				title_nmuber.setText(String.valueOf(size));
			}
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object=parent.getItemAtPosition(position);
		if(object!=null){
			switch (parent.getId()) {
			// A first-level knowledge point loads its subList into the second-level list, then
			// swaps the two panels and slides the second level in from the right.
			case R.id.knowledge_subjects_list://点击第一个listview
				KnowledgePointBean knowledgep=(KnowledgePointBean)object;
				m_CAdapter.replaceAll(knowledgep.subList);
				two_title_ll.setVisibility(View.VISIBLE);
				title_error_ll.setVisibility(View.GONE);
				combination_tv.setText(knowledgep.name);
				setAnimation(two_title_ll, R.anim.error_wrong_rigth_anim);
				break;
			case R.id.combination_list:
				KnowledgePointNeoBean knbean=(KnowledgePointNeoBean)object;
				//list  不允许重复添加
				boolean isExit=false;
				// Toggle: an id already present is removed and the loop breaks at once, which
				// keeps the for-each iterator from failing on the changed list; an absent id is
				// appended, and both paths hand the updated list to the adapter and redraw it.
				for (String items : m_Combination_List) {
					if(items.equals(knbean.knowID)){
						isExit=true;
						m_Combination_List.remove(items);
						break;
					}
				}
				if(!isExit){
					m_Combination_List.add(knbean.knowID);
					m_CAdapter.setItemDate(m_Combination_List);
					m_CAdapter.notifyDataSetChanged();
				}else{
					m_CAdapter.setItemDate(m_Combination_List);
					m_CAdapter.notifyDataSetChanged();
				}
				// Example: selections "12" and "40" give knowID_temp ["12","40"]; removing the
				// last selection sets it back to "" so no knowledge filter is sent.
				if(m_Combination_List.size()>0){
					knowID_temp=gsons.toJson(m_Combination_List);
				}else{
					knowID_temp="";
				}
				setPoisitonSize();
				break;
			// Same toggle as the knowledge list, applied to reason ids; the result is stored only
			// in resonID_temp until the menu closes.
			case R.id.error_why_list:
				ErrorWhyBean whyBean=(ErrorWhyBean)object;
				//list  不允许重复添加
				boolean isExist=false;
				for (String items : m_whyList) {
					if(items.equals(whyBean.resonID)){
						isExist=true;
						m_whyList.remove(items);
						break;
					}
				}
				if(!isExist){
					m_whyList.add(whyBean.resonID);
					mKAdapter.setItemDate(m_whyList);
					mKAdapter.notifyDataSetChanged();
				}else{
					mKAdapter.setItemDate(m_whyList);
					mKAdapter.notifyDataSetChanged();
				}
				if(m_whyList.size()>0){
					resonID_temp=gsons.toJson(m_whyList);
				}else{
					resonID_temp="";
				}
				setPoisitonSize();
				break;
			// Same toggle again for question-type ids, stored in typeID_temp.
			case R.id.error_typelist:
				ErrorTypeBean typeBean=(ErrorTypeBean)object;
				//list  不允许重复添加
				boolean isExit_1=false;
				for (String items : m_TypeList) {
					if(items.equals(typeBean.typeID)){
						isExit_1=true;
						m_TypeList.remove(items);
						break;
					}
				}
				if(!isExit_1){
					m_TypeList.add(typeBean.typeID);
					m_Type_KAdapter.setTypeItme(m_TypeList);
					m_Type_KAdapter.notifyDataSetChanged();
				}else{
					m_Type_KAdapter.setTypeItme(m_TypeList);
					m_Type_KAdapter.notifyDataSetChanged();
				}
				if(m_TypeList.size()>0){
					typeID_temp=gsons.toJson(m_TypeList);
				}else{
					typeID_temp="";
				}
				setPoisitonSize();
				break;
			default:
				break;
			}
		}
	}

	/**
	 *TODO动画 meun VMain Open
	 */
	public void setobjectAnimatorOPen(float left,float top) {
		// The three animators are added with separate play calls and no ordering, so they run
		// together over 250 ms: the panel moves to X = left and shrinks to 90% height while the
		// overlay fades from 0 to 0.75.
		final ObjectAnimator translationRight = ObjectAnimator.ofFloat(mian_RL,"X", left);
		final ObjectAnimator scaleY=ObjectAnimator.ofFloat(mian_RL, "scaleY",(float)0.9);
		final ObjectAnimator alpha=ObjectAnimator.ofFloat(wrong_vw, "alpha",(float)0.00 ,(float)0.75);
		// Only the alpha animator has a listener: at start it shows the overlay and the shadow
		// background, at end it adjusts the panel's layout rules and enables the delete button.
		alpha.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				wrong_vw.setVisibility(View.VISIBLE);
				mian_RL.setBackgroundResource(R.drawable.wrong_title_shadow);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Pins the panel's layout height to its current measured height, adds horizontal
				// centering and drops vertical centering before reapplying the params.
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)mian_RL.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.CENTER_VERTICAL,0);
				int heigth=mian_RL.getHeight();
				mian_RL.getLayoutParams().height=heigth;
				mian_RL.setLayoutParams(lp);
				// The delete button is clickable only while the menu is open; the close animation
				// turns it off again.
				m_Delete_iv.setClickable(true);//删除东西可以点的
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		final AnimatorSet as=new AnimatorSet();
		as.play(translationRight);
		as.play(scaleY);
		as.play(alpha);
		as.setDuration(250);
		as.start();
	}
	/**
	 * TODO动画 meun VMain Close
	 */
	public void setobjectAnimatorColse(float left) {
		// Reverses the open animation over 250 ms: X to left, which the overlay tap passes as 0,
		// full height, and overlay alpha from 0.75 to 0; at end the overlay is hidden, the
		// background goes white, padding is reset and delete is disabled.
		final ObjectAnimator translationX = ObjectAnimator.ofFloat(mian_RL,"X", left);
		final ObjectAnimator scaleY=ObjectAnimator.ofFloat(mian_RL, "scaleY",(float)1.00);
		final ObjectAnimator alpha=ObjectAnimator.ofFloat(wrong_vw, "alpha",(float)0.75,(float)0.00);
		alpha.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				wrong_vw.setVisibility(View.GONE);
				mian_RL.setBackgroundResource(R.color.c_white);
				mian_RL.setPadding(0, 0, 0, 0);
				m_Delete_iv.setClickable(false);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		final AnimatorSet as=new AnimatorSet();
		as.play(translationX);
		as.play(scaleY);
		as.play(alpha);
		as.setDuration(250);
		as.start();
	}
	/**
	 * Plays a view animation from an anim resource, used for the slide between the two
	 * knowledge-list levels.
	 */
	public void setAnimation(View view,int anim) {
		Animation animation=AnimationUtils.loadAnimation(this,anim);
		view.startAnimation(animation);
	}
	
	/**
	 * Reads the saved "s_is_login" flag, defaulting to "0": "0" opens the login screen without
	 * subject extras, any other value opens this activity with subjectID and subjectName.
	 */
	public static void launch(final Activity activity,String subjectID,String subjectName) {
		String isLogin=SharedPreferencesUtil.getSetting(activity.getApplicationContext(), "s_is_login","0");
		Intent intent=new Intent();
		if(isLogin.equals("0")){
			intent.setClass(activity, LoginViewPagerActivity.class);
			activity.startActivity(intent);
		}else{
			intent.setClass(activity, WrongListActivity.class);
			intent.putExtra("subjectID", subjectID);
			intent.putExtra("subjectName", subjectName);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Holds one flat list that mixes String date headers and ErrorSubjectItembean rows;
	 * getItemViewType gives 1 to Strings, and isItemViewTypePinned makes type 1 the sticky
	 * headers.
	 */
	private class WrongListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
		private int TITLEDATE=0;
		ArrayList<Object> itemBeans=new ArrayList<Object>();
		/**
		 * Rebuilds from scratch: for each bean it adds a header if that date has none yet and then
		 * the bean, so beans from today, today and yesterday become [today header, bean, bean,
		 * yesterday header, bean].
		 */
		public void addData(ArrayList<ErrorSubjectItembean> itemBean) {
			itemBeans.clear();
			if(itemBean!=null && itemBean.size()>0){
				for (ErrorSubjectItembean bean : itemBean) {//表示今天的
					// The bean's date and the three reference dates are all formatted as
					// MM-dd-yyyy, so matching is plain string equality; the reference dates are
					// recomputed for every bean.
					String tiem=getDateToString(bean.createDate);
					String systemtTiem=getCurrentDate();
					String yesterday=isYesterDay(1);
					String yesterdays=isYesterDay(2);
					// For the first bean a today header is added directly; every other case goes
					// through setVaules, whose checks scan existing headers.
					if(itemBeans.size()==0){//如果传过来的数据
						if(tiem.equals(systemtTiem)){
							TITLEDATE=1;
							itemBeans.add(String.valueOf(day[0]));
							notifyDataSetInvalidated();
						}else{
							//如果不相等说明就不是第一个是今天的日期，那么就设置标签吧啦
							setVaules(tiem, systemtTiem, yesterday, yesterdays);
						}
					}else{
						setVaules(tiem, systemtTiem, yesterday, yesterdays);
					}
					
					TITLEDATE=0;
					itemBeans.add(bean);
					notifyDataSetInvalidated();
				}
			}
		}
		private String[] day={"今天","昨天","前天"};
		/**
		 * Picks the first label that applies: today, yesterday, the day before, or else the
		 * formatted date itself; each check returns true only when the date matches and no equal
		 * String header exists yet, so a label appears at most once in the list.
		 */
		private void setVaules(String tiem, String systemtTiem,
				String yesterday, String yesterdays) {
			if(getTiem(tiem, systemtTiem)){
				TITLEDATE=1;
				itemBeans.add(String.valueOf(day[0]));
				notifyDataSetInvalidated();
			}else if(yesterDay(yesterday, tiem)){
				TITLEDATE=1;
				itemBeans.add(String.valueOf(day[1]));
				notifyDataSetInvalidated();
			}else if(yesterDays(yesterdays, tiem)){
				TITLEDATE=1;
				itemBeans.add(String.valueOf(day[2]));
				notifyDataSetInvalidated();
			}else if(getTiem(tiem, systemtTiem, yesterday, yesterdays)){
				TITLEDATE=1;
				itemBeans.add(String.valueOf(tiem));
				notifyDataSetInvalidated();
			}
		}
		// 日期是前天且还没有“前天”标签时返回true
		private boolean yesterDays(String yesterday, String tiem) {
			boolean is=false;
			if(tiem.equals(yesterday)){
				String values=String.valueOf(day[2]);
				Iterator<Object> iterator=itemBeans.iterator();
				while(iterator.hasNext()){
					Object object=iterator.next();
					if((object instanceof String)){
							if(object.equals(values)){
								return is;
							}
						}
				}
				
				return true;
			}
			return is;
		}
		// 日期是昨天且还没有“昨天”标签时返回true
		private boolean yesterDay(String yesterTiem, String tiem) {
			boolean is=false;
			if(tiem.equals(yesterTiem)){
				String value=String.valueOf(day[1]);
				Iterator<Object> iterator=itemBeans.iterator();
				while(iterator.hasNext()){
					Object object=iterator.next();
					if((object instanceof String)){
							if(object.equals(value)){
								return is;
							}
						}
					}
			return true;
			}
			return is;
		}
		
		/**
		 * For a date other than the three relative days, returns true only when that formatted
		 * date is not yet a header, so older dates get one header each.
		 */
		private boolean getTiem(String tiem, String systemtTiem, String yesterday,
				String yesterdays) {
			boolean is=false;
			if(!(tiem.equals(systemtTiem) || tiem.equals(yesterday) || tiem.equals(yesterdays))){
				Iterator<Object> iterator=itemBeans.iterator();
				while(iterator.hasNext()){
					Object object=iterator.next();
					if((object instanceof String)){
							if(object.equals(tiem)){
								return is;
							}
						}
				}
				return true;
			}
			return is;
			
		}
		/**
		 * Returns true when the date is today and the today label is not yet in the list.
		 */
		private boolean getTiem(String tiem, String systemtTiem) {
			boolean is=false;
			if(systemtTiem.equals(tiem)){
				String objects=String.valueOf(day[0]);
				Iterator<Object> iterator=itemBeans.iterator();
				while(iterator.hasNext()){
					Object object=iterator.next();
					if((object instanceof String)){
							if(object.equals(objects)){
								return is;
							}
						}
				}
				return true;
			}
			return is;
		}
		/**
		 * Appends a later page without clearing, so the header checks also see earlier pages: a
		 * yesterday bean on page 2 gets no new header if page 1 already has the yesterday label.
		 */
		public void addAll(ArrayList<ErrorSubjectItembean> errorList) {
			if(errorList!=null && errorList.size()>0){
				for (ErrorSubjectItembean bean : errorList) {
					String tiem=getDateToString(bean.createDate);
					String systemtTiem=getCurrentDate();
					String yesterday=isYesterDay(1);
					String yesterdays=isYesterDay(2);
					if(itemBeans.size()==0){//如果传过来的数据
						if(tiem.equals(systemtTiem)){
							TITLEDATE=0;
							itemBeans.add(String.valueOf(day[0]));
							notifyDataSetInvalidated();
						}else{
							//如果不相等说明就不是第一个是今天的日期，那么就设置标签吧啦
							setVaules(tiem,systemtTiem, yesterday, yesterdays);
						}
					}else{
						setVaules(tiem,systemtTiem, yesterday, yesterdays);
					}
					
					TITLEDATE=1;
					itemBeans.add(bean);
					notifyDataSetInvalidated();
				}
				
			}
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

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if(view==null){
				view=LayoutInflater.from(WrongListActivity.this).inflate(R.layout.adapter_wronglist, null);
				holder=new ViewHolder(view);
				view.setTag(holder);
			}else{
				holder=(ViewHolder)view.getTag();
			}
			holder.setVule(itemBeans.get(position));
			return view;
		}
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
			return (itemBeans.get(position) instanceof String) ? 1 : 0;
		}

	}
	
	protected class ViewHolder {
		private ImageView hv_wrongtotal_iv;
		private MyTextViewForTypefaceZH v_wrongresult_tv;
		private MyTextViewForTypefaceZH v_wrongtype_tv;
		private MyTextViewForTypefaceZH error_title_tv;
		private RelativeLayout error_rl;
		
		public ViewHolder(View view) {
			hv_wrongtotal_iv=(ImageView)view.findViewById(R.id.v_wrongtotal_iv);
			v_wrongresult_tv=(MyTextViewForTypefaceZH)view.findViewById(R.id.v_wrongresult_tv);
			v_wrongtype_tv=(MyTextViewForTypefaceZH)view.findViewById(R.id.v_wrongtype_tv);
			error_title_tv=(MyTextViewForTypefaceZH)view.findViewById(R.id.error_title_tv);
			error_rl=(RelativeLayout)view.findViewById(R.id.error_rl);
			
		}
		/**
		 * A String shows only the header text; a bean shows its title, summary and an icon picked
		 * by type code, where a type UtilMethod.isNull reports uses qtype_qt, several codes share
		 * qtype_qt, 10 and 11 share qtype_zh, and unlisted codes also fall back to qtype_qt.
		 */
		public void setVule(Object object) {
			if((object instanceof String)){
				error_title_tv.setVisibility(View.VISIBLE);
				error_rl.setVisibility(View.GONE);
				error_title_tv.setText((String)object);
			}else{
				ErrorSubjectItembean bean=(ErrorSubjectItembean)object;
				error_title_tv.setVisibility(View.GONE);
				error_rl.setVisibility(View.VISIBLE);
				v_wrongresult_tv.setText(bean.title);
				v_wrongtype_tv.setText(bean.summary);
				if(UtilMethod.isNull(bean.type)){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("1")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_dx);
				}else if(bean.type.equals("2")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_pd);
				}else if(bean.type.equals("3")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_duox);
				}else if(bean.type.equals("4")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_tk);
				}else if(bean.type.equals("5")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_jied);
				}else if(bean.type.equals("6")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zm);
				}else if(bean.type.equals("7")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_js);
				}else if(bean.type.equals("8")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_sy);
				}else if(bean.type.equals("9")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_td);
				}else if(bean.type.equals("10")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zh);
				}else if(bean.type.equals("11")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zh);
				}else if(bean.type.equals("12")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("13")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_bdxxz);
				}else if(bean.type.equals("14")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("15")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("16")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("17")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zt);
				}else if(bean.type.equals("18")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("19")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("20")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("21")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("22")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("23")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("24")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("25")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("26")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("27")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("28")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("29")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_jd);
				}else if(bean.type.equals("30")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_st);
				}else if(bean.type.equals("31")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_tj);
				}else if(bean.type.equals("32")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}else if(bean.type.equals("33")){
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_xxfx);
				}else{
					setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
				}
			}
		}
		
	}
	/**
	 * TODO时间戳转化日期 中秒是
	 * @param createDate
	 * @return
	 */
	private String getDateToString(long createDate) {
		// createDate is in seconds and is multiplied by 1000 in long arithmetic to get
		// milliseconds; the pattern must stay the same as in getCurrentDate and isYesterDay
		// because the results are compared as strings.
		Date d=new Date(createDate*1000);
		SimpleDateFormat sf=new SimpleDateFormat("MM-dd-yyyy");
		return sf.format(d);
	}
	/**
	 * TODO获取当前日期
	 * @return
	 */
	private String getCurrentDate() {
		// Formats now in the default time zone with the same MM-dd-yyyy pattern used for bean
		// dates.
		Date d=new Date();
		SimpleDateFormat sf=new SimpleDateFormat("MM-dd-yyyy");
		return sf.format(d);
	}
	
	/**
	 * TODO获取day天前的日期
	 * @param day
	 * @return
	 */
	private String isYesterDay(int day) {
		SimpleDateFormat sf=new SimpleDateFormat("MM-dd-yyyy");
	    
		Calendar c=Calendar.getInstance();
		long t=c.getTimeInMillis();
		// The day offset is computed in int arithmetic, 86,400,000 ms per day, so day must stay at
		// or below 24 to fit in an int; callers pass only 1 (86,400,000) and 2 (172,800,000).
		long l=t-1000*60*60*24*day;
	    Date d=new Date(l);
		String s=sf.format(d);
		return s;
	}
	
	private void setImageResource(ImageView iv, int resuor) {
		iv.setImageResource(resuor);
	}
	
	/**
	 * Shared by both refresh directions: it dismisses the progress dialog, checks the response
	 * with responseIsTrue, and parses it with Gson into ErrorSubjectbean before choosing the reset
	 * or append branch.
	 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("SmsReceiver",response);
				if (responseIsTrue(response)) {
					ErrorSubjectbean listBean=gsons.fromJson(response, ErrorSubjectbean.class);
					if(listBean!=null){
						// Page "0" resets everything: the adapter is rebuilt, the loaded list and
						// shared reasons are replaced, the three filter adapters are refilled, and
						// each filter section is hidden when its list comes back empty.
						if("0".equals(listBean.currentPage)){
							errorList.clear();
							wrongResons.clear();
							m_WAdapter.addData(listBean.errorList);
							errorList.addAll(listBean.errorList);
							errorListBuffer.addAll(listBean.errorList);
							wrongResons.addAll(listBean.wrongResons);
							mKAdapter.replaceAll(listBean.wrongResons);
							m_Type_KAdapter.replaceAll(listBean.topicTypeList);
							m_PointAdapter.replaceAll(listBean.knowledgeList);
							if(listBean.knowledgeList.size()<=0){
								setVisibility(knowledge_point_tv, View.GONE);
								setVisibility(m_Knowledge_subjects_list, View.GONE);
							}else{
								setVisibility(knowledge_point_tv, View.VISIBLE);
								setVisibility(m_Knowledge_subjects_list, View.VISIBLE);
							}
							if(listBean.topicTypeList.size()<=0){
								setVisibility(error_type_tv, View.GONE);
								setVisibility(m_Error_typelist, View.GONE);
							}else{
								setVisibility(error_type_tv, View.VISIBLE);
								setVisibility(m_Error_typelist, View.VISIBLE);
							}
							if(listBean.topicTypeList.size()<=0){
								setVisibility(error_type_tv, View.GONE);
								setVisibility(m_Error_typelist, View.GONE);
							}
							if(listBean.wrongResons.size()<=0){
								setVisibility(error_why_tv, View.GONE);
								setVisibility(m_Error_why_list, View.GONE);
							}else{
								setVisibility(error_why_tv, View.VISIBLE);
								setVisibility(m_Error_why_list, View.VISIBLE);
							}
						}else{
							 // Any other page is appended to the adapter and to errorList, keeping
							 // the two in the same order for the detail pager.
							 m_WAdapter.addAll(listBean.errorList);
							 errorList.addAll(listBean.errorList);
						}
					
						// When more pages exist the server's nextPageNum is kept for the next
						// pull-up and both pull directions are enabled; otherwise only pull-down
						// stays.
						if(listBean.hasMore){
							pageNum=listBean.nextPageNum;
							m_Wrong_error_lv.setMode(PullToRefreshBase.Mode.BOTH);
						}else{
							m_Wrong_error_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							 m_WAdapter.notifyDataSetChanged();
						}
					
					}
				}
			}
		};
	}
	private void setVisibility(View layout,int view) {
		layout.setVisibility(view);
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Both refresh methods post the same kind of StringRequest after 500 ms; onRefreshComplete
		// is called as soon as executeRequest returns, without waiting for the response.
		m_Wrong_error_lv.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/v3/my-error/list"), 
						responseListener(), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("subjectID",subjectID);
						// Pull-down always asks for page "0", so its response always takes the
						// full-reset branch of responseListener.
						map.put("pageNum","0");
						map.put("pageAmount",pageAmount);
						map.put("knowID", knowID);
						map.put("resonID", resonID);
						map.put("typeID", typeID);
						return map;
					}
				},true);
				m_Wrong_error_lv.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		m_Wrong_error_lv.postDelayed(new Runnable() {
			@Override
			public void run() {
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/v3/my-error/list"), 
						responseListener(), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("subjectID",subjectID);
						// Uses the pageNum stored from the last response that reported more pages,
						// together with the same committed filters as pull-down.
						map.put("pageNum",pageNum);
						map.put("pageAmount",pageAmount);
						map.put("knowID", knowID);
						map.put("resonID", resonID);
						map.put("typeID", typeID);
						return map;
					}
				},true);
				m_Wrong_error_lv.onRefreshComplete();
			}
		}, 500);
	}
}
