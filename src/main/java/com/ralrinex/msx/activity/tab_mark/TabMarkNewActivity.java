/*
 * Builds a menu tab with three entries: student papers, teacher-marked exams and same-city test
 * papers. Each entry is a TabItemBean that carries its label, icon and target activity class.
 * onCreate fills items in that order, an ArrayAdapter draws each entry as a single-line text row,
 * and a tap starts the activity class stored in the tapped entry.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.TabItemBean;

import java.util.ArrayList;

/**
 * 阅卷 tab (tab A of activity.MainActivity): the student's papers, the teacher-marked exams and the famous papers.
 */
public class TabMarkNewActivity extends BaseActivity implements OnItemClickListener {

	/**
	 * The order of this list is the row order, and onItemClick looks up entries by row position,
	 * so the adapter and the click handler must both read this same list.
	 */
	private ArrayList<TabItemBean> items = new ArrayList<TabItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_mark_new);
		items.add(new TabItemBean(0, R.drawable.mid_placeholder, getString(R.string.str_mark_student), 0, StudentMarkListActivity.class));
		items.add(new TabItemBean(1, R.drawable.mid_placeholder, getString(R.string.str_mark_teacher), 0, TeacherMarkListActivity.class));
		items.add(new TabItemBean(2, R.drawable.mid_placeholder, getString(R.string.str_mark_samecity_testpaper), 0, SameCityTestListActivity.class));
		ListView list = (ListView) findViewById(R.id.v_tab_mark_LV);
		// The root of simple_list_item_1 is a TextView, so the view from super.getView can be
		// cast. Without the override, ArrayAdapter would show the bean's toString().
		list.setAdapter(new ArrayAdapter<TabItemBean>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView name = (TextView) super.getView(position, convertView, parent);
				name.setText(getItem(position).itemName);
				// The icon goes on the left of the text; a 0 for the other three sides means no
				// drawable there.
				name.setCompoundDrawablesWithIntrinsicBounds(getItem(position).imgResID, 0, 0, 0);
				return name;
			}
		});
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Starts the class stored in the entry at the tapped position.
		startActivity(new Intent(activity, items.get(position).activity));
	}
}
