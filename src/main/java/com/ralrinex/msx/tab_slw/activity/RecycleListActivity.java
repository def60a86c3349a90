/*
 * Lists the nodes of one column. It reaches the column id through jumpInfo: launch sets columnId
 * from the first segment of nodePath, and ResBaseActivity.onCreate reads jumpInfo back from the
 * intent. onCreate posts a column-info request. On success the title is set, and the adapter
 * builds the top-level children and adds them. The static fromResBack flag is raised by
 * ResBaseActivity.onBackList when a resource screen closes with an empty node path; onResume then
 * redraws the list once. Back and the title arrow both set BooksModuleFragment.mShowBookPageFlag
 * before finishing.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.adapter.ListRecycleAdapter;
import com.ralrinex.msx.tab_slw.adapter.OnScrollToListener;
import com.ralrinex.msx.tab_slw.bean.ColumnInfoBean;
import com.ralrinex.msx.tab_slw.bean.NodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;
import java.util.List;

/**
 * 资源列表页。
 */
public class RecycleListActivity extends ResBaseActivity implements
        View.OnClickListener, CommonNoticeView.ClickReloadListener,
        NoHttpRequest.NetworkErrorListener, NoHttpRequest.HttpResultWithTag {

    private MyTextViewForTypefaceZH columnName;
    private RecyclerView recyclerView;
    private ImageView titleBack;
    private ImageView scan;
    private ListRecycleAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ColumnInfoBean columnInfoBean;
    private CommonNoticeView networkError;
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Static, so one resource screen can signal whichever list instance resumes next.
     */
    public static boolean fromResBack = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the scan-entry mark on jumpInfo, which the adapter was built with, before
        // redrawing. The flag is then reset so the refresh happens once per return.
        if (fromResBack) {
            jumpInfo.isFromSweepCode = false;
            myAdapter.notifyDataSetChanged();
            fromResBack = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booknet_list);
        noHttpRequest.setNetworkErrorListener(this);
        columnName = (MyTextViewForTypefaceZH) findViewById(R.id.list_center_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleBack = (ImageView) findViewById(R.id.list_title_left);
        scan = (ImageView) findViewById(R.id.btn_scan);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Item animation timings in milliseconds: add, remove and change take 100, and move takes
        // 200.
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);
        myAdapter = new ListRecycleAdapter(RecycleListActivity.this, jumpInfo);
        recyclerView.setAdapter(myAdapter);

        // The adapter asks the activity to scroll when it needs a given position brought into
        // view.
        myAdapter.setOnScrollToListener(new OnScrollToListener() {
            @Override
            public void scrollTo(int i) {
                recyclerView.scrollToPosition(i);
            }
        });

        // Sent after the adapter exists, because responseSuccess adds rows to it.
        reQuestNetwork();
        titleBack.setOnClickListener(this);
        scan.setOnClickListener(this);
    }

    public static void launch(Context activity, int bookId, int publisherId,
                              String nodePath, boolean isFromSwipeCode) {
        Intent intent = new Intent(activity, RecycleListActivity.class);
        SerializableJumpInfo jump = new SerializableJumpInfo();
        jump.bookId = bookId;
        jump.publisherId = publisherId;
        jump.nodePath = nodePath;
        jump.isFromSweepCode = isFromSwipeCode;
        // Takes the text before the first '|' as the column id; the bar is escaped because split
        // takes a regex. For example "12|34|56" gives 12. A non-numeric first segment throws
        // NumberFormatException, and an empty path leaves columnId unset.
        if (!UtilMethod.isNull(nodePath)) {
            jump.columnId = Integer.parseInt(nodePath.split("\\|")[0]);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("SerializableJumpInfo", jump);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void reQuestNetwork() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sends "0" when no jump info was passed in.
        hashMap.put("columnId", String.valueOf(jumpInfo == null ? 0 : jumpInfo.columnId));
        noHttpRequest.postFileOrStringRequest(1, "https://api.booknet.example/booknet/api/get-column-info", hashMap,
                HttpProgressDialog.createDialog(this),this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        columnInfoBean = gson.fromJson(responseStr, ColumnInfoBean.class);
        // The title and list stay as they were when the body or its node list is missing.
        if (columnInfoBean != null && columnInfoBean.nodeList != null) {
            columnName.setText(columnInfoBean.columnName);
            // Builds the children for path level 0 and adds them starting at position 0.
            List<NodeBean> nodes = myAdapter.getChildrenByPath(columnInfoBean.nodeList, 0);
            myAdapter.addAll2(nodes, 0);
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        ToastUtil.showToast(this, errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        networkError.setVisibility(View.VISIBLE);
    }

    // 重新请求
    @Override
    public void reloadRequest() {
        networkError.setVisibility(View.GONE);
        reQuestNetwork();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. This overrides the routing in ResBaseActivity and simply
        // returns to the books page.
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BooksModuleFragment.mShowBookPageFlag = true;
            finish();
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:// 扫描
                // Scanning opens on top, leaving this list in place.
                ScanActivity.launch(activity);
                break;
            case R.id.list_title_left:// 返回首页
                BooksModuleFragment.mShowBookPageFlag = true;
                finish();
                break;
        }
    }

}
