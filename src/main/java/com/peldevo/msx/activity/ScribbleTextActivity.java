/*
 * Shows the image URLs passed in the launching intent as a swipeable pager, opening on the entry
 * equal to the tapped name and keeping a "position/total" counter in step with the visible page.
 * onCreate copies the urlList extra into paths and hands it to the adapter before selecting the
 * start page. The adapter fetches each page's bitmap through MsxApplication and dismisses the
 * loading dialog shown at startup. The review button opens ScribbleActivity for the visible page's
 * path, passing id, username and tag only when the tag extra is "1", "2" or "3". The static
 * activity field refers to the live instance until that instance is destroyed.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.msx.view.GestureImageView;
import com.peldevo.msx.view.core.UrlBitmapDownloadCallback;
import com.peldevo.msx.view.core.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦
 */
@SuppressLint("HandlerLeak")
public class ScribbleTextActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Image button that opens the scribble editor; its click listener is attached in init, which
     * runs after the pager is set up.
     */
    private ImageView review_tv;
    private TextView review_total;
    private int currentIndex = 0;
    private String tag;
    
    private ViewPagerEx pic_vp;
    private EnglishShaoHearingAdapter adapter;
    
    /**
     * Gates the review_tv click, which does nothing while this is false; onResume sets it back to
     * true each time the screen returns to the foreground.
     */
    private boolean review = true;
    /**
     * Holds a copy of the urlList extra; pager positions index into it, and both the counter and
     * onClick read from it.
     */
    private ArrayList<String> paths;
    
    private Bitmap bitmap;
    private CustomProgressDialog progressDialog ;

    /**
     * Static handle to the running instance, assigned at the end of onCreate; onDestroy clears it
     * only when it still points at this instance, so destroying an older instance leaves a newer
     * one's reference in place.
     */
    public static ScribbleTextActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scribbletext);
        initFLTitleView(R.drawable.reg_fanhui, true, R.string.save, R.string.sharehomework, getResources().getString(R.string.sharehomework), 0, this);
        pic_vp = (ViewPagerEx) findViewById(R.id.pic_vp);
        // Stays up until the adapter instantiates its first page, which dismisses it.
        showProgressDialog("", "");
        review_total = (TextView) findViewById(R.id.review_total);
        ArrayList<String> urlList = (ArrayList<String>) getIntent().getSerializableExtra("urlList");
        String num= getIntent().getStringExtra("currentName");          //点击的图片
        adapter=new EnglishShaoHearingAdapter();
        pic_vp.setAdapter(adapter);
        // The listener reads paths, which is assigned just below, before setCurrentItem can change
        // the page.
        pic_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                review_total.setText((position + 1) + "/" + paths.size());
            }
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        // Requires the urlList and currentName extras. currentIndex becomes the index of the entry equal to
        // currentName; with duplicates the last one wins, and with no match it stays 0.
        paths = new ArrayList<String>();
        for (int i = 0; i < urlList.size(); i++) {
            if(num.equals(urlList.get(i))){
                currentIndex = i;
            }
            paths.add(urlList.get(i));
        }
        // Fills the adapter first, so setCurrentItem below targets an index within getCount.
        adapter.addAll(paths);
        // The counter is 1-based: currentIndex 2 of 5 paths shows "3/5".
        review_total.setText((currentIndex+1) + "/" + paths.size());
        // Jumps to the tapped image; the counter was already set for this index, because the page
        // listener may not fire when the index is 0.
        pic_vp.setCurrentItem(currentIndex);
        init();
        activity=this;
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        review = true;
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
    
    private void init(){
        review_tv = (ImageView) findViewById(R.id.review_tv);
        review_tv.setOnClickListener(this);
    }

    /**
     * scrawl_iv and pb are overwritten by every instantiateItem call; the download callback
     * uses the views of the page it was created for.
     */
    private class EnglishShaoHearingAdapter extends PagerAdapter implements Runnable{
        public SparseArray<View> mMapPosToView = new SparseArray<View>();
        private GestureImageView scrawl_iv;
        private ProgressBar pb;
        /**
         * Adapter's own copy of the list; getCount reads from it, and addAll replaces its
         * contents.
         */
        ArrayList<String> path;

        public EnglishShaoHearingAdapter() {
            path = new ArrayList<String>();
        } 

        /**
         * A null list leaves the current contents as they are, but the pager is still notified.
         */
        public void addAll(List<String> path) {
            if (path != null) {
                this.path.clear();
                this.path.addAll(path);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            mMapPosToView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; container.addView further down attaches it, and
            // destroyItem removes it again.
            View v = LayoutInflater.from(ScribbleTextActivity.this).inflate(R.layout.adapter_scribbletext, null);
            scrawl_iv = (GestureImageView) v.findViewById(R.id.scrawl_iv);
            pb = (ProgressBar) v.findViewById(R.id.scrawl_progress);            
            // Final copies captured for this page, so a late download callback fills the page it
            // was started for rather than whichever page scrawl_iv was last set to.
            final GestureImageView pageIv = scrawl_iv;
            final ProgressBar pagePb = pb;
            final String url = paths.get(position);
            // A non-null return is shown immediately. On null, the page waits for the callback,
            // which cancels the delayed runnable posted below and reloads the bitmap by its url.
            Bitmap bitmap = MsxApplication.getBitmapHttp(url, pb, new UrlBitmapDownloadCallback() {
                
                @Override
                public void onBitmapDownloadSuccess(String url) {
                    pagePb.removeCallbacks(EnglishShaoHearingAdapter.this);
                    Bitmap loaded = MsxApplication.loadBitmap(url, null);
                    if(loaded != null){
                        pageIv.setImageBitmap(loaded);
                    }
                }
            });
            if (bitmap != null) {
                scrawl_iv.setImageBitmap(bitmap);
            } else {
                // Posts the adapter's run on this page's progress bar 15000 ms later; a successful
                // download removes it first.
                pb.postDelayed(this, 15000L);
            }
            // Runs for every page created, so the first page to be built closes the startup
            // dialog.
            progressDialog.dismiss();
            scrawl_iv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the viewer.
                    finish();
                }
            });
            container.addView(v);
            return v;
        }
     
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return path.size();
        }
        
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, so a list replaced by addAll is shown.
            return POSITION_NONE;
        }

        @Override
        public void run() {

        }
    }
    
    
    @Override
    public void showProgressDialog(String strTitle,String strMessage){
        // The dialog is created on first use and the same instance is reused after that.
        if(progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this); 
        }
        progressDialog.show();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.review_tv:
            if(review){
                // Takes the path for the page currently shown, using the pager index as an index
                // into paths.
                String nowPath = paths.get(pic_vp.getCurrentItem());
                // Only tags "1", "2" and "3" forward id, username and tag to the editor; any other
                // tag, or no tag, passes just the path.
                if("1".equals(getIntent().getStringExtra("tag"))||"2".equals(getIntent().getStringExtra("tag"))||"3".equals(getIntent().getStringExtra("tag"))){ 
                    ScribbleActivity.launch(this, nowPath, getIntent().getStringExtra("tag"), getIntent().getStringExtra("id"), getIntent().getStringExtra("username"));
                } else {            
                    ScribbleActivity.launch(this, nowPath);
                }
            }
            break;
        case R.id.left_iv:
            onBackPressed();
            break;

        default:
            break;
        }
    }
    
    /**
     * Sets no tag extra, so review_tv in the opened screen takes the path-only branch.
     */
    public static void launch(Activity activity, String currentName, ArrayList<String> urlList, Boolean isSave){
        Intent intent = new Intent(activity, ScribbleTextActivity.class);
        intent.putExtra("currentName", currentName);
        intent.putExtra("urlList", urlList);
        activity.startActivity(intent);
    }

    /**
     * Adds id, username and tag; with tag "1", "2" or "3" these reach ScribbleActivity when
     * review_tv is tapped.
     */
    public static void launch(Activity activity, String currentName, ArrayList<String> urlList, String id, String username, String tag, Boolean isSave){
        Intent intent = new Intent(activity, ScribbleTextActivity.class);
        intent.putExtra("currentName", currentName);
        intent.putExtra("urlList", urlList);
        intent.putExtra("id", id);
        intent.putExtra("username", username);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }
}
