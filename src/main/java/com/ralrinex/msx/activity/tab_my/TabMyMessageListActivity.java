/*
 * Shows the user's notices as a pull-to-refresh list, loaded 15 at a time from the notice
 * endpoint. Pulling down asks for page 0 and replaces the list; pulling up asks for nextPageNum
 * and appends. The server's hasMore decides whether pulling up stays enabled. Tapping a row opens
 * TabMyMessageDetailActivity and remembers the row, which is marked read when this screen resumes.
 * The title's right button clears unread notices on the server. On success it sends a follow-up
 * request and broadcasts an action that this screen's own receiver handles by marking every loaded
 * row read. responseListener's code chooses the handling: 0 for a list page, 1 for the clear
 * result, any other value does nothing.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyMessageItemBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyMessageListBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class TabMyMessageListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView v_messagelist_LV;
    private tabMyMessageListAdapter myMessageListAdapter;
    private TabMyMessageListBean tabMyMsessageListBean;//消息
    // The row last tapped, kept so onResume can mark it read after its detail screen closes.
    private TabMyMessageItemBean tabMyMsessageItemBean;//消息item
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    // The page number the server returned with the last list reply; pulling up sends it as
    // pageNum.
    private int nextPageNum = 0;
    // Registered in onCreate and unregistered in onDestroy, so it receives the clear-unread
    // broadcast only while this screen exists.
    private MsgBroadCastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_messagelist);
        initTitle_1(R.drawable.d_back, R.string.str_mymessage, R.string.clean_unread, TabMyMessageListActivity.this);
        initUI();
        if (receiver == null) {
            receiver = new MsgBroadCastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSX.ACTION.CLEAN.UNREAD");
        registerReceiver(receiver, intentFilter);
        // The first load reuses the pull-down handler, so it also requests page 0 after a 200 ms
        // delay.
        onPullDownToRefresh(v_messagelist_LV);
    }

    private void initUI() {
        v_messagelist_LV = (PullToRefreshListView) findViewById(R.id.v_messagelist_LV);
        v_messagelist_LV.setOnRefreshListener(this);
        // Both pull directions are enabled until the first reply; the response handler then keeps
        // or removes pull-up depending on hasMore.
        v_messagelist_LV.setMode(PullToRefreshBase.Mode.BOTH);
        myMessageListAdapter = new tabMyMessageListAdapter();
        v_messagelist_LV.setAdapter(myMessageListAdapter);
        v_messagelist_LV.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the row read locally without asking the server; the field stays set, so every
        // later resume applies it again.
        if (tabMyMsessageItemBean != null) {
            tabMyMsessageItemBean.is_readed = "1";
            myMessageListAdapter.notifyDataSetChanged();
        }
    }
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, TabMyMessageListActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterParent, View view, int position, long id) {
        Object itme = adapterParent.getItemAtPosition(position);
        if (itme != null) {
            tabMyMsessageItemBean = (TabMyMessageItemBean) itme;
            // The numeric id is passed as a string, which the detail screen sends as its "id"
            // parameter.
            TabMyMessageDetailActivity.launchActivity(TabMyMessageListActivity.this, String.valueOf(tabMyMsessageItemBean.id));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
            case R.id.v_title_right_TV:
                // The clear request carries no body parameters; code 1 routes its reply to the
                // branch that sends the follow-up request and the broadcast.
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.service.example/user/clear-new-feed"), responseListener(1), errorListener()) {
                }, true);
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The request is queued after 200 ms. onRefreshComplete runs right after queuing, so the
        // pull indicator closes before the reply arrives.
        v_messagelist_LV.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.service.example/notice"), responseListener(0), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Always page 0 with 15 items; a reply with currentPage 0 replaces the
                        // whole list.
                        return new ApiParams().with("pageNum", "0").with("pageAmount", "15");
                    }
                }, true);
                v_messagelist_LV.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        v_messagelist_LV.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.service.example/notice"), responseListener(0), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Example: if the last reply had nextPageNum 2, this asks for page 2 and
                        // the reply is appended, since its currentPage is not 0.
                        return new ApiParams().with("pageNum", String.valueOf(nextPageNum)).with("pageAmount", "15");
                    }
                }, true);
                v_messagelist_LV.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class tabMyMessageListAdapter extends SetBaseAdapter<TabMyMessageItemBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each recycled row keeps its HoderView in its tag, so findViewById runs once per
            // inflated row.
            HoderView v = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(TabMyMessageListActivity.this).inflate(R.layout.adapter_tab_my_messagelist_item, null);
                v = new HoderView(convertView);
                convertView.setTag(v);
            } else {
                v = (HoderView) convertView.getTag();
            }
            TabMyMessageItemBean item = (TabMyMessageItemBean) getItem(position);
            v.setValue(item);
            return convertView;
        }

    }

    private class HoderView {
        TextView v_title_tv, v_time_tv;
        ImageView v_redpoint_iv;

        public HoderView(View convertView) {
            v_title_tv = (TextView) convertView.findViewById(R.id.v_title_tv);
            v_time_tv = (TextView) convertView.findViewById(R.id.v_time_tv);
            v_redpoint_iv = (ImageView) convertView.findViewById(R.id.v_redpoint_iv);
        }

        private void setValue(TabMyMessageItemBean itme) {
            if (itme != null) {
                v_title_tv.setText(itme.name);
                // Seconds are multiplied by 1000 for Date. Example: "1500000000" becomes
                // 1500000000000 ms.
                v_time_tv.setText(dateFormat.format(new Date(Long.parseLong(itme.time)*1000)));
                // Only the string "0" shows the red dot; "1", null or any other value hides it.
                if ("0".equals(itme.is_readed)) {
                    v_redpoint_iv.setVisibility(View.VISIBLE);
                } else {
                    v_redpoint_iv.setVisibility(View.GONE);
                }
            }
        }
    }

    private class MsgBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            List<TabMyMessageItemBean> items = myMessageListAdapter.getAllItem();
            // Items are marked read only for the clean-unread action and when the adapter has at
            // least one item; the list is redrawn in every case.
            if (action.equals("MSX.ACTION.CLEAN.UNREAD") && items != null && items.size() > 0) {
                for (TabMyMessageItemBean tabMyMessageItemBean : items) {
                    tabMyMessageItemBean.is_readed ="1";
                }
            }
            myMessageListAdapter.notifyDataSetChanged();

        }
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    switch (httpEventCode) {
                        case 0:
                            // A null parse result leaves the list, nextPageNum and pull mode
                            // unchanged.
                            tabMyMsessageListBean = gson.fromJson(response, TabMyMessageListBean.class);
                            if (tabMyMsessageListBean != null) {
                                nextPageNum = tabMyMsessageListBean.nextPageNum;
                                // When hasMore is false, only pull-down remains, so no further
                                // page can be requested until a refresh returns hasMore true.
                                if (tabMyMsessageListBean.hasMore) {
                                    v_messagelist_LV.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    v_messagelist_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // currentPage 0 means a fresh load and replaces the rows; any
                                // other page is added after the loaded rows.
                                if (tabMyMsessageListBean.currentPage == 0) {
                                    myMessageListAdapter.replaceAll(tabMyMsessageListBean.items);
                                } else {
                                    myMessageListAdapter.addAll(tabMyMsessageListBean.items);
                                }
                                myMessageListAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 1:
                            // The follow-up request uses code 2, so its reply matches no case here
                            // and only closes the progress dialog.
                            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.service.example/user/checkmodule"), responseListener(2), errorListener()) {}, true);
                            Intent intent = new Intent("MSX.ACTION.CLEAN.UNREAD");
                            // The broadcast reaches this screen's own MsgBroadCastReceiver, which
                            // marks every loaded row read, and any other receiver registered for
                            // the action.
                            activity.sendBroadcast(intent);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }
}
