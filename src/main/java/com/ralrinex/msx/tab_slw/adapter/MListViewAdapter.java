/*
 * Lays out a bookshelf as ListView rows of three BookViews, where row position p shows books p * 3
 * to p * 3 + 2 of shelfBookBeanList. Each row's ViewHodler can also show a section title from
 * sectionMap, or a "check more" button or dashed line, both keyed by book index. Tapping a book
 * either opens an exercise screen for book type "3" or builds a screenshot ImageView over the
 * activity content with a move-and-scale ObjectAnimator, handed to OnSelectAnimatorListener
 * without being started here. The clickable flag, set by that animator, blocks further taps until
 * it ends. Long-pressing a locked type "3" book asks whether to cancel its collection through an
 * HTTP request.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.view.BookView;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;
import java.util.List;

public class MListViewAdapter extends BaseAdapter {
    /**
     * Values of checkMoreType: TYPE_BTN shows the tappable image, and any other value shows the
     * repeated line images.
     */
    public static final String TYPE_BTN = "btn";
    public static final String TYPE_LINE = "line";

    private List<ShelfBookBean> shelfBookBeanList;
    private Context mContext;
    // 显示“查看更多”的位置
    private int checkMorePosition;
    private String checkMoreType = TYPE_BTN; //btn , line
    // 声明的分区名
    private HashMap<Integer, String> sectionMap = new HashMap<>();
    private OnCheckMoreListener onCheckMoreListener;
    private OnSelectAnimatorListener onSelectAnimatorListener;

    /**
     * 公共尺寸
     */
    private int mDx8;
    private int mDx10;
    private int dx44;
    private int dx168;
    /**
     * Used to convert screen coordinates into content-view coordinates for the animation overlay.
     */
    private int statusBarHeight;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    //点击选中动画的时候需要判断一下，动画未执行完毕之前不能接受第二次点击
    private boolean clickable = false;

    //动画准备就绪时回调，传出动画、图书数据和截图ImageView
    public interface OnSelectAnimatorListener {
        void animPrepareOK(ObjectAnimator anima, ShelfBookBean shelfBookBean, ImageView imageView);
    }

    public interface OnCheckMoreListener {
        void checkMore();
    }

    public MListViewAdapter(Context context, List<ShelfBookBean> dataList) {
        mContext = context;
        shelfBookBeanList = dataList;
        initParamsValue();
    }


    /**
     * Pixel sizes used by the selection animation and overlay placement, computed once from the
     * context's density.
     */
    private void initParamsValue() {
        mDx8 = UtilMethod.dp2px(mContext, 8f);
        mDx10 = UtilMethod.dp2px(mContext, 10f);
        dx44 = UtilMethod.dp2px(mContext, 44f);
        dx168 = UtilMethod.dp2px(mContext, 168f);
        statusBarHeight = UtilMethod.getStatusBarHeight(mContext);
    }

    public void setCheckMorePosition(int postion) {
        this.checkMorePosition = postion;
    }

    public void setCheckMoreType(String checkMoreType) {
        this.checkMoreType = checkMoreType;
    }

    public String getCheckMoreType() {
        return checkMoreType;
    }

    public void setSectionData(int postion, String sectionName) {
        this.sectionMap.put(postion, sectionName);
    }

    public void clearSectionData() {
        this.sectionMap.clear();
    }

    @Override
    public int getCount() {
        int books_size = shelfBookBeanList.size();
        int line_size = 0;
        if (books_size > 0) {
            // Rows needed to hold all books, rounding up: 7 books give 7 / 3 + 1 = 3 rows, 6 books
            // give 2, and 0 books give 0.
            line_size = books_size % 3 > 0 ? books_size / 3 + 1 : books_size / 3;
        }
        return line_size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position, not a book.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bookrack_list_item_layout, null);
            viewHolder = new ViewHodler(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodler) convertView.getTag();
            //重置所有 书本 的默认状态
            for (int i = 0; i < 3; i++) {
                // A recycled row may have shown more books than this one, so all three slots are
                // hidden first and only filled slots are shown again; fresh rows skip this and
                // keep their layout defaults.
                viewHolder.getBookView(i).setVisibility(View.GONE);
            }
        }

        int shelfBooks_size = 0;
        // Books on this row: 3 unless fewer remain; for example, with 7 books row 2 gets 7 - 6 =
        // 1.
        if ((shelfBookBeanList.size() - position * 3) > 3) {
            //一行3本
            shelfBooks_size = 3;
        } else {
            shelfBooks_size = (shelfBookBeanList.size() - (position * 3));
        }
        for (int i = 0; i < shelfBooks_size; i++) {
            int dataPosition = position * 3 + i;
            try {
                // Called once per book index in the row, and each call resets the row's extras, so
                // the last index on the row decides what the row shows.
                viewHolder.setViewType(dataPosition);
                final ShelfBookBean bean = shelfBookBeanList.get(dataPosition);
                // Fake beans leave their slot hidden.
                if (!bean.isFake) {
                    final BookView bookView = viewHolder.getBookView(i);
                    // The image is reset before binding because the view may be recycled.
                    bookView.recoverDefaultImg();
                    bookView.setVisibility(View.VISIBLE);
                    bookView.bindData(bean);
                    // Selected books get the c1_main name color, others color_808084.
                    bookView.setBookNameColor(mContext.getResources().getColor(bean.isSelect ? R.color.c1_main : R.color.color_808084));
                    bookView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if ("3".equals(bean.bookType)) {
                                if (!bean.isUnlocked) {
                                    dialog("是否取消卷子收藏", bean.bookId);
                                }
                            }
                            // Returning false leaves the long press unconsumed, so a click may
                            // also be delivered when the finger lifts.
                            return false;
                        }
                    });
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two guards: fast double taps, and any selection animation still
                            // running.
                            if (UtilMethod.isFastDoubleClick()) {
                                return;
                            }
                            BookView book = (BookView) v;
                            //动画执行完毕之前禁止点击
                            if (clickable) {
                                return;
                            }

                            // Type "3" books never animate: locked ones show a toast, and unlocked
                            // ones launch HomeWorkExerciseActivity with "2" and the book id.
                            if ("3".equals(bean.bookType)) {
                                if (!bean.isUnlocked) {
                                    ToastDialog.getInstance(mContext).show("该资源已被锁定，当前不能查看");
                                } else {
                                    //能够查看 就执行跳转页面
                                    HomeWorkExerciseActivity.launchActivity(mContext, "2", String.valueOf(bean.bookId));
                                }
                                return;
                            }
                            //准备放大动画
                            ImageView img = new ImageView(mContext);
                            // A top-left pivot keeps the image's top-left corner on the translated
                            // point while it scales.
                            img.setPivotX(0);
                            img.setPivotY(0);
                            //放大动画过程中需要隐藏name
                            bookView.setNameVisible(View.INVISIBLE);

                            // The snapshot is taken after the name is hidden, so the copy shows no
                            // name.
                            img.setImageBitmap(loadBitmapFromView(book));

                            int[] bookXY = getLocationOnScreen(book);
                            // mContext must be an Activity; the overlay is added to its content
                            // view.
                            ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(book.getWidth(), book.getHeight());
                            // Screen coordinates include the status bar, so subtracting its height
                            // places the copy over the book inside the content view.
                            params.setMargins(bookXY[0], bookXY[1] - statusBarHeight, 0, 0);
                            decorView.addView(img, params);
                            // Vertical end position in content coordinates, computed from dx44,
                            // dx168, mDx10 and the book's image height.
                            float targetY = dx44 + (dx168 - (book.getImgHeight() / 0.83f + mDx10)) / 2f
                                    - mDx10 / 0.83f;
                            // End translations move the copy's top-left corner to x = mDx8 and y =
                            // targetY; for example, a book at screen x 300 with mDx8 of 24 moves
                            // by -276.
                            PropertyValuesHolder tranX = PropertyValuesHolder.ofFloat("translationX", 0, -(bookXY[0] - mDx8));
                            PropertyValuesHolder tranY = PropertyValuesHolder.ofFloat("translationY", 0, -(bookXY[1] - statusBarHeight - targetY));
                            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, bean.scaleX);
                            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, bean.scaleY);
                            ObjectAnimator anima = ObjectAnimator.ofPropertyValuesHolder(img, tranX, tranY, scaleX, scaleY);
                            anima.setDuration(400);

                            anima.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Taps are blocked once the animation starts, and the original
                                    // book's name reappears while the copy moves.
                                    clickable = true;
                                    bookView.setNameVisible(View.VISIBLE);
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Taps are accepted again only after the animator ends.
                                    clickable = false;
                                    super.onAnimationEnd(animation);
                                }
                            });

                            // The adapter itself neither starts anim nor removes img.
                            if (onSelectAnimatorListener != null) {
                                onSelectAnimatorListener.animPrepareOK(anima, bean, img);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // An exception for one book is printed and the loop moves on to the next slot.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        final Bitmap screenshot;
        // Draws v into a new ARGB_4444 bitmap of its current size, and translating by the scroll
        // offset puts the view's visible content at the bitmap's origin. A view with zero width or
        // height makes createBitmap throw.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }

    private int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        // Absolute screen coordinates, which include the status bar.
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Holds a row's three book slots and its extras, and handles taps on the check-more image.
     */
    class ViewHodler implements View.OnClickListener {
        private final BookView book1, book2, book3;
        private final RelativeLayout checkMoreRoot;
        private final LinearLayout segmentationLineRoot;
        private final ImageView checkMore;
        private final RelativeLayout sectionRoot;
        private final MyTextViewForTypefaceZH sectionName;

        public ViewHodler(View view) {
            book1 = (BookView) view.findViewById(R.id.book_view1);
            book2 = (BookView) view.findViewById(R.id.book_view2);
            book3 = (BookView) view.findViewById(R.id.book_view3);
            checkMoreRoot = view.findViewById(R.id.check_more_root_rl);
            segmentationLineRoot = view.findViewById(R.id.segmentation_line_root_ll);
            checkMore = view.findViewById(R.id.check_more_im);
            sectionRoot = view.findViewById(R.id.section_rl);
            sectionName = view.findViewById(R.id.section_name_tv);
            checkMore.setOnClickListener(this);
        }

        public void setViewType(int position) {
            // 判断下position 是否需要显示分割线、点击更多文字，或是分区名字
            if (checkMorePosition >= 0 && position == checkMorePosition) {
                sectionRoot.setVisibility(View.GONE);
                checkMoreRoot.setVisibility(View.VISIBLE);
                if (checkMoreType.equals(TYPE_BTN)) {
                    checkMore.setVisibility(View.VISIBLE);
                    segmentationLineRoot.setVisibility(View.GONE);
                } else {
                    checkMore.setVisibility(View.GONE);
                    segmentationLineRoot.setVisibility(View.VISIBLE);
                    createSegmentationLine();
                }
            } else {
                checkMoreRoot.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sectionMap.get(position))) {
                    sectionRoot.setVisibility(View.VISIBLE);
                    sectionName.setText(sectionMap.get(position));
                } else {
                    sectionRoot.setVisibility(View.GONE);
                }
            }
        }

        private void createSegmentationLine() {
            // Line images are created only once per row view and then reused.
            if (segmentationLineRoot.getChildCount() <= 0) {
                int count = 0; // 根据屏幕的宽度动态确定需要插入layout

                int mScreenW = UtilMethod.getScreenWidth(mContext);
                int[] w_h = BitMapUtil.getBitmapWH(mContext, R.drawable.week_exercise_cutweek);
                int w = w_h[0];
                // The image count rounds up so the line covers the full width; for example, a 1080
                // px screen and a 100 px image give 10 + 1 = 11.
                if (mScreenW % w > 0) {
                    count = mScreenW / w + 1;
                } else {
                    count = mScreenW / w;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);

                for (int i = 0; i < count; i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.week_exercise_cutweek);
                    segmentationLineRoot.addView(iv, lp);
                }
            }
        }

        public BookView getBookView(int bookPosition) {
            switch (bookPosition) {
                case 0:
                    return book1;
                case 1:
                    return book2;
                case 2:
                    return book3;
            }
            // Any index other than 0 to 2 returns null.
            return null;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.check_more_im) {
                // Switching to TYPE_LINE before notifying the listener replaces the button with
                // the line on the next bind.
                MListViewAdapter.this.checkMoreType = TYPE_LINE;
            }
            if (onCheckMoreListener != null) {
                onCheckMoreListener.checkMore();
            }
        }

    }

    /**
     * Non-cancelable yes/no dialog: "是" sends the cancel request, and "否" only dismisses.
     */
    private void dialog(String dialogTitle, final String bookId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(dialogTitle);
        builder.setCancelable(false);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCancelCollection(bookId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Posts exerciseId and collectType "2". On success it broadcasts
     * broadcast_update_cancel_collection, shows a toast and rebinds rows; this adapter does not
     * remove the book from its own list. On failure it shows errorBean.errorMsg.
     */
    private void requestCancelCollection(final String bookId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("exerciseId", bookId);
        map.put("collectType", "2");
        noHttpRequest.postFileOrStringRequest(0, "https://api.app.example/booknet/exercise/collect-exercise", map, HttpProgressDialog
                        .createDialog(mContext),
                new NoHttpRequest.HttpResultWithTag() {

                    @Override
                    public void responseSuccess(int requestTag, String response) {
                        Intent intent = new Intent();
                        intent.setAction("broadcast_update_cancel_collection");
                        mContext.sendBroadcast(intent);
                        ToastDialog.getInstance(mContext).show("取消收藏成功");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                        ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
                    }
                });
    }

    public void setOnSelectAnimatorListener(OnSelectAnimatorListener onSelectAnimatorListener) {
        this.onSelectAnimatorListener = onSelectAnimatorListener;
    }

    public void setOnCheckMoreListener(OnCheckMoreListener onCheckMoreListener) {
        this.onCheckMoreListener = onCheckMoreListener;
    }
}
