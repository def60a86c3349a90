/*
 * Lets the user pick several collections from a list in a dialog pinned to the bottom-left of the
 * screen, and hands the chosen collection ids to a listener. The dialog is built once in the
 * constructor; each show binds a new adapter and sizes the list to at most four rows. Selection
 * lives in the isSelect flags of the caller's beans, and StrList mirrors the selected ids. The
 * done button and dismissal both clear the flags and the id list.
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

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

//选中收藏页面的自定义Dailog
public class CollectDialog {

	private Context context;
	private Dialog dialog;
	private RelativeLayout rl_dialog_collect;
	private ListView lv_dialog_collect;
    private MyTextViewForTypefaceZH tv_dialog_collect;
    private Display display;
    private MyAdapter myAdapter;
    private ArrayList<ReviewFromCollItemBean> list;
    /**
     * Holds the collection ids of the selected items in list order and is rebuilt after every tap;
     * the listener receives this same object.
     */
    private List<String> StrList;

    private OnDialogItemClickListener listener;
    
	public interface OnDialogItemClickListener{
        public void onClick(List<String> collectIds);
    }
	
	public void setOnDialogClickListener(OnDialogItemClickListener listener){
        this.listener = listener;
    }
	/**
	 * The caller's list is kept, not copied. Taps change its isSelect flags in place, and the done
	 * button and dismissal clear them.
	 */
	public CollectDialog(Context context,ArrayList<ReviewFromCollItemBean> list){
        this.context = context;
        this.list = list;
        this.StrList = new ArrayList<String>();
        init();
    }

    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collect , null);
        //Get the screen width
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Makes the content at least as wide as the display.
        view.setMinimumWidth(display.getWidth());
        
        // 宽度
        rl_dialog_collect = (RelativeLayout) view.findViewById(R.id.rl_dialog_collect);
        
        //显示菜单选项
        lv_dialog_collect = (ListView) view.findViewById(R.id.lv_dialog_collect);
        
        lv_dialog_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row changes: its isSelect flips, so tapping a row twice
                // deselects it.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(i).isSelect){
                            list.get(i).isSelect = !list.get(i).isSelect;
                        }else{
                            list.get(i).isSelect = true;
                        }
                    }
                }
                myAdapter.notifyDataSetChanged();
                // Rebuilt from scratch in list order, e.g. tapping rows 2 then 0 gives the ids of
                // rows 0 and 2 in that order.
                StrList.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect){
                        StrList.add(list.get(i).collectionId);
                    }
                }
            }
        });
        
        // 完成按钮
        tv_dialog_collect = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_dialog_collect);
        tv_dialog_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (listener != null){
                    // The listener gets StrList itself, which is cleared right after it returns,
                    // so a listener that keeps the ids must copy them. This button does not
                    // dismiss the dialog.
                    listener.onClick(StrList);
                }
                StrList.clear();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }
			}
		});
        //创建dialog
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Resets selection on any dismissal so the next show starts with nothing selected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StrList.clear();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }
            }
        });
        //确定窗口大小和布局位置
        Window dialogWindow = dialog.getWindow();
        // With gravity LEFT|BOTTOM, x and y of 0 place the window flush against that corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Called from show, so the adapter is recreated and the height recalculated each time the
     * dialog opens, picking up changes to the list size.
     */
    private CollectDialog setCollectData() {

        // 初始化设置数据
        myAdapter = new MyAdapter();
        lv_dialog_collect.setAdapter(myAdapter);

        // 改变单行设置的高度为56dp
        int changeHight = 0;
        // Height is 56dp per row, capped at four rows. For example, 3 items give 168dp, 10 items
        // give 224dp and the ListView scrolls the rest, and an empty list gives 0.
        if (list.size()>4){
            changeHight = 4 * 56;
        }else{
            changeHight = list.size() * 56;
        }

        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) rl_dialog_collect.getLayoutParams();
        para.height = UtilMethod.dp2px(context, changeHight);
        rl_dialog_collect.setLayoutParams(para);
        return this;
    }

    //展示Dialog
    public void show() {
        setCollectData();
        dialog.show();
    }

    //解散Dialog
    public void dismiss(){
        dialog.dismiss();
    }
    /**
     * Reads the outer list directly, so its rows reflect the current isSelect flags after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private com.ralrinex.msx.util.dialog.CollectDialog.viewHolder mHolder;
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
            // A new row view gets a holder stored in its tag; a recycled view reuses that holder
            // instead of finding its views again.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_collect,null);
                mHolder = new com.ralrinex.msx.util.dialog.CollectDialog.viewHolder(convertView);
                convertView.setTag(mHolder);
            }else{
                mHolder = (com.ralrinex.msx.util.dialog.CollectDialog.viewHolder) convertView.getTag();
            }

            ReviewFromCollItemBean itemBean = list.get(position);
            mHolder.tv_item_dialog_collect.setText(itemBean.collectionName);
            // Selected rows get a flat light grey fill in place of the normal drawable background.
            if (itemBean.isSelect){
                mHolder.rl_item_dialog_collect.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }else {
                mHolder.rl_item_dialog_collect.setBackgroundResource(R.drawable.btn_item_dialog_collect);
            }
            return convertView;
        }
    }

    class viewHolder {
        public MyTextViewForTypefaceZH tv_item_dialog_collect;
        public RelativeLayout rl_item_dialog_collect;
        public viewHolder(View view) {
            tv_item_dialog_collect = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_item_dialog_collect);
            rl_item_dialog_collect = (RelativeLayout) view.findViewById(R.id.rl_item_dialog_collect);
        }
    }

}
