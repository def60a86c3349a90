/*
 * Builds every row in code as a padded, centred white TextView holding one folder's
 * collectionName. The row at selectedPosition gets alpha 1 and the others 0.5. A tap goes to the
 * listener with the holder and the row's position at the moment of the tap.
 */
package com.ralrinex.msx.util.view_swiperecyclerView;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;

import java.util.ArrayList;

/**
 * The strip of collection folders of the exercise book: one title a folder, the selected one
 * shown fully opaque, the others dimmed.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.DefaultViewHolder> {

    private final ArrayList<ReviewFromCollItemBean> items;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first folder is highlighted until changed. Setting it does not redraw
     * rows already bound; they keep their old alpha until rebound.
     */
    private int selectedPosition;

    public RecyclerViewAdapter(ArrayList<ReviewFromCollItemBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 12dp in pixels: at density 2 this gives 24 px left and right and 12 px top and bottom.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setTextColor(Color.WHITE);
        // Width wraps the title while height fills the parent, so rows line up along a horizontal
        // strip.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new DefaultViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, int position) {
        holder.tvTitle.setText(items.get(position).collectionName);
        holder.tvTitle.setAlpha(position == selectedPosition ? 1.0f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not captured at bind, so it stays right
                    // after inserts or removals; it can be RecyclerView.NO_POSITION while a layout
                    // is pending.
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read it.
        return items == null ? 0 : items.size();
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;

        public DefaultViewHolder(TextView itemView) {
            super(itemView);
            // The row view is the TextView itself, so tvTitle and itemView are the same object.
            tvTitle = itemView;
        }
    }
}
