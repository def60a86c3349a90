/*
 * Shows one collection of saved wrong questions as a paged, filterable list and runs the batch
 * actions on items selected in it: marking an importance level, cancelling the collection and
 * copying to other collections. The host activity calls updateData to bind the collection and load
 * the first page. Pull-down refresh and pull-up loading go through requestData, and every request
 * reports back to responseSuccess, responseFail or the network-error listener, keyed by the tag
 * constants below. Selections are kept in two static maps shared by every instance of this
 * fragment. The batch requests read those maps, and batchMapIsNull keeps the bottom buttons in
 * step with them.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_ctb.adapter.ExerciseBookFgAdapter;
import com.ralrinex.msx.tab_ctb.bean.CollectionSubjectBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.tab_ctb.bean.ImportSubjectBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_xrecyclerView.XRecyclerView;
import com.ralrinex.msx.util.viewholder.ExerciseBookViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 错题本Fragment
 */
@TargetApi(23)
public class ExerciseBookFragment extends BaseFragment implements View.OnClickListener, NoHttpRequest.HttpResultWithTag, ExerciseBookFgAdapter.ExerciseBookClickListener {


    /**
     * Request tags passed as "what" with each request and matched again in responseSuccess and
     * responseNetworkError to route each response.
     */
    public static final int HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG = 0x00;  //  错题下拉刷新标签
    public static final int HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG = 0x01;   //  错题上拉加载标签
    public static final int HTTP_GET_EXERCISEBOOK_IMPORTANT_TAG = 0x02;   //  重点标记标签
    public static final int HTTP_GET_EXERCISEBOOK_CANCELCOLLECT_TAG = 0x03;   //  取消收藏标签
    public static final int HTTP_GET_EXERCISEBOOK_COPYTO_TAG = 0x04;   //  复制到标签

    /**
     * Host activity, set only by updateData; request dialogs, fragment lookup and the filter
     * adapters all go through it, so updateData must run before any request.
     */
    public ExerciseBookListActivity mActivity;
    /**
     * Fragment returned by the activity for this collection id on the last list response; the
     * parsed page is handed to it.
     */
    private ExerciseBookFragment fragment;
    public XRecyclerView xRecyclerView;
    public ExerciseBookFgAdapter eBookFgAdapter;
    public View view;
    private RelativeLayout mRlFragment;

    /**
     * Items loaded so far, in list order; detail launches and importance updates index into it.
     */
    public ArrayList<ErrorSubjectItembean> errorSubjectLists = new ArrayList<ErrorSubjectItembean>();
    public ArrayList<ErrorWhyBean> errorWhyLists = new ArrayList<ErrorWhyBean>();
    public ArrayList<ImportSubjectBean> importSubjectLists = new ArrayList<ImportSubjectBean>();

    public NoHttpRequest noHttpRequest = new NoHttpRequest();
    public Gson gson = new Gson();

    /**
     * Collection id kept as a string: updateData stores it from an int, and responseSuccess parses
     * it back to look the fragment up.
     */
    private String mCollectionId;
    public CollectionSubjectBean collectSubjectBean;
    private String mSubjectId;
    private String mSectionId;

    /**
     * "0" asks for the first page; after a non-empty refresh it holds the server time, so later
     * pages are asked for against that time.
     */
    public String firstGetTime = "0";   //  首次请求参数时间。默认为0
    /**
     * Next page number reported by the server; 0 means no further page, and onLoadMore then stops
     * loading.
     */
    public int pageNum = 0;            //  页数
    public String pageAmount = "20";     //  每页个数

    /**
     * Level sent by the last requestImportantData, applied to local items once the server
     * confirms.
     */
    private int mImportantLever;

    /**
     * Filter values sent with every list request.
     */
    public String importantID = "0";
    public String knowID = "";
    public String resonID = "";
    public String typeID = "";

    /**
     * Pending filter values, handed to CreateReviewActivity by toCreateReviewActivity but not sent
     * with list requests.
     */
    public String importantID_temp = "0";
    public String knowID_temp = "";
    public String resonID_temp = "";
    public String typeID_temp = "";

    private RelativeLayout mRlFloating;
    private TextView mTitleSemester, mTitleTime;

    public RelativeLayout bottom_batch_ll;
    public static boolean isChoice = false;

    /**
     * Static, so selections are shared by all instances of this fragment and outlive any one of
     * them; keyed by collectItemId, it feeds the mark and copy requests.
     */
    public static HashMap<String, ErrorSubjectItembean> batchMapLists = new HashMap<String, ErrorSubjectItembean>();   //   批量复制,上传收藏标记，取消收藏临时集合

    /**
     * Keyed by topicID rather than collectItemId, so two selected items with the same topicID
     * collapse to one entry here; it feeds the cancel request.
     */
    public static HashMap<String, ErrorSubjectItembean> cancelCollectMap = new HashMap<String, ErrorSubjectItembean>();  //   批量标记，上传收藏标记，取消收藏临时集合
    public ImageView ivSignImportant;
    public ImageView ivNoneCollect;
    public ImageView ivCancelCollect;
    public ImageView ivCopy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached so that initView and initListener run only once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_exercise, container, false);
            initView();
            initListener();
        }
        // A cached view can still be attached to its old container, and Android throws if a view
        // with a parent is added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * Binds the fragment to a collection and reloads from the first page; firstGetTime is reset so
     * the server starts a fresh listing.
     */
    public void updateData(String sectionId, int collectionId, String subjectID, ExerciseBookListActivity activity) {
        firstGetTime = "0";
        mActivity = activity;
        mCollectionId = String.valueOf(collectionId);
        mSubjectId = subjectID;
        mSectionId = sectionId;
        requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);
    }

    /**
     * Showing the batch bar first refreshes the enabled state of its buttons from the current
     * selection.
     */
    public void setShowTag(boolean isShowTag) {
        if (isShowTag) {
            batchMapIsNull(0);
            bottom_batch_ll.setVisibility(View.VISIBLE);
        } else {
            bottom_batch_ll.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initView() {

        mRlFragment = (RelativeLayout) view.findViewById(R.id.rl_exercise_book);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Footer type 1 is passed as the XRecyclerView API takes it.
        xRecyclerView.setFootViewType(1);

        bottom_batch_ll = (RelativeLayout) view.findViewById(R.id.bottom_batch_ll);
        ivSignImportant = (ImageView) view.findViewById(R.id.sign_important_iv);
        ivNoneCollect = (ImageView) view.findViewById(R.id.iv_none_ch);
        ivCancelCollect = (ImageView) view.findViewById(R.id.cancel_collect_iv);
        ivCopy = (ImageView) view.findViewById(R.id.copy_iv);


        eBookFgAdapter = new ExerciseBookFgAdapter(getActivity(), this);
        xRecyclerView.setAdapter(eBookFgAdapter);
        xRecyclerView.addHeadDecorDecoration();

        mTitleSemester = (TextView) view.findViewById(R.id.tv_exercise_semester);
        mTitleTime = (TextView) view.findViewById(R.id.tv_exercise_time);

        mRlFloating = (RelativeLayout) view.findViewById(R.id.include_title);
        // The floating title bar is passed to the list, which uses it with its header decoration.
        xRecyclerView.setSemester(mRlFloating);

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Uses the first visible adapter position to drive the floating date and
                // school-year header.
                int firstCompletelyVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // The size checks keep get() in range when the list is empty or the position falls
                // past the loaded items.
                if (eBookFgAdapter.getAll().size() > 0 && firstCompletelyVisibleItemPosition < eBookFgAdapter.getAll().size()) {
                    mTitleTime.setText(eBookFgAdapter.getExamDate(firstCompletelyVisibleItemPosition));
                    mTitleSemester.setText(eBookFgAdapter.getAll().get(firstCompletelyVisibleItemPosition).studyYear + "学年");
                }

                // The floating header is only shown here; it is hidden again when a refresh
                // returns nothing or the no-network view is shown.
                if (dy > 0) {
                    mRlFloating.setVisibility(View.VISIBLE);
                }
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                firstGetTime = "0";
                requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);

            }

            @Override
            public void onLoadMore() {

                // A pageNum of 0 means the last response had no next page, so the footer is
                // switched to no-more instead of sending a request.
                if (pageNum != 0) {

                    requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG, pageNum);
                } else {
                    xRecyclerView.setNoMore(true);
                }
            }
        });
    }

    private void initListener() {
        ivSignImportant.setOnClickListener(this);
        ivCancelCollect.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        noHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int what) {
                switch (what) {
                    case HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG:
                        //  判断当前RecyclerView是否有Item，有：toast提示没网络。没有：显示无网view
                        if (xRecyclerView.getChildCount() < 3) {
                            mRlFloating.setVisibility(View.GONE);
                            setNoNetView(CommonNoticeView.Type.NONET);
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.str_http_request_fail));
                        }
                        break;
                    // Failures of load-more and batch requests get no handling here.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 网络异常显示无网view
     */
    public void setNoNetView(CommonNoticeView.Type type) {
        // Keeps the first four children of the layout and drops anything added after them, such as
        // an earlier notice view, so notices do not pile up.
        mRlFragment.removeViews(4, mRlFragment.getChildCount() - 4);
        mRlFragment.postInvalidate();
        CommonNoticeView commonNoticeView = new CommonNoticeView(getActivity());
        commonNoticeView.setType(type);
        // Retrying from the notice reloads from the first page.
        commonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
            @Override
            public void reloadRequest() {
                firstGetTime = "0";
                requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);

            }
        });
        // Example: on a 1920 px tall screen, 1920 / 100 is 19 in integer division, times 13 is
        // 247, plus 44 dp converted to pixels gives the offset.
        int height = UtilMethod.getScreenWH(getActivity())[1];
        commonNoticeView.setViewHeight(height, height / 100 * 13 + UtilMethod.dp2px(mContext, 44.0F));

        mRlFragment.addView(commonNoticeView);
    }


    /** 请求网络 **/
    public void requestData(int what, int pageNum) {

        // The pageNum parameter shadows the field: refresh passes 0, load-more passes the field's
        // value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sectionId", mSectionId);
        map.put("collectionId", mCollectionId);
        map.put("importLevel", importantID);
        map.put("subjectID", mSubjectId);
        map.put("firstGetTime", firstGetTime);
        map.put("pageNum", pageNum + "");
        map.put("pageAmount", pageAmount);
        map.put("knowID", knowID);
        map.put("resonID", resonID);
        map.put("typeID", typeID);
        noHttpRequest.postFileOrStringRequest(what, "https://api.service.example/msx/praxis/get-collection-list", map, HttpProgressDialog.createDialog(mActivity), this);
    }

    /** 重点标记请求数据 **/
    public void requestImportantData(int what, int importLevel) {
        // The level is saved first so that upDateCancelCollectData can apply it when the success
        // response arrives.
        mImportantLever = importLevel;

        HashMap<String, Object> map = new HashMap<>();
        map.put("operateType", "1");
        map.put("collectionId", mCollectionId);
        // The item list is built from the static selection map, so it covers every item selected
        // at the time of the call.
        map.put("collectItemIds", ToString(batchMapLists));
        map.put("importLevel", String.valueOf(importLevel));
        noHttpRequest.postFileOrStringRequest(what, "https://api.service.example/v3/collections/mark-import-level", map, HttpProgressDialog.createDialog(mActivity), this);
    }

    /** 取消收藏请求数据 **/
    public void requestCancelCollectData(int what) {
        HashMap<String, Object> map = new HashMap<>();
        // Cancelling sends topic, small-item and error ids from cancelCollectMap, not collect item
        // ids.
        map.put("collectItems", ToCancelString(cancelCollectMap));
        map.put("toCollectionIds", "");
        map.put("collectType", "2");
        noHttpRequest.postFileOrStringRequest(what, "https://api.service.example/v3/collections/cancel-collect", map, HttpProgressDialog.createDialog(mActivity), this);
    }

    /** 复制到收藏夹请求数据 **/
    public void requestCopyToData(int what, String toCollectionIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("collectItemIds", ToString(batchMapLists));
        map.put("fromCollectionId", mCollectionId);
        map.put("toCollectionIds", toCollectionIds);
        noHttpRequest.postFileOrStringRequest(what, "https://api.service.example/v3/collections/copy-to-collect", map, HttpProgressDialog.createDialog(mActivity), this);
    }



    @NonNull
    private String ToString(HashMap<String, ErrorSubjectItembean> batchItemBeanMap) {
        StringBuilder buffer = new StringBuilder();
        Iterator iter = batchItemBeanMap.entrySet().iterator();
        buffer.append("[");
        boolean isFirst = true;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ErrorSubjectItembean itembean = (ErrorSubjectItembean) entry.getValue();
            if (isFirst) {
                buffer.append(itembean.collectItemId);
                isFirst = false;
            } else {
                buffer.append("," + itembean.collectItemId);
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    @NonNull
    private String ToCancelString(HashMap<String, ErrorSubjectItembean> batchItemBeanMap) {
        StringBuilder buffer = new StringBuilder();
        Iterator iter = batchItemBeanMap.entrySet().iterator();
        buffer.append("[");
        boolean isFirst = true;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ErrorSubjectItembean itembean = (ErrorSubjectItembean) entry.getValue();
            if (isFirst) {
                buffer.append("{\"topicId\": " + itembean.topicID + ",\"smallItemId\":" + itembean.smallitemId + ",\"errorId\":" + itembean.errorID + "}");
                isFirst = false;
            } else {
                buffer.append("," + "{\"topicId\": " + itembean.topicID + ",\"smallItemId\":" + itembean.smallitemId + ",\"errorId\":" + itembean.errorID + "}");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }


    @Override
    public void responseSuccess(int what, String jsonStr) {
        switch (what) {
            case HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG:
                // A successful refresh removes any notice view added after the first four
                // children, such as the no-network view.
                mRlFragment.removeViews(4, mRlFragment.getChildCount() - 4);

                // The page is handed to the fragment the activity maps to this collection id; if
                // there is none, nothing is updated. A JSON parse failure is only logged, and the
                // list is left as it was.
                fragment = (ExerciseBookFragment) mActivity.getFragment(Integer.valueOf(mCollectionId));
                if (fragment != null) {
                    try {
                        collectSubjectBean = gson.fromJson(jsonStr, CollectionSubjectBean.class);
                        fragment.setCollectionSubjectBean(collectSubjectBean);
                        fragment.updatePullDownRefreshBeanInfoUI();
                    } catch (JsonSyntaxException e) {
                        String errorMsg = e.getMessage();
                        Log.e(ExerciseBookFragment.class.getSimpleName(), "json解析异常: " + errorMsg);
                    }
                }

                break;

            case HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG:
                fragment = (ExerciseBookFragment) mActivity.getFragment(Integer.valueOf(mCollectionId));
                if (fragment != null) {
                    try {
                        collectSubjectBean = gson.fromJson(jsonStr, CollectionSubjectBean.class);
                        fragment.setCollectionSubjectBean(collectSubjectBean);
                        fragment.updatePullUpLoadingBeanInfoUI();
                    } catch (JsonSyntaxException e) {
                        String errorMsg = e.getMessage();
                        Log.e(ExerciseBookFragment.class.getSimpleName(), "json解析异常: " + errorMsg);
                    }
                }
                break;

            case HTTP_GET_EXERCISEBOOK_IMPORTANT_TAG:            //标记为重点
                // Batch responses are parsed as BaseBean, and only ok results change any state; a
                // response that is not ok causes no change here.
                BaseBean ImportantBean = gson.fromJson(jsonStr, BaseBean.class);
                if (ImportantBean.ok) {
                    // Applies the saved level to the matching local items, so the list updates
                    // without a reload.
                    upDateCancelCollectData();
                    ToastUtil.showToast(getActivity(), "标记成功");
                    mActivity.setCancelCollect();
                }
                break;

            case HTTP_GET_EXERCISEBOOK_CANCELCOLLECT_TAG:            //取消收藏
                BaseBean cancelCollectBean = gson.fromJson(jsonStr, BaseBean.class);
                if (cancelCollectBean.ok) {
                    // After cancelling, the list is reloaded from the first page, because the
                    // cancelled items are gone from the server's list.
                    firstGetTime = "0";
                    requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);

                    // Each cancelled item is also recorded in the activity's mCancelCollectMap.
                    Iterator iter = cancelCollectMap.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        ErrorSubjectItembean itembean = (ErrorSubjectItembean) entry.getValue();
                        ((ExerciseBookListActivity) getActivity()).mCancelCollectMap.add(itembean);
                    }
                    ToastUtil.showToast(getActivity(), "取消收藏成功");
                    mActivity.setCancelCollect();
                }


                break;

            case HTTP_GET_EXERCISEBOOK_COPYTO_TAG:               //复制到收藏夹
                BaseBean coptToBean = gson.fromJson(jsonStr, BaseBean.class);
                if (coptToBean.ok) {
                    ToastUtil.showToast(getActivity(), "复制成功");
                    mActivity.setCancelCollect();
                }
                break;
            default:
                break;
        }

    }

    /** 错题Frament刷新UI数据 **/
    private void updatePullDownRefreshBeanInfoUI() {
        // Handles a first-page response: it replaces the list, resets paging and filter options,
        // and finishes the refresh animation.
        if (collectSubjectBean != null) {
            // A missing item list is replaced with an empty one, so the size calls below and
            // noContent do not fail.
            if (collectSubjectBean.collectItemList == null) {
                collectSubjectBean.collectItemList = new ArrayList<>();
            }
            if (collectSubjectBean.collectItemList != null && collectSubjectBean.collectItemList.size() > 0) {
                errorSubjectLists.clear();
                // The server time and next page number from this response anchor the load-more
                // requests that follow.
                firstGetTime = String.valueOf(collectSubjectBean.serverTime);
                pageNum = Integer.valueOf(collectSubjectBean.nextPageNum);

                // The floating header starts out showing the first item's creation date and school
                // year.
                mTitleTime.setText(UtilMethod.parseTimeYMD(Long.parseLong(collectSubjectBean.collectItemList.get(0).createDate)));
                mTitleSemester.setText(collectSubjectBean.collectItemList.get(0).studyYear + "学年");

                errorSubjectLists.addAll(collectSubjectBean.collectItemList);

                if (errorSubjectLists.size() > 0) {
                    mActivity.WrongListCompleteTask();
                }
                // The batch controls are offered only when the list has items.
                mActivity.setBatchVisible(errorSubjectLists.size() > 0);

            } else {
                mRlFloating.setVisibility(View.GONE);
            }
            // The adapter is replaced even for an empty result, which clears the old rows.
            eBookFgAdapter.replaceAll(collectSubjectBean.collectItemList);
            eBookFgAdapter.notifyDataSetChanged();
            xRecyclerView.upDateDecor();

            noContent(collectSubjectBean.collectItemList.size());

            // refreshComplete is posted one second later on a Handler made here, so it runs on
            // this thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xRecyclerView.refreshComplete();
                }
            }, 1000);


            if (collectSubjectBean.wrongResons != null && collectSubjectBean.wrongResons.size() > 0) {
                // Clearing before reassigning empties the old list object, which other holders of
                // that reference will also see.
                errorWhyLists.clear();
                errorWhyLists = collectSubjectBean.wrongResons;

            }

            if (collectSubjectBean.importList != null && collectSubjectBean.importList.size() > 0) {
                importSubjectLists.clear();
                importSubjectLists = collectSubjectBean.importList;
            }

            // The activity's four filter adapters are replaced with the option lists from each
            // refresh, even when a list is null.
            mActivity.mKAdapter.replaceAll(collectSubjectBean.wrongResons);
            mActivity.m_Type_KAdapter.replaceAll(collectSubjectBean.topicTypeList);
            mActivity.m_PointAdapter.replaceAll(collectSubjectBean.knowledgeList);
            mActivity.m_ImportantAdapter.replaceAll(collectSubjectBean.importList);
        }

    }

    /** 错题Frament加载UI数据 **/
    private void updatePullUpLoadingBeanInfoUI() {
        // Handles a next-page response: items are appended to the adapter and to
        // errorSubjectLists, keeping their positions in step.
        if (collectSubjectBean != null) {
            if (collectSubjectBean.collectItemList != null) {
                ivNoneCollect.setVisibility(View.GONE);
                firstGetTime = String.valueOf(collectSubjectBean.serverTime);
                pageNum = Integer.valueOf(collectSubjectBean.nextPageNum);

                eBookFgAdapter.addAll(collectSubjectBean.collectItemList);
                errorSubjectLists.addAll(collectSubjectBean.collectItemList);
                mActivity.setBatchVisible(errorSubjectLists.size() > 0);
                eBookFgAdapter.notifyDataSetChanged();
                xRecyclerView.upDateDecor();
                // The new pageNum decides the footer: non-zero ends this load, 0 marks the end of
                // the data.
                if (pageNum != 0) {
                    xRecyclerView.loadMoreComplete();
                } else {
                    xRecyclerView.setNoMore(true);
                }
            }
            // Wrong-reason and importance options are appended here rather than replaced, so
            // repeated pages can add duplicate entries.
            if (collectSubjectBean.wrongResons != null && collectSubjectBean.wrongResons.size() > 0) {
                errorWhyLists.addAll(collectSubjectBean.wrongResons);

            }
            if (collectSubjectBean.importList != null && collectSubjectBean.importList.size() > 0) {
                importSubjectLists.addAll(collectSubjectBean.importList);
            }
        }
    }


    @Override
    public void responseFail(int what, NoHttpRequest.ResultErrorBean error) {
        // Every request tag shows the server's error message the same way.
        ToastDialog.getInstance(getActivity()).show(error.errorMsg);
    }

    public void noContent(int size) {
        // The empty-state image is decoded only when there are no items; otherwise it is cleared
        // to null.
        ivNoneCollect.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        ivNoneCollect.setImageBitmap(size > 0 ? null : readBitMap(getActivity(), R.drawable.none_ch_scj));
    }

    /**
     * Decodes a raw resource at full size in RGB_565, which uses two bytes per pixel instead of
     * four; the stream is closed in finally, and a failure to close is only logged.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;

        opt.inJustDecodeBounds = false;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(ExerciseBookFragment.class.getSimpleName(), "close stream: " + e.getMessage());
            }
        }
        return bitmap;
    }

    public void upDateCancelCollectData() {
        // Applies mImportantLever to every loaded item whose collectItemId matches a selected one,
        // checking each selection against the whole list.
        Iterator iter = batchMapLists.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry entry = (Map.Entry) iter.next();
            ErrorSubjectItembean errorSubjectItembean = (ErrorSubjectItembean) entry.getValue();
            String collectItemId = errorSubjectItembean.collectItemId;
            for (int i = 0; i < errorSubjectLists.size(); i++) {
                if (collectItemId.equals(errorSubjectLists.get(i).collectItemId)) {
                    errorSubjectLists.get(i).importLevel = mImportantLever;
                    eBookFgAdapter.notifyItemChanged(i);
                    eBookFgAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onExerciseBookClick(ExerciseBookViewHolder viewHolder, int position) {

        // Opens the detail pager at the tapped item; the last argument is 2 for collection ids
        // "-1" and "-2", and 1 for any other.
        WrongDetailsViewpagerActivity.launch(getActivity(), errorSubjectLists, importSubjectLists, mActivity.mCollItemBeanList, mCollectionId, errorSubjectLists.get(position).collectItemId, errorWhyLists, mSubjectId, !(mCollectionId.equals("-1") || mCollectionId.equals("-2")) ? 1 : 2);


    }


    public void setCollectionSubjectBean(CollectionSubjectBean collectionSubjectBean) {
        this.collectSubjectBean = collectionSubjectBean;
    }

    public CollectionSubjectBean getCollectionSubjectBean() {
        return collectSubjectBean;
    }

    /**
     * Sets the list's bottom margin in dp, converted to pixels, e.g. 50 gives 50 dp, so the last
     * rows are not hidden behind a bar of that height.
     */
    public void setVisibleLastData(int bottom) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xRecyclerView.getLayoutParams();
        params.bottomMargin = UtilMethod.dp2px(mActivity, bottom);
        xRecyclerView.setLayoutParams(params);
        eBookFgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectStataClick(ExerciseBookViewHolder holder, ErrorSubjectItembean itemBean, boolean isSelect) {

                /** 批量复制，取消收藏 取消收藏 **/
        if (isSelect) {
            // Ids are turned into map keys with string concatenation, so a null id gives the key
            // "null".
            batchMapLists.put("" + itemBean.collectItemId, itemBean);
            cancelCollectMap.put("" + itemBean.topicID, itemBean);
        } else {
            batchMapLists.remove("" + itemBean.collectItemId);
            cancelCollectMap.remove("" + itemBean.topicID);
        }


        // Flag 0 only refreshes the batch buttons' enabled state and images after the selection
        // changes.
        batchMapIsNull(0);

        mActivity.setChoiceChangState();
    }

    public void toCreateReviewActivity() {
        Intent intent = new Intent(mContext, CreateReviewActivity.class);
        intent.putExtra("subjectID", mSubjectId);
        intent.putExtra("knowID_temp", knowID_temp);
        intent.putExtra("resonID_temp", resonID_temp);
        intent.putExtra("typeID_temp", typeID_temp);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_important_iv:
                // Taps that UtilMethod reports as a fast double click are ignored, so an action is
                // not started twice.
                if (UtilMethod.isFastDoubleClick()) {
                } else {
                    batchMapIsNull(1);
                }
                break;

            case R.id.cancel_collect_iv:
                if (UtilMethod.isFastDoubleClick()) {
                } else {
                    batchMapIsNull(2);
                }
                break;

            case R.id.copy_iv:
                if (UtilMethod.isFastDoubleClick()) {
                } else {
                    batchMapIsNull(3);
                }
                break;
        }
    }

    /**
     * With no selection, all three buttons are disabled and the flag is ignored. Otherwise flag 1
     * opens the activity's mark-important panel, 2 asks to confirm cancelling, 3 opens the
     * activity's copy panel, and 0 does nothing beyond enabling the buttons.
     */
    public void batchMapIsNull(int flag) {
        if (batchMapLists == null || batchMapLists.size() == 0) {
            ivSignImportant.setEnabled(false);
            ivCancelCollect.setEnabled(false);
            ivCopy.setEnabled(false);

            ivSignImportant.setImageResource(R.drawable.btn_bjzyx_dis);
            ivCancelCollect.setImageResource(R.drawable.btn_qxsc_dis);
            ivCopy.setImageResource(R.drawable.btn_fzz_dis);
        } else {
            if (flag == 1) {
                mActivity.setShowSignImportant();
            } else if (flag == 2) {
                dialog("这些题将会从所有收藏夹中删除", "确定取消收藏？");
            } else if (flag == 3) {
                mActivity.setShowCopy();
            }

            ivSignImportant.setEnabled(true);
            ivCancelCollect.setEnabled(true);
            ivCopy.setEnabled(true);
            ivSignImportant.setImageResource(R.drawable.btn_sign_important_select);
            ivCancelCollect.setImageResource(R.drawable.btn_cancel_collect_select);
            ivCopy.setImageResource(R.drawable.btn_copy_select);
        }
    }

    /** 弹出Dialog **/
    private void dialog(String dialogMsg, String dialogTitle) {
        // The dialog cannot be dismissed by tapping outside it; only confirming sends the cancel
        // request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(dialogMsg);
        builder.setTitle(dialogTitle);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestCancelCollectData(HTTP_GET_EXERCISEBOOK_CANCELCOLLECT_TAG);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
