/*
 * Builds and drives an auto-scrolling image banner with dot indicators inside the layout it
 * inflates for SchoolFragment. The constructor inflates the view, and initBanner must run next to
 * look up the pager, the dot row, the layout params and the handler, because setScreenWH and
 * updateBanner use those fields. updateBanner rebuilds the dots and the adapter only when the pic
 * or link of the incoming list differs from the last copy. It then advances one page and posts a
 * delayed message. MyHandler advances again on each message and reposts itself every 3000 ms until
 * stopAutoScroll removes it, while the paging callbacks keep mPointIndex and the enabled dot
 * matched to the page shown.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.adapter.HomePagerAdapter;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerItemBean_DB;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerListBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;

public class SchoolBannerUI {
    public static final int SCROLL_WHAT = 0;                //auto scroll message
    public static final int SCRILL_PAUSE = 1;              //sent when paging becomes idle
    //res
    RelativeLayout.LayoutParams bannerParams;
    /**
     * Both this and bannerParams are read from the inflated views in initBanner and stay null
     * until then.
     */
    LinearLayout.LayoutParams parentParams;
    private int mPointIndex = 0;//index of the current banner point
    //data
    private ArrayList<TabMarkBannerItemBean_DB> mBannerList;
    private BannerAdapter mAdapter;
    /**
     * Number of real banners; the scroll code treats the pager as holding mBannerCount + 2 pages.
     * It is 0 until the first updateBanner and at least 1 after it, because an empty list gets a
     * placeholder.
     */
    private int mBannerCount = 0;

    //ui
    private ViewPager mViewPager;
    private LinearLayout mLL_BannerPoint;     //banner point
    private SchoolFragment mFragment;
    private View mView;


    // Screen size
    private int scWidth;

    private RelativeLayout v_banner_RL;
    private MyHandler mHandler;

    SchoolBannerUI(SchoolFragment fragment, LayoutInflater inflater, @Nullable ViewGroup container) {
        this.mFragment = fragment;
        mView = inflater.inflate(R.layout.fragment_school, container, false);
    }

    View getmView() {
        return mView;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewpagerShow(boolean isShow) {

        mViewPager.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public ArrayList<TabMarkBannerItemBean_DB> getBanerList() {
        return mBannerList;
    }

    void setScreenWH(int width) {
        scWidth = width;
        // The banner height is half the screen width, so a 1080 px screen gives a 540 px
        // container.
        setBannerLayoutParams(width / 2);
    }

    /**
     * init Banner
     */
    void initBanner() {
        // Handler() with no Looper binds to the Looper of the calling thread, and the scroll
        // messages run on that thread.
        mHandler = new MyHandler();

        //init v_banner_RL && banner point

        v_banner_RL = (RelativeLayout) mView.findViewById(R.id.rl_top_school);
        mLL_BannerPoint = (LinearLayout) mView.findViewById(R.id.ll_banner_bd);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_banner);

        parentParams = (LinearLayout.LayoutParams) v_banner_RL.getLayoutParams();
        bannerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();


        //Set monitor for viewpager
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //Set current banner point(ui), two situations for Indicator point:current point and previous point
                //because viewpager does true to set first item is second item for log:0,1,2,3,4，here we has 0 value ,then we need to -1, after for remainder,for result value range [0,1,2,3,4]
                int newPosition = (position - 1) % mBannerCount;
                //keep safety for setting range

                if (newPosition < 0) {
                    newPosition = 0;
                }
                mLL_BannerPoint.getChildAt(newPosition).setEnabled(true);  //set current point(ui)
                // The old dot is disabled only when it differs; otherwise the dot just enabled
                // would be switched off again.
                if (newPosition != mPointIndex) {
                    mLL_BannerPoint.getChildAt(mPointIndex).setEnabled(false); //reset previous point(ui)
                }
                //Set current point(data)
                mPointIndex = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        mHandler.removeMessages(SCRILL_PAUSE);
                        mHandler.sendEmptyMessage(SCRILL_PAUSE);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Dragging restarts the countdown, so the next auto advance comes 3000 ms
                        // after the drag begins instead of at the old time.
                        sendScrollMessage(3000);
                        break;
                }
            }
        });
    }

    /**
     * Set height for Banner.
     */
    void setBannerLayoutParams(int bannerHTemp) {
        parentParams.height = bannerHTemp;
        v_banner_RL.setLayoutParams(parentParams);
        // The pager is 20 dp shorter than its container, and getItemView uses the same scWidth / 2
        // - 20 dp for each page.
        bannerParams.height = bannerHTemp - UtilMethod.dp2px(mFragment.getContext(), 20);
        mViewPager.setLayoutParams(bannerParams);

    }

    /**
     * Update Banner
     */
    void updateBanner(TabMarkBannerListBean bannerBean) {

        // An empty list gets one placeholder item backed by a local drawable. The item is added to
        // the caller's own list, so the banner always has at least one page and mBannerCount does
        // not become 0 here.
        if (bannerBean.bannerList.size() == 0) {

            TabMarkBannerItemBean_DB banner = new TabMarkBannerItemBean_DB();
            banner.imgSrc = R.drawable.yjybanner;
            bannerBean.bannerList.add(banner);
        }
        // Nothing is rebuilt when the pics and links match the last list, so refreshes with the
        // same data keep the current page and timer.
        if (compareBannerList(bannerBean)) {

            //updata data for list ;lose up to now data
            mBannerList = (ArrayList<TabMarkBannerItemBean_DB>) bannerBean.bannerList.clone();
            //Banner point
            mLL_BannerPoint.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mBannerCount = bannerBean.bannerList.size();
            // The selected dot is kept if it still exists; going from 5 banners at index 4 to 3
            // banners resets it to 0.
            if (mPointIndex >= mBannerCount) {
                mPointIndex = 0;
            }
            for (int i = 0; i < mBannerCount; i++) {
                ImageView bdIV = new ImageView(mFragment.getActivity());
                bdIV.setImageResource(R.drawable.banner_point_bg);
                bdIV.setLayoutParams(params);
                // Every dot starts disabled, and the enabled state marks the current one, as in
                // onPageSelected.
                bdIV.setEnabled(false);
                mLL_BannerPoint.addView(bdIV);
            }

            // The adapter gets the caller's list, while mBannerList holds the shallow copy used
            // for later comparisons.
            mAdapter = new BannerAdapter(mFragment.getActivity(), bannerBean.bannerList, mViewPager);
            mViewPager.setAdapter(mAdapter);

            //enable current point
            if (mLL_BannerPoint.getChildAt(mPointIndex) != null)
                mLL_BannerPoint.getChildAt(mPointIndex).setEnabled(true);
            // A single banner hides the dots; INVISIBLE keeps their space, so the layout height
            // stays the same.
            if (mBannerCount == 1) {
                mLL_BannerPoint.setVisibility(View.INVISIBLE);
            } else {
                mLL_BannerPoint.setVisibility(View.VISIBLE);
            }
            //move to next item
            int curindex = (mViewPager.getCurrentItem() + 1) % (mBannerCount + 2);
            mViewPager.setCurrentItem(curindex, true);
            // Starts the loop that MyHandler keeps rescheduling.
            sendScrollMessage(3000);
        }
    }

    /**
     * start Auto scroll banner
     */
    void sendScrollMessage(long delayTimeInMills) {

        //Remove all message that can not run
        mHandler.removeMessages(SCROLL_WHAT);
        //send again message
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * Returns true when there is no previous list, the sizes differ, or any index has a different
     * getPic or getLink. A null bean or an empty list counts as no change.
     */
    private boolean compareBannerList(TabMarkBannerListBean bean) {
        boolean isDifferent = false;
        if ((bean == null) || (bean.bannerList != null && bean.bannerList.size() < 1)) {
            isDifferent = false;
        } else if (mBannerList != null) {

            if (mBannerList.size() != bean.bannerList.size()) {
                isDifferent = true;
            } else {
                for (int i = 0; i < mBannerList.size(); i++) {
                    if (!mBannerList.get(i).getPic().equals(bean.bannerList.get(i).getPic()) || !mBannerList.get(i).getLink().equals(bean.bannerList.get(i).getLink())) {
                        isDifferent = true;
                        break;
                    }
                }
            }
        } else {
            isDifferent = true;
        }
        return isDifferent;
    }


    /**
     * handler class
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    //move to next item
                    int curindex = (mViewPager.getCurrentItem() + 1) % (mBannerCount + 2);
                    mViewPager.setCurrentItem(curindex, true);
                    // Reposting from inside the handler keeps scrolling every 3000 ms until
                    // stopAutoScroll runs.
                    sendScrollMessage(3000);
                    break;
            }
        }
    }

    /**
     * Removes only the pending advance; the loop starts again on the next drag or on an
     * updateBanner that finds changed data.
     */
    public void stopAutoScroll() {
        mHandler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Banner adapter
     */
    private class BannerAdapter extends HomePagerAdapter<TabMarkBannerItemBean_DB> {
        /**
         * Taken from the first inflated item and reused for every later item of this adapter, so
         * the margins and height are computed once per adapter.
         */
        private LinearLayout.LayoutParams bannerLP;

        public BannerAdapter(Context context, ArrayList<TabMarkBannerItemBean_DB> datas, ViewPager viewPager) {
            super(context, datas, viewPager);
        }

        @Override
        protected View getItemView(final TabMarkBannerItemBean_DB data) {
            View view = mFragment.getActivity().getLayoutInflater().inflate(R.layout.item_school_banner, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.v_banner_TV);
            RelativeLayout banner_rl = (RelativeLayout) view.findViewById(R.id.banner_rl);
            if (bannerLP == null) {
                bannerLP = (LinearLayout.LayoutParams) banner_rl.getLayoutParams();
                bannerLP.setMargins(UtilMethod.dp2px(mFragment.getActivity(), 7), 0, UtilMethod.dp2px(mFragment.getActivity(), 7), 0);
                // Matches the pager height: a 1080 px width gives 540 px minus 20 dp.
                bannerLP.height = scWidth / 2 - UtilMethod.dp2px(mFragment.getContext(), 20);
            }
            banner_rl.setLayoutParams(bannerLP);

            // The local drawable is used only when pic is empty and imgSrc is set, as for the
            // placeholder from updateBanner. Every other item loads from pic, with the same
            // drawable as placeholder and error image.
            if (UtilMethod.isNull(data.pic) && data.imgSrc != 0) {
                Glide.with(mFragment.getActivity()).load(Integer.valueOf(data.imgSrc)).placeholder(R.drawable.yjybanner)
                        .crossFade(0).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.yjybanner).into(imageView);
            } else {
                DisplayImgUtil.displayImg(mFragment.getActivity(), imageView, data.pic, R.drawable.yjybanner, R.drawable.yjybanner);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a link, such as the placeholder, ignore taps.
                    if (!UtilMethod.isNull(data.link)) {
                        MarkBannerDetailActivity.launch(mFragment.getActivity(), data.link);
                    }
                }
            });

            return view;
        }
    }

}
