/*
 * Shows three pages of collected videos in a ViewPager, under a row of three tab labels and an
 * underline that slides beneath the selected label. Each page is the decor view of a
 * TabMyCollectVideoListActivity started through the local activity manager, with "type" extras
 * "1", "2" and "3". Clicking a label or swiping the pager both run the same method, which
 * recolours the labels and animates the underline. The title's right button flips the static
 * isVideoEdit flag and TabMyCollectVideoListActivity.isEdit together, then rebuilds the pages so
 * they pick up the new mode.
 */
package com.ralrinex.msx.activity.tab_my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.Base1Activity;
import com.ralrinex.msx.util.UtilMethod;

public class TabMyCollectVideoTotalActivity extends Base1Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView left_iv, right_iv, v_Underline;
    private TextView title_tv, v_ScanCodeVideo_tv, v_Jingjiang_tv, v_priority_tv;
    private ViewPager v_pager;
    private GroupPagerAdapter adapter;
    private ViewGroup.LayoutParams layoutParams;
    private Matrix matrix;
    private TranslateAnimation translateAnimation;
    /**
     * v_underline_Width is one third of the display width, the width of one tab. offset_start is
     * the underline's current x offset in pixels: 0, one width or two widths.
     */
    private int v_underline_Width, offset_start = 0;

    /**
     * Always holds the opposite of TabMyCollectVideoListActivity.isEdit; true means the next edit
     * click turns editing on. Being static, it outlives this activity, so onCreate and the back
     * key set it back to true.
     */
    public static boolean isVideoEdit = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_collectvideo);
        // Both flags are reset before the pages are built, so every page opens outside edit mode.
        TabMyCollectVideoListActivity.isEdit= false;
        isVideoEdit = true;
        initUI();
        initListener();
    }

    /**
     * 初始化控件 matrix.postTranslate(x, 0);x 值是底部下划线要偏移多少距离
     */
    private void initUI() {
        // Title
        left_iv = (ImageView) findViewById(R.id.v_title_left_IV);
        title_tv = (TextView) findViewById(R.id.v_title_center_TV);
        right_iv = (ImageView) findViewById(R.id.v_title_right_IV);
        // TextView
        v_ScanCodeVideo_tv = (TextView) findViewById(R.id.v_ScanCodeVideo_tv);
        v_Jingjiang_tv = (TextView) findViewById(R.id.v_Jingjiang_tv);
        v_priority_tv = (TextView) findViewById(R.id.v_priority_tv);
        // UnderLine
        v_Underline = (ImageView) findViewById(R.id.v_Underline);
        layoutParams = v_Underline.getLayoutParams();
        // Example: on a 1080-pixel-wide display each tab and the underline are 360 pixels, so the
        // underline's stops are 0, 360 and 720.
        v_underline_Width = getWindowManager().getDefaultDisplay().getWidth() / 3;
        layoutParams.width = v_underline_Width;
        v_Underline.setLayoutParams(layoutParams);
        matrix = new Matrix();
        // offset_start is still 0 here, so the matrix places the underline under the first label.
        matrix.postTranslate(offset_start, 0);
        v_Underline.setImageMatrix(matrix);

        // Data
        title_tv.setText(R.string.str_mycollectionvideo);
        right_iv.setImageResource(R.drawable.d_edit);
        // ViewPager
        v_pager = (ViewPager) findViewById(R.id.v_pager);
        adapter = new GroupPagerAdapter();
        v_pager.setAdapter(adapter);
    }

    private void initListener() {
        left_iv.setOnClickListener(this);
        right_iv.setOnClickListener(this);
        v_ScanCodeVideo_tv.setOnClickListener(this);
        v_Jingjiang_tv.setOnClickListener(this);
        v_priority_tv.setOnClickListener(this);
        v_pager.setOnPageChangeListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Because getItemPosition returns POSITION_NONE, this destroys and recreates every page on
        // each resume.
        adapter.notifyDataSetChanged();
    }
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, TabMyCollectVideoTotalActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // The back key is consumed here and never reaches super, so the activity finishes directly
        // and the edit flag is restored for the next launch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
            isVideoEdit= true;
        } else {
            handled = super.dispatchKeyEvent(event);

        }
        return handled;
    }
    @Override
    public void onClick(View v) {
        // A label click moves the underline first and then changes the page; the later
        // onPageSelected call reaches the same method but stops at its start == x check.
        switch (v.getId()) {
        case R.id.v_ScanCodeVideo_tv:
            ScanCodeVideo();
            v_pager.setCurrentItem(0);
            break;
        case R.id.v_Jingjiang_tv:
            Jingjiang();
            v_pager.setCurrentItem(1);
            break;
        case R.id.v_priority_tv:
            priority();
            v_pager.setCurrentItem(2);
            break;
        case R.id.v_title_left_IV:
            onBackPressed();
            break;
        case R.id.v_title_right_IV:
            // The toggle runs only when UtilMethod.isFastDoubleClick() returns false.
            if(!UtilMethod.isFastDoubleClick()) {
                if(isVideoEdit){
                    isVideoEdit= false;
                    TabMyCollectVideoListActivity.  isEdit=true;
                }else {
                    isVideoEdit= true;
                    TabMyCollectVideoListActivity. isEdit=false;
                }
                // Forces the adapter to rebuild its pages, since the pages read the edit flag only
                // when they are created.
                adapter.notifyDataSetChanged();//更新数据
            }
            break;
        }
    }

    public void ScanCodeVideo() {
        TranslateAnimation(offset_start, 0, 0, 0, v_ScanCodeVideo_tv, v_Jingjiang_tv, v_priority_tv);
    }

    public void Jingjiang() {
        // Moves the underline to one tab width, e.g. from 0 to 360 on a 1080-pixel display.
        TranslateAnimation(offset_start, v_underline_Width, 0, 0, v_Jingjiang_tv, v_ScanCodeVideo_tv, v_priority_tv);
    }

    public void priority() {
        // Moves the underline to two tab widths, e.g. 720 on a 1080-pixel display.
        TranslateAnimation(offset_start, v_underline_Width * 2, 0, 0, v_priority_tv, v_Jingjiang_tv, v_ScanCodeVideo_tv);
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 match no case and leave the labels and underline unchanged.
        switch (position) {
            case 0:
                ScanCodeVideo();
                break;
            case 1:
                Jingjiang();
                break;
            case 2:
                priority();
                break;
        }
    }

    /**
     * 动画效果
     *
     * @param start   起始X偏移
     * @param x       结束X偏移
     * @param y       起始Y偏移
     * @param z       结束Y偏移
     * @param colour  选中的标签
     * @param colour1 未选中的标签
     * @param colour2 未选中的标签
     */
    public void TranslateAnimation(int start, int x, int y, int z, TextView colour, TextView colour1, TextView colour2) {
        // setTextColor
        colour.setTextColor(getResources().getColor(R.color.c1_main));
        colour1.setTextColor(getResources().getColor(R.color.c_black));
        colour2.setTextColor(getResources().getColor(R.color.c_black));
        // Labels are recoloured even when the underline stays put. Example: clicking the third
        // label on page 0 animates 0 to 720 and sets offset_start to 720; the resulting
        // onPageSelected(2) arrives with start 720 equal to x, so it returns here.
        if (start == x) {
            return; // 已在目标位置，不打断正在进行的动画
        }
        translateAnimation = new TranslateAnimation(start, x, y, z);
        translateAnimation.setFillAfter(true); // 当动画完成后，控件保持动画结束时的位置
        translateAnimation.setDuration(200); // 动画时间
        v_Underline.startAnimation(translateAnimation);// 开始动画
        // Records the end position so the next animation starts where this one left the underline.
        offset_start = x;
    }

    /**
     * Caches each page view by position in mMapPosToView; destroyItem removes the entry, so a
     * destroyed page is built anew by getView the next time it is needed.
     */
    private class GroupPagerAdapter extends PagerAdapter {
        public SparseArray<View> mMapPosToView = new SparseArray<View>();

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged 时重新创建页面
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
            // Removing the entry makes instantiateItem create a fresh view, which is how
            // notifyDataSetChanged rebuilds pages that show the new edit mode.
            mMapPosToView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view still in the cache is added back to the pager instead of starting the
            // activity again.
            View view = mMapPosToView.get(position);
            if (view == null) {
                view = getView(position);
                mMapPosToView.put(position, view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // Must match the three labels and the three cases in getView and onPageSelected.
            return 3;
        }

        /**
         * Each position starts the same list activity under the id "0", "1" or "2" and differs
         * only in its "type" extra; a position with no case returns null.
         */
        public View getView(int position) {
            View view = null;
            switch (position) {
                case 0:
                    Intent ScanCodeVideoIntent = new Intent(TabMyCollectVideoTotalActivity.this, TabMyCollectVideoListActivity.class);
                    ScanCodeVideoIntent.putExtra("type", "1");
                    view = getLocalActivityManager().startActivity(String.valueOf(0), ScanCodeVideoIntent) .getDecorView();
                    break;
                case 1:
                    Intent JingjiangIntent = new Intent(TabMyCollectVideoTotalActivity.this, TabMyCollectVideoListActivity.class);
                    JingjiangIntent.putExtra("type", "2");
                    view = getLocalActivityManager().startActivity(String.valueOf(1), JingjiangIntent).getDecorView();
                    break;
                case 2:
                    Intent PriorityIntent = new Intent(TabMyCollectVideoTotalActivity.this, TabMyCollectVideoListActivity.class);
                    PriorityIntent.putExtra("type", "3");
                    view = getLocalActivityManager().startActivity(String.valueOf(2), PriorityIntent).getDecorView();
                    break;
            }
            return view;
        }
    }
}
