/*
 * Runs the screen where a student answers one homework paper: objective questions are answered by
 * tapping options, and subjective answers are handed in as photographed or picked page images.
 * onCreate finds the views and calls getData; every network reply goes through response(), which
 * branches on the request tag. The paper reply drives setViewData, which builds the objective
 * question rows and the image slots, and then, when subjective items exist, getMarkModel, whose
 * reply is drawn by setSubjectiveData. Submitting goes onClick → commitAnswer → httpSendImgs,
 * uploading one image per request and chaining through response(), then uploadAnswerToService,
 * whose reply decides the next screen. The static mImgBmpPaths list of local image paths and
 * ADD_ANSWER_IMAGE placeholders is shared by updateSubjectiveUI, onActivityResult, the upload
 * chain and onDestroy.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldevo.msx.R;
import com.jeason.activity.SDCardImgSelectActivity;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.UploadImgBean;
import com.ralrinex.msx.tab_set.bean.UploadImgPicBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListSamllItemBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkItemListBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkSamllItemsBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkUploadAnswerResponseBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkUploadItemsBean;
import com.ralrinex.msx.util.AdvancedCountdownTimer;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.activity.browse_images.BrowseImagesActivity;
import com.ralrinex.msx.util.activity.take_photo.TakePhotoActivity;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.SelectPicDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.directory_manager.DirectoriesManager;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.http.NoHttpRequest.NetworkErrorListener;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.CommonNoticeView.ClickReloadListener;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceBoldNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 作业 答题界面
 *
 */
@SuppressLint("NewApi")
public class StudentWorkDoActivity extends BaseActivity implements OnClickListener, NetworkErrorListener, ClickReloadListener {
	/**
	 * Marker stored in mImgBmpPaths for an empty slot; updateSubjectiveUI draws it as the
	 * add-photo tile, and getSelectedImagePaths and httpSendImgs drop it, so it must never equal a
	 * real file path.
	 */
	public static final String ADD_ANSWER_IMAGE = "AddAnswerImage";
	/**
	 * Index into selectImgPaths of the image now being uploaded; commitAnswer sets it to 0, each
	 * image upload reply adds 1, and it goes back to 0 after the last image.
	 */
	private int currentSendImgListID;
	private static final int REQUEST_CODE_PICK_PHOTO = 0; //相册选择照片请求码
	private static final int REQUEST_CODE_TAKE_PHOTO_MODEL = 1; //相机拍照请求码（模板模式）
	private static final int REQUEST_CODE_TAKE_PHOTO_NOMODEL = 2; //相机拍照请求码（非模板模式）

	/**
	 * Subjective item list from the get-subjective request; set in response() and read by
	 * setSubjectiveData and forSectionList, which both expect it to be non-null by then.
	 */
	public static HomeWorkMarkBean mHomeWorkMarkBean;
	private LayoutInflater mLyInflater;
	private StudentWorkBean mStudentWorkBean;
	/**
	 * Both come from the launch intent and are sent with every request this screen makes.
	 */
	private String mPaperNumber, mReportID;
	private ImageView mIVJudge, mWorkdoTitleRight, mImg_Exam;
	private RelativeLayout mImageparallax, mRL_title_tips1, mThumb_exam, mRL_title_tips2;
	private FrameLayout mFrameParallax;
	private MyTextViewForTypefaceZH mName_Exam, mPaperNum_Exam, mExam_do_time_hint, mRemaining_hint, mExam_do_percent;
	private MyTextViewForTypefaceBoldNUM mExam_do_time_remaining;
	private MyTextViewForTypefaceEN mExam_do_time_cut;
	private LinearLayout mll_workdo_content, mLLSubjectiveContent, m_workdi_ll;
	/**
	 * Number of objective items whose answer list is not empty; setCountPercent keeps it, and it
	 * is a double so the percentage division is not integer division.
	 */
	private double mCompleteTopicNum = 0;
	private int mScreenWidth, mItemWidth;
	private SelectPicDialog mPicDialog;//拍照 选择图片 dialog
	private String takeCameraImgPath;//照相获取图片路径
	private Uri takeCameraImgUri;//照相获取图片Uri
	/**
	 * Rebuilt from mImgBmpPaths, minus placeholders, each time submit is tapped; the upload chain
	 * walks it by index.
	 */
	private ArrayList<String> selectImgPaths = new ArrayList<String>();//选择要提交的本地图片地址列表
	/**
	 * Upload results, appended in upload order, serialized into the jsonImages parameter once the
	 * last image is sent.
	 */
	private ArrayList<UploadImgPicBean> uploadImgList = new ArrayList<>();// 已经上传的图片 结构信息
	/**
	 * One entry per small item, rebuilt by commitAnswer or commitObjectiveAnswer and serialized
	 * into mJson_list_answer.
	 */
	private ArrayList<StudentWorkUploadItemsBean> uploadAnswerList = new ArrayList<>();//学生上传结构体
	/**
	 * onDestroy checks this set so that files the student picked from the device, and which were
	 * used unscaled, are not deleted with the temporary copies.
	 */
	private Set<String> mOriginalImgPaths = new HashSet<String>();// picked originals kept because no scaled copy was saved
	/**
	 * Kept only so onDestroy can cancel the running countdown.
	 */
	private MyCount djsCount;
	private String mJson_list_answer; //学生作业上传 结构体 Json串

	/**
	 * Request tags: each request passes one, and response() and responseNetworkError switch on it,
	 * so the five values must stay distinct.
	 */
	private final int mGetPaperResponse = 0;
	private final int mUploadPaperAnswerResponse = 1;
	private final int mUploadNullSubjectiveAnswerResponse = 2;
	private final int mImageUploadResponse = 3;
	private final int mGetHomeWorkMarkResponse = 4;

	/**
	 * mObjectiveCount grows by one for every small item that setViewData walks; totalSmallItemNum
	 * minus it being above 0 is how the screen decides subjective items exist. mHeight_dp90 is
	 * filled lazily by setBitmap, and mForIndex is the slot last tapped, which picker results
	 * write into.
	 */
	private int mObjectiveCount = 0, mHeight_dp90 = -1, mForIndex = 0;
	
	/** 图片list（包含模板）*/
	public static ArrayList<String> mImgBmpPaths;

	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();
	private Activity activity;
	private CoordinatorLayout mClAll;
	private CommonNoticeView mCnv;
	//分级数据
	private int multilevelContentsWidth;//分级目录 可用宽度
	/**
	 * Pixel width of the separator drawable; setSubjectiveTitle adds it to the running width for
	 * each separator it inserts.
	 */
	private int cutsignWidth;//切割号图片的像素宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentwork_do);
		activity = this;
		// Both extras are set by launchActivity; a null value is put into the request maps
		// unchanged.
		mPaperNumber = getIntent().getStringExtra("paperNumID");
		mReportID = getIntent().getStringExtra("reportID");

		// Lets responseNetworkError swap to the no-network view when the paper fetch fails.
		noHttpRequest.setNetworkErrorListener(this);

		findViewById(R.id.v_workdo_title_left).setOnClickListener(this);
		mIVJudge = (ImageView) findViewById(R.id.v_workdo_title_revise);//批阅模式 批阅中标志
		mWorkdoTitleRight = (ImageView) findViewById(R.id.v_workdo_title_right);
		mWorkdoTitleRight.setOnClickListener(this);
		mLyInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView must run before getData, because the success callback of the paper request uses
		// mCnv and mClAll, which initView assigns.
		initView();
		initParallaxValues();
		getData();
	}

	/**
	 * Fetches the paper with a progress dialog; a network failure is reported through
	 * responseNetworkError, and the notice view's reload button calls this again.
	 */
	private void getData() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("paperNumber", mPaperNumber);
		map.put("reportID", mReportID);
		noHttpRequest.postFileOrStringRequest(mGetPaperResponse, "https://api.homework.example/yjy/paper/get-objective-item32", map, progressDialog,
				new NoHttpRequest.HttpResultWithTag() {
					@Override
					public void responseSuccess(int requestTag, String response) {
						// A successful fetch hides the no-network view and shows the content in
						// case an earlier attempt had failed.
						mCnv.setVisibility(View.GONE);
						mClAll.setVisibility(View.VISIBLE);
						response(requestTag, response, false);
					}

					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean result) {
						mWorkdoTitleRight.setEnabled(false);
						responseFailToast(result);
					}
				});
	}

	private void initView() {
		mImageparallax = (RelativeLayout) findViewById(R.id.v_workdo_title_shield);
		mRL_title_tips1 = (RelativeLayout) findViewById(R.id.rl_workdo_title_tips1);
		mFrameParallax = (FrameLayout) findViewById(R.id.main_framelayout_title);
		mName_Exam = (MyTextViewForTypefaceZH) findViewById(R.id.v_workdo_exam_name);
		mPaperNum_Exam = (MyTextViewForTypefaceZH) findViewById(R.id.v_workdo_exam_nums);
		mImg_Exam = (ImageView) findViewById(R.id.v_workdo_exam_img);
		mThumb_exam = (RelativeLayout) findViewById(R.id.rl_workdo_exam_thumbs_layout);
		mExam_do_time_cut = (MyTextViewForTypefaceEN) findViewById(R.id.v_workdo_exam_do_time_cut);
		mExam_do_time_hint = (MyTextViewForTypefaceZH) findViewById(R.id.v_workdo_exam_do_time_hint);
		mExam_do_time_remaining = (MyTextViewForTypefaceBoldNUM) findViewById(R.id.v_workdo_exam_do_time_remaining);
		mRemaining_hint = (MyTextViewForTypefaceZH) findViewById(R.id.v_workdo_exam_do_time_remaining_hint);
		mExam_do_percent = (MyTextViewForTypefaceZH) findViewById(R.id.v_workdo_exam_do_percent);
		mll_workdo_content = (LinearLayout) findViewById(R.id.ll_workdo_content);
		mLLSubjectiveContent = (LinearLayout) findViewById(R.id.ll_workdo_subjective_content);
		mRL_title_tips2 = (RelativeLayout) findViewById(R.id.rl_workdo_title_tips2);
		m_workdi_ll = (LinearLayout) findViewById(R.id.m_workdi_ll);
		
		// Replaces the static list each time the screen is created, so slots from an earlier
		// instance are not carried over.
		mImgBmpPaths = new ArrayList<String>();
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;

		// Content width is the screen minus 32dp, split into as many cells of at least 80dp as
		// fit; for example 1080px at density 3 gives 984px, 984/240 = 4 cells, each 246px wide.
		int gridViewScreenWidth = outMetrics.widthPixels - UtilMethod.dp2px(activity, 32);
		int numGridViewItem = gridViewScreenWidth / UtilMethod.dp2px(activity, 80);
		mItemWidth = gridViewScreenWidth / numGridViewItem;
		
		initMultistageContents();
		
		mClAll = (CoordinatorLayout) findViewById(R.id.v_workdo_title_top_all);
		mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
		mCnv.setmClickReloadListener(this);
		mCnv.setType(CommonNoticeView.Type.NONET);
		// The notice view is sized to the screen height minus 44dp.
		int height = UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44);
		mCnv.setViewHeight(height);
		
	}

	/**
	 * 初始化分级目录 变量
	 */
	private void initMultistageContents() {
		//计算切割号图片的像素宽度
		Bitmap cutsignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_cut_mulu);
		// Decodes the separator drawable only to learn its pixel width for the breadcrumb width
		// math.
		cutsignWidth = cutsignBitmap.getWidth();
	}

	private void initParallaxValues() {

		CollapsingToolbarLayout.LayoutParams petDetailsLp = (CollapsingToolbarLayout.LayoutParams) mImageparallax
				.getLayoutParams();
		CollapsingToolbarLayout.LayoutParams petBackgroundLp = (CollapsingToolbarLayout.LayoutParams) mFrameParallax
				.getLayoutParams();

		// The two layers get different parallax multipliers, 1 and 0, so they move at different
		// rates as the collapsing toolbar collapses.
		petDetailsLp.setParallaxMultiplier(1f);
		petBackgroundLp.setParallaxMultiplier(0f);

		mImageparallax.setLayoutParams(petDetailsLp);
		mFrameParallax.setLayoutParams(petBackgroundLp);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the image slots when the screen comes back from a picker, camera or viewer; the
		// list is null only after onDestroy.
		if (mImgBmpPaths != null) {
			updateSubjectiveUI(mImgBmpPaths);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_workdo_title_left:
			finish();//关闭当前Activity
			break;
		case R.id.v_workdo_title_right:
			// Submit is ignored until the paper has loaded.
			if (mStudentWorkBean != null) {
				if (mImgBmpPaths != null) {
					// Takes the real images out of the slot list, leaving out ADD_ANSWER_IMAGE
					// markers.
					selectImgPaths = getSelectedImagePaths(mImgBmpPaths);
				}
				// When total items minus counted objective items is 0 or less, there is nothing to
				// photograph; for example 10 items with 10 counted objective ones gives 0, so only
				// objective answers are sent, after a confirm dialog if some are unanswered.
				if (mStudentWorkBean.totalSmallItemNum - mObjectiveCount <= 0) {//若无主观题
					if (mCompleteTopicNum < mObjectiveCount) {
						dialogOnlyObjective(null, getString(R.string.str_workdo_commit_hint), true);
					} else {
						commitObjectiveAnswer();
					}
				} else {
					// Template mode needs at least modelCount real images; for example modelCount
					// 3 with two photos shows the not-enough toast and stops.
					if (mStudentWorkBean.modelCount > 0) {//含模板
						if (selectImgPaths.size() < mStudentWorkBean.modelCount) {//模板模式 上传张数没提交完
							String text = getString(R.string.str_workdo_images_not_enough, mStudentWorkBean.modelCount);
							ToastDialog.getInstance(this).show(text);
						} else {
							if (mCompleteTopicNum < mObjectiveCount) {//客观题 未答完
								dialog(getString(R.string.string_hint), getString(R.string.str_workdo_commit_hint), true, true);
							} else {
								commitAnswer();
							}
						}
					} else {//无模板模式 只要有提交数就OK
						// Without a template at least one image is needed before submitting.
						if (selectImgPaths.size() < 1) {
							ToastDialog.getInstance(this).show(getString(R.string.str_workdo_commit_no_objective_hint));
						} else {
							if (mCompleteTopicNum < mObjectiveCount) {//客观题 未答完
								dialog(getString(R.string.string_hint), getString(R.string.str_workdo_commit_hint), true, true);
							} else {
								commitAnswer();
							}
						}
					}
				}
			}
			break;
		case R.id.btn_cancel:
			mPicDialog.dismiss();
			break;
		case R.id.btn_take_photo:
			mPicDialog.dismiss();
			if (mStudentWorkBean != null) {
				if (mStudentWorkBean.modelCount > 0) {
					// Falls back to a 0.75 aspect ratio for the template camera when the paper
					// gives none.
					float originalRate = 0.75f;
					if (mStudentWorkBean.originalRate > 0) {
						originalRate = mStudentWorkBean.originalRate;
					}
					// mForIndex is passed along so the returned photo can be put back into the
					// tapped slot.
					TakePhotoActivity.launch(this, REQUEST_CODE_TAKE_PHOTO_MODEL, mForIndex, 2, originalRate);
				} else {
					// Without a template the system camera writes straight to a timestamped file
					// in the user's upload directory; the Uri is kept in a field because
					// onActivityResult reads the file back from it.
					String userId = AppMsgSharedpreferences.getInstance().getUserID();
					if (!userId.isEmpty()) {
						String uploadFilesDir = DirectoriesManager.getInstance().getUserUploadFilesDirectory(userId);
						if (!uploadFilesDir.isEmpty()) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //android 自带相机
							String searchImgName = String.valueOf(System.currentTimeMillis()) + ".jpg";
							takeCameraImgUri = Uri.fromFile(new File(uploadFilesDir, searchImgName));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, takeCameraImgUri);
							// When no camera app can handle the intent, ActivityNotFoundException
							// is caught and nothing happens.
							try {
								intent.putExtra("return-data", true);
								startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_NOMODEL);
							} catch (ActivityNotFoundException ex) {
								// Do nothing for now
							}
						}
					}
				}
			}
			break;
		case R.id.btn_pick_photo:
			mPicDialog.dismiss();
			if (mStudentWorkBean != null) {
				if (mStudentWorkBean.modelCount > 0) {//模板模式 最多只能选1张
					// Template mode allows one picked image, which replaces the tapped slot.
					SDCardImgSelectActivity.launch(this, REQUEST_CODE_PICK_PHOTO, true, 1);
				} else {
					// Without a template, the total is capped at 8 images; with 3 already chosen
					// the picker allows 5 more.
					SDCardImgSelectActivity.launch(this, REQUEST_CODE_PICK_PHOTO, false, 8 - getSelectedImagePaths(mImgBmpPaths).size());
					// Makes sure an add tile is present so the grid still offers adding after the
					// pick returns.
					if(!mImgBmpPaths.contains(ADD_ANSWER_IMAGE)){
						mImgBmpPaths.add(ADD_ANSWER_IMAGE);
					}
				}
			}
			break;
			default:break;
		}
	}

	//提交前 获得批阅 模板
	private void getMarkModel() {
		// Fetches the subjective items with no progress dialog; the reply fills mHomeWorkMarkBean
		// and draws them through setSubjectiveData.
		HashMap<String, Object> map = new HashMap<>();
		map.put("paperNumber", mPaperNumber);
		map.put("reportID", mReportID);
		noHttpRequest.postFileOrStringRequest(mGetHomeWorkMarkResponse, "https://api.homework.example/yjy/paper/get-subjective-item32", map, null,
				new NoHttpRequest.HttpResultWithTag() {
					@Override
					public void responseSuccess(int requestTag, String response) {
						response(requestTag, response, false);
					}

					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean result) {
						ToastUtil.showToast(StudentWorkDoActivity.this, result.errorMsg);
					}
				});
	}

	//上传客观题答案及主观题图片
	private void commitAnswer() {
		// Builds one upload entry per small item; answer is set only when the student chose
		// something, so unanswered items carry just their ID.
		uploadAnswerList.clear();
		if (mStudentWorkBean != null) {
			if (mStudentWorkBean.itemList.size() > 0) {
				for (StudentWorkItemListBean ilBean : mStudentWorkBean.itemList) {
					if (ilBean != null && ilBean.samllItems != null && ilBean.samllItems.size() > 0) {
						for (StudentWorkSamllItemsBean smallItem : ilBean.samllItems) {
							StudentWorkUploadItemsBean uploadItemBean = new StudentWorkUploadItemsBean();
							uploadItemBean.smallItemID = smallItem.smallItemID;
							if (smallItem.currentAnswer.size() > 0) {
								uploadItemBean.answer = smallItem.currentAnswer;
							}
							uploadAnswerList.add(uploadItemBean);
						}
					}
				}
			}
		}
		// If serialization throws, mJson_list_answer keeps whatever value it had before, and
		// uploadAnswerToService sends an empty string when it is null.
		try {
			mJson_list_answer = gson.toJson(uploadAnswerList);//开始解析 结构体 Bean
		} catch (Exception e) {
			
		}
		// Resets the upload chain state before the first image request.
		currentSendImgListID = 0;
		uploadImgList.clear();
		httpSendImgs();
	}

	//仅上传 客观题
	private void commitObjectiveAnswer() {
		// Disables submit so a second tap cannot start another upload; responseFailToast enables
		// it again.
		mWorkdoTitleRight.setEnabled(false);
		uploadAnswerList.clear();
		if (mStudentWorkBean != null) {
			if (mStudentWorkBean.itemList.size() > 0) {
				for (StudentWorkItemListBean ilBean : mStudentWorkBean.itemList) {
					// Unlike commitAnswer, this loop has no null check on an item or its
					// samllItems list.
					if (ilBean.samllItems.size() > 0) {
						for (StudentWorkSamllItemsBean smallItem : ilBean.samllItems) {
							StudentWorkUploadItemsBean uploadItemBean = new StudentWorkUploadItemsBean();
							uploadItemBean.smallItemID = smallItem.smallItemID;
							if (smallItem.currentAnswer.size() > 0) {
								uploadItemBean.answer = smallItem.currentAnswer;
							}
							uploadAnswerList.add(uploadItemBean);
						}
					}
				}
			}
		}
		try {
			mJson_list_answer = gson.toJson(uploadAnswerList);//开始解析 结构体 Bean
		} catch (Exception e) {
			
		}
		// true marks the reply as objective-only, which changes the route taken in response().
		uploadAnswerToService(null, true);//开始提交所有
	}
	
	//提交空主观题答案
	private void uploadNullSubjectiveAnswer() {
		// Posts an empty subjective result; response() calls this for an objective-only paper with
		// markType 1 once the answer open time has passed.
		HashMap<String, Object> map = new HashMap<>();
		map.put("paperNumber", mPaperNumber);
		map.put("result", "");
		map.put("reportID", mReportID);
		noHttpRequest.postFileOrStringRequest(mUploadNullSubjectiveAnswerResponse, "https://api.homework.example/yjy/paper/post-result34", map, progressDialog,
				new NoHttpRequest.HttpResultWithTag() {
					@Override
					public void responseSuccess(int requestTag, String response) {
						response(requestTag, response, false);
					}

					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean result) {
						responseFailToast(result);
					}
				});
	}

	/**
	 * 序列化发送图片
	 */
	private void httpSendImgs() {
		// Drops the placeholder in case it got into the list, so it is never uploaded as a file.
		if(selectImgPaths.contains(ADD_ANSWER_IMAGE)){
			selectImgPaths.remove(ADD_ANSWER_IMAGE);
		}
		mWorkdoTitleRight.setEnabled(false);
		if (selectImgPaths.size() > 0) {
			// Uploads only the image at currentSendImgListID; the reply handler in response()
			// starts the next one, so images go out one at a time in list order.
			String imgPath = selectImgPaths.get(currentSendImgListID);
			HashMap<String, Object> paramMap = new HashMap<>();
			paramMap.put("type", "0");
			paramMap.put("make_small", "1");
			paramMap.put("small_width","100");
			paramMap.put("small_height", "100");
			paramMap.put("quality", "60");
			paramMap.put("file", new File(imgPath));
			paramMap.put("useType", "2");
			noHttpRequest.postFileOrStringRequest(mImageUploadResponse, "https://api.homework.example/public/upfile", paramMap, progressDialog,
					new NoHttpRequest.HttpResultWithTag() {
						@Override
						public void responseSuccess(int requestTag, String response) {
							response(requestTag, response, false);
						}

						@Override
						public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean result) {
							responseFailToast(result);
						}
					});
		} else {
			// With no images the answers are posted straight away with an empty jsonImages value.
			uploadAnswerToService(null, false);//开始提交
		}
	}

	//上传提交的答案
	private void uploadAnswerToService(String jsonImgList, final boolean isOnlyObjective) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("paperNumber", mPaperNumber);
		// Null JSON becomes an empty string so the parameter is always present.
		map.put("answers", mJson_list_answer == null ? "" : mJson_list_answer);
		map.put("jsonImages", jsonImgList == null ? "" : jsonImgList);
		map.put("reportID", mReportID);
		noHttpRequest.postFileOrStringRequest(mUploadPaperAnswerResponse, "https://api.homework.example/yjy/paper/post-answer35", map, progressDialog,
				new NoHttpRequest.HttpResultWithTag() {
					@Override
					public void responseSuccess(int requestTag, String response) {
						response(requestTag, response, isOnlyObjective);
					}

					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean result) {
						responseFailToast(result);
					}
				});
	}

	/**
	 * Single handler for every success reply, chosen by request tag; isOnlyObjective matters only
	 * for the answer-upload reply.
	 */
	public void response(int requestTag, String response, boolean isOnlyObjective) {
		switch (requestTag) {
		case mGetPaperResponse:
			mStudentWorkBean = gson.fromJson(response, StudentWorkBean.class);
			if (mStudentWorkBean != null) {// 初始化模板	
				setViewData();	
			}
			// When the launch said the paper was unread (hasRead not 1), a static flag is set and
			// a broadcast is sent so the homework list can refresh its read state.
			if (getIntent().getIntExtra("hasRead", 0) != 1) {
				SchoolFragment.updateReadNum = true;
				Intent updateHomeworkList = new Intent();
				updateHomeworkList.setAction("MSX_ACTION_HOMEWORK_ITEM_DO");
				sendBroadcast(updateHomeworkList);
			}
			//如果存在主观题 去获取下模板
			if (mStudentWorkBean.totalSmallItemNum - mObjectiveCount > 0) {
				getMarkModel();
			}
			break;
		case mUploadPaperAnswerResponse:
			StudentWorkUploadAnswerResponseBean responseAnswer_bean = gson.fromJson(response, StudentWorkUploadAnswerResponseBean.class);
			SchoolFragment.updateHomeworkData = true;
			// markType 1 (the case that also shows the marking icon) goes to HomeWorkMarkActivity;
			// other mark types go to the result screen only when isPublish is 1, and the screen
			// closes either way.
			if (mStudentWorkBean.markType == 1) {
				if (isOnlyObjective) {
					// Objective-only: while the answer open time is still ahead of server time the
					// marking screen opens with that time; otherwise the empty subjective result
					// is posted first and its reply leads to the result screen.
					if (responseAnswer_bean.answerOpenTime > responseAnswer_bean.serverTime) {
						HomeWorkMarkActivity.launchActivity(activity, mPaperNumber, responseAnswer_bean.answerOpenTime + "",mReportID,isOnlyObjective,1);
						activity.finish();
					}else{
						uploadNullSubjectiveAnswer();
					}
				}else {
					if (responseAnswer_bean != null) {
						HomeWorkMarkActivity.launchActivity(activity, mPaperNumber, responseAnswer_bean.answerOpenTime +"",mReportID,isOnlyObjective,1);
					} else {
						// When the reply cannot be parsed, the marking screen opens with an empty
						// open time.
						HomeWorkMarkActivity.launchActivity(activity, mPaperNumber, "",mReportID,isOnlyObjective,1);
					}
					activity.finish();
				}
			} else {
				if (responseAnswer_bean.isPublish == 1) {//及时反馈
					ResultHomeworkActivity.launch(this, "" + mReportID, mStudentWorkBean.subjectName, 1, mStudentWorkBean.markType, 0);// 跳转到练习结果分析
				}
				activity.finish();
			}
			break;
			case mUploadNullSubjectiveAnswerResponse:
				// The empty-subjective reply carries the report ID used to open the result screen.
				HomeWorkMarkActivity.UploadResultBean bean = gson.fromJson(response, HomeWorkMarkActivity.UploadResultBean.class);
				SchoolFragment.updateHomeworkData = true;
				ResultHomeworkActivity.launch(this, ""+bean.reportID, mStudentWorkBean.subjectName, 1);
				activity.finish();
				break;
		case mImageUploadResponse:
			// 如果只是图片上传，成功后获取data地址列表
			UploadImgBean uploadImgBean = gson.fromJson(response, UploadImgBean.class);
			// Each upload reply adds its picture record in order, so the list lines up with
			// selectImgPaths.
			uploadImgList.add(uploadImgBean.pic);//所有上传图片列表 累加
			if(selectImgPaths.contains(ADD_ANSWER_IMAGE)){
				selectImgPaths.remove(ADD_ANSWER_IMAGE);
			}
			currentSendImgListID++;
			// Example with 3 images: replies for index 0 and 1 start the next upload; after the
			// third, the index is 3, not below the size, so the answers go out with all three
			// picture records.
			if (selectImgPaths.size() > currentSendImgListID) {
				httpSendImgs();
			} else {
				currentSendImgListID = 0;
				String json_list = gson.toJson(uploadImgList); // 转化成 Json 串供 答案上传
				uploadAnswerToService(json_list, false);
			}
			break;
		case mGetHomeWorkMarkResponse:
			// Stored in the static field before setSubjectiveData reads it.
			mHomeWorkMarkBean = gson.fromJson(response, HomeWorkMarkBean.class);
			setSubjectiveData();
			break;
		}
	}

	private void responseFailToast(NoHttpRequest.ResultErrorBean result) {
		// On any failed request the add tile is put back if it is missing and submit is enabled
		// again so the student can retry.
		if(mImgBmpPaths!=null && !mImgBmpPaths.contains(StudentWorkDoActivity.ADD_ANSWER_IMAGE)){
			mImgBmpPaths.add(StudentWorkDoActivity.ADD_ANSWER_IMAGE);
		}
		mWorkdoTitleRight.setEnabled(true);
		ToastUtil.showToast(this, result.errorMsg);
	}

	private void setViewData() {
		if (mStudentWorkBean != null) {
			// The marking icon shows only for markType 1.
			mIVJudge.setVisibility(mStudentWorkBean.markType == 1 ? View.VISIBLE : View.GONE);
			// A deadline still in the future gets a live countdown; 0 means no deadline, and any
			// other value means it has passed.
			if (mStudentWorkBean.answerOpenTime > mStudentWorkBean.serverTime) {
				String cutTime = UtilMethod.getStrTime(String.valueOf(mStudentWorkBean.answerOpenTime));
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Drops the text after the last colon, so a time ending in hours:minutes:seconds
				// is shown without seconds.
				mExam_do_time_cut.setText(cutTime.substring(0, cutTime.lastIndexOf(":")));
				mExam_do_time_hint.setText("前提交，当前完成度");
				Date d1;
				MyCount count = null;
				try {
					d1 = sDateFormat.parse(cutTime);
					// Countdown length is the deadline minus the device's current time, ticking
					// every second.
					count = new MyCount(d1.getTime() - System.currentTimeMillis(), 1000);
				} catch (ParseException e) {
					Log.e("gj", "Time resolved error");
				}
				count.start();
				djsCount = count;
			} else if (mStudentWorkBean.answerOpenTime == 0) {//如果是无限期
					mExam_do_time_remaining.setVisibility(View.GONE);
					if (mStudentWorkBean.itemList.size() < 1) {
						mExam_do_percent.setVisibility(View.GONE);
						mExam_do_time_hint.setText("请尽快完成并提交");
				}
			} else {//已过期
				// A passed deadline shows a zero countdown; the wording depends on whether a
				// completion percentage is shown.
				mExam_do_time_remaining.setText("00:00:00");
				if (mStudentWorkBean.itemList.size() < 1) {
					mExam_do_percent.setVisibility(View.GONE);
					mExam_do_time_hint.setText("已经过期");
				} else {
					mExam_do_time_hint.setText("已经过期，当前完成度");
				}
			}
			//设置名字、卷号是否换行
			 TextPaint paint = mName_Exam.getPaint();
			 // The title view is sized to its text plus 36dp when that fits the screen, otherwise
			 // to the full screen width; for example 600px of text with 36dp = 108px on a 1080px
			 // screen gives 708px.
			 float textLength = paint.measureText(mStudentWorkBean.title);
			 if (mScreenWidth > (int) textLength + UtilMethod.dp2px(activity, 36)) {
				 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) 
						 mName_Exam.getLayoutParams();
				 lp.width = (int) textLength + UtilMethod.dp2px(activity, 36);
				 mName_Exam.setLayoutParams(lp);
			} else{
				 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
						 mName_Exam.getLayoutParams();
				 lp.width = mScreenWidth;
				 mName_Exam.setLayoutParams(lp);
			}
			mName_Exam.setText(mStudentWorkBean.title);
			mPaperNum_Exam.setText("编号  " + mStudentWorkBean.paperNumber);
			// Subject info comes from a local table; when missing, an empty bean stands in so the
			// logo call still runs.
			SubjectBean subject = tableManager.getSubjectInfo(mStudentWorkBean.subjectId);
			if (subject == null) {
				subject = new SubjectBean();
			}
			DisplayImgUtil.displayImg(activity, mImg_Exam, subject.logo64FilePath);
			
			if(mStudentWorkBean.itemList.size() > 0) {
				// For each big item: its section headers, then a title row, then one row per small
				// item.
				for (StudentWorkItemListBean ilBean : mStudentWorkBean.itemList) {
					//显示分级目录
					addHeaderTitle(ilBean.sectionHeaderList);
					View viewTips = mLyInflater.inflate(R.layout.activity_studentwork_bigitemtype_title_layout, null);
					MyTextViewForTypefaceZH tvTitle = (MyTextViewForTypefaceZH) viewTips
							.findViewById(R.id.v_workdo_testtype_title);
					LinearLayout ll_list = (LinearLayout) viewTips.findViewById(R.id.ll_list);

					// One marker image per directory level, so level 2 shows two markers before
					// the title.
					ImageView[] imageViews = new ImageView[ilBean.bigItemDirLevel];
					for (int i = 0; i < ilBean.bigItemDirLevel; i++) {
						ImageView imageView = new ImageView(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.setMargins(dp2Px(5), 0, 0, 0);
						imageView.setLayoutParams(params);
						imageViews[i] = imageView;
						imageView.setBackgroundResource(R.drawable.cj_list_sign);
						ll_list.addView(imageView);
					}

					tvTitle.setText(ilBean.bigItemTitle);
					
					// Title rows are a fixed 28dp tall.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dp2px(28));
					params.setMargins(0, 0, 0, 0);
					mll_workdo_content.addView(viewTips,params);

					if (ilBean.samllItems != null && ilBean.samllItems.size() > 0) {
						for (final StudentWorkSamllItemsBean smallItem : ilBean.samllItems) {
							// Every small item is counted here whatever its type, including types
							// that get no row below.
							mObjectiveCount++;
							// Type 2 is single choice: one equal-weight text per option.
							if (smallItem.typeStruct == 2) {//单选题
								View smallTopicView = mLyInflater.inflate(
										R.layout.activity_studentwork_single_choice_layout, null);
								MyTextViewForTypefaceNUM sortnumber = (MyTextViewForTypefaceNUM) smallTopicView
										.findViewById(R.id.v_workdo_topic_single_sortnumber);
								sortnumber.setText(smallItem.smallItemNumber);

								final LinearLayout singleGroup = (LinearLayout) smallTopicView
										.findViewById(R.id.ll_workdo_topic_single_anwser);
								for (final String tempA : smallItem.optionItems) {
									final MyTextViewForTypefaceNUM singleChoiceTV = new MyTextViewForTypefaceNUM(this);
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
									lp.weight = 1;
									// 设置字体居中
									singleChoiceTV.setGravity(android.view.Gravity.CENTER);
									// 设置字体大小
									singleChoiceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
									singleChoiceTV.setTextColor(getResources().getColor(R.color.c_e0e0e0));
									singleChoiceTV.setText(tempA);
									singleGroup.addView(singleChoiceTV, lp);
									singleChoiceTV.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// 单个点击按钮轮流置色
											for (int i = 0; i < singleGroup.getChildCount(); i++) {
												MyTextViewForTypefaceNUM tempTextV = (MyTextViewForTypefaceNUM) singleGroup
														.getChildAt(i);
												tempTextV.setTextColor(getResources().getColor(R.color.c_e0e0e0));
												tempTextV.setSelected(false);
											}
											singleChoiceTV.setSelected(true);
											singleChoiceTV.setTextColor(getResources().getColor(R.color.c1_main));
											smallItem.currentAnswer.clear();
											smallItem.currentAnswer.add(tempA);
											setCountPercent(smallItem);
										}
									});
								}
								mll_workdo_content.addView(smallTopicView);
							} else if (smallItem.typeStruct == 3
									|| smallItem.typeStruct == 4) {//适配组合模式
								View smallTopicView = mLyInflater.inflate(
										R.layout.activity_studentwork_multiple_choice_layout, null);
								LinearLayout ll_workdo_topic_anwser = (LinearLayout) smallTopicView
										.findViewById(R.id.ll_workdo_topic_anwser);
								MyTextViewForTypefaceNUM sortnumber = (MyTextViewForTypefaceNUM) smallTopicView
										.findViewById(R.id.v_workdo_topic_sortnumber);
								sortnumber.setText(smallItem.smallItemNumber);
								// 给多选框的各选项控件附初始显示值
								for (final String tempA : smallItem.optionItems) {
									final MyTextViewForTypefaceNUM num = new MyTextViewForTypefaceNUM(this);
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
									lp.weight = 1;
									// 设置字体居中
									num.setGravity(android.view.Gravity.CENTER);
									// 设置字体大小
									num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
									num.setTextColor(getResources().getColor(R.color.c_e0e0e0));
									num.setText(tempA);
									num.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (num.isSelected()) {
												num.setSelected(false);
												num.setTextColor(getResources().getColor(R.color.c_e0e0e0));
												if (smallItem.currentAnswer.contains(tempA)) {
													smallItem.currentAnswer.remove(tempA);
												}
											} else {
												num.setSelected(true);
												num.setTextColor(getResources().getColor(R.color.c1_main));
												if (!smallItem.currentAnswer.contains(tempA)) {
													smallItem.currentAnswer.add(tempA);
												}
											}
											setCountPercent(smallItem);
										}
									});
									ll_workdo_topic_anwser.addView(num, lp);
								}
								mll_workdo_content.addView(smallTopicView);
							} else if (smallItem.typeStruct == 5) {//判断题
								View smallTopicView = mLyInflater.inflate(
										R.layout.activity_studentwork_distinguish_layout, null);
								MyTextViewForTypefaceNUM sortnumber = (MyTextViewForTypefaceNUM) smallTopicView
										.findViewById(R.id.v_workdo_distinguish_topic_sortnumber);
								sortnumber.setText(smallItem.smallItemNumber);
								RadioButton radiobtn_right = (RadioButton) smallTopicView
										.findViewById(R.id.v_workdo_distinguish_right);
								RadioButton radiobtn_wrong = (RadioButton) smallTopicView
										.findViewById(R.id.v_workdo_distinguish_wrong);
								radiobtn_right.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!smallItem.currentAnswer.contains("1")) {
											smallItem.currentAnswer.clear();
											smallItem.currentAnswer.add("1"); // 1为对
										}
										setCountPercent(smallItem);
									}
								});
								radiobtn_wrong.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!smallItem.currentAnswer.contains("0")) {
											smallItem.currentAnswer.clear();
											smallItem.currentAnswer.add("0"); // 0为错
										}
										setCountPercent(smallItem);
									}
								});
								mll_workdo_content.addView(smallTopicView);
							}
						}
					}
				}
			} else {//没有客观题
				mRL_title_tips1.setVisibility(View.GONE);
			}
			//模板模式 每页一个加号占位
			if (mStudentWorkBean.modelCount > 0) {
				for (int i = 0; i < mStudentWorkBean.modelCount; i++) {
					mImgBmpPaths.add(ADD_ANSWER_IMAGE);
				}
				TextView tip = (TextView) findViewById(R.id.v_workdo_practice_tips_hint2);
				tip.setText(getString(R.string.str_workdo_had_model));
			} else {//非模板模式 只有1张图片 点击增加
				mImgBmpPaths.add(ADD_ANSWER_IMAGE);
			}
			// The image area and its tips show only when subjective items exist.
			if (mStudentWorkBean.totalSmallItemNum - mObjectiveCount > 0) {//有主观题 实行图片上传
				mRL_title_tips2.setVisibility(View.VISIBLE);
				m_workdi_ll.setVisibility(View.VISIBLE);
				updateSubjectiveUI(mImgBmpPaths);
			} else {//否则没有实行图片上传的布局
				mRL_title_tips2.setVisibility(View.GONE);
				this.findViewById(R.id.iv_subjective_bg).setVisibility(View.GONE);
			}
			// Thumbnails are added from last to first, each aligned right with 20dp more margin;
			// with 3 images, index 2 gets 0, index 1 gets 20dp and index 0 gets 40dp, so they
			// overlap in a stack.
			if (mStudentWorkBean.imageList.size() > 0) {
				//设置标题栏的缩略图
				for (int i = mStudentWorkBean.imageList.size() - 1; i > -1; i--) {
					View viewThumbs = mLyInflater.inflate(R.layout.activity_studentwork_thumb_layout, null);
					ImageView imageView = (ImageView) viewThumbs.findViewById(R.id.v_workdo_exam_thumb_single);
					setBitmap(this, mStudentWorkBean.imageList.get(i), imageView);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.rightMargin = UtilMethod.dp2px(activity, 20) * (mStudentWorkBean.imageList.size() - 1 - i);
					// The tag holds the image index, so the viewer opens at the tapped image.
					imageView.setTag(i);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							BrowseImagesActivity.launch(StudentWorkDoActivity.this, (Integer)v.getTag(), mStudentWorkBean.imageList);
						}
					});
					viewThumbs.setLayoutParams(lp);
					mThumb_exam.addView(viewThumbs);
				}
			}
		}
	}
	
	/** 设置分级目录 */
	private void addHeaderTitle(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
		// Each header gets the same row layout as a big item title, with one marker per
		// sectionHeaderLevel.
		if(sectionHeaderList == null || sectionHeaderList.isEmpty()) {
			return;
		}
		for(ExerciseQuestionSectionHeader item : sectionHeaderList) {
			View title = LayoutInflater.from(this)
					.inflate(R.layout.activity_studentwork_bigitemtype_title_layout, null);
			MyTextViewForTypefaceZH titleTxt = (MyTextViewForTypefaceZH) 
					title.findViewById(R.id.v_workdo_testtype_title);
			LinearLayout ll_list = (LinearLayout) title.findViewById(R.id.ll_list);

			ImageView[] imageViews = new ImageView[item.sectionHeaderLevel];
			for (int i = 0; i < item.sectionHeaderLevel; i ++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(dp2Px(5), 0, 0, 0);
				imageView.setLayoutParams(params);
				imageViews[i] = imageView;
				imageView.setBackgroundResource(R.drawable.cj_list_sign);
				ll_list.addView(imageView);
			}

			titleTxt.setText(item.sectionHeaderTitle);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,dp2px(28));
			params.setMargins(0, 0, 0, 0);
			mll_workdo_content.addView(title,params);
		}
	}
	
	/** 依次遍历所有的分级目录 */
	private ArrayList<ExerciseQuestionSectionHeader> forSectionList(HomeWorkMarkItemListBean paramBigBean) {
		// Gathers the section headers of every subjective big item, then walks up from the given
		// item's parentId, inserting each match at the front so the result runs root first; for
		// example parentId 7, header 7 with parent 3 and header 3 with parent 0 gives [3, 7].
		Set<ExerciseQuestionSectionHeader> sectionMap = new HashSet<ExerciseQuestionSectionHeader>();
		for(HomeWorkMarkItemListBean bigBean : mHomeWorkMarkBean.itemList) {
			for(ExerciseQuestionSectionHeader sectionHeader : bigBean.sectionHeaderList) {
				sectionMap.add(sectionHeader);
			}
		}
		ArrayList<ExerciseQuestionSectionHeader> tempList = new ArrayList<>();
		int parentId = paramBigBean.parentId;
		while (parentId != 0) {
			int previousId = parentId;
			for(ExerciseQuestionSectionHeader tempSection : sectionMap) {
				if(parentId == tempSection.sectionHeaderId) {
					tempList.add(0, tempSection);
					parentId = tempSection.parentId;
					break;
				}
			}
			// The walk stops when no header has the current parentId, since it would not change.
			if (parentId == previousId) {
				break;
			}
		}
		return tempList;
	}
	
	private void setSubjectiveData() {
		// For each subjective big item: a title row with its section breadcrumb, then its item
		// numbers in rows of five.
		if (mHomeWorkMarkBean.itemList.size() > 0) {
			for (HomeWorkMarkItemListBean bigBean : mHomeWorkMarkBean.itemList) {
				//显示分级目录
				View viewTitles = mLyInflater.inflate(
						R.layout.activity_studentwork_subjective_title_layout, mLLSubjectiveContent, false);
				TextView subjectiveTitle = (TextView) viewTitles.findViewById(R.id.v_workdo_subjective_title);
				LinearLayout ll_catalog_list = (LinearLayout) viewTitles.findViewById(R.id.ll_catalog_list);
				subjectiveTitle.setText(bigBean.bigItemTitle);
				//计算可用宽度
				multilevelContentsWidth = mScreenWidth - UtilMethod.dp2px(this, 60)
						- (int)UtilMethod.getTextWidth(this, bigBean.bigItemTitle, 12);
				setSubjectiveTitle(ll_catalog_list, forSectionList(bigBean));
				mLLSubjectiveContent.addView(viewTitles);

				int itemsCount = bigBean.samllItems.size();
				// Rounds up: 12 items give 12/5 = 2 with remainder 2, so 3 rows, the last holding
				// two numbers.
				int rowsCount = itemsCount / 5;
				if (itemsCount % 5 != 0) {
					rowsCount = itemsCount / 5 + 1;
				}
				//计算每行需要创建几个题号，并动态计算
				for (int row = 0; row < rowsCount; row ++) {
					LinearLayout llSubjectiveSmall = new LinearLayout(this);
					// Each row is the screen width minus 52dp, and each number cell is a fifth of
					// that.
					int llSubjectiveWidth = mScreenWidth - UtilMethod.dp2px(this, 52);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(llSubjectiveWidth, UtilMethod.dp2px(this, 32));
					llSubjectiveSmall.setOrientation(LinearLayout.HORIZONTAL);
					llSubjectiveSmall.setLayoutParams(lp);
					//动态计算每行需要创建几个textView
					for (int column = 0; column < 5; column ++) {
						int itemIndex = row * 5 + column;
						if (itemIndex < itemsCount) {
							HomeWorkMarkItemListSamllItemBean smallItemBean = bigBean.samllItems.get(itemIndex);
							MyTextViewForTypefaceZH mTVSmallTopic = new MyTextViewForTypefaceZH(this);
							LinearLayout.LayoutParams lpSmallTopic = 
									new LinearLayout.LayoutParams(llSubjectiveWidth / 5, LayoutParams.WRAP_CONTENT);
							lpSmallTopic.gravity = Gravity.CENTER_VERTICAL;
							mTVSmallTopic.setLayoutParams(lpSmallTopic);
							mTVSmallTopic.setGravity(Gravity.CENTER);
							mTVSmallTopic.setText(smallItemBean.smallItemNumber);
							mTVSmallTopic.setTextColor(Color.parseColor("#404044"));
							mTVSmallTopic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							llSubjectiveSmall.addView(mTVSmallTopic);
						}
					}
					mLLSubjectiveContent.addView(llSubjectiveSmall);
				}
			}
		}
	}

	/** 设置分级目录 */
	private void setSubjectiveTitle(LinearLayout centerTitle, ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
		// Builds a breadcrumb such as "(A", separator, "B", separator, "C)", adding up pixel
		// widths; one header gets both brackets, the first gets "(", the last gets ")".
		if (sectionHeaderList != null) {
			int contentWidth = 0;
			for (int i = 0; i < sectionHeaderList.size(); i++) {
				if (i > 0) {
					centerTitle.addView(getCutMuluImageView());
					contentWidth += cutsignWidth;
				}
				Log.e("gj", sectionHeaderList.get(i).sectionHeaderTitle + "contentWidth = "
				+ contentWidth + " ; multilevelContentsWidth : " + multilevelContentsWidth);
				// Once the running width passes the available width, judgeWidth collapses the
				// breadcrumb; it returns false, so building ends after the collapse.
				if (contentWidth < multilevelContentsWidth) {
					MyTextViewForTypefaceZH textSection = getCatalog();
					String sectionHeaderTitle = sectionHeaderList.get(i).sectionHeaderTitle;
					if (sectionHeaderList.size() == 1) {
						textSection.setText("(" + sectionHeaderTitle + ")");
						contentWidth += UtilMethod.getTextWidth(this, "(" + sectionHeaderTitle + ")", 12);

					} else if (i == 0) {
						textSection.setText("(" + sectionHeaderTitle);
						contentWidth += UtilMethod.getTextWidth(this, "(" + sectionHeaderTitle, 12);
					} else if (i == sectionHeaderList.size() - 1) {
						textSection.setText(sectionHeaderTitle + ")");
						contentWidth += UtilMethod.getTextWidth(this, sectionHeaderTitle + ")", 12);
					} else {
						textSection.setText(sectionHeaderTitle);
						contentWidth += UtilMethod.getTextWidth(this, sectionHeaderTitle, 12);	
					}
					if (contentWidth > multilevelContentsWidth) {
						if (judgeWidth(centerTitle, sectionHeaderList, i)) continue;	
						else return;
					}
					centerTitle.addView(textSection);
				} else {
					if (judgeWidth(centerTitle, sectionHeaderList, i)) continue;					
					else return;
				}
			}
		}
	}

	private boolean judgeWidth(LinearLayout centerTitle, ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList, int i) {
		// An overflow at the first or second header replaces everything with "(...", a separator
		// and the last title; later, the first title and its separator stay. For A, B, C, D
		// overflowing at D, the six children "(A", sep, B, sep, C, sep become "(A", sep, "...",
		// sep, "D)".
		if (i < 2) {
			TextView textView = getCatalog();
			textView.setText("(...");
			centerTitle.removeAllViews();
			centerTitle.addView(textView);
			centerTitle.addView(getCutMuluImageView());
			MyTextViewForTypefaceZH textSection = getCatalog();
			textSection.setText(sectionHeaderList.get(sectionHeaderList.size() - 1).sectionHeaderTitle + ")");
			centerTitle.addView(textSection);
		} else {
			TextView textView = getCatalog();
			textView.setText("...");
			centerTitle.removeViews(2, centerTitle.getChildCount() - 2);
			centerTitle.addView(textView);
			centerTitle.addView(getCutMuluImageView());
			MyTextViewForTypefaceZH textSection = getCatalog();
			textSection.setText(sectionHeaderList.get(sectionHeaderList.size() - 1).sectionHeaderTitle + ")");
			centerTitle.addView(textSection);
		}
		return false;
	}

	/** 获取切割号的 */
	private ImageView getCutMuluImageView() {
		// Separator between breadcrumb parts, 32dp tall and centered vertically.
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(this, 32));
		lp.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(lp);
		imageView.setImageResource(R.drawable.ico_cut_mulu);
		return imageView;
	}

	/** 获取文字的 */
	private MyTextViewForTypefaceZH getCatalog() {
		// Breadcrumb text style: 12dp, light grey.
		MyTextViewForTypefaceZH textSection = new MyTextViewForTypefaceZH(this);
		textSection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textSection.setTextColor(Color.parseColor("#c0c0c4"));
		return textSection;
	}

	/**
	 * 更新主观题UI
	 */
	public void updateSubjectiveUI(final ArrayList<String> imgBmpPaths) {
		// Rebuilds the whole grid on each call, four cells per row, showing at most 8 slots
		// without a template or modelCount slots with one.
		if (mStudentWorkBean != null) {
			
			ArrayList<View> horizontal_LL_list = new ArrayList<>();
	
			m_workdi_ll.removeAllViews();
			for (int i = 0; i < imgBmpPaths.size(); i++) {
				if (mStudentWorkBean.modelCount == 0 && i >= 8) {
					break;
				}
				if (mStudentWorkBean.modelCount > 0 && i >= mStudentWorkBean.modelCount) {
					break;
				}
				final int position = i;
				// A new row starts at every fourth slot, and each cell is added to the newest row.
				if (position % 4 == 0) {
					View ll_item = LayoutInflater.from(activity).inflate(R.layout.activity_exercises_list_ll_for_small_test, null);
					LinearLayout ll = (LinearLayout) ll_item.findViewById(R.id.v_small_group_LL);
					horizontal_LL_list.add(ll);
				}
				View view = LayoutInflater.from(activity).inflate(R.layout.adapter_student_workdo_upload_img_item, null);
				RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.item_rl_workdo_grid_image);
				LayoutParams lp = rl_item.getLayoutParams();
				// Cell width is the screen width minus 32dp, divided by 4.
				lp.width = (UtilMethod.getScreenWH(activity)[0] - dp2px(32)) / 4;
				rl_item.setLayoutParams(lp);

				ImageView image = (ImageView) view.findViewById(R.id.item_workdo_grid_image);
				ImageView image_delete = (ImageView) view.findViewById(R.id.item_workdo_grid_image_delete);
				MyTextViewForTypefaceZH item_workdo_img_page_num = (MyTextViewForTypefaceZH) view.findViewById(R.id.item_workdo_img_page_num);
				if (mStudentWorkBean.modelCount == 0) {
					item_workdo_img_page_num.setVisibility(View.GONE);
				} else {
					// Template slots are labelled with their 1-based page number.
					item_workdo_img_page_num.setText("第" + (i + 1) + "页");
				}

				ImageView image_bg = (ImageView) view.findViewById(R.id.item_workdo_grid_image_bg);
				// A placeholder shows the add icon with no delete button or background.
				if (imgBmpPaths.get(i).equals(ADD_ANSWER_IMAGE)) {
					image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),R.drawable.add_photograph));
					image_bg.setVisibility(View.GONE);
					image_delete.setVisibility(View.GONE);
				} else {
					DisplayImgUtil.displayImg(activity, image,"file://" + imgBmpPaths.get(position));
					image_delete.setTag(imgBmpPaths.get(position));
					image_delete.setVisibility(View.VISIBLE);
					image_bg.setVisibility(View.VISIBLE);
					image_delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mStudentWorkBean != null) {
								if (imgBmpPaths != null && position < imgBmpPaths.size()) {
									String imgPath = imgBmpPaths.get(position);
									// Deleting in template mode turns the slot back into a
									// placeholder so page numbers stay fixed; without a template
									// the path is removed by value, shifting later images forward.
									if (mStudentWorkBean.modelCount > 0) {
										imgBmpPaths.set(position, ADD_ANSWER_IMAGE);
										updateSubjectiveUI(imgBmpPaths);
									} else {
										imgBmpPaths.remove(v.getTag());
										updateSubjectiveUI(imgBmpPaths);
									}
									// The file at that path is then deleted from disk.
									if (!UtilMethod.isNull(imgPath)) {
										BitmapSaveUtil.deleteFile(imgPath);
									}
								}
							}
						}
					});
				}
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (imgBmpPaths == null || imgBmpPaths.size() == 0) {
							return;
						}
						if (position < imgBmpPaths.size()) {
							// Records the tapped slot so picker and camera results know which
							// entry to replace.
							mForIndex = position;
							if (imgBmpPaths.get(position).equals(ADD_ANSWER_IMAGE)) {
								// The photo-source dialog is created once and reused.
								if (mPicDialog == null) {
									mPicDialog = new SelectPicDialog(StudentWorkDoActivity.this);
									mPicDialog.builder(StudentWorkDoActivity.this);
									mPicDialog.setCanceledOnTouchOutside(true);
									mPicDialog.setCancelable(true);
								}
								mPicDialog.show();
							} else {
								// Filled slots open the viewer; the last argument is 2 in template
								// mode and 1 otherwise.
								StudentWorkDoShowImgPhotoActivity.launch(activity, position,
										imgBmpPaths, 1, mStudentWorkBean.modelCount > 0 ? 2 : 1);
							}
						}
					}
				});
				((LinearLayout) horizontal_LL_list.get(horizontal_LL_list.size() - 1).findViewById(R.id.v_small_group_LL)).addView(view);
			}
			// Rows are attached only after all cells are built.
			for (View view : horizontal_LL_list) {
				m_workdi_ll.addView(view);
			}
		}
	}

	//获取选择 图片地址列表
	private static ArrayList<String> getSelectedImagePaths(ArrayList<String> arrayList) {
		// Returns a new list; the input list is not changed.
		ArrayList<String> tmpList = new ArrayList<String>();
		for (String str : arrayList) {
			if (!str.equals(ADD_ANSWER_IMAGE)) {
				tmpList.add(str);
			}
		}
		return tmpList;
	}

	public void setBitmap(final Context mContext, String url, final ImageView imageView) {
		Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				// Scales to a 90dp height keeping the aspect ratio: an 800x600 image with 270px
				// for 90dp gives 800*270/600 = 360px width.
				if (mHeight_dp90 < 0) {
					mHeight_dp90 = UtilMethod.dp2px(mContext, 90);
				}
				int bitmapWidth = resource.getWidth() * mHeight_dp90 / resource.getHeight();
				imageView.setImageBitmap(BitmapScale.scaleImage(resource, bitmapWidth, mHeight_dp90));
			}
		});
	}

	private void setCountPercent(StudentWorkSamllItemsBean bean) {
		// isCompleteThis makes the count move only when an item goes from empty to answered or
		// back; with 4 objective items and 3 answered it shows 75%, and the cast truncates, so 1
		// of 3 shows 33%.
		if (bean.currentAnswer.size() > 0 && !bean.isCompleteThis) {
			mCompleteTopicNum += 1;
			int complete = (int)((mCompleteTopicNum / (double) mObjectiveCount) * 100);
			mExam_do_percent.setText(complete+"%");
			bean.isCompleteThis = true;
		}
		if (bean.currentAnswer.size() == 0 && bean.isCompleteThis) {
			mCompleteTopicNum -= 1;
			int complete = (int)((mCompleteTopicNum / (double)mObjectiveCount) * 100);
			mExam_do_percent.setText(complete+"%");
			bean.isCompleteThis = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Gallery pick result; the list of chosen paths arrives in the photos extra.
			if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
				if (mStudentWorkBean != null) {
					ArrayList<String> selectedImgs = data.getExtras().getStringArrayList("photos");
					//点击的是模板上的+,只取第一张图片来替换
					if(mStudentWorkBean.modelCount > 0) {
						if (selectedImgs == null || selectedImgs.size() == 0) {
							return;
						}
						String imgPath = selectedImgs.get(0);
						if (UtilMethod.isEmptyString(imgPath) || mForIndex >= mImgBmpPaths.size()) {
							return;
						}
						String userId = AppMsgSharedpreferences.getInstance().getUserID();
						if (!userId.isEmpty()) {
							String uploadFilesDir = DirectoriesManager.getInstance().getUserUploadFilesDirectory(userId);
							if (!uploadFilesDir.isEmpty()) {
								String tempImgPath = null;
								try {
									// Downsamples to at most 2400px per side and saves a
									// quality-50 JPEG with a timestamp name in the user's upload
									// directory.
									tempImgPath = BitmapSaveUtil.saveBitmap(revitionImageSize(imgPath, 2400),
											uploadFilesDir, System.currentTimeMillis() + ".jpg", 50);
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (!UtilMethod.isNull(tempImgPath)) {
									mImgBmpPaths.set(mForIndex, tempImgPath);
								} else {
									// When no scaled copy was saved, the original path is used and
									// recorded so onDestroy leaves that file alone.
									mImgBmpPaths.set(mForIndex, imgPath);
									mOriginalImgPaths.add(imgPath);
								}
								updateSubjectiveUI(mImgBmpPaths);
							}
						}
					}else {//不含模板,则累加图片(+1 页数)
						String userId = AppMsgSharedpreferences.getInstance().getUserID();
						if (!userId.isEmpty()) {
							String uploadFilesDir = DirectoriesManager.getInstance().getUserUploadFilesDirectory(userId);
							if (!uploadFilesDir.isEmpty()) {
								// Without a template each picked image is appended, then the add
								// tile is moved to the end.
								for (String imgPath : selectedImgs) {
									String tempImgPath = null;
									try {
										tempImgPath = BitmapSaveUtil.saveBitmap(revitionImageSize(imgPath, 2400),
												uploadFilesDir, System.currentTimeMillis() + ".jpg", 50);
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (!UtilMethod.isNull(tempImgPath)) {
										mImgBmpPaths.add(tempImgPath);
									} else {
										mImgBmpPaths.add(imgPath);
										mOriginalImgPaths.add(imgPath);
									}
								}
								if(mImgBmpPaths.contains(ADD_ANSWER_IMAGE)){
									mImgBmpPaths.remove(ADD_ANSWER_IMAGE);
								}
								mImgBmpPaths.add(ADD_ANSWER_IMAGE);
								updateSubjectiveUI(mImgBmpPaths);
							}
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO_MODEL && resultCode == REQUEST_CODE_TAKE_PHOTO_MODEL) {
				if (mStudentWorkBean != null) {
					String picPath = data.getStringExtra("bitmap");
					if (mStudentWorkBean.modelCount > 0) {
						if (mForIndex < mImgBmpPaths.size()) {
							mImgBmpPaths.set(mForIndex, picPath);
							updateSubjectiveUI(mImgBmpPaths);
						}
					} else {
						mImgBmpPaths.add(picPath);
						if(mImgBmpPaths.contains(ADD_ANSWER_IMAGE)){
							mImgBmpPaths.remove(ADD_ANSWER_IMAGE);
						}
						mImgBmpPaths.add(ADD_ANSWER_IMAGE);
						updateSubjectiveUI(mImgBmpPaths);
					}
				}
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO_NOMODEL && resultCode == Activity.RESULT_OK) {
				String userId = AppMsgSharedpreferences.getInstance().getUserID();
				if (!userId.isEmpty()) {
					String uploadFilesDir = DirectoriesManager.getInstance().getUserUploadFilesDirectory(userId);
					if (!uploadFilesDir.isEmpty()) {
						// The system camera wrote to the file behind takeCameraImgUri, set when
						// the camera was launched.
						takeCameraImgPath = takeCameraImgUri.getPath();
						String tempImgPath = null;
						try {
							// Rotates by the photo's EXIF orientation after downsampling, then
							// saves the result as a quality-50 JPEG.
							Bitmap bitmap = rotaingImageView(readPictureDegree(takeCameraImgPath),
									revitionImageSize(takeCameraImgPath, 2400));
							tempImgPath = BitmapSaveUtil.saveBitmap(bitmap, uploadFilesDir, 
									System.currentTimeMillis() + ".jpg", 50);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (!UtilMethod.isNull(tempImgPath)) {
							// On success the raw capture file is deleted; either way the tapped
							// slot gets the path and the add tile moves to the end.
							mImgBmpPaths.set(mForIndex, tempImgPath);
							BitmapSaveUtil.deleteFile(takeCameraImgPath);
						} else {
							mImgBmpPaths.set(mForIndex, takeCameraImgPath);
						}
						if(mImgBmpPaths.contains(ADD_ANSWER_IMAGE)){
							mImgBmpPaths.remove(ADD_ANSWER_IMAGE);
						}
						mImgBmpPaths.add(ADD_ANSWER_IMAGE);
						updateSubjectiveUI(mImgBmpPaths);
					}
				}
			}
		}catch (Exception e){
			//处理映像接口跳转时 乱选异常BUG
		}
	}

	/**
	 * Countdown to the deadline, shown as HH:mm:ss or, from 24 hours up, as a whole number of
	 * days.
	 */
	class MyCount extends AdvancedCountdownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The countdown ends on a placeholder dash pattern.
			mExam_do_time_remaining.setText("--:--:--");
		}

		@Override
		public void onTick(long millisUntilFinished,int percent) {
			// Example: 90061000 ms is 90061 s, so 25 hours, 1 minute and 1 second; 25 is at least
			// 24, so "1" is shown with the days hint.
			long myhour = (millisUntilFinished / 1000) / 3600;
			long myminute = ((millisUntilFinished / 1000) - myhour * 3600) / 60;
			long mysecond = (millisUntilFinished / 1000) - myhour * 3600 - myminute * 60;
			String myhour_s;
			if (myhour < 10) {
				myhour_s = "0" + myhour;
			} else {
				myhour_s = String.valueOf(myhour);
			}
			String myminute_s;
			if (myminute < 10) {
				myminute_s = "0" + myminute;
			} else {
				myminute_s = String.valueOf(myminute);
			}
			String mysecond_s;
			if (mysecond < 10) {
				mysecond_s = "0" + mysecond;
			} else {
				mysecond_s = String.valueOf(mysecond);
			}
			if (myhour >= 24) {
				mExam_do_time_remaining.setText(String.valueOf(myhour / 24));
				mRemaining_hint.setVisibility(View.VISIBLE);
			} else {
				mExam_do_time_remaining.setText(myhour_s + ":" + myminute_s + ":" + mysecond_s);
			}
		}
	}

	/**
	 * 启动方法
	 *
	 * @param activity activity
	 * @param tempPaperNumberId tempPaperNumberId
	 * @param tempReportID tempReportID
	 * @param hasRead hasRead
	 */
	public static void launchActivity(Activity activity, String tempPaperNumberId, String tempReportID, int hasRead) {
		// The extra keys must match those read in onCreate and response(); hasRead 1 skips the
		// read broadcast.
		Intent intent = new Intent(activity, StudentWorkDoActivity.class);
		intent.putExtra("paperNumID", tempPaperNumberId);
		intent.putExtra("reportID", tempReportID);
		intent.putExtra("hasRead", hasRead);
		activity.startActivity(intent);
	}

	/**
	 * 对图片进行重设大小 path:图片路径 size:宽高上限，按2的幂等比缩放
	 */
	private Bitmap revitionImageSize(String path, int size) throws IOException {
		// Reads only the bounds first, then decodes with the smallest power-of-two sample size
		// that brings both sides to size or below; a 4000x3000 image with size 2400 needs i = 1,
		// so it is decoded at 2000x1500.
		InputStream boundsStream = new FileInputStream(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只读取图片尺寸
		BitmapFactory.decodeStream(boundsStream, null, options);
		boundsStream.close();
		int i = 0;// 循环开始缩放
		while (true) {
			if ((options.outWidth >> i <= size) && (options.outHeight >> i <= size))
				break;
			i++;
		}
		// 生成压缩后的Bitmap
		InputStream imageStream = new FileInputStream(path);
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
		imageStream.close();
		return bitmap;
	}

	/**
	 * 提示dialog
	 */
	private void dialogOnlyObjective(String dialogTitle, String dialogMsg, boolean isCancle) {
		// Confirm sends the objective answers only; back and outside taps cannot dismiss the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogMsg);
		builder.setTitle(dialogTitle);
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				commitObjectiveAnswer();
				dialog.dismiss();
			}
		});
		if (isCancle) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		//创建alertDialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 提示dialog
	 */
	private void dialog(String dialogTitle, String dialogMsg, boolean isCancle, final boolean isCommit) {
		// Confirm runs commitAnswer when isCommit is true; back and outside taps cannot dismiss
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogMsg);
		builder.setTitle(dialogTitle);
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isCommit) {
					commitAnswer();
				}
				dialog.dismiss();
			}
		});
		if (isCancle) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// Converts dp to pixels with the current display density, truncating.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled and the countdown stopped before the screen goes away.
		noHttpRequest.cancelRequest();
		if (djsCount != null) {
			djsCount.cancel();
		}
		// Every file listed here, except picked originals that were kept unscaled, is deleted when
		// the screen is destroyed. The static list is then
		// set to null so a late onResume does not redraw.
		if (mImgBmpPaths != null) {
			for(String imgPath : mImgBmpPaths) {
				// Placeholders pass isNull and reach deleteFile as plain names.
				if (!UtilMethod.isNull(imgPath) && !mOriginalImgPaths.contains(imgPath)) {
					BitmapSaveUtil.deleteFile(imgPath);
				}
			}
			mImgBmpPaths = null;
		}
	}
	
	private int dp2Px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void reloadRequest() {
		// Retry button on the no-network view fetches the paper again.
		getData();
	}

	@Override
	public void responseNetworkError(int requestTag) {
		// Only a failed paper fetch swaps in the no-network view; other requests just report
		// through their fail callbacks.
		if (requestTag == mGetPaperResponse) {
			mCnv.setVisibility(View.VISIBLE);
			mClAll.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 读取照片旋转角度
	 *
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	private int readPictureDegree(String path) {
		// Maps the EXIF orientation to 90, 180 or 270 degrees; any other value, or a read error,
		// gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按照某个角度进行旋转
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Returns a bitmap rotated by the given angle over the full source size, with filtering
		// on.
		matrix.postRotate(angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
