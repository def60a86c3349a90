/*
 * Callback base with empty hooks for sound playback, recording, exercise start and end, score
 * display and index changes; subclasses override only the hooks they need. The two
 * setScoreAnimationListener overloads store an Animator listener or a view Animation listener in
 * separate fields that subclasses read, and neither overload clears the other field.
 */
package com.ralrinex.msx.tab_slw.bean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;

public class ExerciseUI {

    protected Animation.AnimationListener animationListener;
    protected Animator.AnimatorListener animatorListener;

    public void onPlaySoundBegin() {

    }

    public void onPlaySoundEnd() {

    }

    public void onRecordBegin(int mDurationSeconds) {

    }

    public void onRecordStart() {

    }

    public void onRecordEnd() {
    }

    public void onExerciseBegin() {

    }

    public void onExerciseEnd() {
    }

    public void showScore(int score) {
    }

    public void setCurrentIndex(int currentIndex) {
    }

    public void stopScoreAnimation() {
    }

    public void setScoreAnimationListener(
            AnimatorListenerAdapter animationListener) {
        this.animatorListener = animationListener;
    }

    public void setScoreAnimationListener(
            Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
