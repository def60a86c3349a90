/*
 * Displays a book title inside a floating label that moves and fades as scroll progress rises from
 * 0 to 132dp. setLayoutParams sizes and places the view and chooses the vertical travel. setName
 * sets padding and text, then measures after layout to get the horizontal travel. setViewState
 * applies both travels in proportion to progress, and the label is clickable only at progress 0.
 * Clicks are reported through the nested OnClickListener.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class BookNameView extends RelativeLayout implements View.OnClickListener {
    private MyTextViewForTypefaceZH bookName1Tv;
    private MyTextViewForTypefaceZH bookName2Tv;
    private RelativeLayout topView;
    private RelativeLayout root;
    private ImageView intro;
    private int mDx12;
    private int mDx26;
    private int mDx38;
    private int mDx54;
    private int mDx168;
    private int mDx40;
    private int leftMargin;
    private int svMoveValue;
    private int mDx10;
    private int screenW;

    public BookNameView(Context context) {
        super(context);
        initView();
    }

    public BookNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setLayoutParams(int wdith, boolean center) {
        // Anchors the right edge 12dp from the screen's right edge, since leftMargin is the screen
        // width minus 12dp, and sets the height to 168dp. Centered mode has no top margin, a
        // centered 40dp root and 54dp of upward travel. Otherwise the top margin is 12dp, the root
        // is only horizontally centered and the travel is 12dp.
        RelativeLayout.LayoutParams thisLp = (LayoutParams) this.getLayoutParams();
        thisLp.width = wdith;
        thisLp.height = mDx168;
        thisLp.leftMargin = leftMargin - wdith;
        thisLp.topMargin = center ? 0 : mDx12;

        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mDx40);
        rootLp.addRule(center ? CENTER_IN_PARENT : CENTER_HORIZONTAL);

        root.setLayoutParams(rootLp);
        this.setLayoutParams(thisLp);

        yMoveValue = center ? mDx54 : mDx12;
    }

    public void setName(String name, boolean haveIntro) {
        // Uses the view's current width, which is 0 if it has not been laid out yet.
        bookName1Tv.setMaxWidth(this.getWidth());
        bookName2Tv.setMaxWidth(this.getWidth());

        int textPadding;

        float textW = UtilMethod.getTextWidth(getContext(), name, 13);

        // With an intro icon, 26dp of right padding is used if the text plus 38dp fits, with
        // textPadding 38dp; otherwise the right padding is 10dp and textPadding is 22dp. Without
        // the icon, 12dp is used on both sides and textPadding is 24dp.
        if (haveIntro) {
            if ((mDx38 + textW) < this.getWidth()) {
                bookName1Tv.setPadding(mDx12, 0, mDx26, 0);
                bookName2Tv.setPadding(mDx12, 0, mDx26, 0);
                textPadding = mDx38;
            } else {
                bookName1Tv.setPadding(mDx12, 0, mDx10, 0);
                bookName2Tv.setPadding(mDx12, 0, mDx10, 0);
                textPadding = mDx12 + mDx10;
            }
        } else {
            bookName1Tv.setPadding(mDx12, 0, mDx12, 0);
            bookName2Tv.setPadding(mDx12, 0, mDx12, 0);
            textPadding = mDx12 * 2;
        }

        bookName1Tv.setText(name);
        bookName2Tv.setText(name);
        intro.setVisibility(haveIntro ? VISIBLE : GONE);

        ViewTreeObserver vto = getViewTreeObserver();
        // The text view's width is known only after layout, so the shift is computed then. The
        // listener removes itself, so it runs once per setName call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int viewW = bookName1Tv.getWidth();

                // Takes the text's centered left edge on screen, then subtracts its centered
                // offset inside this view, the 12dp inset and half the padding imbalance. The
                // result is the leftward travel at full progress.
                xMoveValue = (screenW - viewW) / 2 - (getWidth() - viewW) / 2 - mDx12 - (bookName1Tv.getPaddingRight() - textPadding / 2);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the clickable root is toggled; this view's own enabled state is left unchanged.
        root.setEnabled(enabled);
    }

    private int xMoveValue;
    private int yMoveValue;

    public void setViewState(int progress) {
        // Linear in progress. Example: at progress 66dp, half of the 132dp range, the view is
        // moved half of each travel and topView is at alpha 0.5.
        this.setTranslationY(-yMoveValue * ((float) progress / svMoveValue));
        this.setTranslationX(-xMoveValue * ((float) progress / svMoveValue));

        topView.setAlpha(1 - (float) progress / svMoveValue);

        root.setEnabled(progress == 0);
    }

    private void initParams() {
        // All pixel sizes are cached once from dp.
        screenW = UtilMethod.getScreenWidth(getContext());
        mDx10 = UtilMethod.dp2px(getContext(), 10);
        mDx12 = UtilMethod.dp2px(getContext(), 12);
        mDx26 = UtilMethod.dp2px(getContext(), 26);
        mDx38 = UtilMethod.dp2px(getContext(), 38);
        mDx40 = UtilMethod.dp2px(getContext(), 40);
        mDx54 = UtilMethod.dp2px(getContext(), 54);
        mDx168 = UtilMethod.dp2px(getContext(), 168);
        svMoveValue = UtilMethod.dp2px(getContext(), 132);

        leftMargin = screenW - mDx12;
    }

    private void initView() {
        View.inflate(getContext(), R.layout.book_name_view_layout, this);

        root = (RelativeLayout) findViewById(R.id.root_rl);
        bookName1Tv = (MyTextViewForTypefaceZH) findViewById(R.id.book_name1_tv);
        topView = (RelativeLayout) findViewById(R.id.top_view_rl);
        bookName2Tv = (MyTextViewForTypefaceZH) findViewById(R.id.book_name2_tv);
        intro = (ImageView) findViewById(R.id.intro_iv);

        // Must run after inflation and before setLayoutParams or setName read these sizes.
        initParams();

        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    /**
     * The nested OnClickListener hides View.OnClickListener here. setOnClickListener is therefore
     * an overload, and clicks on root reach only this field.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
