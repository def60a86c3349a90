/*
 * Shows the answer sheet for a listening exercise as a grid with one numbered cell per question,
 * taken from EnglishShaoHearingActivity.englishListenListBean.items. A cell is drawn as a filled
 * blue circle with white text when its question id appears among the answers copied from
 * EnglishShaoHearingActivity.itemlist. Tapping a cell stores that question in the static bean,
 * sets EnglishShaoHearingActivity.aswer and closes this screen. The submit button checks login and
 * that every question has an answer, then posts the answers as JSON with the intent's id and start
 * and end times. On success it opens EnglishParsingendActivity, resets the exercise screen's
 * static state and finishes both screens.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.EnglishChooseBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenItemBean;
import com.ralrinex.msx.tab_set.bean.EnglishParsingenBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.http.NoHttpRequest.HttpResult;
import com.ralrinex.msx.util.http.NoHttpRequest.ResultErrorBean;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class EnglishHearingAswerActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private EnglishHearingAswerAdapter adapter;
    private GridView aswer_GV;
    private Button sheet_bt;
    private Gson gson = new Gson();
    /**
     * Answers captured when the screen opens. ViewHoder reads this list, not the adapter's, to
     * decide which cells to highlight, and the submit button serializes it.
     */
    private List<EnglishChooseBean> list = new ArrayList<EnglishChooseBean>();
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    private int id;
    private String startItem;
    private String endItem;
    /**
     * Read once in onCreate from the stored user id, so logging in while this screen is open does
     * not enable submission until the activity is created again.
     */
    private boolean IsLogin;
    private EnglishParsingenBean listBean;
    /**
     * Static so the tapped question stays reachable after this activity finishes; each tap
     * overwrites it and nothing here clears it.
     */
    public static EnglishListenItemBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_englishhearingaswer);
        Log.i("activity:", getClass().getName());
        //initView
        ImageView v_title_left_IV = (ImageView) this.findViewById(R.id.v_title_left_IV);
        TextView v_title_center_TV = (TextView) this.findViewById(R.id.v_title_center_TV);
        TextView v_title_right_TV = (TextView) this.findViewById(R.id.v_title_right_TV);
        //setVisibility
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_center_TV.setText(getString(R.string.str_english_earing_aswer));
        //setListener
        v_title_left_IV.setOnClickListener(this);
        v_title_right_TV.setVisibility(View.GONE);
        // Falls back to 1 when the extra is missing. That is the case when the screen is opened
        // through launch(Activity), where startItem and endItem also stay null.
        id = getIntent().getIntExtra("id2", 1);
        //获取登录状态
        IsLogin = !UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
        startItem = getIntent().getStringExtra("startItem");
        endItem = getIntent().getStringExtra("endItem");
        // ArrayList.addAll throws NullPointerException on a null collection, so itemlist must be
        // set before this screen starts. A successful submit sets it back to null.
        list.addAll(EnglishShaoHearingActivity.itemlist);
        inti();
    }

    /**
     * Initialize variable
     */
    private void inti() {
        sheet_bt = (Button) findViewById(R.id.sheet_bt);
        aswer_GV = (GridView) findViewById(R.id.aswer_GV);
        adapter = new EnglishHearingAswerAdapter(this);
        aswer_GV.setAdapter(adapter);
        aswer_GV.setOnItemClickListener(this);
        sheet_bt.setOnClickListener(this);
        // Hands the adapter the exercise's own item list rather than a copy, so cell count and
        // order follow EnglishShaoHearingActivity's questions.
        adapter.replaceAll(EnglishShaoHearingActivity.englishListenListBean.items);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;

            case R.id.sheet_bt:
                if (IsLogin) {
                    if (list != null) {
                        // Only counts are compared. With 20 questions and 17 answers the toast
                        // reports 3, reading "3 questions unanswered".
                        if (list.size() != EnglishShaoHearingActivity.englishListenListBean.items.size()) {
                            int i = EnglishShaoHearingActivity.englishListenListBean.items.size() - list.size();
                            Toast.makeText(this, String.valueOf(i) + "道题未答", Toast.LENGTH_SHORT).show();
                        } else if (list.size() > 0) {
                            String json_list = gson.toJson(list);
                            getNetSendEnglishListenSheet(json_list);
                        } else {
                            Toast.makeText(this, "做题结果字符串格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "亲！请先登录码上学哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 提交听力答题卡
     *
     * @param items
     */
    private void getNetSendEnglishListenSheet(String items) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params.put("startTime", startItem);
        params.put("endTime", endItem);
        params.put("items", items);
        // Posts the exercise id, start and end times and the JSON answers. A progress dialog is
        // created for each call, and the outcome arrives through the HttpResult callbacks below.
        noHttpRequest.postStringRequest("https://api.quizapp.example/audio/post-answer", params,
                HttpProgressDialog.createDialog(this),
                new HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        /**
                         * 做题入库成功，即接口调用成功
                         */
                        listBean = gson.fromJson(renponseStr, EnglishParsingenBean.class);
                        // Gson returns null for an empty body; in that case the screen stays open
                        // and nothing is reset.
                        if (listBean != null) {
                            /**
                             * 成功时，下面操作
                             */
                            EnglishParsingendActivity.launch(EnglishHearingAswerActivity.this, listBean);
                            // The exercise screen's itemlist is cleared and page set back to 1.
                            // The exercise screen is then finished through its static activity
                            // reference before this one closes, so going back from the result
                            // screen skips both.
                            EnglishShaoHearingActivity.itemlist = null;
                            EnglishShaoHearingActivity.page = 1;
                            EnglishShaoHearingActivity.activity.finish();
                            finish();
                        }
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        /**
                         * 做题入库失败，即接口调用结果是false
                         */
                        ToastUtil.showToast(EnglishHearingAswerActivity.this, errorBean.errorMsg);

                    }
                });
    }

    /**
     * 跳转到此Activity
     *
     * @param activity
     * @param id2
     */
    public static void launch(Activity activity, int id2, String startItem, String endItem) {
        Intent intent = new Intent(activity, EnglishHearingAswerActivity.class);
        intent.putExtra("id2", id2);
        intent.putExtra("startItem", startItem);
        intent.putExtra("endItem", endItem);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen without extras, so onCreate sees id 1 and null start and end times.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EnglishHearingAswerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Activity即将被销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending on this instance's noHttpRequest when the screen is
        // destroyed.
        noHttpRequest.cancelRequest();
    }

    private class EnglishHearingAswerAdapter extends BaseAdapter {
        private ArrayList<EnglishListenItemBean> list = new ArrayList<EnglishListenItemBean>();
        private Context context;

        public EnglishHearingAswerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list as is, with no notifyDataSetChanged. The grid picks it up when
         * it first lays out, and in inti that comes after this call.
         */
        public void replaceAll(ArrayList<EnglishListenItemBean> tempList) {
            list = tempList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHoder viewHoder;
            // Inflates a cell and caches a holder only for new cells; recycled cells reuse the
            // holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_englishhearingaswer, null);
                viewHoder = new ViewHoder(view);
                view.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) view.getTag();
            }
            EnglishListenItemBean item = (EnglishListenItemBean) this.getItem(position);
            viewHoder.setVeule(item, position);
            return view;
        }
    }

    private class ViewHoder {
        private TextView aswer_title;
        private android.graphics.drawable.Drawable defaultBackground;
        private android.content.res.ColorStateList defaultTextColors;

        /**
         * Records the cell's original background and text colors once, at inflation, so setVeule
         * can restore them on every bind.
         */
        public ViewHoder(View view) {
            aswer_title = (TextView) view.findViewById(R.id.aswer_title);
            defaultBackground = aswer_title.getBackground();
            defaultTextColors = aswer_title.getTextColors();
        }

        public void setVeule(EnglishListenItemBean item, int position) {
            aswer_title.setText(String.valueOf(position + 1));
            // Resets to the saved defaults first, because a recycled cell may still carry the
            // highlight from an answered question at another position.
            aswer_title.setBackgroundDrawable(defaultBackground);
            aswer_title.setTextColor(defaultTextColors);
            // Scans the activity's answer list, not the adapter's, for an entry with the same
            // question id. Each bind costs one comparison per answer, and an answer with a null id
            // throws here.
            for (EnglishChooseBean bean : list) {
                if (bean.id.equals(item.id)) {
                    aswer_title.setBackgroundResource(R.drawable.wrong_recordaves_blue_circle);
                    aswer_title.setTextColor(getResources().getColor(R.color.c_white));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns this grid's adapter item, an EnglishListenItemBean, so the
        // cast below holds for any cell tapped.
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            bean = ((EnglishListenItemBean) item);
            EnglishShaoHearingActivity.aswer = true;
            finish();
        }
    }
}
