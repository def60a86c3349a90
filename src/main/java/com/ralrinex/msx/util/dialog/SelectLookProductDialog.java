/*
 * Builds a bottom action sheet of product-viewing choices, and every row click goes to one
 * listener supplied by the caller. builder inflates the layout, shows or hides rows according to
 * state and creates the Dialog. setCancelable, setCanceledOnTouchOutside, show, dismiss and
 * getDialogState all act on that Dialog, so builder must run first.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;

/**
 * 查看作品选项弹出框
 */
public class SelectLookProductDialog {

	private Context context;

	private Dialog dialog;

	private Display display;

	public SelectLookProductDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The default display is captured once here and read in builder to give the sheet the
		// screen's width.
		display = windowManager.getDefaultDisplay();
	}

	public SelectLookProductDialog builder(View.OnClickListener itemsOnClick,int state) {
		// 获取Dialog布局
		View mView = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_productmore, null);

		// 设置Dialog最小宽度为屏幕宽度
		mView.setMinimumWidth(display.getWidth());

		RelativeLayout btn_exer_my_history = (RelativeLayout) mView.findViewById(R.id.rl_exer_my_history);
		//查看本期提交
		RelativeLayout btn_look_product_byme = (RelativeLayout) mView.findViewById(R.id.rl_look_product_byme);
		btn_look_product_byme.setOnClickListener(itemsOnClick);
		// States 3 and 4 show the pop_iv_cantbuy marker and leave the other-product row without a
		// listener; any other state reveals the divider and that row and wires it to itemsOnClick.
		if(state==3||state==4){
			mView.findViewById(R.id.pop_iv_cantbuy).setVisibility(View.VISIBLE);
		}else{
			mView.findViewById(R.id.line_product2).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.rl_look_other_product).setVisibility(View.VISIBLE);
			RelativeLayout btn_look_other_product= (RelativeLayout) mView.findViewById(R.id.rl_look_other_product);
			btn_look_other_product.setOnClickListener(itemsOnClick);
		}
		
		btn_exer_my_history.setOnClickListener(itemsOnClick);
		// A tap on the sheet's background, outside any row, closes it; dialog is assigned further
		// down, which works because this only runs on a later click.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(mView);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The 0.75 value is applied as the behind-window dim once FLAG_DIM_BEHIND is added below.
		lp.dimAmount = 0.75f;//设置dialog 背景透明度
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置dialog 背景透明
		return this;
	}
	/**
	 * 判断当前是否显示
	 */
	public boolean getDialogState(){
		return dialog.isShowing();
	}

	public SelectLookProductDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SelectLookProductDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss()
	{
		dialog.dismiss();
	}

	/**
	 * 弹出层点击事件接口方法
	 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
