/*
 * Shows a dialog at the bottom of the screen with five step positions and a draggable marker for
 * text size. After inflation, onMeasureSize registers layout listeners that record each step's x
 * position, the marker's width and half the width of v_iv_lin_0. On the marker's first layout
 * pass, the marker is scrolled to the step saved under "set_text_size". Touches on the marker row
 * snap it to one of five ranges; the step value, -2 to 2, is saved to preferences and passed to
 * the OnTextSizeChangedListener. launch puts two strings into the arguments and shows the
 * fragment.
 */
package com.ralrinex.msx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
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

public class SeekBarIncFragment extends DialogFragment{
    private View rootView;
    
    private ImageButton mark_dialog_setbar_return;
    private ImageView v_quan_iv;
    private Button text_onClik;
    
    private RelativeLayout text_size_rl;
    
 
    
    /**
     * Half the width of v_iv_lin_0, set by its layout listener. Adding it to a step's x gives the
     * boundary between that step and the next.
     */
    private int lin_wid;
    private String key;
    private String addAction;
	private OnTextSizeChangedListener onTextSizeChangedListener;
	
    public void setOnTextSizeChangedListener(OnTextSizeChangedListener mOnTextSizeChangedListener){
		onTextSizeChangedListener = mOnTextSizeChangedListener;
	}
    
    /**
     * Does nothing when no listener is set; setQuanWeizhi still saves the step.
     */
    private void setTextSize(int textSize){
    	if(onTextSizeChangedListener!=null){
    		onTextSizeChangedListener.onTextSizeChangedListener(textSize);
    	}
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setCancelable(false);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.inc_seekbar, null);
		Window window = dialog.getWindow(); 
		window.setWindowAnimations(R.style.animate_dialog);
		// Bottom gravity, zero decor padding and MATCH_PARENT width together make the dialog run
		// edge to edge along the bottom of the screen.
		window.setGravity(Gravity.BOTTOM); 
		window.getDecorView().setPadding(0,0,0, 0);
		
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.getWindow().setAttributes(lp);
		// initView needs rootView already inflated, because every lookup goes through rootView.
		initView();		
		dialog.setContentView(rootView);
	    
		return dialog;
	}

	/**
	 * Searches rootView, so it works only after onCreateDialog has inflated the layout.
	 */
	private View findViewById(int id) {
		return rootView.findViewById(id);
	}
    private boolean click = true;
    /**
     * The step most recently chosen by touch, -2 to 2.
     */
    int action = 0;
    private void initView(){

        
        mark_dialog_setbar_return = (ImageButton) findViewById(R.id.mark_dialog_setbar_return);
        text_size_rl = (RelativeLayout) findViewById(R.id.text_size_rl);
        v_quan_iv = (ImageView) findViewById(R.id.v_quan_iv);
        findViewById(R.id.v_quan_ll).setOnTouchListener(new quan_ll_touchListener());
        
        // Registers the measurement listeners before the content is set; they fire only once the
        // dialog is laid out.
        onMeasureSize();
        
        //退出
        findViewById(R.id.text_onClik).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

        mark_dialog_setbar_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    
    private void openAnimation(View v){
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation trAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        v.startAnimation(animationSet);
    }
    
    private void closeAnimation(View v){
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        TranslateAnimation trAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        v.startAnimation(animationSet);
        

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        
    }

    /**
     * X positions of the step views v_iv_0 to v_iv_4 within their parent, truncated to int. Each
     * stays 0 until its layout listener runs.
     */
    private int c_x_0,c_x_1,c_x_2,c_x_3,c_x_4;
    private int quan_c_w;
    //重设圆圈
    private void setTextSizepostion(){
    	
        View quanll = findViewById(R.id.v_quan_ll);
        
    	int i = UtilSharedpreferences.getIntSetting(getContext(), "set_text_size");
        	i += 0;
        	if(-2 == i){
        		quanll.scrollTo(0-(c_x_0-quan_c_w/2), 0);
        	}else if(-1 == i){
        		quanll.scrollTo(0-(c_x_1-quan_c_w/2), 0);
        	}else if(0 == i){
        		quanll.scrollTo(0-(c_x_2-quan_c_w/2), 0);
        	}else if(1 == i){
        		quanll.scrollTo(0-(c_x_3-quan_c_w/2), 0);
        	}else if(2 == i){
        		quanll.scrollTo(0-(c_x_4-quan_c_w/2), 0);
        	}
    }
    
    /**
     * The Activity must be a FragmentActivity, or the cast throws ClassCastException. key and
     * action are stored in the arguments under "key" and "action".
     */
    public static void launch(Activity act,String key,String action){
        SeekBarIncFragment fragment = new SeekBarIncFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("action", action);
        fragment.setArguments(args);
        fragment.show(((FragmentActivity) act).getSupportFragmentManager(), "SeekBarIncFragment");
    }

    /**
     * True until the marker's first layout pass, so the saved position is applied once and not on
     * every later layout.
     */
    private boolean size = true;
    /**
     * Maps a touch x to a step. Each boundary sits at a step's x plus lin_wid. With c_x_0 = 0,
     * c_x_1 = 100 and lin_wid = 20, x = 50 falls in [20, 120) and selects -1. Any x at or past
     * c_x_3 + lin_wid selects 2. Every call snaps the marker, notifies the listener and saves the
     * step, including repeated moves within one range.
     */
    private void setQuanWeizhi(int x){
    	View quanll = findViewById(R.id.v_quan_ll);
    	
    	if(x >= 0 && x < c_x_0+lin_wid){
    		quanll.scrollTo(0-(c_x_0-quan_c_w/2), 0);
    		action = -2;
    		setCatReaer(action);
    	}else if(x >= c_x_0+lin_wid && x < c_x_1+lin_wid){
    		quanll.scrollTo(0-(c_x_1-quan_c_w/2), 0);
    		action = -1;
    		setCatReaer(action);
    	}else if(x >= c_x_1+lin_wid && x < c_x_2+lin_wid){
    		quanll.scrollTo(0-(c_x_2-quan_c_w/2), 0);
    		action = 0;
    		setCatReaer(action);
    	}else if(x >= c_x_2+lin_wid && x < c_x_3+lin_wid){
    		quanll.scrollTo(0-(c_x_3-quan_c_w/2), 0);
    		action = 1;
    		setCatReaer(action);
    	}else{
    		quanll.scrollTo(0-(c_x_4-quan_c_w/2), 0);
    		action = 2;
    		setCatReaer(action);
    	}
    	// Saved under the key that setTextSizepostion reads, so the dialog reopens at this step.
    	UtilSharedpreferences.setSetting(getContext(), "set_text_size", action);
    }
    
    private void setCatReaer(int piont){
    	setTextSize(piont);
    }
    
    
    
    /**
     * 通过 ViewTreeObserver 来和布局创建时的 OnGlobalLayoutListener 回调获取宽高
     */
    public void onMeasureSize() {
        // These listeners stay registered and run on every layout pass, so the stored positions
        // follow later layout changes.
        findViewById(R.id.v_iv_0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				c_x_0 = getViewX(findViewById(R.id.v_iv_0));
			}
		});
        findViewById(R.id.v_iv_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				c_x_1 = getViewX(findViewById(R.id.v_iv_1));
			}
		});
        findViewById(R.id.v_iv_2).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				c_x_2 = getViewX(findViewById(R.id.v_iv_2));
			}
		});
        findViewById(R.id.v_iv_3).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				c_x_3 = getViewX(findViewById(R.id.v_iv_3));
			}
		});
        findViewById(R.id.v_iv_4).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				c_x_4 = getViewX(findViewById(R.id.v_iv_4));
			}
		});
        // quan_c_w is refreshed on every pass, but the saved step is applied only on the first,
        // guarded by size.
        v_quan_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				quan_c_w = v_quan_iv.getWidth();
		        if(SeekBarIncFragment.this.size){
		        	SeekBarIncFragment.this.size = false;
		        	setTextSizepostion();
		        }
			}
		});
        findViewById(R.id.v_iv_lin_0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Integer half of the width: a 41-pixel v_iv_lin_0 gives 20.
				lin_wid = (findViewById(R.id.v_iv_lin_0).getWidth())/2;
			}
		});
    }
    

    
    @Override
    public boolean getUserVisibleHint() {
    	
        return super.getUserVisibleHint();
    }
    
    
    /**
     * Truncates the float x toward zero, dropping any fractional pixel.
     */
    private int getViewX(View v){
		return (int) v.getX();
    }
    /**
     * Shows the pressed marker image on ACTION_DOWN and the normal image on ACTION_UP, and moves
     * the marker on press and drag. Touches whose x is not strictly between 0 and c_x_4 +
     * quan_c_w/2 don't move it. Returning true keeps the gesture's later MOVE and UP events coming
     * to this listener.
     */
    class quan_ll_touchListener implements View.OnTouchListener{
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		switch(event.getAction()){
    				case MotionEvent.ACTION_DOWN:
		    			v_quan_iv.setImageResource(R.drawable.btn_slide_dwn);
		    			if(event.getX()>0 && event.getX() < c_x_4+quan_c_w/2){
		    				setQuanWeizhi((int) event.getX());
		    			}
		    			break;
		    		case MotionEvent.ACTION_MOVE:
		    			if(event.getX()>0 && event.getX() < c_x_4+quan_c_w/2){
		    				setQuanWeizhi((int) event.getX());
		    			}
		    			break;
		    		case MotionEvent.ACTION_UP:
		    			if (v_quan_iv != null) {
		    				v_quan_iv.setImageResource(R.drawable.btn_slide_nor);
						}
		    			break;
    		}
    		return true;
    	}
    	
    }
    
    
    /**
     * Receives the chosen step, -2 to 2, each time a touch lands in a step's range.
     */
    public interface OnTextSizeChangedListener{
    	void onTextSizeChangedListener(int textSize);
    }
}
