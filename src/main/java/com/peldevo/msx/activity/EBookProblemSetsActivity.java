/*
 * Shows one e-book entry's exercises as pages in a ViewPager, where each page is the window of a
 * child activity embedded through the ActivityGroup's local activity manager. onCreate posts two
 * form requests carrying the intent's id and type. Request 1 returns the detail items that fill
 * the pager, and request 2 returns the item list that is handed to the list screen opened from the
 * title bar. Both replies arrive through responseListener and pass responseIsTrue before Gson
 * parses them into the adapter or the stored list. The buttons, swipes and the page counter share
 * currentIndex, and returning from the list screen moves the pager to the item left in the static
 * ItemBean.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.JYFS_ExercisesDetailItemBean;
import com.peldevo.msx.bean.JYFS_ExercisesDetailListBean;
import com.peldevo.msx.bean.JYFS_ExercisesItemBean;
import com.peldevo.msx.bean.JYFS_ExercisesListBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.Encrypter;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子课本Activity
 */
public class EBookProblemSetsActivity extends ActivityGroup implements View.OnClickListener, EventManager.OnEventListener, ViewPager.OnPageChangeListener {

	private ImageView left_iv;// 返回按钮
	private TextView title_tv;// 标题
	private TextView right_tv;// 右上角按钮
	private ViewPager problem_pager;// 习题分页
	private Button previous_page_bt;// 上一页
	private Button next_page_bt;// 下一页
	private TextView page_tv;
	private EBookProblemSetsAdapter adapter;
	private CustomProgressDialog progressDialog;
	/**
	 * Item picked on the list screen, shared through a static field; onResume looks for its id
	 * among the detail items whenever the list screen's beans flag is false.
	 */
	public static JYFS_ExercisesItemBean ItemBean;
	private String id;
	private String type;
	/**
	 * Zero-based index of the page on show, kept in step with swipes by onPageSelected and with
	 * the buttons by onClick.
	 */
	private int currentIndex = 0;
	/**
	 * Item list from request 2, replaced whole on each parsed reply and passed as is to the list
	 * screen.
	 */
	private ArrayList<JYFS_ExercisesItemBean> listBea = new ArrayList<JYFS_ExercisesItemBean>();// 例题列表
	/**
	 * Detail items from request 1; the page counter and the bounds checks in onClick and
	 * onPageSelected use its size.
	 */
	private ArrayList<JYFS_ExercisesDetailItemBean> detailItemBeans = new ArrayList<JYFS_ExercisesDetailItemBean>();
	protected Gson gson = new Gson();
	/**
	 * Created on the first httpPost call and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebookproblemsets);
		Log.i("activity:", this.getClass().getName());
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// Both requests need id and type; without either, the screen keeps an empty pager and
		// shows no dialog.
		if (!UtilMethod.isNull(id) && !UtilMethod.isNull(type)) {
			// Both calls show the same dialog instance, so the first reply to arrive dismisses it
			// for both requests.
			showProgressDialog(null, "");
			httpPost(type, id, "http://api.ebookhost.example/ebook/contents-items", 1);// 1-获取习题详细
		}
		// Volley delivers replies on the main thread after onCreate returns, so the adapter
		// created here exists before request 1's callback uses it.
		inti();
		if (!UtilMethod.isNull(id) && !UtilMethod.isNull(type)) {
			showProgressDialog(null, "");
			httpPost(type, id, "http://api.ebookhost.example/ebook/contents-list", 2);// 2-获取习题列表
		}
	}

	/**
	 * 控件的初始化以及监听事件
	 */
	private void inti() {
		left_iv = (ImageView)findViewById(R.id.left_iv);
		title_tv = (TextView)findViewById(R.id.title_tv);
		right_tv = (TextView)findViewById(R.id.right_tv);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		left_iv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		// Types "1" and "2" choose the title and button labels; any other type leaves the layout's
		// own texts.
		if("1".equals(type)){
			title_tv.setText(R.string.e_concise);
			right_tv.setText(R.string.e_concise_list);
		}else if("2".equals(type)){
			title_tv.setText(R.string.e_extrapolation);
			right_tv.setText(R.string.e_extrapolation_list);
		}
		problem_pager = (ViewPager)findViewById(R.id.problem_pager);
		previous_page_bt = (Button)findViewById(R.id.previous_page_bt);
		next_page_bt = (Button)findViewById(R.id.next_page_bt);
		page_tv = (TextView)findViewById(R.id.page_tv);
		adapter = new EBookProblemSetsAdapter();
		problem_pager.setAdapter(adapter);
		previous_page_bt.setOnClickListener(this);
		next_page_bt.setOnClickListener(this);
		problem_pager.setOnPageChangeListener(this);
	}

	/**
	 * 发送POST请求
	 */
	public void httpPost(final String type , final String id , String httpUrl , final int reslust) {

		// All requests share one queue; reslust selects the branch in responseListener that parses
		// the reply, 1 for detail items and 2 for the list.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		// The URL carries the common query parameters from addUrlCommonParams, while id and type
		// travel as form fields built in getParams.
		StringRequest stringRequest = new StringRequest(Method.POST , addUrlCommonParams(httpUrl), responseListener(reslust),
				responseErrorListener()) {

			@Override
			protected Map<String , String> getParams() {

				// Volley calls this when it builds the body; the final parameters are captured, so
				// each request keeps its own values.
				Map<String , String> map = new HashMap<String , String>();
				map.put("id" , id);
				map.put("type" , type);
				return map;
			}

		};

		requestQueue.add(stringRequest);
	}

	/**
	 * Shared by both requests: logs the error, hides the dialog if it is showing and toasts a
	 * network failure.
	 */
	private Response.ErrorListener responseErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				Log.e("TAG" , error.getMessage() , error);
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(EBookProblemSetsActivity.this, getString(R.string.toast_con_net_fail), Toast.LENGTH_SHORT).show();
			}
		};
	}

	private Response.Listener<String> responseListener(final int reslust) {
		return new Response.Listener<String>() {

			private String result;

			@Override
			public void onResponse(String response) {

				Log.d("TAG" , "response -> " + response);
				result = response;
				// The dialog is dismissed for every delivered reply, empty or failed, before the
				// reply is parsed.
				progressDialog.dismiss();
				if (!UtilMethod.isNull(result)) {
					// A reply that fails responseIsTrue is dropped after that method's toast, and
					// codes other than 1 and 2 are ignored.
					switch (reslust) {
					case 1:
						if (responseIsTrue(result)) {
							cxercisesDetailListBean(result);
						}
						break;
					case 2:
						if (responseIsTrue(result)) {
							exercisesListBean(result);
						}
						break;
					default:
						break;
					}
				}
			}
		};
	}
	/**
	 * Parses request 1's reply and replaces the pager's items. With 5 items the counter reads
	 * "1/5" and the previous button is hidden because page 0 is first; an empty list shows "0/0".
	 */
	private void cxercisesDetailListBean(String result){
		progressDialog.dismiss();
		JYFS_ExercisesDetailListBean detailBean = gson.fromJson(result,JYFS_ExercisesDetailListBean.class);
		if (detailBean != null) {
			// The field now holds the parsed list itself, while the adapter copies its items into
			// its own list.
			detailItemBeans = detailBean.items;
			adapter.addAll(detailBean.items);
			if(detailItemBeans.size()>0){
				page(1, detailItemBeans.size());
				setVisibility(View.INVISIBLE);
			}else{
				page(0, 0);
			}
		}
	}
	/**
	 * Stores request 2's list for the list screen; a null parse keeps the earlier list.
	 */
	private void exercisesListBean(String result){
		progressDialog.dismiss();
		JYFS_ExercisesListBean listBean = gson.fromJson(result,JYFS_ExercisesListBean.class);
		if(listBean != null){
			listBea = listBean.items;
		}
	}
	/**
	 * add public params
	 * 
	 * @param httpUrl
	 * @return
	 */
	protected String addUrlCommonParams(String httpUrl) {
		// Adds the device, app version name, stored user ID and a time sign. The sign is the
		// millisecond time, a hyphen, and Encrypter.encryptBySHA1 of the time joined to
		// Encrypter.HTTP_KEY. For example, time 1000 yields "timeSign=1000-" followed by the hash
		// of "1000" plus the key.
		long time = new Date().getTime();
		StringBuilder params = new StringBuilder();
		params.append(httpUrl).append("?device=android").append("&versionName=").append(UtilMethod.getVersionMsg(MsxApplication.getApplication())[1])
				.append("&userID=").append(SharedPreferencesUtil.getSetting(MsxApplication.getApplication(), "USERID")).append("&timeSign=").append(time)
				.append("-").append(Encrypter.encryptBySHA1(time + Encrypter.HTTP_KEY));
		return params.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is named by type; types other than "1" and "2" record nothing.
		AnalyticsConfig.enableEncrypt(false);
		if("1".equals(type)){
			MobclickAgent.onPageStart ("习题精讲 " );
			MobclickAgent.onResume(this);
		}else if("2".equals(type)){
			MobclickAgent.onPageStart ("举一反三" );
			MobclickAgent.onResume(this);
		}
		// true means no item came back from the list screen. false means the list screen set
		// ItemBean, so the loop moves the pager to the detail item with the same id; if several
		// items share that id, the last one wins.
		if(EBookProblemSetsListActivity.beans){
			return;
		}else{
			for(int i = 0 ; i < detailItemBeans.size();i++){
				if(detailItemBeans.get(i).id.equals(ItemBean.id)){
					currentIndex = i;
					setCurrentItem(currentIndex);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the same page names that onResume started, so each start has a matching end.
		if("1".equals(type)){
			MobclickAgent.onPageEnd ("习题精讲 " ); 
			MobclickAgent.onPause(this);
		}else if("2".equals(type)){
			MobclickAgent.onPageEnd ("举一反三" ); 
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so requests still waiting are not processed
		// once the screen is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * 显示进度框
	 * 
	 * @param strTitle
	 *            进度框标题
	 * @param strMessage
	 *            进度框提示内容
	 */
	public void showProgressDialog(String strTitle, String strMessage) {
		// The title and message parameters are not used; one dialog is created on the first call
		// and shown again on later calls.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous_page_bt:
			currentIndex--;
			// Moving the pager fires onPageSelected, which updates the counter and the visibility
			// of both buttons.
			setCurrentItem(currentIndex);
			break;
		case R.id.next_page_bt:
			// Advances only while a later page exists. With 5 items, index 4 is the last, so the
			// button shows the end-of-pages toast instead.
			if(currentIndex < detailItemBeans.size() - 1){
				currentIndex++;
				setCurrentItem(currentIndex);
			}else{
				Toast.makeText(this, R.string.end_page, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_tv:
			// Passes the list from request 2 as it stands, which is empty if that reply has not
			// arrived yet.
			EBookProblemSetsListActivity.launchActivity(this, type, id, listBea);
			break;
		default:
			break;
		}
	}

	private void setCurrentItem(int i) {
		problem_pager.setCurrentItem(i);
	}

	/**
	 * Pages are the decor views of child activities, cached by position in mMapPosToView and built
	 * on demand by getView.
	 */
	private class EBookProblemSetsAdapter extends PagerAdapter {

		/**
		 * The adapter's own copy of the detail items, separate from the outer field of the same
		 * name.
		 */
		ArrayList<JYFS_ExercisesDetailItemBean> listBea = new ArrayList<JYFS_ExercisesDetailItemBean>();
		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		/**
		 * Replaces the contents and notifies the pager; a null list keeps the old items but still
		 * notifies.
		 */
		public void addAll(ArrayList<JYFS_ExercisesDetailItemBean> list) {
			if (list != null) {
				this.listBea.clear();
				this.listBea.addAll(list);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container , int position , Object object) {
			((ViewPager) container).removeView((View) object);
			// Removing the cache entry makes a page that scrolled out of range get rebuilt through
			// getView when it is needed again.
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container , int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position , v);
			}

			((ViewPager) container).addView(v);
			return v;
		}

		public View getView(int nPos) {
			View v = null;
			// Type "0" pages host EBookLearningActivity and type "1" pages host
			// EBookxtrapolationTextActivity. Each child receives its item as the "listBea" extra
			// and is started under its position string as the local activity id.
			if (listBea.get(nPos).type.equals("0")) {
				Intent i = new Intent(EBookProblemSetsActivity.this , EBookLearningActivity.class);
				i.putExtra("listBea" , listBea.get(nPos));
				v = getLocalActivityManager().startActivity(nPos + "" , i).getDecorView();
			} else if (listBea.get(nPos).type.equals("1")) {
				Intent i = new Intent(EBookProblemSetsActivity.this , EBookxtrapolationTextActivity.class);
				i.putExtra("listBea" , listBea.get(nPos));
				v = getLocalActivityManager().startActivity(nPos + "" , i).getDecorView();
			}
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as stale, so notifyDataSetChanged after addAll makes
			// the pager rebuild all pages.
			return this.POSITION_NONE;
		}
		public EBookProblemSetsAdapter() {

		}

		/**
		 * 页数
		 */
		@Override
		public int getCount() {

			return listBea.size();
		}

		@Override
		/**
		 * 是否为原来的视图
		 * 第一个参数:新生成/或刚刚返回的
		 * 第二个参数:原来的
		 */
		public boolean isViewFromObject(View view , Object object) {

			// instantiateItem returns the view itself as the key, so identity comparison matches a
			// page to its view.
			return view == object;
		}

	}

	/**
	 * Takes id before type, the reverse of the list screen's launcher.
	 */
	public static void launchActivity(Activity activity,String id,String type) {
		Intent intent = new Intent(activity, EBookProblemSetsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	public static void launchActivity(Activity activity, JYFS_ExercisesItemBean itemBean) {
		// Stores a non-null item statically and starts the screen without id or type extras, so
		// onCreate reads both as null.
		if (itemBean != null) {
			EBookProblemSetsActivity.ItemBean = itemBean;
		}
		Intent intent = new Intent(activity, EBookProblemSetsActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onEventRunEnd(Event event) throws Exception {
		// Mirrors the Volley path for event results. On success the list is stored or the pager is
		// filled. On failure the dialog is hidden and a toast shows the error message, else the
		// error ID, else a network message.
		int code = event.getEventCode();
		if(code == HttpEventCode.HTTP_EBOOK_JYFS_EXERCISES_LIST){
			if (event.isSuccess()) {
				JYFS_ExercisesListBean bea = (JYFS_ExercisesListBean) event.getReturnParamAtIndex(0);
				if (bea != null) {
					listBea = bea.items;
				}
			} else {
				progressDialog.dismiss();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				}else{
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(code == HttpEventCode.HTTP_EBOOK_JYFS_EXERCISES_DETAIL){
			if (event.isSuccess()) {
				JYFS_ExercisesDetailListBean bea = (JYFS_ExercisesDetailListBean) event.getReturnParamAtIndex(0);
				if (bea != null) {
					progressDialog.dismiss();
					// Same steps as cxercisesDetailListBean: fill the adapter, then set the
					// counter and hide the previous button.
					detailItemBeans = bea.items;
					adapter.addAll(bea.items);
					if(detailItemBeans.size()>0){
						page(1, detailItemBeans.size());
						setVisibility(View.INVISIBLE);
					}else{
						page(0, 0);
					}
				}
			} else {
				progressDialog.dismiss();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				}else{
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// 滑动翻页时同步当前页
		currentIndex = position;
		// The counter is one-based, so position 2 of 5 reads "3/5". The previous button is hidden
		// on the first page and the next button on the last.
		page(position+1, detailItemBeans.size());
		if(position == 0){
			setVisibility(View.INVISIBLE);
		}else{
			setVisibility(View.VISIBLE);
		}
		if(detailItemBeans.size() == position+1){
			setVisibilitys(View.INVISIBLE);
		}else{
			setVisibilitys(View.VISIBLE);
		}
		// Selecting a type "0" page shows a reminder toast.
		if(detailItemBeans.get(position).type.equals("0")){
			Toast.makeText(this, R.string.reminder, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Controls the next button; setVisibility below controls the previous button.
	 */
	private void setVisibilitys(int visible) {
		next_page_bt.setVisibility(visible);
	}

	private void setVisibility(int visible) {
		previous_page_bt.setVisibility(visible);
	}

	/**
	 * 判断通信请求是否成功
	 *
	 * @param result
	 * @return
	 */
	protected boolean responseIsTrue(String result) {
		// An empty reply toasts a server failure. Otherwise the JSON "ok" flag decides: false is
		// parsed into ErrorBean and toasts errorMsg, or errorId when that is empty. A missing flag
		// or malformed JSON returns false without a toast.
		Log.d("request", "通信请求返回：" + result);
		try {
			if (UtilMethod.isNull(result)) {
				ToastManager.getInstance(getApplicationContext()).show(R.string.toast_server_fail);
				return false;
			} else {
				JSONObject json = new JSONObject(result);
				boolean isOk = json.getBoolean("ok");
				if (!isOk) {
					ErrorBean bean = gson.fromJson(result, ErrorBean.class);
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
					return false;
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private void page(int page, int count) {
		// Shows the counter as "page/count", for example "2/7".
		page_tv.setText(String.valueOf(page) + "/" + String.valueOf(count));
	}
}
