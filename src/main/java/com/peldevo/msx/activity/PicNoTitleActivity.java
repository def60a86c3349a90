/*
 * Shows a full-screen, swipeable gallery of images with no title bar. The images come from either
 * a serialized list of PicBean items in the "urls" extra or a single "picurl" extra. onCreate
 * reads the screen size, turns the two extras into one list, gives it to the inner pager adapter,
 * and then jumps to the page whose pic matches picurl. The adapter builds one page per item and
 * computes its size fields from the screen size when it is constructed. Tapping any page closes
 * the activity.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.adapter.CommonPagerAdapter;
import com.peldevo.msx.bean.PicBean;
import com.peldevo.msx.util.SystemUtils;
import com.peldevo.msx.view.GestureImageView;

import java.util.ArrayList;
import java.util.List;

public class PicNoTitleActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private Context context;

    private ViewPager mViewPager;

    private MyAdapter mAdapter;

    private int screenW, screenH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ACTIVITY", this.getClass().getName());
        setContentView(R.layout.activity_picnotitle);
        context = this;

        // The screen size must be read before MyAdapter is created, because its margin fields are
        // computed from screenW and screenH in their field initializers.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;

        /*------------------图片--------------------*/

        String picurl = getIntent().getStringExtra("picurl");

        // This is null when the caller passed no list, as launch does; that case goes to the
        // single-picture branch below.
        List<PicBean> urls = (ArrayList<PicBean>) getIntent().getSerializableExtra("urls");

        // 没有图片列表时，用单张图片地址构造列表
        if ((urls == null || urls.size() == 0)) {

            urls = new ArrayList<PicBean>();

            // When both extras are empty the list stays empty, so the adapter reports zero pages.
            if (!TextUtils.isEmpty(picurl)) {
                PicBean pic = new PicBean();
                pic.setPic(picurl);
                urls.add(pic);
            }
        }

        /*--------------------图片处理-------------------*/

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mAdapter = new MyAdapter();
        mAdapter.mUrls.addAll(urls);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        if (!TextUtils.isEmpty(picurl)) {
            // 定位到与 picurl 对应的图片
            int current = 0;
            // Searches linearly on the pic field. When nothing matches, current stays 0 and the
            // pager opens on the first page; for a list A, B, C whose B has pic equal to picurl,
            // current becomes 1.
            for (int i = 0; i < urls.size(); i++) {
                if (picurl.equals(urls.get(i).pic)) {
                    current = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(current);
        }

    }

    private class MyAdapter extends CommonPagerAdapter implements View.OnClickListener {

        private List<PicBean> mUrls = new ArrayList<PicBean>();

        /**
         * These are offsets that center a square of dip pixels on the screen. With screenW 1080
         * and dip 120, leftm is 540 - 60 = 480, so the square's left edge sits 480 px in.
         */
        private int dip = SystemUtils.dipToPixel(context, (40));
        private int leftm = screenW / 2 - dip / 2;
        private int topm = screenH / 2 - dip / 2;

        @Override
        protected View getView(View view, int position) {

            RelativeLayout rv = new RelativeLayout(context);
            rv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            GestureImageView iv = new GestureImageView(PicNoTitleActivity.this);
            // The image and its container both use this adapter as their click listener, so a tap
            // anywhere on a page finishes the activity.
            iv.setOnClickListener(this);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(rv.getLayoutParams()));

            ProgressBar pb = new ProgressBar(context);
            RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(dip, dip);
            lpp.topMargin = topm;
            lpp.leftMargin = leftm;
            rv.setOnClickListener(this);
            pb.setLayoutParams(lpp);

            rv.addView(iv);

            String url = mUrls.get(position).pic;
            MsxApplication.displayMyImage(iv, url, R.drawable.user);
            return rv;
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public void onClick(View v) {
            PicNoTitleActivity.this.finish();

        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Passes only a single URL, so the gallery built in onCreate holds that one picture.
     */
    public static void launch(Activity act, String url) {
        Intent i = new Intent(act, PicNoTitleActivity.class);
        i.putExtra("picurl", url);
        act.startActivity(i);
    }
}
