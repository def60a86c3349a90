/*
 * Small replacement for BlurView (eightbitlab.com.blurview): the blur a BlurView is set up with
 * (unused: BlurView draws a plain overlay colour).
 */
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
