/*
 * Shows the books of one shelf as a list with a blurred title bar, a shelf-name selector and
 * separate empty and network-error states. initData or initDataNoDialog posts the shelf id through
 * NoHttpRequest, and responseSuccess parses the Gson result in parseData. parseData sorts the
 * books into a current section and three other sections, then fills mShelfBookList, which the
 * adapter holds and which is changed in place before each notify. When both the current section
 * and another section have books, only the current section is shown with a check-more control, and
 * checkMore appends the other sections later. setCurrentBook marks one book as selected by bookId,
 * either at once or when the next response arrives.
 */
package com.ralrinex.msx.tab_slw.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.tab_slw.activity.BookShelfViewActivity;
import com.ralrinex.msx.tab_slw.adapter.MListViewAdapter;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.bean.ShelfBookListBean;
import com.ralrinex.msx.tab_slw.bean.ShelfBookSectionBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书柜书列表
 */
public class BookListView extends LinearLayout implements View.OnClickListener, MListViewAdapter.OnSelectAnimatorListener, NoHttpRequest.NetworkErrorListener, NoHttpRequest.HttpResultWithTag, CommonNoticeView.ClickReloadListener, MListViewAdapter.OnCheckMoreListener, AbsListView.OnScrollListener {
    /**
     * Label shown in the selector from initView until setShelfName replaces it.
     */
    private static final String DEFAUTL_SHELF_NAME = "全部书架";
    public ListView bookListView;
    public MyTextViewForTypefaceZH selectNameTv;
    private FrameLayout emptyView;
    private RelativeLayout shadeHalvingLine;
    private Context mContext;
    private NoHttpRequest noHttpRequest;
    /**
     * The same list instance backs the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<ShelfBookBean> mShelfBookList = new ArrayList<>();
    /**
     * Holds the current section's books, including any fake padding beans added by polishingData,
     * so recoverCurrentBooksData can restore exactly the collapsed view.
     */
    private ArrayList<ShelfBookBean> mCurrentSectionBooks = new ArrayList<>();
    private ArrayList<ShelfBookBean> mHighSchoolSectionBooks = new ArrayList<>();
    private ArrayList<ShelfBookBean> mJuniorSchoolSectionBooks = new ArrayList<>();
    private ArrayList<ShelfBookBean> mPrimarySchoolSectionBooks = new ArrayList<>();
    private CommonNoticeView netWorkError;
    private MListViewAdapter adapter;
    private String mShelfId;
    private ShelfBookBean mCurrentBean;
    /**
     * True from parseData until the first checkMore, so section labels are registered with the
     * adapter only once per load.
     */
    private boolean isSetAdapterSectionPostion;
    private BlurView titleBlur;

    public BookListView(Context context) {
        this(context, null);
    }

    public BookListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initTool();
        initView();
    }

    public void onDestory() {
        if (noHttpRequest != null)
            noHttpRequest.cancelRequest();
    }

    /**
     * Acts only when the adapter reports type "line". It switches back to "btn" and shrinks the
     * list to the padded current-section books, dropping the appended sections.
     */
    public void recoverCurrentBooksData() {
        String checkMoreType = adapter.getCheckMoreType();
        if (checkMoreType.equals("line")) {
            adapter.setCheckMoreType("btn");
            mShelfBookList.clear();
            mShelfBookList.addAll(mCurrentSectionBooks);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The bean is kept even when no data is loaded yet; parseData applies it after the next
     * response arrives.
     */
    public void setCurrentBook(ShelfBookBean shelfBookBean) {
        mCurrentBean = shelfBookBean;
        if (mCurrentBean != null && mShelfBookList.size() > 0) {
            changeDataSelectState(mCurrentBean);
            adapter.notifyDataSetChanged();
        }
    }

    public MyTextViewForTypefaceZH getSelectView() {
        return selectNameTv;
    }

    /**
     * The same bean objects can sit in several lists, so some are visited twice, which only
     * repeats the same assignment. Fake beans are skipped, and every real bean is set to selected
     * exactly when its bookId matches.
     */
    private void changeDataSelectState(ShelfBookBean shelfBookBean) {
        ArrayList<ShelfBookBean> allBooks = new ArrayList<>(mShelfBookList);
        allBooks.addAll(mCurrentSectionBooks);
        allBooks.addAll(mHighSchoolSectionBooks);
        allBooks.addAll(mJuniorSchoolSectionBooks);
        allBooks.addAll(mPrimarySchoolSectionBooks);
        for (ShelfBookBean bean : allBooks) {
            if (!bean.isFake)
                if (bean.bookId.equals(shelfBookBean.bookId))
                    bean.isSelect = true;
                else
                    bean.isSelect = false;
        }
    }

    private void setShadeHalvingLineVisible(int state) {
        shadeHalvingLine.setVisibility(state);
    }

    private void initTool() {
        noHttpRequest = new NoHttpRequest();
        noHttpRequest.setNetworkErrorListener(this);
    }

    private void initView() {
        View.inflate(mContext, R.layout.view_book_listview, this);
        titleBlur = (BlurView) findViewById(R.id.title_blur);
        emptyView = (FrameLayout) findViewById(R.id.v_sync_bookcase_empty_hint);
        selectNameTv = (MyTextViewForTypefaceZH) findViewById(R.id.select_name_tv);
        // Keeps the selector between 160dp wide and the screen width minus 96dp.
        selectNameTv.setMinWidth(UtilMethod.dp2px(getContext(), 160));
        selectNameTv.setMaxWidth(UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(), 96));
        selectNameTv.setText(DEFAUTL_SHELF_NAME);
        selectNameTv.setOnClickListener(this);
        bookListView = (ListView) findViewById(R.id.recycler_view);
        shadeHalvingLine = (RelativeLayout) findViewById(R.id.shade_halving_line);
        netWorkError = (CommonNoticeView) findViewById(R.id.book_list_network_error);
        netWorkError.setType(CommonNoticeView.Type.NONET);
        netWorkError.setmClickReloadListener(this);
        initEmptyViewParam();
        setupBlurView();
        // A transparent 92dp header and a 50dp footer take list positions before and after the
        // books. The 92dp matches the offset that initEmptyViewParam adds to the empty view.
        ImageView headView = new ImageView(getContext());
        headView.setBackgroundColor(Color.TRANSPARENT);
        AbsListView.LayoutParams headLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 92));
        headView.setLayoutParams(headLp);
        bookListView.addHeaderView(headView);
        ImageView footerView = new ImageView(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        AbsListView.LayoutParams footerLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 50));
        footerView.setLayoutParams(footerLp);
        bookListView.addFooterView(footerView);
        initAdapter();
    }

    private void initEmptyViewParam() {
        // wh holds the drawable's width and height, so the empty hint keeps the image's aspect
        // ratio at 65% of screen width. Example: on a 1080px screen with a 400x300 image, the
        // width is 702 and the height is 300 / (400/702.0) = 526. The top margin is then 92dp plus
        // (int)(526*0.13) = 68.
        int[] wh = BitMapUtil.getBitmapWH(getContext(), R.drawable.none_ch_ts);
        int newW = (int) (UtilMethod.getScreenWidth(getContext()) * 0.65f);
        RelativeLayout.LayoutParams emptyLP = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        emptyLP.width = newW;
        emptyLP.height = (int) (wh[1] / ((float) wh[0] / newW));
        emptyLP.topMargin = UtilMethod.dp2px(getContext(), 92) + (int) (emptyLP.height * 0.13f);
        emptyView.setLayoutParams(emptyLP);
    }

    private void initAdapter() {
        adapter = new MListViewAdapter(mContext, mShelfBookList);
        adapter.setOnSelectAnimatorListener(this);
        adapter.setOnCheckMoreListener(this);
        bookListView.setOnScrollListener(this);
        bookListView.setAdapter(adapter);
    }

    private void setupBlurView() {
        // On SDK 19 the title gets a plain white background. Otherwise it blurs the activity's
        // content view at radius 24, which requires the context to be an Activity for the cast.
        if (Build.VERSION.SDK_INT != 19) {
            final View decorView = ((Activity) getContext()).getWindow().getDecorView();
            final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            final Drawable windowBackground = decorView.getBackground();
            titleBlur.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(getContext(), true))
                    .blurRadius(24f);
        } else {
            titleBlur.setBackgroundColor(Color.WHITE);
        }
    }

    public void setShelfName(@NonNull String shelfName) {
        selectNameTv.setText(shelfName);
    }

    public void initData(String shelfId) {
        // Hides the error notice before each request. Request tag 1 is the only tag used, and the
        // result comes back through responseSuccess, responseFail or responseNetworkError.
        netWorkError.setVisibility(GONE);
        mShelfId = shelfId;
        HashMap<String, Object> map = new HashMap<>();
        map.put("shelfId", mShelfId);
        noHttpRequest.postFileOrStringRequest(1, "https://api.shelf.example/booknet/book/get-shelf-book-list37", map, HttpProgressDialog.createDialog(mContext), this);
    }

    public void initDataNoDialog(String shelfId) {
        netWorkError.setVisibility(GONE);
        mShelfId = shelfId;
        HashMap<String, Object> map = new HashMap<>();
        map.put("shelfId", mShelfId);
        // Same request as initData, but with no progress dialog passed.
        noHttpRequest.postFileOrStringRequest(1, "https://api.shelf.example/booknet/book/get-shelf-book-list37", map, null, this);
    }

    private void showEmptyBook() {
        bookListView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    private void showVisibleBook() {
        bookListView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_name_tv:

                Intent intent = new Intent();
                intent.setClass(mContext, BookShelfViewActivity.class);
                mContext.startActivity(intent);

                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Hides the line only when scrolling stops at the very top, meaning position 0 is
                // first and its top is not above the list's top padding.
                if (bookListView.getChildCount() > 0)
                    if (bookListView.getFirstVisiblePosition() == 0 && bookListView.getChildAt(0).getTop() >= bookListView.getPaddingTop())
                        setShadeHalvingLineVisible(GONE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Any drag shows the line again.
                setShadeHalvingLineVisible(VISIBLE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void animPrepareOK(ObjectAnimator animator, ShelfBookBean bookBean, ImageView animIv) {
        // Events from the adapter are passed on only if an outer listener is set; otherwise they
        // are dropped.
        if (onSelectAnimatorListener != null)
            onSelectAnimatorListener.animPrepareOK(animator, bookBean, animIv);
    }

    @Override
    public void reloadRequest() {
        // Retries with the last shelf id, and the progress dialog is shown.
        initData(mShelfId);
    }

    @Override
    public void checkMore() {
        // Sections are appended in a fixed order, each padded to a multiple of 3. Each label is
        // registered from the list size before that section is added. Example: with 6 books shown,
        // the first section gets setSectionData(8, ...) and 3 of its books raise the size to 9.
        setAdapterSectionPostionData(mHighSchoolSectionBooks, "高中");
        mShelfBookList.addAll(polishingData(mHighSchoolSectionBooks));

        setAdapterSectionPostionData(mJuniorSchoolSectionBooks, "初中");
        mShelfBookList.addAll(polishingData(mJuniorSchoolSectionBooks));


        setAdapterSectionPostionData(mPrimarySchoolSectionBooks, "小学");
        mShelfBookList.addAll(polishingData(mPrimarySchoolSectionBooks));

        // Later checkMore calls append books without registering labels.
        isSetAdapterSectionPostion = false;

        adapter.notifyDataSetChanged();
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        Gson gson = new Gson();
        ShelfBookSectionBean bookSectionBean = gson.fromJson(responseStr, ShelfBookSectionBean.class);

        parseData(bookSectionBean);
    }

    private void parseData(ShelfBookSectionBean bookSectionBean) {
        // Every list and the adapter's section state are reset first. A null response therefore
        // leaves the data empty, but visibility is unchanged and the adapter is not notified.
        mShelfBookList.clear();
        mCurrentSectionBooks.clear();
        mHighSchoolSectionBooks.clear();
        mJuniorSchoolSectionBooks.clear();
        mPrimarySchoolSectionBooks.clear();

        isSetAdapterSectionPostion = true;

        adapter.clearSectionData();
        adapter.setCheckMorePosition(-1);

        if (bookSectionBean != null) {
            for (ShelfBookListBean bean : bookSectionBean.sectionItems) {
                // A non-current section whose name matches neither of the first two strings goes
                // into the primary bucket.
                if (bean.isCurrentSection) {
                    mCurrentSectionBooks.addAll(bean.sectionBooks);
                } else {
                    if (bean.sectionName.equals("高中"))
                        mHighSchoolSectionBooks.addAll(bean.sectionBooks);
                    else if (bean.sectionName.equals("初中"))
                        mJuniorSchoolSectionBooks.addAll(bean.sectionBooks);
                    else
                        mPrimarySchoolSectionBooks.addAll(bean.sectionBooks);
                }
            }

            // Collapsed mode needs a current section plus at least one other section. The
            // check-more index counts padding. Example: 4 current books are padded to 6, so the
            // check-more position is 5.
            if (mCurrentSectionBooks.size() > 0 && mHighSchoolSectionBooks.size() + mJuniorSchoolSectionBooks.size() + mPrimarySchoolSectionBooks.size() > 0) {
                mShelfBookList.addAll(polishingData(mCurrentSectionBooks));
                adapter.setCheckMorePosition(mCurrentSectionBooks.size() - 1);
                adapter.setCheckMoreType("btn");
            } else {
                // Otherwise every section's books are listed flat in response order, without
                // padding, and check-more stays at -1.
                for (ShelfBookListBean bean : bookSectionBean.sectionItems) {
                    mShelfBookList.addAll(bean.sectionBooks);
                }
            }

            if (mCurrentBean != null) {
                changeDataSelectState(mCurrentBean);
            }

            setShadeHalvingLineVisible(GONE);

            // Invalidates rather than just notifying a change, because the set of rows and
            // sections was rebuilt.
            adapter.notifyDataSetInvalidated();

            if (mShelfBookList.size() == 0) {
                showEmptyBook();
            } else {
                showVisibleBook();
            }
        }
    }

    // Pads the list with fake beans so that its size is a multiple of 3
    private ArrayList<ShelfBookBean> polishingData(ArrayList<ShelfBookBean> list) {
        // Mutates the given list and returns that same instance, so the section fields keep the
        // fakes. Example: size 7 gives 7 % 3 = 1, so 2 fakes are added to reach 9; sizes 0 and 6
        // get none.
        int num = list.size() % 3;
        if (num > 0) {
            int j = 3 - num;
            for (int i = 1; i <= j; i++) {
                ShelfBookBean bean = new ShelfBookBean();
                bean.isFake = true;
                list.add(bean);
            }
        }
        return list;
    }

    private void setAdapterSectionPostionData(ArrayList<ShelfBookBean> list, String name) {
        if (isSetAdapterSectionPostion && list.size() > 0) {
            // Nothing is registered for an empty section or after the first expansion.
            adapter.setSectionData(mShelfBookList.size() + 2, name);
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Shows the server's message; the list and its visibility stay as they were.
        ToastUtil.showToast(mContext, errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Replaces both the list and the empty hint with the notice, whose reload button calls
        // reloadRequest.
        bookListView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        netWorkError.setVisibility(VISIBLE);
    }

    /**
     * Outer receiver for the adapter's selection-animation events, forwarded by animPrepareOK.
     */
    private OnSelectAnimatorListener onSelectAnimatorListener;

    public void setOnSelectAnimatorListener(OnSelectAnimatorListener onSelectAnimatorListener) {
        this.onSelectAnimatorListener = onSelectAnimatorListener;
    }

    public interface OnSelectAnimatorListener {
        void animPrepareOK(ObjectAnimator animator, ShelfBookBean bookBean, ImageView animIv);
    }
}
