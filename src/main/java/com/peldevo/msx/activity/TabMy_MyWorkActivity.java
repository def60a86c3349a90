/*
 * Shows the signed-in user's own homework posts in a pull-to-refresh list that pages 15 items at a
 * time, and lets the user like, comment on, open and share each post. Page requests from onRefresh
 * and onLoadMore go through vResult, which calls back into responseListener(String). The onResume
 * reload and every like request use StringRequest with responseListener(int), where code 1 is a
 * page and code 2 is a like toggle. Clicks store the tapped item in selectedWork, and the
 * like-response handler and both broadcast receivers later read it. The two receivers are
 * registered in onCreate and unregistered in onDestroy, and they keep list rows in step with
 * actions taken on the detail screen.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.CustomShareFieldsPage;
import cn.sharesdk.demo.MainActivity1;
import cn.sharesdk.demo.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.adapter.FindListItemPhotoAdapter;
import com.peldevo.msx.bean.IdNamePicBean;
import com.peldevo.msx.bean.MyWorkNewItemBean;
import com.peldevo.msx.bean.MyWorkNewListBean;
import com.peldevo.msx.bean.PicBean;
import com.peldevo.msx.dialog.ActionSheetDialog;
import com.peldevo.msx.util.ExpressionCoding;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.GridViewEx;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabMy_MyWorkActivity extends Base1Activity implements
        PullDownListView.OnRefreshListioner, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnLongClickListener,
        VolleyHttpPostResult.PostResult {
    /**
     * Static flag that any code can set. onResume is the only reader here: when the flag is true
     * it reloads the first page and then resets the flag to false, so the reload happens once per
     * set.
     */
    public static boolean isPostFind = false;

    private PullDownListView eircle_detail;
    private ListView eircle_list;

    private EircleDetailAdapter eircleDetailAdapter;
    /**
     * Last page response parsed from JSON. Both response handlers overwrite it.
     */
    private MyWorkNewListBean bean;

    /**
     * Item of the most recent row click, taken from the clicked view's tag. It is null until the
     * first click, and the code-2 response handler and both broadcast receivers read it without a
     * null check.
     */
    private MyWorkNewItemBean selectedWork;

    /**
     * Whether the server reported more pages. It is re-applied to the list whenever rows are
     * rebuilt locally, so those updates don't change the load-more state.
     */
    private boolean hasMore;
    /**
     * Page number from the last page response, sent as pageNum by onLoadMore. It is null until a
     * page response has been parsed.
     */
    private String nextPageNum;

    /**
     * Passed unchanged as the last argument to EircleMoodDetailActivity.launchActivity. The image
     * viewer gets the same literal "3".
     */
    private String tag = "3";

    private VolleyHttpPostResult vResult;

    private MyworkBroadCastReceiver receiver;// 创建广播接收者对象
    private MyworkCommentBroadCastReceiver myworkreceiver;// 创建广播接收者对象

    /**
     * The order of steps matters. The adapter must exist before onRefresh, because its response
     * fills the adapter. vResult must be built and given this activity as its callback before
     * onRefresh, which posts through it.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmy_mywork);
        initFLTitleView(R.drawable.reg_fanhui, false, 0,
                getResources().getString(R.string.my_assignment), 0, this);

        initUI();
        progressDialog.dismiss();
        vResult = new VolleyHttpPostResult(this);
        vResult.setPostResult(this);
        onRefresh();
        // The null checks keep each receiver from being registered twice. Both stay registered
        // until onDestroy.
        if (receiver == null) {
            receiver = new MyworkBroadCastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.msx.myworkmooddetails");
            registerReceiver(receiver, filter);
        }
        if (myworkreceiver == null) {
            myworkreceiver = new MyworkCommentBroadCastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.msx.myworkcomment");
            registerReceiver(myworkreceiver, filter);
        }
    }

    /**
     * Binds the pull-down container and attaches the adapter and item-click listener to its inner
     * list.
     */
    private void initUI() {
        eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
        eircle_list = (ListView) findViewById(R.id.eircle_list);
        eircle_detail.setRefreshListioner(this);
        // Load-more is enabled before the first response arrives. Later it follows the server's
        // hasMore flag.
        eircle_detail.setMore(true);
        // eircle_list is replaced by the container's own mListView, so the adapter goes on the
        // list that the pull-down view actually drives, not the view found by id.
        eircle_list = eircle_detail.mListView;
        eircleDetailAdapter = new EircleDetailAdapter();
        eircle_list.setAdapter(eircleDetailAdapter);
        eircle_list.setOnItemClickListener(this);
    }

    /**
     * Unlike onRefresh, this reload uses a plain StringRequest answered by responseListener(1). It
     * also always asks for page "0" with 15 items.
     */
    @Override

    protected void onResume() {
        super.onResume();
        if (isPostFind) {
            executeRequest(new StringRequest(Request.Method.POST,
                    addUrlCommonParams("http://api.homework.example/user/my-homework"),
                    responseListener(1), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams().with("pageNum", "0").with(
                            "pageAmount", "15");
                }
            }, true);
            isPostFind = false;
        }
    }

    /**
     * Builds a Volley listener for a given event code: 1 parses a page into the adapter, and 2
     * applies a like or unlike to the matching row. The progress dialog is dismissed first in
     * every case, so a response that fails responseIsTrue still clears it before being dropped.
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!responseIsTrue(response)) {
                    return;
                }
                switch (httpEventCode) {
                case 1:
                    bean = gson.fromJson(response, MyWorkNewListBean.class);
                    if (bean != null) {
                        hasMore = bean.hasMore;
                        eircle_detail.setMore(hasMore);
                        nextPageNum = bean.nextPageNum;
                        // A currentPage of "0" means a fresh first page, so it replaces the rows;
                        // any other page is appended. For example, a refresh with 15 items leaves
                        // 15 rows, and a following page 1 with 15 items makes 30.
                        if ("0".equals(bean.currentPage)) {
                            eircleDetailAdapter.replaceAll(bean.items);
                        } else {
                            eircleDetailAdapter.addAll(bean.items);
                        }
                        eircleDetailAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // 更新本地列表中该作品的点赞状态
                    ArrayList<MyWorkNewItemBean> list = new ArrayList<MyWorkNewItemBean>();
                    list.addAll(eircleDetailAdapter.getData());
                    // The base count comes from selectedWork, not from the matched item.
                    // Integer.parseInt throws NumberFormatException if supportNum is not a whole
                    // number.
                    int supportNum = Integer
                            .parseInt(selectedWork.supportNum);
                    for (MyWorkNewItemBean item : list) {
                        if (item.id.equals(selectedWork.id)) {
                            // Flips the like state. For example, supportNum "4" with isSupported
                            // "0" becomes "5" and "1", and the user's own id, picture and name go
                            // first in supportItems. From "1" it becomes "3" and "0", and the
                            // first liker whose id matches the stored USERID is removed.
                            if ("0".equals(item.isSupported)) {
                                supportNum += 1;
                                item.supportNum = String.valueOf(supportNum);
                                item.isSupported = "1";
                                IdNamePicBean bean = new IdNamePicBean();
                                bean.id = SharedPreferencesUtil.getSetting(
                                        TabMy_MyWorkActivity.this, "USERID");
                                bean.pic = SharedPreferencesUtil.getSetting(
                                        TabMy_MyWorkActivity.this, "PIC");
                                bean.name = SharedPreferencesUtil.getSetting(
                                        TabMy_MyWorkActivity.this, "USER_NAME");
                                item.supportItems.add(0, bean);
                            } else {
                                item.supportNum = String
                                        .valueOf(supportNum - 1);
                                item.isSupported = "0";
                                for (IdNamePicBean praise_item : item.supportItems) {
                                    if (praise_item
                                            .id.equals(SharedPreferencesUtil
                                                    .getSetting(
                                                            TabMy_MyWorkActivity.this,
                                                            "USERID"))) {
                                        // Breaking right after the remove stops the for-each from
                                        // advancing over the changed list, which would throw
                                        // ConcurrentModificationException.
                                        item.supportItems.remove(praise_item);
                                        break;
                                    }
                                }
                            }
                            // Only the first item with the matching id is updated.
                            break;
                        }
                    }
                    eircleDetailAdapter.replaceAll(list);
                    eircle_detail.setMore(hasMore);
                    eircleDetailAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * Activity-level click handler. It serves the views that HolederView tags with a list item
     * (like, comment) and the title-bar buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The request sent is the reverse of the current state: isSupported "1" sends praiseType
        // "0", and anything else sends "1". The toast appears right away, but the row changes only
        // when the code-2 response passes responseIsTrue.
        case R.id.praise:
            selectedWork = (MyWorkNewItemBean) v.getTag();
            if ("1".equals(selectedWork.isSupported)) {
                executeRequest(new StringRequest(Request.Method.POST,
                        addUrlCommonParams("http://api.homework.example/homework/praise"),
                        responseListener(2), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams().with("id", selectedWork.id)
                                .with("praiseType", "0");
                    }
                }, true);
                Toast.makeText(TabMy_MyWorkActivity.this, "取消赞了", Toast.LENGTH_SHORT).show();
            } else {
                executeRequest(new StringRequest(Request.Method.POST,
                        addUrlCommonParams("http://api.homework.example/homework/praise"),
                        responseListener(2), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams().with("id", selectedWork.id)
                                .with("praiseType", "1");
                    }
                }, true);
                Toast.makeText(TabMy_MyWorkActivity.this, "称赞成功", Toast.LENGTH_SHORT).show();
            }

            break;
        // Opens the detail screen with the item's id and user name. The receivers rely on
        // selectedWork being set here before that screen sends its broadcasts.
        case R.id.comment:
            selectedWork = (MyWorkNewItemBean) v.getTag();
            EircleMoodDetailActivity.launchActivity(TabMy_MyWorkActivity.this,
                    String.valueOf(selectedWork.id),
                    String.valueOf(selectedWork.userName), tag);
            break;
        case R.id.left_iv:
            onBackPressed();
            break;
        // Offers two photo sources in an action sheet. They call the inherited launchCamera and
        // launchPictureChoose.
        case R.id.right_tv:
            new ActionSheetDialog(TabMy_MyWorkActivity.this)
                    .builder()
                    .setTitle("请选择照片来源")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override

                                public void onClick(int which) {
                                    launchCamera(false, true);
                                }
                            })
                    .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    launchPictureChoose(true);
                                }
                            }).show();

            break;
        default:
            break;
        }
    }

    /**
     * Starts this screen from any activity with no extras.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, TabMy_MyWorkActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> Adapter, View view, int position,
            long id) {

    }

    /**
     * Clears any open progress dialog when the screen leaves view and passes onStop on to vResult.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        vResult.onStop();
    }

    /**
     * Pull-to-refresh handler, also called once from onCreate. It always asks for page "0" with 15
     * items, so the response replaces the rows. The reply arrives in responseListener(String)
     * through vResult.
     */
    @Override
    public void onRefresh() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", "0");
        map.put("pageAmount", "15");
        executeRequest(
                vResult.httpPostMap(map, "http://api.homework.example/user/my-homework"), true);
    }

    /**
     * Asks for the page the server named last time. Because the response's currentPage will not be
     * "0", the rows are appended rather than replaced.
     */
    @Override
    public void onLoadMore() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", nextPageNum);
        map.put("pageAmount", "15");
        executeRequest(
                vResult.httpPostMap(map, "http://api.homework.example/user/my-homework"), true);
    }

    /**
     * List adapter whose data lives in SetBaseAdapter. getData, replaceAll and addAll are used by
     * the response handlers and receivers.
     */
    private class EircleDetailAdapter extends
            SetBaseAdapter<MyWorkNewItemBean> {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            HolederView holederView;
            // Recycles row views. A new row is inflated only when the list offers none, and its
            // holder is stored in the view's tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(TabMy_MyWorkActivity.this).inflate(
                        R.layout.adapter_eircledetail, null);
                holederView = new HolederView(view);
                view.setTag(holederView);
            } else {
                holederView = (HolederView) view.getTag();
            }
            MyWorkNewItemBean item = getItem(position);
            holederView.setValue(item);
            return view;
        }

    }

    /**
     * Holds one row's views. As a Runnable it measures the text after layout to decide whether the
     * expand toggle is needed. As an OnClickListener it handles the row's own toggle, share and
     * open-detail taps. Like and comment taps go to the activity's onClick.
     */
    private class HolederView implements Runnable, View.OnClickListener {
        private ImageView avatar;
        private TextView nikname;
        private TextView time;
        private TextView grade_p;
        private TextView text;
        private TextView textAll;
        private TextView show;
        private TextView support;
        private TextView comment;
        private GridViewEx gvimage;
        private TextView tex_prices;
        private TextView address;
        private TextView share;

        private LinearLayout layout;
        private LinearLayout linearlayout;
        /**
         * true means the row is collapsed, so the next tap on show expands it. setValue resets it
         * for each bound item.
         */
        private boolean flag = true;

        private ImageView praise_iv1, praise_iv2, praise_iv3, praise_iv4,
                praise_iv5, praise_iv6;

        /**
         * Listeners are attached once per inflated row. Rebinding through setValue changes only
         * the tags, so every handler reads the current item from the view it receives.
         */
        public HolederView(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nikname = (TextView) view.findViewById(R.id.nikname);
            time = (TextView) view.findViewById(R.id.time);
            grade_p = (TextView) view.findViewById(R.id.grade_p);
            text = (TextView) view.findViewById(R.id.text);
            textAll = (TextView) view.findViewById(R.id.textAll);
            show = (TextView) view.findViewById(R.id.show);
            support = (TextView) view.findViewById(R.id.praise);
            comment = (TextView) view.findViewById(R.id.comment);
            gvimage = (GridViewEx) view.findViewById(R.id.gvimage);
            tex_prices = (TextView) view.findViewById(R.id.tex_prices);
            address = (TextView) view.findViewById(R.id.address);
            share = (TextView) view.findViewById(R.id.share);
            layout = (LinearLayout) view.findViewById(R.id.t);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
            praise_iv1 = (ImageView) view.findViewById(R.id.img_praise_1);
            praise_iv2 = (ImageView) view.findViewById(R.id.img_praise_2);
            praise_iv3 = (ImageView) view.findViewById(R.id.img_praise_3);
            praise_iv4 = (ImageView) view.findViewById(R.id.img_praise_4);
            praise_iv5 = (ImageView) view.findViewById(R.id.img_praise_5);
            praise_iv6 = (ImageView) view.findViewById(R.id.img_praise_6);
            avatar.setOnClickListener(TabMy_MyWorkActivity.this);
            support.setOnClickListener(TabMy_MyWorkActivity.this);
            comment.setOnClickListener(TabMy_MyWorkActivity.this);
            tex_prices.setOnClickListener(TabMy_MyWorkActivity.this);
            text.setOnLongClickListener(TabMy_MyWorkActivity.this);
            textAll.setOnLongClickListener(TabMy_MyWorkActivity.this);
            linearlayout.setOnClickListener(this);
            show.setOnClickListener(this);
            share.setOnClickListener(this);
            time.setOnClickListener(this);
            grade_p.setOnClickListener(this);
            text.setOnClickListener(this);
            textAll.setOnClickListener(this);
        }

        /**
         * Tags each clickable view with the item before drawing it, because both click handlers
         * recover the row's item only through v.getTag().
         */
        public void setValue(MyWorkNewItemBean item) {
            avatar.setTag(item);
            support.setTag(item);
            comment.setTag(item);
            tex_prices.setTag(item);
            text.setTag(item);
            textAll.setTag(item);
            share.setTag(item);
            time.setTag(item);
            grade_p.setTag(item);
            linearlayout.setTag(item);
            MsxApplication.displayMyImage(avatar, item.userPic, R.drawable.user);
            nikname.setText(UtilMethod.isNull(item.userName) ? "" : item.userName);
            // "2" shows the woman icon and "1" the man icon. Any other non-null value leaves
            // genderDra null, which clears the icon just as a null userSex does.
            if (item.userSex != null) {
                Drawable genderDra = null;
                if ("2".equals(item.userSex)) {
                    genderDra = getResources()
                            .getDrawable(R.drawable.woman);
                } else if ("1".equals(item.userSex)) {
                    genderDra = getResources()
                            .getDrawable(R.drawable.man);
                }
                nikname.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, genderDra, null);
            } else {
                nikname.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }

            // text and textAll get the same spanned content, and both are shown so textAll can be
            // laid out and measured. Posting this runs the measurement in run() after layout.
            // Resetting flag and the toggle label makes a recycled row start collapsed.
            if (!UtilMethod.isNull(item.content)) {
                text.setText(ExpressionCoding.spanMessage(getApplicationContext(),
                        (item.content == null ? "" : item.content), 0.6f, 0));
                textAll.setText(ExpressionCoding.spanMessage(getApplicationContext(),
                        (item.content == null ? "" : item.content), 0.6f, 0));
                layout.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                textAll.setVisibility(View.VISIBLE);
                show.setText(R.string.all_text);
                flag = true;
                textAll.post(this);
            } else {
                layout.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                textAll.setVisibility(View.GONE);
            }
            time.setText(UtilMethod.isNull(item.time) ? "" : item.time);
            address.setText(UtilMethod.isNull(item.address) ? "" : item.address);
            // The like count text is set only when supportNum is non-empty.
            if (!UtilMethod.isNull(item.supportNum)) {
                tex_prices.setText(item.supportNum);
            }
            // The like icon follows isSupported: "1" uses the filled icon and any other value the
            // plain one.
            if ("1".equals(item.isSupported)) {
                support.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.praise_ed), null, null,
                        null);
            } else {
                support.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.praise), null, null, null);
            }
            // Any commentNum other than "0" is shown as the count with the raised icon. "0" shows
            // the fixed label with the other icon.
            if (!"0".equals(item.commentNum)) {
                comment.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.comment_up), null, null, null);
                comment.setText(String.valueOf(item.commentNum));
            } else {
                comment.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.comment_down), null, null,
                        null);
                comment.setText("评论");
            }
            // Set only when both parts exist. For example, grade "3" and subject "Math" give "3
            // Math".
            if (item.grade != null && item.subject != null) {
                String gradename = item.grade + " " + item.subject;
                grade_p.setText(gradename);
            }
            setCirclePhotoAdapter(item);
            setCommentIcon(item);
        }

        /**
         * Shows up to six liker avatars. All six are hidden first so a recycled row keeps none
         * from its previous item. The count text is visible only when there is at least one liker.
         */
        private void setCommentIcon(final MyWorkNewItemBean item) {
            if (item.supportItems != null && item.supportItems.size() > 0) {
                tex_prices.setVisibility(View.VISIBLE);
                praise_iv1.setVisibility(View.GONE);
                praise_iv2.setVisibility(View.GONE);
                praise_iv3.setVisibility(View.GONE);
                praise_iv4.setVisibility(View.GONE);
                praise_iv5.setVisibility(View.GONE);
                praise_iv6.setVisibility(View.GONE);
                // i is the liker's position. Positions 0 to 5 fill the six slots, and each shown
                // avatar is tagged with its IdNamePicBean and sends clicks to the activity.
                int i = 0;
                for (IdNamePicBean praise_item : item.supportItems) {
                    switch (i) {
                    case 0:
                        praise_iv1.setVisibility(View.VISIBLE);
                        praise_iv1.setTag(praise_item);
                        praise_iv1.setOnClickListener(TabMy_MyWorkActivity.this);
                        MsxApplication.displayMyImage(praise_iv1, praise_item.pic,
                                R.drawable.chat_img);
                        break;
                    case 1:
                        praise_iv2.setVisibility(View.VISIBLE);
                        praise_iv2.setTag(praise_item);
                        praise_iv2.setOnClickListener(TabMy_MyWorkActivity.this);
                        MsxApplication.displayMyImage(praise_iv2, praise_item.pic,
                                R.drawable.chat_img);
                        break;
                    case 2:
                        praise_iv3.setVisibility(View.VISIBLE);
                        praise_iv3.setTag(praise_item);
                        praise_iv3.setOnClickListener(TabMy_MyWorkActivity.this);
                        MsxApplication.displayMyImage(praise_iv3, praise_item.pic,
                                R.drawable.chat_img);
                        break;
                    case 3:
                        praise_iv4.setVisibility(View.VISIBLE);
                        praise_iv4.setTag(praise_item);
                        praise_iv4.setOnClickListener(TabMy_MyWorkActivity.this);
                        MsxApplication.displayMyImage(praise_iv4, praise_item.pic,
                                R.drawable.chat_img);
                        break;
                    case 4:
                        praise_iv5.setVisibility(View.VISIBLE);
                        praise_iv5.setTag(praise_item);
                        praise_iv5.setOnClickListener(TabMy_MyWorkActivity.this);
                        MsxApplication.displayMyImage(praise_iv5, praise_item.pic,
                                R.drawable.chat_img);
                        break;
                    case 5:
                        praise_iv6.setVisibility(View.VISIBLE);
                        praise_iv6.setTag(praise_item);
                        praise_iv6.setOnClickListener(TabMy_MyWorkActivity.this);
                        MsxApplication.displayMyImage(praise_iv6, praise_item.pic,
                                R.drawable.chat_img);
                        break;
                    default:
                        break;
                    }
                    // On the seventh liker, i is 6, so the switch falls to default and this check
                    // ends the method. Further likers are never visited.
                    if (i > 5) {
                        return;
                    }
                    i++;
                }
            } else {
                tex_prices.setVisibility(View.GONE);
                praise_iv1.setVisibility(View.GONE);
                praise_iv2.setVisibility(View.GONE);
                praise_iv3.setVisibility(View.GONE);
                praise_iv4.setVisibility(View.GONE);
                praise_iv5.setVisibility(View.GONE);
                praise_iv6.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the item's pictures in the grid, with a new photo adapter for each bind. Tapping a
         * picture collects every picture URL of the item and opens the image viewer on the tapped
         * one.
         */
        private void setCirclePhotoAdapter(final MyWorkNewItemBean item) {
            if (item.pic != null && item.pic.size() > 0) {
                gvimage.setVisibility(View.VISIBLE);
                FindListItemPhotoAdapter photoAdapter = new FindListItemPhotoAdapter(
                        getApplicationContext(), item.pic);
                gvimage.setAdapter(photoAdapter);
                gvimage.setTag(item);
                gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The opening index comes from the click's id argument, not its position.
                        // pics.get then picks that URL from the item's picture list.
                        ArrayList<PicBean> pic_items = item.pic;
                        ArrayList<String> pics = new ArrayList<>();
                        for (PicBean pic : pic_items) {
                            pics.add(pic.pic);
                        }
                        // Storing the item here keeps selectedWork in line with the post opened in
                        // the viewer.
                        selectedWork = item;
                        ScribbleTextActivity.launch(TabMy_MyWorkActivity.this,
                                pics.get((int) id), pics, item.id, item.userName, "3",true);
                    }
                });
            } else {
                gvimage.setVisibility(View.GONE);
            }
        }

        /**
         * Every view wired here except show carries an item tag, so selectedWork is set first for
         * share and for the views that open the detail screen. show only toggles between the
         * collapsed and full text.
         */
        @Override
        public void onClick(View v) {
            if (v != show) {
                selectedWork = (MyWorkNewItemBean) v.getTag();
            }
            if (v == show) {
                // Expanding hides the collapsed text and shows textAll with the retract label.
                // Collapsing does the reverse, and flag records which state the row is in.
                if (flag) {
                    show.setText(R.string.retract_text);
                    textAll.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    flag = false;
                } else {
                    show.setText(R.string.all_text);
                    textAll.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    flag = true;
                }
            } else if (v == share) {
                showShare(false, null, false, selectedWork);
            } else if (v == time) {
                EircleMoodDetailActivity.launchActivity(TabMy_MyWorkActivity.this,
                        String.valueOf(selectedWork.id),
                        String.valueOf(selectedWork.userName), tag);
            } else if (v == grade_p) {
                EircleMoodDetailActivity.launchActivity(TabMy_MyWorkActivity.this,
                        String.valueOf(selectedWork.id),
                        String.valueOf(selectedWork.userName), tag);
            } else if (v == text) {
                EircleMoodDetailActivity.launchActivity(TabMy_MyWorkActivity.this,
                        String.valueOf(selectedWork.id),
                        String.valueOf(selectedWork.userName), tag);
            } else if (v == textAll) {
                EircleMoodDetailActivity.launchActivity(TabMy_MyWorkActivity.this,
                        String.valueOf(selectedWork.id),
                        String.valueOf(selectedWork.userName), tag);
            } else if (v == linearlayout) {
                EircleMoodDetailActivity.launchActivity(TabMy_MyWorkActivity.this,
                        String.valueOf(selectedWork.id),
                        String.valueOf(selectedWork.userName), tag);
            }
        }

        /**
         * Before layout, getLineCount() is 0, so the runnable re-posts itself until the text has
         * been measured. It then shows the toggle only for text over two lines: five lines shows
         * it, two lines hides it. Finally it switches to the collapsed text.
         */
        @Override
        public void run() {
            if (textAll.getLineCount() > 0) {
                show.setVisibility(textAll.getLineCount() > 2 ? View.VISIBLE
                        : View.GONE);
                textAll.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
            } else {
                textAll.post(this);
            }
        }
    }

    /**
     * Returning false leaves long presses on the text unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Builds and shows a one-key share dialog for an item. Each field uses the value stored in
     * CustomShareFieldsPage when one exists, and otherwise the default given here. The row's share
     * button calls it with silent false, no platform and captureView false.
     */
    private void showShare(boolean silent, String platform,
            boolean captureView, MyWorkNewItemBean item) {
        final OnekeyShare oks = new OnekeyShare();
        // 设置通知栏的图标和名称
        oks.setNotification(R.drawable.ic_launcher,
                getString(R.string.app_name));
        // 标题
        oks.setTitle(CustomShareFieldsPage.getString("title", item.content));
        // 点击分享内容跳转的网址
        oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl",
                "http://share.homework.example/"));

        // The share text is chosen in order: a custom "text" value, then entry 0 of
        // MainActivity1.TEST_TEXT, then a fixed prefix followed by the item's content.
        String text = CustomShareFieldsPage.getString("text", null);
        if (text != null) {
            oks.setText(text);
        } else if (MainActivity1.TEST_TEXT != null
                && MainActivity1.TEST_TEXT.containsKey(0)) {
            String csText = MainActivity1.TEST_TEXT.get(0);
            oks.setText(csText);
        } else {
            oks.setText(
                    "我在码上学发现了一个非常不错的作业:" + item.content);
        }
        // 分享网络图片
        oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl",
                item.pic != null && item.pic.size() > 0 ? item.pic.get(0).smallPic : null));
        // 分享链接
        oks.setUrl(CustomShareFieldsPage
                .getString("url", "http://share.homework.example/"));

        oks.setFilePath(CustomShareFieldsPage
                .getString("filePath", "http://share.homework.example/"));

        // 设置评论文字
        oks.setComment(CustomShareFieldsPage.getString("comment",
                getString(R.string.share)));
        // 设置应用名称
        oks.setSite(CustomShareFieldsPage.getString("site",
                getString(R.string.share_content)));
        // 设置应用url地址
        oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl",
                "http://share.homework.example/"));

        // 设置地址
        oks.setVenueName(CustomShareFieldsPage.getString("venueName",
                "ShareSDK"));
        oks.setVenueDescription(CustomShareFieldsPage.getString(
                "venueDescription", "This is a beautiful place!"));

        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385708f);
        oks.setSilent(silent);
        oks.setShareFromQQAuthSupport(false);

        // SKYBLUE is used only when the stored theme equals that constant's name in lower case.
        // Any other value, including the default "classic", gives CLASSIC.
        String theme = CustomShareFieldsPage.getString("theme", "classic");
        if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
            oks.setTheme(OnekeyShareTheme.SKYBLUE);
        } else {
            oks.setTheme(OnekeyShareTheme.CLASSIC);
        }

        // With a null platform, no target is preset and the user picks one in the dialog.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setDialogMode();
        // The custom content callback is installed only when the stored enableSSO flag is false.
        // It defaults to true.
        if (!CustomShareFieldsPage.getBoolean("enableSSO", true)) {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        }

        oks.setEditPageBackground(findViewById(R.layout.test));

        oks.setInstallUrl("http://share.homework.example/");
        oks.setExecuteUrl("kakaoTalkTest://starActivity");
        // 启动分享GUI
        oks.show(TabMy_MyWorkActivity.this);
    }

    /**
     * Stops ShareSDK and unregisters both receivers that onCreate registered. The null checks
     * match the guarded registration there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
        if (myworkreceiver != null) {
            this.unregisterReceiver(myworkreceiver);
        }
    }

    /**
     * vResult callback for onRefresh and onLoadMore. It ends both the refresh and load-more
     * indicators, because either request may have produced this response. It then applies the same
     * replace-or-append rule on currentPage as event code 1.
     */
    @Override
    public void responseListener(String response) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        bean = gson.fromJson(response, MyWorkNewListBean.class);
        if (bean != null) {
            eircle_detail.onRefreshComplete();
            eircle_detail.onLoadMoreComplete();
            hasMore = bean.hasMore;
            eircle_detail.setMore(hasMore);
            nextPageNum = bean.nextPageNum;
            if ("0".equals(bean.currentPage)) {
                eircleDetailAdapter.replaceAll(bean.items);
            } else {
                eircleDetailAdapter.addAll(bean.items);
            }
            eircleDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On a failed page request it ends both indicators and turns load-more off, so no further page
     * is requested with the old nextPageNum. Pull-to-refresh still works because it always asks
     * for page "0".
     */
    @Override
    public void responseErrorListener(VolleyError error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        eircle_detail.onRefreshComplete();
        eircle_detail.onLoadMoreComplete();

        eircle_detail.setMore(false);
    }

    // 详情页点赞后同步提交点赞请求
    private class MyworkBroadCastReceiver extends BroadcastReceiver {
        /**
         * The broadcast's "id" extra is sent as the post to like or unlike. The praise type
         * follows selectedWork.isSupported, and the code-2 response then flips the row matching
         * selectedWork.id, so selectedWork must be the item whose detail screen sent the
         * broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String data = intent.getStringExtra("id");
            if (action.equals("com.msx.myworkmooddetails")) { // 发送广播定义的action
                if ("1".equals(selectedWork.isSupported)) {
                    executeRequest(
                            new StringRequest(
                                    Request.Method.POST,
                                    addUrlCommonParams("http://api.homework.example/homework/praise"),
                                    responseListener(2), errorListener()) {
                                @Override
                                protected Map<String, String> getParams() {
                                    return new ApiParams().with("id", data)
                                            .with("praiseType", "0");
                                }
                            }, true);
                } else {
                    executeRequest(
                            new StringRequest(
                                    Request.Method.POST,
                                    addUrlCommonParams("http://api.homework.example/homework/praise"),
                                    responseListener(2), errorListener()) {
                                @Override
                                protected Map<String, String> getParams() {
                                    return new ApiParams().with("id", data)
                                            .with("praiseType", "1");
                                }
                            }, true);
                }
            }
        }
    }

    // 详情页评论后更新列表中的评论数
    private class MyworkCommentBroadCastReceiver extends BroadcastReceiver {
        /**
         * Adds one comment to every row whose id equals the broadcast's "id" extra.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String data = intent.getStringExtra("id");
            if (action.equals("com.msx.myworkcomment")) { // 发送广播定义的action
                ArrayList<MyWorkNewItemBean> list = new ArrayList<MyWorkNewItemBean>();
                list.addAll(eircleDetailAdapter.getData());
                // The new count is derived from selectedWork.commentNum, not the matched row. For
                // example, "2" gives "3" on each matching row. Integer.parseInt throws on a value
                // that is not a whole number.
                int CommentNum = Integer.parseInt(selectedWork.commentNum);
                for (MyWorkNewItemBean item : list) {
                    if (item.id.equals(data)) {
                        item.commentNum = String.valueOf(CommentNum + 1);
                    }
                }
                // Republishes the same item objects and re-applies hasMore, so the paging state is
                // unchanged.
                eircleDetailAdapter.replaceAll(list);
                eircle_detail.setMore(hasMore);
                eircleDetailAdapter.notifyDataSetChanged();
            }
        }
    }
}
