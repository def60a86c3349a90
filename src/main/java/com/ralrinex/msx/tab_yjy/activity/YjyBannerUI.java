/*
 * Builds and drives the banner carousel at the top of the fragment's layout. The owner passes the
 * screen size through setScreenWH, because page images are scWidth/2 tall. It must call initBanner
 * before updateBanner, getBannerHeight or the height setters, since initBanner finds the views and
 * bannerParams they use. updateBanner puts a copy of the last page in front of the real pages and
 * a copy of the first page at the end. The page listener jumps from either copy to the matching
 * real page, so scrolling looks endless, and it highlights the dot at position-1.
 * handlerToUpdateBanner animates the banner height toward a target in 50-pixel steps every 10 ms.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.adapter.HomePagerAdapter;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerItemBean_DB;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerListBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.view.AutoScrollViewPager;
import com.ralrinex.msx.util.view.PtrFrameLayoutForYjy;

import java.util.ArrayList;

public class YjyBannerUI {
    /**
     * Root of the fragment_yjy layout, handed to the owner through getmView.
     */
    private View mView;
    /**
     * Pages in adapter order. With n > 1 banners it holds n+2 views: the copy of the last page,
     * the real pages 1..n, then the copy of the first page.
     */
    private ArrayList<View> bannerViewList = new ArrayList<View>();
    private AutoScrollViewPager v_banner_VP;
    private LinearLayout mLL_BannerPoint;
    private YjyFragment mFragment;
    private int scWidth;
    private int scHeight;
    private RelativeLayout v_banner_RL;
    /**
     * A single params object is changed in place and reapplied by setBannerLayoutParams and
     * handlerToUpdateBanner, and read by getBannerHeight.
     */
    RelativeLayout.LayoutParams bannerParams;

    YjyBannerUI(YjyFragment yjyFragment, LayoutInflater inflater, @Nullable ViewGroup container) {
        this.mFragment = yjyFragment;
        mView = inflater.inflate(R.layout.fragment_yjy, container, false);
    }

    View getmView() {
        return this.mView;
    }

    void setScreenWH(int sc_w, int sc_h) {
        this.scWidth = sc_w;
        this.scHeight = sc_h;
    }


    void initBanner() {
        v_banner_RL = (RelativeLayout) mView.findViewById(R.id.v_banner_RL);
        mLL_BannerPoint = (LinearLayout) mView.findViewById(R.id.v_banner_bd_LL);
        v_banner_VP = (AutoScrollViewPager) mView.findViewById(R.id.v_banner_VP);
        // Pages advance every 3000 ms and scroll round in a cycle.
        v_banner_VP.setInterval(3000);
        v_banner_VP.setCycle(true);
        v_banner_VP.setStopScrollWhenTouch(true);
        v_banner_VP.setSlideBorderMode(2);
        v_banner_VP.setBorderAnimation(true);
        v_banner_VP.startAutoScroll();
        bannerParams = (RelativeLayout.LayoutParams) v_banner_RL.getLayoutParams();

        //循环   当页面停留在滚轮图片1，向右拨会跳至1的左边因为有设置这布局的左1，也就是最后一个图片
        //向左拨会跳至1的右边因为有设置这布局的右1，也就是第2个图片
        v_banner_VP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //拨动滚轮图片时操作
            @Override
            public void onPageSelected(int position) {
                //如果页面停留在最后一张，即在添加的右1图片，拨向左边，跳转到位置1
                if (position == bannerViewList.size() - 1) {
                    v_banner_VP.setBorderAnimation(false);
                    // Border animation is off only for this jump and restored right after. With 3
                    // banners the list has 5 views, so landing on index 4 (the copy of the first
                    // page) jumps to real page 1.
                    v_banner_VP.setCurrentItem(1);
                    v_banner_VP.setBorderAnimation(true);
                    //如果页面停留在添加的左1图片，跳至倒数第二个位置
                } else if (position == 0) {
                    // Landing on index 0, the copy of the last page, jumps to size-2. With 3
                    // banners that is index 3, the real last page.
                    v_banner_VP.setBorderAnimation(false);
                    v_banner_VP.setCurrentItem(bannerViewList.size() - 2);
                    v_banner_VP.setBorderAnimation(true);
                } else {
                    //拨到不同的位置，改变轮播圆点，position-1对应的圆点设为选中
                    for (int i = 0; i < mLL_BannerPoint.getChildCount(); ++i) {
                        ((ImageView) mLL_BannerPoint.getChildAt(i)).setImageResource(i == position - 1 ? R.drawable.title_progress2 : R.drawable.title_progress1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }
    void startAutoScrollVP() {
        // The null check covers calls made before initBanner has found the pager.
        if (v_banner_VP != null) {
            v_banner_VP.startAutoScroll();
        }
    }

    /** 获取横幅高度 */
    int getBannerHeight() {
        // bannerParams is set only in initBanner, so calling this earlier throws a
        // NullPointerException.
        return bannerParams.height;
    }

    void setBannerLayoutParams(int bannerHTemp) {
        bannerParams.height = bannerHTemp;
        v_banner_RL.setLayoutParams(bannerParams);
    }


    void updateBanner(TabMarkBannerListBean beanBanner) {
        // Both lists are emptied first so that a repeated update replaces the old pages and dots
        // instead of adding to them.
        bannerViewList.clear();
        mLL_BannerPoint.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        View viewStartTemp = null;
        View viewEndTemp = null;
        int index = 0;
        for (final TabMarkBannerItemBean_DB bean : beanBanner.bannerList) {
            View view = mFragment.getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_banner_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.v_banner_TV);
            LinearLayout.LayoutParams bannerLP = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Images are half the screen width tall, for example 1080 gives 540. This is 0 if
            // setScreenWH was never called.
            bannerLP.height = scWidth / 2;
            imageView.setLayoutParams(bannerLP);
            DisplayImgUtil.displayImg(mFragment.getActivity(), imageView, bean.pic, R.drawable.yjybanner, R.drawable.yjybanner);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarkBannerDetailActivity.launch(mFragment.getActivity(), bean.link);
                }
            });

            // The first banner gets a second view that is later added at the end of the list.
            if (index == 0) {
                viewEndTemp = mFragment.getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_banner_item, null);
                ImageView imageViewTemp = (ImageView) viewEndTemp.findViewById(R.id.v_banner_TV);
                LinearLayout.LayoutParams endBannerLP = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                endBannerLP.height = scWidth / 2;
                imageViewTemp.setLayoutParams(endBannerLP);
                DisplayImgUtil.displayImg(mFragment.getActivity(), imageViewTemp, bean.pic, R.drawable.yjybanner, R.drawable.yjybanner);
            }

            // The last banner gets a second view for the front of the list. With a single banner
            // both copies are made from it but never added.
            if (index == beanBanner.bannerList.size() - 1) {
                viewStartTemp = mFragment.getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_banner_item, null);
                ImageView imageViewTemp = (ImageView) viewStartTemp.findViewById(R.id.v_banner_TV);
                LinearLayout.LayoutParams startBannerLP = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                startBannerLP.height = scWidth / 2;
                imageViewTemp.setLayoutParams(startBannerLP);
                DisplayImgUtil.displayImg(mFragment.getActivity(), imageViewTemp, bean.pic, R.drawable.yjybanner, R.drawable.yjybanner);
            }

            bannerViewList.add(view);

            // Dots are only built when there is more than one banner, and the first dot starts
            // selected.
            if (beanBanner.bannerList.size() > 1) {
                //黑圆点
                ImageView bdIV = new ImageView(mFragment.getActivity());
                bdIV.setImageResource(index == 0 ? R.drawable.title_progress2 : R.drawable.title_progress1);
                bdIV.setLayoutParams(params);
                mLL_BannerPoint.addView(bdIV);
            }
            index++;
        }


        // The end copy is appended before the front copy is inserted at index 0, so the real pages
        // keep indices 1..n.
        if (viewEndTemp != null && bannerViewList.size() > 1) {
            bannerViewList.add(viewEndTemp);//在末尾的位置添加第一张图片,用作轮播的缓冲位置，从最后一张滑到第一张..看上去的感觉是顺序滚过去
        }
        if (viewStartTemp != null && bannerViewList.size() > 1) {
            bannerViewList.add(0, viewStartTemp);//在第一的位置添加最后一张图片，用作轮播的缓冲位置，从第一张滑到最后一张..看上去的感觉是顺序滚过去
        }

        HomePagerAdapter bannerPagerAdapter = new HomePagerAdapter();
        bannerPagerAdapter.bindDate(bannerViewList);
        v_banner_VP.setAdapter(bannerPagerAdapter);
        if (bannerViewList.size() > 1) {
            // Starts on index 1, the first real page, without animation. A single banner stays at
            // index 0.
            v_banner_VP.setCurrentItem(1, false);
        }
    }

    /**
     * Each run moves the height 50 px toward endH, clamps it, reports it to the pull layout,
     * reapplies it and reposts itself until it equals endH. For example, going from 600 to 480
     * gives 550, 500 and then 480. The direction comes from startH versus endH, not from the
     * current height. new Handler() binds to the calling thread's looper, so that thread needs
     * one.
     */
    void handlerToUpdateBanner(final PtrFrameLayoutForYjy ptrFrameLayoutForYjy, final int startH, final int endH) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (startH > endH) {
                    bannerParams.height = bannerParams.height - 50;
                    if (bannerParams.height < endH) {
                        bannerParams.height = endH;
                    }
                } else {
                    bannerParams.height = bannerParams.height + 50;
                    if (bannerParams.height > endH) {
                        bannerParams.height = endH;
                    }
                }

                ptrFrameLayoutForYjy.setBannerHeight(bannerParams.height);
                v_banner_RL.setLayoutParams(bannerParams);
                if (bannerParams.height != endH) {
                    handlerToUpdateBanner(ptrFrameLayoutForYjy, startH, endH);
                }
            }
        }, 10);
    }

}
