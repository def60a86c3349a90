/*
 * Shows a reading-history shelf as one large current book on the left and a right-aligned stack of
 * small books, switching between a pinched stack and an expanded row through animations. Three
 * collections stay index- and key-aligned: bookViewList (index 0 is the large book), the caller's
 * shelfBookBeanList (edited in place), and bookViewMap keyed by bookId. A tap in EXPAND pinches to
 * the tapped book; a tap in PINCH expands all books. When books are deleted or trimmed for
 * overflow, OnDbChangeListener is told. Each time the space right of the large book
 * (rightListWidth) is worked out, it goes to OnStateListener or onShrinkFinished.
 */
package com.ralrinex.msx.tab_slw.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.utils.AnimatorSetHelper;
import com.ralrinex.msx.util.PerformAnimate;
import com.ralrinex.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史列表
 */
public class HistoryListView extends RelativeLayout implements HistoryBookView.OnBookDelegateListener ,HistoryBookView.OnClickCollectListener{

    private Context mContext;

    // 书本VIew集合
    private List<HistoryBookView> bookViewList = new ArrayList<>();
    // 同步集合
    private List<ShelfBookBean> shelfBookBeanList;
    // 同步Map<bookId,HistoryBookView>
    private HashMap<String, HistoryBookView> bookViewMap = new HashMap<>();
    // 当前选中的书
    private HistoryBookView currentBook;

    // 界面状态
    private BooksState booksState = BooksState.PINCH;
    // 屏幕宽
    private int screenW;
    // 间隔
    private int dx24;
    private int dx12;
    private int dx10;
    private int dx8;
    /**
     * These dp2px values are set once in initParams. dx168 is the height band used for placement:
     * small books' bottoms sit at dx168 - dx12 - dx10, and dx24 is the horizontal step between
     * stacked small books.
     */
    private int dx168;

    // 大书结束的位置
    private int rightListWidth;

    /**
     * Receives rightListWidth each time setCurrentBook creates a new large book.
     */
    private OnStateListener onStateListener;

    public HistoryListView(Context context) {
        super(context);
        init(context);
    }

    public HistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so screen width and pixel sizes are ready before any book
     * is placed.
     */
    private void init(Context context) {
        mContext = context;
        initParams();
    }

    private void initParams() {
        screenW = UtilMethod.getScreenWidth(mContext);
        dx168 = UtilMethod.dp2px(mContext, 168);
        dx8 = UtilMethod.dp2px(mContext, 8);
        dx10 = UtilMethod.dp2px(mContext, 10);
        dx12 = UtilMethod.dp2px(mContext, 12);
        dx24 = UtilMethod.dp2px(mContext, 24);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // shelfBookBeanList is the list the caller passed in, so clearing it also empties the
        // caller's list.
        this.removeAllViews();
        currentBook = null;

        if (bookViewList != null) {
            bookViewList.clear();
        }
        if (shelfBookBeanList != null) {
            shelfBookBeanList.clear();
        }
        if (bookViewMap != null) {
            bookViewMap.clear();
        }
    }

    /**
     * 初始化书
     */
    public void initBooks(List<ShelfBookBean> shelfBookBeanList) {
        // Keeps the caller's list by reference; later adds, removals and reorders here change that
        // same list.
        this.shelfBookBeanList = shelfBookBeanList;
        // 清空布局
        removeAllViews();
        bookViewList.clear();

        // (x, y) is the bottom-right anchor of the rightmost small book. With 4 beans, bean 3 ends
        // at screenW - dx12, bean 2 at screenW - dx12 - dx24, bean 1 one more dx24 to the left,
        // and bean 0 becomes the large book.
        float x = screenW - dx12;
        float y = dx168 - dx12 - dx10;
        // i stays 0, so this walks index from the last position down to 0. Index 0 becomes the large
        // book; an empty list adds nothing and leaves currentBook as it was.
        for (int i = 0, index = shelfBookBeanList.size()-1; i <= index; index--) {
            ShelfBookBean shelfBookBean = shelfBookBeanList.get(index);
            // 如果是第一本，初始化大书
            if (index == 0) {
                setCurrentBook(shelfBookBean);
            } else {
                HistoryBookView bookView = new HistoryBookView(mContext);
                bookView.bindData(shelfBookBean);
                // setState gets 43 together with the 0.43 scale, the same pairing every small book
                // uses in changeSmallList and pinchAnimator.
                bookView.setScaleXY(0.43f);
                bookView.setState(43, false);

                bookView.setOnBookDelegateListener(this);
                bookView.setOnClickCollectListener(this);

                // Subtracting the book size turns the anchor into a top-left position, so every
                // small book shares the same bottom-right line.
                bookView.setBookPosition(x - bookView.getBookWidth(), y - bookView.getBookHeight());
                x -= dx24;

                addView(bookView);
                // Inserting at 0 while index descends leaves bookViewList in bean order;
                // setCurrentBook runs last (index 0) and also inserts at 0, so the large book ends
                // up first.
                bookViewList.add(0, bookView);
                bookViewMap.put(shelfBookBean.bookId, bookView);
            }
        }
    }

    /**
     * 加书
     */
    public void addBook(ShelfBookBean shelfBookBean, List<ShelfBookBean> shelfBookBeanList) {
        // If the list is empty, the bean becomes the only book. Otherwise any existing view for
        // the same bookId is dropped first, so the book moves to the front instead of appearing
        // twice.
        this.shelfBookBeanList = shelfBookBeanList;
        if (shelfBookBeanList.size() == 0) {
            bookViewList.clear();
            removeAllViews();
            shelfBookBeanList.add(0, shelfBookBean);
            setCurrentBook(shelfBookBean);
        } else {
            HistoryBookView bookView = bookViewMap.get(shelfBookBean.bookId);
            if (bookView != null) {
                removeView(bookView);
                bookViewList.remove(bookView);
                bookViewMap.remove(bookView);
                // Removes the old bean so the bean list keeps one entry per book before the new
                // bean is put first.
                shelfBookBeanList.remove(bookView.getDataBind());
            }
            shelfBookBeanList.add(0, shelfBookBean);

            // A new large view is inserted at index 0, so the previous large book is now at index
            // 1 and is shrunk by changeSmallList.
            setCurrentBook(shelfBookBean);
            // Overflowing tail books are trimmed before repositioning, so changeSmallList only
            // places the books that remain.
            checkRightListLong();
            // 改变小Item的位置
            changeSmallList();
        }
    }

    /**
     * Places indices 1..last on the same right-to-left stack as initBooks. Only index 1, the book
     * that was just demoted from large, is made visible and switched to small state and scale.
     */
    private void changeSmallList() {
        float x = screenW - dx12;
        float y = dx168 - dx12 - dx10;
        for (int i = 1, index = bookViewList.size()-1; i <= index; index--) {
            HistoryBookView v = bookViewList.get(index);
            v.setBookPosition(x - v.getBookWidth(), y - v.getBookHeight());
            x -= dx24;

            if (index == 1) {
                v.setVisibility(View.VISIBLE);
                v.setState(43, false);
                v.setScaleXY(0.43f);
            }
        }
    }

    /**
     * 当前小的View是否已经超出右侧列表的范围
     */
    private boolean checkRightListLong() {
        // Runs only with more than 6 views. The stack span is (size - 2) steps of dx24 plus one
        // 0.43-scaled book width. Example: 8 views, dx24 = 72, width 300 gives 432 + 129 = 561;
        // with rightListWidth 500, moveNum = 61 / 72 + 1 = 1 tail book removed and reported.
        // Returns true only if something was removed.
        boolean isMoveView = false;
        if (bookViewList.size() > 6) {
            float rx = (bookViewList.size() - 2) * dx24;
            int rw = (int) (bookViewList.get(1).getBookWidth() * 0.43f + rx);
            if (rw > rightListWidth) {
                int moveNum = (rw - rightListWidth) / dx24 + 1;
                for (int i = 0; i < moveNum; i++) {
                    HistoryBookView endBookView = bookViewList.get(bookViewList.size() - 1);
                    removeView(endBookView);
                    bookViewList.remove(endBookView);
                    bookViewMap.remove(endBookView.getDataBind().bookId);
                    shelfBookBeanList.remove(endBookView.getDataBind());

                    if (onDbChangeListener != null) {
                        onDbChangeListener.onDeleteBook(endBookView.getDataBind());
                    }
                    isMoveView = true;
                }
            }
        }
        return isMoveView;
    }

    /**
     * 改变当前的书
     */
    private void setCurrentBook(ShelfBookBean shelfBookBean) {
        // Each call creates a fresh full-size view (state 100) at the left margin dx8, vertically
        // centred in the dx168 band and raised by dx10.
        HistoryBookView bookView = new HistoryBookView(mContext);
        bookView.bindData(shelfBookBean);
        bookView.setBookPosition(dx8, (dx168 - bookView.getBookHeight()) / 2 - dx10);
        bookView.setState(100, true);

        bookView.setOnBookDelegateListener(this);
        bookView.setOnClickCollectListener(this);
        addView(bookView);
        bookViewList.add(0, bookView);
        bookViewMap.put(shelfBookBean.bookId, bookView);
        currentBook = bookView;

        // 截止点
        rightListWidth = screenW - (bookView.getBookWidth() + UtilMethod.dp2px(mContext, 40));
        if (onStateListener != null) {
            onStateListener.onRightListWidth(rightListWidth);
        }
    }

    /**
     * 更新大书
     */
    public void updateCurrentBook() {
        // Precondition: a large book must exist (initBooks or addBook with a bean), because
        // currentBook is dereferenced without a check.
        currentBook.updateImg();
    }

    /**
     * 设置大书可见
     */
    public void setCBookVisible(int state) {
        if (currentBook != null) {
            currentBook.setVisibility(state);
        }
    }


    /**
     * 改变当前大书的同步收藏状态
     */
    public void setCurrentCollectStatus(boolean isCollected) {
        // Has the same non-null currentBook precondition as updateCurrentBook.
        currentBook.setCollectedBtnImg(isCollected);
    }

    public BooksState getBooksState() {
        return booksState;
    }

    public void setBooksState(BooksState booksState) {
        this.booksState = booksState;
    }

    @Override
    public void onBookDelete(HistoryBookView syncBook) {
        // deleteAnimator both animates the gap closed and removes the book from all three
        // collections.
        deleteAnimator(syncBook);
    }
    /************************ 回调 **************************/
    @Override
    public void onBookClick(HistoryBookView syncBook) {
        // In EXPAND the tapped book becomes current, and pinchAnimator is called with isRequest
        // true so onShrinkFinished gets its bean. In PINCH any tap expands, whichever book was
        // tapped.
        if (booksState == BooksState.EXPAND) {
            currentBook = syncBook;
            booksState = BooksState.PINCH;
            pinchAnimator(syncBook, true);
        } else {
            booksState = BooksState.EXPAND;
            expandAnimator();
        }
    }

    /**
     * 点击收藏
     */
    @Override
    public void onClickCollect(ShelfBookBean shelfBookBean) {
        if (onCollectListener != null){
            onCollectListener.onCollect(shelfBookBean);
        }
    }

    /****************** 动画 **********************/
    /**
     * 展开动画
     */
    private void expandAnimator() {
        // Lays all books in one row at 0.64 scale. Each step adds 0.64 * width + dx24. Example:
        // width 300, dx24 72 gives x = -36 then 228, so each book is 264 px further right.
        if (onAnimationListener != null) {
            onAnimationListener.onExpandStart();
        }
        //动画开始计算布局宽度
        int width = 0;
        AnimatorSetHelper animHelper = new AnimatorSetHelper();
        for (int i = 0; i < bookViewList.size(); i++) {
            HistoryBookView bookView = bookViewList.get(i);
            bookView.setState(64, i == 0);
            float x = width + (dx24 - bookView.getBookWidth() * 0.36f);
            float y = bookView.getYcenter64();
            width = (int) (x + bookView.getBookWidth());

            animHelper.setAnimatorList(bookView, x, y, 0.64f, 0.64f);
        }

        animHelper.setDurtion(400);
        animHelper.start();
        // Only widens the layout when the row plus a trailing dx24 exceeds the screen;
        // pinchAnimator and deleteAnimator bring the width back to screenW.
        if (width + dx24 > screenW) {
            getLayoutParams().width = width + dx24;
            requestLayout();
        }
    }

    /**
     * 收缩到当前的书
     */
    public void pinch() {
        // Pinches back to the current book with isRequest false, so onShrinkFinished gets a null
        // bean.
        pinchAnimator(currentBook, false);
    }

    /**
     * 收缩动画的具体实现
     */
    private void pinchAnimator(final HistoryBookView syncBook, final boolean isRequest) {
        // moveToFirst makes the chosen book index 0 in both lists before targets are worked out.
        if (syncBook != null) {
            moveToFirst(syncBook);
        }
        float x = screenW - dx12;
        float y = dx168 - dx10 - dx12;
        AnimatorSetHelper animHelper = new AnimatorSetHelper();

        int j = bookViewList.size();
        for (int i = 0 ; i < j; i++) {
            int index = j - i - 1;
            final HistoryBookView bookView = bookViewList.get(index);
            // Iterating from the last index and calling bringToFront each time leaves lower
            // indices on top, with the large book drawn last.
            bookView.bringToFront();
            if (index == 0) {
                bookView.setState(100, true);
                animHelper.setAnimatorList(bookView, dx8, bookView.getYCenter(), 1f, 1f);
            } else {
                bookView.setState(43, false);
                animHelper.setAnimatorList(bookView, x - bookView.getBookWidth(), y - bookView.getBookHeight(), 0.43f, 0.43f);
                x -= dx24;
            }
        }
        animHelper.setDurtion(400);
        animHelper.setOnAnimationListener(new AnimatorSetHelper.OnAnimationListener() {
            @Override
            public void animationEnd() {
                // Recomputed here because the new current book may differ in width from the one
                // used in setCurrentBook.
                rightListWidth = screenW - (currentBook.getBookWidth() + UtilMethod.dp2px(mContext, 40));
                if (onAnimationListener != null) {
                    onAnimationListener.onShrinkFinished(isRequest ? syncBook.getDataBind() : null, rightListWidth);
                }
                // Overflow is trimmed only after the animation, and the stack is re-placed only if
                // trimming removed something.
                if (checkRightListLong()) {
                    changeSmallList();
                }
            }
        });
        animHelper.start();
        // Undoes the widening done by expandAnimator.
        if (getWidth() > screenW) {
            getLayoutParams().width = screenW;
            requestLayout();
        }
    }

    /**
     * 移到第一个位置
     */
    private void moveToFirst(HistoryBookView syncBook) {
        // The same index is used for the bean list, which relies on bookViewList and
        // shelfBookBeanList staying index-aligned.
        int index = bookViewList.indexOf(syncBook);
        if (index != -1) {
            bookViewList.remove(index);
            bookViewList.add(0, syncBook);
            shelfBookBeanList.add(0, shelfBookBeanList.remove(index));
        }
    }

    /**
     * 删除动画
     */
    private void deleteAnimator(final HistoryBookView bookView) {
        int index = bookViewList.indexOf(bookView);
        AnimatorSet animatorSet = new AnimatorSet();
        // Uses the expanded-row step (0.64 * width + dx24), so this is meant for the EXPAND
        // layout. Each later book slides left by that step, and the layout width shrinks by the
        // same amount.
        final float distance = bookView.getBookWidth() * 0.64f + dx24;
        for (int i = index + 1, j = bookViewList.size(); i < j; i++) {
            HistoryBookView book = bookViewList.get(i);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(book, "translationX", book.getX() - distance);
            animatorSet.play(objectAnimator);
        }
        ValueAnimator valueAnimator = PerformAnimate.setWidth(this, getWidth(), (int) (getWidth() - distance));
        animatorSet.play(valueAnimator);
        animatorSet.setDuration(400);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After shrinking, width is never left below the screen width.
                if (getWidth() < screenW) {
                    getLayoutParams().width = screenW;
                    requestLayout();
                }
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();

        // 删除数据
        removeView(bookView);
        bookViewList.remove(bookView);
        shelfBookBeanList.remove(bookView.getDataBind());
        bookViewMap.remove(bookView.getDataBind().bookId);
        // If the large book was deleted, the next remaining book becomes current.
        if (currentBook == bookView && !bookViewList.isEmpty()) {
            currentBook = bookViewList.get(0);
        }

        if (onDbChangeListener != null) {
            onDbChangeListener.onDeleteBook(bookView.getDataBind());
        }
    }

    // 监听状态
    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    /**
     * Reports the space to the right of the large book after it is created.
     */
    public interface OnStateListener {
        void onRightListWidth(int rightListWidth);
    }

    // 设置动画结束监听
    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * onExpandStart fires before the expand animation; onShrinkFinished fires after pinching, with
     * the chosen bean or null.
     */
    public interface OnAnimationListener {
        void onExpandStart();
        void onShrinkFinished(ShelfBookBean bookBean, int rightListWidth);
    }

    private OnAnimationListener onAnimationListener;

    // 数据库改变监听
    public void setOnDbChangeListener(OnDbChangeListener onDbChangeListener) {
        this.onDbChangeListener = onDbChangeListener;
    }

    /**
     * Told about each bean removed by a delete or by overflow trimming.
     */
    public interface OnDbChangeListener {
        void onDeleteBook(ShelfBookBean bean);
    }

    private OnDbChangeListener onDbChangeListener;

    // 同步收藏监听
    public void setOnCollectListener(OnCollectListener onCollectListener){
        this.onCollectListener = onCollectListener;
    }
    /**
     * Forwards collect taps from any book view.
     */
    public interface OnCollectListener{
        void onCollect(ShelfBookBean bean);
    }
    private OnCollectListener onCollectListener;

    /**
     * PINCH is the starting state; onBookClick switches between the two.
     */
    public enum BooksState{
        PINCH, EXPAND
    }
}
