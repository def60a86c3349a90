/*
 * Shows a checklist in one of two modes chosen by the "select_type" extra. In mode "1" there are
 * three type rows, and row 0 selects or clears all of them. In the other mode there are four
 * content rows, where rows 0 and 1 exclude rows 2 and 3. The lists passed in the launching intent
 * seed two things: the checkbox map isSelected, through the adapter's init, and the working lists
 * arrayListName/arrayListId, through showCheckBoxListView. Each click updates both and redraws the
 * list. The back key and the left title button hand the working lists to BookShelfCustomActivity
 * and finish.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书架分类与内容选择
 *
 */
@SuppressLint("UseSparseArrays")
public class BookShelfTypeSelectActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holder of the row clicked last, set by the item click listener and read by setcontent to get
	 * the new checkbox state.
	 */
	private ViewHolder holder;
	//title
	private ImageView v_title_left_IV,v_title_right_IV;
	private TextView v_title_center_TV;

	private ListView typechose_LV;

	//点击位置
	private int index;

	/**
	 * "1" selects type mode; every branch in this class compares against that literal, and
	 * anything else means content mode.
	 */
	private String select_type;

	/**
	 * Name and id arrays are parallel, and a list position equals the array index, so position i
	 * maps to name[i] and id[i].
	 */
	String[] arrayTypeName = {"全部","卷子","图书"};
	String[] arrayContentName = {"包含知识讲解","包含练习测试","仅知识讲解","仅练习测试"};
	String[] arrayTypeId = {"0","1","2"};
	String[] arrayContentId = {"1","2","3","4"};

	/**
	 * True means the next click on type row 0 selects everything; false means it clears
	 * everything.
	 */
	private boolean ischeck = true;
	/**
	 * Each flag is true when the matching content row is not in the working lists, so the next
	 * click adds it; false means it is present.
	 */
	private boolean isselectone = true;
	private boolean isselecttwo = true;
	private boolean isselectthree = true;
	private boolean isselectfour = true;

	/**
	 * Working selection that is handed back on exit; both lists are replaced in
	 * showCheckBoxListView and again on each row-0 click.
	 */
	public ArrayList<String> arrayListName = null;
	public ArrayList<String> arrayListId = null;

	/**
	 * These initial empty lists are replaced in onCreate by the intent's lists, which hold the
	 * selection made on a previous visit.
	 */
	public ArrayList<String> listName = new ArrayList<String>();
	public ArrayList<String> listId = new ArrayList<String>();
	/**
	 * Checked state per list position, read by getView when it draws each checkbox.
	 */
	public HashMap<Integer, Boolean> isSelected;

	private ListViewAdapter listViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelftypeselect);

		// The extras must be read before initUI, because the adapter and showCheckBoxListView both
		// use select_type and listName.
		select_type = getIntent().getStringExtra("select_type");
		listName = getIntent().getStringArrayListExtra("arraylistName");
		listId = getIntent().getStringArrayListExtra("arraylistId");

		v_title_left_IV = (ImageView)findViewById(R.id.v_title_left_IV);
		v_title_center_TV = (TextView)findViewById(R.id.v_title_center_TV);
		v_title_right_IV = (ImageView)findViewById(R.id.v_title_right_IV);

		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_right_IV.setVisibility(View.GONE);

		//设置按钮监听
		v_title_left_IV.setOnClickListener(this);

		if(select_type.equals("1")){
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_type));
		}else{
			v_title_center_TV.setText(getResources().getText(R.string.bookshelf_content));
		}
		initUI();
	}


	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Builds the working lists and flags before the adapter is attached; the adapter
		// constructor then rebuilds isSelected.
		typechose_LV = (ListView)findViewById(R.id.bookshelftypechoose_LV);

		// 为ListView设置适配器
		showCheckBoxListView();
		listViewAdapter = new ListViewAdapter();
		typechose_LV.setAdapter(listViewAdapter);

		//CheckBox点击
		typechose_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				index = position;
				// The tag is the ViewHolder stored by getView, so the toggle acts on the checkbox
				// actually shown.
				holder = (ViewHolder) view.getTag();
				holder.v_type_cb.toggle(); // 在每次获取点击的item时将对于的checkbox状态改变，同时修改map的值。
				//书架分类选择
				if(select_type.equals("1")){
					// Records the toggled state first, so the branches below can read it back from
					// the map.
					isSelected.put(position, holder.v_type_cb.isChecked());
					//如果选择全部
					if (position == 0) {
						// The lists are recreated empty here, so in the clear branch the removals
						// leave them empty.
						arrayListName = new ArrayList<String>();
						arrayListId = new ArrayList<String>();

						// If both rows 1 and 2 are already checked, ischeck is false, and clicking
						// row 0 unchecks all three rows.
						if (ischeck) {
							for (int i = 0; i < arrayTypeName.length; i++) {
								isSelected.put(i, true);// 这样在点击全选之后可以将全选状态进行一个保留
								arrayListName.add(arrayTypeName[i]);
							}
							for (int i = 0; i < arrayTypeId.length; i++) {
								arrayListId.add(arrayTypeId[i]);
							}
							ischeck = false;
						} else {
							for (int i = 0; i < arrayTypeName.length; i++) {
								if (((boolean) isSelected.get(i))) {
									isSelected.put(i, false);// 同样将反选状态保存
									arrayListName.remove(arrayTypeName[i]);
								}
							}
							for (int i = 0; i < arrayTypeId.length; i++) {
								arrayListId.remove(arrayTypeId[i]);
							}
							ischeck = true;
						}

					}else{//非全选 正常操作
						// Unchecking a single row also unchecks row 0 and drops its name and id,
						// so a partial set is never labelled as all.
						if(!((boolean) isSelected.get(position))){
							arrayListName.remove(arrayTypeName[position]);
							arrayListId.remove(arrayTypeId[position]);
							//单个选择取消全选
							isSelected.put(0,false);
							arrayListName.remove(arrayTypeName[0]);
							arrayListId.remove(arrayTypeId[0]);

							//改变全选状态
							ischeck = true;
						}else{
							arrayListName.add(arrayTypeName[position]);
							arrayListId.add(arrayTypeId[position]);
							//单个全选之后全选checkbox相应被选中
							if((arrayListName.size() == 2)){
								isSelected.put(0, true);
								arrayListName.add(0,arrayTypeName[0]);
								arrayListId.add(0,arrayTypeId[0]);
								ischeck = false;
							}
						}
					}
					// Redraws the rows from isSelected, which picks up the changes made to rows
					// other than the clicked one.
					listViewAdapter.notifyDataSetChanged();
				}else{
					//书籍内容分类
					setcontent();
				}
			}
		});
	}


	/**
	 * 设置书内容
	 */
	private void setcontent() {
		//选择包含知识讲解
		if(index == 0){
			// Example: if row 2 is selected (isselectthree false), clicking row 0 removes row 2's
			// entries, adds row 0's, and unchecks rows 2 and 3.
			if(isselectone){
				if(!isselectthree){
					arrayListName.remove(arrayContentName[2]);
					arrayListId.remove(arrayContentId[2]);
				}
				if(!isselectfour){
					arrayListName.remove(arrayContentName[3]);
					arrayListId.remove(arrayContentId[3]);
				}
				arrayListName.add(arrayContentName[0]);
				arrayListId.add(arrayContentId[0]);
				isselectthree = true;
				isselectfour = true;
				isselectone = false;
			}else{
				arrayListName.remove(arrayContentName[0]);
				arrayListId.remove(arrayContentId[0]);
				isselectone = true;
			}
			isSelected.put(2, false);
			isSelected.put(3, false);
			// Only the clicked row takes its checkbox's new state; rows 2 and 3 are forced off
			// whichever branch ran.
			isSelected.put(0, holder.v_type_cb.isChecked());
		}else if(index == 1){
			//选择包含练习测试
			if(isselecttwo){
				if(!isselectthree){
					arrayListName.remove(arrayContentName[2]);
					arrayListId.remove(arrayContentId[2]);
				}
				if(!isselectfour){
					arrayListName.remove(arrayContentName[3]);
					arrayListId.remove(arrayContentId[3]);
				}
				arrayListName.add(arrayContentName[1]);
				arrayListId.add(arrayContentId[1]);
				isselectthree = true;
				isselectfour = true;
				isselecttwo = false;
			}else{
				arrayListName.remove(arrayContentName[1]);
				arrayListId.remove(arrayContentId[1]);
				isselecttwo = true;
			}
			isSelected.put(2, false);
			isSelected.put(3, false);
			isSelected.put(1, holder.v_type_cb.isChecked());
		}else if(index == 2){
			//仅仅知识讲解
			if(isselectthree){
				if(!isselectone){
					arrayListName.remove(arrayContentName[0]);
					arrayListId.remove(arrayContentId[0]);
				}
				if(!isselecttwo){
					arrayListName.remove(arrayContentName[1]);
					arrayListId.remove(arrayContentId[1]);
				}
				arrayListName.add(arrayContentName[2]);
				arrayListId.add(arrayContentId[2]);
				isselectone = true;
				isselecttwo = true;
				isselectthree = false;
			}else{
				arrayListName.remove(arrayContentName[2]);
				arrayListId.remove(arrayContentId[2]);
				isselectthree = true;
			}
			isSelected.put(0, false);
			isSelected.put(1, false);
			isSelected.put(2, holder.v_type_cb.isChecked());
		}else if(index == 3){
			//仅仅练习测试
			if(isselectfour){
				if(!isselectone){
					arrayListName.remove(arrayContentName[0]);
					arrayListId.remove(arrayContentId[0]);
				}
				if(!isselecttwo){
					arrayListName.remove(arrayContentName[1]);
					arrayListId.remove(arrayContentId[1]);
				}
				arrayListName.add(arrayContentName[3]);
				arrayListId.add(arrayContentId[3]);
				isselectone = true;
				isselecttwo = true;
				isselectfour = false;
			}else{
				arrayListName.remove(arrayContentName[3]);
				arrayListId.remove(arrayContentId[3]);
				isselectfour = true;
			}
			isSelected.put(0, false);
			isSelected.put(1, false);
			isSelected.put(3, holder.v_type_cb.isChecked());
		}
		listViewAdapter.notifyDataSetChanged();
	}


	/**
	 * Caches the label and checkbox of one inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView v_type_tv;
		CheckBox v_type_cb;

		private ViewHolder(View view) {
			v_type_tv = (TextView) view.findViewById(R.id.v_type_tv);
			v_type_cb = (CheckBox) view.findViewById(R.id.v_type_cb);
		}
	}

	/**
	 * Its constructor calls init, which replaces isSelected; the adapter therefore has to be built
	 * after select_type and listName are set.
	 */
	class ListViewAdapter extends BaseAdapter {
		public ListViewAdapter(){
			init();
		}

		public void init() {
			isSelected = new HashMap<Integer, Boolean>();
			if(select_type.equals("1")){//选择书架分类
				if(listName.size() == 0){//第一次进来
					for (int i = 0; i < arrayTypeName.length; i++) {
						isSelected.put(i, false);
					}
				}else{//进来之前已经选中一些
					// A leading arrayTypeName[0] label means the earlier choice was select-all, so
					// all three rows start checked.
					if(listName.get(0).equals("全部")){
						for (int i = 0; i < arrayTypeName.length; i++) {
							isSelected.put(i, true);
						}
					}else{
						for (int i = 0; i < arrayTypeName.length; i++) {
							for(int j = 0;j < listName.size();j++){
								if(listName.get(j).equals(arrayTypeName[i])){
									isSelected.put(i, true);
								}
							}
						}
					}
				}
			}else{//书籍内容分类
				if(listName.size() == 0){//第一次进来
					for (int i = 0; i < arrayContentName.length; i++) {
						isSelected.put(i, false);
					}
				}else{//进来之前已经选中一些
					// Checks each content row whose label appears anywhere in the incoming name
					// list; rows left unmatched stay absent and getView fills them in.
					for (int i = 0; i < arrayContentName.length; i++) {
						for(int j = 0;j < listName.size();j++){
							if(listName.get(j).equals(arrayContentName[i])){
								isSelected.put(i, true);
							}
						}
					}
				}
			}
		}

		@Override
		public int getCount() {
			// Three rows in type mode and four in content mode, which keeps every position a valid
			// array index.
			return select_type.equals("1") ? arrayTypeName.length : arrayContentName.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; no separate data objects exist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(BookShelfTypeSelectActivity.this)
						.inflate(R.layout.bookshelftypeselect_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Missing map entries default to false.
			if (isSelected.get(position) == null) {
				isSelected.put(position, false);
			} else {
				holder.v_type_cb.setChecked(isSelected.get(position));
			}

			if(select_type.equals("1")){
				holder.v_type_tv.setText(arrayTypeName[position]);
			}else{
				holder.v_type_tv.setText(arrayContentName[position]);
			}
			return convertView;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits the handling to the first event of a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(select_type.equals("1")){
				// Passes the working lists back through static setters rather than through result
				// extras.
				BookShelfCustomActivity.setSelectTypeList(arrayListName,arrayListId);
			}else{
				BookShelfCustomActivity.setSelectContentList(arrayListName,arrayListId);
			}
			setResult(RESULT_OK);
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Copies the incoming selection into fresh working lists and sets the toggle flags to match
	 * it.
	 */
	private void showCheckBoxListView() {
		arrayListName = new ArrayList<String>();
		arrayListId = new ArrayList<String>();
		if(select_type.equals("1")){
			// An empty incoming list means nothing was selected, so the working lists stay empty
			// and the first row-0 click selects all.
			if(listName.size() == 0){
				ischeck = true;
			}else{
				// A select-all selection is rebuilt from the constant arrays instead of copied, so
				// the names and ids come out in array order.
				if(listName.get(0).equals("全部")){
					for (int i = 0; i < arrayTypeName.length; i++) {
						arrayListName.add(arrayTypeName[i]);
					}
					for (int i = 0; i < arrayTypeId.length; i++) {
						arrayListId.add(arrayTypeId[i]);
					}
					ischeck = false;
				}else{
					for (int i = 0; i < listName.size(); i++) {
						arrayListName.add(listName.get(i));
					}
					for (int i = 0; i < listId.size(); i++) {
						arrayListId.add(listId.get(i));
					}
					ischeck = true;
				}
			}
		}else{
			// In content mode each recognised label clears its flag, so the next click on that row
			// removes it instead of adding it.
			if(listName.size() != 0){
				for(int j = 0; j < listName.size();j++){
					if(listName.get(j).equals("包含知识讲解")){
						isselectone = false;
					}else if(listName.get(j).equals("包含练习测试")){
						isselecttwo = false;
					}else if(listName.get(j).equals("仅知识讲解")){
						isselectthree = false;
					}else if(listName.get(j).equals("仅练习测试")){
						isselectfour = false;
					}
					arrayListName.add(listName.get(j));
				}
				for (int i = 0; i < listId.size(); i++) {
					arrayListId.add(listId.get(i));
				}
			}
		}
	}

	/**
	 * 启动该Activity
	 *
	 * @param activity
	 */
	public static void launchActivity(Activity activity, String selectType, ArrayList<String> listName, ArrayList<String> listId) {
		// The extra keys used here must match the ones read in onCreate.
		Intent i = new Intent(activity, BookShelfTypeSelectActivity.class);
		i.putExtra("select_type", selectType);
		i.putStringArrayListExtra("arraylistName", listName);
		i.putStringArrayListExtra("arraylistId", listId);
		activity.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// The left title button does the same as the back key: it hands over the lists, sets
		// RESULT_OK and goes back.
		switch (v.getId()) {
			//左上角按钮
			case R.id.v_title_left_IV:
				if(select_type.equals("1")){
					BookShelfCustomActivity.setSelectTypeList(arrayListName,arrayListId);
				}else{
					BookShelfCustomActivity.setSelectContentList(arrayListName,arrayListId);
				}
				setResult(RESULT_OK);
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
