/*
 * Scans codes with the camera or from a picked photo and sends each decoded text to the screen it
 * belongs to. Camera frames go through the preview callback into a ZBar scanner. On a hit, the
 * preview stops, the phone beeps and vibrates, and the text and symbol type go to handleDecode.
 * Photos are decoded on a background task and enter the same method as QR codes. handleDecode
 * picks a branch from the launch mode in "from", the URL prefix or the barcode prefix; most
 * branches post a request whose reply either opens another activity or calls fail, which shows a
 * prompt image and a restart button. Book-net codes take two requests in turn: a check that fills
 * the gl fields and currentType, then a book-info request whose success routes on those fields.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.jeason.activity.SDCardImgSelectActivity;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.BindStudentIDActivity;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_set.activity.ClipPhotoActivity;
import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.MessageJoinClassActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;
import com.ralrinex.msx.tab_set.bean.SchoolInviteCodeBean;
import com.ralrinex.msx.tab_slw.bean.BookInfoBean;
import com.ralrinex.msx.tab_slw.bean.BookItemBean;
import com.ralrinex.msx.tab_slw.bean.BookListBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.data.BookCheck;
import com.ralrinex.msx.tab_slw.data.BookNetCheckBack;
import com.ralrinex.msx.tab_slw.data.BookNetMaxCode;
import com.ralrinex.msx.tab_slw.data.ChapterCheck;
import com.ralrinex.msx.tab_slw.data.ColumnCheck;
import com.ralrinex.msx.tab_slw.data.NoteCheck;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.tab_slw.utils.FLErrorCode;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.tab_yjy.bean.ExerciseBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DialogUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.core.CameraPreview;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Camera, scanner, animation and routing state live in fields shared by the camera, HTTP and click
 * callbacks, which all run on the UI thread apart from the photo decoding in MyAsyncTask.
 */
@SuppressLint("NewApi")
public class SYSActivity extends BaseActivity implements View.OnClickListener {
    //表面的一组公用布局
    private ImageView sys_line_IV;
    private RelativeLayout v_sys_k_RL;
    private ImageButton image_button_iv;
    private ImageView v_sweepprompt_iv;
    private RelativeLayout  v_sweep_rl, v_sweep_prompt;
    private ImageView v_flash_iv, v_isee_iv, v_title_right_IV;
    /**
     * Created in onCreate with X and Y density 3. previewCb feeds it every frame while the preview
     * callback is set.
     */
    ImageScanner scanner;

    /**
     * Cleared in onCreate when the ringer is not in normal mode. In that case no MediaPlayer is
     * built, and a hit only vibrates.
     */
    private boolean playBeep = true;
    private MediaPlayer mediaPlayer;
    /**
     * Gates the autofocus loop in doAutoFocus. It is cleared on a decode hit and in releaseCamera,
     * so the next posted focus run does nothing.
     */
    private boolean previewing = true;
    /**
     * Static, so one opened camera is shared by every instance of this activity. null means no
     * camera is open: initCamera opens one only when it is null, and releaseCamera sets it back to
     * null.
     */
    private static Camera mCamera;
    private Camera.Parameters parameter;
    private CameraPreview mPreview;
    /**
     * Display size read in onCreate before initView, which uses the width for the square scan box
     * and the sweep distance.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set when the scanner or beep setup in onCreate throws. While it is true, pause and destroy
     * skip releasing the camera and startCameraOpen does nothing. Pressing the start button clears
     * it again.
     */
    private boolean mNoCameraRights = false;
    /**
     * A single request helper for every call here, so onDestroy can cancel whatever is still
     * pending with one call.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();

    // 提示音音量
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * File path that MyAsyncTask decodes. It is assigned just before each execute from either
     * photo-picker result.
     */
    private String imgPath = "";
    private static final long VIBRATE_DURATION = 200L;
    private Handler autoFocusHandler;
    /**
     * Kept so onDestroy can cancel a decode that has not finished.
     */
    private MyAsyncTask myAsyncTask;

    //判断是否从哪个界面跳过来
    private String from;
    /**
     * Created in initView; handleDecode asks it, through indexOf, indexItme and getValue, whether
     * a QR text takes the audio or the video request.
     */
    private FLErrorCode code;
    //动画
    private ObjectAnimator animatorY;
    private ObjectAnimator animatorYS;

    /**
     * Together with autoFocusCB this forms a loop. Each finished focus posts this runnable 400 ms
     * later, and it starts another focus only while previewing is still true.
     */
    private final Runnable doAutoFocus = new Runnable() {
        @Override
        public void run() {
            if (previewing) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };
    /**
     * Request code shared by the system picker and the image selector; REQUESTCODE_CLIPPHOTO marks
     * the crop screen's result.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 0;
    private static final int REQUESTCODE_CLIPPHOTO = 1;

    // 解码
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            int result = scanner.scanImage(barcode);
            // A nonzero result means at least one symbol was found. The callback and the preview
            // are stopped first so later frames cannot start a second decode while this one is
            // being handled.
            if (result != 0) {
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                playBeepSoundAndVibrate();
                closeLight();
                SymbolSet syms = scanner.getResults();
                // handleDecode runs once for every symbol in the set, and allResult ends up
                // holding the text of the last one.
                for (Symbol sym : syms) {

                    allResult = sym.getData();
                    handleDecode(allResult, sym.getType());
                }
            }
        }
    };
    /**
     * Last text decoded from the camera. getISBNBookList passes it to the book chooser.
     */
    private String allResult;

    // 聚焦
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 400);
        }
    };
    /**
     * Rewinds the prepared beep after each play, so the next start plays it from the beginning
     * instead of from the end.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    static {
        System.loadLibrary("iconv");
    }

    /**
     * Flash state flipped only by the flash button. closeLight does not reset it, so after a scan
     * the next press can turn the torch off again instead of on.
     */
    private boolean isOpenLight = false;

    // 预览尺寸最小宽度
    private static final int minPreViewSizeWidth = 1280;

    private final int LISTENER_ID_CHECK_BOOK = 1;//验证点读码整本
    private final int LISTENER_ID_CHECK_COLUMN = 2;//验证点读码栏目
    private final int LISTENER_ID_CHECK_NODE = 3;//验证点读码资源
    private final int LISTENER_ID_GET_BOOKINFO = 4;//获取目录和栏目
    /**
     * Set by handleBookNet and cleared by fail and success, so while a book-net check chain is
     * running, further book-net codes are ignored.
     */
    private boolean isRuning = false;//解码避免重复触发
    //相关信息
    private String schoolId;//学校ID（用于验证邀请码）
    private int sectionType = 0;//学段（用于验证邀请码）

    /**
     * Paper id from the last exercise lookup. The collect dialog's confirm button sends it to
     * setCollectState.
     */
    private String mPaperId;

    /**
     * Values of currentType. The check callbacks set it, and success picks its branch on it.
     */
    private final int TYPE_BOOK = 1;//整本
    private final int TYPE_COLUMN = 2;//栏目
    private final int TYPE_NODE = 3;//资源
    private final int TYPE_CHAPTER = 4;//目录
    private int currentType;

    /**
     * Filled by checkBook, checkColumn, checkChapter or checkNode and read by success after
     * getBookBaseInfo. Each check sets only its own subset, so the other fields keep values from
     * an earlier scan in the same activity.
     */
    private int glBookId;
    private int glPublisherId;
    private int glNodeId;
    private String glBookName;
    private String glNodePath;
    private int glNodeType;
    private int glResType;
    private int glResId;
    private int glColumnId;
    private boolean hasContent;

    /**
     * The display size is read before initView because the scan box and sweep animation are sized
     * from it. Only the scanner and beep setup sit in the try block; the layout and animation are
     * already in place if it fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWidth = getWindowManager().getDefaultDisplay().getWidth();
        mHeight = getWindowManager().getDefaultDisplay().getHeight();
        setContentView(R.layout.activity_sys);
        getExtraData();
        initView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        autoFocusHandler = new Handler();
        try {
            // 设置扫码功能信息
            scanner = new ImageScanner();
            scanner.setConfig(0, Config.X_DENSITY, 3); // 设置x密度（即一次读取几行数据）
            scanner.setConfig(0, Config.Y_DENSITY, 3); // 设置y密度（即是每行数据读取几次）

            AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate ringer modes both turn the beep off, before initBeepSound decides
            // whether to build the player.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeepSound();
        } catch (Exception e) {
            ToastDialog.getInstance(SYSActivity.this).show(R.string.str_no_camera_permission);
            mNoCameraRights = true;
        }
    }

    /**
     * Reads the invitation context sent by the five-argument launch. A missing extra gives null
     * for schoolId and 0 for sectionType.
     */
    private void getExtraData() {
        schoolId = getIntent().getStringExtra("schoolId");
        sectionType = getIntent().getIntExtra("sectionType", 0);
    }

    /**
     * Releases the camera every time the activity leaves the foreground, so onResume has to reopen
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!mNoCameraRights) {
            releaseCamera();
        }
    }

    /**
     * initCamera reopens the camera and attaches a new preview view only when mCamera is null, as
     * after onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initCamera();
    }

    /**
     * Releases the camera and turns off the light, cancels pending HTTP calls and a running
     * decode, and frees the beep player before stopping the animators.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!mNoCameraRights) {
            releaseCamera();
            closeLight();
        }
        // Cancels outstanding requests so their callbacks do not touch views or call finish after
        // destruction.
        noHttpRequest.cancelRequest();
        if (myAsyncTask != null && myAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            myAsyncTask.cancel(true);//取消异步任务
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The sweep animators start each other when one ends, also when it is cancelled, so both
        // lose their listeners first.
        animatorY.removeAllListeners();
        animatorYS.removeAllListeners();
        animatorY.cancel();
        animatorYS.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Camera.open() opens the first back-facing camera. If it throws, mCamera keeps its old value,
     * which is null when called from initCamera, and a permission toast appears only when isToast
     * is true.
     */
    public Camera getCameraInstance(boolean isToast) {
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            if (isToast) {
                ToastDialog.getInstance(SYSActivity.this).show(R.string.str_no_camera_permission);
            }
        }
        return mCamera;
    }

    /**
     * Clears the callback and releases the camera before dropping the reference. The preview view
     * is removed so the next initCamera can add a fresh one without stacking views.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            // 相机使用结束，释放资源
            mCamera.release();
            mCamera = null;
            FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
            preview.removeView(mPreview); // 必须要移除view
        }
    }

    /**
     * Opens the camera, adjusts the preview size, and builds the CameraPreview with the decode and
     * focus callbacks before adding it full size to the container. If opening failed,
     * verifyPreViewSize returns at once because its getParameters call throws inside its own try.
     */
    private void initCamera() {

        if (mCamera == null) {
            mCamera = getCameraInstance(true);
            verifyPreViewSize();
            previewing = true;
            mPreview = new CameraPreview(SYSActivity.this, mCamera, previewCb, autoFocusCB);
            ViewGroup.LayoutParams mPam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mPreview.setLayoutParams(mPam);
            FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
            preview.addView(mPreview);
        }

    }

    /**
     * Builds the beep player once, on the music stream at volume 0.10, from the raw beep resource.
     * If setup throws IOException, mediaPlayer is left null, and playBeepSoundAndVibrate then
     * skips the sound and only vibrates.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // 在音乐流上播放提示音
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 解码成功播放声音并震动
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * Click handler for the title buttons, the start button, the flash button and the two prompt
     * toggles.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_title_left_IV://返回按钮
                this.onBackPressed();
                break;

            case R.id.v_title_right_IV://相册
                // On that one manufacturer, the system picker is used and its result goes through
                // the crop screen. Everywhere else, SDCardImgSelectActivity is launched with
                // single selection.
                if ("Meizu".equals(Build.MANUFACTURER)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                } else {
                    SDCardImgSelectActivity.launch(this, REQUEST_CODE_PICK_PHOTO, true, 1);
                }
                break;

            // Hides the sweep area and shows the prompt panel; v_isee_iv below switches them back.
            case R.id.v_sweepprompt_iv: //扫码提示界面
                 v_sweep_rl.setVisibility(View.GONE);
                v_sweep_prompt.setVisibility(View.VISIBLE);
                break;

            //解码点击事件开启
            case R.id.image_button_iv:
                mNoCameraRights = false;
                v_flash_iv.setClickable(true);//解码后是否可点击
                v_title_right_IV.setClickable(true);
                sys_line_IV.setVisibility(View.VISIBLE);
                animatorY.start();
                startCameraOpen();

                image_button_iv.setVisibility(View.GONE);
                if ("class_qr_code".equals(from)) {
                    v_sweepprompt_iv.setImageResource(R.drawable.jlsdewmfzfkn);
                } else {
                    v_sweepprompt_iv.setImageResource(R.drawable.scan_remind_word);
                }
                break;
            case R.id.v_flash_iv:
                // Debounced with isFastDoubleClick and ignored on devices without a camera flash.
                // The toggle decides between openLight and closeLight.
                if (!UtilMethod.isFastDoubleClick() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    isOpenLight = !isOpenLight;
                    if (isOpenLight) {
                        openLight();
                    } else {
                        closeLight();
                    }
                }
                break;
            case R.id.v_isee_iv: //扫码提示界面
                v_sweep_rl.setVisibility(View.VISIBLE);
                v_sweep_prompt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Both successful paths end with MyAsyncTask decoding imgPath. The manufacturer-specific path
     * first goes through ClipPhotoActivity, whose result comes back here under
     * REQUESTCODE_CLIPPHOTO. Any exception on the way is swallowed, so a bad result simply shows
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
                if (data != null) {
                    if ("Meizu".equals(Build.MANUFACTURER)) {
                        //获取图库返回图片的Uri
                        Uri mImageCaptureUri = data.getData();
                        String filePath = UtilMethod.getRealFilePath(this, mImageCaptureUri);
                        Intent intent = new Intent(this, ClipPhotoActivity.class);
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("key", 2);
                        startActivityForResult(intent, REQUESTCODE_CLIPPHOTO);
                    } else {
                        // The selector returns a list of paths; only the first is decoded. A null
                        // or empty list returns without any prompt.
                        ArrayList<String> selectedImgs = data.getExtras().getStringArrayList("photos");
                        if (selectedImgs == null || selectedImgs.size() == 0) {//图片出错退出
                            return;
                        }
                        imgPath = selectedImgs.get(0);
                        myAsyncTask = new MyAsyncTask();
                        myAsyncTask.execute();
                    }
                }
            } else if (requestCode == REQUESTCODE_CLIPPHOTO && resultCode == RESULT_OK) {
                if (data != null) {
                    // The crop screen returns the path of the cropped image under "bitmap", which
                    // becomes the next image to decode.
                    imgPath = data.getStringExtra("bitmap");
                    myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param isClassFlag 如果有班级邀请码标识，传递true，否则传false
     * @param result
     */
    private void handleResultQrCode(boolean isClassFlag, String result) {
        // Expects a '?' in result and looks for the flag only from it onward; teachers use f=1 and
        // students f=2. Everything after the first "qc=" is sent as the code, e.g.
        // "...?f=2&qc=AB12" gives "AB12". Without the flag, the invitation prompt (3) is shown.
        boolean isClassFlagStr = result.substring(result.indexOf("?")).contains(isClassFlag ? "f=1" : "f=2");
        if (isClassFlagStr) {
            String tempResultString = result.substring(result.indexOf("qc=") + 3);
            // When opened from the book-net scan, class invitations are recognized but not
            // joined; "not found" (1) is shown instead.
            if (!"booknet_Scan".equals(from)) {
                getClassInfor(tempResultString);
            } else {
                fail(1);//未找到相关信息，请扫描书籍二维码
            }
        } else {
            fail(3);//请扫描班级邀请码二维码
        }
    }

    /**
     * Reads the launch mode into from before anything else, because the prompt image and album
     * button visibility depend on it.
     */
    private void initView() {
        from = getIntent().getStringExtra("from");

        View sys_line_view = findViewById(R.id.sys_line_view);
        sys_line_IV = (ImageView) findViewById(R.id.sys_line_IV);
        v_sys_k_RL = (RelativeLayout) findViewById(R.id.v_sys_k_RL);
        // Makes the scan box a square whose side equals the screen width.
        v_sys_k_RL.getLayoutParams().height = mWidth;
        sys_line_view.getLayoutParams().height = mWidth;
        startSysLineAnim();
        image_button_iv = (ImageButton) findViewById(R.id.image_button_iv);
        v_sweepprompt_iv = (ImageView) findViewById(R.id.v_sweepprompt_iv);
        v_sweep_rl = (RelativeLayout) findViewById(R.id.v_sweep_rl);
        v_sweep_prompt = (RelativeLayout) findViewById(R.id.v_sweep_prompt);
        // The top spacer height is 95% of half the height left over under the square box. For
        // example, 1920 × 1080 gives 840, then 420, then 399 px.
        int he = mHeight - mWidth;
        int width = he / 2;
        View scan_top_v = findViewById(R.id.scan_top_v);
        scan_top_v.getLayoutParams().height = (int) (width * 0.95);
        v_isee_iv = (ImageView) findViewById(R.id.v_isee_iv);

        //右上角相册
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_right_IV.setOnClickListener(this);

        //闪光灯点击事件
        v_flash_iv = (ImageView) findViewById(R.id.v_flash_iv);
        v_flash_iv.setOnClickListener(this);
        v_isee_iv.setOnClickListener(this);
        image_button_iv.setOnClickListener(this);

        code = new FLErrorCode();
        ImageView imgLeft = (ImageView) findViewById(R.id.v_title_left_IV);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);

        TextView titleTV = (TextView) findViewById(R.id.v_title_center_TV);
        titleTV.setText(R.string.str_myschool_scan_title);
        titleTV.setVisibility(View.VISIBLE);
        // Class-invitation mode, or from "1", shows the invitation prompt and the album button.
        // The book-net mode hides the album, and the all-codes mode shows it; any other value
        // keeps the layout defaults.
        if ("class_qr_code".equals(from) || "1".equals(from)) {//班级邀请码进入/扫码->扫码成功->点按钮跳转到此界面
            v_sweepprompt_iv.setImageResource(R.drawable.jlsdewmfzfkn);
            v_title_right_IV.setVisibility(View.VISIBLE);
        } else {
            if ("booknet_Scan".equals(from)) {
                v_sweepprompt_iv.setImageResource(R.drawable.scan_remind_word);
                v_title_right_IV.setVisibility(View.GONE);
            } else if ("all_Scan_code".equals(from)) {
                v_sweepprompt_iv.setImageResource(R.drawable.scan_remind_word);
                v_title_right_IV.setVisibility(View.VISIBLE);
            }
        }

        // Only a warning; scanning continues, and later requests report their own failures.
        if (!UtilMethod.isNetworkAvailable(this)) {//网络不可用下
            Toast.makeText(this, "网络中断，请检查网络连接",Toast.LENGTH_SHORT).show();
        }
    }
    private void showImg() {//首次使用我的界面，显示帮助指引
        final ImageView v_title_hint = (ImageView) findViewById(R.id.v_title_hint);
        if ("class_qr_code".equals(from)) {
            v_title_hint.setVisibility(View.VISIBLE);
        } else {
            v_title_hint.setVisibility(View.GONE);
        }
        v_title_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_title_hint.setVisibility(View.GONE);
                UtilSharedpreferences.setSetting(getApplicationContext(), "msx_first_show_paper", true);
            }
        });
    }
    private void judgeShowImg() {

        boolean isShow = UtilSharedpreferences.getBooleanSetting(getApplicationContext(), "msx_first_show_paper");
        if (!isShow) {
            showImg();
        }
    }
    /**
     * Sweeps the line over 95% of the screen width and back, 3 s each way; a 1080 px wide screen
     * gives 1026 px. The two end listeners restart each other, so it runs until onDestroy removes
     * the listeners.
     */
    private void startSysLineAnim() {
        animatorY = ObjectAnimator.ofFloat(sys_line_IV, "translationY", 0, (int) (mWidth * 0.95));
        animatorY.setDuration(3000);
        animatorYS = ObjectAnimator.ofFloat(sys_line_IV, "translationY", (int) (mWidth * 0.95), 0);
        animatorYS.setDuration(3000);
        animatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                animatorYS.start();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animatorYS.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                animatorY.start();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animatorY.start();
    }

    /**
     * Unlike initCamera, this may open the camera without a toast and without attaching a preview.
     * The torch is set through parameters and followed by an autofocus whose callback does
     * nothing.
     */
    public void openLight() {
        if (mCamera == null) {
            mCamera = getCameraInstance(false);
        }
        if (mCamera != null) {
            parameter = mCamera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameter);
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                }
            });
            v_flash_iv.setImageResource(R.drawable.scan_flashlight_slc_dwn);
        }
    }

    //关闭闪光灯
    public void closeLight() {
        if (mCamera != null) {
            parameter = mCamera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameter);
            v_flash_iv.setImageResource(R.drawable.sys_scan_cose);
        }
    }

    /**
     * Routes decoded text. The checks run in order and the first match wins, so a text that
     * matches several prefixes goes to the earlier branch. When UtilMethod.isNull reports from as
     * empty, nothing happens at all.
     */
    public void handleDecode(String resultString, int symType) {

        Log.i("flag", resultString.contains("app=1") + "");

        // The part after the first "://" is used below to match the book-net host whatever the
        // scheme is.
        String urlParts[] = resultString.split("://");
        if (!UtilMethod.isNull(from)) {
            // In class-invitation mode, only invitation URLs with a query part are handled, and
            // always as a student (f=2); any other code shows the invitation prompt (3).
            if ("class_qr_code".equals(from)) {//班级邀请码进入/扫码->扫码成功->成为下一页
                if (resultString.startsWith("https://qr.beta.example/ym/") && resultString.contains("?")) {
                    handleResultQrCode(false, resultString);
                } else {
                    fail(3);//请扫描班级邀请码二维码
                }
            } else {
                // QR codes take the URL branches; every other symbol type is treated as a numeric
                // barcode.
                if (Symbol.QRCODE == symType) {//二维码、非二维码|一维码
                    if (code.indexOf(resultString)) {
                        // executeRequest sends only the text after the last '/', so here the id
                        // comes from the raw text.
                        executeRequest("https://api.alpha.example/audio", 1, resultString);
                    } else if (resultString.startsWith("http://q.alpha.example/pub/")) {//出版社音频/视频
                            Uri uri = Uri.parse(resultString);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);

                        } else if (resultString.startsWith("http://q.alpha.example/audio/")) {//音频
                            executeRequest("https://api.alpha.example/audio", 1, resultString);
                        } else if (resultString.startsWith("http://q.alpha.example/")) {//logo的视频
                            executeRequest("https://api.alpha.example/video/detail", 2, resultString);
                        } else if (code.indexItme(resultString)) {
                            executeRequest("https://api.alpha.example/video/detail", 2, code.getValue());
                        } else if (resultString.startsWith("https://qr.beta.example/ym/") && resultString.contains("?")) {//班级邀请码
                            if (resultString.substring(resultString.indexOf("?")).contains("f=1")) {//教师
                                handleResultQrCode(true, resultString);
                            } else if (resultString.substring(resultString.indexOf("?")).contains("f=2")) {//学生
                                handleResultQrCode(false, resultString);
                            }
                        } else if ((urlParts != null) && (urlParts.length >= 2) && (urlParts[1].startsWith("books.gamma.example/"))) {
                            try {
                                if (resultString.substring(resultString.indexOf("?")).contains("app=2")) {
                                    if (resultString.substring(resultString.indexOf("&")).contains("func=1")) {//是否为作业中心试题

                                        String tempResultString = resultString.substring(resultString.indexOf("paper=") + 6);
                                        getExerciseInfo(tempResultString, resultString);
                                    } else {
                                        fail(1);
                                    }
                                } else {
                                    handleBookNet(resultString);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                fail(1);
                            }
                        } else {
                            fail(1);
                        }
                } else {//一维码......
                    // Any non-QR symbol is handed on here with its text unchanged.
                    getIsbnBooksListOrPaper(resultString);
                }
            }
        }
    }

    /**
     * An empty text or one shorter than 3 characters returns without a prompt. A 978 or 979
     * prefix, as in "9787…", is looked up as an ISBN; anything else, such as "1234…", is sent as a
     * paper number with the same text for both arguments.
     */
    private void getIsbnBooksListOrPaper(String resultString) {
        if (resultString.equals("")) return;
        if (resultString.length() < 3) return;
        String prefix = resultString.substring(0, 3);
        if (prefix.equals("978") || prefix.equals("979")) {//国际标准编码(ISBN),是一种识别图书的标识码,全世界的图书资源共用这个编码系统。ISBN编码一共有两种版本: 10位的和13位的。
            getISBNBookList(resultString);//国际标准编码
        } else {
            getExerciseInfo(resultString, resultString);//条形码
        }
    }

    /**
     * Asks for the first page of up to 15 books with this ISBN. Several matches open the chooser
     * with allResult and finish. Exactly one is turned into a shelf entry of book type "2" that is
     * broadcast before finishing. No match, or a failed request, shows prompt 1.
     */
    private void getISBNBookList(final String resultString) {


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sortType", "0");
        params.put("pageNum", "0");
        params.put("pageAmount", "15");
        params.put("key", "");
        params.put("isbn", resultString);

        noHttpRequest.postStringRequest("https://api.alpha.example/book", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {

                BookListBean detailBean = gson.fromJson(renponseStr, BookListBean.class);
                if (detailBean == null || detailBean.items.size() <= 0) {
                    fail(1);
                    return;
                }

                if (detailBean.items != null && detailBean.items.size() > 1) {//书籍大于一本返回书籍列表
                    MsxSysBooksChooseActivity.launchActivity(SYSActivity.this, detailBean.items, allResult);
                    SYSActivity.this.finish();
                } else {
                    BookItemBean item = detailBean.items.get(0);
                    final ShelfBookBean shelfBookBean = new ShelfBookBean();
                    shelfBookBean.bookId = item.id;
                    shelfBookBean.bookName = item.name;
                    shelfBookBean.bookType = "2";
                    shelfBookBean.coverImg = item.pic;
                    shelfBookBean.isbn = resultString;

                    sendBroadcastToUpdateBook(shelfBookBean);

                    v_flash_iv.setImageResource(R.drawable.sys_scan_cose);
                    finish();
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);
            }
        });
    }

    /**
     * 获取邀请码信息
     *
     * @param paramResultStrin
     */
    private void getClassInfor(final String paramResultStrin) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codeType", "1");
        params.put("code", paramResultStrin);
        params.put("schoolId", schoolId);//学校ID
        params.put("sectionType", sectionType + "");//学段

        noHttpRequest.postStringRequest("https://api.alpha.example/msx/user/get-class-info", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                SchoolInviteCodeBean bean = gson.fromJson(renponseStr, SchoolInviteCodeBean.class);

                if (bean != null) {
                    if ("".equals(bean.studentInfo.studentNum)) {//如果学号为空跳转到邀请码界面，否则跳转到绑定学号界面
                        if (bean.alowSetIdentity == 0) {//不需要设置学生身份，进入到信息确认界面
                            MessageJoinClassActivity.launchActivity(SYSActivity.this, bean);
                        } else {//需要设置学生身份
                            //跳转到绑定学号界面
                            BindStudentIDActivity.launchActivity(SYSActivity.this, bean, "", from);
                        }
                    } else {
                        //跳转到绑定学号界面
                    BindStudentIDActivity.launchActivity(SYSActivity.this, bean, "", from);
                    }
                    finish();
                } else {
                    fail(3);//请扫描班级邀请码二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(3);//请扫描班级邀请码二维码
            }
        });

    }

    /**
     * Looks up a paper by number with datatype 3. The paper id is kept for a later collect. A user
     * with no stored ID gets prompt 2, an unlocked paper opens the exercise screen without
     * finishing this one, and a locked one goes on to checkIsCollect.
     */
    private void getExerciseInfo(final String paramResultString, final String passResultString) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("datatype", "3");
        params.put("paperNumber", paramResultString);

        noHttpRequest.postStringRequest("https://api.alpha.example/booknet/exercise/get-exercise-info", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {

                ExerciseBean bean = gson.fromJson(renponseStr, ExerciseBean.class);
                //跳转逻辑
                if (bean != null) {
                    mPaperId = bean.paperId;
                    boolean isLogin = !UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
                    if (!isLogin) {
                        fail(2);//请登录作业中心
                    } else {
                        if (bean.isUnlocked) {//已解锁
                            HomeWorkExerciseActivity.launchActivity(SYSActivity.this, "3", passResultString, bean);
                        } else {//未解锁
                            checkIsCollect(bean.paperId);
                        }
                    }
                } else {
                    fail(1);//未找到相关信息，请扫描书籍二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);//未找到相关信息，请扫描书籍二维码
            }
        });
    }

    /**
     * Sends the text after the last '/' as the id; for example ".../audio/123" sends "123".
     * Handler 1 opens the listening screen, 2 the video detail screen, and both keep this activity
     * open. Handler 4 returns the code as result extra with result code 0 and finishes.
     */
    private void executeRequest(final String Url, final int response, String resultString) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", resultString.substring(resultString.lastIndexOf("/") + 1));
        noHttpRequest.postFileOrStringRequest(Url, params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                switch (response) {
                    case 1:
                        image_button_iv.setVisibility(View.GONE);
                        EnglishShaoHearingActivity.launchActivity(SYSActivity.this, renponseStr, "1");
                        closeLight();
                        break;
                    case 2:
                        MyVideoDetailActivity.launchActivity(SYSActivity.this, renponseStr, "1");
                        closeLight();
                        break;

                    case 4:
                        closeLight();
                        Intent intent = new Intent();
                        intent.putExtra("result", response);
                        setResult(0, intent);
                        finish();
                        break;

                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);
            }
        });
    }

    /**
     * Puts the screen into its waiting state after a failed scan: the restart button appears, and
     * the flash and album buttons stop responding until it is pressed. Prompt 0 to 3 selects the
     * image; any other value keeps the current one.
     */
    private void setScanCodeIsNull(int i) {
        image_button_iv.setVisibility(View.VISIBLE);
        v_flash_iv.setImageResource(R.drawable.scan_flashlight_nor);
        v_flash_iv.setClickable(false);
        v_title_right_IV.setClickable(false);
        if (i == 0) {
            v_sweepprompt_iv.setImageResource(R.drawable.jlsdewmfzfkn);
        } else if (i == 1) {
            v_sweepprompt_iv.setImageResource(R.drawable.scan_remind_word_dis);
        } else if (i == 2) {
            v_sweepprompt_iv.setImageResource(R.drawable.scan_remind_word_lock);
        } else if (i == 3) {
            v_sweepprompt_iv.setImageResource(R.drawable.scan_remind_word_newdis);
        }
    }

    /**
     * Restarts decoding on the already-open camera and restarts the focus loop. It expects mCamera
     * to be non-null whenever mNoCameraRights is false.
     */
    private void startCameraOpen() {
        if (!mNoCameraRights) {
            mCamera.setPreviewCallback(previewCb);
            mCamera.startPreview();
            previewing = true;
            mCamera.autoFocus(autoFocusCB);
        }
    }

    private void colseCamera() {
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        previewing = true;
        mCamera.autoFocus(null);
    }

    /**
     * Collected "0" hides the sweep line and shows a dialog. The listener passed before the cancel
     * text restarts scanning through the start button, and the one passed before the ok text
     * collects mPaperId. Collected "1" or a failed request shows prompt 2, while any other value
     * leaves the screen as it is.
     */
    private void checkIsCollect(final String exerID) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("exerciseId", exerID);

        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/exercise/check-exercise-collected", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String result) {
                IsCollectBean bean = gson.fromJson(result, IsCollectBean.class);
                if (bean.collected.equals("0")) {
                    sys_line_IV.setVisibility(View.GONE);
                    DialogUtil.showTipExitDialog(SYSActivity.this, getResources().getString
                                    (R.string.str_resources_locked_iscollect)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismissDialog();
                                    image_button_iv.performClick();
                                }
                            }, getResources().getString(R.string.str_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismissDialog();
                                    setCollectState(mPaperId, "1");
                                }
                            }, getResources().getString(R.string.str_pwd_ok));

                } else if (bean.collected.equals("1")) {
                    fail(2);//请登录作业中心
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(2);//请登录作业中心
            }
        });
    }

    /**
     * On success, marks the shared collected flag in BooksModuleFragment and restarts scanning
     * through the start button; on failure, shows prompt 2.
     */
    private void setCollectState(String exerID, String state) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("exerciseId", exerID);
        params.put("collectType", state);

        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/exercise/collect-exercise", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String result) {
                ToastDialog.getInstance(SYSActivity.this).show("收藏成功");
                BooksModuleFragment.mCollectedState = true;
                image_button_iv.performClick();
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(2);//请登录作业中心
            }
        });
    }

    /**
     * 发送更新我的点读机中的内容广播
     */
    private void sendBroadcastToUpdateBook(ShelfBookBean shelfBookBean) {
        Intent intent = new Intent();
        intent.putExtra("shelfBook", shelfBookBean);
        intent.setAction("MSX_ACTION_UPDATE_BOOK_MSG");
        sendBroadcast(intent);
    }

    /**
     * 发送更新我的点读机中 接力联合出版书籍 内容 广播
     */
    private void sendBroadcastToUpdateUnionBook(BookInfoBean bookInfoBean, ShelfBookBean shelfBookBean) {
        Intent intent = new Intent();
        intent.putExtra("BookInfoBean", bookInfoBean);
        intent.putExtra("ShelfBookBean", shelfBookBean);
        intent.setAction("MSX_ACTION_UPDATE_UNION_BOOK_MSG");
        sendBroadcast(intent);
    }

    /**
     * 点読機
     * @param activity
     */
    public static void launch(Activity activity, String from,int requestCode) {
        Intent intent = new Intent(activity, SYSActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 班级邀请码首页
     * @param activity
     * @param schoolId
     * @param sectionType
     */
    public static void launch(Activity activity, String from, int requestCode, String schoolId, int sectionType) {
        Intent intent = new Intent(activity, SYSActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("sectionType", sectionType);
        activity.startActivityForResult(intent, requestCode);
    }
    private class ResultBean implements Serializable {

        private static final long serialVersionUID = -2227442626215702437L;
        public boolean ok;
        public String serverTime;
        public String errorId;
        public String errorMsg;
    }

    /**
     * Reply of the collected check, read only by checkIsCollect through gson.
     */
    private class IsCollectBean extends BaseBean {
        public String collected;//查询试卷是否收藏[1:已收藏，0:未收藏]
        public String systemExercise;//是否是系统试题
    }


    /**
     * Runs only when no check chain is in flight. strs holds the query parameters after the first
     * '?'. A whole-book code needs exactly 4 of them, and the other kinds need the last parameter
     * to contain "column", "node" or "chapter". A link without '?' throws at [1], and the catch in
     * handleDecode shows prompt 1, which also clears isRuning.
     */
    private void handleBookNet(String result) {
        if (!isRuning) {
            isRuning = true;
            BookNetCheckBack back = BookNetMaxCode.CheckCode(result);
            String[] strs = result.split("[?]")[1].split("&");
            if (back.retCode != BookNetCheckBack.RETRUN_OK)//解码失败;
                fail(1);//未找到相关信息，请扫描书籍二维码
            else if ((back.funcId == BookNetCheckBack.funcBook) && strs.length == 4) { //整本书
                checkBook(back);
            } else if ((back.funcId == BookNetCheckBack.funcColumn) && strs[strs.length - 1].contains("column")) {//栏目
                checkColumn(back);
            } else if ((back.funcId == BookNetCheckBack.funcNode && strs[strs.length - 1].contains("node"))) {//资源
                checkNode(back);
            } else if ((back.funcId == BookNetCheckBack.funcChapter) && strs[strs.length - 1].contains("chapter")) {//目录
                checkChapter(back);
            } else {
                fail(1);//未找到相关信息，请扫描书籍二维码;
            }
        }
    }

    /**
     * 验证点读码整本
     *
     * @param back
     */
    private void checkBook(BookNetCheckBack back) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memberNum", back.strMember);
        params.put("bookNum", back.strBook);

        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/api/check-book", params, HttpProgressDialog.createDialog(SYSActivity.this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {

                BookCheck bookCheck = gson.fromJson(renponseStr, BookCheck.class);
                if (bookCheck != null) {
                    Log.e("扫描", "responseSuccess: 扫描整本书");
                    glBookId = bookCheck.bookId;
                    glPublisherId = bookCheck.publisherId;
                    currentType = TYPE_BOOK;
                    getBookBaseInfo(bookCheck.bookId);
                } else {
                    fail(1);//未找到相关信息，请扫描书籍二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);//未找到相关信息，请扫描书籍二维码
                ToastUtil.showToast(SYSActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * 验证点读码栏目
     *
     * @param back
     */
    private void checkColumn(BookNetCheckBack back) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memberNum", back.strMember);
        params.put("bookNum", back.strBook);
        params.put("columnNum", back.columnId);
        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/api/check-column", params, HttpProgressDialog.createDialog(SYSActivity.this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                ColumnCheck columnCheck = gson.fromJson(renponseStr, ColumnCheck.class);
                if (columnCheck != null) {
                    glBookId = columnCheck.bookId;
                    glColumnId = columnCheck.columnId;
                    glPublisherId = columnCheck.publisherId;
                    currentType = TYPE_COLUMN;
                    getBookBaseInfo(columnCheck.bookId);
                } else {
                    fail(1);//未找到相关信息，请扫描书籍二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);//未找到相关信息，请扫描书籍二维码
                ToastUtil.showToast(SYSActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * 验证点读码目录
     *
     * @param back
     */
    private void checkChapter(BookNetCheckBack back) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memberNum", back.strMember);
        params.put("bookNum", back.strBook);
        params.put("chapterNum", back.chapterId);
        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/api/check-chapter", params, HttpProgressDialog.createDialog(SYSActivity.this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                ChapterCheck chapterCheck = gson.fromJson(renponseStr, ChapterCheck.class);
                if (chapterCheck != null) {
                    glBookId = chapterCheck.bookId;
                    glNodeId = chapterCheck.chapterId;
                    glPublisherId = chapterCheck.publisherId;
                    glNodePath = chapterCheck.chapterPath;
                    currentType = TYPE_CHAPTER;
                    hasContent = chapterCheck.hasContent;
                    getBookBaseInfo(chapterCheck.bookId);
                } else {
                    fail(1);//未找到相关信息，请扫描书籍二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);//未找到相关信息，请扫描书籍二维码
                ToastUtil.showToast(SYSActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * 验证点读码资源
     *
     * @param back
     */
    private void checkNode(BookNetCheckBack back) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memberNum", back.strMember);
        params.put("bookNum", back.strBook);
        params.put("nodeNum", back.nodeId);
        params.put("structType", String.valueOf(BooksModuleFragment.mCurrentStructType));
        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/api/check-node", params, HttpProgressDialog.createDialog(SYSActivity.this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                NoteCheck nodeCheck = gson.fromJson(renponseStr, NoteCheck.class);
                if (nodeCheck != null) {
                    if (nodeCheck.isUnlocked) {//已解锁
                        BooksModuleFragment.mCurrentStructType = nodeCheck.structType;
                        glBookId = nodeCheck.bookId;
                        glPublisherId = nodeCheck.publisherId;
                        glNodeId = nodeCheck.nodeId;
                        glNodeType = nodeCheck.nodeType;
                        glNodePath = nodeCheck.nodePath;
                        glResType = nodeCheck.resType;
                        glResId = nodeCheck.resId;
                        currentType = TYPE_NODE;

                        getBookBaseInfo(nodeCheck.bookId);
                    } else {
                        fail(2);//资源未解锁
                    }
                } else {
                    fail(1);//未找到相关信息，请扫描书籍二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);//未找到相关信息，请扫描书籍二维码
                ToastUtil.showToast(SYSActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * Fetches book info. A parse error, missing baseInfo or failed request gives prompt 1.
     * Otherwise a shelf entry of book type "1" is built and broadcast, and success routes on the
     * stored fields.
     */
    private void getBookBaseInfo(int bookId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", String.valueOf(bookId));
        noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/api/get-book-info", params, HttpProgressDialog.createDialog(SYSActivity.this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                BookInfoBean bookInfoBean = null;

                try {
                    bookInfoBean = gson.fromJson(renponseStr, BookInfoBean.class);
                } catch (JsonSyntaxException e) {
                    fail(1);
                    return;
                }

                if (bookInfoBean != null && bookInfoBean.baseInfo != null) {
                    glBookName = bookInfoBean.baseInfo.bookName;

                    ShelfBookBean shelfBookBean = new ShelfBookBean();
                    shelfBookBean.bookId = String.valueOf(bookId);
                    shelfBookBean.bookName = bookInfoBean.baseInfo.bookName;
                    shelfBookBean.bookType = "1";
                    shelfBookBean.coverImg = bookInfoBean.baseInfo.coverImg;
                    shelfBookBean.coverImgSize = bookInfoBean.baseInfo.coverImgSize;
                    // hasExercise 1 and 0 map to true and false; any other value leaves the
                    // ShelfBookBean default.
                    if (bookInfoBean.baseInfo.hasExercise == 1) {
                        shelfBookBean.hasExercise = true;
                    } else if (bookInfoBean.baseInfo.hasExercise == 0) {
                        shelfBookBean.hasExercise = false;
                    }
                    sendBroadcastToUpdateUnionBook(bookInfoBean,shelfBookBean);
                    success();
                } else {
                    fail(1);//未找到相关信息，请扫描书籍二维码
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                fail(1);//未找到相关信息，请扫描书籍二维码
            }
        });
    }

    /**
     * Shows the prompt, clears the book-net guard and hides the sweep line. The preview is
     * started, the flash turned off and the preview stopped. Any exception, such as a null
     * mCamera, is printed and ignored, so the prompt is still shown.
     */
    private void fail(int i) {
        setScanCodeIsNull(i);
        isRuning = false;
        sys_line_IV.setVisibility(View.GONE);
        try {
            mCamera.startPreview();
            closeLight();
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes on currentType. A whole book and a chapter set the shared BooksModuleFragment state
     * and go through MainActivity. A column opens its list. A node of type 2 opens its list by
     * path, and type 3 opens homework (resType 7) or the resource screen. Any other node type or
     * currentType shows prompt 1.
     */
    private void success() {
        isRuning = false;
        if (currentType == TYPE_BOOK) {
            BooksModuleFragment.mCurrentStructType = 1;
            BooksModuleFragment.mShowBookPageFlag = true;
            MainActivity.launch(this);
            finish();
        } else if (currentType == TYPE_COLUMN) {
            RecycleListActivity.launch(SYSActivity.this, glBookId, glPublisherId, String.valueOf(glColumnId), false);
            finish();
        } else if (currentType == TYPE_NODE) {
            if (glNodeType == 2) {
                RecycleListActivity.launch(SYSActivity.this, glBookId, glPublisherId, glNodePath, true);
                finish();
            } else if (glNodeType== 3) {
                if (glResType == 7) {//作业
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("datatype", "1");
                    params.put("exerciseId", String.valueOf(glResId));
                    noHttpRequest.postFileOrStringRequest("https://api.alpha.example/booknet/exercise/get-exercise-info", params, HttpProgressDialog.createDialog(SYSActivity.this), new NoHttpRequest.HttpResult() {
                        @Override
                        public void responseSuccess(String result) {
                            ExerciseBean bean = gson.fromJson(result, ExerciseBean.class);
                            if (bean != null) {
                                SerializableJumpInfo jumpinfo = new SerializableJumpInfo();
                                jumpinfo.bookId = glBookId;
                                jumpinfo.publisherId = glPublisherId;
                                jumpinfo.nodeId = glNodeId;
                                jumpinfo.nodePath = glNodePath;
                                jumpinfo.resType = glResType;
                                jumpinfo.resId = glResId;
                                // The column id is the first '|'-separated part of the node path;
                                // "12|34" gives 12.
                                if (!UtilMethod.isNull(glNodePath)) {
                                    jumpinfo.columnId = Integer.parseInt(glNodePath.split("\\|")[0]);
                                }
                                HomeWorkExerciseActivity.launchActivity(SYSActivity.this, "1",  "",bean, jumpinfo);
                                finish();
                            }else{
                                fail(1);//未找到相关信息，请扫描书籍二维码
                            }
                        }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                            fail(1);//未找到相关信息，请扫描书籍二维码
                        }
                    });
                } else {//其他
                    ResBaseActivity.launch(SYSActivity.this, glBookId, glPublisherId, glNodeId, glNodePath, glResType, glResId);
                    finish();
                }
            }else{
                fail(1);//未找到相关信息，请扫描书籍二维码
            }
        } else if (currentType == TYPE_CHAPTER) {
            SerializableJumpInfo jumpinfo = new SerializableJumpInfo();
            jumpinfo.bookId = glBookId;
            jumpinfo.publisherId = glPublisherId;
            jumpinfo.nodeId = glNodeId;
            jumpinfo.nodePath = glNodePath;
            jumpinfo.resType = 0;
            jumpinfo.resId = 0;
            BooksModuleFragment.mCurrentStructType = 2;
            BooksModuleFragment.jumpInfo = jumpinfo;
            BooksModuleFragment.mShowBookPageFlag = true;
            if (!hasContent) BooksModuleFragment.showEmptyChapter = true;
            MainActivity.launch(this);
            finish();
        } else {
            fail(1);//未找到相关信息，请扫描书籍二维码
        }
    }

    /**
     * 预览尺寸处理
     */
    private void verifyPreViewSize() {
        Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
            return;
        }
        if (parameters != null) {
            int verifyPos = 0;
            int bestPreViewSize = parameters.getPreviewSize().width;
            if (bestPreViewSize < minPreViewSizeWidth) {
                List<Size> previewsizelist = parameters.getSupportedPreviewSizes();//获取所有支持的预览尺寸
                if (previewsizelist != null && previewsizelist.size() > 0) {
                    int maxWidth = 0;
                    for (int i = 0; i < previewsizelist.size(); i++) {
                        if (previewsizelist.get(i).width >= maxWidth) {
                            verifyPos = i;
                            maxWidth = previewsizelist.get(i).width;
                        }
                        if (previewsizelist.get(i).width >= minPreViewSizeWidth) {
                            break;
                        }
                    }
                } else {
                    return;
                }

                Size verifySize = previewsizelist.get(verifyPos);
                parameters.setPreviewSize(verifySize.width, verifySize.height);//验证预览尺寸
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Decodes the image file at imgPath off the UI thread. The result goes through handleDecode as
     * a QR code, and an empty result shows prompt 3 in invitation mode or prompt 1 otherwise.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return QRCodeDecoder.syncDecodeQRCode(imgPath);
        }

        /**
         * Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         * <p/>
         * This method won't be invoked if the task was cancelled.
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String result) {//在doInBackground(Params...)之后被调用
            if (!UtilMethod.isNull(result)) {
                handleDecode(result, Symbol.QRCODE);
            } else {
                fail("class_qr_code".equals(from) ? 3 : 1);//未找到相关信息，请扫描书籍二维码
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
