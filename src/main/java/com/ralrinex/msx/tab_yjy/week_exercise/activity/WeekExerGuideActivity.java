/*
 * Shows the guide screen for one weekly exercise task. Each time the screen resumes it fetches the
 * task detail, fills in the counts, answer time and subject icon, and picks the active tab
 * (objective, required or photo) and the visible buttons from the returned status. From there it
 * opens the objective and subjective answering screens, and it collects a front photo and a back
 * photo through a camera screen and a picture viewer. Submitting uploads the photos one by one,
 * chained through responseSuccess by request tags 0 to 3, then posts the collected image
 * references and closes. A public static flag set outside this class is read in onResume and
 * setWeekStateData, and previousTime decides whether leaving the screen broadcasts a data refresh.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.UploadImgBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.PictureBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.UploadObjectImagPicBean;
import com.ralrinex.msx.tab_yjy.week_exercise.bean.WeekDetailsBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 类：周练习引导页
 */
public class WeekExerGuideActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    /**
     * The three content panels under the tabs; setVisible keeps exactly one of them visible.
     */
    private RelativeLayout rl_content_text_one, rl_content_text_two, rl_content_text_three;
    /**
     * Static, so its value outlives instances of this screen. onResume treats 1 as "objective part
     * finished" and resets it to 0, setWeekStateData plays the required-panel animation when it is
     * 2 under status 2, and onDestroy resets it to 0.
     */
    public static int isCompteleAnswer = 0;
    /**
     * Stays null until the first successful tag-0 response; the back handlers and the finish-view
     * button check for null before reading it.
     */
    private WeekDetailsBean weekDetailsBean;//服务器返回的练习详情
    private String studentTaskId;
    private String subjectName;
    /**
     * The three request codes also serve as the result codes expected back from the launched
     * screens, and the two side codes are stored in PictureBean.index to mark which side a photo
     * belongs to.
     */
    private static final int REQUESTCODE_POSITION_PHOTO = 1;// 正面requestCode
    private static final int REQUESTCODE_NEGATIVE_PHOTO = 2;// 反面requestCode
    private static final int REQUESTCODE_ISDELETE_PHOTO = 3;//一张图片或者是全部删除

    /**
     * While true, the side's upload button opens the camera screen; once a photo for that side is
     * recorded it opens the picture viewer instead.
     */
    private boolean isPositiveUploadPhoto = true;//是否还需拍摄正面图片
    private boolean isNegativeUploadPhoto = true;//是否还需拍摄反面图片

    /**
     * Each entry holds a side code in index and a local file path in bitmap; submission uploads
     * the entries in list order.
     */
    private List<PictureBean> bytes = new ArrayList<>();//本地图片集合
    /**
     * Filled by tag-3 responses, one entry per uploaded photo, then sent as JSON by initPosyImage.
     */
    private List<UploadObjectImagPicBean> picBeen = new ArrayList<>();//上传图片的参数
    /**
     * Set only on the first successful detail load of this instance; a later answerDuration that
     * differs from it means answering happened, which triggers the refresh broadcast on leaving.
     */
    private int previousTime = 0;//保存第一次从服务器获取的答题时间

    /**
     * Makes the first detail response the only one that sets previousTime; later resumes reload
     * the detail but keep the original value.
     */
    private boolean isFirstIn = true;//第一次启动记录上一次的测评时间
    /**
     * Records that the photo tab was visited, so switching to another tab resets its background.
     */
    private boolean isPaizhao = false;//是否已点击过拍照
    /**
     * Records that the required tab was visited, so selecting the objective tab resets its
     * background.
     */
    private boolean isBiDaTi = false;//是否已点击过必答题
    /**
     * Decides what the continue button does: false sends the user to the required tab, true
     * reopens the objective answering screen.
     */
    private boolean isFinished = false;//是否完成客观题
    /**
     * Chooses the last flag passed to WeekExerDoObjectActivity from the continue button: true
     * passes false, false passes true. Statuses 2 to 5 set it true.
     */
    private boolean isKeguantiTime = false;//客观题计时和答案结束判断
    /**
     * Chooses the last flag passed to WeekExerDoSubjectActivity from the answer button. Statuses 2
     * and 3 set it true; statuses 4 and 5 and a successful finish request set it false.
     */
    private boolean isBiDaTiTime = false;//必答题计时和答案结束判断
    //<editor-fold desc="定义控件">
    private MyTextViewForTypefaceIMP tvWeekNum;//周数
    private ImageView ivBackError;//返回键(加载数据失败)

    private MyTextViewForTypefaceIMP tvMiddleNumber;//题目总数量
    private ImageView ivSubjectImg;//学科图标
    private ImageView ivBack;//返回键
    private ImageView ivTijiao;//提交
    private ImageView ivHasseeAnswer;//查看答案
    private TextViewForTypefaceLTZH tvSubjectName;//学科名称
    private TextViewForTypefaceLTZH tvNumber;//底部试卷编号
    private MyTextViewForTypefaceZH tvTishi;
    private RelativeLayout rlError;
    //周状态按钮
    private ImageView ivStartAnswer;//默认（多点击）， 开始答题
    private ImageView ivContinueAnswer;// (第一次客观题完成)       继续答题
    private ImageView ivHasseeTimu;//(第二次必答题完成)    查看题目
    private ImageView ivHasseeWancheng;//(第三次提交完成答案)     查看完成

    private RelativeLayout rlBottomTime;//底部时间所在的相对布局
    private MyTextViewForTypefaceIMP tvBottomTime;//底部答题时间
    private RelativeLayout rlWithoutAnswer;// 无答案情况显示
    // 客观题tab
    private ImageView ivKeguanti;
    private MyTextViewForTypefaceIMP tvKeguantiTotalNum;//客观题总数量
    private MyTextViewForTypefaceIMP tvKeguantiCompleteNum;//客观题完成数量

    // 必答题tab
    private ImageView ivBidati;
    private MyTextViewForTypefaceIMP tvBidatiTotalNum;//必答题总数量
    // 拍照tab
    private ImageView ivPaizhao;

    //tab切换背景
    private ImageView ivBxarrowLeft;// 区分背景的类型
    private ImageView ivBxarrowRight;

    //正面上传
    private ImageView ivPositiveUpload;//正面上传按钮
    private ImageView ivPositivePhotto;//正面内容界面
    //反面上传
    private ImageView ivNegativeUpload;
    private ImageView ivNegativePhotto;
    //<editor-fold desc="声明网络">
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Index in bytes of the photo currently being uploaded; reset to 0 on submit and advanced by
     * each tag-3 response.
     */
    private int currentImgID;
    //</editor-fold>
    //</editor-fold>


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two extras are read here, but the detail request waits until onResume, so it runs on
        // first start and again after every return from an answering screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exercise_guide);
        subjectName = getIntent().getStringExtra("subjectName");
        studentTaskId = getIntent().getStringExtra("studentTaskId");
        initUI();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the shared flag once, so a value of 1 marks the objective part finished for
        // this screen only a single time.
        if (isCompteleAnswer == 1) {
            isFinished = true;
            isCompteleAnswer = 0;
        }
        // Reloads the detail on every resume so the status, counts and time reflect what the
        // answering screens changed.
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

        // Submit stays disabled until setSubmit or the viewer result reports both sides present.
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
    }

    /**
     * The extra keys used here must match the ones read in onCreate, or the detail request goes
     * out with a null task id.
     */
    public static void launchActivity(Activity activity, String subjectName, String studentTaskId) {
        Intent intent = new Intent(activity, WeekExerGuideActivity.class);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("studentTaskId", studentTaskId);
        activity.startActivity(intent);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Tag 0 routes the reply to responseSuccess case 0 or to the error overlay in
        // responseFail; a progress dialog is attached while it runs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentTaskID", studentTaskId);
        noHttpRequest.postFileOrStringRequest(0, "https://api.practice.example/ipractice/practice/get-practice-detail", map,
                HttpProgressDialog.createDialog(this), this);
    }

    /**
     * 开始答案上传
     */
    private void initPosyImage() {
        // Runs only after every photo has been uploaded; the list carries the remote picture, its
        // thumbnail and the side code ("1" front, "2" back). Tag 1 handles the reply.
        String json_list = gson.toJson(picBeen);
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentTaskID", studentTaskId);
        map.put("jsonImages", json_list);
        noHttpRequest.postFileOrStringRequest(1, "https://api.practice.example/ipractice/exercise/post-image", map,
                HttpProgressDialog.createDialog(this), this);
    }

    /**
     * 重写返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, and a repeat count of 0 ignores auto-repeats from a
        // held key. For example, a first load of 120 seconds and a current 300 seconds sends the
        // refresh broadcast before finishing.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            if (weekDetailsBean != null && previousTime != weekDetailsBean.answerDuration) {
                Intent intent = new Intent();
                intent.setAction("broadcast_update_week_exercise_data");
                sendBroadcast(intent);
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start_answer:// 点击开始答题
                // Setting isFinished right after launch means a later tap on continue reopens the
                // objective screen instead of jumping to the required tab.
                WeekExerDoObjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, true);
                isFinished = true;//默认开始按钮为已完成客观题
                break;
            case R.id.iv_continue_answer:// 点击继续答题,判断是否已答完客观题,
                if (!isFinished) {//未完成
                    ivBidati.performClick();
                } else {//已完成
                    if (isKeguantiTime) {
                        WeekExerDoObjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, false);
                    } else {
                        WeekExerDoObjectActivity.launch(this, studentTaskId, weekDetailsBean.answerDuration, weekDetailsBean.status, true);
                    }
                }
                break;
            case R.id.iv_tijiao:// 点击提交,获取数组,进行保存,成功后跳转
                // Restarts the chain from the first photo with an empty result list, so a second
                // submit does not append to entries left from an earlier attempt.
                currentImgID = 0;
                picBeen.clear();
                uploadFile();
                break;
            // If the front photo is still missing, this opens the camera screen. Otherwise it
            // opens the picture viewer at the front photo's position, which can return a reduced list through
            // REQUESTCODE_ISDELETE_PHOTO.
            case R.id.iv_positive_upload:
                if (isPositiveUploadPhoto) {
                    WeekExerPhotoAnswerActivity.launch(this, REQUESTCODE_POSITION_PHOTO, weekDetailsBean.originalRate);
                } else {
                    WeekExerAnswerPictureActivity.launch(this, bytes, true, indexOfSide(REQUESTCODE_POSITION_PHOTO), REQUESTCODE_ISDELETE_PHOTO);
                }

                break;
            // Mirrors the front side: the camera screen while a back photo is missing, otherwise
            // the viewer opened at the back photo's position.
            case R.id.iv_negative_upload:
                if (isNegativeUploadPhoto) {
                    WeekExerPhotoAnswerActivity.launch(this, REQUESTCODE_NEGATIVE_PHOTO, weekDetailsBean.originalRate);
                } else {
                    WeekExerAnswerPictureActivity.launch(this, bytes, true, indexOfSide(REQUESTCODE_NEGATIVE_PHOTO), REQUESTCODE_ISDELETE_PHOTO);
                }
                break;
            case R.id.iv_hassee_answer:
                // With isBiDaTiTime true, which statuses 2 and 3 set, true is passed; otherwise
                // false is passed.
                if (isBiDaTiTime) {//完成状态再次查看
                    WeekExerDoSubjectActivity.launch(this, studentTaskId,
                            weekDetailsBean.answerDuration,
                            weekDetailsBean.status, true);
                } else {//第一次查看答案
                    WeekExerDoSubjectActivity.launch(this, studentTaskId,
                            weekDetailsBean.answerDuration,
                            weekDetailsBean.status, false);
                }
                break;
            case R.id.iv_hassee_timu:// 查看题目
                WeekExerDoSubjectActivity.launch(this, studentTaskId,
                        weekDetailsBean.answerDuration,
                        weekDetailsBean.status, true);

                break;
            case R.id.iv_hassee_wancheng:// 查看完成
                // Saves step "4" with the current duration and an empty item list. Tag 2 handles
                // the reply, and no progress dialog is shown for this request.
                if (weekDetailsBean != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("studentTaskID", studentTaskId);
                    map.put("spendTime", weekDetailsBean.answerDuration + "");
                    map.put("step", "4");
                    map.put("itemResultList", "");
                    noHttpRequest.postFileOrStringRequest(2, "https://api.practice.example/ipractice/exercise/save-result", map, null, this);
                }
                break;
            case R.id.iv_back://返回
                // Same refresh rule as the hardware back key: broadcast only when the duration
                // changed since the first load.
                if (weekDetailsBean != null && previousTime != weekDetailsBean.answerDuration) {
                    Intent intent = new Intent();
                    intent.setAction("broadcast_update_week_exercise_data");
                    sendBroadcast(intent);
                }
                onBackPressed();
                break;
            case R.id.iv_keguanti:
                // Resets the backgrounds of tabs visited earlier before setChangeTabState marks
                // the objective tab as selected.
                if (isBiDaTi) {//上一次点击了必答题
                    ivBidati.setBackgroundResource(R.drawable.btn_bidati_nor);
                }

                if (isPaizhao) {//上一次点击了拍照
                    ivPaizhao.setBackgroundResource(R.drawable.btn_paizhao_nor);
                }
                setChangeTabState(ivKeguanti);
                setVisible(rl_content_text_one);
                break;
            case R.id.iv_bidati:
                // Puts the objective tab and the left arrow back to their normal look, then marks
                // this tab enabled and records the visit, so a later objective-tab click resets
                // its background.
                ivKeguanti.setBackgroundResource(R.drawable.btn_keguanti_nor);
                ivBxarrowLeft.setBackgroundResource(R.drawable.ico_bzarrow_nor);
                if (isPaizhao) {//上一次点击了拍照
                    ivPaizhao.setBackgroundResource(R.drawable.btn_paizhao_nor);
                }

                ivBidati.setEnabled(true);
                isBiDaTi = true;

                setChangeTabState(ivBidati);
                setVisible(rl_content_text_two);

                break;
            case R.id.iv_paizhao:
                // Resets both other tabs and both arrows, because the photo tab follows both of
                // them.
                ivBidati.setBackgroundResource(R.drawable.btn_bidati_nor);
                ivKeguanti.setBackgroundResource(R.drawable.btn_keguanti_nor);
                ivBxarrowLeft.setBackgroundResource(R.drawable.ico_bzarrow_nor);
                ivBxarrowRight.setImageResource(R.drawable.ico_bzarrow_nor);

                ivPaizhao.setEnabled(true);
                isPaizhao = true;

                setChangeTabState(ivPaizhao);
                setVisible(rl_content_text_three);

                break;
            case R.id.iv_back_error:onBackPressed();
                break;


        }
    }

    /**
     * 文件上传到服务器
     */
    private void uploadFile() {
        // Does nothing when no photo is recorded. Otherwise it posts the file at currentImgID with
        // thumbnail options (100 by 100, quality 60), and the tag-3 reply moves on to the next
        // photo.
        if (bytes.size() > 0) {
            String imgPath = bytes.get(currentImgID).bitmap;
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("type", "0");
            paramMap.put("make_small", "1");
            paramMap.put("small_width", "100");
            paramMap.put("small_height", "100");
            paramMap.put("quality", "60");
            File file = new File(imgPath);
            paramMap.put("file", file);
            noHttpRequest.postFileOrStringRequest(3, "https://api.practice.example/public/upfile", paramMap, HttpProgressDialog.createDialog(this), this);
        }
    }

    /**
     * 获取正反面图片信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted only when its result code equals its request code, and the "bitmap"
        // extra is read as a file path. If the image cannot be read, nothing is recorded and the
        // side still counts as missing.
        if (requestCode == REQUESTCODE_POSITION_PHOTO && resultCode == REQUESTCODE_POSITION_PHOTO) // 正面
        {
            String picPath = data.getStringExtra("bitmap");
            Bitmap bitmap = BitMapUtil.readSDCardImg(this, picPath);//获取bitmap对象
            if (bitmap != null) {
                ivPositiveUpload.setBackgroundResource(R.drawable.bg_zhengmian);
                // The decoded bitmap is used only for the preview, scaled to the upload button's
                // current size; the list keeps only the path.
                ivPositivePhotto.setImageBitmap(BitmapScale.scaleImage(bitmap, ivPositiveUpload.getWidth(), ivPositiveUpload.getHeight()));

                // Records the side code with the path so the upload step can tell which side each
                // file is.
                bytes.add(new PictureBean(REQUESTCODE_POSITION_PHOTO, picPath, false));
                isPositiveUploadPhoto = false;//已拍摄正面图片

                setSubmit();
            }
        } else if (requestCode == REQUESTCODE_NEGATIVE_PHOTO && resultCode == REQUESTCODE_NEGATIVE_PHOTO)// 反面
        {
            String strPic = data.getStringExtra("bitmap");
            Bitmap bitmap = BitMapUtil.readSDCardImg(this, strPic);//获取bitmap对象
            if (bitmap != null) {
                ivNegativeUpload.setBackgroundResource(R.drawable.bg_fanmian);
                ivNegativePhotto.setImageBitmap(BitmapScale.scaleImage(bitmap, ivNegativeUpload.getWidth(), ivNegativeUpload.getHeight()));

                bytes.add(new PictureBean(REQUESTCODE_NEGATIVE_PHOTO, strPic, false));
                isNegativeUploadPhoto = false;//已拍摄反面图片

                setSubmit();
            }
        } else if (requestCode == REQUESTCODE_ISDELETE_PHOTO && resultCode == REQUESTCODE_ISDELETE_PHOTO) {
            // The viewer returns the list it kept, which replaces the local list entirely; the
            // branches below rebuild both sides and the submit button from its size.
            bytes = (List<PictureBean>) data.getSerializableExtra("bitmaps");
            if (bytes != null && bytes.size() == 2) {//两张图片
                isPositiveUploadPhoto = false;
                isNegativeUploadPhoto = false;
                ivPositiveUpload.setBackgroundResource(R.drawable.bg_zhengmian);
                ivNegativeUpload.setBackgroundResource(R.drawable.bg_fanmian);

                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_nor);
                ivTijiao.setEnabled(true);

            } else if (bytes != null && bytes.size() == 1) {//只有一张图片
                // With one photo left, its index tells which side survived; the other side is
                // cleared back to its add state.
                if (bytes.get(0).index == REQUESTCODE_POSITION_PHOTO) {//为正面图片
                    isNegativeUploadPhoto = true;
                    ivNegativePhotto.setImageBitmap(null);
                    ivNegativeUpload.setBackgroundResource(R.drawable.btn_fmadd_nor);

                    isPositiveUploadPhoto = false;
                    ivPositiveUpload.setBackgroundResource(R.drawable.bg_zhengmian);
                } else {//为反面图片
                    isPositiveUploadPhoto = true;
                    ivPositivePhotto.setImageBitmap(null);
                    ivPositiveUpload.setBackgroundResource(R.drawable.btn_zmadd_nor);

                    isNegativeUploadPhoto = false;
                    ivNegativeUpload.setBackgroundResource(R.drawable.bg_fanmian);
                }

                // One photo is not enough to submit, matching the rule in setSubmit.
                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
                ivTijiao.setEnabled(false);

            } else {
                // An empty or null list clears both previews and disables submit.
                isPositiveUploadPhoto = true;
                isNegativeUploadPhoto = true;
                ivPositivePhotto.setImageBitmap(null);
                ivNegativePhotto.setImageBitmap(null);
                ivPositiveUpload.setBackgroundResource(R.drawable.btn_zmadd_nor);
                ivNegativeUpload.setBackgroundResource(R.drawable.btn_fmadd_nor);

                ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
                ivTijiao.setEnabled(false);

                // Keeps bytes non-null because uploadFile, indexOfSide and the tag-1 handler read
                // it without a null check.
                if (bytes == null) {
                    bytes = new ArrayList<>();
                } else {
                    bytes.clear();
                }
            }
        }
    }

    private void setSubmit() {
        // Submit is enabled only at exactly two photos, one per side; any other count disables it.
        if (bytes.size() == 2) {//上传正反面图片为两张
            ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_nor);
            ivTijiao.setEnabled(true);
        } else {//其余情况为不可点击
            ivTijiao.setBackgroundResource(R.drawable.btn_tijiao_dis);
            ivTijiao.setEnabled(false);
        }
    }

    /**
     * Position in bytes of the photo for the given side, or 0 if it is not found.
     */
    private int indexOfSide(int side) {
        // Returns the first match. For example, with bytes holding [back, front], side 1 gives 1;
        // with no match it returns 0.
        for (int i = 0; i < bytes.size(); i++) {
            if (bytes.get(i).index == side) {
                return i;
            }
        }
        return 0;
    }

    /**
     * view动画效果
     */
    public void setAnimation(View view, int anim) {
        // Loads the animation resource and starts it on the view; the view's visibility is not
        // changed here.
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        view.startAnimation(animation);
    }

    /**
     * 界面显示
     */
    private void setVisible(RelativeLayout relativeLayout) {
        // Hides all three panels first, so exactly one is shown whatever was visible before.
        rl_content_text_one.setVisibility(View.GONE);
        rl_content_text_two.setVisibility(View.GONE);
        rl_content_text_three.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case 0:
                // A null parse leaves the error overlay and the earlier UI as they were.
                weekDetailsBean = gson.fromJson(responseStr, WeekDetailsBean.class);
                if (weekDetailsBean != null) {
                    // Only the first successful load of this instance fixes previousTime.
                    if (isFirstIn) {
                        previousTime = weekDetailsBean.answerDuration;
                        isFirstIn = false;
                    }
                    // Data is filled in first, then setWeekStateData picks the tab and buttons,
                    // since its simulated tab clicks depend on the enable states set in setData.
                    setData(weekDetailsBean);
                    setWeekStateData(weekDetailsBean);

                    rlError.setVisibility(View.GONE);
                }
                break;
            case 1:
                BaseBean baseBean = gson.fromJson(responseStr, BaseBean.class);
                // When ok is false nothing happens here, and the screen stays open with its
                // photos.
                if (baseBean.ok) {
                    Intent intent = new Intent();
                    intent.setAction("broadcast_update_week_exercise_data");
                    sendBroadcast(intent);
                    // Broadcasts a refresh and opens the mark-state screen, then deletes the local
                    // photo files and closes, so the files are removed only after a successful
                    // save.
                    WeekExerMarkStateActivity.launchActivity(this, studentTaskId, weekDetailsBean.weekName, subjectName, String.valueOf(weekDetailsBean.totalItemNum));
                    for (PictureBean pictureBean : bytes) {
                        BitmapSaveUtil.deleteFile(pictureBean.bitmap);
                    }
                    finish();
                }
                break;
            case 2:
                BaseBean bean = gson.fromJson(responseStr, BaseBean.class);
                if (bean.ok) {
                    // Updates the status locally without a reload, then animates from the required
                    // panel to the photo panel and selects the photo tab.
                    weekDetailsBean.status = 4;
                    setAnimation(rl_content_text_two, R.anim.content_answer_out_anim);
                    setAnimation(rl_content_text_three, R.anim.content_answer_in_anim);
                    ivHasseeAnswer.setVisibility(View.VISIBLE);
                    rlWithoutAnswer.setVisibility(View.GONE);
                    ivPaizhao.performClick();//点击拍照

                    isBiDaTiTime = false;
                }
                break;
            case 3:
                UploadImgBean uploadImgBean = gson.fromJson(responseStr, UploadImgBean.class);
                // Maps the side code to the server's side string ("1" front, "2" back). For
                // example, with two photos, uploads run at index 0 and 1; after the second reply
                // currentImgID is 2, which equals the size, so initPosyImage posts the list.
                if (bytes.get(currentImgID).index == REQUESTCODE_POSITION_PHOTO) {
                    picBeen.add(new UploadObjectImagPicBean(uploadImgBean.pic.pic, uploadImgBean.pic.smallPic, "1"));
                } else {
                    picBeen.add(new UploadObjectImagPicBean(uploadImgBean.pic.pic, uploadImgBean.pic.smallPic, "2"));
                }

                currentImgID++;
                if (bytes.size() > currentImgID) {
                    uploadFile();
                } else {
                    initPosyImage();
                }
                break;

        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Only a failed detail load shows the error overlay; every failed request shows its
        // message in a toast.
        switch (requestTag) {
            case 0:
                rlError.setVisibility(View.VISIBLE);
                break;
        }
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    /**
     * 设置学科信息和题目数量
     */
    private void setData(WeekDetailsBean weekDetailsBean) {
        tvWeekNum.setText(weekDetailsBean.weekName);
        tvSubjectName.setText(subjectName);
        // A subject name matching none of these leaves the icon as it is.
        if ("物理".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_physics);
        } else if ("思品".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_politics);
        } else if ("数学".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_math);
        } else if ("历史".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_history);
        } else if ("地理".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_geography);
        } else if ("英语".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_english);
        } else if ("综合".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_comprehensive);
        } else if ("语文".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_chinese);
        } else if ("化学".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_chemistry);
        } else if ("生物".equals(subjectName)) {
            ivSubjectImg.setBackgroundResource(R.drawable.ico_biological);
        }
        tvNumber.setText(weekDetailsBean.paperNumber);
        //底部客观题，必答题的数量赋值
        tvMiddleNumber.setText(weekDetailsBean.totalItemNum + "");//总题目
        tvKeguantiCompleteNum.setText(weekDetailsBean.answerItemNum + "");//客观题已完成
        // Shown beside the completed count, so 3 answered out of 10 appears as "3" and "/10".
        tvKeguantiTotalNum.setText("/" + weekDetailsBean.objItemNum);//客观题总数
        tvBidatiTotalNum.setText(weekDetailsBean.subjItemNum + "");//主观题

        // answerDuration is in seconds and is shown as hours, minutes and seconds.
        tvBottomTime.setText(getSecondString(weekDetailsBean.answerDuration));

        // 客观题和必答题的初始状态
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
     * 设置周状态
     */
    private void setWeekStateData(WeekDetailsBean weekDetailsBean) {
        // Each status branch sets the buttons, the tab enable states and the flags, then simulates
        // a tab click so onClick draws that tab and panel. Statuses other than 0 to 5 leave the UI
        // unchanged.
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
            ivHasseeAnswer.setVisibility(View.VISIBLE);//必答题默认执行以下按钮
            rlWithoutAnswer.setVisibility(View.GONE);

            // The panel animation plays only when the shared flag is 2 as this status loads.
            if (isCompteleAnswer == 2) {//完成必答题答案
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
            // Status 3 hides the answer button and shows the no-answer notice, otherwise matching
            // status 2.
            tvTishi.setVisibility(View.GONE);
            ivStartAnswer.setVisibility(View.GONE);
            ivContinueAnswer.setVisibility(View.VISIBLE);
            rlBottomTime.setVisibility(View.VISIBLE);
            ivHasseeAnswer.setVisibility(View.GONE);//必答题有答案无照片
            rlWithoutAnswer.setVisibility(View.VISIBLE);

            ivBidati.setEnabled(true);
            ivPaizhao.setEnabled(false);
            isFinished = true;
            isKeguantiTime = true;
            isBiDaTiTime = true;
            ivBidati.performClick();
        } else if (weekDetailsBean.status == 4 || weekDetailsBean.status == 5) {//该处为有答案有照片
            tvTishi.setVisibility(View.GONE);
            ivStartAnswer.setVisibility(View.GONE);
            ivContinueAnswer.setVisibility(View.VISIBLE);
            rlBottomTime.setVisibility(View.VISIBLE);
            ivHasseeAnswer.setVisibility(View.VISIBLE);//必答题默认执行以下按钮
            rlWithoutAnswer.setVisibility(View.GONE);

            ivBidati.setEnabled(true);
            ivPaizhao.setEnabled(true);
            isFinished = true;
            isKeguantiTime = true;
            isBiDaTiTime = false;
            ivPaizhao.performClick();
        }
    }

    /**
     * 设置tab的选中状态
     */
    private void setChangeTabState(ImageView v) {
        // The clicked tab gets its selected image and the other two get their selector images, so
        // exactly one tab shows as selected.
        ivKeguanti.setImageResource(v.getId() == R.id.iv_keguanti ? R.drawable.btn_keguanti_slc : R.drawable.btn_keguanti_selector);
        ivBidati.setImageResource(v.getId() == R.id.iv_bidati ? R.drawable.btn_bidati_slc : R.drawable.btn_bidati_selector);
        ivPaizhao.setImageResource(v.getId() == R.id.iv_paizhao ? R.drawable.btn_paizhao_slc : R.drawable.btn_paizhao_selector);
    }

    /**
     * 方法描述：时分秒
     */
    private String getSecondString(long second) {
        // Formats in GMT so the device's time zone offset is not added. For example, 3725 seconds
        // gives 01:02:05, and 90000 seconds gives 01:00:00 because HH counts hours within a day.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(new Date(second * 1000));
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks noHttpRequest to cancel its requests and clears the shared flag, so the next
        // instance does not start from this one's value.
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
        }
        isCompteleAnswer = 0;
    }
}
