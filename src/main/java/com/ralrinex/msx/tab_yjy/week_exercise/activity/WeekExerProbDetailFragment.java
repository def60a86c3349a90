/*
 * Shows one weekly-exercise question: stats and a result icon in native views, the question body
 * in a WebView, and a sketch pad that slides in and out over it. The host calls setData after the
 * view exists. The first call for each view fills the widgets and loads the question URL with the
 * user's font size; later calls only push a new font size through JavaScript. Page JavaScript
 * talks back through jsHandler: audio calls go to the PlayerListener, loading calls go through a
 * main-looper Handler to the progress dialog, and the image call opens the answer pictures. When
 * the fragment becomes invisible, each audio item in the page is reset.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.PictureBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.WeekExerProDetailAudioBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.WeekExerProbDetailBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 周练题目详情fragment
 *
 */
public class WeekExerProbDetailFragment extends WebViewBaseFragment {
	private static final String TAG = "周练题目详情";
	private Context context;
	public RelativeLayout sketch_Rl;
	private LinearLayout sketchLL;
	public ImageButton sketchButton;
	private RatingBar difficultyBar;
	private ImageView difficultyImview;
	private MyTextViewForTypefaceZH numbTestTv;
	private MyTextViewForTypefaceZH accuracyClassTv;
	private MyTextViewForTypefaceZH numbCollectiontv;
	private ImageView resultImg;
	public WebView webView;
	/**
	 * True once setData has filled the current view. onDestroyView sets it back to false, so a
	 * recreated view gets its widgets filled and its page loaded again, not just a font-size
	 * update.
	 */
	private Boolean isDestroy = false;//默认是没有执行过onDestroyView方法
	/**
	 * True while the sketch pad is closed. The button toggles it, and changeFragmentAnimationEnd
	 * acts only when it is false.
	 */
	public Boolean sketch_boolean = true;
	
	private WeekExerProbDetailBean currentBean;//当前数据Bean
	/**
	 * Answer picture beans handed to WeekExerAnswerPictureActivity when the page asks to show an
	 * image; while this is null, image requests are ignored.
	 */
	private ArrayList<PictureBean> bitMapList;//当前所有图片的Bean
	
	private static final int SHOWLOADING = 0;
	private static final int CLOSELOADING = 1;
	
	private OnDialogListener onDialogListener;//用于设置DialogFragment是否消失
	
	//显示和关闭可以通知父Fragment显示和关闭Dialog
	Handler OpenButtonClickbeHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// SHOWLOADING comes from app_showLoading and CLOSELOADING from app_hideLoading. The
			// handler runs on the main looper because the JS bridge calls arrive off the UI thread.
			switch (msg.what) {
			case SHOWLOADING:
				// Showing is skipped when no dialog exists or it is already up, so repeated show
				// requests from the page don't stack.
				if(progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case CLOSELOADING:
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// The listener hears only about a real dismissal; a hide request that finds no
					// showing dialog is ignored.
					if (onDialogListener != null) {
						onDialogListener.DialogDismiss();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	public interface OnDialogListener {
		public void DialogDismiss();
	}

	/**
	 * Receives the page's audio commands as forwarded by jsHandler; ids and times arrive as the
	 * strings the page sent.
	 */
	public interface PlayerListener {
		public void app_play_audio(String audioId);
		public void app_pause_audio(String audioId);
		public void app_continue_audio(String audioId);
		public void app_forward_audio(String audioId, String play_time);
		public void pagerFinish();
	}

	/**
	 * Optional; while unset, jsHandler drops every audio call from the page.
	 */
	private PlayerListener mPlayerListener;//播放音频

	public void setOnPlayerListener(PlayerListener l) {
		mPlayerListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container. initView must run before
		// initEvent because the listeners use the views it finds.
		View view = inflater.inflate(R.layout.week_exerprob_detail_fragment, container,false);
		initView(view);
		initEvent();
		return view;
	}

	/** 给View添加监听事件 */
	private void initEvent() {
		//监听草稿按钮点击
		sketchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opening, sketch_Rl is made visible first so the sliding pad can be drawn.
				// When closing, it stays visible until the slide-out animation ends.
				if(sketch_boolean) { 
					sketch_boolean = false;
					sketch_Rl.setVisibility(View.VISIBLE);
					setAnimation(sketchLL);
				} else {
					sketch_boolean = true;
					setAnimationNed(sketchLL);
				}
			}
		});
		//网络请求失败后，点击界面重新加载
		setOnReloadListener(new OnReloadListener(){
			// The cast requires the fragment to be hosted by WeekExerProbDetailActivity; with any
			// other host, a reload tap throws ClassCastException.
			@Override
			public void reload() {
				((WeekExerProbDetailActivity) getActivity()).reloadSamllTopic();
			}
		});
	}

	/** 写字板向上的动画 */
	private void setAnimation(View popview) {
		// Y goes from -1.0 to 0.0 of the view's own height, so the pad starts one full height
		// above its place and slides down into it over 400 ms; X stays fixed.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(400);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Open state: the button shows its alternate icon, the result icon hides and the
				// difficulty icon shows. The closing animations restore the opposite set.
				sketchButton.setImageResource(R.drawable.mark_cxkobar_bar_null);
				resultImg.setVisibility(View.GONE);
				difficultyImview.setVisibility(View.VISIBLE);
			}
		});
		popview.startAnimation(animation);
	}

	/** 写字板向下的动画，切换Fragment时收起写字板 */
	public void changeFragmentAnimationEnd() {
		// Does nothing when the pad is already closed. Like the click handler, this marks the
		// pad as closed in sketch_boolean.
		if(!sketch_boolean) {
			sketch_boolean = true;
			// The reverse of setAnimation: Y goes from 0.0 to -1.0 of its own height, so the pad
			// slides up out of its place.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			animation.setDuration(400);
			sketchLL.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {}
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				@Override
				public void onAnimationEnd(Animation arg0) {
					// sketch_Rl is hidden only after the slide finishes, so the pad stays visible
					// while it moves.
					sketch_Rl.setVisibility(View.GONE);
					sketchButton.setImageResource(R.drawable.mark_cxkobar_bar);
					resultImg.setVisibility(View.VISIBLE);
					difficultyImview.setVisibility(View.GONE);
				}
			});
		}
	}

	/** 写字板向下的动画 */
	public void setAnimationNed(View popview) {
		// Same slide-out as changeFragmentAnimationEnd, but it leaves sketch_boolean to the
		// caller; the click handler sets it before calling.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(400);
		popview.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				sketch_Rl.setVisibility(View.GONE);
				sketchButton.setImageResource(R.drawable.mark_cxkobar_bar);
				resultImg.setVisibility(View.VISIBLE);
				difficultyImview.setVisibility(View.GONE);
			}
		});
	}

	/** 获取控件引用 */
	private void initView(View view) {
		difficultyBar = (RatingBar) view.findViewById(R.id.difficulty_ratingBar);
		resultImg = (ImageView) view.findViewById(R.id.doResult_im);
		difficultyImview = (ImageView) view.findViewById(R.id.difficulty_im);
		sketchButton = (ImageButton) view.findViewById(R.id.sketch_imageButton);
		webView = (WebView) view.findViewById(R.id.details_pages_webview);
		// OPPO R7 手机上WebView使用软件绘制
		if(("OPPO R7").equals(UtilMethod.getPhoneModel())) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		sketch_Rl = (RelativeLayout) view.findViewById(R.id.sketch_Rl);
		sketchLL = (LinearLayout) view.findViewById(R.id.sketch_LL);
		numbTestTv = (MyTextViewForTypefaceZH) view.findViewById(R.id.numb_test_tv);
		accuracyClassTv = (MyTextViewForTypefaceZH) view.findViewById(R.id.accuracy_class_tv);
		numbCollectiontv = (MyTextViewForTypefaceZH) view.findViewById(R.id.numb_collection_tv);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for setData, which reads the font-size setting through it, so setData needs the
		// fragment to be attached.
		this.context = context;
	}

	/** setData(传递获取的bean到fragment) */
	public void setData(WeekExerProbDetailBean currentBean, ArrayList<PictureBean> bitMapList) {
		//获取用户设置的字体大小
		int textSize = UtilSharedpreferences.getIntSetting(context,"set_text_size");
		this.currentBean = currentBean;
		this.bitMapList = bitMapList;
		// On the first call for this view, the widgets found in initView are filled and the page
		// is loaded. On later calls, for example after the font size changes from 16 to 20, only
		// 20 is sent to the page already loaded.
		if(!isDestroy) {
			setDataValue(currentBean, textSize);
			isDestroy = true;
		} else {
			setWebViewTextSize(textSize);
		}
	}

	/** 当数据添加到错题本成功后，错题本数量会加1，并且需要更新内存数据 */
	public void changeErrorCollectNumber() {
		// Updates only memory and the label: a count of 5 becomes 6 and the text shows 6.
		// currentBean must already be set by setData.
		currentBean.setCollectNumber(currentBean.getCollectNumber() + 1);
		numbCollectiontv.setText(currentBean.getCollectNumber() + "");
	}

	/** 给控件赋值 */
	private void setDataValue(WeekExerProbDetailBean currentBean, int textSize) {
		numbTestTv.setText(currentBean.getEntriesNumber() + "");
		accuracyClassTv.setText(currentBean.getAllRightRate() + "");
		numbCollectiontv.setText(currentBean.getCollectNumber() + "");
		difficultyBar.setRating(currentBean.getDifficulty());
		setResultIcon(currentBean.getDoResult());
		// The font size is appended as a query parameter; for a size of 18 the loaded URL ends in
		// &fontSize=18. The new jsHandler is the bridge the page calls back through.
		setWebView(webView, currentBean.getUrl() + "&fontSize=" + textSize,new jsHandler());
	}

	/** 没有网络连接时，加载webView */
	public void noNetWorkLoadWebView() {
		// Loads a page bundled in the app's assets, with the same bridge attached so its
		// JavaScript calls still reach this fragment.
		setWebView(webView,"file:///android_asset/get-error.html",new jsHandler());
	}

	/** 显示答案图片页面 */
	private void showWeekExerAnswerPictureActivity(String panel) {
		if(bitMapList != null){
			// The panel from bitmapMap picks which picture opens first: the front panel opens
			// index 0 and the back panel index 1. Any other value opens nothing.
			if(panel.equals("正面")){
				WeekExerAnswerPictureActivity.launch(getActivity(),bitMapList,false,0);
			} else if(panel.equals("反面")){
				WeekExerAnswerPictureActivity.launch(getActivity(),bitMapList,false,1);
			}
		}
	}

	/**
	 * 更新文本字号大小
	 * @param size 字号大小
	 */
	@Override
	public void setWebViewTextSize(final int size) {
		if(webView != null){
			// Posting runs the JavaScript call on the WebView's thread, so callers need not be on
			// it. While webView is null, the size is not sent.
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:msxapp.app2js_setFontSize("+ size+ ")");
				}
			});
		}
	}

	@Override
	protected void pageFinished() {}

	/** 根据答题结果设置图标：0、3 全错，1 全对，2 部分对 */
	public void setResultIcon(int result) {
		// Values outside 0 to 3 leave the icon that was set before.
		if (result == 0 || result == 3) {
			resultImg.setImageResource(R.drawable.ico_leftbigwrong);
		} else if (result == 1) {
			resultImg.setImageResource(R.drawable.ico_leftbigright);
		} else if(result == 2){
			resultImg.setImageResource(R.drawable.ico_leftbighelf);
		}
	}

	/** 在Fragment对用户可见/不可见时被调用 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only on becoming invisible, and only when the view and the audio list exist,
		// because the hint can change before onCreateView or setData.
		if (!isVisibleToUser && webView !=null && currentBean != null && currentBean.getAudioItemList() != null) {
			setHintAudio(currentBean.getAudioItemList());
		}
	}

	/** Fragment不可见时重置页面中音频的状态 */
	public void setHintAudio(ArrayList<WeekExerProDetailAudioBean> audioItemList) {
		// Each item is set to state 1 with progress 0 in the page.
		for (WeekExerProDetailAudioBean bean : audioItemList){
			setAudioPlayState(webView,String.valueOf(bean.getAudioId()),1,0);
		}
	}

    /** 改变WebView中音频的状态
     * @param  webView
     * @param audioId 音频id
     * @param state 音频状态
     * @param speedOfProgress 当前播放时间
     */
	public void setAudioPlayState(final WebView webView,
			final String audioId, final int state,final int speedOfProgress) {
		// audioId is placed into the JavaScript without quotes, so it must read as a JavaScript
		// literal. For id 12, state 1 and progress 0, the call is msxapp.app2js_set_state(12,1,0).
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId+ "," + state + ","+speedOfProgress+")");
			}
		});
	}

	/** 需要设置isDestroy的值 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the next setData after the view is recreated load the page again.
		isDestroy = false;
	}

	/** jsHandler(js调用app的接口) */
	class jsHandler extends JsHandlerAbs {

		@Override
		@JavascriptInterface
		public void app_exerciseResult(String stringId) {
			
		}
		
		/** 播放音频 */
		@Override
		@JavascriptInterface
		public void app_play_audio(String audioId) {
			// Each audio call is forwarded unchanged, or dropped when no PlayerListener is set.
			if (mPlayerListener != null) {
				mPlayerListener.app_play_audio(audioId);
			}
		}

		/** 暂停音频播放 */
		@Override
		@JavascriptInterface
		public void app_pause_audio(String audioId) {
			if (mPlayerListener != null) {
				mPlayerListener.app_pause_audio(audioId);
			}
		}

		/** 继续音频播放 */
		@Override
		@JavascriptInterface
		public void app_continue_audio(String audioId) {
			if (mPlayerListener != null) {
				mPlayerListener.app_continue_audio(audioId);
			}
		}

		/**
		 * 快进音频
		 * @param audioId 音频id
		 * @param second  需要快进的具体时间
		 */
		@Override
		@JavascriptInterface
		public void app_forward_audio(String audioId, String second) {
			if (mPlayerListener != null) {
				mPlayerListener.app_forward_audio(audioId, second);
			}
		}

		//显示对话框通知父类Fragment显示对话框
		@Override
		@JavascriptInterface
		public void app_showLoading() {
			// Only posts a message; the dialog itself is touched on the main looper in
			// OpenButtonClickbeHandler.
			OpenButtonClickbeHandler.sendEmptyMessage(SHOWLOADING);
		}

		//关闭对话框通知父类Fragment关闭对话框
		@Override
		@JavascriptInterface
		public void app_hideLoading() {
			OpenButtonClickbeHandler.sendEmptyMessage(CLOSELOADING);
		}

		//当点击查看大图，响应WebView跳转接口
		@JavascriptInterface
		public void app_showImage(String jsonString){
			try {
				// The raw argument is URL-encoded JSON: %7B%22url%22%3A%22a.png%22%7D decodes to
				// {"url":"a.png"}. Its url is then looked up in WeekExerAnalyseActivity.bitmapMap
				// to find the panel.
				Log.e(TAG,jsonString);
				//得到解码后的String
				String dejsonString = URLDecoder.decode(jsonString,"UTF-8");
				//得到一个JSONObject
				JSONObject jsonObject = new JSONObject(dejsonString);
				//取出属性的值
				String imgUrl = jsonObject.getString("url");
				//图片是正面还是反面
				HashMap<String, String> bitmapMap = WeekExerAnalyseActivity.bitmapMap;
				String panel = bitmapMap.get(imgUrl);
				//传递url，跳转页面，并显示图片
				showWeekExerAnswerPictureActivity(panel);
			} catch (Exception e) {
				// Any failure in decoding, parsing or the panel lookup ends here and is only
				// printed; no picture is opened.
				e.printStackTrace();
			}
		}

		@Override
		@JavascriptInterface
		public void app_setTitle(String title) {}

		@Override
		@JavascriptInterface
		public void app_share(String shareUrl, String shareText) {}

		@Override
		@JavascriptInterface
		public void app_errorBookUpdateList() {}

		@Override
		@JavascriptInterface
		public void app_login() {}

		@Override
		@JavascriptInterface
		public void app_isGuest() {}
	}

	/**
	 * Set by the host to learn when the loading dialog is dismissed.
	 */
	public void setOnDialogListener(OnDialogListener onDialogListener) {
		this.onDialogListener = onDialogListener;
	}
}
