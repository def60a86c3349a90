/*
 * A clickable item that shows a title and a type icon from BookDeailVideoItems and opens a detail
 * screen for it. bindData picks video or audio from the type and keeps the matching id. The click
 * listener reads the same type and id, so a tap before bindData does nothing.
 */
package com.ralrinex.msx.tab_slw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;
import com.ralrinex.msx.tab_slw.bean.BookDeailVideoItems;

public class ScanPageBookItemView extends RelativeLayout {

    private Context mContext;

    private TextView v_sync_scanpage_title_name;
    private ImageView v_sync_scanpage_pic;
    private int typeValue;
    private String detail_id;

    public ScanPageBookItemView(Context context) {

        super(context);
        initView(context);
    }

    public ScanPageBookItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public ScanPageBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ScanPageBookItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){

        mContext = context;
        inflate(context, R.layout.sync_adapter_scanpage_bookdetailslist,this);
        v_sync_scanpage_pic = (ImageView) findViewById(R.id.v_sync_scanpage_pic);
        v_sync_scanpage_title_name = (TextView) findViewById(R.id.v_sync_scanpage_title_name);
        setOnClickListener(mClickListener);
    }


    /**
     * Intercepting all touches sends every tap on the item to its own click listener instead of
     * its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A null or empty detail_id, as before bindData or when the chosen id is missing,
            // means no screen opens.
            if (!TextUtils.isEmpty(detail_id)){
                // Type 1 is video; every other type value goes to the hearing screen, matching the
                // icon choice in bindData.
                if (typeValue == 1){
                    MyVideoDetailActivity.launchActivity(mContext, detail_id, "");
                }else {
                    EnglishShaoHearingActivity.launchActivity(mContext, detail_id, "");
                }
            }

        }
    };

    public void bindData(BookDeailVideoItems bookDeailVideoItems){

        typeValue = bookDeailVideoItems.type;
        // The icon goes on the image view's background, not its source, and the id is copied from
        // the field matching the type.
        if (typeValue == 1){
            v_sync_scanpage_pic.setBackgroundResource(R.drawable.viedo_image);
            detail_id =bookDeailVideoItems.video_id;

        }else {
            v_sync_scanpage_pic.setBackgroundResource(R.drawable.enlish_hearing);
            detail_id =bookDeailVideoItems.audio_id;
        }
        v_sync_scanpage_title_name.setText(bookDeailVideoItems.title);
    }

}
