/*
 * Shows a book's catalogue as one vertical list in one of three modes chosen by a view-type
 * string: net-book columns, MSX video and audio items, or e-textbook chapters with expandable
 * sub-sections. A newInstance factory stores the mode and serialized data in the arguments.
 * initView then finds the views, getIntentData copies the arguments into fields and toggles the
 * empty view, and layoutListView installs the matching adapter and top icon. The inner adapters
 * read those fragment fields directly rather than holding their own copies. Taps open other
 * activities, or expand and collapse a chapter's sub-sections in place.
 */
package com.ralrinex.msx.tab_slw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;
import com.ralrinex.msx.tab_slw.activity.RecycleListActivity;
import com.ralrinex.msx.tab_slw.activity.SyncTopicListActivity;
import com.ralrinex.msx.tab_slw.bean.BookDeailVideoItems;
import com.ralrinex.msx.tab_slw.bean.BookDetailBean;
import com.ralrinex.msx.tab_slw.bean.ColumnItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.EbookChapterListBean;
import com.ralrinex.msx.tab_slw.bean.EbookFestivalBean;
import com.ralrinex.msx.tab_slw.view.BookDetailsEmptyView;
import com.ralrinex.msx.tab_slw.view.EBookSecondLevelView;
import com.ralrinex.msx.tab_slw.view.RoundImageView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookDetailsFragment extends BaseFragment {

    /**
     * Argument bundle keys shared by the newInstance factories and getIntentData.
     */
    private static final String VIEW_TYPE = "param1";
    private static final String BOOK_ID = "param2";
    private static final String LIST_DATA = "param3";

    /**
     * Modes are compared with equals, so callers must pass exactly one of these three strings as
     * the view type.
     */
    public static final String TYPE_NETBOOK = "书联网";
    public static final String TYPE_MSX = "码上学";
    public static final String TYPE_EBOOK = "E教材";

    private ImageView topIconIm;
    private RecyclerView listRv;
    public LinearLayoutManager linearLayoutManager;
    private String viewType;
    private List<ColumnItemBean> netBookListData;
    public ArrayList<BookDeailVideoItems> videoItems;
    public ArrayList<BookDeailVideoItems> audioItems;
    public ArrayList<EbookChapterItemBean> eBookItems;
    private String mBookId;

    private BookDetailsEmptyView mEmpty;

    /**
     * Net-book mode. The list is cast to Serializable, so a list class that does not implement it
     * throws ClassCastException here. bookID must be a decimal number string because a row tap
     * parses it.
     */
    public static BookDetailsFragment newInstance(String viewType, String bookID, List<ColumnItemBean> columnItemList) {
        BookDetailsFragment fragment = new BookDetailsFragment();
        Bundle args = new Bundle();
        args.putString(VIEW_TYPE, viewType);
        args.putString(BOOK_ID, bookID);
        args.putSerializable(LIST_DATA, (Serializable) columnItemList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * MSX mode; no book id is stored, so mBookId stays null, which is fine because only net-book
     * taps read it.
     */
    public static BookDetailsFragment newInstance(String viewType , BookDetailBean msxBookData) {
        BookDetailsFragment fragment = new BookDetailsFragment();
        Bundle args = new Bundle();
        args.putString(VIEW_TYPE, viewType);
        args.putSerializable(LIST_DATA, msxBookData);
        fragment.setArguments(args);
        return fragment;
    }

    public static BookDetailsFragment newInstance(String viewType , EbookChapterListBean chapterListBean) {
        BookDetailsFragment fragment = new BookDetailsFragment();
        Bundle args = new Bundle();
        args.putString(VIEW_TYPE, viewType);
        args.putSerializable(LIST_DATA, chapterListBean);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_book_column, container, false);
    }

    /**
     * Copies the mode's data into the fields the adapters read and shows the empty view when there
     * are no rows. The mode's list, or both lists in MSX mode, must be non-null because size() is
     * called on them here and again by the adapter.
     */
    private void getIntentData() {
        if(getArguments() != null){
            viewType = getArguments().getString(VIEW_TYPE);
            if(viewType.equals(TYPE_NETBOOK)){
                mBookId = getArguments().getString(BOOK_ID);
                netBookListData = (List<ColumnItemBean>) getArguments().getSerializable(LIST_DATA);
                isHaveData(netBookListData.size() > 0);
            }else if(viewType.equals(TYPE_MSX)){
                BookDetailBean msxBookData = (BookDetailBean) getArguments()
                        .getSerializable(LIST_DATA);
                videoItems = msxBookData.videoItems;
                audioItems = msxBookData.audioItems;

                isHaveData((videoItems.size() + audioItems.size()) > 0);
            }else if(viewType.equals(TYPE_EBOOK)){
                eBookItems = ((EbookChapterListBean)getArguments().getSerializable(LIST_DATA)).items;
                isHaveData(eBookItems.size() > 0);
            }
        }
    }

    /**
     * Shows the empty placeholder only when the flag is false; otherwise it is hidden.
     */
    private void isHaveData(boolean isHaveData) {
        mEmpty.setVisibility(isHaveData?View.GONE : View.VISIBLE);

    }

    /**
     * Order matters here: mEmpty must be found before getIntentData, because isHaveData uses it,
     * and getIntentData must run before layoutListView, because viewType and the data fields
     * select and feed the adapter.
     */
    @Override
    protected void initView() {
        topIconIm = (ImageView) findViewById(R.id.top_icon_im);
        listRv = (RecyclerView) findViewById(R.id.list_rv);
        mEmpty = (BookDetailsEmptyView) findViewById(R.id.empty_view);

        getIntentData();

        layoutListView();
    }

    /**
     * A view type matching none of the three modes gets a layout manager but no adapter and no
     * icon.
     */
    private void layoutListView() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        listRv.setLayoutManager(linearLayoutManager);
        if (viewType.equals(TYPE_NETBOOK)) {
            topIconIm.setImageResource(R.drawable.ico_book_lanmuicon);
            NetBookAdapter netBookAdapter = new NetBookAdapter();
            listRv.setAdapter(netBookAdapter);
        } else if (viewType.equals(TYPE_MSX)){
            topIconIm.setImageResource(R.drawable.ico_book_muluicon);

            MsxAdapter msxAdapter = new MsxAdapter();
            listRv.setAdapter(msxAdapter);
        } else if(viewType.equals(TYPE_EBOOK)) {
            topIconIm.setImageResource(R.drawable.ico_book_muluicon);
            EBookAdapter eBookAdapter = new EBookAdapter();
            listRv.setAdapter(eBookAdapter);
        }
    }

    /**
     * Chapter list where a row either opens its topic list or expands its sub-sections inline
     * below it, with at most one row expanded at a time.
     */
    class EBookAdapter extends RecyclerView.Adapter{
        /**
         * Container of the row currently expanded, or null, so opening another row can clear the
         * previous one.
         */
        public LinearLayout lastOpenChildView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext,R.layout.ebook_catalog_stair_item_layout,null);
            return new ViewHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ViewHodler){
                ((ViewHodler) holder).setData(position);
            }
        }

        @Override
        public int getItemCount() {
            return eBookItems.size();
        }

        class ViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final MyTextViewForTypefaceZH name;
            private final RelativeLayout numberRootView;
            private final MyTextViewForTypefaceHNLTPR number;
            private final ImageView shade;
            private final ImageView bottomLine;
            private final LinearLayout secondLevelView;
            private EbookChapterItemBean bean;

            public ViewHodler(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                name = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.name_tv);
                numberRootView = (RelativeLayout) itemView.findViewById(R.id.number_root_view_rl);
                number = (MyTextViewForTypefaceHNLTPR) itemView.findViewById(R.id.number_tv);
                shade = (ImageView) itemView.findViewById(R.id.shade_iv);
                bottomLine = (ImageView) itemView.findViewById(R.id.bottom_line_iv);
                secondLevelView = (LinearLayout) itemView.findViewById(R.id.second_level_rootview_ll);
            }

            /**
             * A recycled holder may still contain sub-section views from another row, so they are
             * removed unless this bean is marked open. The count badge is hidden when j1f3_count
             * is 0 and either analyze_count is 0 or sub_items exist. For example, counts 0 and 3
             * with no sub_items show "3", counts 2 and 1 show "3", and counts 0 and 3 with two
             * sub_items hide the badge.
             */
            public void setData(int position) {

                bean = eBookItems.get(position);
                if(!bean.isChildOpen){
                    secondLevelView.removeAllViews();
                }

                numberRootView.setVisibility((bean.j1f3_count == 0 &&
                        (bean.analyze_count == 0 || bean.sub_items.size() > 0))
                        ? View.GONE : View.VISIBLE);
                if (numberRootView.getVisibility() == View.VISIBLE) {
                    number.setText("" + (bean.j1f3_count+bean.analyze_count));
                }
                // A row with no visible count and no sub_items has nothing to open, so it is
                // disabled and shaded.
                if(numberRootView.getVisibility() == View.GONE && bean.sub_items.size() < 1){
                    itemView.setEnabled(false);
                    shade.setVisibility(View.VISIBLE);
                } else {
                    name.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c_text_color));
                    itemView.setEnabled(true);
                    shade.setVisibility(View.GONE);
                }
                name.setText(bean.name);
                bottomLine.setVisibility(position == (eBookItems.size() - 1) ? View.GONE : View.VISIBLE);
            }

            /**
             * With sub_items, a tap toggles: an expanded container is emptied and the row
             * collapses. Otherwise every bean's open flag is cleared, the previous container is
             * emptied, this row is recorded and scrolled into place, and one EBookSecondLevelView
             * is added per sub item. Rows without sub_items launch the topic list with "group".
             */
            @Override
            public void onClick(View v) {
                if(bean.sub_items.size() > 0){
                    //设置二级菜单布局
                    if (secondLevelView.getChildCount() > 0) {
                        bean.isChildOpen = false;
                        secondLevelView.removeAllViews();
                        lastOpenChildView = null;
                        bottomLine.setVisibility(getAdapterPosition() == (eBookItems.size() - 1) ? View.GONE : View.VISIBLE);
                    } else {
                        for (EbookChapterItemBean item : eBookItems) {
                            item.isChildOpen = false;
                        }
                        bean.isChildOpen = true;
                        if (lastOpenChildView != null) {
                            lastOpenChildView.removeAllViews();
                        }
                        lastOpenChildView = secondLevelView;
                        moveCurrentPostion(getAdapterPosition());
                        for (EbookFestivalBean ebookFestivalBean : bean.sub_items) {
                            // The divider is forced on while expanded, even for the last row,
                            // separating the added sub-sections from the row below.
                            bottomLine.setVisibility(View.VISIBLE);
                            secondLevelView.addView(new EBookSecondLevelView(mContext,ebookFestivalBean));
                        }
                    }
                } else {
                    SyncTopicListActivity.launch(mContext, bean,"group");
                }
            }

            /**
             * Waits for the next global layout, which happens after the new sub-section views are
             * measured, before scrolling. Scrolling is skipped when the list has no laid-out
             * children.
             */
            private void moveCurrentPostion(int adapterPosition) {
                final int pos = adapterPosition;
                ViewTreeObserver vto = listRv.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback so the scroll happens once per expansion
                        // and not on every later layout pass.
                        listRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        RecyclerView.LayoutManager layoutManager = listRv.getLayoutManager();
                        if (layoutManager.getChildCount() > 0 ) {
                            // The opened chapter's row is brought to the top of the list.
                            linearLayoutManager.scrollToPositionWithOffset(pos, 0);
                        }
                    }
                });
            }
        }
    }
    /**
     * Single list of videos followed by audios: positions below the video count are videos and the
     * rest are audios.
     */
    class MsxAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext,R.layout.msx_book_catalog_item_layout,null);
            return new ViewHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ViewHodler){
                ((ViewHodler) holder).setData(position);
            }
        }

        @Override
        public int getItemCount() {
            // Both lists must be non-null, since size() is called on each of them.
            return videoItems.size() + audioItems.size();
        }

        class ViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView img;
            private final MyTextViewForTypefaceZH name;
            private final ImageView bottomLine;
            private BookDeailVideoItems bean;

            public ViewHodler(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                img = (ImageView) itemView.findViewById(R.id.img_iv);
                name = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.name_tv);
                bottomLine = (ImageView) itemView.findViewById(R.id.bottom_line_iv);
            }

            /**
             * With 3 videos and 2 audios, position 4 maps to audio index 4 - 3 = 1. type is
             * written onto the shared bean (1 for video, 0 for audio) so onClick can pick the
             * right activity.
             */
            public void setData(int position) {
                if(position < videoItems.size()){
                    bean = videoItems.get(position);
                    bean.type = 1 ;
                    img.setImageResource(R.drawable.viedo_image);
                }else {
                    int index = position - videoItems.size();
                    bean = audioItems.get(index);
                    bean.type = 0;
                    img.setImageResource(R.drawable.enlish_hearing);
                }
                name.setText(bean.title);
                bottomLine.setVisibility(position == (videoItems.size() + audioItems.size() - 1) ?
                        View.GONE : View.VISIBLE);
            }

            @Override
            public void onClick(View v) {
                // Dispatches on the type stored by the last setData for this holder: video ids go
                // to the video screen and audio ids to the hearing screen.
                if(bean.type == 1){
                    MyVideoDetailActivity.launchActivity(mContext, bean.video_id,"");
                }else {
                    EnglishShaoHearingActivity.launchActivity(mContext, bean.audio_id,"");
                }
            }
        }
    }
    /**
     * Net-book column list; each row shows the column image and name and opens that column's list
     * on tap.
     */
    class NetBookAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext,R.layout.netbook_column_item_layout,null);
            return new ViewHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ViewHodler){
                ((ViewHodler) holder).setData(position);
            }
        }

        @Override
        public int getItemCount() {
            return netBookListData.size();
        }

        class ViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final RoundImageView img;
            private final MyTextViewForTypefaceZH columnName;
            private final ImageView bottomLine;

            public ViewHodler(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                img = (RoundImageView) itemView.findViewById(R.id.img_iv);
                columnName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.name_tv);
                bottomLine = (ImageView) itemView.findViewById(R.id.bottom_line_iv);
            }

            public void setData(int position) {
                ColumnItemBean bean = netBookListData.get(position);
                Glide.with(mContext).load(bean.columnImg).into(img);
                columnName.setText(bean.columnName);
                bottomLine.setVisibility(position == (netBookListData.size() - 1) ?
                        View.GONE : View.VISIBLE);
            }

            /**
             * getAdapterPosition picks the row's current item at tap time. mBookId is parsed with
             * Integer.valueOf, so a non-numeric book id throws NumberFormatException, and the
             * column id is passed on as a string.
             */
            @Override
            public void onClick(View v) {
                RecycleListActivity.launch(mContext, Integer.valueOf(mBookId),
                        Integer.valueOf(1),
                        String.valueOf(netBookListData.get(getAdapterPosition()).columnId),false);
            }
        }
    }


}
