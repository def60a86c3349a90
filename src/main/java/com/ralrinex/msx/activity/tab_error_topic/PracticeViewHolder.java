/*
 * Binds one practice question page. The question title and analysis are HTML strings shown in two
 * WebViews, the answer options fill a GridViewEx through an inner adapter, and the reference
 * answer goes to a TextView. The constructor finds the views and attaches the adapter once.
 * setVaule then refreshes them from a StrengthenPracticePagerBean and can be called again to reuse
 * the holder for another question.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.EnglishListenChooseBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.StrengthenPracticePagerBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.GridViewEx;

public class PracticeViewHolder implements View.OnClickListener {
	private Context mContext;
	private WebView m_Title_name_wv;
	private GridViewEx m_practice_gv;
	private TextView m_My_answer_tv;
	private TextView m_Answer_tv;
	private WebView m_Analysis_wv;
	private onItemClickListener listener;

	private PracticeViewAdapter mAdapter;

	public PracticeViewHolder(Context context, View v) {

		mContext = context;
		m_Title_name_wv = (WebView) v.findViewById(R.id.title_name_wv);
		// Both WebViews get JavaScript, a single-column layout so wide content wraps to the view
		// width, and overview mode so the page is zoomed out to fit.
		WebSettings sett = m_Title_name_wv.getSettings();
		sett.setJavaScriptEnabled(true);
		m_Title_name_wv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		m_Title_name_wv.getSettings().setLoadWithOverviewMode(true);
		m_practice_gv = (GridViewEx) v.findViewById(R.id.practice_list);
		m_My_answer_tv = (TextView) v.findViewById(R.id.my_answer_tv);
		m_Answer_tv = (TextView) v.findViewById(R.id.answer_tv);
		m_Analysis_wv = (WebView) v.findViewById(R.id.analysis_wv);
		WebSettings set = m_Analysis_wv.getSettings();
		set.setJavaScriptEnabled(true);
		m_Analysis_wv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		m_Analysis_wv.getSettings().setLoadWithOverviewMode(true);

		mAdapter = new PracticeViewAdapter();
		m_practice_gv.setAdapter(mAdapter);
	}

	public void setVaule(int size, int nPos, StrengthenPracticePagerBean bean) {
		// A null base URL together with "text/html" and UTF-8 renders the title string itself as
		// an HTML document.
		m_Title_name_wv.loadDataWithBaseURL(null, bean.title, "text/html",
				"UTF-8", null);
		// replaceAll swaps the adapter's option list for this question's answerList.
		mAdapter.replaceAll(bean.answerList);
		m_Answer_tv.setText(bean.answer);
		m_Analysis_wv.loadDataWithBaseURL(null, bean.analyze, "text/html",
				"UTF-8", null);
	}

	@Override
	public void onClick(View v) {
	}

	class PracticeViewAdapter extends SetBaseAdapter<EnglishListenChooseBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled: a new view is inflated and tagged with a ViewHolder only when
			// none is passed in; otherwise the holder stored in the tag is reused.
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_practiceb_view, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			EnglishListenChooseBean bean = (EnglishListenChooseBean) getItem(position);
			holder.setVaule(bean);
			return view;
		}
	}

	class ViewHolder {
		private TextView m_Topic_A_tv;
		private TextView m_Topic_a_tv;
		private ImageView m_Topic_a_iv;

		public ViewHolder(View view) {
			m_Topic_A_tv = (TextView) view.findViewById(R.id.topic_A_tv);
			m_Topic_a_tv = (TextView) view.findViewById(R.id.topic_a_tv);
			m_Topic_a_iv = (ImageView) view.findViewById(R.id.topic_a_iv);
		}

		public void setVaule(EnglishListenChooseBean bean) {
			if (bean != null) {
				m_Topic_A_tv.setText(bean.value);
				// A null or empty text hides the second label with GONE, so it takes no space and
				// the row shrinks to the option label alone.
				if (bean.text != null && !bean.text.equals("")) {
					m_Topic_a_tv.setText(bean.text);
					m_Topic_a_tv.setVisibility(View.VISIBLE);
				} else {
					m_Topic_a_tv.setVisibility(View.GONE);
				}

			}
		}
	}

	public interface onItemClickListener {
		void onItemClick(View view);
	}

	public void setonItemClickListener(onItemClickListener lClickListener) {
		listener = lClickListener;
	}
}
