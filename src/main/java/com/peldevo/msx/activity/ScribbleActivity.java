/*
 * Lets the user draw or write text over a picture downloaded from a web address. A launch method
 * stores the address in the static nowPath. onCreate starts a worker thread that downloads and
 * decodes it into bitmap, then posts MSG_SUCCESS so mHandler, on the main thread, scales it down
 * and places it on the ScribbleImagView. The bottom buttons switch the view between drawing and
 * text mode, clear it, or save it. Saving hands the rendered view to EircleMoodDetailActivity and,
 * depending on the "tag" extra, sends a broadcast with the "id" extra. An options menu sets the
 * pen colour.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.peldevo.msx.util.SaveViewUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.ScribbleImagView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 涂鸦页面
 **/
@SuppressLint("HandlerLeak")
public class ScribbleActivity extends BaseActivity implements View.OnClickListener,
		ScribbleImagView.SetImageContset {

	/**
	 * Static flag passed to EircleMoodDetailActivity.setBitmap; when true, closing or saving also
	 * finishes the static ScribbleTextActivity instance. Nothing in this class changes it.
	 */
	public static boolean activity = true;

	private static final int MSG_SUCCESS = 0;

	/** 笔迹层 */
	private ScribbleImagView scrawl_siv;
	/** 文字 */
	private ImageView text_tv;
	/** 涂鸦 */
	private ImageView graffiti_tv;
	/** 取消 */
	private ImageView cancel_tv;
	/** 确定 */
	private ImageView set_up_tv;
	/** 完成 */
	private ImageView finish_bt;
	/** 编辑 */
	private EditText redact_text;
	/** 完成 */
	private ImageView finish_image;

	private RelativeLayout redact_text_RL;

	/**
	 * Static so a launch method can set it before the activity exists; a launch with null keeps
	 * the previous address, so that picture loads again.
	 */
	private static String nowPath;

	/**
	 * Written by the worker thread and read on the main thread in mHandler; recycled in onDestroy.
	 */
	private Bitmap bitmap;

	/**
	 * False until the first setClickListener callback; from the second callback on, the soft
	 * keyboard is toggled.
	 */
	private boolean text_RL = false;

	private Intent intent;

	/**
	 * Fixed value forwarded to EircleMoodDetailActivity.launchActivity after saving; it is
	 * separate from the incoming "tag" extra.
	 */
	private String tag = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scribble);
		initFLTitleView(R.drawable.reg_fanhui, true, 0, 0, "编辑相片", 0, this);
		initView();
		showProgressDialog("", "");
		// The download runs off the main thread. MSG_SUCCESS dismisses the dialog and is sent
		// whether or not the download succeeds.
		new Thread(runnable).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 下载要编辑的网络图片
			if (!UtilMethod.isNull(ScribbleActivity.nowPath)) {
				HttpGet httpRequest = new HttpGet(ScribbleActivity.nowPath);
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// Only status 200 is decoded; any other status, or an exception, leaves bitmap
					// null, so no background is shown.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream inputStream = httpEntity.getContent();
						bitmap = BitmapFactory.decodeStream(inputStream);
						// The stream is already fully decoded at this point, so closing it has
						// no effect on bitmap.
						inputStream.close();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs whether execute succeeded or threw, releasing the client's connections.
					httpclient.getConnectionManager().shutdown();
				}
			}
			mHandler.sendEmptyMessage(ScribbleActivity.MSG_SUCCESS);
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// Scaling happens here, after the download; a null download skips it.
				Bitmap b = bitmap == null ? null : getBitmap(bitmap);
				if (b != null)
					setBackgroundResource(b);
				dismissProgressDialog();
				break;
			}
		}
	};

	/**
	 * Re-encodes the picture as JPEG and decodes it again with a sample size, aiming at about 400
	 * by 500 pixels. If the quality-100 JPEG is over 1024 KB, it is re-encoded at quality 50
	 * before decoding.
	 */
	protected Bitmap getBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int i = baos.toByteArray().length / 1024;
		if (i > 1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeStream(isBm, null, options);
		options.inJustDecodeBounds = false;
		float REQUIRED_WIDTH = 400;
		float REQUIRED_HEIGHT = 500;
		int scale = 1;
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		// Example: 1000x600 is landscape, and 1000/400 = 2.5 truncates to 2, so roughly every
		// second pixel is kept. 600x1500 is portrait, and 1500/500 = 3. Square pictures match
		// neither branch and keep scale 1.
		if (outWidth > outHeight && outWidth > REQUIRED_WIDTH) {
			double widthRatio = outWidth / REQUIRED_WIDTH;
			scale = (int) widthRatio;
		} else if (outWidth < outHeight && outHeight > REQUIRED_HEIGHT) {
			double heightRatio = outHeight / REQUIRED_HEIGHT;
			scale = (int) heightRatio;
		}
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		// The bounds pass consumed the first stream, so a fresh stream over the same bytes is
		// needed.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_image:
			// When the shared flag is set, the ScribbleTextActivity instance is closed too before
			// leaving.
			if (activity && ScribbleTextActivity.activity != null) {
				ScribbleTextActivity.activity.finish();
			}
			onBackPressed();
			break;
		case R.id.graffiti_tv:
			redact_text_RL.setVisibility(View.GONE);
			// The view's graffit and text flags pick the mode; text mode clears graffit and leaves
			// the editor's visibility to setClickListener.
			scrawl_siv.graffit = true;
			setImageBuuot(R.drawable.text_image, R.drawable.graffiti_s, R.drawable.cancel);
			break;
		case R.id.text_tv:

			scrawl_siv.graffit = false;
			scrawl_siv.text = true;
			setImageBuuot(R.drawable.text_s, R.drawable.graffiti, R.drawable.cancel);
			break;
		case R.id.cancel_tv:
			redact_text_RL.setVisibility(View.GONE);
			setBitmap();
			// Clears the strokes and marks the cancel icon as the selected tool.
			scrawl_siv.clearScreen();
			setImageBuuot(R.drawable.text_image, R.drawable.graffiti, R.drawable.cancel_s);
			break;
		case R.id.set_up_tv:
			// The view's rendered bitmap is what gets passed on, not the downloaded picture.
			SaveViewUtil.saveScreen(scrawl_siv);
			Bitmap b = SaveViewUtil.getBitmap(scrawl_siv);
			EircleMoodDetailActivity.setBitmap(b, "", activity);
			if (activity) {
				if (ScribbleTextActivity.activity != null) {
					ScribbleTextActivity.activity.finish();
				}
			}else {
				finish();
			}
			finish();
		
			
			 // Without a "tag" extra, as with the two-argument launch, saving only finishes. Tags
			 // "1", "2" and "3" each pick a broadcast action carrying the "id" extra. Any other
			 // non-null tag skips the broadcast but still launches EircleMoodDetailActivity with
			 // id, name and the tag field.
			 if(getIntent().getStringExtra("tag")!=null){
				 
					if("1".equals(getIntent().getStringExtra("tag"))){
						
						intent = new Intent();
						intent.setAction("com.msx.eircledetailcomment");
						intent.putExtra("id", getIntent().getStringExtra("id") );
						sendBroadcast(intent);
						
					}else if("2".equals(getIntent().getStringExtra("tag"))){
						
						intent = new Intent();
						intent.setAction("com.msx.eircledetailonecomment");
						intent.putExtra("id", getIntent().getStringExtra("id") );
						sendBroadcast(intent);
						
					}else if("3".equals(getIntent().getStringExtra("tag"))){
						
						intent = new Intent();
						intent.setAction("com.msx.myworkcomment");
						intent.putExtra("id", getIntent().getStringExtra("id") );
						sendBroadcast(intent);
						
					}
					EircleMoodDetailActivity.launchActivity(this, getIntent().getStringExtra("id"), getIntent().getStringExtra("name"), tag);
				}
			break;
		case R.id.finish_bt:
			// Hands the typed text to the view, then hides the editor and keyboard and empties the
			// field for the next entry.
			setTextImage();
			redact_text_RL.setVisibility(View.GONE);
			UtilMethod.hiddenSoftKeyboard(v);
			redact_text.setText("");
			break;
		case R.id.left_iv:
			onBackPressed();
			break;
		}
	}

	/**
	 *  更换按钮背景
	 * @param text 文字
	 * @param graffiti 涂鸦
	 * @param cancel 取消
	 */
	private void setImageBuuot(int text, int graffiti, int cancel) {
		text_tv.setImageResource(text);
		graffiti_tv.setImageResource(graffiti);
		cancel_tv.setImageResource(cancel);
	}

	/**
	 *   保存涂鸦图片到相册
	 */
	private void setBitmapPath() {
		scrawl_siv.setDrawingCacheEnabled(true);
		scrawl_siv.buildDrawingCache();
		Bitmap bitmap = scrawl_siv.getDrawingCache();
		String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
		try {
			MediaStore.Images.Media.insertImage(this.getContentResolver(),
					bitmap, "", name);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBitmap() {
		 
	}

	public void setTextImage() {
		scrawl_siv.setText(redact_text.getText().toString());
	}

	/**
	 *  初始化布局
	 */
	private void initView() {
		redact_text_RL = (RelativeLayout) findViewById(R.id.redact_text_RL);
		scrawl_siv = (ScribbleImagView) findViewById(R.id.scrawl_siv);
		scrawl_siv.setImageContset(this);
		finish_bt = (ImageView) findViewById(R.id.finish_bt);
		redact_text = (EditText) findViewById(R.id.redact_text);
		set_up_tv = (ImageView) findViewById(R.id.set_up_tv);
		graffiti_tv = (ImageView) findViewById(R.id.graffiti_tv);
		text_tv = (ImageView) findViewById(R.id.text_tv);
		cancel_tv = (ImageView) findViewById(R.id.cancel_tv);
		finish_image = (ImageView) findViewById(R.id.finish_image);

		set_up_tv.setOnClickListener(this);
		graffiti_tv.setOnClickListener(this);
		text_tv.setOnClickListener(this);
		set_up_tv.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
		finish_image.setOnClickListener(this);
		finish_bt.setOnClickListener(this);
	}

	/**
	 * Starts without extras, so saving from this launch sends no broadcast.
	 */
	public static void launch(Activity activity, String bm) {
		if (bm != null)
			ScribbleActivity.nowPath = bm;
		Intent intent = new Intent(activity, ScribbleActivity.class);
		activity.startActivity(intent);
	}
	
	
	/**
	 * The tag, id and name extras are read back when the user saves.
	 */
	public static void launch(Activity activity, String bm,String tag ,String id,String name) {
		if (bm != null)
			ScribbleActivity.nowPath = bm;
		Intent intent = new Intent(activity, ScribbleActivity.class);

		intent.putExtra("tag", tag);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	/**
	 *   设置涂鸦背景图片
	 * @param bitmap
	 */
	public void setBackgroundResource(Bitmap bitmap) {
		scrawl_siv.setImageBitmap(bitmap);
		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				if (this.bitmap == bitmap)
					;
				else {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 *   添加画笔颜色选择菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item IDs 200 to 250 in steps of 10 are matched in onOptionsItemSelected.
		SubMenu colorSm = menu.addSubMenu(Menu.NONE + 1, Menu.FIRST, Menu.FIRST,
				"选择画笔颜色");
		colorSm.add(Menu.NONE + 2, 200, 200, "红色");
		colorSm.add(Menu.NONE + 2, 210, 210, "绿色");
		colorSm.add(Menu.NONE + 2, 220, 220, "蓝色");
		colorSm.add(Menu.NONE + 2, 230, 230, "紫色");
		colorSm.add(Menu.NONE + 2, 240, 240, "黄色");
		colorSm.add(Menu.NONE + 2, 250, 250, "黑色");
		return true;
	}

	/**
	 *   选择不同颜色的画笔
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each ID maps to an opaque ARGB colour; for example, 200 gives 0xFFFF0000, which is red.
		// Unmatched IDs change nothing but still return true.
		int index = item.getItemId();
		switch (index) {
		case 200:
			scrawl_siv.setColor(0xFFFF0000);
			break;
		case 210:
			scrawl_siv.setColor(0xFF00FF00);
			break;
		case 220:
			scrawl_siv.setColor(0xFF0000FF);
			break;
		case 230:
			scrawl_siv.setColor(0xFFFF00FF);
			break;
		case 240:
			scrawl_siv.setColor(0xFFFFFF00);
			break;
		case 250:
			scrawl_siv.setColor(0xFF000000);
			break;

		}
		return true;
	}

	@Override
	public void setClickListener() {
		redact_text_RL.setVisibility(View.VISIBLE);
		if (text_RL) {
			InputMethodManager imm = (InputMethodManager) redact_text
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		} else
			text_RL = true;
	}

}
