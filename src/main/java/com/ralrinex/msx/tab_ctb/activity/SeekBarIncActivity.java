/*
 * A full-screen panel that slides up on open and lets the user drag a cursor across five fixed
 * marks to choose a text-size level from -2 to 2. Mark positions are measured once the window has
 * focus, and the first measurement also places the cursor at the level stored under
 * "set_text_size". Each touch maps its x coordinate to a level, moves the cursor, saves the level
 * to that setting and broadcasts it under the caller-given action, with the caller-given key as
 * the extra name. Closing slides the panel down and finishes the activity when the animation ends.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

/**设置字体大小Activity
 * */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SeekBarIncActivity extends Activity {
	
	private ImageButton mark_dialog_setbar_return;
	private RelativeLayout text_size_rl;
	private Button text_onClik;
	// Lets the text_onClik button start the closing animation only once; the back key and return
	// button do not check it.
	private boolean click = true;
	private String key;
	private String addAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing -1 for both animations replaces the default window transition; the panel's own
		// slide in openAnimation is what gets shown.
		overridePendingTransition(-1, -1);
		setContentView(R.layout.inc_seekbar);
		// The window fills the screen in both directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		mark_dialog_setbar_return = (ImageButton) findViewById(R.id.mark_dialog_setbar_return);
		text_size_rl=(RelativeLayout) findViewById(R.id.text_size_rl);
		text_onClik=(Button) findViewById(R.id.text_onClik);
		openAnimation(text_size_rl);
		
		findViewById(R.id.v_quan_ll).setOnTouchListener(new quan_ll_touchListener());
		mark_dialog_setbar_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAnimation(text_size_rl);
			}
		});
		key = this.getIntent().getStringExtra("key");
		addAction=this.getIntent().getStringExtra("action");
		text_onClik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click){
					click = false;
					SeekBarIncActivity.this.closeAnimation(SeekBarIncActivity.this.text_size_rl);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is consumed; repeats from a held key go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			SeekBarIncActivity.this.closeAnimation(SeekBarIncActivity.this.text_size_rl);
          return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void openAnimation(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		// Moves the view from one of its own heights below its place up to its place over 400 ms,
		// so the panel slides up into view.
		TranslateAnimation trAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, // 相对自身
				0,                          //起始
				Animation.RELATIVE_TO_SELF, // 相对自身
				0,                          //
				Animation.RELATIVE_TO_SELF, // 相对自身
				1,                          //
				Animation.RELATIVE_TO_SELF, // 相对自身
				0                           //结束
				);
		trAnimation.setDuration(400);// 持续时间
		animationSet.addAnimation(trAnimation);
		v.startAnimation(animationSet);// 载入动画
	}
	
	private void closeAnimation(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		// Keeps the panel at its end position below the screen until finish takes effect, so it
		// does not jump back.
		animationSet.setFillAfter(true);//保留动画结束的状态
		TranslateAnimation trAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, // 相对自身
				0,                          //起始
				Animation.RELATIVE_TO_SELF, // 相对自身
				0,                          //
				Animation.RELATIVE_TO_SELF, // 相对自身
				0,                          //
				Animation.RELATIVE_TO_SELF, // 相对自身
				1                           //结束
				);
		trAnimation.setDuration(400);// 持续时间
		animationSet.addAnimation(trAnimation);
		v.startAnimation(animationSet);// 载入动画
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Finishing here means every close path, whether button or back key, waits for the
				// slide-down to end.
				SeekBarIncActivity.this.finish();
			}
		});
	}
	
	/**校正定位游标
	 * */
	private void setTextSizepostion(){
		// Only levels -2 to 2 move the cursor; any other stored value leaves it where it is.
		View view = findViewById(R.id.v_quan_ll);
		int textsize=UtilSharedpreferences.getIntSetting(this, "set_text_size");
		if(-2 == textsize){
			// Scrolling by a negative amount shifts the content right: with c_x_0 = 20 and
			// quan_c_w = 40 this gives scrollTo(0, 0), and with c_x_2 = 300 it gives
			// scrollTo(-280, 0), moving a left-aligned cursor so its centre sits on the mark.
			view.scrollTo(0-(c_x_0-quan_c_w/2), 0);
		}else if(-1 == textsize){
			view.scrollTo(0-(c_x_1-quan_c_w/2), 0);
		}else if(0 == textsize){
			view.scrollTo(0-(c_x_2-quan_c_w/2), 0);
		}else if(1 == textsize){
			view.scrollTo(0-(c_x_3-quan_c_w/2), 0);
		}else if(2 == textsize){
			view.scrollTo(0-(c_x_4-quan_c_w/2), 0);
		}
	}
	
	public static void launch(Activity activity,String key,String action) {
		Intent intent=new Intent(activity, SeekBarIncActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("action", action);
		activity.startActivity(intent);
	}
	
	/**
	 *手势滑动 指向不同点
	 **/
	private void setQuanWeizhi(int i){
		View view = findViewById(R.id.v_quan_ll);
		// Band edges lie half a connector width past each mark: with c_x_0 = 0, c_x_1 = 100 and
		// lin_wid = 50, x in [0, 50) gives -2 and [50, 150) gives -1; anything at or past c_x_3 +
		// lin_wid falls to level 2.
		if(i >=0 && i<c_x_0+lin_wid){
			view.scrollTo(0-(c_x_0-quan_c_w/2), 0);
			action = -2;
			setCatReaer(action);
		}else if(i>=c_x_0+lin_wid && i<c_x_1+lin_wid){
			view.scrollTo(0-(c_x_1-quan_c_w/2), 0);
			action = -1;
			setCatReaer(action);
		}else if(i>=c_x_1+lin_wid && i<c_x_2+lin_wid){
			view.scrollTo(0-(c_x_2-quan_c_w/2), 0);
			 action = 0;
			 setCatReaer(action);
		}else if(i>=c_x_2+lin_wid && i<c_x_3+lin_wid){
			view.scrollTo(0-(c_x_3-quan_c_w/2), 0);
			 action = 1; 
			 setCatReaer(action);
		}else{
			view.scrollTo(0-(c_x_4-quan_c_w/2), 0);
			action = 2; 
			setCatReaer(action);
		}
		// Saved on every call, including repeated moves within the same band.
		UtilSharedpreferences.setSetting(getApplication(), "set_text_size", action);
	}
	
	// Last level chosen by a touch; it starts at 0 and is only updated in setQuanWeizhi.
	int action = 0;  
	/**通知页面改变字体*/
	private void setCatReaer(int piont){
		Intent intents = new Intent();
    	// The caller-supplied key names the extra, so receivers must read the same key they passed
    	// to launch.
    	intents.putExtra(key, piont);
		intents.setAction(addAction);
		sendBroadcast(intents);
	}
	
	/**窗口获得焦点时测量控件位置，首次时校正游标*/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change; the views are laid out by then, so getX and getWidth return
		// real sizes rather than zeros.
		c_x_0=getViewX(findViewById(R.id.v_iv_0));
		c_x_1=getViewX(findViewById(R.id.v_iv_1));
		c_x_2=getViewX(findViewById(R.id.v_iv_2));
		c_x_3=getViewX(findViewById(R.id.v_iv_3));
		c_x_4=getViewX(findViewById(R.id.v_iv_4));
		v_quan_iv = (ImageView) findViewById(R.id.v_quan_iv);
		quan_c_w = v_quan_iv.getWidth();
		lin_wid=findViewById(R.id.v_iv_lin_0).getWidth()/2;
		// The size flag places the cursor from the saved setting only on the first call, so later
		// focus changes do not undo a user's choice.
		if(size){
			size = false;
			setTextSizepostion();
		}
	}
	
	/**获取某一个view控件的x坐标
	 * @param view
	 * */
	private int getViewX(View view){
		// getX is relative to the parent and includes any translation, truncated to an int.
		return (int) view.getX();
	}
		
	private int c_x_0;
	private int c_x_1;
	private int c_x_2;
	private int c_x_3;
	private int c_x_4;
	private ImageView v_quan_iv;
	private int quan_c_w;
	private int lin_wid;
	private boolean size = true;
	class quan_ll_touchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
			// that follow.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v_quan_iv.setImageResource(R.drawable.btn_slide_dwn);
				// Only x strictly between 0 and the centre of the last mark moves the cursor;
				// touches beyond it are ignored.
				if(event.getX() > 0 && event.getX() < c_x_4+quan_c_w/2){
					setQuanWeizhi((int)event.getX());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(event.getX() > 0 && event.getX() < c_x_4+quan_c_w/2){
					setQuanWeizhi((int)event.getX());
				}
				break;
			case MotionEvent.ACTION_UP:
				if(v_quan_iv != null){
					v_quan_iv.setImageResource(R.drawable.btn_slide_nor);
				}
				break;
			}
			return true;
		}
	}
}
