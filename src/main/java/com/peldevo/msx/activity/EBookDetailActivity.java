package com.peldevo.msx.activity;

/**
 * 电子书籍详细
 * 
 */
public class EBookDetailActivity extends BaseActivity {
}
