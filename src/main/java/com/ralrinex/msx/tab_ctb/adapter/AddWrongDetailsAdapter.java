/*
 * Adapter for a list of ErrorWhyBean rows, each showing a name and a selection icon. The selected
 * entry is the one whose resonID equals the id set through setItemDate. Each getView compares the
 * two ids to choose between the selected and unselected drawables, reusing row views through the
 * tag-held HolderView.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class AddWrongDetailsAdapter extends SetBaseAdapter<ErrorWhyBean> {
    private int mRightPadding;

    /** 上下文对象 */
    private Context mContext;

    /** 当前选中的itemID */
    private String resonID = "";

    /**
     * 
     * @param mContext
     *            调用则上下文
     * @param mRightPadding
     *            文字左侧的padding值
     */
    public AddWrongDetailsAdapter(Context mContext, int mRightPadding) {
        // With a null context both fields keep their defaults: padding 0 and no context.
        if (mContext != null) {
            this.mRightPadding = mRightPadding;
            this.mContext = mContext;
        }
    }

    /**
     * Only stores the id and does not refresh the list, so rows already on screen change only when
     * getView runs again.
     */
    public void setItemDate(String resonID) {
        this.resonID = resonID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_knowledge, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        ErrorWhyBean item = getItem(position);
        holder.setVaule(item);
        return convertView;
    }

    class HolderView {
        private MyTextViewForTypefaceZH kowledge_name;
        private ImageView user_deal;

        public HolderView(View view) {
            kowledge_name = (MyTextViewForTypefaceZH) view.findViewById(R.id.kowledge_name);
            // mRightPadding is applied as the left padding of the name text, with the other sides
            // set to 0.
            kowledge_name.setPadding(mRightPadding, 0, 0, 0);
            user_deal = (ImageView) view.findViewById(R.id.user_deal);
        }

        public void setVaule(ErrorWhyBean item) {
            kowledge_name.setText(item.name);
            // While no id is set (the initial value is ""), every row shows the unselected icon.
            if (UtilMethod.isNull(resonID)) {
                user_deal.setImageResource(R.drawable.ctb_bj_select_un);
            } else {
                // item.resonID must not be null. For example, after setItemDate("3") only rows
                // whose resonID is "3" show ctb_bj_select.
                if (item.resonID.equals(resonID)) {
                    user_deal.setImageResource(R.drawable.ctb_bj_select);
                } else {
                    user_deal.setImageResource(R.drawable.ctb_bj_select_un);
                }
            }
        }
    }
}
