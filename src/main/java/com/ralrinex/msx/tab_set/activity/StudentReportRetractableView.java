/*
 * Drives a tap-to-expand panel for a student report: rows, each either a name and a number or a
 * coloured dot and a name, are stacked into an inner vertical layout. Clicking the whole view
 * animates that layout's height between one row and all rows over 400 ms. Only the constructor
 * that takes an item count inflates the layout and wires the click handler, so rows should be
 * added after that constructor has run. The flag field holds the folded state, and both the click
 * handler and clickTo read it.
 */
package com.ralrinex.msx.tab_set.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.PerformAnimate;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

public class StudentReportRetractableView extends RelativeLayout {

	/**
	 * Height of one row in dp; the target height is this times the row count, converted to pixels.
	 */
	private static final int EACH_VIEW_HEIGHT = 20;

	private int itemNum;

	/**
	 * True while folded; each animated click flips it so the next click goes the other way.
	 */
	private boolean flag = true;

	private Context mContext;

	private LinearLayout controlLayout;

	private ImageView retractableImage;

	/**
	 * Twelve entries in "#rrggbb" form, a format Color.parseColor accepts in addText.
	 */
	public static String[] colors = { "#ff768d", "#75f6f0", "#87afff", "#d6ff74",
			"#ffd076", "#e991ff", "#85ff9f", "#ff9764", "#acf2ff",
			"#a189fd", "#4fb7ff", "#ff775c" };

	public StudentReportRetractableView(Context context) {
		this(context, null);
	}

	public StudentReportRetractableView(Context context, int itemNum) {
		this(context,null);
		// Counts above 12 are capped, so 15 becomes 12, which equals the number of entries in
		// colors. init must run after itemNum is set, because it uses itemNum to decide the
		// arrow's visibility and the starting height.
		this.itemNum=itemNum>12?12:itemNum;
		this.mContext = context;
		init();
	}

	public StudentReportRetractableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StudentReportRetractableView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		View.inflate(mContext, R.layout.item_student_report_retractable, this);
		controlLayout = (LinearLayout) findViewById(R.id.control_layout);
		retractableImage=(ImageView) findViewById(R.id.retracta);
		// The arrow is shown only when there is more than one row to expand into.
		if(itemNum<=1){
			retractableImage.setVisibility(View.GONE);
		}else{
			retractableImage.setVisibility(View.VISIBLE);
		}
		
		if (itemNum==1) {
			controlLayout.getLayoutParams().height = getExpandHeight(1);
			controlLayout.requestLayout();
		}
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With one row or fewer a click does nothing, so flag stays true.
				if (itemNum > 1) {
					if (StudentReportRetractableView.this.flag) {
						// Starts from the current measured height, so a click during a running
						// animation continues from wherever the height is.
						ValueAnimator valueAnimator = PerformAnimate.setHeight(
								controlLayout, controlLayout.getHeight(),
								getExpandHeight(itemNum));
						valueAnimator.setDuration(400).start();
						valueAnimator
								.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										retractableImage
												.setBackgroundResource(R.drawable.btn_report_uowardpull);
									}
								});
						flag = false;
						
					} else {
						flag = true;
						ValueAnimator valueAnimator = PerformAnimate.setHeight(
								controlLayout, controlLayout.getHeight(),
								getExpandHeight(1));
						valueAnimator.setDuration(400).start();
						valueAnimator
								.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										retractableImage
												.setBackgroundResource(R.drawable.btn_report_dropdown);
									}
								});
					}
				}
			}
		});
	}

	/** Folds the view back up if it is open (when its page is left). */
	public void clickTo() {
		if (!flag) {
			performClick();
		}
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private int getExpandHeight(int size) {
		// For example, size 3 on a screen with density 2.0: dp2px(20) is 40 px, giving 120 px.
		return dp2px(EACH_VIEW_HEIGHT) * size;
	}
	public void addTextNum(String string,String num) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_student_report_unfold_num, null);
		TextView unfold_tv_name = (TextView) view
				.findViewById(R.id.unfold_tv_name);
		TextView unfold_tv_num = (TextView) view
				.findViewById(R.id.unfold_tv_num);
		unfold_tv_name.setText(string);
		unfold_tv_num.setText(num);
		controlLayout.addView(view);

	}
	public void addText(String string,String color) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_student_report_unfold_dot, null);
		TextViewForTypefaceLTH unfold_tv_name = (TextViewForTypefaceLTH) view
				.findViewById(R.id.unfold_tv_name);
		TextView unfold_tv_dian=(TextView) view.findViewById(R.id.unfold_tv_dian);
		unfold_tv_name.setText(string);
		// parseColor throws IllegalArgumentException for a string it cannot read.
		unfold_tv_dian.setTextColor(Color.parseColor(color));
		controlLayout.addView(view);
		
	}

}
