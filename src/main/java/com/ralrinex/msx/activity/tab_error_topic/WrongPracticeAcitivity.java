/*
 * Fetches exercises for one id and pages through them. launch puts the id in the intent. onCreate
 * builds the title and pager in inti, then posts the id as the "smallID" form field, falling back
 * to the field's default when the intent has none. When responseIsTrue accepts a response, Gson
 * parses it into StrengthenPracticePagerItmeBean and its exerciseItems replace the adapter's
 * items. Each page is a freshly inflated page_wrongpractice view bound through PracticeViewHolder.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ant.liao.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_error_topic.bean.StrengthenPracticePagerBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.StrengthenPracticePagerItmeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongPracticeAcitivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		PracticeViewHolder.onItemClickListener {

	private ViewPager m_Pravtice_pager;
	private WrongPracticeAdapter mAdapter;
	/**
	 * Default form value, sent when the intent carries no "id" extra.
	 */
	private String smallID = "1100";

	public static void launch(Activity activity, String id) {
		Intent intent = new Intent(activity, WrongPracticeAcitivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrongpractice);
		// inti must run before the request is sent so that mAdapter exists when the response
		// arrives.
		inti();
		String id = getIntent().getStringExtra("id");
		if (id != null) {
			smallID = id;
		}
		// getParams supplies the POST body. It is read when the request is sent, which is after
		// smallID has been taken from the intent.
		StringRequest request = new StringRequest(Method.POST,
				addUrlCommonParams("http://api.service.example/yjy/item/exercise"),
				responseListener(), errorListener()) {
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("smallID", smallID);
				return map;
			};
		};
		executeRequest(request, true);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The progress dialog is closed on every response, before the success check, so a
				// rejected result does not leave it showing.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("SmsReceiver", response);
				if (responseIsTrue(response)) {
					StrengthenPracticePagerItmeBean bean = gson.fromJson(
							response, StrengthenPracticePagerItmeBean.class);
					// A null parse result leaves the pager unchanged.
					if (bean != null) {
						mAdapter.addAll(bean.exerciseItems);
					}
				}

			}
		};
	}

	private void inti() {
		initTitle(com.peldevo.msx.R.drawable.title_back, com.peldevo.msx.R.string.string_wrong_why, 0, this);
		m_Pravtice_pager = (ViewPager) findViewById(com.peldevo.msx.R.id.pravtice_pager);
		mAdapter = new WrongPracticeAdapter();
		m_Pravtice_pager.setPageTransformer(true, new ZoomPageTransformer());
		m_Pravtice_pager.setAdapter(mAdapter);
		m_Pravtice_pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.peldevo.msx.R.id.v_title_left_IV:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(View view) {

	}

	/**
	 * Serves one page per StrengthenPracticePagerBean in items and caches each built page by
	 * position while it is attached.
	 */
	private class WrongPracticeAdapter extends PagerAdapter {

		/**
		 * A cached page exists only between instantiateItem and destroyItem for its position, so a
		 * page that comes back into range is built again.
		 */
		public SparseArray<View> mMapPosToView = new SparseArray<View>();
		ArrayList<StrengthenPracticePagerBean> items = new ArrayList<StrengthenPracticePagerBean>();

		public WrongPracticeAdapter() {
			super();
		}

		/**
		 * Replaces the items rather than appending to them. A null argument keeps the current
		 * items but still notifies the pager.
		 */
		public void addAll(List<StrengthenPracticePagerBean> listBea) {
			if (listBea != null) {
				items.clear();
				items.addAll(listBea);
			}
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			mMapPosToView.remove(position);
		}

		/**
		 * Returns the view itself as the page key, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		/**
		 * Inflates a new page, registers the activity for item clicks, and passes the position,
		 * the total count and the item. nPos must be below items.size().
		 */
		public View getView(int nPos) {
			View view = null;
			PracticeViewHolder pager = null;
			if (null == view) {
				view = LayoutInflater.from(WrongPracticeAcitivity.this)
						.inflate(com.peldevo.msx.R.layout.page_wrongpractice, null);
				pager = new PracticeViewHolder(WrongPracticeAcitivity.this,
						view);
			}
			pager.setonItemClickListener(WrongPracticeAcitivity.this);
			pager.setVaule(nPos,items.size(),items.get(nPos));
			return view;
		}

		/**
		 * POSITION_NONE makes ViewPager treat every page as removed after notifyDataSetChanged. As
		 * a result, addAll destroys the attached pages and rebuilds those around the current one
		 * from the new list.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
