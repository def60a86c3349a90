/*
 * Hosts a ViewPager of practice pages that is driven by two title-bar radio buttons taken from a
 * helper passed in from outside. The pager starts with one WeekExerFragment page. On each resume
 * while fewer than two pages exist, it posts a request, and a response whose practiceState is
 * non-zero appends a WeekExerPrivateFragment page and reveals the second button. Selecting a page
 * cross-fades the two buttons' alpha. A "broadcast_logout" broadcast rebuilds the pager with one
 * fresh first page and hides the second button. mFragmentList is shared by the adapter, click
 * handling, the response handler and the receiver, so its size of one or two decides which pages
 * exist.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.util.MainWeekexerTitleHelper;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.week_exercise.bean.WeekExerPrivateBean;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekExerMainFragment extends BaseFragment implements View.OnClickListener, NoHttpRequest.HttpResultWithTag{

    private ViewPager mViewPager;
    private MyFragmentStatePagerAdapter mFragmentAdapter;
    /**
     * One request object is reused for the private-list request, and its result comes back through
     * responseSuccess or responseFail with the request tag.
     */
    private NoHttpRequest httpRequest = new NoHttpRequest();
    /**
     * This list backs the adapter. After initView it holds the first page, and every addition is
     * guarded by size < 2, so it holds at most two pages.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Selected page index, 0 or 1; it serves as the "from" side of the title animation.
     */
    private int mIndex = 0;
    /**
     * Tag matched in responseSuccess to recognise the private-list response.
     */
    private static final int CODE_REQUEST_WEEKEXERCISE_PRIVATE = 18;
    private BlurView mBlurViewTop;
    private RadioGroup mRbRadioGroup;
    private RadioButton mRbWeekOneToOne;
    private RadioButton mRbWeekPrivate;
    private WeekExerFragment mWeekExerFragment;
    /**
     * Created once, registered in initView and unregistered in onDestroy.
     */
    private WeekExerMainReceiver broadCastReceiver;


    public WeekExerMainFragment() {
    }

    /**
     * Copies the title-bar views out of the helper. With a null helper, or with the no-argument
     * constructor, they stay null, and the later null checks then skip all button handling.
     */
    @SuppressLint("ValidFragment")
    public WeekExerMainFragment(MainWeekexerTitleHelper helper) {
        if (helper != null) {
            mBlurViewTop = helper.getmBlurViewTop();
            mRbRadioGroup = helper.getmRadioGroup();
            mRbWeekOneToOne = helper.getmRBWeekOneToOne();
            mRbWeekPrivate = helper.getmRBWeekPrivate();
            if (mWeekExerFragment != null) {
                mWeekExerFragment.setmBlurViewTop(mBlurViewTop);
            }
        }
    }

    public static WeekExerMainFragment newInstance(MainWeekexerTitleHelper helper) {
        WeekExerMainFragment fragment = new WeekExerMainFragment(helper);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekexer_main, container, false);
        return view;
    }

    /**
     * Registers for the logout action, builds the pager with its first page and wires the title
     * buttons. The second button starts hidden until responseSuccess adds its page.
     */
    @Override
    protected void initView() {
        // 注册广播接收者
        if (broadCastReceiver == null) {
            broadCastReceiver = new WeekExerMainReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_logout");
        getContext().registerReceiver(broadCastReceiver, filter);


        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_weekexer_main);

        mWeekExerFragment = new WeekExerFragment(mBlurViewTop);
        mFragmentList.add( mWeekExerFragment);

        mFragmentAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        // A limit of 2 is enough to keep both possible pages alive while off screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        // The first page is the selected one, so its button starts fully opaque.
        if (mRbWeekOneToOne != null) {
            mRbWeekOneToOne.setAlpha(1);
            mRbWeekOneToOne.setOnClickListener(this);
        }
        if (mRbWeekPrivate != null) {
            mRbWeekPrivate.setVisibility(View.GONE);
            mRbWeekPrivate.setOnClickListener(this);
        }
    }

    /**
     * Requests again on every resume until the second page exists; after that no further request
     * is made.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFragmentList.size() < 2) {
            getWeekExerPrivateList();
        }
    }

    /**
     * The list is emptied before notifying, so the adapter reports zero pages while the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        if (broadCastReceiver != null) {
            mContext.unregisterReceiver(broadCastReceiver);
        }
        mViewPager.removeAllViewsInLayout();
        mFragmentList.clear();
        mFragmentAdapter.notifyDataSetChanged();
        super.onDestroy();
    }

    /**
     * The private button moves the pager only when the second page exists; otherwise the tap
     * leaves page 0 in place.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == mRbWeekOneToOne.getId()) {
            mViewPager.setCurrentItem(0);
        } else if (viewId == mRbWeekPrivate.getId()) {
            if (mFragmentList.size() > 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Positions 0 and 1 map to mIndex, and any other position leaves it unchanged. Example:
     * swiping from 0 to 1 gives original 0 and mIndex 1, so the first button fades and the second
     * brightens.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            int original = mIndex;
            switch (arg0) {
                case 0:
                    mIndex = 0;
                    break;
                case 1:
                    mIndex = 1;
                    break;
                default:
                    break;
            }
            animationChangeTitleBar(original, mIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * getItem and getCount read mFragmentList directly, so every change to that list must be
     * followed by notifyDataSetChanged to keep the count in step.
     */
    class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Sends lastWeekId "0" and pageSize "5" as strings, with no file part, under the private-list
     * tag and with this fragment as the callback.
     */
    private void getWeekExerPrivateList() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("lastWeekId", "0");
        param.put("pageSize", "5");
        httpRequest.postFileOrStringRequest(CODE_REQUEST_WEEKEXERCISE_PRIVATE,
                "https://api.practice.example/ipractice/practice/get-private-practice-list",
                param, null, this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case CODE_REQUEST_WEEKEXERCISE_PRIVATE:
                WeekExerPrivateBean bookDetailsBean = gson.fromJson(responseStr, WeekExerPrivateBean.class);
                // The size check means a late response arriving after another resume cannot add a
                // third page.
                if (bookDetailsBean.practiceState != 0 && mFragmentList.size() < 2) {
                    Fragment bookDetailsFragment = WeekExerPrivateFragment.newInstance(bookDetailsBean, mBlurViewTop);
                    mFragmentList.add(bookDetailsFragment);
                    mFragmentAdapter.notifyDataSetChanged();
                    if (mRbWeekPrivate != null) {
                        mRbWeekPrivate.setVisibility(View.VISIBLE);
                        // Shown dimmed at 0.4 because page 0 is still the selected page.
                        mRbWeekPrivate.setAlpha((float) 0.4);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
    }

    // 附加效果
    private void animationChangeTitleBar(int original, int target) {
        // Only indexes 0 and 1 exist in the button array. Equal indexes or a missing button leave
        // nothing to animate.
        if (original < 0 || target < 0 || original > 1 || target > 1 || original == target
                || mRbWeekOneToOne == null || mRbWeekPrivate == null) {
            return;
        }
        // Array order matches pager positions: index 0 is the first page's button and index 1 is
        // the second's.
        RadioButton[] array = {mRbWeekOneToOne, mRbWeekPrivate};
        final View originalView = array[original];
        final View targetView = array[target];
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator alphaOrignal = ObjectAnimator.ofFloat(originalView, "alpha", (float) 1, (float) 0.4);
        ObjectAnimator alphaTarget = ObjectAnimator.ofFloat(targetView, "alpha", (float) 0.4, (float) 1);

        animatorSet.setDuration(100);
        // The fades run in sequence: the old button goes from 1 to 0.4 in 100 ms, then the new one
        // goes from 0.4 to 1 in 100 ms, about 200 ms in all.
        animatorSet.play(alphaOrignal).before(alphaTarget);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Pins the final values so the buttons end at exactly 0.4 and 1.
            @Override
            public void onAnimationEnd(Animator animation) {
                originalView.setAlpha((float) 0.4);
                targetView.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Acts on logout only when the second page exists; with a single page, nothing needs
     * resetting.
     */
    class WeekExerMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_logout")) {// 清空所有页面数据
                if (mFragmentList.size() > 1) {
                    mViewPager.removeAllViewsInLayout();
                    mFragmentList.clear();
                    mFragmentAdapter.notifyDataSetChanged();

                    mFragmentList.add(new WeekExerFragment(mBlurViewTop));
                    // A new adapter is set, rather than only notifying, so the pager rebuilds its
                    // pages from the one-element list.
                    mFragmentAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager());
                    mViewPager.setAdapter(mFragmentAdapter);
                    mFragmentAdapter.notifyDataSetChanged();
                    if (mRbWeekOneToOne != null) {
                        mRbWeekOneToOne.setAlpha(1);
                    }
                    // onPageSelected is not called here, so mIndex and the first button's alpha
                    // are reset by hand. With the list back at one page, the next onResume
                    // requests again.
                    mIndex = 0;
                    if (mRbWeekPrivate != null) {
                        mRbWeekPrivate.setVisibility(View.GONE);
                    }
                }
            }
        }

    }
}
