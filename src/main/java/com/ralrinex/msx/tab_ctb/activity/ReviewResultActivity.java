/*
 * Shows the outcome of a review session: a right-rate figure, the time spent, tags for the missed
 * knowledge points, and a grid of numbered cells, five per row, one per question. The result bean
 * comes in through the launch intent and is drawn by updateResultUI; getExerciseResult can fetch a
 * fresh one over HTTP. Both HTTP requests send their replies to response, which tells them apart
 * by request tag: 0 for the result, 1 for removing correctly answered items. RightList is rebuilt
 * each time the grid is drawn, and when it is empty the delete button is greyed out and loses its
 * listener.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.tab_yjy.bean.ExerciseErrorKnowledgePointBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseResultBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ExerciseResultDialogView;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.FlowLayout;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**复习结果页
 */
public class ReviewResultActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout v_content_LL;
	private LinearLayout exercise_result_ll;
	private TextView v_cwv_num_TV;
	private TextView v_time_TV;
	private FlowLayout exercise_result_tag;
	private ImageView exercise_result_delete;
	private ImageView v_title_left_IV;
	/**
	 * Filled by initSmallBgS with four drawables in a fixed order: right, wrong, half, then the
	 * not-done background.
	 */
	private ArrayList<Drawable> smallBgS = new ArrayList<Drawable>();
	private LayoutInflater mInflater;
	/**
	 * Collects detailUrl of every item each time updateResultList runs; it is appended to, not
	 * reset, between redraws.
	 */
	private List<String> UrlList ;
	/** 做对的题列表 */
	private List<ExerciseItem> RightList = new ArrayList<ExerciseItem>();
	/** 所有的题 */
	List<ExerciseItem> resultbean;
	/**
	 * 网络请求
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	/**
	 * The bean passed through the intent; grid cells pass this one to ExerciseResultPager even
	 * after a fetched result has been drawn.
	 */
	private ExerciseResultBean exerciseItem;
	private String subjectId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_result);
		mInflater = LayoutInflater.from(this);
		subjectId = getIntent().getStringExtra("subjectId");
		exerciseItem = (ExerciseResultBean) getIntent().getSerializableExtra(
				"exerciseItem");
		// The drawables must be loaded and the views bound before updateResultUI writes into them.
		initSmallBgS(this);
		initView();
		updateResultUI(exerciseItem);
	}

	private void initView() {
		v_content_LL = (LinearLayout) findViewById(R.id.v_content_LL);
		exercise_result_ll = (LinearLayout) findViewById(R.id.exercise_result_ll);
		v_cwv_num_TV = (TextView) findViewById(R.id.v_cwv_num_TV);
		v_time_TV = (TextView) findViewById(R.id.v_time_TV);
		exercise_result_tag = (FlowLayout) findViewById(R.id.exercise_result_tag);
		exercise_result_delete = (ImageView) findViewById(R.id.exercise_result_delete);
		exercise_result_delete.setOnClickListener(this);
		v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		v_title_left_IV.setOnClickListener(this);
		UrlList = new ArrayList<>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			this.onBackPressed();
			break;
		case R.id.exercise_result_delete:
			showDialog();
			break;
		}
	}

	/**复习结果
	 * @param exerciseId
	 */
	public void getExerciseResult(String exerciseId){
		// Sends the request with tag 0, so a successful reply is handled by the result branch of
		// response; a failure only shows the error message as a toast.
		HashMap<String, Object> map = new HashMap<String, Object>() ;
		map.put("exerciseId", exerciseId);
		noHttpRequest.postFileOrStringRequest(0, "https://api.review.example/booknet/api/get-review-result", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
			@Override
			public void responseSuccess(int requestTag, String response) {
				response(requestTag, response);
			}

			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(ReviewResultActivity.this, errorBean.errorMsg);
			}
		});
	}
	/**复习
	 * @param : code,请求标示
	 *          result,json数据
	 */
	private void response(int code ,String result){
		// Tag 0 comes from getExerciseResult and tag 1 from the removal request in showDialog; any
		// other tag is ignored.
		switch (code){
			case 0://复习结果
				ExerciseResultBean bean = gson.fromJson(result, ExerciseResultBean.class);
				updateResultUI(bean);
				/*
				因为删除按钮要判断正确题数量,所以在查询后添加判断大于0再有点击事件 不可以点击的时候，设置变灰的图片
				无论什么时候判断一下比较好
				 */
				if (bean != null && bean.exerciseItemList != null){
					for (ExerciseItem ei : bean.exerciseItemList) {
						// updateResultList has already refilled RightList from this bean, so the
						// contains check keeps items from being added twice.
						if (ei.itemResult == 1 && !RightList.contains(ei)) {
							RightList.add(ei);
						}
					}
				}
				break;
			case 1://移除答对题
				BaseBean baseBean = gson.fromJson(result, BaseBean.class);
				// Items whose itemResult is 1 are dropped from the grid list, the grid is redrawn,
				// and the delete button is disabled because no correct items remain.
				if (baseBean.ok && resultbean != null) {
					List<ExerciseItem> removeList = new ArrayList<ExerciseItem>();
					// resultbean is null when the screen was opened without a bean.
					for (ExerciseItem exerciseItem : resultbean) {
						if (exerciseItem.itemResult == 1) {
							removeList.add(exerciseItem);
						}
					}
					if (removeList != null && removeList.size() > 0) {
						resultbean.removeAll(removeList);
					}
					updateResultList(resultbean);
					exercise_result_delete.setOnClickListener(null);
					exercise_result_delete.setImageDrawable(getResources().getDrawable(R.drawable.btn_examine_delwrong_dis));
					RightList.clear();
				}
				//设置Activit是否重新刷新
				WrongDetailsViewpagerActivity.mIsUpdate = true;

				Intent intent = new Intent();
				intent.setAction(ExerciseResultActivity_Succeed);
				sendBroadcast(intent);
				break;
		}
	}


	/**复习结果
	 * @param bean 复习结果实体
	 */
	private void updateResultUI(ExerciseResultBean bean) {
		// A null bean, for example when the screen was started through the no-argument launch,
		// leaves every view and the delete button's listener as the layout set them.
		if (bean == null) {
			return;
		}
		// An empty or null rate shows "--" in place of a number.
		if (bean.rightRate != null && bean.rightRate.length() != 0) {
			v_cwv_num_TV.setText(bean.rightRate);
		} else {
			v_cwv_num_TV.setText("--");
		}
		v_time_TV.setText(getDjsString(bean.duration));
		// tag标签
		if (bean.errorKnowledgePointList != null && bean.errorKnowledgePointList.size() > 0) {
			// The error block is only made visible here, so with no knowledge points it keeps its
			// layout visibility; old tags are removed before new ones are added.
			findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
			exercise_result_tag.removeAllViews();
			initFlowLayout(bean.errorKnowledgePointList);
		}
		if (bean.exerciseItemList != null && bean.exerciseItemList.size() > 0) {
			resultbean = bean.exerciseItemList;
			updateResultList(resultbean);
		}
		/**
		 * 首次进入的时候判断正确答案，设置删除按钮的点击事件
		 */
		if (RightList.isEmpty()) {
			exercise_result_delete.setOnClickListener(null);
			exercise_result_delete.setImageDrawable(getResources().getDrawable(R.drawable.btn_examine_delwrong_dis));
		}
	}





	private void initSmallBgS(Context context) {
		smallBgS.add(context.getResources().getDrawable(R.drawable.bg_right));
		smallBgS.add(context.getResources().getDrawable(R.drawable.bg_wrong));
		smallBgS.add(context.getResources().getDrawable(R.drawable.bg_half));
		//未做题
		smallBgS.add(context.getResources().getDrawable(R.drawable.img_empty_thbg));
	}
	
	
//==============================================================tag标签
	
	/**
	 * dp 转像素
	 * @param value
	 * @return
	 */
	private int dp2Px(int value) {
		// Converts density-independent pixels to pixels and truncates, so 20 dp at a density of
		// 2.0 gives 40 px.
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
	}
	
	

	
	/**
	 * 布局从上到下，从左往右
	 * @param bean
	 */
	private void initFlowLayout(List<ExerciseErrorKnowledgePointBean> bean) {
		ViewGroup.LayoutParams params = null;

		// One params object is shared by every tag: wrap-content width and a fixed 20 dp height.
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(20));
        for (final ExerciseErrorKnowledgePointBean ekp : bean) {
			MyTextViewForTypefaceZH point = new MyTextViewForTypefaceZH(this);
			point.setPadding(dp2Px(8), dp2Px(4),dp2Px(8), dp2Px(4));
			point.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_label_cwzsd));
			point.setTextColor(Color.parseColor("#00a0ff"));
			// Each tag is a single line of 10-size text that is cut with an ellipsis at the end
			// when it is too long.
			point.setText(ekp.knowledgeContent);
			point.setGravity(Gravity.CENTER);
			point.setTextSize(10);
			point.setSingleLine(true);
			point.setEllipsize(TextUtils.TruncateAt.END);
			exercise_result_tag.addView(point, params);
		}
	}
	
	/**
	 * 结果列表
	 * @param list
	 *            做题列表
	 *
	 */
	private void updateResultList(List<ExerciseItem> list) {
		ArrayList<View> smail_LLs = new ArrayList<View>();
		// The grid is rebuilt from scratch, and RightList is refilled from the list passed in on
		// every call.
		exercise_result_ll.removeAllViews();
		RightList.clear();
		for (int i = 0; i < list.size(); i++) {
			UrlList.add(list.get(i).detailUrl);
			if (list.get(i).itemResult==1) {
				RightList.add(list.get(i));
			}
			// 每行5个
			if (i % 5 == 0) {
				final View view = mInflater.inflate(R.layout.activity_exercises_list_ll_for_small_test, null);
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.v_small_group_LL);
				smail_LLs.add(ll);
			}
			View view = mInflater.inflate(R.layout.activity_exercises_list_small_test_item, null);
			View v_small_RL = view.findViewById(R.id.v_small_RL);
			ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
			// Each cell takes a fifth of the screen width, so five cells fill a row.
			lp.width = UtilMethod.getScreenWH(ReviewResultActivity.this)[0] / 5;
			v_small_RL.setLayoutParams(lp);
			final int position = i;
			TextView v_small_num_TV = (TextView) view.findViewById(R.id.v_small_num_TV);
			TextView v_small_num =  (TextView) view.findViewById(R.id.v_small_ans_TV);
			v_small_num_TV.setText("");
			v_small_num.setText(""+(i + 1));
			// Results 1, 2, 3 and 0 each pick a pair of backgrounds; any other value keeps the
			// layout's defaults.
			if (list.get(i).itemResult == 1) {
				v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right_nor);
				v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
			} else if (list.get(i).itemResult == 2) {
				v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf_nor);
				v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
			} else if (list.get(i).itemResult == 3) {
				v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong_nor);
				v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
			} else if (list.get(i).itemResult == 0) {
				//未做题
				v_small_num_TV.setBackgroundResource(R.drawable.img_gread_isnotdo);
				v_small_num.setBackgroundResource(R.drawable.img_ksth_isnnottdo);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the pager at the tapped cell's index; position is captured per cell
					// because i keeps changing.
					ExerciseResultPager.launch(ReviewResultActivity.this, exerciseItem, position,1);
				}
			});
			// Cells always go into the most recently inflated row, which the i % 5 check
			// guarantees exists.
			LinearLayout ll = (LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById(R.id.v_small_group_LL);
			ll.addView(view);
		}
		for (View view : smail_LLs) {
			exercise_result_ll.addView(view);
		}
	}
	/**
	 * 用分隔符把列表拼接成字符串
	 *
	 * @param list
	 * @param separator
	 * @return
	 */
	public static String ListToString(List list, char separator) {
		// A null or empty list gives ""; otherwise items are joined by their toString with the
		// separator between them, so [a, b, c] with ',' gives "a,b,c".
		if (list == null || list.size() <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			if (i < list.size() - 1) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}


	/**
	 * Starts the screen with no extras, so subjectId and exerciseItem are null and nothing is
	 * drawn on open.
	 */
	public static void launch(BaseActivity activity) {
			Intent intent = new Intent(activity, ReviewResultActivity.class);
			activity.startActivity(intent);
	}
	
	
	ExerciseResultDialogView dialogView ;
	private void showDialog(){
		dialogView = new ExerciseResultDialogView(this);
		dialogView.setOnPositiveListener(new ExerciseResultDialogView.OnPositiveListener() {
			@Override
			public void onPositiveClick(ExerciseResultDialogView v) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Every correct item is sent in one request; collectType "2" marks them as review
				// items per the code's own comment.
				map.put("collectItems", ListToJson(RightList));
				map.put("toCollectionIds", "");
				//2复习题
				map.put("collectType", "2");
				noHttpRequest.postFileOrStringRequest(1, "https://api.review.example/v3/collections/cancel-collect", map, HttpProgressDialog.createDialog(ReviewResultActivity.this), new NoHttpRequest.HttpResultWithTag() {
					@Override
					public void responseSuccess(int requestTag, String response) {
						response(requestTag, response);
					}

					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(ReviewResultActivity.this, errorBean.errorMsg);
					}
				});
				// The dialog is closed as soon as the request is started, without waiting for its
				// reply.
				if (dialogView.isShowing()) {
					dialogView.dismiss();
				}
			}
		});
		dialogView.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still on screen so it does not outlive the activity window.
		if(dialogView!=null){
			dialogView.dismiss();
		}
	}
	
	/**
	 * Broadcast action sent after a tag-1 reply, so other screens can react to the removal.
	 */
	public final static String ExerciseResultActivity_Succeed = "ExerciseResultActivity_Succeed";
	public static void launch(Activity activity , ExerciseResultBean exerciseItem,String subjectId){
			Intent intent = new Intent(activity, ReviewResultActivity.class);
			intent.putExtra("exerciseItem", exerciseItem);
			intent.putExtra("subjectId", subjectId);
			activity.startActivity(intent);
		}
	
	
	private String getDjsString(long second){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Adds a fixed 16 hours in milliseconds before formatting in the device's default time
        // zone; where that zone is 8 hours ahead of UTC the two add up to a whole day, so 90
        // seconds gives 00:01:30, and HH wraps after 24 hours.
        Date date = new Date(second*1000+16*60*60*1000);
        return format.format(date);
	}
	
	
	/**
	 * 返回变成json数据
	 *
	 */
    private String ListToJson(List<ExerciseItem> list){
        // Builds the JSON by hand: each item becomes an object with topicId set to itemId and
        // smallItemId and errorId fixed at 0, with a comma after every item but the last; an empty
        // list gives "[]".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for(int i= 0 ; i<list.size() ; i++){
            ExerciseItem item = list.get(i) ;
            if(i==list.size()-1){
                buffer.append("{\"topicId\": "+item.itemId+",\"smallItemId\":0"+",\"errorId\":0}");
            }else{
                buffer.append("{\"topicId\": "+item.itemId+",\"smallItemId\":0"+",\"errorId\":0}");
                buffer.append(",");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
	
}
