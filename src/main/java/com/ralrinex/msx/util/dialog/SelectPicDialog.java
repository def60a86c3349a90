/*
 * Builds a bottom action sheet with take-photo and pick-photo buttons, both reporting to one
 * listener from the caller. builder inflates the layout, creates the Dialog and sizes its window
 * to fill the screen below the status bar. The other methods act on that Dialog, so builder must
 * be called before them. The context must be an Activity, since builder casts it to read the
 * window metrics.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.peldevo.msx.R;

/**
 * 自定义拍照、相册弹出框
 */
public class SelectPicDialog { 
	/** 上下文 */
	private Context context; 
	/** 弹出层对象 */
	private Dialog dialog; 
	/** Display对象 */
	private Display display; 
 
	public SelectPicDialog(Context context) {
        this.context = context;
        //WindowManager : 由系统提供的用于操作所有窗口的服务。
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();        
    } 
 
    public SelectPicDialog builder(View.OnClickListener itemsOnClick) {
        // 获取Dialog布局
        View mMenuView = LayoutInflater.from(context).inflate(
                R.layout.popup_window_select_pic, null); 
        // 设置Dialog最小宽度为屏幕宽度
        mMenuView.setMinimumWidth(display.getWidth());
        Button btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_photo.setOnClickListener(itemsOnClick);
        // Taps on the background around the buttons dismiss the sheet; dialog is set further down,
        // before any such tap can arrive.
        mMenuView.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
                dialog.dismiss(); 
            } 
        }); 
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle); 
        dialog.setContentView(mMenuView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        
        // This is a lighter dim than the product-viewing sheet, and it also only applies once
        // FLAG_DIM_BEHIND is added below.
        lp.dimAmount = 0.4f;//设置dialog 背景透明度
        
        // 设置宽度， 获取大屏幕宽
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取状态栏高度  
        Rect rect = new Rect();  
        View view = ((Activity) context).getWindow().getDecorView();   
        // Fills rect with the visible frame, whose top is where content starts below the status
        // bar; lp.height subtracts it, e.g. a 1920 px screen with top 72 gives a 1848 px tall
        // window.
        view.getWindowVisibleDisplayFrame(rect);
        //set window size
        lp.height = dm.heightPixels - rect.top;
        lp.width = dm.widthPixels;
        
        dialog.getWindow().setAttributes(lp); 
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置dialog 背景透明
        return this; 
    } 
 
    public boolean getDialogState(){
    	return dialog.isShowing();
    }
    public SelectPicDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
 
    public SelectPicDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
 
    public void show() {
        dialog.show();
    }
 
    public void dismiss(){
    	dialog.dismiss();
    }
}
