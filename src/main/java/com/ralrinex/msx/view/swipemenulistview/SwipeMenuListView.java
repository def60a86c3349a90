/*
 * Lets list rows slide left to uncover icon buttons. setAdapter wraps the adapter so that each row
 * view sits inside a SwipeRow. Its buttons come from the SwipeMenuCreator when the row is first
 * made, and they are laid out just past the row's right edge. A move that passes the touch slop
 * and is more horizontal than vertical starts a swipe; the row follows the finger and, on release,
 * settles open if it passed half its menu width, else shut. mOpenRow tracks the one open row: a
 * down anywhere else closes it and swallows that gesture, and every row handed out by getView
 * comes back closed.
 */
package com.ralrinex.msx.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide left to show the buttons of a SwipeMenu built by the
 * SwipeMenuCreator. One row is open at a time; touching another row closes it. When a list is
 * set with setList, only rows within that list can be swiped (headers and footers never can).
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** position is the adapter position of the row, index the button's place in the menu. */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Read only when a SwipeRow is built, so set it before rows are made; rows built earlier keep
	 * an empty menu, even when recycled.
	 */
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Null leaves every wrapped row swipeable; the size is read again at each down, so a list that
	 * grows or shrinks changes at once which rows swipe.
	 */
	private List<?> mList;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The row under the current gesture's down, or null when no swipeable row is there; set anew
	 * at each down.
	 */
	private SwipeRow mTouchRow;
	/**
	 * The single row left open; a release that settles it shut, a down on another spot, one of its
	 * button clicks or a rebind of the row clears it.
	 */
	private SwipeRow mOpenRow;
	private boolean mSwiping;
	/**
	 * Set when the down closed another row; onTouchEvent then eats every event until up or cancel.
	 */
	private boolean mClosingTouch;
	/**
	 * The offset the row had when the swipe began, so dragging an open row continues from where it
	 * is. Example: menu 200 px, row open at 200, finger moves 50 px right: 200 + (-50) = 150.
	 */
	private int mStartOffset;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/** The rows that can be swiped: adapter positions below list.size(). */
	public void setList(List<?> list) {
		mList = list;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter passes through unwrapped; any other is wrapped, so getAdapter afterwards
		// returns the wrapper (inside a header/footer wrapper when there are any), and the adapter
		// passed in is reached through getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = false;
				mClosingTouch = false;
				mTouchRow = findRow(ev);
				// Touching the open row itself, buttons included, goes on normally, so a button
				// can be tapped or the row dragged shut.
				if (mOpenRow != null && mOpenRow != mTouchRow) {
					// A touch outside the open row only closes it; the rest of the gesture is used up.
					mOpenRow.smoothSetOffset(0);
					mOpenRow = null;
					mClosingTouch = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Once this returns true the list takes the gesture from the child row, which gets
				// a cancel, and later events come straight to onTouchEvent.
				if (startSwipeIfHorizontal(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mClosingTouch) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mClosingTouch = false;
			}
			return true;
		}
		// When the list itself took the down, later moves reach here without passing
		// onInterceptTouchEvent, so the swipe test runs here too.
		if (!mSwiping && action == MotionEvent.ACTION_MOVE) {
			startSwipeIfHorizontal(ev);
		}
		if (mSwiping) {
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					// Moving left lowers x and so raises the offset. Example: start 0, down x 300,
					// now x 180: offset 120, which setOffset clamps to the menu width.
					mTouchRow.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSwiping = false;
					// Only strictly past half opens. Example: menu 240 px, half 120: an offset of
					// 121 settles open, 120 settles shut.
					if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
						mTouchRow.smoothSetOffset(mTouchRow.getMenuWidth());
						mOpenRow = mTouchRow;
					} else {
						mTouchRow.smoothSetOffset(0);
						// A different row can't be open here, since a down anywhere else would
						// already have closed it.
						if (mOpenRow == mTouchRow) {
							mOpenRow = null;
						}
					}
					return true;
				default:
					// Other actions, such as a second pointer, are swallowed while swiping so the
					// list doesn't scroll under the drag.
					return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipeIfHorizontal(MotionEvent ev) {
		// No row, or a row with no button width, never starts a swipe, so its moves stay ordinary
		// list scrolling; a swipe already under way just reports true.
		if (mSwiping || mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
			return mSwiping;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Both the slop and horizontal dominance are needed. Example with slop 16: dx 20 and dy 15
		// start a swipe; dx 20 and dy 25 leave the move to the list's vertical scroll.
		if (dx > mTouchSlop && dx > dy) {
			mSwiping = true;
			mStartOffset = mTouchRow.getOffset();
			// Restarting the x origin here keeps the row from jumping by the distance already
			// moved; the drag counts from this point.
			mDownX = ev.getX();
			// Keeps this list and its parents from intercepting the rest of the gesture, so a
			// parent scroll can't take over the drag.
			requestDisallowInterceptTouchEvent(true);
			// The list forgets the press it may have started, so no row click or long click follows.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return false;
	}

	/** The swipeable row under the touch, or null. */
	private SwipeRow findRow(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition counts headers too, while children are indexed from the first visible
		// position.
		View view = getChildAt(position - getFirstVisiblePosition());
		// Header and footer views are not wrapped, so they drop out here.
		if (!(view instanceof SwipeRow)) {
			return null;
		}
		SwipeRow row = (SwipeRow) view;
		if (mList != null && row.mPosition >= mList.size()) {
			return null;
		}
		return row;
	}

	/** A list row: the adapter's view with the menu buttons to its right, outside the row. */
	private class SwipeRow extends FrameLayout {
		/**
		 * Kept at child index 0, so the menu draws above it.
		 */
		private View mContentView;
		private final LinearLayout mMenuView;
		/**
		 * Built once per row and reused for every position the row is rebound to; button clicks
		 * report this same object.
		 */
		private final SwipeMenu mMenu;
		/**
		 * The position given to the wrapper's getView at the last bind; findRow and the button
		 * clicks read it.
		 */
		private int mPosition;
		/**
		 * Pixels slid left: 0 is shut and getMenuWidth is fully open; setOffset keeps it in that
		 * range.
		 */
		private int mOffset;
		/**
		 * The running settle, canceled before a new one starts or the row snaps shut, so two
		 * animations never drive the offset at once.
		 */
		private ValueAnimator mAnimator;

		SwipeRow(Context context) {
			super(context);
			mMenu = new SwipeMenu(context);
			// Without a creator the menu stays empty, its width is 0 and the row can't swipe.
			if (mMenuCreator != null) {
				mMenuCreator.create(mMenu);
			}
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = mMenu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				// Each button takes the width its item gives and the full row height.
				mMenuView.addView(createItemView(context, items.get(i), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			addView(mMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private View createItemView(Context context, SwipeMenuItem item, final int index) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setBackgroundDrawable(item.getBackground());
			view.setImageDrawable(item.getIcon());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPosition is read at click time, so the listener gets the item the row shows
					// now.
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
					// The row animates shut after the listener runs; mOpenRow is cleared only if
					// it still points at this row.
					smoothSetOffset(0);
					if (mOpenRow == SwipeRow.this) {
						mOpenRow = null;
					}
				}
			});
			return view;
		}

		void setContentView(View contentView) {
			if (contentView == mContentView) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		View getContentView() {
			return mContentView;
		}

		int getMenuWidth() {
			int width = 0;
			// Summed on every call. Example: buttons of 120 and 90 px give 210.
			for (SwipeMenuItem item : mMenu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		int getOffset() {
			return mOffset;
		}

		void setOffset(int offset) {
			// Clamped to 0..menu width. Example with 210: -30 gives 0, 260 gives 210. Both
			// children move together by translation, so the content slides off as the menu slides
			// in, with no new layout.
			mOffset = Math.max(0, Math.min(getMenuWidth(), offset));
			mContentView.setTranslationX(-mOffset);
			mMenuView.setTranslationX(-mOffset);
		}

		void smoothSetOffset(int offset) {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			// Starts from the current offset, so a settle picks up mid-drag or mid-animation; each
			// frame goes through setOffset and its clamp.
			mAnimator = ValueAnimator.ofInt(mOffset, offset);
			mAnimator.setDuration(200);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Integer) animation.getAnimatedValue());
				}
			});
			mAnimator.start();
		}

		void closeNow() {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			// setOffset needs the content view; a row that has none yet is left alone.
			if (mContentView != null) {
				setOffset(0);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Row height is the content's measured height; the menu is then measured exactly to
			// the total button width and that height.
			measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int width = right - left;
			mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
			// The menu sits just past the right edge. Example: row 1080 px, menu 210: menu at
			// 1080..1290; an offset of 210 shifts it to 870..1080.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
		}
	}

	/** Wraps each of the adapter's views in a SwipeRow. */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		/**
		 * Every call but getView passes straight through, so count, ids, item types and observers
		 * are the wrapped adapter's own.
		 */
		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			// A recycled row keeps its menu; only its content is rebound, with the old content
			// given back as the view to reuse.
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				row.setContentView(mAdapter.getView(position, row.getContentView(), row));
				// The row now shows another item, so it may no longer count as the open one.
				if (mOpenRow == row) {
					mOpenRow = null;
				}
			} else {
				row = new SwipeRow(getContext());
				row.setContentView(mAdapter.getView(position, null, row));
			}
			row.mPosition = position;
			// Each bound row snaps shut without animation, so a recycled row never shows an open
			// menu from its last item.
			row.closeNow();
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
