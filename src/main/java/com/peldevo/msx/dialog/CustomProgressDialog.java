package com.peldevo.msx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.peldevo.msx.R;

/**
 * 自定义progress dialog
 * 
 */
public class CustomProgressDialog extends Dialog {
	
	private Context context = null;
	/**
	 * Set by createDialog to the dialog it makes; focus changes animate that dialog.
	 */
	private CustomProgressDialog customProgressDialog = null;
	
	public CustomProgressDialog(Context context){
		super(context);
		this.context = context;
	}
	
	public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
	
    /**
     * Creates the dialog, stores it in its own field, sets its layout and centers the window.
     */
    public static CustomProgressDialog createDialog(Context context){
    	CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
    	customProgressDialog.customProgressDialog = customProgressDialog;
    	customProgressDialog.setContentView(R.layout.http_progress_dialog);
    	customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }
 
    /**
     * The refbar image must have an AnimationDrawable background, or the cast fails; the animation
     * starts on each focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if (customProgressDialog == null){
            return;
        }
        
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.refbar);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

}
