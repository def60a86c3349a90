/*
 * Declares an activity that adds nothing to BaseActivity; all its behavior is inherited.
 */
package com.peldevo.msx.activity;

public class StudyWishActivity extends BaseActivity {

}
