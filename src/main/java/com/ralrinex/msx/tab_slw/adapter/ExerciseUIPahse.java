/*
 * Runs the screen for a paragraph reading and recording exercise. It builds a two-page pager
 * (original text card, then translation card), sends the activity every button click and touch,
 * and switches controls on and off as the exercise moves through its play, record and score
 * phases. The constructor must set the layout and inflate the pages before it can look up the text
 * card, the media animation, the score animation and the popup menu. Text, translation and
 * listeners are filled in only after onDownloadCompleted(true). When the score animation finishes,
 * its callback writes the score into the sentence that has focus.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.tab_slw.activity.ExerciseActivity;
import com.ralrinex.msx.tab_slw.bean.ExerciseDataPhase;
import com.ralrinex.msx.tab_slw.bean.ExerciseUI;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.view.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InlinedApi", "InflateParams"})
public class ExerciseUIPahse extends ExerciseUI implements ScoreAnimation.ScoreAnimationListener {
    // Registered in the constructor with this class as its listener, so a finished score comes
    // back through onScoreAnimationEnd.
    public ScoreAnimation scoreAnimation;
    public final Util_MediaAnimation mediaAnimation;
    public final PhaseTextCard textCard;
    public PopupWindow popupWindow;
    protected final ExerciseActivity activity;
    private final ExerciseDataPhase data;

    private final int oriTxtSizeDp = 16;		//原文字体大小
    private final int titleTxtSizeDp = 18;	//标题字体大小
    private final int lineHeight=24;

    private final int oriTxtcolor = 0xff606060;//原文字体颜色
    private final int titleTxtcolor = 0xff404040;//标题字体颜色
    private final int focusTxtcolor= 0xff00a0ff;//句子焦点字体颜色

    private ViewPagerEx m_ViewPager;						//页视图
    private List<View> m_viewList;							//视图列表
    private View m_OriginalView;							//原卡片视图
    private View  m_TransView;							//翻译视图
    // Compared with ExerciseProcess.TYPE_NORMAL in onExerciseBegin; any other value gives the
    // cancel-only layout. It stays 0 until setModeType is called.
    private int modeType; 

    // Order matters: setContentView must run first so initViewPager can find the pager, and
    // initViewPager must run before the textCard lookup because it creates m_OriginalView.
    public ExerciseUIPahse(ExerciseActivity _activity, ExerciseDataPhase _data, int exerciseContentLayoutId) {
        activity = _activity;
        data = _data;
        activity.setContentView(exerciseContentLayoutId);

        initViewPager();

        textCard = (PhaseTextCard) m_OriginalView.findViewById(R.id.originalcard);
        mediaAnimation = new Util_MediaAnimation();
        mediaAnimation.init(m_OriginalView, 0);
        scoreAnimation = new ScoreAnimation();
        scoreAnimation.setListener(this);
        initMenu();
    }

    // On false nothing happens: the card stays empty and none of the listeners below are attached.
    public void onDownloadCompleted(boolean success) {
        if (success) {
            initTextCard();
            initTransCard();
            setListeners();
            showSoundAndRecordButtons();
        }
    }

    // Clicks, radio-group changes and touches all go to the activity itself, so ExerciseActivity
    // has to implement every one of those listener interfaces.
    private void setListeners() {
        UI.setOnClickListener(activity, R.id.btn_play_org, activity);
        UI.setOnClickListener(activity, R.id.btn_play_rec, activity);
        UI.setOnClickListener(activity, R.id.btn_study_main, activity);
        UI.setOnClickListener(activity, R.id.btn_original, activity);
        UI.setOnClickListener(activity, R.id.btn_trans, activity);
        UI.setOnClickListener(activity, R.id.btn_back, activity);
        UI.setOnClickListener(activity, R.id.btn_set, activity);
        UI.setOnClickListener(activity, R.id.btn_scan, activity);
        UI.setOnClickListener(activity, R.id.btn_canel, activity);
        RadioGroup rg = (RadioGroup) activity.findViewById(R.id.listening_rg);
        rg.setOnCheckedChangeListener(activity);

        UI.setOnTouchListener(activity, R.id.img_play_org, activity);
        UI.setOnTouchListener(activity, R.id.img_record, activity);
        UI.setOnTouchListener(activity, R.id.img_signview, activity);
        UI.setOnTouchListener(activity, R.id.score_img, activity);
    }

    private void initTextCard() {
        UI.show(textCard);

        // All three faces are loaded from assets each time this runs; InitScoreAnimation loads the
        // thin face again on its own.
        Typeface fontTh = Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
        Typeface fontRoman = Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/HelveticaNeueLTPro-Roman.otf");
        Typeface fontLt = Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/HelveticaNeueLTPro-Lt.otf");

        // focusTxtcolor fills two colour slots; which text each slot styles is decided inside
        // PhaseTextCard.
        textCard.setTextAppearance(
                activity,
                fontTh,
                fontRoman,
                fontLt,
                oriTxtSizeDp,
                titleTxtSizeDp,
                lineHeight,
                oriTxtcolor,
                focusTxtcolor,
                titleTxtcolor,
                focusTxtcolor
        );

        textCard.setContent(data.extractTextCardContent(), data.hasTitle());
        // The scores are posted to the message loop of the calling thread, so they are applied
        // after this initialisation returns, not straight after setContent. A Handler built this
        // way needs a thread with a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                textCard.setScores(data.getScores());
            }
        });
        textCard.setFocusSentence(0, false);
        textCard.setSentenceSelectable(true);
        // Each new selection re-checks whether that sentence has a playable recording and enables
        // or disables the play-recording button to match.
        textCard.setSentenceSelectListener(new PhaseTextCard.SentenceSelectListener() {
            @Override
            public void onSentenceSelected(int sentenceIndex) {
                setButtonEnabled(R.id.btn_play_rec, data.isRecordPlayable(sentenceIndex));
            }
        });
    }

    // Must be called before a recording ends, because onRecordEnd starts this animation.
    public void InitScoreAnimation(int type){
        scoreAnimation.init(m_OriginalView, Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/HelveticaNeueLTPro-Th.otf"),0, type);
    }

    // Locks the screen while an exercise runs. Playback buttons are hidden, back and translation
    // are disabled, and pager swiping is stopped. In normal mode, settings and scan are only
    // disabled. In any other mode they are hidden, cancel is shown and card scrolling is also
    // frozen.
    @Override
    public void onExerciseBegin() {
        mediaAnimation.stopPlayingAnimation();
        UI.hide(activity, R.id.btn_play_org);
        UI.hide(activity, R.id.btn_play_rec);
        UI.setEnabled(activity, R.id.btn_back, false);
        textCard.setSentenceSelectable(false);
        UI.setEnabled(activity, R.id.btn_trans, false);
        m_ViewPager.setCanScroll(false);
        if(modeType == ExerciseProcess.TYPE_NORMAL){
        	UI.setEnabled(activity, R.id.btn_set, false);
        	UI.setEnabled(activity, R.id.btn_scan, false);
        }else{
        	textCard.setEnableUserScroll(false);
        	UI.hide(activity, R.id.btn_set);
            UI.hide(activity, R.id.btn_scan);
        	UI.show(activity, R.id.btn_canel);
        }
    }

    @Override
    public void onPlaySoundBegin() {
        mediaAnimation.startReadOrgAnimaiton();
    }

    @Override
    public void onPlaySoundEnd(){
        mediaAnimation.clearAnimation();
    }

    @Override
    public void onRecordBegin(int type) {
    	// Only TYPE_REPEAT gets the repeat animation; every other type, including TYPE_NORMAL,
    	// gets the read animation.
    	if(type == ExerciseProcess.TYPE_REPEAT){
    		mediaAnimation.startRepeatRecordAnimaiton();
    	}else{
            mediaAnimation.startReadRecordAnimaiton();
    	}
    }

    public void onPlayOrg() {
        mediaAnimation.startPlayOrgAnimation();
    }

    public void onPlayRecord() {
        mediaAnimation.startPlayRecordAnimation();
    }

    public void onPlayOrgEnd() {
        mediaAnimation.stopPlayingAnimation();
    }

    @Override
    public void onRecordStart() {
    }

    // Starting the score animation here leads, when it ends, to onScoreAnimationEnd writing the
    // score into the card.
    @Override
    public void onRecordEnd() {
        scoreAnimation.startScoreAnimation();
		mediaAnimation.stopReadRecordAnimation();
    }

    @Override
    public void stopScoreAnimation() {
    	if(null != scoreAnimation){
    		scoreAnimation.stopScoreAnimation();
    	}
	}

    // Calls onPlayEnd first to clear animations and restore the playback buttons. It then undoes
    // every change onExerciseBegin made, whatever the mode, so scan and set come back and cancel
    // is hidden.
    @Override
    public void onExerciseEnd() {
        onPlayEnd();
        UI.hide(activity, R.id.btn_canel);
        UI.show(activity, R.id.btn_scan);
        UI.show(activity, R.id.btn_set);
        UI.setEnabled(activity, R.id.btn_scan, true);
        UI.setEnabled(activity, R.id.btn_set, true);
        UI.setEnabled(activity, R.id.btn_back, true);
        UI.show(activity, R.id.btn_play_org);
        UI.show(activity, R.id.btn_play_rec);
        textCard.setEnableUserScroll(true);
        textCard.setSentenceSelectable(true);
        UI.setEnabled(activity, R.id.btn_trans, true);
        m_ViewPager.setCanScroll(true);
    }

    public void updateScore(int currentIndex, int score, Animation.AnimationListener listner) {
        textCard.updateScore(currentIndex, score, listner);
    }

    public void onPlayEnd() {
        mediaAnimation.clearAnimation();
        showSoundAndRecordButtons();
        UI.show(activity, R.id.btn_study_main);
        textCard.setEnableUserScroll(true);
        textCard.setSentenceSelectable(true);
    }

    private void showSoundAndRecordButtons() {
        UI.show(activity, R.id.btn_play_org);
        UI.show(activity, R.id.btn_play_rec);
        // The button stays visible but is enabled only when the focused sentence has a recording;
        // for example, with focus on a sentence not yet recorded, it is shown disabled.
        setButtonEnabled(R.id.btn_play_rec, data.isRecordPlayable(getCurrentIndex()));
    }

    @Override
    public void showScore(int score) {
        LogUtil.e("score = " + score);
        scoreAnimation.showScoreAnimation(score);
    }

    public int getCurrentIndex() {
        return textCard.getFocusSentenceIndex();
    }

    @Override
    public void setCurrentIndex(int index) {
        textCard.setFocusSentence(index, true);
    }

    // The id must name an ImageView in the activity's layout, otherwise the cast throws
    // ClassCastException.
    public void setButtonEnabled(int id, boolean enabled) {
        final ImageView btn = (ImageView) activity.findViewById(id);
        btn.setEnabled(enabled);
    }

    // Page 0 is the original card and page 1 the translation card, following their order in
    // m_viewList. The menu button is usable only on the original page.
    public void dispOri(){
    	m_ViewPager.setCurrentItem(0);
    	//启用菜单按钮
        UI.setEnabled(activity, R.id.btn_set, true);
    }
    
    public void dispTrans(){
    	m_ViewPager.setCurrentItem(1);
    	//禁用菜单按钮
        UI.setEnabled(activity, R.id.btn_set, false);
    }
    
    /**
     * 初始化译文卡片
     */
    private void initTransCard() {
    	// A full translation wins. Otherwise the first sentence's translation becomes the title
    	// when there is one, and the body comes from the joined sentence translations.
    	if (data.hasFullTrans){
    		UI.setText(activity, R.id.trans_txt, data.getFullTrans());
    	} else {
            if (data.hasTitle()) {
                UI.show(activity, R.id.title_container);
                UI.setText(activity, R.id.trans_title, data.sentences[0].transText);
            }
            UI.setText(activity, R.id.trans_txt, data.extractTranseCardContent());
		}
    }
    
    public void initMenu() {
    	float density = activity.getResources().getDisplayMetrics().density;
    	View contentView = LayoutInflater.from(activity).inflate(R.layout.booknet_dcgd_popmenu, null);
    	contentView.findViewById(R.id.dc_ldcs).setOnClickListener(activity);
		contentView.findViewById(R.id.dc_gdcs).setOnClickListener(activity);
    	// The width is 114 dp turned into pixels; at density 2.0 that is 228 px. The last argument
    	// makes the popup focusable.
    	popupWindow = new PopupWindow(contentView, (int)(114*density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	popupWindow.setTouchable(true);
    	// The fully transparent background lets the window draw nothing behind the menu while
    	// still having a background drawable set.
    	popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
    }
    
    public void showMenu() {
    	float density = activity.getResources().getDisplayMetrics().density;
    	// Drops the menu below the settings button and pulls it up 8 dp; at density 3.0 the y
    	// offset is -24 px.
    	popupWindow.showAsDropDown(activity.findViewById(R.id.btn_set), 0, (int)(density *(-8)));
    }
    
    public void hideMenu() {
    	popupWindow.dismiss();
    }
    
    @SuppressLint("InflateParams")
    private boolean initViewPager() {
    	m_ViewPager = (ViewPagerEx) activity.findViewById(R.id.viewpager);
    	LayoutInflater lf = activity.getLayoutInflater();
    	lf = LayoutInflater.from(activity); 

        // Inflated without a parent so that instantiateItem can attach them to the pager's
        // container.
        m_OriginalView = lf.inflate(R.layout.booknet_garagraph_text_original_card, null);
        m_TransView =lf.inflate(R.layout.booknet_garagraph_text_trans_card, null);
        TextView txt = (TextView)m_TransView.findViewById(R.id.trans_txt);
        txt.setMovementMethod(new ScrollingMovementMethod());//使译文可滚动
        
        m_viewList = new ArrayList<View>();
        m_viewList.add(m_OriginalView);
        m_viewList.add(m_TransView);
        
        PagerAdapter pagerAdapter = new PagerAdapter(){

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key is its own view, because instantiateItem returns the view it
				// added, so identity comparison is enough.
				return arg0 == arg1 ;
			}
			
			@Override
			public int getCount() {
				
				return m_viewList.size();//返回页卡的数量
			}
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes by position instead of by the passed object; both give the same view
				// because the list never changes.
				container.removeView(m_viewList.get(position));//删除页卡
			}

			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			public CharSequence getPageTitle(int position) {
				return "";
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(m_viewList.get(position));//添加页卡
				return position>m_viewList.size()?m_viewList.get(m_viewList.size()-1):m_viewList.get(position);//返回该对象，作为key
			}
        	
			
        };
        
        m_ViewPager.setAdapter(pagerAdapter);
        m_ViewPager.setCanScroll(true);
        m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the radio buttons and the settings button in step when the user swipes,
				// using the same rule as dispOri and dispTrans.
				if(0 == arg0){
					RadioButton checkBox = (RadioButton) activity.findViewById(R.id.btn_original);
					checkBox.setChecked(true);
					UI.setEnabled(activity, R.id.btn_set, true);
				}else{
					RadioButton checkBox = (RadioButton) activity.findViewById(R.id.btn_trans);
					checkBox.setChecked(true);
					UI.setEnabled(activity, R.id.btn_set, false);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        return true;
    }
    
    // Clears the stored scores and runs the data cleanup before wiping the scores shown on the
    // card, so the model is reset before the view.
    public void ClearAllScore() {
		data.clearScores();
		data.cleanup();
		
		textCard.ClearAllScore();
	}

	@Override
	public void onScoreAnimationEnd(int score) {
		// The score lands on whichever sentence has focus when the animation ends, and
		// animationListener is handed on to the card's score update.
		this.updateScore(this.getCurrentIndex(), score, this.animationListener);
	}
    
    // Should be set before onExerciseBegin runs, since that method and onExerciseEnd's counterpart
    // layout depend on it.
    public void setModeType(int modeType){
    	this.modeType = modeType;
    }
    public int getModeType(){
    	return this.modeType;
    }
}
