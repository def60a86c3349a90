/*
 * A full-width overlay that pops a row of round, numbered buttons out of a tapped point, lets the
 * user pick one, then shrinks them back into that point. setHomeWorkItemView fills the row, capped
 * at what fits across the screen. It then waits for layout to place the row near the given
 * coordinates and runs the opening animation. closeAnim plays it in reverse and hides the overlay.
 * Tapping an item closes the row first and then reports either the matching subject bean or, for
 * the "..." slot, an unfold request. Each item keeps its shadow view and its start offset in tags
 * that both animations read.
 */
package com.ralrinex.msx.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkDayItemBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkSubjectItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

public class SelectHomeWorkView extends RelativeLayout {
    private Context mContext;
    /**
     * Count of 56dp slots that fit in mViewWidght; index maxSubject-1 is also the slot that shows
     * "..." instead of a number.
     */
    private int maxSubject;
    private RelativeLayout mLlParent;
    /**
     * Gap that spreads the width left over after the slots evenly between neighbouring slots.
     */
    private int padding;
    /**
     * Screen width minus 12dp, used as the right limit when the row is placed.
     */
    private int mViewWidght;
    /**
     * Supplied by the caller on each call; hidden while the row is open and shown again once
     * closing ends.
     */
    private RelativeLayout mRlSmallTop;
    /**
     * Set when an opening animation ends and cleared as closing starts, so closing cannot begin
     * before the row has opened or run twice.
     */
    private boolean isClick = false;

    /**
     * onSelectHomeWorkShow receives true when the row is filled and false when the closing
     * animation ends.
     */
    public interface OnSelectHomeWorkListener{
        void onSelectHomeWork(HomeWorkSubjectItemBean subjectItemBean);
        void onUnfold(ImageView mIvMore,HomeWorkDayItemBean dayItemBean);
        void onSelectHomeWorkShow(boolean show);
    }

    private OnSelectHomeWorkListener onSelectHomeWorkListener;

    public void setOnSelectHomeWorkListener(OnSelectHomeWorkListener onSelectHomeWorkListener) {
        this.onSelectHomeWorkListener = onSelectHomeWorkListener;
    }

    public SelectHomeWorkView(Context context) {
        this(context,null);
    }

    public SelectHomeWorkView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectHomeWorkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_select_homework, this);
        mLlParent = (RelativeLayout) findViewById(R.id.ll_select_homework);
        // Example with a 1080px screen at density 3: width = 1080-36 = 1044, maxSubject = 1044/168
        // = 6, padding = (1044-1008)/5 = 7.
        mViewWidght = UtilMethod.getScreenWH(mContext)[0]-UtilMethod.dp2px(mContext,12);
        maxSubject = mViewWidght/UtilMethod.dp2px(mContext,56);
        padding = (mViewWidght-maxSubject*UtilMethod.dp2px(mContext,56))/(maxSubject-1 );
        // Tapping the background behind the row closes it like a dismiss.
        findViewById(R.id.iv_select_homework_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnim();
            }
        });
    }

    /**
     * Does nothing unless an opening animation has finished.
     */
    public void setHide(){
        closeAnim();
    }

    /**
     * subjectName is compared with each bean's subjectName+state, and subjectColor goes to
     * Color.parseColor, which throws IllegalArgumentException on a colour string it cannot parse.
     */
    public void setHomeWorkItemView(int num,final int[] xy,final String subjectName,String subjectColor,
                                    final HomeWorkDayItemBean dayItemBean,final ImageView mIvMore,RelativeLayout mRlSmallTop) {
        if (onSelectHomeWorkListener != null){
            onSelectHomeWorkListener.onSelectHomeWorkShow(true);
        }
        this.mRlSmallTop = mRlSmallTop;
        // Clears the previous items so that calling again does not stack rows.
        mLlParent.removeAllViews();
        if(num>maxSubject){
            num = maxSubject;
        }
        for (int i=0;i<num;i++){
            final int position = i;
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_select_homework,null);
            RelativeLayout.LayoutParams itemViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Item i is shifted by i whole slots, e.g. with the example numbers item 2 starts at
            // (168+7)*2 = 350px.
            itemViewParams.setMargins((UtilMethod.dp2px(mContext,56)+padding)*i, 0, 0, 0);
            itemView.setLayoutParams(itemViewParams);
            RelativeLayout mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_select_homework);
            // Every item except the last gets a right margin of one gap.
            if (i !=num-1){
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) mRlItem.getLayoutParams();
                layoutParams.setMargins(0,0,padding,0);
                mRlItem.setLayoutParams(layoutParams);
            }
            final ImageView mIvShadow = (ImageView) itemView.findViewById(R.id.iv_select_homework_shadow);
            // The shadow is stored under a keyed tag so the animations can reach it; the plain tag
            // is left free for the start offset.
            itemView.setTag(R.id.iv_select_homework_shadow,mIvShadow);
            CircleImageView mCvBack = (CircleImageView) itemView.findViewById(R.id.cv_select_homework);
            MyTextViewForTypefaceIMP mTvNum = (MyTextViewForTypefaceIMP) itemView.findViewById(R.id.tv_select_homework_num);
            mCvBack.setBackgroundColor(Color.parseColor(subjectColor));
            mTvNum.setTextColor(Color.parseColor(subjectColor));
            // Since i never reaches num, the "..." slot only appears when the row is full (num
            // equal to maxSubject).
            if (i ==maxSubject-1){
                mTvNum.setPadding(0, UtilMethod.dp2px(mContext,2), 0, 0);
                mTvNum.setText("...");
            }else{
                mTvNum.setPadding(0, UtilMethod.dp2px(mContext,10), 0, 0);
                mTvNum.setText(""+(i+1));
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing starts at once, and the callback runs after 210ms, just after the
                    // 200ms close animation has finished.
                    closeAnim();
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Slot position maps to the (position+1)-th bean whose name+state
                            // matches, e.g. position 1 picks the second match; if there are fewer
                            // matches, nothing is reported.
                            if (position != maxSubject-1){
                                int clickpositon = 0;
                                for (HomeWorkSubjectItemBean subjectItemBean : dayItemBean.subjectItems){
                                    String ss = subjectItemBean.subjectName + subjectItemBean.state;
                                    if (ss.equals(subjectName)){
                                        clickpositon++;
                                        if (clickpositon == position+1){
                                            if (onSelectHomeWorkListener != null){
                                                onSelectHomeWorkListener.onSelectHomeWork(subjectItemBean);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }else{
                                if (onSelectHomeWorkListener != null){
                                    onSelectHomeWorkListener.onUnfold(mIvMore,dayItemBean);
                                }
                            }
                        }
                    },210);
                }
            });
            mLlParent.addView(itemView);
        }
        // The row's width is only known after layout; the listener removes itself first so it runs
        // once per call.
        mLlParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Centres the row on xy[0]+23dp and lifts it 64dp above xy[1]. E.g. a 600px row
                // with xy[0]=900: 900+69-300 = 669, and 669+600 > 1044, so 669-225 = 444; it is
                // then kept at least 6dp from the left.
                float translationX = xy[0]+UtilMethod.dp2px(mContext,23) -
                        mLlParent.getWidth()/2;
                float translationY = xy[1] - UtilMethod.dp2px(mContext,64);
                if (mLlParent.getWidth() + translationX > mViewWidght ){
                    translationX -= (mLlParent.getWidth() + translationX - mViewWidght);
                }
                if(translationX <UtilMethod.dp2px(mContext,6)){
                    translationX = UtilMethod.dp2px(mContext,6);
                }
                mLlParent.setTranslationX(translationX);
                mLlParent.setTranslationY(translationY);

                // Anchor x relative to the row, the point every item grows from and shrinks back
                // into.
                final float toLeft = xy[0] - translationX ;
                // Each bringToFront moves a child to the end, so going from last to first reverses
                // the child order: [A,B,C] becomes [C,B,A], and earlier items then draw above
                // later ones while they overlap.
                for (int i = (mLlParent.getChildCount() - 1); i >= 0; i--) {
                    View view = mLlParent.getChildAt(i);
                    view.bringToFront();
                }
                startAnim(toLeft);
            }
        });
    }

    /**
     * Each child starts at the anchor (its own offset toLeft-x plus 11dp, 43dp lower, 32% scale,
     * shadow invisible) and moves to its laid-out place in 200ms.
     */
    private void startAnim(float toLeft) {
        for (int i=0 ;i<mLlParent.getChildCount();i++){
            final View view = mLlParent.getChildAt(i);
            float x = view.getX();
            // closeAnim reads this offset back and casts it to float, so it must be stored before
            // any close.
            view.setTag(toLeft);
            ImageView mIvShadow = (ImageView) view.getTag(R.id.iv_select_homework_shadow);

            ObjectAnimator translationXAni = ObjectAnimator.ofFloat(view,"translationX",
                    new float[]{toLeft - x +  UtilMethod.dp2px(getContext(),11),0});
            ObjectAnimator translationYAni = ObjectAnimator.ofFloat(view,"translationY",
                    new float[]{UtilMethod.dp2px(mContext, 43),0});
            ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(view,"scaleX",new float[]{0.32f,1f});
            ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(view,"scaleY",new float[]{0.32f,1f});
            ObjectAnimator alphaAni = ObjectAnimator.ofFloat(mIvShadow,"alpha",new float[]{0,1});
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(translationXAni, translationYAni, scaleXAni, scaleYAni, alphaAni);
            animSet.setDuration(200);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The caller's small view is hidden as soon as the row starts to appear.
                    if (mRlSmallTop != null){
                        mRlSmallTop.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Every child sets this flag, so closing becomes possible once the first child
                    // has finished.
                    isClick = true;
                }
            });
            animSet.start();
        }
    }

    /**
     * Plays startAnim's motion in reverse, from the laid-out place back to the anchor.
     */
    private void closeAnim() {
        if (isClick){
            // Cleared before the animations start so repeat taps during the 200ms close do
            // nothing.
            isClick = false;
            for (int i = 0;i<mLlParent.getChildCount();i++){
                View view = mLlParent.getChildAt(i);
                float x = view.getX();
                float toLeft = (float) view.getTag();
                ImageView mIvShadow = (ImageView) view.getTag(R.id.iv_select_homework_shadow);

                ObjectAnimator translationXAni = ObjectAnimator.ofFloat(view,"translationX",
                        new float[]{0,toLeft - x + UtilMethod.dp2px(getContext(), 11)});
                ObjectAnimator translationYAni = ObjectAnimator.ofFloat(view,"translationY",
                        new float[]{0,UtilMethod.dp2px(mContext,43)});
                ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(view,"scaleX",new float[]{1,0.32f});
                ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(view,"scaleY",new float[]{1,0.32f});
                ObjectAnimator alphaAni = ObjectAnimator.ofFloat(mIvShadow,"alpha",new float[]{1,0});
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(translationXAni, translationYAni, scaleXAni, scaleYAni, alphaAni);
                animSet.setDuration(200);
                animSet.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // This listener is added once per child, so these steps run once for each
                        // item, not once per close.
                        if (onSelectHomeWorkListener != null){
                            onSelectHomeWorkListener.onSelectHomeWorkShow(false);
                        }
                        if (mRlSmallTop != null){
                            mRlSmallTop.setVisibility(View.VISIBLE);
                        }
                        // Hides the whole overlay after closing; the next call to
                        // setHomeWorkItemView must make it visible again.
                        setVisibility(View.GONE);
                    }
                });
                animSet.start();
            }
        }
    }

    /**
     * Pulses each item in turn, with each one starting 25ms after the one before it in child
     * order.
     */
    private void startAnimator() {
        if (mLlParent.getChildCount() != 0){
            for (int i = 0; i < mLlParent.getChildCount(); i++) {
                View item = mLlParent.getChildAt(i);
                AnimatorSet set = (AnimatorSet) getAnimator(item,i*25);
                set.start();
            }
        }
    }

    /**
     * Scales the view 1 → 1.2 → 1 on both axes after the given start delay.
     */
    private Animator getAnimator(View view,long millisecond) {
        AnimatorSet imgSet = new AnimatorSet();
        ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f,1f);
        ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f,1f);
        imgSet.playTogether(imageScaleX, imageScaleY);
        imgSet.setStartDelay(millisecond);
        return imgSet;
    }
}
