/*
 * Shows one paper for grading. On creation it posts either the image JSON plus the paper ID, or
 * only the paper ID, and fills a header and a two-level list from the parsed response. Each
 * big-item row holds a nested list whose adapter depends on the item type: a checkbox row that
 * gives full or zero marks, or a plus/minus row that steps the score by 0.5 while held. Both row
 * kinds write currentScore straight into the beans inside markingBean, then recompute the header
 * total from markingBean. The title bar's right button flattens markingBean into per-small-item
 * results and passes them as JSON, with the paper ID, to MarkingResultActivity before closing.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MarkingBean;
import com.peldevo.msx.bean.MarkingBigItemBean;
import com.peldevo.msx.bean.MarkingSmallItemBean;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.ExpandedListView;
import com.peldevo.volley.data.ApiParams;
import com.peldevo.volley.data.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**  阅卷 --- 改卷 --- 完成按钮  */

public class MarkingActivity extends Base1Activity implements View.OnClickListener {
	private ListView marking_LV;
	
	private TextView paperName;
	private TextView paperAllNum;
	private TextView paperCurrentNum;
	
	private MarkingBean markingBean;
	private BigAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marking);
		// Filled by launchActivity from its img argument; when non-empty it selects the post-image
		// request below.
		final String jsonValue = getIntent().getStringExtra("value");
		final String id = getIntent().getStringExtra("id");
		
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.ok, getResources().getString(R.string.marking), 0, this);
		// Runs before any request is sent, so the text views and adapter exist when the response
		// listener fires.
		initView();
		// Without an ID no request is made, so the list stays empty and markingBean stays null,
		// which makes the right button do nothing.
		if(!UtilMethod.isNull(id)){
			if(!UtilMethod.isNull(jsonValue)){
				// Image JSON present: it is uploaded with the paper ID. Otherwise only the paper's
				// subjects are fetched. Both replies go to the same listener and are parsed as a
				// MarkingBean.
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.markingserver.example/yjy/paper/post-image"), responseListener(), errorListener()){
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams()
						.with("paperID", id)
						.with("jsonImages", jsonValue == null ? "" : jsonValue);
					}
				},true);
			}else{
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.markingserver.example/yjy/paper/subject"), responseListener(), errorListener()){
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("paperID", id);
					}
				},true);
			}
		}
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				// The body is parsed only when responseIsTrue accepts it; otherwise the screen
				// keeps its empty state.
				if(responseIsTrue(response)){
					markingBean = gson.fromJson(response, MarkingBean.class);
					//填充头部和每个大题小题的数据
					paperName.setText(markingBean.paperName);
					paperAllNum.setText("满分 ： " + markingBean.paperScore);
					// The header starts at 0.0 whatever scores the parsed items carry, until a row
					// changes a score and updateCurrentAllSore recomputes it.
					paperCurrentNum.setText("当前得分 ： 0.0分");
					// The adapter copies the item references into its own list, so the beans are
					// shared: scores edited in rows are the same objects markingBean later sums
					// and submits.
					adapter.updateData(markingBean.paperItems);
				}
			}
		};
	}
	
	private void initView(){
		paperName = (TextView) findViewById(R.id.paperName);
		paperAllNum = (TextView) findViewById(R.id.paperAllNum);
		paperCurrentNum = (TextView) findViewById(R.id.paperCurrentNum);
		marking_LV = (ListView) findViewById(R.id.marking_LV);
		// Passing null gives the adapter a private empty list, so updateData's clear and addAll
		// never touch markingBean.paperItems itself.
		adapter = new BigAdapter(null);
		marking_LV.setAdapter(adapter);
	}
	
	// 更新当前总得分
	private void updateCurrentAllSore(){
		// Sums currentScore over every small item of every big item. For example, small scores
		// 2.0, 0.5 and 1.0 show "当前得分 ： 3.5分". Called from both row kinds after each change, and
		// needs markingBean to be loaded.
		ArrayList<MarkingBigItemBean> paperItems = markingBean.paperItems;
		double total = 0d;
		for(MarkingBigItemBean beans : paperItems){
			ArrayList<MarkingSmallItemBean> smallItems = beans.smallItems;
			for(MarkingSmallItemBean bean : smallItems){
				total += bean.currentScore;
			}
		}
		paperCurrentNum.setText("当前得分 ： " + total + "分");
	}
	
	/**
	 * Entry point: img becomes the "value" extra and markingID becomes the "id" extra read in
	 * onCreate and onClick.
	 */
	public static void launchActivity(Activity activity, String img, String markingID) {
		Intent intent = new Intent(activity, MarkingActivity.class);
		intent.putExtra("value", img);
		intent.putExtra("id", markingID);
		activity.startActivity(intent);
	}
	
	/**
	 * Produces one result per small item, repeating the big item's bigID on each. The score
	 * becomes a string by concatenation, so 1.5 gives "1.5" and 2 gives "2.0".
	 */
	private ArrayList<MarkingResultBean> markingBeanToMarkingResultBean(MarkingBean markBean) {
		ArrayList<MarkingResultBean> markingResultBeans = new ArrayList<MarkingActivity.MarkingResultBean>();
		ArrayList<MarkingBigItemBean> bigItems = markBean.paperItems;
		for(MarkingBigItemBean bigBean : bigItems){
			String bigID = bigBean.bigID;
			ArrayList<MarkingSmallItemBean> smallItems = bigBean.smallItems;
			for(MarkingSmallItemBean smallBean : smallItems){
				MarkingResultBean markingResultBean = new MarkingResultBean();
				markingResultBean.bigID = bigID;
				markingResultBean.smallID = smallBean.smallID;
				markingResultBean.score = "" + smallBean.currentScore;
				markingResultBeans.add(markingResultBean);
			}
		}
		return markingResultBeans;
	}
	
	
	/**
	 * Top-level list: one row per big item, each row binding its own nested small-item list.
	 */
	private class BigAdapter extends BaseAdapter{
		private ArrayList<MarkingBigItemBean> paperItems;
		
		public BigAdapter(ArrayList<MarkingBigItemBean> paperItems) {
			if(paperItems == null){
				this.paperItems = new ArrayList<MarkingBigItemBean>(); 
			}else{
				this.paperItems = paperItems;
			}
		}
		
		public void updateData(ArrayList<MarkingBigItemBean> paperItems) {
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return paperItems.size();
		}

		@Override
		public Object getItem(int position) {
			return paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MarkingBigItemHolder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(MarkingActivity.this).inflate(R.layout.activity_marking_big_item, null);
				holder = new MarkingBigItemHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (MarkingBigItemHolder) convertView.getTag();
			}
			// Binding runs on every call, including for recycled rows, so the nested list's
			// adapter is rebuilt for the current item each time.
			holder.setBigItemData(paperItems.get(position));
			return convertView;
		}
	}
	
	/**
	 * Holds one big-item row's views and picks the nested adapter from the item's type.
	 */
	private class MarkingBigItemHolder{
		public TextView nameTV;
		public ExpandedListView item_LV;
		public TextView rightTV;
		public BaseAdapter adapter;
		public MarkingBigItemHolder(View convertView) {
			nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			item_LV = (ExpandedListView) convertView.findViewById(R.id.item_LV);
			rightTV = (TextView) convertView.findViewById(R.id.rightTV);
		}
		public void setBigItemData(MarkingBigItemBean markingBigItemBean) {
			nameTV.setText(markingBigItemBean.name);
			// Type "1" uses the checkbox rows and type "2" uses the plus/minus rows. Any other
			// type leaves adapter unchanged, which for a recycled row is the previous item's
			// adapter.
			if(markingBigItemBean.type.equals("1")){
				rightTV.setText("对否");
				adapter= new SmallAdapter(markingBigItemBean.smallItems);}
			else if(markingBigItemBean.type.equals("2")){
				rightTV.setText("打分");
				adapter= new Small_Adapter(markingBigItemBean.smallItems);
			}
			item_LV.setAdapter(adapter);
		}
	}
	
	
	/**
	 * Nested adapter for type "1" items; rows are bound by MarkingSmallItemHolder.
	 */
	private class SmallAdapter extends BaseAdapter{
		private ArrayList<MarkingSmallItemBean> paperItems;
		
		public SmallAdapter(ArrayList<MarkingSmallItemBean> paperItems) {
			if(paperItems == null){
				this.paperItems = new ArrayList<MarkingSmallItemBean>(); 
			}else{
				this.paperItems = paperItems;
			}
		}
		
		public void updateData(ArrayList<MarkingSmallItemBean> paperItems) {
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return paperItems.size();
		}

		@Override
		public Object getItem(int position) {
			return paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MarkingSmallItemHolder holder;
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.activity_marking_small_item, null);
				holder = new MarkingSmallItemHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (MarkingSmallItemHolder) convertView.getTag();
			}
			holder.setSmallItemData(paperItems.get(position));
			return convertView;
		}
		
	}

	/**
	 * Listeners are registered once in the constructor. Each handler reads the bean from the
	 * view's tag at event time, so a recycled row acts on the bean it is currently bound to.
	 */
	private class MarkingSmallItemHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
		public TextView num_TV;
		public TextView answer_TV;
		public NetworkImageView answer_IV;
		public CheckBox right_CB;
		public TextView score_TV;
		
		public MarkingSmallItemHolder(View convertView) {
			num_TV = (TextView) convertView.findViewById(R.id.num_TV);
			answer_TV = (TextView) convertView.findViewById(R.id.answer_TV);
			answer_IV = (NetworkImageView) convertView.findViewById(R.id.answer_IV);
			right_CB = (CheckBox) convertView.findViewById(R.id.right_CB);
			score_TV = (TextView) convertView.findViewById(R.id.score_TV);
			right_CB.setOnCheckedChangeListener(this);
			answer_IV.setOnClickListener(this);
		}
		
		public void setSmallItemData(MarkingSmallItemBean markingSmallItemBean) {
			ImageLoader imageLoader = RequestManager.getImageLoader();
			num_TV.setText(markingSmallItemBean.sortID);
			if(!UtilMethod.isNull(markingSmallItemBean.answer)){
				answer_TV.setVisibility(View.VISIBLE);
				answer_TV.setText(markingSmallItemBean.answer);
			}else{
				answer_TV.setVisibility(View.GONE);	
			}
			answer_IV.setDefaultImageResId(R.drawable.default_pt);
			answer_IV.setTag(markingSmallItemBean);
			// The tag must be set before setChecked below, because setChecked fires
			// onCheckedChanged, which reads this tag.
			right_CB.setTag(markingSmallItemBean);
			if(!UtilMethod.isNull(markingSmallItemBean.answerPic)){
				answer_IV.setVisibility(View.VISIBLE);
				answer_IV.setImageUrl(markingSmallItemBean.answerPic, imageLoader);
			}else{
				answer_IV.setVisibility(View.GONE);	
			}
			// If the box's current state differs, this fires onCheckedChanged. That sets
			// currentScore to full or zero and recomputes the total. For example, isTrue true with
			// score 3 leaves currentScore 3 even if it held 1.5.
			right_CB.setChecked(markingSmallItemBean.isTrue);
			score_TV.setText("" + markingSmallItemBean.currentScore);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			MarkingSmallItemBean markingSmallItemBean = (MarkingSmallItemBean)buttonView.getTag();
			// Checked gives the item's full score, unchecked gives 0. No partial marks come from
			// this row kind.
			if(isChecked){
				markingSmallItemBean.isTrue = true;
				markingSmallItemBean.currentScore = markingSmallItemBean.score;
			}else{
				markingSmallItemBean.isTrue = false;
				markingSmallItemBean.currentScore = 0;
			}
			score_TV.setText("" + markingSmallItemBean.currentScore);
			updateCurrentAllSore();
		}

		@Override
		public void onClick(View v) {
			MarkingSmallItemBean markingSmallItemBean = (MarkingSmallItemBean)v.getTag();
			if(answer_IV == v){
				OneFullViewActivity.launch(MarkingActivity.this, markingSmallItemBean.answerPic);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_tv:
			// Submits only once the paper has loaded and NetUtil.netIsAble returns 0 or more;
			// otherwise the press is ignored.
			if (markingBean != null && NetUtil.netIsAble(this) >= 0) {
				// The paper ID is read again from the launching intent, the same extra used for
				// the initial request.
				MarkingResultActivity.launchActivity(this, gson.toJson(markingBeanToMarkingResultBean(markingBean)), getIntent().getStringExtra("id"));
				ReadPapersEasyActivity.isPostFind = true;
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Per-small-item result. Gson writes these three field names into the JSON passed to
	 * MarkingResultActivity.
	 */
	private class MarkingResultBean implements Serializable{
		String bigID;
		String smallID;
		String score;
	}
	
	
	
	/**
	 * Row holder for type "2" items. Holding plus or minus repeats a 0.5 step every 500 ms until
	 * the finger lifts or the gesture is cancelled.
	 */
	private class MarkingSmallItem_Holder implements View.OnTouchListener, View.OnClickListener {
		public TextView num_TV;
		public TextView answer_TV;
		public NetworkImageView answer_IV;
		public TextView score_TV;
		public TextView score_add_TV;
		public TextView score_minus_TV;
		
		/**
		 * Created on the first touch and cancelled and cleared on up or cancel, so each press gets
		 * a new Timer, since a cancelled Timer cannot schedule again.
		 */
		private Timer timer;
		
		public MarkingSmallItem_Holder(View convertView) {
			num_TV = (TextView) convertView.findViewById(R.id.num_TV);
			answer_TV = (TextView) convertView.findViewById(R.id.answer_TV);
			answer_IV = (NetworkImageView) convertView.findViewById(R.id.answer_IV);
			score_TV = (TextView) convertView.findViewById(R.id.score_TV);
			score_add_TV = (TextView) convertView.findViewById(R.id.score_add_TV);
			score_minus_TV = (TextView) convertView.findViewById(R.id.score_minus_TV);
			answer_IV.setOnClickListener(this);
			score_add_TV.setOnTouchListener(this);
			score_minus_TV.setOnTouchListener(this);
		}
		
		public void setSmallItem_Data(MarkingSmallItemBean markingSmallItemBean) {
			ImageLoader imageLoader = RequestManager.getImageLoader();
			num_TV.setText(markingSmallItemBean.sortID);
			if(!UtilMethod.isNull(markingSmallItemBean.answer)){
				answer_TV.setVisibility(View.VISIBLE);
				answer_TV.setText(markingSmallItemBean.answer);
			}else{
				answer_TV.setVisibility(View.GONE);	
			}
			answer_IV.setDefaultImageResId(R.drawable.default_pt);
			answer_IV.setTag(markingSmallItemBean);
			score_add_TV.setTag(markingSmallItemBean);
			score_minus_TV.setTag(markingSmallItemBean);
			if(!UtilMethod.isNull(markingSmallItemBean.answerPic)){
				answer_IV.setVisibility(View.VISIBLE);
				answer_IV.setImageUrl(markingSmallItemBean.answerPic, imageLoader);
			}else{
				answer_IV.setVisibility(View.GONE);	
			}
			score_TV.setText("" + markingSmallItemBean.currentScore);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(timer == null){
				// A daemon timer thread, so a running timer does not keep the process alive.
				timer = new Timer(true);
			}
			MarkingSmallItemBean markingSmallItemBean = (MarkingSmallItemBean)v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("MarkingActivity", "ACTION_DOWN.............");
				// The first step runs right away (delay 0) and then repeats every 500 ms while the
				// press lasts.
				updateScore(v, markingSmallItemBean);
				break;
			case MotionEvent.ACTION_MOVE:
				Log.d("MarkingActivity", "ACTION_MOVE.............");
				break;
			case MotionEvent.ACTION_UP:
				Log.d("MarkingActivity", "ACTION_UP.............");
				timer.cancel();
				timer = null;
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.d("MarkingActivity", "ACTION_CANCEL.............");
				timer.cancel();
				timer = null;
				break;
			}
			// Consuming every event is what keeps ACTION_UP and ACTION_CANCEL arriving here to
			// stop the timer.
			return true;
		}
		
		private void updateScore(final View v, final MarkingSmallItemBean markingSmallItemBean) {
			// The task runs on the timer thread and changes the bean there; the view update is
			// handed to the handler because views must be touched on the main thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(v == score_add_TV){
						// Plus wraps around. With score 2: 1.5 goes to 2.0, and on the next tick
						// 2.0 is not below 2, so it resets to 0.0.
						if(markingSmallItemBean.currentScore >=0 && markingSmallItemBean.currentScore < markingSmallItemBean.score){
							markingSmallItemBean.currentScore = markingSmallItemBean.currentScore + 0.5;
						}else{
							markingSmallItemBean.currentScore = 0d;
						}
					}else if (v == score_minus_TV) {
						// Minus wraps the other way. With score 2: 0.5 goes to 0.0, and on the
						// next tick 0.0 is not above 0, so it jumps to 2.0.
						if(markingSmallItemBean.currentScore > 0 && markingSmallItemBean.currentScore <= markingSmallItemBean.score){
							markingSmallItemBean.currentScore = markingSmallItemBean.currentScore - 0.5;
						}else{
							markingSmallItemBean.currentScore = markingSmallItemBean.score;
						}
					}
					Message message = new Message();
					message.what = 1;
					Bundle bundle = new Bundle();
					// The new score travels as a string in the message bundle under CURRENT_SCORE,
					// the key handleMessage reads.
					bundle.putString("CURRENT_SCORE", "" + markingSmallItemBean.currentScore);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}, 0, 500);
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				String current_score = msg.getData().getString("CURRENT_SCORE");
				// Shows the score captured when the message was sent, then recomputes the header
				// total from markingBean.
				score_TV.setText("" + current_score);
				updateCurrentAllSore();
			};
		};

		@Override
		public void onClick(View v) {
			MarkingSmallItemBean markingSmallItemBean = (MarkingSmallItemBean)v.getTag();
			if(answer_IV == v){
				OneFullViewActivity.launch(MarkingActivity.this, markingSmallItemBean.answerPic);
			}
		}
	}
	
	/**
	 * Nested adapter for type "2" items; rows are inflated from the plus/minus layout and bound by
	 * MarkingSmallItem_Holder.
	 */
	private class Small_Adapter extends BaseAdapter{
		private ArrayList<MarkingSmallItemBean> paperItems;
		
		public Small_Adapter(ArrayList<MarkingSmallItemBean> paperItems) {
			if(paperItems == null){
				this.paperItems = new ArrayList<MarkingSmallItemBean>(); 
			}else{
				this.paperItems = paperItems;
			}
		}
		
		public void updateData(ArrayList<MarkingSmallItemBean> paperItems) {
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return paperItems.size();
		}

		@Override
		public Object getItem(int position) {
			return paperItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MarkingSmallItem_Holder holder;
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.activity_marking_small_item_1, null);
				holder = new MarkingSmallItem_Holder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (MarkingSmallItem_Holder) convertView.getTag();
			}
			holder.setSmallItem_Data(paperItems.get(position));
			return convertView;
		}
		
	}
}
