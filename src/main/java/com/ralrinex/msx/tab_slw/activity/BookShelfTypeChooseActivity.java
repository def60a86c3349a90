/*
 * Lets the user pick one or more entries from a server-supplied list for one filter category,
 * chosen by commonId, and hands the picks back to BookShelfCustomActivity. onCreate reads the
 * category and the earlier selection from the Intent, sets the title, and posts commonId. On a
 * non-empty response, initUI seeds the working lists from the earlier selection and builds the
 * adapter, whose init fills the per-row checked map. Row taps keep that map, the working name and
 * id lists and the select-all flag in step, with row 0 acting as select-all. Leaving by the back
 * key or the title's left icon passes the working lists to the static setter for the category.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_slw.bean.BookCommonInfoItemBean;
import com.ralrinex.msx.tab_slw.bean.BookShelfChooseListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class BookShelfTypeChooseActivity extends BaseActivity implements View.OnClickListener{

	private ListView typechose_LV;
	/**
	 * True means the next tap on row 0 selects every row, and false means it clears them.
	 * showCheckBoxListView sets it from the earlier selection, and row taps flip it.
	 */
	private boolean ischeck = false;					//boolean值，判断当前状态是否选中全部，或者不选中全部

	private ImageView v_title_left_IV,v_title_right_IV;
	private TextView v_title_center_TV;
	private BookShelfChooseListBean bookShelfChooseListBean;
	ArrayList<BookCommonInfoItemBean> bookCommonInfoList;
	/**
	 * Keyed by row position, not by infoId. ListViewAdapter.init rebuilds it, and getView reads it
	 * to draw each checkbox.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> isSelected;		//定义集合存储CheckBox状态

	private ListViewAdapter listViewAdapter;

	/**
	 * Working selection that setSelectType hands back; it stays null until initUI runs, and
	 * setSelectType uses that null to return nothing. Names and ids are always added and removed
	 * together.
	 */
	public ArrayList<String> arrayListName=null ;		//记录选中的名和列表值
	public ArrayList<String> arrayListId=null ;
	/**
	 * Earlier selection received through the Intent; onCreate replaces these initial empty lists.
	 */
	public ArrayList<String> listName=new ArrayList<String>();
	public ArrayList<String> listId=new ArrayList<String>();
	private String commonId;							//commonId=0,1,2,3,4,5

	NoHttpRequest noHttpRequest=new NoHttpRequest();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelftypechoose);

		// These extra keys must match the ones written in launchActivity.
		commonId=getIntent().getStringExtra("commonId");
		listName=getIntent().getStringArrayListExtra("arraylistName");
		listId=getIntent().getStringArrayListExtra("arraylistId");

		v_title_left_IV=(ImageView)findViewById(R.id.v_title_left_IV);
		v_title_center_TV=(TextView)findViewById(R.id.v_title_center_TV);
		v_title_right_IV=(ImageView)findViewById(R.id.v_title_right_IV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_right_IV.setVisibility(View.GONE);
		v_title_left_IV.setOnClickListener(this);
		// A commonId outside "0" to "5" leaves the title text as the layout sets it.
		if (commonId.equals("0")) {

			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_publisher));
		}else if (commonId.equals("1")) {
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_series));
		}else if (commonId.equals("2")) {
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_grade));
		}else if (commonId.equals("3")) {
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_subject));
		}else if (commonId.equals("4")) {
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_edition));
		}else if (commonId.equals("5")) {
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_region));
		}

		HashMap<String, String> hashMap=new HashMap<String, String>();
		hashMap.put("commonId", commonId);
		// The list is built only in the success callback, so until a response arrives
		// arrayListName is null and leaving the screen hands nothing back.
		noHttpRequest.postStringRequest("https://api.bookshelf.example/booknet/book/get-book-common-info-list", hashMap,
				HttpProgressDialog.createDialog(this),
				new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						bookShelfChooseListBean=gson.fromJson(renponseStr, BookShelfChooseListBean.class);
						if (bookShelfChooseListBean!=null) {
							// An empty list skips initUI, so the list never shows and
							// arrayListName stays null. setSelectType then leaves the earlier
							// choice as it was.
							if (bookShelfChooseListBean.bookCommonInfoList.size()>0) {
								bookCommonInfoList=bookShelfChooseListBean.bookCommonInfoList;
								initUI();
							}
						}
					}
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						// On failure only a toast shows; the list stays empty and nothing is
						// handed back on exit.
						ToastUtil.showToast(BookShelfTypeChooseActivity.this, errorBean.errorMsg);
					}
				});
	}

	private void initUI() {														//初始化控件
		typechose_LV=(ListView)findViewById(R.id.bookshelftypechoose_LV);
		// Must run before the adapter is created, because it seeds the working lists and the flag
		// that the adapter's checked map has to agree with.
		showCheckBoxListView();

		listViewAdapter=new ListViewAdapter();
		typechose_LV.setAdapter(listViewAdapter);
		typechose_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {				//各选项对应的onClick监听事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the ViewHolder set in getView; toggling it flips the checkbox before
				// the map is updated from it.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.v_type_cb.toggle();

				isSelected.put(position, holder.v_type_cb.isChecked());
				// Row 0 is select-all. Both lists are rebuilt from scratch here, so after a
				// select-all they hold every row including row 0, and after a clear they end
				// empty.
				if (position == 0) {
					arrayListName=new ArrayList<String>();								//用于存储所有选中项的值
					arrayListId=new ArrayList<String>();
					if (ischeck == true) {
						for (int i = 0; i < bookCommonInfoList.size(); i++) {
							isSelected.put(i, true);
							arrayListName.add(bookCommonInfoList.get(i).name);
							arrayListId.add(bookCommonInfoList.get(i).infoId);
						}
						ischeck = false;
					} else {

						for (int i = 0; i < bookCommonInfoList.size(); i++) {
							if (isSelected.get(i) == true) {
								isSelected.put(i, false);
								arrayListName.remove(bookCommonInfoList.get(i).name);
								arrayListId.remove(bookCommonInfoList.get(i).infoId);
							}
						}
						ischeck = true;
					}
				} else {															//当前position值对应的Boolean值=View.ischeck()

					// Unchecking any other row also unchecks row 0 and drops it from the lists, so
					// the next tap on row 0 selects all again.
					if (isSelected.get(position) == false) {
						isSelected.put(0, false);
						arrayListName.remove(bookCommonInfoList.get(0).name);
						arrayListName.remove(bookCommonInfoList.get(position).name);
						arrayListId.remove(bookCommonInfoList.get(0).infoId);
						arrayListId.remove(bookCommonInfoList.get(position).infoId);
						ischeck = true;
					} else {
						arrayListName.add(bookCommonInfoList.get(position).name);
						arrayListId.add(bookCommonInfoList.get(position).infoId);
						// When every row but row 0 is picked, row 0 is checked too and put first.
						// With 4 rows, the third single pick makes the size 3 == 4 - 1, so row 0's
						// name and id go in at index 0, giving 4 entries.
						if(arrayListName.size()==bookCommonInfoList.size()-1){
							isSelected.put(0, true);
							arrayListName.add(0,bookCommonInfoList.get(0).name);
							arrayListId.add(0,bookCommonInfoList.get(0).infoId);
							ischeck=false;
						}
					}
				}
				// Redraws all rows, since a row-0 tap changes every checkbox and getView reads the
				// states from isSelected.
				listViewAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Each commonId hands both lists to its own setter. This happens even when nothing changed,
	 * but not when the list never loaded.
	 */
	private void setSelectType(){															//对应listview页面点击<-用于回传选择的list
		if (arrayListName == null) {
			return;
		}
		if (commonId.equals("0")) {
			BookShelfCustomActivity.setSelectPulisherList(arrayListName,arrayListId);
		}else if (commonId.equals("1")) {
			BookShelfCustomActivity.setSelectSeriesList(arrayListName,arrayListId);
		}else if (commonId.equals("2")) {
			BookShelfCustomActivity.setSelectGradeList(arrayListName,arrayListId);
		}else if (commonId.equals("3")) {
			BookShelfCustomActivity.setSelectSubjectList(arrayListName,arrayListId);
		}else if (commonId.equals("4")) {
			BookShelfCustomActivity.setSelectVersionList(arrayListName,arrayListId);
		}else if (commonId.equals("5")) {
			BookShelfCustomActivity.setSelectAreaList(arrayListName,arrayListId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {					//重写监听系统返回键事件
		// Only the first press counts, not key auto-repeats. Returning true consumes the key after
		// the screen has been closed directly.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			// The selection is handed back before the screen closes.
			setSelectType();
			setResult(RESULT_OK);
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCheckBoxListView() {									//判定子列表是否全部选中的boolean值
		arrayListName=new ArrayList<String>();
		arrayListId=new ArrayList<String>();
		// With no earlier selection the lists start empty and the next row-0 tap selects all. If
		// the first earlier name is "全部", every server row is taken instead of the passed lists;
		// otherwise the passed names and ids are copied as they are.
		if (listName.size()==0) {
			ischeck = true;
		}else {
			if (listName.get(0).equals("全部")) {
				for (int i = 0; i < bookCommonInfoList.size(); i++) {
					arrayListName.add(bookCommonInfoList.get(i).name);
					arrayListId.add(bookCommonInfoList.get(i).infoId);
				}
				ischeck=false;
			}else {
				for (int i = 0; i < listName.size(); i++) {
					arrayListName.add(listName.get(i));
				}
				for (int i = 0; i < listId.size(); i++) {
					arrayListId.add(listId.get(i));
				}
				ischeck=true;
			}
		}
	}


	/**
	 * Starts the chooser. An earlier selection whose first name is "全部" makes every row start
	 * checked.
	 */
	public static void launchActivity(Activity activity,String commonId,ArrayList<String> listName,ArrayList<String> listId){
		Intent intent=new Intent(activity,BookShelfTypeChooseActivity.class);
		intent.putExtra("commonId", commonId);
		intent.putStringArrayListExtra("arraylistName", listName);
		intent.putStringArrayListExtra("arraylistId", listId);
		activity.startActivity(intent);
	}

	class ViewHolder {														//声明内部类
		TextView v_type_tv;
		CheckBox v_type_cb;
		private ViewHolder(View convertView) {
			v_type_tv = (TextView) convertView.findViewById(R.id.v_type_tv);
			v_type_cb = (CheckBox) convertView.findViewById(R.id.v_type_cb);
		}
	}

	class ListViewAdapter extends BaseAdapter{										//把集合中的BoolenValue传递给View,并实现CheckBox的数据显示

		public ListViewAdapter() {
			init();
		}
		@SuppressLint("UseSparseArrays")
		public void init(){
			// Rows start unchecked. An earlier selection starting with "全部" checks them all;
			// otherwise a row is checked when its name equals any earlier name, so matching is by
			// name, not by id.
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < bookCommonInfoList.size(); i++) {
				isSelected.put(i, false);
			}
			if (listName.size()!=0) {
				if (listName.get(0).equals("全部")) {
					for (int i = 0; i < bookCommonInfoList.size(); i++) {
						isSelected.put(i, true);
					}
				}else {
					for (int i = 0; i < bookCommonInfoList.size(); i++) {
						for (int j = 0; j < listName.size(); j++) {
							if(listName.get(j).equals(bookCommonInfoList.get(i).name)){
								isSelected.put(i, true);
							}
						}
					}
				}
			}else {
				for (int i = 0; i < bookCommonInfoList.size(); i++) {
					isSelected.put(i, false);
				}
			}

		}

		@Override
		public int getCount() {
			return bookCommonInfoList.size();
		}
		@Override
		public Object getItem(int position) {
			// Rows are addressed only by position, through isSelected and bookCommonInfoList.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Recycled rows reuse the ViewHolder in their tag. Every call resets the checkbox and
			// the text, since a reused view still shows an earlier row.
			if (convertView == null) {
				convertView = LayoutInflater.from(BookShelfTypeChooseActivity.this).inflate(R.layout.bookshelftypechoose_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.v_type_cb.setChecked(isSelected.get(position));
			viewHolder.v_type_tv.setText(bookCommonInfoList.get(position).name);
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			// Same exit path as the back key: hand back the selection, then close.
			setSelectType();
			setResult(RESULT_OK);
			onBackPressed();
			break;


		default:
			break;
		}		
	}
}
