/*
 * Binds one leaf chapter row. It indents the row by tree depth, sets the row height, and sets the
 * icon, title, time or count and thumbnail according to resType. It also wires a click that either
 * opens the matching activity or briefly shows a lock hint popup. bindView must run before
 * setRootHeight, because bindView loads the root's layout params into lp and setRootHeight writes
 * the height back into them. The click listener reads the resType and chapterItemBean fields, so
 * it acts on the bean bound most recently. Only locked rows of resType 7 show the lock icon, but
 * any locked row shows the popup when tapped.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.util_set.AppUtil;
import com.ralrinex.msx.tab_slw.activity.AudioExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseDcgdActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseZjgdActivity;
import com.ralrinex.msx.tab_slw.activity.RichTxtActivity;
import com.ralrinex.msx.tab_slw.activity.VideoActivity;
import com.ralrinex.msx.tab_slw.bean.ChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class ChapterChildViewHolder extends BaseViewHolder{
    public RelativeLayout root;
    public LinearLayout childLeftLL;
    public MyTextViewForTypefaceZH childName;
    public MyTextViewForTypefaceZH childNamex;
    public RelativeLayout childNameRL;
    public ImageView childIcon;
    public RelativeLayout numberRl;
    public MyTextViewForTypefaceZH childTime;
    /**
     * Bean from the latest bindView; the click listener reads its resId.
     */
    private ChapterItemBean chapterItemBean;

    public RelativeLayout spRight;
    private ImageView spPic;

    public RelativeLayout twRight;
    private ImageView twPic;
    private ImageView twFrame;

    /**
     * Root layout params, cached by bindView and resized by setRootHeight.
     */
    ViewGroup.LayoutParams lp;

    private Context mcontext;
    /**
     * resType of the latest bound bean; the click listener switches on it to choose which activity
     * to open.
     */
    private int resType;
    /**
     * Indent for each tree level past the first: 12 dp, converted to pixels once in the
     * constructor.
     */
    private int offsetMargin;

    private ImageView v_booknet_lock;
    /**
     * Anchor whose position on screen decides whether the lock hint popup opens above or below the
     * row.
     */
    private ImageView v_booknet_lock_hint_location;
    /**
     * The popup and its arrow image are built again on every bindView.
     */
    private PopupWindow pw;
    private ImageView v_pop_lock_hint_down;

    public MyTextViewForTypefaceHNLTPT number;
    public ChapterChildViewHolder(View itemView) {
        super(itemView);
        mcontext = itemView.getContext();

        root = (RelativeLayout) itemView.findViewById(R.id.rl_booknet_chapter_root);
        childLeftLL = (LinearLayout) itemView.findViewById(R.id.ll_booknet_chapter_sp_tl_dl);
        childName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_booknet_chapter_sp_tl_dl_name);
        childNamex = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_booknet_chapter_sp_tl_dl_namex);
        childNameRL = (RelativeLayout) itemView.findViewById(R.id.rl_booknet_chapter_sp_tl_dl_name);
        childIcon = (ImageView) itemView.findViewById(R.id.v_booknet_chapter_sp_tl_dl_icon);
        numberRl = (RelativeLayout) itemView.findViewById(R.id.rl_booknet_chapter_dl_number);
        number = (MyTextViewForTypefaceHNLTPT) itemView.findViewById(R.id.v_booknet_chapter_dl_number);
        childTime = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_booknet_chapter_sp_tl_dl_time);
        spRight = (RelativeLayout) itemView.findViewById(R.id.v_booknet_chapter_sp_right);
        spPic = (ImageView) itemView.findViewById(R.id.v_booknet_chapter_sp_pic);
        twRight = (RelativeLayout) itemView.findViewById(R.id.rl_booknet_chapter_tw_right);
        twFrame = (ImageView) itemView.findViewById(R.id.v_booknet_chapter_tw_frame);
        twPic = (ImageView) itemView.findViewById(R.id.v_booknet_chapter_tw_pic);
        v_booknet_lock = (ImageView) itemView.findViewById(R.id.v_booknet_chapter_lock);
        v_booknet_lock_hint_location = (ImageView) itemView.findViewById(R.id.v_booknet_chapter_lock_hint_location);
        offsetMargin = UtilMethod.dp2px(itemView.getContext(),12);
    }

    public void bindView(final Context context, final ChapterItemBean itemData, final int position){
        chapterItemBean = itemData;

        // Indents the left block by 12 dp per level past depth 1, so treeDepth 1 gives 0 and
        // treeDepth 3 gives 24 dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)childLeftLL.getLayoutParams();
        params.leftMargin = offsetMargin * (itemData.treeDepth - 1);
        childLeftLL.setLayoutParams(params);

        // lp must be set before setRootHeight runs, since that method writes the height into it.
        lp = root.getLayoutParams();
        this.resType = itemData.resType;
        setRootHeight(itemData);
        // Only non-negative counts are written to the number label.
        if(itemData.resCount >= 0) {
            number.setText(itemData.resCount + "");
        }

        //未解锁且为考核练习
        if(!itemData.isUnlocked && itemData.resType == 7) {
            v_booknet_lock.setVisibility(View.VISIBLE);
        } else {
            v_booknet_lock.setVisibility(View.GONE);
        }
        //得到屏幕高度
        final int yoffInPixels = UtilMethod.getScreenWH(context)[1];
        //得到提示图片的实际大小
        final  BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeResource fill in outWidth and outHeight without
        // allocating a bitmap; outHeight is used later to lift the popup above the anchor.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_hint_up, options);

        /* 找到弹出窗口的布局，并找到布局控件id  */
        /* Setting a Popup Window */
        ViewGroup popView = (ViewGroup) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.booknet_lock_hint_pop, null, true);
        v_pop_lock_hint_down = (ImageView) popView.findViewById(R.id.v_pop_lock_hint_down);
        // Focusable popup sized to its content; with the transparent background and outside touch
        // enabled, a tap outside the popup dismisses it.
        pw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        /* 设置透明背景 */
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(true);

        // Set visible again because the default branch hides the icon and holders are reused.
        childIcon.setVisibility(View.VISIBLE);

        // Each resType sets its own icon and chooses one title view. Types 1, 2 and 5 show
        // childNameRL with the name and time, while types 3, 4, 6 and 7 show the single-line
        // childNamex.
        switch (itemData.resType) {
            case 1://视频
                childNamex.setVisibility(View.GONE);
                childName.setText(itemData.chapterName);
                childNameRL.setVisibility(View.VISIBLE);
                // resCount is passed to AppUtil.formatTimeS as the shown time for types 1, 2 and
                // 5.
                childTime.setText(AppUtil.formatTimeS(chapterItemBean.resCount));
                childIcon.setBackgroundResource(R.drawable.list_spkt);
                spRight.setVisibility(View.VISIBLE);
                DisplayImgUtil.displayImg(mcontext,spPic,itemData.chapterImg);

                twRight.setVisibility(View.GONE);
                numberRl.setVisibility(View.GONE);
                break;
            case 2://音频
                childIcon.setBackgroundResource(R.drawable.list_tllx);
                childNameRL.setVisibility(View.VISIBLE);
                childName.setText(itemData.chapterName);
                childNamex.setVisibility(View.GONE);
                spRight.setVisibility(View.GONE);
                childTime.setText(AppUtil.formatTimeS(chapterItemBean.resCount));
                twRight.setVisibility(View.GONE);
                numberRl.setVisibility(View.GONE);
                break;
            case 3:
                childIcon.setBackgroundResource(R.drawable.list_dcgd);
                childNamex.setVisibility(View.VISIBLE);
                childNamex.setText(itemData.chapterName);
                numberRl.setVisibility(View.VISIBLE);
                childNameRL.setVisibility(View.GONE);
                twRight.setVisibility(View.GONE);
                spRight.setVisibility(View.GONE);
                break;
            case 4:
                childIcon.setBackgroundResource(R.drawable.list_zjgd);
                childNamex.setVisibility(View.VISIBLE);
                childNamex.setText(itemData.chapterName);
                numberRl.setVisibility(View.VISIBLE);
                childNameRL.setVisibility(View.GONE);
                twRight.setVisibility(View.GONE);
                spRight.setVisibility(View.GONE);
                break;
            case 5://单练跟读
                childIcon.setBackgroundResource(R.drawable.list_dlgd);
                childNamex.setVisibility(View.GONE);
                childNameRL.setVisibility(View.VISIBLE);
                childName.setText(itemData.chapterName);
                childTime.setText(AppUtil.formatTimeS(chapterItemBean.resCount));
                numberRl.setVisibility(View.VISIBLE);
                spRight.setVisibility(View.GONE);
                twRight.setVisibility(View.GONE);
                break;
            case 6://图文专辑
                // For this type, twRight is shown or hidden by setRootHeight, based on resCount.
                childIcon.setBackgroundResource(R.drawable.list_twzl);
                childNameRL.setVisibility(View.GONE);
                numberRl.setVisibility(View.GONE);
                childNamex.setVisibility(View.VISIBLE);
                childNamex.setText(itemData.chapterName);
                spRight.setVisibility(View.GONE);
                DisplayImgUtil.displayImg(mcontext,twPic,itemData.chapterImg);
                //根据图文集中心图片数量显示对应专辑样式
                if(itemData.resCount == 1) {
                    twFrame.setBackgroundResource(R.drawable.twzl_one);
                } else if (itemData.resCount == 2) {
                    twFrame.setBackgroundResource(R.drawable.twzl_two);
                } else if(itemData.resCount >= 3) {
                    twFrame.setBackgroundResource(R.drawable.twzl_three);
                }
                break;
            case 7://考核练习
                childIcon.setBackgroundResource(R.drawable.ico_list_khlx);
                childNamex.setVisibility(View.VISIBLE);
                childNamex.setText(itemData.chapterName);
                numberRl.setVisibility(View.VISIBLE);
                childNameRL.setVisibility(View.GONE);
                twRight.setVisibility(View.GONE);
                spRight.setVisibility(View.GONE);
                break;
            // Unknown types hide the icon but keep its space (INVISIBLE), and only set the text of
            // the single-line title.
            default:
                childIcon.setVisibility(View.INVISIBLE);
                childNamex.setText(itemData.chapterName);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!itemData.isUnlocked) {//按钮未解锁
                    int[] location = new int[2];
                    v_booknet_lock_hint_location.getLocationOnScreen(location);
                    // At or below the middle of the screen the popup opens above the anchor;
                    // otherwise it drops below. Example: with a screen height of 1920, an anchor
                    // at y 1200 is at least 960, so the popup is placed at y 1200 minus the hint
                    // image height.
                    if(location[1] >= yoffInPixels / 2) {
                        v_pop_lock_hint_down.setImageResource(R.drawable.lock_hint_up);
                        pw.showAtLocation(v_booknet_lock_hint_location, Gravity.NO_GRAVITY, location[0], location[1] - options.outHeight);
                    } else {
                        v_pop_lock_hint_down.setImageResource(R.drawable.lock_hint_down);
                        pw.showAsDropDown(v_booknet_lock_hint_location);
                    }
                    // Dismisses the popup after 1000 ms; the check skips the dismiss if the popup
                    // is already closed.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(pw != null && pw.isShowing()) {
                                pw.dismiss();
                            }
                        }
                    }, 1000);
                } else {
                    //解锁跳转
                    SerializableJumpInfo newJumpInfo = new SerializableJumpInfo();
                    // Only resId is filled in on the jump info.
                    newJumpInfo.resId = chapterItemBean.resId;
                    // Switches on the field, not on itemData, so a reused holder opens the
                    // activity for its current bean. Types outside 1 to 7 do nothing. mcontext
                    // must be an Activity for these casts to work.
                    switch (resType) {
                        case 1:
                            VideoActivity.launch((Activity) mcontext,newJumpInfo);
                            break;
                        case 2:
                            AudioExerciseActivity.launch((Activity) mcontext,newJumpInfo);
                            break;
                        case 3:
                            ExerciseDcgdActivity.launch((Activity) mcontext,newJumpInfo);
                            break;
                        case 4:
                            ExerciseZjgdActivity.launch((Activity) mcontext,newJumpInfo);
                            break;
                        case 5:
                            ExerciseActivity.launch((Activity) mcontext,newJumpInfo);
                            break;
                        case 6:
                            RichTxtActivity.launch((Activity) mcontext,newJumpInfo);
                            break;
                        case 7:
                            //启动考核练习详情界面
                            HomeWorkExerciseActivity.launchActivity((Activity) mcontext,"1",String.valueOf(itemData.resId));
                            break;

                    }
                }
            }
        });

    }

    /**
     * Sets the row height from type and count. resType 6 with resCount 0 or less gives 48 dp and
     * hides twRight, and resType 6 with a positive count gives 60 dp and shows twRight. Types 3
     * and 4 give 48 dp, and all other types give 60 dp. lp must already hold the root's params
     * from bindView.
     */
    public void setRootHeight(ChapterItemBean itemData) {
        if (itemData.resType == 6) {
            if(itemData.resCount <= 0) {//图文专辑数量为0
                twRight.setVisibility(View.GONE);
                int h = UtilMethod.dp2px(mcontext,48);
                lp.height = h;
                root.setLayoutParams(lp);
            } else {
                twRight.setVisibility(View.VISIBLE);
                int h = UtilMethod.dp2px(mcontext, 60);
                lp.height = h;
                root.setLayoutParams(lp);
            }
        } else if(itemData.resType == 3 || itemData.resType == 4) {
            int h = UtilMethod.dp2px(mcontext, 48);
            lp.height = h;
            root.setLayoutParams(lp);
        } else {
            int h = UtilMethod.dp2px(mcontext, 60);
            lp.height = h;
            root.setLayoutParams(lp);
        }
    }
}
