/*
 * A LinearLayout showing one book from the reading history: a cover loaded through Universal Image
 * Loader, a name label, a shade overlay, an exercise badge and a collect button. bindData must run
 * first. It fits the cover into a 120×136 dp box using the bean's size ratio, then sets the layout
 * params and pivot and works out the two vertical centre values that callers read. setState turns
 * a scale step (64, 43 or 100) into an interaction state, and that state decides whether touches
 * and the collect button respond. In the smooth-click state, a tap reports onBookClick, and an
 * upward drag of more than half the cover height slides the view away and then reports
 * onBookDelete.
 */
package com.ralrinex.msx.tab_slw.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.util.ItemMeasure;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 * 历史记录书籍view
 */
public class HistoryBookView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = HistoryBookView.class.getSimpleName();
    /**
     * Box in dp that every cover is fitted into; measureBookWH keeps the cover's ratio and fills
     * one of these two sides.
     */
    public static final int maximumW = 120;
    public static final int maximumH = 136;
    /**
     * Scale-step keys that setState accepts; any other value leaves the state and the views
     * unchanged.
     */
    public static final int STATE_64 = 64;
    public static final int STATE_100 = 100;
    public static final int STATE_43 = 43;
    //未选中状态
    public static final int STATE_NO = 1;
    //给平滑移动用
    public static final int STATE_SMOOTH_CLICK = 2;
    //选中状态
    public static final int STATE_CLICK = 3;

    /**
     * One of STATE_NO, STATE_SMOOTH_CLICK or STATE_CLICK. onTouchEvent and onClick read it to
     * decide what a gesture does.
     */
    private int mState;
    private int mDx10;
    public MyTextViewForTypefaceZH bookNameTv;
    private OnBookDelegateListener onBookDelegateListener;
    private ImageView bookImage, shadeIm, bookExercise, collectionIm;
    private ShelfBookBean bookBean;
    private boolean touchEnabled = true;
    private int mDx8;
    private int mDx168;
    /**
     * Vertical offsets worked out in bindData for the full-size and 64% layouts; this class only
     * stores them for callers.
     */
    float yCenter64 = 0;
    float yCenter = 0;
    /**
     * inity is the view's Y at ACTION_DOWN and the value a failed drag snaps back to; startY is
     * the raw touch Y the drag distance is measured from.
     */
    float inity, startY = 0;
    private OnClickCollectListener onClickCollectListener;
    private int width, height;
    /**
     * True from ACTION_DOWN until the first clear upward move claims the gesture; while it is
     * true, moves do not translate the view.
     */
    boolean isGetEvent;

    public HistoryBookView(Context context) {
        this(context, null);
    }

    public HistoryBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HistoryBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initParams();
    }

    /**
     * 改变相应的状态值
     */
    public void setState(int position, boolean isClick) {
        // STATE_64 also uses isClick to choose between the selected and smooth-click states, and
        // only this step shows the name without the shade.
        switch (position) {
            case STATE_64:
                mState = isClick ? STATE_CLICK : STATE_SMOOTH_CLICK;
                shadeIm.setVisibility(View.INVISIBLE);
                setBookNameVisible(View.VISIBLE);
                break;
            case STATE_43:
                mState = STATE_CLICK;
                shadeIm.setVisibility(View.VISIBLE);
                setBookNameVisible(View.INVISIBLE);
                break;
            case STATE_100:
                mState = STATE_NO;
                shadeIm.setVisibility(View.INVISIBLE);
                setBookNameVisible(View.INVISIBLE);
                break;
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setBookPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public void setCollectedBtnImg(boolean hasCollected) {
        // Writes the flag back into the bean as well, so a later bindData of the same bean shows
        // the same icon.
        collectionIm.setImageResource(hasCollected ? R.drawable.btn_book_collextion_sel : R.drawable.btn_book_collextion_nor);
        bookBean.hasCollected = hasCollected;
    }

    public void setScaleXY(float value) {
        setScaleY(value);
        setScaleX(value);
    }

    public void setBookNameVisible(int visible) {
        bookNameTv.setVisibility(visible);
    }

    public void updateImg() {
        loadImg(bookBean);
    }

    public float getYcenter64() {
        return yCenter64;
    }

    public float getYCenter() {
        return yCenter;
    }

    public int getBookWidth() {
        // The cover width plus 8 dp, the width used for the pivot and for the centre values.
        return width + mDx8;
    }

    public int getBookHeight() {
        return height + mDx10;
    }

    public ShelfBookBean getDataBind() {
        return bookBean;
    }

    /**
     * 加载书籍图片
     */
    private void loadImg(ShelfBookBean shelfBookBean) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loadfail) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_loadfail)    //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(shelfBookBean.coverImg, bookImage, options);
    }


    /**
     * 本子宽高比，未设置时默认 120:136
     */
    private ItemMeasure splitBookWH(ShelfBookBean shelfBookBean) {
        ItemMeasure bookWH;
        if (!TextUtils.isEmpty(shelfBookBean.coverImgSize)) {
            bookWH = UtilMethod.sizeSplit(shelfBookBean.coverImgSize);
        } else {
            bookWH = UtilMethod.sizeSplit("120:136");
        }
        return bookWH;
    }

    private int[] measureBookWH(ItemMeasure itemMeasure) {
        int newW, newH;
        float wOrg = itemMeasure.itemW;
        float hOrg = itemMeasure.itemH;
        // Whichever ratio is larger limits the fit. For example, a size of 240:136 gives wW=2 and
        // hH=1, so the width is capped at 120 and the height becomes 120*136/240=68 dp.
        float wW = wOrg / (float) maximumW;
        float hH = hOrg / (float) maximumH;
        boolean is_w = (wW > hH);
        // Equal ratios, such as the default 120:136, take the else branch and come out as exactly
        // 120×136 dp.
        if (is_w) {
            newW = maximumW;
            newH = (int) (maximumW * hOrg / wOrg);
        } else {
            newH = maximumH;
            newW = (int) (wOrg * maximumH / hOrg);
        }
        // The sizes are worked out in dp and only turned into pixels here, so the stored historyWH
        // is in pixels.
        int newWidth = UtilMethod.dp2px(getContext(), newW);
        int newHeight = UtilMethod.dp2px(getContext(), newH);
        return new int[]{newWidth, newHeight};
    }

    /**
     * 绑定数据
     */
    public void bindData(ShelfBookBean shelfBookBean) {
        bookBean = shelfBookBean;
        int[] WH = shelfBookBean.historyWH;
        // The fitted size is computed once per bean and cached in historyWH, so rebinding the same
        // bean skips parsing and measuring.
        if (WH == null) {
            ItemMeasure itemMeasure = splitBookWH(shelfBookBean);
            WH = measureBookWH(itemMeasure);
            shelfBookBean.historyWH = WH;
        }
        width = WH[0];
        height = WH[1];

        RelativeLayout.LayoutParams bookImgLp = (RelativeLayout.LayoutParams) bookImage.getLayoutParams();
        bookImgLp.width = width;
        bookImgLp.height = height;
        RelativeLayout.LayoutParams bookRootLp;
        // Books of type "1" show the collect button, and the root is made 8 dp wider again to
        // leave room for it.
        if (shelfBookBean.bookType.equals("1")) {
            collectionIm.setVisibility(View.VISIBLE);
            collectionIm.setImageResource(shelfBookBean.hasCollected ? R.drawable.btn_book_collextion_sel : R.drawable.btn_book_collextion_nor);
            bookRootLp = new RelativeLayout.LayoutParams(width + mDx8 * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            bookRootLp = new RelativeLayout.LayoutParams(width + mDx8, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(bookRootLp);
        loadImg(shelfBookBean);
        setText(bookBean.bookType, bookBean.bookName);
        // The exercise badge shows only for type "1" books that have exercises; all other books
        // hide it completely.
        bookExercise.setVisibility(shelfBookBean.bookType.equals("1") && shelfBookBean.hasExercise ? VISIBLE : GONE);

        // With getBookHeight H = height + 10 dp, this is 168 − (H + 10 + (168 − H)/2). At one
        // pixel per dp and a height of 136, H=146, so yCenter = 168 − (156 + 11) = 1. The integer
        // division drops halves.
        yCenter = mDx168
                - (getBookHeight() + mDx10 +
                (mDx168 - getBookHeight()) / 2);
        // The same formula, but only 64% of H is centred. With the numbers above this is 168 −
        // (156 + (168 − 93.44)/2) = −25.28.
        yCenter64 = mDx168
                - (getBookHeight() + mDx10 +
                (mDx168 - getBookHeight() * 0.64f) / 2.0f);

        // The pivot is the right edge and the bottom plus 10 dp, so setScaleXY shrinks the view
        // toward that corner.
        setPivotX(getBookWidth());
        setPivotY(getBookHeight() + mDx10);
    }

    private void setText(String bookGenre, String bookName) {
        bookNameTv.setVisibility(View.VISIBLE);
        bookNameTv.setText(splitName(bookGenre, bookName));
    }


    /**
     * 分隔书名
     */
    private String splitName(String bookGenre, String bookName) {
        // Only genre "0" names that contain "|" are changed. The second and third pieces are
        // joined, so "a|b|c" becomes "bc". The name needs at least three pieces.
        if ("0".equals(bookGenre) && bookName.indexOf("|") != -1) {
            String[] paths = bookName.split("\\|");
            bookName = paths[1] + paths[2];
        }
        return bookName;
    }

    /***
     * 初始化尺寸参数
     */
    private void initParams() {
        // These sizes are read by bindData, so the constructor must have run initParams before any
        // bind.
        mDx8 = UtilMethod.dp2px(getContext(), 8);
        mDx10 = UtilMethod.dp2px(getContext(), 10);
        mDx168 = UtilMethod.dp2px(getContext(), 168);
    }

    private void initViews() {
        inflate(getContext(), R.layout.history_book_view_layout, this);
        shadeIm = (ImageView) findViewById(R.id.shade_im);
        bookImage = (ImageView) findViewById(R.id.book_picture_im);
        bookExercise = (ImageView) findViewById(R.id.exercise_im);
        bookNameTv = (MyTextViewForTypefaceZH) findViewById(R.id.book_name_tv);
        collectionIm = (ImageView) findViewById(R.id.collection_im);
        collectionIm.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_im:
                // The collect callback fires only in the unselected state and only for type "1"
                // books.
                if (onClickCollectListener != null && mState == STATE_NO && bookBean.bookType.equals("1")) {
                    onClickCollectListener.onClickCollect(bookBean);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true in every case, so this view consumes the whole gesture even when
        // it ignores it.
        if (touchEnabled && mState != STATE_NO) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    inity = getY();
                    isGetEvent = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the smooth-click state can be dragged; in the selected state, moves are
                    // swallowed and only the tap check at ACTION_UP applies.
                    if (mState != STATE_SMOOTH_CLICK) return true;
                    float moveY = event.getRawY();
                    float dy = moveY - startY;
                    // The first move more than 5 px upward claims the gesture from the parent.
                    // startY is then reset so that the translation starts from zero.
                    if (isGetEvent && dy < -5) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        isGetEvent = false;
                        dy = 0;
                        startY = moveY;
                    }
                    // After the claim, dy is used as the translation directly, but only while it
                    // stays at or below inity + 5.
                    if (!isGetEvent && dy <= inity + 5)
                        setTranslationY(dy);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mState == STATE_NO) return true;
                    float endY = event.getRawY();
                    float pressDy = startY - endY;
                    // Total movement under 3 px in either direction counts as a tap.
                    if (pressDy < 3 && pressDy > -3) {
                        onBookDelegateListener.onBookClick(this);
                    } else {
                        if (mState == STATE_SMOOTH_CLICK) {
                            // A drag that ended below the starting point just snaps back to inity.
                            if (getTranslationY() > inity) {
                                setTranslationY(inity);
                                return true;
                            }
                            // An upward release of more than half the cover height deletes the
                            // book. With a height of 136 px that means more than 68 px; any
                            // shorter drag snaps back.
                            if (pressDy > height / 2) {
                                touchEnabled = false;
                                deleteAnimation();
                            } else
                                setTranslationY(inity);
                        }
                    }
                    break;
            }
        }
        return true;
    }

    private void deleteAnimation() {
        // The view slides from its current Y to minus its own height over 200 ms. Touch stays off
        // during the slide, and onAnimationEnd reports the delete and turns touch back on.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getY(), -getHeight());
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                touchEnabled = false;
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onBookDelegateListener != null)
                    onBookDelegateListener.onBookDelete(HistoryBookView.this);
                touchEnabled = true;
                super.onAnimationEnd(animation);
            }
        });
    }


    public void setOnBookDelegateListener(OnBookDelegateListener onBookDelegateListener) {
        this.onBookDelegateListener = onBookDelegateListener;
    }

    /**
     * onBookClick receives taps, and onBookDelete is called after the slide-away animation ends.
     */
    public interface OnBookDelegateListener {
        void onBookClick(HistoryBookView historyBookView);

        void onBookDelete(HistoryBookView historyBookView);
    }

    public void setOnClickCollectListener(OnClickCollectListener onClickCollectListener) {
        this.onClickCollectListener = onClickCollectListener;
    }

    /**
     * Receives the bound bean when the collect button is pressed on an unselected type "1" book.
     */
    public interface OnClickCollectListener {
        void onClickCollect(ShelfBookBean shelfBookBean);
    }
}
