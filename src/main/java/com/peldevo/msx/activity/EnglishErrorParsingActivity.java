/*
 * Loads the answer analysis for one English listening result and shows it as swipeable pages.
 * onCreate reads the "id" and "type" extras, shows a progress dialog and posts the id, with signed
 * common query parameters, through a shared Volley queue. The response must carry a true "ok" flag
 * before Gson parses it into the result bean. Its items then fill a ViewPager whose pages are the
 * decor views of child activities started inside this ActivityGroup. With type "1" only items
 * whose answer differs from userAnswer are paged; otherwise every item is, and for types other
 * than "2" the pager jumps to the item matching the static startItem. onEventRunEnd applies the
 * same handling to results that arrive as events.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishListenResultDescItemBean;
import com.peldevo.msx.bean.EnglishListenResultDescListBean;
import com.peldevo.msx.bean.EnglishParsingenListBean;
import com.peldevo.msx.bean.ErrorBean;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnglishErrorParsingActivity extends ActivityGroup implements View.OnClickListener,EventManager.OnEventListener ,ViewPager.OnPageChangeListener{

	private TextView title_tv,right_tv,digital_b,digital_a;
	private ImageView left_iv;
	private CustomProgressDialog progressDialog;
	private EnglishListenResultDescListBean bean;
	private EnglishErrorParsingAdapter adapter;
	private ViewPager english_pager;
	/**
	 * Static so the four-argument launch can set it before the activity exists; its id is matched
	 * against the parsed items to choose the first page shown.
	 */
	private static EnglishParsingenListBean startItem;
	private ArrayList<EnglishListenResultDescItemBean> arrayList;//错题ArrayList
	private String type;//为1时只显示错题，其余显示全部题目
	protected Gson gson = new Gson();
	/**
	 * Created on the first httpPost from the application context and shared by every instance
	 * afterwards.
	 */
	private static RequestQueue sQueue;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisherrorparsing_old);
		
		Log.i("activity:", this.getClass().getName());
		
		String id= getIntent().getStringExtra("id");
		// Must run before the request, because both response paths use adapter, english_pager and
		// the counter views.
		inti();
		type=getIntent().getStringExtra("type");
		// The dialog has to exist before the request goes out, since both Volley listeners dismiss
		// it.
		showProgressDialog("","");
		httpPost(id,"http://api.service.example/audio/analyze");
	}

	
	public void httpPost(final String  id,String url000) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(getApplicationContext());
		}
		RequestQueue mQueue = sQueue;
		
		// The id travels in the POST body through getParams, while device, version, user and
		// signature ride in the query string built by addUrlCommonParams.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams(url000),
				responseListener(), responseErrorListener()) {
			
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map=new HashMap<String, String>();
				map.put("id", id);
				return map;
			}
		};
		mQueue.add(stringRequest);
	}
	 /**
     * 添加设备、版本号、用户ID和时间签名
     * @param url
     * @return
     */
    protected String addUrlCommonParams(String url) {
		// timeSign is the millisecond time, a dash, then the SHA-1 of that time concatenated with
		// Encrypter.HTTP_KEY; for milli 1000 it is "1000-" followed by sha1("1000" + key).
		// versionName is element 1 of the getVersionMsg array.
		long milli = new Date().getTime();
		String result = url + "?device=android" 
		+ "&versionName=" + UtilMethod.getVersionMsg(MsxApplication.getApplication())[1]
		+ "&userID=" + SharedPreferencesUtil.getSetting(MsxApplication.getApplication(),"USERID")
		+ "&timeSign=" + milli
		+"-"+Encrypter.encryptBySHA1(milli+Encrypter.HTTP_KEY);
		return result;
	}
	
    private Response.ErrorListener responseErrorListener() {
		return new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				
				// Network failures end here: the dialog closes if still open and a connection
				// toast is shown.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(EnglishErrorParsingActivity.this, getString(R.string.toast_con_net_fail), Toast.LENGTH_SHORT).show();
			
			}
		};
	}
    
    private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("TAG", "response -> " + response);
				// Dismissed before validation, so the dialog closes on every response, including
				// rejected ones.
				progressDialog.dismiss();
				if ( !UtilMethod.isNull(response)) {
					
					// On false, responseIsTrue has already shown the reason.
					if(!responseIsTrue(response))return;
					
					bean = gson.fromJson(response, EnglishListenResultDescListBean.class);
					
					// The pager starts at position 0, which the counter shows as page 1.
					setText(1);
					// Example: answer/userAnswer pairs A/A, B/C and D/D keep only the second item,
					// so the total reads "/1".
					if ("1".equals(type)) {
						arrayList = (ArrayList<EnglishListenResultDescItemBean>) new ArrayList();
						arrayList.clear();	
						for (int i = 0; i < bean.items.size(); i++) {
							if (!bean.items.get(i).answer.equals(bean.items.get(i).userAnswer)) {
								arrayList.add(bean.items.get(i));
								adapter.addAll(arrayList);
							}
						}
						int size = arrayList.size();
						setTextDigital(String.valueOf(size));
					
				   }else {
					// Types "2" and any other value both page every item; only the other values
					// also jump to startItem.
					if ("2".equals(type)) {
					 Digital();
				   }else {
					 Digital();
					   // The loop does not stop at a match, so if several items share the id, the
					   // last one becomes the current page.
					   if (startItem !=null) {
						   for (int y = 0; y < bean.items.size(); y++) {
							if (startItem.id.equals(bean.items.get(y).id)) {
								english_pager.setCurrentItem(y);
							}
					  }
					}
				  }
				}
				}
			}
		};
				  					   
	}
    
	/**
	 * Also registers this activity as the page listener, which keeps digital_a in step with
	 * swiping.
	 */
	private void inti() {
		left_iv=(ImageView) findViewById(R.id.left_iv);
		title_tv=(TextView) findViewById(R.id.title_tv);
		right_tv=(TextView) findViewById(R.id.right_tv);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		title_tv.setText(getString(R.string.english_earing));
		left_iv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		digital_b = (TextView) findViewById(R.id.digital_b);
		digital_a = (TextView) findViewById(R.id.digital_a);
		english_pager = (ViewPager) findViewById(R.id.english_pager);
		adapter = new EnglishErrorParsingAdapter();
		english_pager.setAdapter(adapter);
		english_pager.setOnPageChangeListener(this);
	}
	/**
	 * Only the back icon acts; a click on right_tv reaches the default branch and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.left_iv:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 启动本页面
	 * @param activity
	 * @param id
	 * @param type 为1时只显示错题，其余显示全部题目
	 */
	public static void launch(Activity activity,String id,String type){
		Intent intent = new Intent(activity, EnglishErrorParsingActivity.class);
		intent.putExtra("id",id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
	
	public static void launch(Activity activity,String id,String type,EnglishParsingenListBean beans){
		// Set before startActivity so onResponse can read it when the result arrives.
		startItem = beans;
		Intent intent = new Intent(activity, EnglishErrorParsingActivity.class);
		intent.putExtra("id",id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	
	public void showProgressDialog(String strTitle, String strMessage) {
		// The dialog is created once and reused on later calls.
		if (progressDialog == null)
			progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
	}
	

	/**
	 * Handles only HTTP_ENGLISH_LISTEN_RESULT_DESC events. On success the bean is return parameter
	 * 0 and the handling matches onResponse; on failure that index holds an ErrorBean. The dialog
	 * is dismissed after either branch.
	 */
	public void onEventRunEnd(Event event) throws Exception {
		int code = event.getEventCode();
		if(code == HttpEventCode.HTTP_ENGLISH_LISTEN_RESULT_DESC){
			if(event.isSuccess()){
				bean = (EnglishListenResultDescListBean) event.getReturnParamAtIndex(0);
				setText(1);
				if ("1".equals(type)) {
						arrayList = (ArrayList<EnglishListenResultDescItemBean>) new ArrayList();
						arrayList.clear();	
					for (int i = 0; i < bean.items.size(); i++) {
						if (!bean.items.get(i).answer.equals(bean.items.get(i).userAnswer)) {
							
							arrayList.add(bean.items.get(i));
							adapter.addAll(arrayList);
						}
					}
					
					int size = arrayList.size();
					setTextDigital(String.valueOf(size));
			}else {
				if ("2".equals(type)) {
				 Digital();
			  }else {
				 Digital();
				   if (startItem !=null) {
					   for (int y = 0; y < bean.items.size(); y++) {
						if (startItem.id.equals(bean.items.get(y).id)) {
							english_pager.setCurrentItem(y);
						}
				  }
				}
			  }
		  }
				
			}else {
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				// errorMsg is preferred and errorId is the fallback; with no ErrorBean a generic
				// network toast is shown.
				if (bean != null) {
					if(!UtilMethod.isNull(bean.errorMsg))
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					else
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
				else
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
			
		}
	}
	
	
	public void Digital() {
		// Shows the full item count as the total and pages every item.
		int size = bean.items.size();
		setTextDigital(String.valueOf(size));
		adapter.addAll(bean.items);
	}
	
	
	public void setTextDigital(String size) {
		// digital_a holds the current page and digital_b "/total", so together they read like
		// "3/10".
		digital_b.setText("/"+size);
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions are 0-based, while the counter is 1-based.
		int page = position+1;
		setText(page);
	}
	
	private void setText(int page) {
		digital_a.setText(String.valueOf(page));
	}
	
	
	/**
	 * Each page is the decor view of an EnglishErrorParsingAnalyticaActivity started in this
	 * group's LocalActivityManager under its position as id. Built views are cached in
	 * mMapPosToView until destroyItem drops them.
	 */
	private class EnglishErrorParsingAdapter extends PagerAdapter{
		
		public SparseArray<View> mMapPosToView = new SparseArray<View>();
		ArrayList<EnglishListenResultDescItemBean> listBea = new ArrayList<EnglishListenResultDescItemBean>();
		
		public EnglishErrorParsingAdapter() {
			super();
			
		}
		
		public void addAll(List<EnglishListenResultDescItemBean> listBea){
			// A null list keeps the current items but still notifies the pager.
			if(listBea != null){
				this.listBea.clear();
				this.listBea.addAll(listBea);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View) object);
			// Dropping the cached view makes a later visit to this position build it again through
			// getView.
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			View v = mMapPosToView.get(position);
			if(v == null){
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager)container).addView(v);
			return v;
		}

		public View getView(int nPos) {
			Intent i = new Intent(EnglishErrorParsingActivity.this, EnglishErrorParsingAnalyticaActivity.class);
			// Each child activity receives the result's name and desc plus the single item for its
			// position.
			i.putExtra("name", bean.name);
			i.putExtra("desc", bean.desc);
			i.putExtra("items", listBea.get(nPos));
			
			return getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager discard and recreate its pages on every
			// notifyDataSetChanged, so addAll refreshes what is shown.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return listBea.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 请求结果是否正确
	 * @param response
	 * @return
	 */
	protected boolean responseIsTrue(String response){
		
		Log.d("request", "通信请求返回：" + response);
		
		try {
			if ( UtilMethod.isNull(response)) {
				ToastManager.getInstance(getApplicationContext())
				.show(R.string.toast_server_fail);
				return false;
			}
	
			// A missing "ok" key throws JSONException, which is caught below and returns false.
			if (!new JSONObject(response).getBoolean("ok")) {
				
					// When ok is false, the body is read as an ErrorBean; errorMsg is shown, or
					// errorId if errorMsg is empty.
					ErrorBean bean = gson.fromJson(response, ErrorBean.class);
					
					if (!UtilMethod.isNull(bean.errorMsg))
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					else
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);

				
				return false;
			}
					
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		// Reached only when the response is non-empty and "ok" is true.
		return true;
	}
}
