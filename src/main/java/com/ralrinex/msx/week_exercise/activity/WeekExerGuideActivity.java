/*
 * Runs the guide screen for one weekly exercise task, from its objective questions through its
 * subjective questions to photographing the answer sheet. Each resume and each reload from the
 * error view posts the task-detail request, tagged 0. responseSuccess then fills the counters in
 * setData and, in setWeekStateData, picks buttons and a tab from the numeric status. Tapping
 * submit uploads the stored photos one at a time (tag 3) and then posts their server paths
 * together (tag 1). Answer screens are opened through the launch methods of other activities.
 * Coming back to this screen re-reads the status, and the static isCompteleAnswer flag is read on
 * return.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.UploadImgBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.activity.take_photo.TakePhotoActivity;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.PictureBean;
import com.ralrinex.msx.week_exercise.bean.UploadObjectImagPicBean;
import com.ralrinex.msx.week_exercise.bean.WeekDetailsBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class WeekExerGuideActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    /**
     * Both values come from the launch intent; studentTaskId is sent as studentTaskID in every
     * request posted from here.
     */
    private String studentTaskId, subjectName;
    private WeekDetailsBean weekDetailsBean;
    private ImageView ivTijiao, ivBxarrowRight, ivBxarrowLeft, ivKeguanti, ivBidati, ivPaizhao, ivHasseeAnswer,
            ivStartAnswer, ivContinueAnswer, ivHasseeTimu, ivHasseeWancheng, ivPositiveUpload, ivNegativeUpload, ivPositivePhotto, ivNegativePhotto, ivBack, ivSubjectImg, ivBackError;
    /**
     * Used as the request code for the camera and also checked as its result code, so a result
     * only counts when both equal 1.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private RelativeLayout rlBottomTime, rlWithoutAnswer, rlError;
    private MyTextViewForTypefaceIMP tvWeekNum, tvKeguantiCompleteNum, tvKeguantiTotalNum, tvBidatiTotalNum, tvMiddleNumber, tvBottomTime;
    private TextViewForTypefaceLTZH tvSubjectName, tvNumber;
    private MyTextViewForTypefaceZH tvTishi;
    /**
     * The picture viewer must answer with this same value as its result code before the returned
     * list replaces bytes.
     */
    private final int REQUESTCODE_ISDELETE_PHOTO = 3;
    /**
     * True while that side has no photo, so tapping the side opens the camera; false opens the
     * picture viewer instead.
     */
    private boolean isPositiveUploadPhoto = true, isNegativeUploadPhoto = true;
    /**
     * Local photos waiting to be submitted, each with a side index (0 front, 1 back) and a file
     * path in its bitmap field; submit is enabled only when it holds exactly two.
     */
    private List<PictureBean> bytes = new ArrayList<>();
    /**
     * Server results of the uploads, keyed "1" for the front photo and "2" for the back, filled by
     * tag 3 responses and read by initPosyImage.
     */
    private HashMap<String, UploadObjectImagPicBean> picBeenLists = new HashMap<>();
    private RelativeLayout rl_content_text_one, rl_content_text_two, rl_content_text_three;
    /**
     * Set only on the first successful detail load; leaving compares it with the current
     * answerDuration and broadcasts only if they differ.
     */
    private int previousTime = 0;//刚进来的时候的答题时长，用来判断在本页面是否改变过时长，假如改变，其他标签页面的时间也要改变
    private String subjectId;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();

    /**
     * Static, so its value lasts across instances of this screen; onResume clears a 1, and
     * onDestroy sets it back to 0.
     */
    public static int isCompteleAnswer = 0;//1代表完成答案，2代表只完成客观题
    /**
     * isFinished decides what the continue button opens; isKeguantiTime and isBiDaTiTime choose
     * the launch flags; isBiDaTi and isPaizhao record whether those tabs have been shown, so the
     * objective tab knows which other icons to reset.
     */
    private boolean isFirstIn = true, isPaizhao = false, isBiDaTi = false, isFinished = false, isKeguantiTime = false, isBiDaTiTime = false;//标记是否做完了客观题
    /**
     * Index into bytes of the photo whose upload is in flight; reset to 0 on each submit and
     * increased after each successful upload.
     */
    private int currentImgID;
    private String weekName, practiceType;//练习类型practiceType,1和1对1,2单练

    /**
     * Reads the five extras that launchActivity puts in, then binds views and listeners; no data
     * is requested here because onResume follows and loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exercise_guide);
        subjectId = getIntent().getStringExtra("subjectId");
        subjectName = getIntent().getStringExtra("subjectName");
        studentTaskId = getIntent().getStringExtra("studentTaskId");
        practiceType = getIntent().getStringExtra("practiceType");
        weekName = getIntent().getStringExtra("weekName");
        initUI();
        initListener();
    }

    /**
     * A value of 1 in isCompteleAnswer is used once: it marks the task as started and is reset to
     * 0. Details are then fetched again on every resume, so the status reflects work done in the
     * answer screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCompteleAnswer == 1) {
            isFinished = true;
            isCompteleAnswer = 0;
        }
        initData();
    }

    private void initUI() {
        tvWeekNum = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_weekNum);
        tvMiddleNumber = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_middle_number);
        tvKeguantiCompleteNum = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_keguanti_completeNum);
        tvKeguantiTotalNum = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_keguanti_totalNum);
        tvBidatiTotalNum = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_bidati_totalNum);
        tvBottomTime = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_bottom_time);
        ivBackError = (ImageView) findViewById(R.id.iv_back_error);

        ivSubjectImg = (ImageView) findViewById(R.id.iv_subjectImg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTijiao = (ImageView) findViewById(R.id.iv_tijiao);
        ivHasseeAnswer = (ImageView) findViewById(R.id.iv_hassee_answer);
        tvSubjectName = (TextViewForTypefaceLTZH) findViewById(R.id.tv_subjectName);
        tvNumber = (TextViewForTypefaceLTZH) findViewById(R.id.tv_number);
        tvTishi = (MyTextViewForTypefaceZH) findViewById(R.id.tv_tishi);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);
        rl_content_text_one = (RelativeLayout) findViewById(R.id.content_text_one);
        rl_content_text_two = (RelativeLayout) findViewById(R.id.content_text_two);
        rl_content_text_three = (RelativeLayout) findViewById(R.id.content_text_three);
        rlBottomTime = (RelativeLayout) findViewById(R.id.rl_bottom_time);
        rlWithoutAnswer = (RelativeLayout) findViewById(R.id.rl_without_answer);

        ivKeguanti = (ImageView) findViewById(R.id.iv_keguanti);
        ivBidati = (ImageView) findViewById(R.id.iv_bidati);
        ivPaizhao = (ImageView) findViewById(R.id.iv_paizhao);
        ivBxarrowLeft = (ImageView) findViewById(R.id.iv_bxarrow_left);
        ivBxarrowRight = (ImageView) findViewById(R.id.iv_bxarrow_right);
        ivStartAnswer = (ImageView) findViewById(R.id.iv_start_answer);
        ivContinueAnswer = (ImageView) findViewById(R.id.iv_continue_answer);
        ivHasseeTimu = (ImageView) findViewById(R.id.iv_hassee_timu);
        ivHasseeWancheng = (ImageView) findViewById(R.id.iv_hassee_wancheng);
        ivPositiveUpload = (ImageView) findViewById(R.id.iv_positive_upload);
        ivNegativeUpload = (ImageView) findViewById(R.id.iv_negative_upload);
        ivPositivePhotto = (ImageView) findViewById(R.id.iv_positive_photto);
        ivNegativePhotto = (ImageView) findViewById(R.id.iv_negative_photto);
        // Submit stays disabled until two photos exist; setSubmit and the delete-photo result are
        // what enable it.
        ivTijiao.setEnabled(false);
    }

    private void initListener() {
        ivKeguanti.setOnClickListener(this);
        ivBidati.setOnClickListener(this);
        ivPaizhao.setOnClickListener(this);
        ivStartAnswer.setOnClickListener(this);
        ivContinueAnswer.setOnClickListener(this);
        ivHasseeTimu.setOnClickListener(this);
        ivHasseeWancheng.setOnClickListener(this);
        ivPositiveUpload.setOnClickListener(this);
        ivNegativeUpload.setOnClickListener(this);
        ivPositivePhotto.setOnClickListener(this);
        ivNegativePhotto.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivTijiao.setOnClickListener(this);
        ivHasseeAnswer.setOnClickListener(this);
        ivBackError.setOnClickListener(this);
        // Any network error on any request of this screen replaces the content with the no-network
        // notice.
        noHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int requestTag) {
                setNoNetView(CommonNoticeView.Type.NONET);
            }
        });
    }

    /**
     * The extra keys must match those read in onCreate; a missing extra arrives as null.
     */
    public static void launchActivity(Activity activity, String subjectId, String subjectName, String studentTaskId, String practiceType, String weekName) {
        Intent intent = new Intent(activity, WeekExerGuideActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("studentTaskId", studentTaskId);
        intent.putExtra("practiceType", practiceType);
        intent.putExtra("weekName", weekName);
        activity.startActivity(intent);
    }

    /**
     * A notice view is added only while the error container holds fewer than two children, so
     * errors that repeat don't add one on top of another. Its reload button calls initData again,
     * and a successful detail response hides the container.
     */
    public void setNoNetView(CommonNoticeView.Type type) {
        if (rlError.getChildCount() < 2) {
            CommonNoticeView commonNoticeView = new CommonNoticeView(this);
            commonNoticeView.setType(type);
            commonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
                @Override
                public void reloadRequest() {
                    initData();
                }
            });
            // Index 1 of getScreenWH is passed as the notice height, so it fills the screen's
            // height.
            int height = UtilMethod.getScreenWH(this)[1];
            commonNoticeView.setViewHeight(height);
            rlError.addView(commonNoticeView);
        }
        rlError.setVisibility(View.VISIBLE);
    }

    /**
     * Tag 0 request with a progress dialog; its success drives setData and setWeekStateData, and
     * its failure shows the error container.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("weekName", weekName);
        map.put("studentTaskID", studentTaskId);
        noHttpRequest.postFileOrStringRequest(0, "https://api.weekexer.example/ipractice/practice/get-practice-detail", map, HttpProgressDialog.createDialog(this), this);
    }

    /**
     * Final submit step, run after every photo has been uploaded. The front entry goes first and
     * then the back, serialized as one JSON array. With fewer than two entries in picBeenLists, an
     * empty array is sent.
     */
    private void initPosyImage() {
        List<UploadObjectImagPicBean> uploadList = new ArrayList<>();
        if (picBeenLists != null && picBeenLists.size() >= 2) {
            uploadList.add(picBeenLists.get("1"));
            uploadList.add(picBeenLists.get("2"));
        }
        String json_list = gson.toJson(uploadList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("practiceType", practiceType);
        map.put("studentTaskID", studentTaskId);
        map.put("jsonImages", json_list);
        noHttpRequest.postFileOrStringRequest(1, "https://api.weekexer.example/ipractice/exercise/post-image", map, HttpProgressDialog.createDialog(this), this);
    }

    /**
     * Only the first press of back is handled here (repeat count 0); it sends the same refresh
     * broadcast as the back icon when the answer time changed, then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (weekDetailsBean != null) {
                if (previousTime != weekDetailsBean.answerDuration) {
                    Intent intent = new Intent();
                    // The broadcast action depends on practiceType: "1" and "2" each have their
                    // own action.
                    if (practiceType.equals("1")) {
                        intent.setAction("broadcast_update_weekexer_one_to_one_data");
                    } else if (practiceType.equals("2")) {
                        intent.setAction("broadcast_update_week_exercise_private_data");
                    }
                    sendBroadcast(intent);
                }
            }
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Marks the task as started before the details come back, so a later tap on continue
            // opens the answer screen rather than the subjective tab.
            case R.id.iv_start_answer:
                WeekExerDoObjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, true, practiceType);
                isFinished = true;
                break;
            case R.id.iv_continue_answer:
                // Before the task is marked started, continue only switches to the subjective tab;
                // performClick runs this same onClick with the subjective case. Afterwards it
                // opens the objective screen with its flag set from isKeguantiTime.
                if (!isFinished) {
                    ivBidati.performClick();
                } else if (isKeguantiTime) {
                    WeekExerDoObjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, false, practiceType);
                } else {
                    WeekExerDoObjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, true, practiceType);
                }
                break;
            case R.id.iv_tijiao:
                // Ignored on a fast double tap or when NetUtil reports -1. The button is disabled
                // while uploads run, and responseFail for tags 1 and 3 enables it again.
                if (!UtilMethod.isFastDoubleClick() && NetUtil.netIsAble(getApplicationContext()) != -1) {
                    ivTijiao.setEnabled(false);
                    ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
                    // Uploads always start from the first stored photo.
                    currentImgID = 0;
                    uploadFile();
                }
                break;
            case R.id.iv_positive_upload:
                // A true flag means no front photo yet, so the camera opens. Otherwise the picture
                // viewer opens at that side's photo, and it may return a shortened list under
                // REQUESTCODE_ISDELETE_PHOTO.
                if (isPositiveUploadPhoto) {
                    TakePhotoActivity.launch(this, 1, 0, 1, weekDetailsBean.originalRate);
                } else {
                    WeekExerAnswerPictureActivity.launch(this, bytes, true, indexOfSide(0), REQUESTCODE_ISDELETE_PHOTO);
                }
                break;
            // Same as the front side, but with side 1 passed to the camera and to indexOfSide.
            case R.id.iv_negative_upload:
                if (isNegativeUploadPhoto) {
                    TakePhotoActivity.launch(this, 1, 1, 1, weekDetailsBean.originalRate);
                } else {
                    WeekExerAnswerPictureActivity.launch(this, bytes, true, indexOfSide(1), REQUESTCODE_ISDELETE_PHOTO);
                }
                break;
            case R.id.iv_hassee_answer:
                // The last flag passed follows isBiDaTiTime, which setWeekStateData sets true for
                // statuses 2 and 3 and false for 4 and 5.
                if (isBiDaTiTime) {
                    WeekExerDoSubjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, true);
                } else {
                    WeekExerDoSubjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, false);
                }
                break;
            case R.id.iv_hassee_timu:
                WeekExerDoSubjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, true);
                break;
            case R.id.iv_hassee_wancheng:
                //点击没有答案，标记为已完成
                if (weekDetailsBean != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("studentTaskID", studentTaskId);
                    map.put("spendTime", weekDetailsBean.answerDuration + "");
                    map.put("step", "4");
                    map.put("itemResultList", "");
                    // Tag 2 runs without a progress dialog; step "4" and an empty result list are
                    // sent, and success moves the screen to the photo tab.
                    noHttpRequest.postFileOrStringRequest(2, "https://api.weekexer.example/ipractice/exercise/save-result", map, null, this);
                }
                break;
            case R.id.iv_back:
                if (weekDetailsBean != null) {
                    if (previousTime != weekDetailsBean.answerDuration) {
                        Intent intent = new Intent();
                        if (practiceType.equals("1")) {
                            intent.setAction("broadcast_update_weekexer_one_to_one_data");
                        } else if (practiceType.equals("2")) {
                            intent.setAction("broadcast_update_week_exercise_private_data");
                        }
                        sendBroadcast(intent);
                    }
                }
                // Sends the same refresh broadcast as the back key when the answer time changed,
                // then lets onBackPressed close the screen.
                onBackPressed();
                break;
            case R.id.iv_keguanti:
                // Other tab icons go back to their normal background only if those tabs were shown
                // before.
                if (isBiDaTi) {
                    ivBidati.setBackgroundResource(R.drawable.btn_bidati_nor);
                }
                if (isPaizhao) {
                    ivPaizhao.setBackgroundResource(R.drawable.btn_paizhao_nor);
                }
                setChangeTabState(ivKeguanti);
                setVisible(rl_content_text_one);
                break;
            case R.id.iv_bidati:
                // Resets the objective icon and the left arrow, then enables this tab. The enable
                // matters because setWeekStateData may reach it by performClick while it is
                // disabled.
                ivKeguanti.setBackgroundResource(R.drawable.btn_keguanti_nor);
                ivBxarrowLeft.setBackgroundResource(R.drawable.ico_bzarrow_nor);
                if (isPaizhao) {
                    ivPaizhao.setBackgroundResource(R.drawable.btn_paizhao_nor);
                }
                ivBidati.setEnabled(true);
                isBiDaTi = true;
                setChangeTabState(ivBidati);
                setVisible(rl_content_text_two);
                break;
            case R.id.iv_paizhao:
                // Resets both other tabs and both arrows, and enables this tab in the same way as
                // the subjective tab.
                ivBidati.setBackgroundResource(R.drawable.btn_bidati_nor);
                ivKeguanti.setBackgroundResource(R.drawable.btn_keguanti_nor);
                ivBxarrowLeft.setBackgroundResource(R.drawable.ico_bzarrow_nor);
                ivBxarrowRight.setImageResource(R.drawable.ico_bzarrow_nor);
                ivPaizhao.setEnabled(true);
                isPaizhao = true;
                setChangeTabState(ivPaizhao);
                setVisible(rl_content_text_three);
                break;
            case R.id.iv_back_error:
                onBackPressed();
                break;
        }
    }

    /**
     * Sends one photo, the one at currentImgID, as tag 3 and asks for a 100 by 100 thumbnail at
     * quality 60. The tag 3 success handler calls this again for the next photo, so uploads run
     * one after another and never in parallel. Nothing is sent when bytes is empty.
     */
    private void uploadFile() {
        if (bytes.size() > 0) {
            String imgPath = bytes.get(currentImgID).bitmap;
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("type", "0");
            paramMap.put("make_small", "1");
            paramMap.put("small_width", "100");
            paramMap.put("small_height", "100");
            paramMap.put("quality", "60");
            paramMap.put("file", new File(imgPath));
            paramMap.put("useType", "3");
            noHttpRequest.postFileOrStringRequest(3, "https://api.weekexer.example/public/upfile", paramMap, HttpProgressDialog.createDialog(this), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: forIndex must be 0 (front) or 1 (back) and the saved image must be
        // readable, otherwise nothing changes.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == REQUEST_CODE_TAKE_PHOTO) {
            int forIndex = data.getIntExtra("forIndex", -1);
            String picPath = data.getStringExtra("bitmap");
            Bitmap bitmap = BitMapUtil.readSDCardImg(this, picPath);
            if (forIndex > -1 && forIndex < 2 && bitmap != null) {
                if (forIndex == 0) {
                    ivPositiveUpload.setBackgroundResource(R.drawable.bg_zhengmian);
                    // The preview is scaled to the current size of the side's button.
                    ivPositivePhotto.setImageBitmap(BitmapScale.scaleImage(bitmap, ivPositiveUpload.getWidth(), ivPositiveUpload.getHeight()));
                    // Each new photo is appended, so list order follows capture order, not side;
                    // indexOfSide and the index field recover the side.
                    bytes.add(new PictureBean(forIndex, picPath, false));
                    isPositiveUploadPhoto = false;
                } else {
                    ivNegativeUpload.setBackgroundResource(R.drawable.bg_fanmian);
                    ivNegativePhotto.setImageBitmap(BitmapScale.scaleImage(bitmap, ivNegativeUpload.getWidth(), ivNegativeUpload.getHeight()));
                    bytes.add(new PictureBean(forIndex, picPath, false));
                    isNegativeUploadPhoto = false;
                }
                // Two photos enable submit; one keeps it disabled.
                setSubmit();
            }
        } else if (requestCode == REQUESTCODE_ISDELETE_PHOTO && resultCode == REQUESTCODE_ISDELETE_PHOTO) {
            // The viewer's list replaces ours. Its size then decides the state: two keeps both
            // sides and enables submit, and one keeps only the side it names and clears the other.
            bytes = (List<PictureBean>) data.getSerializableExtra("bitmaps");
            if (bytes != null && bytes.size() == 2) {
                isPositiveUploadPhoto = false;
                isNegativeUploadPhoto = false;
                ivPositiveUpload.setBackgroundResource(R.drawable.bg_zhengmian);
                ivNegativeUpload.setBackgroundResource(R.drawable.bg_fanmian);
                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_selector);
                ivTijiao.setEnabled(true);
            } else if (bytes != null && bytes.size() == 1) {
                // Example: a single entry with index 0 means the back photo was removed, so the
                // back side goes back to its add state.
                if (bytes.get(0).index == 0) {
                    isNegativeUploadPhoto = true;
                    ivNegativePhotto.setImageBitmap(null);
                    ivNegativeUpload.setBackgroundResource(R.drawable.btn_fmadd_selector);
                    isPositiveUploadPhoto = false;
                    ivPositiveUpload.setBackgroundResource(R.drawable.bg_zhengmian);
                } else {
                    isPositiveUploadPhoto = true;
                    ivPositivePhotto.setImageBitmap(null);
                    ivPositiveUpload.setBackgroundResource(R.drawable.btn_zmadd_selector);
                    isNegativeUploadPhoto = false;
                    ivNegativeUpload.setBackgroundResource(R.drawable.bg_fanmian);
                }
                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
                ivTijiao.setEnabled(false);
            } else {
                isPositiveUploadPhoto = true;
                isNegativeUploadPhoto = true;
                ivPositivePhotto.setImageBitmap(null);
                ivNegativePhotto.setImageBitmap(null);
                ivPositiveUpload.setBackgroundResource(R.drawable.btn_zmadd_nor);
                ivNegativeUpload.setBackgroundResource(R.drawable.btn_fmadd_nor);
                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
                ivTijiao.setEnabled(false);
                bytes.clear();
            }
        }
    }

    /**
     * Position in bytes of the photo for the given side, or 0 if it is not found.
     */
    private int indexOfSide(int side) {
        // Linear search on the side index; the fallback 0 makes the viewer open at the first
        // photo.
        for (int i = 0; i < bytes.size(); i++) {
            if (bytes.get(i).index == side) {
                return i;
            }
        }
        return 0;
    }

    private void setSubmit() {
        // Submit is allowed only with exactly two photos, one per side in normal use.
        if (bytes.size() == 2) {
            ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_nor);
            ivTijiao.setEnabled(true);
        } else {
            ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
            ivTijiao.setEnabled(false);
        }
    }

    //显示界面切换动画
    public void setAnimation(View view, int anim) {
        // Used with the answer-out and answer-in animations to slide between content panels.
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        view.startAnimation(animation);
    }

    /**
     * Exactly one of the three content panels is visible after each call.
     */
    private void setVisible(RelativeLayout relativeLayout) {
        rl_content_text_one.setVisibility(View.GONE);
        rl_content_text_two.setVisibility(View.GONE);
        rl_content_text_three.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            // Tag 0: the answer time from the first successful load becomes the baseline. Each
            // load then refills the counters, applies the status and hides the error container.
            case 0:
                weekDetailsBean = gson.fromJson(responseStr, WeekDetailsBean.class);
                if (weekDetailsBean != null) {
                    if (isFirstIn) {
                        previousTime = weekDetailsBean.answerDuration;
                        isFirstIn = false;
                    }
                    setData(weekDetailsBean);
                    setWeekStateData(weekDetailsBean);
                    rlError.setVisibility(View.GONE);
                }
                break;
            case 1:
                BaseBean baseBean = gson.fromJson(responseStr, BaseBean.class);
                // Submit finished: refresh the list screens, open the mark-state screen, delete
                // the local photo files, and close this screen.
                if (baseBean.ok) {
                    ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_nor);
                    ivTijiao.setEnabled(true);
                    Intent intent = new Intent();
                    if (practiceType.equals("1")) {
                        intent.setAction("broadcast_update_weekexer_one_to_one_data");
                    } else if (practiceType.equals("2")) {
                        intent.setAction("broadcast_update_week_exercise_private_data");
                    }
                    sendBroadcast(intent);
                    WeekExerMarkStateActivity.launchActivity(this, studentTaskId, weekDetailsBean.weekName, subjectId, subjectName, String.valueOf(weekDetailsBean.totalItemNum), practiceType);
                    for (PictureBean pictureBean : bytes) {
                        BitmapSaveUtil.deleteFile(pictureBean.bitmap);
                    }
                    finish();
                }
                break;
            case 2:
                BaseBean bean = gson.fromJson(responseStr, BaseBean.class);
                if (bean.ok) {
                    // Status 4 is set locally without fetching details again, so the panels and
                    // tabs change here: the answer button is shown, the no-answer panel is hidden,
                    // and the photo tab is selected.
                    weekDetailsBean.status = 4;
                    setAnimation(rl_content_text_two, R.anim.content_answer_out_anim);
                    setAnimation(rl_content_text_three, R.anim.content_answer_in_anim);
                    ivHasseeAnswer.setVisibility(View.VISIBLE);
                    rlWithoutAnswer.setVisibility(View.GONE);

                    ivPaizhao.performClick();
                    isBiDaTiTime = false;
                }
                break;
            case 3:
                UploadImgBean uploadImgBean = gson.fromJson(responseStr, UploadImgBean.class);
                if (uploadImgBean.ok) {
                    // The server result is filed under the side of the photo just sent, so the
                    // front always ends up at key "1" whatever order the photos were taken in.
                    if (bytes.get(currentImgID).index == 0) {
                        picBeenLists.put("1", new UploadObjectImagPicBean(uploadImgBean.pic.pic, uploadImgBean.pic.smallPic, "1"));
                    } else {
                        picBeenLists.put("2", new UploadObjectImagPicBean(uploadImgBean.pic.pic, uploadImgBean.pic.smallPic, "2"));
                    }
                    // Example with two photos: after the first success currentImgID becomes 1 and
                    // the second photo is sent; after the second it becomes 2, equal to the size,
                    // so the image list is posted.
                    currentImgID++;
                    if (bytes.size() > currentImgID) {
                        uploadFile();
                    } else {
                        initPosyImage();
                    }
                }
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        switch (requestTag) {
            case 0:
                rlError.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 3:
                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_nor);
                ivTijiao.setEnabled(true);
                break;
        }
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    /**
     * Fills the header and counters; the status-specific visibility is applied afterwards by
     * setWeekStateData.
     */
    private void setData(WeekDetailsBean weekDetailsBean) {
        tvWeekNum.setText(weekDetailsBean.weekName);
        tvSubjectName.setText(subjectName);
        SubjectBean subjectDB = tableManager.getSubjectInfo(subjectId);
        // The subject logo is read from the file path stored for subjectId and tinted; if it can't
        // be read, a common icon is shown.
        Bitmap bmp = BitMapUtil.readSDCardImg(this, subjectDB.logo64FilePath);
        if (bmp != null) {
            ivSubjectImg.setImageBitmap(BitMapUtil.changeBitmapColor(bmp, Color.parseColor("#a8f0ff")));
        } else {
            ivSubjectImg.setImageResource(R.drawable.subjects_common_s);
        }
        tvNumber.setText(setExerciseNum(weekDetailsBean.exerciseNum));
        tvMiddleNumber.setText(weekDetailsBean.totalItemNum + "");
        tvKeguantiCompleteNum.setText(weekDetailsBean.answerItemNum + "");
        tvKeguantiTotalNum.setText("/" + weekDetailsBean.objItemNum);
        tvBidatiTotalNum.setText(weekDetailsBean.subjItemNum + "");
        tvBottomTime.setText(getSecondString(weekDetailsBean.answerDuration));
        // With no objective questions, the start button is disabled; with no subjective questions,
        // the view-answer button is disabled.
        if (weekDetailsBean.objItemNum == 0) {
            ivStartAnswer.setEnabled(false);
            ivStartAnswer.setBackgroundResource(R.drawable.btn_kaishidati_dis);
        } else {
            ivStartAnswer.setEnabled(true);
            ivStartAnswer.setBackgroundResource(R.drawable.btn_kaishidati_nor);
        }
        if (weekDetailsBean.subjItemNum == 0) {
            ivHasseeAnswer.setEnabled(false);
            ivHasseeAnswer.setBackgroundResource(R.drawable.btn_cktm_dis);
        } else {
            ivHasseeAnswer.setEnabled(true);
            ivHasseeAnswer.setBackgroundResource(R.drawable.btn_cktm_nor);
        }
    }

    /**
     * Left-pads the number with zeros to ten characters, e.g. "123" becomes "0000000123"; a value
     * of ten or more characters is returned unchanged.
     */
    private String setExerciseNum(String exerciseNum) {
        int length = exerciseNum.length();
        String zeros = "";
        for (int l = 0; l < 10 - length; l++) {
            zeros = zeros + "0";
        }
        return zeros + exerciseNum;
    }

    private void setWeekStateData(WeekDetailsBean weekDetailsBean) {
        // Statuses -2 and -1 hide both info panels and show the failure panel, each with its own
        // message.
        if (weekDetailsBean.status == -2 || weekDetailsBean.status == -1) {
            findViewById(R.id.rl_middle_infor).setVisibility(View.GONE);
            findViewById(R.id.rl_bottom_infor).setVisibility(View.GONE);
            findViewById(R.id.rl_topic_insufficient).setVisibility(View.VISIBLE);
            if (weekDetailsBean.status == -2) {
                ((TextView) findViewById(R.id.tv_topic_insufficient_hint)).setText("未加入学校 生成失败");
            } else {
                ((TextView) findViewById(R.id.tv_topic_insufficient_hint)).setText("题量不足 生成失败");
            }

        } else {
            findViewById(R.id.rl_middle_infor).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bottom_infor).setVisibility(View.VISIBLE);
            // Status 0: only the start button and tip show, the other tabs are disabled, and the
            // objective tab is selected by performClick.
            if (weekDetailsBean.status == 0) {
                ivStartAnswer.setVisibility(View.VISIBLE);
                ivContinueAnswer.setVisibility(View.GONE);
                tvTishi.setVisibility(View.VISIBLE);
                rlBottomTime.setVisibility(View.GONE);
                ivBidati.setEnabled(false);
                ivPaizhao.setEnabled(false);
                isKeguantiTime = false;
                ivKeguanti.performClick();
            } else if (weekDetailsBean.status == 1) {
                ivStartAnswer.setVisibility(View.GONE);
                ivContinueAnswer.setVisibility(View.VISIBLE);
                tvTishi.setVisibility(View.GONE);
                rlBottomTime.setVisibility(View.VISIBLE);
                ivBidati.setEnabled(false);
                ivPaizhao.setEnabled(false);
                isFinished = true;
                isKeguantiTime = false;
                ivKeguanti.performClick();
            } else if (weekDetailsBean.status == 2) {
                tvTishi.setVisibility(View.GONE);
                ivStartAnswer.setVisibility(View.GONE);
                ivContinueAnswer.setVisibility(View.VISIBLE);
                rlBottomTime.setVisibility(View.VISIBLE);
                ivHasseeAnswer.setVisibility(View.VISIBLE);
                rlWithoutAnswer.setVisibility(View.GONE);
                if (isCompteleAnswer == 2) {
                    setAnimation(rl_content_text_one, R.anim.content_answer_out_anim);
                    setAnimation(rl_content_text_two, R.anim.content_answer_in_anim);
                }
                ivBidati.setEnabled(true);
                ivPaizhao.setEnabled(false);
                isFinished = true;
                isKeguantiTime = true;
                isBiDaTiTime = true;
                ivBidati.performClick();
            } else if (weekDetailsBean.status == 3) {
                tvTishi.setVisibility(View.GONE);
                ivStartAnswer.setVisibility(View.GONE);
                ivContinueAnswer.setVisibility(View.VISIBLE);
                rlBottomTime.setVisibility(View.VISIBLE);
                ivHasseeAnswer.setVisibility(View.GONE);
                rlWithoutAnswer.setVisibility(View.VISIBLE);
                ivBidati.setEnabled(true);
                ivPaizhao.setEnabled(false);
                isFinished = true;
                isKeguantiTime = true;
                isBiDaTiTime = true;
                ivBidati.performClick();
            } else if (weekDetailsBean.status == 4 || weekDetailsBean.status == 5) {
                tvTishi.setVisibility(View.GONE);
                ivStartAnswer.setVisibility(View.GONE);
                ivContinueAnswer.setVisibility(View.VISIBLE);
                rlBottomTime.setVisibility(View.VISIBLE);
                ivHasseeAnswer.setVisibility(View.VISIBLE);
                rlWithoutAnswer.setVisibility(View.GONE);
                ivBidati.setEnabled(true);
                ivPaizhao.setEnabled(true);
                isFinished = true;
                isKeguantiTime = true;
                isBiDaTiTime = false;
                ivPaizhao.performClick();
            }
        }
    }

    //选中的tab，顶部图标变亮
    private void setChangeTabState(ImageView v) {
        // The chosen tab gets its selected image; the other two get their selector images back.
        ivKeguanti.setImageResource(v.getId() == R.id.iv_keguanti ? R.drawable.btn_keguanti_slc : R.drawable.btn_keguanti_selector);
        ivBidati.setImageResource(v.getId() == R.id.iv_bidati ? R.drawable.btn_bidati_slc : R.drawable.btn_bidati_selector);
        ivPaizhao.setImageResource(v.getId() == R.id.iv_paizhao ? R.drawable.btn_paizhao_slc : R.drawable.btn_paizhao_selector);
    }

    /**
     * 将秒转换为小时分钟秒的表现形式
     */
    private String getSecondString(long second) {
        // Treats the seconds as a time in UTC and prints the time of day. For example, 3725 gives
        // 01:02:05, and a duration of 24 hours or more wraps around, so 90000 gives 01:00:00.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(new Date(second * 1000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks don't reach this destroyed screen, and
        // the static flag is reset so the next instance starts with 0.
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
        }
        isCompteleAnswer = 0;
    }
}
