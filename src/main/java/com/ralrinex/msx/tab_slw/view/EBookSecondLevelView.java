/*
 * Row for one second-level ebook catalog entry. Only the constructor taking an EbookFestivalBean
 * fills it; the XML constructors leave the bean null, so initView inflates and stops there. A bean
 * with a nonzero j1f3_count plus analyze_count gets a count badge and, on click, opens
 * SyncTopicListActivity with the bean and "child". A zero total hides the badge, greys the name
 * and disables the row.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.SyncTopicListActivity;
import com.ralrinex.msx.tab_slw.bean.EbookFestivalBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 * 电子书二级（子条目）目录View
 */
public class EBookSecondLevelView extends RelativeLayout{

    private EbookFestivalBean ebookFestivalBean;

    private MyTextViewForTypefaceZH name;
    private RelativeLayout numberRootView;
    private MyTextViewForTypefaceHNLTPR number;

    private Context mContext;



    public EBookSecondLevelView(Context context,EbookFestivalBean ebookFestivalBean) {
        super(context);

        // Stored before initView, which reads it.
        this.ebookFestivalBean = ebookFestivalBean;

        initView(context);
    }

    public EBookSecondLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EBookSecondLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context){
        mContext = context;

        View.inflate(mContext,R.layout.ebook_catalog_second_level_item_layout,this);

        name = (MyTextViewForTypefaceZH) findViewById(R.id.name_tv);
        numberRootView = (RelativeLayout) findViewById(R.id.number_root_view_rl);
        number = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.number_tv);

        if(ebookFestivalBean == null){
            return;
        }

        // Counts of 2 and 3 show the badge with "5"; counts of 0 and 0 hide it.
        if(ebookFestivalBean.j1f3_count == 0 && ebookFestivalBean.analyze_count == 0){
            numberRootView.setVisibility(GONE);
        }else{
            numberRootView.setVisibility(VISIBLE);
        }

        if(numberRootView.getVisibility() == VISIBLE){
            number.setText(""+(ebookFestivalBean.j1f3_count + ebookFestivalBean.analyze_count));
        }else{
            name.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_gray));
            // A disabled view does not turn touches into clicks, so the listener set below does
            // not fire for this row.
            this.setEnabled(false);
        }

        name.setText(ebookFestivalBean.name);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                SyncTopicListActivity.launch(mContext,ebookFestivalBean,"child");
            }
        });
    }
}
