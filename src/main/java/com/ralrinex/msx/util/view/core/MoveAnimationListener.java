/*
 * Single callback receiving the x and y values of a move.
 */
package com.ralrinex.msx.util.view.core;

public abstract interface MoveAnimationListener
{
  public abstract void onMove(float x, float y);
}
