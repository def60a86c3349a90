/*
 * No members of its own; all behaviour comes from BaseActivity.
 */
package com.peldevo.msx.activity;

public class MyWishActivity extends BaseActivity {
}
