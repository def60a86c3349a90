/*
 * Shows a tab with two kinds of per-subject entry for wrong-answer books: a horizontally scrolling
 * row of five book icons (four subjects plus a bin entry), and four cards that show today's count,
 * a rate and a person count. onCreate sizes the row from the screen width, binds views, starts the
 * card animations and posts the data request. responseListener(0) parses the reply into bean, and
 * setErrorMianVaule sorts each list item into one field per subject before drawing each entry as
 * enabled or disabled. onResume skips its first call through the fang flag; on later calls it
 * clears the subject fields and requests the data again after a delay. Clicking a book checks
 * login and profile, reports a task completion that updates the stored user detail, then opens the
 * list screen.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import com.ralrinex.msx.tab_ctb.activity.DustbinBufferActivity;
import com.ralrinex.msx.tab_ctb.activity.EasyErrorBookActivity;
import com.ralrinex.msx.tab_ctb.activity.WrongListActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorMianBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorMianItemBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorMianWrongBean;
import com.ralrinex.msx.activity.tab_my.TabMyUserDetailActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.ErrorHorizontalScrollView;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;
import com.ralrinex.msx.volley.ApiParams;

import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for all nine entry images and as the scroll-change listener of
 * error_pit_hv. Its scroll callback, updateDataVaule, shows or hides the left shadow and the right
 * arrow.
 */
public class TabErrorTopicActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener , ErrorHorizontalScrollView.onScrollChanged {
     // 数学错题本
     private RelativeLayout easy_error_maths_RL;
     private ImageView image_maths_IV;
     private MyTextViewForTypefaceNUM text_today_tv;//今天
     private MyTextViewForTypefaceNUM text_error_rate_TV; //倍率
     private MyTextViewForTypefaceNUM text_person_numberc_TV; // 人数
     private MyTextViewForTypefaceZH  easy_TV; // 加减乘除
     // 物理
     private RelativeLayout easy_error_physics_RL;
     private ImageView image_error_physics_IV;
     private MyTextViewForTypefaceNUM text_taday_physics_TV; //今天
     private MyTextViewForTypefaceNUM easy_text_rate_TV; //倍率
     private MyTextViewForTypefaceNUM easy_text_person_number_TV; //人数
     private MyTextViewForTypefaceZH easy_text_TV; // 加减乘除
     // 化学错题本
     private RelativeLayout easy_error_chemistry_Rl;
     private ImageView easy_image_chemistry_IV;
     private MyTextViewForTypefaceNUM today_text_chemistry_TV; //今天
     private MyTextViewForTypefaceNUM rate_chemistry_TV; // 倍率
     private MyTextViewForTypefaceNUM person_number_chemistry_iv; //人数
     private MyTextViewForTypefaceZH rate_TV ;// 加减乘除
     // 生物简单
     private RelativeLayout easy_error_biont_RL;
     private  ImageView image_biont_IV;
     private MyTextViewForTypefaceNUM text_biont_tv; // 今天
     private MyTextViewForTypefaceNUM text_error_rate_biont_TV; // 倍率
     private MyTextViewForTypefaceNUM text_person_numberc_biont_TV; // 人数
     private MyTextViewForTypefaceZH easy_biont_TV;  // 加减乘除
     
     
     
     //###错题本
     private   ErrorHorizontalScrollView error_pit_hv;
     // 箭  阴影
     private   ImageView  image_right_cover_IV ;
     private   ImageView  ctj_ctb_left_shadow;
     // 数学错题本
     private   ImageView error_maths_IV;
     private MyTextViewForTypefaceZH drops;
     // 物理错题本
     private   ImageView error_physics_IV;
     private   MyTextViewForTypefaceZH error_physics_drops;
     //化学错题本
     private  ImageView error_chemistry_TV;
     private MyTextViewForTypefaceZH error_chemistry_drops;
     // 生物错题本
     private   ImageView error_biont_TV;
     private MyTextViewForTypefaceZH error_biont_drops;
     // 删除缓存
     private   ImageView error_delelte_buffer_TV;
     private MyTextViewForTypefaceZH error_delelte_buffer_drops;
     
     /**存储错题本*/
     private  ErrorMianItemBean mathsbean,physicsbean,chemistrybean,biontBean,deleteBufferBean;
     //// 斜错题本
     // 数学 物理 化学 生物
     private  ErrorMianWrongBean todayBean,physicsBean ,personBean,todayBionrBean;

     /**
      * The touch listener captures these on ACTION_MOVE, and updateDataVaule reads them to detect
      * the right end of the row. All three stay 0 until the first drag.
      */
     private int scrollOffset,viewportWidth,contentWidth;
     private int mScreenWidth;
     /**
      * Width given to each book cell, equal to the screen width divided by 3.1; for example, 1080
      * px gives (int)348.38 = 348.
      */
     private  int  windowWith; //换算后的宽度

     /**
      * Only WrongListCompleteTask sets this field. The task-completion reply (reslust 1) changes
      * its point total and writes it back, so that reply relies on WrongListCompleteTask having
      * run first.
      */
     private UserDetailBean userDetailBean_DB;
     /**
      * Stays false until the first onResume. onResume uses it to decide whether to refresh, and
      * the response listener uses it to choose between drawing at once and going through the
      * handler.
      */
     private boolean fang = false;
     /**
      * Last parsed book reply, which the handler reads when message 1 arrives.
      */
     private ErrorMianBean bean;

     /**
      * The message carries no data: message 1 redraws from the field bean, so it always draws the
      * reply parsed most recently.
      */
     Handler handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
               switch (msg.what) {
               case 1:
                    setErrorMianVaule(bean);
                    break;
               default:
                    break;
               }
          }
     };
	 
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_taberro_rtopic);
          // Must run before inti, because inti reads windowWith when it sizes the cells.
          getWindowWith();
          inti();
          // First load of the book data, with the current location as POST parameters;
          // responseListener(0) parses the reply into bean.
          executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/v3/my-error"),  responseListener(0), errorListener()) {
    		    @Override
    		    protected Map<String, String> getParams() {
    		   	 return  new ApiParams()
				     .with("longitude", String.valueOf(MsxApplication.longitude))
					 .with("latitude", String.valueOf(MsxApplication.latitude));
    		    }
		    }, false);
     }
     
     /** 获取屏幕的宽*/
	private  void  getWindowWith() {
		 // Reads the pixel width of the default display through the WindowManager service.
		 WindowManager wm = (WindowManager) this
	                .getSystemService(Context.WINDOW_SERVICE);
		     DisplayMetrics outMetrics = new DisplayMetrics();  
		        wm.getDefaultDisplay().getMetrics(outMetrics);  
		     mScreenWidth = outMetrics.widthPixels;
		  // With 3.1 instead of 3, three cells fill about 96.8% of the width: at 1080 px, 3 × 348
		  // = 1044, which leaves 36 px where the edge of a fourth cell can show.
		  windowWith = (int)(mScreenWidth/3.1);
	} 
     
     /** 初始化错题本和斜错题本*/
     private void inti(){
    	 // Registers this activity so that updateDataVaule receives each new scroll position.
    	 error_pit_hv = (ErrorHorizontalScrollView) findViewById(R.id.error_pit_hv);
    	 error_pit_hv.setOnScrollChanged(this);
    	 // 数学错题本
    	  RelativeLayout error_maths_RL = (RelativeLayout) findViewById(R.id.error_maths_RL);
    	  error_maths_IV = (ImageView) findViewById(R.id.error_maths_IV);
    	  drops = (MyTextViewForTypefaceZH) findViewById(R.id.drops);
    	  // Each book icon starts out unclickable, with no tag; setErrorMianVaule enables it and
    	  // tags it with its bean once that subject's item arrives.
    	  error_maths_IV.setClickable(false); //默认不能点击
    	  // The width is changed in onCreate, before the first layout pass, so the row uses it
    	  // when it is first measured.
    	  error_maths_RL.getLayoutParams().width = windowWith;
    	 // 物理
    	  RelativeLayout error_physics_RL = (RelativeLayout) findViewById(R.id.error_physics_RL);
    	  error_physics_IV = (ImageView) findViewById(R.id.error_physics_IV);
    	  error_physics_drops = (MyTextViewForTypefaceZH) findViewById(R.id.error_physics_drops);
          error_physics_IV.setClickable(false);
          error_physics_RL.getLayoutParams().width = windowWith;
    	 //化学错题本
    	  RelativeLayout error_chemistry_RL = (RelativeLayout) findViewById(R.id.error_chemistry_RL);
    	  error_chemistry_TV = (ImageView) findViewById(R.id.error_chemistry_TV);
    	  error_chemistry_drops = (MyTextViewForTypefaceZH) findViewById(R.id.error_chemistry_drops);
    	  error_chemistry_TV.setClickable(false);
    	  error_chemistry_RL.getLayoutParams().width = windowWith;
    	 // 生物错题本
    	  RelativeLayout error_biont_RL = (RelativeLayout) findViewById(R.id.error_biont_RL);
    	  error_biont_TV = (ImageView) findViewById(R.id.error_biont_TV);
    	  error_biont_drops = (MyTextViewForTypefaceZH) findViewById(R.id.error_biont_drops);
    	  error_biont_TV.setClickable(false);
    	  error_biont_RL.getLayoutParams().width = windowWith;
    	 // 删除缓存
    	  RelativeLayout error_delelte_buffer_RL = (RelativeLayout) findViewById(R.id.error_delelte_buffer_RL);
    	  error_delelte_buffer_TV = (ImageView) findViewById(R.id.error_delelte_buffer_TV);
    	  error_delelte_buffer_drops = (MyTextViewForTypefaceZH) findViewById(R.id.error_delelte_buffer_drops);
    	  error_delelte_buffer_TV.setClickable(false);
    	  error_delelte_buffer_RL.getLayoutParams().width = windowWith;
    	 // 箭头、阴影
    	  image_right_cover_IV = (ImageView) findViewById(R.id.image_right_cover_IV);
    	  ctj_ctb_left_shadow = (ImageView) findViewById(R.id.ctj_ctb_left_shadow);
    	 
    	 //数学 
    	  easy_error_maths_RL = (RelativeLayout) findViewById(R.id.easy_error_maths_RL);
    	  image_maths_IV = (ImageView) findViewById(R.id.image_maths_IV);
		  text_today_tv = (MyTextViewForTypefaceNUM) findViewById(R.id.text_today_tv);
    	  text_error_rate_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.text_error_rate_TV);
    	  text_person_numberc_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.text_person_numberc_TV);
    	  easy_TV = (MyTextViewForTypefaceZH) findViewById(R.id.easy_TV);
    	  // The cards are made visible and animated at once, before any data arrives;
    	  // setVauleEasyError later fills them with values or with "--".
    	  easy_error_maths_RL.setVisibility(View.VISIBLE);
    	  image_maths_IV.setClickable(false);
		  // Maths and chemistry cards use the right-hand animation, physics and biology cards the
		  // left-hand one.
		  setAnimation(easy_error_maths_RL, R.anim.error_wrong_rigth_anim);
    	  // 物理
    	  easy_error_physics_RL = (RelativeLayout) findViewById(R.id.easy_error_physics_RL);
    	  image_error_physics_IV = (ImageView) findViewById(R.id.image_error_physics_IV);
    	  text_taday_physics_TV  = (MyTextViewForTypefaceNUM) findViewById(R.id.text_taday_physics_TV);
    	  easy_text_rate_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.easy_text_rate_TV);
    	  easy_text_person_number_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.easy_text_person_number_TV);
    	  easy_text_TV = (MyTextViewForTypefaceZH) findViewById(R.id.easy_text_TV);
    	  image_error_physics_IV.setClickable(false);
    	  easy_error_physics_RL.setVisibility(View.VISIBLE);
    	  setAnimation(easy_error_physics_RL, R.anim.error_wrong_left_anim);
    	// 化学
    	  easy_error_chemistry_Rl = (RelativeLayout) findViewById(R.id.easy_error_chemistry_Rl);
    	  easy_image_chemistry_IV = (ImageView) findViewById(R.id.easy_image_chemistry_IV);
    	  today_text_chemistry_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.today_text_chemistry_TV);
    	  rate_chemistry_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.rate_chemistry_TV);
    	  person_number_chemistry_iv = (MyTextViewForTypefaceNUM) findViewById(R.id.person_number_chemistry_iv);
    	  rate_TV = (MyTextViewForTypefaceZH) findViewById(R.id.rate_TV);
    	  easy_image_chemistry_IV.setClickable(false);
    	  easy_error_chemistry_Rl.setVisibility(View.VISIBLE);
   	      setAnimation(easy_error_chemistry_Rl, R.anim.error_wrong_rigth_anim);
    	// 生物
    	  easy_error_biont_RL = (RelativeLayout) findViewById( R.id.easy_error_biont_RL);
    	  image_biont_IV = (ImageView) findViewById(R.id.image_biont_IV);
    	  text_biont_tv = (MyTextViewForTypefaceNUM) findViewById(R.id.text_biont_tv);
    	  text_error_rate_biont_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.text_error_rate_biont_TV);
    	  text_person_numberc_biont_TV = (MyTextViewForTypefaceNUM) findViewById(R.id.text_person_numberc_biont_TV);
    	  easy_biont_TV  = (MyTextViewForTypefaceZH) findViewById(R.id.easy_biont_TV);
  		   image_error_physics_IV.setClickable(false);
		   easy_error_biont_RL.setVisibility(View.VISIBLE);
  		   setAnimation(easy_error_biont_RL, R.anim.error_wrong_left_anim);
     	// 监听
    	  error_maths_IV.setOnClickListener(this);
    	  error_delelte_buffer_TV.setOnClickListener(this);
    	  image_biont_IV.setOnClickListener(this);
    	  error_physics_IV.setOnClickListener(this);
    	  error_chemistry_TV.setOnClickListener(this);
    	  error_biont_TV.setOnClickListener(this);
    	  image_maths_IV.setOnClickListener(this);
    	  image_error_physics_IV.setOnClickListener(this);
    	  easy_image_chemistry_IV.setOnClickListener(this);
    	  // The row starts at its left end, so the left shadow starts hidden, which matches the l
    	  // == 0 case of updateDataVaule.
    	  ctj_ctb_left_shadow.setVisibility(View.GONE);
    	  // Refreshes the measurements on every drag move so that updateDataVaule compares against
    	  // current widths. Returning false lets the scroll view still handle the touch and
    	  // scroll.
    	  error_pit_hv.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
									case MotionEvent.ACTION_MOVE:
										HorizontalScrollView sc = (HorizontalScrollView)v;
										View view = sc.getChildAt(0);
										viewportWidth = v.getWidth();
										scrollOffset = v.getScrollX();
										// Measured width of the single child that holds all the
										// cells, which is the full scrollable width.
										contentWidth = view.getMeasuredWidth();
										break;
									}
									return false;
								}

							});
     }

	@Override
	public void updateDataVaule(int l, int t, int oldl, int oldt) {
		// The offset l is the new horizontal scroll position. At 0 only the right arrow shows.
		// When viewport plus offset equals the content width exactly, the row is at its right end
		// and only the left shadow shows; for example, viewport 1080, content 1740 and l 660 add
		// up to 1740. Any other offset shows both. Before the first drag the widths are 0, so any
		// positive l falls into the last case.
		if(l == 0){
			  ctj_ctb_left_shadow.setVisibility(View.GONE);
			  image_right_cover_IV.setVisibility(View.VISIBLE);
		}else if((viewportWidth+l) == contentWidth){
			  ctj_ctb_left_shadow.setVisibility(View.VISIBLE);
			  image_right_cover_IV.setVisibility(View.GONE);
		}else{
			ctj_ctb_left_shadow.setVisibility(View.VISIBLE);
			image_right_cover_IV.setVisibility(View.VISIBLE);
		}
	}
	
	 /** 设置VISIBLE*/
    public void setVisibility(View view,int goneVisible){
   	   // Thin wrapper over View.setVisibility that setVauleEasyError uses for the label next to
   	   // each rate.
   	   view.setVisibility(goneVisible);
    }
    
	 /** 错题本列表数据接口回调*/
   private Response.Listener<String> responseListener(final int reslust) {
 		return new Response.Listener<String>() {
 			@Override
 			public void onResponse(String respons) {
 				// progressDialog comes from BaseActivity. It is dismissed before any parsing, so
 				// an exception during parsing does not leave it showing.
 				if (progressDialog.isShowing()) {
 					progressDialog.dismiss();
 				}
 				Log.i("SmsReceiver", respons);
 				switch (reslust) {
 				case 0:
 					// responseIsTrue from BaseActivity decides whether parsing happens at all; if
 					// it rejects the body, bean and the screen stay as they were.
 					if (responseIsTrue(respons)) {
 						bean = gson.fromJson(respons, ErrorMianBean.class);
 						if (bean != null ) {
 							// Before the first onResume, fang is false and drawing is posted
 							// through the handler to a later turn of the message loop; after that,
 							// the reply is drawn immediately.
 							if( fang){
 								setErrorMianVaule(bean);
 							}else{
 								handler.sendEmptyMessage(1);
 							}
 						}
 					}
 					break;
 				case 1:
 					TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(respons, TabMyCompleteOneTaskBean.class);
 					if (tabMyCompleteOneTaskBean != null) {
 						// Points are updated only when the state is "200". The stored user detail
 						// is replaced as a whole: every row is deleted, then one row with the
 						// changed JSON is saved. This keeps the single-row layout that
 						// checkUserInfor and WrongListCompleteTask read with get(0).
 						if ("200".equals(tabMyCompleteOneTaskBean.state)) {
 							// WrongListCompleteTask set userDetailBean_DB before it sent the
 							// request that this reply answers.
 							userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
 							fd.deleteAll(UserDetailStr_DB.class);
 							UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
 							userDetailStr_DB.setStr(gson.toJson(userDetailBean_DB));
 							fd.save(userDetailStr_DB);
 						}
 					}
 					break;

 				default:
 					break;
 				}
 			}
 		};
	 }
   
   /**<p>Description数据为改变时重绘界面值<p>*/
   private void  setRuelt(){
	   // Sends the same request as onCreate 200 ms later, posted on a view so it runs on the main
	   // thread; the reply takes the same responseListener(0) path.
	   error_maths_IV.postDelayed(new Runnable() {
		
		@Override
		public void run() {
			/** 网络请求错题本接口*/
		     executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/v3/my-error"),  responseListener(0), errorListener()) {
		    		    @Override
		    		    protected Map<String, String> getParams() {
		    		   	 return  new ApiParams()
						     .with("longitude", String.valueOf(MsxApplication.longitude))
							 .with("latitude", String.valueOf(MsxApplication.latitude));
		    		    }
				    }, false);
			
		}
	}, 200);
   }
   
	 @Override
		protected void onResume() {
			super.onResume();
			// Every subject field is cleared first, so a subject missing from the new reply is
			// drawn as disabled instead of keeping its old bean; for example, if maths disappears
			// from errorList, mathsbean stays null and its icon switches to the disabled image.
			if (fang) {
				    mathsbean = null;
					physicsbean = null;
					chemistrybean = null;
					deleteBufferBean = null;
				    todayBean = null;
					todayBionrBean = null; 
				    physicsBean = null;
				    personBean = null;
				    biontBean = null;
				    setRuelt();
				 
			 } else {
				 // The first resume follows onCreate, which has already requested the data, so
				 // this call only turns on refreshing for later resumes.
				 fang = true;
			 }
			
		}
     
     protected void setErrorMianVaule(ErrorMianBean bean) {
    	// First pass: sort the list items into the subject fields. A null or empty errorList
    	// leaves every field as it was before this call.
    	if (bean.errorList != null &&  bean.errorList.size() > 0) {
        	for( ErrorMianItemBean mianbean :bean.errorList){
        		setBooleanErrorWrongVaule(mianbean); // 赋值
		}
    	}
    	if (mathsbean != null) {
    		// Second pass: the bean becomes the icon's tag, which onClick reads back. The tag is
    		// not cleared in the disabled branch.
    		error_maths_IV.setTag(mathsbean);
    		error_maths_IV.setClickable(true);
    		error_maths_IV.setImageResource(R.drawable.ctj_ctb_math_entrance);
    		// newsNum is compared as a string: "0" hides the badge and any other value shows it.
    		// Values above 99 show "N"; for example, "150" becomes N while "42" is shown as is. A
    		// non-numeric value makes parseInt throw NumberFormatException, and a null one throws
    		// on equals.
    		if (!mathsbean.newsNum.equals("0")) {
    			drops.setVisibility(View.VISIBLE);
    			int newNum = Integer.parseInt(String.valueOf(mathsbean.newsNum));
				if (newNum>99) {
					drops.setText("N");
				}else{
					drops.setText(mathsbean.newsNum);
				}
			} else {
				drops.setVisibility(View.GONE);
			}
		} else {
			   error_maths_IV.setClickable(false);
	    	   error_maths_IV.setImageResource(R.drawable.ctj_ctb_math_entrance_dis);
	    	   drops.setVisibility(View.GONE);
		}
    	/** 物理 */
    	if (physicsbean != null) {
    		// Uses the same tag, enable and badge rules as the maths entry, applied to the physics
    		// views.
    		error_physics_IV.setTag(physicsbean);
    		error_physics_IV.setClickable(true);
    		error_physics_IV.setImageResource(R.drawable.ctj_ctb_physics_entrance);
    		if (!physicsbean.newsNum.equals("0")) {
    			int newNum = Integer.parseInt(String.valueOf(physicsbean.newsNum));
    			error_physics_drops.setVisibility(View.VISIBLE);
				if (newNum>99) {
					error_physics_drops.setText("N");
				}else{
					error_physics_drops.setText(physicsbean.newsNum);
				}
			} else {
				error_physics_drops.setVisibility(View.GONE);
			}
		} else {
			error_physics_IV.setClickable(false);
			error_physics_IV.setImageResource(R.drawable.ctj_ctb_physics_entrance_dis);
			error_physics_drops.setVisibility(View.GONE);
		}
    	/** 化学 */
    	if (chemistrybean != null) {
    		// Uses the same rules as the maths entry, applied to the chemistry views.
    		error_chemistry_TV.setTag(chemistrybean);
    		error_chemistry_TV.setClickable(true);
    		error_chemistry_TV.setImageResource(R.drawable.ctj_ctb_chemistry_entrance);
    		if (!chemistrybean.newsNum.equals("0")) {
    			int newNum = Integer.parseInt(String.valueOf(chemistrybean.newsNum));
    			error_chemistry_drops.setVisibility(View.VISIBLE);
				if (newNum>99) {
					error_chemistry_drops.setText("N");
				}else{
					error_chemistry_drops.setText(chemistrybean.newsNum);
				}
			} else {
				error_chemistry_drops.setVisibility(View.GONE);
			}
		} else {
			error_chemistry_TV.setClickable(false);
			error_chemistry_TV.setImageResource(R.drawable.ctj_ctb_chemistry_entrance_dis);
			error_chemistry_drops.setVisibility(View.GONE);
		}
    	  /** 生物 */
    	  if (biontBean != null) {
    		  // Uses the same rules as the maths entry, applied to the biology views.
    		  error_biont_TV.setTag(biontBean);
    		  error_biont_TV.setClickable(true);
    		  error_biont_TV.setImageResource(R.drawable.ctj_ctb_biology_entrance);
    		  if (!biontBean.newsNum.equals("0")) {
    			  error_biont_drops.setVisibility(View.VISIBLE);
    			  int newNum = Integer.parseInt(String.valueOf(biontBean.newsNum));
    			  if (newNum>99) {
    				  error_biont_drops.setText("N");
				}else{
					error_biont_drops.setText(biontBean.newsNum); 
				}
			} else {
				error_biont_drops.setVisibility(View.GONE);
			}
		} else {
			error_biont_TV.setClickable(false);
			error_biont_TV.setImageResource(R.drawable.ctj_ctb_biological_entrance_dis);
			error_biont_drops.setVisibility(View.GONE);
		}
    	  /** 缓存 */
    	  if (deleteBufferBean != null) {
    		  // The bin entry follows the same rules; setBooleanErrorWrongVaule matches it by
    		  // subject ID rather than by name.
    		  error_delelte_buffer_TV.setTag(deleteBufferBean);
    		  error_delelte_buffer_TV.setClickable(true);
    		  error_delelte_buffer_TV.setImageResource(R.drawable.ctj_ctb_delete_buffer);
    		  if (!deleteBufferBean.newsNum.equals("0")) {
    			  error_delelte_buffer_drops.setVisibility(View.VISIBLE);
    			  int newNum = Integer.parseInt(String.valueOf(deleteBufferBean.newsNum));
    			  if (newNum>99) {
    				  error_delelte_buffer_drops.setText("N");
				}else{
					error_delelte_buffer_drops.setText(deleteBufferBean.newsNum); 
				}
			} else {
				error_delelte_buffer_drops.setVisibility(View.GONE);
			}
		} else {
			error_delelte_buffer_TV.setClickable(false);
			error_delelte_buffer_TV.setImageResource(R.drawable.ctj_ctb_del_entrance_dis);
			error_delelte_buffer_drops.setVisibility(View.GONE);
		}
    	  /**斜错题本  */
          setVauleEasyError(bean);
	}
     
/**<p>Description按科目为mathsbean、physicsbean等赋值<p>*/
	private void setBooleanErrorWrongVaule( ErrorMianItemBean mianbean) {
		// Matches the four subject names first. Only an item whose name matches none of them and
		// whose subjectID is "99" becomes the bin entry; items that match nothing are dropped. If
		// the list has duplicates, the last one wins. A null subjectName throws
		// NullPointerException.
		if (mianbean.subjectName.equals("数学")) {
			mathsbean = mianbean;
		} else if (mianbean.subjectName.equals("物理")) {
			physicsbean = mianbean;
		} else if (mianbean.subjectName.equals("化学")) {
			chemistrybean = mianbean;
		}else if (mianbean.subjectName.equals("生物")) {
			biontBean = mianbean;
		}else if (mianbean.subjectID.equals("99")) {
			deleteBufferBean = mianbean;
		}
	}
     
    /**<p>Description斜错题本的赋值<p>*/
	private void setVauleEasyError( ErrorMianBean bean){
		/** 斜错题本  数学 物理 化学 生物 */
	if (bean.fallibilityList != null && bean.fallibilityList.size() > 0) {
		// The cards come from fallibilityList. A null or empty list leaves the four card fields
		// unchanged; after the reset in onResume, that means they are null.
		for( ErrorMianWrongBean wrongBean :bean.fallibilityList){
			booleanEasySubjectNema(wrongBean);
		}
	}
	/**斜错题本的数学赋值   */
	if (todayBean != null) {
		image_maths_IV.setTag(todayBean);
		text_today_tv.setText(todayBean.todayNum);
		// errorRate is parsed as an int and divided by 100 in integer arithmetic, which drops the
		// remainder; for example, "1250" shows 12 and "99" shows 0.
		text_error_rate_TV.setText(String.valueOf(Integer.parseInt(todayBean.errorRate)/100));
		setVisibility(easy_TV, View.VISIBLE);
		text_person_numberc_TV.setText(todayBean.personNum);
		image_maths_IV.setClickable(true);
		image_maths_IV.setImageResource(R.drawable.ctj_btn_yc_math);
	} else {
		// With no data, each number shows "--", the label next to the rate is hidden and the image
		// switches to its disabled form.
		text_today_tv.setText("--");
		text_error_rate_TV.setText("--");
		text_person_numberc_TV.setText("--");
		setVisibility(easy_TV, View.GONE);
		image_maths_IV.setClickable(false);
		image_maths_IV.setImageResource(R.drawable.ctj_btn_yc_math_dis);
	}
	/**斜错题本的物理赋值   */
	if (physicsBean != null) {
		image_error_physics_IV.setTag(physicsBean);
		text_taday_physics_TV.setText(physicsBean.todayNum);
		easy_text_rate_TV.setText(String.valueOf(Integer.parseInt(physicsBean.errorRate)/100));
		setVisibility(easy_text_TV, View.VISIBLE);
		easy_text_person_number_TV.setText(physicsBean.personNum);
		// Of the four cards, only the physics card sets its container visible again here; the
		// others keep the visibility set in inti.
		easy_error_physics_RL.setVisibility(View.VISIBLE);
		image_error_physics_IV.setClickable(true);
		image_error_physics_IV.setImageResource(R.drawable.ctj_btn_yc_physics);
	} else {
		text_taday_physics_TV.setText("--");
		easy_text_rate_TV.setText("--");
		easy_text_person_number_TV.setText("--");
		setVisibility(easy_text_TV, View.GONE);
		image_error_physics_IV.setClickable(false);
		image_error_physics_IV.setImageResource(R.drawable.ctj_btn_yc_physics_dis);
	}
	/**斜错题本的化学赋值   */
	if (personBean != null) {
		easy_image_chemistry_IV.setTag(personBean);
		today_text_chemistry_TV.setText(personBean.todayNum);
		rate_chemistry_TV.setText(String.valueOf(Integer.parseInt(personBean.errorRate)/100));
		setVisibility(rate_TV, View.VISIBLE);
		person_number_chemistry_iv.setText(personBean.personNum);
		easy_image_chemistry_IV.setClickable(true);
		easy_image_chemistry_IV.setImageResource(R.drawable.ctj_btn_yc_chemistry);
	} else {
		today_text_chemistry_TV.setText("--");
		rate_chemistry_TV.setText("--");
		person_number_chemistry_iv.setText("--");
		setVisibility(rate_TV, View.GONE);
		easy_image_chemistry_IV.setClickable(false);
		easy_image_chemistry_IV.setImageResource(R.drawable.ctj_btn_yc_chemistry_dis);
	}
	/**斜错题本的生物赋值   */
	if (todayBionrBean != null) {
		image_biont_IV.setTag(todayBionrBean);
		text_biont_tv.setText(todayBionrBean.todayNum);
		text_error_rate_biont_TV.setText(String.valueOf(Integer.parseInt(todayBionrBean.errorRate)/100));
		setVisibility(easy_biont_TV, View.VISIBLE);
		text_person_numberc_biont_TV.setText(todayBionrBean.personNum);
		image_biont_IV.setClickable(true);
		image_biont_IV.setImageResource(R.drawable.ctj_btn_yc_biology);
	} else {
		text_biont_tv.setText("--");
		text_error_rate_biont_TV.setText("--");
		text_person_numberc_biont_TV.setText("--");
		setVisibility(easy_biont_TV, View.GONE);
		image_biont_IV.setClickable(false);
		image_biont_IV.setImageResource(R.drawable.ctj_btn_yc_biological_dis);
	}
}
     
    /**<p>Description数学 物理 化学 生物赋值<p>*/
	private void booleanEasySubjectNema(ErrorMianWrongBean wrongBean) {
		// Uses the same name matching as the book items but has no subject-ID fallback; unmatched
		// subjects are ignored, and with duplicates the last one wins.
		if (wrongBean.subjectName.equals("数学")) {
			todayBean = wrongBean;
		} else if (wrongBean.subjectName.equals("物理")) {
			physicsBean = wrongBean;
		} else if (wrongBean.subjectName.equals("化学")) {
			personBean = wrongBean;
		}else if (wrongBean.subjectName.equals("生物")) {
			todayBionrBean = wrongBean;
		}
	}
     
	// 点击手机回退键回到桌面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// A first back press (repeat count 0) starts the home screen instead of finishing this
		// activity, so it stays in its task. Repeats from a held key and all other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(mHomeIntent);
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**<p>Description查看错题本完成任务<p>*/
	private void  WrongListCompleteTask(){
		// Loads the first stored user-detail row into userDetailBean_DB, which the reslust 1 reply
		// then updates with the new point total. If there is no row, or parsing yields null, no
		// request is sent.
		List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);
		if (userDetailBean != null && userDetailBean.size() > 0) {
			UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
			userDetailBean_DB = new Gson().fromJson(tabErrorTopicStr_DB.str, UserDetailBean.class);
			if (userDetailBean_DB == null) return;
			StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.service.example/v3/task/complete"), responseListener(1), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					// Sends the task code to the server; the reply is handled by
					// responseListener(1).
					return new ApiParams().with("taskcode", "READ_ERROR_BOOK");
				}
			};
			executeRequest(request, false);
		}
	}

	@Override
	public void onClick(View v) {
		// Book images and card images take different paths. A book click needs login, a tagged
		// bean and a complete profile, then reports the task and opens a list only when totalNum
		// is above 0. A card click only needs a tag.
		switch (v.getId()) {
		case R.id.error_maths_IV:  // 数学 
			// The tag holds the bean from the last time setErrorMianVaule drew this subject as
			// available; until then it is null and the click does nothing.
			ErrorMianItemBean bean = (ErrorMianItemBean) v.getTag();
			
			if (UtilMethod.judgeWhetherLogin(activity) && bean != null) {
				int totalNum = Integer.parseInt(String.valueOf(bean.totalNum));
				// checkUserInfor runs only after login passes. When it fails, it opens the profile
				// screen itself, so nothing more happens here.
				if (checkUserInfor()) {
					// The task is reported even when the subject has no questions and only the
					// toast is shown.
					WrongListCompleteTask();
					if (totalNum > 0) {
						WrongListActivity.launch(TabErrorTopicActivity.this, bean.subjectID,
								bean.subjectName);
						// Hides the new-item badge on this screen only; the next refresh shows it
						// again if the server still reports new items.
						drops.setVisibility(View.GONE);
					}else {
						Toast.makeText(this, R.string. error_date_subjct_null, Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
			break;
		case R.id.error_physics_IV://物理
			ErrorMianItemBean beanA = (ErrorMianItemBean) v.getTag();
			if (UtilMethod.judgeWhetherLogin(activity) && beanA != null) {
				int totalNum = Integer.parseInt(String.valueOf(beanA.totalNum));
				if (checkUserInfor()) {
					WrongListCompleteTask();
					if (totalNum > 0) {
						WrongListActivity.launch(TabErrorTopicActivity.this, beanA.subjectID,
								beanA.subjectName);
						error_physics_drops.setVisibility(View.GONE);
					}else {
						Toast.makeText(this, R.string. error_date_subjct_null, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.error_chemistry_TV:
			ErrorMianItemBean beanB = (ErrorMianItemBean) v.getTag();
			if (UtilMethod.judgeWhetherLogin(activity) && beanB != null) {
				int totalNum = Integer.parseInt(String.valueOf(beanB.totalNum));
				if (checkUserInfor()) {
					WrongListCompleteTask();
					if (totalNum > 0) {
						WrongListActivity.launch(TabErrorTopicActivity.this, beanB.subjectID,
								beanB.subjectName);
						error_chemistry_drops.setVisibility(View.GONE);
					}else {
						Toast.makeText(this, R.string. error_date_subjct_null, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.error_biont_TV:  //生物
			ErrorMianItemBean beanD = (ErrorMianItemBean) v.getTag();
			if (UtilMethod.judgeWhetherLogin(activity) && beanD != null) {
				int totalNum = Integer.parseInt(String.valueOf(beanD.totalNum));
				if (checkUserInfor()) {
					WrongListCompleteTask();
					if (totalNum > 0) {
						WrongListActivity.launch(TabErrorTopicActivity.this, beanD.subjectID,
								beanD.subjectName);
						error_biont_drops.setVisibility(View.GONE);
					}else {
						Toast.makeText(this, R.string. error_date_subjct_null, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.error_delelte_buffer_TV:  // 删除缓存
			// The bin entry goes through the same checks but opens DustbinBufferActivity and shows
			// its own empty message.
			ErrorMianItemBean beanDelete = (ErrorMianItemBean) v.getTag();
			if (UtilMethod.judgeWhetherLogin(activity) && beanDelete != null) {
				int totalNum = Integer.parseInt(String.valueOf(beanDelete.totalNum));
				if (checkUserInfor()) {
					WrongListCompleteTask();
					if (totalNum > 0) {
						DustbinBufferActivity.launch(TabErrorTopicActivity.this, beanDelete.subjectID,
								beanDelete.subjectName);
						error_delelte_buffer_drops.setVisibility(View.GONE);
					}else {
						Toast.makeText(this, R.string. error_buffer_null, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

			/**<p>Description斜错题本的生物、数学、化学、物理的vaule处理<p>*/
			case R.id.image_maths_IV:  // 数学
				// A card click opens the fallibility screen with the card's fallID and subjectID,
				// with no login or profile check.
				ErrorMianWrongBean wrongBeanA = (ErrorMianWrongBean) v.getTag();
				if (wrongBeanA != null) {
					EasyErrorBookActivity.launch(activity, wrongBeanA.fallID,
							wrongBeanA.subjectID);
				}
			    break;
			case R.id.image_error_physics_IV:  //  物理
				ErrorMianWrongBean wrongBeanB = (ErrorMianWrongBean) v.getTag();
				if (wrongBeanB != null) {
				EasyErrorBookActivity.launch(activity, wrongBeanB.fallID,
						wrongBeanB.subjectID);
				 }
				break;
			case R.id.easy_image_chemistry_IV:  // 化学
				ErrorMianWrongBean wrongBean = (ErrorMianWrongBean) v.getTag();
				if (wrongBean != null) {
				EasyErrorBookActivity.launch(activity, wrongBean.fallID,
						wrongBean.subjectID);
				}
				break;
			case R.id.image_biont_IV:  // 生物
				ErrorMianWrongBean beanC= (ErrorMianWrongBean) v.getTag();
				if (beanC != null) {
				  EasyErrorBookActivity.launch(activity, beanC.fallID,
					beanC.subjectID);
				}
				break;
		default:
			break;
		}
	}
	
	/** 判断用户学校、班级、学号资料*/
	  private boolean checkUserInfor() {
		// Returns true only when the first stored row has non-empty JSON whose school ID, class ID
		// and student number are all non-empty according to UtilMethod.isNull and none of them is
		// "0". Every failing case shows the same prompt, opens the profile screen and returns
		// false.
		List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);
		if (userDetailBean != null && userDetailBean.size() > 0) {
			UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
			if (tabErrorTopicStr_DB != null) {
				if (!UtilMethod.isNull(tabErrorTopicStr_DB.str)) {
					UserDetailBean bean  = new Gson().fromJson(tabErrorTopicStr_DB.str, UserDetailBean.class);
					// An ID of "0" counts as missing, the same as an empty one.
					if (UtilMethod.isNull(bean.schoolID) || UtilMethod.isNull(bean.classID) || UtilMethod.isNull(bean.studentNumber) || bean.schoolID.equals("0") || bean.classID.equals("0") || bean.studentNumber.equals("0")) {
						ToastDialog.getInstance(getApplication()).show("请先完善学校、班级、学号资料");
						TabMyUserDetailActivity.launchActivity(activity);
						return false;
					}
				} else {
					ToastDialog.getInstance(getApplication()).show("请先完善学校、班级、学号资料");
					TabMyUserDetailActivity.launchActivity(TabErrorTopicActivity.this);
					return false;
				}
			} else {
				ToastDialog.getInstance(getApplication()).show("请先完善学校、班级、学号资料");
				TabMyUserDetailActivity.launchActivity(TabErrorTopicActivity.this);
				return false;
			}
		} else {
			ToastDialog.getInstance(getApplication()).show("请先完善学校、班级、学号资料");
			TabMyUserDetailActivity.launchActivity(TabErrorTopicActivity.this);
			return false;
		}
		
		return true;
	}
	  /**onItem的监听*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the fallibility screen without passing the item or any extras; the item is checked
		// only for null.
		Object tag = parent.getItemAtPosition(position);
		
		if (tag != null) {
			Intent intent = new Intent(activity, EasyErrorBookActivity.class);
			startActivity(intent);
		}
		
	}
	
	/** 动画效果*/
	public void  setAnimation(View view,int anim){
		 // Loads the animation resource and starts it on the view at once.
		 Animation animation = AnimationUtils.loadAnimation(this, anim);
		   view.startAnimation(animation);
	}
	
}
