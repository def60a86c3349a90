/*
 * Each update turns velocity into an offset for the elapsed time, decays both velocities by
 * factor, sends the offset to the listener and reports whether the motion continues.
 */
package com.ralrinex.msx.util.view.core;

import com.ralrinex.msx.util.view.GestureImageView;

public class FlingAnimation implements Animation
{
  private float factor;
  private FlingAnimationListener listener;
  private float threshold;
  private float velocityX;
  private float velocityY;

  public FlingAnimation()
  {
    this.factor = 0.95F;
    this.threshold = 10.0F;
  }

  @Override
  public boolean update(GestureImageView view, long time)
  {
    // time is read as milliseconds: a velocity of 600 per second over 16 ms moves 9.6.
    float seconds = (float)time / 1000.0F;
    float dx = this.velocityX * seconds;
    float dy = this.velocityY * seconds;
    this.velocityX = (this.velocityX * this.factor);
    this.velocityY = (this.velocityY * this.factor);
    // Both axes must stay above threshold, so slowing either one ends the fling. Decay is per
    // call, so with factor 0.95 and both velocities at 100, update 44 leaves about 10.47 (still
    // active) and update 45 leaves about 9.94 (inactive).
    boolean active = (Math.abs(this.velocityX) > this.threshold) && (Math.abs(this.velocityY) > this.threshold);
    if (this.listener != null)
    {
      this.listener.onMove(dx, dy);
      if (!active)
        this.listener.onComplete();
    }
    return active;
  }

  public void setFactor(float factor)
  {
    this.factor = factor;
  }

  public void setListener(FlingAnimationListener listener)
  {
    this.listener = listener;
  }

  public void setVelocityX(float velocityX)
  {
    this.velocityX = velocityX;
  }

  public void setVelocityY(float velocityY)
  {
    this.velocityY = velocityY;
  }
}
