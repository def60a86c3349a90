/*
 * Shows the header of a PtrFrameLayout pull gesture: an image, a status text and a last-update
 * time, driven by the library's PtrUIHandler callbacks. onUIReset hides it and onUIRefreshPrepare
 * shows it with idle texts. onUIPositionChange switches once per pull to the release text,
 * onUIRefreshBegin starts the frame animation, and onUIRefreshComplete restores the idle texts and
 * records the time. pullMode picks refresh or load-more wording. In PULL_UP mode every text choice
 * reads the mode of the frame given to setPtrFrameLayout, so that call must come before any
 * callback in that mode.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullToRefreshHeaderView extends RelativeLayout implements PtrUIHandler{
    /**
     * Values for setPullMode; any other value skips every mode-specific text and visibility
     * branch.
     */
    public final static int PULL_DOWN = 0x00;
    public final static int PULL_UP = 0x01;
    private ImageView v_msx_pull_IV;
    private TextView v_msx_pull_header_TV;
    private TextView v_msx_pull_sub_TV;
    /**
     * Time of the last completed refresh in milliseconds, passed to UtilMethod.parseTime; it is 0
     * until the first completion.
     */
    private long laseUpdateTime = 0;
    private int pullMode = PULL_DOWN;
    /**
     * Frame whose mode picks the PULL_UP texts; null until setPtrFrameLayout is called.
     */
    PtrFrameLayout mPFL;
    /**
     * Stays true until the pull passes the release point; onUIReset sets it back, so the release
     * text is applied once per pull.
     */
    private boolean isFirstToViewH = true;

    public PullToRefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }
    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public PullToRefreshHeaderView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 设置PullMode  可选 PULL_DOWN, PULL_UP
     * @param pullMode
     */
    public void setPullMode(int pullMode) {
        // Only the time line's visibility changes here; the status text keeps the old wording
        // until the next reset.
        this.pullMode = pullMode;
        if(this.pullMode==PULL_DOWN){
            v_msx_pull_sub_TV.setVisibility(View.VISIBLE);
        }else if(this.pullMode==PULL_UP){
            v_msx_pull_sub_TV.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面
     * @param context
     */
    private void initView(Context context) {
        // The view is inflated without a parent and then added centred with wrap_content, so the
        // root's XML layout params are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, null);
        v_msx_pull_header_TV = (TextView) view.findViewById(R.id.v_msx_pull_header_TV);
        v_msx_pull_sub_TV = (TextView) view.findViewById(R.id.v_msx_pull_sub_TV);
        v_msx_pull_IV = (ImageView) view.findViewById(R.id.v_msx_pull_IV);
        // Runs while pullMode is still PULL_DOWN, so mPFL is not needed during construction.
        resetPullToRefreshView();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view,rlp);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtil.i("PullToRefreshHeaderView","onUIReset");
        setVisibility(View.INVISIBLE);
        isFirstToViewH =true;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtil.i("PullToRefreshHeaderView","onUIRefreshPrepare");
        setVisibility(View.VISIBLE);
        // In PULL_UP mode the mode of mPFL is copied onto the frame passed in: BOTH, LOAD_MORE and
        // NOMORE carry over, and any other mode becomes REFRESH.
        if(pullMode==PULL_UP){
            if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)){
                frame.setMode(PtrFrameLayout.Mode.BOTH);
            }else if(mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                frame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
            }else if(mPFL.getMode().equals(PtrFrameLayout.Mode.NOMORE)){
                frame.setMode(PtrFrameLayout.Mode.NOMORE);
            }else{
                frame.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
        resetPullToRefreshView();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        LogUtil.i("PullToRefreshHeaderView","onUIRefreshBegin");
        loadingPullToRefreshView();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtil.i("PullToRefreshHeaderView","onUIRefreshComplete");
        // The idle texts are set before the time is stored, so the time line keeps the previous
        // value until the next onUIRefreshPrepare resets it.
        resetPullToRefreshView();
        laseUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if(isFirstToViewH){
            // A percent above 1 counts as the release point; this is checked on every position
            // change but acts only once per pull through isFirstToViewH.
            if(ptrIndicator.getCurrentPercent()>1){
                isFirstToViewH = false;
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_0);
                if(pullMode==PULL_DOWN){
                    v_msx_pull_header_TV.setText("松开马上刷新");
                }else if(pullMode==PULL_UP){
                    if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)||mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                        v_msx_pull_header_TV.setText("松开马上加载");
                    }else{
                        v_msx_pull_header_TV.setText("没有更多数据");
                    }
                }
            }
        }
    }

    public void setPtrFrameLayout(PtrFrameLayout pfl){
        this.mPFL = pfl;
    }

    /**
     * 恢复下拉刷新状态
     */
    private void resetPullToRefreshView(){
        v_msx_pull_IV.setImageResource(R.drawable.yjy_ani_pull_img);
        if(pullMode==PULL_DOWN){
            v_msx_pull_header_TV.setText("下拉可刷新");
        }else if(pullMode==PULL_UP){
            // NOMORE shows the no-more text here, as the release and loading steps do.
            if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)||mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                v_msx_pull_header_TV.setText("上拉可加载");
            }else{
                v_msx_pull_header_TV.setText("没有更多数据");
            }
        }
        // Updates the time text even in PULL_UP mode, where setPullMode has hidden it.
        v_msx_pull_sub_TV.setText(UtilMethod.parseTime(laseUpdateTime));
    }

    /**
     * 设置下拉刷新ImageView动画
     */
    private void loadingPullToRefreshView(){
        if(pullMode==PULL_DOWN){
            v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
            // The cast requires ani_pull_img_array to inflate to an AnimationDrawable; otherwise
            // it throws ClassCastException.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) v_msx_pull_IV.getDrawable();
            mAnimationDrawable.start();
            v_msx_pull_header_TV.setText("正在刷新......");
        }else if(pullMode==PULL_UP){
            if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)||mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) v_msx_pull_IV.getDrawable();
                mAnimationDrawable.start();
                v_msx_pull_header_TV.setText("正在加载......");
            }else{
                // In PULL_UP mode with any mode but BOTH or LOAD_MORE, the animation still starts
                // next to the no-more text.
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) v_msx_pull_IV.getDrawable();
                mAnimationDrawable.start();
                v_msx_pull_header_TV.setText("没有更多数据");
            }
        }

    }
}
