/*
 * One animation step; FlingAnimation returns whether its fling remains active.
 */
package com.ralrinex.msx.util.view.core;

import com.ralrinex.msx.util.view.GestureImageView;

public abstract interface Animation
{
  public abstract boolean update(GestureImageView view, long time);
}
