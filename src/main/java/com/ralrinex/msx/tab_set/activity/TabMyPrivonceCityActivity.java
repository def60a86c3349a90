/*
 * Lets the user pick a province and then one of its cities from two lists, or take the position
 * located by the application, and hands the pair to TabMyUserDetailActivity.setPrivonceInfoe
 * before closing with result code TabMy_CHOOSE_CITY_FLAG. The province list is cached as raw JSON
 * in AppMsgSharedpreferences, and each province's city list is cached in UtilSharedpreferences
 * under that province's id. Each network reply is routed through response with a flag: 1 for the
 * province list, 2 for a city list to display, and 3 for a city list searched for the located
 * city. The field bean drives the province highlight, while currentP is the province a chosen city
 * is paired with. All requests go through one NoHttpRequest that is cancelled in onDestroy.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.util.Bean.BaseIdNameBean;
import com.ralrinex.msx.util.Bean.BaseIdNameListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class TabMyPrivonceCityActivity  extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	/**
	 * Result code passed to setResult when a province and city have been chosen; launch starts
	 * this screen for a result so the caller can check this value.
	 */
	public static final int TabMy_CHOOSE_CITY_FLAG = 999;
	
	private ListView privonce_list,city_list;
	private TextView  location_tv,use_tv;
	private provincesAdapter privonce_adapter;
	private CitysAdapter city_adapter;
	
	/**
	 * Province whose row is highlighted; setNameBean compares row ids against it, and response
	 * case 2 caches the fetched city list under its id.
	 */
	private BaseIdNameBean bean ;
	/**
	 * Province that a picked city is paired with when handed to TabMyUserDetailActivity; it is set
	 * on first load, on a province tap and when the located province is matched.
	 */
	private BaseIdNameBean currentP;
	/**
	 * Parsed province list; the use_tv click searches it, so using the located position does
	 * nothing until this list is loaded.
	 */
	private BaseIdNameListBean privonceBean;
	private BaseIdNameListBean cityBean;
	//定位
	private String province,city;
	NoHttpRequest noHttpRequest=new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privoncecity);
		
		// Located province and city names come from the application object and may be empty, which
		// inti checks before offering use_tv.
		province = MsxApplication.getInstance().getProvince();//定位
		city = MsxApplication.getInstance().getCity();//定位
		inti();
		
		// An empty cached value means the province list has not been stored yet, so it is fetched
		// and then cached in response case 1.
		String privonce = AppMsgSharedpreferences.getInstance().getAreaSheng();
		
		if(UtilMethod.isNull(privonce)){
			noHttpRequest.postStringRequest("https://api.app.example/public/province", null, HttpProgressDialog.createDialog(TabMyPrivonceCityActivity.this), new NoHttpRequest.HttpResult() {
				
				@Override
				public void responseSuccess(String renponseStr) {
					response(renponseStr, 1);
				}
				
				@Override
				public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(TabMyPrivonceCityActivity.this, errorBean.errorMsg);
				}
			});
		}else{
			// On a cache hit the first province is selected and its cities are loaded, matching
			// what response case 1 does after a fetch.
			privonceBean = gson.fromJson(privonce, BaseIdNameListBean.class);
			if(privonceBean !=null){
				privonce_adapter.replaceAll(privonceBean.items);
				bean = privonceBean .items.get(0);
				this.currentP = bean;
				setCity(bean);
			}
		}
	}
	/**
	 * The caller's request code goes straight to startActivityForResult; a completed choice comes
	 * back with TabMy_CHOOSE_CITY_FLAG as the result code.
	 */
	public static void launch(Activity activity,int id){
		Intent intent = new Intent(activity,TabMyPrivonceCityActivity.class);
		activity.startActivityForResult(intent, id);
	}
	/**
	 * On a cache miss the city list is fetched with province_id and shown through response case 2;
	 * on a hit the cached JSON is parsed and shown directly.
	 */
	private void setCity(BaseIdNameBean bean){
		String city = UtilSharedpreferences.getStrSetting(this, bean.id, "");
		if(UtilMethod.isNull(city)){
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("province_id", bean.id);
			noHttpRequest.postStringRequest("https://api.app.example/public/city", hashMap, HttpProgressDialog.createDialog(TabMyPrivonceCityActivity.this),new NoHttpRequest.HttpResult() {
				
				@Override
				public void responseSuccess(String renponseStr) {
					response(renponseStr, 2);
				}
				
				@Override
				public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(TabMyPrivonceCityActivity.this, errorBean.errorMsg);
				}
			});
		}else{
			cityBean = gson.fromJson(city, BaseIdNameListBean.class);
			city_adapter.clear();
			city_adapter.replaceAll(cityBean.items);
		}
	}

	/**
	 * falg selects the kind of reply: 1 is the province list, 2 is a city list for display, and 3
	 * is a city list used to find the located city.
	 */
	public void response(String result, int falg) {
		switch (falg) {
		case 1:
			privonceBean = gson.fromJson(result, BaseIdNameListBean.class);
			if(privonceBean !=null && privonceBean.items !=null ){
				privonce_adapter.replaceAll(privonceBean.items);
				AppMsgSharedpreferences.getInstance().saveAreaSheng(result);
				bean = privonceBean .items.get(0);
				currentP = bean;
				setCity(bean);
			}
			break;
		case 2:
			cityBean = gson.fromJson(result, BaseIdNameListBean.class);
			if(cityBean !=null && cityBean.items !=null ){
				city_adapter.clear();
				city_adapter.replaceAll(cityBean.items);
				// The cache key is read from the bean field when the reply arrives, so the list is
				// stored under the province highlighted at that moment.
				UtilSharedpreferences.setSetting(this, bean.id, result);
			}
			break;
		case 3:
			// Case 3 comes from setHttp after use_tv is tapped. The list is cached under
			// currentP's id and then searched for an entry named like the located city.
			BaseIdNameListBean cityBean = gson.fromJson(result, BaseIdNameListBean.class);
			if(cityBean!=null && cityBean.items.size() > 0){
				//城市可以缓存
				UtilSharedpreferences.setSetting(this, currentP.id, result);
				
				// Any of these four names is replaced by the fixed name before matching, so the
				// located city can match an entry of that name in the list.
				if(city.equals("北京市") || city.equals("天津市") || city.equals("上海市") ||city.equals("重庆市")){
					city = "市辖区";
				}
				// A match passes currentP and the entry on and closes the screen; if no entry
				// matches, the screen stays open.
				for(BaseIdNameBean name : cityBean.items){
					String name1 = name.name;
					if(city.equals(name1)){
						TabMyUserDetailActivity.setPrivonceInfoe(currentP, name);
						setResult(TabMy_CHOOSE_CITY_FLAG);
						finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	

	private void inti(){
		//头部布局
		ImageView v_title_left_IV=(ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV=(TextView) findViewById(R.id.v_title_center_TV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_address));
		v_title_left_IV.setOnClickListener(this);

		location_tv = (TextView) findViewById(R.id.location_tv);//定位
		use_tv = (TextView) findViewById(R.id.use_tv);
		
		// Example: province "A" with city "A" shows "A", and province "A" with city "B" shows
		// "A-B". With no province, use_tv is hidden, so setHttp is reached only after a location
		// is known.
		if(UtilMethod.isNull(province)){
			location_tv.setText("无法获取您的位置");
			use_tv.setVisibility(View.GONE);
		}else{
			if(province.equals(city)){
				location_tv.setText(city);
			}else{
				location_tv.setText(province +"-"+ city);
			}
			use_tv.setVisibility(View.VISIBLE);
		}
		
		privonce_list=(ListView) findViewById(R.id.privonce_list);
		city_list=(ListView) findViewById(R.id.city_list);
		privonce_adapter = new provincesAdapter();
		city_adapter = new CitysAdapter();
		
		privonce_list.setAdapter(privonce_adapter);
		city_list.setAdapter(city_adapter);
		
		privonce_list.setOnItemClickListener(this);
		city_list.setOnItemClickListener(this);
		use_tv.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object obj=parent.getItemAtPosition(position);
		if(obj !=null){
			String city=null;
			switch (parent.getId()) {
			case R.id.privonce_list:
				// Invalidating the data makes the province rows redraw, so setNameBean moves the
				// white highlight to the tapped row.
				bean = (BaseIdNameBean) obj;
				privonce_adapter.notifyDataSetInvalidated();
				//无缓存时请求网络获得数据
				city  = UtilSharedpreferences.getStrSetting(this, bean.id, "");
				if(UtilMethod.isNull(city)){
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("province_id", bean.id);
					noHttpRequest.postStringRequest("https://api.app.example/public/city", hashMap, HttpProgressDialog.createDialog(TabMyPrivonceCityActivity.this), new NoHttpRequest.HttpResult() {

						@Override
						public void responseSuccess(String renponseStr) {
							response(renponseStr, 2);
						}

						@Override
						public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
							// On failure the city list is emptied, so cities of the previous
							// province do not stay under the new highlight.
							city_adapter.clear();
							ToastUtil.showToast(TabMyPrivonceCityActivity.this, errorBean.errorMsg);

						}
					});
				}else{
					BaseIdNameListBean cityBean = gson.fromJson(city, BaseIdNameListBean.class);
					if(cityBean!=null &&cityBean.items !=null ){
						city_adapter.clear();
						city_adapter.replaceAll(cityBean.items);
					}
				}

				// currentP changes at once, before any city reply arrives.
				this.currentP = bean;
				break;
			case R.id.city_list:
				// Choosing a city requires a current province; the pair is passed on and the
				// screen closes with the result code.
				BaseIdNameBean nameBean = (BaseIdNameBean) obj;
				if(currentP !=null && nameBean !=null){
					TabMyUserDetailActivity.setPrivonceInfoe(currentP, nameBean);
					setResult(TabMy_CHOOSE_CITY_FLAG);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does the same cache lookup as setCity but for the located position; citys is a province id.
	 * A miss fetches the list and continues in response case 3, while a hit parses the cache and
	 * matches the located city here.
	 */
	private void setHttp(String citys) {
		String hasCitys = UtilSharedpreferences.getStrSetting(this, citys, "");
		if(UtilMethod.isNull(hasCitys)){
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("province_id", citys);
			noHttpRequest.postStringRequest("https://api.app.example/public/city", hashMap, HttpProgressDialog.createDialog(TabMyPrivonceCityActivity.this),new NoHttpRequest.HttpResult() {

				@Override
				public void responseSuccess(String renponseStr) {
					response(renponseStr, 3);
				}

				@Override
				public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(TabMyPrivonceCityActivity.this, errorBean.errorMsg);

				}
			});
		}else{
			BaseIdNameListBean cityBean = gson.fromJson(hasCitys, BaseIdNameListBean.class);
			if(city.equals("北京市") || city.equals("天津市") || city.equals("上海市") ||city.equals("重庆市")){
				city = "市辖区";
			}
			for(BaseIdNameBean name : cityBean.items){
				String name1 = name.name;
				if(city.equals(name1)){
					TabMyUserDetailActivity.setPrivonceInfoe(currentP, name);
					setResult(TabMy_CHOOSE_CITY_FLAG);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.use_tv:
			if(privonceBean!=null){
				// The located province name is compared with each province name; a match becomes
				// currentP and its cities are looked up to find the located city.
				for(BaseIdNameBean bean : privonceBean.items){//省份对比
					String name = bean.name;
					if(province.equals(name)){
						this.currentP=bean;
						setHttp(bean.id);//城市采取缓存策略
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * ListView控件适配器
	 */
	private class CitysAdapter extends SetBaseAdapter<BaseIdNameBean> {
		/**
		 * Rows are recycled: a ViewHolder is built once per inflated view, stored as its tag, and
		 * read back when convertView is reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 初始化控件、声明变量
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView =LayoutInflater.from(TabMyPrivonceCityActivity.this).inflate(R.layout.adapter_textview_city, null);
				viewHolder = new ViewHolder(convertView);//引用初始化
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 初始化数据(每个条目要显示的数据)
			BaseIdNameBean cityRow = getItem(position);
			// City rows always get the white background; only province rows show a selected state.
			viewHolder.setText(cityRow);
			return convertView;
		}
	}

	private class provincesAdapter extends SetBaseAdapter<BaseIdNameBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 初始化控件、声明变量
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView =LayoutInflater.from(TabMyPrivonceCityActivity.this).inflate(R.layout.adapter_textview_province, null);
				viewHolder = new ViewHolder(convertView);//引用初始化
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 初始化数据(每个条目要显示的数据)
			BaseIdNameBean provinceRow = getItem(position);
			// The row is white when its id equals bean's id and c_tan_huise otherwise, which marks
			// the selected province.
			viewHolder.setNameBean(provinceRow);
			return convertView;
		}
	}
	/**
	 * Both adapters share this holder, since both row layouts provide the choosetype and text view
	 * ids.
	 */
	class ViewHolder{
		private RelativeLayout choosetype;
		private TextView textView;

		public ViewHolder(View convertView){
			this.textView=(TextView) convertView.findViewById(R.id.choosetype_adapter_textview);
			this.choosetype=(RelativeLayout) convertView.findViewById(R.id.choosetype);
		}
		public void setText(BaseIdNameBean nameBean){
			this.textView.setText(nameBean.name);
			this.choosetype.setBackgroundColor(getResources().getColor(R.color.c_white));
		}
		public void setNameBean(BaseIdNameBean nameBean){
			this.textView.setText(nameBean.name);
			// When bean is null, every row gets the unselected colour.
			if(bean !=null && bean.id.equals(nameBean.id)){
				this.choosetype.setBackgroundColor(getResources().getColor(R.color.c_white));
			}else{
				this.choosetype.setBackgroundColor(getResources().getColor(R.color.c_tan_huise));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.noHttpRequest.cancelRequest();
	}


}
