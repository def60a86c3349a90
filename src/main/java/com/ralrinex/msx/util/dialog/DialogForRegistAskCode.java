/*
 * Builds a themed dialog that asks the user to type a code. The nested Builder collects a title,
 * hint and button label, then inflates the layout. It wires both the keyboard's editor action and
 * the button to pass the typed text, together with the dialog, to an AskCodeDialogHandler. The
 * static font and hint-size helpers run at the end of create(), after the dialog constructor has
 * stored the application context they read.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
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

public class DialogForRegistAskCode extends Dialog {
    /**
     * Static, so it is shared by every instance and read by the static font helpers. Each
     * constructor overwrites it with the application context of the newest context.
     */
    private static Context context = null;
    public DialogForRegistAskCode(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }
    public DialogForRegistAskCode(Context context, int theme) {
        super(context, theme);
        this.context = context.getApplicationContext();
    }

    /**
     * 点击其它区域隐藏键盘，没有焦点时关闭dialog
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The manager comes from the static application context, which both constructors set
        // before any touch can arrive.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }else {
                dismiss();
            }
        }
        // The event is still passed on, so Dialog's default touch handling runs and its result is
        // returned whichever branch ran above.
        return super.onTouchEvent(event);
    }

    /**
     * Receives the dialog and the current text of the input. Neither listener dismisses the
     * dialog, so the implementation decides whether to close it.
     */
    public interface AskCodeDialogHandler {
        public void handlerEtContent(Dialog dialog,String etContent);
    }

    public static class Builder {
        private Context context;
        private String hintMessage;
        private String title;
        private AskCodeDialogHandler askCodeDialogHandler;
        private String buttonText;
        /**
         * The handler must be non-null, because both input listeners call it without a check.
         */
        public Builder(Context context,AskCodeDialogHandler askCodeDialogHandler) {
            this.context = context;
            this.askCodeDialogHandler = askCodeDialogHandler;
        }


        public Builder setHintMessage(String message) {
            this.hintMessage = message;
            return this;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }
        public Builder setButton(String buttonStr){
            this.buttonText=buttonStr;
            return this;
        }
        /**
         * Title, hint and button text are whatever was set before this call. A setter that was
         * never called leaves its field null.
         */
        public DialogForRegistAskCode create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DialogForRegistAskCode dialog = new DialogForRegistAskCode(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_for_regist_ask_code, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleTV = (TextView) layout.findViewById(R.id.v_ask_code_title_TV);
            Button okBT = (Button)layout.findViewById(R.id.positiveButton);
            final EditText editText = (EditText)layout.findViewById(R.id.v_ask_code_ET);
            titleTV.setText(title);
            editText.setHint(hintMessage);
            // Fires for any editor action, so the handler can run more than once for the same
            // text, and again from the button.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView arg0, int arg1,
                        KeyEvent arg2) {
                    askCodeDialogHandler.handlerEtContent(dialog,editText.getText().toString());
                    // Returning false leaves the editor action to the default handling as well.
                    return false;
                }
            });
            okBT.setText(buttonText);
            okBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    askCodeDialogHandler.handlerEtContent(dialog, editText.getText().toString());
                }
            });
            // Code 1 selects the second asset path in setTextFont for the title, button and input.
            // This call must come after the dialog is constructed, since construction sets the
            // static context the helper reads.
            setTextFont(1,titleTV,okBT,editText);
            // Must run after setHint above, because it rebuilds the hint from the text already
            // set.
            setHintTextSize(16,editText);
            dialog.setContentView(layout);
            return dialog;
        }
    }
    /**
     * 设置字体
     * @param textFontCode 0是英文字体，1是中文字体
     * @param views 要设置的组件
     */
    private static void setTextFont(int textFontCode,View... views) {
        // Codes other than 0 and 1 match neither branch and leave the views' fonts unchanged.
        for(View v : views) {
            if(textFontCode == 0) {
                setTextFont(v,"fonts/text_font_english.ttf");
            }
            if(textFontCode == 1) {
                setTextFont(v,"fonts/text_font_china.ttf");
            }
        }
    }
    private static void setTextFont(View v,String fontStr) {
        // A new Typeface is loaded from the assets on every call, so once per view.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontStr);
        // Button and EditText both extend TextView, so every view passed from create() takes this
        // branch.
        if(v instanceof TextView) {
            ((TextView)v).setTypeface(tf);
            return;
        }
        if(v instanceof EditText) {
            ((EditText)v).setTypeface(tf);
            return;
        }
        // Any other view type only gets a toast naming its resource entry, and its font stays
        // unchanged.
        ToastDialog.getInstance(context.getApplicationContext()).show(
                context.getResources().getResourceEntryName(v.getId())
                + ":设置必须是TextView或者EditText");
    }
    /**
     * 设置hint字体大小，固定为14dp
     * @param sp 未使用
     * @param et EditText组件
     */
    private static void setHintTextSize(int sp,EditText ...et) {
        for (EditText v : et) {
            // A null hint becomes an empty string, giving a zero-length span.
            SpannableString ss = new SpannableString(v.getHint() == null ? "" : v.getHint());  //定义hint的值
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);  //设置字体大小 true表示单位是dp
            ss.setSpan(ass, 0, ss.length(), 33);
            // Wrapping the result in SpannedString keeps the size span as part of the hint text.
            v.setHint(new SpannedString(ss));
        }
    }
}
