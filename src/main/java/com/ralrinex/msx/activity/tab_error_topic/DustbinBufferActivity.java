/*
 * Shows the items of one subject as a paged, pull-to-refresh list grouped under pinned day
 * headers, and lets the user delete or recover selected items or clear them all through POST
 * requests. onCreate reads subjectID and subjectName from the launching Intent, builds the views
 * and starts the first page load. List responses refill errorList and rebuild the adapter rows:
 * the first page replaces them through addData and later pages append through addAll. Both insert
 * String header rows between the item beans. In edit mode (title_center) row clicks fill
 * errorIDList and delete_recover_list together; the action requests send that selection, and
 * responseListener(int) then prunes errorList and rebuilds the rows.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.hb.views.PinnedSectionListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorSubjectItembean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorSubjectbean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.DustbinBufferDialog;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 垃圾篓缓冲区
 */
public class DustbinBufferActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    /**
     * Pull-to-refresh list with pinned section headers. Its mode is PULL_FROM_START at start and
     * switches to BOTH only while the last list response reported hasMore, so pull-up paging is
     * offered only when another page exists.
     */
    private PullToRefreshPinnedSectionListView wrong_dustbin_buffer_lv;
    private DustbinBufferAdpter bufferAdapter;
    private String subjectID;
    /**
     * Page size sent as a string on every list request, for both pull-down and pull-up.
     */
    private String pageAmount = "15";
    /**
     * Next page index taken from the last list response's nextPageNum. Only pull-up sends it;
     * pull-down always asks for page "0".
     */
    private String pageNum = "0";
    private String subjectName;
    private ImageView v_title_center_TV;
    /**
     * Edit-mode flag. When true, rows show the selection button instead of the cover image and the
     * bottom bar is visible. It is set back to false after every successful delete, recover or
     * clear.
     */
    private boolean title_center = false;
    /**
     * errorID strings of the selected rows, kept in step with delete_recover_list. It is
     * serialized with gson into a JSON array for the errorID POST parameter.
     */
    private List<String> errorIDList = new ArrayList<>();
    /**
     * Bean of the row whose long-press menu opened last. onCreateContextMenu writes it and
     * onContextItemSelected reads it.
     */
    private ErrorSubjectItembean dleteDate;
    /**
     * Every item bean loaded so far across pages, with no header rows. The adapter rows are
     * rebuilt from this list after each first-page load and each action.
     */
    private ArrayList<ErrorSubjectItembean> errorList = new ArrayList<>();
    /**
     * Bottom bar with the delete and recover buttons. It is visible only in edit mode.
     */
    private LinearLayout error_bottom_RL;
    /**
     * Selected beans matching errorIDList one for one. After a successful delete or recover,
     * errorList.removeAll drops them, which matches entries by the bean's equals.
     */
    private ArrayList<ErrorSubjectItembean> delete_recover_list=new ArrayList<>();
    private ImageButton delete_date_tv;
    private ImageButton reduction_date_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. getDate must run before inti because inti writes subjectName
        // into the title. inti must run before the refresh because the refresh posts its work on
        // wrong_dustbin_buffer_lv, which inti assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dustbinbuffer);
        getDate();
        inti();
        onPullDownToRefresh(wrong_dustbin_buffer_lv);
    }

    private void getDate() {
        // Reads the extras that launch puts in. A missing extra leaves the field null, and a null
        // subjectID is then sent as-is in list requests.
        Intent intent = getIntent();
        subjectID = intent.getStringExtra("subjectID");
        subjectName = intent.getStringExtra("subjectName");
    }

    private void inti() {

        // Each title bar image and both bottom buttons send their clicks to this activity's
        // onClick, which tells them apart by view id.
        v_title_center_TV = (ImageView) findViewById(R.id.v_title_center_TV);
        ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);

        MyTextViewForTypefaceZH v_title_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_TV);
        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);
        v_title_center_TV.setOnClickListener(this);
        v_title_TV.setText(subjectName);
        v_title_center_TV.setImageResource(R.drawable.d_edit);
        v_title_right_IV.setImageResource(R.drawable.wrong_btn_buffer_error);
        wrong_dustbin_buffer_lv = (PullToRefreshPinnedSectionListView) findViewById(R.id.wrong_dustbin_buffer_lv);
        //设置监听
        wrong_dustbin_buffer_lv.setOnRefreshListener(this);
        // Pull-up paging stays off until a list response reports more pages.
        wrong_dustbin_buffer_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //此适配器供垃圾框缓冲区使用
        bufferAdapter = new DustbinBufferAdpter();
        //设置适配器
        wrong_dustbin_buffer_lv.setAdapter(bufferAdapter);

        error_bottom_RL = (LinearLayout) findViewById(R.id.error_bottom_RL);
        delete_date_tv = (ImageButton) findViewById(R.id.delete_date_tv);
        reduction_date_tv = (ImageButton) findViewById(R.id.reduction_date_tv);
        delete_date_tv.setOnClickListener(this);
        reduction_date_tv.setOnClickListener(this);

    }

    //启动方法;
    public static void launch(Activity activity, String subjectID, String subjectName) {
        // The extra keys must match the ones getDate reads.
        Intent intent = new Intent(activity, DustbinBufferActivity.class);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("subjectName", subjectName);
        activity.startActivity(intent);
    }


    //3: 恢复;
    //2: 清空;
    //1: 删除;
    private Response.Listener<String> responseListener(int postion) {
        // Builds the listener for action responses. postion 1 is delete of the selected items, 2
        // is clear all, and 3 is recover. Each success path rebuilds the rows from errorList,
        // leaves edit mode, hides the bottom bar and empties delete_recover_list.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String respons) {
                // The progress dialog is dismissed before the success check, so it also closes on
                // a rejected response.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("SmsReceiver", respons);
                // If responseIsTrue fails, nothing changes locally: the selection, edit mode and
                // rows all stay as they were.
                if (responseIsTrue(respons)) {
                    switch (postion) {
                        case 1:
                            // Drops the deleted beans locally. addData then clears the adapter
                            // rows and regenerates every header from what remains, so a day whose
                            // items are all gone loses its header.
                            errorList.removeAll(delete_recover_list);
                            bufferAdapter.addData(errorList);//这个方法传递errorList集合TIME;
                            //刷新;
                            title_center = false;
                            error_bottom_RL.setVisibility(View.GONE);
                            //更新适配器;
                            bufferAdapter.notifyDataSetInvalidated();
                            delete_recover_list.clear();
                            // A short list is topped up from page 0. With pageAmount 15, deleting
                            // 6 of 15 loaded items leaves 9, and 10 > 9 triggers the reload.
                            if(10>errorList.size())
                            {
                                onPullDownToRefresh();
                            }
                            break;
                        case 2:
                            // Clear empties the local list. addData with an empty list clears the
                            // rows and returns early, so the screen shows no rows.
                            errorList.clear();
                            bufferAdapter.addData(errorList);//这个方法传递errorList集合TIME;
                            //刷新;
                            title_center = false;
                            error_bottom_RL.setVisibility(View.GONE);
                            //更新适配器;
                            bufferAdapter.notifyDataSetInvalidated();
                            delete_recover_list.clear();
                            break;
                        case 3:
                            // Recovered items leave this list the same way deleted ones do,
                            // including the top-up reload when fewer than 10 remain.
                            errorList.removeAll(delete_recover_list);
                            bufferAdapter.addData(errorList);//这个方法传递errorList集合TIME;
                            //刷新;
                            title_center = false;
                            error_bottom_RL.setVisibility(View.GONE);
                            //更新适配器;
                            bufferAdapter.notifyDataSetInvalidated();
                            delete_recover_list.clear();
                            if(10>errorList.size())
                            {
                                onPullDownToRefresh();
                            }
                            break;
                    }
                }
            }
        };
    }

    private void onPullDownToRefresh() {
        // The refresh body never reads its argument; the list field is passed only to satisfy the
        // listener signature.
        onPullDownToRefresh(wrong_dustbin_buffer_lv);
    }

    /***
     * 点击事件处理
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        // Dispatches by view id between the bottom buttons (delete, recover) and the title bar
        // buttons (back, edit toggle, clear all).
        switch (v.getId()) {
            //删除;
            case R.id.delete_date_tv:
                // Delete asks for confirmation first. Even after confirming, no request is sent
                // when nothing is selected.
                final DustbinBufferDialog dialog = new DustbinBufferDialog(this);
                dialog.setTitleText("是否删除所选题目");
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (errorIDList.size() > 0) {
                            // The selection is captured now, so later selection changes do not
                            // affect this request. For example, selected IDs "a" and "b" become
                            // the JSON text ["a","b"].
                            final String errorID = gson.toJson(errorIDList);
                            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/my-error/delete"), responseListener(1), errorListener()) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("errorID", errorID);
                                    return map;
                                }
                            }, true);
                        }
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            //恢复;
            case R.id.reduction_date_tv:
                // Recover has no confirmation dialog and sends at once. An empty selection does
                // nothing.
                if (errorIDList.size() > 0) {
                    final String errorID = gson.toJson(errorIDList);
                    executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/my-error/recover"), responseListener(3), errorListener()) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("errorID", errorID);
                            return map;
                        }
                    }, true);
                }
                break;
            //左侧箭头返回;
            case R.id.v_title_left_IV:
                this.onBackPressed();
                break;
            //中间编辑按钮;
            case R.id.v_title_center_TV:
                // Toggling edit mode in either direction discards the current selection.
                errorIDList.clear();
                delete_recover_list.clear();
                if (title_center) {
                    title_center = false;
                    //在这里更新view;
                    error_bottom_RL.setVisibility(View.GONE);
                } else {
                    title_center = true;
                    error_bottom_RL.setVisibility(View.VISIBLE);
                }
                // Re-binding the visible rows shows or hides their selection buttons. Because the
                // selection was just emptied, every button goes back to the unselected icon.
                bufferAdapter.notifyDataSetChanged();
                ;
                break;
            //清空;
            case R.id.v_title_right_IV:
                // Clear all asks for confirmation, then sends a single delete request.
                final DustbinBufferDialog dialognneo = new DustbinBufferDialog(this);
                dialognneo.setTitleText("是否清空全部题目");
                dialognneo.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialognneo.dismiss();
                        //errorID为-1表示完全删除
                        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/my-error/delete"), responseListener(2), errorListener()) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> map = new HashMap<String, String>();
                                // Only errorID is sent, without subjectID, and the success path
                                // (code 2) empties the whole local list no matter what was
                                // selected.
                                map.put("errorID", "-1");
                                return map;
                            }
                        }, true);
                    }

                });

                dialognneo.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialognneo.dismiss();
                    }
                });
                dialognneo.show();
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list request runs 500 ms after the pull. It always asks for page "0", so its
        // response takes the replace branch in responseListener().
        wrong_dustbin_buffer_lv.postDelayed(new Runnable() {

            @Override
            public void run() {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/my-error/list"), responseListener(), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        // Pull-down and pull-up send the same fields, including three empty
                        // strings. Only pageNum differs.
                        map.put("subjectID", subjectID);
                        //下拉刷新;
                        map.put("pageNum", "0"); ;
                        map.put("pageAmount", pageAmount);
                        map.put("knowID", "");
                        map.put("resonID", "");
                        map.put("typeID", "");
                        return map;
                    }
                }, true);
                // The refresh indicator ends once the request is queued. The rows change later,
                // when responseListener() receives the response.
                wrong_dustbin_buffer_lv.onRefreshComplete();
            }

        }, 500);

    }


    private Response.Listener<String> responseListener() {
        // Handles list responses for both directions. It dismisses the progress dialog, parses an
        // ErrorSubjectbean, stores nextPageNum for the next pull-up, and switches pull-up on or
        // off from hasMore.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String respons) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("SmsReceiver", respons);
                if (responseIsTrue(respons)) {
                    ErrorSubjectbean listBean = gson.fromJson(respons, ErrorSubjectbean.class);
                    if (listBean != null) {
                        //更新下一页参数
                        pageNum = listBean.nextPageNum;
                        if (listBean.hasMore) {
                            wrong_dustbin_buffer_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            wrong_dustbin_buffer_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // currentPage "0" means first page. It replaces errorList and rebuilds all
                        // rows. Any other page appends the same beans to errorList and to the
                        // adapter, so the two stay in step.
                        if ("0".equals(listBean.currentPage)) {
                            errorList.clear();
                            errorList.addAll(listBean.errorList);
                            bufferAdapter.addData(errorList);//这个方法传递errorList集合TIME;
                        } else {
                            errorList.addAll(listBean.errorList);
                            bufferAdapter.addAll(listBean.errorList);

                        }
                        // Both addData and addAll already call notifyDataSetInvalidated per row;
                        // this final notify re-binds once the batch is done.
                        bufferAdapter.notifyDataSetChanged();

                    }

                }
            }
        };
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The selection is dropped before the next page loads, but edit mode stays as it was.
        errorIDList.clear();
        delete_recover_list.clear();
        wrong_dustbin_buffer_lv.postDelayed(new Runnable() {

            @Override
            public void run() {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/my-error/list"), responseListener(), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("subjectID", subjectID);
                        // Uses the nextPageNum from the previous response. Before any response
                        // arrives it is still "0".
                        map.put("pageNum", pageNum);
                        map.put("pageAmount", pageAmount);
                        map.put("knowID", "");
                        map.put("resonID", "");
                        map.put("typeID", "");
                        return map;
                    }
                }, true);
                wrong_dustbin_buffer_lv.onRefreshComplete();
            }

        }, 500);

    }

    //把long时间转换为普通时间格式;
    private String getDateToString(long time) {
        //把long时间转换为普通时间;
        Date d = new Date(time * 1000);
        // createDate is treated as seconds since the epoch, hence the multiplication by 1000. It
        // is formatted as "MM-dd-yyyy" in the default time zone, so two times give equal strings
        // exactly when they fall on the same calendar day. For example, time 86400 becomes
        // 86400000 ms, one day after the epoch.
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
        String s = sf.format(d);
        return s;

    }


    //获取系统当前日期转换为普通规定格式;
    private String getCurrentDate() {
        Date d = new Date();
        // Uses the same pattern as getDateToString, so string equality with an item's date means
        // the item is from today.
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
        String s = sf.format(d);
        return s;

    }

    //获取前一天的日期
    private String isYesterDay(int day) {
        // Subtracts whole days of 86400000 ms each from now, then formats with the same pattern.
        // Day 1 subtracts 86400000 and gives yesterday; day 2 subtracts 172800000 and gives the
        // day before.
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
        Calendar c = Calendar.getInstance();
        long t = c.getTimeInMillis();
        long l = t - 86400000 * day;
        Date d = new Date(l);
        String s = sf.format(d);
        return s;
    }


    //        *作为该listView的适配器，在这里可以对其进行详细的操作
    class DustbinBufferAdpter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * Rows in display order. String entries are header rows and ErrorSubjectItembean entries
         * are item rows; getItemViewType tells them apart with instanceof.
         */
        ArrayList<Object> itemBeans = new ArrayList<>();
        /**
         * Header labels for today, yesterday and the day before, at indexes 0, 1 and 2. Any older
         * day is labelled with its formatted date string instead.
         */
        private String[] day = {"今天", "昨天", "前天"};

        @Override
        public int getCount() {
            return itemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return itemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift whenever the rows are rebuilt.
            return position;
        }

        private int TITLEDATE = 0;

        /**
         * Rebuilds every row from the given list in its order. Before each bean it adds at most
         * one header, and only if that day's header is not yet anywhere in itemBeans.
         */
        public void addData(ArrayList<ErrorSubjectItembean> itemBean) {
            //清空集合里面的数据在重新加载;
            itemBeans.clear();
            // Null or empty input leaves the adapter with no rows, since they were cleared above.
            if (itemBean == null || itemBean.size() <= 0) {
                return;
            }
            for (ErrorSubjectItembean bean : itemBean) {
                // Today, yesterday and the day before are recomputed for every bean, so a rebuild
                // after midnight relabels the rows.
                String tiem = getDateToString(bean.createDate);
                String systemtTiem = getCurrentDate();
                //昨天的日期
                String yesterday = isYesterDay(1);
                //前天日期;
                String yesterdays = isYesterDay(2);
                // When no rows exist yet, a today item gets the today header directly. Otherwise
                // setVaules makes the same checks it makes for later rows.
                if (itemBeans.size() == 0) {
                    if (tiem.equals(systemtTiem)) {
                        TITLEDATE = 1;
                        itemBeans.add(String.valueOf(day[0]));
                        notifyDataSetInvalidated();
                    } else {
                        setVaules(tiem, systemtTiem, yesterday, yesterdays);
                    }
                } else {
                    setVaules(tiem, systemtTiem, yesterday, yesterdays);
                }
                TITLEDATE = 0;
                // Every bean is added right after its possible header. For example, items from
                // today, today, yesterday and an older day D give the rows: today header, item,
                // item, yesterday header, item, D's date header, item.
                itemBeans.add(bean);
                notifyDataSetInvalidated();
            }

        }


        /**
         * Appends a later page without clearing, so headers from earlier pages count. A page-two
         * item from a day that already has a header is added with no new header, under the last
         * header shown.
         */
        public void addAll(ArrayList<ErrorSubjectItembean> errorList) {
            if (errorList == null || errorList.size() <= 0) {
                return;
            }
            for (ErrorSubjectItembean bean : errorList) {
                String tiem = getDateToString(bean.createDate);
                String systemtTiem = getCurrentDate();
                //昨天的日期
                String yesterday = isYesterDay(1);
                //前天日期;
                String yesterdays = isYesterDay(2);
                if (itemBeans.size() == 0) {
                    if (tiem.equals(systemtTiem)) {
                        TITLEDATE = 1;
                        itemBeans.add(String.valueOf(day[0]));
                        notifyDataSetInvalidated();
                    } else {
                        setVaules(tiem, systemtTiem, yesterday, yesterdays);
                    }
                } else {
                    setVaules(tiem, systemtTiem, yesterday, yesterdays);
                }
                TITLEDATE = 0;
                itemBeans.add(bean);
                notifyDataSetInvalidated();
            }
        }

        /**
         * Adds at most one header, checked in this order: today, yesterday, the day before, then
         * the item's own date string for older days. Each check returns false when that header
         * already exists, and then nothing is added.
         */
        private void setVaules(String tiem, String systemtTiem, String yesterday, String yesterdays) {
            if (getTiem(tiem, systemtTiem)) {
                TITLEDATE = 1;
                itemBeans.add(String.valueOf(day[0]));
                notifyDataSetInvalidated();
            } else if (yesterDay(yesterday, tiem)) {
                TITLEDATE = 1;
                itemBeans.add(String.valueOf(day[1]));
                notifyDataSetInvalidated();
            } else if (yesterDays(yesterdays, tiem)) {
                TITLEDATE = 1;
                itemBeans.add(String.valueOf(day[2]));
                notifyDataSetInvalidated();
            } else if (getTiem(tiem, systemtTiem, yesterday, yesterdays)) {
                TITLEDATE = 1;
                itemBeans.add(String.valueOf(tiem));
                notifyDataSetInvalidated();
            }

        }


        /**
         * Returns true only when the item is from today and no today label is in itemBeans yet.
         * Any other date returns false at once.
         */
        private boolean getTiem(String tiem, String systemtTiem) {  //判断当前日期与系统当前日期是否相等,
            boolean is = false;
            if (systemtTiem.equals(tiem)) {
                String string = String.valueOf(day[0]);
                for (Object object : itemBeans) {
                    if (object instanceof String) {
                        if (object.equals(string)) {
                            return is;
                        }
                    }
                }
                return true;
            } else {
                return is;
            }
        }

        /**
         * 判断前天的是否已经存在集合中
         *
         * @param yesterTiem
         * @param tiem
         * @return
         */
        private boolean yesterDays(String yesterTiem, String tiem) {
            // True only when the item is from the day before yesterday and that label has not been
            // added yet.
            boolean is = false;
            if (tiem.equals(yesterTiem)) {
                String value = String.valueOf(day[2]);
                for (Object object : itemBeans) {
                    if (object instanceof String) {
                        if (object.equals(value)) {
                            return is;
                        }
                    }
                }
                return true;
            } else {
                return is;
            }
        }


        /**
         * 判断昨天的是否已经存在集合中
         *
         * @param yesterTiem
         * @param tiem
         * @return
         */
        private boolean yesterDay(String yesterTiem, String tiem) {
            // True only when the item is from yesterday and the yesterday label has not been added
            // yet.
            boolean is = false;
            if (tiem.equals(yesterTiem)) {
                String value = String.valueOf(day[1]);
                for (Object object : itemBeans) {
                    if (object instanceof String) {
                        if (object.equals(value)) {
                            return is;
                        }
                    }
                }
                return true;
            } else {
                return is;
            }
        }

        /**
         * 判断其他日期是否已经存在集合中;
         *
         * @param tiem
         * @param systemtTiem
         * @param yesterday
         * @param yesterdays
         * @return
         */
        private boolean getTiem(String tiem, String
                systemtTiem, String yesterday, String yesterdays) {
            // The three recent days are excluded because they use named labels. Any other date
            // returns true unless a header string equal to that date already exists.
            boolean is = false;
            if (tiem.equals(systemtTiem) || tiem.equals(yesterday) || tiem.equals(yesterdays)) {
                return is;
            }
            for (Object object : itemBeans) {
                if (object instanceof String) {
                    if (object.equals(tiem)) {
                        return is;
                    }
                }
            }
            return true;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each row layout holds both the header part and the item part. The holder is kept in
            // the view's tag, and setVaule shows one part or the other, so recycled views of
            // either type stay correct.
            final ViewHolder viewholder;
            if (view == null) {
                view = LayoutInflater.from(DustbinBufferActivity.this).inflate(R.layout.adapter_dustbinbuffer, null);
                viewholder = new ViewHolder(view);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            Object bean = getItem(position);
            viewholder.setVaule(bean);

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Header rows (type 1) stay pinned at the top while their section scrolls.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            // The count must cover both values getItemViewType returns: 0 for items and 1 for
            // headers.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof String ? 1 : 0;
        }
    }


    class ViewHolder implements View.OnClickListener {

        private ImageView hv_wrongtotal_iv;
        private ImageView cover_image;
        private MyTextViewForTypefaceZH v_wrongresult_tv;
        private MyTextViewForTypefaceZH v_wrongtype_tv;
        private RelativeLayout error_title_content_rl;
        private MyTextViewForTypefaceZH error_title_tv;
        private ImageButton v_choice_image_tb;
        private RelativeLayout error_rl;

        /**
         * True means the bound row shows as unselected, so the next click selects it. setVaule
         * resets it from errorIDList on each bind, because the holder is reused for other beans.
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
            // This holder handles the selection button's clicks itself, reading the bean from the
            // button's tag.
            v_choice_image_tb.setOnClickListener(this);
            //创建长按菜单;
            error_rl.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The row's tag is the bean set in setVaule. Header rows hide error_rl, so
                    // only item rows can open this menu.
                    dleteDate = null;
                    dleteDate = (ErrorSubjectItembean) v.getTag();
                    // The item id 0 is the case onContextItemSelected handles.
                    menu.add(0, 0, 0, "\u522a\u9664");
                }
            });

        }


        /**
         * 用来判断每一个小的题目是否选中且设置标志
         *
         * @param errorID
         * @return
         */
        private boolean sortGreenBule(String errorID) {
            // Scans errorIDList in order and returns true on the first equal id. It is false when
            // the list is empty.
            boolean isTrue = false;
            for (String srt : errorIDList) {
                if (srt.equals(errorID)) {
                    isTrue = true;
                    return isTrue;
                }
            }
            return isTrue;
        }


        //设置数据；
        // *将数据中的内容填充到布局中
        //* @param bean 一条Item项目的数据
        public void setVaule(Object object) {
            // Header rows show only the title part, with the label or date string as its text.
            if (object instanceof String) {
                error_title_content_rl.setVisibility(View.VISIBLE);
                error_rl.setVisibility(View.GONE);
                error_title_tv.setText((CharSequence) object);
            } else {
                ErrorSubjectItembean bean = (ErrorSubjectItembean) object;
                //将id保存到多选本上面
                v_choice_image_tb.setTag(bean);
                error_rl.setTag(bean);
                error_title_content_rl.setVisibility(View.GONE);
                error_rl.setVisibility(View.VISIBLE);
                v_wrongresult_tv.setText(bean.title);
                v_wrongtype_tv.setText(bean.summary);
                //判断是显示多选框还是头像;
                if (title_center) {
                    v_choice_image_tb.setVisibility(View.VISIBLE);
                    cover_image.setVisibility(View.GONE);
                } else {
                    v_choice_image_tb.setVisibility(View.GONE);
                    cover_image.setVisibility(View.VISIBLE);
                }
                //判断是否被选中
                if (sortGreenBule(bean.errorID)) {
                    ntb_choice = false;   //如果选中;
                    v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_dwn);
                } else {
                    ntb_choice = true;
                    v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_nor);
                }
                //设置小图标;
                if (UtilMethod.isNull(bean.type)) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("1")) {//单选
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_dx);
                } else if (bean.type.equals("2")) {//判断
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_pd);
                } else if (bean.type.equals("3")) {//多选
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_duox);
                } else if (bean.type.equals("4")) {//填空
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_tk);
                } else if (bean.type.equals("5")) {//解答
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_jied);
                } else if (bean.type.equals("6")) {//证明
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zm);
                } else if (bean.type.equals("7")) {//计算
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_js);
                } else if (bean.type.equals("8")) {//实验
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_sy);
                } else if (bean.type.equals("9")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_td);
                } else if (bean.type.equals("10")) {//综合
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zh);
                } else if (bean.type.equals("11")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zh);
                } else if (bean.type.equals("12")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("13")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_bdxxz);
                } else if (bean.type.equals("14")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("15")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("16")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("17")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_zt);
                } else if (bean.type.equals("18")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("19")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("20")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("21")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("22")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("23")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("24")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("25")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("26")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("27")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("28")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("29")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_jd);
                } else if (bean.type.equals("30")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_st);
                } else if (bean.type.equals("31")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_tj);
                } else if (bean.type.equals("32")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                } else if (bean.type.equals("33")) {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_xxfx);
                } else {
                    setImageResource(hv_wrongtotal_iv, R.drawable.qtype_qt);
                }

            }


        }


        @Override
        public void onClick(View v) {
            // Each click flips the bound bean between selected and unselected. It adds or removes
            // the id and the bean together so both selection lists stay in step.
            switch (v.getId()) {
                //上面右侧选择执行;
                case R.id.v_choice_image_tb:
                    ErrorSubjectItembean bean = (ErrorSubjectItembean) v.getTag();
                    if (bean != null) {
                        if (ntb_choice) {//如果为true
                            ntb_choice = false;
                            v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_dwn);
                            errorIDList.add(bean.errorID);
                            delete_recover_list.add(bean);
                        } else {
                            ntb_choice = true;
                            v_choice_image_tb.setImageResource(R.drawable.ljx_listoption_nor);
                            // remove(Object) drops only the first equal entry from each list.
                            errorIDList.remove(bean.errorID);
                            delete_recover_list.remove(bean);
                        }
                    }
                    break;
            }
        }
    }

    private void setImageResource(ImageView iv, int resuor) {
        iv.setImageResource(resuor);
    }


    //点击删除的时候;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The long-press menu item replaces any current selection with just the pressed item. It
        // sends the same delete request as multi-select, with code 1, so the success path removes
        // the item from the list the same way.
        switch (item.getItemId()) {
            case 0:
                errorIDList.clear();
                delete_recover_list.clear();
                if (dleteDate != null) {
                    delete_recover_list.add(dleteDate);
                }
                errorIDList.add(dleteDate.errorID);
                if (errorIDList.size() > 0) {
                    final String errorID = gson.toJson(errorIDList);
                    executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.errorbook.example/v3/my-error/delete"), responseListener(1), errorListener()) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("errorID", errorID);
                            return map;
                        }
                    }, true);
                }

                break;
        }
        // Returns the superclass result instead of true.
        return super.onContextItemSelected(item);
    }

}
