/*
 * Owns the marker image shown beside the book chain. It is placed 120dp from the top, moved by its
 * left margin, shown or hidden, and slid down or back up by its own height.
 */
package com.ralrinex.msx.tab_slw.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;

public class SignViewDecotor {
    private ImageView signView;
    private Context mContext;

    public SignViewDecotor(Context mContext) {
        this.mContext = mContext;
        signView = new ImageView(mContext);
        signView.setBackgroundResource(R.drawable.history_sign);
        RelativeLayout.LayoutParams signMarginLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        signMarginLp.topMargin = UtilMethod.dp2px(mContext, 120);
        signView.setLayoutParams(signMarginLp);
        signView.bringToFront();
    }

    /**
     * Always makes the sign visible before moving it, then draws it above its siblings.
     */
    public void requestLayout(int left) {
        setSignVisiable();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signView.getLayoutParams();
        params.leftMargin = left;
        signView.requestLayout();
        signView.bringToFront();
    }

    public void requestDeleteLayout() {
        // Moves the sign 10dp right of its current laid-out left edge.
        int newLeft = signView.getLeft() + UtilMethod.dp2px(mContext, 10);
        requestLayout(newLeft);
    }

    /**
     * 返回消失的动画
     */
    public Animator signViewMissAnimator() {
        // Uses the current height, which is 0 before layout, in which case the sign does not move.
        return ObjectAnimator.ofFloat(signView, "translationY", 0f, signView.getHeight()).setDuration(400);
    }

    public Animator signViewVisAnimator() {
        return ObjectAnimator.ofFloat(signView, "translationY", signView.getHeight(), 0f).setDuration(400);
    }

    public ImageView getSignView() {
        return signView;
    }

    public void bringToFront() {
        signView.bringToFront();
    }

    public void setSignVisiable() {
        signView.setVisibility(View.VISIBLE);
    }

    public void setSignGo() {
        signView.setVisibility(View.GONE);
    }

    public boolean hasParent() {
        // Returns true when the view has no parent, and callers add it to a layout in that case.
        return signView.getParent() == null;
    }
}
