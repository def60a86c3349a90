/*
 * Shows the result of a submitted listening exercise from an EnglishParsingenBean passed in as a
 * Serializable extra: name, submit time, time used, accuracy, number right and total. A grid of
 * numbered cells is colored by whether each answer was right. Tapping a cell, the wrong-answers
 * link or the all-answers link opens EnglishErrorParsingActivity with the attempt's answer_id and
 * mode "3", "1" or "2". The title's right icon toggles the favourite state through a POST. The
 * static isCollect flag chooses the request, and on success the flag, the icon and
 * TabMyCollectListenListActivity.isPostFind are updated.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.EnglishParsingenBean;
import com.ralrinex.msx.tab_set.bean.EnglishParsingenListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.http.NoHttpRequest.HttpResult;
import com.ralrinex.msx.util.http.NoHttpRequest.ResultErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class EnglishParsingendActivity extends BaseActivity implements OnClickListener {
    private ImageView v_title_left_IV, v_title_right_IV;
    private TextView submit_time_TV;
    private TextView answer_time_tv, correct_tv;
    private TextView correct_number_tv, sum_tv, error_parsing, all_parsing;
    private TextView title_name;

    private GridView topic_gv;
    private GridAdapter gridAdapter;
    /**
     * Extra key shared by launch, which stores the bean under it, and onCreate, which reads it
     * back.
     */
    public static final String KEY = "key";

    private EnglishParsingenBean bean;
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * True means the exercise is not collected yet, so the next tap collects it. Being static, it
     * is shared by every instance and set afresh by each inUI.
     */
    public static boolean isCollect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_englishparsingend);
        Log.i("activity:", getClass().getName());
        // inUI dereferences bean before setDate's null check, so this screen needs the bean extra
        // that launch(Activity, EnglishParsingenBean) supplies.
        bean = (EnglishParsingenBean) getIntent().getSerializableExtra(KEY);
        inUI();
        initListene();
    }

    /**
     * 初始化
     */
    private void inUI() {
        v_title_left_IV = (ImageView) this.findViewById(R.id.v_title_left_IV);
        v_title_right_IV = (ImageView) this.findViewById(R.id.v_title_right_IV);
        // A value of "1" means the exercise is already collected: the filled icon is shown and the
        // flag set to false, so the next tap sends "0".
        if ("1".equals(bean.isCollect)) {
            v_title_right_IV.setImageResource(R.drawable.btn_conection_dwn);
            isCollect = false;
        } else {
            v_title_right_IV.setImageResource(R.drawable.btn_conection_up);
            isCollect = true;
        }
        title_name = (TextView) this.findViewById(R.id.v_title_center_TV);
        submit_time_TV = (TextView) this.findViewById(R.id.submit_time_TV);
        answer_time_tv = (TextView) this.findViewById(R.id.answer_time_tv);
        correct_tv = (TextView) this.findViewById(R.id.correct_tv);
        correct_number_tv = (TextView) this.findViewById(R.id.correct_number_tv);
        sum_tv = (TextView) this.findViewById(R.id.sum_tv);
        error_parsing = (TextView) this.findViewById(R.id.error_parsing);
        all_parsing = (TextView) this.findViewById(R.id.all_parsing);
        topic_gv = (GridView) this.findViewById(R.id.topic_gv);
        gridAdapter = new GridAdapter(this);
        topic_gv.setAdapter(gridAdapter);
        // Grid items come straight from the result bean, and their list order gives the cell
        // numbers 1, 2, 3 and so on.
        gridAdapter.replaceAll(bean.items);
        setDate();

    }

    /**
     * 设置数据
     */
    private void setDate() {
        if (bean != null) {
            title_name.setText(bean.name);
            submit_time_TV.setText(UtilMethod.getHMSTime(bean.sendTime));
            answer_time_tv.setText(bean.userTime);
            correct_tv.setText(bean.chance);
            correct_number_tv.setText(bean.rightNum);
            // Shows the total as "共N题", for example "共10题" when allNum is 10.
            sum_tv.setText("共" + bean.allNum + "题");
        }
    }

    private void initListene() {
        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);
        error_parsing.setOnClickListener(this);
        all_parsing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                this.finish();
                break;

            case R.id.v_title_right_IV:
                // Sends "1" to collect when isCollect is true and "0" to remove otherwise. The
                // flag itself only changes in the success callback.
                if (isCollect) {
                    getNetCollectEnglishListen("1");
                } else {
                    getNetCollectEnglishListen("0");
                }
                break;
            case R.id.error_parsing:
                // Compared by value with equals. rightNum "8" and allNum "10" open the
                // wrong-answer review, while "10" and "10" mean nothing was wrong and the tap does
                // nothing.
                if (!bean.rightNum.equals(bean.allNum)) {
                    EnglishErrorParsingActivity.launch(this, bean.answer_id, "1");
                }
                break;
            case R.id.all_parsing:
                EnglishErrorParsingActivity.launch(this, bean.answer_id, "2");
                break;
        }
    }

    /**
     * 点击收藏
     */
    private void getNetCollectEnglishListen(String collectType) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The favourite request sends audio_id, while the review screens receive answer_id.
        params.put("id", String.valueOf(bean.audio_id));
        params.put("collectType", collectType);
        noHttpRequest.postStringRequest("https://api.quizapp.example/audio/collect", params,
                HttpProgressDialog.createDialog(this),
                new HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        // isCollect still holds its value from before the request, so true here
                        // means a collect just succeeded. Both branches raise isPostFind, so any
                        // successful change, collect or remove, sets it.
                        if (isCollect) {
                            v_title_right_IV.setImageResource(R.drawable.btn_conection_dwn);
                            title_name.setText(bean.name);
                            isCollect = false;
                            TabMyCollectListenListActivity.isPostFind = true;
                            Toast.makeText(EnglishParsingendActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            title_name.setText(bean.name);
                            v_title_right_IV.setImageResource(R.drawable.btn_conection_up);
                            Toast.makeText(EnglishParsingendActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                            isCollect = true;
                            TabMyCollectListenListActivity.isPostFind = true;
                        }
                    }

                    @Override
                    public void responseFail(ResultErrorBean errorBean) {
                        ToastUtil.showToast(EnglishParsingendActivity.this, errorBean.errorMsg);
                    }
                });
    }

    /**
     * Activity即将被销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending on this instance's noHttpRequest as the screen is
        // destroyed.
        noHttpRequest.cancelRequest();
    }

    /**
     * 跳转到此Activity
     *
     * @param activity
     */
    public static void launch(Activity activity, EnglishParsingenBean bean) {
        // Wraps the bean in a Bundle under KEY, which onCreate reads back with
        // getSerializableExtra.
        Intent intent = new Intent(activity, EnglishParsingendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EnglishParsingendActivity.KEY, bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * GridView数据适配器
     */
    private class GridAdapter extends BaseAdapter {
        private List<EnglishParsingenListBean> list = new ArrayList<EnglishParsingenListBean>();
        private Context context;

        public GridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps bean.items itself rather than a copy. inUI calls this right after setAdapter,
         * before the grid first lays out.
         */
        public void replaceAll(List<EnglishParsingenListBean> tempList) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            HoderView hoderView;
            // Inflates a cell and tags a holder only for new cells; recycled cells reuse theirs.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
                hoderView = new HoderView(convertView);
                convertView.setTag(hoderView);
            } else {
                hoderView = (HoderView) convertView.getTag();
            }
            EnglishParsingenListBean item = (EnglishParsingenListBean) this.getItem(position);
            hoderView.setValue(item, position);
            return convertView;
        }

    }

    /**
     * ViewHoder类
     */
    private class HoderView {
        TextView tv_select;
        android.graphics.drawable.Drawable defaultBackground;

        public HoderView(View convertView) {
            tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            // Saved once at inflation so setValue can put back the cell's own background when
            // isTrue is neither "0" nor "1".
            defaultBackground = tv_select.getBackground();
        }

        public void setValue(EnglishParsingenListBean item, int position) {
            tv_select.setText(String.valueOf(position + 1));
            // The item is stored in the view's tag, so the click listener reads whichever item is
            // bound at click time, even after the cell is recycled and rebound.
            tv_select.setTag(item);
            // isTrue "0" gets the wrong background and "1" the right one. Any other value restores
            // the cell's own background.
            if ("0".equals(item.isTrue)) {
                tv_select.setBackgroundResource(R.drawable.bg_wrong);

            } else if ("1".equals(item.isTrue)) {
                tv_select.setBackgroundResource(R.drawable.bg_right);
            } else {
                tv_select.setBackgroundDrawable(defaultBackground);
            }
            // Each bind replaces the previous listener. The new one opens the per-question review
            // in mode "3", with the attempt's answer_id from the outer bean and the tapped item.
            tv_select.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    EnglishParsingenListBean beans = (EnglishParsingenListBean) v.getTag();
                    EnglishErrorParsingActivity.launch(EnglishParsingendActivity.this, bean.answer_id, "3", beans);
                }
            });
        }
    }
}
