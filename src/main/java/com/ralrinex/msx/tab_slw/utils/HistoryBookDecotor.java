/*
 * Lays out a row of book views inside one RelativeLayout and animates it between two states. In
 * the pinched state the book at index 0 sits at full scale at a tenth of the screen width, and
 * every other book is drawn at half scale in a chain that starts from the right edge. In the
 * expanded state all books line up left to right at 0.8 scale, and a full-height FrameLayout as
 * wide as that row is added. The book view list and the bean list are kept in the same order, so
 * an index in one names the same book in the other. Clicks and deletes come in from the book views
 * through the delegate interface, and results go out through three listener interfaces.
 */
package com.ralrinex.msx.tab_slw.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.view.HistoryBookView;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class HistoryBookDecotor implements HistoryBookView.OnBookDelegateListener {
    private static final String TAG = "HistoryBookDecotor";
    /**
     * Inset in dp from the right screen edge where the chain of small books starts.
     */
    public static final int RIGHT_DIS = 12;
    /**
     * Reference x for the next small book in the chain. figureX reads it and each placement
     * overwrites it, so it is reset to the screen width minus RIGHT_DIS before a new chain is laid
     * out.
     */
    private int defaltX;
    private SignViewDecotor signViewDecotor;
    private TextViewDecotor textViewDecotor;
    private View splitView;
    private OnAnimatorFinishedListener onAnimatorFinishedListener;
    private OnDeleteHistoryBookListener mOnDeleteHistoryBookListener;
    private OnChooseBookListener onChooseBookListener;
    /**
     * Starts as PINCH, and onBookClickListener flips it on each click.
     */
    private BooksState booksState = BooksState.PINCH;
    /**
     * Created only by expandAnimator and removed by pinchAnimator. deleteAnimator resizes it, so a
     * delete needs an expand to have run first.
     */
    private FrameLayout frameLayout;
    private RelativeLayout books_layout;
    /**
     * Index 0 holds the current large book. The other indexes are history books, placed from the
     * highest index toward index 1.
     */
    private List<HistoryBookView> bookViewList;
    private Context mContext;
    /**
     * Nulled when init starts a fresh layout and set again by setCurrentBookView.
     * textRequestLayout, updateCurrentBook and setCenterTextView all dereference it.
     */
    private HistoryBookView currentBook;
    private List<ShelfBookBean> shelfBookBeanList;

    public HistoryBookDecotor(RelativeLayout books_layout, List<ShelfBookBean> shelfBookBeanList) {
        this.shelfBookBeanList = shelfBookBeanList;
        bookViewList = new ArrayList<>();
        this.books_layout = books_layout;
        mContext = books_layout.getContext();
        signViewDecotor = new SignViewDecotor(mContext);
        textViewDecotor = new TextViewDecotor(mContext);
        // The split view is only created here. addView attaches it later, and init and addBook
        // both call addView.
        addSplitView();
    }

    private void addSplitView() {
        splitView = new View(mContext);
        // The 150dp height is the same baseline that pinchHeight and the other placement code use
        // as the bottom of the strip.
        RelativeLayout.LayoutParams splitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, get150DP());
        splitView.setBackgroundResource(R.drawable.history_split);
        splitView.setLayoutParams(splitParams);
    }

    public void setOnAnimatorFinishedListener(OnAnimatorFinishedListener onAnimatorFinishedListener) {
        this.onAnimatorFinishedListener = onAnimatorFinishedListener;
    }

    public void setOnDeleteHistoryBookListener(OnDeleteHistoryBookListener onDeleteHistoryBookListener) {
        mOnDeleteHistoryBookListener = onDeleteHistoryBookListener;
    }

    public void setOnChooseBookListener(OnChooseBookListener onChooseBookListener) {
        this.onChooseBookListener = onChooseBookListener;
    }

    /**
     * Rebuilds everything from scratch. Index 0 becomes the invisible current book and the rest
     * become half-scale books. Each view is inserted at position 0, so bookViewList ends up in
     * bean order. An empty list creates no books and only re-attaches the decorator views.
     */
    public void init(List<ShelfBookBean> shelfBookBeanList) {
        this.shelfBookBeanList = shelfBookBeanList;
        books_layout.removeAllViews();     //清空以前的控件
        bookViewList.clear();              //清空list里的书的引用
        currentBook = null;
        float lastBookWidth = 0;
        defaltX = getScreenW() - dp2px(RIGHT_DIS);
        // i stays 0, so temp runs from size - 1 down to 0 inclusive, laying out the chain from the
        // right.
        for (int i = 0, temp = shelfBookBeanList.size() - 1; i <= temp; temp--) {
            ShelfBookBean shelfBookBean = shelfBookBeanList.get(temp);
            if (temp == 0) {
                setCurrentBookView(shelfBookBean);

            } else {
                HistoryBookView bookView = new HistoryBookView(mContext);
                bookView.setOnBookDelegateListener(this);
                bookView.bindData(shelfBookBean);
                bookView.setState(3);
                bookView.setScale(0.5f);
                float bookWidth = bookView.getBookWidth();
                // For the first small book lastBookWidth is 0, so x plus its width equals defaltX.
                int x = figureX((int) bookWidth, (int) lastBookWidth, defaltX);
                defaltX = x;
                lastBookWidth = bookWidth;
                float y = pinchHeight(bookView);
                bookView.setBookPosition(x, y);
                books_layout.addView(bookView);
                bookViewList.add(0, bookView);
            }
        }

        addView();
    }

    //获取收缩均匀图书的高度
    private float pinchHeight(HistoryBookView bookView) {
        // Gives the y at which the book ends exactly on the 150dp line. For example, a book 200px
        // tall at density 3 (450px) gets y 250.
        return get150DP() - bookView.getBookHeight();
    }

    private void addView() {
        // The sign view's hasParent returns true exactly when it has no parent, so these checks
        // stop repeated calls from attaching a view twice.
        if (signViewDecotor.hasParent()) {
            books_layout.addView(signViewDecotor.getSignView());
        }
        if (textViewDecotor.hasParent()) {
            books_layout.addView(textViewDecotor.getView());
        }
        if (splitView.getParent() == null) {
            books_layout.addView(splitView);
        }
        // The sign is shown only when there are history books, and it is placed from the final
        // defaltX. The split view starts transparent and only fades in on expand.
        if (bookViewList != null && bookViewList.size() > 1) {
            signReLayout();
        } else {
            signViewDecotor.setSignGo();
        }
        if (currentBook != null) {
            textRequestLayout();
        }
        splitView.setAlpha(0);
    }

    /**
     * 设置居中文本的width和左边距
     */
    private void textRequestLayout() {
        // Width plus left margin equals the screen width. With a 1080px screen at density 3 (36dp
        // = 108px) and a 300px book, width is 1080 - 108 - 108 - 300 = 564 and left is 108 + 108 +
        // 300 = 516.
        int width = (int) (getScreenW() - getScreenW() * 0.1 - dp2px(36) - currentBook.getBookWidth());
        int left = (int) (getScreenW() * 0.1 + dp2px(36) + currentBook.getBookWidth());
        textViewDecotor.requestLayout(width, left);
    }

    /**
     * 计算第二本开始的位置
     */
    public int figureX(int currentWidth, int preBookWidth, int totalX) {
        int result;
        if (preBookWidth == 0) {
            result = totalX - currentWidth;
        } else {
            int gapsmallX = 0, gapbigX = 0;
            if (currentWidth < preBookWidth - dp2px(10)) {
                gapsmallX = currentWidth - preBookWidth + UtilMethod.dp2px(mContext, 25);
            } else if (currentWidth > dp2px(10) + preBookWidth) {
                gapbigX = currentWidth - preBookWidth - dp2px(10);
            }
            result = totalX - gapbigX - gapsmallX - dp2px(10);
        }
        return result;
    }

    /**
     * Builds the large current book: state 1, full scale, left edge at 10% of the screen width,
     * bottom on the 150dp line. It starts at alpha 0 and stays invisible until showCurrentBook or
     * addBook sets alpha to 1. Inserting at index 0 shifts every earlier view up by one.
     */
    private HistoryBookView setCurrentBookView(ShelfBookBean shelfBookBean) {
        HistoryBookView bookView = new HistoryBookView(mContext);
        bookView.bindData(shelfBookBean);
        bookView.setOnBookDelegateListener(this);
        currentBook = bookView;
        currentBook.setAlpha(0);
        bookView.setState(1);
        bookView.setBookPosition(getScreenW() * 0.1f, get150DP() - bookView.getBookHeight());
        books_layout.addView(bookView);
        bookViewList.add(0, bookView);
        return bookView;
    }

    /**
     * If a current book exists, it becomes a half-scale history book and animates, inside the
     * caller's AnimatorSet, to the next x of the chain. Otherwise only a listener is attached to
     * the set. In both cases onAnimatorFinished gets the new bean when the animation ends, and
     * that bean becomes the new invisible current book.
     */
    public void addBook(final ShelfBookBean shelfBookBean, AnimatorSet set) {
        if (currentBook != null) {
            HistoryBookView bookView = currentBook;
            bookView.setAlpha(1);
            currentBook = null;
            AnimatorSetHelper animatorSetHelper = new AnimatorSetHelper();
            animatorSetHelper.setBook(bookView);
            bookView.setState(3);            //初始化图书到历史条
            float width = bookView.getBookWidth();
            int lastBookWidth = 0;
            // The old current book is still at index 0 here, so index 1 is the book last placed in
            // the chain, whose x is in defaltX. With no such book the chain restarts at the right
            // edge.
            if (bookViewList.size() >= 2) {
                lastBookWidth = (int) bookViewList.get(1).getBookWidth();
            } else {
                defaltX = getScreenW() - dp2px(RIGHT_DIS);
            }
            float translationX = figureX((int) width, lastBookWidth, defaltX);
            defaltX = (int) translationX;
            float translationY = pinchHeight(bookView);
            animatorSetHelper.setParams(translationX, translationY, 0.5f, 0.5f);
            animatorSetHelper.setDurtion(400);
            animatorSetHelper.startAnimator(set);
            // Draws the moving book above the others while it slides.
            bookView.bringToFront();
            animatorSetHelper.setOnAnimatorFinishedListener(new AnimatorSetHelper.OnAnimatorFinishedListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimatorFinishedListener != null) {
                        onAnimatorFinishedListener.onAnimatorFinished(shelfBookBean);
                    }
                }
            });
        } else {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimatorFinishedListener != null) {
                        onAnimatorFinishedListener.onAnimatorFinished(shelfBookBean);
                    }
                }
            });
        }
        // Inserting the new book at index 0 leaves the old one at index 1, which is where the next
        // addBook looks for the chain end.
        setCurrentBookView(shelfBookBean);
        addView();
    }

    /**
     * x位置计算完成之后，确认标志位置
     */
    private void signReLayout() {
        // The sign sits 25dp right of the last chained x, so this must run after defaltX holds its
        // final value.
        signViewDecotor.requestLayout(defaltX + dp2px(25));
    }

    public void updateCurrentBook() {
        currentBook.updateImg();
    }

    public BooksState getBooksState() {
        return booksState;
    }

    public void setBooksState(BooksState booksState) {
        this.booksState = booksState;
    }

    @Override
    public void onBookDeleteListener(HistoryBookView syncBook) {
        LogUtil.i(TAG, "onBookDeleteListener");
        ShelfBookBean bookBean = syncBook.getDataBind();
        // The bean index is only logged. deleteAnimator works from the view's own index.
        int position = shelfBookBeanList.indexOf(bookBean);
        LogUtil.i(TAG, "delete view position is : " + position);
        deleteAnimator(syncBook);
    }

    @Override
    public void onBookClickListener(HistoryBookView syncBook) {
        // The clicked book becomes currentBook so that pinchAnimator moves it to index 0. When
        // expanding, expandAnimator replaces it with index 0 instead.
        currentBook = syncBook;
        if (booksState == BooksState.EXPAND) {
            booksState = BooksState.PINCH;
            pinchAnimator(syncBook, true);
        } else {
            expandAnimator(syncBook);
            booksState = BooksState.EXPAND;
        }
    }

    /**
     * 收缩成均匀大小
     */
    public void pinch() {
        // Pinches around the book at index 0 without calling onPinchFinishedListener. It needs at
        // least one book view.
        pinchAnimator(bookViewList.get(0), false);
    }

    /**
     * Moves the current book to the front of both lists, removes the expand frame, and re-chains
     * the small books from the right edge. It then plays the book moves together with the sign,
     * text and split animations. Only when isRequest is true is the chosen bean passed to
     * onPinchFinishedListener.
     */
    private void pinchAnimator(final HistoryBookView syncBook, final boolean isRequest) {
        if (currentBook != null) {
            moveToFirst(currentBook);
        }
        textRequestLayout();
        books_layout.removeView(frameLayout);
        defaltX = getScreenW() - dp2px(RIGHT_DIS);
        float lastBookWidth = 0f;
        AnimatorSetHelper animatorSetHelper = new AnimatorSetHelper();
        // Walking from the last index to 0 chains positions from the right, as init does. Each
        // bringToFront leaves lower indexes drawn on top.
        for (int count = bookViewList.size(), i = 0; i < count; i++) {
            int temp = count - i - 1;
            HistoryBookView book = bookViewList.get(temp);
            book.bringToFront();
            // The chosen book goes back to full scale on the left and is skipped by the chain, so
            // the books on either side of it chain directly to each other.
            if (book == syncBook) {
                syncBook.setState(1);
                float translationX = getScreenW() * 0.1f;
                float translationY = get150DP() - book.getBookHeight();
                animatorSetHelper.setAnimatorList(book, translationX, translationY, 1f, 1f);
            } else {
                book.setState(3);
                float bookWidth = book.getBookWidth();
                int translationX = figureX((int) bookWidth, (int) lastBookWidth, defaltX);
                defaltX = translationX;
                lastBookWidth = bookWidth;
                float translationY = pinchHeight(book);
                animatorSetHelper.setAnimatorList(book, translationX, translationY, 0.5f, 0.5f);
            }
        }
        signReLayout();
        animatorSetHelper.addAnimator(signViewDecotor.signViewVisAnimator());
        animatorSetHelper.addAnimator(textViewDecotor.viewVisiableAnimator());
        animatorSetHelper.addAnimator(splitViewGoneAnimator());
        animatorSetHelper.startAnimator();
        animatorSetHelper.setOnAnimatorFinishedListener(new AnimatorSetHelper.OnAnimatorFinishedListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                signViewDecotor.bringToFront();
                if (onChooseBookListener != null && isRequest) {
                    onChooseBookListener.onPinchFinishedListener(syncBook.getDataBind());
                }
            }
        });
        // A single book means there are no history books, so the sign is hidden.
        if (bookViewList.size() == 1) {
            signViewDecotor.setSignGo();
        } else {
            signViewDecotor.setSignVisiable();
        }
    }

    private int get150DP() {
        return dp2px(150);
    }

    /**
     * Moves the book and the bean at the same index to the front of their lists. This relies on
     * both lists sharing one order, and on the book being present, since an index of -1 makes
     * remove throw.
     */
    private void moveToFirst(HistoryBookView syncBook) {
        int index = bookViewList.indexOf(syncBook);
        bookViewList.remove(index);
        bookViewList.add(0, syncBook);
        shelfBookBeanList.add(0, shelfBookBeanList.remove(index));
    }

    /**
     * Lays every book out left to right from x 0 at 0.8 scale, with an 8dp gap after each. Index 0
     * becomes currentBook in state 3 and the split view is placed 16dp past its width; the other
     * books switch to state 2. The sign and text are hidden and the split view fades in.
     */
    private void expandAnimator(final HistoryBookView syncBook) {
        if (onChooseBookListener != null) {
            onChooseBookListener.onExpandStartListener();
        }
        float expandWidth = 0;
        AnimatorSetHelper setHelper = new AnimatorSetHelper();
        for (int count = bookViewList.size(), i = 0; i < count; i++) {
            HistoryBookView bookView = bookViewList.get(i);
            if (i == 0) {
                currentBook = bookView;
                bookView.setState(3);
                splitRequestLayout((int) (dp2px(16) + currentBook.getBookWidth()));
            } else {
                bookView.setState(2);
            }
            bookView.notifyTextView();
            int detaVlaue2 = (int) (bookView.getBookHeight() * 0.2f / 2);
            float translationX = expandWidth;
            // At density 3, a 300px book in a view 360px tall gets 450 + 30 - 360 - 60 = 60.
            int translationY = get150DP() + detaVlaue2 - bookView.getHeight() - dp2px(20);
            // After n books, expandWidth is the sum of their widths plus n times 8dp. The frame
            // below is 16dp wider than that.
            expandWidth = expandWidth + bookView.getBookWidth() + dp2px(8);
            setHelper.setAnimatorList(bookView, translationX, translationY, 0.8f, 0.8f);
        }
        setHelper.addAnimator(signViewDecotor.signViewMissAnimator());
        setHelper.addAnimator(textViewDecotor.viewGoneAnimator());
        setHelper.addAnimator(splitViewVisiableAnimator());
        setHelper.startAnimator();
        setHelper.setOnAnimatorFinishedListener(new AnimatorSetHelper.OnAnimatorFinishedListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onChooseBookListener != null) {
                    onChooseBookListener.onExpandFinishedListener();
                }
            }
        });
        frameLayout = new FrameLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (dp2px(16) + expandWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        books_layout.addView(frameLayout, params);
    }

    /**
     * Gives ObjectAnimator.ofInt a "width" property. The animator calls setWidth on each frame,
     * which writes the layout params width and requests a layout.
     */
    class ViewControl {
        View target;

        public ViewControl(View view) {
            target = view;
        }

        public void setWidth(int width) {
            target.getLayoutParams().width = width;
            target.requestLayout();
        }

        public int getWidth() {
            return target.getWidth();
        }
    }


    /**
     * Converts dp to pixels with the display density and truncates. For example, 10dp at density
     * 2.75 gives 27.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    private int getScreenW() {
        return MsxApplication.getInstance().getScreenW();
    }

    /**
     *说明：
     *1、中间放置文本，文本可变长，字号可变大小
     *2、需要居中显示
     *3、文本长度需要在固定宽度（剩余宽度）之内
     */
    public void setCenterTextView(String textView) {
        // Uses the same available width that textRequestLayout gives the text view, so it requires
        // currentBook.
        int size = (int) (getScreenW() - getScreenW() * 0.1 - dp2px(36) - currentBook.getBookWidth());
        TextView myTextViewForTypefaceZH = textViewDecotor.getView();
        // The size comes from UtilMethod.getFitTxtSize, given the text, the bounds 14 and 18 and
        // that width, and is applied before the text is set.
        int fitTxtSize = UtilMethod.getFitTxtSize(textView, 14, 18, size, myTextViewForTypefaceZH);
        myTextViewForTypefaceZH.setTextSize(fitTxtSize);
        myTextViewForTypefaceZH.setText(textView);
    }

    /**
     * Slides each following book to its predecessor's x as read when the animators are built, and
     * removes the view. It then reports the bean at the same index to the delete listener and
     * removes that bean. It needs frameLayout from a prior expand.
     */
    private void deleteAnimator(final HistoryBookView bookView) {
        int index = bookViewList.indexOf(bookView);
        int end = bookViewList.size();
        for (int i = index + 1; i < end; i++) {
            HistoryBookView bookViews = bookViewList.get(i);
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bookViews, "translationX", bookViewList.get(i - 1).getX());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Each sliding book, as it starts, also shrinks frameLayout by the deleted
                    // book's width plus 8dp, reading the frame's width at that moment.
                    ObjectAnimator.ofInt(new ViewControl(frameLayout), "width", frameLayout.getWidth(), (int) (frameLayout.getWidth() - bookView.getBookWidth() - dp2px(8))).setDuration(400).start();
                }
            });
            objectAnimator.setDuration(400).start();
        }
        bookViewList.remove(index);
        // This is the size before removal, so index == bookViewSize - 1 means the deleted book was
        // the last one.
        int bookViewSize= end;
        books_layout.removeView(bookView);

        // The bean list changes only when a listener is set and has an entry at index.
        if (mOnDeleteHistoryBookListener != null && shelfBookBeanList.size() > index) {
            ShelfBookBean shelfBookBean = shelfBookBeanList.get(index);
            mOnDeleteHistoryBookListener.onDeleteHistoryBook(shelfBookBean);
            shelfBookBeanList.remove(index);
        }

        //如果删除最后一本书，则需要额外动画进行刷新，否则不刷新
        if (index == bookViewSize - 1 && frameLayout.getWidth() > getScreenW()) {
            ObjectAnimator.ofInt(new ViewControl(frameLayout), "width", frameLayout.getWidth(), (int) (frameLayout.getWidth() - bookView.getBookWidth())).setDuration(400).start();
        }
    }

    /**
     * Reveals the current book, which setCurrentBookView creates at alpha 0.
     */
    public void showCurrentBook() {
        if (currentBook != null) {
            currentBook.setAlpha(1);
        }
    }

    /**
     * expandAnimator plays this fade-in, and pinchAnimator plays the matching fade-out below.
     */
    public Animator splitViewVisiableAnimator() {
        return ObjectAnimator.ofFloat(splitView, "alpha", 0.0f, 1f).setDuration(400);
    }

    public Animator splitViewGoneAnimator() {
        return ObjectAnimator.ofFloat(splitView, "alpha", 1f, 0f).setDuration(400);
    }

    /**
     * expandAnimator passes 16dp past the first book's width.
     */
    private void splitRequestLayout(int left) {
        RelativeLayout.LayoutParams splitParams = (RelativeLayout.LayoutParams) splitView.getLayoutParams();
        splitParams.leftMargin = left;
        splitView.requestLayout();
    }

    /**
     * Also detaches the sign, text and split views. addView re-attaches them on the next init
     * because they then have no parent.
     */
    public void clear() {
        books_layout.removeAllViews();
        bookViewList.clear();
        shelfBookBeanList.clear();
        defaltX = 0;
    }

    public interface OnDeleteHistoryBookListener {
        void onDeleteHistoryBook(ShelfBookBean shelfBookBean);
    }

    /**
     * Receives the bean passed to addBook once its AnimatorSet ends.
     */
    public interface OnAnimatorFinishedListener {
        void onAnimatorFinished(ShelfBookBean shelfBookBean);
    }

    /**
     * onExpandStartListener fires before the expand animations are built and
     * onExpandFinishedListener when they end. onPinchFinishedListener gets the chosen bean after a
     * click-triggered pinch.
     */
    public interface OnChooseBookListener {
        void onExpandStartListener();

        void onExpandFinishedListener();

        void onPinchFinishedListener(ShelfBookBean shelfBookBean);
    }

    public enum BooksState {
        PINCH, EXPAND
    }

}
