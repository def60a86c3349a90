/*
 * Runs a listening exercise: a pager shows one embedded EnglishHearingActivity per item, and one
 * audio track is played with a play/stop button and a second-by-second countdown. List data comes
 * either from JSON passed in the intent (type "1") or from a POST request whose success callback
 * fills the adapter and the counters. The first play tap checks the audio URL on a background
 * SyncRunnable, which answers through mHandler messages 1 and 2; message 3 drives the countdown
 * only while play_sopt is false. Pager, page, player, list bean and start time are public static,
 * reset partly in onCreate and onDestroy.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.Base1Activity;
import com.ralrinex.msx.tab_set.bean.EnglishChooseBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenItemBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenListBean;
import com.ralrinex.msx.util.HomeListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.FLMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Click, player, home-key, network-error, reload and tagged HTTP result callbacks are all
 * implemented here, so every event for this screen lands in this class.
 */
@SuppressLint("SimpleDateFormat")
public class EnglishShaoHearingActivity extends Base1Activity implements View.OnClickListener,FLMediaPlayer.AudioListener,HomeListener.OnHomePressedListener,NoHttpRequest.NetworkErrorListener,CommonNoticeView.ClickReloadListener,NoHttpRequest.HttpResultWithTag {
	private ImageView left_iv ;
	private TextView title_tv;
	private TextView right_tv ;
	private Button answer_RL ;
	/**
	 * True means idle, so the next play tap starts audio; false means playing, so the next tap
	 * stops and rewinds. The message 3 countdown only keeps ticking while this is false.
	 */
	private boolean play_sopt = true;
	private EnglishShaoHearingAdapter adapter;
	public static ViewPager english_pager;
	/**
	 * One-based number of the visible page, set by onPageSelected and onResume and reset to 1 in
	 * onDestroy.
	 */
	public static int page = 1;
	public static ArrayList<EnglishChooseBean> itemlist ;
	public static boolean aswer = false;
	/**
	 * Start time of the exercise, taken in onCreate and passed to the answer screen together with
	 * the time the answer button is tapped.
	 */
	public static String getTime ;
	protected Gson gson = new Gson();
	private ImageView play_hearing_IV;
	private TextView hearing_time_TV;
	private TextView number_hearing_TV;
	private RelativeLayout relativeLayout;
	private TextView number_two_hearing_TV;
	/**
	 * -1 means the audio URL has not been checked, 0 means the check failed, 1 means it passed. It
	 * is set only by mHandler messages 1 and 2, so once set, later taps skip the network check.
	 */
	private int urlValidate =-1;
	private String audioUrl;
	private String audioID;
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	public static EnglishListenListBean englishListenListBean;
	private CommonNoticeView networkError;
	private RelativeLayout contentRoot;
	private HttpProgressDialog loadingDialog;
	/**
	 * Remaining whole seconds of the countdown, set from the player's duration callback and
	 * decremented on each message 3.
	 */
	private int mTime;
	HomeListener homeListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisshaohhearing);
		Log.i("activity:", getClass().getName());
		// Clears the static bean first so onResume and the click handlers cannot act on list data
		// left by an earlier instance.
		englishListenListBean=null;
		activity=this;
		
		audioID = getIntent().getStringExtra("audioID");
		String type = getIntent().getStringExtra("type");
		noHttpRequest.setNetworkErrorListener(this);
		initView();
		player = new FLMediaPlayer();
		player.setOnAudioLenthListener(this);
		itemlist = new ArrayList<EnglishChooseBean>();
		getTime = UtilMethod.getTime(EnglishShaoHearingActivity.this.simpleDateFormat());
		
		//类型为"1"时audioID本身即为列表数据的JSON，否则从网络获取
		if(type!=null&&type.equals("1")){
			// With type "1" the audioID extra holds the list JSON itself. A non-null bean with no
			// items leaves the adapter and counter layout untouched.
			englishListenListBean = gson.fromJson(audioID, EnglishListenListBean.class);
			if(englishListenListBean!=null){
				if (englishListenListBean.items!=null&&englishListenListBean.items.size()>0) {
					relativeLayout.setVisibility(View.VISIBLE);
					adapter.addAll(englishListenListBean.items);
					hearing_time_TV.setText(englishListenListBean.time);
					number_hearing_TV.setText("1");
					number_two_hearing_TV.setText("/"+String.valueOf(englishListenListBean.items.size()));
				}
			}else{
				relativeLayout.setVisibility(View.GONE);
			}

		}else{
			// Otherwise audioID is sent as the "id" parameter and responseSuccess fills the
			// screen.
			getNetEnglishListen();
		}
	}
	
	/**
	 * Formats the current time with the same pattern used by the answer button; the result is
	 * converted by UtilMethod.getTime.
	 */
	public static String simpleDateFormat(){
		SimpleDateFormat    sDateFormat    =   new    SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		return sDateFormat.format(new    java.util.Date());
	}
	/**初始化控件**/
	private void initView(){
		contentRoot = (RelativeLayout) findViewById(R.id.content_root_rl);
		networkError = (CommonNoticeView) findViewById(R.id.network_error);
		networkError.setType(CommonNoticeView.Type.NONET);
		networkError.setmClickReloadListener(this);
		left_iv = (ImageView) findViewById(R.id.v_title_left_IV);
		title_tv = (TextView) findViewById(R.id.v_title_center_TV);
		right_tv = (TextView) findViewById(R.id.v_title_right_TV);
		answer_RL = (Button) findViewById(R.id.answer_RL);
		
		title_tv.setText(getString(R.string.str_english_earing));
		left_iv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		play_hearing_IV = (ImageView) findViewById(R.id.play_hearing_IV);
		hearing_time_TV = (TextView) findViewById(R.id.hearing_time_TV);
		number_hearing_TV = (TextView) findViewById(R.id.number_hearing_TV);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		number_two_hearing_TV = (TextView) findViewById(R.id.number_two_hearing_TV);
		play_hearing_IV.setOnClickListener(this);
		answer_RL.setOnClickListener(this);
		
		english_pager = (ViewPager) findViewById(R.id.english_pager);
		adapter = new EnglishShaoHearingAdapter();
		english_pager.setAdapter(adapter);
		english_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so the second page gives page 2 and the counter reads "2"
				// beside the "/N" total.
				page = arg0+1;
				number_hearing_TV.setText(String.valueOf(EnglishShaoHearingActivity.page));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Started here and stopped in onDestroy; its callbacks only silence playback.
		homeListener = new HomeListener(this);
		//设置监听
		homeListener.setOnHomePressedListener(this);
		//开始监听
		homeListener.startWatch();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These fields are static and outlive the instance, so they are reset here for the next
		// launch.
		itemlist=null;
		page = 1;
		if (noHttpRequest != null)
			noHttpRequest.cancelRequest();
		// Dropping pending messages stops countdown ticks and late validation replies from
		// touching views after destroy.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		if (homeListener != null)
			homeListener.stopWatch();
	}
	@Override
	public void onHomePressed() {
		// 关闭声音
		if (player != null && player.isPlaying()) {
			play_sopt = true;
			player.stop();
			setImageResource(R.drawable.listening_play);
			if (englishListenListBean!=null) {
				hearing_time_TV.setText(englishListenListBean.time);
			}
			
		}
	}

	@Override
	public void onHomeLongPressed() {
		// 关闭声音
		if (player != null && player.isPlaying()) {
			play_sopt = true;
			player.stop();
			setImageResource(R.drawable.listening_play);
			if (englishListenListBean!=null) {
				hearing_time_TV.setText(englishListenListBean.time);
			}
		}
	}
	/**获得焦点时，根据答案的id设置当前显示的页卡，跳转页卡**/
	@Override
	protected void onResume() {
		super.onResume();
		// When the answer screen has a selected bean, moves the pager to the item with the same id
		// and keeps page in step. If several items share that id, the last one wins.
		if (EnglishHearingAswerActivity.bean!=null&&englishListenListBean!=null&&englishListenListBean.items!=null) {
			for (int i = 0; i < englishListenListBean.items.size(); i++) 
			{
				if (englishListenListBean.items.get(i).id == EnglishHearingAswerActivity.bean.id) 
				{
					english_pager.setCurrentItem(i);
					page = i+1;
				}
			}
		}
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// The back key is consumed here: the static player is stopped before finish, and returning
		// true skips default handling. dispatchKeyEvent sees the down event first, so this runs on
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			player.stop();
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**滑动到指定页卡**/
	public static void setCotunItem(){
		// page is one-based but setCurrentItem takes a zero-based index, so this advances one
		// page: with page 2 showing the second page, the third page is shown.
		english_pager.setCurrentItem(page);
	}
	public static FLMediaPlayer player;
	public static EnglishShaoHearingActivity activity = null;
	/**获取当前页卡item的nomber**/
	public static int getCotunItem(){
		return english_pager.getCurrentItem();
	}
	/**
	 * 启动当前activity
	 * @param activity
	 */
	public static void launchActivity(Context activity,String audioID,String type) {
		Intent intent = new Intent(activity, EnglishShaoHearingActivity.class);
		intent.putExtra("audioID", audioID);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	/**
	 * Request tag 1; the progress dialog is handed to NoHttpRequest along with this activity as
	 * result listener.
	 */
	private void getNetEnglishListen(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", audioID);
		noHttpRequest.postFileOrStringRequest(1, "https://api.example/audio", params,
				HttpProgressDialog.createDialog(this),this);
	}
	/**http成功结果回调方法**/
	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		// A non-null result shows the content root. With items, the adapter is filled and the
		// counters read "1" and "/size"; without items the adapter is left alone and the total
		// reads "/0".
		englishListenListBean =gson.fromJson(responseStr, EnglishListenListBean.class);
		if(englishListenListBean!=null){
			contentRoot.setVisibility(View.VISIBLE);
			if (englishListenListBean.items!=null&&englishListenListBean.items.size()>0) {
				relativeLayout.setVisibility(View.VISIBLE);
				adapter.addAll(englishListenListBean.items);
				hearing_time_TV.setText(englishListenListBean.time);
				number_hearing_TV.setText("1");
				number_two_hearing_TV.setText("/"+String.valueOf(englishListenListBean.items.size()));
			}else{
				hearing_time_TV.setText(englishListenListBean.time);
				number_hearing_TV.setText("1");
				int count = englishListenListBean.items == null ? 0 : englishListenListBean.items.size();
				number_two_hearing_TV.setText("/"+String.valueOf(count));
			}
		}else{
			relativeLayout.setVisibility(View.GONE);
		}
		

	}
	/**http失败结果回调方法**/
	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		ToastUtil.showToast(this, errorBean.errorMsg);
	}
	/**http获取网络失败时回调方法**/
	@Override
	public void responseNetworkError(int requestTag) {
		// Only shows the no-network view; reloadRequest hides it and repeats the same request.
		networkError.setVisibility(View.VISIBLE);
	}
	/**http获取网络失败时重试请求方法**/
	@Override
	public void reloadRequest() {
		networkError.setVisibility(View.GONE);
		getNetEnglishListen();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_title_left_IV:
				player.stop();
				finish();
				break;
			case R.id.play_hearing_IV:
				
				// UtilMethod.isFastDoubleClick filters repeated taps so two validation threads or
				// play/stop pairs are not started at once.
				if (!UtilMethod.isFastDoubleClick()) {
					if (play_sopt) {
						// With no bean or an empty path, the else branch refetches the list
						// instead of playing, and the user must tap again.
						String strPath=englishListenListBean!=null?englishListenListBean.path:null;
						//判断网络地址是否为空
						if(!TextUtils.isEmpty(strPath)){
							audioUrl=strPath;
							// The first tap (-1) shows the loading dialog and starts validation;
							// playback then starts from message 1. Cases 0 and 1 reuse the earlier
							// result without touching the network.
							switch (urlValidate) {
							//未判断播放地址
							case -1:
								if (loadingDialog ==null) {
									loadingDialog =HttpProgressDialog.createDialog(this);
								}
								if (loadingDialog!=null&&!loadingDialog.isShowing()) {
									loadingDialog.show();
									loadingDialog.onWindowFocusChanged(true);
								}
								new Thread(new SyncRunnable(),"SyncRunnable").start();
								break;
							//播放地址未找到
							case 0:
								show(R.string.str_data_not_found);
								break;
							//在线播放地址
							case 1:
								play_sopt = false;
								//在线网络播放
								player.play(strPath);
								setImageResource(R.drawable.listening_stop);
								show(R.string.str_start_play);
								break;
							}
							
							
						}else{
							play_sopt = true;
							//先获取播放地址
							getNetEnglishListen();
							break;
						}
					}else{	
						
						// Stopping also rewinds the pager to the first page and restores the full
						// duration text.
						play_sopt = true;
						player.stop();
						setImageResource(R.drawable.listening_play);
						english_pager.setCurrentItem(0);
						show(R.string.str_re_play);
						if (englishListenListBean!=null) {
							hearing_time_TV.setText(englishListenListBean.time);
						}
						
					}
				}
				break;
			case R.id.answer_RL:
				if (englishListenListBean!=null) {
					// The tap time is formatted and converted like getTime in onCreate. The bean
					// id is parsed with Integer.valueOf, which throws NumberFormatException if it
					// is not numeric.
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
					String date = sDateFormat.format(new java.util.Date());
					String tiem = UtilMethod.getTime(date);
					EnglishHearingAswerActivity.launch(EnglishShaoHearingActivity.this,Integer.valueOf(englishListenListBean.id), getTime,tiem);
				}	
				
				break;
		}
	}
	/**
	 * Plays the bean path directly without URL validation, and falls back to idle when no bean is
	 * loaded.
	 */
	private void startSotp() {
		play_sopt = false;
		if (englishListenListBean!=null) {
			player.play(englishListenListBean.path);
			setImageResource(R.drawable.listening_stop);
			player.start();
		}else{
			play_sopt = true;
		}
		
	}
	private void setImageResource(int I) {
		play_hearing_IV.setImageResource(I);
	}
	/** 音频文件播放时间回调接口 **/
	@Override
	public void AudioFilePlayMillisecTime(long milliseconds) {
		if (loadingDialog !=null&&loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.onWindowFocusChanged(true);
		}
		// The cast binds before the division, so the milliseconds are truncated to int and then
		// divided: 95500 ms gives 95. Removing message 3 before rescheduling keeps a single tick
		// chain.
		mTime=(int) milliseconds/1000;
		mHandler.removeMessages(3);
		mHandler.sendEmptyMessageDelayed(3, 1000);
	}
	/**音频文件播放完成回调接口 **/
	@Override
	public void AudioFilePlayOver() {
		show(R.string.str_play_complete);
		// Setting idle here also ends the countdown, because message 3 stops rescheduling once
		// play_sopt is true.
		play_sopt = true;
		setImageResource(R.drawable.listening_play);
		if (englishListenListBean!=null) {
			hearing_time_TV.setText(englishListenListBean.time);
		}
		
	}
	/**音频文件出错回调接口 **/
	@Override
	public void AduioFilePlayFail() {
		show(R.string.str_play_fail);
		if (loadingDialog !=null&&loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.onWindowFocusChanged(true);
		}
		ToastUtil.showToast(this, "播放异常，请检查您的网络.");
	}
	public void show(int text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Created as a field with no looper argument, so it binds to the main thread; SyncRunnable's
	 * replies therefore update views on the UI thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				urlValidate=1;
				play_sopt = false;
				//在线网络播放
				player.play(audioUrl);
				setImageResource(R.drawable.listening_stop);
				show(R.string.str_start_play);
			}else if (msg.what==2) {
				urlValidate=0;
				show(R.string.str_data_not_found);
				if (loadingDialog !=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog.onWindowFocusChanged(true);
				}
			}
			else if(msg.what==3){
				// Each tick decrements, formats and reschedules: mTime 95 becomes 94 and is shown
				// as "00:01:34".
				if(!play_sopt){
					mTime--;
					hearing_time_TV.setText(getTime(mTime));
		
					mHandler.sendEmptyMessageDelayed(3, 1000);
				}
			}
		}
	};
	/**
	 * Three seconds each for connect and read, so an unreachable URL fails validation after a few
	 * seconds.
	 */
	private final int STREAM_CONNECT_TIMEOUT=3*1000; 
    private final int STREAM_READ_TIMEOUT=3*1000; 
    private InputStream getDataFromURL(Context context,String url) throws Exception{ 
    	URLConnection conn;
        URL urlNew = new URL(url);
        conn = urlNew.openConnection(); 
        conn.setConnectTimeout(STREAM_CONNECT_TIMEOUT); 
        conn.setReadTimeout(STREAM_READ_TIMEOUT); 
        // The stream is opened only to test reachability; validateMediaUrl closes it straight
        // away.
        return conn.getInputStream();

    }
    /**
     * 开启子线程操作，防止阻塞UI
     *
     */
    public  class SyncRunnable implements Runnable{
		@Override
		public void run() {
			// Any exception is reported as message 2, so a timeout or a bad URL is shown as data
			// not found and sets urlValidate to 0.
			synchronized (this) {
				try {
					boolean ok = validateMediaUrl(audioUrl);
					if(ok){
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		}
    }
    /**
     * 判断播放地址是否有效
     * @param mediaUrl
     * @return
     * @throws Exception
     */
    public boolean validateMediaUrl(String mediaUrl) throws Exception{ 
        InputStream ins= getDataFromURL(getBaseContext(),mediaUrl);
        if(ins==null){
            return false;
        }
        ins.close();
        return true;
    } 
    
    /**
     * Formats seconds as HH:mm:ss in GMT so the device zone offset is not added: 3725 gives
     * "01:02:05". Values of 24 hours or more wrap around.
     */
    public String getTime(long second) {
        SimpleDateFormat formattert = new SimpleDateFormat("HH:mm:ss");
        formattert.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formattert.format(new Date(second * 1000));
    }
    
    /**
	 * 英语听力适配器
	 *
	 */
	private class  EnglishShaoHearingAdapter extends PagerAdapter{
		/**
		 * Caches page views by position. destroyItem removes the entry, so a page scrolled back
		 * into range is rebuilt by getView.
		 */
		public SparseArray<View> mMapPosToView = new SparseArray<View>();
		ArrayList<EnglishListenItemBean> items=new ArrayList<>();
		public EnglishShaoHearingAdapter() {
			super();
			
		}

		/**
		 * A null list keeps the current items but still notifies the pager.
		 */
		public void addAll(List<EnglishListenItemBean> listBea){
			if (listBea!=null) {
				items.clear();
				items.addAll(listBea);
			}
			
			notifyDataSetChanged();		
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
			mMapPosToView.remove(position);			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if(v == null){
				v = getView(position);
				mMapPosToView.put(position, v);				
			}
			((ViewPager)container).addView(v);
			return v;
		}
		/**
		 * 根据position添加不同的EnglishHearingActivity
		 * @param nPos
		 * @return
		 */
		public  View getView(int nPos){
			// Each page is the decor view of an EnglishHearingActivity started through the
			// inherited getLocalActivityManager, keyed by the position string. It reads name and
			// desc from the static bean, so that bean must be non-null.
			Intent i= new Intent(EnglishShaoHearingActivity.this,EnglishHearingActivity.class);
			i.putExtra("bean", items.get(nPos));
			i.putExtra("name", englishListenListBean.name);
			i.putExtra("desc", englishListenListBean.desc);
			View v = getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
			 
			return v;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so a new list replaces the old views.
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's view is itself the key returned by instantiateItem.
			return arg0 == arg1;
		}

	}
}
