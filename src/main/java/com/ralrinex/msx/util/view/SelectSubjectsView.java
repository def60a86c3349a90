/*
 * A RelativeLayout that turns a round button into a panel of subject icons, four to a row, and
 * turns the panel back into the button once a choice is made. addSubject or addSubjectForReport
 * must run first: they build the row containers, tag each item with its icon box and label, and
 * size the scroll area. Tapping the button runs AnimatorStart, which grows the background panel
 * and then pops the items in through AnimatorForSubjectStart; AnimatorRestore plays the reverse.
 * The shared clickable and isUnfold flags, set from these animation callbacks, gate item taps and
 * decide which way the button toggles. Results reach OnSelectSubjectListener from subjectRadio's
 * flying icon in single-choice mode, or from the end of AnimatorRestore in multi-choice mode.
 */
package com.ralrinex.msx.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.bean.SubjectItemBean;
import com.ralrinex.msx.tab_yjy.bean.TermItemBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.PerformAnimate;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目
 */
public class SelectSubjectsView extends RelativeLayout {

    /**
     * Used for inflation and dp conversion, and cast to Activity in subjectRadio, so single-choice
     * taps need the view to be created with an Activity context.
     */
    private Context mContext;
    //动画持续时间ms
    private final long ANIMATOR_DURATION_SELECT = 500;
    /**
     * 500 ms: the run time of each item's pop-in, and in getSubjectItemAnimator both the delay and
     * the length of the label fade.
     */
    private final long ANIMATOR_DURATION_ITEM = 1000 / 2;
    private final long ANIMATOR_DURATION_DELAY = 1000 / 50;
    /**
     * Set by addSubject, or forced to true by addSubjectForReport; it decides whether a result is
     * sent on an item tap or when the panel closes.
     */
    private boolean isRadio = false;//是否单选
    /**
     * Becomes true only when the pop-in of the first row's last item ends (or at once when there
     * are no subjects), and false only when the collapse ends, so during either animation it still
     * holds the old state.
     */
    private boolean isUnfold = false;//是否展开
    /**
     * Despite the name, true means item taps are ignored: it is raised while the items pop in and
     * while a chosen icon flies to the button, and lowered when each of these finishes.
     */
    private boolean clickable = false;//科目点击状态

    /**
     * Width of each item cell, set in init; getLlWidth multiplies it by the item count for small
     * panels.
     */
    private int subjectWidth;//科目宽度
    private int subjectHeight;//科目高度
    /**
     * Collapsed size of the background panel: AnimatorStart grows it from 52dp and AnimatorRestore
     * shrinks it back to 52dp.
     */
    private int imageWidth;//科目宽度
    private int imageHeight;//科目高度
    private RelativeLayout mRlFiltrate;//选择按钮
    private ImageView mIvBg;//背景遮罩
    private CircleImageView mIvFiltrate;//选择按钮
    private RelativeLayout mIvFiltratebg;//选择按钮(背景)
    private ImageView mIvCenter;//中间科目
    private ImageView mIvCenterJigou;//中间科目
    private ImageView mIvCenterJigouBg;//中间科目
    private LinearLayout mLlContent;//内容控件
    private ScrollView mSvContent;//内容选择控件(根据科目数据数量确定是否可以滚动)
    /**
     * Holds the same bean objects as the list passed in; subjectRadio reads the chosen bean from
     * it by position.
     */
    private List<SubjectItemBean> mSubjects = new ArrayList<>();//科目数据
    /**
     * One LinearLayout per row of up to four items, in display order; its size is the row count
     * used in all height math.
     */
    private List<LinearLayout> subject_LLs = new ArrayList<>();//科目行容器

    /**
     * Ids are filled from the passed list and by item clicks in multi-select mode, in list order.
     */
    private List<String> mSelects = new ArrayList<>();//已选科目id
    /**
     * Tick overlay of each item, at the same index as the item in mSubjects, so a tap's position
     * finds its own overlay.
     */
    private List<RelativeLayout> mSelestList = new ArrayList<>();//科目选择数据

    private ImageView mIvLineTop;//顶部下拉导航
    private ImageView mIvLineBottom;//底部下拉导航
    private OnSelectSubjectListener onSelectSubjectListener;
    /**
     * Queried by subjectId for each item's logo path and colour.
     */
    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();

    /**
     * Callbacks for the host: the result of a choice and the direction of the panel animation.
     */
    public interface OnSelectSubjectListener {

        /**
         * Single-choice mode passes the chosen subjectId and its bean once the flying icon lands;
         * multi-choice mode passes mSelects joined by UtilMethod.listToString and a null bean at
         * the end of every collapse, even when nothing changed.
         */
        void SelectSubjectResult(View v, String result, SubjectItemBean subjectItem);

        /**
         * Called with true as the panel starts to open and with false as it starts to close, not
         * when either animation finishes.
         */
        void AnimatorState(boolean state);
    }

    /**
     * May be left unset; every call site checks for null before calling it.
     */
    public void setOnSelectSubjectListener(OnSelectSubjectListener onSelectSubjectListener) {
        this.onSelectSubjectListener = onSelectSubjectListener;
    }

    /**
     * Both shorter constructors chain to the three-argument one, which inflates the layout through
     * init.
     */
    public SelectSubjectsView(Context context) {
        this(context, null);
    }

    public SelectSubjectsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSubjectsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view, caches the child views and the sizes, and wires the
     * button and mask taps; addSubject later fills mLlContent and mSvContent found here.
     */
    private void init() {
        inflate(mContext, R.layout.view_select_subject, this);

        mIvFiltratebg = (RelativeLayout) findViewById(R.id.iv_filtratebg);
        mIvFiltratebg.setPivotX(mIvFiltratebg.getWidth());
        mIvFiltratebg.setPivotY(mIvFiltratebg.getHeight());
        int padding = UtilMethod.dp2px(mContext, 0);
        // 42dp is taken off the screen width before dividing by four: on a 1080 px screen at
        // density 3, (1080 − 126) / 4 = 238 px, truncated by integer division.
        subjectWidth = (UtilMethod.getScreenWH(mContext)[0] - UtilMethod.dp2px(mContext, 42)) / 4;
        subjectHeight = UtilMethod.dp2px(mContext, 70);
        imageWidth = UtilMethod.dp2px(mContext, 52);
        imageHeight = UtilMethod.dp2px(mContext, 52);
        mIvFiltratebg.setPadding(padding, padding, padding, padding);
        mIvFiltrate = (CircleImageView) findViewById(R.id.iv_filtrate);

        mRlFiltrate = (RelativeLayout) findViewById(R.id.rl_filtrate);
        mIvCenter = (ImageView) findViewById(R.id.iv_subject);
        mIvCenterJigou = (ImageView) findViewById(R.id.iv_jigou);
        mIvCenterJigouBg = (ImageView) findViewById(R.id.iv_jigou_bg);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mLlContent = (LinearLayout) findViewById(R.id.ll_subjects_content);
        mSvContent = (ScrollView) findViewById(R.id.sl_subjects_content);
        mIvLineTop = (ImageView) findViewById(R.id.iv_suject_line_top);
        mIvLineBottom = (ImageView) findViewById(R.id.iv_suject_line_bottom);
        // The button toggles on isUnfold. It is disabled for the whole of both the opening and the
        // closing animations, so a tap here never arrives mid-animation.
        mRlFiltrate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnfold) {
                    AnimatorRestore();
                } else {
                    AnimatorStart();
                }
            }
        });

        // Tapping the mask closes the panel; the button is made visible first because a
        // single-choice collapse can hide it.
        mIvBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRlFiltrate.getVisibility() != View.VISIBLE) {
                    mRlFiltrate.setVisibility(View.VISIBLE);
                }
                AnimatorRestore();
            }
        });

        // 拦截点击，避免穿透
        mIvFiltratebg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 使用动画展开科目
     */
    private void AnimatorStart() {

        // Below four items the panel fits them exactly; from four on it spans the screen less
        // 20dp, as computed in getLlWidth.
        int mWidth = getLlWidth(mSubjects.size());
        // At most four rows are counted and the rest scroll. Height is rows × 70dp, plus 24dp top
        // and bottom, plus 24dp between rows: at density 3 with 10 subjects (3 rows) that gives
        // 630 + 144 + 144 = 918 px; with no subjects it comes to 48dp − 24dp = 24dp.
        int mHeight = subjectHeight * (subject_LLs.size() > 4 ? 4 : subject_LLs.size()) + UtilMethod.dp2px(mContext, 24 * 2)+UtilMethod.dp2px(mContext, 24 ) * ((subject_LLs.size() > 4 ? 4 : subject_LLs.size()) - 1);


        // All seven animators share the 500 ms duration: the button spins, fades and shrinks away
        // while the panel grows from its 52dp size and the mask fades in.
        AnimatorSet animatorSet = new AnimatorSet();
        //旋转并消失
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(mRlFiltrate, "rotation", new float[]{360, 0});
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mRlFiltrate, "alpha", new float[]{1, 0});
        //缩小
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRlFiltrate, "scaleX", new float[]{1, 0});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mRlFiltrate, "scaleY", new float[]{1, 0});
        //扩展背景
        ValueAnimator animator_Width = PerformAnimate.setWidth(mIvFiltratebg, imageWidth, mWidth);
        // The 0.8 overshoot lets the panel swing slightly past its target size before it settles.
        animator_Width.setInterpolator(new OvershootInterpolator(0.8f));
        ValueAnimator animator_Height = PerformAnimate.setHeight(mIvFiltratebg, imageHeight, mHeight);
        animator_Height.setInterpolator(new OvershootInterpolator(0.8f));
        //显示状态
        ObjectAnimator animatorBg_show = ObjectAnimator.ofFloat(mIvBg, "alpha", new float[]{0, 1});
        animatorSet.playTogether(animatorRotation, animatorAlpha, animatorX, animatorY, animator_Width, animator_Height, animatorBg_show);
        animatorSet.setDuration(ANIMATOR_DURATION_SELECT);

        // Both tap targets are disabled before anything moves and stay disabled until the end
        // callback in AnimatorForSubjectStart enables them again; the mask is made visible so that
        // its fade can be seen.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRlFiltrate.setEnabled(false);
                mIvBg.setEnabled(false);
                mIvBg.setVisibility(View.VISIBLE);
                if (onSelectSubjectListener != null) {
                    onSelectSubjectListener.AnimatorState(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Content only appears once the panel has reached full size. The hint lines appear
                // only with more than four rows, that is more than 16 subjects.
                mSvContent.setVisibility(View.VISIBLE);
                if (subject_LLs.size() > 4) {
                    mIvLineTop.setVisibility(View.VISIBLE);
                    mIvLineBottom.setVisibility(View.VISIBLE);
                }

                // The items were left INVISIBLE by addSubject or by the last collapse, so each
                // pop-in starts from nothing.
                AnimatorForSubjectStart();
            }
        });
        animatorSet.start();
    }

    /**
     * 使用动画关闭科目
     */
    public void AnimatorRestore() {
        // Public so the host can close the panel itself. It mirrors AnimatorStart over the same
        // 500 ms and shrinks the panel from its current size back to 52dp.
        AnimatorSet animatorSet = new AnimatorSet();
        //旋转并显示
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(mRlFiltrate, "rotation", new float[]{0, 360});
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mRlFiltrate, "alpha", new float[]{0, 1});
        //扩大
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRlFiltrate, "scaleX", new float[]{0, 1});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mRlFiltrate, "scaleY", new float[]{0, 1});
        //还原背景
        ValueAnimator animator_Width = PerformAnimate.setWidth(mIvFiltratebg, mIvFiltratebg.getWidth(), imageWidth);
        ValueAnimator animator_Height = PerformAnimate.setHeight(mIvFiltratebg, mIvFiltratebg.getHeight(), imageWidth);
        //隐藏状态
        ObjectAnimator animatorBg_show = ObjectAnimator.ofFloat(mIvBg, "alpha", new float[]{1, 0});
        animatorSet.playTogether(animatorRotation, animatorAlpha, animatorX, animatorY, animator_Width, animator_Height, animatorBg_show);
        animatorSet.setDuration(ANIMATOR_DURATION_SELECT);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRlFiltrate.setEnabled(false);
                mIvBg.setEnabled(false);
                // Content and hint lines disappear at once, and every item is set INVISIBLE so the
                // next opening pops them in again.
                mSvContent.setVisibility(View.GONE);
                mIvLineTop.setVisibility(View.GONE);
                mIvLineBottom.setVisibility(View.GONE);

                setAllSubjectStatus(false);

                // In single-choice mode clickable is raised by the flight in subjectRadio. While
                // that flight runs the button stays hidden, and the flight's end callback shows it
                // again.
                if (isRadio && clickable) {
                    mRlFiltrate.setVisibility(View.GONE);
                }
                if (onSelectSubjectListener != null) {
                    onSelectSubjectListener.AnimatorState(false);
                }

                // In multi-choice mode the button background shows whether any subject is
                // selected, using mSelects as the item taps left it.
                if (!isRadio) {
                    if (mSelects.size() > 0) {
                        mRlFiltrate.setBackgroundResource(R.drawable.btn_select_subject);
                    } else {
                        mRlFiltrate.setBackgroundResource(R.drawable.btn_select_subject_weixuan);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Taps are enabled and the mask is hidden only after the fade. isUnfold is reset
                // last, so getAnimatorState reports open until the panel is fully closed.
                mRlFiltrate.setEnabled(true);
                mIvBg.setEnabled(true);
                mIvBg.setVisibility(View.GONE);
                // Single-choice results come from subjectRadio instead, so only multi-choice mode
                // reports here.
                if (!isRadio) {
                    if (onSelectSubjectListener != null) {
                        onSelectSubjectListener.SelectSubjectResult(SelectSubjectsView.this, UtilMethod.listToString(mSelects), null);
                    }
                }
                isUnfold = false;
            }
        });
        animatorSet.start();
    }

    /**
     * 查询状态
     */
    public boolean getAnimatorState() {
        // True only from the end of the pop-in until the end of the collapse.
        return isUnfold;
    }

    /**
     * 设置背景顶部边距
     */
    public void setBgMarginTop(boolean isTop) {
        // Only the top margin is kept (84dp or 44dp); the left, right and bottom margins of the
        // mask are reset to zero.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mIvBg.getLayoutParams();
        layoutParams.setMargins(0, isTop ? UtilMethod.dp2px(mContext, 84) : UtilMethod.dp2px(mContext, 44), 0, 0);
        mIvBg.setLayoutParams(layoutParams);
    }

    /**
     * 科目展开动画
     */
    private void AnimatorForSubjectStart() {
        // clickable is raised first so that item taps are ignored while the pop-ins play.
        clickable = true;
        if (subject_LLs.isEmpty()) {
            mRlFiltrate.setEnabled(true);
            mIvBg.setEnabled(true);
            clickable = false;
            isUnfold = true;
        }
        for (int j = 0; j < subject_LLs.size(); j++) {
            LinearLayout linearLayout = subject_LLs.get(j);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {

                View itemView = linearLayout.getChildAt(i);
                // The tags set in addSubject give direct access to each item's icon box and label,
                // with no search through the item view.
                final RelativeLayout relativeLayout = (RelativeLayout) itemView.getTag(R.id.item_rl);
                final TextViewForTypefaceLTH textView = (TextViewForTypefaceLTH) itemView.getTag(R.id.item_tv_subject);

                AnimatorSet animator = (AnimatorSet) getSubjectItemAnimator(relativeLayout, textView, i * 20);
                // Only the last item of the first row gets the completion listener. Each item's
                // delay is its column index times 20 ms, whatever its row, so every row plays in
                // column order at the same time. The first row holds min(4, n) items, so its last
                // index is at least as large as any other row's. With 10 subjects (rows of 4, 4,
                // 2), index 3 of row 0 starts at 60 ms and ends at 560 ms, no earlier than any
                // other item. With no subjects no row exists, no listener is attached, and this
                // end step runs directly above instead.
                if (j == 0 && subject_LLs.get(j).getChildCount() > 0 && i == linearLayout.getChildCount() - 1) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mRlFiltrate.setEnabled(true);
                            mIvBg.setEnabled(true);
                            clickable = false;
                            isUnfold = true;
                        }
                    });
                }
                // The label fade was already started inside getSubjectItemAnimator; only the icon
                // animation starts here.
                animator.start();
            }
        }
    }

    /**
     * 科目item动画姿势
     */
    private Animator getSubjectItemAnimator(final RelativeLayout relativeLayout, final TextViewForTypefaceLTH textView, long millisecond) {
        // Returns a set that holds only the icon animation. The outer set's 500 ms duration is
        // passed down to the scale and fade animators, while the inner set keeps its own start
        // delay.
        AnimatorSet animatorSet = new AnimatorSet();

        AnimatorSet animatorImageSet = new AnimatorSet();
        // Scale runs 0 → 1.1 → 1, so the icon grows a tenth past full size and settles back, over
        // the same span as its fade.
        ObjectAnimator animatorImageX = ObjectAnimator.ofFloat(relativeLayout, "scaleX", new float[]{0, 1.1f, 1});
        ObjectAnimator animatorImageY = ObjectAnimator.ofFloat(relativeLayout, "scaleY", new float[]{0, 1.1f, 1});
        ObjectAnimator animatorImageShowBg = ObjectAnimator.ofFloat(relativeLayout, "alpha", new float[]{0, 1});
        // The box starts INVISIBLE and a change of alpha alone would not show it, so the first
        // running frame makes it VISIBLE; the check keeps later frames from setting it again.
        animatorImageShowBg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.isRunning()) {
                    if (relativeLayout.getVisibility() != View.VISIBLE) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        animatorImageSet.playTogether(animatorImageX, animatorImageY, animatorImageShowBg);
        animatorImageSet.setStartDelay(millisecond);

        // This fade is started at once in this method, not through the returned set: it waits 500
        // ms from the call and then runs for 500 ms, whatever the icon's column delay. The
        // column-3 icon grows from 60 to 560 ms, so its label starts while it is still growing.
        ObjectAnimator animatorText = ObjectAnimator.ofFloat(textView, "alpha", new float[]{0, 1});
        animatorText.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                textView.setVisibility(VISIBLE);
            }
        });
        animatorText.setStartDelay(ANIMATOR_DURATION_ITEM / 1);
        animatorText.setDuration(ANIMATOR_DURATION_ITEM / 1);
        animatorText.start();

        animatorSet.playTogether(animatorImageSet);
        animatorSet.setDuration(ANIMATOR_DURATION_ITEM);
        return animatorSet;
    }

    /**
     * 设置所有科目的显示状态
     */
    private void setAllSubjectStatus(boolean isVISIBLE) {
        // Uses the same per-item tags as the pop-in. false hides with INVISIBLE rather than GONE,
        // so the rows keep their size while hidden.
        for (LinearLayout linearLayout : subject_LLs) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View itemView = linearLayout.getChildAt(i);
                final RelativeLayout relativeLayout = (RelativeLayout) itemView.getTag(R.id.item_rl);
                final TextViewForTypefaceLTH textView = (TextViewForTypefaceLTH) itemView.getTag(R.id.item_tv_subject);
                relativeLayout.setVisibility(isVISIBLE ? View.VISIBLE : View.INVISIBLE);
                textView.setVisibility(isVISIBLE ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 动态增加科目
     */
    public void addSubject(final List<SubjectItemBean> subjectViews, boolean isRadio,
                           SubjectItemBean checkedSubject) {
        // Replaces everything built by an earlier call: the row views, the cached lists and the
        // selections are all cleared before the rebuild.
        this.isRadio = isRadio;
        mLlContent.removeAllViews();
        subject_LLs.clear();
        mSubjects.clear();
        mSelestList.clear();
        mSelects.clear();
        // mSubjects shares bean objects with subjectViews. Multi-choice taps flip isSelect on
        // those same objects, so the caller's list carries the choices.
        mSubjects.addAll(subjectViews);

        // Only decides the button background at the end; it becomes true when any item arrives
        // already selected in multi-choice mode.
        boolean isContainMultiple = false;

        for (int i = 0; i < subjectViews.size(); i++) {
            final int position = i;
            SubjectItemBean subjectItemBean = subjectViews.get(i);

            if (!isRadio && subjectItemBean.isSelect) {
                isContainMultiple = true;
                mSelects.add(subjectItemBean.subjectId);
            }
            //生成科目选项容器L1
            if (position % 4 == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_subjects_ll, null);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_item_select_subject);
                subject_LLs.add(ll);
            }

            //生成的科目view L2
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_subjects_img, null);
            // Each cell is fixed to subjectWidth, so four cells share the row width.
            View item_RL = view.findViewById(R.id.item_rl_subject);
            ViewGroup.LayoutParams lp = item_RL.getLayoutParams();
            lp.width = subjectWidth;
            item_RL.setLayoutParams(lp);
            final RelativeLayout mRlSubject = (RelativeLayout) view.findViewById(R.id.rl_subject);
            final CircleImageView mCvSubject = (CircleImageView) view.findViewById(R.id.item_cv_subject);
            ImageView mIvSubject = (ImageView) view.findViewById(R.id.item_iv_subject);
            CircleImageView mCvSelect = (CircleImageView) view.findViewById(R.id.item_cv_select);
            RelativeLayout mRl = (RelativeLayout) view.findViewById(R.id.item_rl);
            TextViewForTypefaceLTH mTvSubject = (TextViewForTypefaceLTH) view.findViewById(R.id.item_tv_subject);
            RelativeLayout mRlSelect = (RelativeLayout) view.findViewById(R.id.item_rl_subject_select);

            ImageView mIvJigou = (ImageView) view.findViewById(R.id.item_iv_jigou);
            ImageView mIvJigouBg = (ImageView) view.findViewById(R.id.item_iv_jigou_bg);
            mSelestList.add(mRlSelect);
            // The tags let the animation and visibility methods reach the icon box and label from
            // the item view alone.
            view.setTag(R.id.item_rl, mRl);
            view.setTag(R.id.item_tv_subject, mTvSubject);
            // Items start INVISIBLE; only AnimatorForSubjectStart or a multi-choice tap shows
            // them.
            mRl.setVisibility(View.INVISIBLE);
            mTvSubject.setVisibility(View.INVISIBLE);

            // A subject with no record in the table gets a new SubjectBean, and the image helper
            // receives that bean's default path and colour.
            SubjectBean subject = tableManager.getSubjectInfo(subjectItemBean.subjectId);
            if (subject == null) {
                subject = new SubjectBean();
            }
            // Items of class type 3 show className in the label and the item_iv_jigou image pair
            // in place of the subject name and icon.
            if(subjectItemBean.classType == 3){
                mTvSubject.setText(subjectItemBean.className);//机构名
                mIvJigou.setVisibility(View.VISIBLE);
                mIvJigouBg.setVisibility(View.VISIBLE);
                mIvSubject.setVisibility(View.GONE);
                DisplayImgUtil.displayImgForSubject(getContext(), mIvJigou, subject.logo64FilePath,
                        subject.color, mCvSubject, mCvSelect);
            }else{
                mTvSubject.setText(subjectItemBean.name);
                DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject, subject.logo64FilePath,
                        subject.color, mCvSubject, mCvSelect);
            }


            // The tick overlay is never shown in single-choice mode. The button image is drawn for
            // item 0 and again for any item that matches checkedSubject by subjectId and classId;
            // the later call wins, so a match shows on the button, and without one the first item
            // does. checkedSubject must be non-null here, and so must each item's subjectId.
            if (isRadio) {
                mRlSelect.setVisibility(View.GONE);
                if (subjectItemBean.subjectId.equals(checkedSubject.subjectId)
                        && subjectItemBean.classId.equals(checkedSubject.classId)) {
                    if(subjectItemBean.classType == 3){
                        mIvCenterJigou.setVisibility(View.VISIBLE);
                        mIvCenterJigouBg.setVisibility(View.VISIBLE);
                        mIvCenter.setVisibility(View.GONE);
                        DisplayImgUtil.displayImgForSubject(getContext(), mIvCenterJigou, subject.logo64FilePath,
                                subject.color, mIvFiltrate, null);
                    }else{
                        mIvCenterJigou.setVisibility(View.GONE);
                        mIvCenterJigouBg.setVisibility(View.GONE);
                        mIvCenter.setVisibility(View.VISIBLE);
                        DisplayImgUtil.displayImgForSubject(getContext(), mIvCenter, subject.logo64FilePath,
                                subject.color, mIvFiltrate, null);
                    }
                } else {
                    if(i == 0){
                        if(subjectItemBean.classType == 3){
                            mIvCenterJigou.setVisibility(View.VISIBLE);
                            mIvCenterJigouBg.setVisibility(View.VISIBLE);
                            mIvCenter.setVisibility(View.GONE);
                            DisplayImgUtil.displayImgForSubject(getContext(), mIvCenterJigou, subject.logo64FilePath,
                                    subject.color,  mIvFiltrate, null);
                        }else{
                            mIvCenterJigou.setVisibility(View.GONE);
                            mIvCenterJigouBg.setVisibility(View.GONE);
                            mIvCenter.setVisibility(View.VISIBLE);
                            DisplayImgUtil.displayImgForSubject(getContext(), mIvCenter, subject.logo64FilePath,
                                    subject.color, mIvFiltrate, null);
                        }
                    }
                }
            } else {
                // In multi-choice mode the tick follows each item's incoming isSelect flag.
                if (subjectItemBean.isSelect) {
                    mRlSelect.setVisibility(View.VISIBLE);
                } else {
                    mRlSelect.setVisibility(View.GONE);
                }
            }


            //监听科目选项
            final boolean finalIsRadio = isRadio;
            item_RL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while clickable is true, that is during the pop-in or while
                    // an icon is flying.
                    if (!clickable) {
                        if (finalIsRadio) {
                            // A single-choice tap both sends a copy of the icon flying to the
                            // button and closes the panel; the result is reported when the flight
                            // ends.
                            subjectRadio(position, mCvSubject, mRlSubject);
                            AnimatorRestore();
                        } else {

                            // Flips the caller's bean, then shows or hides only the tick of this
                            // item.
                            subjectViews.get(position).isSelect = !subjectViews.get(position).isSelect;

                            for (int i = 0; i < mSelestList.size(); i++) {
                                if (i == position) {
                                    mSelestList.get(i).setVisibility(subjectViews.get(position).isSelect ? View.VISIBLE : View.GONE);
                                }
                            }

                            // All items are set VISIBLE again. mSelects is then rebuilt in list
                            // order from every isSelect flag, so it matches the flags after every
                            // tap.
                            setAllSubjectStatus(true);
                            //获取选择科目
                            mSelects.clear();
                            for (int i = 0; i < subjectViews.size(); i++) {
                                if (subjectViews.get(i).isSelect) {
                                    mSelects.add(subjectViews.get(i).subjectId);
                                }
                            }
                        }
                    }
                }
            });

            ((LinearLayout) subject_LLs.get(subject_LLs.size() - 1).findViewById(
                    R.id.ll_item_select_subject)).addView(view);
        }

        // Rows after the first get 24dp top padding as the gap between rows. With more than four
        // rows, the first row gets 12dp at the top and the last row gets 24dp at the top and 12dp
        // at the bottom, which replaces the padding set just before it.
        for (int i = 0; i < subject_LLs.size(); i++) {
            LinearLayout linearLayout = subject_LLs.get(i);
            if (i != 0) {
                linearLayout.setPadding(0, UtilMethod.dp2px(mContext, 24), 0, 0);
            }else{
                if(subject_LLs.size() > 4){
                    linearLayout.setPadding(0, UtilMethod.dp2px(mContext, 24/2), 0, 0);
                }
            }
            if(subject_LLs.size() > 4 && i== subject_LLs.size()-1){
                linearLayout.setPadding(0, UtilMethod.dp2px(mContext, 24), 0, UtilMethod.dp2px(mContext, 12));
            }
            mLlContent.addView(linearLayout);
        }

        // More than four rows scroll inside a fixed 388dp. Otherwise the area fits the rows
        // exactly, 70dp each plus 24dp between them: 3 rows give 210 + 48 = 258dp.
        if (subject_LLs.size() > 4) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSvContent.getLayoutParams();
            layoutParams.height = UtilMethod.dp2px(mContext, 388);
            mSvContent.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSvContent.getLayoutParams();
            layoutParams.height = UtilMethod.dp2px(mContext, (subject_LLs.size()*70)+(subject_LLs.size()-1)*24);
            mSvContent.setLayoutParams(layoutParams);
        }

        // Only multi-choice mode marks on the button whether any selection exists.
        if (!isRadio) {
            if (isContainMultiple) {
                mRlFiltrate.setBackgroundResource(R.drawable.btn_select_subject);
            } else {
                mRlFiltrate.setBackgroundResource(R.drawable.btn_select_subject_weixuan);
            }
        }
    }

    /**
     * 动态增加科目(for report)
     */
    public void addSubjectForReport(TermItemBean mTermItemBean,SubjectItemBean checkedSubject,String checkedTermNo) {

        List<SubjectItemBean> subjectViews = mTermItemBean.subjectList;
        boolean isRadio = true;
        this.isRadio = isRadio;
        mLlContent.removeAllViews();
        subject_LLs.clear();
        mSubjects.clear();
        // mSelects is left as it is; it is only read in multi-choice mode.
        mSelestList.clear();

        mSubjects.addAll(subjectViews);

        for (int i = 0; i < subjectViews.size(); i++) {
            final int position = i;
            SubjectItemBean subjectItemBean = subjectViews.get(i);

            //生成科目选项容器L1
            if (position % 4 == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_subjects_ll, null);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_item_select_subject);
                subject_LLs.add(ll);
            }

            //生成的科目view L2
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_subjects_img, null);
            View item_RL = view.findViewById(R.id.item_rl_subject);
            ViewGroup.LayoutParams lp = item_RL.getLayoutParams();
            lp.width = subjectWidth;
            item_RL.setLayoutParams(lp);
            final RelativeLayout mRlSubject = (RelativeLayout) view.findViewById(R.id.rl_subject);
            final CircleImageView mCvSubject = (CircleImageView) view.findViewById(R.id.item_cv_subject);
            ImageView mIvSubject = (ImageView) view.findViewById(R.id.item_iv_subject);
            CircleImageView mCvSelect = (CircleImageView) view.findViewById(R.id.item_cv_select);
            RelativeLayout mRl = (RelativeLayout) view.findViewById(R.id.item_rl);
            TextViewForTypefaceLTH mTvSubject = (TextViewForTypefaceLTH) view.findViewById(R.id.item_tv_subject);
            RelativeLayout mRlSelect = (RelativeLayout) view.findViewById(R.id.item_rl_subject_select);

            ImageView mIvJigou = (ImageView) view.findViewById(R.id.item_iv_jigou);
            ImageView mIvJigouBg = (ImageView) view.findViewById(R.id.item_iv_jigou_bg);
            mSelestList.add(mRlSelect);
            view.setTag(R.id.item_rl, mRl);
            view.setTag(R.id.item_tv_subject, mTvSubject);
            mRl.setVisibility(View.INVISIBLE);
            mTvSubject.setVisibility(View.INVISIBLE);

            SubjectBean subject = tableManager.getSubjectInfo(subjectItemBean.subjectId);
            if (subject == null) {
                subject = new SubjectBean();
            }

            if(subjectItemBean.classType == 3){
                mTvSubject.setText(subjectItemBean.className);//机构名
                mIvJigou.setVisibility(View.VISIBLE);
                mIvJigouBg.setVisibility(View.VISIBLE);
                mIvSubject.setVisibility(View.GONE);
                DisplayImgUtil.displayImgForSubject(getContext(), mIvJigou, subject.logo64FilePath,
                        subject.color, mCvSubject, mCvSelect);
            }else{
                mTvSubject.setText(subjectItemBean.name);
                DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject, subject.logo64FilePath,
                        subject.color, mCvSubject, mCvSelect);
            }

                mRlSelect.setVisibility(View.GONE);
                // A match needs subjectId, classId and this term's termNo to all equal the checked
                // values, so for any other term the first item goes on the button.
                if (subjectItemBean.subjectId.equals(checkedSubject.subjectId)
                        && subjectItemBean.classId.equals(checkedSubject.classId)
                        && mTermItemBean.termNo.equals(checkedTermNo)) {
                    if(subjectItemBean.classType == 3){
                        mIvCenterJigou.setVisibility(View.VISIBLE);
                        mIvCenterJigouBg.setVisibility(View.VISIBLE);
                        mIvCenter.setVisibility(View.GONE);
                        DisplayImgUtil.displayImgForSubject(getContext(), mIvCenterJigou, subject.logo64FilePath,
                                subject.color, mIvFiltrate, null);
                    }else{
                        mIvCenterJigou.setVisibility(View.GONE);
                        mIvCenterJigouBg.setVisibility(View.GONE);
                        mIvCenter.setVisibility(View.VISIBLE);
                        DisplayImgUtil.displayImgForSubject(getContext(), mIvCenter, subject.logo64FilePath,
                                subject.color, mIvFiltrate, null);
                    }
                } else {
                    if(i == 0){
                        if(subjectItemBean.classType == 3){
                            mIvCenterJigou.setVisibility(View.VISIBLE);
                            mIvCenterJigouBg.setVisibility(View.VISIBLE);
                            mIvCenter.setVisibility(View.GONE);
                            DisplayImgUtil.displayImgForSubject(getContext(), mIvCenterJigou, subject.logo64FilePath,
                                    subject.color,  mIvFiltrate, null);
                        }else{
                            mIvCenterJigou.setVisibility(View.GONE);
                            mIvCenterJigouBg.setVisibility(View.GONE);
                            mIvCenter.setVisibility(View.VISIBLE);
                            DisplayImgUtil.displayImgForSubject(getContext(), mIvCenter, subject.logo64FilePath,
                                    subject.color, mIvFiltrate, null);
                        }
                    }
                }

            //监听科目选项
            item_RL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickable) {
                            subjectRadio(position, mCvSubject, mRlSubject);
                            AnimatorRestore();
                    }
                }
            });

            ((LinearLayout) subject_LLs.get(subject_LLs.size() - 1).findViewById(
                    R.id.ll_item_select_subject)).addView(view);
        }

        // Same row padding rules as in addSubject.
        for (int i = 0; i < subject_LLs.size(); i++) {
            LinearLayout linearLayout = subject_LLs.get(i);
            if (i != 0) {
                linearLayout.setPadding(0, UtilMethod.dp2px(mContext, 24), 0, 0);
            }else{
                if(subject_LLs.size() > 4){
                    linearLayout.setPadding(0, UtilMethod.dp2px(mContext, 24/2), 0, 0);
                }
            }
            if(subject_LLs.size() > 4 && i== subject_LLs.size()-1){
                linearLayout.setPadding(0, UtilMethod.dp2px(mContext, 24), 0, UtilMethod.dp2px(mContext, 12));
            }
            mLlContent.addView(linearLayout);
        }

        // Same scroll-area sizing as in addSubject: 388dp past four rows, otherwise an exact fit.
        if (subject_LLs.size() > 4) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSvContent.getLayoutParams();
            layoutParams.height = UtilMethod.dp2px(mContext, 388);
            mSvContent.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSvContent.getLayoutParams();
            layoutParams.height = UtilMethod.dp2px(mContext, (subject_LLs.size()*70)+(subject_LLs.size()-1)*24);
            mSvContent.setLayoutParams(layoutParams);
        }

    }
    /**
     * 单选
     */
    private void subjectRadio(final int position, CircleImageView mCvSubject,
                              final RelativeLayout mRlSubject) {

        // The start point and the target both come from UtilMethod.getViewXY, so the translation
        // deltas are measured in the same frame.
        int top = UtilMethod.getViewXY(mContext, mCvSubject)[1];
        int left = UtilMethod.getViewXY(mContext, mCvSubject)[0];
        // A copy of the drawing-cache bitmap is used twice: for the flying copy and, at the end, as
        // the button's image.
        mRlSubject.buildDrawingCache();
        Bitmap cache = mRlSubject.getDrawingCache();
        // When there is no drawing cache the bitmap is null, and both the flying copy and the
        // button end up with no image.
        final Bitmap bitmap = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);

        CircleImageView img = new CircleImageView(mContext);
        img.setImageBitmap(bitmap);
        // The copy goes into the window's content view, placed by margins at the icon's start
        // point, so it can move outside this view's bounds.
        final ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        final CircleImageView finalImg = img;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置参数
        params.setMargins(left, top, 0, 0);
        decorView.addView(finalImg, params);
        //动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The target is the position of the button's parent plus the button's offset inside it,
        // minus the start point, which moves the copy's corner onto the button's corner.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(finalImg, "translationX", new float[]{0,
                UtilMethod.getViewXY(mContext, (View) mRlFiltrate.getParent())[0] + mRlFiltrate.getLeft() - left});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(finalImg, "translationY", new float[]{0,
                UtilMethod.getViewXY(mContext, (View) mRlFiltrate.getParent())[1] + mRlFiltrate.getTop() - top});
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(finalImg, "rotation", new float[]{
                0, 360});
        // Only the vertical move anticipates, pulling back the other way first, so the copy
        // travels on a curve while it spins once.
        animatorY.setInterpolator(new AnticipateInterpolator(1));
        animatorSet.setDuration(ANIMATOR_DURATION_SELECT);
        animatorSet.playTogether(animatorX, animatorY, animatorRotation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                clickable = true; //动画中，禁止点击
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The copy is removed, the center images from the build are hidden, and the button
                // shows the snapshot on a transparent background.
                super.onAnimationEnd(animation);
                clickable = false; //可以点击
                decorView.removeView(finalImg);
                mIvCenter.setVisibility(View.GONE);
                mIvCenterJigou.setVisibility(View.GONE);
                mIvCenterJigouBg.setVisibility(View.GONE);
                mIvFiltrate.setBackgroundColor(Color.parseColor("#00000000"));
                // The button is shown again here because AnimatorRestore hid it for the flight.
                mRlFiltrate.setVisibility(View.VISIBLE);
                mIvFiltrate.setImageBitmap(bitmap);
                // The position indexes mSubjects as it stands when the flight ends.
                if (onSelectSubjectListener != null) {
                    onSelectSubjectListener.SelectSubjectResult(SelectSubjectsView.this,
                            mSubjects.get(position).subjectId, mSubjects.get(position));
                }

            }
        });
        animatorSet.start();
    }

    /**
     * 获取线性布局的当前宽度
     */
    private int getLlWidth(int subjectSize) {
        // Below four items the panel is their cells plus 24dp on each side: at 1080 px and density
        // 3, three items give 238 × 3 + 144 = 858 px. From four items on, the width is the screen
        // less 20dp, which is 1020 px.
        int mWidth = 0;
        if (subjectSize < 4) {
            mWidth = subjectWidth * subjectSize + UtilMethod.dp2px(mContext, 24 * 2);
        } else {
            mWidth = UtilMethod.getScreenWH(mContext)[0] - UtilMethod.dp2px(mContext, 20);
        }
        return mWidth;
    }
}
