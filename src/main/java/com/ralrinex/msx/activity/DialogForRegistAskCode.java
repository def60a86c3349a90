/*
 * Custom dialog that asks for a verification code: Builder collects title, hint and button text,
 * and create inflates the layout, applies fonts and hint size, and wires both the button and the
 * keyboard action to the caller's AskCodeDialogHandler. The handler receives the dialog and the
 * typed text and decides what follows, including dismissal. The static context set by each
 * constructor is what onTouchEvent and the static font helper read, so a dialog must exist before
 * they run; create constructs it first.
 */
package com.ralrinex.msx.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.view.dialog.ToastDialog;

/***
 * 询问验证码的dialog
 * 
 * 
 */
public class DialogForRegistAskCode extends Dialog {
	/**
	 * This is static, so the application context of the most recently constructed dialog is
	 * used by onTouchEvent and setTextFont for all instances.
	 */
	private static Context context;

	public DialogForRegistAskCode(Context context, int theme) {
		super(context, theme);
		DialogForRegistAskCode.context = context.getApplicationContext();
	}

	public DialogForRegistAskCode(Context context) {
		super(context);
		DialogForRegistAskCode.context = context.getApplicationContext();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a press, a focused field with a window token only loses the keyboard, so the first
		// touch hides it and a later touch with nothing focused dismisses the dialog. The event is
		// always passed on to Dialog.
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下

			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			} else {
				this.dismiss();// 点击界面其他地方消失
			}

			break;
		default:
			break;
		}
		return super.onTouchEvent(event);

	}

	/**
	 * The setters only store values that create reads, so they must be called before it; unset
	 * values reach the views as null.
	 */
	public static class Builder {
		private Context context;
		private String hintMessage;
		private String title;
		private String buttonText;
		AskCodeDialogHandler askCodeDialogHandler;

		public Builder(Context context, AskCodeDialogHandler dh) {
			this.context = context;
			this.askCodeDialogHandler = dh;
		}

		public Builder setHintMessage(String message) {
			this.hintMessage = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setButton(String buttonStr) {
			this.buttonText = buttonStr;
			return this;
		}

		public DialogForRegistAskCode create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DialogForRegistAskCode dialog = new DialogForRegistAskCode(
					context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_for_regist_ask_code,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			TextView titleTV = (TextView) layout
					.findViewById(R.id.v_ask_code_title_TV);
			Button okBT = (Button) layout.findViewById(R.id.positiveButton);
			final EditText editText = (EditText) layout
					.findViewById(R.id.v_ask_code_ET);
			titleTV.setText(title);
			editText.setHint(hintMessage);
			// Any editor action, Enter included, hands the current text to the handler; returning
			// false lets the default action run as well.
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					askCodeDialogHandler.handlerEtContent(dialog, editText
							.getText().toString());
					return false;
				}
			});
			okBT.setText(buttonText);
			okBT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					askCodeDialogHandler.handlerEtContent(dialog, editText
							.getText().toString());
				}
			});

			// 1：中文字体
			setTextFont(1, titleTV, okBT,
					editText);
			// This must follow setHint above, because it wraps whatever hint text the field
			// already holds.
			setHintTextSize(16, editText);
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * dialog的回调，处理获取的数据
	 * 
	 * 
	 */
	public static interface AskCodeDialogHandler {
		public void handlerEtContent(Dialog dialog,
				String content);

	}

	/**
	 * Code 0 picks the English font asset and 1 the Chinese one; any other code leaves the views
	 * unchanged. The asset is loaded again for each view.
	 */
	private static void setTextFont(int textFontCode, View... views) {
		// 设置内容字体为自定义的ttf
		for (View v : views) {
			if (textFontCode == 0) {
				setTextFont(v, "fonts/text_font_english.ttf");
			}
			if (textFontCode == 1) {
				setTextFont(v, "fonts/text_font_china.ttf");
			}
		}
	}

	/**
	 * 根据路径设置字体
	 * 
	 * @param v
	 *            需要设置字体的控件
	 * @param fontStr
	 *            字体路径地址 eg fonts/text_font_china.ttf
	 */
	private static void setTextFont(View v, String fontStr) {
		// Reads the static context, so a dialog must have been constructed. Every TextView
		// subclass, Button included, gets the typeface; other views only trigger a toast naming
		// their resource entry, which needs the view to have an id.
		Typeface face = Typeface
				.createFromAsset(context.getAssets(), fontStr);
		if (v instanceof TextView) {
			((TextView) v).setTypeface(face);
		} else if (v instanceof EditText) {
			((EditText) v).setTypeface(face);
		} else {
			ToastDialog
					.getInstance(context.getApplicationContext())
					.show(context.getResources().getResourceEntryName(
							v.getId())
							+ ":设置必须是TextView或者EditText");
		}
	}

	/**
	 * 设置EditText未输入时的字体大小
	 * 
	 * @param hintTextSize
	 *            hint的字体大小
	 * @param et
	 *            所要设置的EditText
	 */
	private static void setHintTextSize(int hintTextSize, EditText... et) {
		// 创建SpannableString对象
		for (EditText v : et) {
			// A null hint becomes an empty string, so the span covers zero characters.
			SpannableString ss = new SpannableString(v.getHint() == null ? ""
					: v.getHint());
			// 设置字体大小，true表示单位是dip
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextSize, true);
			ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			v.setHint(new SpannedString(ss));
		}

	}
}
