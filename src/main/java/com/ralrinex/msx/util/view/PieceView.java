/*
 * Draws a four-point outline over the view and lets the user drag its corners with touch. The
 * points live in one shared array. onDraw creates that array lazily, the setPoints overloads and
 * setPointRatios replace or rewrite it, and onTouchEvent moves its entries in place, so getPoints
 * hands out the live array. Vertical limits come from the TopHeight, BomHeight and AdjustHeight
 * setters, and the horizontal limit is the screen width read at construction. While handles are
 * shown, each draw also records the bounding width and height of the points in xValue and yValue.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinex.msx.util.UtilMethod;

public class PieceView extends View {
    /**
     * Four corners in index order 0 to 3; null until the first onDraw or a setPoints(PointF[])
     * call.
     */
    private PointF[] mPoints;
    /**
     * Same object as the array entry being dragged, so moving it changes mPoints directly; null
     * when no drag is active.
     */
    private PointF mDragPoint;
    /**
     * Touch position of the last accepted move; each drag delta is measured from it.
     */
    private float mLastX, mLastY;
    private float mRadius,mWidth,mHigh; //圆的半径
    /**
     * Pixel size of 4dp, set on the first draw; before that it is 0, so the lower y limit in
     * setPointRatios is just the view height minus BomHeight.
     */
    private float mDp2pxScale; //dp转化为像素点的比例
    private boolean showHandles=true;
    private int TopHeight=0;//文本框顶部的高度
    private int BomHeight=0;//文本框底部的高度
    /**
     * Minimum y that setPointRatios clamps to; touch dragging uses TopHeight as its upper limit
     * instead.
     */
    private int AdjustHeight =0;//设置可拖动的最小区域高度
    /**
     * Parsed with Color.parseColor on every draw, so setmColor must pass a string that method
     * accepts.
     */
    private String mColor="#00000000";

    public PieceView(Context context) {
        super(context);
        init(null, 0);
    }

    public PieceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PieceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Horizontal bound for setPointRatios and for dragging; it is element 0 of
        // UtilMethod.getScreenWH, a screen value rather than the view width.
        mWidth= UtilMethod.getScreenWH(getContext())[0];
        mHigh= UtilMethod.getScreenWH(getContext())[1];
    }

    public PointF[] getPoints() {
        return mPoints;
    }
    /**
     * Copies x,y pairs into the existing point objects, with values 0..7 going to points 0..3 as
     * (x,y); mPoints must already hold four points.
     */
    public void setPoints(float[] points) {
        mPoints[0].x=points[0];
        mPoints[0].y=points[1];
        mPoints[1].x=points[2];
        mPoints[1].y=points[3];
        mPoints[2].x=points[4];
        mPoints[2].y=points[5];
        mPoints[3].x=points[6];
        mPoints[3].y=points[7];
        postInvalidate();
    }
    public void setPoints(PointF[] points) {
        // Keeps the caller's array itself, so later drags mutate the caller's PointF objects.
        mPoints = points;
        postInvalidate();
    }
    //最大x-最小x的值
    float maxX;
    float minX;
    //最大y-最小y的值
    float maxY;
    float minY;
    //拖动后画出图形的宽=xValue
    float xValue;
    //拖动后画出图形的高=yValue
    float yValue;

    public float getxValue() {
        return xValue;
    }

    public float getyValue() {
        return yValue;
    }
    /**
     * 设置点的等比例坐标
     *
     * @param ratios
     */
    public void setPointRatios(float[] ratios) {
        // Each ratio pair is scaled by the current view size, so a ratio of 0.25 on a 400px-wide
        // view gives x = 100; before layout both sizes are 0 and every point lands on its clamp
        // values.
        int vw = getWidth();
        int vh = getHeight();
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            float w = ratios[i * 2 + 0] * vw;
            float h = ratios[i * 2 + 1] * vh;
            // The ceiling is applied first and the AdjustHeight floor second, so if the floor is
            // above the ceiling the floor wins.
            if(h>getHeight()-BomHeight-mDp2pxScale/2)
            {
                h =getHeight()-BomHeight-mDp2pxScale/2;
            }

            if(h<AdjustHeight)
                h =AdjustHeight;
            if(w<0){w=0;}
            if(w>mWidth){w=mWidth;}
            // x is kept within 0..mWidth, the screen width, which can be larger than the view.
            points[i] = new PointF(w, h);
        }
        // Installs a new array, so PointF objects from an earlier getPoints call are no longer
        // drawn or dragged.
        setPoints(points);
    }

    /**
     * 获取点的等比例坐标
     *
     * @return
     */
    public float[] getPointRatios() {
        // Reverses setPointRatios without clamping; it needs mPoints set, and on a zero-sized view
        // the float division gives infinity or NaN.
        float[] ratios = new float[8];
        PointF[] points = getPoints();
        int vw = getWidth();
        int vh = getHeight();
        for (int i = 0; i < 4; i++) {
            PointF pt = points[i];
            ratios[i * 2 + 0] = pt.x / (float) vw;
            ratios[i * 2 + 1] = pt.y / (float) vh;
        }
        return ratios;
    }
    public void setShowHandles(boolean showHandles) {
        // Read only on the next draw, since no redraw is requested here; dragging still works
        // while handles are hidden.
        this.showHandles = showHandles;
    }
    public void  setTopHeight(int TopHeight)
    {
        this.TopHeight =TopHeight;
    }
    public void  setBomHeight(int BomHeight)
    {
        this.BomHeight =BomHeight;
    }
    public void setAdjustHeight(int Height)
    {
        this.AdjustHeight=Height;
    }
    public void setmColor(String color)
    {
        this.mColor=color;
    }
    /**
     * Puts all four corners on the view's position in the window, so they sit stacked on one spot
     * until points are set.
     */
    private void lateInit() {
        mRadius=UtilMethod.dp2px(getContext(), 12);
        mDp2pxScale=UtilMethod.dp2px(getContext(), 4);
        float w = getWidth();
        float h = getHeight();
        int location[] = new int[2];
        getLocationInWindow(location);
        mPoints = new PointF[4];
        mPoints[0]= new PointF(location[0],  location[1]);
        mPoints[1]= new PointF(location[0],  location[1]);
        mPoints[3]= new PointF(location[0],  location[1]);
        mPoints[2]= new PointF(location[0],  location[1]);
    }
    private void lateInitRadius() {
        mRadius=UtilMethod.dp2px(getContext(), 12);
        mDp2pxScale=UtilMethod.dp2px(getContext(),4);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Points set before the first draw skip lateInit, so the radius and scale are still 0
        // here; mRadius == 0 marks that case.
        if(mPoints== null){
            lateInit();
        } else if(mRadius==0){
            lateInitRadius();
        }
        Paint paint=new Paint();
        paint.setColor(Color.parseColor(mColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1*mDp2pxScale);

        for (int i = 0; i < 4; i++) {
            PointF pt1 = mPoints[i];
            PointF pt2 = mPoints[(i + 1) % 4];

            // With handles, each edge is shortened by mRadius at both ends so it stops at the
            // circles; the signs fit points running clockwise from top-left (0→1 right, 1→2 down,
            // 2→3 left, 3→0 up).
            if(showHandles){
                if (i == 0) {
                    canvas.drawLine(pt1.x + mRadius, pt1.y , pt2.x - mRadius, pt2.y , paint);
                } else if (i == 1) {
                    canvas.drawLine(pt1.x, pt1.y  + mRadius, pt2.x, pt2.y- mRadius, paint);
                } else if (i == 2) {
                    canvas.drawLine(pt1.x-mRadius, pt1.y, pt2.x+mRadius, pt2.y , paint);
                }else if (i == 3) {
                    canvas.drawLine(pt1.x, pt1.y-mRadius, pt2.x, pt2.y  + mRadius, paint);
                }
            }else{
                // Without handles, the line ends shift by half the 4dp stroke so the corner joins
                // meet; edge 3 moves its start right, while the others move it left.
                if (i == 3) {
                    canvas.drawLine(pt1.x+mDp2pxScale/2, pt1.y , pt2.x , pt2.y+mDp2pxScale/2, paint);
                }else{
                    canvas.drawLine(pt1.x-mDp2pxScale/2, pt1.y, pt2.x, pt2.y+mDp2pxScale/2, paint);
                }
            }
        }
        paint.setStrokeWidth(2*mDp2pxScale/4);
        if(showHandles){
            // Bounds start at point 0 and widen over all four, so x values 10, 110, 110, 10 give
            // xValue 100.
            maxX=minX=mPoints[0].x;
            maxY=minY=mPoints[0].y;
            for (PointF pt : mPoints) {
                canvas.drawCircle(pt.x, pt.y, mRadius, paint);
                if(pt.x>maxX){maxX=pt.x;}
                if(pt.x<minX){minX=pt.x;}
                if(pt.y>maxY){maxY=pt.y;}
                if(pt.y<minY){minY=pt.y;}
            }
            xValue = maxX- minX;
            yValue = maxY- minY;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        float x = evt.getX();
        float y = evt.getY();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPoints != null) {
                    for (PointF pt : mPoints) {
                        // The hit half-size is the 12dp radius plus 10dp (10 × the 4dp scale / 4),
                        // a 44dp square around each handle; the first point in array order that
                        // contains the touch wins.
                        float r = mRadius+10*mDp2pxScale/4;
                        RectF rect = new RectF(pt.x - r, pt.y - r, pt.x + r, pt.y + r);
                        if (rect.contains(x, y)) {
                            mDragPoint = pt;
                            mLastX = x;
                            mLastY = y;
                            // Returning true on DOWN claims the gesture, so MOVE and UP reach this
                            // view.
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragPoint != null) {
                    mDragPoint = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragPoint != null) {
                    // A move that would put the point on or past a limit is dropped without
                    // updating mLastX/mLastY. The limits are 0 and mWidth across, and TopHeight
                    // and the view height minus BomHeight minus half the stroke down. The next
                    // delta is then measured from the last accepted position, so the handle jumps
                    // to the finger once it is back inside.
                    float dx = x - mLastX;
                    float dy = y - mLastY;

                    //处理拖动后方框太宽的问题
                    if(mDragPoint.x+ dx <=0||mDragPoint.x+dx>=mWidth){
                        return true;
                    }
                    //处理拖动后方框太长的问题
                    if(mDragPoint.y+ dy <=TopHeight||mDragPoint.y+ dy >=getHeight()-BomHeight-mDp2pxScale/2){
                        return true;
                    }
                    mLastX = x;
                    mLastY = y;
                    mDragPoint.x += dx;
                    mDragPoint.y += dy;
                    invalidate();
                    return true;
                }
                break;
        }
        // Events not consumed above, such as a DOWN that misses every handle, fall through to
        // View's default handling.
        return super.onTouchEvent(evt);
    }


}
