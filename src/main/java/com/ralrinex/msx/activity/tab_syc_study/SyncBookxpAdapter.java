/*
 * Expandable-list adapter for an ebook's chapters (groups) and their sections (children), filled
 * through addAll as two parallel lists. Each row shows a name and, when either count is non-zero,
 * a badge holding j1f3_count plus analyze_count. Rows are also tagged under two resource-id keys:
 * true and the bean when the badge shows, false otherwise, so click code elsewhere can tell
 * whether a row has content and which bean it holds. Child rows draw a top line on the first item,
 * a 16-pixel shadow on the last and a 1-pixel divider between. onClick forwards a clicked view's
 * tag and id to the listener given at construction.
 */
package com.ralrinex.msx.activity.tab_syc_study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookChapterItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookFestivalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 : 同步学习Adapter
 * */
@SuppressLint("NewApi")
public class SyncBookxpAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * children.get(i) holds the sections of group.get(i). getChildrenCount and getChild rely on
	 * this pairing, so both lists must stay the same length.
	 */
	private List<EbookChapterItemBean> group;
	private List<List<EbookFestivalBean>> children;
	private OnChildViewClickListener mOnChildViewClickListener;
	boolean mHaveChildItemflag = false;

	public SyncBookxpAdapter(Context context,
			OnChildViewClickListener onChildViewClickListener) {
		this.mContext = context;
		this.mOnChildViewClickListener = onChildViewClickListener;
		group = new ArrayList<EbookChapterItemBean>();
		children = new ArrayList<List<EbookFestivalBean>>();
	}

	public void addAll(List<EbookChapterItemBean> groups,
			List<List<EbookFestivalBean>> childrens) {
		// Replaces the existing contents. Both arguments must be non-null, because addAll of a
		// null collection throws.
		if (groups != null) {
			group.clear();
		}
		group.addAll(groups);

		if (childrens != null) {
			children.clear();
		}
		children.addAll(childrens);

		// Makes the list view re-query the counts and rebuild visible rows.
		SyncBookxpAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {

		return group.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return group.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Ids are just positions, so they change when the lists are replaced.
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return children.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	/**
	 * Caches the row's view lookups; it is stored as the row view's default tag so recycled rows
	 * skip findViewById.
	 */
	class GroupHolder {
		View v_sync_section_cloud;
		private RelativeLayout rl_nums;
		TextView section_name_tv;
		TextView section_nums;
		View section_view;

		public GroupHolder(View v) {
			v_sync_section_cloud = v.findViewById(R.id.v_sync_section_cloud);
			rl_nums = (RelativeLayout) v.findViewById(R.id.rl_sync_section_nums);
			section_name_tv = (TextView) v.findViewById(R.id.v_sync_section_name_tv);
			section_nums = (TextView) v.findViewById(R.id.v_sync_section_nums);
			section_view = v.findViewById(R.id.v_sync_section_view);
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached; otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_sync_bookgroup_mid, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		EbookChapterItemBean bean = group.get(groupPosition);
		holder.section_name_tv.setText(bean.name);
		// The badge is hidden only when both counts are 0. For example, j1f3_count 2 and
		// analyze_count 3 show a badge reading "5".
		holder.rl_nums
				.setVisibility(bean.j1f3_count == 0 && bean.analyze_count == 0 ? View.GONE
						: View.VISIBLE);
		if (holder.rl_nums.getVisibility() == View.VISIBLE) {
			holder.v_sync_section_cloud.setVisibility(View.VISIBLE);
			holder.section_nums.setText(bean.j1f3_count + bean.analyze_count
					+ "");
			// These keyed tags sit beside the holder set by setTag(holder) and do not replace it.
			convertView.setTag(R.id.sync_bookgroup_tag_first, true);
			convertView.setTag(R.id.sync_bookgroup_tag_second, bean);
		} else {
			holder.v_sync_section_cloud.setVisibility(View.GONE);
			// Only the first tag is reset here, so readers must see it true before trusting the
			// second tag.
			convertView.setTag(R.id.sync_bookgroup_tag_first, false);
		}
		// The separator under a group hides only while it is expanded and has sections. sub_items
		// must be non-null.
		if (isExpanded && bean.sub_items.size() > 0) {
			holder.section_view.setVisibility(View.GONE);
		} else {
			holder.section_view.setVisibility(View.VISIBLE);
		}
		// A group with no counts and no sections is drawn in the 30%-transparent colour. For
		// example, counts 0 and 0 with empty sub_items dim the name.
		if (holder.rl_nums.getVisibility() == View.GONE
				&& bean.sub_items.size() < 1) {
			holder.section_name_tv.setTextColor(mContext.getResources()
					.getColor(R.color.c_Thirty_percent_transparent));
		} else {
			holder.section_name_tv.setTextColor(mContext.getResources()
					.getColor(R.color.c_text_color));
		}

		return convertView;
	}

	class ChildHolder {
		View v_sync_bookchild_cloud;
		TextView name_tv;
		View bookchild_bottom_line;
		View bookchild_top_line;
		TextView bookchild_nums;
		RelativeLayout rl_bookchild_nums;

		public ChildHolder(View v) {
			v_sync_bookchild_cloud = v
					.findViewById(R.id.v_sync_bookchild_cloud);
			name_tv = (TextView) v.findViewById(R.id.v_sync_bookchild_name);
			bookchild_bottom_line = v.findViewById(R.id.v_sync_bookchild_view);
			bookchild_top_line = v
					.findViewById(R.id.v_sync_bookchild_top_line);
			bookchild_nums = (TextView) v
					.findViewById(R.id.v_sync_bookchild_nums);
			rl_bookchild_nums = (RelativeLayout) v
					.findViewById(R.id.rl_sync_bookchild_nums);
		}

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_sync_bookchild_mid, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Uses the same children list as getChildrenCount, so the positions given by the list view
		// index into it directly.
		EbookFestivalBean efBean = (EbookFestivalBean) getChild(groupPosition,
				childPosition);
		holder.name_tv.setText(efBean.name);
		// Same rule as the group badge: it is hidden only when both counts are zero, and otherwise
		// shows their sum.
		holder.rl_bookchild_nums
				.setVisibility(efBean.j1f3_count == 0
						&& efBean.analyze_count == 0 ? View.GONE
						: View.VISIBLE);
		if (holder.rl_bookchild_nums.getVisibility() == View.VISIBLE) {
			holder.v_sync_bookchild_cloud.setVisibility(View.VISIBLE);
			convertView.setTag(R.id.sync_bookchild_tag_first, true);
			convertView.setTag(R.id.sync_bookchild_tag_second, efBean);
			holder.bookchild_nums.setText(efBean.j1f3_count
					+ efBean.analyze_count + "");
		} else {
			holder.v_sync_bookchild_cloud.setVisibility(View.GONE);
			convertView.setTag(R.id.sync_bookchild_tag_first, false);
		}

		// The cast needs the bottom line's parent in the child layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.bookchild_bottom_line
				.getLayoutParams();

		// Only the first section in a group draws the top line.
		if (childPosition == 0) {
			holder.bookchild_top_line.setVisibility(View.VISIBLE);
		} else {
			holder.bookchild_top_line.setVisibility(View.GONE);
		}

		// With 3 sections, position 2 gets the 16-pixel shadow and positions 0 and 1 the 1-pixel
		// divider. A single section gets both the top line and the shadow.
		if (childPosition == children.get(groupPosition).size() - 1) {
			lp.height = 16;
			holder.bookchild_bottom_line.setLayoutParams(lp);
			holder.bookchild_bottom_line
					.setBackgroundResource(R.drawable.d_sync_shadow_bottom);

		} else {
			lp.height = 1;
			holder.bookchild_bottom_line.setLayoutParams(lp);
			holder.bookchild_bottom_line
					.setBackgroundResource(R.drawable.d_sync_divider);
		}
		return convertView;
	}

	/**
	 * Receives the adapter, the clicked view's tag and an int together with the view.
	 */
	public interface OnChildViewClickListener {

		/**
		 * 控件点击时触发此方法
		 * 
		 * @param parent
		 *            整个适配器
		 * @param treeeBase
		 *            被点击控件的tag
		 * @param groupPosition
		 *            被点击控件的id
		 * @param v
		 *            被点击的控件
		 */
		public void onChildViewClicked(BaseExpandableListAdapter parent,
				Object treeeBase, int groupPosition, View v);
	}

	@Override
	public void onClick(View v) {
		if (mOnChildViewClickListener != null) {
			// The view's id is what is passed in the groupPosition slot.
			mOnChildViewClickListener.onChildViewClicked(
					SyncBookxpAdapter.this, v.getTag(), v.getId(), v);
		}
	}
}
