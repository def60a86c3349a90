/*
 * A clickable column tile that inflates its own layout, shows a column name and image from
 * ColumnItemBean, and opens RecycleListActivity for that column of a book when tapped. The book id
 * and publisher id come only from the constructor that takes them, while the column id comes from
 * setDataBind, so both must be set before a tap.
 */
package com.ralrinex.msx.tab_slw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.RecycleListActivity;
import com.ralrinex.msx.tab_slw.bean.ColumnItemBean;
import com.ralrinex.msx.util.DisplayImgUtil;

public class ColumnItemView extends RelativeLayout {

    private Context mContext;
    public ImageView v_sync_bookdetail_list_pic;
    public TextView v_sync_bookdetail_list_itname;
    private String mBookId;
    private int mPublisherId;
    private int columnId;
    public ColumnItemView(Context context) {

        super(context);
        initView(context);
    }

    public ColumnItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public ColumnItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ColumnItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * mBookId must be a decimal integer string, because the click handler passes it to
     * Integer.valueOf, which throws NumberFormatException otherwise; the other constructors leave
     * it null.
     */
    public ColumnItemView(Context context, String bookid, int publisherId) {

        super(context);
        mBookId = bookid;
        mPublisherId = publisherId;
        initView(context);
    }
    private void initView(Context context){

        mContext = context;
        inflate(context, R.layout.sync_bookdetail_content_item,this);
        v_sync_bookdetail_list_pic = (ImageView)findViewById(R.id.v_sync_bookdetail_list_pic);
        v_sync_bookdetail_list_itname = (TextView)findViewById(R.id.v_sync_bookdetail_list_itname);
        setOnClickListener(mClickListener);
    }


    /**
     * Taking every touch here keeps child views from handling them, so a tap anywhere reaches this
     * view's own click listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Field initializers run after super() and before initView in each constructor, so this
     * listener already exists when initView registers it.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            RecycleListActivity.launch(mContext,Integer.valueOf(mBookId),mPublisherId,String.valueOf(columnId),false);
        }
    };

    public void setDataBind(ColumnItemBean columnItemBean){

        v_sync_bookdetail_list_itname.setText(columnItemBean.columnName);
        DisplayImgUtil.displayImg(mContext,v_sync_bookdetail_list_pic,columnItemBean.columnImg, R.drawable.image_loaddefault, R.drawable.image_loadfail);
        // Stored for the click handler; stays 0 until this is called.
        columnId = columnItemBean.columnId;
    }

}
