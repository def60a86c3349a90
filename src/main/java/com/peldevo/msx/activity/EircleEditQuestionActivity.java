/*
 * Builds a screen for composing a question. The user picks a grade and then a subject from two
 * grids, can attach a photo, and can type text. The grid contents come from the static
 * circleAskAnswer, which getGradeSuan must set before the screen is created. The submit button
 * either uploads the chosen photo first and sends the question from onEventRunEnd with the
 * returned picture paths, or sends the text directly. A successful send flags
 * EircleQuestionOneActivity.onRefreshsh and closes the screen.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.CircleAskAnswerListBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.SelectPicPopupWindow;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.SendAskAnswerHpptRunner;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressLint("NewApi")
public class EircleEditQuestionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_select;
	private RelativeLayout title_classification;
	private GridView grade_GV, subjects_GV;
	// 控件动画
	private LinearLayout title_Animation;

	private ImageView ivhomework;
	private EditText ethomework;
	private String nextPageNum;
	private GridViewAdapter gridViewAdapter;
	private SubjectViewAdapter subjectViewAdapter;
	private TranslateAnimation translateAnimation;
	private SelectPicPopupWindow picPopupWindow;

	/**
	 * Static, so it outlives this screen and is shared by every instance; it keeps the last
	 * non-null value passed to getGradeSuan.
	 */
	private static CircleAskAnswerListBean circleAskAnswer;
	// 为true时分类面板已收起
	private boolean title_on_off = false;
	/**
	 * Grid positions used by the adapters to colour the chosen cell green; both start at 0, so the
	 * first grade and first subject show as selected before any tap, even though grade and
	 * subjects are still null.
	 */
	private int grade_select_id = 0;
	private int subject_select_id = 0;

	// 年级
	private IdNameBean grade;
	// 科目
	private IdNameBean subjects;
	// 图片上传
	private UploadFileBean beanPic;
	// 图片地址
	private String filePaths;
	private String content;
	private SendAskAnswerHpptRunner.SendAskAnswerBean answerBean;

	/**
	 * Null arguments are ignored, so the previously stored lists stay in place.
	 */
	public static void getGradeSuan(CircleAskAnswerListBean circleAskAnswerList) {
		if (circleAskAnswerList != null) {
			circleAskAnswer = circleAskAnswerList;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eircleeditquestion);
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.response_submit,
				R.string.myquestion, "", 0, this);
		initUI();
		initListener();
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, EircleEditQuestionActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * tv_select must be looked up before setBoundsImage runs, since that method draws onto it. If
	 * circleAskAnswer is still null here, both grids stay empty.
	 */
	private void initUI() {
		tv_select = (TextView) findViewById(R.id.tv_select);
		ivhomework = (ImageView) findViewById(R.id.ivhomework);
		ethomework = (EditText) findViewById(R.id.ethomework);
		setBoundsImage(R.drawable.arrowb_wds);
		title_classification = (RelativeLayout) findViewById(R.id.title_classification);
		title_classification.setVisibility(View.VISIBLE);
		title_Animation = (LinearLayout) findViewById(R.id.title_Animation);
		grade_GV = (GridView) findViewById(R.id.grade_GV);
		subjects_GV = (GridView) findViewById(R.id.subjects_GV);
		gridViewAdapter = new GridViewAdapter();
		subjectViewAdapter = new SubjectViewAdapter();
		grade_GV.setAdapter(gridViewAdapter);
		subjects_GV.setAdapter(subjectViewAdapter);
		if (circleAskAnswer != null) {
			gridViewAdapter.replaceAll(circleAskAnswer.gradeItems);
			subjectViewAdapter.replaceAll(circleAskAnswer.subjectItems);
		}
	}

	/**
	 * Sets explicit bounds from the drawable's minimum size because setCompoundDrawables draws
	 * nothing for a drawable that has no bounds; the icon goes on the right of tv_select.
	 */
	public void setBoundsImage(int drawble) {
		Drawable img = getResources().getDrawable(drawble);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		tv_select.setCompoundDrawables(null, null, img, null);
	}

	private void initListener() {
		tv_select.setOnClickListener(this);
		title_classification.setOnClickListener(this);
		grade_GV.setOnItemClickListener(this);
		subjects_GV.setOnItemClickListener(this);
		ivhomework.setOnClickListener(this);
	}

	/**
	 * A subject tap is accepted only after a grade has been picked; otherwise subjects is reset to
	 * null and a toast is shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			switch (adapter.getId()) {
			case R.id.grade_GV:
				grade = (IdNameBean) itme;
				grade_select_id = position;
				// 100 is used as a position that no subject cell is expected to have, so picking a
				// new grade clears the subject highlight while the old subjects value stays
				// selected and still shows in the label.
				subject_select_id = 100;
				subjectViewAdapter.notifyDataSetChanged();
				gridViewAdapter.notifyDataSetChanged();
				tv_select.setText(subjects != null ? grade.name + "|"
						+ subjects.name : grade.name);
				break;
			case R.id.subjects_GV:
				if (grade != null) {
					subjects = (IdNameBean) itme;
					subject_select_id = position;
					subjectViewAdapter.notifyDataSetChanged();
					tv_select.setText(grade.name + "|" + subjects.name);
					// Picking a subject completes the choice, so the panel collapses as if
					// tv_select had been tapped while open.
					title_classification.setVisibility(View.GONE);
					setBoundsImage(R.drawable.arrow_upsw);
					title_on_off = true;
				} else {
					subjects = null;
					Toast.makeText(this, R.string.e_grder_subjects,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * left_iv and right_tv come from the title bar set up by initFLTitleView with this activity as
	 * its listener; right_tv is the submit action.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_select:
			// title_on_off records whether the panel is collapsed; each tap flips the panel's
			// visibility, the arrow icon and the flag together.
			if (!title_on_off) {
				title_classification.setVisibility(View.GONE);
				setBoundsImage(R.drawable.arrow_upsw);
				title_on_off = true;
			} else {
				title_classification.setVisibility(View.VISIBLE);
				setBoundsImage(R.drawable.arrowb_wds);
				title_on_off = false;
			}
			break;
		case R.id.ivhomework:
			picPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
			// 显示窗口
			picPopupWindow.showAtLocation(
					(View) EircleEditQuestionActivity.this.findViewById(R.id.ivhomework),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_tv:
			if (grade != null && subjects != null) {

				content = ethomework.getText().toString();
				// With a photo chosen, the upload is sent first and the question goes out only
				// after it succeeds; without a photo the text alone must be non-empty, so a post
				// needs at least a photo or text.
				if (!UtilMethod.isNull(filePaths)) {
					String url = "0";
					String text = "1";
					pushEvent(HttpEventCode.HTTP_UPLOADFILE, filePaths, url,
							text, "2");
				} else if (!UtilMethod.isNull(content)) {
					pushEvent(HttpEventCode.HTTP_SENDASKANSWER, grade.id,
							subjects.id, content, "", "");
				} else {
					Toast.makeText(this, R.string.please_action_null,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.please_grade_null,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Closes the popup before acting; the camera and gallery results come back through
	 * onPictureChoosed.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// 隐藏弹出窗口
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				launchCamera(false, true);
				break;
			case R.id.btn_pick_photo:
				launchPictureChoose(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decodes the chosen file only to show a preview, closing the stream in finally even when
	 * decoding throws. A missing file leaves both the preview and filePaths unchanged.
	 */
	@Override
	protected void onPictureChoosed(String filePath, String displayName) {
		super.onPictureChoosed(filePath, displayName);
		try {
			FileInputStream is = new FileInputStream(filePath);
			Bitmap bp;
			try {
				bp = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// decodeStream returns null for data it cannot decode, in which case the preview is
			// cleared but filePaths is still recorded.
			ivhomework.setImageBitmap(bp);
			filePaths = filePath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles both steps of submitting. After an upload succeeds it sends the question with the
	 * returned large and small picture paths. grade and subjects were non-null when the upload was
	 * started, and the handlers shown do not clear them. Failures show the server's errorMsg,
	 * otherwise its errorId, or a network toast if there is no error bean, and dismiss the
	 * progress dialog.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();
		if (code == HttpEventCode.HTTP_UPLOADFILE) {
			if (event.isSuccess()) {
				beanPic = (UploadFileBean) event.getReturnParamAtIndex(0);
				// A photo can be sent without text, so an empty body is replaced by a string
				// resource before sending.
				if (UtilMethod.isNull(content)) {
					content = getResources()
							.getString(R.string.user_answer_hiht_et);
				}
				pushEvent(HttpEventCode.HTTP_SENDASKANSWER, grade.id,
						subjects.id, content, beanPic.pic.pic,
						beanPic.pic.smallPic);
			} else {
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
						dismissProgressDialog();
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
						dismissProgressDialog();
					}
				} else {
					dismissProgressDialog();
					Toast.makeText(this, R.string.toast_con_net,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (code == HttpEventCode.HTTP_SENDASKANSWER) {
			if (event.isSuccess()) {
				HttpBaseBean bean = (HttpBaseBean) event.getReturnParamAtIndex(0);
				// A success with a null bean neither closes the screen nor dismisses the dialog.
				if (bean != null) {
					MobclickAgent.onEvent(this, "AskNewQuestion");
					// Tells the question list screen to reload once it is shown again, since this
					// screen then finishes.
					EircleQuestionOneActivity.onRefreshsh = true;
					finish();
				}
			} else {
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
						dismissProgressDialog();
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
						dismissProgressDialog();
					}
				} else {
					dismissProgressDialog();
					Toast.makeText(this, R.string.toast_con_net,
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Recycled cells keep their TextView in the view's tag, so findViewById runs only when a cell
	 * is first inflated.
	 */
	private class GridViewAdapter extends SetBaseAdapter<IdNameBean> {
		public View getView(int position, View view, ViewGroup parent) {
			TextView rubtic_name;
			if (view == null) {
				view = LayoutInflater.from(EircleEditQuestionActivity.this)
						.inflate(R.layout.adapter_ebookgridview, null);
				rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
				view.setTag(rubtic_name);
			} else {
				rubtic_name = (TextView) view.getTag();
			}
			IdNameBean item = getItem(position);
			// The colour is reset on every bind because a recycled cell may still carry the green
			// of another position.
			if (grade_select_id == position) {
				rubtic_name.setTextColor(EircleEditQuestionActivity.this
						.getResources().getColor(R.color.green));
			} else {
				rubtic_name.setTextColor(EircleEditQuestionActivity.this
						.getResources().getColor(R.color.black));
			}
			rubtic_name.setText(item.name);
			// This replaces the cell-level tag only on the TextView, so the recycled root view
			// still holds the TextView for the next bind.
			rubtic_name.setTag(item);
			return view;
		}
	}

	/**
	 * Same cell layout and recycling as the grade grid, with subject_select_id deciding which cell
	 * is green.
	 */
	private class SubjectViewAdapter extends SetBaseAdapter<IdNameBean> {
		public View getView(int position, View view, ViewGroup parent) {
			TextView rubtic_name;
			if (view == null) {
				view = LayoutInflater.from(EircleEditQuestionActivity.this)
						.inflate(R.layout.adapter_ebookgridview, null);
				rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
				view.setTag(rubtic_name);
			} else {
				rubtic_name = (TextView) view.getTag();
			}
			IdNameBean item = getItem(position);
			if (subject_select_id == position) {
				rubtic_name.setTextColor(EircleEditQuestionActivity.this
						.getResources().getColor(R.color.green));
			} else {
				rubtic_name.setTextColor(EircleEditQuestionActivity.this
						.getResources().getColor(R.color.black));
			}
			rubtic_name.setText(item.name);
			rubtic_name.setTag(item);
			return view;
		}
	}

}
