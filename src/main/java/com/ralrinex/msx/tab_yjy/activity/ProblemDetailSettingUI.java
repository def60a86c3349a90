/*
 * Builds the setting panel for a problem-detail screen, which holds a five-step font-size slider
 * and All, Error and Comment filter buttons. The constructor inflates the layout, wires listeners,
 * sets each button's state from the hasError and hasComment flags and loads the show and hide
 * animations. Button taps change the three OptionButtonState fields, redraw the buttons and map
 * the states to a FilterType for the listener. The slider's point positions are only read when the
 * show animation ends, so touches on the track depend on showUI having run first. Each slider move
 * saves a level from -2 to 2 under "set_text_size" and calls onFontSizeChanged.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

public class ProblemDetailSettingUI implements View.OnClickListener {
    /**
     * Filter sent to onFilterChanged; changeFilter picks it from the three button states.
     */
    public static enum FilterType {
        FILTER_TYPE_ALL,
        FILTER_TYPE_ERROR,
        FILTER_TYPE_COMMENT,
        FILTER_TYPE_ERROR_OR_COMMENT
    }
    
    /**
     * DIS marks a button whose category has no data and which cannot be clicked, NOR is unselected
     * and SEL is selected.
     */
    public static enum OptionButtonState {
        OPTION_BUTTON_STATE_DIS,
        OPTION_BUTTON_STATE_NOR,
        OPTION_BUTTON_STATE_SEL
    }
    
    private LayoutInflater mInflater;
    private ViewGroup mViewGroup;
    private Activity mContext;
    
    private View mView;
    private View mViewBackground;
    
    private Button mBtnBackground;
    private RelativeLayout mRLContent;
    
    private ImageView mIVBarShade;
    
    private RelativeLayout mRLFontSet;
    private LinearLayout mLLTrack;
    private ImageView mIVSlider;
    
    private LinearLayout mLLOptions;
    private ImageButton mIBAll;
    private ImageButton mIBError;
    private ImageButton mIBComment;
    private ImageButton mIBHide;
    
    /**
     * Read only by setOptionButtonsState at construction to decide which buttons start disabled.
     */
    private boolean mHasError;
    private boolean mHasComment;
    
    /**
     * All is SEL only when neither Error nor Comment is SEL, except that the All tap does not
     * clear a button that is DIS.
     */
    private OptionButtonState mStateBtnAll;
    private OptionButtonState mStateBtnError;
    private OptionButtonState mStateBtnComment;
    
    /**
     * Slider width and the five point x positions below stay 0 until the show animation first
     * ends.
     */
    private int mSliderWidth;
    
    private int mTrackPosition0;
    private int mTrackPosition1;
    private int mTrackPosition2;
    private int mTrackPosition3;
    private int mTrackPosition4;
    /**
     * Half the width of the first block view; setFontSizeLevel adds it to each point position to
     * set its touch boundaries.
     */
    private int mBlockWidthHalf;
    
    private OnSettingChangedListener mOnSettingChangedListener;
    
    private Animation mAnimationToShow;
    private Animation mAnimationToHide;

    /**
     * The inflated view is not attached to viewGroup here; the caller adds getView() to its own
     * hierarchy.
     */
    public ProblemDetailSettingUI(LayoutInflater inflater, ViewGroup viewGroup, Activity context, boolean hasError, boolean hasComment) {
        mInflater = inflater;
        mViewGroup = viewGroup;
        mContext = context;
        mHasError = hasError;
        mHasComment = hasComment;
        
        mView = mInflater.inflate(R.layout.relative_layout_problem_detail_setting, viewGroup, false);
        
        findViews();
        
        // States must be set before the backgrounds are drawn, because setOptionButtonsBackground
        // only reads them.
        setOptionButtonsState();
        setOptionButtonsBackground();
        
        initAnimation(context);
    }
    
    public View getView() {
        return mView;
    }
    
    /**
     * Only stores the flags; it calls neither setOptionButtonsState nor
     * setOptionButtonsBackground, so the buttons keep their current states and images.
     */
    public void bindData(boolean hasError, boolean hasComment) {
        mHasError = hasError;
        mHasComment = hasComment;
    }
    
    public void setOnSettingChangedListener(OnSettingChangedListener filterChangedListener) {
        mOnSettingChangedListener = filterChangedListener;
    }
    
    public void showUI() {
        animationShow(true);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick reports as too quick are dropped. view_background has no
        // case below, so its clicks do nothing here, but its listener still takes the touch.
        if(!UtilMethod.isFastDoubleClick()) {
            switch(v.getId()) {
            case R.id.button_background:
                animationShow(false);
                break;
                
            case R.id.image_button_all:
                // Tapping All when it is already selected does nothing and sends no filter event.
                if(mStateBtnAll != OptionButtonState.OPTION_BUTTON_STATE_SEL) {
                    mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_SEL;
                    if(mStateBtnError != OptionButtonState.OPTION_BUTTON_STATE_DIS) {
                        mStateBtnError = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    }
                    if(mStateBtnComment != OptionButtonState.OPTION_BUTTON_STATE_DIS) {
                        mStateBtnComment = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    }
                    setOptionButtonsBackground();
                    changeFilter();
                }
                break;
                
            case R.id.image_button_error:
                // Deselecting Error while Comment stays selected leaves only Comment selected; if
                // nothing else is selected, All is reselected so that one filter always stays
                // active.
                if(mStateBtnError == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
                    if(mStateBtnComment == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
                        mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                        mStateBtnError = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    }
                    else {
                        mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_SEL;
                        mStateBtnError = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    }
                }
                else {
                    mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    mStateBtnError = OptionButtonState.OPTION_BUTTON_STATE_SEL;
                }
                setOptionButtonsBackground();
                changeFilter();
                break;
                
            case R.id.image_button_comment:
                // Same toggling as the Error case, with the roles of Comment and Error swapped.
                if(mStateBtnComment == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
                    if(mStateBtnError == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
                        mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                        mStateBtnComment = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    }
                    else {
                        mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_SEL;
                        mStateBtnComment = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    }
                }
                else {
                    mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_NOR;
                    mStateBtnComment = OptionButtonState.OPTION_BUTTON_STATE_SEL;
                }
                setOptionButtonsBackground();
                changeFilter();
                break;
                
            case R.id.image_button_hide:
                animationShow(false);
                break;
            }
        }
    }
    
    private void findViews() {
        mViewBackground = mView.findViewById(R.id.view_background);
        mBtnBackground = (Button) mView.findViewById(R.id.button_background);
        mRLContent = (RelativeLayout) mView.findViewById(R.id.relative_layout_content);
        
        mIVBarShade = (ImageView) mView.findViewById(R.id.image_view_bar_shade);
        mRLFontSet = (RelativeLayout) mView.findViewById(R.id.relative_layout_font_set);
        mLLTrack = (LinearLayout) mView.findViewById(R.id.linear_layout_track);
        mIVSlider = (ImageView) mView.findViewById(R.id.image_view_slider);
        
        mLLOptions = (LinearLayout) mView.findViewById(R.id.linear_layout_options);
        mIBAll = (ImageButton) mView.findViewById(R.id.image_button_all);
        mIBError = (ImageButton) mView.findViewById(R.id.image_button_error);
        mIBComment = (ImageButton) mView.findViewById(R.id.image_button_comment);
        mIBHide = (ImageButton) mView.findViewById(R.id.image_button_hide);
        
        // The track takes the drag gestures; there is no separate listener on the slider image.
        mLLTrack.setOnTouchListener(new FontSetViewTouchListener());
        
        mViewBackground.setOnClickListener(this);
        mBtnBackground.setOnClickListener(this);
        mIBAll.setOnClickListener(this);
        mIBError.setOnClickListener(this);
        mIBComment.setOnClickListener(this);
        mIBHide.setOnClickListener(this);
    }
    
    /**
     * All starts selected. A category with no data starts DIS, so its button is drawn disabled and
     * made unclickable.
     */
    private void setOptionButtonsState() {
        mStateBtnAll = OptionButtonState.OPTION_BUTTON_STATE_SEL;
        if(mHasError) {
            mStateBtnError = OptionButtonState.OPTION_BUTTON_STATE_NOR;
        }
        else {
            mStateBtnError = OptionButtonState.OPTION_BUTTON_STATE_DIS;
        }
        if(mHasComment) {
            mStateBtnComment = OptionButtonState.OPTION_BUTTON_STATE_NOR;
        }
        else {
            mStateBtnComment = OptionButtonState.OPTION_BUTTON_STATE_DIS;
        }
    }
    
    private void setOptionButtonsBackground() {
        if(mStateBtnAll == OptionButtonState.OPTION_BUTTON_STATE_NOR) {
            mIBAll.setImageResource(R.drawable.mark_dialog_all);
        }
        else if(mStateBtnAll == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
            mIBAll.setImageResource(R.drawable.mark_dialog_error_all);
        }
        // setClickable(false) works here because setOnClickListener in findViews has already run;
        // a listener set later would make the button clickable again. Nothing in this class sets
        // it back to clickable.
        if(mStateBtnError == OptionButtonState.OPTION_BUTTON_STATE_DIS) {
            mIBError.setImageResource(R.drawable.btn_wrong_nor_dis);
            mIBError.setClickable(false);
        }
        else if(mStateBtnError == OptionButtonState.OPTION_BUTTON_STATE_NOR) {
            mIBError.setImageResource(R.drawable.mark_dialog_error);
        }
        else {
            mIBError.setImageResource(R.drawable.mark_dialog_error_nor);
        }
        if(mStateBtnComment == OptionButtonState.OPTION_BUTTON_STATE_DIS) {
            mIBComment.setImageResource(R.drawable.btn_commented_nor_dis);
            mIBComment.setClickable(false);
        }
        else if(mStateBtnComment == OptionButtonState.OPTION_BUTTON_STATE_NOR) {
            mIBComment.setImageResource(R.drawable.mark_dialog_setbar);
        }
        else {
            mIBComment.setImageResource(R.drawable.mark_dialog_setbar_nor);
        }
    }
    
    /**
     * Scrolls the track so the slider sits on the point of the saved level. Saved values outside
     * -2..2 leave the scroll position unchanged.
     */
    private void setFontSetSliderPostion() {
        int fontSizeLevel = UtilSharedpreferences.getIntSetting(mContext, "set_text_size");
        if(-2 == fontSizeLevel) {
            // A negative scrollX moves the track's children right, so scrollTo(-(p - w/2)) places
            // an item drawn at x = 0 with width w so that it is centred on point p.
            mLLTrack.scrollTo(0 - (mTrackPosition0 - mSliderWidth / 2), 0);
        }
        else if(-1 == fontSizeLevel) {
            mLLTrack.scrollTo(0 - (mTrackPosition1 - mSliderWidth / 2), 0);
        }
        else if(0 == fontSizeLevel) {
            mLLTrack.scrollTo(0 - (mTrackPosition2 - mSliderWidth / 2), 0);
        }
        else if(1 == fontSizeLevel) {
            mLLTrack.scrollTo(0 - (mTrackPosition3 - mSliderWidth / 2), 0);
        }
        else if(2 == fontSizeLevel) {
            mLLTrack.scrollTo(0 - (mTrackPosition4 - mSliderWidth / 2), 0);
        }
    }
    
    /**
     * Maps a touch x to the nearest step, snaps the slider there, saves the level and notifies the
     * listener. The boundaries are each point plus mBlockWidthHalf. With points at 20, 80, 140,
     * 200 and 260, a half block of 10 and a slider width of 30, x = 95 falls in [90, 150), which
     * gives level 0 and scrollTo(-125, 0).
     */
    private void setFontSizeLevel(int x) {
        int fontSizeLevel = 0;
        
        if (x >= 0 && x < mTrackPosition0 + mBlockWidthHalf) {
            mLLTrack.scrollTo(0 - (mTrackPosition0 - mSliderWidth / 2), 0);
            fontSizeLevel = -2;
        }
        else if (x >= mTrackPosition0 + mBlockWidthHalf && x < mTrackPosition1 + mBlockWidthHalf) {
            mLLTrack.scrollTo(0 - (mTrackPosition1 - mSliderWidth / 2), 0);
            fontSizeLevel = -1;
        }
        else if (x >= mTrackPosition1 + mBlockWidthHalf && x < mTrackPosition2 + mBlockWidthHalf) {
            mLLTrack.scrollTo(0 - (mTrackPosition2 - mSliderWidth / 2), 0);
            fontSizeLevel = 0;
        }
        else if (x >= mTrackPosition2 + mBlockWidthHalf && x < mTrackPosition3 + mBlockWidthHalf) {
            mLLTrack.scrollTo(0 - (mTrackPosition3 - mSliderWidth / 2), 0);
            fontSizeLevel = 1;
        }
        else {
            mLLTrack.scrollTo(0 - (mTrackPosition4 - mSliderWidth / 2), 0);
            fontSizeLevel = 2;
        }
        // Saved and notified on every call, even when the level has not changed, so a drag sends
        // repeated onFontSizeChanged events.
        UtilSharedpreferences.setSetting(mContext, "set_text_size", fontSizeLevel);
        if(mOnSettingChangedListener != null) {
            mOnSettingChangedListener.onFontSizeChanged();
        }
    }

    /**
     * Uses the pressed slider image from DOWN to UP and sets the level on both DOWN and MOVE.
     */
    class FontSetViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIVSlider.setImageResource(R.drawable.btn_slide_dwn);

                // Touches at x <= 0 or beyond half a slider past the last point are ignored, so
                // the slider keeps its last step.
                if (event.getX() > 0 && event.getX() < mTrackPosition4 + mSliderWidth / 2)
                    setFontSizeLevel((int) event.getX());
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getX() > 0 && event.getX() < mTrackPosition4 + mSliderWidth / 2)
                    setFontSizeLevel((int) event.getX());
                break;

            case MotionEvent.ACTION_UP:
                if (null != mIVSlider)
                    mIVSlider.setImageResource(R.drawable.btn_slide_nor);
                break;
            }
            // Always returns true, so the track takes the whole gesture and keeps receiving MOVE
            // and UP events.
            return true;
        }
    }

    /**
     * The checks go in order: All selected gives ALL, then both Error and Comment give
     * ERROR_OR_COMMENT, then each one alone. For example, All NOR, Error SEL and Comment NOR give
     * FILTER_TYPE_ERROR.
     */
    private void changeFilter() {
        FilterType filterType = FilterType.FILTER_TYPE_ALL;
        if(mStateBtnAll == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
            filterType = FilterType.FILTER_TYPE_ALL;
        }
        else if(mStateBtnError == OptionButtonState.OPTION_BUTTON_STATE_SEL && 
                mStateBtnComment == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
            filterType = FilterType.FILTER_TYPE_ERROR_OR_COMMENT;
        }
        else if(mStateBtnError == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
            filterType = FilterType.FILTER_TYPE_ERROR;
        }
        else if(mStateBtnComment == OptionButtonState.OPTION_BUTTON_STATE_SEL) {
            filterType = FilterType.FILTER_TYPE_COMMENT;
        }
        if(mOnSettingChangedListener != null) {
            mOnSettingChangedListener.onFilterChanged(filterType);
        }
    }
    
    /**
     * Visibility is changed only by the animation listeners, so the view becomes VISIBLE when
     * showing starts and GONE when hiding ends.
     */
    private void animationShow(boolean show) {
        if(show) {
            mView.startAnimation(mAnimationToShow);
        }
        else {
            mView.startAnimation(mAnimationToHide);
        }
    }
    
    private void initAnimation(Context context) {
        mAnimationToShow = AnimationUtils.loadAnimation(context, R.anim.mark_detail_show_anim);
        mAnimationToShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mView.setVisibility(View.VISIBLE);
                // The background button takes clicks only while the panel is shown; tapping it
                // runs the hide animation.
                mBtnBackground.setClickable(true);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Positions are read here because the views have been laid out by the time the
                // first show finishes; they are re-read on every show.
                mTrackPosition0 = (int) mView.findViewById(R.id.image_view_point0).getX();
                mTrackPosition1 = (int) mView.findViewById(R.id.image_view_point1).getX();
                mTrackPosition2 = (int) mView.findViewById(R.id.image_view_point2).getX();
                mTrackPosition3 = (int) mView.findViewById(R.id.image_view_point3).getX();
                mTrackPosition4 = (int) mView.findViewById(R.id.image_view_point4).getX();
                mSliderWidth = mIVSlider.getWidth();
                mBlockWidthHalf = mView.findViewById(R.id.image_view_block0).getWidth() / 2;
                
                setFontSetSliderPostion();
            }
        });
        
        mAnimationToHide = AnimationUtils.loadAnimation(context, R.anim.mark_detail_hide_anim);
        mAnimationToHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Turned off at the start of hiding so that a second tap cannot restart the hide
                // animation.
                mBtnBackground.setClickable(false);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mView.setVisibility(View.GONE);
            }
        });
    }
    
    /**************************** interface **************************/
    public interface OnSettingChangedListener {
        public void onFilterChanged(FilterType filterType);
        public void onFontSizeChanged();
    }
}
