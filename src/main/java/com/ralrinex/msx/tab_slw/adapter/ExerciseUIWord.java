/*
 * Runs the word pronunciation exercise screen: an expandable list with one group row per word
 * (name, attribute, last score) and one child row (phonetic, explanation, play, record and
 * evaluate buttons). Every group and child view is inflated once per word and handed back by
 * position rather than recycled. Clicks and touches go to the activity, while the exercise
 * callbacks (begin, end, record, play, score) run media and score animations on whichever view
 * `viewForInitScoreAnim` holds. Scores build up in a position-keyed `SparseArray`. `clearScore`
 * scrolls to the top, and `moveScoreBeforExercise` slides the old scores out, clears them and
 * sends the current type to the activity's handler. `onDownloadCompleted` must run before the list
 * is used, because it creates the adapter, the animations and the score map.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.ExerciseDcgdActivity;
import com.ralrinex.msx.tab_slw.bean.ExerciseUI;
import com.ralrinex.msx.tab_slw.bean.WordBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.InitTypeface;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the score animation listener so that the final score of each recording comes back
 * through `onScoreAnimationEnd`.
 */
@SuppressLint("NewApi")
public class ExerciseUIWord extends ExerciseUI implements ScoreAnimation.ScoreAnimationListener {
	private MyTextViewForTypefaceZH wordNodeName;
	/**
	 * The view that the score and media animations and the button show/hide calls act on: a child
	 * row in normal mode, or a group row in the other modes (see `setCurrentIndex`).
	 */
	View viewForInitScoreAnim;


	LayoutInflater inflater;
	private AnimatedExpandableListView wordsLV;
	protected static final String TAG = ExerciseUIWord.class.getSimpleName();


	private WordsAdapter adapter;

	/**
	 * Word list and recording state; the index into `data.words` is the group position everywhere
	 * in this class.
	 */
	private final ExerciseDataWords data;

	View menuView;
	public PopupWindow popupWindow;
	// 积累分数
	private SparseArray<String> scores;

	/**
	 * Adapter with exactly one child per word; it returns the pre-inflated views for each position
	 * and ignores the list's recycling.
	 */
	private class WordsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

		/**
		 * Inflates a child and a group view for every word up front, so each position keeps its
		 * own views. `data.words` is expected to be non-empty, because the child of word 0 becomes
		 * the default animation target. `isFirstExpand` is reset so that the first child actually
		 * shown rebinds the animations.
		 */
		public WordsAdapter(Context context) {
			childViews = new ArrayList<View>();
			groupViews = new ArrayList<View>();
			isFirstExpand = false;
			for (int i = 0; i < data.words.size(); i++) {
				View v = inflater.inflate(R.layout.booknet_dcgd_list_child,
						null, false);
				childViews.add(v);
				View gView = inflater.inflate(R.layout.booknet_dcgd_list_group,
						null, false);
				groupViews.add(gView);
			}
			viewForInitScoreAnim = childViews.get(0);

			InitScoreAnimation(childViews.get(0));
			mediaAnimation.init(childViews.get(0), 1);
		}

		@Override
		public WordBean getChild(int groupPosition, int childPosition) {
			return data.words.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The child view is always the one inflated for `groupPosition`; `convertView` only
			// decides whether a holder must be built.
			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = childViews.get(groupPosition);
				// Only the first child bound after adapter creation becomes the animation target.
				// Its position is kept in `firstExpandPostion`, which the normal-mode code in
				// `onExerciseEnd`, `setCurrentIndex` and the group click handler reuses.
				if (!isFirstExpand) {
					viewForInitScoreAnim = childViews.get(groupPosition);
					InitScoreAnimation(childViews.get(groupPosition));
					mediaAnimation.init(childViews.get(groupPosition), 1);
					isFirstExpand = true;
					firstExpandPostion = groupPosition;
				}
				findView(convertView, holder);
				convertView.setTag(holder);
			} else if (convertView.getTag() instanceof ChildHolder) {
				holder = (ChildHolder) convertView.getTag();
			}
			// Covers a `convertView` whose tag is not a `ChildHolder`: it falls back to this
			// position's own view and a fresh holder.
			if (holder == null) {
				convertView = childViews.get(groupPosition);
				holder = new ChildHolder();
				findView(convertView, holder);
			}
			if (!UtilMethod.isNull(data.words.get(groupPosition).attribute)) {
				holder.attribute.setVisibility(View.VISIBLE);
				holder.attribute.setText(data.words.get(groupPosition).attribute);
				holder.attribute.setTypeface(InitTypeface.typefaceArialItalic);
			} else {
				holder.attribute.setVisibility(View.GONE);
			}
			if (!UtilMethod.isNull(data.words.get(groupPosition).phonetic)) {
				holder.phonetic.setVisibility(View.VISIBLE);
				holder.phonetic.setText(data.words.get(groupPosition).phonetic);
				holder.phonetic.setTypeface(InitTypeface.typefaceSegoeui);
			} else {
				holder.phonetic.setVisibility(View.GONE);
			}
			if (!UtilMethod.isNull(data.words.get(groupPosition).explain)) {
				holder.explain.setVisibility(View.VISIBLE);
				holder.explain.setText(data.words.get(groupPosition).explain);
			} else {
				holder.explain.setVisibility(View.GONE);
			}
			// `currentPosition` follows the most recently bound child; the record-playback button
			// is enabled only if this word has a playable recording.
			currentPosition = groupPosition;
			holder.recordSound.setEnabled(data.isRecordPlayable(currentPosition));
			// Every button forwards to the activity, which tells them apart by view id.
			holder.originalSound.setOnClickListener(activity);
			holder.evaluating.setOnClickListener(activity);
			holder.recordSound.setOnClickListener(activity);
			holder.imgLeft.setOnTouchListener(activity);
			holder.imgRight.setOnTouchListener(activity);
			convertView.findViewById(R.id.score_img).setOnTouchListener(activity);
			convertView.findViewById(R.id.img_sign_bg).setOnTouchListener(activity);
			convertView.findViewById(R.id.img_signview).setOnTouchListener(activity);
			return convertView;
		}

		public void findView(View convertView, ChildHolder holder) {
			holder.evaluating = (ImageView) convertView.findViewById(R.id.btn_study_main);
			holder.attribute = (MyTextViewForTypefaceHNLTPT)convertView.findViewById(R.id.dcgd_child_adj);
			holder.explain = (MyTextViewForTypefaceZH) convertView.findViewById(R.id.dcgd_child_explain);
			holder.originalSound = (ImageView) convertView.findViewById(R.id.btn_play_org);
			holder.phonetic = (TextView) convertView.findViewById(R.id.dcgd_child_phonetic);
			holder.recordSound = (ImageView) convertView.findViewById(R.id.btn_play_rec);
			holder.imgLeft = (ImageView) convertView.findViewById(R.id.img_play_org);
			holder.imgRight = (ImageView) convertView.findViewById(R.id.img_record);
		}

		/**
		 * Each word group always has exactly one child row.
		 */
		@Override
		public int getRealChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public WordBean getGroup(int groupPosition) {

			return data.words.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return data.words.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Ignores `convertView` and always returns the pre-inflated row for this position,
			// reusing its stored holder when there is one.
			GroupHolder groupHolder = null;
			View gView = groupViews.get(groupPosition);
			if (gView != null && gView.getTag() instanceof GroupHolder) {
				groupHolder = (GroupHolder) gView.getTag();
			}
			if (groupHolder == null) {
				groupHolder = new GroupHolder();
			}
			groupHolder.wordName = (MyTextViewForTypefaceHNLTPT)gView.findViewById(R.id.dcgd_group_word);
			groupHolder.attribute = (MyTextViewForTypefaceHNLTPT)gView.findViewById(R.id.dcgd_group_adj);
			groupHolder.wordScore = (MyTextViewForTypefaceHNLTPT)gView.findViewById(R.id.dcgd_group_score);
			groupHolder.root = (RelativeLayout) gView.findViewById(R.id.dcgd_group_root);
			groupHolder.dividing = gView.findViewById(R.id.group_dividing);
			gView.setTag(groupHolder);
			// An expanded row turns white with no divider and hides its attribute, since the child
			// row shows it. A collapsed row is light grey with a divider and its attribute.
			if (isExpanded) {
				groupHolder.root.setBackgroundColor(Color.parseColor("#ffffff"));
				groupHolder.dividing.setVisibility(View.GONE);
				groupHolder.attribute.setVisibility(View.GONE);
			} else {
				groupHolder.root.setBackgroundColor(Color.parseColor("#fafafa"));
				groupHolder.dividing.setVisibility(View.VISIBLE);
				groupHolder.attribute.setVisibility(View.VISIBLE);
				if (!UtilMethod.isNull(data.words.get(groupPosition).attribute)) {
					groupHolder.attribute.setText(data.words.get(groupPosition).attribute);
					groupHolder.attribute.setTypeface(InitTypeface.typefaceArialItalic);
				}
			}
			// During an automatic run, with the list at the top, the first row is highlighted
			// white unless the mode is normal.
			if (isAutoStart) {
				if (wordsLV.getFirstVisiblePosition() == 0) {
					if (groupPosition == 0) {
						if (type != ExerciseProcess.TYPE_NORMAL) {
							groupHolder.root.setBackgroundColor(Color.parseColor("#ffffff"));
						}
					}
				}
			}
				groupHolder.wordName.setText(data.words.get(groupPosition).wordName);
				
				if(scores.get(groupPosition)!=null){
					groupHolder.wordScore.setText(scores.get(groupPosition));
					groupHolder.wordScore.setVisibility(View.VISIBLE);
				}else{
					groupHolder.wordScore.setVisibility(View.GONE);
				}

				// Scores of 60 or more are blue, lower ones red; for example "75" is blue and "59"
				// is red. With no score the colour is set to red, but the view is hidden.
				if(scores.get(groupPosition)!=null&&Integer.valueOf(scores.get(groupPosition))>=60){
					groupHolder.wordScore.setTextColor(activity.getResources().getColor(R.color.c_ediet_bule));
				}else{
					groupHolder.wordScore.setTextColor(activity.getResources().getColor(R.color.c_ediet_red));
				}
			return gView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the group positions, which stay stable for a fixed word list.
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {

			return true;
		}

	}

	public Util_MediaAnimation mediaAnimation;
	public ScoreAnimation scoreAnimation;
	public int currentPosition;
	/**
	 * Position of the group last opened or clicked; -1 means none yet.
	 */
	private int lastExpaned = -1;

	boolean isFirstExpand;
	/**
	 * Position of the first child bound by the current adapter; -1 until one is bound.
	 */
	int firstExpandPostion = -1;
	List<View> childViews;
	List<View> groupViews;
	// 其他一切属性
	private static float density;
	Typeface typeface;

	/**
	 * Set by `clearScore`; the scroll listener uses it once to start the score move when the list
	 * settles at the top.
	 */
	private static boolean isTop = false;
	/**
	 * Current exercise mode, held in a static field shared by every instance and read by the score
	 * animation setup and the activity handler message.
	 */
	public static int type ;

	/**
	 * Sets the layout and wires the title bar and menu. The list stays empty until
	 * `onDownloadCompleted` builds the adapter.
	 */
	public ExerciseUIWord(ExerciseDcgdActivity activity, ExerciseDataWords data, int exerciseContentLayoutId) {
		this.activity = activity;

		this.data = data;

		activity.setContentView(exerciseContentLayoutId);
		initView();
		initMenu();


	}

	private void initView() {

		inflater = LayoutInflater.from(activity);

		// Thin font handed to every score animation that `InitScoreAnimation` initialises.
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaNeueLTPro-Th.otf");
		// Display density used to turn dp constants into pixels: popup width 114, menu offset -8,
		// score slide 60 and the centering offset 30.
		density = activity.getResources().getDisplayMetrics().density;



		wordNodeName =  (MyTextViewForTypefaceZH)activity.findViewById(R.id.v_title_center_TV);
		wordsLV = (AnimatedExpandableListView) activity.findViewById(R.id.dcgd_list);
		UI.setOnClickListener(activity, R.id.v_title_left_IV, activity);
		UI.setOnClickListener(activity, R.id.tl_title_scan, activity);
		UI.setOnClickListener(activity, R.id.dc_title_set, activity);
		UI.setOnClickListener(activity, R.id.btn_flow_close, activity);
	}



	/**
	 * Popup with a fixed width of 114 dp (228 px at density 2), wrap-content height and focus, on
	 * a transparent background.
	 */
	@SuppressLint("InflateParams") public void initMenu() {
		menuView = inflater.inflate(R.layout.booknet_dcgd_popmenu, null);
		popupWindow = new PopupWindow(menuView,
				(int) (114 * density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

	}

	/**
	 * Drops the menu below the settings icon, raised by 8 dp so it overlaps the title bar
	 * slightly.
	 */
	public void showMenu() {
		
		popupWindow.showAsDropDown(
				activity.findViewById(R.id.dc_title_set),
				0, (int) (-8 * density));
	}

	protected final ExerciseDcgdActivity activity;

	private static class ChildHolder {
		ImageView evaluating;
		MyTextViewForTypefaceHNLTPT attribute;
		MyTextViewForTypefaceZH explain;
		ImageView originalSound;
		TextView phonetic;
		ImageView recordSound;
		ImageView imgLeft, imgRight;
	}

	private static class GroupHolder {
		RelativeLayout root;
		MyTextViewForTypefaceHNLTPT wordName;
		MyTextViewForTypefaceHNLTPT attribute;
		MyTextViewForTypefaceHNLTPT wordScore;
		View dividing;
	}

	/**
	 * The media and score animations and the score map are created before the adapter, because the
	 * adapter's constructor already calls `InitScoreAnimation` and `mediaAnimation.init`.
	 */
	public void onDownloadCompleted(boolean success) {
		setTitle();
		mediaAnimation = new Util_MediaAnimation();

		scoreAnimation = new ScoreAnimation();
		scoreAnimation.setListener(this);
		scores = new SparseArray<String>();
		adapter = new WordsAdapter(activity);
		wordsLV.setAdapter(adapter);

		wordsLV.setOnGroupClickListener(groupClickLis);
		wordsLV.setOnGroupCollapseListener(groupColLis);
		wordsLV.setOnScrollListener(scrollLis);
		wordsLV.setOverScrollMode(View.OVER_SCROLL_NEVER);

		menuView.findViewById(R.id.dc_ldcs).setOnClickListener(activity);
		menuView.findViewById(R.id.dc_gdcs).setOnClickListener(activity);
	}

	/**
	 * Titles without ASCII letters use the Chinese font at 16 dp. Latin titles use bold Arial, and
	 * the text is measured at 16 dp. If it is wider than the screen minus 88 dp on each side, it
	 * drops to 14 dp. Example: a 1080 px screen at density 3 leaves 1080 − 2·264 = 552 px, so a
	 * title measuring 600 px is shown at 14 dp.
	 */
	private void setTitle() {
		if (!UtilMethod.isNull(data.m_WordsNode.wordNode.resName)){
			if (!includesAsciiLetter(data.m_WordsNode.wordNode.resName)) {
				wordNodeName.setTypeface(InitTypeface.typefaceZH);
				wordNodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}else {
				wordNodeName.setTypeface(InitTypeface.typefaceArialBold);
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int mScreenWidth = dm.widthPixels;
				Paint paint = new Paint();
				paint.setTypeface(InitTypeface.typefaceArialBold);
				paint.setTextSize(UtilMethod.dp2px(activity, 16));
				int txtWid=(int) Math.ceil(paint.measureText(data.m_WordsNode.wordNode.resName));
				if (txtWid>(mScreenWidth-(UtilMethod.dp2px(activity, 88))*2)){
					wordNodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}else {
					wordNodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

				}
			}
			wordNodeName.setText(data.m_WordsNode.wordNode.resName);
		}
	}

	/**
	 * Returns true at the first character in 'A'–'Z' (65–90) or 'a'–'z' (97–122). Digits,
	 * punctuation and accented or CJK letters don't count, so "第1课" gives false and "Unit 3" gives
	 * true.
	 */
	public static boolean includesAsciiLetter(String s) {
		boolean ret = false;
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int j = (int) c;
			if((j >= 65 && j<= 90) || (j >= 97 && j <= 122)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/*------------------------------------------------点击动画-----------------------------------------------------*/
	boolean isAutoStart;

	/**
	 * Slides out the scores of the visible rows before an automatic run, then clears all scores
	 * and sends the current type to the activity's handler to start. `count` is the last visible
	 * position, capped at the last group index. With 10 words and a last visible position of 5,
	 * rows 0–5 are checked.
	 */
	public void moveScoreBeforExercise() {
		int count = 0 ;
		if(wordsLV.getLastVisiblePosition()==groupViews.size()){
			count = groupViews.size() - 1;
		}else{
			count = wordsLV.getLastVisiblePosition();
		}
		
		// A new adapter re-inflates every group and child view, which also resets `isFirstExpand`,
		// so the next child bound becomes the animation target again.
		adapter = new WordsAdapter(activity);
		wordsLV.setAdapter(adapter);
		AnimatorSet set = new AnimatorSet();
		List<Animator> animList = new ArrayList<Animator>();
		for (int i = 0; i <= count; i++) {
			if(scores.get(i)!=null){
				ValueAnimator anim0;
				anim0 = ObjectAnimator.ofFloat(groupViews.get(i).findViewById(R.id.dcgd_group_score), "translationX", 60 * density)
						.setDuration(500);
				animList.add(anim0);
			}
		}
		// With no visible scores there is nothing to animate, so the scores are cleared and the
		// handler is notified at once.
		if(animList.size()==0){
			scores.clear();
			activity.handler.sendEmptyMessage(ExerciseUIWord.type);
		}else{
			set.playTogether(animList);
			set.start();
			// `start()` returns before the animations finish, so a listener added after it still
			// gets the end event, which clears the scores and notifies the handler.
			set.addListener(new AnimatorListenerAdapter(){
				
				@Override
				public void onAnimationEnd(Animator animation) {

					scores.clear();
					activity.handler.sendEmptyMessage(ExerciseUIWord.type);
				
				}
				
			});
		}
		
	}



	/**
	 * Finishes the path that `startMove` begins with `smoothScrollToPosition(0)`: once scrolling
	 * stops at the top with `isTop` set and no run active, the score move starts exactly once.
	 */
	private AbsListView.OnScrollListener scrollLis = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				if(wordsLV.getFirstVisiblePosition()==0){

					if(!isAutoStart){
						if(isTop){
							isAutoStart = true;
							isTop = false;
							moveScoreBeforExercise();
						}
					}

				}

				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
 boolean isStartMove;
	/**
	 * When `clearScore` started an animated collapse, the score move waits until the collapse is
	 * reported here; `isStartMove` makes it run only once.
	 */
	private ExpandableListView.OnGroupCollapseListener groupColLis = new ExpandableListView.OnGroupCollapseListener() {
		
		@Override
		public void onGroupCollapse(int groupPosition) {
			if(isStartMove){
				isStartMove = false;
				startMove();
			}
			
		}
	};

	/**
	 * Accordion behaviour: opening a group collapses the one opened before it. `isLastOne` tells
	 * the list whether the last group is involved, and the last group swaps without a collapse
	 * animation. Clicks are ignored while `Util_MediaAnimation.isCenterStart` is set. Returning
	 * true stops the list's own expand/collapse handling.
	 */
	private ExpandableListView.OnGroupClickListener groupClickLis = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if (groupPosition == data.words.size() - 1) {
				AnimatedExpandableListView.isLastOne = true;
			} else {
				AnimatedExpandableListView.isLastOne = false;
			}

				if (!Util_MediaAnimation.isCenterStart) {
				// A manual click stops any sound, switches to normal mode and moves the animations
				// back to the first bound child.
				activity.ClearSound();
				ExerciseProcess.processType = ExerciseProcess.TYPE_NORMAL;
				ExerciseUIWord.type = ExerciseProcess.TYPE_NORMAL;

				if (firstExpandPostion != -1) {
					viewForInitScoreAnim = childViews.get(firstExpandPostion);
					InitScoreAnimation(childViews.get(firstExpandPostion));
					mediaAnimation.init(childViews.get(firstExpandPostion), 1);
				}

				if (lastExpaned != -1) {
					if (groupPosition != lastExpaned) {
						if (groupPosition == data.words.size() - 1) {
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
				lastExpaned = groupPosition;
			}
			return true;
		}
	};

	/**
	 * Scrolls so the row's top plus 30 dp sits at mid-list. Example: y=800, density 2, list height
	 * 1200 gives 800 + 60 − 600 = 260 px down over 500 ms.
	 */
	protected void smoothToCenter(final View v, int position) {
			int distance = (int) (v.getY() + 30 * density - wordsLV.getHeight() / 2);
			wordsLV.smoothScrollBy(distance, 500);
	}

	/*-----------------------------------------------动画相关--------------------------------------------------------*/
	@Override
	public void onExerciseBegin() {
		// Locks the list, hides the play buttons in normal mode, and rebinds rows so the group
		// views apply the automatic-run highlight.
		isAutoStart = true;
		mediaAnimation.stopPlayingAnimation();
		if (type == ExerciseProcess.TYPE_NORMAL) {
			UI.hide(viewForInitScoreAnim.findViewById(R.id.btn_play_org));
			UI.hide(viewForInitScoreAnim.findViewById(R.id.btn_play_rec));
		}
		wordsLV.setEnabled(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets the scores for a new run of mode `type`. `isTop` arms the scroll listener. In
	 * non-normal modes an expanded current group is collapsed first. The last group or an
	 * off-screen group collapses instantly and the move starts at once. Any other group collapses
	 * with animation, and the move is deferred to the collapse listener through `isStartMove`.
	 * Normal mode stops after cleanup.
	 */
	public void clearScore(int type) {
		isAutoStart = false;
		isTop = true;
		data.cleanup();
		ExerciseUIWord.type = type;
		if(type!=ExerciseProcess.TYPE_NORMAL){
			if(wordsLV.isGroupExpanded(currentPosition)){
				if(currentPosition>=wordsLV.getFirstVisiblePosition()&&currentPosition<=wordsLV.getLastVisiblePosition()){
					if(currentPosition==data.words.size()-1){
						wordsLV.collapseGroup(currentPosition);
						startMove();
					}else{
						wordsLV.collapseGroupWithAnimation(currentPosition);
						isStartMove = true;
					}
				}else{
					wordsLV.collapseGroup(currentPosition);
					startMove();
				}
			}else{
				startMove();
			}
		}
	}
	/**
	 * If the list is already at the top, with the first row at y 0 and no run active, the move
	 * starts now. Otherwise the list scrolls to the top, and the scroll listener starts the move
	 * when it goes idle.
	 */
	public void startMove(){
		if (wordsLV.getFirstVisiblePosition() == 0 && wordsLV.getChildAt(0).getY() == 0
				&& !isAutoStart) {
				isAutoStart = true;
				isTop = false;
				moveScoreBeforExercise();

		} else {
			wordsLV.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onExerciseEnd() {
			// Ends a run: clears the animations, restores the normal-mode buttons on the first
			// bound child, hides the score overlays, unlocks the list, and resets the mode to
			// normal before rebinding rows.
			isAutoStart = false;
			mediaAnimation.clearAnimation();
			if (type == ExerciseProcess.TYPE_NORMAL && firstExpandPostion != -1) {
				viewForInitScoreAnim = childViews.get(firstExpandPostion);
				UI.show(viewForInitScoreAnim.findViewById(R.id.btn_study_main));
				UI.show(viewForInitScoreAnim.findViewById(R.id.btn_play_org));
				UI.show(viewForInitScoreAnim.findViewById(R.id.btn_play_rec));
				setButtonEnabled(R.id.btn_play_rec, data.isRecordPlayable(currentPosition));
			}

			UI.hide(viewForInitScoreAnim.findViewById(R.id.img_signview));
			UI.hide(viewForInitScoreAnim.findViewById(R.id.scoreview));
			UI.hide(viewForInitScoreAnim.findViewById(R.id.img_sign_bg));
			wordsLV.setEnabled(true);
			type = ExerciseProcess.TYPE_NORMAL;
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
		// Repeat mode has its own recording animation; every other mode uses the read-recording
		// one.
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
		// Stops the recording animation and starts the score animation; its end comes back through
		// `onScoreAnimationEnd` to `showScoreAnim`.
		mediaAnimation.stopReadRecordAnimation();
		scoreAnimation.startScoreAnimation();
	}

	public void onPlayOrg() {
		mediaAnimation.startPlayOrgAnimation();
	}

	public void onPlayOrgEnd() {
		mediaAnimation.stopPlayingAnimation();
	}

	// 分数动画
	@Override
	public void onScoreAnimationEnd(int score) {
		showScoreAnim(score);
	}

	// 分数动画接口
	public void InitScoreAnimation(View view) {

		// Uses the current static `type`, so the mode must be set before the target view is
		// initialised.
		scoreAnimation.init(view, typeface, 1, type);
	}
	
	// 分数动画接口
	@Override
	public void showScore(int score) {
		// Marks the score as handled so that a later `stopScoreAnimation` for the same word does
		// nothing.
		isReturn = true;
		scoreAnimation.showScoreAnimation(score);
	}
	
	boolean isReturn;
	@Override
	public void stopScoreAnimation() {
		if(!isReturn){
			scoreAnimation.stopScoreAnimation();
			isReturn = true;
		}
	}

	/**
	 * Shows the new score on the current word's group row, only when that row is on screen and
	 * `animatorListener` is set. The row at that screen index is expected to carry a `GroupHolder`
	 * tag. A hidden score slides in from 60 dp right with overshoot. A visible one first slides
	 * out, changes its text, then slides back. `animatorListener` is attached to the last
	 * animation only.
	 */
	public void showScoreAnim(final int mScore) {

		int positionAtScreen = currentPosition- wordsLV.getFirstVisiblePosition();
		if(positionAtScreen>=0&&positionAtScreen<wordsLV.getChildCount()){
			if(animatorListener!=null){
				View v = wordsLV.getChildAt(positionAtScreen);
				GroupHolder holder = (GroupHolder) v.getTag();
				final MyTextViewForTypefaceHNLTPT tvScore = holder.wordScore;
				// The score is stored before the animations run, so rows rebound meanwhile already
				// show the new value.
				scores.put(currentPosition, "" + mScore);
				if (mScore >= 60) {
					tvScore.setTextColor(activity.getResources().getColor(R.color.c_ediet_bule));
				} else {
					tvScore.setTextColor(activity.getResources().getColor(R.color.c_ediet_red));
				}
				if (tvScore.getVisibility() != View.VISIBLE) {
					LogUtil.e("showScoreAnim 333");
					tvScore.setVisibility(View.VISIBLE);
					tvScore.setText("" + mScore);
					LogUtil.e("tvScore =" + tvScore);
					tvScore.clearAnimation();
					ObjectAnimator oa = ObjectAnimator.ofFloat(tvScore,
							"translationX", 60 * density, 0).setDuration(500);
					oa.setInterpolator(new OvershootInterpolator(2.0f));
					oa.addListener(animatorListener);
					oa.start();
				} else {
					tvScore.setVisibility(View.VISIBLE);
					ValueAnimator anim0 = ObjectAnimator
							.ofFloat(tvScore, "translationX",
									60 * density).setDuration(500);
					anim0.start();
					anim0.addListener(new AnimatorListenerAdapter(){

						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							tvScore.setText("" + mScore);
							ValueAnimator anim1 = ObjectAnimator
									.ofFloat(tvScore, "translationX",
											0).setDuration(500);
							anim1.setInterpolator(new OvershootInterpolator(2.0f));
							anim1.addListener(animatorListener);
							anim1.start();
						}
						
					});
				}
			}
		}
	}

	@Override
	public void setCurrentIndex(int index) {
		// Re-targets the animations for word `index`: the first bound child in normal mode, or
		// that word's group row otherwise. In non-normal modes the row is highlighted white, the
		// row above it reset to grey, and the list centred on it. `positionAtScreen` must be above
		// 0 so that a row above exists.
		isReturn = false;
		if (type == ExerciseProcess.TYPE_NORMAL) {
			viewForInitScoreAnim = childViews.get(firstExpandPostion);
		}else{
			viewForInitScoreAnim = groupViews.get(index);
		}

		InitScoreAnimation(viewForInitScoreAnim);
		mediaAnimation.init(viewForInitScoreAnim, 1);

		int positionAtScreen = index - wordsLV.getFirstVisiblePosition();
		if (type != ExerciseProcess.TYPE_NORMAL) {

			if (positionAtScreen > 0&& positionAtScreen < wordsLV.getChildCount()) {

				wordsLV.getChildAt(positionAtScreen).setBackgroundColor(Color.parseColor("#ffffff"));
				wordsLV.getChildAt(positionAtScreen - 1).setBackgroundColor(Color.parseColor("#fafafa"));
				smoothToCenter(wordsLV.getChildAt(positionAtScreen), index);
			}

		}
		// Both the current word and the last expanded group follow the automatic index, so a later
		// click closes the right group.
		currentPosition = index;
		lastExpaned = index;
	}

	/**
	 * Looks the button up in the current animation target view, so it changes that row's button
	 * only.
	 */
	public void setButtonEnabled(int id, boolean enabled) {
		ImageView button = (ImageView) viewForInitScoreAnim.findViewById(id);
		button.setEnabled(enabled);
	}

}
