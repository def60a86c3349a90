/*
 * Lists books passed in as a serialized ArrayList under "beanlist" and opens BookDetailsActivity
 * for the tapped book by its id. launchActivity puts the list into the intent, onCreate reads it
 * back, and inti loads it into a recycling adapter whose HoderView rows show the cover, name,
 * grade and subject, a count and the collected state.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.BookItemBean;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookDetailsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView book_details_list;
	/**
	 * The list from the intent; it stays null if the extra is absent, and the list then stays
	 * empty.
	 */
	private List<BookItemBean> bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookdetailslist_old);
		Log.i("activity:", getClass().getName());
		// Reads back the ArrayList that launchActivity stored under the same key.
		bean=(ArrayList<BookItemBean>) getIntent().getSerializableExtra("beanlist");
		inti();
	}

	private void inti() {
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.book_list, "", 0, this);
		book_details_list=(ListView) findViewById(R.id.book_details_list);
		BookDetailsListAdapter adapter = new BookDetailsListAdapter();
		book_details_list.setAdapter(adapter);
		book_details_list.setOnItemClickListener(this);
		if(bean!=null){
			adapter.replaceAll(bean);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			this.finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if(item !=null){
			BookItemBean itme = (BookItemBean) item;
			// The id is turned into a string and passed to launch, so the details screen fetches
			// by id, not ISBN.
			BookDetailsActivity.launch(this, String.valueOf(itme.id));
		}
	}
	
	/**
	 * Rows are recycled: a new row gets a HoderView in its tag, and reused rows fetch it back.
	 */
	private class BookDetailsListAdapter extends SetBaseAdapter<BookItemBean>{
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HoderView v;
			if(view ==null){
				view=LayoutInflater.from(BookDetailsListActivity.this).inflate(R.layout.adapte_bookdetailslist, null);
				v = new HoderView(view);
				view.setTag(v);
			}else{
				v=(HoderView) view.getTag();
			}
			BookItemBean item=getItem(position);
			v.setValue(item);
			return view;
		}
	}
	
	public static void launchActivity(Activity activity, ArrayList<BookItemBean> items) {
		Intent intent = new Intent(activity, BookDetailsListActivity.class);
		intent.putExtra("beanlist", items);
		activity.startActivity(intent);
	}
	
	class HoderView{
		private ImageView pic_IV;
		private TextView name_TV,gouser_TV,publish_TV,collection_TV;
		
		public HoderView(View v) {
			pic_IV=(ImageView) v.findViewById(R.id.pic_IV);
			name_TV=(TextView) v.findViewById(R.id.name_TV);
			gouser_TV=(TextView) v.findViewById(R.id.gouser_TV);
			publish_TV=(TextView) v.findViewById(R.id.publish_TV);
			collection_TV=(TextView) v.findViewById(R.id.collection);
		}
		private void setValue(BookItemBean itme) {
			// Null items are skipped, leaving the row as it was.
			if(itme !=null){
				collection_TV.setTag(itme);
				MsxApplication.displayImage(pic_IV, itme.pic, R.drawable.book_default);
				name_TV.setText(itme.name);
				// Grade and subject are joined with a bar, e.g. grade "7" and subject "Math" give
				// "7 | Math".
				gouser_TV.setText(itme.grade+ " | " + itme.subject);
				// A fixed label followed by the item's videoCount.
				publish_TV.setText("码上学题目 " + itme.videoCount);
				// isCollect "1" shows the on_collection text with the collection_on icon on the
				// left; any other value shows the plain collection text and icon.
				if(itme.isCollect.equals("1")){
					collection_TV.setText(R.string.on_collection);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.collection_on), null, null, null);
				}else{
					collection_TV.setText(R.string.collection);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.collection), null, null, null);
				}
			}
		}
		
	}
}
