/*
 * One result page: a fragment that inflates a WebView and a rating bar and shows the item's
 * difficulty as stars. newInstance stores the difficulty in the arguments and onCreate reads it
 * back. mWebView stays null until onActivityCreated, which is why the host activity checks it
 * before loading.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.peldevo.msx.R;

public class ExerciseResultPagerItem extends Fragment{

	private RatingBar mRatingBar;
	public WebView mWebView;
	private String difficulty;
	private View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			this.difficulty = bundle.getString("difficulty");
		}
	}
	
	
	public static ExerciseResultPagerItem newInstance(String the_difficulty){
		ExerciseResultPagerItem newFragment = new ExerciseResultPagerItem();
		
		Bundle bundle = new Bundle();
		bundle.putString("difficulty", the_difficulty);
		newFragment.setArguments(bundle);
        return newFragment;
	}
	
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mWebView=(WebView) rootView.findViewById(R.id.wv_exes);
		mRatingBar= (RatingBar)  rootView.findViewById(R.id.m_ratingBar);
		if(difficulty!=null){
			// Float.parseFloat throws if difficulty is not numeric, for example "3" gives three
			// stars.
			mRatingBar.setRating(Float.parseFloat(difficulty));
		}
	}
	 /**
	  * Calls the page's app2js_setFontSize on the WebView's thread. It does nothing if the view
	  * has not been created yet.
	  */
	 public void setWebViewTextSize(final int size){
	    	if(mWebView!=null){
	    		mWebView.post(new Runnable() {
	    		  
	    			@Override
	    			public void run() {
	    				mWebView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size+ ")");
	    			}
				});
	    	}
	    }
	 
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.pager_reviewresult, null);
    	return rootView;
    }
	
}
