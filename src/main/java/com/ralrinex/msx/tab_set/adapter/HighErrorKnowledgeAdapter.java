/*
 * Adapts a list of knowledge items to ListView rows that show a name, a module name and an error
 * rate rounded to a whole number. setData replaces the adapter's own list and refreshes the view.
 * getView reuses rows through a ViewHolder tag, colours the rate red when it rounds above 50 and
 * blue otherwise, and shows a group title only on the first row of each run of equal groupName
 * values.
 */
package com.ralrinex.msx.tab_set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.bean.KnowledgeItemsBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

public class HighErrorKnowledgeAdapter extends BaseAdapter {
    /**
     * The adapter owns this list. setData copies the given elements into it, so later changes to
     * the caller's list do not show here.
     */
    private ArrayList<KnowledgeItemsBean> showContentLists = new ArrayList<>();

    private Context mContext;
    private LayoutInflater inflater;

    public HighErrorKnowledgeAdapter(Context context){
        this.mContext =context;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Null or empty input clears the rows.
     */
    public void setData(ArrayList<KnowledgeItemsBean> templist){
        showContentLists.clear();
        if(templist ==null || templist.size() ==0){
            notifyDataSetChanged();
            return;
        }
        showContentLists.addAll(templist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (showContentLists == null || showContentLists.size() ==0)?0:showContentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return showContentLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows cache their child views in a ViewHolder tag; recycled rows read them back
        // instead of calling findViewById again.
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.activity_high_error_knowledge_content_item, null);
            holder = new ViewHolder();
            holder.titleName =(MyTextViewForTypefaceZH)convertView.findViewById(R.id.v_high_error_knowledge_little_title);
            holder.knowledgeName = (MyTextViewForTypefaceZH) convertView.findViewById(R.id.v_high_error_knowledge_name);
            holder.moduleName = (MyTextViewForTypefaceZH) convertView.findViewById(R.id.v_high_error_knowledge_modulename);
            holder.errorRateHint = (MyTextViewForTypefaceHNLTPL) convertView.findViewById(R.id.v_high_error_knowledge_error_rate_hint);
            holder.errorRate = (MyTextViewForTypefaceHNLTPL) convertView.findViewById(R.id.v_high_error_knowledge_error_rate);
            holder.rl =(RelativeLayout) convertView.findViewById(R.id.rl_group_title_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.knowledgeName.setText(showContentLists.get(position).knowledgeName);
        holder.moduleName.setText(showContentLists.get(position).knowledgeModuleName);
        // The colour threshold uses the rounded rate. For example, 50.4 rounds to 50 and stays
        // blue, while 50.5 rounds to 51 and turns red.
        if(Math.round(showContentLists.get(position).wrongRate) > 50){
            holder.errorRateHint.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
            holder.errorRate.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
        }else{
            holder.errorRateHint.setTextColor(mContext.getResources().getColor(R.color.c_ediet_bule));
            holder.errorRate.setTextColor(mContext.getResources().getColor(R.color.c_ediet_bule));
        }
        holder.errorRate.setText(String.valueOf(Math.round(showContentLists.get(position).wrongRate)));



        // Example: groups "A","A","B" show titles on rows 0 and 2 only. Row 0 compares against ""
        // so it gets a title unless its own group is empty. Both branches set visibility because
        // recycled rows keep their previous state.
        String currentStr =showContentLists.get(position).groupName;
        String previewStr;
        if (position - 1 >= 0) {
            previewStr = showContentLists.get(position - 1).groupName;
        } else {
            //如果是第一条，则previewStr设置为空字符串，  后面就可以判断是否等于第一条了。
            previewStr = "";
        }
        if (previewStr.equals(currentStr) || currentStr.equals("")) {
            holder.rl.setVisibility(View.GONE);
        } else {
            holder.rl.setVisibility(View.VISIBLE);
            holder.titleName.setText(currentStr);
        }
        return convertView;
    }

    private class ViewHolder {
        MyTextViewForTypefaceZH titleName;
        MyTextViewForTypefaceZH knowledgeName;
        MyTextViewForTypefaceZH moduleName;
        MyTextViewForTypefaceHNLTPL errorRateHint;
        MyTextViewForTypefaceHNLTPL errorRate;
        RelativeLayout rl;
    }
}
