package com.peldevo.msx.activity;

/**
 * 我的留言
 *
 */
public class MyNoteActivity extends BaseActivity {


}
