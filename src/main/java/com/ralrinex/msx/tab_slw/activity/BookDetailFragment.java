/*
 * Runs a book-detail screen with three parts: a shelf list of books, a strip of recently opened
 * books drawn by HistoryBookDecotor, and a detail pane whose content depends on the chosen book's
 * type. Choosing, pinching or receiving a book by broadcast leads to requestBook, which clears the
 * pane and posts one typed request; responseSuccessTag parses the reply with Gson into the
 * matching bindView overload. The recent-books list historyBookList is shared with the decorator,
 * holds at most nine books, and is written to a per-user DBManager only while a user id exists.
 * Public static fields carry shelf, tab and jump state that onResume and bindView read.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_slw.adapter.ChapterListRecycleAdapter;
import com.ralrinex.msx.tab_slw.bean.BookCollected;
import com.ralrinex.msx.tab_slw.bean.BookCollectedState;
import com.ralrinex.msx.tab_slw.bean.BookDeailVideoItems;
import com.ralrinex.msx.tab_slw.bean.BookDetailBean;
import com.ralrinex.msx.tab_slw.bean.BookInfoBean;
import com.ralrinex.msx.tab_slw.bean.ChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.ColumnItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookChapterListBean;
import com.ralrinex.msx.tab_slw.bean.EbookFestivalBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.utils.HistoryBookDecotor;
import com.ralrinex.msx.tab_slw.utils.SyncCatalogView;
import com.ralrinex.msx.tab_slw.view.BookDetailHeaderView;
import com.ralrinex.msx.tab_slw.view.BookListView;
import com.ralrinex.msx.tab_slw.view.ColumnItemView;
import com.ralrinex.msx.tab_slw.view.IndexOutLinearLayoutManager;
import com.ralrinex.msx.tab_slw.view.ScanPageBookDetailHeaderView;
import com.ralrinex.msx.tab_slw.view.ScanPageBookItemView;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.bean.ShelfBook;
import com.ralrinex.msx.util.db.helper.DBManager;
import com.ralrinex.msx.util.dialog.BooknetHttpProgressDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.MainViewPager;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书详情界面
 */

public class BookDetailFragment extends BaseFragment implements NoHttpRequest.HttpResultTag, View.OnClickListener,
        ScrollviewForOpenScrollchange.ScrollViewListener, BookListView.OnBookChooseListener, HistoryBookDecotor.OnChooseBookListener,
        HistoryBookDecotor.OnDeleteHistoryBookListener, BookListView.OnLVDataShowListener, ChapterListRecycleAdapter.OnScrollToListener {
    /**
     * 是否显示图文页，默认不显示
     */
    public static boolean mShowBookPageFlag = false;

    /**
     * 展开关闭动画时间
     */
    public static final int ANIMATOR_DURATION = 400;

    /**
     * 显示音频章节时是否展开章节
     */
    public static boolean mZJExpand = false;

    /**
     * 图文和音频的定位信息
     */
    public static SerializableJumpInfo jumpInfo;


    /**
     * 是否收藏课本
     */
    public static boolean mCollectedState = false;

    /**
     * 书架id
     */
    public static String shelfId = "1";

    /**
     * 书架名
     */
    public static String shelfName = "全部书架";

    /**
     * 选书以后当前书架书籍是否需要刷新
     */
    public static boolean sameIdNeedRefresh = false;


    /**
     * 广播变量
     */
    private FilBeanBroadcastReceiver broadCast;

    /**
     * 图文界面的父布局
     */
    private LinearLayout headerView;

    /**
     * 历史书籍集合
     */
    private List<ShelfBookBean> historyBookList;

    /**
     * 拖拽调整屏幕添加图片
     */
    private ImageView imgGuide;

    /**
     * 是否需要加载历史书籍数据
     */
    private boolean isLoad = true;

    /**
     * 是否隐藏章节空目录
     */
    public static boolean hideEmptyChapter = true;


    /**
     * 上次使用的书架id
     */
    private String tempShelfId;

    /**
     * 用户id
     */
    private String userId;
    /**
     * 第一次显示图标
     */
    private static final String FIRST_SHOW_IMG = "first_show_imgs";



    /**
     * 历史书籍操作装饰类
     */
    private HistoryBookDecotor decotior;
    /**
     * 点击一个书 所取得的书
     */
    private ShelfBookBean shelfBookBean;

    /**
     * Full height of headerView in pixels, taken on the first pre-draw where the header is
     * nonzero; onScrollChanged shrinks the header from this value and it stays 0 until that draw.
     */
    private int topH;
    /**
     * Container that SyncCatalogView fills for e-books (type "0"); hideAllList empties and hides
     * it, and onScrollChanged only manages the chapter indicator while it is not GONE.
     */
    private LinearLayout ebook_layout;

    /**
     * 课本对象
     */
    private EbookChapterItemBean ebookChapterItemBean;

    /**
     * 用于章节目录标记
     */
    private View indecatiView;

    /**
     * 选择的是第几个目录
     */
    private int clickIndex;

    /**
     * 关闭历史书按钮
     */
    private Button closeHistoryBtn;

    /**
     * 打开历史书按钮
     */
    private Button openHistoryBtn;
    /**
     * Container the history strip is drawn into; initView adds a blank screen-wide view of height
     * dp150 to it before any book.
     */
    private RelativeLayout close_books_layout;
    /**
     * Selected tab for new books, 1 for the column list and 2 for the chapter list. onClick sets
     * it, and bindView(BookInfoBean) clicks the same tab again after each load, so the choice
     * carries over from book to book and is shared by every instance because it is static.
     */
    public static int mCurrentStructType = 1;
    /**
     * Request tags given to NoHttpRequest and switched on in responseSuccessTag; each must stay
     * distinct so that a reply is parsed into the right bean.
     */
    private static final int NET_E_BOOK_REQUEST = 0, NET_NEW_BOOKS = 1, NET_ISBN_BOOKS = 2,
            NET_IS_COLLECT = 3, NET_DELETE_COLLETION_BOOK = 5, NET_ADD_COLLETION_BOOK = 6;

    /**
     * 是否收藏
     */
    private boolean slwBookCollection;

    /**
     * 记录资源来源数据库
     */
    private DBManager mDBManager;

    /**
     * Log tag; inside responseSuccessTag the int parameter of the same name hides it.
     */
    private static final String TAG = "BookDetailFragment";
    /**
     * Receives one ScanPageBookItemView per video and audio item in bindView(BookDetailBean).
     */
    private LinearLayout msx_book_layout;

    /**
     * 视频和听力数量的文本
     */
    private MyTextViewForTypefaceZH videoCount;
    /**
     * Opens the scan screen through onClick; hidden while the history strip is expanded and shown
     * again by showTopImg.
     */
    public Button btnScan;
    /**
     * Shelf list; its translationY marks the screen state, 0 for the list state and dp150 for the
     * strip-and-detail state.
     */
    private BookListView bookListView;
    private LinearLayout v_sync_scanpage_bookdetail_listcontent;
    /**
     * Header for new books (type "1"), filled at the end of bindView(BookInfoBean).
     */
    private BookDetailHeaderView slwBookHeaderView;
    private LinearLayout v_sync_bookdetail_ltshow;

    /**
     * 书籍详情内容的父布局
     */
    private RelativeLayout rl_tab_sync_main;

    private ImageView v_lm_top_left_IV;

    /**
     * Two hide-empty-chapter checkboxes, one in the page and one in the pinned top menu; onClick
     * keeps them checked alike and stores their state in hideEmptyChapter.
     */
    private CheckBox v_zj_hide_btn;
    private CheckBox v_zj_top_hide_btn;
    private ImageView v_zj_top_right_IV;
    /**
     * Top of the window's visible frame, measured on each resume; onScrollChanged compares the tab
     * bar's window y against it.
     */
    private int mStatusBarHeight;
    /**
     * In-page tab bar for columns and chapters; once it scrolls above the status bar line, its
     * pinned copy rl_bookdetail_top_pop_menu is shown.
     */
    private RelativeLayout rl_sync_bookdetail_nav_menu;
    private RelativeLayout rl_sync_bookdetail_zj_hide;
    private RelativeLayout rl_bookdetail_top_zj_hide;
    private RelativeLayout rl_bookdetail_top_pop_menu;
    private ImageView v_lm_left_IV;
    /**
     * Header for ISBN books (type "2"), filled in bindView(BookDetailBean).
     */
    private ScanPageBookDetailHeaderView v_sync_scanpage_bookdetail_bookhead;
    private MyTextViewForTypefaceZH v_sync_bookdetail_list0_howcolumn;
    private ImageView v_zj_right_IV;

    /**
     * 缩放页面的大小，默认150dp
     */
    private int dp150;
    /**
     * Collection toggle whose background shows state: the dis drawable for books that cannot be
     * collected or when logged out, nor for not collected, dwn for collected.
     */
    private ImageView imgColletion;
    private RecyclerView mRecyclerView;
    /**
     * Scrolls the whole detail pane; setListener makes this fragment its scroll listener.
     */
    private ScrollviewForOpenScrollchange mScrollView;
    private ChapterListRecycleAdapter mChapterAdapter;
    private LinearLayout v_sync_bookdetail_listcontent;
    /**
     * Layout params of headerView, captured once in initView and changed in place on every scroll.
     */
    private ViewGroup.LayoutParams params;
    /**
     * Height in dp that get150DP converts into dp150.
     */
    private static final int MAIN_BULE_VIEW_HEIGHT = 150;
    /**
     * Cleared before each e-book bind and handed to the new SyncCatalogView.
     */
    private ArrayList<View> list = new ArrayList<>();
    /**
     * Maps each e-book group index to the 60 dp row height in pixels; entries are overwritten for
     * each new book, never cleared.
     */
    private Map<Integer, Integer> sizes = new HashMap<>();

    /**
     * Hides the collection, scan and close buttons while the strip is expanded. The drag guide is
     * hidden as well, but only while FIRST_SHOW_IMG is still false, that is, while judgeShowImg
     * has looked it up and the user has not yet tapped it away.
     */
    private void hideTopImg() {
        imgColletion.setVisibility(View.GONE);
        btnScan.setVisibility(View.GONE);
        closeHistoryBtn.setVisibility(View.GONE);
        boolean isShow = (boolean) UtilSharedpreferences.getBooleanSetting(mContext, FIRST_SHOW_IMG);
        if (!isShow) {
            imgGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hideTopImg; the guide comes back only if it has not been dismissed, because showImg
     * stores true once it is tapped.
     */
    private void showTopImg() {
        imgColletion.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.VISIBLE);
        closeHistoryBtn.setVisibility(View.VISIBLE);
        boolean isShow = (boolean) UtilSharedpreferences.getBooleanSetting(mContext, FIRST_SHOW_IMG);
        if (!isShow) {
            imgGuide.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onExpandFinishedListener() {
    }

    /**
     * When the strip starts to expand, the pane goes back to scroll 0, the mask is raised over the
     * pane and locks the main pager, and the top buttons are hidden; onPinchFinishedListener and
     * swithBookPinch reverse the last two steps.
     */
    @Override
    public void onExpandStartListener() {
        scrollToFirst();
        showMask();
        hideTopImg();
    }

    /**
     * After the strip pinches back onto a book, that book becomes current, its details are
     * requested, and it is written to the database again with hasExercise stored as 1 or 0.
     * Without a DBManager, which means no user id, only memory changes.
     */
    @Override
    public void onPinchFinishedListener(ShelfBookBean shelfBookBean) {
        showTopImg();
        hideMask();
        this.shelfBookBean = shelfBookBean;
        requestBook(shelfBookBean);
        if (mDBManager != null) {
            ShelfBook shelfBook = new ShelfBook();
            shelfBook.bookId = shelfBookBean.bookId;
            shelfBook.bookName = shelfBookBean.bookName;
            shelfBook.bookType = shelfBookBean.bookType;
            shelfBook.coverImg = shelfBookBean.coverImg;
            shelfBook.coverImgSize = shelfBookBean.coverImgSize;
            shelfBook.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
            shelfBook.isbn = shelfBookBean.isbn;
            mDBManager.addOneBook(shelfBook);
        }
    }

    /**
     * Deletes the book only from the per-user database; historyBookList is not changed here. With
     * no DBManager nothing happens.
     */
    @Override
    public void onDeleteHistoryBook(ShelfBookBean shelfBookBean) {
        if (mDBManager != null) {
            ShelfBook shelfBook = new ShelfBook();
            shelfBook.bookName = shelfBookBean.bookName;
            shelfBook.bookId = shelfBookBean.bookId;
            shelfBook.bookType = shelfBookBean.bookType;
            shelfBook.coverImg = shelfBookBean.coverImg;
            shelfBook.coverImgSize = shelfBookBean.coverImgSize;
            shelfBook.isbn = shelfBookBean.isbn;
            shelfBook.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
            mDBManager.deleteOneBook(shelfBook);
        }
    }

    /**
     * 显示遮罩层
     */
    private void showMask() {
        // Static flag on MainViewPager; cleared here and set back only in hideMask, so each
        // showMask needs a matching hideMask or the pager stays locked.
        MainViewPager.isCanScroll = false;
        // Raised before it is shown so that the mask sits above its sibling views.
        findViewById(R.id.rl_sync_mian).bringToFront();
        findViewById(R.id.rl_sync_mian).setVisibility(View.VISIBLE);
    }

    /**
     * 设置关闭按钮
     */
    private void setCloseView() {
        // Puts the header back into the detail state after a book arrives by broadcast: close
        // button shown, top buttons restored, mask removed.
        closeHistoryBtn.setVisibility(View.VISIBLE);
        showTopImg();
        hideMask();
    }

    /**
     * 隐藏遮罩层
     */
    private void hideMask() {
        MainViewPager.isCanScroll = true;
        View v = findViewById(R.id.rl_sync_mian);
        // Only a visible mask is hidden, but the pager flag above is reset in every case.
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 当前选择的书
     */
    private String currentBookId;
    /**
     * True while touches on the empty header areas should be passed to headerView;
     * closeBookHistoryAnimator clears it for ANIMATOR_DURATION ms, so drags are not forwarded
     * while the pane closes.
     */
    private boolean flag = true;

    @Override
    public void onBookChoose(ShelfBookBean bookBeans, AnimatorSet set) {
        // Works on bookBeans.clone() rather than the bean passed in; the clone is what becomes
        // shelfBookBean and enters historyBookList.
        final ShelfBookBean bookBean = bookBeans.clone();
        closeHistoryBtn.setVisibility(View.VISIBLE);
        openHistoryBtn.setVisibility(View.GONE);
        imgColletion.setVisibility(View.VISIBLE);
        // Local flag, which hides the field of the same name, records whether the book is already
        // in the history list.
        boolean flag = false;
        ShelfBookBean tagBean = null;
        shelfBookBean = bookBean;
        scrollViewEnterAnimator().start();
        // Logged in: history is a most-recent-first list of at most nine books, mirrored to the
        // database. Logged out, in the else branch, history holds only the chosen book.
        if (!TextUtils.isEmpty(userId)) {
            openHistoryBtn.setEnabled(true);
            for (ShelfBookBean beans : historyBookList) {
                if (beans.bookId.equals(bookBean.bookId)) {
                    flag = true;
                    tagBean = beans;
                    break;
                }
            }
            // Already present: the stored entry tagBean, not the clone, is moved to index 0 and
            // added to the database again. AnimatorAfterRequest then plays the set and requests
            // the book when it ends, and the return skips the insert path.
            if (flag && mDBManager != null) {
                ShelfBook book = new ShelfBook();
                book.bookName = tagBean.bookName;
                book.bookId = tagBean.bookId;
                book.bookType = tagBean.bookType;
                book.coverImg = tagBean.coverImg;
                book.coverImgSize = tagBean.coverImgSize;
                book.isbn = tagBean.isbn;
                book.hasExercise = tagBean.hasExercise ? 1 : 0;
                mDBManager.addOneBook(book);
                historyBookList.remove(tagBean);
                historyBookList.add(0, tagBean);
                AnimatorAfterRequest(set);
                return;
            } else {
                // At nine entries the last one (index 8) is deleted from the database and the list
                // before the new book goes to index 0, so the list never grows past nine. Example:
                // with nine books the ninth is dropped, eight remain, and the insert makes nine
                // again.
                if (historyBookList.size() == 9) {
                    ShelfBookBean shelfBookBean = historyBookList.get(8);
                    if (mDBManager != null) {
                        ShelfBook shelfBook = new ShelfBook();
                        shelfBook.bookName = shelfBookBean.bookName;
                        shelfBook.bookId = shelfBookBean.bookId;
                        shelfBook.bookType = shelfBookBean.bookType;
                        shelfBook.coverImg = shelfBookBean.coverImg;
                        shelfBook.coverImgSize = shelfBookBean.coverImgSize;
                        shelfBook.isbn = shelfBookBean.isbn;
                        shelfBook.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
                        mDBManager.deleteOneBook(shelfBook);
                    }
                    historyBookList.remove(8);
                    decotior.init(historyBookList);
                }
                historyBookList.add(0, bookBean);
                if (mDBManager != null) {
                    ShelfBook book = new ShelfBook();
                    book.bookName = bookBean.bookName;
                    book.bookId = bookBean.bookId;
                    book.bookType = bookBean.bookType;
                    book.coverImg = bookBean.coverImg;
                    book.coverImgSize = bookBean.coverImgSize;
                    book.isbn = bookBean.isbn;
                    book.hasExercise = bookBean.hasExercise ? 1 : 0;
                    mDBManager.addOneBook(book);
                }
                // The decorator animates the new book in with the same set. The set's end only
                // shows the current book; the request is made from the decorator's own finish
                // callback.
                decotior.addBook(bookBean, set);

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        decotior.showCurrentBook();
                    }
                });

                decotior.setOnAnimatorFinishedListener(new HistoryBookDecotor.OnAnimatorFinishedListener() {
                    @Override
                    public void onAnimatorFinished(ShelfBookBean shelfBookBean) {
                        requestBook(shelfBookBean);
                    }
                });
            }
        } else {
            // Logged out, so there is no database: the strip shows this one book, and the request
            // follows the end of the set.
            historyBookList.clear();
            historyBookList.add(bookBean);
            AnimatorAfterRequest(set);
            openHistoryBtn.setEnabled(true);
        }

    }


    @Override
    public void scrollTo(int pos) {
        ViewTreeObserver vto = mRecyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager.getChildCount() > 0) {
                    int height = layoutManager.getChildAt(0).getHeight();
                    mScrollView.scrollTo(0, pos * height);
                }
            }
        });
    }

    /**
     * Rebuilds the strip from historyBookList, starts the chooser's set, and when the set ends
     * shows the current book and requests shelfBookBean; the field is read at that moment, not
     * when this method is called.
     */
    private void AnimatorAfterRequest(AnimatorSet set) {
        decotior.init(historyBookList);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decotior.showCurrentBook();
                requestBook(shelfBookBean);
            }
        });
    }

    /**
     * Same steps as AnimatorAfterRequest without animation, used when history is loaded from the
     * database.
     */
    private void bookCaseRequestLayout() {
        decotior.init(historyBookList);
        decotior.showCurrentBook();
        requestBook(shelfBookBean);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        return view;
    }

    /**
     * Sets up state in a fixed order: copy the shelf id, size constants and user, open the
     * per-user database only when there is a user id, register the receiver, look up views, then
     * wire the chapter adapter, the history decorator and the listeners. historyBookList must
     * exist before the decorator is built, because the decorator is given that same list object.
     */
    @Override
    protected void initView() {
        // Copy of the static shelfId; onResume compares the two to find out whether the shelf was
        // changed elsewhere.
        tempShelfId = new String(shelfId);
        dp150 = get150DP();
        userId = AppMsgSharedpreferences.getInstance().getUserID();

        // No user id means no DBManager, which is why every database write below is guarded by a
        // null check.
        if (userId != null && userId.length() > 0 && mDBManager == null) {
            mDBManager = new DBManager(getContext(), userId);
        }
        if (broadCast == null) {
            broadCast = new FilBeanBroadcastReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_logout");
        filter.addAction("broadcast_login");
        filter.addAction("MSX_ACTION_UPDATE_BOOK_MSG");
        filter.addAction("MSX_ACTION_UPDATE_UNION_BOOK_MSG");
        // NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadCast, filter, "com.peldevo.msx.permission.OWN_BROADCAST", null);
        }

        HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        rl_tab_sync_main = (RelativeLayout) findViewById(R.id.rl_tab_sync_main);
        // Asks the horizontal scroller's parent not to intercept its touches; the same is done for
        // headerView's parent just below.
        hsv.requestDisallowInterceptTouchEvent(true);
        headerView = (LinearLayout) findViewById(R.id.head_view);
        ViewParent parent = headerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mScrollView = (ScrollviewForOpenScrollchange) findViewById(R.id.sv);
        btnScan = (Button) findViewById(R.id.v_sync_title_right_IV);
        imgColletion = (ImageView) findViewById(R.id.collection);
        ebook_layout = (LinearLayout) findViewById(R.id.list_LL);
        msx_book_layout = (LinearLayout) findViewById(R.id.v_sync_scanpage_bookdetail_ltshow);
        v_sync_scanpage_bookdetail_listcontent = (LinearLayout) findViewById(R.id.v_sync_scanpage_bookdetail_listcontent);
        v_sync_bookdetail_ltshow = (LinearLayout) findViewById(R.id.v_sync_bookdetail_ltshow);
        openHistoryBtn = (Button) findViewById(R.id.btn_open_history);
        closeHistoryBtn = (Button) findViewById(R.id.btn_close_history);


        closeHistoryBtn.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_synchome);
        mRecyclerView.setLayoutManager(new IndexOutLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        v_sync_bookdetail_listcontent = (LinearLayout) findViewById(R.id.v_sync_bookdetail_listcontent);
        rl_sync_bookdetail_nav_menu = (RelativeLayout) findViewById(R.id.rl_sync_bookdetail_nav_menu);
        rl_bookdetail_top_pop_menu = (RelativeLayout) findViewById(R.id.rl_bookdetail_top_pop_menu);
        rl_sync_bookdetail_zj_hide = (RelativeLayout) findViewById(R.id.rl_sync_bookdetail_zj_hide);
        v_sync_bookdetail_list0_howcolumn = (MyTextViewForTypefaceZH) findViewById(R.id.v_sync_bookdetail_list0_howcolumn);
        v_zj_hide_btn = (CheckBox) findViewById(R.id.v_zj_hide_btn);
        v_zj_top_hide_btn = (CheckBox) findViewById(R.id.v_zj_top_hide_btn);
        v_lm_left_IV = (ImageView) findViewById(R.id.v_lm_left_IV);
        v_zj_right_IV = (ImageView) findViewById(R.id.v_zj_right_IV);
        slwBookHeaderView = (BookDetailHeaderView) findViewById(R.id.v_sync_bookdetail_list0);
        bookListView = (BookListView) findViewById(R.id.book_list_view);
        bookListView.setOnBookChooseListener(this);
        bookListView.setOnLVDataShowListener(this);
        v_sync_scanpage_bookdetail_bookhead = (ScanPageBookDetailHeaderView) findViewById(R.id.v_sync_scanpage_bookdetail_bookhead);
        v_lm_top_left_IV = (ImageView) findViewById(R.id.v_lm_top_left_IV);
        v_zj_top_right_IV = (ImageView) findViewById(R.id.v_zj_top_right_IV);
        videoCount = (MyTextViewForTypefaceZH) findViewById(R.id.v_sync_scanpage_bookdetail_list_column);
        rl_bookdetail_top_zj_hide = (RelativeLayout) findViewById(R.id.rl_bookdetail_top_zj_hide);


        mChapterAdapter = new ChapterListRecycleAdapter(mContext);
        mChapterAdapter.setOnScrollToListener(this);
        mRecyclerView.setAdapter(mChapterAdapter);
        // Taken once; onScrollChanged changes this object's height and sets it back on headerView.
        params = headerView.getLayoutParams();


        close_books_layout = (RelativeLayout) findViewById(R.id.close_books_layout);
        historyBookList = new ArrayList<>();
        // The decorator receives the same list object, and decotior.init is called with it after
        // each bulk change to the list.
        decotior = new HistoryBookDecotor(close_books_layout, historyBookList);
        decotior.setOnChooseBookListener(this);
        decotior.setOnDeleteHistoryBookListener(this);
        // A blank view, screen-wide and dp150 tall, is added to the strip container before any
        // book.
        View historyBackView = new View(mContext);
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(MsxApplication.getInstance().getScreenW(), dp150);
        historyBackView.setLayoutParams(backLp);
        close_books_layout.addView(historyBackView);
        closeHistoryBtn.setVisibility(View.GONE);


        // The chapter indicator is inflated once without a parent, added over the detail pane and
        // kept hidden until bindIndecatiView shows it; being clickable, it takes taps so that they
        // stop at it.
        indecatiView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sync_bookgroup, null);
        indecatiView.setClickable(true);
        rl_tab_sync_main.addView(indecatiView);
        indecatiView.setVisibility(View.GONE);

        initEmptyView();
        setListener();
    }

    /**
     * Converts MAIN_BULE_VIEW_HEIGHT from dp to pixels; at density 2, 150 dp is 300 px.
     */
    private int get150DP() {
        return UtilMethod.dp2px(mContext, MAIN_BULE_VIEW_HEIGHT);
    }

    /**
     * Both empty areas get a forwarder that passes their touches to headerView.
     */
    private void initEmptyView() {
        View sync_main_empty_header1 = findViewById(R.id.sync_main_empty_header1);
        View empty = findViewById(R.id.empty_view);
        sync_main_empty_header1.setOnTouchListener(new EmptyHeaderViewTouch());
        empty.setOnTouchListener(new EmptyHeaderViewTouch());
    }

    public class EmptyHeaderViewTouch implements View.OnTouchListener {

        /**
         * Every event is consumed by returning true, even while flag is false; while flag is true
         * the event is also dispatched to headerView.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (flag) {
                headerView.dispatchTouchEvent(event);
            }
            return true;
        }
    }

    /**
     * 初始化历史书籍数据
     */
    private void initHistoryBookData() {
        LogUtil.i(TAG, "scan initHistoryBookData book");
        openHistoryBtn.setEnabled(true);
        historyBookList.clear();
        // Logged in: history is rebuilt from the database rows, with hasExercise 1 turned back
        // into true, and the first row becomes the current book. Logged out: the current book, if
        // any, is kept as the only entry.
        if (mDBManager != null) {
            List<ShelfBook> shelfBooks = mDBManager.queryBooks();
            List<ShelfBookBean> shelfBookBeans = new ArrayList<>();
            for (ShelfBook shelfBook : shelfBooks) {
                ShelfBookBean bean = new ShelfBookBean();
                bean.bookName = shelfBook.bookName;
                bean.bookId = shelfBook.bookId;
                bean.bookType = shelfBook.bookType;
                bean.coverImg = shelfBook.coverImg;
                bean.coverImgSize = shelfBook.coverImgSize;
                bean.isbn = shelfBook.isbn;
                bean.hasExercise = shelfBook.hasExercise == 1 ? true : false;
                shelfBookBeans.add(bean);
            }
            historyBookList.addAll(shelfBookBeans);
            if (decotior != null) {
            }
            if (!historyBookList.isEmpty()) {
                shelfBookBean = historyBookList.get(0);
            }
        } else {
            if (shelfBookBean != null) {
                historyBookList.add(shelfBookBean);
            }
        }
        // With a current book, the strip and detail are shown and that book is requested; without
        // one, the list state is applied, but only when the list is at translation 0.
        if (shelfBookBean != null) {
            LogUtil.i(TAG, "scan requet book");
            setBookCaseView();
            bookCaseRequestLayout();
        } else {
            if (bookListView.getTranslationY() == 0) {
                setBookListState();
            }
        }
    }

    /**
     * Switches to the strip-and-detail state only from the list state (translation 0); in every
     * case it brings the collection icon to the front and swaps the open button for the close
     * button.
     */
    private void setBookCaseView() {
        if (bookListView.getTranslationY() == 0) {
            setBookCaseState();
        }
        imgColletion.bringToFront();
        imgColletion.setVisibility(View.VISIBLE);
        openHistoryBtn.setVisibility(View.GONE);
        closeHistoryBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 历史书籍及详情显示状态
     */
    private void setBookCaseState() {
        // The shelf list moves down by dp150 and the detail pane goes back to translation 0.
        bookListView.setTranslationY(dp150);
        rl_tab_sync_main.setTranslationY(0f);
    }

    private void setBookListState() {
        imgColletion.setVisibility(View.GONE);
        openHistoryBtn.setEnabled(false);
        closeHistoryBtn.setVisibility(View.GONE);
        openHistoryBtn.setVisibility(View.VISIBLE);
        // The detail pane is moved a full screen height down and out of view, and the list goes
        // back to the top; the open button stays disabled until history is loaded or a book is
        // chosen.
        rl_tab_sync_main.setTranslationY(getScreenH());
        bookListView.setTranslationY(0f);
    }

    /**
     * 书本请求
     *
     * @param shelfBookBean
     */
    private void requestBook(ShelfBookBean shelfBookBean) {
        // The previous book's views are cleared first, so a failed request or an unknown type
        // leaves the pane empty. Type "0" goes to the e-book request, "1" to the new-book request
        // and "2" to the ISBN request; any other value sends nothing.
        hideAllList();
        currentBookId = shelfBookBean.bookId;
        String bookType = shelfBookBean.bookType;
        if ("0".equals(bookType)) {
            requestEBook(currentBookId);
        } else if ("1".equals(bookType)) {
            requestNewBook(currentBookId);
        } else if ("2".equals(bookType)) {
            requestISBNBook(currentBookId, shelfBookBean.isbn);
        }
        // The book is marked in the shelf list only once that list has an adapter.
        if (bookListView.getAdapter() != null && bookListView != null) {
            bookListView.setCurrentBook(shelfBookBean);
        }
    }


    /**
     * 给视图控件设置监听
     */
    private void setListener() {
        openHistoryBtn.setOnClickListener(this);
        closeHistoryBtn.setOnClickListener(this);
        imgColletion.setOnClickListener(this);
        v_zj_right_IV.setOnClickListener(this);
        v_zj_hide_btn.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        v_zj_top_hide_btn.setOnClickListener(this);
        v_lm_left_IV.setOnClickListener(this);
        // Pre-draw runs before every frame; topH is set only while it is still 0, and returning
        // true lets drawing continue.
        headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (topH == 0) {
                    topH = headerView.getHeight();
                }
                return true;
            }
        });
        v_lm_top_left_IV.setOnClickListener(this);
        v_zj_top_right_IV.setOnClickListener(this);
        mScrollView.setScrollViewListener(this);
    }


    /**
     * 电子课本请求
     *
     * @param bookid
     */
    private void requestEBook(String bookid) {
        // E-books cannot be collected, so the icon is set to its disabled look before the request
        // goes out.
        imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_dis);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", bookid);
        httpBookRequest(NET_E_BOOK_REQUEST, map, "https://api.service.example/v3/ebook/contents");
    }


    /**
     * Posts with the book-loading dialog; httpRequest below differs only in using the generic
     * progress dialog, and both report back to this fragment's responseSuccessTag or responseFail.
     */
    private void httpBookRequest(int tag, Map map, String url) {
        NoHttpRequest nohttp = new NoHttpRequest();
        nohttp.postStringRequest(tag, url, map, BooknetHttpProgressDialog.createDialog(mContext), this);
    }

    private void httpRequest(int tag, Map map, String url) {
        NoHttpRequest nohttp = new NoHttpRequest();
        nohttp.postStringRequest(tag, url, map, HttpProgressDialog.createDialog(mContext), this);
    }

    /**
     * 新课本系列请求
     *
     * @param bookid
     */
    private void requestNewBook(String bookid) {
        // Only logged-in users get a collected-state check; the icon starts as not collected and
        // the NET_IS_COLLECT reply corrects it.
        if (TextUtils.isEmpty(userId)) {
            imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_dis);
        } else {
            requestIsCollectionBook(bookid, userId);
            imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_nor);
        }
        Map<String, String> map = new HashMap<>();
        map.put("bookId", bookid);
        httpBookRequest(NET_NEW_BOOKS, map, "http://api.service.example/booknet/api/get-book-info");
    }


    /**
     * 内置版本
     *
     * @param bookid
     * @param tempISBN
     */
    private void requestISBNBook(String bookid, String tempISBN) {
        imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_dis);
        Map<String, String> map = new HashMap<>();
        map.put("id", bookid);
        // An empty or null ISBN is sent as an empty string.
        map.put("book_isbn", TextUtils.isEmpty(tempISBN) ? "" : tempISBN);
        httpBookRequest(NET_ISBN_BOOKS, map, "https://api.service.example/book/detail");
    }


    /**
     * 判断书是否被收藏
     *
     * @param bookid
     * @param userid
     */
    private void requestIsCollectionBook(String bookid, String userid) {
        Map<String, String> map = new HashMap<>();
        map.put("bookId", bookid);
        map.put("userId", userid);
        NoHttpRequest nohttp = new NoHttpRequest();
        // Unlike the other requests, this one passes null in place of a progress dialog.
        nohttp.postStringRequest(NET_IS_COLLECT, "http://api.service.example/booknet/api/check-book-collected", map, null, this);
    }


    @Override
    public void responseSuccessTag(final String renponseStr, int TAG) {
        Gson gson = new Gson();
        switch (TAG) {
            case NET_E_BOOK_REQUEST://电子课本
                final EbookChapterListBean chapterListBean = gson.fromJson(renponseStr, EbookChapterListBean.class);
                bindView(chapterListBean);
                break;
            case NET_NEW_BOOKS://新课本
                BookInfoBean bookInfoBean = gson.fromJson(renponseStr, BookInfoBean.class);
                if (bookInfoBean.ok) {
                    v_sync_bookdetail_listcontent.setVisibility(View.VISIBLE);
                    bindView(bookInfoBean);
                }
                break;
            case NET_ISBN_BOOKS://内置版本
                BookDetailBean bookDetailBean = gson.fromJson(renponseStr, BookDetailBean.class);
                bindView(bookDetailBean);
                break;
            case NET_IS_COLLECT://是否收藏
                BookCollectedState collectedState = gson.fromJson(renponseStr, BookCollectedState.class);
                // changeCollectionState(true) stands for not collected, so a collected value of 0
                // gives the not-collected look and any other value gives the collected look.
                changeCollectionState(collectedState.collected == 0);
                break;
            case NET_DELETE_COLLETION_BOOK:
                BookCollected bookCollected = gson.fromJson(renponseStr, BookCollected.class);
                // After a successful remove the icon goes back to not collected, a toast confirms
                // it, the icon that onClick disabled is enabled again, and the shelf is reloaded.
                if (bookCollected != null && bookCollected.ok) {
                    changeCollectionState(true);
                    ToastUtil.showToast(mContext, "已取消收藏");
                    imgColletion.setEnabled(true);
                    refreshBookList();
                }
                break;
            case NET_ADD_COLLETION_BOOK:
                bookCollected = gson.fromJson(renponseStr, BookCollected.class);
                if (bookCollected != null && bookCollected.ok) {
                    changeCollectionState(false);
                    ToastUtil.showToast(mContext, "已收藏");
                    imgColletion.setEnabled(true);
                    refreshBookList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收藏或取消收藏之后刷新书架界面
     */
    private void refreshBookList() {
        // Reloads the shelf that was last loaded here (tempShelfId), which may differ from the
        // static shelfId until onResume runs.
        bookListView.initDataNoDialog(tempShelfId);

    }

    /**
     * 绑定数据可视条形组件
     *
     * @param detailBean
     */
    private void bindView(BookDetailBean detailBean) {
        // The header and title are filled first; changeBookName also renames history entry 0 and
        // updates the database.
        v_sync_scanpage_bookdetail_listcontent.setVisibility(View.VISIBLE);
        ArrayList<BookDeailVideoItems> videoItems = detailBean.videoItems;
        ArrayList<BookDeailVideoItems> audioItems = detailBean.audioItems;
        v_sync_scanpage_bookdetail_bookhead.initParams(mContext, detailBean);
        changeBookName(detailBean.name, detailBean.pic);
        // The count text is set several times: videos only leave the video text, audio only leaves
        // the audio text, and both together end on the combined total, because each later setText
        // replaces the earlier one. Example: 3 videos and 2 audio items end on a total of 5.
        if ((videoItems == null || videoItems.isEmpty()) && (audioItems == null || audioItems.isEmpty())) {
            videoCount.setText("没有对应的听力和视频");
        } else {
            int videoCount = videoItems == null ? 0 : videoItems.size();
            if (videoCount > 0) {
                this.videoCount.setText("共" + videoCount + "个视频");
                // Only the video branch clears the layout; hideAllList has already emptied it in
                // requestBook.
                msx_book_layout.removeAllViews();
                for (int i = 0; i < videoCount; i++) {
                    BookDeailVideoItems bookDeailVideoItems = videoItems.get(i);
                    // type 1 marks a video item and type 0 an audio item for ScanPageBookItemView.
                    bookDeailVideoItems.type = 1;
                    ScanPageBookItemView itemView = new ScanPageBookItemView(mContext);
                    itemView.bindData(bookDeailVideoItems);
                    msx_book_layout.addView(itemView);
                    itemView.requestDisallowInterceptTouchEvent(true);
                }
            }
            int audioCount = audioItems == null ? 0 : audioItems.size();
            if (audioCount > 0) {
                this.videoCount.setText("共" + audioCount + "个听力");
                for (int i = 0; i < audioCount; i++) {
                    BookDeailVideoItems bookDeailVideoItems = audioItems.get(i);
                    bookDeailVideoItems.type = 0;
                    ScanPageBookItemView itemView = new ScanPageBookItemView(mContext);
                    itemView.bindData(bookDeailVideoItems);
                    msx_book_layout.addView(itemView);
                    itemView.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (audioCount > 0 && videoCount > 0) {
                int count = audioCount + videoCount;
                this.videoCount.setText("共" + count + "个视频和听力");
            }
        }

    }

    /**
     * 绑定数据可视条形组件
     */
    private void bindView(BookInfoBean bookInfoBean) {
        v_sync_bookdetail_listcontent.setVisibility(View.VISIBLE);
        v_sync_bookdetail_ltshow.requestDisallowInterceptTouchEvent(true);
        if (bookInfoBean != null) {
            List<ColumnItemBean> columnItemList = bookInfoBean.columnItemList;//栏目列表
            List<ChapterItemBean> chapterItemList = bookInfoBean.chapterItemList;//章节列表
            // The tab bar shows only when both columns and chapters exist. Example: chapters
            // without columns hide both menus and show the hide-empty row directly; neither list
            // hides that row as well.
            if (columnItemList == null || columnItemList.isEmpty() || chapterItemList == null || chapterItemList.isEmpty()) {
                rl_sync_bookdetail_nav_menu.setVisibility(View.GONE);
                rl_bookdetail_top_pop_menu.setVisibility(View.GONE);
                if (chapterItemList == null || chapterItemList.isEmpty()) {
                    rl_sync_bookdetail_zj_hide.setVisibility(View.GONE);
                } else {
                    rl_sync_bookdetail_zj_hide.setVisibility(View.VISIBLE);
                }
            } else {
                rl_sync_bookdetail_nav_menu.setVisibility(View.VISIBLE);

            }
//----------------------------------绑定栏目可视条目组件-------------------------------------------
            if (columnItemList == null || columnItemList.isEmpty()) {
                v_sync_bookdetail_ltshow.setVisibility(View.GONE);
            } else {
                v_sync_bookdetail_ltshow.setVisibility(View.VISIBLE);
                v_sync_bookdetail_list0_howcolumn.setText("共" + columnItemList.size() + "个栏目");
                // Removes every child except the last, and new column views are inserted at
                // indexes 0 to n-1 in front of it; the container must therefore hold at least one
                // child.
                v_sync_bookdetail_ltshow.removeViews(0, v_sync_bookdetail_ltshow.getChildCount() - 1);
                v_sync_bookdetail_ltshow.setVisibility(View.VISIBLE);
                for (int i = 0; i < columnItemList.size(); i++) {
                    ColumnItemBean columnItemBean = columnItemList.get(i);
                    ColumnItemView itemView = new ColumnItemView(mContext, currentBookId, 1);
                    itemView.setDataBind(columnItemBean);
                    v_sync_bookdetail_ltshow.addView(itemView, i);
                    v_sync_bookdetail_ltshow.bringToFront();
                    itemView.requestDisallowInterceptTouchEvent(true);
                }
            }

            //接下来添加章节可视条目组件
//----------------------------------绑定章节可视条目组件-------------------------------------------
            if (chapterItemList == null || chapterItemList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                // A pending jump into the chapter list is handed to the adapter and then cleared,
                // so it applies only to the next load that shows chapters while the chapter tab is
                // selected.
                if (mCurrentStructType == 2) {
                    mChapterAdapter.setJumpInfo(jumpInfo);
                    jumpInfo = null;
                }
                List<ChapterItemBean> tempList = mChapterAdapter.getChildrenByPath(chapterItemList, 0);
                mChapterAdapter.addAll2(tempList, 0);
                // The stored hideEmptyChapter choice sets both checkboxes and, when true, hides
                // the empty chapters right after the list is filled.
                if (hideEmptyChapter) {
                    v_zj_hide_btn.setChecked(true);
                    v_zj_top_hide_btn.setChecked(true);
                    mChapterAdapter.hideNoContentView();
                } else {
                    v_zj_hide_btn.setChecked(false);
                    v_zj_top_hide_btn.setChecked(false);
                }
            }

            // Clicks the remembered tab again so that its visibility and icons apply to the new
            // book; if that tab's list is empty, no click is made.
            if (mCurrentStructType == 1 && columnItemList != null && columnItemList.size() > 0) {
                v_lm_left_IV.performClick();
            } else if (mCurrentStructType == 2 && chapterItemList != null && chapterItemList.size() > 0) {
                v_zj_right_IV.performClick();
            }


            // baseInfo is read without a null check, so each reply that reaches this point must
            // carry it.
            changeBookName(bookInfoBean.baseInfo.bookName, bookInfoBean.baseInfo.coverImg);
            slwBookHeaderView.initParams(mContext, bookInfoBean);
        }
    }


    /**
     * 新课本变成收藏或未收藏
     */
    private void setNewBookCollected() {
        // slwBookCollection true means the book is collected, so a click removes it; false adds
        // it. The reply updates the icon and the flag.
        if (slwBookCollection) {//已经收藏了
            deleteColletionBook(currentBookId, userId);
        } else {
            addColletionBook(currentBookId, userId);
        }
    }

    /**
     * 改变收藏状态，并设置背景
     *
     * @param collectedState
     */
    private void changeCollectionState(boolean collectedState) {
        // The argument is true for the not-collected state, which gives the nor drawable and
        // slwBookCollection false; false gives the dwn drawable and marks the book collected.
        if (collectedState) {
            imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_nor);
            slwBookCollection = false;
        } else {
            imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_dwn);
            slwBookCollection = true;
        }

    }

    /**
     * 绑定数据可视条形组件
     */
    private void bindView(final EbookChapterListBean chapterListBean) {
        // -1 means no chapter group is selected, so no indicator is shown.
        clickIndex = -1;
        ebook_layout.setVisibility(View.VISIBLE);
        // The title is built only when both grade and name exist: the grade with two suffix words
        // removed, the name's first two characters, and the name from index 3 on, joined by " | ".
        // Example: a name "ABxCDE" gives "AB" and "CDE", skipping index 2. substring(3) needs a
        // name of at least three characters.
        if (!TextUtils.isEmpty(chapterListBean.ebookGrade) && !TextUtils.isEmpty(chapterListBean.ebookName)) {
            String currenName = chapterListBean.ebookGrade.replaceAll("年级", "").replaceAll("册", "");
            currenName += " | " + chapterListBean.ebookName.substring(0, 2);
            currenName += " | " + chapterListBean.ebookName.substring(3);
            changeBookName(currenName, chapterListBean.ebookPicture);
        }

        final List<EbookChapterItemBean> group = new ArrayList<>();
        List<List<EbookFestivalBean>> children = new ArrayList<>();
        // Each group index gets the fixed 60 dp row height in sizes, and children is built
        // alongside from each group's sub_items.
        for (int i = 0; i < chapterListBean.items.size(); i++) {
            group.add(i, chapterListBean.items.get(i));
            sizes.put(i, dp60());
            children.add(i, chapterListBean.items.get(i).sub_items);
        }
        // The previous selection is dropped before the new catalog view is created.
        ebookChapterItemBean = null;
        list.clear();
        SyncCatalogView syncCatalogView = new SyncCatalogView(mContext, group, ebook_layout, list);

        syncCatalogView.setOnGroupExpandListener(new SyncCatalogView.OnGroupExpandListener() {
            @Override
            public void onGroupexpand(EbookChapterItemBean ebookChapterItemBean) {
                // Tapping the selected group again clears the selection to -1; tapping another
                // group selects it by its index in group.
                int tempIndex = group.indexOf(ebookChapterItemBean);
                if (tempIndex == clickIndex) {
                    clickIndex = -1;
                } else {
                    clickIndex = tempIndex;
                }
                BookDetailFragment.this.ebookChapterItemBean = ebookChapterItemBean;

                indecatiView.setVisibility(View.GONE);
                if (clickIndex != -1) {
                    // The indicator appears only once the pane has scrolled past the header band
                    // plus the selected group's offset. Example: at density 2, dp150 is 300 and
                    // dp60 is 120; group 2 gives 240, so a scroll of 600 (600 - 300 = 300 > 240)
                    // shows it.
                    int height = dp60() * clickIndex;
                    if (mScrollView.getScrollY() - dp150 > height) {
                        bindIndecatiView(ebookChapterItemBean);
                    } else {
                        indecatiView.setVisibility(View.GONE);
                    }
                }


            }
        });
    }

    /**
     * 60 dp in pixels, used as the row height of each e-book group.
     */
    private int dp60() {
        return UtilMethod.dp2px(mContext, 60);
    }

    /**
     * 绑定章节的指示条数据
     *
     * @param ebookChapterItemBean
     */
    private void bindIndecatiView(EbookChapterItemBean ebookChapterItemBean) {
        // The badge shows when either count is nonzero and displays their sum. Example: counts 2
        // and 3 show 5. A group with no counts and no sub-items gets the faded text color and a
        // disabled indicator.
        indecatiView.setVisibility(View.VISIBLE);
        TextView v_sync_section_name_tv = (TextView) indecatiView.findViewById(R.id.v_sync_section_name_tv);
        ImageView v_sync_section_cloud = (ImageView) indecatiView.findViewById(R.id.v_sync_section_cloud);
        RelativeLayout rl_nums = (RelativeLayout) indecatiView.findViewById(R.id.rl_sync_section_nums);
        TextView section_nums = (TextView) indecatiView.findViewById(R.id.v_sync_section_nums);
        rl_nums.setVisibility(ebookChapterItemBean.j1f3_count == 0 && ebookChapterItemBean.analyze_count == 0 ? View.GONE : View.VISIBLE);
        if (rl_nums.getVisibility() == View.VISIBLE) {
            v_sync_section_cloud.setVisibility(View.VISIBLE);
            section_nums.setText("" + (ebookChapterItemBean.j1f3_count + ebookChapterItemBean.analyze_count));
        } else {
            v_sync_section_cloud.setVisibility(View.GONE);
        }
        if (rl_nums.getVisibility() == View.GONE && ebookChapterItemBean.sub_items.size() < 1) {
            v_sync_section_name_tv.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_Thirty_percent_transparent));
            indecatiView.setEnabled(false);
        } else {
            v_sync_section_name_tv.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_text_color));
        }
        v_sync_section_name_tv.setText(ebookChapterItemBean.name);
    }

    /**
     * 修改书名和书封面图片
     *
     * @param currenName
     * @param photoUrl
     */
    private void changeBookName(String currenName, String photoUrl) {
        // Edits the entry at index 0 of historyBookList in place, so the list must not be empty;
        // the strip's centre label and current book are then redrawn and the database row updated.
        ShelfBookBean shelfBookBean = historyBookList.get(0);
        shelfBookBean.bookName = currenName;
        shelfBookBean.coverImg = photoUrl;
        decotior.setCenterTextView(currenName);
        decotior.updateCurrentBook();
        if (mDBManager != null) {
            ShelfBook book = new ShelfBook();
            book.bookName = shelfBookBean.bookName;
            book.bookId = shelfBookBean.bookId;
            book.bookType = shelfBookBean.bookType;
            book.coverImg = photoUrl;
            book.coverImgSize = shelfBookBean.coverImgSize;
            book.isbn = shelfBookBean.isbn;
            book.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
            mDBManager.updateBook(book);
        }
    }

    @Override
    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
        // Any failed request enables the collection icon again, because a pending add or remove
        // has disabled it.
        imgColletion.setEnabled(true);
        ToastUtil.showToast(mContext, errorBean.errorMsg);
    }

    /**
     * Empties the content area of every book type so that only the next bindView's views show; the
     * column container keeps its last child, as in bindView(BookInfoBean).
     */
    public void hideAllList() {
        rl_bookdetail_top_pop_menu.setVisibility(View.GONE);
        ebook_layout.removeAllViews();
        ebook_layout.setVisibility(View.GONE);
        msx_book_layout.removeAllViews();
        v_sync_scanpage_bookdetail_listcontent.setVisibility(View.GONE);
        v_sync_bookdetail_ltshow.removeViews(0, v_sync_bookdetail_ltshow.getChildCount() - 1);
        mRecyclerView.removeAllViews();
        v_sync_bookdetail_listcontent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any id without a case here throws, so each view that setListener wires to this fragment
        // needs a case.
        switch (v.getId()) {
            case R.id.collection:
                // Disabled at once so that repeated taps cannot send two requests; every branch
                // enables it again, either here or when the reply or failure arrives.
                imgColletion.setEnabled(false);
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.showToast(mContext, "您尚未登录，无法使用收藏功能");
                    imgColletion.setEnabled(true);
                } else {
                    // Types "0" and "2" are built-in books that cannot be collected; only other
                    // types reach the request.
                    if ("0".equals(shelfBookBean.bookType) || "2".equals(shelfBookBean.bookType)) {
                        ToastUtil.showToast(mContext, "此书籍为内置书籍，不需收藏");
                        imgColletion.setEnabled(true);
                    } else {
                        setNewBookCollected();
                    }
                }
                break;
            case R.id.v_lm_top_left_IV:
            case R.id.v_lm_left_IV://目录
                mCurrentStructType = 1;
                // INVISIBLE rather than GONE, so the chapter list keeps its space in the layout
                // while the columns show.
                mRecyclerView.setVisibility(View.INVISIBLE);
                rl_bookdetail_top_zj_hide.setVisibility(View.GONE);
                rl_sync_bookdetail_zj_hide.setVisibility(View.GONE);
                v_sync_bookdetail_ltshow.setVisibility(View.VISIBLE);
                v_lm_left_IV.setImageResource(R.drawable.booknet_btn_lm_slc);
                v_zj_right_IV.setImageResource(R.drawable.booknet_btn_zj_nor);
                v_lm_top_left_IV.setImageResource(R.drawable.booknet_btn_lm_slc);
                v_zj_top_right_IV.setImageResource(R.drawable.booknet_btn_zj_nor);
                break;
            case R.id.v_sync_title_right_IV://跳转到手电筒扫码界面
                SYSActivity.launch(getActivity(), "booknet_Scan_Add", 1);
                break;
            case R.id.btn_open_history:
                openBookHistoryAnimtor();
                break;
            case R.id.btn_close_history:
                closeBookHistoryAnimator();
                break;
            case R.id.v_zj_top_right_IV:
            case R.id.v_zj_right_IV://节
                mCurrentStructType = 2;
                // The chapter list is made visible through the handler, on a later main-thread
                // turn after this click returns, not directly here.
                mHandler.sendEmptyMessage(MSG_ACTION_CLICK_ZJ);
                v_sync_bookdetail_ltshow.setVisibility(View.GONE);
                rl_bookdetail_top_zj_hide.setVisibility(View.VISIBLE);
                rl_sync_bookdetail_zj_hide.setVisibility(View.VISIBLE);
                v_lm_left_IV.setImageResource(R.drawable.booknet_btn_lm_nor);
                v_zj_right_IV.setImageResource(R.drawable.booknet_btn_zj_slc);
                v_lm_top_left_IV.setImageResource(R.drawable.booknet_btn_lm_nor);
                v_zj_top_right_IV.setImageResource(R.drawable.booknet_btn_zj_slc);
                break;
            case R.id.v_zj_top_hide_btn:
                // The two checkboxes mirror each other. The value is stored in the static
                // hideEmptyChapter so that later books keep it, and the list is rebuilt on the
                // handler while a loading dialog shows.
                if (v_zj_top_hide_btn.isChecked()) {
                    v_zj_hide_btn.setChecked(true);
                    hideEmptyChapter = true;
                } else {
                    v_zj_hide_btn.setChecked(false);
                    hideEmptyChapter = false;
                }
                loadingDialogShow();
                mHandler.sendEmptyMessage(MSG_ACTION_CHANGE_HIDE_NOCONTENT);
                break;
            case R.id.v_zj_hide_btn:
                if (v_zj_hide_btn.isChecked()) {
                    v_zj_top_hide_btn.setChecked(true);
                    hideEmptyChapter = true;
                } else {
                    v_zj_top_hide_btn.setChecked(false);
                    hideEmptyChapter = false;
                }
                loadingDialogShow();
                mHandler.sendEmptyMessage(MSG_ACTION_CHANGE_HIDE_NOCONTENT);
                break;
            default:
                throw new RuntimeException("data error");
        }

    }

    /**
     * 打开历史书动画
     */
    private void openBookHistoryAnimtor() {
        // Slides the shelf list and detail pane in together; the open button stays disabled for
        // ANIMATOR_DURATION (400 ms), after which the open and close buttons swap.
        closeHistoryBtn.setEnabled(true);
        imgColletion.bringToFront();
        imgColletion.setVisibility(View.VISIBLE);
        bookListView.enterAnimator().start();
        scrollViewEnterAnimator().start();
        openHistoryBtn.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openHistoryBtn.setEnabled(true);
                openHistoryBtn.setVisibility(View.GONE);
                closeHistoryBtn.setVisibility(View.VISIBLE);
            }
        }, ANIMATOR_DURATION);

    }

    /**
     * 关闭展开屏幕动画
     */
    private void closeBookHistoryAnimator() {
        // Runs the reverse slide. The pane's exit animator lasts 600 ms, while the button swap and
        // the reset of flag happen after 400 ms; until then empty-area touches are not forwarded.
        imgColletion.setVisibility(View.GONE);
        bookListView.closeAnimator().start();
        scrollViewExitAnimator().start();
        closeHistoryBtn.setEnabled(false);
        flag = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                flag = true;
                closeHistoryBtn.setEnabled(true);
                closeHistoryBtn.setVisibility(View.GONE);
                openHistoryBtn.setVisibility(View.VISIBLE);
            }
        }, ANIMATOR_DURATION);
    }


    /**
     * 收藏的请求
     *
     * @param currentBookId
     * @param userID
     */
    private void addColletionBook(String currentBookId, String userID) {
        Map<String, String> map = new HashMap<>();
        map.put("bookId", currentBookId);
        map.put("userId", userID);
        httpRequest(NET_ADD_COLLETION_BOOK, map, "http://api.service.example/booknet/api/add-book");
    }

    /**
     * 取消收藏
     *
     * @param currentBookId
     * @param userID
     */
    private void deleteColletionBook(String currentBookId, String userID) {
        Map<String, String> map = new HashMap<>();
        map.put("bookId", currentBookId);
        map.put("userId", userID);
        httpRequest(NET_DELETE_COLLETION_BOOK, map, "http://api.service.example/booknet/api/remove-book");
    }

    /**
     * 滑动变化的时候
     *
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
        // The header loses one pixel of height per scrolled pixel and stops at 0. Example: topH
        // 300 with y 120 gives 180, and y 350 gives 0.
        if (topH - y >= 0) {
            params.height = topH - y;
        } else {
            params.height = 0;
        }
        headerView.setLayoutParams(params);
        // While the new-book content shows, the pinned menu appears once the in-page tab bar's top
        // is above the status bar line, and only if that tab bar is itself visible.
        if (v_sync_bookdetail_listcontent.getVisibility() == View.VISIBLE) {
            int[] nav_menu_position = new int[2];
            rl_sync_bookdetail_nav_menu.getLocationInWindow(nav_menu_position);//获取在当前窗口内的绝对坐标
            if (nav_menu_position[1] - mStatusBarHeight < 0 && rl_sync_bookdetail_nav_menu.getVisibility() == View.VISIBLE) {
                rl_bookdetail_top_pop_menu.setVisibility(View.VISIBLE);
            } else {
                rl_bookdetail_top_pop_menu.setVisibility(View.GONE);
            }
        }
        // i is the scroll past the dp150 header band; the e-book indicator follows the same rule
        // as the group-expand listener.
        int i = y - dp150;
        if (ebook_layout.getVisibility() != View.GONE) {
            if (i < 0) {
                indecatiView.setVisibility(View.GONE);
            } else {
                if (clickIndex != -1) {
                    int height = dp60() * clickIndex;
                    if (i > height) {
                        bindIndecatiView(ebookChapterItemBean);
                    } else {
                        indecatiView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    private static final int MSG_ACTION_CLICK_ZJ = 1010;
    private static final int MSG_ACTION_CHANGE_HIDE_NOCONTENT = 1011;
    private static final int MSG_ACTION_HIDE_BOOK_LOADING_SHOW_HINT = 1016;
    private static final int MSG_ACTION_LOADING_GONE = 1017;
    /**
     * Main-thread handler for deferred UI work: showing the chapter list, switching the hiding of
     * empty chapters, and dismissing the loading dialog 60 ms after that switch.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_CLICK_ZJ:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case MSG_ACTION_CHANGE_HIDE_NOCONTENT:
                    // Before the adapter shows every chapter, the RecyclerView's current child
                    // views are removed.
                    if (!v_zj_hide_btn.isChecked()) {
                        mRecyclerView.removeAllViews();
                        mChapterAdapter.showAllView();
                    } else {
                        mChapterAdapter.hideNoContentView();
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_ACTION_LOADING_GONE, 60);
                    break;
                case MSG_ACTION_HIDE_BOOK_LOADING_SHOW_HINT:
                    loadingDialogShow();
                    break;
                case MSG_ACTION_LOADING_GONE:
                    loadingDialogDissmiss();
                    break;
            }
        }
    };


    /**
     * progressDialog comes from the superclass; dismissal is skipped when it is null or not
     * showing, whereas loadingDialogShow calls show without a check.
     */
    private void loadingDialogDissmiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void loadingDialogShow() {
        progressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar height is measured again on each resume from the top of the decor view's
        // visible frame.
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mStatusBarHeight = frame.top;
        judgeShowImg();
        // Evaluated as (shelf changed and bookListView present) or sameIdNeedRefresh, so a shelf
        // chosen elsewhere or an explicit request reloads the list. tempShelfId is updated so that
        // the next resume compares against the new shelf.
        if (!shelfId.equals(tempShelfId) && bookListView != null || sameIdNeedRefresh) {//上次保存的id和这次的id不一样,刷新书列表
            sameIdNeedRefresh = false;
            tempShelfId = shelfId;
            if (bookListView != null) {
                bookListView.initData(shelfId);
                bookListView.setShelfName(shelfName);
            }
        }
        // Another screen sets mCollectedState to ask for a shelf reload; resetting it makes the
        // reload happen once.
        if (mCollectedState) {
            mCollectedState = false;
            refreshBookList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first time the fragment becomes visible while isLoad is true, history and the
        // default shelf load once; a login that creates a DBManager sets isLoad back to true.
        // Every other call, including becoming hidden, folds an expanded strip.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && isLoad) {
            isLoad = false;
            initHistoryBookData();
            initDefaultShelfId();
        } else {
            swithBookPinch();
        }
    }

    private void initDefaultShelfId() {
        // Always loads shelf "1"; tempShelfId is not updated here.
        bookListView.initData("1");
        bookListView.setShelfName("全部书架");
    }

    @Override
    public void onDataFinishedListener() {
        // After the shelf list finishes loading, the current book, if there is one, is marked in
        // it.
        if (shelfBookBean != null) {
            bookListView.setCurrentBook(shelfBookBean);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the per-user database and unregisters the receiver that initView registered.
        super.onDestroy();
        if (mDBManager != null) {
            mDBManager.closeDB();
            mDBManager = null;
        }
        mContext.unregisterReceiver(broadCast);
    }

    /**
     * 切换书缩放状态
     */
    public void swithBookPinch() {
        // Acts only while the strip is expanded: it pinches the strip, records the PINCH state,
        // and undoes what onExpandStartListener did to the top buttons and the mask.
        if (decotior != null && decotior.getBooksState() == HistoryBookDecotor.BooksState.EXPAND) {
            decotior.pinch();
            decotior.setBooksState(HistoryBookDecotor.BooksState.PINCH);
            showTopImg();
            hideMask();
        }
    }

    /**
     * 判断是否显示拖拽指导图片
     */
    private void judgeShowImg() {
        // Shows the guide on every resume until the user taps it once.
        boolean isShow = (boolean) UtilSharedpreferences.getBooleanSetting(mContext, FIRST_SHOW_IMG);
        if (!isShow) {
            showImg();
        }

    }

    /**
     * 显示书籍拖拽指导图片
     */
    private void showImg() {
        // imgGuide is looked up only here, so hideTopImg and showTopImg rely on judgeShowImg
        // having run whenever the guide is still pending.
        imgGuide = (ImageView) findViewById(R.id.img_guide);
        imgGuide.setVisibility(View.VISIBLE);
        imgGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgGuide.setVisibility(View.GONE);
                // Storing true keeps the guide hidden on later resumes and stops hideTopImg and
                // showTopImg from touching it.
                UtilSharedpreferences.setSetting(mContext, FIRST_SHOW_IMG, true);
            }
        });
    }

    /**
     * 展开的动画
     *
     * @return
     */
    private Animator scrollViewEnterAnimator() {
        // Slides the detail pane from one screen height below to 0 over 400 ms; callers must start
        // the returned animator.
        return ObjectAnimator.ofFloat(rl_tab_sync_main, "translationY", new float[]{getScreenH(), 0}).setDuration(ANIMATOR_DURATION);
    }

    /**
     * 屏幕的高度
     *
     * @return
     */
    private int getScreenH() {
        return MsxApplication.getInstance().getScreenH();
    }

    /**
     * 关闭的动画
     *
     * @return
     */
    private Animator scrollViewExitAnimator() {
        scrollToFirst();
        // Side effect: the pane is scrolled to the top before the method returns an animator that
        // slides it a screen height down over 600 ms.
        return ObjectAnimator.ofFloat(rl_tab_sync_main, "translationY", new float[]{0, getScreenH()}).setDuration(ANIMATOR_DURATION + 200);
    }

    /**
     * 滚动到顶部
     */
    private void scrollToFirst() {
        mScrollView.setScrollY(0);
    }

    /**
     * 广播变量
     */
    class FilBeanBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both login and logout read the user id again, reload shelf "1", drop the current
            // book and the history list, clear the strip and go back to the list state; the blocks
            // below then open or close the database.
            if (intent.getAction().equals("broadcast_logout") || intent.getAction().equals("broadcast_login")) {
                userId = AppMsgSharedpreferences.getInstance().getUserID();
                initDefaultShelfId();
                shelfBookBean = null;
                historyBookList.clear();
                if (decotior != null) {
                    decotior.clear();
                }
                setBookListState();
            }
            if (intent.getAction().equals("broadcast_login")) {
                // A database is opened only if none exists, and isLoad is reset so that the next
                // visible state reloads history from it.
                if (mDBManager == null) {
                    mDBManager = new DBManager(getContext(), userId);
                    isLoad = true;
                }
            }
            if (intent.getAction().equals("broadcast_logout")) {//退出登录
                if (mDBManager != null) {
                    mDBManager.closeDB();
                    mDBManager = null;
                }
            }
            // A book added elsewhere arrives with its parsed BookInfoBean and becomes current; the
            // detail is bound from that extra instead of being requested.
            if (intent.getAction().equals("MSX_ACTION_UPDATE_UNION_BOOK_MSG")) {//添加书籍
                BookInfoBean bookInfoBean = (BookInfoBean) intent.getSerializableExtra("BookInfoBean");
                ShelfBookBean shelfBookBean = (ShelfBookBean) intent.getSerializableExtra("ShelfBookBean");
                BookDetailFragment.this.shelfBookBean = shelfBookBean;
                if (!TextUtils.isEmpty(userId)) {
                    // Logged in but without a database, nothing more is done, although
                    // shelfBookBean has already been replaced above.
                    if (mDBManager == null) {
                        return;
                    }
                    boolean flag = false;
                    for (ShelfBookBean beans : historyBookList) {
                        if (beans.bookId.equals(shelfBookBean.bookId)) {
                            flag = true;
                            break;
                        }
                    }
                    // For a new book when nine are stored, the row at index 8 is deleted from the
                    // database; the list itself is rebuilt from the database a few lines down
                    // rather than edited.
                    if (!flag) {
                        if (historyBookList.size() == 9) {
                            ShelfBookBean lastBook = historyBookList.get(8);
                            if (mDBManager != null) {
                                ShelfBook shelfBook = new ShelfBook();
                                shelfBook.bookName = lastBook.bookName;
                                shelfBook.bookId = lastBook.bookId;
                                shelfBook.bookType = lastBook.bookType;
                                shelfBook.coverImg = lastBook.coverImg;
                                shelfBook.coverImgSize = lastBook.coverImgSize;
                                shelfBook.isbn = lastBook.isbn;
                                shelfBook.hasExercise = lastBook.hasExercise ? 1 : 0;
                                mDBManager.deleteOneBook(shelfBook);
                            }
                        }
                    }

                    if (mDBManager != null) {
                        ShelfBook book = new ShelfBook();
                        book.bookName = shelfBookBean.bookName;
                        book.bookId = shelfBookBean.bookId;
                        book.bookType = shelfBookBean.bookType;
                        book.coverImg = shelfBookBean.coverImg;
                        book.coverImgSize = shelfBookBean.coverImgSize;
                        book.isbn = shelfBookBean.isbn;
                        book.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
                        mDBManager.addOneBook(book);
                    }
                    openHistoryBtn.setEnabled(true);
                    // History is rebuilt from the stored rows after the add, so its order is the
                    // order queryBooks returns.
                    historyBookList.clear();
                    if (mDBManager != null) {
                        List<ShelfBook> shelfBooks = mDBManager.queryBooks();
                        List<ShelfBookBean> shelfBookBeans = new ArrayList<>();
                        for (ShelfBook shelfBook : shelfBooks) {
                            ShelfBookBean bean = new ShelfBookBean();
                            bean.bookName = shelfBook.bookName;
                            bean.bookId = shelfBook.bookId;
                            bean.bookType = shelfBook.bookType;
                            bean.coverImg = shelfBook.coverImg;
                            bean.coverImgSize = shelfBook.coverImgSize;
                            bean.isbn = shelfBook.isbn;
                            bean.hasExercise = shelfBook.hasExercise == 1 ? true : false;
                            shelfBookBeans.add(bean);
                        }
                        historyBookList.addAll(shelfBookBeans);
                    }
                    setBookCaseView();
                    decotior.init(historyBookList);
                    decotior.showCurrentBook();
                    hideAllList();
                    currentBookId = shelfBookBean.bookId;
                    if (bookListView.getAdapter() != null && bookListView != null) {
                        bookListView.setCurrentBook(shelfBookBean);
                    }
                    // Sets the collection icon as requestNewBook does, but skips the book-info
                    // request because bindView uses the broadcast's bean.
                    requestIsCollectionBook(currentBookId, userId);
                    imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_nor);
                    setCloseView();
                    v_sync_bookdetail_listcontent.setVisibility(View.VISIBLE);
                    bindView(bookInfoBean);
                } else {
                    // Logged out: the strip holds only this book and the icon shows the disabled
                    // look.
                    historyBookList.clear();
                    historyBookList.add(shelfBookBean);
                    decotior.init(historyBookList);
                    hideAllList();
                    currentBookId = shelfBookBean.bookId;
                    if (bookListView.getAdapter() != null && bookListView != null) {
                        bookListView.setCurrentBook(shelfBookBean);
                    }
                    setBookCaseView();
                    decotior.showCurrentBook();
                    imgColletion.setBackgroundResource(R.drawable.btn_shouye_bookadd_dis);
                    v_sync_bookdetail_listcontent.setVisibility(View.VISIBLE);
                    bindView(bookInfoBean);
                }

            }
            // A book chosen on another screen: when logged out it becomes the only history entry
            // and is requested through requestBook.
            if (intent.getAction().equals("MSX_ACTION_UPDATE_BOOK_MSG")) {
                ShelfBookBean bookBean = (ShelfBookBean) intent.getSerializableExtra("shelfBook");
                shelfBookBean = bookBean;
                if (TextUtils.isEmpty(userId)) {
                    historyBookList.clear();
                    historyBookList.add(bookBean);
                    decotior.init(historyBookList);
                    requestBook(bookBean);
                    setBookCaseView();
                    decotior.showCurrentBook();
                } else {
                    // Logged in but without a database, the book is only set as current and
                    // nothing is stored or shown.
                    if (mDBManager == null) {
                        return;
                    }
                    boolean flag = false;
                    for (ShelfBookBean beans : historyBookList) {
                        if (beans.bookId.equals(shelfBookBean.bookId)) {
                            flag = true;
                            break;
                        }
                    }
                    // As in the add-book branch, a full list of nine loses its index-8 row in the
                    // database before the new book is stored.
                    if (!flag) {
                        if (historyBookList.size() == 9) {
                            ShelfBookBean lastBook = historyBookList.get(8);
                            if (mDBManager != null) {
                                ShelfBook shelfBook = new ShelfBook();
                                shelfBook.bookName = lastBook.bookName;
                                shelfBook.bookId = lastBook.bookId;
                                shelfBook.bookType = lastBook.bookType;
                                shelfBook.coverImg = lastBook.coverImg;
                                shelfBook.coverImgSize = lastBook.coverImgSize;
                                shelfBook.isbn = lastBook.isbn;
                                shelfBook.hasExercise = lastBook.hasExercise ? 1 : 0;
                                mDBManager.deleteOneBook(shelfBook);
                            }
                        }
                    }

                    if (mDBManager != null) {
                        ShelfBook book = new ShelfBook();
                        book.bookName = shelfBookBean.bookName;
                        book.bookId = shelfBookBean.bookId;
                        book.bookType = shelfBookBean.bookType;
                        book.coverImg = shelfBookBean.coverImg;
                        book.coverImgSize = shelfBookBean.coverImgSize;
                        book.isbn = shelfBookBean.isbn;
                        book.hasExercise = shelfBookBean.hasExercise ? 1 : 0;
                        mDBManager.addOneBook(book);
                    }

                    // Unless mShowBookPageFlag is set, the stored list is reloaded, which makes
                    // its first row current and requests it, and the detail header is restored;
                    // with the flag set the book is only stored.
                    if (!mShowBookPageFlag) {
                        initHistoryBookData();
                        setCloseView();
                    }
                }
            }
        }
    }
}
