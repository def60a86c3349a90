package com.peldevo.msx.activity;

/**
 * 我的留言编辑页面
 *
 */
public class MyNoteEditActivity extends BaseActivity{

}
