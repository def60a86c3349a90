/*
 * Lets the user pick review filters from ten tappable rows: a time range, a question limit and an
 * order. Once the screen is built, a chosen review set is requested from the server. initView
 * binds and labels the rows and checks the first row of each group. A row tap clears its group's
 * check marks, shows the tapped row's mark and stores the row's value in duration, maxCount or
 * sortType. The right title icon posts those values with the subject and the filter strings from
 * the intent. A non-empty result opens the review exercise screen, and this one closes.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.CreateReviewBean;
import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.tab_yjy.activity.ReviewExerciseActivity;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TopicFoundActivity extends BaseActivity implements View.OnClickListener {

	private View item_1;
	private View item_2;
	private View item_3;
	private View item_4;
	private View item_5;
	private View item_6;
	private View item_7;
	private View item_8;
	private View item_9;
	private View item_10;

	private ImageView itemFlag_1;
	private ImageView itemFlag_2;
	private ImageView itemFlag_3;
	private ImageView itemFlag_4;
	private ImageView itemFlag_5;
	private ImageView itemFlag_6;
	private ImageView itemFlag_7;
	private ImageView itemFlag_8;
	private ImageView itemFlag_9;
	private ImageView itemFlag_10;

	private ImageView TitleBack;
	private ImageView TitleFound;

	/**
	 * The array slots start out null because the fields are still null at construction; initView
	 * fills each slot with the view found by the id at the same index.
	 */
	private View[] views = new View[]{item_1, item_2, item_3, item_4, item_5, item_6, item_7, item_8, item_9, item_10};
	/**
	 * ints and text are parallel to views: indices 0 to 3 are the time-range rows, 4 to 7 the
	 * question-limit rows and 8 to 9 the order rows.
	 */
	private int[] ints = new int[]{R.id.found_topic_item_1, R.id.found_topic_item_2, R.id.found_topic_item_3, R.id.found_topic_item_4, R.id.found_topic_item_5, R.id.found_topic_item_6,
	                               R.id.found_topic_item_7, R.id.found_topic_item_8, R.id.found_topic_item_9, R.id.found_topic_item_10};
	private String[] text = new String[]{"全部", "今天", "最近一周", "最近一个月", "不限制", "10题", "20题", "50题", "顺序排列", "乱序排列"};

	private String subjectId;

	public CreateReviewBean ExerciseResult;
	public List<ExerciseItem> listExerciseItem;

	/**
	 * The zero defaults match the rows that initView checks first: row 1 for duration, row 5 for
	 * maxCount and row 9 for sortType.
	 */
	private int duration = 0;
	private int maxCount = 0;
	private int sortType = 0;
	private String knowledges;
	private String reasons;
	private String types;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_found);
		subjectId = getIntent().getStringExtra("subjectID");
		knowledges = getIntent().getStringExtra("knowID_temp");
		reasons = getIntent().getStringExtra("resonID_temp");
		// The three filter strings are not parsed here; they are sent to the server as they
		// arrived.
		types = getIntent().getStringExtra("typeID_temp");


		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.v_title_left_IV:
				onBackPressed();
				break;
			case R.id.v_title_right_IV:
				// Each value is turned into a string by concatenating it with an empty string
				// before it is put into the map.
				HashMap<String, String> parms=new HashMap<String, String>();
				parms.put("subjectId","" + subjectId);
				parms.put("duration","" + duration);
				parms.put("maxCount","" + maxCount);
				parms.put("sortType","" + sortType);
				parms.put("knowledges","" + knowledges);
				parms.put("reasons","" + reasons);
				parms.put("types","" + types);

				noHttpRequest.postStringRequest("https://api.service.example/booknet/exercise/create-review", parms, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
					@Override
					public void responseSuccess(String renponseStr) {
						// The parsed bean is final so the Runnable can use it, and runOnUiThread
						// runs the navigation and toast on the main thread.
						final CreateReviewBean bean=gson.fromJson(renponseStr, CreateReviewBean.class);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listExerciseItem = bean.listExerciseItem;

								// A non-empty list opens ReviewExerciseActivity with the list and
								// the subject, then finish removes this screen from the back
								// stack; a null or empty list only shows a toast, and the user
								// stays here.
								if(listExerciseItem!=null&&listExerciseItem.size()>0) {
									Intent intent = new Intent(TopicFoundActivity.this, ReviewExerciseActivity.class);
									// The cast requires the list object to be Serializable at
									// runtime; otherwise it throws ClassCastException.
									intent.putExtra("listExerciseItem", (Serializable) listExerciseItem);
									intent.putExtra("subject", subjectId);
									startActivity(intent);
									finish();
								}else{
									Toast.makeText(getApplication(), "没有符合条件的错题，无法创建复习", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(TopicFoundActivity.this,errorBean.errorMsg);
					}
				});

				break;
			// Time-range rows set duration to 0, 1, 2 or 3. Each row first clears its group's
			// marks so only one mark in the group stays visible.
			case R.id.found_topic_item_1:
				TopicScopeEmpty();
				duration = 0;
				itemFlag_1.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_2:
				TopicScopeEmpty();
				duration = 1;
				itemFlag_2.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_3:
				TopicScopeEmpty();
				duration = 2;
				itemFlag_3.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_4:
				TopicScopeEmpty();
				duration = 3;
				itemFlag_4.setVisibility(View.VISIBLE);
				break;
			// Question-limit rows set maxCount to 0, 10, 20 or 50; row 5 sends 0.
			case R.id.found_topic_item_5:
				TopicNumEmpty();
				maxCount = 0;
				itemFlag_5.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_6:
				TopicNumEmpty();
				maxCount = 10;
				itemFlag_6.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_7:
				TopicNumEmpty();
				maxCount = 20;
				itemFlag_7.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_8:
				TopicNumEmpty();
				maxCount = 50;
				itemFlag_8.setVisibility(View.VISIBLE);
				break;
			// Order rows set sortType to 0 for row 9 and 1 for row 10.
			case R.id.found_topic_item_9:
				TopicOrderEmpty();
				sortType = 0;
				itemFlag_9.setVisibility(View.VISIBLE);
				break;
			case R.id.found_topic_item_10:
				TopicOrderEmpty();
				sortType = 1;
				itemFlag_10.setVisibility(View.VISIBLE);
				break;
		}
	}

	public void initView() {
		// The loop depends on views, ints and text having the same length; the label is set on a
		// child view found inside each row.
		for (int i = 0; i < views.length; i++) {
			views[i] = findViewById(ints[i]);
			views[i].setOnClickListener(this);
			((TextView) views[i].findViewById(R.id.found_topic_item_text)).setText(text[i]);
		}
		// Each row layout holds its own child with the same flag id, so the lookup runs inside the
		// row view and not in the activity.
		itemFlag_1 = ((ImageView) views[0].findViewById(R.id.found_topic_item_flag));
		itemFlag_2 = ((ImageView) views[1].findViewById(R.id.found_topic_item_flag));
		itemFlag_3 = ((ImageView) views[2].findViewById(R.id.found_topic_item_flag));
		itemFlag_4 = ((ImageView) views[3].findViewById(R.id.found_topic_item_flag));
		itemFlag_5 = ((ImageView) views[4].findViewById(R.id.found_topic_item_flag));
		itemFlag_6 = ((ImageView) views[5].findViewById(R.id.found_topic_item_flag));
		itemFlag_7 = ((ImageView) views[6].findViewById(R.id.found_topic_item_flag));
		itemFlag_8 = ((ImageView) views[7].findViewById(R.id.found_topic_item_flag));
		itemFlag_9 = ((ImageView) views[8].findViewById(R.id.found_topic_item_flag));
		itemFlag_10 = ((ImageView) views[9].findViewById(R.id.found_topic_item_flag));

		// Checks the default row in each group, matching the zero defaults of the three fields.
		itemFlag_1.setVisibility(View.VISIBLE);
		itemFlag_5.setVisibility(View.VISIBLE);
		itemFlag_9.setVisibility(View.VISIBLE);


		TitleBack = ((ImageView) findViewById(R.id.v_title_left_IV));
		TitleBack.setOnClickListener(this);
		TitleFound = ((ImageView) findViewById(R.id.v_title_right_IV));
		TitleFound.setOnClickListener(this);
	}

	/**
	 * Hides all four time-range marks; onClick then shows one, so each group shows only one mark
	 * after a tap.
	 */
	public void TopicScopeEmpty() {
		itemFlag_1.setVisibility(View.GONE);
		itemFlag_2.setVisibility(View.GONE);
		itemFlag_3.setVisibility(View.GONE);
		itemFlag_4.setVisibility(View.GONE);
	}

	public void TopicNumEmpty() {
		itemFlag_5.setVisibility(View.GONE);
		itemFlag_6.setVisibility(View.GONE);
		itemFlag_7.setVisibility(View.GONE);
		itemFlag_8.setVisibility(View.GONE);
	}

	public void TopicOrderEmpty() {
		itemFlag_9.setVisibility(View.GONE);
		itemFlag_10.setVisibility(View.GONE);
	}

	/**
	 * Passes the subject and the filter strings under the extra keys onCreate reads.
	 */
	public static void launch(BaseActivity activity, String subjectID, String knowID_temp, String resonID_temp, String typeID_temp) {
		// startActivity is called on the caller's activity, so this screen opens on top of it.
		Intent intent = new Intent(activity, TopicFoundActivity.class);
		intent.putExtra("subjectID", subjectID);
		intent.putExtra("knowID_temp", knowID_temp);
		intent.putExtra("resonID_temp", resonID_temp);
		intent.putExtra("typeID_temp", typeID_temp);
		activity.startActivity(intent);
	}
}
