package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peldevo.msx.R;

/**
 * 说明：自定义Progressdialog
 */
public class BooknetHttpProgressDialog extends Dialog {

    /**
     * Set by createDialog to the dialog it makes. onWindowFocusChanged animates the dialog held
     * here.
     */
    private BooknetHttpProgressDialog customProgressDialog = null;
    private Context context;

    public BooknetHttpProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    public BooknetHttpProgressDialog(Context context, int theme) {
        super(context, theme);
        // 设置是否为可点击返回键
        setCancelable(true);
        // 设置点击事件不消失
        setCanceledOnTouchOutside(false);
    }

    /**
     * 得到自定义的progressdialog
     *
     * @param context
     * @return
     */
    public static BooknetHttpProgressDialog createDialog(Context context) {
        // Each call builds a new dialog that refers to itself.
        BooknetHttpProgressDialog customProgressDialog = new BooknetHttpProgressDialog(context,R.style.CustomProgressDialog);
        customProgressDialog.customProgressDialog = customProgressDialog;
        customProgressDialog.setContentView(R.layout.booknet_http_progress_dialog);
        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        return customProgressDialog;
    }

    /**
     * [Summary] onWindowFocusChanged
     * */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Dialogs built directly through a constructor skip the animation.
        if (customProgressDialog == null)
            return;
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.v_sync_hide_book_hint);
        // The image in the layout must hold an AnimationDrawable, or the cast throws. The
        // animation starts here because the window is attached by now. This runs on focus loss as
        // well as focus gain.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }
}
