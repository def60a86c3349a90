/*
 * Feeds a swipe-menu RecyclerView with one row per school bean and a single sticky header shared
 * by every row. Rows are inflated, wrapped in DefaultViewHolder and bound to a school's name and
 * id, and at bind time each holder also receives the adapter's current click listener. Tapping a
 * school name shows that row's selected mark and passes the school id to the listener. getHeaderId
 * returns the same id for every position, so one header holder shows mHeaderText across the whole
 * list.
 */
package com.ralrinex.msx.week_exercise.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.week_exercise.bean.WeekExerSourceSchoolBean;

import java.util.ArrayList;

/**
 * 周周练资源适配器
 * 
 */
public class WeekExerSourceAdapter extends SwipeMenuAdapter<WeekExerSourceAdapter.DefaultViewHolder> implements		 
	StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

	/**
	 * Kept by reference, not copied; a null list yields zero rows through getItemCount.
	 */
	private ArrayList<WeekExerSourceSchoolBean> mSchoolBeanList;
	private RecyclerViewItemListener mOnItemClickListener;
	/**
	 * Text shown in the sticky header; nothing in this class changes it from its initial value.
	 */
	private String mHeaderText = "公校";
	private int mHeaderSchoolType = 0;
	private int mHeaderPositon = 0;
	
	public WeekExerSourceAdapter(ArrayList<WeekExerSourceSchoolBean> list) {
		mSchoolBeanList = list;
	}
	
	@Override
	public View onCreateContentView(ViewGroup parent, int viewType) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weekexer_source_list_content, parent, false);

	}

	@Override
	public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
		return new DefaultViewHolder(realContentView);
	}

	@Override
	public void onBindViewHolder(DefaultViewHolder holder, int position) {
		holder.setData(mSchoolBeanList.get(position));
		// The listener is copied into the holder on each bind, so a listener set later reaches a
		// row only once that row is bound again.
		holder.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * mHeaderPositon stays 0 in this class, so the id never varies by position.
	 */
	@Override
	public long getHeaderId(int position) {
		// 所有条目共用同一个头部
		return mHeaderPositon;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// Inflated without a parent, so the hint's width is set explicitly in the header holder's
		// constructor.
		View headerView = View.inflate(parent.getContext(), R.layout.item_weekexer_source_select_list_header,null);
		return new HeaderViewHolder(headerView);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
		headerViewHolder.setValue();
	}

	@Override
	public int getItemCount() {
		return null == mSchoolBeanList? 0 : mSchoolBeanList.size();
	}
	
	/** 设置Item被点击时的监听器 */
    public void setOnItemClickListener(RecyclerViewItemListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    /** Item被点击时的监听器 */
    public interface RecyclerViewItemListener {
        void onItemClick(String schoolId);
    }
    
    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView item_weekexer_source_school_name;
		private ImageView iv_weekexer_source_selected;
		private String schoolId;
        private RecyclerViewItemListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            item_weekexer_source_school_name = (TextView) itemView.findViewById(R.id.item_weekexer_source_school_name);
            iv_weekexer_source_selected = (ImageView) itemView.findViewById(R.id.iv_weekexer_source_selected);
            
            item_weekexer_source_school_name.setOnClickListener(this);
        }

		@Override
        public void onClick(View v) {
			iv_weekexer_source_selected.setVisibility(View.VISIBLE);
			// Reports the schoolId stored by the most recent setData call on this holder.
			mOnItemClickListener.onItemClick(schoolId);
        }

        public void setOnItemClickListener(RecyclerViewItemListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
        
		public void setData(WeekExerSourceSchoolBean bean) {
			this.schoolId = bean.schoolId;
			item_weekexer_source_school_name.setText(bean.schoolName);
		}
    }
	
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		TextView item_weekexer_source_select_header_hint;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			item_weekexer_source_select_header_hint = (TextView) itemView.findViewById(R.id.item_weekexer_source_select_header_hint);
			// The cast requires the hint's parent in the header layout to be a LinearLayout; its
			// width is then forced to the full screen width.
			LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) item_weekexer_source_select_header_hint.getLayoutParams();
			headerLp.width = UtilMethod.getScreenWidth(itemView.getContext());
			item_weekexer_source_select_header_hint.setLayoutParams(headerLp);
			
		}

		public void setValue() {
			item_weekexer_source_select_header_hint.setText(mHeaderText);
		}
	}
}
