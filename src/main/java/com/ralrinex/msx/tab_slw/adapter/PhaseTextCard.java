/*
 * Lays out paragraphs of sentences as rows of word-sized TextViews inside a scrolling card, so
 * that each sentence can be recoloured, tapped, scored and scrolled to. setTextAppearance must run
 * first, because every dp conversion uses the context it stores. setContent then runs initContent,
 * which measures words with a Paint and fills three index tables: sentences, lines and slices.
 * createContentViews turns those tables into views whose ids are the table indices. Later calls
 * use those ids to find views: setFocusSentence, setScores, updateScore and calcAutoScrollEndY all
 * depend on it.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
public class PhaseTextCard extends ScrollView 
{
	/**
	 * Offset added to a line index to form that line's view id, keeping line ids apart from slice
	 * ids, which count up from 0.
	 */
	private static final int LINE_ID = 0x3fffffff;
	
	/**
	 * Size of a score badge in dp. Sentences narrower than this get left padding so the badge
	 * above their last word has room.
	 */
	private static final int SCORE_WIDTH_DP = 22;
	private static final int SCORE_HEIGHT_DP = 14;
	
	private Context context;
	/**
	 * Outer index is the paragraph, inner index is the sentence; with a title, content[0][0] is
	 * the title.
	 */
	private String[][] content;
	private int textColor, focusTextColor;
	private int titleColor, focusTitleColor;
	/**
	 * Sizes are held in pixels, converted from the dp values given to setTextAppearance.
	 */
	private int pxTextSize;
	private int pxTitleSize;
	private int pxLineHeight;
	private Typeface typeface;
	/**
	 * Typeface for the score badges.
	 */
	private Typeface typefacenum;
	private Typeface typefacetite;
	/**
	 * Tables filled in order by initContent; a slice's position in sliceInfos is also the id of
	 * its TextView.
	 */
	private List<SentenceInfo> sentenceInfos;
	private List<LineInfo> lineInfos;
	private List<SliceInfo> sliceInfos;
	/**
	 * Index of the highlighted sentence, or -1 when none is highlighted.
	 */
	private int focusSentenceIndex = -1;
	private SentenceSelectListener selectListener;
	
	private boolean selectable;
	
	private boolean hasTitle = false;
	/**
	 * Number of leading lines in lineInfos that belong to the title. createContentViews uses it to
	 * style those lines differently.
	 */
	private int titleLineNum = 0;
	
	public PhaseTextCard(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	private int dp2px(Context context, int dp)
	{
        // Rounds up, so 22 dp at density 1.5 gives 33 px and -6 dp gives -9 px.
        float scale = context.getResources().getDisplayMetrics().density;	
        return (int)Math.ceil(dp * scale);
	}
	
	public void setTextAppearance(Context _context,
			Typeface typeface, Typeface typefacenum, Typeface typefacetitle, 
			int textSize, int titleTextSize,int lineHeight,
			int textColor, int focusTextColor,
			int titleColor, int focusTitleColor)
	{
		// Stored before the conversions below, because dp2px reads the density from this context.
		this.context = _context;
		this.typeface = typeface;
		this.typefacenum = typefacenum;
		this.typefacetite = typefacetitle;
		this.pxTextSize = dp2px(context, textSize);
		this.pxTitleSize = dp2px(context, titleTextSize);
		this.pxLineHeight = dp2px(context, lineHeight);
		this.textColor = textColor;
		this.focusTextColor = focusTextColor;
		this.titleColor = titleColor;
		this.focusTitleColor = focusTitleColor;
	}

	public void setContent(String[][] content, boolean hasTitle)
	{
		this.content = content;
		this.hasTitle = hasTitle;
		// initContent returns false while the line container has no width yet, since words cannot
		// be wrapped before layout.
		if (initContent())
		{
			__dump();
			createContentViews();
		}
		else	// 还未布局，延时处理
		{
			LogUtil.d("delay initContent");
			this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw() 
				{
					// One-shot listener: it removes itself so the layout runs once, and returning
					// false skips the current frame, which would otherwise draw the still-empty
					// card.
					getViewTreeObserver().removeOnPreDrawListener(this);
					initContent();
					__dump();
					createContentViews();
					return false;
				}
			});
		}
	}

	protected static void __dumpContent(String[][] content)
	{
		LogUtil.i("start dump content");
		for (int i=0; i<content.length; i++)
		{
			LogUtil.i("paragraph " + i + ":");
			for (int j=0; j<content[i].length; j++)
			{
				LogUtil.d(content[i][j]);
			}
		}
		LogUtil.i("end dump content");
	}
	
	@SuppressLint("NewApi")
	public void setScores(int[] scores) {
		// Badges sit in an AbsoluteLayout over the text. Positions come from the laid-out slice
		// views, so this only works after createContentViews and a layout pass.
		AbsoluteLayout scoreContainer = (AbsoluteLayout)findViewById(R.id.textcard_score_container);
		
		int w = dp2px(context, SCORE_WIDTH_DP);
		int h = dp2px(context, SCORE_HEIGHT_DP);
		int dx = dp2px(context, -6);
		int dy = dp2px(context, 8);
		View v = findViewById(R.id.textcard_line_container);
		// Rightmost left edge that keeps a badge inside the line container's right padding.
		int maxX = v.getWidth() - v.getPaddingRight() - w;
		
		ViewGroup.LayoutParams sclp = scoreContainer.getLayoutParams();
		
		// The overlay is given the text's height so badges near the bottom are not cut off.
		sclp.height=v.getHeight();
		scoreContainer.setLayoutParams(sclp);
		
		// scores[i] belongs to sentence i, so the array must not be longer than sentenceInfos.
		for (int i=0; i<scores.length; i++) {
			int score = scores[i];
			
			TextView tv = new TextView(context);

			tv.setTypeface(typefacenum);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(2, 0, 0, 4);
			// The badge id is the sentence index; updateScore and ClearAllScore find it by that id
			// inside the overlay.
			tv.setId(i);
			
			SentenceInfo sentenceInfo = sentenceInfos.get(i);
			// The sentence's last slice, because the badge is placed after its final word.
			int sliceIndex = sentenceInfo.firstSliceIndex + sentenceInfo.sliceCount - 1;
			
			// 人工算x, y太困难，这里曲线救国，实际找view算出位置
			View sv = v.findViewById(sliceIndex);
			View lv = (View)sv.getParent();
			// Slice x is relative to its row, so the row's x is added. Example: row at 20, slice
			// at 300 with width 60 gives 380, which is then clamped to maxX.
			int x = (int)(lv.getX() + sv.getX()) + sv.getWidth();
			if (x > maxX)
				x = maxX;
			
			// The top of the badge goes h above the top of the row holding the last word, and dy
			// below moves it back down.
			int y = (int)lv.getY() - h;
			
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x+dx, y+dy);
			scoreContainer.addView(tv, lp);
			

			// A negative score still creates the view but hides it, so every sentence keeps a
			// badge that updateScore can show later.
			if (score < 0)
				tv.setVisibility(View.INVISIBLE);
			else
			{
				setScore(tv, score, null);
			}
		}
	}
	
	private void setScore(TextView tv, int score, Animation.AnimationListener listner) {
		tv.setVisibility(View.VISIBLE);
		tv.setText(String.valueOf(score));
		// 60 and above uses the right-answer background; anything lower uses the wrong one.
		tv.setBackgroundResource(score >= 60 ? R.drawable.bg_sign_grade_right
				: R.drawable.bg_sign_grade_wrong);
		
		// Alpha goes from 1 to 1, so nothing visibly changes; the 100 ms animation mainly drives
		// the caller's listener callbacks.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
		anim.setDuration(100);
		anim.setAnimationListener(listner);
		tv.setAnimation(anim);
		tv.startAnimation(anim);
	}
	
	public void updateScore(int index, int score, Animation.AnimationListener listner)
	{
		View scoreContainer = findViewById(R.id.textcard_score_container);
		// Looked up inside the score overlay, where ids are sentence indices. setScores must have
		// run first, or tv is null.
		TextView tv = (TextView)scoreContainer.findViewById(index);
		setScore(tv, score, listner);
	}
	
	//删除所有已显示的分数
	public void ClearAllScore(){
		// Expects a badge for every sentence index, so setScores must have covered all sentences.
		for (int i=0; i<sentenceInfos.size(); i++) {
			View scoreContainer = findViewById(R.id.textcard_score_container);
			View tv = scoreContainer.findViewById(i);
			tv.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public int getFocusSentenceIndex()
	{
		return focusSentenceIndex;
	}
	
	/**
	 * Passing -1 only clears the highlight. The listener is told on every call, including -1 and
	 * repeating the same index.
	 */
	public void setFocusSentence(int focusSentenceIndex, boolean autoScroll)
	{
		// The previously focused sentence goes back to its unfocused colour before the new one is
		// highlighted.
		if (this.focusSentenceIndex >= 0 && sentenceInfos != null)
		{
			if(hasTitle && this.focusSentenceIndex == 0)
			{
				changeSentenceColor(this.focusSentenceIndex, titleColor);
			}
			else
			{
				changeSentenceColor(this.focusSentenceIndex, textColor);
			}
		}
		
		this.focusSentenceIndex = focusSentenceIndex;
		if (focusSentenceIndex >= 0 && sentenceInfos != null)
		{
			if(hasTitle && focusSentenceIndex == 0)
			{
				changeSentenceColor(focusSentenceIndex, focusTitleColor);
			}
			else
			{
				changeSentenceColor(focusSentenceIndex, focusTextColor);
			}
			// Scrolling is asked for only when a sentence is actually focused, because
			// calcAutoScrollEndY reads the focused sentence.
			if (autoScroll)
			{
				startAutoScroll();
			}
		}
		
		if (selectListener != null)
		{
			selectListener.onSentenceSelected(focusSentenceIndex);
		}
	}
	
	public void startAutoScroll()
	{
		int startY = getScrollY();
		int endY = calcAutoScrollEndY();
		// An animation is started only if the position would change; a running one is finished by
		// start itself.
		if (endY != startY)
		{
			autoScrollAnimation.start(this, startY, endY);
		}
	}
	
	// 让焦点句子的中线滚动到基线位置，内容接近底部时滚动到底
	@SuppressLint("NewApi")
	private int calcAutoScrollEndY()
	{
		// The baseline is the middle of the view once 48 dp at the top and 120 dp at the bottom
		// are left out. At height 1000 px and density 2: (1000-336)/2 + 96 = 428.
		final int scrollViewHeight = getHeight();
		final int scrollViewBaseline = (scrollViewHeight - dp2px(context, 120+48))/2 + dp2px(context, 48);
		int paddingTop = findViewById(R.id.textcard_padding).getHeight();
		View v = findViewById(R.id.textcard_line_container);
		// Total scrollable height is the padding view above the rows plus all rows.
		int scrollViewContentHeight = paddingTop + v.getHeight();
		
		// The sentence spans from the top of its first slice's row to the bottom of its last
		// slice's row.
		SentenceInfo si = sentenceInfos.get(focusSentenceIndex);
		SliceInfo s1 = sliceInfos.get(si.firstSliceIndex);
		SliceInfo s2 = sliceInfos.get(si.firstSliceIndex + si.sliceCount - 1);
		
		int line1 = s1.lineIndex;
		int line2 = s2.lineIndex;
		
		View l1v = v.findViewById(line1 + LINE_ID);
		View l2v = v.findViewById(line2 + LINE_ID);
		float y1, y2;

		y1 = l1v.getY();
		y2 = l2v.getY() + l2v.getHeight();
		// The midpoint of that span, in the ScrollView's content coordinates.
		int sentenceMiddle = paddingTop + (int)(y1 + (y2 - y1)/2);
		
		// If too little content lies below the middle to bring it up to the baseline, it scrolls
		// to the bottom. Example: content 3000, middle 2700, height 1000: 300 < 572, so the result
		// is 2000.
		if (scrollViewContentHeight - sentenceMiddle < scrollViewHeight - scrollViewBaseline)
		{
			return scrollViewContentHeight - scrollViewHeight;
		}
		else
		{
			return sentenceMiddle - scrollViewBaseline;
		}
	}

	private int calcLineWidth()
	{
		LinearLayout lineContainer = (LinearLayout)findViewById(R.id.textcard_line_container);          //行容器
		return lineContainer.getWidth() - lineContainer.getPaddingLeft() - lineContainer.getPaddingRight();
	}
	
	/**
	 * Greedy wrap. Each slice goes at pen position x on the current line or starts a new line. A
	 * line is opened by addLineInfo and a slice by addSliceInfo, which attaches it to the newest
	 * line and sentence.
	 */
	private boolean initContent()
	{
		int lineWidth = calcLineWidth();
		// The view is not laid out yet; the tables are left as they were so the caller can retry
		// later.
		if (lineWidth <= 0)
			return false;
		
		sentenceInfos = new ArrayList<SentenceInfo>();
		lineInfos = new ArrayList<LineInfo>();
		sliceInfos = new ArrayList<SliceInfo>();
				
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(pxTextSize);
		
		int scoreWidth = dp2px(context, SCORE_WIDTH_DP);
		
		//排版循环部分
		for (int i=0; i<content.length; i++)           //排版的段落遍历
		{
			if(this.hasTitle && i == 0)           //作文题目行
			{
				dealTitle(content[0][0]);         //作文题目行排版
			}
			else
			{
				// Starting x at the full width means no slice fits on the current line, so every
				// paragraph begins on a new line. This also guarantees a line exists before the
				// first addSliceInfo.
				int x = lineWidth;
				for (int j=0; j<content[i].length; j++)       //每段的句子遍历
				{
					String sentence = content[i][j];
					
					//sentence为由空格分开的单词
					boolean firstSentenceInPhase = (j == 0);
					// The first sentence of a paragraph is indented by four blanks; the others are
					// separated by one.
					String leadingBlanks = firstSentenceInPhase ? "    " : " ";
					int numLeadingBlanks = leadingBlanks.length();
					// Each slice is one word with the blank before it. "    Hi there" gives "
					// Hi" and " there".
					List<String> textSlices = splitSentence(leadingBlanks + sentence, numLeadingBlanks);
					
					// 以句子为单位切分，作为后续OnClick监听使用
					addSentenceInfo();
					
					// 分数预留
					int padding = calcPadding(textSlices, paint, scoreWidth);

					// 必须另起一行，否则可能有下列情况：
					//      ...e
					// 这句话...
					//
					int lineCount = lineInfos.size();
					if (lineCount == 0 || lineInfos.get(lineCount - 1).sliceCount == 0)
						padding = 0;

					// 排版
					for (String text : textSlices)
					{
						// Padding is added only to the first slice of a sentence; the reset at the
						// end of the loop sets it to 0 for the rest.
						int w = (int)Math.ceil(paint.measureText(text));
						w += padding;
						// Example: lineWidth 600, x 550: a 40 px word stays on this line and a 60
						// px word moves to a new one.
						if (w <= lineWidth - x)	// x后可放得下
						{
							addSliceInfo(x, w, padding, text);
							x += w;
						}
						else if (w <= lineWidth)	// x后放不下，但本行可放得下
						{
							addLineInfo();
							x = 0;
							addSliceInfo(x, w, padding, text);
							x += w;
						}
						else	// 本行放不下，需要断开分行
						{
							// Only a word wider than a whole line reaches here, and it is split by
							// characters across lines.
							x = splitSlice(lineWidth, x, text, paint);
						}
						padding = 0;
					}
				}
			}
		}
				
		return true;
	}
	
	//作文题目行排版
	private void dealTitle(String title)
	{		
		// Title words are wrapped against the line width minus 16 dp using the title paint. The
		// whole title is one sentence, index 0. Each title line is centred by putting blank slices
		// in front of its text.
		int lineWidth = calcLineWidth();          //行总宽度
		Paint paintTitle = new Paint();                 //作文题目画笔
		paintTitle.setTypeface(typefacetite);     //作文题目字体赋值
		paintTitle.setTextSize(pxTitleSize);      //作文题目字体大小赋值
		int lineTitleWidth = lineWidth - dp2px(context, 16);
		int blankwidth = (int)Math.ceil(paintTitle.measureText(" "));
		int marginleft, thislineW;
		//sentence为由空格分开的单词
		List<String> textSlices = splitSentence(title, 0); //作文题目所有单词列表
		List<String> TitleLineList = new ArrayList<String>();          //作文题目多行列表
		String strline = "";
		int strW = 0, m = 0, blanknum = 0;   //单词宽度， 行单词宽度和， 行单词空格集
		for(int i=0; i<textSlices.size(); i++)   //作文题目所有单词列表遍历
		{
			strW = (int)Math.ceil(paintTitle.measureText(textSlices.get(i)));   //单词宽度
			// The check is strict, so a line's word widths always stay below lineTitleWidth.
			if((m + strW) < lineTitleWidth)          //行单词宽度和＜总宽度             单个字体不会出现大于行总宽度的卡纸的单词,所以没考虑
			{
				m += strW;
				strline += textSlices.get(i);
			}
			else                                  
			{
				m = strW;                             //当前单词放到下一行
				TitleLineList.add(strline);           //当前行添加如行队列list
				strline = textSlices.get(i);          //下一行初始化
				// titleLineNum counts the title's lines so createContentViews can style them with
				// the title font.
				titleLineNum ++;                      //标题行计数器
			}
		}
		if(!strline.equals(""))         //最后有剩余
		{		
			TitleLineList.add(strline);
			titleLineNum ++;
		}
		
		addSentenceInfo();
			
		for(int i=0; i<TitleLineList.size(); i++)   //作文题目确定后的行队列list遍历
		{
			addLineInfo();
			thislineW = (int)Math.ceil(paintTitle.measureText(TitleLineList.get(i)));   //本行宽度
			// Example: lineWidth 600, text 300 and blank 10 give a margin of 150, so 15 blank
			// slices.
			marginleft = (lineWidth - thislineW)/2;    // 单行左间距
			m=0;  //前面空格宽度
			blanknum = marginleft/blankwidth;     //空格数量
			for(int ii=0; ii<blanknum; ii++)
			{
				addSliceInfo(m, blankwidth, 0, " ");
				m = m + blankwidth;
			}
			addSliceInfo(m, thislineW, 0, TitleLineList.get(i));
		}
	}
	
	/**
	 * Returns how much a sentence falls short of scoreWidth, or 0. Words of 30 px against a 44 px
	 * badge give 14.
	 */
	private int calcPadding(List<String> textSlices, Paint paint, int scoreWidth)
	{
		int w = 0;
		for (String text : textSlices)
		{
			w += (int)Math.ceil(paint.measureText(text));
		}
		
		return w < scoreWidth ? scoreWidth - w : 0;
	}
	
	protected void __dump() {
		for (SentenceInfo s : sentenceInfos)
			s.__dump();
		
		for (LineInfo l : lineInfos)
			l.__dump();
		
		for (SliceInfo s : sliceInfos)
			s.__dump();
	}
	
	private int splitSlice(int lineWidth, int x, String text, Paint paint)
	{
		float[] measuredWidth = {0};
		int start = 0;
		int end = text.length();
		do
		{
			// breakText returns how many characters from start fit into the space left on the line
			// and writes their width into measuredWidth.
			int count = paint.breakText(text, start, end, true, lineWidth - x, measuredWidth);
			// Nothing fits after x, so a new line gives the full width for the next try.
			if (count == 0)	// 本行剩余空间不足，另起一行
			{
				addLineInfo();
				x = 0;
			}
			else if (count > 0)	// text的部分字符可以放在本行
			{
				int w = (int)Math.ceil(measuredWidth[0]);
				addSliceInfo(x, w, 0, text.substring(start, start + count));
				x += w;
				start += count;
			}
		}
		while (start < end);
		
		// Returns the pen position after the last piece so the caller can keep placing words on
		// that line.
		return x;
	}
	
	private void addSentenceInfo()
	{
		SentenceInfo sentenceInfo = new SentenceInfo();
		// Each new sentence begins at the next slice, so its slices are contiguous from
		// firstSliceIndex.
		sentenceInfo.sentenceIndex = sentenceInfos.size();
		sentenceInfo.firstSliceIndex = sliceInfos.size();
		sentenceInfo.sliceCount = 0;
		sentenceInfos.add(sentenceInfo);
	}
	
	private void addLineInfo()
	{
		LineInfo lineInfo = new LineInfo();
		lineInfo.lineIndex = lineInfos.size();
		lineInfo.firstSliceIndex = sliceInfos.size();
		lineInfo.sliceCount = 0;
		lineInfos.add(lineInfo);
	}

	private void addSliceInfo(int x, int width, int padding, String text) 
	{
		SliceInfo sliceInfo = new SliceInfo();
		sliceInfo.sliceIndex = sliceInfos.size();
		// A slice joins the newest line and newest sentence, so at least one of each must already
		// exist.
		sliceInfo.lineIndex = lineInfos.size() - 1;
		sliceInfo.sentenceIndex = sentenceInfos.size() - 1;
		sliceInfo.x = x;
		sliceInfo.width = width;
		sliceInfo.padding = padding;
		sliceInfo.text = text;		
		sliceInfos.add(sliceInfo);
		
		LineInfo lineInfo = lineInfos.get(sliceInfo.lineIndex);
		lineInfo.sliceCount ++;
		
		SentenceInfo sentenceInfo = sentenceInfos.get(sliceInfo.sentenceIndex);
		sentenceInfo.sliceCount ++;
	}

	private List<String> splitSentence(String sentence, int numLeadingBlanks)
	{
		List<String> textSlices = new ArrayList<String>();
		int start = 0;
		int len = sentence.length();
		do
		{
			// The search starts past the leading blanks so they stay in the first slice. After
			// that it skips only the one blank that begins each later slice.
			int end = sentence.indexOf(' ', start + numLeadingBlanks);
			if (end < 0)
				end = len;
			
			String s = sentence.substring(start, end);
			textSlices.add(s);
			
			start = end;
			numLeadingBlanks = 1;
		}
		while (start < len);
		
		return textSlices;
	}
	
	//建立视图    
	private void createContentViews()
	{
		// Builds one horizontal LinearLayout per line, with id lineIndex + LINE_ID, holding one
		// single-line TextView per slice with id sliceIndex. Views are placed one after another,
		// not by SliceInfo.x. The title lines come first, then a 20 dp spacer row with no id.
		LinearLayout lineContainer = (LinearLayout) findViewById(R.id.textcard_line_container);
		
		if(hasTitle)            //有题目
		{
			for (int i=0; i<titleLineNum; i++)     //显示排序好的题目行遍历
			{
				LineInfo lineInfo = lineInfos.get(i);
				
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setClipChildren(false);
				ll.setClipToPadding(false);
				ll.setId(lineInfo.lineIndex + LINE_ID);
				
				for (int j=0; j<lineInfo.sliceCount; j++)
				{
					SliceInfo sliceInfo = sliceInfos.get(lineInfo.firstSliceIndex + j);
					
					TextView tv = new TextView(context);
					tv.setId(sliceInfo.sliceIndex);
					tv.setText(sliceInfo.text);
					tv.setTypeface(typefacetite);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTitleSize);
					
					tv.setTextColor(titleColor);
					tv.setHeight(pxLineHeight);
					tv.setSingleLine(true);
					// Left padding carries the calcPadding room reserved for a short sentence's
					// score badge.
					tv.setPadding(sliceInfo.padding, 0, 0, 0);
					tv.setOnClickListener(onClickListener);
					ll.addView(tv);
				}
				lineContainer.addView(ll);
			}
			
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(context, 20)));
			lineContainer.addView(ll);
		}
		
		// Starts after the title lines, so without a title titleLineNum is 0 and every line is
		// drawn here.
		for (int i=titleLineNum; i<lineInfos.size(); i++)     //显示排序好的所有行遍历
		{
			LineInfo lineInfo = lineInfos.get(i);
			
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setClipChildren(false);
			ll.setClipToPadding(false);
			ll.setId(lineInfo.lineIndex + LINE_ID);
			
			for (int j=0; j<lineInfo.sliceCount; j++)
			{
				SliceInfo sliceInfo = sliceInfos.get(lineInfo.firstSliceIndex + j);
				
				TextView tv = new TextView(context);
				tv.setId(sliceInfo.sliceIndex);
				tv.setText(sliceInfo.text);
				tv.setTypeface(typeface);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
				tv.setTextColor(textColor);
				tv.setHeight(pxLineHeight);
				tv.setSingleLine(true);
				tv.setPadding(sliceInfo.padding, 0, 0, 0);
				tv.setOnClickListener(onClickListener);
				ll.addView(tv);
			}
			lineContainer.addView(ll);
		}
	}
	
	private void changeSentenceColor(int sentenceIndex, int color)
	{
		SentenceInfo sentenceInfo = sentenceInfos.get(sentenceIndex);
		for (int i=0; i<sentenceInfo.sliceCount; i++)
		{
			int id = sentenceInfo.firstSliceIndex + i;
			// Slice ids are contiguous for a sentence, so its views are found as firstSliceIndex
			// up to plus sliceCount - 1.
			TextView tv = (TextView)findViewById(id);
			tv.setTextColor(color);
		}
	}
	
	public void setSentenceSelectListener(SentenceSelectListener selectListener)
	{
		this.selectListener = selectListener;
	}
	
	private OnClickListener onClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if (selectable)
			{
				int id = v.getId();
				// The tapped view's id is its slice index, which maps to the sentence it belongs
				// to. Focusing on tap does not scroll.
				int sentenceIndex = sliceInfos.get(id).sentenceIndex;
				setFocusSentence(sentenceIndex, false);
			}
		}
	};
	
	//是否可以点击选取句子,默认不可选
	public void setSentenceSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	public boolean isSentenceSelectable()
	{
		return selectable;
	}
	
	public interface SentenceSelectListener
	{
		void onSentenceSelected(int focusSentenceIndex);
	}
	
	private boolean enableUserScroll = true;
	public void setEnableUserScroll(boolean enableUserScroll) {
		this.enableUserScroll = enableUserScroll;
	}
	
	/**
	 * When user scrolling is turned off, touches are not handled here, so the card cannot be
	 * dragged. Code can still scroll it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		return enableUserScroll ? super.onTouchEvent(ev) : false;
	}

	private AutoScrollAnimation autoScrollAnimation = new AutoScrollAnimation();
	
	/**
	 * Moves a ScrollView in 12 equal steps over about 200 ms on a Handler. Only one run is active
	 * at a time.
	 */
	private static class AutoScrollAnimation
	{
		private static final int totalFrames = 12; 
		private static final float TOTAL_TIME = 200;
		/**
		 * 200/12 is about 16.7 ms, cast to 16 ms when posted.
		 */
		private static final float FRAME_INTERVAL = TOTAL_TIME / totalFrames;
		
		/**
		 * Created with the Looper of the thread that builds the view, so frames run on that
		 * thread.
		 */
		private final Handler handler = new Handler(); 
		private ScrollView scrollView;
		private int startY, endY;
		private int frame;
		
		private final Runnable runnable = new Runnable() {
            @Override
            public void run() {
            	// Linear interpolation. With start 0 and end 120, frame 1 gives 10 and frame 12
            	// gives exactly 120. With integer division, no earlier frame can reach endY.
            	int y = (endY - startY) * frame / totalFrames + startY;
            	
            	if (y == endY)
            	{
            		stop();
            	}
            	else
            	{
                    scrollView.scrollTo(scrollView.getScrollX(), y);
                    frame++;
                    handler.postDelayed(this, (long)FRAME_INTERVAL);
            	}
            }
		};
				
		public void start(ScrollView scrollView, int startY, int endY)
		{
			// A scroll still running is first snapped to its own end, so two runs never overlap.
			stop();
			
			this.scrollView = scrollView;
			this.startY = startY;
			this.endY = endY;
			// Frame 0 would be the start position, so the first posted frame already moves the
			// view.
			this.frame = 1;

            handler.postDelayed(runnable, (long)FRAME_INTERVAL);
		}
	
		/**
		 * Does nothing when no run is active. Otherwise it jumps to endY and cancels pending
		 * frames, so an interrupted scroll still ends where it was aimed.
		 */
		public void stop()
		{
			if (scrollView != null)
			{
				scrollView.scrollTo(scrollView.getScrollX(), endY);
				scrollView = null;
				handler.removeCallbacks(runnable);
			}
		}
	}
	
	/**
	 * A line's slices are contiguous in sliceInfos, starting at firstSliceIndex.
	 */
	private class LineInfo
	{
		int lineIndex;	// for debug
		int firstSliceIndex;
		int sliceCount;
		
		void __dump()
		{
			LogUtil.d("{LineInfo} i=" + lineIndex + ", first=" + firstSliceIndex + ", count=" + sliceCount);
		}
	}
	
	/**
	 * One word or word fragment, drawn as its own TextView; x and width are its measured pen
	 * position and width on its line.
	 */
	private class SliceInfo
	{
		int sliceIndex;	// for debug
		int lineIndex;
		int sentenceIndex;
		int x;
		int width;
		int padding;
		String text;
		void __dump()
		{
			LogUtil.d("{SliceInfo} i=" + sliceIndex + 
					", line=" + lineIndex +
					", sentence=" + sentenceIndex +
					", x=" + x + 
					", w=" + width + 
					", padding=" + padding +
					", text=" + text);
		}
	}
	
	/**
	 * A sentence's slices are contiguous in sliceInfos, which is how changeSentenceColor and
	 * setScores find its first and last words.
	 */
	private class SentenceInfo
	{
		int sentenceIndex;	// for debug
		int firstSliceIndex;
		int sliceCount;
		
		void __dump()
		{
			LogUtil.d("{SentenceInfo} i=" + sentenceIndex + ", first=" + firstSliceIndex + ", count=" + sliceCount);
		}
	}
}
