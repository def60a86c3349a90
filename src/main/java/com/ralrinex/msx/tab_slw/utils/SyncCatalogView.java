/*
 * Builds a collapsible two-level catalog inside a LinearLayout. It adds one inflated row per
 * EbookChapterItemBean in group, each tagged with its bean, and builds a SyncChapterView of that
 * group's sub items, kept in list at the same index. Clicking a row first notifies the
 * OnGroupExpandListener. It then either launches SyncTopicListActivity for a group without sub
 * items, or removes the open chapter view and inserts the clicked group's one under its row.
 * ebookitem and onClickItem remember the last clicked group and whether it is open, so at most one
 * chapter view is in the layout.
 */
package com.ralrinex.msx.tab_slw.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.SyncTopicListActivity;
import com.ralrinex.msx.tab_slw.bean.EbookChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookFestivalBean;
import com.ralrinex.msx.tab_slw.view.SyncChapterView;
import com.ralrinex.msx.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncCatalogView {
    private static final String TAG = "SyncCatalogView";
    private Context mContext;
    private List<EbookChapterItemBean> group;
    private LinearLayout list_LL;
    private ArrayList<View> list;
    /**
     * Last clicked group that has sub items; null until the first such click.
     */
    private EbookChapterItemBean ebookitem;
    /**
     * Whether ebookitem's chapter view is open; only read when the same group is clicked twice in
     * a row.
     */
    private boolean onClickItem = true;
    private OnGroupExpandListener onGroupExpandListener;

    public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
        this.onGroupExpandListener = onGroupExpandListener;
    }

    /**
     * Starts with an empty group, so init adds no rows.
     */
    public SyncCatalogView(Context context){
        mContext = context;
        group = new ArrayList<>();
        list_LL = new LinearLayout(context);
        list = new ArrayList<>();
        init();
    }

    /**
     * Works on the caller's layout and list directly; the click handler reads list.get(i) for
     * group entry i, so list must start empty for the two to line up.
     */
    public SyncCatalogView(Context context, List<EbookChapterItemBean> group, LinearLayout list_LL, ArrayList<View> list) {
        mContext = context;
        this.group = group;
        this.list_LL = list_LL;
        this.list = list;
        init();
    }

    public void init() {
        list_LL.postInvalidate();
        setCatalogView();
    }

    private void setCatalogView() {
        for (final EbookChapterItemBean ebookChapterItemBean: group) {
            LogUtil.i(TAG, "group'size: " + group.size());
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sync_bookgroup, null);
            TextView v_sync_section_name_tv = (TextView) view.findViewById(R.id.v_sync_section_name_tv);
            ImageView v_sync_section_cloud = (ImageView) view.findViewById(R.id.v_sync_section_cloud);
            RelativeLayout rl_nums = (RelativeLayout) view.findViewById(R.id.rl_sync_section_nums);
            TextView section_nums = (TextView) view.findViewById(R.id.v_sync_section_nums);
            // The badge is hidden only when both counts are zero; otherwise it shows their sum,
            // e.g. j1f3_count 3 and analyze_count 2 add to 5 before the empty string makes it "5".
            rl_nums.setVisibility(ebookChapterItemBean.j1f3_count==0 && ebookChapterItemBean.analyze_count ==0 ?View.GONE:View.VISIBLE);
            if(rl_nums.getVisibility()==View.VISIBLE) {
                v_sync_section_cloud.setVisibility(View.VISIBLE);
                section_nums.setText(ebookChapterItemBean.j1f3_count+ebookChapterItemBean.analyze_count+"");
            }else{
                v_sync_section_cloud.setVisibility(View.GONE);
            }
            // A row with no counts and no sub items is faded and disabled; a row with sub items
            // keeps the normal color even without counts.
            if((rl_nums.getVisibility()==View.GONE && ebookChapterItemBean.sub_items.size()<1)){
                v_sync_section_name_tv.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_Thirty_percent_transparent));
                view.setEnabled(false);
            }else{
                v_sync_section_name_tv.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_text_color));
            }
            v_sync_section_name_tv.setText(ebookChapterItemBean.name);
            view.setTag(ebookChapterItemBean);
            list_LL.addView(view);
            // Chapter views are built now but only added to list_LL on expand.
            list.add(new SyncChapterView(mContext, ebookChapterItemBean.sub_items,ebookChapterItemBean.id));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGroupExpandListener != null) {
                        onGroupExpandListener.onGroupexpand(ebookChapterItemBean);
                    }
                    if (ebookChapterItemBean.sub_items.size() > 0) {
                        // Removes the open chapter view, found by the EbookFestivalBean tag
                        // SyncChapterView sets on itself; afterwards list_LL holds only group
                        // rows, so child index i matches group index i in the loops below.
                        for (int i = 0; i < list_LL.getChildCount(); i++) {
                            if (i < list_LL.getChildCount() && list_LL.getChildAt(i).getTag() instanceof EbookFestivalBean) {
                                list_LL.removeViewAt(i);
                                list_LL.postInvalidate();
                                break;
                            }
                        }
                        // First expand, or a different group than last time: insert this group's
                        // chapter view right after its row. E.g. groups A, B, C with B clicked: i
                        // = 1 matches, so list.get(1) goes to index 2, giving A, B, B's chapters,
                        // C.
                        if (ebookitem == null) {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                if (((EbookChapterItemBean) view.getTag()).id == group.get(i).id) {
                                    list_LL.addView(list.get(i), i + 1);
                                    list_LL.postInvalidate();
                                    onClickItem = true;
                                    break;
                                }
                            }
                        } else if (!ebookChapterItemBean.id.equals(ebookitem.id)) {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                if (((EbookChapterItemBean) view.getTag()).id == group.get(i).id) {
                                    list_LL.addView(list.get(i), i + 1);
                                    list_LL.postInvalidate();
                                    onClickItem = true;
                                    break;
                                }
                            }

                        } else {
                            // Same group again: the removal above already closed it, so a true
                            // onClickItem means it was open and now stays closed, while false
                            // means it was closed and is reopened.
                            if (!onClickItem) {
                                for (int i = 0; i < list_LL.getChildCount(); i++) {
                                    if (((EbookChapterItemBean) view.getTag()).id == group.get(i).id) {
                                        list_LL.addView(list.get(i), i + 1);
                                        list_LL.postInvalidate();
                                        break;
                                    }
                                }
                                onClickItem = true;
                            } else {
                                onClickItem = false;
                            }

                        }
                        ebookitem = ebookChapterItemBean;
                    }else{
                        SyncTopicListActivity.launch(mContext, ebookChapterItemBean, "group");
                    }
                }

            });

        }
    }

    /**
     * Called on every row click before expanding or launching, including groups without sub items.
     */
    public interface OnGroupExpandListener {
        void onGroupexpand(EbookChapterItemBean item);
    }
}
