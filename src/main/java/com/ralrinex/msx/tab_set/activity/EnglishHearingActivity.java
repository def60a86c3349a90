/*
 * Presents one listening question inside a sequence whose shared state lives in static fields of
 * EnglishShaoHearingActivity: the title as HTML, the instruction text and the options in a
 * ListView. Tapping an option records it as the selected one, redraws the list so that option is
 * highlighted, and stores an EnglishChooseBean with the question id and chosen value in the shared
 * itemlist, replacing any earlier answer to the same question. If more questions follow, a 400 ms
 * Timer posts to the main-thread handler, which calls setCotunItem; on the last question the
 * shared player is stopped and EnglishHearingAswerActivity is launched with the set id and two
 * times.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.EnglishChooseBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenChooseBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenItemBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听力小游戏作业
 * 
 */
@SuppressLint({ "SimpleDateFormat", "ResourceAsColor", "InflateParams" })
public class EnglishHearingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 名称
	 */
	private TextView hearing_name_TV;
	/**
	 * 说明
	 */
	private TextView details_tv;
	/**
	 * 标题
	 */
	private WebView name_wv;
	/**
	 * 题目列表
	 */
	private ListView assignment_list;
	/**
	 * 适配器
	 */
	private EnglishHearingAdapter adapter;
	/**
	 * 名称和说明
	 */
	private String name;
	private String desc;
	/**
	 * 题目的实体类
	 */
	private EnglishListenItemBean bean;
	/**
	 * 点击的选项
	 */
	private EnglishListenChooseBean beans;
	/**
	 * 计时器
	 */
	private Timer timers;
	/**
	 * 跳到下一题
	 */
	private static final int WHAT_TO_PAGER = 1;
	// The Timer fires on its own background thread, so it only posts WHAT_TO_PAGER; this handler,
	// built during activity construction on the main thread, cancels the timer and calls
	// setCotunItem on the UI thread.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_TO_PAGER:
				timers.cancel();
				EnglishShaoHearingActivity.setCotunItem();

				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishhearing);
		Log.i("activity:", getClass().getName());
		name = this.getIntent().getStringExtra("name");
		desc = this.getIntent().getStringExtra("desc");
		bean = (EnglishListenItemBean) this.getIntent().getSerializableExtra(
				"bean");
		// inti must run before setVeule, which fills the views and adapter it creates; bean is
		// read first because setVeule uses bean.title and bean.chooseItems.
		inti();
		setVeule();
	}

	/**
	 * 赋值
	 */
	private void setVeule() {
		// The name row is removed entirely when name is empty, while desc is set without such a
		// check.
		if (!UtilMethod.isNull(name)) {
			hearing_name_TV.setVisibility(View.VISIBLE);
			hearing_name_TV.setText(name);
		} else {
			hearing_name_TV.setVisibility(View.GONE);
		}
		details_tv.setText(desc);
		name_wv.loadDataWithBaseURL(null, bean.title, "text/html", "UTF-8",
				null);
		// No change notification follows; the list view picks up the new list at its first layout,
		// since this runs inside onCreate.
		adapter.replaceAll(bean.chooseItems);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void inti() {
		hearing_name_TV = (TextView) this.findViewById(R.id.hearing_name_TV);
		details_tv = (TextView) this.findViewById(R.id.details_tv);
		name_wv = (WebView) this.findViewById(R.id.name_wv);
		name_wv.getSettings().setJavaScriptEnabled(true);
		assignment_list = (ListView) this.findViewById(R.id.assignment_list);
		adapter = new EnglishHearingAdapter(this);
		assignment_list.setAdapter(adapter);
		assignment_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// beans keeps the tapped option; each row compares against its value when drawn, so the
		// invalidate below repaints the tapped row as selected and all others as neutral.
		Object object = arg0.getItemAtPosition(arg2);
		if (object != null) {
			beans = (EnglishListenChooseBean) object;
			adapter.notifyDataSetInvalidated();
			// The local bean shadows the field, so this.bean.id is used to reach the question id.
			EnglishChooseBean bean = new EnglishChooseBean();
			bean.id = this.bean.id;
			bean.answer = beans.value;
			setEnglishUI(bean);
		}

	}

	/**
	 * 点击选择
	 */
	private void setEnglishUI(EnglishChooseBean bean) {
		// A shared page counter unequal to the number of items means more questions follow;
		// equality is treated as the last question. With 5 items, page 3 takes the timer path and
		// page 5 opens the answer screen.
		if (EnglishShaoHearingActivity.page != EnglishShaoHearingActivity.englishListenListBean.items
				.size()) {
			// Removing before adding means re-tapping another option replaces this question's
			// earlier entry instead of adding a second one.
			englishShaoHearing(bean);
			EnglishShaoHearingActivity.itemlist.add(bean);
			// Any pending timer is cancelled first, so rapid taps schedule a single advance 400 ms
			// after the last tap.
			if (timers != null) {
				timers.cancel();
			}
			timers = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(WHAT_TO_PAGER);
				}
			};
			timers.schedule(task, 400);
		} else {
			englishShaoHearing(bean);
			EnglishShaoHearingActivity.itemlist.add(bean);
			// The finishing time is formatted with the shared date format; the set id must be a
			// numeric string, or Integer.valueOf throws NumberFormatException.
			String tiem = UtilMethod
					.getTime(EnglishShaoHearingActivity.simpleDateFormat());
			EnglishShaoHearingActivity.player.stop();
			EnglishHearingAswerActivity.launch(EnglishHearingActivity.this,
					Integer.valueOf(EnglishShaoHearingActivity.englishListenListBean.id), EnglishShaoHearingActivity.getTime, tiem);

		}

	}

	/**
	 * 移除同一题之前的答案
	 */
	private void englishShaoHearing(EnglishChooseBean bean) {
		// Only the first entry with a matching id is removed; the break is required because
		// continuing a for-each after removing from the same collection would normally raise
		// ConcurrentModificationException. Stored ids must be non-null for equals.
		if (EnglishShaoHearingActivity.itemlist != null) {
			int i = 0;
			for (EnglishChooseBean beans : EnglishShaoHearingActivity.itemlist) {
				if (beans.id.equals(bean.id)) {
					EnglishShaoHearingActivity.itemlist.remove(beans);
					break;
				}
				i++;
			}
		}
	}

	/**
	 * 适配器
	 */
	private class EnglishHearingAdapter extends BaseAdapter {
		/**
		 * 集合
		 */
		private ArrayList<EnglishListenChooseBean> list = new ArrayList<EnglishListenChooseBean>();
		private Context context;

		public EnglishHearingAdapter(Context context) {
			this.context = context;

		}

		/**
		 * 添加数据
		 */
		public void replaceAll(ArrayList<EnglishListenChooseBean> tempList) {
			// The reference is stored, not copied, and no notification is sent; a null list would
			// make getCount throw.
			list = tempList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id, so ids follow list order rather than the options
			// themselves.
			return position;
		}

		/**
		 * 获取视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder = null;
			// Rows are inflated once and reused; the holder is kept as the view tag so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_englisherrorparsinganalytica, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			EnglishListenChooseBean bean = (EnglishListenChooseBean) this
					.getItem(position);
			hoder.setVaule(bean);
			return convertView;
		}

	}

	/**
	 * ViewHoder
	 */
	private class ViewHoder {
		/**
		 * 选项的对应字母
		 */
		private TextView topic_A_tv;
		/**
		 * 对应的字母的说明
		 */
		private TextView topic_a_tv;
		/**
		 * 对应的图片说明
		 */
		private ImageView topic_a_iv;

		public ViewHoder(View view) {
			topic_A_tv = (TextView) view.findViewById(R.id.topic_A_tv);
			topic_a_tv = (TextView) view.findViewById(R.id.topic_a_tv);
			topic_a_iv = (ImageView) view.findViewById(R.id.topic_a_iv);
		}

		/**
		 * 赋值
		 */
		public void setVaule(EnglishListenChooseBean bean) {
			topic_a_tv.setVisibility(UtilMethod.isNull(bean.text) ? View.GONE
					: View.VISIBLE);
			// beans is null until the first tap, so every row starts neutral; afterwards only the
			// row whose value equals the tapped value is highlighted.
			if (beans != null && beans.value.equals(bean.value)) {// 表示选中
				topic_A_tv.setBackgroundResource(R.drawable.wrong_recordaves_blue_circle);
				topic_A_tv.setTextColor(getResources().getColor(R.color.c_white));// 白色
			} else {
				topic_A_tv
						.setBackgroundResource(R.drawable.exercise_radio_option);
				topic_A_tv.setTextColor(getResources().getColor(R.color.c_huise_text));// 灰色
			}
			topic_A_tv.setText(bean.value);
			topic_a_tv.setText(bean.text);
			// The picture is loaded only when a path is present; otherwise the image view is
			// collapsed.
			if (!UtilMethod.isNull(bean.pic)) {
				topic_a_iv.setVisibility(View.VISIBLE);
				DisplayImgUtil.displayImg(EnglishHearingActivity.this, topic_a_iv, bean.pic);
			} else {
				topic_a_iv.setVisibility(View.GONE);
			}
		}
	}
}
