/*
 * Shows one small question's answer HTML in a WebView with three radio buttons for marking it
 * wrong, half or right. The position and question bean come from arguments set by newInstance.
 * Clicks and load progress go to the host through PageOnClickListener. The HTML is loaded only
 * when the host calls initData, not when the view is created. A mark set through setScore before
 * the view exists is applied when initView runs.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListSamllItemBean;

import java.io.UnsupportedEncodingException;

public class SelfTestFragment extends BaseBooknetFragment implements
		View.OnClickListener {

	private static final String TAG = "SelfTestPage";
	private WebView mWebView;
	public static final int WRONG = 0;
	public static final int HALF = 1;
	public static final int RIGHT = 2;

	private View rootView;
	private RadioButton wrong;
	private RadioButton half;
	private RadioButton right;
	
	/**
	 * -1 means no mark, so initView checks no button. Other values are the WRONG, HALF and RIGHT
	 * constants.
	 */
	private int score = -1;

	private HomeWorkMarkItemListSamllItemBean smallBean;
	
	private PageOnClickListener mPageOnClickListener;

	private int position;

	/**
	 * Counts HTML loads, including the one from initData. onPageFinished reads it to limit reloads
	 * of page 0.
	 */
	private int times = 0;

	/**
	 * Makes initData load the HTML only once, however often the host reports this page.
	 */
	private boolean flag = false;
	
	public void setScore(int score) {
		this.score = score;
	}

	public void setPageOnClickListener(SelfTestFragment.PageOnClickListener mPageOnClickListener) {
		this.mPageOnClickListener = mPageOnClickListener;
	}

	public interface PageOnClickListener {
		void onRightClick(SelfTestFragment fragment, int position);
		void onWrongClick(SelfTestFragment fragment, int position);
		void onHalfClick(SelfTestFragment fragment, int position);
		void OnProgress(SelfTestFragment fragment, int newProgress);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, smallBean stays null and position stays 0.
		Bundle args = getArguments();
		if (args != null) {
			smallBean = (HomeWorkMarkItemListSamllItemBean) args.getSerializable("HomeWorkMarkItemListSamllItemBean");
			position = args.getInt("position");
		}
	}

	/**
	 * 获得一个实例对象
	 * 
	 * @param position
	 *            当前显示的是第几个fragment页面
	 * @param smallBean
	 *            要解析的数据
	 */
	public static SelfTestFragment newInstance(int position, HomeWorkMarkItemListSamllItemBean smallBean) {
		SelfTestFragment newFragment = new SelfTestFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putSerializable("HomeWorkMarkItemListSamllItemBean", smallBean);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_self_page, container, false);
		initView(); // 加载布局控件
		return rootView;
	}


	// 加载布局
	protected void initView() {
		wrong = (RadioButton) rootView.findViewById(R.id.wrong);
		half = (RadioButton) rootView.findViewById(R.id.half);
		right = (RadioButton) rootView.findViewById(R.id.right);
		// Restores the checked button from a mark stored before the view was inflated.
		switch (score) {
			case WRONG:
				setWrong();
				break;
			case HALF:
				setHalf();
				break;
			case RIGHT:
				setRight();
				break;
			default:
				break;
		}

		mWebView = (WebView) rootView.findViewById(R.id.webview_text);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Makes the content layout visible only once loading finishes; every progress
				// value is still forwarded to the host.
				if (newProgress == 100) {
					rootView.findViewById(R.id.layout_webview).setVisibility(View.VISIBLE);
				}
				if (mPageOnClickListener != null) {
					mPageOnClickListener.OnProgress(SelfTestFragment.this, newProgress);
				}
			}

		});

		/*** 第一页加载完成后重新加载内容，最多两次 ***/
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only page 0 reloads. initData's load makes times 1, the first finish reloads and
				// makes it 2, and the next finish stops, so page 0 loads twice.
				if (position == 0 && times < 2) {
					try {
						mWebView.loadDataWithBaseURL(null, new String(Base64.decode(smallBean.answerHtml,Base64.DEFAULT), "UTF8"), "text/html", "UTF-8", null);
						times++;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			}
		});
		wrong.setOnClickListener(this);
		half.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	// 加载数据
	@Override
	public void initData() {
		if (!flag){
			try {
				// answerHtml is Base64 text that is decoded and read as UTF-8 HTML with no base
				// URL.
				mWebView.loadDataWithBaseURL(null, new String(Base64.decode(smallBean.answerHtml,Base64.DEFAULT), "UTF8"), "text/html", "UTF-8", null);
				times++;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flag =true;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped if no listener is set. The stored position tells the host which page
		// to mark and move past.
		if (mPageOnClickListener != null) {
			switch (v.getId()) {
				case R.id.right:
					mPageOnClickListener.onRightClick(SelfTestFragment.this, position);
					break;
				case R.id.wrong:
					mPageOnClickListener.onWrongClick(SelfTestFragment.this, position);
					break;
				case R.id.half:
					mPageOnClickListener.onHalfClick(SelfTestFragment.this, position);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public Object getResData(){
		return smallBean;
	}

	public void setRight() {
		right.setChecked(true);
	}

	public void setWrong() {
		wrong.setChecked(true);
	}

	public void setHalf() {
		half.setChecked(true);
	}
}
