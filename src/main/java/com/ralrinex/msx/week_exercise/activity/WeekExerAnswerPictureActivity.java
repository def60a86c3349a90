/*
 * Full-screen pager for browsing answer pictures, optionally with a delete button. launch puts the
 * picture list, the delete flag, the start page and a request code into the intent. onCreate reads
 * them, sorts the pictures by their index field, and builds one fragment per picture in the same
 * order, so mPictures and fragments line up by position. Deleting removes the file, the list entry
 * and the fragment at the current page. Pressing back, the fragment callback, or deleting the last
 * picture each hand the remaining list back through setResult and then finish.
 */
package com.ralrinex.msx.week_exercise.activity;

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
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.week_exercise.bean.PictureBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeekExerAnswerPictureActivity extends BaseActivity implements View.OnClickListener, WeekExerAnswerPictureFragment.OnFragmentInteractionListener {

    private ViewPager browse_pager;
    /**
     * Parallel to mPictures: page i shows picture i, and on delete both lists are trimmed at the
     * same index.
     */
    private List<WeekExerAnswerPictureFragment> fragments = new ArrayList<WeekExerAnswerPictureFragment>();
    /**
     * mPictures is the list taken from the intent, later sorted and trimmed. mPicturesList is a
     * separate list holding the same beans as first received, and only setPicturesType reads it.
     */
    private List<PictureBean> mPictures,mPicturesList = new ArrayList<PictureBean>();
    private MyAdapter myAdapter;
    private Button browse_del;
    private int requestCode;
    private RelativeLayout browse_rl;
    private boolean isDelete;
    private int Current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekexer_answer_picture);
        // initData must run first because initView sets the delete bar's visibility from isDelete.
        initData();
        initView();
        if (mPictures != null) {
            mPictures = getOrderList(mPictures);
            for (PictureBean bean : mPictures) {
                WeekExerAnswerPictureFragment mFragment = WeekExerAnswerPictureFragment.newInstance(bean.bitmap);
                mFragment.setOnFragmentInteractionListener(this);
                fragments.add(mFragment);
            }
            myAdapter = new MyAdapter(getSupportFragmentManager());
            browse_pager.setAdapter(myAdapter);
            browse_pager.setCurrentItem(Current);
        }

    }

    private void initData() {
        mPictures = (List<PictureBean>) getIntent().getExtras().get("bitmaps");
        mPicturesList.addAll(mPictures);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        // Stays -1 when the activity is opened through the launch overload without Code; setIntent
        // then uses -1 as the result code.
        requestCode = getIntent().getIntExtra("Code", -1);
        //当前的索引
        Current = getIntent().getIntExtra("Current", 0);
    }

    private void initView() {
        browse_pager = (ViewPager) findViewById(R.id.browse_pager);
        browse_del = (Button) findViewById(R.id.browse_del);
        browse_del.setOnClickListener(this);
        browse_rl = (RelativeLayout) findViewById(R.id.browse_rl);
        if (isDelete) {
            browse_rl.setVisibility(View.VISIBLE);
        } else {
            browse_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Sorts in place by ascending index with a simple exchange sort and returns the same list.
     * Example: indexes 3,1,2 become 1,3,2 after the first swap and 1,2,3 after the second. Equal
     * indexes are never swapped.
     */
    public static List<PictureBean> getOrderList(List<PictureBean> mList) {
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
                //得到当前viewpager的index
                int count = browse_pager.getCurrentItem();
                //删除图片文件
                BitmapSaveUtil.deleteFile(mPictures.get(count).bitmap);
                mPictures.remove(count);
                // Removing the last picture closes the viewer at once with the now-empty list as
                // its result. Otherwise the fragment at the same index is removed and the pager is
                // refreshed.
                if (fragments.size() == 1) {
                    fragments.clear();
                    setIntent();
                    finish();
                } else {
                    fragments.remove(count);
                    myAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Matches on the bean's index field, not its list position, and marks every bean in
     * mPicturesList that has that index.
     */
    public void setPicturesType(int count) {
        for (PictureBean bean : mPicturesList) {
            if (bean.index == count) {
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
     * Packs the current mPictures under the same bitmaps key that launch uses and passes
     * requestCode as the result code, so the caller can tell results apart by that code.
     */
    public void setIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bitmaps", (Serializable) mPictures);
        intent.putExtras(bundle);
        WeekExerAnswerPictureActivity.this.setResult(requestCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the first back press itself so the remaining list is set as the result before
        // closing; returning true keeps the default handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setIntent();
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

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
     * Uses a plain startActivity, so no result reaches the caller and Code is not sent.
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

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages. Without it,
         * the pager keeps fragments at their old positions and a deleted picture would still show.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
