/*
 * Shows one wrong-answer record in a fragment. The constructor stores an ErrorSubjectItembean, and
 * onCreateView inflates the layout and calls inti. inti looks up the views, wires the listeners
 * and, if a bean is set, calls setVuale to fill them. The question, answer and analysis HTML go
 * into three WebViews, the first video item becomes a tappable thumbnail, and the knowledge-point
 * items fill a CustomListView through VideoPointListAdapter. Tapping a thumbnail or list entry
 * with a non-empty URL opens VideoPlayActivity with that URL under the "path" extra. Tapping the
 * delete area hands the view, tagged with the bean, to the listener set through
 * setDeleteClickListener.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseFragment;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorSubjectItembean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorVideoItemBean;
import com.ralrinex.msx.tab_set.activity.VideoPlayActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Instantiatable")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class WrongDetailsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ErrorSubjectItembean bean;// 错题实体类
	private RatingBar error_rating_bar_RB; // 难度系数
	private RelativeLayout ct_reasonltag_RL, error_content_video_RL,
			error_parsing_RL, error_difficult_RL, error_delete_RL; // 错误类型
	private WebView error_title_WB, error_aseans_WB, error_parsing_WB; // 题干内容
	private MyTextViewForTypefaceZH error_reasonltag_tv,
			error_difficult_content_TV; // 错误类型名
	private ImageView error_content_video_IV, knowledge_point_iv; // 解析中的视频图片
	private CustomListView error_voideo_CLV; // 知识点视频点
	private VideoPointListAdapter videoPointListAdapter;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initOnCreat(getActivity());
	}

	/**
	 * The no-argument constructor leaves bean null, so onCreateView inflates the layout but leaves
	 * it unfilled.
	 */
	public WrongDetailsFragment() {
	}

	/**
	 * A null argument leaves bean unset. onCreateView fills the view from bean's fields only when
	 * a bean is set.
	 */
	public WrongDetailsFragment(ErrorSubjectItembean bean) {
		if (bean != null) {
			this.bean = bean;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_wrongdtetails, container, false);
		inti(view);
		return view;
	}
	/**
	 * Receives the delete tap. It stays null until setDeleteClickListener is called, and onClick
	 * skips the callback while it is null.
	 */
	private deleteDatepagerClickListener deleteDate;
	/**
	 * A null argument is ignored, so once a listener is set it cannot be cleared through this
	 * method.
	 */
	public void setDeleteClickListener(deleteDatepagerClickListener d) {
		if (d != null) {
			this.deleteDate = d;
		}
	}
	/**
	 * Callback for the delete area. The view passed in carries the displayed bean as its tag, set
	 * in setVuale.
	 */
	interface deleteDatepagerClickListener{
		public void deleteClickListener(View view);
	}

	/**
	 * The adapter is attached before setVuale runs, so setVuale can hand it the knowledge items.
	 */
	private void inti(View v) {
		error_rating_bar_RB = (RatingBar) v
				.findViewById(R.id.error_rating_bar_RB);
		error_title_WB = (WebView) v.findViewById(R.id.error_title_WB);
		webviewSetting(error_title_WB);
		error_aseans_WB = (WebView) v.findViewById(R.id.error_aseans_WB);
		webviewSetting(error_aseans_WB);
		error_difficult_content_TV = (MyTextViewForTypefaceZH) v
				.findViewById(R.id.error_difficult_content_TV);
		error_parsing_WB = (WebView) v.findViewById(R.id.error_parsing_WB);
		webviewSetting(error_parsing_WB);
		error_content_video_RL = (RelativeLayout) v
				.findViewById(R.id.error_content_video_RL);
		ct_reasonltag_RL = (RelativeLayout) v
				.findViewById(R.id.ct_reasonltag_RL);
		error_reasonltag_tv = (MyTextViewForTypefaceZH) v
				.findViewById(R.id.error_reasonltag_tv);
		error_content_video_IV = (ImageView) v
				.findViewById(R.id.error_content_video_IV);
		knowledge_point_iv = (ImageView) v
				.findViewById(R.id.knowledge_point_iv);
		error_voideo_CLV = (CustomListView) v
				.findViewById(R.id.error_voideo_CLV);
		error_voideo_CLV.setDividerHeight(10);
		error_voideo_CLV.setDividerWidth(10);
		videoPointListAdapter = new VideoPointListAdapter(getDialogContext());
		error_voideo_CLV.setAdapter(videoPointListAdapter);
		error_delete_RL = (RelativeLayout) v.findViewById(R.id.error_delete_RL);
		error_difficult_RL = (RelativeLayout) v
				.findViewById(R.id.error_difficult_RL);
		error_parsing_RL = (RelativeLayout) v
				.findViewById(R.id.error_parsing_RL);
		error_content_video_RL.setOnClickListener(this);
		error_delete_RL.setOnClickListener(this);
		// 取消滑动到顶端或到底端fang出现点微光效果
		error_title_WB.setOverScrollMode(View.OVER_SCROLL_NEVER);
		error_parsing_WB.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Views are filled only when a bean was passed in; otherwise the layout keeps its inflated
		// defaults.
		if (bean != null) {
			setVuale();
		}
		// Returning true reports every long press on a list entry as handled.
		error_voideo_CLV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
		error_voideo_CLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes the adapter's point list, which holds
				// bean.knowledgeItems after setVuale.
				ErrorVideoItemBean video = (ErrorVideoItemBean) videoPointListAdapter
						.getItem(position);
				// A null URL and one that UtilMethod.isNull rejects both skip the launch, so
				// entries without a video do nothing on tap.
				if (video != null && video.videoUrl != null
						&& !UtilMethod.isNull(video.videoUrl)) {
					Intent intent = new Intent(activity,
							VideoPlayActivity.class);
					intent.putExtra("path", video.videoUrl);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Needs bean, bean.videoItems and bean.knowledgeItems to be non-null. easyOrHard must parse as
	 * a float, because Float.parseFloat throws NumberFormatException on other text.
	 */
	private void setVuale() {
		// The delete area carries the bean, so onClick can pass it to the delete listener through
		// the view.
		error_delete_RL.setTag(bean);
		if (!UtilMethod.isNull(bean.tagName)) {
			ct_reasonltag_RL.setVisibility(View.VISIBLE);
			error_reasonltag_tv.setText(bean.tagName);
		} else {
			ct_reasonltag_RL.setVisibility(View.GONE);
		}
		// For example, an easyOrHard of "3" sets the rating to 3.0.
		error_rating_bar_RB.setRating(Float.parseFloat(bean.easyOrHard));
		error_title_WB.loadDataWithBaseURL(null, bean.topicTrunk, "text/html",
				"UTF-8", null);
		// The answer block is hidden only when both text and HTML are empty. For example, an empty
		// answerText with a non-empty answerHtml shows the block, hides the text view and loads
		// the HTML into the WebView.
		if (UtilMethod.isNull(bean.answerText)
				&& UtilMethod.isNull(bean.answerHtml)) {
			error_difficult_RL.setVisibility(View.GONE);
			error_difficult_content_TV.setVisibility(View.GONE);
		} else {
			error_difficult_RL.setVisibility(View.VISIBLE);
			error_difficult_content_TV
					.setVisibility((!UtilMethod.isNull(bean.answerText)) ? View.VISIBLE
							: View.GONE);
			error_difficult_content_TV.setText(bean.answerText);
			error_aseans_WB.loadDataWithBaseURL(null, bean.answerHtml,
					"text/html", "UTF-8", null);
		}
		// The analysis block shows when analyzeHtml is non-empty or at least one video item
		// exists. In the second case the WebView is still shown and loaded with whatever
		// analyzeHtml holds.
		if (UtilMethod.isNull(bean.analyzeHtml) && bean.videoItems.size() <= 0) {
			error_parsing_RL.setVisibility(View.GONE);// 解析布局是否显示
		} else {
			error_parsing_RL.setVisibility(View.VISIBLE);
			// 解析内容布局是否显示
			error_parsing_WB.setVisibility(View.VISIBLE);
			error_parsing_WB.loadDataWithBaseURL(null, bean.analyzeHtml,
					"text/html", "UTF-8", null);
			if (bean.videoItems.size() > 0) {
				error_content_video_RL.setVisibility(View.VISIBLE);
				// Only the first video item is displayed. Its bean goes into the tag so onClick
				// can read the URL from it.
				String url = bean.videoItems.get(0).videoPic;
				error_content_video_RL.setTag(bean.videoItems.get(0));
				displayImg(error_content_video_IV, url,
						R.drawable.ctj_btn_yc_physics_nor,
						R.drawable.ctj_btn_yc_physics_nor);
			} else {
				error_content_video_RL.setVisibility(View.GONE);
			}
		}
		error_delete_RL.setTag(bean);
		if (bean.knowledgeItems.size() > 0) {
			// addDate replaces the adapter's list rather than appending to it, and then refreshes
			// the list.
			videoPointListAdapter.addDate(bean.knowledgeItems);
			knowledge_point_iv.setVisibility(View.VISIBLE);
		} else {
			knowledge_point_iv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tag is the first video item, set in setVuale. When no tag was set, the cast yields
		// null and nothing launches.
		case R.id.error_content_video_RL:
			ErrorVideoItemBean bean = (ErrorVideoItemBean) v.getTag();
			if (bean != null && bean.videoUrl != null
					&& !UtilMethod.isNull(bean.videoUrl)) {
				Intent intent = new Intent(activity, VideoPlayActivity.class);
				intent.putExtra("path", bean.videoUrl);
				startActivity(intent);
			}
			break;
		case R.id.error_delete_RL:
			//删除错题
			if (deleteDate != null) {
				deleteDate.deleteClickListener(v);
			}
			break;

		}
	}

	/**
	 * Holds the title view of one knowledge-point row, so a recycled row skips findViewById.
	 */
	class PointViewHoder {

		private MyTextViewForTypefaceZH error_point_TV;

		public PointViewHoder(View convertView) {
			error_point_TV = (MyTextViewForTypefaceZH) convertView
					.findViewById(R.id.error_point_TV);
		}

		public void setVauleDate(ErrorVideoItemBean itme) {
			error_point_TV.setText(itme.title);
			// The play icon is drawn on the left when UtilMethod.isNum(videoUrl) returns false.
			// Otherwise all compound drawables are cleared, which also removes a play icon left on
			// a recycled row.
			if (!UtilMethod.isNum(itme.videoUrl)) {
				error_point_TV.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.error_wring_play, 0, 0, 0);
			} else {
				error_point_TV
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

	}

	/**
	 * Feeds the knowledge-point list from an internal list of ErrorVideoItemBean. Positions index
	 * that list directly, and item ids equal positions.
	 */
	class VideoPointListAdapter extends CustomAdapter {

		private Context mContext;
		List<ErrorVideoItemBean> point = new ArrayList<ErrorVideoItemBean>();

		public VideoPointListAdapter(Context mContext) {
			super();
			if (mContext != null) {
				this.mContext = mContext;
			}
		}

		@Override
		public int getCount() {
			return point.size();
		}

		/**
		 * Clears the internal list and copies the given one into it, so the caller's list is never
		 * held. A null argument keeps the current items but still notifies the list.
		 */
		public void addDate(List<ErrorVideoItemBean> point) {
			if (point != null) {
				this.point.clear();
				this.point.addAll(point);
			}
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
			return point.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PointViewHoder viewHoder;
			// A new row is inflated and its holder is stored in the tag. A recycled row reuses
			// that holder and is rebound to the current item.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_wrong_point, null);
				viewHoder = new PointViewHoder(convertView);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (PointViewHoder) convertView.getTag();
			}
			ErrorVideoItemBean itme = (ErrorVideoItemBean) getItem(position);
			viewHoder.setVauleDate(itme);
			return convertView;
		}
	}

}
