/*
 * Feeds an ExpandableListView with chapter groups and, for each chapter, a list of child items,
 * kept in two lists aligned by index so children.get(i) belongs to group.get(i). addAll replaces
 * both lists and asks the list to redraw. Group and child rows reuse inflated views through holder
 * objects stored as view tags. On each bind, the row's action labels are shown or hidden from the
 * bean's analyze_count and j1f3_count and are tagged with that bean. Their clicks all go to the
 * adapter's onClick, which passes the bean, the view id as the action and the view to the
 * OnChildViewClickListener.
 */
package com.peldevo.msx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.EbookChapterItemBean;
import com.peldevo.msx.bean.EbookFestivalBean;

import java.util.ArrayList;
import java.util.List;

public class EBookxpAdapter extends BaseExpandableListAdapter implements
		OnClickListener {
	private Context mContext;
	/**
	 * May be null; clicks are then ignored in onClick.
	 */
	private OnChildViewClickListener mOnChildViewClickListener;

	public EBookxpAdapter(Context context, OnChildViewClickListener listener) {
		this.mContext = context;
		this.mOnChildViewClickListener = listener;
		// Both lists start empty, so the list shows no rows before addAll.
		group = new ArrayList<EbookChapterItemBean>();
		children = new ArrayList<List<EbookFestivalBean>>();
	}

	/**
	 * Each list is cleared only when its argument is non-null, then appended to. Both arguments
	 * must be equally long and in the same order; e.g. three chapters need three child lists,
	 * since getChildrenCount(i) reads children.get(i).
	 */
	public void addAll(List<EbookChapterItemBean> groups,
			List<List<EbookFestivalBean>> childrens) {
		if (groups != null) {
			group.clear();
		}
		group.addAll(groups);
		if (childrens != null) {
			children.clear();
		}
		children.addAll(childrens);
		notifyDataSetChanged();
	}

	private List<EbookChapterItemBean> group;
	private List<List<EbookFestivalBean>> children;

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
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// across data changes.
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
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_ebookgroup, null);
			viewHolder = new GroupHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder made when it was inflated, so findViewById runs
			// once per view.
			viewHolder = (GroupHolder) convertView.getTag();
		}

		EbookChapterItemBean itemBean = (EbookChapterItemBean) getGroup(groupPosition);
		viewHolder.section_name_tv.setText(itemBean.name);

		// Retagged on every bind because a recycled row still holds the previous chapter; onClick
		// reads this tag to know which chapter was pressed.
		viewHolder.section_concise_tv.setTag(itemBean);
		viewHolder.section_TELL_TV.setTag(itemBean);
		viewHolder.section_answers_TV.setTag(itemBean);

		// The strip is hidden only when both counts are zero; e.g. j1f3_count 2 and analyze_count
		// 0 shows the strip with the TELL label but no concise label.
		viewHolder.ll.setVisibility(itemBean.j1f3_count==0&&itemBean.analyze_count==0?View.GONE:View.VISIBLE);
		viewHolder.section_TELL_TV.setVisibility(itemBean.j1f3_count==0?View.GONE:View.VISIBLE);
		viewHolder.section_concise_tv.setVisibility(itemBean.analyze_count==0?View.GONE:View.VISIBLE);

		// Expanded groups get the section image and section_vi; collapsed ones get section_tuo and
		// section_vi hidden.
		if (isExpanded) {
			viewHolder.section_view.setVisibility(View.GONE);
			viewHolder.section_iv.setImageResource(R.drawable.section);
			viewHolder.section_vi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.section_view.setVisibility(View.VISIBLE);
			viewHolder.section_iv.setImageResource(R.drawable.section_tuo);
			viewHolder.section_vi.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_ebookchild, null);
			viewHolder = new ChildHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildHolder) convertView.getTag();
		}
		EbookFestivalBean itemBean = (EbookFestivalBean) getChild(
				groupPosition, childPosition);
		viewHolder.name_tv.setText(itemBean.name);
		viewHolder.concise_tv.setVisibility(View.VISIBLE);
		// Set on every bind because a recycled row may come from an item with different counts.
		viewHolder.concise_tv.setVisibility(itemBean.analyze_count==0?View.GONE:View.VISIBLE);
		viewHolder.TELL_tv.setVisibility(View.VISIBLE);
		viewHolder.TELL_tv.setVisibility(itemBean.j1f3_count==0?View.GONE:View.VISIBLE);

		viewHolder.concise_tv.setTag(itemBean);
		viewHolder.TELL_tv.setTag(itemBean);
		viewHolder.answers_TV.setTag(itemBean);

		viewHolder.view1.setVisibility(View.VISIBLE);
		return convertView;
	}

	 /**
	  * Listeners are attached once here, not per bind, because the clicked bean is read from the
	  * tag at click time.
	  */
	 class GroupHolder {
		 private LinearLayout ll;
		private ImageView section_iv;
		TextView section_name_tv;
		TextView section_concise_tv;
		TextView section_TELL_TV;
		TextView section_answers_TV;

		View section_view;
		View section_vi;

		public GroupHolder(View view) {
			ll = (LinearLayout) view.findViewById(R.id.l);
			section_iv = (ImageView) view.findViewById(R.id.section_iv);
			section_name_tv = (TextView) view.findViewById(R.id.section_name_tv);
			section_concise_tv = (TextView) view.findViewById(R.id.section_concise_tv);
			section_TELL_TV = (TextView) view.findViewById(R.id.section_TELL_TV);
			section_answers_TV = (TextView) view.findViewById(R.id.section_answers_TV);
			section_view = view.findViewById(R.id.section_view);
			section_vi = view.findViewById(R.id.section_vi);
			section_concise_tv.setOnClickListener(EBookxpAdapter.this);
			section_TELL_TV.setOnClickListener(EBookxpAdapter.this);
			section_answers_TV.setOnClickListener(EBookxpAdapter.this);
		}
	}

	 class ChildHolder {
		TextView name_tv;
		TextView concise_tv;
		TextView TELL_tv;
		TextView answers_TV;

		View view1;

		public ChildHolder(View view) {
			name_tv= (TextView) view.findViewById(R.id.name_tv);
			concise_tv = (TextView) view.findViewById(R.id.concise_tv);
			TELL_tv = (TextView) view.findViewById(R.id.TELL_tv);
			answers_TV = (TextView) view.findViewById(R.id.answers_TV);
			view1 = view.findViewById(R.id.vi);
			concise_tv.setOnClickListener(EBookxpAdapter.this);
			TELL_tv.setOnClickListener(EBookxpAdapter.this);
			answers_TV.setOnClickListener(EBookxpAdapter.this);
		}
	}

	/**
	 * action is the id of the pressed label, such as R.id.TELL_tv or R.id.section_TELL_TV, and
	 * bean is that label's tag: an EbookChapterItemBean for group labels or an EbookFestivalBean
	 * for child labels, so the receiver must check its type.
	 */
	public interface OnChildViewClickListener {
		public void onChildViewClicked(BaseExpandableListAdapter adapter,
				Object bean, int action, View view);
	}

	@Override
	public void onClick(View v) {
		if (mOnChildViewClickListener != null) {
			mOnChildViewClickListener.onChildViewClicked(this, v.getTag(),
					v.getId(), v);
		}
	}
}
