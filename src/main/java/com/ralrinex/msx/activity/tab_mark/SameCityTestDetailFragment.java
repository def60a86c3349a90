/*
 * Shows one same-city test question from a single bean: the stem, the answer, the knowledge points
 * and the analysis (HTML and videos), and hides each section that has no data. The constructor
 * stores the bean in the arguments, onCreate reads it back, and onCreateView inflates the layout
 * and calls initView. initView wires the views and adapters, applies the WebView settings and then
 * fills everything through setDate. The answer block opens only when the "look answer" row is
 * tapped. Tapping a knowledge point or an analysis video starts VideoPlayActivity with that item's
 * URL.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperDetailTopicItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperDetailTopicKnowledgeItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperDetailTopicVideoItemBean;
import com.ralrinex.msx.tab_set.activity.VideoPlayActivity;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城 试题详情   
 */
public class SameCityTestDetailFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	Handler mHandler = new Handler(Looper.getMainLooper());
	private ScrollView mScrollview;
	private CustomListView mExamsites_grid;//考察点
	private TestItemsAdapter mTestItemsAdapter;
	private TopicResolvAdapter mTopicResolvAdapter;
	private WebView mAnswers_content_wv;//答案内容 
	private WebView mTopic_content;//题干
	private WebView mResolve_content;//内容
	private TextView mAnswers_content_txt;//文字形式的答案
	private View mRL_samecitytest_look_answer;
	private RelativeLayout mRl_samecitytest_answers;//答案
	private RelativeLayout mRl_samecitytest_examsites;//考察点
	private RelativeLayout mRl_samecitytest_resolve;//解析
	private ListView mListView_booklearnin_video;
	private View mRL_samecitytest_answer;
	/**
	 * Replaced in onCreate by the copy held in the arguments. setDate calls size() on
	 * knowledgeItems and videoItems without a null check, so both lists must be non-null.
	 */
	private SameCityPaperDetailTopicItemBean mDetailBean;
	/** The system makes the fragment again through this constructor; onCreate takes the bean back from the arguments. */
	public SameCityTestDetailFragment() {
	}

	/**
	 * The fragment keeps this bean as its only data source, and setDate reads it as soon as the
	 * view is built, so the bean must be non-null here. It is kept in the arguments too.
	 */
	public SameCityTestDetailFragment(SameCityPaperDetailTopicItemBean eeTopicListBean) {
		mDetailBean = eeTopicListBean;
		Bundle bundle = new Bundle();
		bundle.putSerializable("SameCityPaperDetailTopicItemBean", eeTopicListBean);
		setArguments(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold the bean under this exact key, which only the one-argument
		// constructor sets up.
		mDetailBean = (SameCityPaperDetailTopicItemBean) getArguments().getSerializable("SameCityPaperDetailTopicItemBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_samecitytest_detail_mid, container ,false);
		initView(view);
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void initView(View view){
		mScrollview = (ScrollView) view.findViewById(R.id.sv_samecitytest_scrollview);
		mExamsites_grid = (CustomListView) view.findViewById(R.id.v_samecitytest_examsites_grid);//考察点
		mTestItemsAdapter = new TestItemsAdapter();
		mExamsites_grid.setDividerHeight(10);
		mExamsites_grid.setDividerWidth(10);
		mExamsites_grid.setAdapter(mTestItemsAdapter);
		
		mAnswers_content_wv = (WebView) view.findViewById(R.id.v_samecitytest_answers_content_wv);//答案内容 
		mTopic_content = (WebView) view.findViewById(R.id.v_samecitytest_topic_content);//题干
		mAnswers_content_txt = (TextView) view.findViewById(R.id.v_samecitytest_answers_content_txt);//文字形式答案
		mResolve_content = (WebView) view.findViewById(R.id.v_samecitytest_resolve_content);//内容
		mRL_samecitytest_look_answer = view.findViewById(R.id.rl_samecitytest_look_answer);
		mRl_samecitytest_answers = (RelativeLayout) view.findViewById(R.id.rl_samecitytest_answers);
		mRl_samecitytest_examsites = (RelativeLayout) view.findViewById(R.id.rl_samecitytest_examsites);
		mRl_samecitytest_resolve = (RelativeLayout) view.findViewById(R.id.rl_samecitytest_resolve);
		mListView_booklearnin_video = (ListView) view.findViewById(R.id.v_samecitytest_resolve_video);
		mTopicResolvAdapter = new TopicResolvAdapter();
		mListView_booklearnin_video.setAdapter(mTopicResolvAdapter);
		mRL_samecitytest_answer = view.findViewById(R.id.rl_samecitytest_answer);
		
		mRL_samecitytest_look_answer.setOnClickListener(this);//查看答案
		mListView_booklearnin_video.setOnItemClickListener(this);//解析视频点击；
		// The settings are applied before setDate so that every HTML string is loaded with
		// JavaScript and zoom already configured.
		setWebViewSettings(mTopic_content);		
		setWebViewSettings(mResolve_content);		
		setWebViewSettings(mAnswers_content_wv);
		setDate();	
		//点击事件的拦截
		mExamsites_grid.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				return true;
			}
		});
		//设置监听器
		mExamsites_grid.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The bean comes from the view tag that TestItemsAdapter.getView sets under this
				// key, not from the position.
				SameCityPaperDetailTopicKnowledgeItemBean kibean = (SameCityPaperDetailTopicKnowledgeItemBean) view.getTag(R.id.samecitytest_knowledge_tag_first);
				if(kibean != null){
					VideoPlayActivity.launch(getActivity(), kibean.videoUrl);
				}
			}
		});
	} 
	/**
	 * Fills the sections in a fixed order: stem, answer, knowledge points, analysis. For the
	 * answer, HTML wins over plain text. If answerHtml is empty and answerText is "B", the
	 * TextView shows "B". If both are empty, the whole answer section is removed.
	 */
	private void setDate() {
		if(!TextUtils.isEmpty(mDetailBean.topicTrunk)){
			// A null base URL means the HTML string is the entire document, loaded as UTF-8. An
			// empty stem leaves the WebView unloaded.
			mTopic_content.loadDataWithBaseURL(null, mDetailBean.topicTrunk, "text/html", "UTF-8", null);
		}
		//设置答案
			if(!TextUtils.isEmpty(mDetailBean.answerHtml)){
				mAnswers_content_wv.setVisibility(View.VISIBLE);
				mAnswers_content_wv.loadDataWithBaseURL(null, mDetailBean.answerHtml, "text/html", "UTF-8", null);
			}else if(!TextUtils.isEmpty(mDetailBean.answerText)){
				mAnswers_content_txt.setText(mDetailBean.answerText);
			}else{
				mRl_samecitytest_answers.setVisibility(View.GONE);
			}
		// With no knowledge items, the whole exam-points section is hidden and the adapter stays
		// empty.
		if(mDetailBean.knowledgeItems.size() > 0 ){
			mTestItemsAdapter.addDate(mDetailBean.knowledgeItems);
		}else{
			mRl_samecitytest_examsites.setVisibility(View.GONE);
		}
		// The analysis section is hidden only when there is neither analysis HTML nor any video.
		// If either exists, the section stays and each part is filled on its own.
		if(TextUtils.isEmpty(mDetailBean.analyzeHtml) && mDetailBean.videoItems.size() <= 0){
			mRl_samecitytest_resolve.setVisibility(View.GONE);
		}else{
			if(!TextUtils.isEmpty(mDetailBean.analyzeHtml)){
				mResolve_content.loadDataWithBaseURL(null, mDetailBean.analyzeHtml, "text/html", "UTF-8", null);
			}
			
			if(mDetailBean.videoItems.size() > 0){
				mListView_booklearnin_video.setVisibility(View.VISIBLE);
				// replaceAll on the SetBaseAdapter swaps in the video list that the item-click
				// handler later reads by position.
				mTopicResolvAdapter.replaceAll(mDetailBean.videoItems);
			}
		}
	}

	/**
	 * Shared by all three WebViews, so a change here affects the stem, answer and analysis alike.
	 */
	private void setWebViewSettings(WebView wb) {
		WebSettings ws = wb.getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setDefaultTextEncodingName("utf-8");//设置编码模式
		ws.setAppCacheEnabled(false); //关闭缓存
		ws.setAllowFileAccess(false); //禁止访问文件
		ws.setSupportZoom(true); 	   //支持缩放
		ws.setBuiltInZoomControls(false); //设置内置的缩放控件
		ws.setJavaScriptEnabled(true);//设置JavaScript是否开启
		ws.setJavaScriptCanOpenWindowsAutomatically(true);//打开window弹框
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_samecitytest_look_answer:
			// The guard runs the reveal only once. After the first tap the "look answer" row is
			// gone and the answer stays visible.
			if(mRL_samecitytest_answer.getVisibility() != View.VISIBLE){
				mRL_samecitytest_look_answer.setVisibility(View.GONE);
				mRL_samecitytest_answer.setVisibility(View.VISIBLE);
				TranslateAnimation();
			}				
				break;
		}
	}
	/**
	 * Loads the reveal animation each time it is called and runs it on the answer block.
	 */
	public void TranslateAnimation() 
	{
		Animation anim = AnimationUtils.loadAnimation(getActivity(),R.anim.easyerror_answer_anim);
		// Without fillAfter the view would snap back to its pre-animation position when the
		// animation ends.
		anim.setFillAfter(true); //动画结束后保持最终状态
		mRL_samecitytest_answer.startAnimation(anim);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Only the analysis video list is registered with this listener, so taps from any other
		// AdapterView fall through.
		switch(parent.getId()){
		case R.id.v_samecitytest_resolve_video:
			// The row position maps straight to the list given to replaceAll in setDate.
			SameCityPaperDetailTopicVideoItemBean viBean = mTopicResolvAdapter.getItem(position);
			if(viBean != null){
				VideoPlayActivity.launch(getActivity(), viBean.videoUrl);
			}
			break;
		}
	}
	
	/** *******************************************考点适配器*************************************************** */
	private class TestItemsAdapter extends CustomAdapter {
		
		/**
		 * Holds the knowledge points shown by the grid. It is only ever replaced as a whole by
		 * addDate.
		 */
		List<SameCityPaperDetailTopicKnowledgeItemBean> kiBeans = new ArrayList<SameCityPaperDetailTopicKnowledgeItemBean>();
		@Override
		public int getCount() {
			return kiBeans.size();
		}
		/**
		 * A null list leaves the current items in place but still asks the grid to redraw. A
		 * non-null list fully replaces them.
		 */
		public void addDate(List<SameCityPaperDetailTopicKnowledgeItemBean> point){
			if(point != null){
				kiBeans.clear();
				kiBeans.addAll(point);
			}
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the items carry no id of their own.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return kiBeans.get(position);
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled row views keep their ViewHoder in the default tag, so findViewById runs
			// only when a row is first inflated.
			ViewHoder vh = null;
			if(view==null){
				view = LayoutInflater.from(SameCityTestDetailFragment.this.getActivity()).inflate(R.layout.adapter_easyerror_knowledge_item, null);
				vh=new ViewHoder(view);
				view.setTag(vh);
			}else{
				vh=(ViewHoder)view.getTag();
			}
			vh.setVuleOf((SameCityPaperDetailTopicKnowledgeItemBean) getItem(position));
			// A separate tag key stores the bean next to the holder, so the grid's click listener
			// can get it from the tapped view.
			view.setTag(R.id.samecitytest_knowledge_tag_first, (SameCityPaperDetailTopicKnowledgeItemBean) getItem(position));
			return view;
		}
	}
	/** *******************************************解析视频适配器*************************************************** */
	private class TopicResolvAdapter extends SetBaseAdapter<SameCityPaperDetailTopicVideoItemBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewResolveHoder vh = null;
			if(view==null){
				view = LayoutInflater.from(SameCityTestDetailFragment.this.getActivity()).inflate(R.layout.adapter_easyerror_detail_resolve_listview, null);
				vh=new ViewResolveHoder(view);
				view.setTag(vh);
			}else{
				vh=(ViewResolveHoder)view.getTag();
			}
			vh.setVuleOf(getItem(position));
			return view;
		}
	}
	
	/**
	 * Binds one knowledge-point row: the title text, plus removing the text's compound drawables
	 * when the point has no video URL.
	 */
	private class ViewHoder{
		protected TextView video_title_tv;
		private ViewHoder(View view){
			video_title_tv=(TextView)view.findViewById(R.id.v_easyerror_knowledge_item_tv);
		}
		private void setVuleOf(SameCityPaperDetailTopicKnowledgeItemBean bean){
			// An empty videoUrl strips all four compound drawables from the title.
			if(TextUtils.isEmpty(bean.videoUrl)){
				video_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			if(!TextUtils.isEmpty(bean.title)){
				video_title_tv.setText(bean.title);
			}
		}
	}
	
	private class ViewResolveHoder{
		protected ImageView video_pic;
		private ViewResolveHoder(View view){
			video_pic=(ImageView)view.findViewById(R.id.v_easyerror_resovle_video);
		}
		private void setVuleOf(SameCityPaperDetailTopicVideoItemBean bean){
			// The host must be a SameCityTestDetailActivity, since image loading is handed to its
			// displayImg with the load-failure image for both fallback slots.
			if(!TextUtils.isEmpty(bean.videoPic)){
				((SameCityTestDetailActivity)getActivity()).displayImg(video_pic, bean.videoPic, R.drawable.image_loadfail_big, R.drawable.image_loadfail_big);
			}else{
				// Clearing the image stops a recycled row from showing the thumbnail of the video
				// it displayed before.
				video_pic.setImageDrawable(null);
			}
		}
	}
}
