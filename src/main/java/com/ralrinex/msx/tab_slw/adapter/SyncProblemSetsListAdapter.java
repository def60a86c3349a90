/*
 * Feeds a pinned-section ListView from one flat list of CombinePinnedBean rows, in which title
 * rows from addLittleTitle and exercise rows from addData sit in the order the calls were made, so
 * a caller adds a title and then its items. isItemViewTypePinned makes the title rows stick to the
 * top while scrolling. getView inflates one layout for both row kinds, and HoderView shows the
 * title part or the exercise part depending on whether the row holds a String or an exercise bean.
 * The add and clear methods change the list without notifying, so the list redraws only after
 * paintInvalidated or another notify.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.CombinePinnedBean;
import com.ralrinex.msx.tab_slw.bean.JYFS_ExercisesItemBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.view.PinnedSectionListView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

public class SyncProblemSetsListAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    /**
     * Backing list for all rows, in display order.
     */
    ArrayList<CombinePinnedBean> itemBeans = new ArrayList<CombinePinnedBean>();

    public SyncProblemSetsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 添加标题
     *
     * @param tempTitle  标题
     * @param templistType 该标题来自哪个TYPE
     */
    public void addLittleTitle(String tempTitle, int templistType) {
        // SECTION marks a title row, the view type that isItemViewTypePinned pins. Position -1
        // is never shown, because title rows display only their text.
        itemBeans.add(new CombinePinnedBean(CombinePinnedBean.SECTION, tempTitle, templistType, -1));
    }

    /**
     * 添加数据
     *
     * @param itemBean 数据
     * @param templistType 该数据应该添加到哪个TYPE
     */
    public void addData(ArrayList<JYFS_ExercisesItemBean> itemBean, int templistType) {
        // Numbering restarts at 1 on every call, so each group's items read 1, 2, 3 and so on; a
        // null or empty list adds nothing.
        int i = 0;
        if (itemBean != null && itemBean.size() > 0) {
            for (JYFS_ExercisesItemBean itemBean2 : itemBean) {

                itemBeans.add(new CombinePinnedBean(
                        CombinePinnedBean.ITEM, itemBean2, templistType, ++i));
            }
        }
    }

    /**
     * 刷新
     */
    public void paintInvalidated() {
        // Uses notifyDataSetInvalidated, which tells observers the current data is no longer
        // valid.
        notifyDataSetInvalidated();
    }

    /**
     * Returns the live list itself, so edits through it change the adapter directly.
     */
    public ArrayList<CombinePinnedBean> getData() {
        return itemBeans;
    }

    /**
     * 清空缓存的作业数据
     */
    public void cleanBeans() {
        itemBeans.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoderView hoderView;
        // Rows are recycled through the holder kept in the view's tag; both row kinds share one
        // layout, so any recycled view fits any position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_sync_topiclist, null);
            hoderView = new HoderView(convertView);
            convertView.setTag(hoderView);
        } else {
            hoderView = (HoderView) convertView.getTag();
        }
        hoderView.setVeule(getItem(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return itemBeans.size();
    }

    @Override
    public CombinePinnedBean getItem(int position) {
        return itemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == CombinePinnedBean.SECTION;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to be at least 0 and below this
        // count, so the bean type constants must stay in that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    private class HoderView {
        private TextView v_topiclist_little_title;
        private RelativeLayout rl_topiclist_top;
        private MyTextViewForTypefaceNUM tv_pager_numbe;
        private MyTextViewForTypefaceZH text_tv;
        private ImageView pic_iv, pic_hint_iv;

        public HoderView(View view) {
            v_topiclist_little_title = (TextView) view
                    .findViewById(R.id.v_topiclist_little_title);
            rl_topiclist_top = (RelativeLayout) view
                    .findViewById(R.id.rl_topiclist_top);
            tv_pager_numbe = (MyTextViewForTypefaceNUM) view
                    .findViewById(R.id.v_topiclist_pager_numbe);
            text_tv = (MyTextViewForTypefaceZH) view
                    .findViewById(R.id.v_topiclist_text_tv);
            text_tv.setTextSizeForLeng(12, 14);
            pic_iv = (ImageView) view.findViewById(R.id.v_topiclist_pic_iv);
            pic_hint_iv = (ImageView) view
                    .findViewById(R.id.v_topiclist_imageView1);
        }

        public void setVeule(CombinePinnedBean cpbean) {
            // The row kind is decided by the object's class, not by type, so a title must be
            // stored as a String and every other object is cast to JYFS_ExercisesItemBean.
            if (cpbean.object instanceof String) {
                v_topiclist_little_title.setVisibility(View.VISIBLE);
                rl_topiclist_top.setVisibility(View.GONE);
                v_topiclist_little_title.setText((String) cpbean.object);
            } else {
                // Each branch sets both parts' visibility because a recycled view may still show
                // the other kind of row.
                rl_topiclist_top.setVisibility(View.VISIBLE);
                v_topiclist_little_title.setVisibility(View.GONE);
                JYFS_ExercisesItemBean bean = (JYFS_ExercisesItemBean) cpbean.object;
                // position is the number addData gave the item within its group, not the list
                // position.
                tv_pager_numbe.setText(String.valueOf(cpbean.position));
                text_tv.setText(bean.name);
                // Only items whose type is the string "0" show a picture and hint icon;
                // image_loadfail is passed for both drawable arguments of the load.
                if ("0".equals(bean.type)) {
                    pic_iv.setVisibility(View.VISIBLE);
                    pic_hint_iv.setVisibility(View.VISIBLE);
                    DisplayImgUtil.displayImg(mContext, pic_iv,
                            bean.pic, R.drawable.image_loadfail,
                            R.drawable.image_loadfail);
                } else {
                    pic_iv.setVisibility(View.GONE);
                    pic_hint_iv.setVisibility(View.GONE);
                }
            }
        }
    }
}
