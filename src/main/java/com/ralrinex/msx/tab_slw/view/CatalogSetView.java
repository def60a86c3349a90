/*
 * Overlay panel holding one switch for showing empty chapters. It starts GONE; showView makes it
 * visible, moves the content to a given top margin, and scales the content in from near its
 * top-right corner while the background fades in to 0.32 alpha. Tapping the root plays the reverse
 * and sets GONE when the shrink ends. The switch flips the static
 * BooksModuleFragment.showEmptyChapter flag, which is shared with every other reader of that
 * field, then updates its icon and tells the listener.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.util.UtilMethod;

public class CatalogSetView extends RelativeLayout implements
        View.OnClickListener{

    private RelativeLayout rootViewRl,contentView;
    private ImageView bg;
    private ImageView switchIm;

    /**
     * Milliseconds used by both show and hide, so background and content finish together.
     */
    private final int SHOW_DURATION = 300;// 动画执行的持续时间


    public CatalogSetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        initViews(context);

    }

    public CatalogSetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public CatalogSetView(Context context) {
        super(context);


        initViews(context);
    }

    /**
     * 显示动画
     */
    public void showView(int yValue){
        // Made visible first, because animations on a GONE view are not drawn.
        this.setVisibility(View.VISIBLE);

        // yValue is a pixel top margin; the cast assumes the content's params come from a
        // RelativeLayout.
        RelativeLayout.LayoutParams rootLp = (LayoutParams) contentView.getLayoutParams();
        rootLp.topMargin = yValue;
        contentView.setLayoutParams(rootLp);

        // 设置动画中心点---右上角。
        contentView.setPivotX(UtilMethod.dp2px(CatalogSetView.this.getContext(), 210));

        // Pivot at 90% of the content's width and 10% of its height, so it grows out of a point
        // near its top-right corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation( 0,1.0f, 0,1.0f,
                Animation.RELATIVE_TO_SELF, 0.9f,Animation.RELATIVE_TO_SELF, 0.1f);// 右上角缩放动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,0.32f);// 淡入 32%透明度

        alphaAnimation.setDuration(SHOW_DURATION);
        scaleAnimation.setDuration(SHOW_DURATION);
        // Fill-after keeps each end state; without it the views return to their untransformed
        // state as soon as an animation ends.
        alphaAnimation.setFillAfter(true);
        scaleAnimation.setFillAfter(true);

        // Only showing overshoots full size before settling; hiding uses the default interpolator.
        scaleAnimation.setInterpolator(new OvershootInterpolator());

        contentView.startAnimation(scaleAnimation);
        bg.startAnimation(alphaAnimation);
    }

    private void hideView(){

        ScaleAnimation scaleAnimation = new ScaleAnimation( 1.0f,0, 1.0f,0,
                Animation.RELATIVE_TO_SELF, 0.9f,Animation.RELATIVE_TO_SELF, 0.1f);// 右上角缩放动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.32f,0);// 淡出 32%透明度

        alphaAnimation.setDuration(SHOW_DURATION);
        scaleAnimation.setDuration(SHOW_DURATION);
        alphaAnimation.setFillAfter(true);
        scaleAnimation.setFillAfter(true);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only once the shrink ends, so the whole exit stays visible; the fade has
                // the same duration.
                CatalogSetView.this.setVisibility(View.GONE);
            }
        });

        contentView.startAnimation(scaleAnimation);
        bg.startAnimation(alphaAnimation);
    }

    private void initViews(Context context){
        View.inflate(context, R.layout.catalog_set_view_layout, this);

        // Stays hidden until showView is called.
        this.setVisibility(View.GONE);

        rootViewRl = (RelativeLayout) findViewById(R.id.root_view_rl);
        contentView = (RelativeLayout) findViewById(R.id.content_view_rl);

        bg = (ImageView) findViewById(R.id.bg_iv);
        switchIm = (ImageView) findViewById(R.id.switch_im);
        // 设置显示空白章节的图标
        switchIm.setImageResource(BooksModuleFragment.showEmptyChapter ? R.drawable.btn_book_bubble_sel : R.drawable.btn_book_bubble_nor);

        initEvents();
    }

    private void initEvents(){
        rootViewRl.setOnClickListener(this);
        switchIm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root_view_rl:
                // 退出缩放动画
                hideView();
                break;
            case R.id.switch_im:

                // The flag is static, so this toggle affects every instance and everything else
                // that reads it.
                BooksModuleFragment.showEmptyChapter = !BooksModuleFragment.showEmptyChapter;
                switchIm.setImageResource(BooksModuleFragment.showEmptyChapter ? R.drawable.btn_book_bubble_sel : R.drawable.btn_book_bubble_nor);

                // 设置是否显示空白章节的状态
                if(onSelectorStateListener != null){
                    onSelectorStateListener.state(BooksModuleFragment.showEmptyChapter);
                }
                break;
        }
    }

    public interface OnSelectorStateListener{
        void state(boolean state);
    }

    private CatalogSetView.OnSelectorStateListener onSelectorStateListener;

    public void setOnSelectorStateListener(CatalogSetView.OnSelectorStateListener onSelectorStateListener){
        this.onSelectorStateListener = onSelectorStateListener;
    }

}
