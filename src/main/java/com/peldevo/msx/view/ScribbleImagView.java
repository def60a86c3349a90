/*
 * Lets the user draw freehand strokes and place text over an image shown fit-centered on black.
 * setImageBitmap enlarges the image threefold and creates a transparent overlay bitmap of the same
 * size, along with the paint and path, so it must run before touches or drawing tools are used. In
 * drawing mode, touches build a path that is committed to the overlay on release. In text mode, a
 * touch records a tap point and notifies a listener, which can then call setText to draw wrapped
 * text there. onDraw paints the overlay and the stroke in progress over the image.
 */
package com.peldevo.msx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("DrawAllocation")
public class ScribbleImagView extends ImageView {
	private Paint paint, BitmapPaint;
	private Path path;
	private float pX, pY;
	/**
	 * Drawing mode is checked first, so if both flags are true, touches draw strokes and text mode
	 * is ignored.
	 */
	public boolean graffit = false;
	public boolean text = false;
	private Canvas cacheCanvas;
	private Bitmap cacheBitmap;
	private Bitmap bitmap;
	public static final int PEN = 1;
	public static final int PAIL = 2;
	private int paintColor = 0xffff0000;
	/**
	 * Style and width are static, so a change on one instance reaches every instance the next time
	 * its paint is updated.
	 */
	private static Paint.Style paintStyle = Paint.Style.STROKE;
	private static int paintWidth = 5;
	private int width, height;
	private float mImageHeight;
	private float mImageWidth;
	
	public ScribbleImagView(Context context) {
		super(context);
		this.setBackgroundColor(Color.BLACK);
		this.setScaleType(ImageView.ScaleType.FIT_CENTER);

	}

	public ScribbleImagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.BLACK);
		this.setScaleType(ImageView.ScaleType.FIT_CENTER);

	}

	public ScribbleImagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.BLACK);
		this.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	private void updatePaint(){
		paint.setColor(paintColor);
		paint.setStyle(paintStyle);
		paint.setStrokeWidth(paintWidth);
	}
	private Matrix mMatrix = new Matrix();
	@Override
	public void setImageBitmap(Bitmap bm) {		
		Matrix matrix = new Matrix();
		// Example: a 100 by 80 bitmap becomes 300 by 240, and the overlay gets the same size.
		matrix.postScale(3,3); //长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0,bm.getWidth(), bm.getHeight(), matrix, true);
		super.setImageBitmap(resizeBmp);
		bitmap = resizeBmp;
		cacheBitmap = Bitmap.createBitmap(resizeBmp.getWidth(),
				resizeBmp.getHeight(), Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		BitmapPaint = new Paint();
		updatePaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		if (cacheBitmap != null) {			
			BitmapPaint = new Paint();
			canvas.drawBitmap(cacheBitmap, 0, 0, BitmapPaint);			 		
				canvas.drawPath(path, paint);			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();

		pX = event.getX();
		pY = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (graffit) {
				path.moveTo(event.getX(), event.getY());
			} else if (text) {
				pX = event.getX();
				pY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The finished stroke is drawn into the overlay and the path is cleared, so the live
			// path only holds the stroke in progress.
			if (graffit) {
				cacheCanvas.drawPath(path, paint);
				path.reset();
			} else if (text) {
				pX = event.getX();
				pY = event.getY();
				// Text mode needs a listener set through setImageContset before use.
				scribbleActivity.setClickListener();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (graffit) {
				path.quadTo(pX, pY, event.getX(), event.getY());
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public void setText(String text) {
		Canvas canvas = new Canvas(cacheBitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(paintColor);
		// Text size scales with stroke width: the default width 5 gives 40 pixels.
		textPaint.setTextSize(paintWidth * 8);
		// Text wraps at the space between the tap point and the overlay's right edge, e.g. an
		// overlay 300 wide with pX 100 wraps at 200; touch coordinates are used directly as
		// overlay coordinates.
		StaticLayout layout = new StaticLayout(text, textPaint, (int) (cacheBitmap.getWidth() - pX), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		canvas.save();
		canvas.translate(pX, pY);
		layout.draw(canvas);
		canvas.restore();
		invalidate();
	}

	public void setColor(int color) {
		this.paintColor = color;
		updatePaint();
	}

	public void setPaintWidth(int size) {
		paintWidth = size;
		updatePaint();
	}

	/**
	 * Unknown values keep the previous style but still refresh the paint.
	 */
	public void setStyle(int size) {
		switch (size) {
		case PEN:
			paintStyle = Paint.Style.STROKE;
			break;
		case PAIL:
			paintStyle = Paint.Style.FILL;
			break;

		default:
			break;
		}
		updatePaint();
	}

	public void clearScreen() {
		// Replaces the overlay with an empty one the size of the enlarged image, discarding all
		// strokes and text while keeping the image.
		cacheBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		BitmapPaint = new Paint();
		updatePaint();
		invalidate();
	}

	private SetImageContset scribbleActivity;
	public void setImageContset(SetImageContset scribbleActivity) {
		this.scribbleActivity = scribbleActivity;
		
	}
	public static interface SetImageContset {
		public void setClickListener();
	}	
}
