/*
 * ViewPager whose paging can be switched off. While isCanScroll is false, both interception and
 * touch handling return false, so the pager neither swipes nor takes gestures from its children.
 */
package com.ralrinex.msx.util.view.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExerciseBookViewPager extends ViewPager {

	public ExerciseBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
       
    }

	public ExerciseBookViewPager(Context context) {
        super(context);
    }
   /**
    * Static, so one assignment affects every instance, and the value persists until it is set
    * again.
    */
   public static  boolean isCanScroll = true;
   @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanScroll) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
       return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isCanScroll) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
}
