package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that carries a background view lying behind it (getData) along with its content,
 * so the background stays under the content while it scrolls.
 */
public class MyScrollView extends ScrollView {

    private View mBackground;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getData(View background) {
        mBackground = background;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mBackground != null) {
            mBackground.setTranslationY(-t);
        }
    }
}
