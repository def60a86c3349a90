/*
 * A book detail header that inflates its own layout, then shows a title, an optional description
 * and an optional ISBN line. Each constructor runs initView, which inflates the layout and looks
 * up the three text views. initParams must be called afterwards to fill them from a
 * BookDetailBean. A description or ISBN with empty text is set to GONE, so it takes no space.
 */
package com.ralrinex.msx.tab_slw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.BookDetailBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class ScanPageBookDetailHeaderView extends LinearLayout {
    /**
     * The title view, filled only through initParams.
     */
    private CenterTextView bookName;
    /**
     * Public so callers can adjust the description and ISBN views directly after initParams.
     */
    public MyTextViewForTypefaceZH mTvDescription;
    public TextView v_sync_scanpage_bookdetail_isbn;
    private Context mContext;



    /**
     * The four-argument LinearLayout constructor needs API 21; the annotation only silences the
     * lint check.
     */
    @SuppressLint("NewApi")
    public ScanPageBookDetailHeaderView(Context context, AttributeSet attrs, int defStyle, int layout) {
        super(context, attrs, defStyle, layout);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ScanPageBookDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ScanPageBookDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanPageBookDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("NewApi")
    public void initParams(Context context, String bookName, BookDetailBean bean) {
        // bean must not be null, since both of its fields are read. The fields looked up
        // when the view was constructed are filled here.
        mContext = context;
        this.bookName.setText(bookName);
        // 绘本详情说明
        if(!TextUtils.isEmpty(bean.Introduction)) {
            mTvDescription.setVisibility(View.VISIBLE);
            mTvDescription.setText(bean.Introduction);
        } else {
            mTvDescription.setVisibility(View.GONE);
        }
        // 绘本 ISBN 码
        if(!TextUtils.isEmpty(bean.ISBN)) {
            v_sync_scanpage_bookdetail_isbn.setVisibility(View.VISIBLE);
            // The ISBN is shown with an "ISBN : " prefix.
            v_sync_scanpage_bookdetail_isbn.setText("ISBN : " + bean.ISBN);
        } else {
            v_sync_scanpage_bookdetail_isbn.setVisibility(View.GONE);
        }


    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById calls below rely on.
        inflate(mContext, R.layout.sync_adapter_scanpage_bookdetail_header, this);

        requestDisallowInterceptTouchEvent(true);
        // Lets child views draw outside their own bounds.
        this.setClipChildren(false);
        // 绘本名称
        bookName = (CenterTextView) this.findViewById(R.id.book_name_tv);
        mTvDescription = (MyTextViewForTypefaceZH) this.findViewById(R.id.tv_bookdetail_description);
        // 绘本ISBN
        v_sync_scanpage_bookdetail_isbn = (TextView) this.findViewById(R.id.v_sync_scanpage_bookdetail_isbn);

    }
}
