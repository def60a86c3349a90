/*
 * Static helpers that shorten common Android view chores: finding a view by id under an Activity
 * or root view and changing its visibility, enabled state, text, typeface or listeners, plus
 * toasts, tiled and pressed-state drawables, and layout inflation. The class is abstract and holds
 * only static methods, so it is used without instances. No lookup checks for a missing id, so a
 * null from findViewById ends in a NullPointerException.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public abstract class UI {
    // 显示、隐藏、其他控件状态
    public static void show(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's layout space, while gone uses GONE, which frees it.
     */
    public static void hide(View v) {
        v.setVisibility(View.INVISIBLE);
    }

    public static void hide(View v, int id) {
        hide(v.findViewById(id));
    }

    public static void gone(View v) {
        v.setVisibility(View.GONE);
    }

    public static void setEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
    }

    public static void setEnabled(Activity activity, int id, boolean enabled) {
        activity.findViewById(id).setEnabled(enabled);
    }

    public static void show(Activity activity, int id) {
        show(activity.findViewById(id));
    }

    public static void hide(Activity activity, int id) {
        hide(activity.findViewById(id));
    }

    public static void gone(Activity activity, int id) {
        gone(activity.findViewById(id));
    }

    /**
     * Hiding here means INVISIBLE, so surrounding views do not shift when this one toggles.
     */
    public static void showOrHide(View v, boolean show) {
        if (show) {
            show(v);
        } else {
            hide(v);
        }
    }

    public static void showOrHide(Activity activity, int id, boolean show) {
        showOrHide(activity.findViewById(id), show);
    }

    // Toast
    public static void longToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // TextView
    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The view under the id must be a TextView or subclass, or the cast throws ClassCastException.
     */
    public static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void setTypeface(Activity activity, int id, Typeface typeface) {
        ((TextView) activity.findViewById(id)).setTypeface(typeface);
    }

    public static void setTypeface(View root, int id, Typeface typeface) {
        ((TextView) root.findViewById(id)).setTypeface(typeface);
    }

    // Listener
    public static void setOnClickListener(Activity activity, int id, View.OnClickListener onClickListener) {
        activity.findViewById(id).setOnClickListener(onClickListener);
    }

    public static void setOnTouchListener(Activity activity, int id, View.OnTouchListener onTouchListener) {
        activity.findViewById(id).setOnTouchListener(onTouchListener);
    }

    // Drawable
    public static Drawable createBitmapDrawableRepeatX(Context context, int id) {
        // Tiles the decoded bitmap only along the x axis; the y tile mode is not set here.
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        BitmapDrawable d = new BitmapDrawable(res, bitmap);
        d.setTileModeX(Shader.TileMode.REPEAT);
        return d;
    }

    /**
     * StateListDrawable uses the first entry whose states match and the empty state set matches
     * every state, so the pressed entry has to be added first or dwn would never show.
     */
    public static StateListDrawable createStateListDrawable(Drawable nor, Drawable dwn) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, dwn);
        sd.addState(new int[]{}, nor);
        return sd;
    }

    /**
     * Inflating with a null root attaches nothing and ignores the layout root's layout parameters,
     * so the caller supplies them when adding the view.
     */
    public static View inflateView(Context con, int Layoutid) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(Layoutid, null);
    }
}
