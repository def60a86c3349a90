/*
 * Shows a full-screen pager over a list of image URLs passed through an Intent, opened at a given
 * index. launch packs the list and index as extras, and onCreate reads them back and builds one
 * detail fragment per position through ImagePagerAdapter. A page indicator appears only when there
 * is more than one image. The current page survives recreation through the saved-state bundle,
 * which overrides the Intent index, and onDestroy drops the adapter's list and fragment cache.
 */
package com.ralrinex.msx.util.activity.browse_images;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.view.HackyViewPager;
import com.ralrinex.msx.util.view.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowseImagesActivity extends FragmentActivity {
    
    public final static String EXTRA_IMAGE_LIST = "image_list";
    public final static String EXTRA_IMAGE_INDEX = "image_index"; 
       
    private static final String STATE_POSITION = "STATE_POSITION";
    
    private ArrayList<String> mImageList;
    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private IndicatorView mIndicatorView;
    private int pagerPosition;
    
    public static void launch(Context context, int index, ArrayList<String> imageList) {
    	Intent intent = new Intent(context, BrowseImagesActivity.class);
    	// The list goes in as a Serializable extra, matching getSerializableExtra in onCreate.
    	intent.putExtra(BrowseImagesActivity.EXTRA_IMAGE_LIST, imageList);
    	intent.putExtra(BrowseImagesActivity.EXTRA_IMAGE_INDEX, index);
    	context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_browse_images);
        
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mImageList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        // With a null or empty list, setup stops after the layout and mPager and mAdapter stay
        // null, which onSaveInstanceState and onDestroy check for.
        if (mImageList == null || mImageList.size() == 0)
        	return ;
        
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImageList);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // A limit equal to the list size keeps every created page attached, so the pager does not
        // tear down neighbors while swiping.
        mPager.setOffscreenPageLimit(mImageList.size());
        
        // A saved position wins over the launch index: launched at 0 and swiped to 3, a recreated
        // activity opens at 3.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
        
        mIndicatorView = (IndicatorView) findViewById(R.id.id_indicator);
        mIndicatorView.setViewPager(mPager);
        // A single image needs no indicator, so it is hidden with GONE.
        if (mImageList.size() > 1) {
        	mIndicatorView.setVisibility(View.VISIBLE);
        } else {
        	mIndicatorView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPager is null when onCreate returned early.
        if (mPager != null) {
            outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (mAdapter != null) {
            // cleanUp nulls the list and the map, so getCount then reports 0.
            mAdapter.cleanUp();
            mAdapter = null;
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        
        ArrayList<String> mImageList;
        /**
         * Cached by position, so each page gets its own fragment instance even for repeated URLs.
         */
        public HashMap<String, ImageDetailFragment> mFragmentMap = new HashMap<String, ImageDetailFragment>();
        
        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageList) {
            super(fm);
            
            mImageList = imageList;
        }
        
        public void cleanUp() {
        	mImageList = null;
        	mFragmentMap = null;
        }
        
        @Override
        public int getCount() {
            return mImageList == null ? 0 : mImageList.size();
        }

        @Override
        public Fragment getItem(int position) {
        	Fragment fragment = null;
            String url = mImageList.get(position);
            String key = String.valueOf(position);
            // A hit returns the cached fragment instead of building a new one; a miss makes one
            // from the URL at that position and stores it under the position key.
            if (mFragmentMap != null && mFragmentMap.containsKey(key)) {
                fragment = mFragmentMap.get(key);
                
            } else {
                ImageDetailFragment f = ImageDetailFragment.newInstance(mImageList.get(position));            	
            	mFragmentMap.put(key, f);
                fragment = f;

            }

            return fragment;
        }
    }
}
