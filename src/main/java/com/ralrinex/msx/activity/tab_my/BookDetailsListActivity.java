/*
 * Lists the books handed over in the Intent by launchActivity and opens BookDetailsActivity by id
 * when a row is tapped. onCreate reads the "beanlist" extra before inti builds the list, so the
 * adapter is filled once; without that extra the list stays empty. The collection label and icon
 * on each row follow the book's isCollect value.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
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

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.BookItemBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class BookDetailsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView book_details_list;
	private List<BookItemBean> bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookdetailslist);
		Log.i("activity:", getClass().getName());
		// The cast expects the ArrayList that launchActivity puts; an extra of any other type
		// throws ClassCastException here.
		bean = (ArrayList<BookItemBean>) getIntent().getSerializableExtra("beanlist");
		inti();
	}
	private void inti() {
		initTitle(R.drawable.d_back, R.string.str_book_list, 0, this);
		book_details_list = (ListView) findViewById(R.id.book_details_list);
		BookDetailsListAdapter adapter = new BookDetailsListAdapter();
		book_details_list.setAdapter(adapter);
		book_details_list.setOnItemClickListener(this);
		if (bean !=null) {
			adapter.replaceAll(bean);
		}
	}

	/**
	 * Reuses row views through the HoderView stored as each view's tag.
	 */
	private class BookDetailsListAdapter extends SetBaseAdapter<BookItemBean>{
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HoderView v = null;
			if (view == null) {
				view = LayoutInflater.from(BookDetailsListActivity.this).inflate(R.layout.adapte_bookdetailslist, null);
				v = new HoderView(view);
				view.setTag(v);
			}else {
				v = (HoderView) view.getTag();
			}
			BookItemBean item = getItem(position);
			v.setValue(item);
			return view;
		}
	}
	class HoderView{
		private ImageView pic_IV;
		private TextView name_TV;
		private TextView gouser_TV;
		private TextView publish_TV;
		private TextView collection_TV;
		public HoderView(View v) {
			pic_IV = (ImageView) v.findViewById(R.id.pic_IV);
			name_TV = (TextView) v.findViewById(R.id.name_TV);
			gouser_TV = (TextView) v.findViewById(R.id.gouser_TV);
			publish_TV = (TextView) v.findViewById(R.id.publish_TV);
			collection_TV = (TextView) v.findViewById(R.id.collection);
		}
		/**
		 * Null items are skipped. isCollect "1" shows str_collection_ok with the collection_on
		 * icon, and any other value shows the plain text and icon. The book itself is kept as
		 * collection_TV's tag.
		 */
		private void setValue(BookItemBean itme) {
			if (itme !=null) {
				collection_TV.setTag(itme);
				displayImg(pic_IV, itme.pic);
				name_TV.setText(itme.name);
				// String.valueOf turns grade into text before it is joined as "grade | subject".
				gouser_TV.setText(String.valueOf(itme.grade)+" | "+itme.subject);
				publish_TV.setText("码上学题目 " + itme.videoCount);
				if (itme.isCollect.equals("1")) {
					collection_TV.setText(R.string.str_collection_ok);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.collection_on), null, null,
							null);
				} else {
					collection_TV.setText(R.string.str_collection);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.collection), null, null,
							null);
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj !=null) {
			BookItemBean itme = (BookItemBean) obj;
			// id is turned into a string because BookDetailsActivity.launch takes the id as text.
			BookDetailsActivity.launch(this, String.valueOf(itme.id));
		}
	}
	
	/**
	 * The list is passed as an ArrayList so it goes in as a Serializable extra, matching the cast
	 * in onCreate.
	 */
	public static void launchActivity(Activity ctx,ArrayList<BookItemBean> bookList) {
		Intent intent = new Intent(ctx, BookDetailsListActivity.class);
		intent.putExtra("beanlist", bookList);
		ctx.startActivity(intent);
		
	}
	
	


}
