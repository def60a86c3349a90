/*
 * Lists the user's own collection folders for one subject and lets the user add, rename and delete
 * them, with the subject ID taken from the "subjectID" intent extra. onCreate posts a list
 * request, and every request funnels its result into responseSuccess or responseFail, which tell
 * results apart by the integer tag constants. The swipe menu records the tapped row in
 * indexPosition. The delete dialog, the rename popup and the response handler all read that shared
 * index. showSoftKeyboard builds a bottom popup with a name field plus tappable labels taken from
 * the system collections, and submitting the field sends a rename or add request depending on its
 * flag.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.CollectManageAdapter;
import com.ralrinex.msx.tab_ctb.bean.CollectManageBean;
import com.ralrinex.msx.tab_ctb.bean.CollectionsBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.tab_ctb.bean.SysCollItemsBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_swiperecyclerView.Closeable;
import com.ralrinex.msx.util.view_swiperecyclerView.OnSwipeMenuItemClickListener;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeMenu;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeMenuCreator;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeMenuItem;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 专属收藏夹管理Activity
 */
public class CollectManageActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {

    /**
     * Holds this activity as a context for the layout manager, dp conversion and swipe menu items.
     */
    private Activity mContext;
    private SwipeRecyclerView recyclerList;
    private CollectManageAdapter mCollectManageAdapter;
    /**
     * Read from the launch intent and sent as subjectId in every request this screen makes.
     */
    private String mSubjectID;//学科ID
    private RelativeLayout rlAdd;//添加收藏夹
    private ImageView ivAdd;
    private MyTextViewForTypefaceZH tvNewFile;
    private ImageView v_title_left_IV;//返回键
    private PopupWindow popupWindow;
    private LinearLayout ll_content_one;//收藏夹名称第一行
    private LinearLayout ll_content_two;//收藏夹名称第二行
    private View viewbottom;
    private MyEditTextForTypefaceZH editText;
    private RelativeLayout rl_collectManage;
    /**
     * Last name returned in the "collectName" extra of a request-code-0 result; it is copied into
     * the popup field.
     */
    private String collectName;
    private ReviewFromCollItemBean reviewFromCollItemBean;
    private CollectionsBean mCollectionsBean;
    /**
     * One request helper for the whole screen; each call passes this activity as the callback, so
     * the tag argument is what routes each answer.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private CollectManageBean bean;
    /**
     * Rename, delete and add go to the manage endpoint with operateType "1", "2" and "0"
     * respectively; the list fetch uses its own endpoint.
     */
    private static final int HTTP_GET_EXERCISE_COLLECTMANAGE_RENAME = 0;//重命名
    private static final int HTTP_GET_EXERCISE_COLLECTMANAGE_DELETE = 1;//删除
    private static final int HTTP_GET_EXERCISE_COLLECTMANAGE_ADD = 2; //添加收藏夹
    private static final int HTTP_GET_EXERCISE_COLLECTMANAGE = 3;// 请求收藏夹列表
    /**
     * Adapter position of the last swiped row, set before the menu closes; a rename or delete
     * response is applied to whatever row this holds when the response arrives.
     */
    private int indexPosition;
    /**
     * Backing list of the adapter, passed by reference, so edits here followed by notify calls
     * update the rows; its size is checked against the 20-folder limit.
     */
    private ArrayList<ReviewFromCollItemBean> tempCollectBenaList = new ArrayList<>();//我的收藏夹列表
    /**
     * System collections from the list response; they supply the quick-pick labels in the popup
     * and decide whether its divider shows.
     */
    private ArrayList<SysCollItemsBean> mySysCollItem = new ArrayList<>();// 系统内置收藏夹

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcollect);
        mContext = this;
        // getExtraData must run before inData because the request reads mSubjectID.
        getExtraData();
        inData();
        initView();
        initListener();
    }

    private void inData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subjectId", mSubjectID);
        // Answer arrives in responseSuccess under HTTP_GET_EXERCISE_COLLECTMANAGE, which fills
        // both lists.
        noHttpRequest.postFileOrStringRequest(HTTP_GET_EXERCISE_COLLECTMANAGE, "https://api.collections-service.example/v3/collections/get-collections", params, HttpProgressDialog.createDialog(this), this);
    }

    /**
     * Removes the "全部" and "未归类" entries in place through the iterator, avoiding a
     * ConcurrentModificationException; for example [全部, A, 未归类, B] becomes [A, B], and a null or
     * empty list returns untouched.
     */
    private void deleteSpecifiedList(ArrayList<ReviewFromCollItemBean> list) {
        if (list == null || list.size() == 0) return;
        Iterator<ReviewFromCollItemBean> itr = list.iterator();
        while (itr.hasNext()) {
            ReviewFromCollItemBean bean = itr.next();
            if ("全部".equals(bean.collectionName) || "未归类".equals(bean.collectionName)) {
                itr.remove();
            }
        }
    }

    private void getExtraData() {
        mSubjectID = getIntent().getStringExtra("subjectID");
    }

    private void initView() {
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvNewFile = (MyTextViewForTypefaceZH) findViewById(R.id.tv_newFile);
        rl_collectManage = (RelativeLayout) findViewById(R.id.rl);
        recyclerList = (SwipeRecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(linearLayoutManager);
        recyclerList.setHasFixedSize(true);
        recyclerList.setSwipeMenuCreator(swipeMenuCreator);
        recyclerList.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter shares tempCollectBenaList rather than a copy, so later list edits need no
        // new adapter data.
        mCollectManageAdapter = new CollectManageAdapter(tempCollectBenaList);
        recyclerList.setAdapter(mCollectManageAdapter);
    }

    /**
     * Builds two 70dp full-height actions per row; the order they are added gives menuPosition 0
     * for rename and 1 for delete in the click listener.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeRightMenu, int viewType) {
            int width = UtilMethod.dp2px(mContext, 70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem menuItem_rename = new SwipeMenuItem(mContext);
            menuItem_rename.setBackgroundColor(getResources().getColor(R.color.c5_divid_line));
            menuItem_rename.setText("重命名");
            menuItem_rename.setTextColor(getResources().getColor(R.color.color_808080));
            menuItem_rename.setTextSize(12);
            menuItem_rename.setWidth(width);
            menuItem_rename.setHeight(height);
            swipeRightMenu.addMenuItem(menuItem_rename);

            SwipeMenuItem menuItem_delete = new SwipeMenuItem(mContext);
            menuItem_delete.setBackgroundColor(getResources().getColor(R.color.color_ff4040));
            menuItem_delete.setText("删除");
            menuItem_delete.setTextColor(Color.WHITE);
            menuItem_delete.setTextSize(12);
            menuItem_delete.setWidth(width);
            menuItem_delete.setHeight(height);
            swipeRightMenu.addMenuItem(menuItem_delete);
        }
    };
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition) {
            // Stored before the menu closes so the popup or dialog opened next can find the row.
            indexPosition = adapterPosition;
            closeable.smoothCloseMenu();  // 关闭被点击的菜单
            if (menuPosition == 0) {
                // 重命名
                showSoftKeyboard(true);
            } else if (menuPosition == 1) {
                // 删除，弹出确认对话框
                dialog("将删除" + tempCollectBenaList.get(indexPosition).collectionName + ",收藏夹的题移动至未归类", "确定删除习题收藏夹？");

            }
        }
    };

    private void initListener() {
        rlAdd.setOnClickListener(this);
        v_title_left_IV.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only the two buttons close it;
     * confirming sends the delete for the row at indexPosition.
     */
    private void dialog(String dialogMsg, String dialogTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogMsg);
        builder.setTitle(dialogTitle);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // operateType "2" marks a delete; the row is removed locally only after a
                        // successful response.
                        requestCollectManageData(HTTP_GET_EXERCISE_COLLECTMANAGE_DELETE, tempCollectBenaList.get(indexPosition).collectionId, tempCollectBenaList.get(indexPosition).collectionName, "2");
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Entry point for other screens; the extra key must match the one getExtraData reads.
     */
    public static void launchActivity(Activity activity, String subjectID) {
        Intent intent = new Intent(activity, CollectManageActivity.class);
        intent.putExtra("subjectID", subjectID);
        activity.startActivity(intent);
    }

    /* 请求习题收藏夹数据 */
    private void requestCollectManageData
    (int httpcode, String collectionId, String collectionName, String operateType) {
        // collectionId is the row's id for rename and delete and the literal "0" for add, where no
        // folder exists yet.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subjectId", mSubjectID);
        params.put("collectionId", collectionId);
        params.put("collectionName", collectionName);
        params.put("operateType", operateType);
        noHttpRequest.postFileOrStringRequest(httpcode, "https://api.collections-service.example/v3/collections/manage-collections",
                params, HttpProgressDialog.createDialog(this), this);
    }

    /* 列表项底部点击"新建文件夹"出现键盘，点击"重命名"弹出键盘*/
    private void showSoftKeyboard(final boolean flag) {
        // flag true opens the popup for renaming the row at indexPosition, with its current name
        // pre-filled; false opens it empty for a new folder.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_collect_edit_dialog, null);
        // The focusable flag lets the popup's edit text take keyboard input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it together
        // with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView();

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the field marks no popup as open; the icon swap undoes the one made
                // when "新建文件夹" was tapped.
                popupWindow = null;
                hideSoftKeyboard();
                tvNewFile.setVisibility(View.GONE);
                ivAdd.setVisibility(View.VISIBLE);
            }
        });
        View view = popupWindow.getContentView();
        ImageView ivMengcheng = (ImageView) view.findViewById(R.id.iv_mengcheng);
        ll_content_one = (LinearLayout) view.findViewById(R.id.ll_content_one);
        ll_content_two = (LinearLayout) view.findViewById(R.id.ll_content_two);
        viewbottom = view.findViewById(R.id.view1);
        // The divider appears only when there are system labels to show beneath it.
        viewbottom.setVisibility(mySysCollItem.size() == 0 ? View.GONE : View.VISIBLE);
        editText = (MyEditTextForTypefaceZH) view.findViewById(R.id.edit_text);
        editText.setText(flag ? tempCollectBenaList.get(indexPosition).collectionName : "");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The trimmed text is what gets validated and sent, but the success handler later
                // reads the untrimmed field text.
                String search = editText.getText().toString().trim();

                boolean isMatchingNumLettersChineseSpace = UtilMethod.isMatchingNumLettersChineseSpace(search);
                if (isMatchingNumLettersChineseSpace) {
                    // With a valid name, flag picks between renaming the swiped row and adding a
                    // new folder.
                    if (flag) {
                        // 重命名
                        requestCollectManageData(HTTP_GET_EXERCISE_COLLECTMANAGE_RENAME, tempCollectBenaList.get(indexPosition).collectionId, search, "1");
                    } else {
                        // 添加收藏夹
                        requestCollectManageData(HTTP_GET_EXERCISE_COLLECTMANAGE_ADD, "0", search, "0");
                    }

                } else {
                    Toast.makeText(CollectManageActivity.this, "收藏夹名称只能是数字、字母或中文", Toast.LENGTH_SHORT).show();
                }
                // The popup closes whether or not the name passed validation, so an invalid name
                // must be typed again from the start.
                popupWindow.dismiss();
                return false;
            }
        });
        ivMengcheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                hideSoftKeyboard();
            }
        });
        // Up to four system collections all go in row one; with more, indexes 0–3 fill row one,
        // indexes 4–6 fill row two, and index 7 becomes "更多.." which opens CollectAddActivity with
        // the full list. For example, 10 items give four labels on row one and 4, 5, 6 plus "更多.."
        // on row two, while items 8 and 9 get views that are never added.
        if (mySysCollItem.size() > 0) {
            if (mySysCollItem.size() <= 4) {
                for (int i = 0, position = 0; i < mySysCollItem.size(); i++) {
                    // position always equals i here; temp is a final copy so the click listener
                    // can capture it.
                    final int temp = position;
                    View vTitle = LayoutInflater.from(this).inflate(R.layout.view_laber_title, null);
                    MyTextViewForTypefaceZH titleTxt = (MyTextViewForTypefaceZH) vTitle.findViewById(R.id.tvLaber);
                    titleTxt.setText(mySysCollItem.get(i).collectionName);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, dp2Px(56));
                    params.setMargins(0, 0, 0, 0);
                    ll_content_one.addView(vTitle, params);
                    vTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            editText.setText(mySysCollItem.get(temp).collectionName);
                        }
                    });
                    position++;
                }
            } else if (mySysCollItem.size() > 4) {
                for (int i = 0, position = 0; i < mySysCollItem.size(); i++) {
                    final int temp = position;
                    View vTitle = LayoutInflater.from(this).inflate(R.layout.view_laber_title, null);
                    MyTextViewForTypefaceZH titleTxt = (MyTextViewForTypefaceZH) vTitle.findViewById(R.id.tvLaber);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, dp2Px(56));
                    params.setMargins(0, 0, 0, 0);
                    // Views for indexes 8 and above are inflated and given listeners but attached
                    // to neither row.
                    if (i < 4) {
                        titleTxt.setText(mySysCollItem.get(i).collectionName);
                        ll_content_one.addView(vTitle, params);
                    } else if (4 <= i && i < 8) {
                        titleTxt.setText(i == 7 ? "更多.." : mySysCollItem.get(i).collectionName);
                        ll_content_two.addView(vTitle, params);
                    }
                    vTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the eighth label, which shows "更多..", opens the full picker;
                            // any other label copies its collection name into the field.
                            if (temp == 7) {
                                CollectAddActivity.launchActivity(CollectManageActivity.this, mySysCollItem);
                            } else {
                                editText.setText(mySysCollItem.get(temp).collectionName);
                            }
                        }
                    });
                    position++;
                }
            }
        }
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard so it comes up together with the popup, whose edit text already
        // requested focus.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Anchored at the bottom of the root layout so the popup sits above the keyboard.
        popupWindow.showAtLocation(rl_collectManage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 0 carries the chosen name in "collectName", which replaces
        // the popup field text; results with no data are ignored.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    collectName = data.getStringExtra("collectName");
                    editText.setText(collectName);
                }
                break;
        }
    }

    private int dp2Px(int dp) {
        // Scales by screen density, e.g. 56dp at density 2.0 gives 112px, truncated to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();//返回上级页面
                break;
            case R.id.rl_add:
                // The limit counts only user folders, since the "全部" and "未归类" entries were
                // already filtered out, so 20 custom folders block adding.
                if (tempCollectBenaList.size() >= 20) {
                    ToastUtil.showToast(this, "已达到上限，最多只能添加20个自定义收藏夹");
                } else {
                    // The add icon is swapped for the "new folder" text while the popup is open,
                    // and onDismiss swaps it back.
                    showSoftKeyboard(false);
                    ivAdd.setVisibility(View.GONE);
                    tvNewFile.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /* 隐藏键盘 */
    private void hideSoftKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and a detached view has no
        // token, so either case skips hiding.
        View view = getWindow().peekDecorView();// 关闭软键盘
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        if (requestTag == HTTP_GET_EXERCISE_COLLECTMANAGE) {
            mCollectionsBean = gson.fromJson(responseStr, CollectionsBean.class);
            // Lists are replaced only when myCollItems is non-empty; an empty or unparseable
            // response keeps the previous contents of both lists.
            if (mCollectionsBean != null && mCollectionsBean.myCollItems != null && mCollectionsBean.myCollItems.size() > 0) {
                mySysCollItem.clear(); tempCollectBenaList.clear();
                tempCollectBenaList.addAll(mCollectionsBean.myCollItems);
                // The filter runs after copying, so mCollectionsBean.myCollItems itself keeps the
                // "全部" and "未归类" entries.
                deleteSpecifiedList(tempCollectBenaList);
                mySysCollItem.addAll(mCollectionsBean.sysCollItems);
            }

        } else {
            // Rename, delete and add responses share one shape; nothing changes locally unless ok
            // is true.
            bean = gson.fromJson(responseStr, CollectManageBean.class);
            if (bean.ok) {
                if (requestTag == HTTP_GET_EXERCISE_COLLECTMANAGE_RENAME) {
                    // The new row takes the field text, the server's collectionId and the row
                    // index as a string, and keeps the old problemCount.
                    reviewFromCollItemBean = new ReviewFromCollItemBean(editText.getText().toString(), bean.collectionId, String.valueOf(indexPosition), tempCollectBenaList.get(indexPosition).problemCount);
                    tempCollectBenaList.set(indexPosition, reviewFromCollItemBean);
                    ToastDialog.getInstance(this).show("重命名成功");
                } else if (requestTag == HTTP_GET_EXERCISE_COLLECTMANAGE_DELETE) {
                    // Removal uses the stored index, so the adapter is told exactly which row
                    // left.
                    tempCollectBenaList.remove(indexPosition);
                    mCollectManageAdapter.notifyItemRemoved(indexPosition);
                    ToastDialog.getInstance(this).show("删除成功");
                } else if (requestTag == HTTP_GET_EXERCISE_COLLECTMANAGE_ADD) {
                    // A new folder is appended at the end with a problem count of "0" and its
                    // index equal to the old list size, e.g. "5" when five folders existed.
                    reviewFromCollItemBean = new ReviewFromCollItemBean(editText.getText().toString(), bean.collectionId, String.valueOf(tempCollectBenaList.size()), "0");
                    tempCollectBenaList.add(tempCollectBenaList.size(), reviewFromCollItemBean);
                    mCollectManageAdapter.notifyItemInserted(tempCollectBenaList.size() - 1);
                    ToastDialog.getInstance(this).show("添加成功");
                }
                // The static flag is set after any successful rename, delete or add.
                ExerciseBookListActivity.isModifyBoolean = true;
            }
        }
        // Reattaching the adapter and notifying a full change runs after every success response,
        // including the list fetch that fills the initially empty list.
        recyclerList.setAdapter(mCollectManageAdapter);
        mCollectManageAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // A failure only shows the server's error message; the lists and indexPosition stay as
        // they were.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }
}
