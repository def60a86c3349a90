/*
 * Shows one subject's removed wrong-answer entries as a pinned-section list grouped under date
 * headers, and lets the user restore or permanently delete them. Pull-down fetches the first page
 * and replaces the rows, while pull-up fetches the next page and appends it. Fetched beans are
 * kept in errorList, and the inner adapter builds its own mixed list of header strings and beans
 * from them. An edit mode, toggled from the title bar, shows per-row check buttons; picks are
 * gathered in errorIDList and delete_recover_list, which the bottom delete and restore buttons
 * send and then remove locally. A long-press menu deletes a single row, and the right title button
 * clears everything.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectbean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DustbinBufferDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.PinnedSectionListView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 错题篓页面
 */

public class DustbinBufferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Server time returned by the last list response; it is reset to "0" on pull-down and sent
     * with later page requests so paging stays tied to that snapshot.
     */
    private String firstGetTime = "0";
    /**
     * Page size sent with every list request; kept as a string because all request parameters go
     * into a String map.
     */
    private String pageAmount = "15";
    /**
     * Next page index to ask for on pull-up; it is only updated from nextPageNum when a response
     * says more pages exist.
     */
    private String pageNum ="0";

    private String subjectID;//获取学科id
    private String subjectName;//获取学科名字

    /**
     * Edit-mode flag: when true, rows show their check button instead of the cover image and the
     * bottom action bar is visible. ViewHolder.setVaule reads it on every bind.
     */
    private boolean title_center = false;

    /**
     * Error IDs of the rows checked in edit mode, serialized with gson as the request value for
     * delete and recover. It is kept in step with delete_recover_list, which holds the matching
     * beans.
     */
    private List<String> errorIDList = new ArrayList<>();

    private ImageView v_title_center_TV, v_title_right_IV;

    private PullToRefreshHeaderView HeaderView;

    private PullToRefreshHeaderView footView;

    private PinnedSectionListView v_dustbinbuffer_LV;

    private PtrFrameLayout v_dustbinbuffer_FL;

    /**
     * Every bean fetched so far, in server order; the adapter's addData rebuilds its display list
     * from this list after each change.
     */
    private ArrayList<ErrorSubjectItembean> errorList = new ArrayList<>();

    private DustbinBufferAdpter bufferAdapter;

    /**
     * Bean of the row whose context menu was last opened, set from that row's tag in ViewHolder
     * and read when the menu item is chosen.
     */
    private ErrorSubjectItembean dleteDate;

    private ImageView error_none_ch_del;

    private LinearLayout error_bottom_RL;

    private ImageButton delete_date_tv, reduction_date_tv;

    /**
     * Beans matching errorIDList, removed from errorList with removeAll once the server confirms a
     * delete or restore.
     */
    private ArrayList<ErrorSubjectItembean> delete_recover_list = new ArrayList<>();

    /**
     * One request helper shared by every list, delete and recover call in this screen.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();


    /**
     * Layout must be set before initView looks up views, and the intent extras are read first so
     * the title and requests have the subject. The zero-delay post runs autoRefresh from the
     * message queue after onCreate returns; the handler set in initView then calls
     * onPullDownToRefresh for the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dustbinbuffer);
        getDate();
        initView();
        v_dustbinbuffer_FL.postDelayed(new Runnable() {
            @Override
            public void run() {
                v_dustbinbuffer_FL.autoRefresh();
            }
        }, 0);
    }


    /**
     * 获取学科id和学科名字
     */
    private void getDate() {
        // Keys must match those written by launch; either extra is null if the caller omitted it.
        subjectID = getIntent().getStringExtra("subjectID");
        subjectName = getIntent().getStringExtra("subjectName");

    }

    /**
     * Wires the title bar, the pull-to-refresh frame with a header view (mode 0) for refresh and a
     * footer view (mode 1) for load-more, the list adapter, and the bottom delete and restore
     * buttons.
     */
    private void initView() {
        v_title_center_TV = (ImageView) findViewById(R.id.v_title_center_TV);
        ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        error_none_ch_del = (ImageView) findViewById(R.id.error_none_ch_del);
        MyTextViewForTypefaceZH v_title_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_TV);
        // The center title image starts visible as the edit toggle; it is later shown as disabled
        // and made unclickable when the list is empty.
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);
        v_title_center_TV.setOnClickListener(this);
        v_title_TV.setText(subjectName);
        v_title_center_TV.setImageResource(R.drawable.d_edit);
        v_title_right_IV.setImageResource(R.drawable.wrong_btn_buffer_error);
        bufferAdapter = new DustbinBufferAdpter();
        v_dustbinbuffer_FL = (PtrFrameLayout) findViewById(R.id.v_dustbinbuffer_FL);
        v_dustbinbuffer_LV = (PinnedSectionListView) findViewById(R.id.v_dustbinbuffer_LV);
        HeaderView = new PullToRefreshHeaderView(this);
        HeaderView.setPullMode(0);
        v_dustbinbuffer_FL.setHeaderView(HeaderView);
        v_dustbinbuffer_FL.addPtrUIHandler(HeaderView);

        footView = new PullToRefreshHeaderView(this);
        footView.setPullMode(1);
        v_dustbinbuffer_FL.setFooterView(footView);
        v_dustbinbuffer_FL.addPtrUIHandler(footView);
        // PtrDefaultHandler2 routes the top pull to onPullDownToRefresh and the bottom pull to
        // onPullUpToRefresh.
        v_dustbinbuffer_FL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                onPullUpToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullDownToRefresh();
            }
        });

        // Resistance 1.7 makes the content move slower than the finger; with ratio 1.2 the pull
        // must exceed 1.2 times the header height before release starts a refresh.
        v_dustbinbuffer_FL.setResistance(1.7f);
        v_dustbinbuffer_FL.setRatioOfHeaderHeightToRefresh(1.2f);
        v_dustbinbuffer_FL.setDurationToClose(200);
        v_dustbinbuffer_FL.setDurationToCloseHeader(1000);
        // False means the refresh starts on release rather than as soon as the threshold is
        // crossed; the header stays visible while refreshing.
        v_dustbinbuffer_FL.setPullToRefresh(false);
        v_dustbinbuffer_FL.setKeepHeaderWhenRefresh(true);
        // The footer view gets a reference to the frame it belongs to.
        footView.setPtrFrameLayout(v_dustbinbuffer_FL);
        v_dustbinbuffer_LV.setAdapter(bufferAdapter);
        // Bottom bar with delete and restore buttons; it stays hidden until edit mode is entered.
        error_bottom_RL = (LinearLayout) findViewById(R.id.error_bottom_RL);
        delete_date_tv = (ImageButton) findViewById(R.id.delete_date_tv);
        reduction_date_tv = (ImageButton) findViewById(R.id.reduction_date_tv);
        delete_date_tv.setOnClickListener(this);
        reduction_date_tv.setOnClickListener(this);

    }

    /**
     * Starts this screen with the two extras that getDate reads back.
     */
    public static void launch(Activity activity, String subjectID, String subjectName) {
        Intent intent = new Intent(activity, DustbinBufferActivity.class);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("subjectName", subjectName);
        activity.startActivity(intent);
    }

    /**
     * Handles the title bar buttons (back, edit toggle, clear all) and the two bottom buttons
     * (delete and restore selected).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.v_title_left_IV:
                onBackPressed();
                break;
            case R.id.v_title_center_TV:
                // The frame's params are cast to RelativeLayout params, so the frame's parent in
                // the layout must be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_dustbinbuffer_FL.getLayoutParams();
                // Both selection lists are emptied on entering or leaving edit mode, so no checks
                // survive a toggle.
                errorIDList.clear();
                delete_recover_list.clear();
                // Leaving edit mode drops the bottom margin and hides the bar; entering adds a
                // 40dp margin so the list ends above the visible bar.
                if (title_center) {

                    layoutParams.bottomMargin = 0;
                    v_dustbinbuffer_FL.setLayoutParams(layoutParams);
                    title_center = false;
                    error_bottom_RL.setVisibility(View.GONE);

                } else {

                    layoutParams.bottomMargin = UtilMethod.dp2px(getApplicationContext(), 40.0f);
                    v_dustbinbuffer_FL.setLayoutParams(layoutParams);
                    title_center = true;
                    error_bottom_RL.setVisibility(View.VISIBLE);
                }
                // Rebinding every row lets setVaule swap check buttons and cover images according
                // to the new flag.
                bufferAdapter.notifyDataSetChanged();
                break;
            case R.id.v_title_right_IV:
                // Asks for confirmation before clearing; only the OK listener sends a request, and
                // cancel just dismisses.
                final DustbinBufferDialog dialognneo = new DustbinBufferDialog(DustbinBufferActivity.this, "是否清空全部题目？");
                dialognneo.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialognneo.dismiss();
                        HashMap<String, String> hashMap = new HashMap<>();
                        // Clear-all sends the fixed value "-1" as errorID rather than a JSON list
                        // of IDs.
                        hashMap.put("errorID", "-1");
                        noHttpRequest.postStringRequest("https://api.app.example/v3/my-error/delete", hashMap,
                                HttpProgressDialog.createDialog(DustbinBufferActivity.this), new NoHttpRequest.HttpResult() {


                                    @Override
                                    public void responseSuccess(String renponseStr) {
                                        // On success the local list is emptied, and addData with
                                        // an empty list leaves the adapter with no rows.
                                        errorList.clear();
                                        bufferAdapter.addData(errorList);


                                        title_center = false;
                                        // Shows the empty-state image and greys out and disables
                                        // both title buttons, the same state onPullDownToRefresh
                                        // sets for an empty first page.
                                        error_none_ch_del.setVisibility(View.VISIBLE);
                                        error_bottom_RL.setVisibility(View.GONE);
                                        bufferAdapter.notifyDataSetInvalidated();
                                        delete_recover_list.clear();
                                        errorIDList.clear();
                                        v_title_center_TV.setImageResource(R.drawable.btn_edit_dis);
                                        v_title_right_IV.setImageResource(R.drawable.btn_clear_dis);
                                        v_title_center_TV.setClickable(false);
                                        v_title_right_IV.setClickable(false);
                                    }

                                    @Override
                                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {


                                    }
                                });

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
            case R.id.delete_date_tv:
                // Nothing is checked, so a toast is shown and no dialog opens.
                if (errorIDList == null || errorIDList.size() == 0) {
                    Toast.makeText(this, "请选择错题", Toast.LENGTH_SHORT).show();
                    return;
                }
                final DustbinBufferDialog dialog = new DustbinBufferDialog(DustbinBufferActivity.this, "是否删除所选题目？");
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Checked again inside the OK handler, because the dialog is asynchronous
                        // and the selection is read only at confirmation time.
                        if (errorIDList.size() > 0) {
                            // The ID list is sent as one JSON array string, for example ["a","b"]
                            // for two checked rows.
                            String errorID = gson.toJson(errorIDList);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("errorID", errorID);
                            noHttpRequest.postStringRequest("https://api.app.example/v3/my-error/delete", hashMap, HttpProgressDialog.createDialog(DustbinBufferActivity.this), new NoHttpRequest.HttpResult() {


                                @Override
                                public void responseSuccess(String renponseStr) {
                                    // removeAll drops the confirmed beans from errorList, and
                                    // addData then rebuilds headers from what remains; afterwards
                                    // edit mode is closed the same way the toggle closes it.
                                    errorList.removeAll(delete_recover_list);
                                    bufferAdapter.addData(errorList);


                                    title_center = false;

                                    error_bottom_RL.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) v_dustbinbuffer_FL.getLayoutParams();
                                    layoutParams1.bottomMargin = 0;
                                    v_dustbinbuffer_FL.setLayoutParams(layoutParams1);
                                    bufferAdapter.notifyDataSetInvalidated();
                                    delete_recover_list.clear();
                                    errorIDList.clear();
                                    // If fewer than 10 rows remain, the first page is reloaded;
                                    // for example, with 15 loaded and 6 deleted, 9 remain and a
                                    // refresh follows.
                                    if (10 > errorList.size()) {
                                        onPullDownToRefresh();
                                    }
                                }

                                @Override
                                public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {


                                }
                            });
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
            case R.id.reduction_date_tv:
                // Restore sends no confirmation dialog; it posts the checked IDs right away and,
                // on success, updates the list just like a selective delete.
                if (errorIDList.size() > 0) {
                    String errorID = gson.toJson(errorIDList);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("errorID", errorID);
                    noHttpRequest.postStringRequest("https://api.app.example/v3/my-error/recover", hashMap, HttpProgressDialog.createDialog(DustbinBufferActivity.this), new NoHttpRequest.HttpResult() {

                        @Override
                        public void responseSuccess(String renponseStr) {
                            // Restored rows leave this list, so the same removal, rebuild,
                            // edit-mode exit and low-count reload follow as after a delete.
                            errorList.removeAll(delete_recover_list);
                            bufferAdapter.addData(errorList);


                            title_center = false;

                            error_bottom_RL.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) v_dustbinbuffer_FL.getLayoutParams();
                            layoutParams1.bottomMargin = 0;
                            v_dustbinbuffer_FL.setLayoutParams(layoutParams1);
                            bufferAdapter.notifyDataSetInvalidated();
                            delete_recover_list.clear();
                            errorIDList.clear();
                            if (10 > errorList.size()) {
                                onPullDownToRefresh();
                            }
                        }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {

                        }
                    });
                } else {
                    Toast.makeText(this, "请选择需要还原題目", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    /**
     * Loads page 0 for the subject with empty knowID, resonID and typeID filters. A response with
     * currentPage 0 replaces errorList; other pages are appended.
     */
    public void onPullDownToRefresh() {
        // Resetting to "0" both here and in the request means a fresh server time will come back
        // and be used by later page loads.
        firstGetTime = "0";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("subjectID",subjectID);
        hashMap.put("firstGetTime",firstGetTime);
        hashMap.put("pageNum","0");
        hashMap.put("pageAmount",pageAmount);
        hashMap.put("knowID","");
        hashMap.put("resonID","");
        hashMap.put("typeID","");
        noHttpRequest.postStringRequest("https://api.app.example/v3/my-error/list-h5",hashMap,HttpProgressDialog.createDialog(DustbinBufferActivity.this),new NoHttpRequest.HttpResult(){

            @Override
            public void responseSuccess(String renponseStr) {
                ErrorSubjectbean listBean = gson.fromJson(renponseStr,ErrorSubjectbean.class);
                if(listBean != null){
                    // serverTime is always stored, so the next pull-up sends the time of this
                    // latest response.
                    firstGetTime = String.valueOf(listBean.serverTime);
                    // hasMore turns on both pull directions and records nextPageNum; otherwise
                    // only pull-down stays enabled, so load-more can't be started.
                    if(listBean.hasMore){
                        pageNum = String.valueOf(listBean.nextPageNum);
                        v_dustbinbuffer_FL.setMode(PtrFrameLayout.Mode.BOTH);

                    }else{
                        v_dustbinbuffer_FL.setMode(PtrFrameLayout.Mode.REFRESH);
                    }
                    // currentPage is compared as text, so a numeric 0 and a string "0" both count
                    // as the first page.
                    if("0".equals(String.valueOf(listBean.currentPage))){
                        System.currentTimeMillis();
                        // A non-empty first page replaces the rows and re-enables the title
                        // buttons. An empty one shows the empty-state image and disables them,
                        // since there is nothing to edit or clear.
                        if (listBean.errorList.size() > 0) {
                            errorList.clear();
                            errorList.addAll(listBean.errorList);
                            bufferAdapter.addData(errorList);
                            error_none_ch_del.setVisibility(View.GONE);
                            v_title_center_TV.setImageResource(R.drawable.d_edit);
                            v_title_right_IV.setImageResource(R.drawable.wrong_btn_buffer_error);
                            v_title_center_TV.setClickable(true);
                            v_title_right_IV.setClickable(true);
                        } else {
                            error_none_ch_del.setVisibility(View.VISIBLE);
                            v_title_center_TV.setImageResource(R.drawable.btn_edit_dis);
                            v_title_right_IV.setImageResource(R.drawable.btn_clear_dis);
                            errorList.clear();
                            bufferAdapter.addData(errorList);
                            v_title_center_TV.setClickable(false);
                            v_title_right_IV.setClickable(false);
                        }
                    }else {
                        // Later pages are added to both lists; the adapter's addAll appends
                        // without clearing, so existing headers stay and new ones are added only
                        // for dates not yet shown.
                        errorList.addAll(listBean.errorList);
                        bufferAdapter.addAll(listBean.errorList);
                    }
                    bufferAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                // Only failures are reported to the user; a null parse result is ignored silently.
                ToastUtil.showToast(DustbinBufferActivity.this, errorBean.errorMsg);
            }
        });
        v_dustbinbuffer_FL.refreshComplete();
    }

    /**
     * Loads the page held in pageNum using the stored firstGetTime, and applies the response with
     * the same rules as pull-down.
     */
    public void onPullUpToRefresh() {
        // Selections are dropped before paging, so any checks made earlier no longer count toward
        // delete or restore.
        errorIDList.clear();
        delete_recover_list.clear();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("subjectID",subjectID);
        hashMap.put("firstGetTime",firstGetTime);
        hashMap.put("pageNum",pageNum);
        hashMap.put("pageAmount",pageAmount);
        hashMap.put("knowID","");
        hashMap.put("resonID","");
        hashMap.put("typeID","");
        noHttpRequest.postStringRequest("https://api.app.example/v3/my-error/list-h5", hashMap, HttpProgressDialog.createDialog(DustbinBufferActivity.this), new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String renponseStr) {
                ErrorSubjectbean listBean = gson.fromJson(renponseStr, ErrorSubjectbean.class);
                if (listBean != null) {
                    firstGetTime = String.valueOf(listBean.serverTime);
                    if (listBean.hasMore) {
                        pageNum = String.valueOf(listBean.nextPageNum);
                        v_dustbinbuffer_FL.setMode(PtrFrameLayout.Mode.BOTH);

                    } else {
                        v_dustbinbuffer_FL.setMode(PtrFrameLayout.Mode.REFRESH);
                    }
                    if ("0".equals(String.valueOf(listBean.currentPage))) {
                        System.currentTimeMillis();
                        if (listBean.errorList.size() > 0) {
                            errorList.clear();
                            errorList.addAll(listBean.errorList);
                            bufferAdapter.addData(errorList);
                            error_none_ch_del.setVisibility(View.GONE);
                            v_title_center_TV.setImageResource(R.drawable.d_edit);
                            v_title_right_IV.setImageResource(R.drawable.wrong_btn_buffer_error);
                            v_title_center_TV.setClickable(true);
                            v_title_right_IV.setClickable(true);
                        } else {
                            error_none_ch_del.setVisibility(View.VISIBLE);
                            v_title_center_TV.setImageResource(R.drawable.btn_edit_dis);
                            v_title_right_IV.setImageResource(R.drawable.btn_clear_dis);
                            v_title_center_TV.setClickable(false);
                            v_title_right_IV.setClickable(false);
                        }
                    } else {
                        errorList.addAll(listBean.errorList);
                        bufferAdapter.addAll(listBean.errorList);
                    }
                    bufferAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(DustbinBufferActivity.this, errorBean.errorMsg);
            }
        });
        v_dustbinbuffer_FL.refreshComplete();
    }



    /**
     * 把秒级时间戳转换成日期字符串（MM-dd-yyyy）
     */

    private String getDateToString(long time) {
        // Input is in seconds and Date expects milliseconds; for example, 90 becomes 90000 ms.
        // Formatting uses the device's default time zone.
        Date d = new Date(time * 1000);
        java.text.SimpleDateFormat sf = new java.text.SimpleDateFormat("MM-dd-yyyy");
        return sf.format(d);
    }

    /**
     * 获取当前日期（MM-dd-yyyy）
     */
    private String getCurrentDate() {
        // Gives today's date as MM-dd-yyyy, so the adapter can compare it directly with each row's
        // formatted creation date.
        Date d = new Date();
        java.text.SimpleDateFormat sf = new java.text.SimpleDateFormat("MM-dd-yyyy");
        return sf.format(d);
    }

    /*
     * 获取 day 天前的日期（MM-dd-yyyy）
     */
    private String isYesterDay(int day) {
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
        Calendar c = Calendar.getInstance();
        long t = c.getTimeInMillis();
        // Subtracts whole 24-hour blocks of milliseconds from now: day 1 subtracts 86400000 and
        // day 2 subtracts 172800000, before formatting as MM-dd-yyyy.
        long l = t - day * 86400000;
        Date d = new Date(l);
        return sf.format(d);
    }


    /**
     * Item ID 0 is the single delete entry the row's context menu adds. The row bean comes from
     * dleteDate, set when that menu was built.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both selection lists are replaced with this one row, so any edit-mode checks are
            // cleared as well.
            case 0:
                errorIDList.clear();
                delete_recover_list.clear();
                if (dleteDate != null) {
                    delete_recover_list.add(dleteDate);
                }
                // Only the pressed row's ID is sent; rows checked in edit mode are not deleted with it.
                errorIDList.add(dleteDate.errorID);


                // After the one-ID array is posted and the server confirms, the row is removed
                // locally and the list is rebuilt like a multi-select delete; unlike that path,
                // the frame's bottom margin is left unchanged here.
                if (errorIDList.size() > 0) {
                    String errorID = gson.toJson(errorIDList);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("errorID", errorID);
                    noHttpRequest.postStringRequest("https://api.app.example/v3/my-error/delete", hashMap, HttpProgressDialog.createDialog(DustbinBufferActivity.this), new NoHttpRequest.HttpResult() {


                        @Override
                        public void responseSuccess(String renponseStr) {
                            errorList.removeAll(delete_recover_list);
                            bufferAdapter.addData(errorList);


                            title_center = false;

                            error_bottom_RL.setVisibility(View.GONE);
                            bufferAdapter.notifyDataSetInvalidated();
                            delete_recover_list.clear();
                            errorIDList.clear();
                            // Same low-count rule as the bottom buttons: fewer than 10 rows left
                            // triggers a first-page reload.
                            if (10 > errorList.size()) {
                                onPullDownToRefresh();
                            }
                        }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                            ToastUtil.showToast(DustbinBufferActivity.this, errorBean.errorMsg);

                        }
                    });
                }


                break;


        }

        // Falls through to the base class for IDs not handled above, and also after handling ID 0.
        return super.onContextItemSelected(item);
    }

    /**
     * Holds the views of one recycled row layout, which serves both date headers and item rows,
     * and handles the row's check button.
     */
    class ViewHolder implements View.OnClickListener {
        private ImageView cover_image, hv_wrongtotal_iv;
        private MyTextViewForTypefaceZH v_wrongresult_tv, v_wrongtype_tv;
        private RelativeLayout error_title_content_rl;
        private MyTextViewForTypefaceZH error_title_tv;
        private ImageButton v_choice_image_tb;
        private RelativeLayout error_rl;
        /**
         * True means the row is currently unchecked, so the next tap checks it. setVaule resets it
         * on every bind from errorIDList, because a recycled holder may have last shown another
         * bean.
         */
        private boolean ntb_choice = true;


        public ViewHolder(View view) {
            hv_wrongtotal_iv = (ImageView) view.findViewById(R.id.v_wrongtotal_iv);
            cover_image = (ImageView) view.findViewById(R.id.cover_image);
            v_wrongresult_tv = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_wrongresult_tv);
            v_wrongtype_tv = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_wrongtype_tv);
            error_title_content_rl = (RelativeLayout) view.findViewById(R.id.error_title_content_rl);
            error_title_tv = (MyTextViewForTypefaceZH) view.findViewById(R.id.error_title_tv);
            v_choice_image_tb = (ImageButton) view.findViewById(R.id.v_choice_image_tb);
            error_rl = (RelativeLayout) view.findViewById(R.id.error_rl);
            v_choice_image_tb.setOnClickListener(this);
            // The long-press menu reads the bean that setVaule stored as the row's tag, so it
            // always refers to the row currently shown in this view.
            error_rl.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // Cleared first so a row without a tag leaves null instead of the previous
                    // row's bean.
                    dleteDate = null;
                    dleteDate = (ErrorSubjectItembean) v.getTag();
                    menu.add(0, 0, 0, "刪除");
                }
            });
        }

        /**
         * Linear scan of errorIDList; it returns true on the first equal ID and false for an empty
         * list.
         */
        private boolean sortGreenBule(String errorID) {

            boolean sort = false;
            for (String srt : errorIDList) {
                if (srt.equals(errorID)) {
                    return true;
                }

            }
            return sort;
        }

        /**
         * Binds either a header (a String label) or an item (an ErrorSubjectItembean); any other
         * object type would fail the cast.
         */
        public void setVaule(Object object) {

            // Header rows show only the title block, which lets the same layout serve both view
            // types the adapter reports.
            if (object instanceof String) {
                error_title_content_rl.setVisibility(View.VISIBLE);
                error_rl.setVisibility(View.GONE);
                error_title_tv.setText((String) object);
            } else {

                // The bean goes into the tags of the check button and the row, where the click
                // handler and the context menu read it back.
                ErrorSubjectItembean bean = (ErrorSubjectItembean) object;
                v_choice_image_tb.setTag(bean);
                error_rl.setTag(bean);
                error_title_content_rl.setVisibility(View.GONE);
                error_rl.setVisibility(View.VISIBLE);
                v_wrongresult_tv.setText(bean.title);
                v_wrongtype_tv.setText(bean.summary);
                // In edit mode the check button replaces the cover image; otherwise the cover
                // image is shown.
                if (title_center) {
                    v_choice_image_tb.setVisibility(View.VISIBLE);
                    cover_image.setVisibility(View.GONE);
                } else {
                    v_choice_image_tb.setVisibility(View.GONE);
                    cover_image.setVisibility(View.VISIBLE);
                }


                // Check state is derived from errorIDList rather than kept in the view, so
                // scrolling never shows a stale check on a reused row.
                if (sortGreenBule(bean.errorID)) {
                    ntb_choice = false;
                    v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_dwn);

                } else {
                    ntb_choice = true;
                    v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_nor);
                }


                // 按题型设置图标
                if (UtilMethod.isNull(bean.type)) {
                    // Type codes are compared as strings from "1" to "33"; several codes share an
                    // icon, such as 10 and 11, and many map to qtype_qt.
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("1")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_dx);
                } else if (bean.type.equals("2")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_pd);
                } else if (bean.type.equals("3")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_duox);
                } else if (bean.type.equals("4")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_tk);
                } else if (bean.type.equals("5")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_jied);
                } else if (bean.type.equals("6")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zm);
                } else if (bean.type.equals("7")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_js);
                } else if (bean.type.equals("8")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_sy);
                } else if (bean.type.equals("9")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_td);
                } else if (bean.type.equals("10")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zh);
                } else if (bean.type.equals("11")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zh);
                } else if (bean.type.equals("12")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("13")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_bdxxz);
                }else if (bean.type.equals("14")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("15")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("16")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("17")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zt);
                }else if (bean.type.equals("18")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("19")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("20")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("21")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("22")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("23")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("24")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("25")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("26")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("27")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("28")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("29")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_jd);
                }else if (bean.type.equals("30")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_st);
                }else if (bean.type.equals("31")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_tj);
                }else if (bean.type.equals("32")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }else if (bean.type.equals("33")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_xxfx);
                }else {
                    // Any code not listed, such as "34", falls back to the same qtype_qt icon used
                    // for an empty type.
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }

            }

        }

        /**
         * Toggles the row's selection and keeps errorIDList and delete_recover_list in step,
         * adding or removing the bean's ID and the bean together.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.v_choice_image_tb:
                    // The bean comes from the button's tag, set during the most recent bind, so a
                    // tap acts on the row currently displayed.
                    ErrorSubjectItembean bean = (ErrorSubjectItembean) v.getTag();
                    if (bean != null) {
                        // remove(Object) removes the first equal ID; the bean is removed by
                        // equals, which is identity unless the bean class overrides it.
                        if (ntb_choice) {
                            ntb_choice = false;
                            v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_dwn);
                            errorIDList.add(bean.errorID);
                            delete_recover_list.add(bean);
                        } else {
                            ntb_choice = true;
                            v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_nor);
                            errorIDList.remove(bean.errorID);
                            delete_recover_list.remove(bean);
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Turns the bean list into a flat list of header strings and beans, in which each date label
     * appears at most once. String entries are view type 1, and PinnedSectionListView pins them at
     * the top while scrolling.
     */
    class DustbinBufferAdpter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * getItemViewType reports 1 for header rows and 0 for items. This field is set to 1 while a
         * header is appended and back to 0 after each item; isItemViewTypePinned pins type 1.
         */
        private int TITLEDATE = 0;
        /**
         * Labels for today, yesterday and the day before; index 0, 1 and 2 are matched by the
         * helpers below.
         */
        private String[] day = {"今天", "昨天", "前天"};
        /**
         * Mixed display list: String entries are headers and ErrorSubjectItembean entries are
         * rows; getItemViewType and getView tell them apart by type.
         */
        ArrayList<Object> items = new ArrayList<>();

        @Override
        public boolean isItemViewTypePinned(int viewType) {

            // Only header rows (type 1) are pinned.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any String entry counts as a header, so beans must never be stored as strings here.
            return items.get(position) instanceof String ? 1 : 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * 判断是否为今天且列表中还没有“今天”标题
         */
        private boolean getTiem(String tiem, String systemtTiem) {
            // The scan covers the whole list, so a today row arriving after other dates gets no
            // second label if one already exists.
            if (systemtTiem.equals(tiem)) {
                String day_title = String.valueOf(day[0]);
                for (Object ob : items) {
                    if (ob instanceof String && ob.equals(day_title)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Returns true when the date is two days ago and the day[2] label is not yet in the list.
         */
        private boolean yesterDays(String yesterday, String tiem) {
            if (tiem.equals(yesterday)) {
                String daye_title = String.valueOf(day[2]);
                for (Object ob : items) {
                    if (ob instanceof String && ob.equals(daye_title)) {
                        return false;
                    }
                }
                return true;

            }
            return false;
        }

        /**
         * Returns true when the date is yesterday and the day[1] label is not yet in the list.
         */
        private boolean yesterDay(String yesterday, String tiem) {

            if (tiem.equals(yesterday)) {
                String day_title = String.valueOf(day[1]);
                for (Object ob : items) {
                    if (ob instanceof String && ob.equals(day_title)) {
                        return false;
                    }

                }
                return true;

            }
            return false;

        }

        /**
         * For dates older than two days ago, the formatted date itself becomes the header; true
         * only when that exact string is not already present. The three recent dates always return
         * false, since they use the word labels.
         */
        private boolean getTiem(String tiem, String systemtTiem, String yesterday, String yesterdays) {
            if (tiem.equals(systemtTiem) || tiem.equals(yesterday) || tiem.equals(yesterdays)) {
                return false;
            } else {

                for (Object ob : items) {
                    if (ob instanceof String && ob.equals(tiem)) {
                        return false;

                    }

                }
                return true;

            }


        }

        /**
         * Tries the checks in order today, yesterday, two days ago, older, and appends at most one
         * header before the caller adds the bean.
         */
        private void setVaules(String tiem, String systemtTiem, String yesterday, String yesterdays) {


            if (getTiem(tiem, systemtTiem)) {
                TITLEDATE = 1;
                items.add(String.valueOf(day[0]));
                notifyDataSetInvalidated();
            } else if (yesterDay(yesterday, tiem)) {
                TITLEDATE = 1;
                items.add(String.valueOf(day[1]));
                notifyDataSetInvalidated();
            } else if (yesterDays(yesterdays, tiem)) {
                TITLEDATE = 1;
                items.add(String.valueOf(day[2]));
                notifyDataSetInvalidated();
            } else if (getTiem(tiem, systemtTiem, yesterday, yesterdays)) {
                TITLEDATE = 1;
                items.add(String.valueOf(tiem));
                notifyDataSetInvalidated();
            }

        }


        /**
         * Rebuilds the display list from scratch. For example, rows dated today, today, yesterday
         * and an older day X become: today label, row, row, yesterday label, row, X, row. Each
         * bean follows the header of its date, or directly the previous row when that header
         * already exists. A null or empty list leaves no rows.
         */
        public void addData(ArrayList<ErrorSubjectItembean> itemBean) {
            // Clearing first is what lets callers pass the full errorList after any removal or
            // reload.
            items.clear();

            if (itemBean != null && itemBean.size() > 0) {
                for (ErrorSubjectItembean bean : itemBean) {
                    // createDate is read as a number of seconds; a non-numeric value throws
                    // NumberFormatException and stops the rebuild.
                    String tiem = getDateToString(Long.parseLong(bean.createDate));
                    String systemtTiem = getCurrentDate();
                    String yesterday = isYesterDay(1);
                    String yesterdays = isYesterDay(2);

                    // For an empty list, a today date adds the today label directly; other dates
                    // go through setVaules as for later rows.
                    if (items.size() == 0) {
                        if (tiem.equals(systemtTiem)) {
                            TITLEDATE = 1;
                            items.add(String.valueOf(day[0]));
                            notifyDataSetInvalidated();
                        } else {
                            setVaules(tiem, systemtTiem, yesterday, yesterdays);
                        }

                    } else {

                        setVaules(tiem, systemtTiem, yesterday, yesterdays);

                    }
                    // Reset to 0 for the item just appended, as described on the field.
                    TITLEDATE = 0;
                    items.add(bean);
                    notifyDataSetInvalidated();

                }
            }

        }

        /**
         * Same grouping as addData but keeps existing entries, so new headers appear only for
         * dates whose label is not already in the list.
         */
        public void addAll(ArrayList<ErrorSubjectItembean> errorList) {
            if (errorList != null && errorList.size() > 0) {
                for (ErrorSubjectItembean bean : errorList) {
                    String tiem = getDateToString(Long.parseLong(bean.createDate));
                    String systemtTiem = getCurrentDate();
                    String yesterday = isYesterDay(1);
                    String yesterdays = isYesterDay(2);


                    if (items.size() == 0) {
                        if (tiem.equals(systemtTiem)) {
                            TITLEDATE = 1;
                            items.add(String.valueOf(day[0]));
                            notifyDataSetInvalidated();
                        } else {
                            setVaules(tiem, systemtTiem, yesterday, yesterdays);
                        }


                    } else {

                        setVaules(tiem, systemtTiem, yesterday, yesterdays);

                    }
                    TITLEDATE = 0;
                    items.add(bean);
                    notifyDataSetInvalidated();

                }
            }
        }

        /**
         * Reuses a recycled row's holder from its tag, otherwise inflates the shared layout and
         * creates one; setVaule then picks header or item display for the entry.
         */
        @Override
        public View getView(int arg0, View view, ViewGroup arg2) {

            ViewHolder viewholder = null;

            if (view == null) {
                view = LayoutInflater.from(DustbinBufferActivity.this).inflate(R.layout.adapter_dustbinbuffer, null);
                viewholder = new ViewHolder(view);
                view.setTag(viewholder);
            } else {

                viewholder = (ViewHolder) view.getTag();

            }
            Object bean = getItem(arg0);
            viewholder.setVaule(bean);


            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }


    }

    /**
     * Thin wrapper used by the type-icon chain in ViewHolder.setVaule.
     */
    private void setImageResource(ImageView iv, int resuor) {

        iv.setImageResource(resuor);
    }

}
