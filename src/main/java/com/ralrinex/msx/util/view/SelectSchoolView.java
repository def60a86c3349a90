/*
 * A full-screen overlay that shows a panel listing schools in two sections, one for current
 * schools and one for history schools, and grows or shrinks that panel with animation.
 * selectSchoolList and addSchoolList rebuild the rows and size the panel through setViewHeight,
 * which stores the target height in mRlHeigth. selectSchoolList then calls AnimatorStart, which
 * reads that height, so the list must be filled before the panel opens. A tap on a row stores that
 * row's bean and runs AnimatorRestore(true), which reports the bean through onSelectSchool when
 * the close animation ends. A tap on the backdrop runs AnimatorRestore(false), which reports
 * currentMySchoolList through onSelectSchoolViewHide instead.
 */
package com.ralrinex.msx.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_set.bean.MySchoolListBean;
import com.ralrinex.msx.util.PerformAnimate;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

import java.util.ArrayList;

/**
 * 选择学校 动画
 */
public class SelectSchoolView extends RelativeLayout {
    /**
     * parent 动画时间 ;
     */
    private final long ANIMATOR_DURATION_SELECT = 300;
    /**
     * 控件需要的信息
     */
    private Context mContext;
    /**
     * mIvBack is the backdrop behind the panel, and tapping it closes without a selection. mIvTop
     * fades out with the panel on close, and AnimatorStart resets its alpha to 1.
     */
    private ImageView mIvBack, mIvTop;
    private RelativeLayout mRlParent;
    private LinearLayout mLlParent;
    /**
     * Only selectSchoolList fills this list, in order: current schools first, then history
     * schools. addSchoolList leaves it as it was, and it is what onSelectSchoolViewHide receives.
     */
    private ArrayList<MySchoolBean> currentMySchoolList = new ArrayList<>();
    /**
     * Target panel height in pixels, written only by setViewHeight and used as the end value of
     * the height animation in AnimatorStart. It stays 0 until a non-null list has been applied.
     */
    private int mRlHeigth;

    public SelectSchoolView(Context context) {
        this(context, null);
    }

    public SelectSchoolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per instance, after the
     * superclass is set up.
     */
    public SelectSchoolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        init();
    }

    /**
     * The bean of the last tapped row, assigned just before AnimatorRestore(true). It is reported
     * only if it is non-null when the close animation ends.
     */
    private MySchoolBean currentSchoolBean;
    private OnSelectSchoolListener selectSchoolListener;

    public void setOnSelectSchoolListener(OnSelectSchoolListener onSelectSchoolListener) {
        this.selectSchoolListener = onSelectSchoolListener;
    }

    private void init() {
        View.inflate(mContext, R.layout.view_select_school, this);

        mIvBack = (ImageView) findViewById(R.id.iv_select_school_bg);
        mRlParent = (RelativeLayout) findViewById(R.id.rl_select_school_parent);
        mIvTop = (ImageView) findViewById(R.id.iv_select_school_top);
        mLlParent = (LinearLayout) findViewById(R.id.ll_select_school);

        // Caps the school-name width at the screen width minus 122dp. Rows with schoolType 1
        // subtract another 50dp to leave room for the section icon. For example, if the screen is
        // 1080 pixels wide and dp2px(122) gives 366, the cap is 714.
        maxTextViewWidth = UtilMethod.getScreenWidth(mContext) - UtilMethod.dp2px(mContext, 122);

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false means the end-of-close callback is onSelectSchoolViewHide, not
                // onSelectSchool.
                AnimatorRestore(false);
            }
        });
    }

    /**
     * Set true at the top of AnimatorStart and false at the top of AnimatorRestore, before either
     * animation runs. It therefore reports the requested state, not whether an animation has
     * finished.
     */
    private boolean isAnimatorShow = false;

    /**
     * 返回动画是否显示
     */
    public boolean getAnimatorState() {
        return isAnimatorShow;
    }

    /**
     * 开始动画
     */
    public void AnimatorStart() {
        isAnimatorShow = true;
        // The full panel width is the screen width minus 16dp. The panel grows on both axes from
        // half its size to its full size, so a 1000-pixel target starts at 500.
        final int mWidth = UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(),
                16);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(mIvBack, "alpha", 0f, 1f);
        ValueAnimator width = PerformAnimate.setWidth(mRlParent, mWidth / 2, mWidth);
        // An overshoot tension of 0.8 lets the size pass its target slightly before settling. The
        // height animator uses the same setting so both axes move in step.
        width.setInterpolator(new OvershootInterpolator(0.8f));
        ValueAnimator height = PerformAnimate.setHeight(mRlParent, mRlHeigth / 2, mRlHeigth);
        height.setInterpolator(new OvershootInterpolator(0.8f));
        // The backdrop fade and both size animators run together for the 300 ms set on the whole
        // set.
        animatorSet.playTogether(animatorBack, width, height);
        animatorSet.setDuration(ANIMATOR_DURATION_SELECT);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIvTop.setAlpha(1);
                mIvTop.setVisibility(View.VISIBLE);
                mIvBack.setVisibility(VISIBLE);
                mRlParent.setVisibility(VISIBLE);
                mLlParent.setVisibility(VISIBLE);

                // The listener hears true when the opening animation begins, not when it finishes.
                if (selectSchoolListener != null) {
                    selectSchoolListener.onSelectSchoolAnimatorState(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * 结束动画
     */
    public void AnimatorRestore(final boolean isSelect) {
        isAnimatorShow = false;
        AnimatorSet animatorSet = new AnimatorSet();
        // The start sizes come from the panel's current measured width and height, so a panel 1000
        // by 600 pixels shrinks to 500 by 300. If called while the panel is still opening, the
        // shrink starts from the partial size.
        ValueAnimator width = PerformAnimate.setWidth(mRlParent, mRlParent.getWidth(), mRlParent.getWidth() / 2);
        ValueAnimator height = PerformAnimate.setHeight(mRlParent, mRlParent.getHeight(), mRlParent.getHeight() / 2);
        ObjectAnimator animatorParent = ObjectAnimator.ofFloat(mRlParent, "alpha", 1f, 0f);
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(mIvBack, "alpha", 1f, 0f);
        ObjectAnimator animatortop = ObjectAnimator.ofFloat(mIvTop, "alpha", 1f, 0f);
        animatorSet.playTogether(width, height, animatorParent, animatorBack, animatortop);
        animatorSet.setDuration(ANIMATOR_DURATION_SELECT);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The rows are hidden at once, so only the empty panel is seen shrinking and
                // fading.
                mLlParent.setVisibility(View.INVISIBLE);

                if (selectSchoolListener != null) {
                    selectSchoolListener.onSelectSchoolAnimatorState(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The views are hidden once the fades finish. The panel alpha is set back to 1
                // because AnimatorStart animates only the backdrop's alpha, not the panel's.
                mIvBack.setVisibility(GONE);
                mRlParent.setVisibility(GONE);
                mIvTop.setVisibility(View.GONE);
                mRlParent.setAlpha(1);

                // isSelect chooses the callback. A row tap reports the chosen bean. A backdrop tap
                // reports currentMySchoolList.
                if (isSelect) {
                    if (selectSchoolListener != null && currentSchoolBean != null) {
                        selectSchoolListener.onSelectSchool(currentSchoolBean);
                    }
                } else {
                    if (selectSchoolListener != null) {
                        selectSchoolListener.onSelectSchoolViewHide(currentMySchoolList);
                    }
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 设置mLlParent 的布局高度
     */
    private void setViewHeight(MySchoolListBean mySchoolListBean) {
        // A null bean leaves the panel height and mRlHeigth unchanged. The height is 24dp, plus
        // 44dp per row and 34dp for the header of each non-empty section. At a density of 1, with
        // 2 current and 1 history school, that is 24 + 88 + 34 + 44 + 34 = 224 pixels.
        if (mySchoolListBean != null) {
            int mHeight = UtilMethod.dp2px(mContext, 24);
            if (mySchoolListBean.studyingSchools != null && mySchoolListBean.studyingSchools.size() > 0) {
                mHeight += mySchoolListBean.studyingSchools.size() * UtilMethod.dp2px(mContext, 44);
                mHeight += UtilMethod.dp2px(mContext, 34);
            }

            if (mySchoolListBean.historySchools != null && mySchoolListBean.historySchools.size() > 0) {
                mHeight += mySchoolListBean.historySchools.size() * UtilMethod.dp2px(mContext, 44);
                mHeight += UtilMethod.dp2px(mContext, 34);
            }
            // The height is capped at half of index 1 of getScreenWH. Long lists are clipped to
            // that height rather than growing the panel.
            if (mHeight > UtilMethod.getScreenWH(mContext)[1] / 2) {
                mHeight = UtilMethod.getScreenWH(mContext)[1] / 2;
            }
            // Inside a RelativeLayout subclass, the unqualified LayoutParams is
            // RelativeLayout.LayoutParams. The cast therefore needs the panel's parent in the
            // inflated layout to be a RelativeLayout.
            LayoutParams layoutParams = (LayoutParams) mRlParent.getLayoutParams();
            layoutParams.height = mHeight;
            mRlHeigth = mHeight;
            mRlParent.setLayoutParams(layoutParams);
        }

    }

    /**
     * 根据学段返回图标;
     */
    private int getDrawable(int sectionType) {
        // Maps section types 1, 2 and 3 to their icons and returns 0 for any other value.
        if (sectionType == 1) {
            return R.drawable.ico_smallxiaoxue;
        } else if (sectionType == 2) {
            return R.drawable.ico_smallchuzhong;
        } else if (sectionType == 3) {
            return R.drawable.ico_smallgaozhong;
        }
        return 0;
    }

    private int maxTextViewWidth = 0;

    /**
     * 对外提供 从未切换到切换过来;
     */
    public void addSchoolList(MySchoolListBean mySchoolListBean) {
        // Rebuilds the rows and panel height without opening the panel and without touching
        // currentMySchoolList. A null bean leaves the existing rows in place.
        if (mySchoolListBean != null) {
            // Clearing first makes each call replace the rows instead of appending to them.
            mLlParent.removeAllViews();
            if (mySchoolListBean.studyingSchools != null && mySchoolListBean.studyingSchools.size() > 0) {
                // A header image goes before the current-school rows only when that section is
                // non-empty, matching the 34dp that setViewHeight adds per section.
                ImageView mIvNow = new ImageView(mContext);
                mIvNow.setImageResource(R.drawable.img_learningnow);
                mLlParent.addView(mIvNow);

                for (final MySchoolBean mySchoolBean : mySchoolListBean.studyingSchools) {
                    // Inflating with a null root drops the item root's own layout params, so
                    // addView gives the row the LinearLayout defaults.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_school, null);
                    ImageView mIvType = view.findViewById(R.id.iv_school_type);
                    TextViewForTypefaceLTH mTvName = view.findViewById(R.id.tv_school_name);
                    // Type 1 gets one title icon, and every other type value gets the other.
                    mIvType.setImageResource((mySchoolBean.schoolType == 1) ?
                            R.drawable.ico_titlesmallschool : R.drawable.ico_titlesmallsishu);
                    mTvName.setText(mySchoolBean.schoolName);

                    ImageView mIvSectiontype = view.findViewById(R.id.iv_school_sectiontype);
                    // Only type 1 rows show a section icon and get the narrower name width, 50dp
                    // less than maxTextViewWidth.
                    if (mySchoolBean.schoolType == 1) {
                        mIvSectiontype.setImageResource(getDrawable(mySchoolBean.sectionType));
                        mTvName.setMaxWidth(maxTextViewWidth - UtilMethod.dp2px(mContext, 50));
                    } else {
                        mTvName.setMaxWidth(maxTextViewWidth);
                    }
                    ImageView mIvBg = view.findViewById(R.id.iv_select_school);
                    // Current-school rows take taps only on their iv_select_school image.
                    mIvBg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean is stored before the close starts because the end callback
                            // reads currentSchoolBean, not the clicked view.
                            currentSchoolBean = mySchoolBean;
                            AnimatorRestore(true);
                        }
                    });
                    mLlParent.addView(view);

                }
            }

            if (mySchoolListBean.historySchools != null && mySchoolListBean.historySchools.size() > 0) {
                ImageView mIvNow = new ImageView(mContext);
                mIvNow.setImageResource(R.drawable.img_learnedhistory);
                mLlParent.addView(mIvNow);

                for (final MySchoolBean mySchoolBean : mySchoolListBean.historySchools) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_school, null);
                    ImageView mIvType = view.findViewById(R.id.iv_school_type);
                    TextViewForTypefaceLTH mTvName = view.findViewById(R.id.tv_school_name);
                    mIvType.setImageResource((mySchoolBean.schoolType == 1) ?
                            R.drawable.ico_titlesmallschool : R.drawable.ico_titlesmallsishu);
                    mTvName.setText(mySchoolBean.schoolName);

                    ImageView mIvSectiontype = view.findViewById(R.id.iv_school_sectiontype);
                    if (mySchoolBean.schoolType == 1) {
                        mIvSectiontype.setImageResource(getDrawable(mySchoolBean.sectionType));
                        mTvName.setMaxWidth(maxTextViewWidth - UtilMethod.dp2px(mContext, 50));
                    } else {
                        mTvName.setMaxWidth(maxTextViewWidth);
                    }
                    // History rows take taps anywhere on the row view.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSchoolBean = mySchoolBean;
                            AnimatorRestore(true);
                        }
                    });
                    mLlParent.addView(view);

                }
            }

            // The height is computed from the same bean after the rows are added, so the panel
            // size matches the number of headers and rows.
            setViewHeight(mySchoolListBean);
        }
    }

    /**
     * 对外提供 切换
     */
    public void selectSchoolList(MySchoolListBean mySchoolListBean) {
        if (mySchoolListBean != null) {
            // currentMySchoolList is rebuilt from scratch alongside the rows, so a later backdrop
            // dismissal reports exactly the schools shown.
            currentMySchoolList.clear();
            mLlParent.removeAllViews();
            if (mySchoolListBean.studyingSchools != null && mySchoolListBean.studyingSchools.size() > 0) {
                currentMySchoolList.addAll(mySchoolListBean.studyingSchools);
                ImageView mIvNow = new ImageView(mContext);
                mIvNow.setImageResource(R.drawable.img_learningnow);
                mLlParent.addView(mIvNow);

                for (final MySchoolBean mySchoolBean : mySchoolListBean.studyingSchools) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_school, null);
                    ImageView mIvType = view.findViewById(R.id.iv_school_type);
                    TextViewForTypefaceLTH mTvName = view.findViewById(R.id.tv_school_name);
                    mIvType.setImageResource((mySchoolBean.schoolType == 1) ?
                            R.drawable.ico_titlesmallschool : R.drawable.ico_titlesmallsishu);
                    mTvName.setText(mySchoolBean.schoolName);

                    ImageView mIvSectiontype = view.findViewById(R.id.iv_school_sectiontype);
                    if (mySchoolBean.schoolType == 1) {
                        mIvSectiontype.setImageResource(getDrawable(mySchoolBean.sectionType));
                        mTvName.setMaxWidth(maxTextViewWidth - UtilMethod.dp2px(mContext, 50));
                    } else {
                        mTvName.setMaxWidth(maxTextViewWidth);
                    }
                    ImageView mIvBg = view.findViewById(R.id.iv_select_school);
                    mIvBg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSchoolBean = mySchoolBean;
                            AnimatorRestore(true);
                        }
                    });
                    mLlParent.addView(view);

                }
            }

            if (mySchoolListBean.historySchools != null && mySchoolListBean.historySchools.size() > 0) {
                currentMySchoolList.addAll(mySchoolListBean.historySchools);
                ImageView mIvNow = new ImageView(mContext);
                mIvNow.setImageResource(R.drawable.img_learnedhistory);
                mLlParent.addView(mIvNow);

                for (final MySchoolBean mySchoolBean : mySchoolListBean.historySchools) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_school, null);
                    ImageView mIvType = view.findViewById(R.id.iv_school_type);
                    TextViewForTypefaceLTH mTvName = view.findViewById(R.id.tv_school_name);
                    mIvType.setImageResource((mySchoolBean.schoolType == 1) ?
                            R.drawable.ico_titlesmallschool : R.drawable.ico_titlesmallsishu);
                    mTvName.setText(mySchoolBean.schoolName);

                    ImageView mIvSectiontype = view.findViewById(R.id.iv_school_sectiontype);
                    if (mySchoolBean.schoolType == 1) {
                        mIvSectiontype.setImageResource(getDrawable(mySchoolBean.sectionType));
                        mTvName.setMaxWidth(maxTextViewWidth - UtilMethod.dp2px(mContext, 50));
                    } else {
                        mTvName.setMaxWidth(maxTextViewWidth);
                    }
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSchoolBean = mySchoolBean;
                            AnimatorRestore(true);
                        }
                    });
                    mLlParent.addView(view);

                }
            }

            // setViewHeight must run before AnimatorStart, because the opening animation targets
            // mRlHeigth.
            setViewHeight(mySchoolListBean);
            AnimatorStart();
        }
    }


    /**
     * 切换学校接口
     */
    public interface OnSelectSchoolListener {
        /**
         * Called after the close animation when a row was tapped and a bean was stored.
         */
        void onSelectSchool(MySchoolBean currentSchool);

        /**
         * Called after the close animation when the backdrop was tapped, with the list last set by
         * selectSchoolList.
         */
        void onSelectSchoolViewHide(ArrayList<MySchoolBean> mySchoolList);

        /**
         * Called with true as opening starts and with false as closing starts.
         */
        void onSelectSchoolAnimatorState(boolean isShowing);
    }
}
