/*
 * Lets the user choose which collections and which record sources feed a review being assembled,
 * and hands the choice back to the screen that started it. launch starts this screen for a result,
 * passing the IDs chosen earlier. onCreate reads those IDs and posts a request for the subject's
 * collections. responseSuccess then fills mCollects and the fixed three-item mRecords and
 * pre-selects the matching IDs. Row taps, section headers, the title select-all button and the
 * floating header all flip isSelect on the beans, while isAll, isCollectAll and isRecordAll track
 * the overall state that drives the check icons. On back, by key or title button, the selected IDs
 * and names are packed into the result before finishing.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.bean.CollectionsBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromRecordItemBean;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.ListViewEx;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 组卷时来源页面
 */
public class CreateReviewFromActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, NoHttpRequest.HttpResultWithTag,
        ScrollviewForOpenScrollchange.ScrollViewListener {

    /**
     * Request tag passed to postFileOrStringRequest and matched in responseSuccess;
     * responseSuccess ignores any other tag.
     */
    private static final int HTTP_TAG_GET_COLLECT = 0;  //专属收藏夹

    private ImageView iv_title_review_back;
    private MyTextViewForTypefaceZH tv_title_review_text;
    private ImageView iv_title_review_btn;

    private ScrollviewForOpenScrollchange sv_review_from;

    //我的收藏
    private RelativeLayout rl_review_from_collect;
    private ImageView iv_review_from_collect;
    private ListViewEx lv_review_from_collect;

    //错题记录
    private RelativeLayout rl_review_from_record;
    private ImageView iv_review_from_record;
    private ListViewEx lv_review_from_record;

    //滚动时的顶部
    private RelativeLayout rl_review_from_top;
    private ImageView iv_review_from_top_img;
    private MyTextViewForTypefaceZH tv_review_from_top;
    private ImageView iv_review_from_top_click;


    /**
     * Holds the single collections request, which onDestroy cancels.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private CollectAdapter mCollectAdapter;
    private RecordAdapter mRecordAdapter;

    /**
     * Backing lists for the two adapters. Both stay empty until responseSuccess runs, and the
     * beans' isSelect flags are the only selection state that setForResult reads.
     */
    private List<ReviewFromCollItemBean> mCollects = new ArrayList<ReviewFromCollItemBean>();
    private List<ReviewFromRecordItemBean> mRecords = new ArrayList<ReviewFromRecordItemBean>();
    private String subjectId;
    /**
     * IDs chosen on an earlier visit, read from the launch intent and used only to pre-select
     * beans once the lists are built; either may be null if the caller passed none.
     */
    private ArrayList<String> mCurrentCollect;
    private ArrayList<String> mCurrentRecord;

    /**
     * Output buffers rebuilt by setForResult; mSelectStr holds collection names first, then record
     * names, each in list order.
     */
    private ArrayList<String> mCollectStr = new ArrayList<String>();
    private ArrayList<String> mRecordStr = new ArrayList<String>();
    private ArrayList<String> mSelectStr = new ArrayList<String>();

    /**
     * Overall flags: isCollectAll and isRecordAll mean every bean in that list is selected, and
     * isAll means both. inspectStatus recomputes them from the beans, while the click handlers set
     * them directly.
     */
    private boolean isAll = false;
    private boolean isCollectAll = false;
    private boolean isRecordAll = false;

    /**
     * Starts the screen for a result. The extra keys must match those read in onCreate, and the
     * result comes back under the code CreateReviewActivity.TAG_RESULT_REVIEW_FROM.
     */
    public static void launch(Activity activity, int requestCode, String subjectId, ArrayList<String> mCollectStr, ArrayList<String> mRecordStr) {
        Intent intent = new Intent(activity, CreateReviewFromActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putStringArrayListExtra("mCollectStr", mCollectStr);
        intent.putStringArrayListExtra("mRecordStr", mRecordStr);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_review_from);
        // initView must run before initClick, which attaches listeners to the views it looks up,
        // and before the request, whose callback notifies the adapters that initView creates.
        initView();
        initClick();

        subjectId = getIntent().getStringExtra("subjectId");
        mCurrentCollect = getIntent().getStringArrayListExtra("mCollectStr");
        mCurrentRecord = getIntent().getStringArrayListExtra("mRecordStr");

        HashMap<String, Object> params = new HashMap<>();
        params.put("subjectId", subjectId);
        // Runs asynchronously; the selection lists stay empty until responseSuccess or
        // responseFail is called back with HTTP_TAG_GET_COLLECT.
        noHttpRequest.postFileOrStringRequest(HTTP_TAG_GET_COLLECT, "https://api.app.example/v3/collections/get-collections", params, HttpProgressDialog.createDialog(this), this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noHttpRequest.cancelRequest();
    }


    /**
     * Looks up every view and binds both adapters; called once from onCreate.
     */
    private void initView() {
        iv_title_review_back = (ImageView) findViewById(R.id.iv_title_review_back);
        tv_title_review_text = (MyTextViewForTypefaceZH) findViewById(R.id.tv_title_review_text);
        iv_title_review_btn = (ImageView) findViewById(R.id.iv_title_review_btn);


        sv_review_from = (ScrollviewForOpenScrollchange) findViewById(R.id.sv_review_from);

        rl_review_from_collect = (RelativeLayout) findViewById(R.id.rl_review_from_collect);
        iv_review_from_collect = (ImageView) findViewById(R.id.iv_review_from_collect);
        lv_review_from_collect = (ListViewEx) findViewById(R.id.lv_review_from_collect);
        lv_review_from_collect.setFocusable(false);

        rl_review_from_record = (RelativeLayout) findViewById(R.id.rl_review_from_record);
        iv_review_from_record = (ImageView) findViewById(R.id.iv_review_from_record);
        lv_review_from_record = (ListViewEx) findViewById(R.id.lv_review_from_record);
        lv_review_from_record.setFocusable(false);

        rl_review_from_top = (RelativeLayout) findViewById(R.id.rl_review_from_top);
        iv_review_from_top_img = (ImageView) findViewById(R.id.iv_review_from_top_img);
        tv_review_from_top = (MyTextViewForTypefaceZH) findViewById(R.id.tv_review_from_top);
        iv_review_from_top_click = (ImageView) findViewById(R.id.iv_review_from_top_click);

        // The adapters read mCollects and mRecords directly, so later changes to those lists only
        // appear after notifyDataSetChanged.
        mCollectAdapter = new CollectAdapter();
        mRecordAdapter = new RecordAdapter();
        lv_review_from_collect.setAdapter(mCollectAdapter);
        lv_review_from_record.setAdapter(mRecordAdapter);
    }


    private void initClick() {
        iv_title_review_back.setOnClickListener(this);
        iv_title_review_btn.setOnClickListener(this);

        rl_review_from_collect.setOnClickListener(this);
        lv_review_from_collect.setOnItemClickListener(this);

        rl_review_from_record.setOnClickListener(this);
        lv_review_from_record.setOnItemClickListener(this);

        // Scroll callbacks go to onScrollChanged, which places and labels the floating header
        // rl_review_from_top.
        sv_review_from.setScrollViewListener(this);
        tv_title_review_text.setOnClickListener(this);
        // A click on the floating header is forwarded to whichever section header it currently
        // mirrors.
        rl_review_from_top.setOnClickListener(this);
    }

    /**
     * 初始化记录
     */
    private void setRecord() {
        // The record sources are a fixed set of three built here rather than fetched; each call
        // appends three more, and only responseSuccess calls it.
        mRecords.add(new ReviewFromRecordItemBean(false, "考试", "2"));
        mRecords.add(new ReviewFromRecordItemBean(false, "作业", "3"));
        mRecords.add(new ReviewFromRecordItemBean(false, "周练", "4"));
        // Pre-selects each bean whose recordID matches an ID from the launch intent; IDs with no
        // matching bean are ignored, and a duplicate ID just sets the same flag again.
        if (mCurrentRecord != null && mCurrentRecord.size() > 0) {
            for (String recordID : mCurrentRecord) {
                for (ReviewFromRecordItemBean rBean : mRecords) {
                    if (recordID.equals(rBean.recordID)) {
                        rBean.isSelect = true;
                    }
                }

            }
        }
    }

    /**
     * 设置收藏集的全选状态
     */
    private void setCollectStatus(boolean isSelect) {
        // Position -1 never matches an index, so this form only sets every bean to isSelect.
        setCollectStatus(isSelect, -1, true);
    }

    /**
     * With applyToAll true every bean takes isSelect; with applyToAll false only the bean at
     * position is toggled. For example, an item tap passes (false, 2, false): indexes 0 and 1 are
     * skipped, the bean at 2 flips, and isCollectAll becomes false regardless, which inspectStatus
     * then corrects from the beans. An out-of-range position matches no index and changes only the
     * flag.
     */
    private void setCollectStatus(boolean isSelect, int position, boolean applyToAll) {
        if (mCollects != null) {
            ReviewFromCollItemBean bean = null;
            for (int i = 0; i < mCollects.size(); i++) {
                if (applyToAll) {
                    bean = mCollects.get(i);
                    bean.isSelect = isSelect;
                }
                if (i == position) {
                    bean = mCollects.get(position);
                    bean.isSelect = !(bean.isSelect);
                }
            }
            isCollectAll = isSelect;
        }
    }

    /**
     * 设置记录收藏的全选状态
     */
    private void setRecordStatus(boolean isSelect) {
        setRecordStatus(isSelect, -1, true);
    }

    /**
     * Follows the same rules as setCollectStatus, applied to mRecords and isRecordAll.
     */
    private void setRecordStatus(boolean isSelect, int position, boolean applyToAll) {
        if (mRecords != null) {
            ReviewFromRecordItemBean bean = null;
            for (int i = 0; i < mRecords.size(); i++) {
                if (applyToAll) {
                    bean = mRecords.get(i);
                    bean.isSelect = isSelect;
                }
                if (i == position) {
                    bean = mRecords.get(position);
                    bean.isSelect = !(bean.isSelect);
                }

            }
            isRecordAll = isSelect;
        }
    }

    /**
     * 设置所有状态（包含全选）
     */
    private void setAllStatus(boolean isSelect) {
        // Sets every bean in both lists plus the floating header and title icons. It leaves the
        // two section header icons and the overall flags alone, so callers update those
        // themselves.
        setCollectStatus(isSelect);
        setRecordStatus(isSelect);
        setCardStatus(isSelect);
        setBtnStatusAll(isSelect);
    }

    /**
     * 设置全选按钮的样式
     */
    private void setBtnStatusAll(boolean selected) {
        if (selected) {
            iv_title_review_btn.setImageResource(R.drawable.btn_checkall_slc);
        } else {
            iv_title_review_btn.setImageResource(R.drawable.btn_checkall);
        }
    }

    /**
     * 设置滑过处的按钮样式
     */
    private void setCardStatus(boolean selected) {
        // Icon on the floating header; callers pass the flag of whichever section the header is
        // currently labelled with.
        if (selected) {
            iv_review_from_top_click.setImageResource(R.drawable.btn_selectagroup_slc);
        } else {
            iv_review_from_top_click.setImageResource(R.drawable.btn_selectagroup);
        }
    }

    /**
     * 设置收藏夹按钮样式
     */
    private void setCollectBtnStatus(boolean selected) {
        if (selected) {
            iv_review_from_collect.setImageResource(R.drawable.btn_selectagroup_slc);
        } else {
            iv_review_from_collect.setImageResource(R.drawable.btn_selectagroup);
        }
    }

    /**
     * 设置错题记录按钮样式
     */
    private void setRecordBtnStatus(boolean selected) {
        if (selected) {
            iv_review_from_record.setImageResource(R.drawable.btn_selectagroup_slc);
        } else {
            iv_review_from_record.setImageResource(R.drawable.btn_selectagroup);
        }
    }

    /**
     * 监测状态
     */
    private void inspectStatus() {
        // Both start true and are cleared on the first unselected bean, so an empty list counts as
        // fully selected. When no collections came back, selecting every record is enough to set
        // isAll.
        boolean isCAll = true;
        boolean isRAll = true;
        boolean topIsCollect = false; //滑过处位置是我的收藏为true,错题记录为false;
        // The floating header's label decides which section's state its icon shows; with any other
        // text, topIsCollect stays false and the icon follows the records.
        String topText = tv_review_from_top.getText().toString();
        if (topText.equals("我的收藏")) {
            topIsCollect = true;
        } else if (topText.equals("错题记录")) {
            topIsCollect = false;
        }
        for (ReviewFromCollItemBean cBean : mCollects) {
            if (!cBean.isSelect) {
                isCAll = false;
            }
        }

        for (ReviewFromRecordItemBean rBean : mRecords) {
            if (!rBean.isSelect) {
                isRAll = false;
            }
        }

        // Each section updates its own header icon and flag, but updates the floating header icon
        // only if the header is labelled with that section.
        if (isCAll) {
            setCollectBtnStatus(true);
            isCollectAll = true;
            if (topIsCollect) {
                setCardStatus(true);
            }
        } else {
            setCollectBtnStatus(false);
            isCollectAll = false;
            if (topIsCollect) {
                setCardStatus(false);
            }
        }

        if (isRAll) {
            setRecordBtnStatus(true);
            isRecordAll = true;
            if (!topIsCollect) {
                setCardStatus(true);
            }
        } else {
            setRecordBtnStatus(false);
            isRecordAll = false;
            if (!topIsCollect) {
                setCardStatus(false);
            }
        }

        // The title button and isAll reflect both sections together.
        if (isRAll && isCAll) {
            setBtnStatusAll(true);
            isAll = true;
        } else {
            setBtnStatusAll(false);
            isAll = false;
        }
    }

    /**
     * Builds the activity result from the beans' isSelect flags; both back paths call it just
     * before finish.
     */
    private void setForResult() {
        // Until the lists have loaded no result is set, so the caller keeps its own selection.
        if (mRecords.isEmpty()) {
            return;
        }
        // The buffers are cleared on each call so the result holds only the current selection.
        mCollectStr.clear();
        mRecordStr.clear();
        mSelectStr.clear();
        for (ReviewFromCollItemBean bean : mCollects) {
            if (bean.isSelect) {
                mCollectStr.add(bean.collectionId);
                mSelectStr.add(bean.collectionName);
            }
        }
        for (ReviewFromRecordItemBean bean : mRecords) {
            if (bean.isSelect) {
                mRecordStr.add(bean.recordID);
                mSelectStr.add(bean.recordName);
            }
        }
        // The three lists travel inside a Bundle stored under the extra key "bundle", not as
        // direct intent extras.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("mCollectStr", mCollectStr);
        bundle.putStringArrayList("mRecordStr", mRecordStr);
        bundle.putStringArrayList("mSelectStr", mSelectStr);
        intent.putExtra("bundle", bundle);
        setResult(CreateReviewActivity.TAG_RESULT_REVIEW_FROM, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled, so holding the key does not set the result and
        // finish again; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setForResult();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_review_back:
                //返回
                setForResult();
                // setForResult has to come before finish so the result is attached as the screen
                // closes.
                finish();
                break;
            case R.id.iv_title_review_btn:
                //全选按钮
                if (isAll) {
                    // Clearing resets the beans through setAllStatus, then sets the flags and the
                    // two section header icons, which setAllStatus does not touch.
                    setAllStatus(false);
                    isAll = false;
                    isCollectAll = false;
                    isRecordAll = false;
                    setCollectBtnStatus(false);
                    setRecordBtnStatus(false);
                } else {
                    // The section header handlers set isCollectAll or isRecordAll without ever
                    // setting isAll to true, so both flags together also mean everything is
                    // selected, and this tap clears all.
                    if (isCollectAll && isRecordAll) {
                        setAllStatus(false);
                        isAll = false;
                        isCollectAll = false;
                        isRecordAll = false;
                        setCollectBtnStatus(false);
                        setRecordBtnStatus(false);
                    } else {
                        setAllStatus(true);
                        isAll = true;
                        isCollectAll = true;
                        isRecordAll = true;
                        setCollectBtnStatus(true);
                        setRecordBtnStatus(true);
                    }
                }
                // Both lists are redrawn because setAllStatus changed beans in each.
                mCollectAdapter.notifyDataSetChanged();
                mRecordAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_review_from_collect:
                //我的收藏
                if (isCollectAll) {
                    // The header toggles the whole section based on isCollectAll; clearing it also
                    // clears isAll and the title icon.
                    setCollectStatus(false);
                    isAll = false;
                    setBtnStatusAll(false);
                    setCollectBtnStatus(false);
                } else {
                    // Selecting the whole section turns the title icon on only when the records
                    // are already all selected.
                    setCollectStatus(true);
                    setCollectBtnStatus(true);
                    if (isRecordAll) {
                        setBtnStatusAll(true);
                    }
                }
                mCollectAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_review_from_record:
                //错题记录
                if (isRecordAll) {
                    // Works like the collection header, with the two sections' roles swapped.
                    setRecordStatus(false);
                    isAll = false;
                    setBtnStatusAll(false);
                    setRecordBtnStatus(false);
                } else {
                    setRecordStatus(true);
                    setRecordBtnStatus(true);
                    if (isCollectAll) {
                        setBtnStatusAll(true);
                    }
                }
                mRecordAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_review_from_top:
                //滑过头部
                String topText = tv_review_from_top.getText().toString();
                // performClick runs the matching header branch of onClick synchronously, so the
                // section flag read for the card icon is already updated. Example: label "我的收藏"
                // with isCollectAll false selects all collections, and the card icon then shows
                // selected.
                if (topText.equals("我的收藏")) {
                    rl_review_from_collect.performClick();
                    setCardStatus(isCollectAll);
                } else if (topText.equals("错题记录")) {
                    rl_review_from_record.performClick();
                    setCardStatus(isRecordAll);
                }
            default:
                break;
        }
    }

    /**
     * Caches the two row views so a recycled row skips findViewById; both adapters share it
     * because they inflate the same row layout.
     */
    class ViewHolder {
        public MyTextViewForTypefaceZH item_review_from_text;
        public ImageView item_review_from_ok;

        public ViewHolder(View view) {
            item_review_from_text = (MyTextViewForTypefaceZH) view.findViewById(R.id.item_review_from_text);
            item_review_from_ok = (ImageView) view.findViewById(R.id.item_review_from_ok);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are told apart by the list's view ID, so one handler serves both lists; a null item
        // returns early.
        Object item = parent.getItemAtPosition(position);
        if (item == null) {
            return;
        } else {
            switch (parent.getId()) {
                case R.id.lv_review_from_collect:
                    // Toggles only the tapped bean, then inspectStatus recomputes both section
                    // flags, isAll and all icons from the beans.
                    setCollectStatus(false, position, false);
                    isAll = false;
                    mCollectAdapter.notifyDataSetChanged();
                    inspectStatus();
                    break;
                case R.id.lv_review_from_record:
                    setRecordStatus(false, position, false);
                    isAll = false;
                    mRecordAdapter.notifyDataSetChanged();
                    inspectStatus();
                    break;
            }
        }
    }


    /**
     * 获取收藏夹adapter
     */
    class CollectAdapter extends BaseAdapter {
        /**
         * Holds the holder of whichever row was bound last; it is only meaningful during a single
         * getView call.
         */
        ViewHolder mViewHolder;

        @Override
        public int getCount() {
            return mCollects.size();
        }

        @Override
        public Object getItem(int position) {
            return mCollects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(CreateReviewFromActivity.this).inflate(R.layout.item_create_review_from, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            ReviewFromCollItemBean bean = mCollects.get(position);

            mViewHolder.item_review_from_text.setText(bean.collectionName);
            // Selected rows show the tick and darker text (#404040); unselected rows hide the tick
            // with GONE and use lighter text (#808080).
            if (bean.isSelect) {
                mViewHolder.item_review_from_ok.setVisibility(View.VISIBLE);
                mViewHolder.item_review_from_text.setTextColor(Color.parseColor("#404040"));

            } else {
                mViewHolder.item_review_from_ok.setVisibility(View.GONE);
                mViewHolder.item_review_from_text.setTextColor(Color.parseColor("#808080"));
            }

            return convertView;
        }
    }

    /**
     * 获取错题记录adapter
     */
    class RecordAdapter extends BaseAdapter {
        /**
         * Binds rows the same way as CollectAdapter, reading recordName from mRecords.
         */
        ViewHolder mViewHolder;

        @Override
        public int getCount() {
            return mRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CreateReviewFromActivity.this).inflate(R.layout.item_create_review_from, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            ReviewFromRecordItemBean bean = mRecords.get(position);

            mViewHolder.item_review_from_text.setText(bean.recordName);
            if (bean.isSelect) {
                mViewHolder.item_review_from_ok.setVisibility(View.VISIBLE);
                mViewHolder.item_review_from_text.setTextColor(Color.parseColor("#404040"));
            } else {
                mViewHolder.item_review_from_ok.setVisibility(View.GONE);
                mViewHolder.item_review_from_text.setTextColor(Color.parseColor("#808080"));
            }

            return convertView;
        }
    }

    /**
     * 滚动监听器
     *
     * @param scrollView 当前scrollView
     * @param x          当前横向滚动位置
     * @param y          当前纵向滚动位置
     * @param oldX       之前的横向滚动位置
     * @param oldY       之前的纵向滚动位置
     */
    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldX, int oldY) {
        // The floating header shows the label of the section scrolled past. It appears once the
        // collection header's top goes above the visible top, and switches to the records once
        // their header reaches that top.
        int heightTop = rl_review_from_top.getHeight();//滑过栏高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_review_from_top.getLayoutParams();
        // Position of the collection header relative to the visible top, negative once scrolled
        // past. Example: header top 300 and y 320 give -20, so the floating header shows.
        int locationCollect = rl_review_from_collect.getTop() - y;//收藏夹收藏第一个位置
        if (locationCollect < 0) {
            //滑栏可见
            rl_review_from_top.setVisibility(View.VISIBLE);
            tv_review_from_top.setText("我的收藏");
            iv_review_from_top_img.setImageResource(R.drawable.ico_myfavorite);
            setCardStatus(isCollectAll);
            // Bottom minus height is the record header's top, so this is that header's distance
            // from the visible top.
            int locationRecord = (rl_review_from_record.getBottom() - y) - rl_review_from_record.getHeight(); //错题记录第一个位置
            if (locationRecord < heightTop) {
                // While the record header is closer than one floating-header height, a negative
                // top margin pushes the bar up. Example: heightTop 60 and locationRecord 20 give
                // topMargin -40, leaving 20 pixels of the bar above the incoming header.
                if (locationRecord > 0) {
                    float distance = locationRecord - heightTop;
                    layoutParams.topMargin = (int) distance;
                    rl_review_from_top.setLayoutParams(layoutParams);
                    setCardStatus(isCollectAll);

                } else {
                    // Once the record header reaches the top, the bar takes the record label and
                    // icon and goes back to margin 0.
                    tv_review_from_top.setText("错题记录");
                    iv_review_from_top_img.setImageResource(R.drawable.ico_errorlog);
                    layoutParams.topMargin = 0;
                    rl_review_from_top.setLayoutParams(layoutParams);
                    setCardStatus(isRecordAll);

                }
            } else {
                //收藏栏可见
                layoutParams.topMargin = 0;
                rl_review_from_top.setLayoutParams(layoutParams);
                setCardStatus(isCollectAll);

            }
        } else {
            // The margin is reset before hiding so the bar reappears unshifted.
            layoutParams.topMargin = 0;
            rl_review_from_top.setLayoutParams(layoutParams);
            //滑栏不可见
            rl_review_from_top.setVisibility(View.GONE);
        }
    }

    /**
     * 请求成功的方法体
     */
    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_TAG_GET_COLLECT:
                // If parsing yields null, all setup is skipped and both lists stay empty.
                CollectionsBean mBean = gson.fromJson(responseStr, CollectionsBean.class);
                if (mBean != null) {
                    // The collection list is filled only when the response has items. The record
                    // list is built either way.
                    if (mBean.myCollItems != null && mBean.myCollItems.size() > 0) {
                        mCollects.addAll(mBean.myCollItems);
                        Iterator<ReviewFromCollItemBean> iter = mCollects.iterator();
                        while (iter.hasNext()) {
                            ReviewFromCollItemBean mColl = iter.next();
                            // Entries named "全部" are dropped from the selectable collections.
                            // Removal goes through the iterator, because removing from an
                            // ArrayList inside a for-each loop throws
                            // ConcurrentModificationException.
                            if (mColl.collectionName.equals("全部")) {
                                iter.remove();
                            }
                        }
                        //我的收藏初始化
                        if (mCurrentCollect != null && mCurrentCollect.size() > 0) {
                            for (String collectionId : mCurrentCollect) {
                                for (ReviewFromCollItemBean cBean : mCollects) {
                                    if (collectionId.equals(cBean.collectionId)) {
                                        cBean.isSelect = true;
                                    }
                                }
                            }
                        }
                    }
                    //错题记录初始化
                    setRecord();
                    // inspectStatus runs after both lists are built, so the first icons and flags
                    // match the restored selection.
                    inspectStatus();
                    mCollectAdapter.notifyDataSetChanged();
                    mRecordAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * 请求失败的方法体
     */
    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Only a toast is shown. The lists stay empty, so setForResult sets no result when the
        // user leaves.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }
}
