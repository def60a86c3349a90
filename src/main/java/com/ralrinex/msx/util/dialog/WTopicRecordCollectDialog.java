/*
 * Shows a bottom-anchored sheet that lists the caller's collection beans and lets the user pick
 * several, then hands the chosen collection ids to a listener. The constructor builds the views
 * and listeners once through init(). show() attaches a fresh adapter and sizes the list area
 * before it displays the dialog. Item clicks flip isSelect on the shared beans and rebuild StrList
 * from them. The confirm text submits only when StrList is non-empty. Submitting and dismissing
 * both clear StrList and every isSelect flag, so each show starts with nothing selected.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

public class WTopicRecordCollectDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private ListView lv_dialog_collect;
    private RelativeLayout rl_dialog_collect;
    private TextView tv_dialog_collect;

    /**
     * The caller owns these beans; their isSelect flags are changed in place, so the caller sees
     * the selection until it is reset.
     */
    private ArrayList<ReviewFromCollItemBean> list;
    /**
     * Holds the collectionId of each selected bean in list order, not click order. It is rebuilt
     * after every item click.
     */
    private List<String> StrList;

    /**
     * Stays null until show() runs setCollectData(). The item click handler calls
     * notifyDataSetChanged on it, which works because rows exist only once an adapter is set.
     */
    private MyAdapter myAdapter;

    public WTopicRecordCollectDialog(Context context, ArrayList<ReviewFromCollItemBean> list) {
        this.context = context;
        this.list = list;
        StrList = new ArrayList<String>();
        init();
    }

    @SuppressWarnings("deprecation")
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_collect, null);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // getWidth() is the deprecated pixel width of the default display, so the sheet's content
        // is at least as wide as the screen.
        view.setMinimumWidth(display.getWidth());

        rl_dialog_collect = (RelativeLayout) view.findViewById(R.id.rl_dialog_collect);
        lv_dialog_collect = (ListView) view.findViewById(R.id.lv_dialog_collect);
        lv_dialog_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "未归类" excludes every other collection, and vice versa
                if (list.get(position).collectionName.equals("未归类")) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSelect = false;
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        ReviewFromCollItemBean reviewFromCollItemBean = list.get(i);
                        if (reviewFromCollItemBean.collectionName.equals("未归类")) {
                            reviewFromCollItemBean.isSelect = false;
                        }
                    }
                }

                // Only the clicked row's flag is flipped here, after the exclusivity pass above
                // has already cleared the other flags.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(i).isSelect) {
                            list.get(i).isSelect = !list.get(i).isSelect;
                        } else {
                            list.get(i).isSelect = true;
                        }
                    }
                }
                myAdapter.notifyDataSetChanged();
                StrList.clear();
                // StrList is rebuilt from the flags rather than patched, so it cannot drift from
                // what the rows show.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect) {
                        StrList.add(list.get(i).collectionId);
                    }
                }
            }
        });

        tv_dialog_collect = (TextView) view.findViewById(R.id.tv_dialog_collect);
        tv_dialog_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no collection selected, a toast is shown and the dialog stays open.
                if (StrList.size() > 0) {
                    submit();
                } else {
                    ToastUtil.showToast(context, "请选择收藏夹");
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Clears the selection however the dialog closes, so a cancelled pick does not carry over
        // to the next show().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StrList.clear();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        // Gravity LEFT|BOTTOM with zero x and y offsets pins the sheet to the bottom-left corner
        // of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    // 监听多选点击
    private OnDialogItemClickListener listener;

    public interface OnDialogItemClickListener {
        /**
         * Receives the ArrayList's toString() form of the selected ids, for example "[12, 30]",
         * not a list.
         */
        void onClick(String str);
    }

    public void setOnDialogClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs before the reset, so it sees the ids. dismiss() then fires the dismiss
     * listener, which repeats the same clearing without harm.
     */
    private void submit() {
        if (listener != null) {
            listener.onClick(StrList.toString());
        }
        StrList.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = false;
        }
        dialog.dismiss();
    }


    // 关于Adapter
    class viewHolder {
        public MyTextViewForTypefaceZH tv_item_dialog_collect;
        public RelativeLayout rl_item_dialog_collect;

        /**
         * Looks up the row's text and background views once, so recycled rows skip findViewById.
         */
        public viewHolder(View v) {
            tv_item_dialog_collect = (MyTextViewForTypefaceZH) v.findViewById(R.id.tv_item_dialog_collect);
            rl_item_dialog_collect = (RelativeLayout) v.findViewById(R.id.rl_item_dialog_collect);
        }
    }

    /**
     * Reads the outer list directly, so notifyDataSetChanged reflects flag changes made by the
     * click handler. Item ids are just positions.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Overwritten on every getView call; it is valid only for the row being bound.
         */
        viewHolder mHolder;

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
            // New rows are inflated and tagged with a holder, and recycled rows reuse their tag.
            // Every row is still rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_collect, null);
                mHolder = new viewHolder(convertView);

                convertView.setTag(mHolder);
            } else {
                mHolder = (viewHolder) convertView.getTag();
            }
            ReviewFromCollItemBean bean = list.get(position);
            mHolder.tv_item_dialog_collect.setText(bean.collectionName);
            // A selected row gets a flat #f1f1f1 background, and an unselected row gets the
            // drawable, so each row's look follows its flag.
            if (bean.isSelect) {
                mHolder.rl_item_dialog_collect.setBackgroundColor(Color.parseColor("#f1f1f1"));
            } else {
                mHolder.rl_item_dialog_collect.setBackgroundResource(R.drawable.btn_item_dialog_collect);
            }
            return convertView;
        }
    }


    /**
     * Runs on every show(), creating a new adapter so the rows match the list's current contents.
     */
    private WTopicRecordCollectDialog setCollectData() {
        myAdapter = new MyAdapter();
        lv_dialog_collect.setAdapter(myAdapter);

        // list area shows at most 4 rows of 56dp
        int size = list.size();
        // For example, 7 collections give 4 × 56 = 224dp, and 2 give 112dp. Anything beyond four
        // rows scrolls inside the ListView.
        if (size > 4) {
            size = 4;
        }
        int height = size * 56;
        // The cast requires rl_dialog_collect's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_dialog_collect.getLayoutParams();
        params.height = UtilMethod.dp2px(context, height);
        rl_dialog_collect.setLayoutParams(params);
        return this;
    }

    /**
     * The data has to be bound and the height set before dialog.show(), so the sheet appears at
     * its final size.
     */
    public void show() {
        setCollectData();
        dialog.show();
    }

}
