/*
 * Shows one listening question inside a multi-question flow whose shared state is held in static
 * members of EnglishShaoHearingActivity. The question title is rendered as HTML and its options
 * are shown in a list. Tapping an option highlights it and stores an EnglishChooseBean, made of
 * the question id and the chosen value, in the shared itemlist, replacing any earlier entry with
 * the same id. If more questions remain, a 400 ms Timer posts a message to the handler, which
 * calls EnglishShaoHearingActivity.setCotunItem on the main thread. On the last question, or when
 * the answer area is tapped, the shared player is stopped and EnglishHearingAswerActivity is
 * launched.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishChooseBean;
import com.peldevo.msx.bean.EnglishListenChooseBean;
import com.peldevo.msx.bean.EnglishListenItemBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
public class EnglishHearingActivity extends BaseActivity implements OnItemClickListener, OnClickListener{

	private TextView hearing_name_TV,details_tv;
	private RelativeLayout answer_RL;
	private ListView assignment_list;
	private WebView name_wv;

	private EnglishHearingAdapter adapter;
	private String 					name,desc;
	// The question shown here. Its id is the key under which the chosen answer is stored in
	// itemlist.
	private EnglishListenItemBean   bean;
	/** 定时器 */
	private Timer 							timers;
	/** 被点击的大项 */
	private EnglishListenChooseBean beans;

	/**handler消息标识*/
	private static final int WHAT_TO_PAGER = 1;
	
	/** 定时器线程处理 */
	private Handler handler = new Handler()
	{
		/** 消息处理 */
		public void handleMessage(Message msg) 
		{
			// This Handler is created with the activity, so messages from the Timer thread are
			// handled on the main thread, and setCotunItem runs there.
			switch (msg.what) 
			{
			case WHAT_TO_PAGER:
				// The task runs only once, so cancelling here ends the Timer's background thread.
				timers.cancel();//销毁轮询体
				EnglishShaoHearingActivity.setCotunItem();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishhearing);
		Log.i("activity:", this.getClass().getName());
		name = getIntent().getStringExtra("name");
		desc = getIntent().getStringExtra("desc");
		bean = (EnglishListenItemBean) getIntent().getSerializableExtra("bean");
		// inti() creates the adapter that setVeule fills, so the order of these two calls matters.
		// A missing "bean" extra makes setVeule throw at bean.title.
		inti();
		setVeule();
	}
	
	private void setVeule(){
		// The heading row is hidden when the name is empty. The description is set either way.
		if(!UtilMethod.isNull(name)){
			hearing_name_TV.setVisibility(View.VISIBLE);
			hearing_name_TV.setText(name);
		}else{
			hearing_name_TV.setVisibility(View.GONE);
		}
		details_tv.setText(desc);
		name_wv.loadDataWithBaseURL(null, bean.title, "text/html", "UTF-8", null);
		adapter.replaceAll(bean.chooseItems);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void inti(){
		hearing_name_TV = (TextView)findViewById(R.id.hearing_name_TV);
		details_tv = (TextView)findViewById(R.id.details_tv);
		answer_RL = (RelativeLayout) findViewById(R.id.answer_RL);
		name_wv = (WebView)findViewById(R.id.name_wv);
		WebSettings webSettings = name_wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		assignment_list = (ListView) findViewById(R.id.assignment_list);
		adapter = new EnglishHearingAdapter();
		// This activity listens for both row taps and clicks on the answer area.
		assignment_list.setAdapter(adapter);
		assignment_list.setOnItemClickListener(this);
		answer_RL.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_RL:
			// The current time is formatted and passed to getTime, whose result becomes the last
			// launch argument. The shared player is stopped before the result screen opens.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		    String date = sDateFormat.format(new Date());
			String tiem = EnglishShaoHearingActivity.getTime(date);
			EnglishShaoHearingActivity.player.stop();
			EnglishHearingAswerActivity.launch(this, EnglishShaoHearingActivity.englishListenListBean.id, EnglishShaoHearingActivity.getTime,tiem);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter holds only EnglishListenChooseBean items.
		// notifyDataSetInvalidated redraws the rows so the holder can re-read beans and move the
		// highlight.
		Object item = parent.getItemAtPosition(position);
		if(item!=null){
			beans = (EnglishListenChooseBean) item;
			adapter.notifyDataSetInvalidated();
			EnglishChooseBean chooseBean = new EnglishChooseBean();
			chooseBean.id = bean.id;
			chooseBean.answer = beans.value;
			setEnglishUI(chooseBean);
		}
	}
	
	private void setEnglishUI(EnglishChooseBean chooseBean){
		// page is compared with the total question count. With 5 items and page 3, the Timer path
		// runs; with page 5, the answers are submitted right away.
		if(EnglishShaoHearingActivity.page!=EnglishShaoHearingActivity.englishListenListBean.items.size()){
			// The old entry for this question id is removed before the add, so itemlist keeps at
			// most one answer per question, and a second tap replaces the first.
			englishShaoHearing(chooseBean);
			EnglishShaoHearingActivity.itemlist.add(chooseBean);
			// A new Timer is made per selection; any earlier one is cancelled first, and the
			// handler cancels the latest when it fires.
			if (timers != null) timers.cancel();
			timers = new Timer();//创建轮询
			TimerTask task = new TimerTask() 
			{
				@Override
				public void run()
				{
					handler.sendEmptyMessage(WHAT_TO_PAGER);
				}
			};
				// The 400 ms delay keeps the highlighted choice on screen before setCotunItem
				// runs.
				timers.schedule(task, 400);
		}else{
			englishShaoHearing(chooseBean);
			EnglishShaoHearingActivity.itemlist.add(chooseBean);
			// Here the timestamp string comes from EnglishShaoHearingActivity.simpleDateFormat(),
			// and only then is the player stopped and the result screen launched.
			String tiem = EnglishShaoHearingActivity.getTime(EnglishShaoHearingActivity.simpleDateFormat());
			EnglishShaoHearingActivity.player.stop();
			EnglishHearingAswerActivity.launch(this, EnglishShaoHearingActivity.englishListenListBean.id, EnglishShaoHearingActivity.getTime,tiem);
		}
	}
	
	// Ids are compared as strings through String.valueOf, so two null ids count as equal. Only the
	// first match is removed. The loop breaks right after remove, so the for-each iterator is
	// never advanced over the changed list.
	private void englishShaoHearing(EnglishChooseBean chooseBean){
		if (EnglishShaoHearingActivity.itemlist!= null) {
            int index = 0;
            for (EnglishChooseBean chooseBean2 : EnglishShaoHearingActivity.itemlist) {
            	if (String.valueOf(chooseBean2.id).equals(String.valueOf(chooseBean.id))) {
	                  EnglishShaoHearingActivity.itemlist.remove(chooseBean2);
	                  break;
                }
            	index ++;
            }
		}
	}
	
	// Uses the same row layout as the analysis screen's adapter, bound through this class's own
	// holder.
	private class EnglishHearingAdapter extends SetBaseAdapter<EnglishListenChooseBean>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder = null;
			if(convertView==null)
			{
				convertView= LayoutInflater.from(EnglishHearingActivity.this).inflate(R.layout.adapter_englisherrorparsinganalytica, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			}else
				hoder = (ViewHoder) convertView.getTag();
			EnglishListenChooseBean bean = getItem(position);
			hoder.setVaule(bean);
			return convertView;
		}
		
	}
	
	/**
	 * 英语单选列表项
	 */
	private class ViewHoder{
		
		private TextView topic_A_tv;
		private TextView topic_a_tv;
		private ImageView topic_a_iv;
		
		public ViewHoder(View item_view){
			topic_A_tv = (TextView) item_view.findViewById(R.id.topic_A_tv);
			topic_a_tv = (TextView) item_view.findViewById(R.id.topic_a_tv);
			topic_a_iv = (ImageView) item_view.findViewById(R.id.topic_a_iv);
		}

		/**
		 * Before any tap beans is null, so every row gets the plain style. Afterwards, only the
		 * row whose value equals the tapped value gets the _s background. The picture is loaded
		 * only when pic is present; otherwise it is hidden.
		 */
		public void setVaule(EnglishListenChooseBean bean) {
			topic_a_tv.setVisibility(UtilMethod.isNull(bean.text)?View.GONE:View.VISIBLE);
			if (beans!=null&&beans.value.equals(bean.value)) {
				topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
				topic_A_tv.setTextColor(getResources().getColor(R.color.white));
			}else{
				topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
				topic_A_tv.setTextColor(getResources().getColor(R.color.huise_text));
			}
			topic_A_tv.setText(bean.value);
			topic_a_tv.setText(bean.text);
			if(!UtilMethod.isNull(bean.pic)){
				topic_a_iv.setVisibility(View.VISIBLE);
				MsxApplication.displayImage(topic_a_iv, bean.pic, R.drawable.book_default);
			}else{
				topic_a_iv.setVisibility(View.GONE);
			}
		}
		
	}

}
