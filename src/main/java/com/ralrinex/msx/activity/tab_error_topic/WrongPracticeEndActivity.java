/*
 * Inflates a fixed layout as the whole screen; no data loading, listeners or state are set up
 * here.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.os.Bundle;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;

public class WrongPracticeEndActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrongpracticeend);
	}

}
