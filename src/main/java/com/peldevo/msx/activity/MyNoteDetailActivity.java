package com.peldevo.msx.activity;

/**
 * 
 * 我的消息详情
 *
 */
public class MyNoteDetailActivity extends BaseActivity {
}
