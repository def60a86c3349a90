/*
 * RecyclerView adapter that builds each row in code as a padded TextView. Each row shows a
 * folder's collectionName, followed by problemCount in full-width parentheses when the count is
 * not null. The adapter keeps the list reference it is given, not a copy, and reads it on every
 * bind and count.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;

import java.util.ArrayList;

/**
 * Rows of the collection-manage screen: a folder's name and its number of problems. The list is
 * the activity's own, so its changes show after the activity's notify calls.
 */
public class CollectManageAdapter extends RecyclerView.Adapter<CollectManageAdapter.ViewHolder> {

    /**
     * This is the caller's own list object; the adapter never adds or removes entries itself.
     */
    private final ArrayList<ReviewFromCollItemBean> items;

    public CollectManageAdapter(ArrayList<ReviewFromCollItemBean> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // Converts 16 dp to pixels for the current display; at a density of 2.0 this gives 32 px
        // on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Without a unit argument, setTextSize takes the value in sp.
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        // RecyclerView.LayoutParams make the row as wide as the list, with a height that wraps the
        // text.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReviewFromCollItemBean bean = items.get(position);
        // For example, name "数学" with count 5 shows "数学（5）", and with a null count it shows just
        // "数学".
        holder.tvName.setText(bean.problemCount == null ? bean.collectionName
                : bean.collectionName + "（" + bean.problemCount + "）");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row is this TextView, so binding needs no findViewById.
         */
        public final TextView tvName;

        public ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
