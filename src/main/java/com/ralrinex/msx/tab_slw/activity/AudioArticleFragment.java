/*
 * Shows an article title and body taken from fragment arguments. The inflated view is kept across
 * onCreateView calls and reused, but init re-reads the arguments each time. For the "Chinese"
 * type, both text views get a bundled font. An empty title hides the title view.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;

public class AudioArticleFragment extends Fragment {
    View view;
    private MyTextViewForTypefaceHNLTPL    tvArticleTitle;
    private MyTextViewForTypefaceHNLTPT tvArticleText;
    String articleText;
    String articleTitle;
    String articleType;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once, with a null root, and then reused whenever the fragment view is
        // recreated.
        if (null == view) {
            view = inflater.inflate(R.layout.booknet_audio_fragment, null);
            tvArticleTitle =  (MyTextViewForTypefaceHNLTPL) view.findViewById(R.id.article_title);
            tvArticleText = (MyTextViewForTypefaceHNLTPT) view.findViewById(R.id.article_text);
        }
        // Runs on every onCreateView, so the arguments and fonts are applied again even when the
        // view is reused.
        init();
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to its old container; a view with a parent can't be
        // added again, so it is detached first.
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    private void init() {
    	// Values are cast to String, so a non-String argument throws ClassCastException.
    	articleText = (String) getArguments().get("articleText");
    	articleTitle = (String) getArguments().get("articleTitle");
    	articleType = (String) getArguments().get("articleType");
    	// Only the exact string "Chinese" changes the font; each call loads the font asset again.
    	if(articleType.equals("Chinese")){
    		tvArticleText.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance().getAssets(),
					"fonts/text_font_china.ttf"));
    		tvArticleTitle.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance().getAssets(),
					"fonts/text_font_china.ttf"));
    	}
    	tvArticleText.setText(articleText);
    	tvArticleTitle.setText(articleTitle);
    	if(UtilMethod.isNull(articleTitle)){//标题为空时隐藏标题栏
    		// The title text is set before hiding, so the view keeps it while gone.
    		tvArticleTitle.setVisibility(View.GONE);
    	}
    }

}
