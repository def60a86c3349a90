/*
 * Shows a book's chapter tree in a RecyclerView. The chapter list and jump info travel through the
 * fragment arguments, onCreate reads them back, and initView then binds the views, toggles the
 * empty view, builds the adapter and reads the status-bar height. parseData flattens the nested
 * ChapterItemBean tree into a map from each parent id, as a string, to that parent's direct child
 * rows, and NetBookChaptersAdapter receives that map with the jump info. The settings icon opens
 * the host activity's CatalogSetView just below itself, and that overlay's on/off state is passed
 * on to the adapter's showEmptyChapters.
 */
package com.ralrinex.msx.tab_slw.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_slw.adapter.NetBookChaptersAdapter;
import com.ralrinex.msx.tab_slw.adapter.OnScrollToListener;
import com.ralrinex.msx.tab_slw.bean.ChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.ChapterViewHolderBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.view.BookDetailsEmptyView;
import com.ralrinex.msx.tab_slw.view.CatalogSetView;
import com.ralrinex.msx.util.UtilMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示电子书章节的Fragment
 */
@SuppressLint("ValidFragment")
public class NetBookChaptersFragment extends BaseFragment implements View.OnClickListener, CatalogSetView.OnSelectorStateListener {

    /**
     * Top-level chapters from the arguments; isHaveData calls size() on it, so it must be non-null
     * by the time initView runs.
     */
    private List<ChapterItemBean> mChapterList;
    private RecyclerView mRVChapters;
    private BookDetailsEmptyView mEmpty;

    private ImageView mIVSetting;
    private SerializableJumpInfo jumpInfo;  //  跳转到电子书播放需要的信息
    private CatalogSetView catalogSetView;

    /**
     * Status bar height in pixels, or 0 when the system dimension is not found; onClick subtracts
     * it from the icon's screen y.
     */
    private int statusBarH;

    public LinearLayoutManager linearLayoutManager;
    private NetBookChaptersAdapter mChaptersAdapter;

    /** The system makes the fragment again through this constructor; onCreate takes the chapters back from the arguments. */
    public NetBookChaptersFragment() {
    }

    //需要传进来章节列表
    public NetBookChaptersFragment(CatalogSetView catalogSetView, List<ChapterItemBean> chapterItemList, SerializableJumpInfo jumpInfo) {
        // The fields are set directly and also copied into the arguments, so a fragment rebuilt by
        // the system through the empty constructor still gets its data in onCreate.
        this.catalogSetView = catalogSetView;
        this.mChapterList = chapterItemList;
        this.jumpInfo = jumpInfo;
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the list implementation is Serializable; the
        // keys must match the ones read in onCreate.
        bundle.putSerializable("chapterItemList", (Serializable) chapterItemList);
        bundle.putSerializable("SerializableJumpInfo", jumpInfo);
        setArguments(bundle);
    }

    public static NetBookChaptersFragment newInstance(CatalogSetView catalogSetView,List<ChapterItemBean> chapterItemList,SerializableJumpInfo jumpInfo) {
        // The catalogSetView passed here is stored but later replaced in initViews by the one
        // MainActivity holds.
        return new NetBookChaptersFragment(catalogSetView,chapterItemList,jumpInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from the three-argument constructor: with none set,
        // getArguments() returns null and this throws. The values read here replace whatever the
        // constructor stored.
        mChapterList = (List<ChapterItemBean>) getArguments().getSerializable("chapterItemList");
        jumpInfo = (SerializableJumpInfo) getArguments().getSerializable("SerializableJumpInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_net_book_chapters, container, false);
    }

    @Override
    protected void initView() {
        // The order matters: initViews must find mEmpty and mRVChapters before isHaveData and
        // initData use them.
        initViews();
        isHaveData();
        initData();
        initParams();
    }

    private void isHaveData(){
        // An empty list shows the empty view while the list stays attached with no rows.
        mEmpty.setVisibility(mChapterList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initParams() {
        statusBarH = getStatusBarHeight();
    }

    private void initViews() {

        mIVSetting = (ImageView) findViewById(R.id.iv_setting);
        mIVSetting.setOnClickListener(this);
        // The listener is set before the adapter exists, so state() can be called while
        // mChaptersAdapter is still null. The overlay is the hub's, also when the system made the fragment again.
        catalogSetView = ((MainActivity) getActivity()).mBookCatalogSetView;
        catalogSetView.setOnSelectorStateListener(this);    //  设置触发监听

        mRVChapters = (RecyclerView) findViewById(R.id.rv_book_chapters);
        mEmpty = (BookDetailsEmptyView) findViewById(R.id.empty_view);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        mRVChapters.setLayoutManager(linearLayoutManager);

        // Insert, remove and change animations run for 100 ms and moves for 200 ms.
        mRVChapters.getItemAnimator().setAddDuration(100);
        mRVChapters.getItemAnimator().setRemoveDuration(100);
        mRVChapters.getItemAnimator().setMoveDuration(200);
        mRVChapters.getItemAnimator().setChangeDuration(100);
    }

    private void initData() {
        // parse the chapter data
        HashMap<String, List<ChapterViewHolderBean>> dataMap = parseData(0, 1, mChapterList);

        // The adapter starts from the static BooksModuleFragment.showEmptyChapter flag; later
        // changes arrive through state().
        mChaptersAdapter = new NetBookChaptersAdapter(getActivity(), dataMap, BooksModuleFragment.showEmptyChapter,jumpInfo);   //  电子书章节适配器
        mChaptersAdapter.setOnScrollToListener(new OnScrollToListener(){
            @Override
            public void scrollTo(final int pos){
                // The scroll waits for the next layout pass, so rows that were just inserted
                // already exist when the position is applied.
                ViewTreeObserver vto = mRVChapters.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout(){
                        // The listener removes itself first, so each scrollTo request scrolls at
                        // most once.
                        mRVChapters.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        RecyclerView.LayoutManager layoutManager = mRVChapters.getLayoutManager();
                        // Row pos is brought to the top of the list. With no children laid out
                        // yet, nothing scrolls.
                        if (layoutManager.getChildCount() > 0) {
                            linearLayoutManager.scrollToPositionWithOffset(pos, 0);
                        }
                    }
                });
            }

        });

        mRVChapters.setAdapter(mChaptersAdapter);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource is not found, so the height falls back to 0.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_setting:
                int[] location = new int[2];
                mIVSetting.getLocationOnScreen(location);

                // The overlay is placed 15 dp below the icon's top, measured from below the status
                // bar. For example, with the icon top at 300 px, a 72 px status bar and dp2px
                // returning 45, showView receives 273.
                catalogSetView.showView(location[1] - statusBarH + UtilMethod.dp2px(getContext(),15));
                break;
        }

    }

    @Override
    public void state(boolean isOn) {
        // A toggle made before the adapter exists is dropped; the adapter's first state comes from
        // BooksModuleFragment.showEmptyChapter.
        if (mChaptersAdapter != null) {
            mChaptersAdapter.showEmptyChapters(isOn);
        }
    }

    /**
     * Builds one entry per parent: the key is the parent id as a string, and the value holds its
     * rows in input order, merged with the maps built recursively for each child that has
     * children. For example, [A(id 5, type "1", children [B, C])] gives {"0": [A at depth 1], "5":
     * [B, C at depth 2]}. Two parents with the same chapterId share a key, and the list put last
     * wins.
     */
    private HashMap<String, List<ChapterViewHolderBean>> parseData(int parentId, int treeDepth, List<ChapterItemBean> chapterList) {

        if (chapterList != null && chapterList.size() != 0) {

            HashMap<String, List<ChapterViewHolderBean>> map = new HashMap<>();

            List<ChapterViewHolderBean> arrayList = new ArrayList<>();

            for (ChapterItemBean itemBean : chapterList) {
                ChapterViewHolderBean viewHolderBean = new ChapterViewHolderBean(itemBean);

                viewHolderBean.parantId = parentId;
                viewHolderBean.treeDepth = treeDepth;
                // A row keeps no nested list; the adapter reaches its children through the map by
                // chapterId.
                viewHolderBean.chapterList = null;

                // category or chapter , and have item
                if ((viewHolderBean.chapterType.equals("1") || viewHolderBean.chapterType.equals("2"))
                        && itemBean.chapterItemList != null && itemBean.chapterItemList.size() > 0) {
                    viewHolderBean.hasChildren = true;
                    // resCount is the number of type "3" items anywhere below this row.
                    viewHolderBean.resCount = getChapterResourcesCount(itemBean);

                    HashMap<String, List<ChapterViewHolderBean>> tmpMap = parseData(itemBean.chapterId, treeDepth + 1, itemBean.chapterItemList);
                    if (tmpMap != null)
                        map.putAll(tmpMap);
                }

                arrayList.add(viewHolderBean);
            }

            // The parent's own list is put after its children's maps are merged.
            map.put("" + parentId, arrayList);

            return map;
        }
        return null;
    }

    /**
     * Counts recursively: a type "3" item counts as 1 and its children are not visited, while any
     * other type sums its children. For example, a type "1" item with children [type "3", type "2"
     * with [type "3", type "3"]] gives 3.
     */
    private int getChapterResourcesCount(ChapterItemBean bean) {
        int number = 0;
        if (bean.chapterType.equals("3")) {
            number = 1;
        } else {
            if (bean.chapterItemList != null && bean.chapterItemList.size() != 0) {
                for (ChapterItemBean item : bean.chapterItemList) {
                    number += getChapterResourcesCount(item);
                }
            }
        }
        return number;
    }
}
