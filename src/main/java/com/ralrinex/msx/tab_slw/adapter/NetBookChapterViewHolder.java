/*
 * Binds one row of the net-book chapter tree and handles taps on it. bindView chooses the
 * top-level layout (root1) or the nested layout (root2) by treeDepth. Nested rows are either leaf
 * resource rows (chapterType "3") or intermediate directory rows, and each kind gets its own
 * indentation, icon, count badge, thumbnail and right margin for the text area. onClick toggles
 * expansion of chapter and section rows through the adapter's ChapterItemClickListener, opens the
 * activity for an unlocked leaf's resource type, or briefly shows a lock-hint popup beside a
 * locked leaf. onClick reads itemData, isEnd, imageClickListener and characterAreaLp, which are
 * stored during binding, so a row must be bound before it is tapped.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.AudioExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseDcgdActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseZjgdActivity;
import com.ralrinex.msx.tab_slw.activity.RichTxtActivity;
import com.ralrinex.msx.tab_slw.activity.VideoActivity;
import com.ralrinex.msx.tab_slw.bean.ChapterViewHolderBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.utils.ChapterItemClickListener;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 * One holder per visible row. It keeps its own popup and pre-measured sizes so that binding only
 * sets values.
 */
public class NetBookChapterViewHolder extends BaseViewHolder implements View.OnClickListener {

    /***************************网书资源type*****************************/
    private static final int RES_TYPE_VIDEO = 1;            //视频
    /**
     * These resType codes choose the icon in setIconImg, the second line in setTwinRowInfo, the
     * thumbnail in setInfoView and the target activity in onClick. setInfoView also compares
     * against the literal 1, which is the video code.
     */
    private static final int RES_TYPE_AUDIO = 2;            //音频
    private static final int RES_TYPE_WORD = 3;             //单词
    private static final int RES_TYPE_SENTENCE = 4;         //句型
    private static final int RES_TYPE_PARAGRAPH = 5;        //段落
    private static final int RES_TYPE_ARTICLE = 6;          //短文
    private static final int RES_TYPE_HOMEWORK = 7;         //作业

    /***************************网书章type*****************************/
    private static final String CHAPTER_TYPE_CHAPTER_ITEM = "1";//章

    /**
     * Rows whose chapterType is one of these two codes are expandable directories. onClick treats
     * every other chapterType as a resource row.
     */
    private static final String CHAPTER_TYPE_SECTION_ITEM = "2";//节

    /**
     * 根节点章节目录
     */
    private final RelativeLayout root1;
    private final MyTextViewForTypefaceZH name;
    /**
     * 目录该章节所包含的总资源数的父容器
     */
    private final RelativeLayout numberRootView;
    /**
     * 目录该章节所包含的总资源数
     */
    private final MyTextViewForTypefaceHNLTPR number;
    /**
     * 其他节点章节目录:第一行
     */
    private final RelativeLayout root2;
    /**
     * 其他节点章节目录的资源type图标
     */
    private final ImageView img2;
    /**
     * 其他节点章节目录的主要信息
     */
    private final RelativeLayout characterArea;
    /**
     * 其他节点章节目录的名称
     */
    private final MyTextViewForTypefaceZH name2;
    /**
     * 其他节点章节目录的辅助信息:第二行
     */
    private final MyTextViewForTypefaceHNLTPR auxiliaryInfo;
    /**
     * 列表锁icon
     */
    private final ImageView listLock;
    /**
     * 其他节点章节目录所包含的总资源数的父容器
     */
    private final RelativeLayout numberRootView2;
    /**
     * 其他节点章节目录该章节所包含的总资源数
     */
    private final MyTextViewForTypefaceHNLTPR number2;
    /**
     * 图片视频资源的布局父容器
     */
    private final RelativeLayout imgVideoRootView;
    /**
     * 图片视频资源显示的主要内容
     */
    private final ImageView rightImg;
    /**
     * 图片视频资源显示的主要内容之上的遮罩
     */
    private final ImageView shade;
    /**
     * icon之下的分割线
     */
    private final ImageView bottomLine;
    /**
     * item之上的遮罩(有子节点但不包含子节点)
     */
    private final ImageView itemShade;
    /**
     * 屏幕的高
     */
    private final int screenH;
    /**
     * 锁pop的高
     */
    private final int pwH;
    /**
     * 列表锁icon的宽
     */
    private final int listLockW;
    /**
     * 自定义pop(用于显示lock icon的悬浮提示框)
     */
    private final PopupWindow pw;
    /**
     * Arrow image inside the popup. onClick swaps it between the up and down drawables depending
     * on where the lock icon sits on screen.
     */
    private final ImageView pwView;
    /**
     * icon图标、间距参数(比如image size等)
     */
    private int itemMargin2, itemMargin3;
    /**
     * 资源type图标在布局中的原始左边距
     */
    private int img2LeftMargin;
    /**
     * item是否是最后一条
     */
    private boolean isEnd;

    /**
     * The row bound most recently by bindView. onClick reads it and flips its isExpand flag in
     * place, so the adapter sees the change through the same object.
     */
    private ChapterViewHolderBean itemData;
    /**
     * Supplied by the adapter on every bind. Expand and collapse taps do nothing while it is null.
     */
    private ChapterItemClickListener imageClickListener;
    /**
     * Fetched only in nextLevelListLayoutView. onClick touches it only when root2 is visible, and
     * root2 is visible only after that method has run.
     */
    private RelativeLayout.LayoutParams characterAreaLp;
    private NetBookChaptersAdapter netBookChaptersAdapter;
    private String[] paths;

    public NetBookChapterViewHolder(NetBookChaptersAdapter adapter, View itemView) {
        super(itemView);
        this.netBookChaptersAdapter = adapter;
        itemView.setOnClickListener(this);

        // 32dp is the base indentation for rows at depth 3 or deeper and the downward offset of
        // the lock popup. 20dp is the extra indentation per level and the overlap used when the
        // popup opens upward.
        itemMargin2 = UtilMethod.dp2px(itemView.getContext(), 32);
        itemMargin3 = UtilMethod.dp2px(itemView.getContext(), 20);

        root1 = (RelativeLayout) itemView.findViewById(R.id.root_rl_1);
        name = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.name_tv);
        numberRootView = (RelativeLayout) itemView.findViewById(R.id.number_root_view_rl);
        number = (MyTextViewForTypefaceHNLTPR) itemView.findViewById(R.id.number_tv);

        root2 = (RelativeLayout) itemView.findViewById(R.id.root_rl_2);
        img2 = (ImageView) itemView.findViewById(R.id.img_iv2);
        // The XML margin is saved here so that depth-2 rows can restore it after a recycled holder
        // was indented for a deeper row.
        img2LeftMargin = ((RelativeLayout.LayoutParams) img2.getLayoutParams()).leftMargin;
        characterArea = (RelativeLayout) itemView.findViewById(R.id.character_area_view);
        name2 = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.name_tv2);
        auxiliaryInfo = (MyTextViewForTypefaceHNLTPR) itemView.findViewById(R.id.auxiliary_info_tv);
        listLock = (ImageView) itemView.findViewById(R.id.list_lock_iv);
        numberRootView2 = (RelativeLayout) itemView.findViewById(R.id.number_root_view_rl2);
        number2 = (MyTextViewForTypefaceHNLTPR) itemView.findViewById(R.id.number_tv2);

        imgVideoRootView = (RelativeLayout) itemView.findViewById(R.id.img_video_root_view_rl);
        rightImg = (ImageView) itemView.findViewById(R.id.right_img_iv);
        shade = (ImageView) itemView.findViewById(R.id.right_shade_iv);

        bottomLine = (ImageView) itemView.findViewById(R.id.bottom_line_iv);
        itemShade = (ImageView) itemView.findViewById(R.id.shade_iv);

        // onClick compares the lock icon's on-screen y against half of this value to decide which
        // way the popup opens.
        screenH = UtilMethod.getScreenWH(itemView.getContext())[1];

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.lock_hint_up, opts);
        pwH = opts.outHeight;

        // The same Options object is reused, and only outWidth is read from this second decode.
        BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.ico_list_lock, opts);
        listLockW = opts.outWidth;

        // The popup is built once per holder and reused for every tap on a locked row.
        ViewGroup contentView = (ViewGroup) View.inflate(itemView.getContext(), R.layout.booknet_lock_hint_pop, null);
        pwView = (ImageView) contentView.findViewById(R.id.v_pop_lock_hint_down);
        // The fourth argument makes the popup focusable, so it takes key events such as back while
        // shown.
        pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(00000000));//一定要设置背景，点返回键才会消失
        pw.setOutsideTouchable(true);  //设置点击屏幕其它地方弹出框消失
    }

    /**
     * The adapter calls this for every position. showEmpty is the adapter-wide switch for empty
     * chapter and section rows, and isEnd is true only for the last position. Holders are
     * recycled, so each path must reset any visibility or margin that an earlier row changed.
     */
    public void bindView(ChapterViewHolderBean itemData, ChapterItemClickListener listener, boolean showEmpty, boolean isEnd) {
        if (itemData != null) {
            //开关打开时显示全部，关闭时不显示值为空的xx章、xx 节这样的资源;
            //开关关闭:
            // 若数据不等于null且是"xx章、xx 节"这样的值为空的资源则子view设置可见性为不可见,反之,都为可见
            if ((itemData.chapterType.equals(CHAPTER_TYPE_CHAPTER_ITEM) ||
                    itemData.chapterType.equals(CHAPTER_TYPE_SECTION_ITEM)) && !itemData.hasContent) {

                setVisibility(showEmpty);

                if (!showEmpty) {
                    return;//若不显示值为空的xx章、xx 节这样的资源，则不设置数据，直接返回即可
                }
            } else {
                // Restores full size on a holder that may have been collapsed while bound to an
                // empty row.
                setVisibility(true);
            }
            // These are stored before any layout work so that onClick sees the current row.
            this.isEnd = isEnd;
            this.itemData = itemData;
            this.imageClickListener = listener;

            // treeDepth 1 uses root1. Every other depth uses root2 with indentation.
            if (itemData.treeDepth == 1) {//一级节点目录
                stairListLayoutView(itemData);
            } else {//下一级节点目录
                nextLevelListLayoutView(itemData);
            }

            // The last row hides its divider. onClick flips this when that row is expanded or
            // collapsed.
            bottomLine.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            // Rows without content are covered by the item shade.
            itemShade.setVisibility(itemData.hasContent ? View.GONE : View.VISIBLE);
        }
    }

    //一级节点目录
    private void stairListLayoutView(ChapterViewHolderBean itemData) {
        // Shows only root1. The count badge appears when resCount is positive and the row is
        // collapsed. For example, resCount 5 shows "5" while collapsed and hides the badge once
        // isExpand is true.
        root1.setVisibility(View.VISIBLE);
        root2.setVisibility(View.GONE);
        if (itemData.resCount > 0) {
            numberRootView.setVisibility(View.VISIBLE);
            number.setText(String.valueOf(itemData.resCount));
            if (itemData.isExpand) {
                numberRootView.setVisibility(View.GONE);
            }
        } else {
            numberRootView.setVisibility(View.GONE);
        }
        name.setText(itemData.chapterName);
    }

    //下一级节点目录
    private void nextLevelListLayoutView(ChapterViewHolderBean itemData) {
        // The params are changed in place by this method and by setInfoView, then applied once at
        // the end. This lets a later branch override an earlier rightMargin.
        characterAreaLp = (RelativeLayout.LayoutParams) characterArea.getLayoutParams();

        // Hidden by default. setTwinRowInfo shows it again only for video, audio and paragraph
        // leaves.
        auxiliaryInfo.setVisibility(View.GONE);
        root1.setVisibility(View.GONE);
        root2.setVisibility(View.VISIBLE);

        if (itemData.treeDepth > 2) {
            // The indentation grows 20dp per level past depth 2. Depth 3 gives 32 + 20×1 = 52dp,
            // and depth 4 gives 72dp.
            int leftMargin = itemMargin2 + itemMargin3 * (itemData.treeDepth - 2);
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img2.getLayoutParams();
            imgParams.leftMargin = leftMargin;
            img2.setLayoutParams(imgParams);
        } else {
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img2.getLayoutParams();
            // Depth 2 restores the original XML margin so a recycled, deeper-indented holder does
            // not keep its old indentation.
            imgParams.leftMargin = img2LeftMargin;
            img2.setLayoutParams(imgParams);
        }
        name2.setText(itemData.chapterName);

        // "3" marks the last-level directory, which carries an actual resource.
        if (itemData.chapterType.equals("3")) {
            //最后一级目录
            setIconImg(itemData.resType);
            setTwinRowInfo(itemData);
            setInfoView(itemData);

            // The lock icon shows only for leaves that are not unlocked.
            listLock.setVisibility(itemData.isUnlocked ? View.GONE : View.VISIBLE);

            if (!itemData.isUnlocked) {
                // Runs after setInfoView, so for a locked leaf this margin (lock icon width plus
                // 72dp) replaces the 62/64/20dp that setInfoView chose.
                characterAreaLp.rightMargin = listLockW + UtilMethod.dp2px(itemView.getContext(), 72);
            }

        } else {
            //中间级目录
            img2.setImageResource(R.drawable.ico_new_nextlist);

            // Intermediate directory rows never show the lock icon or a thumbnail.
            listLock.setVisibility(View.GONE);

            imgVideoRootView.setVisibility(View.GONE);
            // These margins must match onClick, which switches between 64dp and 20dp without
            // rebinding. 64dp leaves room for the count badge, and 20dp is used when the badge is
            // hidden because the row is expanded or has no resources.
            if (itemData.resCount > 0) {
                characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 64);
                numberRootView2.setVisibility(View.VISIBLE);
                number2.setText(String.valueOf(itemData.resCount));

                if (itemData.isExpand) {
                    characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 20);
                    numberRootView2.setVisibility(View.GONE);
                }
            } else {
                characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 20);
                numberRootView2.setVisibility(View.GONE);
            }
        }

        // A single apply covers whichever branch set rightMargin above.
        characterArea.setLayoutParams(characterAreaLp);
    }

    //辅助信息控制(次要信息)
    private void setTwinRowInfo(ChapterViewHolderBean itemData) {
        // Fills the second text line with resCount for video, audio and paragraph types. Other
        // types keep the GONE set in nextLevelListLayoutView.
        switch (itemData.resType) {
            case RES_TYPE_VIDEO:     //视频
            case RES_TYPE_AUDIO:     //音频
            case RES_TYPE_PARAGRAPH: //段落
                auxiliaryInfo.setVisibility(View.VISIBLE);
                auxiliaryInfo.setText(String.valueOf(itemData.resCount));
                break;
            default:
                break;
        }
    }

    //详细资源信息控制(次要信息)
    private void setInfoView(ChapterViewHolderBean itemData) {
        // Video and article leaves show a Glide-loaded chapterImg thumbnail on the right, with a
        // 62dp margin. The cover overlay is the video cover when resType is 1 and the image cover
        // otherwise. All other types fall back to the count badge, with the same 64dp or 20dp rule
        // as intermediate rows.
        switch (itemData.resType) {
            case RES_TYPE_VIDEO://视频
            case RES_TYPE_ARTICLE://短文
                characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 62);
                imgVideoRootView.setVisibility(View.VISIBLE);
                numberRootView2.setVisibility(View.GONE);
                Glide.with(itemView.getContext()).load(itemData.chapterImg).into(rightImg);
                shade.setImageResource(itemData.resType == 1 ? R.drawable.img_video_imagecover : R.drawable.img_img_imagecover);
                break;
            default:
                imgVideoRootView.setVisibility(View.GONE);
                if (itemData.resCount > 0) {
                    characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 64);
                    numberRootView2.setVisibility(View.VISIBLE);
                    number2.setText(String.valueOf(itemData.resCount));
                } else {
                    characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 20);
                    numberRootView2.setVisibility(View.GONE);
                }
                break;
        }
    }


    //资源type icon
    private void setIconImg(int resType) {
        // Any resType outside 1–7 keeps the loading drawable as its icon.
        int iresId = R.drawable.image_loading;
        switch (resType) {
            case RES_TYPE_VIDEO:     //视频
                iresId = R.drawable.ico_new_shipin;
                break;
            case RES_TYPE_AUDIO:     //音频
                iresId = R.drawable.ico_new_tingli;
                break;
            case RES_TYPE_WORD:      //单词
                iresId = R.drawable.ico_new_danci;
                break;
            case RES_TYPE_SENTENCE:  //句型
                iresId = R.drawable.ico_new_zhuju;
                break;
            case RES_TYPE_PARAGRAPH: //段落
                iresId = R.drawable.ico_new_duanluo;
                break;
            case RES_TYPE_ARTICLE:   //短文
                iresId = R.drawable.ico_new_tuwen;
                break;
            case RES_TYPE_HOMEWORK:  //作业
                iresId = R.drawable.ico_new_zylx;
                break;
        }
        img2.setImageResource(iresId);
    }

    /**
     * Collapses a row by hiding it and setting its RecyclerView layout size to 0×0. Showing
     * restores WRAP_CONTENT height and MATCH_PARENT width, which a recycled holder needs after it
     * was collapsed for another row.
     */
    private void setVisibility(boolean isVisible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        // Directory rows toggle only when they have children, have content and resCount > 0, and a
        // listener is set. The holder flips isExpand first, then the adapter inserts or removes
        // the child rows, then this holder updates its own badge, divider and margin directly
        // instead of waiting for a rebind.
        if (itemData.chapterType.equals(CHAPTER_TYPE_CHAPTER_ITEM) ||
                itemData.chapterType.equals(CHAPTER_TYPE_SECTION_ITEM)) {
            if (itemData.hasChildren && itemData.hasContent && itemData.resCount > 0) {
                if (imageClickListener != null) {
                    if (itemData.isExpand) {
                        itemData.isExpand = false;
                        imageClickListener.onHideChildren(itemData);

                        // Both badges are set visible. Only the one inside the currently visible
                        // root is actually seen.
                        if (itemData.resCount > 0) {
                            numberRootView.setVisibility(View.VISIBLE);
                            numberRootView2.setVisibility(View.VISIBLE);
                        }

                        // isEnd was captured at bind time. A collapsed last row hides its divider,
                        // while an expanded one shows it because children now follow it.
                        if (isEnd) {
                            bottomLine.setVisibility(View.GONE);
                        }

                        // Only nested rows use characterAreaLp. This mirrors the 64dp collapsed
                        // margin from nextLevelListLayoutView.
                        if (root2.getVisibility() == View.VISIBLE) {
                            characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 64);
                            characterArea.setLayoutParams(characterAreaLp);
                        }
                    } else {
                        itemData.isExpand = true;
                        imageClickListener.onExpandChildren(itemData);

                        numberRootView.setVisibility(View.GONE);
                        numberRootView2.setVisibility(View.GONE);

                        if (isEnd) {
                            bottomLine.setVisibility(View.VISIBLE);
                        }

                        if (root2.getVisibility() == View.VISIBLE) {
                            characterAreaLp.rightMargin = UtilMethod.dp2px(itemView.getContext(), 20);
                            characterArea.setLayoutParams(characterAreaLp);
                        }
                    }
                }
            }
        } else {
            // An unlocked leaf builds a jump info carrying only resId and dispatches on resType.
            // Unknown types do nothing. The Activity casts require the item view to have been
            // inflated with an Activity context.
            if (itemData.isUnlocked) {
                SerializableJumpInfo newJumpInfo = new SerializableJumpInfo();
                newJumpInfo.resId = itemData.resId;
                switch (itemData.resType) {
                    case RES_TYPE_VIDEO:     //视频
                        VideoActivity.launch((Activity) itemView.getContext(), newJumpInfo);
                        break;
                    case RES_TYPE_AUDIO:     //音频
                        /***************随堂资源-->正常听力练习************/
                        AudioExerciseActivity.launch((Activity) itemView.getContext(), newJumpInfo);
                        break;
                    case RES_TYPE_WORD:      //单词
                        ExerciseDcgdActivity.launch((Activity) itemView.getContext(), newJumpInfo);
                        break;
                    case RES_TYPE_SENTENCE:  //句型
                        ExerciseZjgdActivity.launch((Activity) itemView.getContext(), newJumpInfo);
                        break;
                    case RES_TYPE_PARAGRAPH: //段落
                        //随堂资源-->正常练习
                        ExerciseActivity.launch((Activity) itemView.getContext(), newJumpInfo);
                        break;
                    case RES_TYPE_ARTICLE:   //短文
                        RichTxtActivity.launch((Activity) itemView.getContext(), newJumpInfo);
                        break;
                    case RES_TYPE_HOMEWORK:  //作业
                        //跳转到作业执行界面
                        HomeWorkExerciseActivity.launchActivity(itemView.getContext(),
                                "1", String.valueOf(itemData.resId));
                        break;
                    default:
                        break;
                }
            } else {
                int[] location = new int[2];
                // getLocationOnScreen writes the icon's x into location[0] and its y into
                // location[1].
                listLock.getLocationOnScreen(location);

                // For example, with screenH 1920 and the icon at y 1200, 1200 ≥ 960, so the popup
                // opens upward at y − (pwH − 20dp). pwH is the measured height of lock_hint_up.
                // Rows in the upper half open downward at y + 32dp instead.
                if (location[1] >= screenH / 2) {//lock hint popup window 向上
                    pwView.setImageResource(R.drawable.lock_hint_up);
                    pw.showAtLocation(listLock, Gravity.NO_GRAVITY, location[0], location[1] - (pwH - itemMargin3));
                } else {//lock hint popup window 向下
                    pwView.setImageResource(R.drawable.lock_hint_down);
                    pw.showAtLocation(listLock, Gravity.NO_GRAVITY, location[0], location[1] + itemMargin2);
                }

                // The popup closes itself after 1000 ms. The isShowing check covers a popup the
                // user already dismissed by touching outside or pressing back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pw != null && pw.isShowing()) {
                            pw.dismiss();
                        }
                    }
                }, 1000);
            }
        }
    }
}
