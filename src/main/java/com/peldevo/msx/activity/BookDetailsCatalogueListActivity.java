/*
 * Shows a book's catalogue as a list with alternating row colours. The string carried in the
 * "book_id" extra is treated as catalogue text: init splits it at CRLF breaks with
 * UtilMethod.setDigitalSplit and loads each piece as one row, and a null or empty result leaves
 * the list empty.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.List;

public class BookDetailsCatalogueListActivity extends BaseActivity implements View.OnClickListener{
	
	private BookDetailsListAdapter adapter;
	private ListView details_list;
	/**
	 * Holds the catalogue text from the "book_id" extra, not an id.
	 */
	private String sipt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("activity:", getClass().getName());
		sipt = getIntent().getStringExtra("book_id");
		setContentView(R.layout.activity_bookdetailscataloguelist);
		init();
		
	}
	
	private void init(){
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.book_catalogue, "", 0, this);
		details_list = (ListView) findViewById(R.id.details_list);
		adapter = new BookDetailsListAdapter();
		details_list.setAdapter(adapter);
		// Lines are separated by "\r\n"; text split on bare "\n" would stay as one row.
		List<String> list = UtilMethod.setDigitalSplit(sipt, "\r\n");
		if (list != null && list.size() > 0) {
			adapter.replaceAll(list);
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
	
	public static void launch(Activity activity, String book_id) {
		Intent intent = new Intent(activity, BookDetailsCatalogueListActivity.class);
		intent.putExtra("book_id", book_id);
		activity.startActivity(intent);
	}
	
	
	/**
	 * Rows are recycled, and each row's ViewHoder is kept in its tag.
	 */
	private class BookDetailsListAdapter extends SetBaseAdapter<String>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder vh;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(BookDetailsCatalogueListActivity.this).inflate(R.layout.adapter_bookdetailslist, null);
				vh = new ViewHoder(convertView);
				convertView.setTag(vh);
			}else {
				vh = (ViewHoder) convertView.getTag();
			}
			
			String name = getItem(position);
			vh.setVuleOf(name, position);
			return convertView;
		}
		
	}
	
	private class ViewHoder {
		
		private RelativeLayout bookdetadils_RL;
		private TextView title_name;
		
		private ViewHoder(View view) {
			bookdetadils_RL = (RelativeLayout) view.findViewById(R.id.bookdetadils_RL);
			title_name = (TextView) view.findViewById(R.id.title_name);
		}

		private void setVuleOf(String name,int position) {
			// Empty entries are skipped, so such a row keeps its earlier text and colour.
			if (!TextUtils.isEmpty(name)) {
				title_name.setText(name);
				// Even positions get the tan_huise colour and odd ones white, e.g. row 0
				// tan_huise, row 1 white.
				if(position % 2 == 0){
					bookdetadils_RL.setBackgroundColor(getResources().getColor(R.color.tan_huise));
				} else {
					bookdetadils_RL.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		}
		
	}
}
