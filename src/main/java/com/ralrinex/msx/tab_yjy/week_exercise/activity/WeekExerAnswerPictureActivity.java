/*
 * Shows a list of PictureBean images full screen in a swipeable ViewPager, sorted by index, with
 * one WeekExerAnswerPictureFragment per picture path. When isDelete is set, a delete button
 * removes the current picture's file and its page. The remaining list is handed back as the
 * activity result under "bitmaps", with requestCode as the result code. That happens on the first
 * back press, on a tap on an image (through onFragmentInteraction), or when the last picture is
 * deleted. mPictures and fragments must stay in the same order, because a single pager position
 * indexes both.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.PictureBean;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览
 */
public class WeekExerAnswerPictureActivity extends BaseActivity implements View.OnClickListener, WeekExerAnswerPictureFragment.OnFragmentInteractionListener {
    /**
     * Sorted in place by index in onCreate; deletions remove entries here, and this list is what
     * every result carries back.
     */
    private List<PictureBean> mPictures;

    /**
     * Built from mPictures in the same sorted order, so position i here is the fragment for
     * mPictures.get(i).
     */
    private List<WeekExerAnswerPictureFragment> fragments = new ArrayList<>();
    private ViewPager browse_pager;

    private Button browse_del;
    private RelativeLayout browse_rl;
    private boolean isDelete;
    private int Current;
    private MyAdapter myAdapter;
    /**
     * Echoed back as the result code; it is -1 when the intent has no "Code" extra.
     */
    private int requestCode;
    /**
     * Copy taken before sorting, so it keeps the caller's order; setPicturesType marks beans in
     * it, and deletions do not remove from it.
     */
    private List<PictureBean> mPicturesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weekexer_answer_picture);
        initData();
        initView();

        if (mPictures != null) {
            mPictures = getOrderList(mPictures);
            WeekExerAnswerPictureFragment mFragment;
            for (PictureBean bean : mPictures) {
                mFragment = WeekExerAnswerPictureFragment.newInstance(bean.bitmap);
                mFragment.setOnFragmentInteractionListener(this);
                fragments.add(mFragment);
            }
            myAdapter = new MyAdapter(getSupportFragmentManager());
            browse_pager.setAdapter(myAdapter);
            // Current is applied after sorting, so it selects a position in index order, not in
            // the order the list was passed in.
            browse_pager.setCurrentItem(Current);
        }

    }

    private void initData() {
        mPictures = (List<PictureBean>) getIntent().getExtras().get("bitmaps");
        mPicturesList.addAll(mPictures);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        requestCode = getIntent().getIntExtra("Code", -1);
        Current = getIntent().getIntExtra("Current", 0);
    }

    private void initView() {
        browse_pager = findViewById(R.id.browse_pager);
        browse_del = findViewById(R.id.browse_del);
        browse_del.setOnClickListener(this);
        browse_rl = findViewById(R.id.browse_rl);
        if (isDelete) {
            browse_rl.setVisibility(View.VISIBLE);
        } else {
            browse_rl.setVisibility(View.GONE);
        }
    }


    //按 index 升序排序
    public static List<PictureBean> getOrderList(List<PictureBean> mList) {
        // In-place exchange sort by ascending index that returns the same list. Example: indices
        // [3,1,2] become [1,3,2] when i=0, then [1,2,3] when i=1.
        for (int i = 0; i < mList.size(); i++) {
            for (int j = i + 1; j < mList.size(); j++) {
                if (mList.get(i).index > mList.get(j).index) {
                    PictureBean temp = mList.get(i);
                    mList.set(i, mList.get(j));
                    mList.set(j, temp);
                }
            }
        }
        return mList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_del:

                // The pager position also indexes mPictures and fragments, and both drop the same
                // position, so they stay aligned.
                int count = browse_pager.getCurrentItem();

                BitmapSaveUtil.deleteFile(mPictures.get(count).bitmap);

                mPictures.remove(count);
                // With one page left, mPictures is now empty, so the empty list is returned and
                // the screen closes instead of showing an empty pager.
                if (fragments.size() == 1) {
                    fragments.clear();
                    setIntent();
                    finish();
                } else {
                    fragments.remove(count);
                    // Combined with POSITION_NONE in the adapter, every page is rebuilt, so the
                    // pager drops the removed fragment and shows the next one at the same
                    // position.
                    myAdapter.notifyDataSetChanged();
                }
                break;
        }
    }



    /**
     * Hands out the prebuilt fragment instances instead of creating new ones in getItem.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the pager re-query all positions after
            // notifyDataSetChanged, which is what lets a deleted page disappear.
            return POSITION_NONE;
        }
    }

    /**
     * Flags every bean in the unsorted copy whose index equals count, including several beans that
     * share that index.
     */
    public void setPicturesType(int count){
        for(PictureBean bean:mPicturesList){
            if(bean.index == count){
                bean.isDelete = true;
            }
        }
    }

    @Override
    public void onFragmentInteraction() {
        setIntent();
        finish();
    }

    /**
     * Overload beside Activity.setIntent(Intent). It packs the current mPictures under the same
     * "bitmaps" key that launch uses and sets requestCode as the result code.
     */
    public void setIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bitmaps", (Serializable) mPictures);
        intent.putExtras(bundle);
        setResult(requestCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here, so the result is set once before finishing;
        // repeats and other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setIntent();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code is sent both as the request code and as an extra, because the activity reports it back
     * as its result code.
     */
    public static void launch(Activity activity, List<PictureBean> bitmaps, boolean isDelete, int Current, int Code) {
        Intent intent = new Intent(activity, WeekExerAnswerPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bitmaps", (Serializable) bitmaps);
        intent.putExtras(bundle);
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("Current", Current);
        intent.putExtra("Code", Code);
        activity.startActivityForResult(intent, Code);
    }

    /**
     * Started without expecting a result, and no "Code" extra is sent, so requestCode stays -1.
     */
    public static void launch(Activity activity, List<PictureBean> bitmaps, boolean isDelete, int Current) {
        Intent intent = new Intent(activity, WeekExerAnswerPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bitmaps", (Serializable) bitmaps);
        intent.putExtras(bundle);
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("Current", Current);
        activity.startActivity(intent);
    }
}
