/*
 * Shows a camera frame under a draggable four-corner outline and perspective-corrects the outlined
 * region into a new picture that is saved and handed back to the caller. The frame comes from
 * static ImgProc fields: onCreate converts its NV21 data to JPEG, decodes it, then rotates it and
 * downscales it if needed. A message posted 300 ms later loads corner ratios from
 * TakePhotoActivity.ratios into PieceView. Each focus gain sizes the layout through adjustHeight.
 * "Next" runs adjustAndShow, which calls warp and ImgProc.warpTransform, saves the result and
 * returns its path. Cancel and back broadcast BROADCAST_PICTURE_FLAG; receiving
 * BROADCAST_ADJUST_FLAG closes this screen.
 */
package com.ralrinex.msx.util.activity.take_photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.homework.ImgProc;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.view.PieceView;

import java.io.ByteArrayOutputStream;

public class AdjustPhotoActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Action registered in onCreate; any broadcast carrying it makes AdjustBroadcastReceiver
	 * finish this activity.
	 */
	public static final String BROADCAST_ADJUST_FLAG = "BROADCAST_ADJUST_FLAG";
	private static final String TAG =AdjustPhotoActivity.class.getSimpleName();// 这个是打印tag的时候用的
	
	private ImageView mImageView;
	private PieceView mPieceView;
	private ImageView adjust_xyb;
	private ImageView adjust_quxiao;
	private RelativeLayout adjust_top;
	private ImageView adjust_cxps;
	private Bitmap mPhotoBitmap;
	private RelativeLayout adjust_rl_piece;
	private RelativeLayout adjust_rl_center;
	
	/**
	 * Height over width; with a 1080 px wide screen, mPictureHeight becomes 1080 * 1.37 = 1479.6.
	 */
	public float  mRatioNum = 1.37f;//图片默认的比例,也就是高/宽
	public  float mPictureHeight;//根据默认的比例  , 以实施屏幕宽度为基准  ,获得的图片高度
	private RelativeLayout.LayoutParams mTopParams;//中间线上面的部分
	private RelativeLayout.LayoutParams mCenterParams;//整张图片
	private RelativeLayout.LayoutParams mPiecePaeams;//线条所在的centerview
	public int mScreenHeight;//屏幕高度
	/**
	 * Stays -1 until the first focus gain records the header height. Later calls reuse it instead
	 * of the height that adjustHeight may already have changed through mTopParams.
	 */
	private int mBaseTopHeight = -1;//头部的原始高度
	
	int mRequestCode;//请求码
	/**
	 * Static, so the warped result outlives the instance until onDestroy recycles it.
	 */
	public static  Bitmap mPieceBitmap;//纠偏后的的图片
	/**
	 * Target width/height ratio for the output; 0.75 when the extra is missing, and 0 means no
	 * aspect correction in getBitmapWH.
	 */
	float originalRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_exercise_picture_adjust);
		
		mRequestCode = getIntent().getIntExtra("requestCode", -1);
		originalRate = getIntent().getFloatExtra("originalRate", 0.75f);
		
		//YUV数据
		byte[] data = ImgProc.yuvData;
		//宽
		int w = ImgProc.width;
		//高
		int h = ImgProc.height;
		
		// Needs ImgProc.yuvData, width and height to be filled before launch.
		YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, w, h, null);
		Log.v(TAG, "yuvImage");
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A failed JPEG compression is only logged; decoding then works on whatever bytes were
		// written.
		boolean compressed = yuvImage.compressToJpeg(new Rect(0, 0, w, h), 100, out);
		if (!compressed) {
		  Log.v(TAG, "jpeg fail");
		}
		data = out.toByteArray();
		Log.v(TAG, "jpeg compressed");
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		Log.v(TAG, "bitmap decoded");
		
		// Frames up to 4096 on both sides are only rotated; larger ones are also shrunk by a
		// whole-number factor.
		if (w <= 4096 && h <= 4096) {
			Matrix mat = new Matrix();
			mat.postRotate(ImgProc.rotate);
			mPhotoBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
		} else {
			// 缩放比例
			double s1 = w / 4096.0;
			double s2 = h / 4096.0;
			// Example: 5000x3000 gives s1 = 1.22 and s2 = 0.73; ceil(1.22) = 2, so s = 0.5 and the
			// frame becomes 2500x1500 before rotation.
			float s = (float)Math.ceil(Math.max(s1, s2));
			s = 1 / s;
			Matrix mat = new Matrix();
			mat.postScale(s, s);
			mat.postRotate(ImgProc.rotate);
			mPhotoBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
		}
		
		mImageView = (ImageView) findViewById(R.id.imageView1);
		mImageView.setImageBitmap(mPhotoBitmap);
		
		adjust_xyb = (ImageView) findViewById(R.id.adjust_xyb);
		adjust_xyb.setOnClickListener(this);
		adjust_quxiao = (ImageView) findViewById(R.id.adjust_quxiao);
		adjust_quxiao.setOnClickListener(this);
		adjust_cxps = (ImageView) findViewById(R.id.adjust_cxps);
		adjust_cxps.setOnClickListener(this);
		
		adjust_rl_center = (RelativeLayout) findViewById(R.id.adjust_rl_center);
		adjust_top = (RelativeLayout) findViewById(R.id.adjust_top);
		mTopParams = (RelativeLayout.LayoutParams) adjust_top.getLayoutParams();
		adjust_rl_piece = (RelativeLayout) findViewById(R.id.adjust_rl_piece);
		
		mPieceView = (PieceView) findViewById(R.id.pieceView1);
		
		adjustBroadcastReceiver = new AdjustBroadcastReceiver();  
	    IntentFilter filter = new IntentFilter();  
	    filter.addAction(BROADCAST_ADJUST_FLAG);  
	    // Unregistered in onDestroy.
	    registerReceiver(adjustBroadcastReceiver, filter);  
	    
	    mPictureHeight = UtilMethod.getScreenWH(this)[0] * mRatioNum;//图片的高度
	    mScreenHeight =UtilMethod.getScreenWH(this)[1] ;
	    
	    // Waits off the UI thread and then lets the main-looper handler touch PieceView. If the
	    // thread is interrupted, no message is sent and the corner ratios stay unset.
	    new Thread(){
			public void run() {
				try {
					sleep(300);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
				}
			};
		}.start();
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// ARGB hex string with alpha B3.
				mPieceView.setmColor("#B300a0ff");
				// The corner ratios come from the static field on TakePhotoActivity and must be set
				// before this message runs.
				mPieceView.setPointRatios(TakePhotoActivity.ratios);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 自动纠偏时调整高度,头部并显示线的高度自适应手机截屏
	 * @param TopHeight
	 * @param mScreenHeight1
	 */
	public void adjustHeight(int TopHeight,int mScreenHeight1){
		
			// The picture is taller than the whole visible area, so both layers fill the parent
			// and PieceView keeps the header and bar heights as its margins.
			if(mPictureHeight > mScreenHeight1 ){//大于屏幕高度  ,居中的包括上面的部分都全屏显示
				mCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				adjust_rl_center.setLayoutParams(mCenterParams);
				mPiecePaeams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				adjust_rl_piece.setLayoutParams(mPiecePaeams);
				
				mPieceView.setTopHeight(TopHeight);
				mPieceView.setAdjustHeight(TopHeight);
				mPieceView.setBomHeight(UtilMethod.dp2px(this, 60));
			}else if(mPictureHeight < (mScreenHeight1 - UtilMethod.dp2px(this, 60) - TopHeight) ){//上面基础线的部分加上图片高度还小于屏幕高度时
				//居中的的topMargin
				int topMargin =  (mScreenHeight1 - UtilMethod.dp2px(this, 60) - TopHeight -(int)mPictureHeight)/2+TopHeight;
				mCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)mPictureHeight);
				mCenterParams.setMargins(0, topMargin, 0, 0);
				
			    //要把上面的高度
			    mTopParams.height =topMargin;
			    adjust_top.setLayoutParams(mTopParams);
			    
			    adjust_rl_center.setLayoutParams(mCenterParams);
				
				mPiecePaeams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)mPictureHeight);
				mPiecePaeams.setMargins(0, topMargin, 0, 0);
				adjust_rl_piece.setLayoutParams(mPiecePaeams);
				
			}else if(mPictureHeight < (mScreenHeight1 - UtilMethod.dp2px(this, 60))){
			    //这种情况就是基础线的上面小于隐藏的屏幕高度, 控件高度自适应
				mCenterParams = (RelativeLayout.LayoutParams) adjust_rl_center.getLayoutParams();
				// The picture fits above the bar but not together with the header, so the existing
				// params are kept and only their heights change.
				mCenterParams.height = (int)mPictureHeight;
				adjust_rl_center.setLayoutParams(mCenterParams);
				
				mPiecePaeams = (RelativeLayout.LayoutParams) adjust_rl_piece.getLayoutParams();
				mPiecePaeams.height = (int)mPictureHeight;
				adjust_rl_piece.setLayoutParams(mPiecePaeams);
				
				// The header reserve shrinks by the space left below the picture. Example: 1860 -
				// 180 - 1600 = 80 spare, so 150 - 80 = 70.
				int mPiececHeight =TopHeight - (mScreenHeight1 - UtilMethod.dp2px(this, 60) - (int)mPictureHeight);
				mPieceView.setAdjustHeight(mPiececHeight);
				mPieceView.setTopHeight(mPiececHeight);
				
			}else{//大于上面基础线部分加上隐藏的屏幕高度但是小于图片的高度
				// The picture is at least the height above the bar but no taller than the screen.
				mCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)mPictureHeight);
				adjust_rl_center.setLayoutParams(mCenterParams);
				mPiecePaeams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)mPictureHeight);
				adjust_rl_piece.setLayoutParams(mPiecePaeams);
				
				//调整线的高度
				mPieceView.setTopHeight(TopHeight);
				mPieceView.setAdjustHeight(TopHeight);
				// Bottom margin is the part of the picture hidden under the bar, e.g. 1760 - (1860
				// - 180) = 80.
				mPieceView.setBomHeight((int)mPictureHeight - (mScreenHeight1 - UtilMethod.dp2px(this, 60)));
			}
	}

	/**
	 * Finishes only when the warp succeeds and the save returns a path; otherwise the screen stays
	 * open. The result code equals the request code, which is also what onActivityResult checks
	 * for.
	 */
	private void adjustAndShow() {
		
		boolean doIntentAndFinish = warp();
		
		if(doIntentAndFinish){
			// The corrected picture goes back to TakePhotoActivity as a file path under "bitmap".
			String path = BitmapSaveUtil.saveBitmap(mPieceBitmap, System.currentTimeMillis() + ".jpg", 100);
			if (path != null) {
				Intent data = new Intent();
				data.putExtra("bitmap", path);
				setResult(mRequestCode, data);
				finish();
			}
		}
		
	}
	
	
	/**
	 * Hands PieceView's corner ratios to ImgProc through a static field. It sizes the output from
	 * PieceView's x/y values via getBitmapWH, allocates an ARGB_8888 bitmap for warpTransform to
	 * fill, and reports success only on ImgProc.OK.
	 */
	private boolean warp() {
		ImgProc.vertexRatios = mPieceView.getPointRatios();
		
		float w = mPieceView.getxValue();
		float h = mPieceView.getyValue();
		float[] widthHeight = getBitmapWH(originalRate, w, h);
		int[] newBitmapWH = new int[]{(int) widthHeight[0], (int) widthHeight[1]};
		mPieceBitmap = Bitmap.createBitmap(newBitmapWH[0], newBitmapWH[1], Bitmap.Config.ARGB_8888);
		int result = ImgProc.warpTransform(mPieceBitmap);
		return result == ImgProc.OK;
	}
	
	/**
	 * A zero side takes the other side's value, and both zero become 1. Otherwise the result keeps
	 * the shorter side of the outline at ratio originalRate. Example with 0.75: 800x600 (1.33 >
	 * 0.75) gives 450x600; 300x600 (0.5) gives 300x400.
	 */
	private float[] getBitmapWH(float originalRate, float mW, float mH) {
		//如果宽高都为0那么都应该为1,保证不为0
		if(mW == 0 && mH == 0){
			mW = 1;
			mH = 1;
		}else if(mW == 0){
			mW = mH;
		}else if(mH == 0){
			mH = mW;
		}
		
		float w;
		float h;
		//如果原图的比例为0，则直接进行拉伸
		if(originalRate == 0){
			return new float[]{mW,mH};
		}
		float targetRate = mW/mH;
		if(targetRate > originalRate){
			//拉伸至原图的宽度而截取高度
			h = mH;
			w = h * originalRate;
			return new float[]{w,h}; 
		}else{
			//拉伸至原图的高度而截取宽度
			w = mW;
			h = w / originalRate;
			return new float[]{w,h};
		}
	}
	
	/**
	 * Maps the dragged corners into bitmap pixels: p0-p1 top, p3-p2 bottom, p0-p3 left, p1-p2
	 * right. The output takes the longer of each pair of opposite edges as its size, and each
	 * output pixel copies the nearest source pixel with no blending.
	 */
	private boolean adjustBitmap() {
		
		PointF[] points = mPieceView.getPoints();
		long t0 = System.currentTimeMillis();
		
		PointF[] pv = adjustPoints(points);
		
		boolean result = false;
		
		// 纠偏之前的顶点(拖动的)
		PointF p0 = pv[0];
		PointF p1 = pv[1];
		PointF p2 = pv[2];
		PointF p3 = pv[3];
		float top = calcLength(p0, p1);
		float bottom = calcLength(p2, p3);
		float left = calcLength(p0, p3);
		float right = calcLength(p1, p2);
		float w = Math.round(Math.max(top, bottom));
		float h = Math.round(Math.max(left, right));
		int iw = (int)w;
		int ih = (int)h;
		// A collapsed outline (zero-length edges) returns false and makes no bitmap.
		if (iw <= 0 || ih <= 0) {
			//失败
			return result;
		}
		
		float p0x = p0.x;
		float p0y = p0.y;
		float p1x = p1.x;
		float p1y = p1.y;
		float p2x = p2.x;
		float p2y = p2.y;
		float p3x = p3.x;
		float p3y = p3.y;
		int sw = mPhotoBitmap.getWidth();
		int sh = mPhotoBitmap.getHeight();
		int[] sbuf = new int[sw * sh];
		mPhotoBitmap.getPixels(sbuf, 0, sw, 0, 0, sw, sh);
		int[] dbuf = new int[iw * ih];
		for (int y = 0; y < ih; ++ y) {
			// Fraction down the output at the pixel centre; (x0,y0) lies that far along the left
			// edge and (x1,y1) along the right edge.
			float fv = (y + 0.5f) / h;
			float x0 = (p3x - p0x) * fv + p0x;
			float y0 = (p3y - p0y) * fv + p0y;
			float x1 = (p2x - p1x) * fv + p1x;
			float y1 = (p2y - p1y) * fv + p1y;
			for (int x = 0; x < iw; ++ x) {
				// Same fraction across; (x2,y2) lies on the top edge and (x3,y3) on the bottom
				// edge. The sample point is where the two interpolated lines cross.
				float fh = (x + 0.5f) / w;
				float x2 = (p1x - p0x) * fh + p0x;
				float y2 = (p1y - p0y) * fh + p0y;
				float x3 = (p2x - p3x) * fh + p3x;
				float y3 = (p2y - p3y) * fh + p3y;
				// 两条插值线的交点
				float ox = ((x1 - x0) * y3 * (x2 - x3) - (x1 - x0) * y0 * (x2 - x3) 
						+ (y1 - y0) * x0 * (x2 - x3) + (y3 - y2) * x3 * (x1 - x0)) / ((y1 - y0) * (x2 - x3) + (y3 - y2) * (x1 - x0));
				// Parallel lines give a zero denominator. The resulting NaN casts to 0 and
				// infinity to Integer.MAX_VALUE, and the clamping below then keeps the index
				// inside sbuf.
				float oy = ((y0 - y1) * (y3 - y2) * x0 + (y3 - y2) * (x1 - x0) * y0 
						+ (y1 - y0) * (y3 - y2) * x2 + (x2 - x3) * (y1 - y0) * y2) / ((x1 - x0) * (y3 - y2) + (y0 - y1) * (x3 - x2));
				
				int sx = (int)ox;
				if (sx < 0) {
					sx = 0;
				} else if (sx >= sw) {
					sx = sw - 1;
				}
				int sy = (int)oy;
				if (sy < 0) {
					sy = 0;
				} else if (sy >= sh) {
					sy = sh - 1;
				}
				int pix = sbuf[sy * sw + sx];
				dbuf[y * iw + x] = pix;
			}
		}
		
		mPieceBitmap = Bitmap.createBitmap(dbuf, iw, ih, Bitmap.Config.ARGB_8888);
		long dt = System.currentTimeMillis() - t0;
		Log.d("adjustBitmap", iw + "x" + ih + "(" + (iw * ih) + ") @ " + dt + " ms");
		result = true;
		return result;
	
	}
	
	/**
	 * Converts view coordinates to bitmap coordinates, treating the image as scaled to cover the
	 * view and centred. The offsets are the cropped margins. flag compares the aspect ratios
	 * without division. Example: a 1000x2000 bitmap in a 500x500 view gives flag < 0, dy = (2000 -
	 * 1000)/2 = 500 and scale = 2, so (250,250) maps to (500,1000).
	 */
	private PointF[] adjustPoints(PointF[] points) {
		int vw = mImageView.getWidth();
		int vh = mImageView.getHeight();
		int pw = mPhotoBitmap.getWidth();
		int ph = mPhotoBitmap.getHeight();
		// 计算Image View 适配后与原图的大小比例
		int flag = pw * vh - vw * ph;
		int dx = 0;
		int dy = 0;
		if (flag < 0) {
			dy = (ph - (pw * vh / vw)) / 2;
		} else if (flag > 0) {
			dx = (pw - (vw * ph / vh)) / 2;
		}
		float scale;
		if (flag <= 0) {
			scale = pw / (float)vw;
		} else {
			scale = ph / (float)vh;
		}
		PointF[] pv = new PointF[4];
		for (int i = 0; i < 4; ++ i) {
			PointF pt = new PointF();
			pt.x = points[i].x * scale + dx;
			pt.y = points[i].y * scale + dy;
			pv[i] = pt;
		}
		return pv;
	}
	
	/**
	 * Euclidean distance between the two points.
	 */
	private float calcLength(PointF p1, PointF p2) {
		float dx = p2.x - p1.x;
		float dy = p2.y - p1.y;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			Rect frame = new Rect();
		    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		    //屏幕的状态栏的高度
		    int statusBarHeight = frame.top;        
		    if (mBaseTopHeight < 0) {
		    	mBaseTopHeight = adjust_top.getHeight();
		    }
		 	adjustHeight(mBaseTopHeight, mScreenHeight - statusBarHeight);
		}
	}
	
	AdjustBroadcastReceiver adjustBroadcastReceiver ;

	/**
	 * Lets another screen close this one by broadcasting BROADCAST_ADJUST_FLAG.
	 */
	class AdjustBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Also tells the photo screen through BROADCAST_PICTURE_FLAG, whereas adjust_cxps only
		// closes this screen.
		case R.id.adjust_quxiao:// 取消去拍照页面
			Intent intent = new Intent();
			intent.setAction("BROADCAST_PICTURE_FLAG");
			sendBroadcast(intent);
			finish();
			break;
		case R.id.adjust_cxps:// 取消去拍照页面
			finish();
			break;
			
		case R.id.adjust_xyb:// 下一步,纠偏并显示结果
			adjustAndShow();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sends the request code as an extra too, so the result is set with the same value the caller
	 * waits for.
	 */
	public static void launch(Activity activity, int requestCode, float originalRate) {
		Intent i = new Intent(activity, AdjustPhotoActivity.class);
		i.putExtra("requestCode", requestCode);
		i.putExtra("originalRate", originalRate);
		activity.startActivityForResult(i, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a result with the matching code on to this screen's caller and closes.
		if(requestCode == mRequestCode && resultCode == mRequestCode){
			setResult(mRequestCode, data);
			finish();
		}
	}
	
	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back works like the cancel button; repeats from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("BROADCAST_PICTURE_FLAG");
			sendBroadcast(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 纠偏页面销毁时，标记置为可拍摄
		TakePhotoActivity.skipPreviewFrames = false;
		if(adjustBroadcastReceiver != null){
			unregisterReceiver(adjustBroadcastReceiver);
		}
		// Clears the static result so no recycled bitmap is reachable afterwards.
		if(mPieceBitmap != null && mPieceBitmap.isRecycled() == false){
			mPieceBitmap.recycle();//回收图片所占的内存
			mPieceBitmap = null;
		}
		System.gc();//提醒系统及时回收
	}
}
