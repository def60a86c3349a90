/*
 * Receives scale plus x and y for each zoom step, then a completion callback.
 */
package com.ralrinex.msx.util.view.core;

public abstract interface ZoomAnimationListener
{
  public abstract void onComplete();

  public abstract void onZoom(float scale, float x, float y);
}
