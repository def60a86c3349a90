/*
 * Shows the review screen for one answered question. The heading and instructions come from intent
 * extras, the question and its analysis are rendered as HTML in WebViews, and up to four options
 * fill rows A to D. Each option is styled by whether its value equals the correct answer, the
 * user's answer, or neither. onCreate must call inti() before setVeule, because setVeule writes
 * into the views that inti() looks up. The question bean is kept in the itemBean field, which the
 * row methods and the view holder read for answer and userAnswer. A list adapter and view holder
 * apply the same styling to a one-option row layout.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishChooseListDesultBean;
import com.peldevo.msx.bean.EnglishListenResultDescItemBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.List;

@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
public class EnglishErrorParsingAnalyticaActivity extends BaseActivity{

	private TextView grade_english_tv;
	private TextView instructions_tv;
	private WebView title_wv;
	private LinearLayout topic_A_ll,topic_B_ll,topic_C_ll,topic_D_ll;
	private TextView topic_A_tv,topic_B_tv,topic_C_tv,topic_D_tv;
	private TextView topic_a_tv,topic_b_tv,topic_c_tv,topic_d_tv;
	private ImageView topic_a_iv,topic_b_iv,topic_c_iv,topic_d_iv;
	private TextView error_answer_tv,correct_answer_tv;
	private WebView topic_parse_wv;
	// Heading and instruction text, taken unchanged from the "name" and "desc" extras.
	private String name,desc;
	// The question under review. Several methods have a parameter with the same name, so those
	// methods reach this field through this.itemBean or the qualified outer this.
	private EnglishListenResultDescItemBean itemBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisherrorparsinganalytica);
		inti();
		// The extras are read after inti(), but before setVeule. A missing "items" extra gives
		// null, and setVeule then throws a NullPointerException at itemBean.title.
		name = getIntent().getStringExtra("name");
		desc = getIntent().getStringExtra("desc");
		itemBean = (EnglishListenResultDescItemBean) getIntent().getSerializableExtra("items");
		setVeule(itemBean);
	}
	
	private void setVeule(EnglishListenResultDescItemBean itemBean){
		grade_english_tv.setText(name);
		instructions_tv.setText(desc);
		// A null base URL means the HTML string is rendered as given, with no base for resolving
		// relative links.
		title_wv.loadDataWithBaseURL(null, itemBean.title, "text/html", "UTF-8", null);
		// chooseItems is a List, so this call goes to the list overload below and not back into
		// this method.
		setVeule(itemBean.chooseItems);
		error_answer_tv.setText(itemBean.userAnswer);
		correct_answer_tv.setText(itemBean.answer);
		topic_parse_wv.loadDataWithBaseURL(null, itemBean.analyze, "text/html", "UTF-8", null);
	}
	
	// Maps list positions 0 to 3 onto rows A to D; a fifth or later item is counted but never
	// shown. Rows are only made visible when an item reaches them. With two items, A and B are set
	// VISIBLE while C and D keep the visibility given by the layout. Only a null or empty list
	// hides all four rows.
	public void setVeule(List<EnglishChooseListDesultBean> chooseItems){
		int itme = 0;
		if(chooseItems!=null&&chooseItems.size()>0){
			for (EnglishChooseListDesultBean itemBean : chooseItems) {
				if(itme==0){
					setVeuleA(itemBean);
				}
				if(itme==1){
					setVeuleB(itemBean);
				}
				if(itme==2){
					setVeuleC(itemBean);
				}
				if(itme==3){
					setVeuleD(itemBean);
				}
				itme++;
			}
		}else{
			topic_A_ll.setVisibility(View.GONE);
			topic_B_ll.setVisibility(View.GONE);
			topic_C_ll.setVisibility(View.GONE);
			topic_D_ll.setVisibility(View.GONE);
		}
	}
	
	// Binds every view used by the activity. JavaScript is enabled on both WebViews, so scripts
	// inside the question and analysis HTML run.
	private void inti(){
		grade_english_tv = (TextView) findViewById(R.id.grade_english_tv);
		instructions_tv = (TextView) findViewById(R.id.instructions_tv);
		title_wv = (WebView)findViewById(R.id.title_wv);
		WebSettings webSettings =title_wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		topic_A_ll = (LinearLayout) findViewById(R.id.topic_A_ll);
		topic_A_tv = (TextView) findViewById(R.id.topic_A_tv);
		topic_a_tv = (TextView) findViewById(R.id.topic_a_tv);
		topic_a_iv = (ImageView) findViewById(R.id.topic_a_iv);
		
		topic_B_ll = (LinearLayout) findViewById(R.id.topic_B_ll);
		topic_B_tv = (TextView) findViewById(R.id.topic_B_tv);
		topic_b_tv = (TextView) findViewById(R.id.topic_b_tv);
		topic_b_iv = (ImageView) findViewById(R.id.topic_b_iv);
		
		topic_C_ll = (LinearLayout) findViewById(R.id.topic_C_ll);
		topic_C_tv = (TextView) findViewById(R.id.topic_C_tv);
		topic_c_tv = (TextView) findViewById(R.id.topic_c_tv);
		topic_a_iv = (ImageView) findViewById(R.id.topic_a_iv);
		topic_c_iv = (ImageView) findViewById(R.id.topic_c_iv);
		
		topic_D_ll = (LinearLayout) findViewById(R.id.topic_D_ll);
		topic_D_tv = (TextView) findViewById(R.id.topic_D_tv);
		topic_d_tv = (TextView) findViewById(R.id.topic_d_tv);
		topic_d_iv = (ImageView) findViewById(R.id.topic_d_iv);
		
		error_answer_tv =(TextView) findViewById(R.id.error_answer_tv);
		correct_answer_tv =(TextView) findViewById(R.id.correct_answer_tv);
		topic_parse_wv = (WebView)findViewById(R.id.topic_parse_wv);
		WebSettings topic_parse_webSettings = topic_parse_wv.getSettings();
		topic_parse_webSettings.setJavaScriptEnabled(true);
	}
	
	// The correct answer is tested first, so an option the user picked correctly gets the _s
	// style, not the _error style. For example, with answer "B" and userAnswer "C", row B gets _s
	// with white text, row C gets _error with white text, and other rows get the plain style with
	// huise_text. answer must be non-null, since equals is called on it for every row. userAnswer
	// is dereferenced only when the row does not match answer.
	public void setVeuleA(EnglishChooseListDesultBean itemBean){
		topic_A_ll.setVisibility(View.VISIBLE);
		if(this.itemBean.answer.equals(itemBean.value)){
			topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
			topic_A_tv.setTextColor(getResources().getColor(R.color.white));
		}else if(this.itemBean.userAnswer.equals(itemBean.value)){
			topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer_error);
			topic_A_tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_A_tv.setTextColor(getResources().getColor(R.color.huise_text));
		}
		// The text line and the picture are each hidden when UtilMethod.isNull reports them empty.
		// displayImage is still called for this row, with book_default as its fallback.
		topic_a_tv.setVisibility(UtilMethod.isNull(itemBean.text)?View.GONE:View.VISIBLE);
		topic_A_tv.setText(itemBean.value);
		topic_a_tv.setText(itemBean.text);
		topic_a_iv.setVisibility(UtilMethod.isNull(itemBean.pic)?View.GONE:View.VISIBLE);
		MsxApplication.displayImage(topic_a_iv, itemBean.pic, R.drawable.book_default);
	}
	
	// Same styling rule as setVeuleA, applied to row B's views.
	public void setVeuleB(EnglishChooseListDesultBean itemBean){
		topic_B_ll.setVisibility(View.VISIBLE);
		if(this.itemBean.answer.equals(itemBean.value)){
			topic_B_tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
			topic_B_tv.setTextColor(getResources().getColor(R.color.white));
		}else if(this.itemBean.userAnswer.equals(itemBean.value)){
			topic_B_tv.setBackgroundResource(R.drawable.english_hearing_aswer_error);
			topic_B_tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			topic_B_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_B_tv.setTextColor(getResources().getColor(R.color.huise_text));
		}
		topic_b_tv.setVisibility(UtilMethod.isNull(itemBean.text)?View.GONE:View.VISIBLE);
		topic_B_tv.setText(itemBean.value);
		topic_b_tv.setText(itemBean.text);
		topic_b_iv.setVisibility(UtilMethod.isNull(itemBean.pic)?View.GONE:View.VISIBLE);
		MsxApplication.displayImage(topic_b_iv, itemBean.pic, R.drawable.book_default);
	}
	
	// Same styling rule as setVeuleA, applied to row C's layout and labels.
	public void setVeuleC(EnglishChooseListDesultBean itemBean){
		topic_C_ll.setVisibility(View.VISIBLE);
		if(this.itemBean.answer.equals(itemBean.value)){
			topic_C_tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
			topic_C_tv.setTextColor(getResources().getColor(R.color.white));
		}else if(this.itemBean.userAnswer.equals(itemBean.value)){
			topic_C_tv.setBackgroundResource(R.drawable.english_hearing_aswer_error);
			topic_C_tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			topic_C_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_C_tv.setTextColor(getResources().getColor(R.color.huise_text));
		}
		topic_c_tv.setVisibility(UtilMethod.isNull(itemBean.text)?View.GONE:View.VISIBLE);
		topic_C_tv.setText(itemBean.value);
		topic_c_tv.setText(itemBean.text);
		topic_c_iv.setVisibility(UtilMethod.isNull(itemBean.pic)?View.GONE:View.VISIBLE);
		MsxApplication.displayImage(topic_c_iv, itemBean.pic, R.drawable.book_default);
	}
	
	// Same styling rule as setVeuleA, applied to row D's views.
	public void setVeuleD(EnglishChooseListDesultBean itemBean){
		topic_D_ll.setVisibility(View.VISIBLE);
		if(this.itemBean.answer.equals(itemBean.value)){
			topic_D_tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
			topic_D_tv.setTextColor(getResources().getColor(R.color.white));
		}else if(this.itemBean.userAnswer.equals(itemBean.value)){
			topic_D_tv.setBackgroundResource(R.drawable.english_hearing_aswer_error);
			topic_D_tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			topic_D_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_D_tv.setTextColor(getResources().getColor(R.color.huise_text));
		}
		topic_d_tv.setVisibility(UtilMethod.isNull(itemBean.text)?View.GONE:View.VISIBLE);
		topic_D_tv.setText(itemBean.value);
		topic_d_tv.setText(itemBean.text);
		topic_d_iv.setVisibility(UtilMethod.isNull(itemBean.pic)?View.GONE:View.VISIBLE);
		MsxApplication.displayImage(topic_d_iv, itemBean.pic, R.drawable.book_default);
	}
	
	// Recycles rows: a new row is inflated only when convertView is null, and its ViewHoder is
	// stored as the view's tag for reuse.
	private class EnglishErrorParsingAnalyticaAdapter extends SetBaseAdapter<EnglishChooseListDesultBean>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder = null;
			if(convertView==null)
			{
				// Inflating with a null parent means the root layout parameters of the row XML are
				// not applied.
				convertView= LayoutInflater.from(EnglishErrorParsingAnalyticaActivity.this).inflate(R.layout.adapter_englisherrorparsinganalytica, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			}else
				hoder = (ViewHoder) convertView.getTag();
			EnglishChooseListDesultBean itemBean = getItem(position);
			hoder.setVeule(itemBean);
			return convertView;
		}
		
	}
	
	// Caches the option label, text line and picture of one inflated row, so a recycled row skips
	// the findViewById lookups.
	private class ViewHoder{
		
		private TextView topic_A_tv;
		private TextView topic_a_tv;
		private ImageView topic_a_iv;
		
		public ViewHoder(View item_view){
			topic_A_tv = (TextView) item_view.findViewById(R.id.topic_A_tv);
			topic_a_tv = (TextView) item_view.findViewById(R.id.topic_a_tv);
			topic_a_iv = (ImageView) item_view.findViewById(R.id.topic_a_iv);
		}

		/**
		 * Applies the same three-way rule as setVeuleA. The outer activity's bean is named
		 * explicitly because the parameter shadows it.
		 */
		public void setVeule(EnglishChooseListDesultBean itemBean) {
			if(EnglishErrorParsingAnalyticaActivity.this.itemBean.answer.equals(itemBean.value)){
				topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
				topic_A_tv.setTextColor(getResources().getColor(R.color.white));
			}else if(EnglishErrorParsingAnalyticaActivity.this.itemBean.userAnswer.equals(itemBean.value)){
				topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer_error);
				topic_A_tv.setTextColor(getResources().getColor(R.color.white));
			}else{
				topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
				topic_A_tv.setTextColor(getResources().getColor(R.color.huise_text));
			}
			topic_a_tv.setVisibility(UtilMethod.isNull(itemBean.text)?View.GONE:View.VISIBLE);
			topic_A_tv.setText(itemBean.value);
			topic_a_tv.setText(itemBean.text);
			topic_a_iv.setVisibility(UtilMethod.isNull(itemBean.pic)?View.GONE:View.VISIBLE);
			MsxApplication.displayImage(topic_a_iv, itemBean.pic, R.drawable.book_default);
		}
		
	}
	
}
