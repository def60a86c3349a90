/*
 * Shows a student's paper for marking and builds the marking result. On create it posts the paper
 * id, plus the answer-image JSON when one is given, and parses the reply into markingBean. A list
 * of big items each nests a list of small items. Objective items are set right or wrong with a
 * checkbox, which gives full score or zero. Subjective items change in 0.5 steps, either with
 * add/minus buttons that repeat while held or with a number picker in a slide-up panel that also
 * shows the answer HTML. Every score edit writes currentScore on the shared beans, and the total
 * is always the sum of those values.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkBigItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.StudentMarkSmallItemBean;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.ExpandedListView;
import com.ralrinex.msx.view.dialog.DialogUtil;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;
import com.ralrinex.msx.volley.ApiParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 页面：学生答案识别后的批改界面
 *
 */
@SuppressLint("NewApi")
public class StudentMarkActivity extends BaseActivity implements OnClickListener{
	private MyTextViewForTypefaceZH paperName;
	private TextView paperAllNum;
	private TextView paperCurrentNum;
	private ListView marking_LV;
	private BigAdapter adapter;

	private RelativeLayout marking_small_detail_RL;
	private TextView panti_marking_small_detail_num_TV;
	private WebView panti_marking_small_detail_panti_WV;
	private ImageView panti_prev_IV;
	private ImageView panti_next_IV;
	private NumberPicker panti_fen_picker_NP;
	/**
	 * Indexes into markingBean.paperItems of the small item shown in the detail panel; prev/next
	 * navigation reads them.
	 */
	private int bigID;
	private int smallID;
	/**
	 * Unlike the two fields above, this is a count: the number of small items in the current big
	 * item. It is used as the denominator of the "n/total" label.
	 */
	private int allID;
	/**
	 * Small item chosen for the detail panel. getSmallAnswerData reads its topicID, and the picker
	 * writes its currentScore, so it must be set before a detail request is sent.
	 */
	private StudentMarkSmallItemBean markingSmallItemBean;

	/**
	 * Parsed paper. It stays null until the first successful response with event code 0, yet
	 * totals, navigation and upload all read it.
	 */
	private StudentMarkBean markingBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark);

		// Extras put by launchActivity: "value" is the answer-image JSON, which may be empty, and
		// "id" is the paper id.
		String jsonValue = getIntent().getStringExtra("value");
		String id = getIntent().getStringExtra("id");
		initTitle(R.drawable.title_back, R.string.str_marking,R.drawable.title_ok_selector, this);
		initView();
		// With an empty id no request is sent, so the list stays empty and markingBean stays null.
		if(!UtilMethod.isNull(id)){
			// Image JSON present: it is uploaded together with the paper id. Otherwise only the
			// paper's subjects are fetched. Both replies go through event code 0.
			if(!UtilMethod.isNull(jsonValue)){
				StringRequest stringRequest = new StringRequest(Method.POST, addUrlCommonParams("http://api.markservice.example/yjy/paper/post-image-v3"), responseListener(0), errorListener()){
					protected Map<String, String> getParams() {
						return new ApiParams().	with("paperID", id).with("jsonImages", jsonValue == null ? "" : jsonValue);
					};
				};
				executeRequest(stringRequest, true);
			}else {
				StringRequest stringRequest = new StringRequest(Method.POST, addUrlCommonParams("http://api.markservice.example/yjy/paper/subject-v3"), responseListener(0), errorListener()){
					protected Map<String, String> getParams() {
						return new ApiParams().	with("paperID", id);
					};
				};
				executeRequest(stringRequest, true);
			}
		}
	}

	/**
	 * Returns a listener whose event code selects how the body is parsed: 0 for the whole paper, 1
	 * for one topic's answer detail. Only responses that responseIsTrue accepts are handled; any
	 * others are ignored here.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 0:
						markingBean = gson.fromJson(response,StudentMarkBean.class);
						paperName.setText(markingBean.paperName);
						paperName.setTextSizeForLeng(10, 16);
						paperAllNum.setText("满分 ： "+markingBean.paperScore);
						// The total label starts at zero whatever currentScore values the parsed
						// beans carry. It is only recomputed on the next score edit or when the
						// panel hides.
						paperCurrentNum.setText("当前得分 ： 0.0分");
						// The adapter copies the item references into its own list. The beans
						// themselves are shared, so score edits are visible through markingBean
						// too.
						adapter.updateData(markingBean.paperItems);
						break;
					case 1:
						MarkTestAnswerBean answerBean = gson.fromJson(response,MarkTestAnswerBean.class);
						// Uses the field rather than anything in the reply to know which small
						// item the answer belongs to.
						showSmallTestDetail(answerBean,markingSmallItemBean);
						break;
					}
				}
			}
		};
	}

	private void showSmallTestDetail(MarkTestAnswerBean answerBean,StudentMarkSmallItemBean markingSmallItemBean) {
		// The panel is animated in only when it is hidden, so stepping prev/next while it is open
		// just refreshes its contents.
		if(marking_small_detail_RL.getVisibility() == View.GONE){
			marking_small_detail_RL.setVisibility(View.VISIBLE);
			showAnswer(marking_small_detail_RL);
		}

		// Locates the answer's topicID among all small items and records its big index, small
		// index and sibling count. If nothing matches, the three fields keep their earlier values.
		// The break leaves only the inner loop; the outer loop keeps scanning the remaining big
		// items.
		int i=0;
		String currentTopicID = answerBean.topicID;
		for (StudentMarkBigItemBean bigBean : markingBean.paperItems) {
			int j=0;
			for (StudentMarkSmallItemBean smallBean : bigBean.smallItems) {
				if(currentTopicID.equals(smallBean.topicID)){
					bigID = i;
					smallID = j;
					allID = bigBean.smallItems.size();
					break;
				}
				j++;
			}
			i++;
		}

		// One-based position over the sibling count, e.g. the third of five small items shows
		// "3/5".
		panti_marking_small_detail_num_TV.setText(""+(smallID+1) + "/" +allID);
		// The first item disables prev and the last disables next, with greyed icons. This also
		// re-enables the button that onClick disabled while the request was pending.
		if(smallID == 0){// 第一道小题
			panti_prev_IV.setClickable(false);
			panti_prev_IV.setImageResource(R.drawable.panti_prev_one_dis);
		}else {
			panti_prev_IV.setClickable(true);
			panti_prev_IV.setImageResource(R.drawable.panti_prev_bt);
		}

		if(smallID == markingBean.paperItems.get(bigID).smallItems.size()-1){// 最后一道小题
			panti_next_IV.setClickable(false);
			panti_next_IV.setImageResource(R.drawable.panti_next_one_dis);
		}else {
			panti_next_IV.setClickable(true);
			panti_next_IV.setImageResource(R.drawable.panti_next_bt);
		}
		// 设置打分
		String[] strs = doubleToStrsByNumPoint(markingSmallItemBean.score);
		// Displayed values are cleared before the range changes and set again after it, so old
		// labels are never paired with a range of a different size.
		panti_fen_picker_NP.setDisplayedValues(null);
		panti_fen_picker_NP.getChildAt(0).setFocusable(false);
		panti_fen_picker_NP.setFocusableInTouchMode(false);
		panti_fen_picker_NP.setMaxValue(strs.length-1);
		panti_fen_picker_NP.setMinValue(0);
		// Picker index is the current score in half points, truncated, e.g. 1.5 selects index 3,
		// label "1.5".
		panti_fen_picker_NP.setValue((int)(markingSmallItemBean.currentScore/0.5));
		panti_fen_picker_NP.setDisplayedValues(strs);
		// Each scroll writes the score straight into the bean. The total label is refreshed later,
		// when hidenAnswer finishes.
		panti_fen_picker_NP.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				markingSmallItemBean.currentScore = newVal * 0.5;
			}
		});
		panti_fen_picker_NP.invalidate();//刷新视图

		panti_marking_small_detail_panti_WV.loadDataWithBaseURL(null, answerBean.answerHtml, "text/html", "UTF-8",null);
	}

	// double转化String[] 以0.5为刻度
	private String[] doubleToStrsByNumPoint(double douNum) {
		int lastIndex = (int)(douNum/0.5);
		String[] strs = new String[lastIndex+1];
		for (int i = 0; i <= lastIndex; i++) {
			double value = 0.5 * i;
			// True only for odd steps, e.g. 1.5 > 1, so those keep their decimal; 1.0 is printed
			// as "1".
			if(value > (int)value){
				strs[i] = new StringBuilder(String.valueOf(0.5 * i)).toString();
			}else {
				strs[i] = new StringBuilder(String.valueOf((int)value)).toString();
			}
		}
		return strs;
	}

	private void initView() {
		paperName = (MyTextViewForTypefaceZH) findViewById(R.id.paperName);
		paperAllNum = (TextView) findViewById(R.id.paperAllNum);
		paperCurrentNum = (TextView) findViewById(R.id.paperCurrentNum);

		marking_LV = (ListView) findViewById(R.id.marking_LV);
		// A null list makes the adapter start with an empty list of its own; the first response
		// fills it through updateData.
		adapter = new BigAdapter(null);
		marking_LV.setAdapter(adapter);

		marking_small_detail_RL = (RelativeLayout) findViewById(R.id.marking_small_detail_RL);
		panti_marking_small_detail_num_TV = (TextView) findViewById(R.id.marking_small_detail_num_TV);
		panti_prev_IV = (ImageView) findViewById(R.id.panti_prev_IV);
		panti_next_IV = (ImageView) findViewById(R.id.panti_next_IV);
		panti_fen_picker_NP = (NumberPicker) findViewById(R.id.panti_fen_picker_NP);
		panti_fen_picker_NP.setFocusable(true);  
		panti_fen_picker_NP.setFocusableInTouchMode(true);
		panti_fen_picker_NP.invalidate();//刷新视图

		panti_prev_IV.setOnClickListener(this);
		panti_next_IV.setOnClickListener(this);
		// Tapping the panel background slides the panel away; see onClick.
		marking_small_detail_RL.setOnClickListener(this);

		panti_marking_small_detail_panti_WV = (WebView) findViewById(R.id.marking_small_detail_panti_WV);
		webviewSetting(panti_marking_small_detail_panti_WV);
	}

	// 更新当前总分
	private void updateCurrentAllSore() {
		ArrayList<StudentMarkBigItemBean> paperItems = markingBean.paperItems;
		double i = 0;
		for (StudentMarkBigItemBean beans : paperItems) {
			for (StudentMarkSmallItemBean bean : beans.smallItems) {
				i += bean.currentScore;
			}
		}
		paperCurrentNum.setText("当前得分 ： "+i+"分");
	}

	/**
	 * markingAnswerImg may be empty, in which case onCreate only fetches the paper subjects.
	 * markingID must be non-empty or nothing is loaded.
	 */
	public static void launchActivity(Activity activity, String markingAnswerImg,String markingID) {
		Intent intent = new Intent(activity, StudentMarkActivity.class);
		intent.putExtra("value", markingAnswerImg);
		intent.putExtra("id", markingID);
		activity.startActivity(intent);
	}

	//	 上传服务器json数据
	private class MarkingResultBean implements Serializable{
		 String bigID;
		 String smallID;
		 String score;
	}
	// 转化
	private ArrayList<MarkingResultBean> markingBeanToMarkingResultBean(StudentMarkBean markBean){
		ArrayList<MarkingResultBean> markingResultBeans = new ArrayList<MarkingResultBean>();
		ArrayList<StudentMarkBigItemBean> bigBeans = markBean.paperItems;
		for (StudentMarkBigItemBean bigBean : bigBeans) {
			String bigID = bigBean.bigID;
			ArrayList<StudentMarkSmallItemBean> smallBeans = bigBean.smallItems;
			for (StudentMarkSmallItemBean smallBean : smallBeans) {
				MarkingResultBean markingResultBean = new MarkingResultBean();
				markingResultBean.bigID = bigID;
				markingResultBean.smallID = smallBean.smallID;
				// String.valueOf on a double always keeps a decimal, so 2 becomes "2.0" and 1.5
				// becomes "1.5".
				markingResultBean.score = new StringBuilder(String.valueOf(smallBean.currentScore)).toString();
				markingResultBeans.add(markingResultBean);
			}
		}
		return markingResultBeans;
	}

	/**
	 * 大adapter
	 */
	private class BigAdapter extends BaseAdapter{
		private ArrayList<StudentMarkBigItemBean> paperItems;

		public BigAdapter(ArrayList<StudentMarkBigItemBean> paperItems){
			if(paperItems == null){
				this.paperItems = new ArrayList<StudentMarkBigItemBean>();
			}else {
				this.paperItems = paperItems;
			}
		}

		public void updateData(ArrayList<StudentMarkBigItemBean> paperItems){
			// Clears and refills the adapter's own list. The argument is not kept, so the caller's
			// list is left intact.
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			notifyDataSetChanged();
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
			// Standard row recycling: the holder rides on the view's tag, and rebinding only
			// replaces the data.
			if (convertView == null) {
				convertView = LayoutInflater.from(StudentMarkActivity.this).inflate(R.layout.adapter_student_mark_big_item, null);
				holder = new MarkingBigItemHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (MarkingBigItemHolder) convertView.getTag();
			}

			holder.setBigItemData(paperItems.get(position));
			return convertView;
		}
	}

	/**
	 * Binds one big item and chooses the child adapter by type. "1" uses the checkbox adapter; "2"
	 * uses the add/minus adapter.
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
		public void setBigItemData(StudentMarkBigItemBean markingBigItemBean) {
			nameTV.setText(markingBigItemBean.name);
			// For any other type, adapter keeps whatever the recycled row last held, or null on a
			// fresh row.
			if(markingBigItemBean.type.equals("1")){//1:客观，2:主观
				rightTV.setText("对否");
				adapter = new SmallAdapter(markingBigItemBean.smallItems);
			}else if(markingBigItemBean.type.equals("2")){//1:客观，2:主观
				rightTV.setText("打分");
				adapter = new Small_Adapter(markingBigItemBean.smallItems);
			}
			// A new child adapter is built on every bind, so nothing from a recycled row's old
			// list survives.
			item_LV.setAdapter(adapter);
		}
	}

	/**
	 * 小adapter 对否
	 */
	private class SmallAdapter extends BaseAdapter{
		private ArrayList<StudentMarkSmallItemBean> paperItems;

		public SmallAdapter(ArrayList<StudentMarkSmallItemBean> paperItems){
			if(paperItems == null){
				this.paperItems = new ArrayList<StudentMarkSmallItemBean>();
			}else {
				this.paperItems = paperItems;
			}
		}

		public void updateData(ArrayList<StudentMarkSmallItemBean> paperItems){
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			notifyDataSetChanged();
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_student_mark_small_item, null);
				holder = new MarkingSmallItemHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (MarkingSmallItemHolder) convertView.getTag();
			}

			holder.setSmallItemData(paperItems.get(position));
			return convertView;
		}
	}

	/**
	 * Row holder for objective items. The checkbox tag carries the bound bean, so after recycling
	 * the listener edits the item now shown, not an earlier one.
	 */
	private class MarkingSmallItemHolder implements OnCheckedChangeListener,OnClickListener{
		 public TextView num_TV;
		 public TextView answer_TV;
		 public CheckBox right_CB;
		 public TextView score_TV;
		public MarkingSmallItemHolder(View convertView) {
			num_TV = (TextView) convertView.findViewById(R.id.num_TV);
			answer_TV = (TextView) convertView.findViewById(R.id.answer_TV);
			right_CB = (CheckBox) convertView.findViewById(R.id.right_CB);
			score_TV = (TextView) convertView.findViewById(R.id.score_TV);

			right_CB.setOnCheckedChangeListener(this);
			answer_TV.setOnClickListener(this);
		}

		public void setSmallItemData(StudentMarkSmallItemBean markingSmallItemBean) {
			num_TV.setText(markingSmallItemBean.sortID);
			if(!UtilMethod.isNull(markingSmallItemBean.answer)){
				answer_TV.setVisibility(View.VISIBLE);
				answer_TV.setText(markingSmallItemBean.answer);
			}else {
				answer_TV.setVisibility(View.GONE);
			}
			// The tag must be set before setChecked. setChecked fires onCheckedChanged when the
			// state differs, and that listener reads the tag.
			right_CB.setTag(markingSmallItemBean);
			// When the recycled box state differs, this also rewrites currentScore from isTrue and
			// refreshes the total, through onCheckedChanged.
			right_CB.setChecked(markingSmallItemBean.isTrue);
			answer_TV.setTag(markingSmallItemBean);
			score_TV.setText(new StringBuilder(String.valueOf(markingSmallItemBean.currentScore)).toString());
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			StudentMarkSmallItemBean markingSmallItemBean = (StudentMarkSmallItemBean) buttonView.getTag();
			// Checked gives the item its full score, e.g. 3.0; unchecked gives 0.0. The row label
			// and the paper total are updated at once.
			if(isChecked){
				markingSmallItemBean.isTrue = true;
				markingSmallItemBean.currentScore = markingSmallItemBean.score;
			}else {
				markingSmallItemBean.isTrue = false;
				markingSmallItemBean.currentScore = 0.0;
			}
			score_TV.setText(new StringBuilder(String.valueOf(markingSmallItemBean.currentScore)).toString());

			updateCurrentAllSore();
		}

		@Override
		public void onClick(View v) {
			if(marking_small_detail_RL.getVisibility() != View.VISIBLE){
				StudentMarkSmallItemBean tag = (StudentMarkSmallItemBean) v.getTag();
			}
		}
	}

	/**
	 * 小adapter 打分
	 */
	private class Small_Adapter extends BaseAdapter{
		private ArrayList<StudentMarkSmallItemBean> paperItems;

		public Small_Adapter(ArrayList<StudentMarkSmallItemBean> paperItems){
			if(paperItems == null){
				this.paperItems = new ArrayList<StudentMarkSmallItemBean>();
			}else {
				this.paperItems = paperItems;
			}
		}

		public void updateData(ArrayList<StudentMarkSmallItemBean> paperItems){
			this.paperItems.clear();
			this.paperItems.addAll(paperItems);
			notifyDataSetChanged();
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_student_mark_small_item_1, null);
				holder = new MarkingSmallItem_Holder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (MarkingSmallItem_Holder) convertView.getTag();
			}

			holder.setSmallItem_Data(paperItems.get(position));
			return convertView;
		}
	}

	/**
	 * Row holder for subjective items. Holding add or minus changes the score by half a point at
	 * once and then every 500 ms until release; the timer belongs to this holder.
	 */
	private class MarkingSmallItem_Holder implements OnTouchListener,OnClickListener{
		 public TextView num_TV;
		 public TextView answer_TV;
		 public TextView score_add_TV;
		 public TextView score_minus_TV;
		 public TextView score_TV;
		 private Timer timer;
		public MarkingSmallItem_Holder(View convertView) {
			num_TV = (TextView) convertView.findViewById(R.id.num_TV);
			answer_TV = (TextView) convertView.findViewById(R.id.answer_TV);
			score_TV = (TextView) convertView.findViewById(R.id.score_TV);
			score_add_TV = (TextView) convertView.findViewById(R.id.score_add_TV);
			score_minus_TV = (TextView) convertView.findViewById(R.id.score_minus_TV);

			score_add_TV.setOnTouchListener(this);
			score_minus_TV.setOnTouchListener(this);
			answer_TV.setOnClickListener(this);
		}

		public void setSmallItem_Data(StudentMarkSmallItemBean markingSmallItemBean) {
			num_TV.setText(markingSmallItemBean.sortID);
			if(!UtilMethod.isNull(markingSmallItemBean.answer)){
				answer_TV.setVisibility(View.VISIBLE);
				answer_TV.setText(markingSmallItemBean.answer);
			}else {
				answer_TV.setVisibility(View.GONE);
			}
			score_add_TV.setTag(markingSmallItemBean);
			score_minus_TV.setTag(markingSmallItemBean);
			answer_TV.setTag(markingSmallItemBean);
			score_TV.setText(new StringBuilder(String.valueOf(markingSmallItemBean.currentScore)).toString());
		}

		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			// Created lazily and discarded on release or cancel. A cancelled java.util.Timer
			// cannot schedule again, so each press needs a fresh one. The true argument makes it a
			// daemon thread.
			if(timer == null)
				timer = new Timer(true);
			final StudentMarkSmallItemBean markingSmallItemBean = (StudentMarkSmallItemBean) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("MarkingActivity","ACTION_DOWN.............");

				// The press starts the repeating task. Only UP or CANCEL stops it; MOVE changes
				// nothing.
				updateScore(v,markingSmallItemBean);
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
			default:
				break;
			}
			// Consuming every event keeps the rest of the gesture coming to this listener, which
			// is what lets UP cancel the timer.
			return true;
		}

		/**
		 * Runs on the timer thread, first at once and then every 500 ms. Add wraps from the full
		 * score to 0, e.g. with score 2: 1.5 → 2.0 → 0 → 0.5. Minus wraps from 0 to the full
		 * score: 0 → 2.0 → 1.5.
		 */
		private void updateScore(final View v,final StudentMarkSmallItemBean markingSmallItemBean) {
			timer.schedule(new TimerTask() {
				public void run() {
					if(v == score_add_TV){// 加分
						if(markingSmallItemBean.currentScore >= 0 && markingSmallItemBean.currentScore < markingSmallItemBean.score){
							markingSmallItemBean.currentScore = markingSmallItemBean.currentScore+0.5;
						}else {
							markingSmallItemBean.currentScore = 0;
						}
					}else if(v == score_minus_TV){// 减分
						if(markingSmallItemBean.currentScore > 0 && markingSmallItemBean.currentScore <= markingSmallItemBean.score){
							markingSmallItemBean.currentScore = markingSmallItemBean.currentScore-0.5;
						}else {
							markingSmallItemBean.currentScore = markingSmallItemBean.score;
						}
					}

					// Views may only be touched on the UI thread, so the new score is handed to
					// the handler as a string.
					Message message = new Message();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("CURRENT_SCORE", new StringBuilder(String.valueOf(markingSmallItemBean.currentScore)).toString());
					message.setData(bundle );
					handler.sendMessage(message);
				}
			}, 0, 500);
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String current_score = msg.getData().getString("CURRENT_SCORE");
				score_TV.setText(new StringBuilder(String.valueOf(current_score)).toString());
				// The total is recomputed on every tick, so it follows the held button live.
				updateCurrentAllSore();
			}
		};

		@Override
		public void onClick(View v) {
			// Taps are ignored while the panel is open. Otherwise the tapped bean becomes the
			// activity's current item, and HTML answers ("1") fetch their detail, which opens the
			// panel.
			if(marking_small_detail_RL.getVisibility() != View.VISIBLE){
				markingSmallItemBean = (StudentMarkSmallItemBean) v.getTag();
				if(answer_TV == v && markingSmallItemBean.isHtml.equals("1")){
					getSmallAnswerData();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the panel background, the panel's prev/next arrows and the two title buttons set
		// up by initTitle.
		switch (v.getId()) {

		case R.id.marking_small_detail_RL:
			hidenAnswer(marking_small_detail_RL);
			break;
		case R.id.panti_prev_IV:
			// The arrow stays disabled until the detail response arrives and showSmallTestDetail
			// sets it again. Navigation moves within the same big item only.
			panti_prev_IV.setClickable(false);
			markingSmallItemBean = markingBean.paperItems.get(bigID).smallItems.get(smallID-1);
			getSmallAnswerData();
			break;
		case R.id.panti_next_IV:
			panti_next_IV.setClickable(false);
			markingSmallItemBean = markingBean.paperItems.get(bigID).smallItems.get(smallID+1);
			getSmallAnswerData();
			break;
		case R.id.v_title_left_IV:
			this.finish();
			break;
		case R.id.v_title_right_IV:
			showDialogToUpload();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before leaving. Confirm flattens all scores to JSON and opens the
	 * result page with the paper id; it does so only if NetUtil.netIsAble returns zero or more,
	 * and then closes this page.
	 */
	private void showDialogToUpload() {
		DialogUtil.showTipExitDialog(this, getResources().getString(R.string.str_mark_result_upload_hint), 
				new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//取消
				DialogUtil.dismissDialogWithoutLimit();
			}
		}, getResources().getString(R.string.str_cancel), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//确定
				if(NetUtil.netIsAble(StudentMarkActivity.this) >= 0){
					StudentMarkResultActivity.launchActivity(StudentMarkActivity.this,
							gson.toJson(markingBeanToMarkingResultBean(markingBean)), getIntent().getStringExtra("id"));
					finish();
				}
				
			}
		}
		, getResources().getString(R.string.str_pwd_ok));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back first closes an open detail panel and only otherwise finishes. The key is reported
		// as unhandled in both cases.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(marking_small_detail_RL.getVisibility() == View.VISIBLE){
				hidenAnswer(marking_small_detail_RL);
			}else{
				this.finish();
			}
			b = false;
		}else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	//--------------------------------------------------------------------网络请求
	// 获取小题答案
	private void getSmallAnswerData(){
		StringRequest stringRequest = new StringRequest(Method.POST, addUrlCommonParams("http://api.markservice.example/v3/topic/detail"), responseListener(1), errorListener()){
			protected java.util.Map<String, String> getParams() {
				return new ApiParams().	with("topicID", markingSmallItemBean.topicID);
			};
		};
		executeRequest(stringRequest, true);
	}
	@SuppressWarnings("unused")
	private class MarkTestAnswerBean implements Serializable{
		 String ok;
		 String topicID;
		 String serverTime;
		 String answerHtml;
	}

	//	动画显示
	private void showAnswer(final View view){
		AnimationSet as = new AnimationSet(true);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.invalidate();
			}
		});

		as.setFillAfter(true);
		TranslateAnimation ta =new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		ta.setDuration(500);
		as.addAnimation(ta);
		view.startAnimation(as);
	}

	//	动画隐藏
	private void hidenAnswer(final View view){
		AnimationSet as = new AnimationSet(true);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.invalidate();
				view.setVisibility(View.GONE);
				// fillAfter would otherwise keep the end transform on the view when it is next
				// shown.
				view.clearAnimation();
				view.clearFocus();
				marking_LV.requestFocus();
				// The list is redrawn so rows show scores changed with the picker, and the total
				// is refreshed for those edits.
				adapter.notifyDataSetChanged();
				updateCurrentAllSore();
			}
		});

		as.setFillAfter(true);
		TranslateAnimation ta =new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		ta.setDuration(500);
		as.addAnimation(ta);
		view.startAnimation(as);
	}
}
