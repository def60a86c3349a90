/*
 * Builds and drives one page of a sentence-practice screen: an expandable list where each group
 * header shows a sentence's original text and its saved score, and each group has exactly one
 * child view holding the play, record and score controls. The constructor sets the layout and
 * finds views, and onDownloadCompleted must run before any list or exercise callback, because it
 * creates the animation helpers and the adapter, which pre-inflates one child view per sentence
 * into childViews. The exercise process then calls the begin, end, record, play and score
 * callbacks, which act on the child at currentPosition. Scores are kept per sentence index and
 * reapplied whenever a header rebinds. A group click collapses the previously expanded group and
 * expands the clicked one; lastExpaned, isExpand and showDevider carry that state into
 * getGroupView and the collapse listener.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.tab_slw.activity.ExerciseZjgdActivity;
import com.ralrinex.msx.tab_slw.bean.ExerciseUI;
import com.ralrinex.msx.tab_slw.bean.SentenceBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view.core.OnEffectiveClickListener;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑跟读链接，用户练习界面一页的布局
 */
@SuppressLint("NewApi")
public class ExerciseUISentence extends ExerciseUI implements ScoreAnimation.ScoreAnimationListener {
    protected static final String TAG = ExerciseUISentence.class.getSimpleName();

    /**
     * Static and set in initView; converts the 60dp slide offset of the score animations into
     * pixels.
     */
    private static float density;
    private final ExerciseDataSentences data;
    // 单句List
    private AnimatedExpandableListView wordsLV;
    private SentenceAdapter adapter;
    /**
     * Index of the group last expanded by a click or by setCurrentIndex; -1 means none yet, so the
     * first click only expands.
     */
    private int lastExpaned = -1;
    // 句子成绩集合
    private SparseArray<String> scores;
    /**
     * One pre-inflated child view per sentence, indexed by sentence position and reused instead of
     * convertView, so each sentence keeps its own button and animation state while scrolling.
     */
    List<View> childViews;
    protected final ExerciseZjgdActivity activity;
    private MyTextViewForTypefaceHNLTPT sentenceNodeName;
    // 播放动画管理类
    public Util_MediaAnimation mediaAnimation;
    // 评分动画管理类
    public ScoreAnimation scoreAnimation;
    /**
     * Sentence that the exercise callbacks act on; set by setCurrentIndex and also overwritten
     * each time getRealChildView binds a child.
     */
    public int currentPosition;
    TextView tvScore;
    Typeface typeface;
    /**
     * Static, so the click throttle is shared by every instance.
     */
    private static long lastClickTime;

    public ExerciseUISentence(ExerciseZjgdActivity _activity, ExerciseDataSentences _data,
                              int exerciseContentLayoutId) {
        activity = _activity;
        data = _data;
        // The layout must be set before initView looks up views in it.
        activity.setContentView(exerciseContentLayoutId);
        // Resets the shared static process mode to normal reading for this page.
        ExerciseProcess.processType = ExerciseProcess.TYPE_NORMAL;
        initView();
    }

    public void onDownloadCompleted(boolean success) {
        setTitle();
        mediaAnimation = new Util_MediaAnimation();
        scoreAnimation = new ScoreAnimation();
        scoreAnimation.setListener(this);
        adapter = new SentenceAdapter(activity);
        wordsLV.setAdapter(adapter);
        wordsLV.setOnGroupClickListener(groupClickLis);
        wordsLV.setOnGroupCollapseListener(groupColLis);
        wordsLV.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initView() {
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/HelveticaNeueLTPro-Th.otf");
        density = activity.getResources().getDisplayMetrics().density;
        wordsLV = (AnimatedExpandableListView) activity.findViewById(R.id.zjgd_list);
        sentenceNodeName = (MyTextViewForTypefaceHNLTPT) activity
                .findViewById(R.id.v_title_center_TV);
        UI.setOnClickListener(activity, R.id.zjgd_title_left, activity);
        UI.setOnClickListener(activity, R.id.tl_title_scan, activity);
    }

    /**
     * Does nothing when UtilMethod.isNull reports the name empty. Titles without ASCII letters get
     * the Chinese font at 16dip; others get the English font, are measured at 16dp, and drop to
     * 14dip when wider than the screen minus 88dp on each side. Example: if the screen is 1080px
     * and dp2px(88) gives 264px, the limit is 1080 - 528 = 552px, so a 600px title is shown at
     * 14dip.
     */
    private void setTitle() {
        if (!UtilMethod.isNull(data.m_SentencesNode.sentenceNode.resName)) {
            if (!includesAsciiLetter(data.m_SentencesNode.sentenceNode.resName)) {
                sentenceNodeName.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance()
                    .getAssets(), "fonts/text_font_china.ttf"));
                sentenceNodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                sentenceNodeName.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance()
                        .getAssets(), "fonts/text_font_english.ttf"));
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mScreenWidth = dm.widthPixels;
                Paint paint = new Paint();
                paint.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance()
                        .getAssets(), "fonts/text_font_english.ttf"));
                paint.setTextSize(UtilMethod.dp2px(activity, 16));
                int txtWid = (int) Math.ceil(paint
                        .measureText(data.m_SentencesNode.sentenceNode.resName));
                if (txtWid > mScreenWidth - UtilMethod.dp2px(activity, 88) * 2) {
                    sentenceNodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    sentenceNodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
            sentenceNodeName.setText(data.m_SentencesNode.sentenceNode.resName);
        }
    }

    /**
     * Returns true at the first character in A-Z (65-90) or a-z (97-122); an empty string returns
     * false, and non-ASCII letters such as accented ones do not count.
     */
    public static boolean includesAsciiLetter(String str) {
        boolean ret = false;
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            int code = (int) charAt;
            if ((code >= 65 && code <= 90)// 大写
                    || (code >= 97 && code <= 122)) {// 小写
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void stopScoreAnimation() {
        // Stops the score animation only while isReturn is false, then sets it so later calls do
        // nothing.
        if (!isReturn) {
            scoreAnimation.stopScoreAnimation();
            isReturn = true;
        }
    }

    boolean isReturn;

    /********************** active response function ***************************/
    @Override
    public void onExerciseBegin() {
        // getChildAt counts only attached rows, so the absolute group position is shifted by the
        // first visible position. Example: currentPosition 7 with position 5 first on screen gives
        // row index 2.
        int positionAtScreen = currentPosition - wordsLV.getFirstVisiblePosition();
        View groupRow = wordsLV.getChildAt(positionAtScreen);
        // A header that is off screen has no row; its score is restored from scores on rebind.
        tvScore = groupRow != null ? ((GroupHolder) groupRow.getTag()).sentenceScore
                : new TextView(activity);
        mediaAnimation.stopPlayingAnimation();
        // Hides both playback buttons and disables the list so no other group can be clicked
        // during the exercise; notifyDataSetChanged rebinds the headers.
        UI.hide(childViews.get(currentPosition).findViewById(R.id.btn_play_org));
        UI.hide(childViews.get(currentPosition).findViewById(R.id.btn_play_rec));
        wordsLV.setEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExerciseEnd() {
        UI.show(childViews.get(currentPosition).findViewById(R.id.btn_study_main));
        UI.show(childViews.get(currentPosition).findViewById(R.id.btn_play_org));
        UI.show(childViews.get(currentPosition).findViewById(R.id.btn_play_rec));
        UI.hide(childViews.get(currentPosition).findViewById(R.id.img_signview));
        UI.hide(childViews.get(currentPosition).findViewById(R.id.scoreview));
        // Replay of the recording is enabled only if the data reports a playable recording for
        // this sentence.
        setButtonEnabled(R.id.btn_play_rec, data.isRecordPlayable(currentPosition));
        wordsLV.setEnabled(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaySoundBegin() {
        mediaAnimation.startReadOrgAnimaiton();
    }

    @Override
    public void onPlaySoundEnd() {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordBegin(int type) {
        Log.e(TAG, "onRecordBegin");
        // Repeat mode gets its own recording animation; every other mode uses the read-record one.
        if (type == ExerciseProcess.TYPE_REPEAT) {
            mediaAnimation.startRepeatRecordAnimaiton();
        } else {
            mediaAnimation.startReadRecordAnimaiton();
        }
    }

    public void onPlayRecord() {
        mediaAnimation.startPlayRecordAnimation();
    }

    @Override
    public void onRecordEnd() {
        mediaAnimation.stopReadRecordAnimation();
        // When the score animation finishes, onScoreAnimationEnd passes the score to showScoreAnim
        // for the header.
        scoreAnimation.startScoreAnimation();
    }

    public void onPlayOrg() {
        mediaAnimation.startPlayOrgAnimation();
    }

    public void onPlayOrgEnd() {
        mediaAnimation.stopPlayingAnimation();
    }

    @Override
    public void onScoreAnimationEnd(int score) {
        showScoreAnim(score);
    }

    @Override
    public void showScore(int score) {
        // Marking isReturn here makes any later stopScoreAnimation call a no-op.
        isReturn = true;
        scoreAnimation.showScoreAnimation(score);
    }

    /********************** active response function end ***********************/

    public void InitScoreAnimation(View view) {
        // Binds the score animation to the given child view with the thin typeface loaded in
        // initView.
        scoreAnimation.init(view, typeface, 1, ExerciseProcess.TYPE_NORMAL);
    }

    /**
     * 保存当前句子的得分，并以动画显示在分组标题上
     */
    public void showScoreAnim(final int mScore) {
        // Scores are stored as strings; getGroupView parses them back with Integer.valueOf to pick
        // the color.
        scores.put(currentPosition, mScore + "");
        // 60 and above is blue, below is red: a score of 60 shows blue, 59 red.
        if (mScore >= 60) {
            tvScore.setTextColor(activity.getResources().getColor(R.color.c_ediet_bule));
        } else {
            tvScore.setTextColor(activity.getResources().getColor(R.color.c_ediet_red));
        }
        // A header with no visible score slides in from 60dp right to 0 with overshoot. A header
        // already showing one slides out 60dp left, swaps the text when that ends, then slides
        // back to 0. Example: at density 2 the offset is 120px.
        if (tvScore.getVisibility() != View.VISIBLE) {
            LogUtil.e("showScoreAnim 333");
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(mScore + "");
            LogUtil.e("tvScore =" + tvScore);
            tvScore.clearAnimation();
            ObjectAnimator oa = ObjectAnimator
                    .ofFloat(tvScore, "translationX", 60 * density, 0).setDuration(500);
            oa.setInterpolator(new OvershootInterpolator(2.0f));
            oa.addListener(animatorListener);
            oa.start();
        } else {
            tvScore.setVisibility(View.VISIBLE);
            ValueAnimator anim0 = ObjectAnimator.ofFloat(tvScore, "translationX", -60 * density)
                    .setDuration(500);
            // The end listener is attached after start, which still works because a 500ms
            // animation cannot finish before this method returns.
            anim0.start();
            anim0.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tvScore.setText(mScore + "");
                    ValueAnimator anim1 = ObjectAnimator.ofFloat(tvScore, "translationX", 0)
                            .setDuration(500);
                    anim1.setInterpolator(new OvershootInterpolator(2.0f));
                    anim1.addListener(animatorListener);
                    anim1.start();
                }
            });
        }
    }

    @Override
    public void setCurrentIndex(int childIndex) {
        // Also setting lastExpaned makes a later click on the same group act as a toggle.
        currentPosition = childIndex;
        lastExpaned = childIndex;
    }

    /**
     * 设置内部小按钮
     */
    public void setButtonEnabled(int id, boolean flag) {
        // Always targets the button inside the child at currentPosition, whatever sentence the id
        // was meant for.
        ImageView img_oricopy = (ImageView) childViews.get(currentPosition).findViewById(id);
        img_oricopy.setEnabled(flag);
    }

    /**
     * 监听ExpandableListView的Group展开和伸缩
     */
    // 分组收起时调用
    private ExpandableListView.OnGroupCollapseListener groupColLis = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // showDevider is set by getGroupView when a header binds outside expand mode; the
            // collapse then shows the divider of the last clicked header once and clears the flag.
            if (showDevider) {
                showDevider = false;
                ((GroupHolder) deviderView.getTag()).dividing.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Header view of the most recently clicked group, read by the collapse listener.
     */
    View deviderView;
    /**
     * True when the last click expanded a group; getGroupView dims the other headers only in that
     * case.
     */
    boolean isExpand;
    boolean showDevider;

    // 点击分组时展开或收起
    private ExpandableListView.OnGroupClickListener groupClickLis = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                    long id) {
            deviderView = v;
            // Static flag on the list class, true only when the clicked group is the last
            // sentence.
            if (groupPosition == data.sentences.size() - 1) {
                AnimatedExpandableListView.isLastOne = true;
            } else {
                AnimatedExpandableListView.isLastOne = false;
            }
            // Clicks are ignored while Util_MediaAnimation.isCenterStart is true, but true is
            // still returned, so the list's default expand never runs.
            if (!Util_MediaAnimation.isCenterStart) {
                // Stops any sound and rebinds both animation helpers to the clicked group's child
                // before expanding it.
                activity.ClearSound();
                InitScoreAnimation(childViews.get(groupPosition));
                mediaAnimation.init(childViews.get(groupPosition), 1);
                // A click on the group last expanded toggles it; a click on any other group always
                // expands.
                if (lastExpaned == groupPosition) {
                    if (wordsLV.isGroupExpanded(groupPosition)) {
                        isExpand = false;
                    } else {
                        isExpand = true;
                    }
                } else {
                    isExpand = true;
                }
                if (lastExpaned != -1) {
                    if (groupPosition != lastExpaned) {
                        // Moving to the last group collapses the previous one at once, without
                        // animation; other moves animate both the collapse and the expand.
                        if (groupPosition == data.sentences.size() - 1) {
                            AnimatedExpandableListView.isLastOne = true;
                            wordsLV.collapseGroup(lastExpaned);
                            wordsLV.expandGroupWithAnimation(groupPosition);
                        } else {
                            wordsLV.collapseGroupWithAnimation(lastExpaned);
                            wordsLV.expandGroupWithAnimation(groupPosition);
                        }
                    } else {
                        AnimatedExpandableListView.isLastOne = false;
                        if (wordsLV.isGroupExpanded(lastExpaned)) {
                            wordsLV.collapseGroupWithAnimation(groupPosition);
                        } else {
                            wordsLV.expandGroupWithAnimation(groupPosition);
                        }
                    }
                } else {
                    wordsLV.expandGroupWithAnimation(groupPosition);
                }
                // Remembered so the next click can tell a toggle from a switch.
                lastExpaned = groupPosition;
            }

            // Returning true consumes the click, so expansion only happens through the animated
            // calls above.
            return true;

        }
    };

    /**
     * Presents each sentence as a group with exactly one child, drawn from the pre-built
     * childViews.
     */
    private class SentenceAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        public SentenceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // scores and childViews are created here, so they exist only after
            // onDownloadCompleted; building a new adapter drops the saved scores.
            scores = new SparseArray<String>();
            childViews = new ArrayList<View>();
            for (int i = 0; i < data.sentences.size(); i++) {
                // Every sentence's child view is inflated up front with no parent and kept in
                // memory for the page's lifetime.
                View v = inflater.inflate(R.layout.booknet_zjgd_list_child, null, false);
                childViews.add(v);
            }
            // Animations start bound to the first sentence; an empty sentence list makes get(0)
            // throw IndexOutOfBoundsException.
            InitScoreAnimation(childViews.get(0));
            mediaAnimation.init(childViews.get(0), 1);
        }

        @Override
        public SentenceBean getChild(int groupPosition, int childPosition) {
            // childPosition is ignored because each group has a single child, the sentence itself.
            return data.sentences.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            // The holder is rebuilt on each bind and never stored; convertView is ignored and the
            // cached view for this sentence is returned.
            ChildHolder holder = new ChildHolder();
            View cView = childViews.get(groupPosition);
            holder.evaluating = (ImageView) cView.findViewById(R.id.btn_study_main);
            holder.originalSound = (ImageView) cView.findViewById(R.id.btn_play_org);
            holder.recordSound = (ImageView) cView.findViewById(R.id.btn_play_rec);

            holder.translateText = (MyTextViewForTypefaceZH) cView
                    .findViewById(R.id.zjgd_translate_text);
            holder.examReadText = (MyTextViewForTypefaceZH) cView
                    .findViewById(R.id.examReadText);
            holder.imgLeft = (ImageView) cView.findViewById(R.id.img_play_org);
            holder.imgRight = (ImageView) cView.findViewById(R.id.img_record);
            holder.translateLl = (LinearLayout) cView.findViewById(R.id.zjgd_translate_ll);
            holder.examReadTextLl = (RelativeLayout) cView.findViewById(R.id.examReadTextLl);
            // Translation and example-reading rows are hidden with GONE when UtilMethod.isNull
            // reports their text empty.
            if (!UtilMethod.isNull(data.sentences.get(groupPosition).transText)) {
                holder.translateText.setText(data.sentences.get(groupPosition).transText);
                holder.translateLl.setVisibility(View.VISIBLE);
            } else {
                holder.translateLl.setVisibility(View.GONE);
            }
            if (!UtilMethod.isNull(data.sentences.get(groupPosition).examRead)) {
                holder.examReadText.setText(data.sentences.get(groupPosition).examRead);
                holder.examReadTextLl.setVisibility(View.VISIBLE);
            } else {
                holder.examReadTextLl.setVisibility(View.GONE);
            }
            holder.recordSound.setEnabled(data.isRecordPlayable(groupPosition));
            // Binding a child moves currentPosition to its sentence, so the exercise callbacks
            // target the group just displayed.
            currentPosition = groupPosition;
            // 播放原音按钮实现监听
            holder.originalSound.setOnClickListener(new OnEffectiveClickListener() {

                @Override
                public void onEffectiveClick(View v) {
                    // isFastDoubleClick drops a tap made within a second of the last accepted one.
                    if (!isFastDoubleClick()) {
                        activity.startPlaySoundProcess();
                    }
                }


            });
            // 播放原音oriText左边按钮实现监听
            holder.imgLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isFastDoubleClick()) {
                        activity.ClearSound();
                    }
                }
            });
            // The remaining controls forward to the activity's own click and touch handlers.
            holder.evaluating.setOnClickListener(activity);
            holder.recordSound.setOnClickListener(activity);
            holder.imgRight.setOnTouchListener(activity);
            cView.findViewById(R.id.score_img).setOnTouchListener(activity);
            cView.findViewById(R.id.img_sign_bg).setOnTouchListener(activity);
            cView.findViewById(R.id.img_signview).setOnTouchListener(activity);
            return cView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Always one child per group.
            return 1;
        }

        @Override
        public SentenceBean getGroup(int groupPosition) {
            return data.sentences.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return data.sentences.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupHolder groupHolder;
            // Headers are recycled: a new row stores its GroupHolder as the tag, and a reused one
            // reads it back.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.booknet_zjgd_list_group, parent,
                        false);
                groupHolder.sentenceScore = (TextView) convertView
                        .findViewById(R.id.zjgd_group_score);
                groupHolder.oriText = (TextView) convertView.findViewById(R.id.zjgd_oriText);
                groupHolder.dividing = convertView.findViewById(R.id.group_dividing);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.oriText.setText(data.sentences.get(groupPosition).oriText);
            // While expanding, the expanded header is fully opaque with its divider hidden and
            // every other header is dimmed to 0.4 with a divider; after a collapse all headers are
            // opaque and showDevider is flagged.
            if (isExpand) {
                if (isExpanded) {
                    convertView.setAlpha(1.0f);
                    groupHolder.dividing.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setAlpha(0.4f);
                    groupHolder.dividing.setVisibility(View.VISIBLE);
                }
            } else {
                convertView.setAlpha(1.0f);
                showDevider = true;
            }
            // 设置之前评测完分数的显示
            if (scores.get(groupPosition) != null) {
                // Restores the score saved by showScoreAnim, so a header scrolled off and back
                // keeps it.
                groupHolder.sentenceScore.setText(scores.get(groupPosition));
                groupHolder.sentenceScore.setVisibility(View.VISIBLE);
            } else {
                groupHolder.sentenceScore.setVisibility(View.GONE);
            }

            // 设置分数颜色
            if (scores.get(groupPosition) != null
                    && Integer.valueOf(scores.get(groupPosition)) >= 60) {
                // Without a score the color falls to red, but the score view is already GONE.
                groupHolder.sentenceScore.setTextColor(activity.getResources().getColor(
                        R.color.c_ediet_bule));
            } else {
                groupHolder.sentenceScore.setTextColor(activity.getResources().getColor(
                        R.color.c_ediet_red));
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids equal group positions, which stay fixed for this sentence list.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * View references for one sentence's child, looked up again on every bind.
     */
    private static class ChildHolder {
        ImageView originalSound;
        ImageView recordSound;
        MyTextViewForTypefaceZH translateText;
        MyTextViewForTypefaceZH examReadText;
        ImageView evaluating;
        ImageView imgLeft, imgRight;
        LinearLayout translateLl;
        RelativeLayout examReadTextLl;
    }

    /**
     * Stored as each header's tag; onExerciseBegin and the collapse listener read it back from the
     * row.
     */
    private static class GroupHolder {
        TextView oriText;
        TextView sentenceScore;
        View dividing;
    }

    /**
     * Returns true when less than 1000ms have passed since the last accepted click, without
     * updating the time, so rapid taps do not extend the window. Example: accepted at 0ms, a tap
     * at 400ms is blocked, and a tap at 1000ms is accepted and becomes the new base. A zero or
     * negative gap is accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
