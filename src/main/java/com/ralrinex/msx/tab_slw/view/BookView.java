/*
 * Shelf item view that shows one book's cover with its title and status marks. bindData takes a
 * ShelfBookBean and sizes the cover, using the bean's cached bookrackWH or, on the first bind, the
 * result of measureBookWH. It then resizes the cover and this view, starts the cover load, and
 * sets the title, collect button, exercise mark, lock and shade by bookType. measureBookWH writes
 * scaleX and scaleY into the bean held in bookBean, so that field is assigned before measuring.
 * The constructors inflate the children before initParams, which scales and pivots two of them.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.util.ItemMeasure;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class BookView extends LinearLayout{

    private ImageView shadeIm, bookImage,lock;// 图片阴影  图片  锁
    public MyTextViewForTypefaceZH bookNameTv;// 书名
    private ImageView bookExercise,collectionIm;// 练习标记  收藏按钮

    private ShelfBookBean bookBean;// 当前书本（章节）相关信息

    /**
     * Pixel size of the cover from the last bindData; both stay 0 until the first bind, so
     * getImgHeight returns 0 before then.
     */
    private int width,height;// 图片的宽和高

    private int mDx8;// 8dp

    /**
     * Reference cover size in dp, the same as the "120:136" fallback; measureBookWH compares a
     * cover's ratio against it to pick which axis to fit.
     */
    public static final int maximumW = 120;//单位DP
    public static final int maximumH = 136;//单位DP

    public BookView(Context context) {
        this(context,null);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();

        // Must follow initViews, since it sets pivots and scale on collectionIm and bookExercise,
        // which exist only after inflation.
        initParams();
    }

    public void setNameVisible(int statu){
        bookNameTv.setVisibility(statu);
    }

    public void setBookNameColor(int color){
        bookNameTv.setTextColor(color);
    }

    public int getImgHeight(){
        return height;
    }


    /**
     * An empty coverImg and a failed load both show image_loadfail; RGB_565 stores two bytes per
     * pixel instead of four and has no alpha.
     */
    private void loadImg(ShelfBookBean shelfBookBean){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loadfail)	// empty URI时显示的图片
                .showImageOnFail(R.drawable.image_loadfail)		// 加载失败时显示的图片
                .cacheInMemory(true)						// 加载图片时会在内存中加载缓存
                .cacheOnDisk(true)							// 加载图片时会在磁盘中加载缓存
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(shelfBookBean.coverImg, bookImage, options);
    }

    /**
     * 图片加载过程中显示的图片
     */
    public void recoverDefaultImg(){
        // Shows the loading drawable, decoded through BitmapScale, on the cover.
        bookImage.setImageBitmap(BitmapScale.ReadBitmapById(this.getContext(), R.drawable.image_loading));
    }


    // 封面图尺寸，缺省时使用默认尺寸
    private ItemMeasure splitBookWH(ShelfBookBean shelfBookBean ){
        ItemMeasure bookImgWH;

        // A missing or empty coverImgSize falls back to the reference 120:136 size, so every bean
        // yields a size.
        if(!TextUtils.isEmpty(shelfBookBean.coverImgSize)){
            bookImgWH = UtilMethod.sizeSplit(shelfBookBean.coverImgSize);
        }else {
//            tab封面图的默认页面尺寸
            bookImgWH = UtilMethod.sizeSplit("120:136");
        }

        return bookImgWH;
    }

    // 图片最大宽度为屏幕宽度的28%
    private int[] measureBookWH(ItemMeasure bookImgWH,boolean isCollect){

        // Width cap in dp is 28% of the screen width less 8dp; a 360dp screen gives 100.8 - 8 =
        // 92.8dp.
        float imgMaximumW2Dp = UtilMethod.px2dp(this.getContext(),UtilMethod.getScreenWidth(this.getContext())* 0.28f) - 8;// 初始图片的最大宽度

        if(isCollect){
            // Books with the collect button lose another 8dp here, matching the extra mDx8 that
            // bindData adds to their width.
            imgMaximumW2Dp -= 8;
        }

        float imgw2100 = bookImgWH.itemW;// 真实  图的宽
        float imgh2136 = bookImgWH.itemH;// 真实  图的高

        float imgw1;// dp
        float imgh1;// dp

        // 按默认尺寸比例决定以宽还是以高为准，0.83是缩放系数
        if(imgw2100 / maximumW > imgh2136 / maximumH){
            imgw1 = 99.6f;// maximumW * 0.83
            imgh1 = (int) (maximumW * imgh2136 / imgw2100) * 0.83f;
        }else{
            imgh1 = 112.88f;// maximumH * 0.83
            // For 100x200, 0.83 < 1.47, so the height is 112.88dp and the width is
            // (int)(100*136/200) = 68 times 0.83 = 56.44dp.
            imgw1 = (int) (imgw2100 * maximumH / imgh2136) * 0.83f;
        }

        // By default, scaling the shrunk cover by 1/0.83 restores its unshrunk size.
        bookBean.scaleX = 1.2048193f;// 1 / 0.83
        bookBean.scaleY = bookBean.scaleX;

        // When the width passes the cap, only the width is clamped and scaleX becomes the unshrunk
        // width over the cap; 99.6 against a 92.8 cap gives 120 / 92.8 ≈ 1.29. Height and scaleY
        // stay as computed.
        if(imgw1 > imgMaximumW2Dp){
            bookBean.scaleX = imgw1 / 0.83f / imgMaximumW2Dp;

            imgw1 = imgMaximumW2Dp;// dp
        }

        // Converted from dp to pixels as {width, height}.
        return new int[]{UtilMethod.dp2px(this.getContext(),imgw1),UtilMethod.dp2px(this.getContext(),imgh1)};
    }


    /**
     * 根据书本信息设置图片与控件尺寸并显示内容
     * @param shelfBookBean sBB
     */
    public void bindData(ShelfBookBean shelfBookBean){
        bookBean = shelfBookBean;

        int[] bitmapWH = shelfBookBean.bookrackWH;

        // The size is measured once per bean and cached in bookrackWH, so later binds of the same
        // bean reuse it and leave scaleX and scaleY as first set.
        if(bitmapWH == null){
            ItemMeasure bookImgWH = splitBookWH(shelfBookBean);
            bitmapWH = measureBookWH(bookImgWH,shelfBookBean.bookType.equals("1") || shelfBookBean.bookType.equals("3")? true : false);

            shelfBookBean.bookrackWH = bitmapWH;
        }

        width = bitmapWH[0];
        height = bitmapWH[1];

        // Both casts assume this view and the cover sit in RelativeLayouts and already have layout
        // params; the params are edited in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bookImage.getLayoutParams();
        lp.width = width;
        lp.height = height;

        // Types "1" and "3" show the collect button and widen the view by two mDx8, other types by
        // one; the button's icon follows hasCollected.
        if(shelfBookBean.bookType.equals("1") || shelfBookBean.bookType.equals("3")){
            collectionIm.setVisibility(View.VISIBLE);
            collectionIm.setImageResource(shelfBookBean.hasCollected ? R.drawable.btn_book_collextion_sel : R.drawable.btn_book_collextion_nor);

            layoutParams.width = width + mDx8 * 2;
        }else{
            collectionIm.setVisibility(View.GONE);
            layoutParams.width = width + mDx8;
        }

        // Only flags this view; the new sizes take effect on the next layout pass that reaches it.
        this.forceLayout();

        loadImg(shelfBookBean);

        // Passes bookType as the title argument, which decides whether splitName splits the name.
        setText(bookBean.bookType,bookBean.bookName);

        // The exercise mark appears only for type "1" with hasExercise.
        bookExercise.setVisibility(shelfBookBean.bookType.equals("1") && shelfBookBean.hasExercise ? View.VISIBLE : View.GONE);

        // Lock and shade show only for a locked type "3" book; every other case hides them, which
        // resets a view that is bound again.
        if("3".equals(shelfBookBean.bookType)){
            if(!shelfBookBean.isUnlocked){

                lock.setVisibility(View.VISIBLE);
                shadeIm.setVisibility(View.VISIBLE);

            }else{
                lock.setVisibility(View.GONE);
                shadeIm.setVisibility(View.GONE);
            }

        }else{
            lock.setVisibility(View.GONE);
            shadeIm.setVisibility(View.GONE);
        }

    }

    /**
     * 显示bookName
     */
    private void setText(String title, String name) {
        String text = null;
        // Always makes the name visible again, overriding an earlier setNameVisible.
        bookNameTv.setVisibility(View.VISIBLE);

        text = splitName(title, name);

        bookNameTv.setText(text);
    }

    /**
     * 分割书名称字符串
     */
    private String splitName(String title, String name) {
        String[] strings;
        // For type "0", a name containing a bar drops its first segment and joins the second and
        // third, so "a|b|c" becomes "bc"; this assumes at least three segments. Other names are
        // returned unchanged.
        if("0".equals(title)){
            if (name.indexOf("|") != -1) {
                strings = name.split("\\|");
                name = strings[1] + strings[2];
            }
        }
        return name;
    }

    private void initParams(){
        mDx8 = UtilMethod.dp2px(this.getContext(),8.0f);

        int[] collectW2H= BitMapUtil.getBitmapWH(this.getContext(),R.drawable.btn_book_collextion_sel);
        int[] exerciseWH= BitMapUtil.getBitmapWH(this.getContext(),R.drawable.ico_book_exercisesign);

        // The collect button shrinks to 0.83 about its center and the exercise mark about its
        // bottom-right corner, matching the cover's 0.83 factor; pivots come from the drawables'
        // bitmap sizes.
        collectionIm.setPivotX(collectW2H[0] / 2);
        collectionIm.setPivotY(collectW2H[1] / 2);

        bookExercise.setPivotX(exerciseWH[0]);
        bookExercise.setPivotY(exerciseWH[1]);

        collectionIm.setScaleX(0.83f);
        collectionIm.setScaleY(0.83f);

        bookExercise.setScaleX(0.83f);
        bookExercise.setScaleY(0.83f);
    }

    private void initViews(){
        View.inflate(this.getContext(), R.layout.book_view_layout, this);

        shadeIm = (ImageView) findViewById(R.id.shade_im);
        bookImage = (ImageView) findViewById(R.id.book_picture_im);
        lock = (ImageView) findViewById(R.id.lock_im);
        bookNameTv = (MyTextViewForTypefaceZH) findViewById(R.id.book_name_tv);
        bookExercise = (ImageView)findViewById(R.id.exercise_im);
        collectionIm = (ImageView)findViewById(R.id.collection_im);
    }
}
