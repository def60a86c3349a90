/*
 * A vertical block of child rows, one per EbookFestivalBean, that SyncCatalogView inserts under a
 * group row when it expands. Each row shows the name and a count badge, is greyed and disabled
 * when it has nothing to count, and opens SyncTopicListActivity in "child" mode when clicked.
 */
package com.ralrinex.msx.tab_slw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.SyncTopicListActivity;
import com.ralrinex.msx.tab_slw.bean.EbookFestivalBean;

import java.util.ArrayList;

public class SyncChapterView extends LinearLayout {

    private Context mContext;
    private ArrayList<EbookFestivalBean> ebookFestivalBeans;
    private String id;
    private LinearLayout zhangjie_LL;

    public SyncChapterView(Context context) {
        super(context);
        init();
    }

    public SyncChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public SyncChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor sets mContext and ebookFestivalBeans, which init and setSecondLayout
     * read, so the other constructors reach the inflater and the loop with both still null.
     */
    public SyncChapterView(Context context, ArrayList<EbookFestivalBean> ebookFestivalBeans,String id) {
        super(context);
        this.ebookFestivalBeans = ebookFestivalBeans;
        this.id = id;
        mContext = context;
        init();
    }

    private void init() {

        // Inflates into this view, then fills the zhangjie_LL found in that layout rather than
        // this LinearLayout itself.
        LayoutInflater.from(mContext).inflate(R.layout.activity_main_zhangjie_ll,this);
        zhangjie_LL = (LinearLayout)findViewById(R.id.zhangjie_LL);
        setSecondLayout();
    }

    private void setSecondLayout() {

        for (final EbookFestivalBean ebookFestivalBean: ebookFestivalBeans) {
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.adapter_sync_bookchild, null);
            TextView v_sync_bookchild_name = (TextView)view1.findViewById(R.id.v_sync_bookchild_name);
            ImageView v_sync_bookchild_cloud = (ImageView) view1.findViewById(R.id.v_sync_bookchild_cloud);
            TextView bookchild_nums = (TextView)view1.findViewById(R.id.v_sync_bookchild_nums);
            RelativeLayout rl_bookchild_nums = (RelativeLayout)view1.findViewById(R.id.rl_sync_bookchild_nums);
            // Disables a row whose combined count is zero or less, e.g. both counts 0; rows with a
            // positive sum keep their default color and stay enabled.
            if(ebookFestivalBean.j1f3_count+ebookFestivalBean.analyze_count <=0){
                v_sync_bookchild_name.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_gray));
                view1.setEnabled(false);
            }
            // The badge is hidden only when both counts are zero; otherwise it shows their sum,
            // e.g. 1 and 4 show "5".
            rl_bookchild_nums.setVisibility(ebookFestivalBean.j1f3_count==0 && ebookFestivalBean.analyze_count == 0?View.GONE:View.VISIBLE);
            if (rl_bookchild_nums.getVisibility() == View.VISIBLE) {
                v_sync_bookchild_cloud.setVisibility(View.VISIBLE);
                bookchild_nums.setText(ebookFestivalBean.j1f3_count + ebookFestivalBean.analyze_count + "");
            } else {
                v_sync_bookchild_cloud.setVisibility(View.GONE);
            }
            v_sync_bookchild_name.setText(ebookFestivalBean.name);
            // tags this container so the catalog can find and remove it when collapsing
            setTag(ebookFestivalBean);
            zhangjie_LL.addView(view1);
            // Each listener captures its own bean, so a row always opens the topic list for the
            // bean it displays.
            view1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyncTopicListActivity.launch(mContext, ebookFestivalBean, "child");
                }
            });

        }
    }
}
