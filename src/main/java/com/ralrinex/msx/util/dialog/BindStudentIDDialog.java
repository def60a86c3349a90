/*
 * Builds a full-width dialog that shows a prompt and three choice rows, all reporting to one click
 * listener. Call builder before any other method, because setCancelable,
 * setCanceledOnTouchOutside, show and dismiss all use the dialog that builder creates. The usual
 * order is to construct, call builder, chain the setters, then show.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class BindStudentIDDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout rlCorrect;
    private RelativeLayout rlLeaveMessage;
    private RelativeLayout rlGiveUp;
    private MyTextViewForTypefaceZH tvPrompt;
    private Display display;
    private String strPrompt;

    public BindStudentIDDialog(Context context,String strText) {
        this.context = context;
        this.strPrompt = strText;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout each time it is called, replacing any dialog built earlier, and returns
     * this for chaining.
     */
    public BindStudentIDDialog builder(View.OnClickListener onClick) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_bindstudentid_dialog, null);

        // 获取自定义Dialog布局中的控件
        rlCorrect = (RelativeLayout) view
                .findViewById(R.id.rl_correct);
        rlLeaveMessage = (RelativeLayout) view.findViewById(R.id.rl_leave_message);
        rlGiveUp = (RelativeLayout) view.findViewById(R.id.rl_give_up);
        tvPrompt = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_prompt);
        // The constructor text comes first, then a comma and a fixed Chinese question.
        tvPrompt.setText(strPrompt + ",是否直接向老师申请");

        // All three rows share the one listener, so it must tell them apart by view id:
        // rl_correct, rl_leave_message or rl_give_up.
        rlCorrect.setOnClickListener(onClick);
        rlLeaveMessage.setOnClickListener(onClick);
        rlGiveUp.setOnClickListener(onClick);
        // 绑定事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width with content height. The padding on the decor view is cleared above so
        // the width is not inset.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;// 宽度尽可能大
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 高度设置为内容的大小
        dialogWindow.setAttributes(lp);

        return this;
    }

    public BindStudentIDDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    public BindStudentIDDialog setCanceledOnTouchOutside(boolean cancel) {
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
