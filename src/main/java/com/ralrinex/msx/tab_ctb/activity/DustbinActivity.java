/*
 * Shows a paged list of discarded wrong-question items for one section and lets the user select
 * items in a batch mode to delete or restore them, or clear the whole list. onCreate reads the
 * intent extras, builds the views, wires the listeners and requests page zero. Every server reply
 * comes back through responseSuccess or responseFail, where the request tag constants choose how
 * it is handled. The paging fields firstGetTime and pageNum are updated from each list reply and
 * sent with the next list request. Selections live in the static batchMapLists, which is filled by
 * the adapter callback onSelectStataClick and turned into a bracketed id list for delete and
 * restore; a successful delete, restore or clear leaves batch mode and reloads page zero.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.DustbinAdapter;
import com.ralrinex.msx.tab_ctb.bean.CollectionSubjectBean;
import com.ralrinex.msx.tab_ctb.bean.DustbinViewHolder;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DustbinBufferDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_xrecyclerView.XRecyclerView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The activity is its own click listener, HTTP result receiver and adapter callback, so all user
 * input and all network replies come back to methods of this class.
 */
public class DustbinActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag,
        DustbinAdapter.DustbinClickListener {
    //获取垃圾桶列表 最新分页
    public static final int HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG = 0;
    //获取垃圾桶列表 下一分页
    public static final int HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG = 1;
    //清空垃圾桶
    public static final int HTTP_GET_EXERCISEBOOK_CLEAR_DUSTBIN_TAG = 2;
    //批量删除垃圾桶
    public static final int HTTP_GET_EXERCISEBOOK_DELETE_DUSTBIN_TAG = 3;
    //批量还原垃圾桶
    public static final int HTTP_GET_EXERCISEBOOK_RECOVERY_DUSTBIN_TAG = 4;
    private RelativeLayout mRlFloating;
    private TextView mTitleTime;
    private TextView mTitleSemester;
    public XRecyclerView xRecyclerView;
    public DustbinAdapter dustbinAdapter;
    /**
     * One request helper is used for every call; each call passes its tag, and the reply returns
     * with that tag as requestTag.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private String subjectID;
    private String subjectName;
    private String mSectionId;
    /**
     * Stays "0" until a non-empty list reply stores that reply's serverTime. Pull-to-refresh and
     * the offline reload set it back to "0", and it is sent as firstGetTime with every list
     * request.
     */
    private String firstGetTime = "0";
    /**
     * Page size sent with every list request.
     */
    private String pageAmount = "15";
    /**
     * Holds the next page number from the last list reply, with "0" meaning there are no more
     * pages. Because it starts at "0", a load-more before any reply has arrived only sets the
     * no-more state.
     */
    private String pageNum = "0";
    private LinearLayout llErrorBottom;
    private ImageButton ivDeleteData, ivReductionData;//删除，还原
    private ImageView v_title_center_TV;
    private ImageView v_title_left_IV;
    private ImageView v_title_right_IV;
    private ImageView ivNoneCollect;
    private RelativeLayout rlNoNetWork;
    private CommonNoticeView cnNoNetWork;
    //批量选择页面
    public static boolean isChoice = false;// 默认为false
    /**
     * This map and isChoice are static, so they outlive one DustbinActivity and are shared with
     * any code that reads them. Selections are keyed by collectItemId as a string. The edit toggle,
     * ManagerData, a successful clear and leaving with back all clear the map, so selections do not
     * carry over to the next launch.
     */
    public static HashMap<String, ErrorSubjectItembean> batchMapLists = new HashMap<>();

    /**
     * Order matters here: getDate must run first because initUI puts subjectName into the title
     * and requestData sends mSectionId, and initUI must run before initListen so the views it
     * binds already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dustbin);
        getDate();
        initUI();
        initListen();
        requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);
    }

    /**
     * Reads the three extras that launch puts on the intent; a missing extra leaves its field
     * null.
     */
    private void getDate() {
        Intent intent = getIntent();
        subjectID = intent.getStringExtra("subjectID");
        subjectName = intent.getStringExtra("subjectName");
        mSectionId = intent.getStringExtra("sectionId");
    }

    private void initUI() {
        v_title_center_TV = (ImageView) findViewById(R.id.v_title_center_TV);
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        ivNoneCollect = (ImageView) findViewById(R.id.iv_no_data);
        //设置无内容时ImageView的上边距
        int bottomSize = (int) ((UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44f)) * 0.13);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivNoneCollect.getLayoutParams();
        params.setMargins(0, bottomSize, 0, 0);

        MyTextViewForTypefaceZH v_title_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_TV);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_TV.setText(subjectName);
        v_title_center_TV.setImageResource(R.drawable.booknet_select_edit);
        v_title_right_IV.setImageResource(R.drawable.wrong_btn_buffer_error);
        xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setFootViewType(1);
        llErrorBottom = (LinearLayout) findViewById(R.id.dustbin_bottom_RL);
        ivDeleteData = (ImageButton) findViewById(R.id.delete_date_tv);
        ivReductionData = (ImageButton) findViewById(R.id.recovery_date_tv);
        //浮游年月日
        mTitleSemester = (TextView) findViewById(R.id.tv_exercise_semester);
        mTitleTime = (TextView) findViewById(R.id.tv_exercise_time);
        mRlFloating = (RelativeLayout) findViewById(R.id.include_title);

        // The activity is passed for both arguments, and because it implements
        // DustbinAdapter.DustbinClickListener, row selections come back to onSelectStataClick.
        dustbinAdapter = new DustbinAdapter(this, this);
        xRecyclerView.setAdapter(dustbinAdapter);
        /**
         * 添加浮游
         */
        xRecyclerView.addHeadDecorDecoration();
        xRecyclerView.setSemester(mRlFloating);

        // Keeps the floating header's date and study year in step with the first visible row while
        // the list scrolls.
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                /**
                 * firstVisibleItemPosition在数据范围内时才更新浮游布局的数据
                 */
                if (dustbinAdapter.getAll().size() > 0 && (firstVisibleItemPosition < dustbinAdapter.getAll().size())) {
                    mTitleTime.setText(dustbinAdapter.getExamDate(firstVisibleItemPosition));
                    mTitleSemester.setText(dustbinAdapter.getAll().get(firstVisibleItemPosition).studyYear + "学年");
                }

                // Only a downward scroll shows the floating header; an empty first page hides it
                // again in responseSuccess.
                if (dy > 0) {
                    //dy>0向下滑动，dy<0向上滑动
                    mRlFloating.setVisibility(View.VISIBLE);
                }
            }
        });

        // A refresh resets firstGetTime and asks for page 0. A load-more asks for the page the
        // last reply named: a reply with nextPageNum 2 makes pageNum "2", so the next load-more
        // posts pageNum "2".
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                firstGetTime = "0";
                requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);
            }

            @Override
            public void onLoadMore() {
                if (!("0".equals(pageNum))) {
                    requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG, Integer.valueOf(pageNum));
                } else {
                    xRecyclerView.setNoMore(true);
                }
            }
        });
        rlNoNetWork = (RelativeLayout) findViewById(R.id.rl_dustbin_noNetWork);
        cnNoNetWork = (CommonNoticeView) findViewById(R.id.cn_dustbin_noNetWork);
        //判断网络连接
        if (!UtilMethod.isNetworkAvailable(this)) {
            setOutView(CommonNoticeView.Type.NONET);
            xRecyclerView.setPullRefreshEnabled(false);
            xRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    private void initListen() {
        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);
        v_title_center_TV.setOnClickListener(this);
        ivDeleteData.setOnClickListener(this);
        ivReductionData.setOnClickListener(this);
    }

    /**
     * 启动垃圾桶页面
     */
    public static void launch(Activity activity, String subjectID, String subjectName, String sectionId) {
        Intent intent = new Intent(activity, DustbinActivity.class);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("sectionId", sectionId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each case ends with break, so only one action runs
        // per click.
        switch (v.getId()) {
            case R.id.v_title_left_IV://back
                isChoice = false;
                batchMapLists.clear();
                finish();
                break;
            // Entering batch mode adds a 40dp bottom margin so the bottom bar does not cover the
            // last rows, and turns off refresh and load-more so the list cannot be replaced while
            // items are selected. Leaving batch mode undoes this and drops all selections. Rows
            // are redrawn in both cases.
            case R.id.v_title_center_TV://编辑
                RelativeLayout.LayoutParams errorParams = (RelativeLayout.LayoutParams) xRecyclerView.getLayoutParams();
                if (isChoice) {
                    errorParams.bottomMargin = 0;
                    xRecyclerView.setLayoutParams(errorParams);
                    isChoice = false;
                    //初始化HashMap
                    batchMapLists.clear();
                    llErrorBottom.setVisibility(View.GONE);
                    xRecyclerView.setPullRefreshEnabled(true);
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else {
                    errorParams.bottomMargin = UtilMethod.dp2px(getApplicationContext(), 40);
                    xRecyclerView.setLayoutParams(errorParams);
                    isChoice = true;
                    llErrorBottom.setVisibility(View.VISIBLE);
                    xRecyclerView.setPullRefreshEnabled(false);
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
                dustbinAdapter.notifyDataSetChanged();
                break;
            // Clear needs a confirmation: only the OK button sends the request, and cancel just
            // closes the dialog.
            case R.id.v_title_right_IV://清空全部
                final DustbinBufferDialog dialognneo = new DustbinBufferDialog(this, "是否清空全部题目？");
                dialognneo.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialognneo.dismiss();
                        requestClearDustbinData(HTTP_GET_EXERCISEBOOK_CLEAR_DUSTBIN_TAG);
                    }
                });
                dialognneo.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialognneo.dismiss();
                    }
                });
                dialognneo.show();
                break;
            // Delete requires at least one selection and otherwise shows a toast. After
            // confirmation, the size is checked again before the request is sent.
            case R.id.delete_date_tv://批量删除
                if(batchMapLists==null||batchMapLists.size()==0) {

                    Toast.makeText(this, "请选择错题", Toast.LENGTH_SHORT).show();
                    break;
                }
                final DustbinBufferDialog dialog = new DustbinBufferDialog(this, "是否删除所选题目？");
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (batchMapLists.size() > 0) {
                            requestDeleteDustbinData(HTTP_GET_EXERCISEBOOK_DELETE_DUSTBIN_TAG);
                        }
                    }
                });
                dialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Restore has no confirmation dialog and sends the request as soon as at least one
            // item is selected.
            case R.id.recovery_date_tv://批量还原
                if (batchMapLists.size() > 0)
                    requestRecoveryDustbinData(HTTP_GET_EXERCISEBOOK_RECOVERY_DUSTBIN_TAG);
                else
                    Toast.makeText(this, "请选择需要还原题目", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 批量布局传递参数-整理
     * 试题id列表 逗号隔开 [1,2,3]
     *
     * @param batchItemBeanMap
     * @return
     */
    @NonNull
    private String ToString(HashMap<String, ErrorSubjectItembean> batchItemBeanMap) {
        boolean isFirst = true;
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        Iterator<Map.Entry<String, ErrorSubjectItembean>> iter = batchItemBeanMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ErrorSubjectItembean> entry = iter.next();
            ErrorSubjectItembean batchItemBean = entry.getValue();
            if (isFirst) {
                buffer.append(batchItemBean.collectItemId);
                isFirst = false;
            } else {
                buffer.append("," + batchItemBean.collectItemId);
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * 请求垃圾桶列表
     */
    public void requestData(int eventCode, int pageNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sectionId", mSectionId);
        map.put("collectionId", "0");
        map.put("importLevel", "0");
        map.put("subjectID", "99");
        map.put("firstGetTime", firstGetTime);
        map.put("pageNum", pageNum + "");
        map.put("pageAmount", pageAmount);
        map.put("knowID", "");
        map.put("resonID", "");
        map.put("typeID", "");
        noHttpRequest.postFileOrStringRequest(eventCode,
                "https://api.app.example/msx/praxis/get-collection-list",
                map, HttpProgressDialog.createDialog(DustbinActivity.this), this);
    }

    /**
     * 请求清空列表
     */
    private void requestClearDustbinData(int eventCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sectionId", mSectionId);
        map.put("errorID", "-1");
        noHttpRequest.postFileOrStringRequest(eventCode,
                "https://api.app.example/v3/my-error/delete",
                map, HttpProgressDialog.createDialog(DustbinActivity.this), this);
    }

    /**
     * 请求删除列表
     */
    private void requestDeleteDustbinData(int eventCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sectionId", mSectionId);
        map.put("errorID", ToString(batchMapLists));
        noHttpRequest.postFileOrStringRequest(eventCode,
                "https://api.app.example/v3/my-error/delete",
                map, HttpProgressDialog.createDialog(DustbinActivity.this), this);
    }

    /**
     * 请求还原列表
     * errorID      需要还原的id( [xxx,xxx,xxx])
     */
    private void requestRecoveryDustbinData(int eventCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorID", ToString(batchMapLists));
        noHttpRequest.postFileOrStringRequest(eventCode,
                "https://api.app.example/v3/my-error/recover",
                map, HttpProgressDialog.createDialog(DustbinActivity.this), this);
    }

    /**
     * 设置无内容时的视图显示
     * 传入count大于0时隐藏无内容图片
     * @param count
     */
    public void noContent(int count){
        ivNoneCollect.setVisibility(count>0?View.GONE:View.VISIBLE);
        ivNoneCollect.setImageBitmap(count > 0 ? null : readBitMap(this, R.drawable.error_none_ch_del));
    }

    /**
     *
     * @param context 上下文环境
     * @param resId   资源编号
     */
    public static Bitmap readBitMap(Context context, int resId) {
        //此段代码用于读取一个Bitmap，并且Bitmap的配置为Bitmap.Config.RGB_565
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        opt.inJustDecodeBounds = false;

        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    @Override
    public void responseSuccess(int requestTag, String response) {
        switch (requestTag) {
            case HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG://最新分页
                try {
                    CollectionSubjectBean collectSubjectBean = gson.fromJson(response, CollectionSubjectBean.class);
                    // An empty or missing first page hides the floating header, switches the edit
                    // and clear icons to their disabled images and makes them unclickable;
                    // firstGetTime and pageNum keep their old values. A non-empty page stores
                    // serverTime and nextPageNum and fills the header from the first item, whose
                    // createDate is parsed as a long.
                    if (collectSubjectBean == null || collectSubjectBean.collectItemList == null || collectSubjectBean.collectItemList.size() <= 0) {
                        //隐藏年月日浮游布局;
                        mRlFloating.setVisibility(View.GONE);
                        v_title_center_TV.setImageResource(R.drawable.btn_edit_dis);
                        v_title_right_IV.setImageResource(R.drawable.btn_clear_dis);
                        v_title_center_TV.setClickable(false);
                        v_title_right_IV.setClickable(false);
                    } else {
                        firstGetTime = String.valueOf(collectSubjectBean.serverTime);
                        pageNum = String.valueOf(collectSubjectBean.nextPageNum);
                        v_title_center_TV.setImageResource(R.drawable.booknet_select_edit);
                        v_title_right_IV.setImageResource(R.drawable.wrong_btn_buffer_error);
                        v_title_center_TV.setClickable(true);
                        v_title_right_IV.setClickable(true);
                        mTitleTime.setText(UtilMethod.parseTimeYMD(Long.parseLong(collectSubjectBean.collectItemList.get(0).createDate)));
                        mTitleSemester.setText(collectSubjectBean.collectItemList.get(0).studyYear + "学年");
                    }

                    // Any parsed refresh reply hides the offline notice and turns pull and
                    // load-more back on, including after an offline start.
                    rlNoNetWork.setVisibility(View.GONE);
                    xRecyclerView.setPullRefreshEnabled(true);
                    xRecyclerView.setLoadingMoreEnabled(true);
                    //判断是否有数据显示imageview
                    if (collectSubjectBean != null && collectSubjectBean.collectItemList != null) {
                        noContent(collectSubjectBean.collectItemList.size());
                        dustbinAdapter.replaceAll(collectSubjectBean.collectItemList);
                        dustbinAdapter.notifyDataSetChanged();
                        xRecyclerView.upDateDecor();
                    }
                    // The refresh spinner is stopped one second after the reply instead of at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                } catch (JsonSyntaxException e) {
                    String err = e.getMessage();
                    Log.e("DustbinActivity", "json解析异常: " + err);
                }
                break;
            // Load-more appends rows and updates the paging fields. A nextPageNum of 0 switches
            // the list to no-more, and any other value ends this load. When the reply has no list,
            // nothing changes, including the load-more state.
            case HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG:
                try {
                    CollectionSubjectBean collectSubjectBean = gson.fromJson(response, CollectionSubjectBean.class);
                    if (collectSubjectBean.collectItemList != null) {
                        firstGetTime = String.valueOf(collectSubjectBean.serverTime);
                        pageNum = String.valueOf(collectSubjectBean.nextPageNum);
                        dustbinAdapter.addAll(collectSubjectBean.collectItemList);
                        dustbinAdapter.notifyDataSetChanged();
                        xRecyclerView.upDateDecor();
                        if (!("0".equals(pageNum))) {
                            xRecyclerView.loadMoreComplete();
                        } else {
                            xRecyclerView.setNoMore(true);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    String err = e.getMessage();
                    Log.e("DustbinActivity", "json解析异常: " + err);
                }
                break;
            case HTTP_GET_EXERCISEBOOK_CLEAR_DUSTBIN_TAG:
                try {
                    BaseBean clearDustbinBean = gson.fromJson(response, BaseBean.class);
                    // A successful clear leaves batch mode and reloads the first page.
                    // batchMapLists is cleared here, as in ManagerData.
                    if (clearDustbinBean.ok) {
                        isChoice = false;
                        batchMapLists.clear();
                        requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);
                        llErrorBottom.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    String err = e.getMessage();
                    Log.e("DustbinActivity", "json解析异常: " + err);
                }
                break;
            // A reply with ok false leaves batch mode on and keeps the selections as they were.
            case HTTP_GET_EXERCISEBOOK_DELETE_DUSTBIN_TAG:
                try {
                    BaseBean deleteBean = gson.fromJson(response, BaseBean.class);
                    if (deleteBean.ok) {
                        ManagerData();
                    }
                } catch (JsonSyntaxException e) {
                    String err = e.getMessage();
                    Log.e("DustbinActivity", "json解析异常: " + err);
                }
                break;
            case HTTP_GET_EXERCISEBOOK_RECOVERY_DUSTBIN_TAG:
                try {
                    BaseBean recoveryBean = gson.fromJson(response, BaseBean.class);
                    if (recoveryBean.ok) {
                        ManagerData();
                    }
                } catch (JsonSyntaxException e) {
                    String err = e.getMessage();
                    Log.e("DustbinActivity", "json解析异常: " + err);
                }
                break;
        }
    }

    /**
     * 删除和还原数据处理
     */
    private void ManagerData() {
        isChoice = false;
        //初始化HashMap
        batchMapLists.clear();
        llErrorBottom.setVisibility(View.GONE);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean resultErrorBean) {
        // Every request tag shares this handler, which shows the server's error message and ends
        // a pending refresh or load-more.
        ToastDialog.getInstance(this).show(resultErrorBean.errorMsg);
        if (requestTag == HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG) {
            xRecyclerView.refreshComplete();
        } else if (requestTag == HTTP_GET_EXERCISEBOOK_COLLECT_LOADMORE_TAG) {
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onDustbinClick(DustbinViewHolder dustbinViewHolder, int position) {

    }

    @Override
    public void onSelectStataClick(DustbinViewHolder dustbinViewHolder, ErrorSubjectItembean collectSubjectItem, boolean isSelectState) {
        if (isSelectState) {
            batchMapLists.put("" + collectSubjectItem.collectItemId, collectSubjectItem);
        } else {
            batchMapLists.remove("" + collectSubjectItem.collectItemId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key resets isChoice and drops selections, before the default handling finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isChoice = false;
            batchMapLists.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置断网展示视图
     *
     * @param type
     */
    public void setOutView(CommonNoticeView.Type type) {
        cnNoNetWork.setType(type);
        rlNoNetWork.setVisibility(View.VISIBLE);
        //设置无网络时视图的上边距
        int bottomSize=(int)((UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44f)) * 0.13);
        int height= UtilMethod.getScreenWH(this)[1]- UtilMethod.getStatusBarHeight(this)-UtilMethod.dp2px(this,44+88);
        cnNoNetWork.setViewHeight(height, bottomSize);
        if (type.equals(CommonNoticeView.Type.NONET)) {
            // Only the NONET type gets a reload action, which resets firstGetTime and asks for
            // page 0 again; the notice is hidden when that refresh reply is parsed.
            cnNoNetWork.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
                @Override
                public void reloadRequest() {
                    firstGetTime = "0";
                    requestData(HTTP_GET_EXERCISEBOOK_COLLECT_LOADREFRE_TAG, 0);
                }
            });
        }
    }

}
