/*
 * Loads pictures into ImageViews through Glide and, for subject icons, recolours the surrounding
 * views once loading ends. The three short displayImg overloads pass the app's loading and failure
 * drawables to the matching long overload, and each long overload builds one Glide request. The
 * two displayImgForSubject methods attach a RequestListener that paints the given views grey on
 * failure and in the caller's colour string on success. Both listener callbacks return false, so
 * Glide still draws the error drawable or the loaded picture into iv.
 */
package com.ralrinex.msx.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldevo.msx.R;
import com.ralrinex.msx.util.view.CircleImageView;

import java.io.File;

public class DisplayImgUtil {

    /**
     * String, drawable resource id and File sources each have an overload, matching Glide's typed
     * load methods; all three use the same default drawables.
     */
    public static void displayImg(Context context, ImageView iv, String imgSrc) {
        displayImg(context, iv, imgSrc, R.drawable.image_loading, R.drawable.image_loadfail);
    }
    
    public static void displayImg(Context context, ImageView iv, int imgSrc) {
        displayImg(context, iv, imgSrc, R.drawable.image_loading, R.drawable.image_loadfail);
    }
    
    public static void displayImg(Context context, ImageView iv, File imgSrc) {
        displayImg(context, iv, imgSrc, R.drawable.image_loading, R.drawable.image_loadfail);
    }
    
    public static void displayImg(Context context, ImageView iv, String imgSrc, int loadingImgSrcID, int errorImgSrcID) {
        // placeholder shows while the request runs, crossFade(0) makes the switch to the picture
        // instant, and fitCenter scales it to fit inside the view keeping its aspect ratio.
        // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than the
        // resized result.
        Glide.with(context).load(imgSrc).placeholder(loadingImgSrcID).crossFade(0).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorImgSrcID).into(iv);
    }
    
    public static void displayImg(Context context, ImageView iv, int imgSrc, int loadingImgSrcID, int errorImgSrcID) {
        Glide.with(context).load(imgSrc).placeholder(loadingImgSrcID).crossFade(0).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorImgSrcID).into(iv);
    }
    
    public static void displayImg(Context context, ImageView iv, File imgSrc, int loadingImgSrcID, int errorImgSrcID) {
        Glide.with(context).load(imgSrc).placeholder(loadingImgSrcID).crossFade(0).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorImgSrcID).into(iv);
    }
    
    /**
     * @param context
     * @param iv  学科图标
     * @param imgSrc  学科图标地址
     * @param color   背景颜色
     * @param ivBg    学科背景
     * @param ivBgSmall  小背景
     */
    public static void displayImgForSubject(Context context, ImageView iv, String imgSrc, final String color, final View ivBg, final CircleImageView  ivBgSmall) {
        // Unlike displayImg, this request sets no placeholder, fit or disk-cache option, so
        // Glide's own defaults apply; the listener's String model type matches imgSrc.
        Glide.with(context).load(imgSrc).listener(new RequestListener<String,GlideDrawable>() {  
            @Override  
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // ivBg is used without a null check and must not be null; ivBgSmall is optional
                // and skipped when null.
                ivBg.setBackgroundColor(Color.parseColor("#e0e0e0"));
                if(ivBgSmall!=null){
                    ivBgSmall.setBackgroundColor(Color.parseColor("#e0e0e0"));
                }
                // Returning false leaves the failure to Glide, which then shows subjects_common_s
                // in iv.
                return false;
            } 

            @Override  
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                        boolean isFirstResource) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise, so an invalid color makes this success
                // callback throw before ivBgSmall is painted.
                ivBg.setBackgroundColor(Color.parseColor(color));
                if(ivBgSmall!=null){
                    ivBgSmall.setBackgroundColor(Color.parseColor(color));
                }
                return false;
            }  
        }).error(R.drawable.subjects_common_s).into(iv);
    }

    
    /**
     * @param context
     * @param iv  学科图标
     * @param imgSrc  学科图标地址
     * @param color   背景颜色
     * @param ivBg    单行学科背景
     * @param mCvBackTop1  多列学科上背景1 (加粗)
     * @param mCvBackTop2  多列学科上背景2 (黄色背景)
     * @param mTvNum   学科数量
     * @param mCvBackBottom1   学科下背景1 (加粗)
     * @param mCvBackBottom2   学科下背景2 
     * @param mIvSubjectType  学科类型图标
     * @param resId  学科类型图标资源
     * @param state  状态，6 时上、下背景1与数量用白色；5、6 时不给类型图标着色
     */
    public static void displayImgForSubject(Context context, ImageView iv, String imgSrc, final String color, final View ivBg,
            final CircleImageView  mCvBackTop1, final CircleImageView  mCvBackTop2, final TextView  mTvNum,
            final CircleImageView  mCvBackBottom1, final CircleImageView  mCvBackBottom2, final ImageView  mIvSubjectType,@DrawableRes final int resId,final int state) {
        // Same load and fallback drawable as the shorter overload, but the colour spreads over a
        // two-layer top circle, a count label, a two-layer bottom circle and a type icon, each
        // skipped when null.
        Glide.with(context).load(imgSrc).listener(new RequestListener<String,GlideDrawable>() {  
            @Override  
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                ivBg.setBackgroundColor(Color.parseColor("#e0e0e0"));
                if(mCvBackTop1!=null){ 
                	// In state 6, layer 1 and the count text turn white while layer 2 carries the
                	// grey; any other state greys layer 1 and the text and leaves layer 2
                	// untouched. mCvBackTop2 and mCvBackBottom2 are reached only behind the null
                	// checks on their layer-1 partners, so in state 6 they must be non-null
                	// whenever those partners are.
                	if(state == 6){  
                		mCvBackTop1.setBackgroundColor(Color.parseColor("#FFFFFF")); 
                    	mCvBackTop2.setBackgroundColor(Color.parseColor("#e0e0e0")); 
                	}else{
                		mCvBackTop1.setBackgroundColor(Color.parseColor("#e0e0e0")); 
                	}
                }
                if(mTvNum!=null){  
                	if(state == 6){ 
                		mTvNum.setTextColor(Color.parseColor("#FFFFFF"));  
                	}  else{
    					mTvNum.setTextColor(Color.parseColor("#e0e0e0"));  
                	} 
                }
                if(mCvBackBottom1!=null){ 
                	if(state == 6){
                		mCvBackBottom1.setBackgroundColor(Color.parseColor("#FFFFFF")); 
                    	mCvBackBottom2.setBackgroundColor(Color.parseColor("#e0e0e0"));
                	} else{
                		mCvBackBottom1.setBackgroundColor(Color.parseColor("#e0e0e0")); 
                	} 
                }
                // The type icon gets resId on both paths; it is tinted only when state is neither
                // 5 nor 6. For example, state 3 on failure gives a grey tint, while state 5 keeps
                // the drawable's own colours.
                if(mIvSubjectType!=null){
                	mIvSubjectType.setImageResource(resId);
					if (state !=5&&state !=6) {
						mIvSubjectType.setColorFilter(Color.parseColor("#e0e0e0"));
					}
                }
                return false;
            } 

            @Override  
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                        boolean isFirstResource) {
                // Every colour on this path comes from the color argument except the white used in
                // state 6, and a parse failure here stops the views after it from being painted.
                ivBg.setBackgroundColor(Color.parseColor(color));
                if(mCvBackTop1 !=null){
                	 // Example with color "#3F9AE0": state 6 paints mCvBackTop1 white and
                	 // mCvBackTop2 #3F9AE0, while state 2 paints mCvBackTop1 #3F9AE0 and leaves
                	 // mCvBackTop2 as it was.
                	 if(state == 6){
    					 mCvBackTop1.setBackgroundColor(Color.parseColor("#FFFFFF"));
    					 mCvBackTop2.setBackgroundColor(Color.parseColor(color)); 
                	}  else{
                		mCvBackTop1.setBackgroundColor(Color.parseColor(color)); 
                	}
                }
                if(mTvNum !=null){
                	 if(state == 6){
                		mTvNum.setTextColor(Color.parseColor("#FFFFFF"));  
                	}  else{
    					mTvNum.setTextColor(Color.parseColor(color));  
                	}
                }
                if(mCvBackBottom1 !=null){  
                	if(state == 6){
                		mCvBackBottom1.setBackgroundColor(Color.parseColor("#FFFFFF"));  
                		mCvBackBottom2.setBackgroundColor(Color.parseColor(color));
                	}else{
                		mCvBackBottom1.setBackgroundColor(Color.parseColor(color)); 
                	} 
                }
                if(mIvSubjectType !=null){
                	mIvSubjectType.setImageResource(resId);
					// As on the failure path, states 5 and 6 show the icon untinted; any other
					// state tints it with color.
					if (state != 5&&state !=6) {
						mIvSubjectType.setColorFilter(Color.parseColor(color));
					}  
                }
                return false;
            }  
        }).error(R.drawable.subjects_common_s).into(iv);
        }
    
}
