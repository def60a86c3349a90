/*
 * Runs a book screen with two modes: a shelf list, and a books view with a strip of recently
 * opened books above a paged detail area for the current book. Opening a book from the shelf, the
 * strip or a scan broadcast sets mCurrentBean and records it in history: a database table when
 * logged in, otherwise one JSON entry in shared preferences. It then calls getBookDetails, which
 * sends one of three POST requests chosen by bookType; responseSuccess parses the reply and swaps
 * the ViewPager's pages through MyFmAdapter.notifyChange. Switching modes runs paired
 * AnimatorSets, and for logged-in users the chosen mode is saved under IS_BOOKRACK.
 */
package com.ralrinex.msx.tab_slw.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonObject;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_slw.activity.AddPaperActivity;
import com.ralrinex.msx.tab_slw.activity.BookSynopsisActivity;
import com.ralrinex.msx.tab_slw.bean.BookCollected;
import com.ralrinex.msx.tab_slw.bean.BookDetailBean;
import com.ralrinex.msx.tab_slw.bean.BookInfoBean;
import com.ralrinex.msx.tab_slw.bean.BookShelfInfoItemBean;
import com.ralrinex.msx.tab_slw.bean.BookShelfListBean;
import com.ralrinex.msx.tab_slw.bean.ChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.ColumnItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookChapterListBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.view.AuxiliaryInfoView;
import com.ralrinex.msx.tab_slw.view.BookListView;
import com.ralrinex.msx.tab_slw.view.BookNameView;
import com.ralrinex.msx.tab_slw.view.CatalogSetView;
import com.ralrinex.msx.tab_slw.view.HistoryListView;
import com.ralrinex.msx.tab_slw.view.NestBookDetailsLayout;
import com.ralrinex.msx.util.MainTitleViewHelper;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.bean.ShelfBook;
import com.ralrinex.msx.util.db.helper.BookHistoryTableManager;
import com.ralrinex.msx.util.dialog.BooknetHttpProgressDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书模块
 */
@SuppressLint("ValidFragment")
public class BooksModuleFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        BookListView.OnSelectAnimatorListener, HistoryListView.OnStateListener, HistoryListView.OnAnimationListener,
        HistoryListView.OnDbChangeListener, HistoryListView.OnCollectListener, NoHttpRequest.HttpResultWithTag,
        NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener,
        NestBookDetailsLayout.OnScrollChangedListener {

	private final String TAG = BooksModuleFragment.class.getSimpleName();

	/**
	 * Length in milliseconds shared by both mode-switch AnimatorSets and by the overshoot pop of
	 * the shelf name that follows openBooksrack.
	 */
	public static final int ANIMATOR_DURATION = 400;// 动画通用时间

	/**
	 * Written only when mUserId is non-empty: true at the end of openBooksrack, false at the end
	 * of openBooks. onResume reads it after a login or logout rebuild to restore shelf mode.
	 */
	private final static String IS_BOOKRACK = "is_Bookrack";// 缓存key-书架显示标识
	/**
	 * Preference key holding one book as JSON from codingJson, written whenever no user or no
	 * history manager exists, so a logged-out history holds at most that one book.
	 */
	private final String LOG_OUT_BOOK_BEAN = "log_out_book_bean";

	/**
	 * Tags 0, 1 and 2 mark the three book-detail requests; responseFail and responseNetworkError
	 * clear the pages only for these, while tags 5 and 6 only show a toast on error.
	 */
	private static final int NET_E_BOOK_REQUEST = 0;// 教材请求

	private static final int NET_NEW_BOOKS = 1;// 书籍类型请求

	private static final int NET_ISBN_BOOKS = 2;// 码上学请求

	private static final int NET_DELETE_COLLETION_BOOK = 5;// 删除收藏
	private static final int NET_ADD_COLLETION_BOOK = 6;// 添加收藏
	/**
	 * Used only by classChangeShelfDispose, which passes its own anonymous callback instead of
	 * this fragment.
	 */
	private static final int NET_BOOK_SHELF_LIST = 7;// 书架列表请求

	/** 书架标题view **/
	private ImageView mIVScan;
	/**
	 * These title-bar views, like mIVScan above, are filled only by the constructor taking a
	 * MainTitleViewHelper and stay null after the no-arg constructor, so nearly every use checks
	 * them for null first.
	 */
	private ImageView mIVAvatar;
	private RadioGroup mRBRadioGroup;
	private ImageView mIVAddBook;
	private RadioButton mRBShelfs;
	private RadioButton mRBBook;

	/**
	 * Non-null only while a user id exists: created in initTools or on the login broadcast,
	 * dropped on logout. Every database write checks both mUserId and this field.
	 */
	private BookHistoryTableManager mHistoryTableManager = null;

	/**
	 * Pixel sizes computed once in initParams; mDx6 and mDx18 are the ViewPager side margins
	 * picked by setCurrentFragment.
	 */
	private int mDx6;// 6dp
	private int mDx18;// 18dp
	/**
	 * Distance topBg moves up when the shelf is shown, and the divisor that maps detail scroll to
	 * scale and shade in onScrollChange.
	 */
	private int mDx132;

	// 内容部分
	private CommonNoticeView netWorkError;// 无网络界面
	private ViewPager contentVp;// 内容ViewPager
	private NestBookDetailsLayout bookBelow; // 下面部分
	private RelativeLayout books;
	private RelativeLayout belowBg;
	private LinearLayout booksBg;
	private RelativeLayout topBg;
	private RelativeLayout belowContentRoot;// 下面碎片界面的父控件
	private ImageView topBgShade;
	private ImageView belowBgShade;
	private RelativeLayout historyRoot;
	private RelativeLayout historyListInfoRoot;
	private HistoryListView historyList;
	private BookNameView bookNameView;

	private AuxiliaryInfoView auxiliaryInfo;

	/** 碎片管理器所需数据 **/
	private ArrayList<BaseFragment> fmList = new ArrayList<>();
	/**
	 * Pager adapter whose pages come from fmList; notifyChange replaces fmList wholesale instead
	 * of editing it.
	 */
	private MyFmAdapter mFmadapter;

	/** 和书相关数据 **/
	/** 当前选中的书 **/
	private ShelfBookBean mCurrentBean;
	/** 历史数据 **/
	private ArrayList<ShelfBookBean> historyBookList = new ArrayList<>();

	/** 书架列表view **/
	private BookListView bookRackListView;

	/** 书架名选择view **/
	private MyTextViewForTypefaceZH bookRackSelectView;
	private MyTextViewForTypefaceZH bookrackSelectCopy;
	private ImageView shadeView;

	/** 遮罩 **/
	private RelativeLayout listShade;

	/**
	 * Parsed reply for a bookType "2" book. getBookDetails clears it before each request, and the
	 * book-name click opens the synopsis only when it is non-null.
	 */
	private BookDetailBean bookDetailBean;

	/**
	 * Parsed reply for a bookType "1" book. It is set in setNewBookData, cleared by
	 * getBookDetails, and read by the book-name click.
	 */
	private BookInfoBean newBookInfoBean;

	/**
	 * True until the first initUI. setUserVisibleHint builds the UI only while it is true, and
	 * both resolve*Scan methods refuse to apply scan data until it is false.
	 */
	private boolean isInit = true;

	/**
	 * Overlay image handed over by animPrepareOK; removeBookrackAnimView detaches it from the
	 * activity content view and recycles its bitmap.
	 */
	private ImageView animIv;

	/**
	 * animPrepareOK sets this to 1. When it is 2 and a book-net reply yields two pages,
	 * setNewBookData keeps jumpInfo for the chapter page and opens page 1.
	 */
	public static int mCurrentStructType;

	private String mUserId;

	/**
	 * Shelf shown in bookRackListView; together with shelfName it is reset to the default pair by
	 * initBookrackDatas.
	 */
	public static String shelfId = "1";

	public static String shelfName = "全部书架";

	/**
	 * One-shot flag read and cleared in onResume, which then reloads the current shelf with its
	 * dialog and re-centres the name pivots.
	 */
	public static boolean isRefreshBookrackList = false;

	/**
	 * One-shot flag read and cleared in onResume, which then reloads the current shelf without a
	 * progress dialog.
	 */
	public static boolean mCollectedState = false;

	public static boolean mShowBookPageFlag = false;

	public static boolean showEmptyChapter = false;

	/**
	 * When true at initUI, pending scan data is applied instead of reopening the first history
	 * book; initUI clears it.
	 */
	public static boolean OTHER_SCAN_INIT = false;

	/** 扫描书籍切换数据 **/
	private BookInfoBean newBookInfoBeanScan; // 书联网
	/**
	 * Scan results taken from broadcast extras and held until the resolve methods can apply them,
	 * that is, once isInit is false; each is nulled after use so it applies only once.
	 */
	private ShelfBookBean newBookShelfBookBeanScan; // 书联网
	private ShelfBookBean msxBookBeanScan; // 码上学

	/** 跳转信息 **/
	public static SerializableJumpInfo jumpInfo;

	/** Handler **/
	private Handler mHandler;

	/** 自定义广播 **/
	private MBroadcastReceiver mBroadcastReceiver;

	/** 网络请求 **/
	private NoHttpRequest noHttpRequest;

	/**
	 * Set by the receiver when login creates, or logout drops, the history manager; the next
	 * onResume clears it, re-reads history and rebuilds the UI.
	 */
	private boolean reinitializeUI;

	/**
	 * Taken from MainActivity in initView and handed to each NetBookChaptersFragment that
	 * setNewBookData creates.
	 */
	private CatalogSetView catalogSetView;

	/**
	 * Taken from MainActivity; it is visible only between openHistoryAnimaOptimizeSet and
	 * closeHistoryAnimaOptimizeSet, that is, while a mode switch animates.
	 */
	private Button stopEvent;

	/**
	 * No-arg constructor for framework re-creation; the title-bar fields stay null in this case.
	 */
	public BooksModuleFragment() {

	}

	public BooksModuleFragment(MainTitleViewHelper mainTitleViewHelper) {
		if (mainTitleViewHelper != null) {
			mIVAvatar = mainTitleViewHelper.getImageViewAvatar();
			mIVScan = mainTitleViewHelper.getImageViewScan();
			mRBRadioGroup = mainTitleViewHelper.getRadioButtonRoot();
			mRBBook = mainTitleViewHelper.getRadioButtonBook();
			mRBShelfs = mainTitleViewHelper.getRadioButtonShelfs();
			mIVAddBook = mainTitleViewHelper.getImageViewAddBook();
		}
	}
	
	public static BooksModuleFragment newInstance(MainTitleViewHelper mainTitleViewHelper){
		return new BooksModuleFragment(mainTitleViewHelper);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false keeps the inflater from attaching the view, since the fragment manager
		// adds it to the container itself.
		return inflater.inflate(R.layout.fragment_books_module, container,
				false);
	}

	/**
	 * Resets the shelf list's book data 500 ms after pausing. A non-null bookRackListView means
	 * initView ran, so mHandler already exists.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (bookRackListView != null) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mHandler.removeCallbacks(this);
					bookRackListView.recoverCurrentBooksData();
				}
			}, 500);
		}
	}

	/**
	 * Handles three independent one-shot flags, each cleared before it is acted on so that a later
	 * resume does not repeat the work.
	 */
	@Override
	public void onResume() {
		Log.e(TAG, "onResume: "+"onResume"  );
		super.onResume();
		if (isRefreshBookrackList) {
			isRefreshBookrackList = false;
			bookRackListView.initData(shelfId);
			bookRackListView.setShelfName(shelfName);
			bookrackSelectCopy.setText(shelfName);
			setSelectAnimaPivot();
		}

		if (mCollectedState) {
			mCollectedState = false;
			bookRackListView.initDataNoDialog(shelfId);
		}
		
		// Login or logout changed the history source, so history is re-read and the UI rebuilt; a
		// logged-in user who last chose shelf mode is then moved back to it.
		if(reinitializeUI){
			reinitializeUI = false;
			queryBooks();
			initUI();
			if(!UtilMethod.isNull(mUserId)){// 登录
				if (UtilSharedpreferences.getBooleanSetting(getContext()
						.getApplicationContext(), IS_BOOKRACK)) { // 展示书架
					showBookrack();
					if (mRBBook != null) {
						// The book tab is usable only when there is a history book to show.
						mRBBook.setEnabled(historyBookList.size() > 0);
					}
					if (mRBShelfs != null) {
						mRBShelfs.setChecked(true);
						mRBShelfs.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Cancels queued runnables and the in-flight request and unregisters the receiver on the same
	 * mContext used by initBroadcast, so no callback reaches views after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mHistoryTableManager != null) {
			mHistoryTableManager = null;
		}
		if (mBroadcastReceiver != null) {
			mContext.unregisterReceiver(mBroadcastReceiver);
		}
		if (noHttpRequest != null) {
			noHttpRequest.cancelRequest();
		}
		if (bookRackListView != null) {
			bookRackListView.onDestory();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint() && isInit) {
			queryBooks();
			initUI();
		} else {
			if (historyList != null) {
				if (historyList.getBooksState() == HistoryListView.BooksState.EXPAND) {
					historyList.pinch();
					historyList.setBooksState(HistoryListView.BooksState.PINCH);
					bookNameView.setVisibility(View.VISIBLE);
				}
			}
			if (bookRackListView != null) {
				bookRackListView.recoverCurrentBooksData();
			}
		}
	}

	/**
	 * Rebuilds historyBookList. When logged in it copies every table row, turning the 1/0 flags
	 * into booleans (1 becomes true, anything else false); otherwise it holds at most the single
	 * book saved under LOG_OUT_BOOK_BEAN, or nothing when that string is empty or does not decode.
	 */
	private void queryBooks() {
		historyBookList.clear();
		
		if (!UtilMethod.isNull(mUserId) && mHistoryTableManager != null) {
			List<ShelfBook>  shelfBooks = mHistoryTableManager.queryBooks();
			List<ShelfBookBean> shelfBookBeans = new ArrayList<>();
			for (ShelfBook shelfBook : shelfBooks) {
				ShelfBookBean bean = new ShelfBookBean();
				bean.bookName = shelfBook.bookName;
				bean.bookId = shelfBook.bookId;
				bean.bookType = shelfBook.bookType;
				bean.coverImg = shelfBook.coverImg;
				bean.coverImgSize = shelfBook.coverImgSize;
				bean.isbn = shelfBook.isbn;
				bean.hasExercise = shelfBook.hasExercise == 1;
				bean.hasCollected = shelfBook.hasCollected == 1;
				shelfBookBeans.add(bean);
			}
			historyBookList.addAll(shelfBookBeans);
		} else {
			String bookBeanStr = UtilSharedpreferences.getStrSetting(getContext(), LOG_OUT_BOOK_BEAN);
			if (!UtilMethod.isNull(bookBeanStr)) {
				ShelfBookBean bookBean = decodeJson(bookBeanStr);
				if (bookBean != null) {
					historyBookList.add(bookBean);
				}
			}
		}
	}

	@Override
	protected void initView() {
		initTools();
		bookRackListView = (BookListView) findViewById(R.id.bookrack_list_view);

		books = (RelativeLayout) findViewById(R.id.books_view_rl);
		booksBg = (LinearLayout) findViewById(R.id.books_bg_ll);
		bookBelow = (NestBookDetailsLayout) findViewById(R.id.book_below_ll);
		belowContentRoot = (RelativeLayout) findViewById(R.id.book_below_content_root);

		topBg = (RelativeLayout) findViewById(R.id.top_view_bg_rl);
		belowBg = (RelativeLayout) findViewById(R.id.below_view_bg_rl);

		topBgShade = (ImageView) findViewById(R.id.top_bg_shade);
		belowBgShade = (ImageView) findViewById(R.id.below_bg_shade);

		historyRoot = (RelativeLayout) findViewById(R.id.history_root_rl);
		historyListInfoRoot = (RelativeLayout) findViewById(R.id.history_list_info_root_rl);
		historyList = (HistoryListView) findViewById(R.id.history_list_rl);

		auxiliaryInfo = (AuxiliaryInfoView) findViewById(R.id.auxiliary_info_rl);
		bookNameView = (BookNameView) findViewById(R.id.book_name_tv);
		bookrackSelectCopy = (MyTextViewForTypefaceZH) findViewById(R.id.select_name_copy_tv);
		shadeView = (ImageView) findViewById(R.id.shade_im);

		listShade = (RelativeLayout) findViewById(R.id.list_shade_rl);
		netWorkError = (CommonNoticeView) findViewById(R.id.network_error);
		netWorkError.setType(CommonNoticeView.Type.NONET);

		bookRackSelectView = bookRackListView.getSelectView();
		catalogSetView = ((MainActivity)getActivity()).mBookCatalogSetView;
		stopEvent = ((MainActivity)getActivity()).stopEvent;
		initViewPager();
		initEvents();
		initParams();
		initBroadcast();
	}

	private void initViewPager() {
		contentVp = (ViewPager) findViewById(R.id.content_vp);

		// Pages are placed in the fragment manager returned by getFragmentManager; notifyChange
		// removes old pages through that same manager.
		mFmadapter = new MyFmAdapter(getFragmentManager());
		contentVp.setAdapter(mFmadapter);
	}

	private void initTools() {
		// Whether the user id is empty decides, here and in every history write, between the
		// database and shared preferences.
		mUserId = AppMsgSharedpreferences.getInstance().getUserID();
		
		if (!UtilMethod.isNull(mUserId)) {
			mHistoryTableManager = new BookHistoryTableManager();
		}

		noHttpRequest = new NoHttpRequest();
		noHttpRequest.setNetworkErrorListener(this);
		mHandler = new Handler();
	}

	private void initEvents() {
		bookBelow.setOnScrollChangedListener(this);
		contentVp.addOnPageChangeListener(this);
		bookRackListView.setOnSelectAnimatorListener(this);
		historyList.setOnStateListener(this);
		historyList.setOnAnimationListener(this);
		historyList.setOnDbChangeListener(this);
		historyList.setOnCollectListener(this);
		if (mIVAddBook != null) {
			mIVAddBook.setOnClickListener(this);
		}
		if (mRBBook != null) {
			mRBBook.setOnClickListener(this);
		}
		if (mRBShelfs != null) {
			mRBShelfs.setOnClickListener(this);
		}

		// Opens the synopsis for book-net ("1") and scan ("2") books once their detail reply has
		// arrived; e-textbooks ("0") do nothing, and the name view is also disabled for them in
		// onRightListWidth and onShrinkFinished.
		bookNameView.setOnClickListener(new BookNameView.OnClickListener() {

			@Override
			public void onClick() {
				if ("2".equals(mCurrentBean.bookType)) {// 码上学
					if (bookDetailBean != null) {
						BookSynopsisActivity.LaunchActivity(getActivity(), mCurrentBean.bookName, bookDetailBean);
					}
				} else if ("1".equals(mCurrentBean.bookType)) {// 书联网
					if (newBookInfoBean != null) {
						BookSynopsisActivity.LaunchActivity(getActivity(), mCurrentBean.bookName, newBookInfoBean);
					}
				}
			}
		});

		netWorkError.setmClickReloadListener(this);
	}

	/**
	 * 屏蔽titlebar按钮
	 */
	private void stopTitleBtEnabled() {
		if (mRBShelfs != null) {
			mRBShelfs.setEnabled(false);
		}
		if (mRBBook != null) {
			mRBBook.setEnabled(false);
		}
		if (mIVAvatar != null) {
			mIVAvatar.setEnabled(false);
		}
		if (mIVScan != null) {
			mIVScan.setEnabled(false);
		}
		if (mIVAddBook != null) {
			mIVAddBook.setEnabled(false);
		}
	}

	/**
	 * 恢复titlebar按钮
	 */
	private void startTitleBtEnabled() {
		if (mRBShelfs != null) {
			mRBShelfs.setEnabled(true);
		}
		if (mRBBook != null) {
			mRBBook.setEnabled(true);
		}
		if (mIVAvatar != null) {
			mIVAvatar.setEnabled(true);
		}
		if (mIVScan != null) {
			mIVScan.setEnabled(true);
		}
		if (mIVAddBook != null) {
			mIVAddBook.setEnabled(true);
		}
	}

	/**
	 * Example on a screen 1920 px tall at 3 px per dp: belowContentRoot gets 1920 + 24 = 1944 px,
	 * and with a 72 px status bar the error view gets 1920 - 72 - 786 = 1062 px with a 510 px top
	 * margin. The history root pivots at top centre, so it shrinks toward the top middle.
	 */
	private void initParams() {
		/** 动画参数 **/
		mDx6 = UtilMethod.dp2px(getContext(), 6);
		mDx18 = UtilMethod.dp2px(getContext(), 18);
		mDx132 = UtilMethod.dp2px(getContext(), 132);

		int[] screenWH = UtilMethod.getScreenWH(getContext());

		historyRoot.setPivotY(0);
		historyRoot.setPivotX(UtilMethod.getScreenWidth(getContext()) / 2);

		bookrackSelectCopy.setMinWidth(UtilMethod.dp2px(getContext(), 160));
		bookrackSelectCopy.setMaxWidth(UtilMethod.getScreenWidth(getContext())
				- UtilMethod.dp2px(getContext(), 96));

		LinearLayout.LayoutParams belowContentLP = (LinearLayout.LayoutParams) belowContentRoot
				.getLayoutParams();
		belowContentLP.height = screenWH[1] + UtilMethod.dp2px(getContext(), 8);
		belowContentRoot.setLayoutParams(belowContentLP);

		RelativeLayout.LayoutParams errorLP = (RelativeLayout.LayoutParams) netWorkError
				.getLayoutParams();
		errorLP.height = screenWH[1] - UtilMethod.getStatusBarHeight(getContext())
				- UtilMethod.dp2px(getContext(), 262);
		errorLP.topMargin = UtilMethod.dp2px(getContext(), 170);
		netWorkError.setLayoutParams(errorLP);
	}

	/**
	 * The receiver is created once and reused; MBroadcastReceiver handles each action, and
	 * onDestroy unregisters it.
	 */
	private void initBroadcast() {
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new MBroadcastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_logout");
		filter.addAction("broadcast_login");
		filter.addAction("MSX_ACTION_UPDATE_BOOK_MSG");
		filter.addAction("MSX_ACTION_UPDATE_UNION_BOOK_MSG");
		filter.addAction("broadcast_update_cancel_collection");
		filter.addAction("broadcast_apply_join_class");
		// NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mBroadcastReceiver, filter, "com.peldevo.msx.permission.OWN_BROADCAST", null);
		}
	}

	/**
	 * With history, the first book becomes current and the books view is shown. Its views are put
	 * back at rest, since an earlier shelf animation leaves topBg raised and the history root
	 * shrunk. Without history, shelf mode is shown and the book tab disabled.
	 */
	private void initUI() {
		if (historyBookList.size() > 0) {
			mCurrentBean = historyBookList.get(0);
			historyList.initBooks(historyBookList);
			showBooks();
			if (mRBBook != null) {
				mRBBook.setChecked(true);
				mRBBook.setEnabled(false);
			}
			if (mRBShelfs != null) {
				mRBShelfs.setEnabled(true);
			}
			topBg.setTranslationY(0.0f);
			historyRoot.setAlpha(1.0F);
			historyRoot.setScaleX(1.0F);
			historyRoot.setScaleY(1.0F);
			belowBg.setTranslationY(0);
			bookBelow.setTranslationY(0);
			bookrackSelectCopy.setVisibility(View.GONE);
		} else {
			showBookrack();
			if (mRBBook != null) {
				mRBBook.setEnabled(historyBookList.size() > 0);
			}
			if (mRBShelfs != null) {
				mRBShelfs.setChecked(true);
				mRBShelfs.setEnabled(false);
			}
		}
		// Must be cleared before the resolve calls below, since both return immediately while
		// isInit is true.
		isInit = false;
		
		if (OTHER_SCAN_INIT) {
			OTHER_SCAN_INIT = false;
			resolveNewBookDataScan();
			resolveMsxBookDataScan();
		} else {
			if (historyBookList.size() > 0 && mCurrentBean != null) {
				setName(mCurrentBean);
				getBookDetails(mCurrentBean);
				bookRackListView.setCurrentBook(mCurrentBean);
			}
		}
		// Runs in both branches, so every UI build also resets the shelf list to the default
		// shelf.
		initBookrackDatas();
	}

	private void initBookrackDatas() {
	    shelfId = "1";
	      shelfName = "全部书架";

		bookRackListView.initData(shelfId);
		bookRackListView.setShelfName(shelfName);
		bookrackSelectCopy.setText(shelfName);
		setSelectAnimaPivot();
	}

	/**
	 * Applies a book-net scan only when both extras arrived. It uses the broadcast's BookInfoBean
	 * directly instead of making a request, then clears both fields. It is synchronized together
	 * with resolveMsxBookDataScan.
	 */
	private synchronized void resolveNewBookDataScan() {
		if (!isInit && newBookShelfBookBeanScan != null && newBookInfoBeanScan != null) {
			updateBookHistoryView(newBookShelfBookBeanScan);
			netWorkError.setVisibility(View.GONE);
			setNewBookData(newBookInfoBeanScan);
			historyList.setCurrentCollectStatus(newBookInfoBeanScan.baseInfo.hasCollected);
			newBookShelfBookBeanScan = null;
			newBookInfoBeanScan = null;
		}
	}
	
	/**
	 * Applies a scan-type book by recording it in history and then requesting its details, since
	 * the broadcast carries only the shelf bean.
	 */
	private synchronized void resolveMsxBookDataScan() {
		if (!isInit && msxBookBeanScan != null) {
			updateBookHistoryView(msxBookBeanScan);
			getBookDetails(msxBookBeanScan);
			msxBookBeanScan = null;
		}
	}

	/**
	 * Waits for the next layout so that widths are non-zero, then centres the pivots of the shelf
	 * name and its copy for their scale animations. The listener removes itself, so each call sets
	 * the pivots once.
	 */
	private void setSelectAnimaPivot() {
		ViewTreeObserver vto = bookRackSelectView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				bookRackSelectView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				bookrackSelectCopy.setPivotX(bookRackSelectView.getWidth() / 2);
				bookrackSelectCopy.setPivotY(bookRackSelectView.getHeight() / 2);

				bookRackSelectView.setPivotX(bookRackSelectView.getWidth() / 2);
				bookRackSelectView.setPivotY(bookRackSelectView.getHeight() / 2);
			}
		});
	}

	private void showBooks() {
		books.setVisibility(View.VISIBLE);
		booksBg.setVisibility(View.VISIBLE);
	}

	private void showBookrack() {
		books.setVisibility(View.GONE);
		booksBg.setVisibility(View.GONE);
	}

	private void showAnimaShade() {
		topBgShade.setVisibility(View.VISIBLE);
		belowBgShade.setVisibility(View.VISIBLE);
	}

	private void hideAnimaShade() {
		topBgShade.setVisibility(View.GONE);
		belowBgShade.setVisibility(View.GONE);
	}

	/**
	 * Gives the animated views hardware layers and shows stopEvent for the length of a mode
	 * switch; each call is undone by closeHistoryAnimaOptimizeSet in that animation's end
	 * listener.
	 */
	private void openHistoryAnimaOptimizeSet() {
		stopEvent.setVisibility(View.VISIBLE);
		historyList.setDrawingCacheEnabled(false);
		historyRoot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		bookBelow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		topBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		belowBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void closeHistoryAnimaOptimizeSet() {
		stopEvent.setVisibility(View.GONE);
		historyList.setDrawingCacheEnabled(true);
		historyRoot.setLayerType(View.LAYER_TYPE_NONE, null);
		bookBelow.setLayerType(View.LAYER_TYPE_NONE, null);
		topBg.setLayerType(View.LAYER_TYPE_NONE, null);
		belowBg.setLayerType(View.LAYER_TYPE_NONE, null);
	}
	
	/**
	 * Reverse of openBooksrack. topBg drops from -mDx132 to 0, the history root grows from 0 to
	 * full scale and alpha, and the shelf-name copy shrinks to 0.3 while fading from 0.6 to 0.
	 * Both bottom layers slide up from an offset equal to their own height.
	 */
	private void openBooks() {
		showBooks();
		showAnimaShade();
		bookrackSelectCopy.setVisibility(View.VISIBLE);
		openHistoryAnimaOptimizeSet();

		AnimatorSet builder = new AnimatorSet();
		ObjectAnimator topBgY = ObjectAnimator.ofFloat(
				topBg, "translationY", -mDx132, 0.0f);
		PropertyValuesHolder historyAlpha = PropertyValuesHolder.ofFloat(
				"alpha", 0.0F, 1.0F);
		PropertyValuesHolder historyScaleX = PropertyValuesHolder.ofFloat(
				"scaleX", 0.0F, 1.0F);
		PropertyValuesHolder historyScaleY = PropertyValuesHolder.ofFloat(
				"scaleY", 0.0F, 1.0F);
		ObjectAnimator historyScaleXY = ObjectAnimator.ofPropertyValuesHolder(
				historyRoot, historyAlpha, historyScaleX, historyScaleY);

		PropertyValuesHolder selectX = PropertyValuesHolder.ofFloat("scaleX",
				1.0F, 0.3F);
		PropertyValuesHolder selectY = PropertyValuesHolder.ofFloat("scaleY",
				1.0F, 0.3F);
		PropertyValuesHolder selectAlpha = PropertyValuesHolder.ofFloat(
				"alpha", 0.6F, 0.0F);
		ObjectAnimator selectAnima = ObjectAnimator.ofPropertyValuesHolder(
				bookrackSelectCopy, selectX, selectY, selectAlpha);

		// Starting at the view's own height places it exactly one height lower, so it rises into
		// place.
		ObjectAnimator belowBgY = ObjectAnimator.ofFloat(belowBg, "translationY", belowBg.getHeight(), 0);
		ObjectAnimator nsvTranslateY = ObjectAnimator.ofFloat(bookBelow, "translationY", bookBelow.getHeight(), 0);

		builder.playTogether(selectAnima, topBgY, historyScaleXY, belowBgY, nsvTranslateY);
		builder.setDuration(ANIMATOR_DURATION);
		builder.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				closeHistoryAnimaOptimizeSet();
				bookrackSelectCopy.setVisibility(View.GONE);
				hideAnimaShade();
				// The shelf list's book data is reset only after the books view has fully
				// appeared.
				bookRackListView.recoverCurrentBooksData();
				if (!UtilMethod.isNull(mUserId)) {
					UtilSharedpreferences.setSetting(getContext().getApplicationContext(), IS_BOOKRACK, false);
				}
			}
		});
		builder.start();
	}

	/**
	 * The history root shrinks to 0.3 and fades to 0.1 while the bottom layers slide down by their
	 * own height. The books view is hidden only when the animation ends, after which the shelf
	 * name pops from 0 to full size with an overshoot.
	 */
	private void openBooksrack() {
		showAnimaShade();
		openHistoryAnimaOptimizeSet();

		AnimatorSet builder = new AnimatorSet();
		ObjectAnimator topBgY = ObjectAnimator.ofFloat(topBg, "translationY",
				0.0f, -mDx132);
		PropertyValuesHolder historyAlpha = PropertyValuesHolder.ofFloat(
				"alpha", 1.0f, 0.1f);

		PropertyValuesHolder historyScaleX = PropertyValuesHolder.ofFloat(
				"scaleX", 1.0F, 0.3F);
		PropertyValuesHolder historyScaleY = PropertyValuesHolder.ofFloat(
				"scaleY", 1.0F, 0.3F);
		ObjectAnimator historyScaleXY = ObjectAnimator.ofPropertyValuesHolder(
				historyRoot, historyAlpha, historyScaleX, historyScaleY);

		ObjectAnimator belowBgY = ObjectAnimator.ofFloat(belowBg, "translationY", 0.0f, belowBg.getHeight());
		ObjectAnimator nsvTranslateY = ObjectAnimator.ofFloat(bookBelow, "translationY", 0.0f, bookBelow.getHeight());

		builder.playTogether(topBgY, historyScaleXY, belowBgY, nsvTranslateY);
		builder.setDuration(ANIMATOR_DURATION);
		builder.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				closeHistoryAnimaOptimizeSet();

				hideAnimaShade();
				showBookrack();

				PropertyValuesHolder selectScaleX = PropertyValuesHolder
						.ofFloat("scaleX", 0.0F, 1.0F);
				PropertyValuesHolder selectScaleY = PropertyValuesHolder
						.ofFloat("scaleY", 0.0F, 1.0F);
				ObjectAnimator selectScaleXY = ObjectAnimator
						.ofPropertyValuesHolder(bookRackSelectView, selectScaleX,
								selectScaleY);
				selectScaleXY.setInterpolator(new OvershootInterpolator());
				selectScaleXY.setDuration(ANIMATOR_DURATION);
				selectScaleXY.start();

				if (!UtilMethod.isNull(mUserId)) {
					UtilSharedpreferences.setSetting(
							getContext().getApplicationContext(), IS_BOOKRACK,
							true);
				}
			}
		});
		builder.start();
	}

	/**
	 * Makes the bean current and shows it in the strip. When logged out the list is cleared first,
	 * so the strip and the saved preference each hold only this book; the history store and shelf
	 * list are then updated.
	 */
	private void updateBookHistoryView(ShelfBookBean shelfBookBean) {
		mCurrentBean = shelfBookBean;
		setName(mCurrentBean);
		if (UtilMethod.isNull(mUserId)) {
			historyBookList.clear();
		}
		historyList.addBook(mCurrentBean, historyBookList);
		onAddDBBook(mCurrentBean);

		bookRackListView.setCurrentBook(mCurrentBean);
	}
	
	/**
	 * 设置当前显示的页面 0:左练习 1：右练习
	 */
	private void setCurrentFragment(int position) {
		// Margin example at 2 px per dp: page 0 with two pages gives left 12 and right 36; page 0
		// alone gives 12 on each side; page 1 gives left 36 and right 12.
		contentVp.setCurrentItem(position, false);
		RelativeLayout.LayoutParams vpLp = (RelativeLayout.LayoutParams) contentVp.getLayoutParams();
		if (position == 0) {
			if (fmList.size() == 2) {
				vpLp.rightMargin = mDx18;
				vpLp.leftMargin = mDx6;
			} else {
				vpLp.rightMargin = mDx6;
				vpLp.leftMargin = mDx6;
			}
		} else {
			vpLp.rightMargin = mDx6;
			vpLp.leftMargin = mDx18;
		}
		contentVp.setLayoutParams(vpLp);
	}

	/**
	 * An empty list makes notifyChange remove every page, leaving the detail area blank.
	 */
	private void setNullBookDetails() {
		mFmadapter.notifyChange(new ArrayList<BaseFragment>());
	}

	/**
	 * Clears both detail beans so the book-name click cannot open the synopsis of a previous book
	 * while the new request is pending.
	 */
	public void getBookDetails(ShelfBookBean shelfBookBean) {
		bookDetailBean = null;
		newBookInfoBean = null;

		netWorkError.setVisibility(View.GONE);
		requestBook(shelfBookBean);
	}

	/**
	 * Chooses the request by bookType "0", "1" or "2"; a null bean or any other type sends
	 * nothing.
	 */
	private void requestBook(ShelfBookBean shelfBookBean) {
		if (shelfBookBean != null) {
			String bookId = shelfBookBean.bookId;
			String bookType = shelfBookBean.bookType;
			if ("0".equals(bookType)) {// 电子教材
				requestEBook(bookId);
			} else if ("1".equals(bookType)) {// 书联网
				requestNewBook(bookId);
			} else if ("2".equals(bookType)) {// 码上学
				requestISBNBook(bookId, shelfBookBean.isbn);
			}
		}
	}

	// 电子教材请求
	private void requestEBook(String bookid) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", bookid);
		httpBookRequest(NET_E_BOOK_REQUEST, map,
				"https://api.bookapp.example/v3/ebook/contents");
	}

	// 新书籍类型请求
	private void requestNewBook(String bookid) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("bookId", bookid);
		httpBookRequest(NET_NEW_BOOKS, map, "https://api.bookapp.example/booknet/api/get-book-info");
	}

	// isbn请求
	private void requestISBNBook(String bookid, String tempISBN) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", bookid);
		// A null or empty ISBN is sent as an empty string, so the key is always present.
		map.put("book_isbn", TextUtils.isEmpty(tempISBN) ? "" : tempISBN);
		httpBookRequest(NET_ISBN_BOOKS, map, "https://api.bookapp.example/book/detail");
	}

	// 添加收藏
	private void addColletionBook(String currentBookId, String userID) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("bookId", currentBookId);
		map.put("userID", userID);
		httpRequest(NET_ADD_COLLETION_BOOK, map, "https://api.bookapp.example/booknet/api/add-book");
	}

	// 删除收藏
	private void deleteColletionBook(
			String currentBookId, String userID) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("bookId", currentBookId);
		map.put("userID", userID);
		httpRequest(NET_DELETE_COLLETION_BOOK, map, "https://api.bookapp.example/booknet/api/remove-book");
	}

	// 书的请求使用书联网的dialog
	private void httpBookRequest(int httpWhat,
			HashMap<String, Object> valuePairs, String path) {
		noHttpRequest.postFileOrStringRequest(
				httpWhat,
				path,
				valuePairs,
				BooknetHttpProgressDialog
						.createDialog(mContext), this);
	}

	private void httpRequest(int httpWhat,
			HashMap<String, Object> valuePairs, String path) {
		noHttpRequest.postFileOrStringRequest(httpWhat, path, valuePairs,
				HttpProgressDialog.createDialog(mContext), this);
	}

	/**
	 * Routes each reply by tag. E-book and scan replies update the current bean from the server's
	 * name and cover, then show a single detail page at position 0. Collection replies update the
	 * strip's collect mark, reload the current shelf quietly and write the record to the database.
	 */
	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		switch (requestTag) {
			case NET_E_BOOK_REQUEST: {
				EbookChapterListBean chapterListBean = gson.fromJson(responseStr,
						EbookChapterListBean.class);
				if (chapterListBean != null) {
					ArrayList<BaseFragment> tempFmList = new ArrayList<BaseFragment>();

					updateCurrentBookData(chapterListBean.ebookName,
							chapterListBean.ebookPicture);

					setInfo(chapterListBean.ebookGrade);
					BookDetailsFragment bookDetailsFragment = BookDetailsFragment
							.newInstance("E教材",
									chapterListBean);
					tempFmList.add(bookDetailsFragment);
					mFmadapter.notifyChange(tempFmList);
					setCurrentFragment(0);
				}
				break;
			}
			case NET_NEW_BOOKS: {// 书联网总图书页请求
				// This local name hides the field; setNewBookData stores the bean in the field
				// itself.
				BookInfoBean newBookInfoBean = gson.fromJson(responseStr,
						BookInfoBean.class);
				setNewBookData(newBookInfoBean);
				break;
			}
			case NET_ISBN_BOOKS: {
				// Stored in the field, not a local, so that the book-name click can open the
				// synopsis for it later.
				bookDetailBean = gson.fromJson(responseStr, BookDetailBean.class);
				if (bookDetailBean != null) {
					ArrayList<BaseFragment> tempFmList = new ArrayList<BaseFragment>();

					updateCurrentBookData(bookDetailBean.name, bookDetailBean.pic);

					setInfo(bookDetailBean.from);
					BookDetailsFragment bookDetailsFragment = BookDetailsFragment
							.newInstance("码上学",
									bookDetailBean);
					tempFmList.add(bookDetailsFragment);

					mFmadapter.notifyChange(tempFmList);
					setCurrentFragment(0);
				}
				break;
			}
			case NET_ADD_COLLETION_BOOK: {
				BookCollected bookCollected = gson.fromJson(responseStr, BookCollected.class);
				if (bookCollected != null && bookCollected.ok) {
					historyList.setCurrentCollectStatus(true);
					ToastUtil.showToast(mContext, "已收藏");
					bookRackListView.initDataNoDialog(shelfId);
					changeDBBookCollected(mCurrentBean);
				}
				break;
			}
			case NET_DELETE_COLLETION_BOOK: {
				BookCollected bookCollected_delte = gson.fromJson(responseStr, BookCollected.class);
				if (bookCollected_delte != null && bookCollected_delte.ok) {
					historyList.setCurrentCollectStatus(false);
					ToastUtil.showToast(mContext, "已取消收藏");
					bookRackListView.initDataNoDialog(shelfId);
					changeDBBookCollected(mCurrentBean);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * A failed detail request leaves no pages, so the previous book's pages are not shown under
	 * the new title. Every failure also shows the server message.
	 */
	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		if(requestTag == NET_ISBN_BOOKS 
				|| requestTag == NET_E_BOOK_REQUEST
				|| requestTag == NET_NEW_BOOKS){
			setNullBookDetails();
		}
		
		ToastUtil.showToast(mContext, errorBean.errorMsg);
	}

	/**
	 * Only detail requests switch to the no-network view, whose reload button calls reloadRequest;
	 * collection requests just show a toast.
	 */
	@Override
	public void responseNetworkError(int requestTag) {
		if (requestTag == NET_ISBN_BOOKS 
				|| requestTag == NET_E_BOOK_REQUEST
				|| requestTag == NET_NEW_BOOKS) {
			netWorkError.setVisibility(View.VISIBLE);
			setNullBookDetails();
		} else {
			ToastUtil.showToast(mContext, R.string.str_http_request_fail);
		}
	}

	/**
	 * Builds up to two pages: columns first, then chapters. jumpInfo is passed only in struct type
	 * 2 and is cleared once a chapter page exists. An empty but non-null column list with no
	 * chapters still gets a column page; if both lists are null, no pages are shown.
	 */
	private void setNewBookData(BookInfoBean bookInfoBean) {
		ArrayList<BaseFragment> tempFmList = new ArrayList<BaseFragment>();
		newBookInfoBean = bookInfoBean;
		updateCurrentBookData(bookInfoBean.baseInfo.bookName,
				bookInfoBean.baseInfo.coverImg);

		setInfo(bookInfoBean.baseInfo.grade);
		
		historyList.setCurrentCollectStatus(bookInfoBean.baseInfo.hasCollected);

		List<ColumnItemBean> columnItemList = bookInfoBean.columnItemList;
		if (columnItemList != null && columnItemList.size() > 0) {
			BookDetailsFragment bookDetailsFragment = BookDetailsFragment
					.newInstance("书联网",
							mCurrentBean.bookId, columnItemList);
			tempFmList.add(bookDetailsFragment);
		}

		List<ChapterItemBean> chapterItemList = bookInfoBean.chapterItemList;
		if (chapterItemList != null && chapterItemList.size() > 0) {
			if (mCurrentStructType != 2) {
				// 跳转数据置空
				jumpInfo = null;
			}
			NetBookChaptersFragment chaptersFragment = NetBookChaptersFragment
					.newInstance(catalogSetView,chapterItemList, jumpInfo);
			tempFmList.add(chaptersFragment);
			// 跳转数据置空
			jumpInfo = null;
		}

		if (tempFmList.size() <= 0 && columnItemList != null) {// 书联网，栏目和章节均无数据
			BookDetailsFragment bookDetailsFragment = BookDetailsFragment
					.newInstance("书联网",
							mCurrentBean.bookId, columnItemList);
			tempFmList.add(bookDetailsFragment);
		}
		
		mFmadapter.notifyChange(tempFmList);
		// fmList has just been replaced inside notifyChange, so this checks the new page count.
		// Example: struct type 2 with both lists filled opens page 1; a single page always opens
		// page 0.
		if (mCurrentStructType == 2 && fmList.size() == 2) {
			setCurrentFragment(1);
		} else {
			setCurrentFragment(0);
		}
	}

	private void setName(ShelfBookBean shelfBookBean) {
		// Types "1" and "2" are passed as true and e-textbooks ("0") as false; bookType must not
		// be null.
		boolean isRight = shelfBookBean.bookType.equals("1")
				|| shelfBookBean.bookType.equals("2");
		bookNameView.setName(shelfBookBean.bookName, isRight);
	}

	private void setInfo(String info) {
		auxiliaryInfo.setInfoText(info);
	}

	/**
	 * Copies the server's name and cover into mCurrentBean when they differ, refreshing the strip
	 * or name view, and writes to the database only if something changed. mCurrentBean and its
	 * coverImg and bookName must be non-null, since equals is called on them.
	 */
	private void updateCurrentBookData(String currenName, String photoUrl) {
		boolean isUpdate = false;
		if (!mCurrentBean.coverImg.equals(photoUrl)) {
			isUpdate = true;
			mCurrentBean.coverImg = photoUrl;

			historyList.updateCurrentBook();
		}
		if (!mCurrentBean.bookName.equals(currenName)) {
			isUpdate = true;
			mCurrentBean.bookName = currenName;
			setName(mCurrentBean);
		}

		if (isUpdate) {
			if (!UtilMethod.isNull(mUserId) && mHistoryTableManager != null) {
				ShelfBook book = new ShelfBook();
				book.bookName = mCurrentBean.bookName;
				book.bookId = mCurrentBean.bookId;
				book.bookType = mCurrentBean.bookType;
				book.coverImg = mCurrentBean.coverImg;
				book.coverImgSize = mCurrentBean.coverImgSize;
				book.isbn = mCurrentBean.isbn;
				book.hasExercise = mCurrentBean.hasExercise  ? 1 : 0;
				mHistoryTableManager.updateBook(book);
			}
		}
	}

	/**
	 * Writes the bean's own hasCollected flag, as currently held, into its database row; nothing
	 * happens when logged out.
	 */
	private void changeDBBookCollected(ShelfBookBean shelfBookBean) {
		if (!UtilMethod.isNull(mUserId) && mHistoryTableManager != null) {
			ShelfBook book = new ShelfBook();
			book.bookName = shelfBookBean.bookName;
			book.bookId = shelfBookBean.bookId;
			book.bookType = shelfBookBean.bookType;
			book.coverImg = shelfBookBean.coverImg;
			book.coverImgSize = shelfBookBean.coverImgSize;
			book.isbn = shelfBookBean.isbn;
			book.hasExercise = shelfBookBean.hasExercise  ? 1 : 0;
			book.hasCollected = shelfBookBean.hasCollected ? 1 : 0 ;
			mHistoryTableManager.updateBookCollected(book);
		}
	}

	/**
	 * 班级切换书架后的处理
	 */
	private void classChangeShelfDispose() {
		// 获取书架列表
		HashMap<String, Object> hashMap = new HashMap<>();
		// A logged-out request still sends a user id, using "0".
		hashMap.put("userId", UtilMethod.isNull(mUserId) ? "0" : mUserId);

		noHttpRequest.postFileOrStringRequest(NET_BOOK_SHELF_LIST, "https://api.bookapp.example/booknet/book/get-book-shelf-list",
				hashMap, null, new NoHttpRequest.HttpResultWithTag() {

			@Override
			public void responseSuccess(int requestTag, String responseStr) {
				if (requestTag == NET_BOOK_SHELF_LIST) {
					BookShelfListBean bookShelfListBean = gson.fromJson(responseStr,
							BookShelfListBean.class);
					if (bookShelfListBean != null && bookShelfListBean.bookShelfList.size() > 0) {
						for (BookShelfInfoItemBean bean : bookShelfListBean.bookShelfList) {
							if (shelfId.equals(String.valueOf(bean.shelfId))) {
								if (bookRackListView != null) {
									bookRackListView.initData(shelfId);
								}
								return;
							}
						}
						// 当前书架已不存在，重置为全部书架
						initBookrackDatas();
					}
				}
			}

			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(getContext(), errorBean.errorMsg);
			}

		});
	}
	
	/**
	 * Logged in, this adds a table row; otherwise it overwrites the single JSON entry that
	 * queryBooks reads back.
	 */
	private void onAddDBBook(ShelfBookBean shelfBookBean) {
		if (!UtilMethod.isNull(mUserId) && mHistoryTableManager != null) {
			ShelfBook book = new ShelfBook();
			book.bookName = shelfBookBean.bookName;
			book.bookId = shelfBookBean.bookId;
			book.bookType = shelfBookBean.bookType;
			book.coverImg = shelfBookBean.coverImg;
			book.coverImgSize = shelfBookBean.coverImgSize;
			book.isbn = shelfBookBean.isbn;
			book.hasExercise = shelfBookBean.hasExercise  ? 1 : 0;
			book.hasCollected = shelfBookBean.hasCollected ? 1 : 0 ;
			mHistoryTableManager.addOneBook(book);
		} else {
			UtilSharedpreferences.setSetting(getContext(), LOG_OUT_BOOK_BEAN, codingJson(shelfBookBean));
		}
	}

	/**
	 * Deletes the matching table row only when logged in; otherwise nothing is done.
	 */
	@Override
	public void onDeleteBook(ShelfBookBean shelfBookBean) {
		if (!UtilMethod.isNull(mUserId) && mHistoryTableManager != null) {
			ShelfBook shelfBook = new ShelfBook();
			shelfBook.bookName = shelfBookBean.bookName;
			shelfBook.bookId = shelfBookBean.bookId;
			shelfBook.bookType = shelfBookBean.bookType;
			shelfBook.coverImg = shelfBookBean.coverImg;
			shelfBook.coverImgSize = shelfBookBean.coverImgSize;
			shelfBook.isbn = shelfBookBean.isbn;
			shelfBook.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
			mHistoryTableManager.deleteOneBook(shelfBook);
		}
	}

	/**
	 * Only book-net ("1") books can be collected by a logged-in user. The current hasCollected
	 * flag picks add or remove, and responseSuccess handles the result.
	 */
	@Override
	public void onCollect(ShelfBookBean shelfBookBean) {
		if (UtilMethod.isNull(mUserId)) {
			ToastUtil.showToast(mContext, "您尚未登录，无法使用收藏功能");
		} else {
			if ("0".equals(shelfBookBean.bookType)
					|| "2".equals(shelfBookBean.bookType)) {
				ToastUtil.showToast(mContext, "此书籍为内置书籍，不需收藏");
			} else {
				if (!shelfBookBean.hasCollected) {
					addColletionBook(shelfBookBean.bookId, mUserId);
				} else {
					deleteColletionBook(shelfBookBean.bookId, mUserId);
				}
			}
		}
	}

	/**
	 * Book and shelf tabs start the matching mode animation and then disable themselves, so a mode
	 * cannot be re-entered while it is shown; the shelf tab re-enables the book tab only if there
	 * is history.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == mIVAddBook.getId()) {
			AddPaperActivity.launchActivity(mContext);
		} else if (viewId == mRBBook.getId()) {
			openBooks();
			if (mRBBook != null) {
				mRBBook.setEnabled(false);
			}
			if (mRBShelfs != null) {
				mRBShelfs.setEnabled(true);
			}
		} else if (viewId == mRBShelfs.getId()) {
			openBooksrack();
			if (mRBBook != null) {
				mRBBook.setEnabled(historyBookList.size() > 0);
			}
			if (mRBShelfs != null) {
				mRBShelfs.setEnabled(false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Keeps the wider 18 dp margin on the side away from the selected page; unlike
	 * setCurrentFragment, page 0 always gets 18 dp on the right whatever the page count.
	 */
	@Override
	public void onPageSelected(int position) {
		RelativeLayout.LayoutParams vpLp = (RelativeLayout.LayoutParams) contentVp
				.getLayoutParams();
		if (position == 0) {
			vpLp.rightMargin = UtilMethod.dp2px(getContext(), 18);
			vpLp.leftMargin = UtilMethod.dp2px(getContext(), 6);
			contentVp.setLayoutParams(vpLp);
		} else {
			vpLp.leftMargin = UtilMethod.dp2px(getContext(), 18);
			vpLp.rightMargin = UtilMethod.dp2px(getContext(), 6);
			contentVp.setLayoutParams(vpLp);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Example at 3 px per dp, where mDx132 is 396: scrollY 198 gives scale 1 - 0.5 / 1.8 ≈ 0.72
	 * and shade alpha 0.5; at scrollY 396 the scale is about 0.44 and the alpha 1.
	 */
	@Override
	public void onScrollChange(int scrollY) {
		historyListInfoRoot.setScaleY(1.0F - scrollY / (float) mDx132 / 1.8f);
		historyListInfoRoot.setScaleX(1.0F - scrollY / (float) mDx132 / 1.8f);
		shadeView.setAlpha(scrollY / (float) mDx132);
		bookNameView.setViewState(scrollY);
	}

	/**
	 * Retries the detail request for the current book from the no-network view.
	 */
	@Override
	public void reloadRequest() {
		getBookDetails(mCurrentBean);
	}

	/**
	 * The shelf list hands over its prepared fly-in animation. The current cover in the strip is
	 * hidden while openBooks runs alongside. If the picked book is already current, or none was
	 * given, the cover reappears and the overlay is removed; otherwise the book is switched and
	 * loaded after 100 ms.
	 */
	@Override
	public void animPrepareOK(final ObjectAnimator animator,
			final ShelfBookBean tempBookBean, final ImageView animIv) {
		mCurrentStructType = 1;
		this.animIv = animIv;
		if (mRBBook != null) {
			mRBBook.setChecked(true);
		}
		bookBelow.scrollTo(0, 0);
		historyList.setCBookVisible(View.INVISIBLE);
		if (mRBBook != null) {
			mRBBook.setEnabled(false);
		}
		if (mRBShelfs != null) {
			mRBShelfs.setEnabled(true);
		}
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCurrentBean != null
						&& (tempBookBean == null || mCurrentBean.bookId
								.equals(tempBookBean.bookId))) {
					historyList.setCBookVisible(View.VISIBLE);
					removeBookrackAnimView();
				} else {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mHandler.removeCallbacks(this);
							updateBookHistoryView(tempBookBean);
							getBookDetails(tempBookBean);
						}
					}, 100);
				}
				super.onAnimationEnd(animation);
			}
		});
		openBooks();

		animator.start();
	}

	/**
	 * Detaches the overlay from the activity's content view and recycles its bitmap. The drawable
	 * must be a BitmapDrawable, and mContext must be an Activity. Nulling animIv makes any later
	 * call a no-op.
	 */
	private void removeBookrackAnimView() {
		if (animIv != null) {
			ViewGroup decorView = (ViewGroup) ((Activity) mContext)
					.getWindow().getDecorView().findViewById(android.R.id.content);
			decorView.removeView(animIv);
			BitmapDrawable draw = (BitmapDrawable) animIv.getDrawable();
			Bitmap bitmap = draw.getBitmap();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			animIv = null;
		}
	}

	@Override
	public void onRightListWidth(int rightListWidth) {
		// Removes the overlay 20 ms after the strip reports its width.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mHandler.removeCallbacks(this);
				removeBookrackAnimView();
			}
		}, 20);
		// A single history book centres the name and info views instead of aligning them beside
		// the list.
		boolean center = false;
		if (historyBookList.size() == 1) {
			center = true;
		}
		bookNameView.setLayoutParams(rightListWidth, center);
		bookNameView.setEnabled(!mCurrentBean.bookType.equals("0"));// 教材不能点击查看简介
		auxiliaryInfo.setLayoutParams(rightListWidth, center);
	}

	/**
	 * While the strip is expanded, the title bar is disabled, no tab is checked, and the shade
	 * covers the page.
	 */
	@Override
	public void onExpandStart() {
		stopTitleBtEnabled();
		if (mRBRadioGroup != null) {
			mRBRadioGroup.clearCheck();
		}
		bookNameView.setVisibility(View.INVISIBLE);
		auxiliaryInfo.setVisibility(View.INVISIBLE);
		listShade.setVisibility(View.VISIBLE);
	}

	/**
	 * If a different book was picked, it becomes current and is loaded and saved. Either way, the
	 * title bar, views and book tab are restored, and the layout is recomputed from the new width.
	 */
	@Override
	public void onShrinkFinished(ShelfBookBean bean, int rightListWidth) {
		if (mCurrentBean != null && bean != null
				&& !bean.bookId.equals(mCurrentBean.bookId)) {
			mCurrentBean = bean;
			bookNameView.setEnabled(!bean.bookType.equals("0"));// 教材不能点击查看简介
			setName(bean);
			getBookDetails(bean);
			bookRackListView.setCurrentBook(bean);
			onAddDBBook(bean);
		}
		startTitleBtEnabled();
		bookNameView.setVisibility(View.VISIBLE);
		auxiliaryInfo.setVisibility(View.VISIBLE);
		listShade.setVisibility(View.GONE);
		if (mRBBook != null) {
			mRBBook.setChecked(true);
			mRBBook.setEnabled(false);
		}
		boolean center = false;
		if (historyBookList.size() == 1) {
			center = true;
		}
		auxiliaryInfo.setLayoutParams(rightListWidth, center);
		bookNameView.setLayoutParams(rightListWidth, center);
	}

	/**
	 * 自定义广播
	 */
	class MBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and logout both drop the current book and clear the strip, since history
			// switches between the database and preferences.
			if (intent.getAction().equals("broadcast_logout")
					|| intent.getAction().equals("broadcast_login")) {
				mUserId = AppMsgSharedpreferences.getInstance().getUserID();		

				bookRackListView.setCurrentBook(null);
				mCurrentBean = null;
				if (historyList != null) {
					historyList.clear();
				}
			}
			
			if (intent.getAction().equals("broadcast_login")) {
				// The manager is created only if none exists, and on logout dropped only if
				// present, so reinitializeUI is set only when the history source really changes.
				if (mHistoryTableManager == null) {
					mHistoryTableManager = new BookHistoryTableManager();
					reinitializeUI = true;
				}
			}
			
			if (intent.getAction().equals("broadcast_logout")) {
				if(mHistoryTableManager != null){
					mHistoryTableManager = null;
					reinitializeUI = true;
				}
			}

			if (intent.getAction().equals("MSX_ACTION_UPDATE_UNION_BOOK_MSG")) {
				
				// In shelf mode the book tab is clicked first, so the books view animates in
				// before the scanned book is applied.
				if (mRBRadioGroup != null && mRBShelfs != null
						&& mRBRadioGroup.getCheckedRadioButtonId() == mRBShelfs.getId()) {
					if (mRBBook != null) {
						mRBBook.performClick();
					}
				}
				
				newBookInfoBeanScan = (BookInfoBean) intent.getSerializableExtra("BookInfoBean");
				newBookShelfBookBeanScan = (ShelfBookBean) intent.getSerializableExtra("ShelfBookBean");

				// If the UI is not built yet, the scan stays stored, since the resolve methods
				// return without change while isInit is true.
				resolveNewBookDataScan();
			}

			if (intent.getAction().equals("MSX_ACTION_UPDATE_BOOK_MSG")) {
				
				if (mRBRadioGroup != null && mRBShelfs != null
						&& mRBRadioGroup.getCheckedRadioButtonId() == mRBShelfs.getId()) {
					if (mRBBook != null) {
						mRBBook.performClick();
					}
				}
				
				msxBookBeanScan = (ShelfBookBean) intent.getSerializableExtra("shelfBook");
				resolveMsxBookDataScan();
			}

		    if (intent.getAction().equals("broadcast_update_cancel_collection")) {//取消收藏
				bookRackListView.initDataNoDialog(shelfId);
		    }

			if (intent.getAction().equals("broadcast_apply_join_class")) {//班级切换
				classChangeShelfDispose();
			}
		}
	}

	/**
	 * 碎片管理器
	 */
	class MyFmAdapter extends FragmentStatePagerAdapter {
		
		public MyFmAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * Removes the old pages from the fragment manager and runs that removal at once, before
		 * the list is swapped, so old and new fragments never sit in the manager together.
		 * commitAllowingStateLoss lets this run even after state is saved.
		 */
		public void notifyChange(ArrayList<BaseFragment> fms){
			if(fmList != null){
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				for (Fragment fragment : fmList) {
					ft.remove(fragment);
				}
				ft.commitAllowingStateLoss();
				getFragmentManager().executePendingTransactions();
			
				fmList = fms;
				notifyDataSetChanged();
			}
			
		}
		
		@Override
		public Fragment getItem(int position) {
			return fmList.get(position);
		}
		
		@Override
		public int getCount() {
			return fmList.size();
		}
		
        /**
         * Returning POSITION_NONE makes the pager drop every page on notifyDataSetChanged and ask
         * getItem again, so a replaced list is always redisplayed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
		}
	}

	/**
	 * Builds the JSON from the same eight field names as ShelfBookBean, since decodeJson relies on
	 * Gson's default mapping of names to fields.
	 */
	private String codingJson(ShelfBookBean bean) {
		JsonObject beanJson = new JsonObject();
		beanJson.addProperty("bookName", bean.bookName);
		beanJson.addProperty("bookId", bean.bookId);
		beanJson.addProperty("bookType", bean.bookType);
		beanJson.addProperty("coverImg", bean.coverImg);
		beanJson.addProperty("coverImgSize", bean.coverImgSize);
		beanJson.addProperty("isbn", bean.isbn);
		beanJson.addProperty("hasExercise", bean.hasExercise);
		beanJson.addProperty("hasCollected", bean.hasCollected);
		return beanJson.toString();
	}

	private ShelfBookBean decodeJson(String jsonStr) {
		return gson.fromJson(jsonStr, ShelfBookBean.class);
	}
}
