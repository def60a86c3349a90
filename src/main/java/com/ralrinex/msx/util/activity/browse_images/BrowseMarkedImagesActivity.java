/*
 * Pages through homework images whose marks can be shown or hidden all at once. launch passes a
 * JsMarkListBean and a start index, and onCreate reads them, works out once whether any image has
 * a non-area mark, and builds one MarkedImageDetailFragment per JsMarkBean through
 * ImagePagerAdapter. The adapter keeps a map from bean to fragment, filled by both getItem and
 * instantiateItem. The eye button flips mShowMarks and pushes the new value to every fragment in
 * that map. The eye button and the page indicator are hidden when they have nothing to do, and the
 * current page survives recreation.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.bean.JsMarkBean;
import com.ralrinex.msx.tab_yjy.bean.JsMarkItemBean;
import com.ralrinex.msx.tab_yjy.bean.JsMarkListBean;
import com.ralrinex.msx.util.view.HackyViewPager;
import com.ralrinex.msx.util.view.IndicatorView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class BrowseMarkedImagesActivity extends FragmentActivity {
    
    public final static String EXTRA_IMAGE_LIST_BEAN = "image_list_bean";
    public final static String EXTRA_IMAGE_INDEX = "image_index"; 
       
    private static final String STATE_POSITION = "STATE_POSITION";
    
    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private IndicatorView mIndicatorView;
    private ImageView mIVShowMarks;
    private int pagerPosition;
    /**
     * mHasMarks is fixed at creation by isAnswerImagesHasMarks, while mShowMarks starts true and
     * flips on each eye-button click.
     */
    private boolean mHasMarks = false;
    private boolean mShowMarks = true;
    
    public static void launch(Context context, int index, JsMarkListBean imageListBean) {
    	Intent intent = new Intent(context, BrowseMarkedImagesActivity.class);
    	intent.putExtra(BrowseMarkedImagesActivity.EXTRA_IMAGE_LIST_BEAN, imageListBean);
    	intent.putExtra(BrowseMarkedImagesActivity.EXTRA_IMAGE_INDEX, index);
    	context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_browse_marked_images);
        
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        JsMarkListBean markListBean = (JsMarkListBean) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST_BEAN);
        // Without the bean or its homeworkMarks list, setup stops after the layout, and mPager,
        // mAdapter and the eye button stay null.
        if (markListBean == null || markListBean.homeworkMarks == null)
        	return ;
        
        // Computed before the adapter is built, because each fragment receives the flag when it is
        // created.
        mHasMarks = isAnswerImagesHasMarks(markListBean);
        
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), markListBean.homeworkMarks, mHasMarks);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // A limit equal to the list size keeps every page's fragment in place, so a toggle can
        // reach each of them.
        mPager.setOffscreenPageLimit(markListBean.homeworkMarks.size());
        
        mIVShowMarks = (ImageView) findViewById(R.id.iv_show_marks);
        mIVShowMarks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking once hides marks on every mapped fragment and swaps to the closed-eye
				// icon; clicking again restores both.
				mShowMarks = !mShowMarks;
				mAdapter.showImageMarks(mShowMarks);
				mIVShowMarks.setImageResource(mShowMarks ? 
						R.drawable.content_eye_white : R.drawable.content_eye_close_white);
			}
		});
        // With no non-area marks there is nothing to toggle, so the button is hidden.
        mIVShowMarks.setVisibility(mHasMarks ? View.VISIBLE : View.GONE);
        
        // A saved position overrides the launch index, so recreation returns to the page being
        // viewed.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
        
        mIndicatorView = (IndicatorView) findViewById(R.id.id_indicator);
        mIndicatorView.setViewPager(mPager);
        // A single image needs no indicator.
        if (markListBean.homeworkMarks.size() > 1) {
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
            // cleanUp nulls the bean list and the map, after which getCount reports 0.
            mAdapter.cleanUp();
            mAdapter = null;
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        
        /**
         * Keyed by the bean itself, so lookups depend on JsMarkBean's equals and hashCode.
         */
        private HashMap<JsMarkBean, MarkedImageDetailFragment> mFragmentMap = new HashMap<JsMarkBean, MarkedImageDetailFragment>();
        private ArrayList<JsMarkBean> mMarkBeanList;
        private boolean mHasMarks;
        
        public ImagePagerAdapter(FragmentManager fm, ArrayList<JsMarkBean> markBeanList, boolean hasMarks) {
            super(fm);
            
            mMarkBeanList = markBeanList;
            mHasMarks = hasMarks;
        }
        
        /**
         * Reaches every fragment the pager has instantiated, including those it restored.
         */
        public void showImageMarks(boolean show) {
        	Collection<MarkedImageDetailFragment> fragments = mFragmentMap.values();
        	for (MarkedImageDetailFragment fragment : fragments) {
        		fragment.showImageMarks(show);
        	}
        }
        
        public void cleanUp() {
        	mMarkBeanList = null;
        	mFragmentMap = null;
        }
        
        @Override
        public int getCount() {
            return mMarkBeanList == null ? 0 : mMarkBeanList.size();
        }

        @Override
        public Fragment getItem(int position) {
        	Fragment fragment = null;
            JsMarkBean markBean = mMarkBeanList.get(position);
            // A cached fragment is reused; otherwise one is built from the bean and the
            // activity-wide mHasMarks flag, then cached under that bean.
            if (mFragmentMap != null && mFragmentMap.containsKey(markBean)) {
                fragment = mFragmentMap.get(markBean);
                
            } else {
                MarkedImageDetailFragment f = MarkedImageDetailFragment.newInstance(mMarkBeanList.get(position), mHasMarks);            	
            	mFragmentMap.put(markBean, f);
                fragment = f;

            }
            
            return fragment;
        }

        /**
         * Pages that the pager restores after recreation skip getItem; they are put in the map here
         * so that showImageMarks reaches them too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Storing the result of super makes the entry match the fragment actually shown at
            // this position, replacing any earlier entry for the bean.
            Object item = super.instantiateItem(container, position);
            // Skipped after cleanUp, when both references are null.
            if (mFragmentMap != null && mMarkBeanList != null) {
                mFragmentMap.put(mMarkBeanList.get(position), (MarkedImageDetailFragment) item);
            }
            return item;
        }
    }
    
    // True if any image carries a mark whose type is set and is not "area".
    private boolean isAnswerImagesHasMarks(JsMarkListBean markListBean) {
		// A null bean yields false.
		if (markListBean == null)
			return false;

		boolean hasMarks = false;
		for (JsMarkBean markBean : markListBean.homeworkMarks) {
			// Images with a null or empty marks list are passed over.
			if (markBean.marks != null && markBean.marks.size() != 0) {
				for (JsMarkItemBean itemBean : markBean.marks) {
					// A mark with a null type is skipped rather than counted.
					if (itemBean.type == null)
						continue;

					// The first non-area type ends the inner loop, and the hasMarks check below
					// then ends the outer one; for example, types "area" and null give false,
					// while "area" and "x" give true at the second item.
					if (!itemBean.type.equals("area")) {
						hasMarks = true;
						break;
					}
				}
				if (hasMarks) {
					break;
				}
			}
		}

		return hasMarks;
	}
    
}
