/*
 * Shows the caller's existing collection folders in a vertical list and returns the one the user
 * taps. launchActivity packs the list into the intent under "mySysCollItem" and starts this screen
 * for a result. onCreate reads the list back before initUI hands it to CollectAdapter. Each
 * CollAddHolder keeps the bean it was last bound to. A tap goes through the activity's listener
 * field, set in initData, which puts that folder's collectionName into the result intent and
 * finishes. The back arrow only calls onBackPressed.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.SysCollItemsBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹添加页面
 */
public class CollectAddActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CollectAdapter mCollectAdpter;
    private ImageView ivBack;
    private List<SysCollItemsBean> mySysCollItem;

    public interface OnCollectAddItemClickListener {
        void onCollectAddItemClick(SysCollItemsBean SysCollItemsBean);
    }

    /**
     * @param mySysCollItem 当前收藏夹
     */
    public static void launchActivity(Activity activity, ArrayList<SysCollItemsBean> mySysCollItem) {
        Intent intent = new Intent(activity, CollectAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mySysCollItem", mySysCollItem); //已存在的收藏夹
        intent.putExtras(bundle);
        // Request code 0, so the reply arrives in the calling activity's onActivityResult under
        // that code.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // Must run before initUI, which gives this same list reference to the adapter. The cast is
        // unchecked.
        mySysCollItem = (ArrayList<SysCollItemsBean>) getIntent().getExtras().getSerializable("mySysCollItem");
        initUI();
        // Holders read the listener only at click time, so setting it after the adapter exists
        // still takes effect.
        initData();
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_add);
        ivBack = (ImageView) findViewById(R.id.v_title_left_IV);
        ivBack.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mCollectAdpter = new CollectAdapter(this, mySysCollItem);
        mRecyclerView.setAdapter(mCollectAdpter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
        }
    }

    /**
     * Shared by every CollAddHolder on click. It stays null until initData runs.
     */
    private OnCollectAddItemClickListener mOnCollectAddItemClickListener;

    private void initData() {
        mOnCollectAddItemClickListener = new OnCollectAddItemClickListener() {
            @Override
            public void onCollectAddItemClick(SysCollItemsBean SysCollItemsBean) {
                Intent intent = new Intent();
                intent.putExtra("collectName", SysCollItemsBean.collectionName);
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read
                // collectName from the returned data rather than test for RESULT_OK.
                setResult(0, intent);
                finish();
            }
        };



    }


    /**
     * Binds each position of the list from onCreate to a CollAddHolder; the item count tracks that
     * list's size directly.
     */
    private class CollectAdapter extends RecyclerView.Adapter<CollAddHolder> {

        private Context mContext;
        private List<SysCollItemsBean> mMySysCollItem;


        private CollectAdapter(Context context, List<SysCollItemsBean> mySysCollItem) {
            mContext = context;
            mMySysCollItem = mySysCollItem;
        }

        @Override
        public CollAddHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.collectadd_item, parent, false);
            return new CollAddHolder(view);
        }

        @Override
        public void onBindViewHolder(CollAddHolder holder, int position) {
            SysCollItemsBean item = mMySysCollItem.get(position);
            holder.bindMySysCollItemBean(item);
        }

        @Override
        public int getItemCount() {
            return mMySysCollItem.size();
        }

    }

    /**
     * An inner, non-static class, so onClick can reach the activity's listener field.
     */
    private class CollAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyTextViewForTypefaceZH tvCollectName;
        /**
         * Replaced on every rebind of a recycled holder, so a click reports the row currently
         * shown.
         */
        private SysCollItemsBean mSysCollItemsBean;

        public CollAddHolder(View viewItem) {
            super(viewItem);
            tvCollectName = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.tvCollectName);
            viewItem.setOnClickListener(this);
        }

        private void bindMySysCollItemBean(SysCollItemsBean item) {
            mSysCollItemsBean = item;
            tvCollectName.setText(item.collectionName);
        }

        @Override
        public void onClick(View v) {
            // Skips taps made while the listener is still null.
            if (mOnCollectAddItemClickListener != null) {
                mOnCollectAddItemClickListener.onCollectAddItemClick(mSysCollItemsBean);
            }
        }
    }


}
