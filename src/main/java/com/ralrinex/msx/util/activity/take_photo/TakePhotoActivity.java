/*
 * Runs a camera preview screen that draws a live page outline, moves a tilt indicator and toggles
 * the torch, then hands a JPEG capture on to AdjustPhotoActivity. The SurfaceHolder callbacks own
 * the camera: surfaceCreated opens it and sets rotation and preview size, surfaceChanged starts
 * the preview with this activity as the frame callback, and surfaceDestroyed releases it. Preview
 * frames are copied into ImgProc's static buffer and passed to detectPageEdges. The static
 * skipPreviewFrames flag gates this, and mHandler clears the flag every 500 ms, while mEdgesView
 * draws the vertex ratios read back from ImgProc. The activity finishes on cancel, on a
 * BROADCAST_PICTURE_FLAG broadcast, or when the launched adjust screen returns a result code equal
 * to the request code, which is forwarded with forIndex.
 */
package com.ralrinex.msx.util.activity.take_photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.homework.ImgProc;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.view.PieceView;

import java.io.IOException;
import java.util.List;

/**
 * 描述：拍照界面
 */
public class TakePhotoActivity extends FragmentActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PreviewCallback, Camera.PictureCallback, SensorEventListener {

    private final static String TAG = "imgproc";

    /**
     * Null until surfaceCreated opens it, and null again after surfaceDestroyed or releaseCamera;
     * onClick, openLight and closeLight check it before use.
     */
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    private ImageView picture_cancel;
    private ImageView picture_ok;
    private ImageView picture_flash;
    private TextView mTVNotice;

    private RelativeLayout picture_rl_center, picture_top, picture_rl_piece;
    private PieceView mEdgesView;
    /**
     * Only openLight and closeLight use this, and each fetches it fresh from the camera.
     */
    private Parameters parameter;

    private ImageView picture_dingwei;

    /**
     * 屏幕高度
     */
    public int mScreenHeight;

    /**
     * 传入的请求码，回调给主Activity识别
     */
    int mRequestCode;
    /**
     * originalRate : 主activity传递过来的图片比例
     * mForIndex : 点击事件的是 哪一个cell
     * mForWhich : 是做 随堂练习 还是 作业
     */
    float originalRate;
    /**
     * mForIndex is read back only in onActivityResult, where it is put into the result intent;
     * mForWhich equal to 1 selects the class-exercise notice in initView, and any other value
     * selects the homework notice.
     */
    int mForIndex, mForWhich;

    /**
     * 传感器管理对象和方向传感器
     */
    private SensorManager sensorManager = null;
    /**
     * Registered with SENSOR_DELAY_GAME in onResume and unregistered in onPause; its values drive
     * onSensorChanged.
     */
    private Sensor gyroSensor = null;    //方向传感器


    /**
     * 是否开启闪光灯
     * < false:默认没有开启
     */
    private boolean isOpenLight = false;   //不开启

    /**
     * "自由拍"以及"作业(随堂练习)"  拍照的比例
     */
    public float mRatioNum = 1.37f;


    /**
     * 内部最大边距 以及 定位点的 当前位置
     */
    private int mOuterRadius, mInsideRadius, maxLine;
    /**
     * Hold the last sensor values that caused a scroll; onSensorChanged compares them after
     * truncation to int, so changes smaller than a whole unit are ignored.
     */
    private float mCurrentX = 0, mCurrentY = 0;

    /**
     * 根据比例推算的图像高度
     */
    public float mPictureHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        // initData must run before initView, because initView reads mForWhich to pick the notice
        // text.
        initData();

        initView();

        // Runs in onCreate, ahead of the surface callbacks that open the camera and start
        // delivering frames.
        ImgProc.init();

        // Unregistered in onDestroy; any broadcast with this action closes the screen through
        // PictureBroadcastReceiver.
        pictureBroadcastReceiver = new PictureBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_PICTURE_FLAG);
        registerReceiver(pictureBroadcastReceiver, filter);


        //每500毫秒允许一次边缘检测
        mHandler.sendEmptyMessageDelayed(0, 500);
    }


    /**
     * Reads the extras written by launch, falling back to requestCode -1, originalRate 0.75,
     * forIndex -1 and forWhich 1 when an extra is absent.
     */
    public void initData() {
        mRequestCode = getIntent().getIntExtra("requestCode", -1);
        originalRate = getIntent().getFloatExtra("originalRate", 0.75f);
        mForIndex = getIntent().getIntExtra("forIndex", -1);
        mForWhich = getIntent().getIntExtra("forWhich", 1);

        //设置矫正界面的图像大小
        mPictureHeight = UtilMethod.getScreenWH(this)[0] * mRatioNum;
        // The first value from getScreenWH times 1.37 gives the picture height, e.g. 1080 gives
        // 1479.6; onWindowFocusChanged later subtracts the status bar from the second value before
        // calling adjustHeight.
        mScreenHeight = UtilMethod.getScreenWH(this)[1];

        // 设置方向传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        //设置最长边距
        mOuterRadius = UtilMethod.dp2px(this, 48) / 2;
        mInsideRadius = UtilMethod.dp2px(this, 14) / 2;
        // With a density of 3, the 48 dp and 14 dp sizes become 144 and 42 px, so the radii are 72
        // and 21 and the locator dot may move at most 51 px from its centre.
        maxLine = mOuterRadius - mInsideRadius;

    }

    public void initView() {
        mTVNotice = (TextView) findViewById(R.id.tv_take_photo_notice);
        mTVNotice.setText(mForWhich == 1
                ? R.string.str_take_photo_notice_week_exer
                : R.string.str_take_photo_notice_homework);

        mEdgesView = (PieceView) findViewById(R.id.pieceView2);
        mEdgesView.setmColor("#B300a0ff");
        mEdgesView.setShowHandles(false);

        //显示表面
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        mSurfaceView.setOnClickListener(this);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // From here the surface callbacks decide when the camera is opened, previewed and
        // released.
        mSurfaceHolder.addCallback(this);

        picture_cancel = (ImageView) findViewById(R.id.picture_cancel);
        picture_cancel.setOnClickListener(this);

        picture_ok = (ImageView) findViewById(R.id.picture_ok);
        picture_ok.setOnClickListener(this);

        picture_flash = (ImageView) findViewById(R.id.picture_flash);
        picture_flash.setOnClickListener(this);

        /**
         * picture_rl_center :遮罩区域
         * picture_top  : top
         * picture_rl_piece:聚焦
         */
        picture_rl_center = (RelativeLayout) findViewById(R.id.picture_rl_center);
        picture_top = (RelativeLayout) findViewById(R.id.picture_top);
        picture_rl_piece = (RelativeLayout) findViewById(R.id.picture_rl_piece);


        //定位点
        picture_dingwei = (ImageView) findViewById(R.id.picture_dingwei);

    }


    /**
     * 根据图像高度调整遮罩区域、聚焦区域和提示边距
     */
    public void adjustHeight(int topHeight, int mScreenHeight) {
        // Chooses one of four layouts by comparing the picture height P with the height H passed
        // in (screen minus status bar), the top bar T and the 96 dp bottom bar B: full screen when
        // P > H, centred between the bars when P < H - B - T, shortened to P with an offset
        // outline when P < H - B, and otherwise overflowing the bottom bar. The parameter
        // mScreenHeight shadows the field of the same name.
        if (mPictureHeight > mScreenHeight) { // 全屏
            mCenterParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            picture_rl_center.setLayoutParams(mCenterParams);

            mPieceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            picture_rl_piece.setLayoutParams(mPieceParams);

            mEdgesView.setAdjustHeight(topHeight);
            mEdgesView.setBomHeight(UtilMethod.dp2px(this, 96));

        } else if (mPictureHeight < mScreenHeight - UtilMethod.dp2px(this, 96) - topHeight) {//居中
            // Free space is split evenly above and below. Example with H = 1800, B = 288, T = 150,
            // P = 1000: the gap is 362, so marginTop = 181 + 150 = 331.
            int marginTop = (mScreenHeight - UtilMethod.dp2px(this, 96) - topHeight - (int) mPictureHeight) / 2 + topHeight;
            int mBomPx = (mScreenHeight - UtilMethod.dp2px(this, 96) - topHeight - (int) mPictureHeight) / 2 + UtilMethod.dp2px(this, 96);

            mCenterParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) mPictureHeight);
            mCenterParams.setMargins(0, marginTop, 0, 0);
            picture_rl_center.setLayoutParams(mCenterParams);

            mPieceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) mPictureHeight);
            mPieceParams.setMargins(0, marginTop, 0, 0);
            picture_rl_piece.setLayoutParams(mPieceParams);

        } else if (mPictureHeight < mScreenHeight - UtilMethod.dp2px(this, 96)) {
            // This branch reuses the existing layout params, keeping any margins from the XML
            // layout, while the other branches build new params.
            mCenterParams = (RelativeLayout.LayoutParams) picture_rl_center.getLayoutParams();
            mCenterParams.height = (int) (mPictureHeight);
            picture_rl_center.setLayoutParams(mCenterParams);

            mPieceParams = (RelativeLayout.LayoutParams) picture_rl_piece.getLayoutParams();
            mPieceParams.height = (int) mPictureHeight;
            picture_rl_piece.setLayoutParams(mPieceParams);

            // Example with H = 1800, B = 288, T = 150, P = 1400: the space left above the bottom
            // bar is 112, so mTopPx = 150 - 112 = 38, and the outline offset adds 2 dp on top.
            int mTopPx = topHeight - (mScreenHeight - UtilMethod.dp2px(this, 96) - (int) mPictureHeight);
            mEdgesView.setAdjustHeight(UtilMethod.dp2px(this, 2) + mTopPx);

        } else {//贴底
            mEdgesView.setAdjustHeight(topHeight);
            // The overflow past the bottom bar becomes the outline's bottom inset; with H = 1800,
            // B = 288 and P = 1600, it is 1600 - 1512 = 88.
            mEdgesView.setBomHeight((int) (mPictureHeight) - (mScreenHeight - UtilMethod.dp2px(this, 96)));
            mCenterParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) mPictureHeight);
            picture_rl_center.setLayoutParams(mCenterParams);

            mPieceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) mPictureHeight);
            picture_rl_piece.setLayoutParams(mPieceParams);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the layout is recomputed each time; by then picture_top has
        // been measured and its height is non-zero.
        if (hasFocus) {
            // 扣除状态栏高度后调整提示边距
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the visible display frame is used as the status bar height, so
            // adjustHeight works within the window's usable height.
            int statusBarHeight = rect.top;
            adjustHeight(picture_top.getHeight(), mScreenHeight - statusBarHeight);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so no item is shown and the action_settings check below is never
        // reached from this screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
    }


    /**
     * param
     * fragment  参数是Fragment
     * requestCode 请求码
     * forIndex 点击的ER 或 SYLX
     * forWhich 是拍的 1:随堂练习 | 2:作业
     * originalRate 主activity传递过来的图片比例
     */
    public static void launch(Fragment fragment, int requestCode, int forIndex, int forWhich, float originalRate) {
        // The extra keys must match those read in initData; the request code is both the launch
        // code and the code this activity later compares in onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("forIndex", forIndex);
        intent.putExtra("forWhich", forWhich);
        intent.putExtra("originalRate", originalRate);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * param
     * activity  参数是Activity
     * requestCode 请求码
     * forIndex 点击的ER 或 SYLX
     * forWhich 是拍的 1:随堂练习 | 2:作业
     * originalRate 主activity传递过来的图片比例
     */
    public static void launch(Activity activity, int requestCode, int forIndex, int forWhich, float originalRate) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("forIndex", forIndex);
        intent.putExtra("forWhich", forWhich);
        intent.putExtra("originalRate", originalRate);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 创建surface view时打开摄像头，并设置显示方向。
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v(TAG, "surfaceCreated");
        try {
            // Camera.open() returns the first back-facing camera, or null if the device has none.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = Camera.open();
            }
        }
        // Camera id 0 is used to look up facing and mounting orientation for both the display
        // rotation and the picture rotation.
        setCameraDisplayOrientation(this, 0, mCamera);
    }

    /**
     * surface变化时，设置预览显示、聚焦模式和预览回调，开始预览。
     * <p>
     * 预览帧为NV21格式，帧大小为 宽 * 高 * 3 / 2，例如：
     * Image size: 640x480
     * Frame size: 460800
     * <p>
     * Image size: 800x480
     * Frame size: 576000
     * <p>
     * Image size: 1280x720
     * Frame size: 1382400
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v(TAG, "surfaceChanged");

        try {
            // Preview size and rotation were already applied in onOrientationChanged from
            // surfaceCreated, so only focus mode and the frame callback are set here.
            mCamera.setPreviewDisplay(holder);
            Camera.Parameters para = mCamera.getParameters();

            /**
             * 设置相机聚焦
             * FOCUS_MODE_AUTO              "auto"            自动对焦模式。
             * FOCUS_MODE_CONTINUOUS_PICTURE      "continuous-picture"    连续自动聚焦到图像。
             * FOCUS_MODE_CONTINUOUS_VIDEO        "continuous-video"        连续自动聚焦到视频录制。
             */
            para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            //重新设置
            mCamera.setParameters(para);

            // From here each preview frame reaches onPreviewFrame until the callback is removed on
            // capture, on surface destruction or on release.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "surfaceChanged", e);
        } catch (NullPointerException e) {
            // A null mCamera, left when opening failed, shows up here as a NullPointerException
            // and is reported with the no-permission toast.
            ToastDialog.getInstance(this).show(R.string.str_no_camera_permission);
        }

    }

    /**
     * 在surfaceViewDestroyed里取消预览回调并释放摄像头。
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG, "surfaceDestroyed");
        if (mCamera != null) {
            // The frame callback is cleared before release so that no frame is delivered for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * 设置摄像头方向以及图片的尺寸
     *
     * @param activity
     * @param cameraId
     * @param camera
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The display rotation is mapped to degrees and combined with the sensor's mounting angle
        // in the formulas below.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break; // Natural orientation
            case Surface.ROTATION_90:
                degrees = 90;
                break; // Landscape left
            case Surface.ROTATION_180:
                degrees = 180;
                break; // Upside down
            case Surface.ROTATION_270:
                degrees = 270;
                break; // Landscape
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example for a front camera mounted at 270 with the display at 0: (270 + 0) % 360 =
            // 270, then (360 - 270) % 360 = 90, undoing the mirror.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Example for a back camera mounted at 90 with the display at 0: (90 - 0 + 360) % 360
            // = 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        // NullPointerException is caught first because it is itself a RuntimeException; any other
        // runtime failure from the camera calls gets the generic failure toast.
        try {
            camera.setDisplayOrientation(result);
            // The display rotation in degrees is passed as the orientation argument, so it is
            // always 0, 90, 180 or 270 here.
            onOrientationChanged(degrees, cameraId, camera);
        } catch (NullPointerException e) {
            ToastDialog.getInstance(activity).show(R.string.str_no_camera_permission);
        } catch (RuntimeException e) {
            ToastDialog.getInstance(activity).show("相机启动失败");
        }
    }

    /**
     * 大致原理：
     * 通过 计算旋转度  0 | 90 | 180 | 270
     * 获取图片尺寸：选取对角线和最接近的
     *
     * @param orientation 屏幕旋转角度，-1 表示未知
     * @param cameraId    相机ID
     * @param camera      相机
     */
    public static void onOrientationChanged(int orientation, int cameraId, Camera camera) {
        // ORIENTATION_UNKNOWN is -1, and in that case no parameters are changed.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Rounds to the nearest multiple of 90: 44 gives 89 / 90 * 90 = 0, 46 gives 90, and 350
        // gives 360, which the % 360 below folds back to 0.
        orientation = (orientation + 45) / 90 * 90;
        int rotation = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example for a front camera mounted at 270 with orientation 90: (270 - 90 + 360) %
            // 360 = 180; a back camera mounted at 90 with orientation 0 gets 90 below.
            rotation = (info.orientation - orientation + 360) % 360;
        } else {  // back-facing camera
            rotation = (info.orientation + orientation) % 360;
        }

        //获取相机默认parameters参数信息
        Camera.Parameters parameters = camera.getParameters();
        //预览尺寸取对角线最接近 1920 * 1080 的

        Camera.Size mSize = getmSize(parameters.getSupportedPreviewSizes());
        // The chosen size is the supported preview size whose diagonal is closest to that of 1920
        // x 1080.
        parameters.setPreviewSize(mSize.width, mSize.height);

        //设置拍照图片的旋转角度
        parameters.setRotation(rotation);
        // The same rotation value is also handed to ImgProc below, so detection and the captured
        // JPEG use the same angle.
        camera.setParameters(parameters);

        // 此部分数据用于边缘检测
        ImgProc.width = mSize.width;
        ImgProc.height = mSize.height;
        // The buffer is sized for one NV21 frame, width * height * 3 / 2; for 1920 x 1080 that is
        // 3110400 bytes. onPreviewFrame copies exactly this many bytes per frame.
        ImgProc.rotate = rotation;
        // buffer需要重新申请
        ImgProc.yuvData = new byte[ImgProc.width * ImgProc.height * 3 / 2];
    }


    /**
     * BROADCAST_PICTURE_FLAG: 接收发广播通知结束
     */
    public final static String BROADCAST_PICTURE_FLAG = "BROADCAST_PICTURE_FLAG";
    PictureBroadcastReceiver pictureBroadcastReceiver;


    /**
     * Static; holds the array last given to mEdgesView, and onClick passes it to the view again
     * after frames stop so the outline stays visible.
     */
    static float[] ratios;


    /**
     * 点击事件：取消、拍照、闪光灯
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_cancel:
                finish();
                break;
            case R.id.picture_ok:
                // 点击函数, 防止频繁点击
                if (mCamera != null && !UtilMethod.isFastDoubleClick()) {
                    // Setting skipPreviewFrames and removing the preview callback stop edge detection before
                    // capture. ratios still holds the last outline shown, which is handed to the
                    // view so it stays on screen.
                    skipPreviewFrames = true;
                    mCamera.setPreviewCallback(null);
                    mEdgesView.setPointRatios(ratios);
                    mSurfaceView.setEnabled(false);
                    // JPEG at the maximum quality of 100 is requested just before capture, not at
                    // preview setup.
                    Parameters params = mCamera.getParameters();
                    params.setPictureFormat(ImageFormat.JPEG);
                    params.setJpegQuality(100);
                    try {
                        mCamera.setParameters(params);
                        // Only the JPEG callback is given. A RuntimeException from setParameters
                        // or takePicture is logged, and the preview callback and surface are then
                        // restored.
                        mCamera.takePicture(null, null, this);
                    } catch (RuntimeException e) {
                        // After this failure, capture can be retried; skipPreviewFrames is cleared
                        // again by the next mHandler tick.
                        Log.w(TAG, "invalid parameters", e);
                        mCamera.setPreviewCallback(this);
                        mSurfaceView.setEnabled(true);
                    }
                }
                break;

            case R.id.picture_flash:
                // 首先判断设备是否支持闪光灯
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    //打开或关闭闪光灯
                    if (!isOpenLight) {
                        // isOpenLight decides the toggle direction; both branches change state
                        // only when a camera is open.
                        openLight();
                    } else {
                        closeLight();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照完成后，打开矫正界面。
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d(TAG, "onPictureTaken");
        // The preview surface is enabled again, matching the disable done in onClick before
        // capture.
        mSurfaceView.setEnabled(true);
        if (data == null) {
            Log.e(TAG, "data == null");
        } else {
            Log.v(TAG, "data size " + data.length);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPictureSize();
            int fmt = parameters.getPictureFormat();

            int w = size.width;
            int h = size.height;

            Log.v(TAG, "pic size " + w + ", " + h);
            Log.v(TAG, "pic fmt " + fmt + " " + ImageFormat.NV21);
            // Only mRequestCode and originalRate go to AdjustPhotoActivity.launch; its result
            // returns through onActivityResult with the same request code.
            AdjustPhotoActivity.launch(this, mRequestCode, originalRate);
        }
    }

    /**
     * 获取数据帧
     * <p/>
     * skipPreviewFrames为false时，复制新帧数据data，
     * 调用边沿检测算法 detectPageEdges（），显示矩形ratios图像的轮廓坐标。
     */
    static boolean skipPreviewFrames = false;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Processing is gated by the static skipPreviewFrames. It is cleared every 500 ms by mHandler and set
        // again below, so at most one preview frame per tick reaches edge detection.
        if (!skipPreviewFrames) {
            int w = ImgProc.width;
            int h = ImgProc.height;
            // The copy length is the buffer length set in onOrientationChanged, so the frame must
            // be at least that size, which holds for NV21 at the chosen preview size.
            System.arraycopy(data, 0, ImgProc.yuvData, 0, ImgProc.yuvData.length);

            // The view receives ImgProc.vertexRatios as they stand before detectPageEdges runs on
            // this frame.
            mEdgesView.setPointRatios(ImgProc.vertexRatios);
            // ratios keeps the same array reference, not a copy.
            ratios = ImgProc.vertexRatios;
            //----------检测图像边缘----------
            ImgProc.detectPageEdges(0, null);
            skipPreviewFrames = true;
        }
    }


    /**
     * 打开闪光灯
     */
    public void openLight() {
        if (mCamera != null) {
            // Torch mode keeps the flash lit continuously during the preview.
            parameter = mCamera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameter);
            isOpenLight = true;
            picture_flash.setImageResource(R.drawable.flashlight_on);
        }
    }

    /**
     * 关闭闪光灯
     */
    public void closeLight() {
        // Does nothing when mCamera is null, including when onDestroy calls it after
        // releaseCamera.
        if (mCamera != null) {
            parameter = mCamera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameter);
            isOpenLight = false;
            picture_flash.setImageResource(R.drawable.flashlight_off);
        }
    }

    /**
     * 回收资源
     */
    private void releaseCamera() {
        // Same release sequence as surfaceDestroyed; the null check makes a second call harmless.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        closeLight();
        if (pictureBroadcastReceiver != null) {
            unregisterReceiver(pictureBroadcastReceiver);
        }
        // Removing pending messages stops mHandler from rescheduling its 500 ms tick after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            sensorManager.registerListener(this,
                    gyroSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        /**
         * 方向传感器的角度值
         */
        final float mX = sensorEvent.values[SensorManager.DATA_Z] * 2;
        // For the orientation sensor, DATA_Z and DATA_Y index the roll and pitch values; both are
        // doubled before use.
        final float mY = sensorEvent.values[SensorManager.DATA_Y] * 2;

        // The angle of the vector (mX, mY) from the Y axis; its sine and cosine give the unit
        // direction of the tilt.
        double mAngle = Math.toDegrees(Math.atan2(mX, mY));   //直接获得角
        double mSin = Math.sin((mAngle * Math.PI) / 180);  //获得正弦值
        double mCos = Math.cos((mAngle * Math.PI) / 180);
        // maxX and maxY are the point at distance maxLine in the tilt direction. Example: mX = 6,
        // mY = 8 gives sin 0.6 and cos 0.8, so with maxLine 17 the limits are 10.2 and 13.6.
        final double maxX = ((double) maxLine) * mSin;
        final double maxY = ((double) maxLine) * mCos;

        // Only posts when the integer part of a value changes, which limits posts to the UI
        // thread.
        if ((int) mCurrentX != (int) mX || (int) mCurrentY != (int) mY) {
            picture_dingwei.post(new Runnable() {
                @Override
                public void run() {
                    // Inside the limits the dot follows the raw values; with mX = 6 and mY = 8 it
                    // scrolls to (-6, -8). With mX = 30 and mY = 40 it is clamped to (-10, -13).
                    if (Math.abs(mX) < Math.abs(maxX) && Math.abs(mY) < Math.abs(maxY)) {
                        picture_dingwei.scrollTo(0 - (int) mX, 0 - (int) mY);
                    } else {
                        picture_dingwei.scrollTo(0 - (int) maxX, 0 - (int) maxY);
                    }
                }
            });
            mCurrentX = mX;
            mCurrentY = mY;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose code equals the request code is forwarded; the returned intent gets
        // forIndex added and becomes this activity's result.
        if (requestCode == mRequestCode && resultCode == mRequestCode) {
            data.putExtra("forIndex", mForIndex);
            setResult(mRequestCode, data);
            finish();
        }
    }


    /**
     * 获取一组Size中对角线最接近shoutValue的的Size,(不含人为比例格式化)
     *
     * @param mList
     * @return
     */
    private static Camera.Size getmSize(List<Camera.Size> mList) {
        // The target diagonal of 1920 x 1080 is about 2202.9. A size is taken only if it beats the
        // best gap so far, which starts at 1000, so the first size with a given gap wins ties. The
        // method returns null when the list is empty or no diagonal lies within 1000 of the
        // target. Example: 1920 x 1080 has gap 0 and is chosen over 1280 x 720, whose gap is about
        // 734.
        double shoutValue = Math.sqrt(Math.pow(1920, 2) + Math.pow(1080, 2));
        double offSet = 1000;

        Camera.Size mPs = null;
        for (Camera.Size mPSizeVar : mList) {
            if (offSet > Math.abs(shoutValue - getXieBian(mPSizeVar))) {
                mPs = mPSizeVar;
                offSet = Math.abs(shoutValue - getXieBian(mPSizeVar));
            }
        }
        return mPs;
    }

    private static double two = 2.0;

    /**
     * 通过宽高, 计算勾股值
     *
     * @param mSize
     * @return
     */
    private static double getXieBian(Camera.Size mSize) {
        // Diagonal length by Pythagoras, e.g. 1280 x 720 gives about 1468.6.
        return Math.sqrt(Math.pow(mSize.width, two) + Math.pow(mSize.height, two));
    }


    class PictureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any intent it receives; registration in onCreate limits it to
            // BROADCAST_PICTURE_FLAG.
            finish();
        }
    }


    /**
     * 遮罩区域和聚焦区域的布局参数
     */
    private RelativeLayout.LayoutParams mCenterParams;
    /**
     * Both are replaced or updated on every adjustHeight call and are not read anywhere else.
     */
    private RelativeLayout.LayoutParams mPieceParams;


    /**
     * 每500ms重置一次标记，允许处理下一帧
     */
    private Handler mHandler = new Handler() {
        // Built in a field initializer on the main thread, so messages are handled on the main
        // looper, the same thread as onPreviewFrame's callers set up in surfaceChanged.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // skipPreviewFrames is static and is left true after a shot, so a new instance relies on
                    // this first tick to start frame processing again.
                    skipPreviewFrames = false;
                    // The handler reschedules itself, so the 500 ms cycle runs from onCreate until
                    // onDestroy removes pending messages.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
            }
        }
    };
}
