/*
 * Runs the app's main screen: four tab activities sit in a TabHost, and a bottom RadioGroup with a
 * sliding cursor switches between them. It also runs a slide-out menu for choosing a grade and a
 * book for synchronized study. A broadcast with openOrClose 0 fills the grade list and slides the
 * main page aside. A grade tap requests that grade's books (code 2), and a book tap marks a
 * selection. Tapping the overlay requests the chapters (code 3), saves the choice, broadcasts the
 * chapters and closes the menu. All requests go through executeRequest with common URL parameters
 * and share one response listener keyed by a request code.
 */
package com.ralrinex.msx.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_error_topic.TabErrorTopicActivity;
import com.ralrinex.msx.activity.tab_mark.TabMarkNewActivity;
import com.ralrinex.msx.activity.tab_my.TabMyActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncStudyActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.EBookItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EBookListBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookChapterListBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookOrCircleAssortmentBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.IdNameBean;
import com.ralrinex.msx.db.bean.TabSyncStudyEBookStr_DB;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.DefaultValues;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.dialog.HttpProgressDialog;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;
import com.ralrinex.msx.volley.RequestManager;
import com.ralrinex.msx.volley.VolleyErrorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * The activity is its own listener for radio checks, grade-list clicks, view clicks and
 * pull-to-refresh, so each callback separates its sources by view id.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends TabActivity implements OnRefreshListener2<ListView>, OnItemClickListener, OnCheckedChangeListener, OnClickListener {

	/**
	 * Set from display metrics in onCreate, then set again in initCursorView; it sizes the tab
	 * cursor and the distance the main page slides when the menu opens.
	 */
	private int mScreenWidth;

	private TabHost mTabHost;
	
	/**
	 * Each intent becomes the content of one tab in setupIntent, so these four must be built
	 * before that call.
	 */
	private Intent tabMathIntent;
	private Intent tabSearchIntent;
	private Intent tabSycStudyIntent;
	private Intent tabMyIntent;

	private RadioGroup v_RG;

	
	private ListView grade_GV;// 同步学习 年级列表
	private PullToRefreshListView eBook;
	private SyncGradeGridViewAdapter grade_Adapter;
	private TabEBookAdapter mTabEBookAdapter;// 同步学习 册list
	private ArrayList<IdNameBean> gradeItems;
	/**
	 * Adapter position of the highlighted grade row; onItemClick uses it to repaint the old row,
	 * and the row binder updates it whenever it draws the row that matches the current grade.
	 */
	private int mGradeSelectedPosition = 0;
	public Gson gson = new Gson();

	private FinalDb fd;
	private FinalBitmap fb;

	private View combination_return_iv, wrong_vw;// 返回按钮，遮罩层
	
	private LinearLayout ll_grade_list, ll_bookversion_list;// 同步学习 左年级，右边册选择
	private RelativeLayout mRl_sync_mian;// 主页面

	private HttpProgressDialog progressDialog;
	/**
	 * Set when a request is queued, so onStop cancels this activity's requests only when some were
	 * sent.
	 */
	private boolean requestFlag = false;

	/**
	 * Last book tapped in the menu; onClick reads its id to decide whether chapters must be
	 * fetched.
	 */
	private EBookItemBean mItemBean;
	/**
	 * Id of the book shown as checked; when empty, the row binder falls back to the saved
	 * SYNC_BOOK_ID preference.
	 */
	private String mBookID = "";
	private String mSharedPreferences_GradeID = "";
	/**
	 * Grade being browsed in the open menu; it is written to preferences only after a chapter
	 * request succeeds, so backing out leaves the saved grade unchanged.
	 */
	private String mTemp_GradeID = "";
	/**
	 * Book id the broadcast reports as already shown; if the tapped book matches it, the menu
	 * closes without a request.
	 */
	private String mCurrentShowBookId = "";
	
	/**
	 * Static handle to the running instance, cleared in onDestroy only when it still points at
	 * this instance.
	 */
	public static MainActivity mcontext = null;
	private Activity activity;

	private ImageView v_main_cursor;
	private int offset_from;
	/**
	 * Target cursor x in pixels for the next tab-switch animation; offset_from holds the current
	 * x.
	 */
	private int offset_to;

	/**
	 * Action the receiver listens for; an intent with this action and openOrClose 0 opens the
	 * menu.
	 */
	public static final String UNCBR_ACTION = "com.peldevo.msx.uncollectTextOrCard.action";
	private SyncStudyReceiver unCBR;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the slide-in transition for this activity's entry.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// 去掉 activity头部
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature is requested before this call because window features must be
		// requested before content is set.
		setContentView(R.layout.activity_main_mid);
		// Both fields point at this instance; inner classes and callbacks use activity as their
		// Context.
		mcontext = this;
		activity = this;

		final DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
		// The part of the main page left visible when the menu is open: 20% of the width, for
		// example 216 px on a 1080 px screen. It is also the left inset of the menu titles and
		// rows.
		mRightPadding = (int) (mScreenWidth * 0.2);
		// Creates the database, image loader, progress dialog and menu views that onResume, the
		// receiver and the responses rely on, so it must run before any of them.
		initCursorView();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
		// Writes the bundled share logo out as share_logo.png through saveMyBitmap; any failure
		// there is swallowed.
		saveMyBitmap("share_logo", bitmap);
		// Creates the receiver only if none exists yet; onDestroy unregisters it and clears the
		// field.
		if (unCBR == null) {
			unCBR = new SyncStudyReceiver();
		}
		IntentFilter f = new IntentFilter();
		f.addAction(UNCBR_ACTION);
		// NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(unCBR, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(unCBR, f, "com.peldevo.msx.permission.OWN_BROADCAST", null);
		}
		// One intent per tab; the tag order in setupIntent must match the button-to-tag mapping in
		// onCheckedChanged.
		this.tabMathIntent = new Intent(this, TabMarkNewActivity.class);

		this.tabSearchIntent = new Intent(this, TabErrorTopicActivity.class);

		this.tabSycStudyIntent = new Intent(this, SyncStudyActivity.class);

		this.tabMyIntent = new Intent(this, TabMyActivity.class);

		((RadioButton) this.findViewById(R.id.btn_0)).setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.btn_1)).setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.btn_2)).setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(R.id.btn_3)).setOnCheckedChangeListener(this);

		// Runs last because the check listeners above call mTabHost, which setupIntent assigns.
		setupIntent();

	}

	/**
	 * Compresses the bitmap to PNG at quality 100 into a file named after bitName. Flush and close
	 * each have their own try, so a flush failure still leads to close. Any other exception is
	 * printed and swallowed, so the caller always continues.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		try {
			File f = new File("/sdcard/" + bitName + ".png");
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private RelativeLayout rl_user_pic;
	private ImageView v_user_pic_IV;
	private RelativeLayout meun_RL;
	private RelativeLayout rl_main_menu_title;
	private RelativeLayout rl_main_menu_gradetitle;
	/**
	 * 20% of the screen width, computed in onCreate; see its use in the menu and row padding.
	 */
	private int mRightPadding;
	private int mScreenHeight;

	/**
	 * Binds the tab bar and menu views and sizes them from the screen width. It also creates the
	 * shared database, image loader and dialog, and wires the grade and book lists to their
	 * adapters and listeners.
	 */
	@SuppressWarnings("deprecation")
	private void initCursorView() {
		v_RG = (RadioGroup) findViewById(R.id.v_RG);
		rl_user_pic = (RelativeLayout) findViewById(R.id.rl_user_pic);
		v_main_cursor = (ImageView) findViewById(R.id.v_main_cursor_IV);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams para;
		para = (RelativeLayout.LayoutParams) v_main_cursor.getLayoutParams();
		// One quarter of the width per tab, for example 270 px on a 1080 px screen, which puts the
		// cursor stops at 0, 270, 540 and 810.
		v_main_cursor_IV_Width = mScreenWidth / 4;
		para.width = v_main_cursor_IV_Width;
		v_main_cursor.setLayoutParams(para);

		offset_from = 0;// 图片偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset_from, 0);
		// Starts the cursor image at offset 0, which matches the first tab that setupIntent
		// selects.
		v_main_cursor.setImageMatrix(matrix);// 设置动画的偏移量

		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.tab_3, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;

		v_user_pic_IV = (ImageView) findViewById(R.id.v_user_pic_IV);
		v_user_pic_IV.setVisibility(View.VISIBLE);

		// The avatar container gets the same width as one tab so it lines up with a tab slot.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_user_pic.getLayoutParams();
		lp.width = v_main_cursor_IV_Width;
		rl_user_pic.setLayoutParams(lp);

		// Created only once, in the msx.db database; onResume and the chapter response read and
		// write it.
		if (fd == null)
			fd = FinalDb.create(this, "msx.db");
		// Image loader with 5 load threads and a 256 * 1024 * 1024 = 268,435,456 byte disk cache,
		// configured once.
		if (fb == null) {
			fb = FinalBitmap.create(this);
			fb.configBitmapLoadThreadSize(5);
			fb.configDiskCachePath(DefaultValues.MSX_AFINAL_TMP_PATH);
			fb.configDiskCacheSize(256 * 1024 * 1024);// 设置缓存
		}

		progressDialog = HttpProgressDialog.createDialog(this);

		rl_main_menu_title = (RelativeLayout) findViewById(R.id.rl_main_menu_booktitle);
		rl_main_menu_gradetitle = (RelativeLayout) findViewById(R.id.rl_main_menu_gradetitle);
		LinearLayout.LayoutParams menuBookTitle_LP = (LinearLayout.LayoutParams) rl_main_menu_title.getLayoutParams();
		// Both menu titles are pushed right by mRightPadding so they start past the strip of the
		// main page that stays on screen.
		menuBookTitle_LP.leftMargin = mRightPadding;
		rl_main_menu_title.setLayoutParams(menuBookTitle_LP);
		LinearLayout.LayoutParams menuGradeTitle_LP = (LinearLayout.LayoutParams) rl_main_menu_gradetitle.getLayoutParams();
		menuGradeTitle_LP.leftMargin = mRightPadding;
		rl_main_menu_gradetitle.setLayoutParams(menuGradeTitle_LP);
		mRl_sync_mian = (RelativeLayout) findViewById(R.id.rl_activity_mian);

		ll_grade_list = (LinearLayout) findViewById(R.id.title_error_ll);
		ll_bookversion_list = (LinearLayout) findViewById(R.id.two_title_ll);
		combination_return_iv = findViewById(R.id.combination_return_iv);
		wrong_vw = findViewById(R.id.error_view);
		meun_RL = (RelativeLayout) findViewById(R.id.meun_RL);
		// The overlay and the return arrow both route to onClick, which tells them apart by id.
		setViewOnClickListener(wrong_vw, combination_return_iv);

		grade_GV = (ListView) findViewById(R.id.v_list_grade);
		grade_Adapter = new SyncGradeGridViewAdapter();
		grade_GV.setAdapter(grade_Adapter);
		// Grade taps go to this activity's onItemClick, which switches on the list's id.
		grade_GV.setOnItemClickListener(this);

		eBook = (PullToRefreshListView) findViewById(R.id.v_pullrefresh_list_book_);
		eBook.setOnRefreshListener(this);
		// Pull-to-refresh is disabled, which is why the two refresh callbacks are empty.
		eBook.setMode(Mode.DISABLED);
		mTabEBookAdapter = new TabEBookAdapter();
		eBook.setAdapter(mTabEBookAdapter);
		// A book tap only records the selection and redraws so the check mark moves; chapters are
		// fetched later, when the overlay is tapped.
		eBook.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object itme = parent.getItemAtPosition(position);
				if (itme != null) {
					mItemBean = (EBookItemBean) itme;
					mBookID = mItemBean.id;
					mTabEBookAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Registers this activity as the click listener of every view given.
	 */
	private void setViewOnClickListener(View... params) {
		for (View v : params) {
			v.setOnClickListener(this);
		}

	}

	/**
	 * Grades that came with the broadcast are shown at once. When none came (null), the list is
	 * fetched with request code 1, and only the common URL parameters are sent and no progress
	 * dialog is shown.
	 */
	private void pushEvent(ArrayList<IdNameBean> gradeItems) {
		if (gradeItems != null) {
			grade_Adapter.replaceAll(gradeItems);
		} else {
			Request<String> mHttpApiEbookgrade = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school.example/ebook/category"), responseListener(1), this.errorListener()) {
			};
			executeRequest(mHttpApiEbookgrade, false);
		}
	}

	/**
	 * Grade data from the last open broadcast; null when that broadcast carried none.
	 */
	private EbookOrCircleAssortmentBean mEocaBean;

	/**
	 * Reads the first stored user-detail row and parses its JSON. It shows the small avatar
	 * through the image loader, with the default head as the loading and failure image, or the
	 * default head when there is no picture URL. With no stored row, the avatar is left as it was.
	 */
	@Override
	protected void onResume() {
		List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);
		if (userDetailBean != null && userDetailBean.size() > 0) {
			UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
			if (tabErrorTopicStr_DB != null && !UtilMethod.isNull(tabErrorTopicStr_DB.str)) {
				UserDetailBean bean = new Gson().fromJson(tabErrorTopicStr_DB.str, UserDetailBean.class);
				v_user_pic_IV.setBackgroundColor(Color.WHITE);
				v_user_pic_IV.setImageResource(0);
				if (bean != null && !UtilMethod.isNull(bean.smallPic)) {
					fb.configLoadingImage(R.drawable.default_head_nor);
					fb.configLoadfailImage(R.drawable.default_head_nor);
					fb.display(v_user_pic_IV, bean.smallPic);
				} else {
					v_user_pic_IV.setImageResource(R.drawable.default_head_nor);
				}
			}
		}
		super.onResume();
		// Reports the page start and resume to the analytics agent under this activity's class
		// name; onPause sends the matching end.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageStart(getCurrentActivityName(activity));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd(getCurrentActivityName(activity));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_0:
				offset_to = 0;
				mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.btn_1:
				offset_to = v_main_cursor_IV_Width;
				mTabHost.setCurrentTabByTag("B_TAB");
				break;
			case R.id.btn_2:
				offset_to = v_main_cursor_IV_Width * 2;
				mTabHost.setCurrentTabByTag("C_TAB");
				break;
			case R.id.btn_3:
				offset_to = v_main_cursor_IV_Width * 3;
				mTabHost.setCurrentTabByTag("D_TAB");
				break;
			}
			Animation animation = new TranslateAnimation(offset_from, offset_to, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			v_main_cursor.startAnimation(animation);
			offset_from = offset_to;// 将此时的位置作为下次动画的初始位置。
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle only if no newer instance has replaced it.
		if (mcontext == this) {
			mcontext = null;
		}
		// Unregisters once and nulls the field, so a second call cannot unregister twice.
		if (unCBR != null) {
			unregisterReceiver(unCBR);
			unCBR = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) sends the user to the home screen and returns
		// true, so this activity and its tabs are not finished. Repeats of a held key fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 点击的是返回键
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(mHomeIntent);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化菜单
	 */
	private void setupIntent() {
		// Adds the four tabs under tags A_TAB to D_TAB, the tags onCheckedChanged switches to, and
		// opens the first one.
		this.mTabHost = getTabHost();
		final TabHost localTabHost = this.mTabHost;

		localTabHost.addTab(buildTabSpec("A_TAB", this.tabMathIntent));
		localTabHost.addTab(buildTabSpec("B_TAB", this.tabSearchIntent));
		localTabHost.addTab(buildTabSpec("C_TAB", this.tabSycStudyIntent));
		localTabHost.addTab(buildTabSpec("D_TAB", this.tabMyIntent));

		localTabHost.setCurrentTab(0);
	}

	private TabSpec buildTabSpec(String tag, Intent content) {
		// The indicator is empty because the RadioGroup is the visible tab bar.
		return this.mTabHost.newTabSpec(tag).setIndicator("", null).setContent(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.combination_return_iv:
			ll_grade_list.setVisibility(View.VISIBLE);
			setAnimationShowGrade();
			break;
		case R.id.error_view:
			if (mItemBean == null) {
				setobjectAnimatorColse(0);
				return;
			}
			if (!UtilMethod.isNull(mItemBean.id)) {
				if (mCurrentShowBookId.equals(mItemBean.id)) {
					setobjectAnimatorColse(0);
					return;
				}
				Request<String> mEbookChapterList = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school.example/v3/ebook/contents"), responseListener(3), this.errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("id", mItemBean.id);
					}
				};
				executeRequest(mEbookChapterList, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long poition) {
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			switch (adapter.getId()) {
			case R.id.v_list_grade:
				IdNameBean bean = (IdNameBean) itme;
				if (bean != null && !TextUtils.isEmpty(bean.id)) {
					View selectedRow = adapter.getChildAt(mGradeSelectedPosition - adapter.getFirstVisiblePosition());
					if (selectedRow != null) {
						selectedRow.setBackgroundColor(Color.rgb(0, 160, 255));
					}
					v.setBackgroundColor(Color.rgb(51, 178, 255));
					mGradeSelectedPosition = position;
					mTemp_GradeID = bean.id;
					mUpdeteBookList = false;
					updateEbookList(mTemp_GradeID, "", "0", "200");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * While false, a book-list response slides the book panel in; each grade tap resets it to
	 * false.
	 */
	private boolean mUpdeteBookList = false;

	/**
	 * Posts the grade, subject, page and page size as form parameters, with the common parameters
	 * in the URL, and the response is handled as code 2 with a dialog.
	 */
	private void updateEbookList(String gradeID, String subjectID, String pageNum, String pageAmount) {
		Request<String> mHttpApiEbooklist = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.school.example/ebook"), responseListener(2), this.errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("gradeID", gradeID).with("subjectID", subjectID).with("pageNum", pageNum).with("pageAmount", pageAmount);
			}
		};
		executeRequest(mHttpApiEbooklist, true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Grade rows reuse their views through a tag-stored holder; getItem comes from SetBaseAdapter.
	 */
	private class SyncGradeGridViewAdapter extends SetBaseAdapter<IdNameBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder viewHoder;
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.adapter_sync_book_its_grade_list, null);
				viewHoder = new ViewHoder(view);
				view.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) view.getTag();
			}
			IdNameBean item = getItem(position);
			viewHoder.setGradeVeule(item, position);
			return view;
		}

	}

	public class ViewHoder {
		private TextView rubtic_name;
		private RelativeLayout rl_sync_rubric_item;

		public ViewHoder(View view) {
			this.rubtic_name = (TextView) view.findViewById(R.id.v_sync_rubric_name);
			this.rl_sync_rubric_item = (RelativeLayout) view.findViewById(R.id.rl_sync_rubric_item);
		}

		/**
		 * When a grade is being browsed, the row matching it is highlighted; otherwise the row
		 * matching the saved preference is. The matching row's position is stored, so the next
		 * grade tap can un-highlight it. The text is inset by mRightPadding plus 16 dp to clear
		 * the visible strip of the main page.
		 */
		public void setGradeVeule(IdNameBean ban, int position) {
			this.rubtic_name.setTag(ban);
			this.rubtic_name.setText(ban.name);
			this.rubtic_name.setPadding(mRightPadding + UtilMethod.dipToPixel(activity, 16), 0, 0, 0);
			if (!UtilMethod.isNull(mTemp_GradeID)) {
				if (mTemp_GradeID.equals(ban.id)) {
					mGradeSelectedPosition = position;
					rl_sync_rubric_item.setBackgroundColor(Color.rgb(51, 178, 255));
				} else {
					rl_sync_rubric_item.setBackgroundColor(Color.rgb(0, 160, 255));
				}
			} else {
				mSharedPreferences_GradeID = SharedPreferencesUtil.getSetting(activity, "SYNC_BOOK_GRADE_ID", "");
				if (mSharedPreferences_GradeID.equals(ban.id)) {
					rl_sync_rubric_item.setBackgroundColor(Color.rgb(51, 178, 255));
					mGradeSelectedPosition = position;
				} else {
					rl_sync_rubric_item.setBackgroundColor(Color.rgb(0, 160, 255));
				}
			}
		}
	}

	/**
	 * Book rows, bound through HoderView; replaceAll from the book-list response fills the list.
	 */
	private class TabEBookAdapter extends SetBaseAdapter<EBookItemBean> {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HoderView v;
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.adapter_sync_list_book, null);
				v = new HoderView(view);
				view.setTag(v);
			} else {
				v = (HoderView) view.getTag();
			}
			EBookItemBean item = getItem(position);
			v.setValue(item);
			return view;
		}
	}

	private class HoderView {
		private TextView name_TV;
		private ImageView v_sync_listbook_isselect;

		public HoderView(View v) {
			name_TV = (TextView) v.findViewById(R.id.v_sync_listbook_name);
			this.v_sync_listbook_isselect = (ImageView) v.findViewById(R.id.v_sync_listbook_isselect);
			name_TV.setPadding(mRightPadding + UtilMethod.dipToPixel(activity, 16), 0, 0, 0);
		}

		/**
		 * Shows the name and a checked or unchecked icon. The check goes to the row whose id
		 * equals mBookID, which is loaded from the saved SYNC_BOOK_ID when still empty.
		 */
		private void setValue(EBookItemBean itme) {
			if (itme != null) {
				name_TV.setText(itme.name);
			}
			if (UtilMethod.isNull(mBookID)) {
				mBookID = SharedPreferencesUtil.getSetting(activity, "SYNC_BOOK_ID", "");
			}
			this.v_sync_listbook_isselect.setImageResource(mBookID.equals(itme.id) ? R.drawable.content_option_dos : R.drawable.content_option_nor);

		}
	}

	/**
	 * Slides the main page to x = index, shrinks it to 90% height and fades the overlay from 0 to
	 * 0.7 over 250 ms. The three animators run together because each is played separately in the
	 * set. On a 1080 px screen with 216 px padding, the receiver passes −864, leaving 216 px of
	 * the page visible. The overlay becomes visible and the page gets its shadow when the fade
	 * starts.
	 */
	public void setobjectAnimatorOPen(float index, float y) {
		ObjectAnimator tab_Left = ObjectAnimator.ofFloat(mRl_sync_mian, "X", index);
		ObjectAnimator tab_scaleY = ObjectAnimator.ofFloat(mRl_sync_mian, "scaleY", 0.9f);

		ObjectAnimator tab_alpha = ObjectAnimator.ofFloat(wrong_vw, "alpha", 0, 0.7f);// 0.7=70%
		tab_alpha.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				wrong_vw.setVisibility(View.VISIBLE);
				mRl_sync_mian.setBackgroundResource(R.drawable.wrong_title_shadow);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		AnimatorSet as = new AnimatorSet();
		as.play(tab_Left);
		as.play(tab_scaleY);
		as.play(tab_alpha);
		as.setDuration(250);
		as.start();
	}

	/**
	 * Reverses the open animation to x = index and full height, fading the overlay from 0.7 to 0.
	 * When the fade ends it hides the overlay and menu, stops the panel animations, and clears the
	 * page's background and padding.
	 */
	public void setobjectAnimatorColse(float index) {

		ObjectAnimator tab_Left = ObjectAnimator.ofFloat(mRl_sync_mian, "X", index);
		ObjectAnimator tab_scaleY = ObjectAnimator.ofFloat(mRl_sync_mian, "scaleY", 1f);

		ObjectAnimator tab_alpha = ObjectAnimator.ofFloat(wrong_vw, "alpha", 0.7f, 0);// 0.7=70%
		tab_alpha.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				wrong_vw.setVisibility(View.GONE);
				ll_grade_list.clearAnimation();
				ll_bookversion_list.clearAnimation();
				meun_RL.setVisibility(View.GONE);
				mRl_sync_mian.setBackgroundResource(0);
				mRl_sync_mian.setPadding(0,0,0,0);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		AnimatorSet as = new AnimatorSet();
		as.play(tab_Left);
		as.play(tab_scaleY);
		as.play(tab_alpha);
		as.setDuration(250);
		as.start();
	}

	/**
	 * Moves the grade panel out to the left by its own width while the book panel enters from the
	 * right, both over 500 ms. fillAfter keeps the book panel in place, and the grade list is set
	 * to GONE when its exit ends.
	 */
	public void setAnimationShowBookList() {
		AnimationSet animationSetShow = new AnimationSet(true);
		TranslateAnimation animationShow01 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animationShow01.setDuration(500);
		animationSetShow.setFillAfter(true);
		animationSetShow.addAnimation(animationShow01);

		AnimationSet animationSetHide = new AnimationSet(true);
		TranslateAnimation animationHide01 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animationHide01.setDuration(500);
		animationHide01.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				ll_grade_list.setVisibility(View.GONE);
			}
		});
		animationSetHide.addAnimation(animationHide01);
		ll_grade_list.startAnimation(animationSetHide);
		ll_bookversion_list.startAnimation(animationSetShow);
	}

	/**
	 * Mirror of the book-list transition: the book panel leaves to the right and the grade panel
	 * enters from the left, and the book list becomes GONE when it has left.
	 */
	public void setAnimationShowGrade() {
		AnimationSet animationSetHide = new AnimationSet(true);

		TranslateAnimation animationHide01 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animationHide01.setDuration(500);
		animationHide01.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				ll_bookversion_list.setVisibility(View.GONE);
			}
		});
		animationSetHide.addAnimation(animationHide01);
		animationSetHide.setFillAfter(true);

		AnimationSet animationSetShow = new AnimationSet(true);
		TranslateAnimation animationShow01 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animationShow01.setDuration(500);
		animationSetShow.setFillAfter(true);
		animationSetShow.addAnimation(animationShow01);

		ll_bookversion_list.startAnimation(animationSetHide);
		ll_grade_list.startAnimation(animationSetShow);

	}

	/**
	 * Cursor and tab-slot width in pixels, a quarter of the screen width, set in initCursorView.
	 */
	private int v_main_cursor_IV_Width;

	/**
	 * Starts this activity from the given activity with no extras.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	private class SyncStudyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int openOrClose = intent.getIntExtra("openOrClose", 1);
			mCurrentShowBookId = intent.getStringExtra("currentBookid");

			mSharedPreferences_GradeID = SharedPreferencesUtil.getSetting(activity, "SYNC_BOOK_GRADE_ID", "");
			mTemp_GradeID = mSharedPreferences_GradeID;
			mEocaBean = (EbookOrCircleAssortmentBean) intent.getSerializableExtra("gradeData");
			if (action.equals(UNCBR_ACTION) && openOrClose == 0) {
				if (mEocaBean != null) {
					gradeItems = mEocaBean.gradeItems;
				}
				meun_RL.setVisibility(View.VISIBLE);
				ll_grade_list.setVisibility(View.VISIBLE);

				pushEvent(gradeItems);
				// The page slides left by the screen width minus the visible strip; the second
				// argument is passed but the open animation never reads it.
				setobjectAnimatorOPen(-(mScreenWidth - mRightPadding), -(float)(mScreenHeight*0.04));
			}
		}
	}

	/**
	 * Queues the request only when NetUtil reports a value of 0 or more; otherwise no dialog shows
	 * and nothing is sent. The retry policy gives a 10 s timeout and one retry with backoff 1.0,
	 * so under Volley's default policy the retry waits 20 s. The request is tagged with this
	 * activity so onStop can cancel it.
	 */
	public void executeRequest(Request<?> request, boolean isNeedDialog) {
		if (NetUtil.netIsAble(getApplication()) >= 0) {
			MobclickAgent.onEvent(activity, request.getUrl());
			if (isNeedDialog) {
				progressDialog.show();
			}
			Log.i("request", "通信请求路径：" + request.getUrl());
			RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
			request.setRetryPolicy(retryPolicy);
			RequestManager.addRequest(request, this);
			requestFlag = true;
		}
	}

	/**
	 * Dismisses the dialog, then checks the common envelope. An empty body shows the
	 * connection-failure message, and ok false shows errorMsg when present. Both cases, and
	 * malformed JSON, return false, so callers parse the body only when this returns true.
	 */
	protected boolean responseIsTrue(String response) {
		Log.i("request", "通信请求返回：" + response);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			if (UtilMethod.isNull(response)) {
				ToastDialog.getInstance(this.getApplicationContext()).show(R.string.str_connect_servier_fail);
				return false;
			}
			ResultBean r = gson.fromJson(response, ResultBean.class);
			if (!r.ok) {
				if (!UtilMethod.isNull(r.errorMsg)) {
					ToastDialog.getInstance(this.getApplicationContext()).show(r.errorMsg);
				}
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Common response envelope; only ok and errorMsg are read here.
	 */
	private class ResultBean implements Serializable {
		private static final long serialVersionUID = -2227442626215702437L;

		public boolean ok;
		public String errorId;
		public String errorMsg;
		public String serverTime;
	}

	/**
	 * 添加公共参数: device 设备标识符 <br/>
	 * versionName 手机应用版本号 <br/>
	 * userID 用户ID <br/>
	 * timeSign 时间签名 : 时间戳-SHA1(时间戳+密钥) <br/>
	 * deviceuuid 设备UUID 标识符 <br/>
	 * 
	 * @param url
	 * @return
	 */
	protected String addUrlCommonParams(String url) {
		// One millisecond timestamp t is used twice, so timeSign is t, "-", then the SHA-1 of t
		// followed by HTTP_KEY; for t = 12345 that is "12345-" plus SHA1("12345" + key). The
		// parameters start with "?", so the given URL must have no query of its own.
		long currentTime = new Date().getTime();
		StringBuilder sb = new StringBuilder(url);
		sb.append("?device=").append("android").append("&versionName=").append(UtilMethod.getVersionMsg(getApplication())[1]).append("&userID=")
				.append(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id", "")).append("&timeSign=").append(currentTime).append("-").append(Encrypter.encryptBySHA1(currentTime + Encrypter.HTTP_KEY))
				.append("&deviceuuid=").append(MsxApplication.getInstance().getTokenID());
		return sb.toString();
	}

	/**
	 * Logs the Volley error, dismisses any dialog and shows a short connection-failure toast; the
	 * menu state is left as it was.
	 */
	protected ErrorListener errorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * Returns the context's class name, which the analytics agent uses as the page name.
	 */
	@SuppressWarnings("deprecation")
	private String getCurrentActivityName(Context context) {
		return context.getClass().getName();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (requestFlag) {
			RequestManager.cancelAll(this);
			requestFlag = false;
		}
	}

	/**
	 * 
	 * @param httpEventCode
	 *            请求码
	 * @return
	 */
	private Listener<String> responseListener(final int httpEventCode) {
		// Dispatches a valid response by code: 1 gives grades, 2 gives books and 3 gives chapters.
		// Other codes, and responses failing responseIsTrue, do nothing beyond dismissing the
		// dialog.
		return new Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						EbookOrCircleAssortmentBean bean = gson.fromJson(response, EbookOrCircleAssortmentBean.class);
						if (bean != null) {
							// The first grade entry is dropped before display, and when no grade
							// is being browsed the first remaining grade becomes the browsed one.
							bean.gradeItems.remove(0);
							gradeItems = bean.gradeItems;
							if (TextUtils.isEmpty(mTemp_GradeID)) {
								mTemp_GradeID = gradeItems.get(0).id;
							}
							grade_Adapter.replaceAll(gradeItems);
						}
						break;
					case 2:
						EBookListBean itme = gson.fromJson(response, EBookListBean.class);
						if (itme != null) {
							mTabEBookAdapter.replaceAll(itme.items);
						}
						// The book panel slides in only while mUpdeteBookList is false; otherwise
						// the list just refreshes in place.
						if (!mUpdeteBookList) {
							ll_bookversion_list.setVisibility(View.VISIBLE);
							setAnimationShowBookList();
						}
						break;
					case 3:
						// The browsed grade and selected book are saved to preferences only here,
						// after a successful chapter response.
						mSharedPreferences_GradeID = mTemp_GradeID;
						SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_GRADE_ID", mSharedPreferences_GradeID);
						SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_ID", mBookID);

						EbookChapterListBean bookChapterListBean = gson.fromJson(response, EbookChapterListBean.class);
						if (bookChapterListBean != null) {
							// Keeps one cached chapter row: all rows are deleted, then the raw
							// response is stored with the book id.
							fd.deleteAll(TabSyncStudyEBookStr_DB.class);
							TabSyncStudyEBookStr_DB syncBookStr_DB = new TabSyncStudyEBookStr_DB();
							syncBookStr_DB.setStr(response);
							syncBookStr_DB.setBookID(mBookID);

							fd.save(syncBookStr_DB);
						}
						Intent intent = new Intent();
						intent.setAction("com.peldevo.msx.unbookchapterlist.action");
						// The chapter list and book id are broadcast only to this app's package,
						// and then the menu closes.
						intent.setPackage(getPackageName());
						intent.putExtra("bookChapterList", (Serializable) bookChapterListBean);
						intent.putExtra("mainbookid", mBookID);
						sendBroadcast(intent);
						setobjectAnimatorColse(0);
						break;
					default:
						break;
					}
				}
			}
		};
	}

}
