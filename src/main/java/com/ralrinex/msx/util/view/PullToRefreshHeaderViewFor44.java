/*
 * Renders a PtrFrameLayout pull header from the PtrUIHandler callbacks and also reports to an
 * optional OnUpdateItemListener. Reset hides the header, prepare shows it with idle texts,
 * position changes switch once per pull to release wording, begin shows loading, and complete
 * restores the idle texts and stores the time. In PULL_UP mode, prepare calls onGoneTopListener
 * when the frame given to setPtrFrameLayout is in REFRESH and onShowTopListener when it is in
 * LOAD_MORE. A pull percent of exactly 0 before the release point also calls onShowTopListener.
 * Every PULL_UP branch reads that frame's mode, so setPtrFrameLayout must come before callbacks in
 * that mode.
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

public class PullToRefreshHeaderViewFor44 extends RelativeLayout implements PtrUIHandler{
    public final static int PULL_DOWN = 0x00;
    public final static int PULL_UP = 0x01;
    private ImageView v_msx_pull_IV;
    private TextView v_msx_pull_header_TV;
    private TextView v_msx_pull_sub_TV;
    private long laseUpdateTime = 0;
    private int pullMode = PULL_DOWN;
    /**
     * Null until setPtrFrameLayout; each PULL_UP branch calls getMode on it.
     */
    PtrFrameLayout mPFL;
    /**
     * True until the pull passes the release point; onUIReset restores it so the release texts are
     * set once per pull.
     */
    private boolean isFirstToViewH = true;


    public PullToRefreshHeaderViewFor44(Context context) {
        super(context);
        initView(context);
    }
    public PullToRefreshHeaderViewFor44(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public PullToRefreshHeaderViewFor44(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 设置PullMode  可选 PULL_DOWN, PULL_UP
     * @param pullMode
     */
    public void setPullMode(int pullMode) {
        // Only the time line's visibility changes; the status text keeps its wording until the
        // next reset.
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
        View view = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, null);
        v_msx_pull_header_TV = (TextView) view.findViewById(R.id.v_msx_pull_header_TV);
        v_msx_pull_sub_TV = (TextView) view.findViewById(R.id.v_msx_pull_sub_TV);
        v_msx_pull_IV = (ImageView) view.findViewById(R.id.v_msx_pull_IV);
        // Runs while pullMode is still PULL_DOWN, so no frame is needed at construction.
        resetPullToRefreshView();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view,rlp);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView","onUIReset");
        setVisibility(View.INVISIBLE);
        isFirstToViewH =true;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView","onUIRefreshPrepare");
        setVisibility(View.VISIBLE);
        // In PULL_UP mode the frame takes the mode of mPFL for REFRESH, BOTH and LOAD_MORE;
        // REFRESH also calls onGoneTopListener and LOAD_MORE calls onShowTopListener, while any
        // other mode leaves the frame as it is and calls neither.
        if(pullMode==PULL_UP){
            if(mPFL.getMode().equals(PtrFrameLayout.Mode.REFRESH)){
                frame.setMode(PtrFrameLayout.Mode.REFRESH);
                if(onUpdateItemListener!=null){
                    onUpdateItemListener.onGoneTopListener();
                }
            }else if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)){
                frame.setMode(PtrFrameLayout.Mode.BOTH);
            }else if(mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                frame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                if(onUpdateItemListener!=null){
                    onUpdateItemListener.onShowTopListener();
                }
            }
        }
        resetPullToRefreshView();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView","onUIRefreshBegin");
        loadingPullToRefreshView();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView","onUIRefreshComplete");
        // The idle texts, including the time line, are set before the new time is stored, so the
        // old time shows until the next prepare.
        resetPullToRefreshView();
        laseUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Logs the percent each time the library reports a position change.
        LogUtil.e("PullToRefreshHeaderView","onUIPositionChange  "+ptrIndicator.getCurrentPercent());
        if(isFirstToViewH){
            if(ptrIndicator.getCurrentPercent()>1){
                isFirstToViewH = false;
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_0);
                if(pullMode==PULL_DOWN){
                    v_msx_pull_header_TV.setText("松开马上刷新");
                }else if(pullMode==PULL_UP){
                    if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)||mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                        v_msx_pull_header_TV.setText("松开马上加载");
                    }else{
                        v_msx_pull_header_TV.setText("没有更多");
                    }
                }
            }else if(ptrIndicator.getCurrentPercent()==0){
                if(onUpdateItemListener!=null){
                    onUpdateItemListener.onShowTopListener();
                }
            }
        }
    }

    /**
     * Optional; every call site checks it for null.
     */
    private OnUpdateItemListener onUpdateItemListener;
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
            if(mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)||mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)){
                v_msx_pull_header_TV.setText("上拉可加载");
            }else{
                v_msx_pull_header_TV.setText("没有更多");
            }
        }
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
                // Only the text changes for these modes; the image stays as the last reset or
                // release step set it, with no animation.
                v_msx_pull_header_TV.setText("没有更多");
            }
        }

    }

    public void setOnUpdateItemListener(OnUpdateItemListener onUpdateItemListener) {
        this.onUpdateItemListener = onUpdateItemListener;
    }

    /**
     * onGoneTopListener fires only from onUIRefreshPrepare; onShowTopListener fires from there and
     * from onUIPositionChange.
     */
    public interface OnUpdateItemListener{
        void onGoneTopListener();
        void onShowTopListener();
    }


}
