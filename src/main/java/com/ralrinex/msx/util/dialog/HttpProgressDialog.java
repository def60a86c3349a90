/*
 * Shows a centered loading dialog whose image view runs a frame animation while data is fetched.
 * createDialog builds the dialog with the progress style and layout and stores the dialog in its
 * own customProgressDialog field. onWindowFocusChanged reads that field to find the image and
 * start its AnimationDrawable, so only dialogs made through createDialog animate.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.peldevo.msx.R;

/**
 * 网络下载等待的加载框
 */
public class HttpProgressDialog extends Dialog{
	private Context context = null;
	private HttpProgressDialog customProgressDialog = null;

	public HttpProgressDialog(Context context){
		super(context);
		this.context = context;
	}

	public HttpProgressDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Each call builds a new dialog that refers to itself, so onWindowFocusChanged animates that
	 * dialog.
	 */
	public static HttpProgressDialog createDialog(Context context){
		HttpProgressDialog customProgressDialog = new HttpProgressDialog(context,R.style.CustomProgressDialog);
		customProgressDialog.customProgressDialog = customProgressDialog;
		customProgressDialog.setContentView(R.layout.http_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	
        // Instances built directly with a constructor leave this field null and keep a still
        // image.
        if (customProgressDialog == null){
            return;
        }
        
        // hasFocus is not read, so the animation is started on every focus change, whether focus
        // is gained or lost.
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.refbar);
        if(imageView != null){
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        }
    } 

}
