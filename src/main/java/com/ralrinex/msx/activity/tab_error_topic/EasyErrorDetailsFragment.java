/*
 * Shows one error-prone exam question in detail and lets the user vote on it and share it.
 * onCreate reads the bean back from the arguments. onCreateView then measures the screen width,
 * and initView binds views, installs adapters and listeners and calls setData, which fills the
 * question, answer, analysis videos and knowledge points, and draws the vote bar if a vote already
 * exists. Approve and oppose post a vote, and the shared responseListener, chosen by a code,
 * raises the matching count and redraws the bar through mathVoteView. Sharing goes through
 * OnekeyShare, whose callbacks become handler messages; a completed share posts a task request
 * that refreshes the cached user points.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.activity.BaseFragment;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.EasyErrorDetailReadStateBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.EasyErrorTopicListBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.KnowledgeItemBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.VideoItemBean;
import com.ralrinex.msx.activity.tab_my.VideoPlayActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyErrorDetailsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	
	private RatingBar mDifficulty_ratingbar;

	/**
	 * Which button started the pending vote: 1 for approve, 2 for oppose. The vote response reads
	 * it to pick which count to raise and which backgrounds mathVoteView draws.
	 */
	private int mRightOrwrong;

	private WebView resolve_content;

	private ListView mListView_booklearnin_video;

	private View mRL_easyerror_answer;

	private View mRL_easyerror_look_answer;

	private WebView mEasyerrorbook_topic_content;

	private TextView mVote_right_date;

	private TextView mVote_error_date;

	private WebView mAnswers_content_wv;

	private TextView mAnswers_content_txt;


	private RelativeLayout mRl_easy_errorbook_examsites;

	private TestItemsAdapter mTestItemsAdapter;

	private RelativeLayout mRl_easy_errorbook_answers;

	private RelativeLayout mRl_easy_errorbook_resolve;

	private CustomListView mExamsites_grid;

	private TextView mErrorrate_data;


	private View mEasyerrorbook_share;

	private RelativeLayout mRl_easyerrorbook_vote;

	private ScrollView mScrollview;

	private View mVote_hint;

	private TextView mVote_oppose;

	private TextView mVote_approve;

	/**
	 * Screen width in pixels, taken in onCreateView; mathVoteView sizes both vote bars from it.
	 */
	private int mScreenWidth;

	private TopicResolveAdapter mTopicResolvAdapter;

	private String mSubjectID;

	private EasyErrorTopicListBean mDetailBean;

	/**
	 * Codes posted by the share listener in showShare for cancel, complete and error, handled by
	 * mHandler.
	 */
	private static final int MSG_ACTION_CALLBACK = 1005;
	private static final int MSG_ACTION_COMPLETE = 1006;
	private static final int MSG_ACTION_ERROR = 1007;

	/**
	 * Built again on every tap of the share button.
	 */
	OnekeyShare oks;

	/** The system makes the fragment again through this constructor; onCreate takes the bean and subject back from the arguments. */
	public EasyErrorDetailsFragment() {
	}

	/**
	 * The bean and subject are held in fields, and setData reads mDetailBean in onCreateView, so
	 * the bean must not be null. Both are kept in the arguments too.
	 */
	public EasyErrorDetailsFragment(EasyErrorTopicListBean mBean, String mSubjectID) {
		this.mDetailBean=mBean;
		this.mSubjectID=mSubjectID;
		Bundle bundle = new Bundle();
		bundle.putSerializable("EasyErrorTopicListBean", mBean);
		bundle.putString("subjectID", mSubjectID);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold the bean, because setData dereferences mDetailBean and its lists
		// without a null check.
		mDetailBean = (EasyErrorTopicListBean) getArguments().getSerializable("EasyErrorTopicListBean");
		mSubjectID = getArguments().getString("subjectID");
	}

	// Handler
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_ACTION_CALLBACK:
				ToastDialog.getInstance(getActivity()).show("取消分享");
				break;
			case MSG_ACTION_COMPLETE:
				Platform platformComplete = (Platform) msg.obj;
				// For Sina Weibo with a valid client no success toast is shown; every other
				// completed share shows success. In both cases the share task request follows.
				if (SinaWeibo.NAME.equals(platformComplete.getName())
						&& platformComplete.isClientValid()) {
				} else {
					ToastDialog.getInstance(getActivity()).show("分享成功");
				}
				httpShareTaskComplete();
				break;
			case MSG_ACTION_ERROR:
				Platform platform = (Platform) msg.obj;
				// A WeChat or Moments error with no valid client asks the user to install WeChat;
				// any other error just reports failure.
				if (Wechat.NAME.equals(platform.getName())
						|| WechatMoments.NAME.equals(platform.getName())) {
					if (!platform.isClientValid()) {
						ToastDialog.getInstance(getActivity()).show(
								"未安装微信,请前往下载~");
					} else {
						ToastDialog.getInstance(getActivity()).show("分享失败");
					}
				} else {
					ToastDialog.getInstance(getActivity()).show("分享失败");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_easy_error_book_detail, container, false);// 关联布局文件
		// Width is measured before initView, because initView runs setData, which may call
		// mathVoteView and needs mScreenWidth.
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		mScreenWidth = outMetrics.widthPixels;
		initView(view);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initView(View view) {

		mScrollview = (ScrollView) view
				.findViewById(R.id.sv_easy_errorbook_scrollview);
		mErrorrate_data = (TextView) view
				.findViewById(R.id.v_easy_errorbook_errorrate_data);
		mDifficulty_ratingbar = (RatingBar) view
				.findViewById(R.id.v_easyerrorbook_difficulty_ratingbar);
		mExamsites_grid = (CustomListView) view
				.findViewById(R.id.v_easyerrorbook_examsites_grid);
		mRl_easy_errorbook_examsites = (RelativeLayout) view
				.findViewById(R.id.rl_easy_errorbook_examsites);
		mVote_right_date = (TextView) view
				.findViewById(R.id.v_easyerrorbook_vote_right);
		mVote_error_date = (TextView) view
				.findViewById(R.id.v_easyerrorbook_vote_error);
		mAnswers_content_wv = (WebView) view
				.findViewById(R.id.v_easyerrorbook_answers_content_wv);
		// Knowledge-point grid with 10-pixel gaps between items; it is filled later by setData.
		mTestItemsAdapter = new TestItemsAdapter();
		mExamsites_grid.setDividerHeight(10);
		mExamsites_grid.setDividerWidth(10);
		mExamsites_grid.setAdapter(mTestItemsAdapter);
		mEasyerrorbook_topic_content = (WebView) view
				.findViewById(R.id.v_easyerrorbook_topic_content);
		mAnswers_content_txt = (TextView) view
				.findViewById(R.id.v_easyerrorbook_answers_content_txt);
		mRl_easy_errorbook_answers = (RelativeLayout) view
				.findViewById(R.id.rl_easy_errorbook_answers);
		resolve_content = (WebView) view
				.findViewById(R.id.v_easyerrorbook_resolve_content);
		mRL_easyerror_look_answer = view
				.findViewById(R.id.v_easyerror_look_answer);
		mRl_easy_errorbook_resolve = (RelativeLayout) view
				.findViewById(R.id.rl_easy_errorbook_resolve);
		mListView_booklearnin_video = (ListView) view
				.findViewById(R.id.v_easyerrorbook_resolve_video);
		mTopicResolvAdapter = new TopicResolveAdapter();
		mListView_booklearnin_video.setAdapter(mTopicResolvAdapter);
		mRL_easyerror_answer = view.findViewById(R.id.v_easyerror_answer);
		mVote_hint = view.findViewById(R.id.v_easyerrorbook_vote_hint);
		mRl_easyerrorbook_vote = (RelativeLayout) view
				.findViewById(R.id.ll_easyerrorbook_vote);
		mVote_approve = (TextView) view.findViewById(R.id.v_easyerrorbook_vote_approve);
		mVote_oppose = (TextView) view.findViewById(R.id.v_easyerrorbook_vote_oppose);
		mEasyerrorbook_share = view
				.findViewById(R.id.v_easyerrorbook_share);

		// All four views route their taps to onClick, which tells them apart by id.
		setViewOnClickListener(mRL_easyerror_look_answer, mVote_approve,mVote_oppose,
				mEasyerrorbook_share);
		mListView_booklearnin_video.setOnItemClickListener(this);

		// Settings are applied before setData loads HTML into these three views.
		setWebViewSettings(mEasyerrorbook_topic_content);
		setWebViewSettings(mAnswers_content_wv);
		setWebViewSettings(resolve_content);
		// Runs after every view and adapter is bound, since it writes into each of them.
		setData();

		// Long press returns true, consuming the event with no action.
		mExamsites_grid
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {

						return true;
					}
				});
		mExamsites_grid.setOnItemClickListener(new OnItemClickListener (){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The bean comes from the keyed tag TestItemsAdapter.getView puts on each row;
				// with no bean nothing is launched.
				KnowledgeItemBean kibean=(KnowledgeItemBean) view.getTag(R.id.easyerror_knowledge_tag_first);
				if(kibean!=null){
				VideoPlayActivity.launch(getActivity(),
						kibean.videoUrl);
				}
			}});
	}

	/**
	 * Copies mDetailBean into the views; videoItems and knowledgeItems must be non-null since
	 * size() is called on them. Error rate is divided by 100 and truncated, so 4567 becomes 45.67
	 * and shows "45%". The answer block hides when both answer forms are empty. The analysis block
	 * hides only when analyzeHtml is empty and there are no videos. The vote bar is drawn at once
	 * only when voteState is 1, with myVote choosing its backgrounds.
	 */
	private void setData() {
		// 错误率
		if (!TextUtils.isEmpty(mDetailBean.errorRate+""))
			mErrorrate_data.setText((int) (mDetailBean.errorRate / 100.0f) + "%");
		// 难度
		if (!TextUtils.isEmpty(mDetailBean.easyOrHard+""))
			mDifficulty_ratingbar.setRating(mDetailBean.easyOrHard);
		// 题干
		if (!TextUtils.isEmpty(mDetailBean.topicTrunk))
			mEasyerrorbook_topic_content.loadDataWithBaseURL(null,
					mDetailBean.topicTrunk, "text/html", "UTF-8", null);
		// 答案
		if (TextUtils.isEmpty(mDetailBean.answerText)
				&& TextUtils.isEmpty(mDetailBean.answerHtml)) {
			// Neither an HTML nor a text answer: the whole answer block goes.
			mRl_easy_errorbook_answers.setVisibility(View.GONE);
			mAnswers_content_wv.setVisibility(View.GONE);
		} else {
			// HTML wins over plain text when both are present.
			if (!TextUtils.isEmpty(mDetailBean.answerHtml)) {
				mAnswers_content_wv.setVisibility(View.VISIBLE);
				mAnswers_content_wv.loadDataWithBaseURL(null,
						mDetailBean.answerHtml, "text/html", "UTF-8", null);
			} else if (!TextUtils.isEmpty(mDetailBean.answerText))
				mAnswers_content_txt.setText(mDetailBean.answerText);
		}
		// 解析以及视频
		if (TextUtils.isEmpty(mDetailBean.analyzeHtml)
				&& mDetailBean.videoItems.size() <= 0)
			mRl_easy_errorbook_resolve.setVisibility(View.GONE);
		else {
			// Analysis HTML and videos are handled apart, so either can show alone.
			if (!TextUtils.isEmpty(mDetailBean.analyzeHtml)) {
				resolve_content.setVisibility(View.VISIBLE);
				resolve_content.loadDataWithBaseURL(null,
						mDetailBean.analyzeHtml, "text/html", "UTF-8", null);
			} else
				resolve_content.setVisibility(View.GONE);
			// Videos go into TopicResolveAdapter through replaceAll; with none, the list keeps its
			// laid-out visibility.
			if (mDetailBean.videoItems.size() > 0) {
				mListView_booklearnin_video.setVisibility(View.VISIBLE);
				mTopicResolvAdapter.replaceAll(mDetailBean.videoItems);
			}
		}
		// 考点
		if (mDetailBean.knowledgeItems.size() > 0)
			mTestItemsAdapter.addDate(mDetailBean.knowledgeItems);
		else
			mRl_easy_errorbook_examsites.setVisibility(View.GONE);
		// 投票
		if (mDetailBean.voteState == 1)
			mathVoteView(mDetailBean.myVote);
	}

	/**
	 * Gives every view passed in this fragment as its click listener.
	 */
	private void setViewOnClickListener(View... params) {
		for (View v : params) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Shared setup for the question, answer and analysis views: JavaScript on, file access off,
	 * gesture zoom without built-in controls, and UTF-8 as the default encoding.
	 */
	private void setWebViewSettings(WebView wb) {
		WebSettings ws = wb.getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(false);
		ws.setAllowFileAccess(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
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

		switch (v.getId()) {
		// 查看解析
		case R.id.v_easyerror_look_answer:
			// Acts only while the answer panel is hidden; the button hides itself, so the reveal
			// and its animation happen once.
			if (mRL_easyerror_answer.getVisibility() != View.VISIBLE) {
				mRL_easyerror_look_answer.setVisibility(View.GONE);
				mRL_easyerror_answer.setVisibility(View.VISIBLE);
				TranslateAnimation();
			}
			break;
		// 投票
		// 棒
		case R.id.v_easyerrorbook_vote_approve:
			// A stored s_is_login of "0", or none with the default "0", means logged out: the
			// login hint shows instead of a vote.
			if (SharedPreferencesUtil.getSetting(activity
					.getApplicationContext(), "s_is_login",
					"0").equals("0")) {
				ToastDialog.getInstance(activity).show(
						R.string.str_login_not_hint);
			} else {
				if (!TextUtils.isEmpty(mDetailBean.topicID)) {
					// Approve is remembered as 1 before the request so the response knows which
					// count to raise; the server gets "1".
					mRightOrwrong = 1;
					httpEasyErrorBookVote("1");
				}
			}
			break;
		// 垃圾
		case R.id.v_easyerrorbook_vote_oppose:
			if (SharedPreferencesUtil.getSetting(activity
					.getApplicationContext(), "s_is_login",
					"0").equals("0")) {
				ToastDialog.getInstance(activity).show(
						R.string.str_login_not_hint);
			} else {
				if (!TextUtils.isEmpty(mDetailBean.topicID)) {
					// Oppose is stored locally as 2 but sent to the server as "0".
					mRightOrwrong = 2;
					httpEasyErrorBookVote("0");
				}
			}
			break;
		// 分享
		case R.id.v_easyerrorbook_share:
			showShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts fallID, topicID and the given flag; executeRequest is passed true, unlike the share
	 * task request. The reply goes to responseListener(0), which raises the count and redraws the
	 * bar on success.
	 */
	public void httpEasyErrorBookVote(final String rightOrWrong) {
		StringRequest stringRequest = new StringRequest(Method.POST,
				addUrlCommonParams("http://api.learnapp.example/v3/fallibility/vote"),
				responseListener(0), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("fallID",
						mDetailBean.fallID).with("topicID",
						mDetailBean.topicID).with(
						"rightOrWrong", rightOrWrong);
			}

		};
		executeRequest(stringRequest, true);
	}

	/**
	 * Slides the answer panel in; fill-after keeps it at the animation's end position instead of
	 * snapping back.
	 */
	public void TranslateAnimation() {
		// 显示解析
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.easyerror_answer_anim);
		anim.setFillAfter(true);

		mRL_easyerror_answer.startAnimation(anim);
	}

	/**
	 * Sizes the approve and oppose bars by their counts. The shared width is three fifths of the
	 * screen minus 96dp, and each bar gets its share plus 48dp. Example: width 1080 with 96dp as
	 * 288px gives 360; counts 30 and 10 give 270+144=414 and 90+144=234 pixels. With both counts
	 * zero, 0/0 is NaN, which casts to 0, so each bar is just 48dp. rightOrwrong chooses the
	 * backgrounds: 0 plain, 1 and 2 the two voted styles.
	 */
	@SuppressWarnings("deprecation")
	private void mathVoteView(int rightOrwrong) {
		// 隐藏投票提示
		mVote_hint.setVisibility(View.GONE);
		int vote = (mScreenWidth * 3) / 5
				- UtilMethod.dipToPixel(getActivity(), 96);

		// 显示投票面板数据
		float total = mDetailBean.voteCanRight
				+ mDetailBean.voteWouldWrong;
		RelativeLayout.LayoutParams paramsA = (RelativeLayout.LayoutParams) mVote_approve
				.getLayoutParams();
		paramsA.width = (int) (mDetailBean.voteCanRight / total * vote)
				+ UtilMethod.dipToPixel(getActivity(), 48);
		mVote_approve.setLayoutParams(paramsA);
		RelativeLayout.LayoutParams paramsO = (RelativeLayout.LayoutParams) mVote_oppose
				.getLayoutParams();
		paramsO.leftMargin = 6;
		paramsO.width = (int) (mDetailBean.voteWouldWrong / total * vote)
				+ UtilMethod.dipToPixel(getActivity(), 48);
		mVote_oppose.setLayoutParams(paramsO);

		// Both buttons are disabled once results show, so no second vote is sent from this screen.
		mVote_approve.setEnabled(false);
		mVote_oppose.setEnabled(false);
		if (rightOrwrong == 0) {
			mVote_approve
					.setBackgroundResource(R.drawable.fallibility_btn_right);
			mVote_oppose
					.setBackgroundResource(R.drawable.fallibility_btn_wrong);
		} else if (rightOrwrong == 1) {
			mVote_approve
					.setBackgroundResource(R.drawable.fallibility_btn_right_voted1);
			mVote_oppose
					.setBackgroundResource(R.drawable.fallibility_btn_wrong_voted1);
		} else if (rightOrwrong == 2) {
			mVote_approve
					.setBackgroundResource(R.drawable.fallibility_btn_right_voted2);
			mVote_oppose
					.setBackgroundResource(R.drawable.fallibility_btn_wrong_voted2);
		}
		mVote_right_date.setVisibility(View.VISIBLE);
		mVote_error_date.setVisibility(View.VISIBLE);
		mEasyerrorbook_share.setVisibility(View.VISIBLE);

		// Posted so the scroll to the bottom runs after this method's size and visibility changes.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		mVote_right_date.setText(mDetailBean.voteCanRight + "");
		mVote_error_date.setText(mDetailBean.voteWouldWrong + "");
	}

	/**
	 * One success listener for both requests: code 0 is a vote, code 1 the share task. The
	 * progress dialog closes first, and nothing is parsed unless responseIsTrue accepts the reply;
	 * exceptions from parsing or updating are caught here.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				boolean b = responseIsTrue(response);
				try {
					if (b) {
						switch (httpEventCode) {
						case 0:
							EasyErrorDetailReadStateBean bean = gson.fromJson(
									response, EasyErrorDetailReadStateBean.class);
							if (bean != null) {
								// State 1 means the vote was stored: the matching count rises
								// locally and the bar is redrawn, so no reload is needed.
								if (bean.state == 1) {
									if (mRightOrwrong == 1)
										mDetailBean.voteCanRight++;
									else if (mRightOrwrong == 2)
										mDetailBean.voteWouldWrong++;
									ToastDialog.getInstance(activity).show(
											getResources()
													.getString(
															R.string.str_easyerrorbook_vote_successed));
									mathVoteView(mRightOrwrong);
								} else {
									int state = bean.state;
								}
							}
							break;
						case 1:
							TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson
									.fromJson(response,
											TabMyCompleteOneTaskBean.class);
							// userDetailBean_DB was loaded by httpShareTaskComplete before this
							// request. On state "200" its points take the new total, the old
							// cached rows are deleted, and it is saved again as JSON.
							if (tabMyCompleteOneTaskBean != null
									&& "200".equals(tabMyCompleteOneTaskBean.state)) {
								userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
								fd.deleteAll(UserDetailStr_DB.class);
								UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
								userDetailStr_DB.setStr(gson
										.toJson(userDetailBean_DB));
								fd.save(userDetailStr_DB);
							}
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only the analysis video list is handled here; a row launches the player with that item's
		// URL.
		switch (parent.getId()) {
		case R.id.v_easyerrorbook_resolve_video:
			VideoItemBean viBean = (VideoItemBean) mTopicResolvAdapter
					.getItem(position);
			if (viBean != null) {
				VideoPlayActivity.launch(getActivity(),
						viBean.videoUrl);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * User detail parsed from the cache in httpShareTaskComplete and updated by the share task
	 * response.
	 */
	private UserDetailBean userDetailBean_DB;

	/**
	 * Builds a fresh share dialog with the app title, text, link, local image and location. The
	 * listener forwards each outcome to mHandler as a message carrying the platform, and a cancel
	 * as an empty message.
	 */
	private void showShare() {
		ShareSDK.initSDK(getActivity());

		oks = new OnekeyShare();

		// 设置通用的标题、text、分享链接、分享图片 分享标题
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getResources().getString(R.string.str_share_title));

		// 分享网络标题
		oks.setTitleUrl("http://share.learnapp.example/");
		// 分享文本内容
		oks.setText(getResources().getString(R.string.str_share_text));
		// 图文分享的默认图片
		oks.setImagePath("/sdcard/share_logo.png");// 确保SDcard下面存在此张图片
		// 分享链接
		oks.setUrl("http://share.learnapp.example/");
		// 图文分享默认内容
		oks.setComment(getResources().getString(R.string.str_share_text));
		// 分享纯文本的链接
		oks.setFilePath("http://share.learnapp.example/");

		// 设置地理位置
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385710f);

		oks.setSite(getString(R.string.str_app_name));
		oks.setSiteUrl("http://share.learnapp.example/");
		oks.setInstallUrl("http://share.learnapp.example/");

		oks.setDialogMode();

		// 自定义的回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable t) {
				Message msg = new Message();
				msg.what = MSG_ACTION_ERROR;
				msg.obj = platform;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> res) {
				Message msg = new Message();
				msg.what = MSG_ACTION_COMPLETE;
				msg.obj = platform;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
			}
		});

		// 启动分享
		oks.show(getActivity());
	}

	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// SSO is turned off for every platform; only Sina Weibo gets a lead line and the link
			// added to its text.
			platform.SSOSetting(false);
			if (SinaWeibo.NAME.equals(platform.getName())) {
				// 空格+分享设置页面地址
				paramsToShare
						.setText("哪里不会学哪里学霸们都在用！\n"
								+ paramsToShare.getText()
								+ " http://share.learnapp.example/");
			}
		}

	}

	/**
	 * Reads the first cached user detail row and parses it into userDetailBean_DB. Only if that
	 * gives a bean is the SHARE_FALL_VOTE task posted, and response code 1 then stores the new
	 * point total. Nothing is sent when the cache is empty.
	 */
	private void httpShareTaskComplete() {
		// 分享后积分更新
		List<UserDetailStr_DB> userDetailBean = fd
				.findAll(UserDetailStr_DB.class);
		if (userDetailBean != null && userDetailBean.size() > 0) {
			UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
			userDetailBean_DB = new Gson().fromJson(
					tabErrorTopicStr_DB.str, UserDetailBean.class);
			if (userDetailBean_DB != null) {
				StringRequest stringRequest2 = new StringRequest(
						Method.POST,
						addUrlCommonParams("http://api.learnapp.example/v3/task/complete"),
						responseListener(1), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new ApiParams()
								.with("taskcode", "SHARE_FALL_VOTE");
						return map;
					}
				};
				executeRequest(stringRequest2, false);
			}
		}
	}

	/**
	 * Knowledge-point adapter for the custom grid; addDate replaces the list only for a non-null
	 * argument but refreshes in both cases.
	 */
	private class TestItemsAdapter extends CustomAdapter {

		List<KnowledgeItemBean> kiBeans = new ArrayList<KnowledgeItemBean>();

		@Override
		public int getCount() {
			return kiBeans.size();
		}

		public void addDate(List<KnowledgeItemBean> point) {
			if (point != null) {
				kiBeans.clear();
				kiBeans.addAll(point);
			}
			notifyDataSetChanged();// 刷新
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return kiBeans.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder vh;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_easyerror_knowledge_item, null);
				vh = new ViewHoder(view);
				view.setTag(vh);
			} else {
				vh = (ViewHoder) view.getTag();
			}
			vh.setVuleOf((KnowledgeItemBean) getItem(position));
			// The bean is also kept under a keyed tag, apart from the holder tag, so the grid
			// click listener can read it from the row view.
			view.setTag(R.id.easyerror_knowledge_tag_first, (KnowledgeItemBean) getItem(position));
			return view;
		}

	}

	/**
	 * Adapter for the analysis video list; each row shows the cover image through
	 * ViewResolveHoder.
	 */
	private class TopicResolveAdapter extends SetBaseAdapter<VideoItemBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewResolveHoder vh;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_easyerror_detail_resolve_listview,
						null);
				vh = new ViewResolveHoder(view);
				view.setTag(vh);
			} else {
				vh = (ViewResolveHoder) view.getTag();
			}
			vh.setVuleOf((VideoItemBean) getItem(position));
			return view;
		}

	}

	private class ViewHoder {

		protected TextView video_title_tv;

		private ViewHoder(View view) {
			video_title_tv = (TextView) view
					.findViewById(R.id.v_easyerror_knowledge_item_tv);
		}

		/**
		 * Rows without a video URL lose their compound drawables; the title is set only when
		 * non-empty.
		 */
		private void setVuleOf(KnowledgeItemBean bean) {
			if(TextUtils.isEmpty(bean.videoUrl))
			{
				video_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			}
			if(!TextUtils.isEmpty(bean.title)){
				video_title_tv.setText(bean.title);
			}
		}

	}

	private class ViewResolveHoder {

		protected ImageView video_pic;

		private ViewResolveHoder(View view) {
			video_pic = (ImageView) view
					.findViewById(R.id.v_easyerror_resovle_video);
		}

		/**
		 * The cover loads through displayImg with the default image as placeholder and on failure;
		 * an empty URL leaves the view unchanged.
		 */
		private void setVuleOf(VideoItemBean bean) {
			if (!TextUtils.isEmpty(bean.videoPic)) {
				displayImg(
						video_pic,
						bean.videoPic,
						R.drawable.image_loaddefault,
						R.drawable.image_loaddefault);
			}
		}
	}
}
