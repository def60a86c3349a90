/*
 * Runs the filter panel of the wrong-question record screen, using views already in the hosting
 * activity's layout. Opening slides and shrinks the main view aside to uncover a sticky-header
 * list with three sections: error reasons, question types and knowledge points. A knowledge point
 * can open a second-level list of its sub-items. Tapping a row flips the bean's isSelect flag and
 * adds or removes its id in one of three maps. When the panel closes, transformData copies the map
 * values into three id lists, and the activity's filtrateFulfill is called once the close
 * animation ends. The clear button resets every flag, map and list. The context must be a
 * WrongTopicRecordActivity whose content view is already set, and setDataList supplies the rows.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralrinex.msx.tab_ctb.bean.ErrorTypeBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointBean;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointNeoBean;
import com.ralrinex.msx.tab_ctb.bean.WrongTopicRecordBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description : 错题记录筛选展开View
 * 阶梯动画，二级页面 筛选条件
 */

public class WrongTopicRecordFiltrateView implements View.OnClickListener {
    /**
     * The activity's main content. The stair animation moves it left and squeezes it vertically so
     * the filter list behind it shows.
     */
    private RelativeLayout mianView;
    /**
     * Made clickable only when the open animation ends and unclickable when the close animation
     * ends.
     */
    private Button stopClick;
    private WrongTopicRecordActivity mActivity;
    private ImageView screeningBt;
    /**
     * Dim overlay faded between alpha 0 and 0.75. Tapping it closes the panel.
     */
    private View muffleView;
    private Context context;
    private FiltrateAdapter filtrateAdapter;
    private RecyclerView filtrateRv;
    private ImageView deleteIv;
    /**
     * Each section's row count, with a floor of 1 so an empty section still gets one row under its
     * header.
     */
    private int knowledgeListSize;
    private int topicTypeListSize;
    private AnimationListener animationListener;
    /**
     * Replaced wholesale by setDataList. The isSelect flags on these beans are the selection state
     * the rows draw.
     */
    public ArrayList<ErrorWhyBean> wrongResons = new ArrayList<>();//错误原因
    public ArrayList<ErrorTypeBean> topicTypeList = new ArrayList<>();//题目类型
    public ArrayList<KnowledgePointBean> knowledgeList = new ArrayList<>();//知识点
    /**
     * Selected ids are stored with the id as both key and value, so a repeated put cannot
     * duplicate an id and remove can use the id directly.
     */
    HashMap<String, String> resonIdMap = new HashMap<>();
    HashMap<String, String> typeIdMap = new HashMap<>();
    HashMap<String, String> knowIdMap = new HashMap<>();
    /**
     * Snapshot of the three maps, rebuilt by transformData when a close starts and emptied by
     * emptyScreeningCondition.
     */
    ArrayList<String> resonIdList=new ArrayList<>();
    ArrayList<String> typeIdList=new ArrayList<>();
    ArrayList<String> knowIdList=new ArrayList<>();
    /**
     * Display width in pixels. mRightPadding is 20% of it and serves both as the strip of main
     * view left on screen and as the left text padding of rows.
     */
    private int mScreenWidth;
    private int wrongResonsSize;
    private LinearLayout twoDirectoryListing;
    private int mRightPadding;
    private RecyclerView combinationRv;
    private SecondLevelAdapter secondLevelAdapter;
    private MyTextViewForTypefaceZH combination_tv;
    private LinearLayout titleErrorLl;
    private ImageView combinnationReturnIv;
    private ItemOnClickListener itemOnClickListener;
    /**
     * The cast throws ClassCastException for any other context. init must run before initEvents,
     * because the listeners attach to views that init looks up.
     */
    public WrongTopicRecordFiltrateView(Context context) {
        this.context = context;
        mActivity = (WrongTopicRecordActivity) context;
        init();
        initEvents();
    }

    private void init() {
        mianView = (RelativeLayout) mActivity.findViewById(R.id.main_view);
        screeningBt = (ImageView) mActivity.findViewById(R.id.twtr_screening_bt);
        deleteIv = (ImageView) mActivity.findViewById(R.id.delete_iv);
        filtrateRv = (RecyclerView) mActivity.findViewById(R.id.filtrate_rv);
        muffleView = mActivity.findViewById(R.id.muffle_view);
        stopClick = (Button) mActivity.findViewById(R.id.stop_click);
        twoDirectoryListing = (LinearLayout) mActivity.findViewById(R.id.two_directory_listing);
        combinationRv = (RecyclerView) mActivity.findViewById(R.id.combination_rv);
        combination_tv = (MyTextViewForTypefaceZH) mActivity.findViewById(R.id.combination_tv);
        titleErrorLl = (LinearLayout) mActivity.findViewById(R.id.title_error_ll);
        combinnationReturnIv = (ImageView) mActivity.findViewById(R.id.combination_return_iv);
        // Reads the default display's pixel width. For example, 1080 gives mRightPadding
        // (int)(1080 * 0.2) = 216.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mRightPadding = (int) (mScreenWidth * 0.2);
        // Creates filtrateAdapter here. emptyScreeningCondition and setDataList call
        // notifyDataSetChanged on it, so they depend on init having run.
        setRecyclerView();
    }

    /**
     * Routes the four fixed click targets to this object's onClick.
     */
    private void initEvents() {
        deleteIv.setOnClickListener(this);
        screeningBt.setOnClickListener(this);
        muffleView.setOnClickListener(this);
        combinnationReturnIv.setOnClickListener(this);
    }

    /**
     * 删除原因 类型 知识点的选中状态
     */
    private void emptyScreeningCondition() {
        // Empties the selected-id maps and the snapshot lists together, so neither keeps ids from
        // before the reset.
        resonIdMap.clear();
        typeIdMap.clear();
        knowIdMap.clear();
        resonIdList.clear();
        typeIdList.clear();
        knowIdList.clear();
        // Clears the flags that the rows read when they bind, so every icon redraws as unselected.
        for (ErrorWhyBean errorWhyBean : wrongResons) {
            errorWhyBean.isSelect=false;
        }
        for (ErrorTypeBean errorTypeBean : topicTypeList) {
            errorTypeBean.isSelect=false;
        }
        for (KnowledgePointBean knowledgePointBean : knowledgeList) {
            // Knowledge selection lives only on the sub-items, which the second-level list shows.
            // Top-level knowledge rows carry no flag.
            for (KnowledgePointNeoBean knowledgePointNeoBean : knowledgePointBean.subList) {
                knowledgePointNeoBean.isSelect=false;
            }
        }
        // Rebinds the first-level list so its visible rows pick up the cleared flags.
        filtrateAdapter.notifyDataSetChanged();
    }

    /**
     * 关闭动画时，将选中的条件转换为List
     */
    private void transformData(){
        // Clearing first keeps the lists from piling up ids across repeated closes.
        resonIdList.clear();
        typeIdList.clear();
        knowIdList.clear();
        // Lists come out in HashMap iteration order, not in tap order. The three loops are
        // identical apart from which map and list they use.
        Iterator<Map.Entry<String, String>> iter1 = resonIdMap.entrySet().iterator();
        while (iter1.hasNext()) {
            Map.Entry<String, String> entry = iter1.next();
            String resonID = entry.getValue();
            resonIdList.add(resonID);
        }  //遍历map集合
        Iterator<Map.Entry<String, String>> iter2 = typeIdMap.entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry<String, String> entry = iter2.next();
            String typeId = entry.getValue();
            typeIdList.add(typeId);       }

        Iterator<Map.Entry<String, String>> iter3 = knowIdMap.entrySet().iterator();
        while (iter3.hasNext()) {
            Map.Entry<String, String> entry = iter3.next();
            String knowId = entry.getValue();
            knowIdList.add(knowId);       }
    }


    /**
     * 阶梯动画打开
     */
    public void setobjectAnimatorOPen() {

        // The "X" property is the view's absolute left position. With a width of 1080 and padding
        // 216, the main view ends at x = -864, leaving 216 px of it on screen.
        ObjectAnimator translationRight = ObjectAnimator.ofFloat(mianView, "X", -(mScreenWidth - mRightPadding));
        // Scales only the height, to 90%. The width is left unchanged.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mianView, "scaleY", 0.9f);
        // The fade always starts from 0, whatever the overlay's current alpha.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(muffleView, "alpha", 0f, 0.75f);
        // The listener sits on the alpha animator only. All three animators start together with
        // the same 250 ms duration, so its start and end stand for the whole set.
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The overlay must be visible from the start so the fade shows and the overlay can
                // take the tap that closes the panel.
                muffleView.setVisibility(View.VISIBLE);
                mianView.setBackgroundResource(R.drawable.wrong_title_shadow);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the slide ends, the main view's height is pinned to its current pixel
                // height, and its RelativeLayout rules swap vertical centering for horizontal
                // centering.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mianView.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                int heigth = mianView.getHeight();
                mianView.getLayoutParams().height = heigth;
                mianView.setLayoutParams(lp);
                // stopClick is enabled only after the slide has finished.
                stopClick.setClickable(true);
                // Reports true once the first-level open has completed.
                if (animationListener!=null){
                    animationListener.stairAnimationOpen(true);
                }
            }
        });

        // Three play() calls with no with/after ordering put the animators in parallel.
        // setDuration applies 250 ms to each child.
        AnimatorSet as = new AnimatorSet();
        as.play(translationRight);
        as.play(scaleY);
        as.play(alpha);
        as.setDuration(250);
        as.start();
    }


    /**
     * 阶梯动画关闭
     */
    public void setobjectAnimatorColse() {
        // Reverses the open: back to x = 0 and full height while the overlay fades from 0.75 to 0.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mianView, "X", 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mianView, "scaleY", 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(muffleView, "alpha", 0.75f, 0f);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The snapshot is taken at the start of the close, so filtrateFulfill at the end
                // sees the selection as it stood when closing began.
                transformData();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the overlay and restores the background and zero padding that the open
                // changed.
                muffleView.setVisibility(View.GONE);
                mianView.setBackgroundResource(R.color.c4_back);
                mianView.setPadding(0, 0, 0, 0);
                stopClick.setClickable(false);
                //确定完成
                mActivity.filtrateFulfill();
                if (animationListener!=null){
                    animationListener.stairAnimationOpen(false);
                }
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.play(translationX);
        as.play(scaleY);
        as.play(alpha);
        as.setDuration(250);
        as.start();
    }

    /**
     * 设置数据
     *
     * @param wrongTopicRecordBean
     */
    public void setDataList(WrongTopicRecordBean wrongTopicRecordBean) {
        // The bean's lists are held by reference, so later isSelect toggles write into the bean's
        // own objects. A null list would throw on size().
        knowledgeList = wrongTopicRecordBean.knowledgeList;
        wrongResons = wrongTopicRecordBean.wrongResons;
        topicTypeList = wrongTopicRecordBean.topicTypeList;
        // Empty sections count as one row. For example, 3 reasons, 2 types and 0 knowledge points
        // give sizes 3, 2 and 1, which is 6 rows.
        knowledgeListSize = (knowledgeList.size() == 0) ? 1 : knowledgeList.size();
        knowledgeListSize = knowledgeList.size() == 0 ? 1 : knowledgeList.size();
        wrongResonsSize = (wrongResons.size() == 0) ? 1 : wrongResons.size();
        topicTypeListSize = (topicTypeList.size() == 0) ? 1 : topicTypeList.size();
        // Only the first-level list is refreshed here. The id maps and lists are left as they
        // were.
        filtrateAdapter.notifyDataSetChanged();
    }

    /**
     * 设置RecyclerView
     */
    public void setRecyclerView() {
        filtrateRv.setLayoutManager(new LinearLayoutManager(context));
        filtrateAdapter = new FiltrateAdapter();
        filtrateRv.setAdapter(filtrateAdapter);
        // The sticky-header decoration groups rows by the adapter's getHeaderId and draws each
        // section's header from onBindHeaderViewHolder.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(filtrateAdapter);
        filtrateRv.addItemDecoration(headersDecor);

        // The second-level list starts empty until a knowledge row calls setData.
        combinationRv.setLayoutManager(new LinearLayoutManager(context));
        secondLevelAdapter = new SecondLevelAdapter();
        combinationRv.setAdapter(secondLevelAdapter);
    }

    @Override
    public void onClick(View v) {
        // The filter button opens the panel and a tap on the overlay closes it.
        switch (v.getId()) {
            case R.id.twtr_screening_bt://打开筛选controler
                setobjectAnimatorOPen();
                break;
            case R.id.muffle_view://关闭动画
                setobjectAnimatorColse();
                break;
            // Clearing also notifies the item listener, just as a row tap does.
            case R.id.delete_iv:
                //清空所有数据
                emptyScreeningCondition();
                if (itemOnClickListener!=null){
                    itemOnClickListener.itemOnClick();
                }
                break;
            // Same steps as closeScondLevelView: start the close animation, then report false.
            case R.id.combination_return_iv:
                secondLevelCloseAnimation();
                //关闭二级动画 是否屏蔽点击事件
                if (animationListener!=null){
                    animationListener.secondLevelAnimationOpen(false);
                }
                break;
        }
    }

    /**
     * 二级阶梯动画打开
     */
    public void secondLevelOpenAnimation() {
        // stair moves the title bar from its place to one full width to the left. secondLevel
        // moves the sub-list from one width to the right into place. Both run for 700 ms.
        TranslateAnimation stair = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        stair.setDuration(700);
        TranslateAnimation secondLevel = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        secondLevel.setDuration(700);
        // The sub-list's slide starts inside stair's start callback, so the two move at the same
        // time. The title is set to GONE as it begins to leave.
        stair.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                titleErrorLl.setVisibility(View.GONE);
                twoDirectoryListing.setVisibility(View.VISIBLE);
                twoDirectoryListing.startAnimation(secondLevel);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting the title's animation is what triggers the whole sequence.
        titleErrorLl.startAnimation(stair);
    }

    /**
     * 二级阶梯动画关闭
     */
    public void secondLevelCloseAnimation() {
        // Mirror of the open: the title comes back from one width to the left while the sub-list
        // leaves to the right.
        TranslateAnimation stair = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        stair.setDuration(700);
        TranslateAnimation secondLevel = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        secondLevel.setDuration(700);
        // The listener is on secondLevel here because that is the animation started first. The
        // title is made visible and slid in when it starts.
        secondLevel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                twoDirectoryListing.setVisibility(View.GONE);
                titleErrorLl.setVisibility(View.VISIBLE);
                titleErrorLl.startAnimation(stair);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        twoDirectoryListing.startAnimation(secondLevel);
    }

    /**
     * 二级页面关掉
     */
    public void closeScondLevelView() {
        // Reports false as soon as the close animation starts, without waiting for it to end.
        secondLevelCloseAnimation();
        //关闭二级动画 是否屏蔽点击事件
        if (animationListener!=null){
            animationListener.secondLevelAnimationOpen(false);
        }
    }

    class FiltrateAdapter extends RecyclerView.Adapter<FiltrateAdapter.ContentViewHolder> implements StickyRecyclerHeadersAdapter<FiltrateAdapter.HeaderViewHolder> {

        @Override
        public int getItemCount() {
            // Sum of the three floored section sizes, so the list always has at least 3 rows.
            return knowledgeListSize + wrongResonsSize + topicTypeListSize;
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.wrong_record_flter_select_layout, null);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            ContentViewHolder contentViewHolder = holder;
            contentViewHolder.setValues(position);
        }

        /**
         * Each section's header id is the position of its first row. With sizes 3, 2 and 1,
         * positions 0–2 give 0, positions 3–4 give 3 and position 5 gives 5. Because every size is
         * at least 1, the three ids are always distinct.
         */
        @Override
        public long getHeaderId(int position) {
            if (position < wrongResonsSize) {
                return 0;// 错误原因
            } else if (position < wrongResonsSize + topicTypeListSize) {
                return wrongResonsSize;// 题目类型
            } else if (position >= wrongResonsSize + topicTypeListSize) {
                return wrongResonsSize + topicTypeListSize;//知识点
            }
            return -1;
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = View.inflate(context, R.layout.wrong_record_flter_header_layout, null);
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            HeaderViewHolder headerViewHolder = holder;
            // The header id is cast to int and compared with the same section starts in
            // setHeaderValue.
            headerViewHolder.setHeaderValue((int) getHeaderId(position));
        }

        /**
         * 内容hodler
         */
        class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RelativeLayout selectRl;
            private MyTextViewForTypefaceZH kowledgeName, kowledgeNumberTv2, kowledgeName2;
            private ImageView userDeal;
            private RelativeLayout skipRl;

            public ContentViewHolder(View itemView) {
                super(itemView);
                selectRl = (RelativeLayout) itemView.findViewById(R.id.select_rl);
                kowledgeName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.kowledge_name);
                userDeal = (ImageView) itemView.findViewById(R.id.user_deal);
                skipRl = (RelativeLayout) itemView.findViewById(R.id.skip_rl);
                kowledgeNumberTv2 = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.kowledge_number_tv_2);
                kowledgeName2 = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.kowledge_name_2);
                initEvents();
            }

            private void initEvents() {
                selectRl.setOnClickListener(this);
                skipRl.setOnClickListener(this);
                userDeal.setOnClickListener(this);
            }

            /**
             * Picks the section by position range, using the same floored sizes as getHeaderId.
             * Example with sizes 3, 2, 1: position 4 is the type at index 4 − 3 = 1.
             */
            public void setValues(int position) {
                if (position <= wrongResonsSize - 1) {
                    //错误原因
                    if (wrongResons.size()!=0){
                        ErrorWhyBean errorWhyBean = wrongResons.get(position);
                        // Sets both layouts' visibility each time, so a holder reused after being
                        // a hidden placeholder becomes visible again.
                        changeViewType(true);
                        kowledgeName.setText(errorWhyBean.name);
                        kowledgeName.setPadding(mRightPadding, 0, 0, 0);
                        userDeal.setBackgroundResource(errorWhyBean.isSelect ? R.drawable.ctb_bj_select : R.drawable.ctb_bj_select_un);
                    }else {
                        selectRl.setVisibility(View.GONE);
                        skipRl.setVisibility(View.GONE);
                    }
                } else if (wrongResonsSize - 1 < position && position <= wrongResonsSize + topicTypeListSize - 1) {
                    //题目类型
                    if (topicTypeList.size()!=0){
                        ErrorTypeBean errorTypeBean = topicTypeList.get(position - wrongResonsSize);
                        changeViewType(true);
                        kowledgeName.setText(errorTypeBean.name);
                        kowledgeName.setPadding(mRightPadding, 0, 0, 0);
                        userDeal.setBackgroundResource(errorTypeBean.isSelect ? R.drawable.ctb_bj_select : R.drawable.ctb_bj_select_un);
                    }else {
                        selectRl.setVisibility(View.GONE);
                        skipRl.setVisibility(View.GONE);
                    }
                } else if (wrongResonsSize + topicTypeListSize - 1 < position) {
                    //知识点
                    if (knowledgeList.size()!=0){
                        // Index is position minus both earlier sections. With sizes 3, 2 and 4,
                        // position 7 maps to knowledge point 2.
                        KnowledgePointBean knowledgePointBean = knowledgeList.get(position - wrongResonsSize - topicTypeListSize);
                        // Knowledge rows use the drill-down layout with a name and count, not a
                        // selection icon.
                        changeViewType(false);
                        kowledgeName2.setText(knowledgePointBean.name);
                        kowledgeName2.setPadding(mRightPadding, 0, 0, 0);
                        kowledgeNumberTv2.setText(knowledgePointBean.dataNum);
                    }else {
                        selectRl.setVisibility(View.GONE);
                        skipRl.setVisibility(View.GONE);
                    }

                }
            }

            /**
             * 改变布局
             *
             * @param viewType
             */
            private void changeViewType(boolean viewType) {
                // true shows the selectable row and hides the drill-down row. false does the
                // reverse.
                if (viewType) {
                    selectRl.setVisibility(View.VISIBLE);
                    skipRl.setVisibility(View.GONE);
                } else {
                    selectRl.setVisibility(View.GONE);
                    skipRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.select_rl:
                    case R.id.user_deal:
                        //选中未选中
                        select(getAdapterPosition());
                        break;
                    case R.id.skip_rl:
                        int position = getAdapterPosition();
                        //跳转到二级页面
                        if (wrongResonsSize + topicTypeListSize - 1 < position) {
                            KnowledgePointBean knowledgePointBean = knowledgeList.get(position - wrongResonsSize - topicTypeListSize);
                            twoDirectoryListing.setVisibility(View.VISIBLE);
                            titleErrorLl.setVisibility(View.VISIBLE);
                            combination_tv.setText(knowledgePointBean.name);
                            // setData copies the sub-list into the adapter's own list, but the
                            // beans are the same objects, so toggling there marks the knowledge
                            // point's own sub-items.
                            secondLevelAdapter.setData(knowledgePointBean.subList);
                            secondLevelOpenAnimation();
                            //打开二级动画 是否屏蔽点击事件
                            if (animationListener!=null){
                                // Reported as soon as the open animation starts, not when it ends.
                                animationListener.secondLevelAnimationOpen(true);
                            }
                        }
                        break;
                }
                //通知item点击
                if (itemOnClickListener!=null){
                    itemOnClickListener.itemOnClick();
                }
            }

            /**
             * 选中未选中
             * @param position
             */
            private void select(int position) {
                // Handles only the reason and type sections. A position in the knowledge section
                // falls through with no change.
                if (position > -1) {
                    //选中未选中
                    if (position <= wrongResonsSize - 1) {
                        //错误原因
                        ErrorWhyBean errorWhyBean = wrongResons.get(position);
                        String resonID = errorWhyBean.resonID;
                        if (!errorWhyBean.isSelect) {
                            errorWhyBean.isSelect = true;
                            // Flag and map change together, so the id is in the map exactly when
                            // the bean shows as selected.
                            resonIdMap.put(resonID,resonID);
                        } else {
                            errorWhyBean.isSelect = false;
                            resonIdMap.remove(resonID);
                        }
                        userDeal.setBackgroundResource(errorWhyBean.isSelect ? R.drawable.ctb_bj_select : R.drawable.ctb_bj_select_un);
                    } else if (wrongResonsSize - 1 < position && position <= wrongResonsSize + topicTypeListSize - 1) {
                        //题目类型
                        ErrorTypeBean errorTypeBean = topicTypeList.get(position - wrongResonsSize);
                        // Works like the reason branch, indexed as position minus wrongResonsSize.
                        String typeID = errorTypeBean.typeID;
                        if (!errorTypeBean.isSelect) {
                            errorTypeBean.isSelect = true;
                            typeIdMap.put(typeID,typeID);
                        } else {
                            errorTypeBean.isSelect = false;
                            typeIdMap.remove(typeID);
                        }
                        userDeal.setBackgroundResource(errorTypeBean.isSelect ? R.drawable.ctb_bj_select : R.drawable.ctb_bj_select_un);
                    }
                }
            }
        }

        /**
         * 头加入在View
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            private final MyTextViewForTypefaceZH errorTopTv;
            private final RelativeLayout errorTopRl;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                errorTopTv = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.error_top_tv);
                errorTopRl = (RelativeLayout) itemView.findViewById(R.id.error_top_rl);
                //设置头View的宽
                LinearLayout.LayoutParams errorTopRlLp = (LinearLayout.LayoutParams) errorTopRl.getLayoutParams();
                errorTopRlLp.width = mScreenWidth;
                errorTopRl.setLayoutParams(errorTopRlLp);
                // Header text is indented 40 px further than row text. For example, 216 + 40 =
                // 256.
                errorTopTv.setPadding(mRightPadding + 40, 0, 0, 0);
            }

            /**
             * Takes a header id, not a row position, and matches it against the three section
             * starts. Any other id leaves the text unchanged.
             */
            public void setHeaderValue(int position) {
                if (position != -1) {
                    if (position == 0) {
                        //错误原因
                        errorTopTv.setText("错误原因");
                    } else if (position == wrongResonsSize) {
                        errorTopTv.setText("题目类型");
                    } else if (position == wrongResonsSize + topicTypeListSize) {
                        errorTopTv.setText("知识点");
                    }
                }
            }
        }
    }

    class SecondLevelAdapter extends RecyclerView.Adapter{
        /**
         * The adapter's own list, refilled by setData, so later changes to the caller's list do
         * not change what this adapter shows.
         */
        ArrayList<KnowledgePointNeoBean> subList = new ArrayList<>();
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.wrong_record_flter_select_layout, null);
            return new ContentViewHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContentViewHodler contentViewHodler = (ContentViewHodler) holder;
            // Binds by index into the copied sub-list.
            contentViewHodler.setValues(subList.get(position));
        }

        @Override
        public int getItemCount() {
            return subList.size();
        }

        /**
         * Clears before adding, so opening another knowledge point replaces the rows rather than
         * adding to them. A null argument would throw.
         */
        public void setData(ArrayList<KnowledgePointNeoBean> subList){
            this.subList.clear();
            this.subList.addAll(subList);
            notifyDataSetChanged();
        }

        /**
         * 内容hodler
         */
        class ContentViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RelativeLayout selectRl;
            private MyTextViewForTypefaceZH kowledgeName;
            private ImageView userDeal;

            public ContentViewHodler(View itemView) {
                super(itemView);
                selectRl = (RelativeLayout) itemView.findViewById(R.id.select_rl);
                kowledgeName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.kowledge_name);
                userDeal = (ImageView) itemView.findViewById(R.id.user_deal);
                initEvents();
            }

            private void initEvents() {
                selectRl.setOnClickListener(this);
                userDeal.setOnClickListener(this);
            }


            /**
             * Draws the selection icon from the shared bean's flag, so reopening a knowledge point
             * shows earlier picks.
             */
            public void setValues( KnowledgePointNeoBean  knowledgePointNeoBean) {
                //知识点
                kowledgeName.setText(knowledgePointNeoBean.name);
                kowledgeName.setPadding(mRightPadding, 0, 0, 0);
                userDeal.setBackgroundResource(knowledgePointNeoBean.isSelect ? R.drawable.ctb_bj_select : R.drawable.ctb_bj_select_un);
            }

            @Override
            public void onClick(View v) {
                //选中未选中
                select(getAdapterPosition());
                //通知item点击
                if (itemOnClickListener!=null){
                    itemOnClickListener.itemOnClick();
                }
            }

            /**
             * 选中未选中
             * @param position
             */
            private void select(int position) {
                // Skips clicks that arrive while the holder has no adapter position, such as
                // during a pending layout.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                //选中未选中
                KnowledgePointNeoBean knowledgePointNeoBean = subList.get(position);
                // Knowledge ids go into knowIdMap, the only map that sub-items fill.
                String knowID = knowledgePointNeoBean.knowID;
                if (!knowledgePointNeoBean.isSelect) {
                    knowledgePointNeoBean.isSelect = true;
                    knowIdMap.put(knowID,knowID);
                } else {
                    knowledgePointNeoBean.isSelect = false;
                    knowIdMap.remove(knowID);
                }
                userDeal.setBackgroundResource(knowledgePointNeoBean.isSelect ? R.drawable.ctb_bj_select : R.drawable.ctb_bj_select_un);
            }
        }
    }

    /**
     * stairAnimationOpen gets true when the open slide ends and false when the close slide ends.
     * secondLevelAnimationOpen gets true or false as the second-level open or close starts.
     */
    public interface AnimationListener{
        //一级动画已经完成
        void stairAnimationOpen(boolean isAnimation);
        //二级动画已经完成
        void secondLevelAnimationOpen(boolean isAnimation);
    }

    /**
     * Fired after any row click in either list and after the clear button.
     */
    public interface ItemOnClickListener{
        //item点击事件
        void itemOnClick();
    }

    /**
     * May stay null. Every call site checks for null before use.
     */
    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener){
        this.itemOnClickListener=itemOnClickListener;
    }

    /**
     * May stay null. Every call site checks for null before use.
     */
    public void setAnimationListener(AnimationListener animationListener){
        this.animationListener=animationListener;
    }

}
