/*
 * Builds a horizontal row of TextView items from parallel arrays and reports taps through one
 * listener; setCount replaces every item, so setItemText has to follow it.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of round item buttons of a question group: setCount gives each item's state and id,
 * setItemText its label; a tap reports the item's id (tag) and position.
 */
public class CircleLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClickListener(CircleLayout cl, int tag, int position);
    }

    private OnItemClickListener mListener;

    public CircleLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * count and ids are read at the same index: a non-zero count selects the item and ids[i]
     * becomes the tag given to the listener, so ids must be at least as long as count.
     */
    public void setCount(int[] count, int[] ids) {
        removeAllViews();
        for (int i = 0; i < count.length; i++) {
            final int position = i;
            final int tag = ids[i];
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setSelected(count[i] != 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setCount still gets taps.
                    if (mListener != null) mListener.onItemClickListener(CircleLayout.this, tag, position);
                }
            });
            addView(item);
        }
    }

    public void setItemText(String[] texts) {
        // Extra texts, and items past the end of texts, are left unchanged.
        for (int i = 0; i < texts.length && i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(texts[i]);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
