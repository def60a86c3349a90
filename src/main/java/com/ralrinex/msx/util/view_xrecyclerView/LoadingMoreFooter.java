/*
 * Footer view for a list's load-more row that switches between a spinning loader with text, a
 * hidden footer, and a visible empty state. The int constructor's type decides whether the bottom
 * part of the inflated layout shows. Callers then drive the look through setState with one of the
 * three STATE_ constants.
 */
package com.ralrinex.msx.util.view_xrecyclerView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;

/**
 * 底部刷新
 */
public class LoadingMoreFooter extends LinearLayout {

    private TextView mText;
    public final static int STATE_LOADING = 0;
    public final static int STATE_COMPLETE = 1;
    public final static int STATE_NOMORE = 2;
    private int type;
    Animation operatingAnim;
    private ImageView progressCon;

    /**
     * type is assigned before initView because initView reads it; the AttributeSet constructor
     * never sets it, so it stays 0 and the bottom part is shown.
     */
    public LoadingMoreFooter(Context context, int ctype) {
        super(context);
        type = ctype;
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.common_loadmore_footer, this);
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_image);
        if (type == 0) {
            findViewById(R.id.bottom).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.bottom).setVisibility(GONE);
        }
        progressCon = (ImageView) findViewById(R.id.progress);
        mText = (TextView) findViewById(R.id.no_more_textView);
        // Setting a null listener still marks the footer clickable, so taps on it are consumed
        // without any action.
        this.setOnClickListener(null);
    }

    /**
     * Any value other than the three constants leaves the footer unchanged. LOADING swaps in a
     * frame animation and casts the drawable, so that resource must be an AnimationDrawable.
     * COMPLETE hides the whole footer, not just the spinner.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressCon.setVisibility(View.VISIBLE);
                progressCon.setImageResource(R.drawable.ani_pull_img_array);
                AnimationDrawable anim = (AnimationDrawable) progressCon.getDrawable();
                anim.start();
                mText.setText(getContext().getText(R.string.listview_loading));
                this.setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                mText.setText(getContext().getText(R.string.nomore_loading));
                progressCon.setVisibility(GONE);
                this.setVisibility(GONE);
                break;
            case STATE_NOMORE:
                mText.setText("");
                this.setVisibility(View.VISIBLE);
                progressCon.clearAnimation();
                progressCon.setVisibility(View.GONE);
                break;
        }
    }


}
