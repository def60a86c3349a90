/*
 * Fills one strengthening-practice page from a StrengthenPracticePagerBean. The title and analysis
 * are HTML shown in two WebViews, the options go to a GridViewEx through the inner adapter, and
 * the answer text goes to a TextView. The constructor finds and configures the views and attaches
 * the adapter once, so setVaule can be called repeatedly to show another exercise.
 */
package com.ralrinex.msx.tab_ctb.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.tab_set.bean.EnglishListenChooseBean;
import com.ralrinex.msx.util.view.GridViewEx;

public class PracticeViewHolder implements View.OnClickListener {
    private WebView m_Title_name_wv;
    private GridViewEx m_practice_gv;
    private TextView m_My_answer_tv;
    private TextView m_Answer_tv;
    private WebView m_Analysis_wv;
    private onItemClickListener listener;
    private PracticeViewAdapter mAdapter;

    private Context mContext;

    public PracticeViewHolder(Context context, View v) {
        mContext = context;
        m_Title_name_wv = (WebView) v.findViewById(R.id.title_name_wv);
        // JavaScript is allowed in the title HTML, and single-column layout with overview mode
        // fits the content to the view width.
        WebSettings webSettings = m_Title_name_wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        m_Title_name_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        m_Title_name_wv.getSettings().setLoadWithOverviewMode(true);
        m_practice_gv = (GridViewEx) v.findViewById(R.id.practice_list);
        m_My_answer_tv = (TextView) v.findViewById(R.id.my_answer_tv);
        m_Answer_tv = (TextView) v.findViewById(R.id.answer_tv);
        m_Analysis_wv = (WebView) v.findViewById(R.id.analysis_wv);
        WebSettings webSettings2 = m_Analysis_wv.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        m_Analysis_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        m_Analysis_wv.getSettings().setLoadWithOverviewMode(true);
        // There is one adapter per page holder; setVaule replaces its items rather than creating a
        // new adapter.
        mAdapter = new PracticeViewAdapter();
        m_practice_gv.setAdapter(mAdapter);
    }

    public void setVaule(int size, int nPos, StrengthenPracticePagerBean mData) {
        // With a null base URL the page loads as about:blank, so relative links in the title HTML
        // have no base to resolve against.
        m_Title_name_wv.loadDataWithBaseURL(null, mData.title, "text/html", "UTF-8", null);
        // Swaps in this exercise's options, dropping those of the page shown before.
        mAdapter.replaceAll(mData.answerList);
        m_Answer_tv.setText(mData.answer);
        m_Analysis_wv.loadDataWithBaseURL(null, mData.analyze, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 描    述：点击
     *
     * @param lClickListener
     * @return: void
     */
    public void setonItemClickListener(onItemClickListener lClickListener) {
        listener = lClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(View v);
    }

    class PracticeViewAdapter extends SetBaseAdapter<EnglishListenChooseBean> {
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Uses the usual convertView reuse: a new row is inflated only when none is offered,
            // and its ViewHolder is kept in the view tag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_practiceb_view, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            EnglishListenChooseBean mDataBean = getItem(position);
            holder.setVaule(mDataBean);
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

        public void setVaule(EnglishListenChooseBean mDataBean) {
            if (mDataBean != null) {
                m_Topic_A_tv.setText(mDataBean.value);
                // Rows are reused, so the GONE branch is needed; without it, an earlier option's
                // text would stay visible under an option that has no text.
                if (mDataBean.text != null && !mDataBean.text.equals("")) {
                    m_Topic_a_tv.setText(mDataBean.text);
                    m_Topic_a_tv.setVisibility(View.VISIBLE);
                } else {
                    m_Topic_a_tv.setVisibility(View.GONE);
                }
            }
        }
    }
}
