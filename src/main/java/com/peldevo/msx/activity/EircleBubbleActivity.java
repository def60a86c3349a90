package com.peldevo.msx.activity;

/**
* 气泡
*/
public class EircleBubbleActivity extends BaseActivity {

}
