/*
 * Lets the user pick a grade from a list supplied by the server. onCreate requests the current
 * user's details, using the user id stored in shared preferences. onEventRunEnd copies the
 * returned grade list into listDate, which GradeAdapter renders, or it shows the error message,
 * falling back to the error id. Choosing a row stores that grade in gradeData and closes the
 * screen.
 */
package com.peldevo.msx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.bean.UserDetailInforBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView grade_view;
	private GradeAdapter adapter;
	/**
	 * Shared by the activity and GradeAdapter and changed in place, so the adapter always reads
	 * the current contents.
	 */
	private List<IdNameBean> listDate = new ArrayList<IdNameBean>();
	private Context mContext;

	private IdNameBean gradeData;   //年级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		mContext = this;
		
		grade_view = (ListView) this.findViewById(R.id.grade_tv);

		adapter = new GradeAdapter(this);
		grade_view.setAdapter(adapter);
		grade_view.setOnItemClickListener(this);
		
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.grades, getResources().getString(R.string.grades), 0,this);
		
		pushEvent(HttpEventCode.HTTP_GETUSERDETAIL, SharedPreferencesUtil.getSetting(this, "USERID"));

	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		if (code == HttpEventCode.HTTP_GETUSERDETAIL) {
			if (event.isSuccess()) {
				UserDetailInforBean detailInforBean = (UserDetailInforBean) event.getReturnParamAtIndex(0);
				// Cleared before refilling so that a repeated response does not add duplicate
				// rows.
				listDate.clear();
				if (detailInforBean.grade_list.size() != 0) {
					listDate.addAll(detailInforBean.grade_list);
					adapter.notifyDataSetChanged();
				}
			} else {
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				// Prefers the readable errorMsg and shows errorId only when UtilMethod.isNull
				// reports the message as missing.
				if (!UtilMethod.isNull(bean.errorMsg))
					ToastManager.getInstance(this.getApplicationContext()).show(bean.errorMsg);
				else
					ToastManager.getInstance(this.getApplicationContext()).show(bean.errorId);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the list position, the same index into listDate the adapter displays.
		gradeData = listDate.get(position);
		
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;

		}
	}

	private class GradeAdapter extends BaseAdapter {
		private Context context;

		private GradeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listDate.size();
		}

		@Override
		public Object getItem(int position) {
			return listDate.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Reuses the row view the list hands back and inflates a new one only when there is
			// none to reuse.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_grade, null);
			} else {
				view = convertView;
			}

			TextView text_grade_num = (TextView) view.findViewById(R.id.grade_view);
			
			if (listDate != null) {
				text_grade_num.setText(listDate.get(position).name);
			}

			return view;
		}

	}
}
