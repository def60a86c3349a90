/*
 * Loads a topic's exercises from the server and runs them as a short practice set, one ViewPager
 * page per exercise, with up to four title-bar markers that change colour as each answer is
 * judged. When the server returns more than two exercises, three distinct ones are drawn at random
 * and a new three can be drawn later from the same pool. Types "1", "2" and "3" (single choice,
 * multiple choice, fill-in) use an ErroerView page backed by OptionCheckAdapter; any other type
 * uses a self-graded SubjectiveView page. Answer state lives in the shared OptionSubjectUtlis
 * instance, and a Handler runs progress-dialog and rebinding steps in order. The right title
 * button either shows the result dialog, which also posts a task-completion request and stores the
 * new point total, or draws a fresh set.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorAnswerBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorExerciseItemsBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorPageBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.TopicExerciseBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.dialog.HttpProgressDialog;
import com.ralrinex.msx.view.dialog.OptionSubjectDialog;
import com.ralrinex.msx.view.dialog.OptionSubjectFinishDialog;
import com.ralrinex.msx.view.type_face.MyEditTextForTypefaceZH;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择题练习
 * 
 */
public class OptionSubjectActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {

	/**
	 * Pager holding one page per entry of xercises; page index i matches xercises.get(i) and
	 * paget_title.get(i).
	 */
	private ViewPager error_page_VP;

    //viewpager下标
	private int position;

	// 标题右侧
	private boolean title_right_exchange = true;

	private OptioinSubjetAdapter adapter;
	/**
	 * Exercises currently on screen: three random picks when the pool has more than two, otherwise
	 * the whole pool.
	 */
	private ArrayList<ErrorExerciseItemsBean> xercises = new ArrayList<ErrorExerciseItemsBean>();
	/**
	 * Full pool from the server. Code in this class only appends to it and never clears it, so
	 * every draw picks from everything received.
	 */
	private ArrayList<ErrorExerciseItemsBean> addXercises = new ArrayList<ErrorExerciseItemsBean>();
	/**
	 * Sent as the only POST parameter of the exercise request; launch() puts it in the intent
	 * extra.
	 */
	private String topicID = "";

	/**
	 * Counts answers judged fully correct in the current set. It is incremented on a correct
	 * single choice, a fully correct multiple choice or fill-in, or a self-graded "right", passed
	 * to the result dialog, and reset to 0 on each new draw.
	 */
	private int errorNbuan = 0;
	/**
	 * Index of the last marker made visible by setImageView (xercises.size() - 1, or 0 if the list
	 * is empty); onPageSelected recolours markers 0 through this value.
	 */
	private int pager_number = 0;

	/**
	 * Markers for pages 0, 1, 2 and 3 in that order. They are collected into paget_title by inti()
	 * so a page index selects its marker.
	 */
	private ImageView pager_number_IV;
	private ImageView pager_number_neo_IV;
	private ImageView pager_number_two_IV;
	private ImageView pager_number_four_IV;
	
	// 标题右侧数字图片集合
	private List<ImageView> paget_title = new ArrayList<ImageView>();

	/**
	 * Cached user profile parsed from the local DB in OptionSubjectDialog; response case 2 writes
	 * the new point total into it, so that request is only sent after this is set.
	 */
	private UserDetailBean userDetailBean_DB;
	/**
	 * Shared answer store for every page and for the option adapter; draws clear its lists so a
	 * new set starts unanswered.
	 */
	private OptionSubjectUtlis utlis;
	
	/**
	 * Runs UI steps from the main looper: 1 creates and shows a new progress dialog, 2 dismisses
	 * it if showing, 3 rebinds markers and pages after a draw.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each message 1 replaces the shared progressDialog field, so a later message 2
				// dismisses only the most recent dialog.
				progressDialog = HttpProgressDialog.createDialog(OptionSubjectActivity.this);
				progressDialog.show();
				break;
			// 取消加载框
			case 2:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case 3:
				setImageView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_subject);
		// Null when the activity is started without the extra; launch() always supplies it.
		topicID = getIntent().getStringExtra("topicID");
		utlis = new OptionSubjectUtlis(this);
		// The request is queued before inti() builds the views. Volley delivers responses on the
		// main thread, so the callback runs only after onCreate has returned and the views exist.
		executeRequest(
				new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.quiz.example/v3/topic/exercise"),
						responseListener(1), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("topicID", topicID);
						Log.i("request", "通信异常：topicID:" + topicID);
						return params;
					}
				}, true);
		inti();
	}
	

	/**
	 * Builds the shared response callback: id 1 handles the exercise list and id 2 handles task
	 * completion. The callback dismisses the progress dialog first and does nothing further unless
	 * responseIsTrue accepts the body.
	 */
	private Listener<String> responseListener(final int id) {
		return new Listener<String>() {
			@Override
			public void onResponse(String respons) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("SmsReceiver", respons);
				if (responseIsTrue(respons)) {

					switch (id) {
					case 1:
						try {
							TopicExerciseBean bean = gson.fromJson(respons, TopicExerciseBean.class);
							// A non-empty list goes into the pool. With 5 items, three are drawn
							// at random; with 1 or 2 items, all are shown as they are. A null bean
							// or an empty list closes the screen with a toast.
							if (bean != null && bean.exerciseItems.size() > 0) {
								addXercises.addAll(bean.exerciseItems);

								if (addXercises.size() > 2) {
									// addListBean fills xercises and posts message 3, so the
									// markers and pages refresh through the handler.
									addListBean();
								} else {
									xercises.addAll(addXercises);
									// With two or fewer exercises there is no draw, so the markers
									// and pager are bound directly.
									setImageView();
								}
							}  else{
                                finish();
                                Toast.makeText(OptionSubjectActivity.this,"没有练习题了",Toast.LENGTH_SHORT).show();
                            }
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						break;

					case 2:
						TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(respons,
								TabMyCompleteOneTaskBean.class);
						// 完成提交任务的回调
						if (tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state)) {
							// The point total is written into the cached profile. Every stored
							// UserDetailStr_DB row is then deleted and one row is saved from the
							// updated profile, which leaves a single stored copy.
							userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
							fd.deleteAll(UserDetailStr_DB.class);
							UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
							userDetailStr_DB.setStr(gson.toJson(userDetailBean_DB));
							fd.save(userDetailStr_DB);
						}
						break;
					}

				}
			}
		};
	}

	/**
	 * Entry point for other screens; topicID becomes the request parameter in onCreate.
	 */
	public static void launch(Activity activity, String topicID) {
		Intent intent = new Intent(activity, OptionSubjectActivity.class);
		intent.putExtra("topicID", topicID);
		activity.startActivity(intent);
	}

	/**
	 * Title bar clicks come back to this activity's onClick. The markers are added to paget_title
	 * in page order; changing this order would colour the wrong marker.
	 */
	private void inti() {
		initTitle(R.drawable.title_back, R.string.string_option, R.drawable.wrong_exercise_mark, this);
		pager_number_IV = (ImageView) findViewById(R.id.pager_number_IV);
		paget_title.add(pager_number_IV);
		pager_number_neo_IV = (ImageView) findViewById(R.id.pager_number_neo_IV);
		paget_title.add(pager_number_neo_IV);
		pager_number_two_IV = (ImageView) findViewById(R.id.pager_number_two_IV);
		paget_title.add(pager_number_two_IV);
		pager_number_four_IV = (ImageView) findViewById(R.id.pager_number_four_IV);
		paget_title.add(pager_number_four_IV);
		error_page_VP = (ViewPager) findViewById(R.id.error_page_VP);
		adapter = new OptioinSubjetAdapter();
		error_page_VP.setAdapter(adapter);
		error_page_VP.setOnPageChangeListener(this);
	}
	
	/**
	 * With more than 2 exercises, draws a new three. Message 1 shows the progress dialog. It is
	 * dismissed by message 2 after the new pages bind.
	 */
	private void drawNextExercises() {
		// Only a pool of three or more can give a new draw; with two or fewer, a tap here does
		// nothing.
		if (addXercises.size() > 2) {
			handler.sendEmptyMessage(1);
			// Per-set answer state and the correct count are cleared before the draw, so rebuilt
			// pages show as unanswered.
			utlis.clearAwList();
			utlis.clearSubjectiveList();
			errorNbuan = 0;
			utlis.clearErrorList();
			addListBean();
			// Re-arms the right title button so its next tap goes to the result or unfinished
			// dialog.
			title_right_exchange = true;
		}
	}

	/**
	 * 从全部练习题中随机取出三道不重复的题
	 */
	private void addListBean() {
		// Cleared first so the draw starts from an empty selection.
		xercises.clear();
		if (addXercises.size() > 2) {
			// The counter advances only when a pick is accepted, so picks repeat until three
			// different items are chosen. With a pool of exactly 3, the loop keeps drawing until
			// all three are taken, in random order. Duplicates are judged by equals through
			// indexOf.
			for (int i = 0; i < 3;) {
				int index = (int) (Math.random() * addXercises.size());

                Log.i("TAG", "随机数:" + String.valueOf(index));
                if (xercises.isEmpty()){
                    i++;
                    xercises.add(addXercises.get(index));
                    Log.i("TAG", "随机数添加:" + String.valueOf(xercises.size()));
                } else if(xercises.indexOf(addXercises.get(index)) == -1){
					i++;
                    xercises.add(addXercises.get(index));
                    Log.i("TAG", "随机数添加:" + String.valueOf(xercises.size()));
				}
			}
			// Binding goes through the handler (setImageView), which also dismisses the progress
			// dialog shown by drawNextExercises.
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Hides all four markers, then shows one per exercise: the first uses title_option_k and the
	 * rest title_option_wei. pager_number ends at the last shown index. The adapter is then
	 * reloaded, the pager is moved to page 0, and message 2 closes the progress dialog.
	 */
	private void setImageView() {
		pager_number_IV.setVisibility(View.GONE);
		pager_number_neo_IV.setVisibility(View.GONE);
		pager_number_two_IV.setVisibility(View.GONE);
		pager_number_four_IV.setVisibility(View.GONE);

		// For three exercises, markers 0 to 2 become visible and pager_number becomes 2; the
		// fourth marker stays hidden because xercises holds at most three here.
		for (int i = 0; i < xercises.size(); i++) {
			if (i == 0) {
				pager_number_IV.setVisibility(View.VISIBLE);
				utlis.setBackgroundResource(pager_number_IV, R.drawable.title_option_k);
				pager_number = i;
			} else if (i == 1) {
				pager_number_neo_IV.setVisibility(View.VISIBLE);
				utlis.setBackgroundResource(pager_number_neo_IV, R.drawable.title_option_wei);
				pager_number = i;
			} else if (i == 2) {
				pager_number = i;
				pager_number_two_IV.setVisibility(View.VISIBLE);
				utlis.setBackgroundResource(pager_number_two_IV, R.drawable.title_option_wei);
			} else if (i == 3) {
				pager_number = i;
				pager_number_four_IV.setVisibility(View.VISIBLE);
				utlis.setBackgroundResource(pager_number_four_IV, R.drawable.title_option_wei);
			}
		}
		// Replaces the adapter items. Because getItemPosition returns POSITION_NONE, every old
		// page is destroyed and rebuilt from the new list.
		adapter.addAll(xercises);
		error_page_VP.setCurrentItem(0);

		handler.sendEmptyMessage(2);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Hides the keyboard on every scroll callback, so a fill-in keyboard closes as soon as the
		// user swipes.
		setInputMethodManger();
	}

	/**
	 * 关闭输入法
	 */
	private void setInputMethodManger() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(error_page_VP.getWindowToken(), 0);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Stored for SubjectiveView, which colours the marker of the currently selected page.
		position = arg0;
		// Recolours each visible marker: the selected page gets the "top" style and the others the
		// normal style, both chosen by utlis from that exercise's bean. For example, with three
		// pages and page 1 selected, marker 1 gets the top style and markers 0 and 2 get the
		// normal style.
		for (int i = 0; i <= pager_number; i++) {
			if (i == 0) {
				ErrorExerciseItemsBean bena = xercises.get(0);
				if (arg0 == 0) {
					utlis.setPageButtonBackgroundTop(pager_number_IV, bena);
				} else {
					utlis.setPageButtonBackground(pager_number_IV, bena);
				}
			} else if (i == 1) {
				ErrorExerciseItemsBean bena = xercises.get(1);
				if (arg0 == 1) {
					utlis.setPageButtonBackgroundTop(pager_number_neo_IV, bena);
				} else {
					utlis.setPageButtonBackground(pager_number_neo_IV, bena);
				}

			} else if (i == 2) {
				ErrorExerciseItemsBean bena = xercises.get(2);
				if (arg0 == 2) {
					utlis.setPageButtonBackgroundTop(pager_number_two_IV, bena);
				} else {
					utlis.setPageButtonBackground(pager_number_two_IV, bena);
				}
			} else if (i == 3) {
				ErrorExerciseItemsBean bena = xercises.get(3);
				if (arg0 == i) {
					utlis.setPageButtonBackgroundTop(pager_number_four_IV, bena);
				} else {
					utlis.setPageButtonBackground(pager_number_four_IV, bena);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Left title button asks for confirmation before leaving, the same as the back key.
		case R.id.v_title_left_IV:
			final OptionSubjectFinishDialog dialog = new OptionSubjectFinishDialog(this);
			dialog.setOnPositiveListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			dialog.setOnNegativeListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();

			break;
		case R.id.v_title_right_IV:
			// The first tap shows the result dialog (or the unfinished dialog). Once the result
			// dialog has appeared, the flag is false and the next tap draws a new set directly.
			if (title_right_exchange) {// 显示下一组练习题dialog
				OptionSubjectDialog(errorNbuan, 0);
			} else {// 增加练习题
				drawNextExercises();
			}
			break;
		}
	}

	/**
	 * Pager adapter that caches each page view by position in mMapPosToView and builds a page only
	 * when the cache has none for that position.
	 */
	private class OptioinSubjetAdapter extends PagerAdapter {
		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		ArrayList<ErrorExerciseItemsBean> items = new ArrayList<ErrorExerciseItemsBean>();

		public OptioinSubjetAdapter() {

		}

		public void addAll(List<ErrorExerciseItemsBean> listBea) {
			if (listBea != null) {
				items.clear();
				items.addAll(listBea);
			}
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// xercises holds at most three items, so every destroyed page's view is dropped from
			// the cache and rebuilt the next time it is shown.
			if (position < 6) {
				mMapPosToView.remove(position);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached view is reused. This matters only for pages not yet destroyed, because
			// POSITION_NONE evicts every page on each data change.
			View v = mMapPosToView.get(position);

			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}

			((ViewPager) container).addView(v);
			return v;
		}

		/**
		 * type is -1, so the branch is always taken. Types "1", "2" and "3" get the list-based
		 * ErroerView page; any other type gets SubjectiveView.
		 */
		public View getView(int nPos) {
			View view = null;
			ErrorExerciseItemsBean bean = items.get(nPos);
			int type = -1;
			if (type <= 0) {
				if (bean.type.equals("1") || bean.type.equals("2")
						|| bean.type.equals("3")) {
					view = LayoutInflater.from(OptionSubjectActivity.this)
							.inflate(R.layout.pager_error_xercises_title, null);
					ErroerView errorPage = new ErroerView(view);
					// The page index is passed so the page can colour its own marker in
					// paget_title.
					errorPage.setVaule(nPos, items.size(), bean);
				} else {
					view = LayoutInflater.from(OptionSubjectActivity.this)
							.inflate(R.layout.padio_question_sview_page, null);
					SubjectiveView subjectiveView = new SubjectiveView(view);
					subjectiveView.setVaule(bean);
				}

			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes notifyDataSetChanged destroy and recreate every page, so a new draw never
			// shows views bound to old exercises.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * One objective-question page: a ListView whose header shows the question HTML, whose rows
	 * show options or blanks through OptionCheckAdapter, and whose footer holds the submit button,
	 * the result panels and the analysis.
	 */
	class ErroerView implements OnItemClickListener, OnClickListener {
		private ListView error_pager_date_LV;
		private View xercisesView;
		private View footerView;
		private WebView error_xercises_title_WB;
		private WebView error_parsing_WB;
		private OptionCheckAdapter optionAdapter;
		private ImageButton submit_answer_bt;
		private RelativeLayout parsing_error_RL;
		private RelativeLayout difficult_ani_Rl;
		private RelativeLayout difficult_Rl;
		private RelativeLayout parsing_RL;
		/**
		 * Holds the whole exercise bean, not only the answers; its type, exerciseID and
		 * answerRight drive grading.
		 */
		private ErrorExerciseItemsBean rightAnswer;
		private int nPos;
		/** 填空题自定后的答案 */
		private String[] answerfilling;
		private MyTextViewForTypefaceZH error_difficult_content_TV;
		private MyTextViewForTypefaceZH error_difficult_content_red_TV;
		private MyTextViewForTypefaceZH sure_content_TV;
		private MyTextViewForTypefaceZH edit_suer_content_TV;
		private LinearLayout answers_RL;
		/**
		 * dateAnswer is the reference answer shown in sure_content_TV; answer is shown in
		 * edit_suer_content_TV for fill-in. utlis formats both from answerRight.
		 */
		private String dateAnswer = "";
		private String answer = "";
		/** 填空题 */
		public ArrayList<ErrorAnswerBean> answerLi = new ArrayList<ErrorAnswerBean>();

		/**
		 * The header and footer are added before setAdapter, which older ListView versions
		 * require.
		 */
		public ErroerView(View view) {
			error_pager_date_LV = (ListView) view.findViewById(R.id.error_pager_date_LV);
			optionAdapter = new OptionCheckAdapter();
			xercisesView = LayoutInflater.from(OptionSubjectActivity.this).inflate(R.layout.page_xercises_html, null);
			error_xercises_title_WB = (WebView) xercisesView.findViewById(R.id.error_xercises_title_WB);
			webviewSetting(error_xercises_title_WB);
			footerView = LayoutInflater.from(OptionSubjectActivity.this)
					.inflate(R.layout.page_xercises_thml_bottom, null);
			parsing_error_RL = (RelativeLayout) footerView.findViewById(R.id.parsing_error_RL);
			submit_answer_bt = (ImageButton) footerView.findViewById(R.id.submit_answer_bt);
			difficult_ani_Rl = (RelativeLayout) footerView.findViewById(R.id.difficult_ani_Rl);
			difficult_Rl = (RelativeLayout) footerView.findViewById(R.id.difficult_Rl);
			parsing_RL = (RelativeLayout) footerView.findViewById(R.id.parsing_RL);
			answers_RL = (LinearLayout) footerView.findViewById(R.id.answers_RL);
			error_difficult_content_TV = (MyTextViewForTypefaceZH) footerView
					.findViewById(R.id.error_difficult_content_TV);
			error_difficult_content_red_TV = (MyTextViewForTypefaceZH) footerView
					.findViewById(R.id.error_difficult_content_red_TV);
			sure_content_TV = (MyTextViewForTypefaceZH) footerView.findViewById(R.id.sure_content_TV);
			edit_suer_content_TV = (MyTextViewForTypefaceZH) footerView.findViewById(R.id.edit_suer_content_TV);
			error_parsing_WB = (WebView) footerView.findViewById(R.id.error_parsing_WB);
			webviewSetting(error_parsing_WB);
			// Both are added with no data object, so getItemAtPosition returns null for them and
			// onItemClick ignores taps on them.
			error_pager_date_LV.addHeaderView(xercisesView);
			error_pager_date_LV.addFooterView(footerView);
			error_pager_date_LV.setAdapter(optionAdapter);
			error_pager_date_LV.setOnItemClickListener(this);
			submit_answer_bt.setOnClickListener(this);
		}

		/**
		 * Binds one exercise. When utlis.getVauleIndex(exerciseID) is true, the page shows its
		 * unanswered layout; when false, it restores the judged layout from stored answers.
		 */
		public void setVaule(int nPos, int size, ErrorExerciseItemsBean item) {
			this.nPos = nPos;
			// 创建填空题答案的数组大小
			answerfilling = new String[item.answerRight.length];
			rightAnswer = item;
			dateAnswer = utlis.getVauleIndexOf(item.answerRight);
			answer = utlis.getVauleIndex(item.answerRight);
			sure_content_TV.setText(dateAnswer);
			if (item.type.equals("1")) { // 单选题
				setLayoutVisibility(parsing_error_RL, View.GONE);
				if (utlis.getVauleIndex(item.exerciseID)) {
					setLayoutVisibility(difficult_ani_Rl, View.GONE);
				} else {
					setLayoutVisibility(difficult_ani_Rl, View.VISIBLE);
					optionAdapter.setCheckDate(rightAnswer.exerciseID, rightAnswer.answerRight);
					optionAdapter.notifyDataSetInvalidated();

					// 和标准答案去比较
					if (utlis.getVauleIndexOf(item).equals(rightAnswer.answerRight[0])) {
						error_difficult_content_TV.setText(utlis.getVauleIndexOf(item));
					} else {
						error_difficult_content_red_TV.setText(utlis.getVauleIndexOf(item));
					}
				}

			} else if (item.type.equals("2")) { // 多选题
				if (utlis.getVauleIndex(item.exerciseID)) {
					setLayoutVisibility(parsing_error_RL, View.VISIBLE);
					setLayoutVisibility(difficult_Rl, View.GONE);
				} else {
					setLayoutVisibility(parsing_error_RL, View.GONE);
					setLayoutVisibility(difficult_Rl, View.VISIBLE);
					setLayoutVisibility(difficult_ani_Rl, View.VISIBLE);

					optionAdapter.setCheckDateGroup(rightAnswer.answerRight, true, item.exerciseID);
					// Restores a multiple-choice result: correct picks go to one view and wrong
					// extras to the other.
					String[] arrays = utlis.getArraysIndexOf(item);
					if (arrays != null) {
						error_difficult_content_TV.setText(setSureArrays(arrays, item.answerRight));
						error_difficult_content_red_TV.setText(setErrorArrays(arrays, item.answerRight));
					}
				}
			} else if (item.type.equals("3")) { // 填空题

				// Adds one labelled row per expected blank; for example, two answers give rows "1"
				// and "2".
				for (int i = 0; i < rightAnswer.answerRight.length; i++) {
					ErrorAnswerBean bean = new ErrorAnswerBean();
					bean.value = String.valueOf(i + 1);
					answerLi.add(bean);
				}

				if (utlis.getVauleIndex(item.exerciseID)) {// 反查作答存储集合如果为真显示解析
					optionAdapter.setCheckDateId(answerfilling, rightAnswer.answerRight, rightAnswer.exerciseID);
					setLayoutVisibility(parsing_error_RL, View.VISIBLE);
					setLayoutVisibility(difficult_Rl, View.GONE);
				} else { // 填空适配器对接
					setLayoutVisibility(parsing_error_RL, View.GONE);
					setLayoutVisibility(difficult_Rl, View.VISIBLE);
					setLayoutVisibility(difficult_ani_Rl, View.VISIBLE);
					setLayoutVisibility(answers_RL, View.GONE);
					setLayoutVisibility(edit_suer_content_TV, View.VISIBLE);

					// 把答案传到适配器里
					optionAdapter.setCheckDateId(answerfilling, rightAnswer.answerRight, rightAnswer.exerciseID);
					edit_suer_content_TV.setText(answer);
					optionAdapter.notifyDataSetInvalidated();

				}
			}

			// The question is HTML and is loaded with no base URL.
			error_xercises_title_WB.loadDataWithBaseURL(null, item.title, "text/html", "UTF-8", null);

			// 解析
			if (!UtilMethod.isNull(item.analyze)) {
				parsing_RL.setVisibility(View.VISIBLE);
				error_parsing_WB.loadDataWithBaseURL(null, item.analyze, "text/html", "UTF-8", null);
			} else {
				parsing_RL.setVisibility(View.GONE);
			}
			/**
			 * 先把值赋给适配器若是填空就把填空适配器加进去
			 */
			optionAdapter.setType(item.type);
			// setType runs just above, so replaceAll's refresh renders rows in the right mode:
			// blank rows for fill-in, option rows for the others.
			if (item.type.equals("3")) {
				optionAdapter.replaceAll(answerLi);
			} else {
				optionAdapter.replaceAll(item.answerList);
			}
			// Closes the progress dialog once this page is bound.
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header and footer taps give null and are ignored. Fill-in rows are not handled here
			// because blanks take input through their text fields.
			Object itme = parent.getItemAtPosition(position);
			if (itme != null) {
				ErrorAnswerBean bean = (ErrorAnswerBean) itme;
				if (rightAnswer.type.equals("1")) { // 单选
					// The selection goes ahead only if utlis.fangDate allows it for this exercise.
					if (utlis.fangDate(rightAnswer.exerciseID)) {
						singleTopicSelection(position, bean);
						// The pending answer list is cleared once the single choice is recorded
						// and graded.
						utlis.clearAwList();
					}

				} else if (rightAnswer.type.equals("2")) { // 多选
					if (utlis.fangDate(rightAnswer.exerciseID)) {
						multipleChoice(bean);
					}
				}
			}

		}

		/**
		 * Toggles the option in utlis, then redraws in selection mode (answer_bt false) so rows
		 * show picked or unpicked rather than right or wrong.
		 */
		private void multipleChoice(ErrorAnswerBean bean) {
			utlis.multipleChoice(bean, rightAnswer.exerciseID);

			optionAdapter.setCheckDateGroup(null, false, rightAnswer.exerciseID);
			optionAdapter.notifyDataSetInvalidated();

		}

		/**
		 * 单选题选择之后布局变换
		 * 
		 * @param v
		 * @param bean
		 */
		private void singleTopicSelection(int v, ErrorAnswerBean bean) {
			if (bean != null) {
				utlis.setAddvAauleOf(bean.value, rightAnswer.exerciseID);
				optionAdapter.setCheckDate(rightAnswer.exerciseID, rightAnswer.answerRight);
				optionAdapter.notifyDataSetInvalidated();
				utlis.setAnimation(difficult_ani_Rl, R.anim.error_top_bottom_anim);
				setBackgroundResource(bean.value);
				difficult_ani_Rl.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 设置布局背景
		 * 
		 * @param value
		 */
		private void setBackgroundResource(String value) {
			// A correct single choice increments errorNbuan and sets the marker to title_option_c;
			// any other value sets title_option_e.
			ImageView neo = null;
			if (nPos <= 4) {
				neo = paget_title.get(nPos);
			}
			if (value.equals(rightAnswer.answerRight[0])) {
				errorNbuan++;
				error_difficult_content_TV.setText(value);
				neo.setBackgroundResource(R.drawable.title_option_c);
			} else {
				error_difficult_content_red_TV.setText(value);
				neo.setBackgroundResource(R.drawable.title_option_e);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_answer_bt: // 按钮提交答案
				setInputMethodManger();
				// A multiple choice is graded only if something was picked; the first pending
				// answer is moved to the error list before the pending list is cleared.
				if (rightAnswer.type.equals("2")) {// 显示多选的答案
					if (utlis.getArraysMultiple() != null) {
						setLayoutVisibility(parsing_error_RL, View.GONE);
						setLayoutVisibility(difficult_Rl, View.VISIBLE);
						setLayoutVisibility(difficult_ani_Rl, View.VISIBLE);

						utlis.addErrorAwlist(utlis.getAwList().get(0));
						multiselectDate(utlis.getArraysMultiple(), rightAnswer.answerRight);
						utlis.clearAwList();
					}

				} else if (rightAnswer.type.equals("3")) { // 填空题显示答案
					setLayoutVisibility(parsing_error_RL, View.GONE);
					setLayoutVisibility(difficult_Rl, View.VISIBLE);
					setLayoutVisibility(difficult_ani_Rl, View.VISIBLE);
					setLayoutVisibility(answers_RL, View.GONE);
					setLayoutVisibility(edit_suer_content_TV, View.VISIBLE);
					edit_suer_content_TV.setText(answer);
					optionAdapter.notifyDataSetChanged();
					// Stores the blanks in utlis, then colours the marker by setStor: "1" all
					// right, "2" half or more right, "3" otherwise.
					if (answerfilling != null) {
						utlis.setvAaules(answerfilling, rightAnswer.exerciseID);
						ImageView neo = paget_title.get(nPos);
						if (neo != null) {
							if (setStor().equals("1")) {
								errorNbuan++;
								neo.setBackgroundResource(R.drawable.title_option_c);
							} else if (setStor().equals("2")) {
								neo.setBackgroundResource(R.drawable.title_option_this_bandui);
							} else if (setStor().equals("3")) {
								neo.setBackgroundResource(R.drawable.title_option_e);

							}
						}
					}
					utlis.setAnimation(difficult_ani_Rl, R.anim.error_top_bottom_anim);
					utlis.clearAwList();
				}
				// Fills empty slots with "" after submitting, so later code comparing slots sees
				// strings rather than nulls.
				for (int i = 0; i < answerfilling.length; i++) {
					if (answerfilling[i] == null) {
						answerfilling[i] = "";
					}
				}
				break;

			default:
				break;
			}
		}

		/**
		 * 判断答案
		 * 
		 * @return
		 */
		private String setStor() {
			int y = 0;
			for (int i = 0; i < answerfilling.length; i++) {
				if (answerfilling[i] != null && answerfilling[i].equals(rightAnswer.answerRight[i])) {
					y = y + 1;
				}
			}
			int len = rightAnswer.answerRight.length / 2;
			int an = rightAnswer.answerRight.length - y;
			// 全部正确绿色
			if (rightAnswer.answerRight.length == y) {
				return "1";
				// 半对黄色
			} else if (an <= len) {

				return "2";

				// 全错红色
			} else {

				return "3";

			}

		}

		/**
		 * 显示多选内容
		 * 
		 * @param value
		 * @param answerRight
		 */
		private void multiselectDate(String[] value, String[] answerRight) {
			optionAdapter.setCheckDateGroup(answerRight, true, rightAnswer.exerciseID);
			optionAdapter.notifyDataSetInvalidated();
			error_difficult_content_TV.setText(setSureArrays(value, answerRight));
			error_difficult_content_red_TV.setText(setErrorArrays(value, answerRight));
			utlis.setAnimation(difficult_ani_Rl, R.anim.error_top_bottom_anim);
			if (getSort(value, answerRight).equals("3")) {
				if (nPos <= 4) {
					paget_title.get(nPos).setBackgroundResource(R.drawable.title_option_e);
				}
			} else if (getSort(value, answerRight).equals("1")) {
				if (nPos <= 4) {
					errorNbuan++;
					paget_title.get(nPos).setBackgroundResource(R.drawable.title_option_c);
				}
			} else if (getSort(value, answerRight).equals("2")) {
				if (nPos <= 4) {
					paget_title.get(nPos).setBackgroundResource(R.drawable.title_option_this_bandui);
				}
			}
		}

		/**
		 * 多选题错误答案
		 * 
		 * @param value
		 * @param answerRight
		 */
		private String setErrorArrays(String[] value, String[] answerRight) {
			StringBuffer buffer = new StringBuffer();
			if (value != null && answerRight != null) {
				List<String> list = Arrays.asList(answerRight);
				for (String t : value) {
					if (!list.contains(t)) {
						buffer.append(t);
					}
				}

			}
			return buffer.toString();
		}

		/**
		 * Concatenates the picks that are right answers, in answer order. Picks C, A against right
		 * A, C give "AC".
		 */
		private String setSureArrays(String[] value, String[] answerRight) {
			StringBuffer buffer = new StringBuffer();
			if (value != null && answerRight != null) {
				for (int j = 0; j < answerRight.length; j++) {
					for (int i = 0; i < value.length; i++) {
						if (answerRight[j].equals(value[i])) {
							buffer.append(value[i]);
						}
					}
				}
			}
			return buffer.toString();
		}

		/**
		 * 得到排序答案
		 * 
		 * @param value2
		 * @param answerRight
		 * @return
		 */
		private String getSort(String[] value2, String[] answerRight) {
			if (value2 != null) {
				int y = 0;
				for (int i = 0; i < value2.length; i++) {
					for (int j = 0; j < answerRight.length; j++) {
						if (value2[i].equals(answerRight[j])) {
							y = y + 1;
						}
					}
				}
				int len = answerRight.length / 2;
				int an = answerRight.length - y;
				// 全部正确绿色
				if (value2.length > answerRight.length) {
					return "3";
				} else if (answerRight.length == y) {
					return "1";
				} else if (an <= len) {
					return "2";
				} else {
					return "3";
				}

			}
			return "3";
		}
	}

	/**
	 * Row adapter for options and blanks. The setCheckDate* methods set the grading state and
	 * setType chooses how each row renders.
	 */
	protected class OptionCheckAdapter extends SetBaseAdapter<ErrorAnswerBean> {
		private String type = "";
		private String exerciseID;
		private String[] rightAnswer;
		/**
		 * True draws multiple-choice rows as judged (right, wrong, missed); false draws them as
		 * the user's current selection.
		 */
		private boolean answer_bt;
		private String[] answerfilling;

		public void setType(String type) {
			if (!UtilMethod.isNull(type)) {
				this.type = type;
			}
		}

		/**
		 * 小标题id
		 * 
		 * @param exerciseID
		 * @param rightAnswer
		 *            正确答案数组
		 */
		public void setCheckDate(String exerciseID, String[] rightAnswer) {
			this.exerciseID = exerciseID;
			this.rightAnswer = rightAnswer;
		}

		/**
		 * 填空题适配
		 * 
		 * @param answerfilling
		 *            保存的答案
		 * @param rightAnswer
		 *            正确答案
		 * @param exerciseID
		 *            标题的id
		 */
		public void setCheckDateId(String[] answerfilling, String[] rightAnswer, String exerciseID) {
			this.answerfilling = answerfilling;
			this.rightAnswer = rightAnswer;
			this.exerciseID = exerciseID;
		}

		/**
		 * Called with null answers and false while the user is still choosing, and with real
		 * answers and true after submit or on restore.
		 */
		public void setCheckDateGroup(String[] rightAnswer, boolean answer, String xercisesID) {
			this.exerciseID = xercisesID;
			this.rightAnswer = rightAnswer;
			answer_bt = answer;
		}

		/**
		 * Reuses the holder stored in the view tag; setVaule updates boundPosition so a recycled
		 * row's watcher writes to the blank now shown.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			CheckViewHolder checView;
			if (view == null) {
				view = LayoutInflater.from(OptionSubjectActivity.this).inflate(R.layout.adapter_option_check, null);
				checView = new CheckViewHolder(position, view);
				view.setTag(checView);
			} else {
				checView = (CheckViewHolder) view.getTag();
			}
			ErrorAnswerBean bean = (ErrorAnswerBean) getItem(position);
			checView.setVaule(position, bean);
			return view;
		}

		class CheckViewHolder {
			private RelativeLayout topic_C_ll;
			/** 选择题字母 */
			private TextView topic_C_tv;
			private TextView topic_c_tv;
			private ImageView topic_c_iv;
			/** 填空布局 */
			private RelativeLayout blanks_RL;
			private MyTextViewForTypefaceZH wrong_yes_image;
			/** 填空输入框 */
			private MyEditTextForTypefaceZH error_edit_ET;
			/** Row index currently bound to this holder */
			private int boundPosition;

			public CheckViewHolder(final int position, View view) {
				boundPosition = position;
				topic_C_ll = (RelativeLayout) view.findViewById(R.id.topic_C_ll);
				topic_C_tv = (TextView) view.findViewById(R.id.topic_C_tv);
				topic_c_tv = (TextView) view.findViewById(R.id.topic_c_tv);
				topic_c_iv = (ImageView) view.findViewById(R.id.topic_c_iv);
				blanks_RL = (RelativeLayout) view.findViewById(R.id.blanks_RL);
				wrong_yes_image = (MyTextViewForTypefaceZH) view.findViewById(R.id.wrong_yes_image);
				error_edit_ET = (MyEditTextForTypefaceZH) view.findViewById(R.id.error_edit_ET);
				// Added once per inflated row. Text is recorded only while utlis.getVauleIndex is
				// true for the exercise, so a restored or submitted page does not overwrite stored
				// answers.
				error_edit_ET.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@TargetApi(9)
					@Override
					public void afterTextChanged(Editable s) {
						if (utlis.getVauleIndex(exerciseID)) {
							String arg = s.toString();
							for (int i = 0; i < answerfilling.length; i++) {
								if (answerfilling[i] == null) {
									answerfilling[i] = "";
								}
							}
							// With two blanks, typing " x " in row 1 stores "x" in slot 1. copyOf
							// adds one slot when the row index equals the current length.
							if (boundPosition < answerfilling.length) {
								answerfilling[boundPosition] = arg.trim();
							} else {
								answerfilling = Arrays.copyOf(answerfilling, answerfilling.length + 1);
								answerfilling[boundPosition] = arg.trim();
							}
						}
					}
				});
			}

			public void setVaule(int position, ErrorAnswerBean bean) {
				boundPosition = position;
				// Option text or image is set only when value, text and pic are all non-null; text
				// takes priority over the picture.
				if (bean.value != null && bean.text != null && bean.pic != null) {
					topic_C_tv.setText(bean.value);
					if (!UtilMethod.isNull(bean.text)) {
						topic_c_tv.setText(bean.text);
					} else if (!UtilMethod.isNull(bean.pic)) {
						topic_c_iv.setVisibility(View.VISIBLE);
						displayImg(topic_c_iv, bean.pic);
					} else {
						topic_c_iv.setVisibility(View.GONE);
					}
				}
				// Type "1" draws single-choice judging, "2" multiple choice in judged or selection
				// mode, and "3" a blank with its number label; type "4" draws nothing extra.
				if (type.equals("1")) {

					topic_C_ll.setVisibility(View.VISIBLE);
					blanks_RL.setVisibility(View.GONE);
					checkSurname(bean);

				} else if (type.equals("2")) {

					topic_C_ll.setVisibility(View.VISIBLE);
					blanks_RL.setVisibility(View.GONE);
					if (answer_bt) {
						multiselectSurname(bean);
					} else {
						multiselect(bean);
					}
				} else if (type.equals("3")) {

					topic_C_ll.setVisibility(View.GONE);
					blanks_RL.setVisibility(View.VISIBLE);
					wrong_yes_image.setText(bean.value);
					blanksSelect(position, exerciseID);
				} else if (type.equals("4")) {

				}
			}

			/**
			 * 填空题显示
			 * 
			 * @param position
			 * @param exerciseID
			 */
			private void blanksSelect(int position, String exerciseID) {
				// When utlis holds stored answers for the exercise, the field is locked and shows
				// the stored text. The icon is right or wrong by comparison with the answer at the
				// same index, and a missing answer counts as wrong.
				String[] arryas = utlis.getAaules(exerciseID);
				if (arryas != null && rightAnswer != null) {
					error_edit_ET.setEnabled(false);
					String item = arryas[position];
					if (item != null) {
						error_edit_ET.setText(item);
						if (arryas[position].equals(rightAnswer[position])) {
							wrong_yes_image.setBackgroundResource(R.drawable.exercise_stuff_right);
							wrong_yes_image.setText("");
						} else {
							wrong_yes_image.setBackgroundResource(R.drawable.exercise_stuff_wrong);
							wrong_yes_image.setText("");
						}
					} else {
						wrong_yes_image.setBackgroundResource(R.drawable.exercise_stuff_wrong);
						wrong_yes_image.setText("");
					}
				}

			}

			/**
			 * 多选
			 * 
			 * @param bean
			 */

			private void multiselect(ErrorAnswerBean bean) {
				// Shows the checked drawable when utlis reports this option as picked ("1"),
				// otherwise unchecked.
				if (utlis.getArraysMultiple() != null) {
					if (utlis.getXuanZeDaAn(bean).equals("1")) {
						topic_C_tv.setText("");
						topic_C_tv.setBackgroundResource(R.drawable.many_option_c);
					} else {
						topic_C_tv.setBackgroundResource(R.drawable.many_option_z);
					}
				} else {
					topic_C_tv.setBackgroundResource(R.drawable.many_option_z);
				}
			}

			private void multiselectSurname(ErrorAnswerBean bean) {
				if (rightAnswer != null) {
					// utlis returns a code from "1" to "4" for this option against the right
					// answers, and each code maps to its own drawable; without right answers the
					// row stays unchecked.
					if (utlis.getMultiseleOf(bean, rightAnswer, exerciseID).equals("1")) {
						topic_C_tv.setBackgroundResource(R.drawable.many_option_x);
						topic_C_tv.setText("");
					} else if (utlis.getMultiseleOf(bean, rightAnswer, exerciseID).equals("2")) {
						topic_C_tv.setBackgroundResource(R.drawable.many_option_c);
						topic_C_tv.setText("");
					} else if (utlis.getMultiseleOf(bean, rightAnswer, exerciseID).equals("3")) {
						topic_C_tv.setBackgroundResource(R.drawable.many_option_z);
					} else if (utlis.getMultiseleOf(bean, rightAnswer, exerciseID).equals("4")) {
						topic_C_tv.setBackgroundResource(R.drawable.many_option_e);
						topic_C_tv.setText("");
					}

				} else {
					topic_C_tv.setBackgroundResource(R.drawable.many_option_z);
				}
			}

			/**
			 * 单选判定
			 * 
			 * @param bean
			 */
			private void checkSurname(ErrorAnswerBean bean) {
				// utlis returns a code from "1" to "4" for this option; without an exerciseID,
				// nothing has been judged yet and the row shows the default drawable.
				if (!UtilMethod.isNull(exerciseID)) {
					
						if (utlis.getCheckSurname(exerciseID, rightAnswer, bean).equals("1")) {
							topic_C_tv.setBackgroundResource(R.drawable.single_option_s);
							topic_C_tv.setText("");
						} else if (utlis.getCheckSurname(exerciseID, rightAnswer, bean).equals("2")) {
							topic_C_tv.setBackgroundResource(R.drawable.single_option_error);
							topic_C_tv.setText("");
						} else if (utlis.getCheckSurname(exerciseID, rightAnswer, bean).equals("3")) {
							topic_C_tv.setBackgroundResource(R.drawable.single_option_down_user);
							topic_C_tv.setText("");
						} else if (utlis.getCheckSurname(exerciseID, rightAnswer, bean).equals("4")) {
							topic_C_tv.setBackgroundResource(R.drawable.single_option_n);
						}
				}else{
					topic_C_tv.setBackgroundResource(R.drawable.single_option_n);
				} 
				
			}
		}
	}

	private void setLayoutVisibility(View view, int visibi) {
		view.setVisibility(visibi);
	}

	/**
	 * Page for self-graded questions: submitting reveals the reference answer, then the user marks
	 * their own answer right or wrong.
	 */
	public class SubjectiveView implements OnClickListener {
		/** 题目 */
		private WebView error_xercises_title_WB;
		/** 选项解析 */
		private WebView option_parsing_WB;
		/** 解析布局 */
		private RelativeLayout parsing_RL;
		/** 解析 */
		private WebView error_parsing_WB;

		/** 解析布局 */
		private RelativeLayout parsing_error_RL;
		private RelativeLayout difficult_mani_Rl;
		/** 提交答案 */
		private ImageButton submit_answer_bt;
		/** 答案正确 */
		private ImageButton exercise_btn_iright;
		/** 答案错误 */
		private ImageButton exercise_error_bt;

		public SubjectiveView(View view) {
			error_xercises_title_WB = (WebView) view.findViewById(R.id.error_xercises_title_WB);
			webviewSetting(error_xercises_title_WB);
			option_parsing_WB = (WebView) view.findViewById(R.id.option_parsing_WB);
			webviewSetting(option_parsing_WB);
			parsing_RL = (RelativeLayout) view.findViewById(R.id.parsing_RL);
			error_parsing_WB = (WebView) view.findViewById(R.id.error_parsing_WB);
			webviewSetting(error_parsing_WB);
			parsing_error_RL = (RelativeLayout) view.findViewById(R.id.parsing_error_RL);
			difficult_mani_Rl = (RelativeLayout) view.findViewById(R.id.difficult_mani_Rl);
			submit_answer_bt = (ImageButton) view.findViewById(R.id.submit_answer_bt);
			exercise_btn_iright = (ImageButton) view.findViewById(R.id.exercise_btn_iright);
			exercise_error_bt = (ImageButton) view.findViewById(R.id.exercise_error_bt);
			submit_answer_bt.setOnClickListener(this);
			exercise_btn_iright.setOnClickListener(this);
			exercise_error_bt.setOnClickListener(this);
			exercise_btn_iright.setClickable(true);
			exercise_error_bt.setClickable(true);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_answer_bt:// 提交答案显示课本答案和解析

				// The item comes from the tag set in setVaule. Submitting records a pending entry
				// with answer "3" until the user grades it.
				ErrorExerciseItemsBean item = (ErrorExerciseItemsBean) v.getTag();
				if (item != null) {
					ErrorPageBean pageBean = new ErrorPageBean();
					pageBean.exerciseID = item.exerciseID;
					pageBean.answer = new String[] { "3" };
					utlis.addSubjectiveList(pageBean);
				}
				parsing_error_RL.setVisibility(View.GONE);
				difficult_mani_Rl.setVisibility(View.VISIBLE);
				utlis.setAnimation(difficult_mani_Rl, R.anim.error_top_bottom_anim);
				setInputMethodManger();
				break;
			case R.id.exercise_btn_iright:// 答案正确

				// The correct count goes up on any "right" tap. The pending entry for this
				// exercise is then marked "1" and moved to the error list; without a prior submit,
				// only the count and the marker change.
				errorNbuan++;
				ErrorExerciseItemsBean itemOne = (ErrorExerciseItemsBean) v.getTag();
				ErrorPageBean peanOne = null;
				for (ErrorPageBean peans : utlis.getSubjectiveList()) {
					if (itemOne.exerciseID.equals(peans.exerciseID)) {
						peans.answer[0] = "1";
						peanOne = peans;
					}
				}
				if (peanOne != null) {
					utlis.addErrorAwlist(peanOne);
					utlis.removeSubjectiveList(peanOne);
				}
				// Uses the activity's selected page index rather than this page's index, which is
				// the page the user is tapping on.
				if (position <= 4) {
					paget_title.get(position).setBackgroundResource(R.drawable.title_option_c);
				}
				// Both buttons are disabled after a grade so each question is graded only once.
				exercise_btn_iright.setClickable(false);
				exercise_error_bt.setClickable(false);
				exercise_btn_iright.setBackgroundResource(R.drawable.exercise_btn_iright_un);

				break;
			case R.id.exercise_error_bt:// 答案错误

				ErrorExerciseItemsBean itemTwo = (ErrorExerciseItemsBean) v.getTag();
				ErrorPageBean peanTwo = null;
				for (ErrorPageBean peans : utlis.getSubjectiveList()) {
					if (itemTwo.exerciseID.equals(peans.exerciseID)) {
						peans.answer[0] = "2";
						peanTwo = peans;
					}
				}
				if (peanTwo != null) {
					utlis.addErrorAwlist(peanTwo);
					utlis.removeSubjectiveList(peanTwo);
				}
				if (position <= 4) {
					paget_title.get(position).setBackgroundResource(R.drawable.title_option_e);
				}
				exercise_btn_iright.setClickable(false);
				exercise_error_bt.setClickable(false);
				exercise_error_bt.setBackgroundResource(R.drawable.exercise_btn_wrong_un);

				break;
			}
		}

		/**
		 * Three states: not answered and not yet submitted (submit panel shown); submitted but not
		 * graded (grading buttons enabled); graded, with the stored "1" or "2" disabling both
		 * buttons and showing the chosen one.
		 */
		public void setVaule(final ErrorExerciseItemsBean item) {
			if (utlis.getVauleIndex(item.exerciseID)) {
				if (utlis.getSubjectiveListIndex(item.exerciseID)) {
					parsing_error_RL.setVisibility(View.VISIBLE);
					difficult_mani_Rl.setVisibility(View.GONE);
				} else {
					parsing_error_RL.setVisibility(View.GONE);
					difficult_mani_Rl.setVisibility(View.VISIBLE);
					exercise_btn_iright.setClickable(true);
					exercise_error_bt.setClickable(true);
				}
			} else {
				parsing_error_RL.setVisibility(View.GONE);
				difficult_mani_Rl.setVisibility(View.VISIBLE);
				ErrorPageBean bean = utlis.getVauleIndexBean(item.exerciseID);
				if (bean != null && bean.answer != null) {
					if (bean.answer[0].equals("1")) {
						exercise_btn_iright.setClickable(false);
						exercise_error_bt.setClickable(false);
						exercise_btn_iright.setBackgroundResource(R.drawable.exercise_btn_iright_un);
						exercise_error_bt.setBackgroundResource(R.drawable.wrong_error_circle_user);
					} else if (bean.answer[0].equals("2")) {
						exercise_btn_iright.setClickable(false);
						exercise_error_bt.setClickable(false);
						exercise_btn_iright.setBackgroundResource(R.drawable.wrong_circle_user);
						exercise_error_bt.setBackgroundResource(R.drawable.exercise_btn_wrong_un);
					} else {
						exercise_btn_iright.setClickable(true);
						exercise_error_bt.setClickable(true);
					}
				}
			}
			// The tags carry the item to onClick, which reads its exerciseID.
			submit_answer_bt.setTag(item);
			exercise_btn_iright.setTag(item);
			exercise_error_bt.setTag(item);
			error_xercises_title_WB.loadDataWithBaseURL(null, item.title, "text/html", "UTF-8", null);

			// 解析
			if (!UtilMethod.isNull(item.analyze)) {
				parsing_RL.setVisibility(View.VISIBLE);
				error_parsing_WB.loadDataWithBaseURL(null, item.analyze, "text/html", "UTF-8", null);
			} else {
				parsing_RL.setVisibility(View.GONE);
			}
			// 选项解析
			if (!UtilMethod.isNull(item.answerHtml)) {
				option_parsing_WB.loadDataWithBaseURL(null, item.answerHtml, "text/html", "UTF-8", null);

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens the same leave-confirmation dialog as the left title button.
			final OptionSubjectFinishDialog dialog = new OptionSubjectFinishDialog(this);
			dialog.setOnPositiveListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			dialog.setOnNegativeListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
		return false;

	}

	/**
	 * 做对答案加1和完成任务dialog展示
	 * 
	 * @param errorNum
	 */
	private void OptionSubjectDialog(int errorNum, int btoonR) {
		// The result dialog opens only when utlis.getSize() equals the number of shown exercises;
		// for example, three pages need a count of three. Otherwise the unfinished dialog offers a
		// redraw.
		if (xercises.size() == utlis.getSize()) {
			title_right_exchange = false;
			final OptionSubjectDialog dialog = new OptionSubjectDialog(OptionSubjectActivity.this);
			// Shows the correct count out of the set size.
			dialog.setBackgroundResource(errorNum, xercises.size());
			dialog.setButtonBackgroundResource(R.drawable.next_exercise);
			dialog.setOnNegativeListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					title_right_exchange = true;

					drawNextExercises();
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Reads the first stored profile. Only if it parses is COMPLETE_EXERCISE posted, and
			// the reply updates the cached point total.
			List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);
			if (userDetailBean != null && userDetailBean.size() > 0) {
				UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
				userDetailBean_DB = new Gson().fromJson(tabErrorTopicStr_DB.str, UserDetailBean.class);
				if (userDetailBean_DB != null) {
					executeRequest(new StringRequest(Request.Method.POST,
							addUrlCommonParams("http://api.quiz.example/v3/task/complete"), responseListener(2),
							errorListener()) {
						@Override
						protected Map<String, String> getParams() {
							return new ApiParams().with("taskcode", "COMPLETE_EXERCISE");
						}
					}, false);
				}
			}

		} else {
			optionSubjectFinishDialog();
		}
	}

	/**
	 * 刷题未完成弹出对话框
	 */
	private void optionSubjectFinishDialog() {
		final OptionSubjectFinishDialog dialog = new OptionSubjectFinishDialog(OptionSubjectActivity.this);
		dialog.setBackgroundResource(R.drawable.gglx_expression_break);
		dialog.setButtonBackgroundResource(R.drawable.gglx_expression_reflash, 0);
		dialog.setOnPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				drawNextExercises();
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
