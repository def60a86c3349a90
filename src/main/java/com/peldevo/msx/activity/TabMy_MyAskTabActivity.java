/*
 * Shows one paged list of the user's questions, filtered by the "state" extra the host passes in
 * ("0" or "1"). onRefresh and onLoadMore post the state and page number through
 * VolleyHttpPostResult. The reply arrives in responseListener, which parses it with gson into
 * MyAskNewListBean, keeps it for the next load-more, and either replaces or extends the adapter's
 * items. Errors only end the pull-down spinners and turn load-more off. Each row's HolederView
 * binds one question, opens its detail screen from the row or the comment count, and toggles
 * between the two content views.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MyAskNewItemBean;
import com.peldevo.msx.bean.MyAskNewListBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class TabMy_MyAskTabActivity extends Base1Activity implements
        PullDownListView.OnRefreshListioner,View.OnClickListener,AdapterView.OnItemClickListener,VolleyHttpPostResult.PostResult{
    private PullDownListView eircle_detail;
    private EircleQuestionAdapter eircleDetailAdapter;
    private MyAskNewListBean circleAskAnswerList;
    private VolleyHttpPostResult vResult;
    private ListView eircle_list;
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmy_myasktab);
        // Read before onRefresh, which sends it, and before any row is bound, since setValue
        // checks it for the answer-time line.
        state=getIntent().getStringExtra("state");
        initUI();
        initListener();
        progressDialog.dismiss();
        // vResult must exist before onRefresh, which builds its request through it.
        vResult = new VolleyHttpPostResult(this);
        vResult.setPostResult(this);
        onRefresh();
    }

    @Override
    public void onStop(){
        super.onStop();
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        vResult.onStop();
    }

    private void initUI() {
        eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
        eircle_list = (ListView) findViewById(R.id.eircle_list);
        eircle_detail.setRefreshListioner(this);
        // Load-more starts enabled and is later set from each reply's hasMore.
        eircle_detail.setMore(true);
        // From here on the list is the one inside PullDownListView, so the adapter and the item
        // click listener are attached to the pull-down list, not the one found by id.
        eircle_list=eircle_detail.mListView;
        eircleDetailAdapter=	new EircleQuestionAdapter();
        eircle_list.setAdapter(eircleDetailAdapter);
        eircle_list.setOnItemClickListener(this);
    }

    private void initListener() {
    }

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, TabMy_MyAskTabActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout1:
                // The row's tag is the bean bound by setValue, so a click opens the question that
                // row currently shows.
                MyAskNewItemBean questionBean=(MyAskNewItemBean)v.getTag();
                if(questionBean!=null)
                {
                    EircleQuestionDetailActivity.launchActivity(TabMy_MyAskTabActivity.this,questionBean.id,"2");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("state", state);
        // A refresh always asks for page "0" with 15 items, so its reply replaces the list in
        // responseListener.
        params.put("pageNum", "0");
        params.put("pageAmount", "15");
        executeRequest(vResult.httpPostMap(params, "http://api.app.example/user/my-question"), true);
    }

    @Override
    public void onLoadMore() {
        // Needs a parsed response from an earlier request, and does nothing before one arrives.
        // Load-more stops once the server sends no nextPageNum.
        if(circleAskAnswerList!=null && circleAskAnswerList.nextPageNum!=null)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("state", state);
            // For example, a reply with nextPageNum "1" makes the next load-more request page "1";
            // that reply is appended unless its currentPage is "0".
            params.put("pageNum", circleAskAnswerList.nextPageNum);
            params.put("pageAmount", "15");
            executeRequest(vResult.httpPostMap(params, "http://api.app.example/user/my-question"), true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

    }

    @Override
    public void responseListener(String response) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // Both spinners are ended on every reply, because it may answer either a refresh or a
        // load-more.
        eircle_detail.onRefreshComplete();
        eircle_detail.onLoadMoreComplete();
        // The stored page is overwritten even when parsing yields null, and onLoadMore then does
        // nothing until a later reply arrives.
        circleAskAnswerList = gson.fromJson(response, MyAskNewListBean.class);
        if (circleAskAnswerList != null) {
            eircle_detail.setMore(circleAskAnswerList.hasMore);
            // Only a reply reporting currentPage "0" replaces the items; any other page, including
            // a null currentPage, is appended.
            if("0".equals(circleAskAnswerList.currentPage)){
                eircleDetailAdapter.replaceAll(circleAskAnswerList.items);
            }else{
                eircleDetailAdapter.addAll(circleAskAnswerList.items);
            }
            eircleDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void responseErrorListener(VolleyError error) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        eircle_detail.onRefreshComplete();
        eircle_detail.onLoadMoreComplete();
        // After an error, load-more stays off until a later successful reply sets it again from
        // hasMore.
        eircle_detail.setMore(false);
    }

    /**
     * Rows are bound through HolederView instances kept in each row view's tag.
     */
    private class EircleQuestionAdapter extends SetBaseAdapter<MyAskNewItemBean>{
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            HolederView holder = null;

            if (view == null) {
                view = LayoutInflater.from(TabMy_MyAskTabActivity.this).inflate(
                        R.layout.adapter_myasktab_item, null);
                holder = new HolederView(view);
                view.setTag(holder);
            } else {
                holder = (HolederView) view.getTag();
            }

            MyAskNewItemBean bean = getItem(position);
            holder.setValue(bean);
            return view;
        }
    }

    /**
     * One holder per recycled row view. setValue resets showtext and the textAll/text
     * visibility, so a recycled row starts as a new one does.
     */
    private class HolederView implements Runnable,View.OnClickListener{
        private RelativeLayout relativeLayout;

        private ImageView avatar;
        private ImageView image;
        private TextView nikname;
        private TextView grade_p;
        private TextView time;
        private TextView tv_comment;
        private TextView show;
        private TextView textAll;
        private TextView answer_time;
        private TextView text;
        private boolean showtext=true;

        public HolederView(View v) {
            relativeLayout = (RelativeLayout) v
                    .findViewById(R.id.relativeLayout1);
            avatar = (ImageView) v.findViewById(R.id.avatar);
            image = (ImageView) v.findViewById(R.id.image);
            nikname = (TextView) v.findViewById(R.id.nikname);
            grade_p = (TextView) v.findViewById(R.id.grade_p);
            time = (TextView) v.findViewById(R.id.time);
            show = (TextView) v.findViewById(R.id.show);
            textAll = (TextView) v.findViewById(R.id.textAll);
            answer_time = (TextView) v.findViewById(R.id.answer_time);
            text = (TextView) v.findViewById(R.id.text);

            tv_comment = (TextView) v.findViewById(R.id.tv_comment);

            // Row clicks go to the activity's onClick, while the comment count and the show toggle
            // are handled by this holder.
            relativeLayout.setOnClickListener(TabMy_MyAskTabActivity.this);
            tv_comment.setOnClickListener(this);
            show.setOnClickListener(this);
        }

        public void setValue(MyAskNewItemBean bean) {
            // Both tags are refreshed on every bind, so a recycled row's clicks always refer to
            // its current bean.
            tv_comment.setTag(bean);
            relativeLayout.setTag(bean);

            MsxApplication.displayMyImage(avatar, bean.userPic, R.drawable.user);

            nikname.setText(bean.userName);
            time.setText(bean.time);
            grade_p.setText(bean.grade+" "+bean.subject);
            // Only the resolved list (state "1") shows the answer time, followed by "解决"; other
            // states hide that line.
            if (state.equals("1")) {
                answer_time.setVisibility(View.VISIBLE);
                answer_time.setText(bean.answer_time + "解决");
            }
            else {
                answer_time.setVisibility(View.GONE);
            }

            tv_comment.setText(bean.commentNum);
            textAll.setText(bean.content);
            text.setText(bean.content);
            showtext=true;
            textAll.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);

            // The "show" toggle appears only when the full text lays out to more than two lines;
            // run() reads the line count once textAll has been laid out.
            textAll.post(this);

			// A question without a smallPic hides the image view, so a recycled row does not keep
			// the previous row's picture.
			if (!UtilMethod.isNull(bean.smallPic)) {
				image.setVisibility(View.VISIBLE);
				MsxApplication
						.displayImage(image, bean.smallPic, R.drawable.user);
			} else {
				image.setVisibility(View.GONE);
			}
        }

        @Override
        public void run() {
            // A line count of 0 means textAll has not been laid out yet, so run posts itself
            // again. Once it has, 3 lines show the toggle and 2 hide it.
            if (textAll.getLineCount()>0) {
                show.setVisibility(textAll.getLineCount()>2?View.VISIBLE:View.GONE);
            }
            else{
                textAll.post(this);
            }
        }

        @Override
        public void onClick(View view) {
            // A comment-count click opens the same detail screen, with the same arguments, as a
            // row click.
            if(view==tv_comment)
            {
                MyAskNewItemBean questionBean=(MyAskNewItemBean)view.getTag();
                if(questionBean!=null)
                {
                    EircleQuestionDetailActivity.launchActivity(TabMy_MyAskTabActivity.this,questionBean.id,"2");
                }
            }
            else if(view==show)
            {
                // After setValue, showtext is true and both views are visible; the first click
                // leaves only textAll showing, the next leaves only text, and later clicks
                // alternate between the two.
                if (showtext) {
                    showtext=false;
                    textAll.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                }
                else {
                    showtext=true;
                    textAll.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
