/*
 * A dialog whose content is fixed to a layout with one text field and one button. getText reads
 * the field, and the listener setters attach to that button.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peldevo.msx.R;

public class CustomDialog extends Dialog {
    private EditText m_error_et;
    private Button error_bt;

    public CustomDialog(Context context) {
        super(context, R.style.myDialogTheme);
        setCustomDialog();
    }

    private void setCustomDialog() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.add_why_dialog, null);
        m_error_et = (EditText) v.findViewById(R.id.m_error_et);
        error_bt = (Button) v.findViewById(R.id.error_bt);
        // Calls the superclass directly, because this class's own setContentView overrides do
        // nothing.
        super.setContentView(v);
    }

    public String getText(){
        return m_error_et.getText().toString();
    }

    /**
     * These three overrides ignore their arguments, so callers cannot replace the content set in
     * the constructor.
     */
    @Override
    public void setContentView(int layoutResID) {}

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {}

    @Override
    public void setContentView(View view) {}

    public void setOnPositiveListener (View.OnClickListener listener){
        error_bt.setOnClickListener(listener);
    }
    public void setOnNegativeListener(View.OnClickListener listener) {
        error_bt.setOnClickListener(listener);
    }

}
