/*
 * Downloads one image from the URL in a JSON payload passed through the intent and shows it
 * zoomable, with a toggle between the plain image and a copy with grading icons drawn over it.
 * onCreate parses the payload, wires the views, shows a progress dialog and starts the download on
 * a worker thread. The worker decodes the image, builds the marked copy with bmpMix, then posts
 * messages to the handler so the dialog and views are updated on the main thread. The two bitmaps
 * and the isShowTag and isShowImageButton flags are written on the worker and read in the handler
 * and the click listener.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.bean.JsMarkBena;
import com.ralrinex.msx.tab_yjy.bean.JsMarkItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.view.GestureImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 从网络获取图片并叠加批改标记
public class MarkImagerBitmapActivity extends BaseActivity {
	/**
	 * Downloaded image, assigned on the worker thread and shown when marks are hidden.
	 */
	private Bitmap bitmap;
	/**
	 * Same size and config as bitmap, with every drawable mark painted on.
	 */
	private Bitmap markedBitmap;
	private GestureImageView image_neo_iv;
	private ImageView button_image;
	private Gson gson = new Gson();
	private JsMarkBena bean;
	/**
	 * True when the marked image is the one on screen; bmpMix sets it whenever the payload has
	 * marks, so marks are shown first.
	 */
	private boolean isShowTag = false;
	/**
	 * Set by bmpMix when any mark has a non-empty type; message 2 hides the toggle button unless
	 * this is true.
	 */
	private boolean isShowImageButton = false;
	protected HttpProgressDialog progressDialog;

	public boolean isNeedFastClick=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_image_bitmap);
		progressDialog = HttpProgressDialog.createDialog(this);
		isNeedFastClick=true;

		String jsonString = getIntent().getStringExtra("jsonString");
		bean = gson.fromJson(jsonString, JsMarkBena.class);
		inti();

		// Replaces the dialog created above with a fresh one that is showing, so message 2 finds
		// it visible and dismisses it.
		progressDialogShow();
		new Thread(runnable).start();

	}

	@Override
	protected void onDestroy() {
		isNeedFastClick=false;
		super.onDestroy();
	}

	private void inti() {

		image_neo_iv = (GestureImageView) findViewById(R.id.image_neo_iv);
		button_image = (ImageView) findViewById(R.id.button_image);

		button_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onClick finishes and flips isShowTag before the queued message 1 runs on the
				// same thread, so the handler sees the new value, e.g. true becomes false and the
				// plain bitmap is shown.
				if (isShowTag) {
					hander.sendEmptyMessage(1);
					button_image
							.setImageResource(R.drawable.content_eye_close);
					isShowTag = false;
				} else {
					hander.sendEmptyMessage(1);
					button_image.setImageResource(R.drawable.content_eye);
					isShowTag = true;
				}
			}
		});

		// Tapping the image closes the screen.
		image_neo_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * jsonString must parse into JsMarkBena; onCreate reads its url and marks.
	 */
	public static void launchActivity(Activity activity, String jsonString) {
		Intent intent = new Intent(activity, MarkImagerBitmapActivity.class);
		intent.putExtra("jsonString", jsonString);
		activity.startActivity(intent);
	}

	/**
	 * Runs on a worker thread. Nothing is posted for a response other than HTTP 200, so the
	 * progress dialog stays up on such a result.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Without a URL nothing is posted, so the progress dialog also stays up here.
			if (UtilMethod.isNull(bean.url)) {
				return;
			}
	
			HttpURLConnection urlConn=null;
			try {
				URL url = new URL(bean.url);
				urlConn=(HttpURLConnection) url.openConnection();
				urlConn.setRequestMethod("GET");
				urlConn.setConnectTimeout(5000);
				urlConn.setUseCaches(false);
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 获取服务器响应值
					InputStream is = urlConn.getInputStream(); // 获取输入流
					// decodeStream returns null for data it cannot decode; bmpMix then throws on
					// bitmap.getWidth and the catch only posts message 2.
					bitmap = BitmapFactory.decodeStream(is);
					markedBitmap = bmpMix();
					// Message 2 dismisses the dialog and sets the button's visibility, then 3
					// shows the bitmap matching isShowTag; both rely on flags bmpMix has just set.
					hander.sendEmptyMessage(2);
					hander.sendEmptyMessage(3);
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the dialog is dismissed and the button hidden, unless bmpMix had
				// already set isShowImageButton; no image is shown.
				hander.sendEmptyMessage(2);

			}finally{
				if(urlConn!=null){
					urlConn.disconnect();
				}
			}
		}
	};

	@SuppressLint("NewApi")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Keeps the current pan and zoom so switching bitmaps does not reset the view.
				float x = image_neo_iv.getImageX();
				float y = image_neo_iv.getImageY();
				image_neo_iv.setStartingPosition(x, y);// 保留当前图片位置
				image_neo_iv.setStartingScale(image_neo_iv.getScale());// 保留当前缩放比例
				if (isShowTag) {
					image_neo_iv.setImageBitmap(markedBitmap);
				} else {
					image_neo_iv.setImageBitmap(bitmap);
				}
				break;
			case 2:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!isShowImageButton) {
					button_image.setVisibility(View.GONE);
				} else {
					button_image.setVisibility(View.VISIBLE);
				}
				break;
			// First display after download; also sets the eye icon to match the chosen bitmap.
			case 3:
				if (isShowTag) {
					image_neo_iv.setImageBitmap(markedBitmap);
					button_image.setImageResource(R.drawable.content_eye);
				} else {
					image_neo_iv.setImageBitmap(bitmap);
					button_image
							.setImageResource(R.drawable.content_eye_close);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies bitmap onto a new canvas, then for each mark decodes its icon, rotates and scales it,
	 * and draws it centred on the mark. With an 800x600 image, a 40x40 icon and a mark at x=0.5,
	 * y=0.25, width=height=0.1 and no rotation: x=400, y=150, bx=80, by=60, ex=2, ey=1.5, and the
	 * icon is drawn at 160x120 with its top-left at (320, 90).
	 */
	private Bitmap bmpMix() {

		Bitmap back = bitmap;

		// 生成新的Bitmap
		Bitmap mixedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), bitmap.getConfig());
		Canvas m_Canvas = new Canvas(mixedBitmap);
		Paint m_Paint = new Paint();
		m_Canvas.drawBitmap(back, 0, 0, m_Paint);

		if (bean.marks != null && bean.marks.size() > 0) {

			Bitmap arrowBitmap;
			isShowTag = true;
			for (JsMarkItemBean js : bean.marks) {
				Bitmap right = null;
				// A mark with an empty type is skipped; an unknown type still sets
				// isShowImageButton and is then dropped by the null check.
				if (!"".equals(js.type)) {
					isShowImageButton = true;
					if (js.type.equals("right")) {
						right = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_right);
					} else if (js.type.equals("error")) {
						right = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_error);
					} else if (js.type.equals("half-right")) {
						right = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_halfright);
					} else if (js.type.equals("arrow")) {
						right = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_arrow);
					}
					if (right == null) {
						continue;
					}

					// Mark coordinates and sizes are fractions of the image's width and height;
					// rotate is in degrees.
					double rotate = js.rotate;
					// 计算比例
					double right_Width = back.getWidth();
					double right_Height = back.getHeight();

					// 应该画到的Xy位置，和其他位置。
					int x = (int) (js.x * right_Width);
					int y = (int) (js.y * right_Height);
					int bx = (int) (js.width * right_Width);
					int by = (int) (js.height * right_Height);

					int width = right.getWidth();
					int height = right.getHeight();

					float ex = (float) bx / (float) width;
					float ey = (float) by / (float) height;

					Matrix matrix = new Matrix();

					// A negative angle such as -90 becomes 270, the same rotation.
					if (rotate < 0) {
						// 将小于0的角度转成0-360范围内
						float js_rotate = (float) (360 + rotate);
						matrix.postRotate(js_rotate);

					} else {
						matrix.postRotate((float) js.rotate);
					}

					// A mark is not drawn if its position or size truncates to 0 pixels, e.g.
					// x=0.001 on a 500-pixel-wide image gives 0.
					if (ex > 0 && ey > 0 && x > 0 && y > 0) {
						// Scaling comes after rotation, so ex and ey stretch along the image's
						// axes; the factor 2 draws the icon at twice the mark box.
						matrix.postScale(2 * ex, 2 * ey);
						arrowBitmap = Bitmap.createBitmap(right, 0, 0,
								right.getWidth(), right.getHeight(), matrix,
								true);
						// createBitmap with a matrix returns the transformed bounds, so
						// subtracting half of them centres the icon on (x, y).
						m_Canvas.drawBitmap(arrowBitmap,
								x - arrowBitmap.getWidth() / 2, y
										- arrowBitmap.getHeight() / 2, m_Paint);
						// Its pixels are already on mixedBitmap.
						arrowBitmap.recycle();
					}

					// Each icon is decoded anew for every mark, so it is released at the end of
					// each pass.
					right.recycle();
				}

			}

		}

		// With no drawable marks this is a plain copy of bitmap.
		return mixedBitmap;
	}

	/**
	 * Dismisses and drops any existing dialog before creating and showing a new one.
	 */
	public void progressDialogShow() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = HttpProgressDialog.createDialog(this);
		progressDialog.show();
		progressDialog.onWindowFocusChanged(true);
	}
}
