/*
 * Shows a grid of six fixed text labels under a title with a back button. onCreate sets the enter
 * animation, inflates the layout and calls inti to create the adapter before filling it. This
 * order is required, because replaceAll needs the adapter that inti builds. WrongWhyAdapter binds
 * each label into a cell through ViewHolder. The title back button and the system back key both go
 * through onBackPressed, which sets the exit animation.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WrongWhyActivity extends BaseActivity implements View.OnClickListener {
	
	private GridView whyx_gv;
	private WrongWhyAdapter adapter;
	/**
	 * Labels for the grid, added in onCreate and handed to the adapter.
	 */
	List<String>list=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.overridePendingTransition(R.anim.in_next_top, R.anim.out_next_top);
		initOnCreat(savedInstanceState);
		setContentView(R.layout.activity_wrongwhyx);
		inti();
		list.add("审题不清");
		list.add("未掌握知識點");
		list.add("缺乏解題思路");
		list.add("粗心大意");
		list.add("字体潦草");
		list.add("自定义+");
		// adapter is only created in inti, so this call must come after inti.
		adapter .replaceAll(list);
	}
	private void inti() {
		initTitle(R.drawable.title_back, R.string.string_wrong_why, 0, this);
		whyx_gv=(GridView)findViewById(R.id.whyx_gv);
		// A transparent selector hides the default highlight on pressed cells.
		whyx_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter=new WrongWhyAdapter();
		whyx_gv.setAdapter(adapter);
		
	}
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, WrongWhyActivity.class);
		activity.startActivity(intent);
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
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so this exit animation replaces the default one for the
		// finishing activity. The title back button reaches it through onClick.
		this.overridePendingTransition(0, R.anim.out_next);
	}
	class WrongWhyAdapter extends SetBaseAdapter<String>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder  viewHolder;
			// Cells inflated here keep their ViewHolder in the tag, so recycled cells skip
			// findViewById.
			if (convertView == null) {
				convertView= LayoutInflater.from(WrongWhyActivity.this).inflate(R.layout.adapter_wrongwhy, null);
				 viewHolder=new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder =(ViewHolder) convertView.getTag();
			}
			// Items are the label strings handed to replaceAll in onCreate.
			String itme=(String) getItem(position);
			viewHolder.setVaule(itme);
			return convertView;
		}
		
	}

	class ViewHolder{
		
		private TextView why_tv;
		
		public ViewHolder(View view){
			why_tv=(TextView) view.findViewById(R.id.why_tv);
		}
		
		public void setVaule(String itme){
			why_tv.setText(itme);
		}
		
	}
}
