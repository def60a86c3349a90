/*
 * Gets each fling step's offset, then onComplete when the fling becomes inactive.
 */
package com.ralrinex.msx.util.view.core;

public abstract interface FlingAnimationListener
{
  public abstract void onComplete();

  public abstract void onMove(float x, float y);
}
