/*
 * Feeds a swipeable RecyclerView that has sticky headers: each ErrorSubjectItembean becomes a
 * content row, and one footer row follows the last item. Headers group consecutive rows by
 * groupId. getHeaderId stores the group's groupName in adapter fields, and HeaderViewHolder shows
 * that name. setTimeHeaderMap writes each bean's studyYear and isHideSemester, which the header
 * reads, so refreshes go through atNootifyDataSetChanged to recompute them before rebinding. In
 * batch mode rows show a choice button; a tap toggles the bean's isSelect and reports it to the
 * registered OnContentRecyclerViewListener, and outside batch mode a row tap reports itemClick.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.ralrinex.msx.tab_ctb.activity.WrongTopicRecordActivity;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.util.OnContentRecyclerViewListener;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * 带头  尾的RecyclerView的adapter
 *
 */
public class ContentRecyclerViewAdapter extends SwipeMenuAdapter implements StickyRecyclerHeadersAdapter {

    private Context context;
    /**
     * The Context given to the constructor must be a WrongTopicRecordActivity, or this cast throws
     * ClassCastException; getItemViewType reads that activity's public isBatch field.
     */
    private WrongTopicRecordActivity wrongTopicRecordActivity;
    private ArrayList<ErrorSubjectItembean> errorlist;
    private OnContentRecyclerViewListener onContentRecyclerViewListener;
    /**
     * Batch flag used only by setValue to show or hide the choice button, and set only through
     * allSeclectState; getItemViewType reads the activity's own isBatch instead, so the two flags
     * can differ.
     */
    private boolean isBatch = false;
    /**
     * Group state written by getHeaderId and reset by atNootifyDataSetChanged: the first position
     * of the last group looked up, its groupId and its groupName; frontGroupPositon is also the id
     * returned when the list is empty.
     */
    private int frontGroupPositon = -1;
    private String groupId = "";
    private String groupName = "";

    public ContentRecyclerViewAdapter(Context mContext, ArrayList<ErrorSubjectItembean> mlist) {
        context = mContext;
        wrongTopicRecordActivity = (WrongTopicRecordActivity) mContext;
        errorlist = mlist;
    }

    /**
     * Year fields are recomputed before notifyDataSetChanged so rebound rows and headers read
     * fresh values; the group fields then go back to their start values of -1 and empty strings.
     */
    public void atNootifyDataSetChanged() {
        setTimeHeaderMap();
        notifyDataSetChanged();
        frontGroupPositon = -1;
        groupId = "";
        groupName = "";
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position and every row while the activity is in batch mode get type -1;
        // otherwise the bean's menuType is the view type, so rows with different menuType values
        // are kept apart.
        return position < errorlist.size() && !wrongTopicRecordActivity.isBatch
                ? errorlist.get(position).menuType : -1;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Every row, footer included, inflates this one layout, and setValue later switches
        // between its content area and its blank footer image.
        return View.inflate(context, R.layout.slide_menu_linearlayout_item_layout, null);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ContentViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // Every position reaches setValue, including position errorlist.size(), which is the
        // footer.
        if (errorlist != null) {
            viewHolder.setValue(position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the trailing footer, so an empty list still yields one
        // footer row.
        return errorlist.size()+1;
    }

    /**
     * Only stores the flag; visible rows change only when they are bound again.
     */
    public void allSeclectState(boolean isBatch) {
        this.isBatch = isBatch;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = View.inflate(context, R.layout.wrong_topic_record_header_layout, null);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The bean at this position supplies the year label, while the title comes from the
        // adapter's groupName field.
        headerViewHolder.setValue(errorlist.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // A run of rows with the same groupId shares the position of its first row, whatever the
        // call order. Example: groupIds A, A, B give 0, 0, 2. The footer takes the last row's
        // group id, so it never starts a header of its own.
        int row = position < errorlist.size() ? position : errorlist.size() - 1;
        // row is -1 only for an empty list; then no lookup happens and the stored
        // frontGroupPositon is returned, which is -1 after atNootifyDataSetChanged.
        if (row >= 0) {
        String mGroupId = errorlist.get(row).groupId;
            int start = row;
            while (start > 0 && sameGroupId(errorlist.get(start - 1).groupId, mGroupId)) {
                start--;
            }
            // The run's first position is the id, and its groupName becomes the header text.
            frontGroupPositon = start;
            groupId = mGroupId;
            groupName = errorlist.get(start).groupName;
            return frontGroupPositon;
        } else {
            return frontGroupPositon;
        }
    }

    private static boolean sameGroupId(String a, String b) {
        // Null-aware equality: two null groupIds count as one group, while a null and a non-null
        // id do not.
        return a == null ? b == null : a.equals(b);
    }


    /**
     * Holds one row's views and the bean it was last bound to, and listens for clicks on its own
     * row body and choice button.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout contentRl;
        private ImageView readIv;
        private ImageView wrongTotalIv;
        private MyTextViewForTypefaceZH wrongTitleTv;
        private MyTextViewForTypefaceZH wrongSummaryTv;
        private final ImageView footerView;
        private ImageView collectIv;
        public ImageButton choiceImbt;
        private ErrorSubjectItembean bean;

        public ContentViewHolder(View realContentView) {
            super(realContentView);
            footerView= (ImageView) realContentView.findViewById(R.id.blank_im);
            contentRl= (RelativeLayout) realContentView.findViewById(R.id.conten_rl);
            RelativeLayout.LayoutParams contentLp= (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            // The content area is widened to the full screen width whatever width the layout gives
            // it.
            contentLp.width=UtilMethod.getScreenWidth(context);
            contentRl.setLayoutParams(contentLp);
            readIv = (ImageView) realContentView.findViewById(R.id.read_iv);
            choiceImbt = (ImageButton) realContentView.findViewById(R.id
                    .choice_imbt);
            wrongTotalIv = (ImageView) realContentView.findViewById(R.id.wrongtotal_iv);
            wrongTitleTv = (MyTextViewForTypefaceZH) realContentView.findViewById(R.id.wrong_title_tv);
            wrongSummaryTv = (MyTextViewForTypefaceZH) realContentView.findViewById(R.id.wrong_summary_tv);
            collectIv = (ImageView) realContentView.findViewById(R.id.collect_iv);
        }

        public void setValue(int position) {
            // Any position past the list is the footer: the content is hidden and only the blank
            // image shows.
            if (position < errorlist.size()) {
                contentRl.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                ErrorSubjectItembean bean = errorlist.get(position);
                // For a null bean, every view and this.bean keep what the previous binding of this
                // holder left.
                if (bean != null) {
                    this.bean = bean;
                    if (isBatch) {
                        choiceImbt.setVisibility(View.VISIBLE);
                    } else {
                        choiceImbt.setVisibility(View.GONE);
                    }
                    // The icon follows isSelect even while the button is hidden, so it is already
                    // right when batch mode shows it.
                    if (bean.isSelect) {
                        choiceImbt.setImageResource(R.drawable.ljx_listoption_dwn);
                    } else {
                        choiceImbt.setImageResource(R.drawable.ljx_listoption_nor);
                    }
                    // The read marker shows only while hasRead is 0; the collect icon shows for
                    // any non-zero hasCollected.
                    readIv.setVisibility(bean.hasRead == 0 ? View.VISIBLE : View.GONE);
                    collectIv.setVisibility(bean.hasCollected == 0 ? View.GONE : View.VISIBLE);
                    // Listeners are set again on each bind; a new listener replaces the old one,
                    // so they don't pile up.
                    initEvents();
                    wrongTitleTv.setText(bean.title);
                    wrongSummaryTv.setText(bean.summary);
                    // Picks the type icon from the type code string: codes 1 to 33 each have a
                    // branch, many sharing qtype_qt and 10 and 11 sharing qtype_zh, and a type for
                    // which UtilMethod.isNull holds or any other string also gets qtype_qt.
                    if (UtilMethod.isNull(bean.type)) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("1")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_dx);
                    } else if (bean.type.equals("2")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_pd);
                    } else if (bean.type.equals("3")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_duox);
                    } else if (bean.type.equals("4")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_tk);
                    } else if (bean.type.equals("5")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_jied);
                    } else if (bean.type.equals("6")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_zm);
                    } else if (bean.type.equals("7")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_js);
                    } else if (bean.type.equals("8")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_sy);
                    } else if (bean.type.equals("9")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_td);
                    } else if (bean.type.equals("10")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_zh);
                    } else if (bean.type.equals("11")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_zh);
                    } else if (bean.type.equals("12")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("13")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_bdxxz);
                    } else if (bean.type.equals("14")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("15")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("16")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("17")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_zt);
                    } else if (bean.type.equals("18")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("19")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("20")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("21")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("22")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("23")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("24")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("25")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("26")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("27")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("28")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("29")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_jd);
                    } else if (bean.type.equals("30")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_st);
                    } else if (bean.type.equals("31")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_tj);
                    } else if (bean.type.equals("32")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    } else if (bean.type.equals("33")) {
                        setImageResource(wrongTotalIv, R.drawable.qtype_xxfx);
                    } else {
                        setImageResource(wrongTotalIv, R.drawable.qtype_qt);
                    }
                }
            } else {
                // Footer row: the content area is hidden and the blank image takes its place.
                contentRl.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
        }
        private void initEvents() {
            choiceImbt.setOnClickListener(this);
            contentRl.setOnClickListener(this);
        }

        private void setImageResource(ImageView iv, int resuor) {
            iv.setImageResource(resuor);
        }

        @Override
        public void onClick(View v) {
            // Both cases act on the bean stored by the last setValue; a tap on the row body works
            // like a tap on the choice button while that button is visible, and otherwise reports
            // itemClick.
            switch (v.getId()) {
                case R.id.conten_rl:
                    if(choiceImbt.getVisibility() == View.VISIBLE){
                        selectClick();
                    }else {
                        if (onContentRecyclerViewListener != null) {
                            onContentRecyclerViewListener.itemClick(bean);
                        }
                    }
                    break;
                case R.id.choice_imbt:
                    selectClick();
                    break;
                default:
                    break;
            }
        }
        private void selectClick() {
            // Flips isSelect on the bean object itself, so the list entry changes too; the icon is
            // updated right away without a rebind, and the new state is reported.
            if (!bean.isSelect) {
                choiceImbt.setImageResource(R.drawable.ljx_listoption_dwn);
                bean.isSelect = true;
                if (onContentRecyclerViewListener != null) {
                    onContentRecyclerViewListener.choiceButtonState(true, bean);
                }

            } else {
                choiceImbt.setImageResource(R.drawable.ljx_listoption_nor);
                bean.isSelect = false;
                if (onContentRecyclerViewListener != null) {
                    onContentRecyclerViewListener.choiceButtonState(false, bean);
                }

            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_semester;
        private MyTextViewForTypefaceZH headerTv;
        private View v_line_semester;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            v_line_semester = itemView.findViewById(R.id.v_line_semester);
            tv_semester = (TextView) itemView.findViewById(R.id.tv_topic_record_semester);
            headerTv = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.item_header_tv);
            //设置条目宽度
            LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerTv.getLayoutParams();
            headerLp.width = UtilMethod.getScreenWidth(context);
            headerTv.setLayoutParams(headerLp);
        }

        public void setValue(ErrorSubjectItembean bean) {
            // groupName is the adapter field left by the latest getHeaderId call, not read from
            // bean, so the title fits this header only if getHeaderId last ran for a row of the
            // same group.
            headerTv.setText(groupName);
            // isHideSemester is written by setTimeHeaderMap, so the divider and year label show
            // only where the year differs from the row before.
            if(bean.isHideSemester){
                v_line_semester.setVisibility(View.GONE);
                tv_semester.setVisibility(View.GONE);
            }else{
                v_line_semester.setVisibility(View.VISIBLE);
                tv_semester.setVisibility(View.VISIBLE);
                tv_semester.setText(bean.studyYear+"学年");
            }
        }
    }

    /**
     * 设置学年(学期)map
     */
    public void setTimeHeaderMap(){
        String mHeadTermNo = "";
        for(int i  =1;i<=errorlist.size();i++){
            // createDate is read as whole seconds and scaled by 1000 to milliseconds for
            // parseTimeGetYear; a null or non-numeric createDate makes Long.parseLong throw
            // NumberFormatException out of this method.
            String termNo =UtilMethod.parseTimeGetYear(Long.parseLong(errorlist.get(i-1).createDate) * 1000);
            errorlist.get(i-1).studyYear = termNo;
            // An item hides its year only when the year equals that of the item just before.
            // Example: years Y1, Y1, Y2, Y2 give isHideSemester false, true, false, true.
            if (mHeadTermNo.equals(termNo)){
                errorlist.get(i-1).isHideSemester = true;
            }else{
                mHeadTermNo = termNo;
                errorlist.get(i-1).isHideSemester = false;
            }
        }
    }

    /**
     * Without a listener, taps still toggle isSelect and the icon but nothing is reported, and a
     * row tap outside batch mode does nothing.
     */
    public void setOnContentRecyclerViewListener(OnContentRecyclerViewListener onContentRecyclerViewListener) {
        this.onContentRecyclerViewListener = onContentRecyclerViewListener;
    }
}
