/*
 * Shows a read-only review of one answered English choice question: the title and analysis as HTML
 * in web views, up to four options labelled A to D, and the user's answer beside the correct one.
 * onCreate binds the views, reads name, desc and the question bean from the launching Intent, and
 * hands the bean to setVeule. setVeule fills the header and answer lines and passes the option
 * list to its list overload, which routes each option by position to setVeuleA through setVeuleD.
 * Those four methods compare each option's value with the answers held in the itemBean field, not
 * in a parameter, so itemBean must be set before they run.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.EnglishChooseListDesultBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenResultDescItemBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;

import java.util.List;

@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
public class EnglishErrorParsingAnalyticaActivity extends BaseActivity {
	
	/**
	 * 年级和英语
	 */
	private TextView grade_english_tv;
	/**
	 * 说明
	 */
	private TextView instructions_tv;
	/**
	 * 标题
	 */
	private WebView title_wv;
	/**
	 * 试题A布局控件
	 */
	private LinearLayout topic_A_ll;
	/**
	 * 试题A中的文字
	 */
	private TextView topic_A_tv;
	/**
	 * A对应的试题文字
	 */
	private TextView topic_a_tv;
	/**
	 * A对应的试题图片
	 */
	private ImageView topic_a_iv;

	/**
	 * 试题B布局控件
	 */
	private LinearLayout topic_B_ll;
	/**
	 * 试题B中的文字
	 */
	private TextView topic_B_tv;
	/**
	 * B对应的试题文字
	 */
	private TextView topic_b_tv;
	/**
	 * B对应的试题图片
	 */
	private ImageView topic_b_iv;

	/**
	 * 试题C布局控件
	 */
	private LinearLayout topic_C_ll;
	/**
	 * 试题C中的文字
	 */
	private TextView topic_C_tv;
	/**
	 * C对应的试题文字
	 */
	private TextView topic_c_tv;
	/**
	 * C对应的试题图片
	 */
	private ImageView topic_c_iv;

	/**
	 * 试题D布局控件
	 */
	private LinearLayout topic_D_ll;
	/**
	 * 试题D中的文字
	 */
	private TextView topic_D_tv;
	/**
	 * D对应的试题文字
	 */
	private TextView topic_d_tv;
	/**
	 * D对应的试题图片
	 */
	private ImageView topic_d_iv;

	/**
	 * 解析布局
	 */
	private ImageView v_analytical;
	/**
	 * 错误的答案
	 */
	private TextView error_answer_tv;
	/**
	 * 正确的答案
	 */
	private TextView correct_answer_tv;
	/**
	 * 解析
	 */
	private WebView topic_parse_wv;
	/**
	 * 题目的名称
	 */
	private String name;
	/**
	 * 题目的说明
	 */
	private String desc;
	/**
	 * 对象
	 */
	private EnglishListenResultDescItemBean itemBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisherrorparsinganalytica);
		// Binds every view field; all the later setters write through these references, so this
		// must come before setVeule.
		inti();
		name = this.getIntent().getStringExtra("name");
		desc = this.getIntent().getStringExtra("desc");
		// The single question bean travels under the key "items"; if the extra is absent the cast
		// yields null and setVeule fails on bean.title.
		itemBean = (EnglishListenResultDescItemBean) this.getIntent()
				.getSerializableExtra("items");
		// Runs last because setVeuleA to setVeuleD read the itemBean field assigned just above,
		// not the argument passed here.
		setVeule(itemBean);
	}

	/**
	 * 赋值
	 */
	private void setVeule(EnglishListenResultDescItemBean bean) {
		grade_english_tv.setText(name);
		// The instruction line is collapsed when UtilMethod.isNull flags desc, so an absent
		// description takes no space.
		instructions_tv.setVisibility(UtilMethod.isNull(desc) ? View.GONE
				: View.VISIBLE);
		instructions_tv.setText(desc);
		// A null base URL means the title HTML is rendered with no base for resolving relative
		// links or images.
		title_wv.loadDataWithBaseURL(null, bean.title,
				"text/html", "UTF-8", null);
		// Options are laid out before the answer lines; the list overload picks each option's row
		// by its position.
		setVeule(bean.chooseItems);
		error_answer_tv.setText(bean.userAnswer);
		correct_answer_tv.setText(bean.answer);
		// Both userAnswer and answer must be non-null here. Matching strings colour the user's
		// answer with c1_main, any difference with c_red, e.g. user "B" against answer "C" gives
		// red.
		if (bean.userAnswer.equals(bean.answer)) {
			error_answer_tv.setTextColor(getResources().getColor(
					R.color.c1_main));
		} else {
			error_answer_tv.setTextColor(getResources().getColor(R.color.c_red));
		}
		topic_parse_wv.loadDataWithBaseURL(null, bean.analyze,
				"text/html", "UTF-8", null);
		// The analysis image is hidden when there is no analysis text, while the web view above
		// still receives whatever HTML analyze holds.
		v_analytical.setVisibility(UtilMethod.isNull(bean.analyze) ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * 赋值
	 */
	public void setVeule(List<EnglishChooseListDesultBean> chooseItems) {
		// itme counts options in list order; only positions 0 to 3 are drawn, so a fifth option
		// and beyond are passed over while the loop still walks them.
		int itme = 0;
		// With no options all four rows are hidden. With, say, three options, A, B and C are shown
		// by their setters and row D keeps whatever visibility it already had, since nothing here
		// touches it.
		if (chooseItems == null || chooseItems.size() <= 0) {
			this.topic_A_ll.setVisibility(View.GONE);
			this.topic_B_ll.setVisibility(View.GONE);
			this.topic_C_ll.setVisibility(View.GONE);
			this.topic_D_ll.setVisibility(View.GONE);

		} else {
			for (EnglishChooseListDesultBean bean : chooseItems) {
				if (itme == 0) {
					setVeuleA(bean);
				}
				if (itme == 1) {
					setVeuleB(bean);
				}
				if (itme == 2) {
					setVeuleC(bean);
				}
				if (itme == 3) {
					setVeuleD(bean);
				}
				itme++;
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void inti() {
		grade_english_tv = (TextView) this.findViewById(R.id.grade_english_tv);
		instructions_tv = (TextView) this.findViewById(R.id.instructions_tv);
		title_wv = (WebView) this.findViewById(R.id.title_wv);
		WebSettings webSettings = title_wv.getSettings();
		// JavaScript is enabled on both web views so that scripts inside the title and analysis
		// HTML can run.
		webSettings.setJavaScriptEnabled(true);

		topic_A_ll = (LinearLayout) this.findViewById(R.id.topic_A_ll);
		topic_A_tv = (TextView) this.findViewById(R.id.topic_A_tv);
		topic_a_tv = (TextView) this.findViewById(R.id.topic_a_tv);
		topic_a_iv = (ImageView) this.findViewById(R.id.topic_a_iv);

		topic_B_ll = (LinearLayout) this.findViewById(R.id.topic_B_ll);
		topic_B_tv = (TextView) this.findViewById(R.id.topic_B_tv);
		topic_b_tv = (TextView) this.findViewById(R.id.topic_b_tv);
		topic_b_iv = (ImageView) this.findViewById(R.id.topic_b_iv);

		topic_C_ll = (LinearLayout) this.findViewById(R.id.topic_C_ll);
		topic_C_tv = (TextView) this.findViewById(R.id.topic_C_tv);
		topic_c_tv = (TextView) this.findViewById(R.id.topic_c_tv);
		topic_a_iv = (ImageView) this.findViewById(R.id.topic_a_iv);
		topic_c_iv = (ImageView) this.findViewById(R.id.topic_c_iv);

		topic_D_ll = (LinearLayout) this.findViewById(R.id.topic_D_ll);
		topic_D_tv = (TextView) this.findViewById(R.id.topic_D_tv);
		topic_d_tv = (TextView) this.findViewById(R.id.topic_d_tv);
		topic_d_iv = (ImageView) this.findViewById(R.id.topic_d_iv);

		v_analytical = (ImageView) this.findViewById(R.id.v_analytical);
		error_answer_tv = (TextView) this.findViewById(R.id.error_answer_tv);
		correct_answer_tv = (TextView) this.findViewById(R.id.correct_answer_tv);
		topic_parse_wv = (WebView) this.findViewById(R.id.topic_parse_wv);
		WebSettings topic_parse = topic_parse_wv.getSettings();
		topic_parse.setJavaScriptEnabled(true);
	}

	/**
	 * A的UI的布局
	 */
	public void setVeuleA(EnglishChooseListDesultBean bean) {
		this.topic_A_ll.setVisibility(View.VISIBLE);
		// The correct-answer test comes first, so when the user chose correctly the option shows
		// the correct style, not the error style. For answer "A" and userAnswer "C": value "A"
		// takes the first branch, "C" the second, "B" the neutral branch with grey text and its
		// letter set.
		if (itemBean.answer.equals(bean.value)) {
			topic_A_tv.setBackgroundResource(R.drawable.single_option_down_user);// 表示正确答案
			topic_A_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else if (itemBean.userAnswer.equals(bean.value)) {
			topic_A_tv.setBackgroundResource(R.drawable.single_option_error);// 表示错误
			topic_A_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else {
			topic_A_tv.setBackgroundResource(R.drawable.exercise_radio_option);
			topic_A_tv.setTextColor(getResources().getColor(R.color.c_huise_text));
			topic_A_tv.setText(bean.value);
		}
		// Text and picture rows collapse independently when empty; displayImg is still called with
		// the picture path even when the image view is hidden.
		topic_a_tv.setVisibility(UtilMethod.isNull(bean.text) ? View.GONE
				: View.VISIBLE);
		topic_a_tv.setText(bean.text);
		topic_a_iv.setVisibility(UtilMethod.isNull(bean.pic) ? View.GONE
				: View.VISIBLE);
		DisplayImgUtil.displayImg(this, topic_a_iv, bean.pic);
	}

	/**
	 * B的UI的布局
	 */
	public void setVeuleB(EnglishChooseListDesultBean bean) {
		this.topic_B_ll.setVisibility(View.VISIBLE);
		// Same branch order as option A, applied to the second option's views.
		if (itemBean.answer.equals(bean.value)) {
			topic_B_tv.setBackgroundResource(R.drawable.single_option_down_user);// 表示正确答案
			topic_B_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else if (itemBean.userAnswer.equals(bean.value)) {
			topic_B_tv.setBackgroundResource(R.drawable.single_option_error);// 表示错误
			topic_B_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else {
			topic_B_tv.setBackgroundResource(R.drawable.exercise_radio_option);
			topic_B_tv.setTextColor(getResources().getColor(R.color.c_huise_text));
			topic_B_tv.setText(bean.value);
		}
		topic_b_tv.setVisibility(UtilMethod.isNull(bean.text) ? View.GONE
				: View.VISIBLE);
		topic_b_tv.setText(bean.text);
		topic_b_iv.setVisibility(UtilMethod.isNull(bean.pic) ? View.GONE
				: View.VISIBLE);
		DisplayImgUtil.displayImg(this, topic_b_iv, bean.pic);
	}

	/**
	 * C的UI的布局
	 */
	public void setVeuleC(EnglishChooseListDesultBean bean) {
		this.topic_C_ll.setVisibility(View.VISIBLE);
		// Same branch order as option A, applied to the third option's views.
		if (itemBean.answer.equals(bean.value)) {
			topic_C_tv.setBackgroundResource(R.drawable.single_option_down_user);// 表示正确答案
			topic_C_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else if (itemBean.userAnswer.equals(bean.value)) {
			topic_C_tv.setBackgroundResource(R.drawable.single_option_error);// 表示错误
			topic_C_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else {
			topic_C_tv.setBackgroundResource(R.drawable.exercise_radio_option);
			topic_C_tv.setTextColor(getResources().getColor(R.color.c_huise_text));
			topic_C_tv.setText(bean.value);
		}
		topic_c_tv.setVisibility(UtilMethod.isNull(bean.text) ? View.GONE
				: View.VISIBLE);
		topic_c_tv.setText(bean.text);
		topic_c_iv.setVisibility(UtilMethod.isNull(bean.pic) ? View.GONE
				: View.VISIBLE);
		DisplayImgUtil.displayImg(this, topic_c_iv, bean.pic);
	}

	/**
	 * D的UI的布局
	 */
	public void setVeuleD(EnglishChooseListDesultBean bean) {
		this.topic_D_ll.setVisibility(View.VISIBLE);
		// Same branch order as option A, applied to the fourth option's views.
		if (itemBean.answer.equals(bean.value)) {
			topic_D_tv.setBackgroundResource(R.drawable.single_option_down_user);// 表示正确答案
			topic_D_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else if (itemBean.userAnswer.equals(bean.value)) {
			topic_D_tv.setBackgroundResource(R.drawable.single_option_error);// 表示错误
			topic_D_tv.setTextColor(getResources().getColor(R.color.c_white));
		} else {
			topic_D_tv.setBackgroundResource(R.drawable.exercise_radio_option);
			topic_D_tv.setTextColor(getResources().getColor(R.color.c_huise_text));
			topic_D_tv.setText(bean.value);
		}
		topic_d_tv.setVisibility(UtilMethod.isNull(bean.text) ? View.GONE
				: View.VISIBLE);
		topic_d_tv.setText(bean.text);
		topic_d_iv.setVisibility(UtilMethod.isNull(bean.pic) ? View.GONE
				: View.VISIBLE);
		DisplayImgUtil.displayImg(this, topic_d_iv, bean.pic);
	}
}
