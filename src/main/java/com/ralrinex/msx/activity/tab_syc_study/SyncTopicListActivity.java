/*
 * Lists the exercises for one content id and type, and opens the paged detail screen for a tapped
 * row. Each onCreate and onResume sends two POST requests with the same id and type. The reply
 * with code 2 fills the list adapter with JYFS_ExercisesItemBean rows, and the reply with code 1
 * is kept as mDetailListBean. A tap passes that detail list and the row position to
 * SyncTopicDetailsListActivity, which opens on that position. If the detail reply has not arrived
 * yet, null is passed and the detail screen requests the items itself.
 */
package com.ralrinex.msx.activity.tab_syc_study;

import android.app.Activity;
import android.content.Intent;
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
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesDetailListBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * 习题列表，点击条目进入详情
 */
public class SyncTopicListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView ebook_problem_sets_list;
    private EBookProblemSetsListAdapter adapter;
    private String mID;
    private String mType;
    /**
     * Last detail reply that parsed; it stays null until one arrives and keeps its old value when
     * a later reply fails to parse.
     */
    private JYFS_ExercisesDetailListBean mDetailListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_topic_list_mid);
        mID = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        inti();
        // Both requests need a non-empty id and type; their replies may arrive in either order and
        // are handled independently, chosen by reply code.
        if (!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)) {
            // e精讲和拓展数据列表
            httpPost(mType, mID, "http://api.service.example/ebook/contents-list", 2);
        }

        if (!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)) {
            // e精讲和拓展数据详情
            httpPost(mType, mID, "http://api.service.example/ebook/contents-items", 1);
        }

    }

    private void inti() {
        // Only types "1" and "2" call initTitle; it gets the back icon and this activity, whose
        // onClick finishes when the back icon is tapped.
        if (mType.equals("1")) {
            // e精讲标题
            initTitle(R.drawable.d_reg_fanhui, R.string.str_e_concise_list, -1, this);
        } else if (mType.equals("2")) {
            // 拓展标题
            initTitle(R.drawable.d_reg_fanhui, R.string.str_e_extrapolation_list, -1, this);
        }

        ebook_problem_sets_list = (ListView) findViewById(R.id.v_sync_topic_list);
        adapter = new EBookProblemSetsListAdapter();
        ebook_problem_sets_list.setAdapter(adapter);
        ebook_problem_sets_list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats both requests on every resume, so the list and the detail data are refreshed
        // when the user returns from the detail screen.
        if (!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)) {
            // e精讲和拓展数据列表
            httpPost(mType, mID, "http://api.service.example/ebook/contents-list", 2);
        }

        if (!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)) {
            // e精讲和拓展数据详情
            httpPost(mType, mID, "http://api.service.example/ebook/contents-items", 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itme = parent.getItemAtPosition(position);
        if (itme != null) {
            // The row position becomes the detail screen's starting page index, so detail item i
            // is taken to match list row i.
            SyncTopicDetailsListActivity.launchActivity(activity, mID, mType, position, mDetailListBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.v_title_left_IV:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * ListView adpater
     */
    private class EBookProblemSetsListAdapter extends SetBaseAdapter<JYFS_ExercisesItemBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a view is inflated and given a HoderView only when convertView is
            // null, and otherwise the holder stored in its tag is reused, so setVeule must set
            // every field.
            HoderView hoderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(SyncTopicListActivity.this).inflate(
                        R.layout.adapter_sync_topiclist, null);
                hoderView = new HoderView(convertView);
                convertView.setTag(hoderView);
            } else {
                hoderView = (HoderView) convertView.getTag();
            }
            JYFS_ExercisesItemBean item = getItem(position);
            hoderView.setVeule(item, position);
            return convertView;
        }
    }

    public void httpPost(final String type, final String id, String httpUrl, final int reslust) {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams(httpUrl), responseListener(reslust),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("id", id).with("type", type);
            }
        }, true);
    }

    /**
     * Dismisses the progress dialog, ignores empty bodies and routes by code: 1 parses the detail
     * list and 2 the row list; bodies that responseIsTrue rejects are dropped.
     */
    private Response.Listener<String> responseListener(final int reslust) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (!UtilMethod.isNull(response)) {
                    switch (reslust) {
                    case 1:
                        // 获取所有exercisesDetailBean的列表
                        if (responseIsTrue(response)) {
                            try {
                                // A parse failure is only logged, which leaves mDetailListBean as
                                // it was.
                                mDetailListBean = gson.fromJson(response, JYFS_ExercisesDetailListBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        // 获取exercisesBeans
                        if (responseIsTrue(response)) {
                            exercisesListBean(response);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        };
    }

    /**
     * replaceAll swaps the whole row set; a null result or a malformed body leaves the current
     * rows on screen.
     */
    private void exercisesListBean(String response) {
        try {
            JYFS_ExercisesListBean listBean = gson.fromJson(response, JYFS_ExercisesListBean.class);
            if (listBean != null) {
                adapter.replaceAll(listBean.items);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * type: 1：习题精讲，2：举一反三
     */
    public static void launchActivity(Activity activity, String id, String type) {
        // Only id and type are passed, and both must be non-empty for this screen to send its
        // requests.
        Intent intent = new Intent(activity, SyncTopicListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    class HoderView {
        private TextView pager_numbe;
        private TextView text_tv;
        private ImageView pic_iv;
        private ImageView pic_hint_iv;

        public HoderView(View convertView) {
            pager_numbe = (TextView) convertView.findViewById(R.id.v_topiclist_pager_numbe);
            text_tv = (TextView) convertView.findViewById(R.id.v_topiclist_text_tv);
            pic_iv = (ImageView) convertView.findViewById(R.id.v_topiclist_pic_iv);
            pic_hint_iv = (ImageView) convertView.findViewById(R.id.v_topiclist_imageView1);
        }

        public void setVeule(JYFS_ExercisesItemBean bean, int position) {

            // Row numbers are one-based, e.g. position 0 shows "1".
            pager_numbe.setText(String.valueOf(position + 1));
            text_tv.setText(bean.name);
            // Only type "0" rows show the picture and the hint icon, loading bean.pic with
            // image_loadfail passed for both drawable arguments; calling equals on "0" also
            // handles a null type.
            if ("0".equals(bean.type)) {
                pic_iv.setVisibility(View.VISIBLE);
                pic_hint_iv.setVisibility(View.VISIBLE);
                displayImg(pic_iv, bean.pic, R.drawable.image_loadfail, R.drawable.image_loadfail);
            } else {
                // Both views must be hidden because a recycled row may still show the picture from
                // an earlier type "0" item.
                pic_iv.setVisibility(View.GONE);
                pic_hint_iv.setVisibility(View.GONE);
            }
        }
    }
}
