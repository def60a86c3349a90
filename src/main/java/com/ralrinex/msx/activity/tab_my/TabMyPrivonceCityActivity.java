/*
 * Lets the user pick a province and a city from two lists and returns the pair to
 * TabMyUserDetailActivity with RESULT_OK. The province list is read from the
 * s_user_privonce_key_json preference, or fetched and cached there when it is empty. Each
 * province's city list is cached in preferences under the province id and fetched by province_id
 * when missing. On load the first province is selected and its cities shown. Tapping a province
 * swaps the city list, and tapping a city returns the pair. The use_tv shortcut matches the
 * location names from MsxApplication against the loaded lists and returns that pair instead.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseIdNameBean;
import com.ralrinex.msx.activity.bean.BaseIdNameListBean;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**省份
 */
@SuppressLint("InflateParams")
public class TabMyPrivonceCityActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The province list as last parsed; the use_tv shortcut searches it by name.
     */
    private BaseIdNameListBean privonceBean;
    private BaseIdNameListBean cityBean;

    private ListView privonce_list,city_list;
    private provincesAdapter privonce_adapter ;
    private CitysAdapter city_adapter;

    /**
     * Location names copied from MsxApplication at creation. An empty province hides the shortcut
     * in inti; the city name is compared with city names in setHttp and case 3.
     */
    private String  province ;
    private String city;

    private TextView location_tv,use_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privoncecity);
        province = MsxApplication.province;
        city = MsxApplication.city;
        inti();
        String privonce = SharedPreferencesUtil.getSetting(this, "s_user_privonce_key_json", "");
        if(UtilMethod.isNull(privonce)){
            // No cached provinces, so the list arrives through responseListener event 1, which
            // also caches it and selects the first entry.
            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-server.example/public/province"), responseListener(1), errorListener()) {
            }, true);
        }else{
            privonceBean = gson.fromJson(privonce, BaseIdNameListBean.class);
            if(privonceBean != null){
                privonce_adapter.replaceAll(privonceBean.items);
                // The first province becomes both the highlighted row (bean) and the province
                // returned with a city (currentP), and its cities are loaded.
                bean = privonceBean.items.get(0);
                currentP = bean;
                setCity(bean);
            }
        }

    }

    /**
     * Caller receives RESULT_OK only after TabMyUserDetailActivity.setPrivonceInfoe has been given
     * the chosen pair.
     */
    public static void launch (Activity activity,int requestCode){
        Intent intent = new Intent(activity,TabMyPrivonceCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the cached city JSON stored under the province id. Otherwise it requests event 2,
     * whose reply is cached under bean.id, the key this method and onItemClick read.
     */
    private void setCity(final BaseIdNameBean name) {
        String citys = SharedPreferencesUtil.getSetting(this, name.id, "");
        if (UtilMethod.isNull(citys)) {
            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-server.example/public/city"), responseListener(2), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams().with("province_id", name.id);
                }
            }, true);
        } else {
            cityBean = gson.fromJson(citys, BaseIdNameListBean.class);
            city_adapter.clear();
            city_adapter.replaceAll(cityBean.items);
        }
    }


    /**
     * Event codes: 1 is the province list, 2 the city list for the highlighted province, and 3 a
     * city lookup for the location shortcut. A reply that fails responseIsTrue is ignored after
     * the dialog is dismissed.
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {

                    switch (httpEventCode) {
                        case 1:
                            privonceBean = gson.fromJson(response, BaseIdNameListBean.class);
                            if (privonceBean != null&&privonceBean.items!=null) {
                                privonce_adapter.replaceAll(privonceBean.items);
                                // The raw reply is cached only after it parsed into items, so
                                // later launches read the preference instead of the network.
                                SharedPreferencesUtil.setSetting(TabMyPrivonceCityActivity.this, "s_user_privonce_key_json", response);
                                bean = privonceBean.items.get(0);
                                currentP = bean;
                                setCity(bean);
                            }
                            break;
                        case 2:
                            cityBean = gson.fromJson(response, BaseIdNameListBean.class);
                            if (cityBean != null && cityBean.items != null) {
                                city_adapter.clear();
                                city_adapter.replaceAll(cityBean.items);
                                SharedPreferencesUtil.setSetting(TabMyPrivonceCityActivity.this, bean.id, response);
                            }
                            break;
                        // Reply to setHttp: the cities are cached under currentP.id, then the city
                        // whose name equals the located city is passed back with currentP and the
                        // screen finishes.
                        case 3:
                            BaseIdNameListBean  citys = gson.fromJson(response, BaseIdNameListBean.class);
                            if (citys != null&&citys.items.size()>0){
                                SharedPreferencesUtil.setSetting(TabMyPrivonceCityActivity.this, currentP.id, response);
                                for (BaseIdNameBean name : citys.items) {
                                    if (city.equals(name.name)) {
                                        TabMyUserDetailActivity.setPrivonceInfoe(currentP, name);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        };
    }


    /**
     * Sets up the title, the location label and both lists. With province "A" and city "B" the
     * label reads "A.B" and use_tv is shown.
     */
    private void inti(){
        initTitle_1(R.drawable.d_back, R.string.str_address, 0, this);
        location_tv = (TextView) findViewById(R.id.location_tv);
        use_tv = (TextView) findViewById(R.id.use_tv);
        if(UtilMethod.isNull(province)){
            location_tv.setText("无法获取您的位置");
            use_tv.setVisibility(View.GONE);
        }else{
            location_tv.setText(province + "." + city);
            use_tv.setVisibility(View.VISIBLE);
        }

        privonce_list = (ListView) findViewById(R.id.privonce_list);
        city_list = (ListView) findViewById(R.id.city_list);

        privonce_adapter = new provincesAdapter();
        city_adapter = new CitysAdapter();

        privonce_list.setAdapter(privonce_adapter);
        city_list.setAdapter(city_adapter);

        privonce_list.setOnItemClickListener(this);
        city_list.setOnItemClickListener(this);

        use_tv.setOnClickListener(this);


    }

    /**
     * The highlighted province; setNameBean compares row ids with it to choose each province row's
     * background.
     */
    private BaseIdNameBean bean;

    /**
     * The province paired with the chosen city on return. It is set on load, on a province tap and
     * by the shortcut.
     */
    private BaseIdNameBean currentP;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Guards against a missing row before the cast below.
        if(item == null){
            return;
        }
        switch (parent.getId()){
            case  R.id.privonce_list:
                bean  = (BaseIdNameBean) item;
                // Redraws the province rows so the newly tapped one takes the white background and
                // the rest the other colour.
                privonce_adapter.notifyDataSetInvalidated();
                String citys = SharedPreferencesUtil.getSetting(this, bean.id, "");
                if (UtilMethod.isNull(citys)) {
                    // Empties the city list before the request so cities from the previous
                    // province cannot be tapped while loading.
                    city_adapter.clear();
                    executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-server.example/public/city"), responseListener(2), errorListener()) {
                        @Override
                        protected Map<String, String> getParams() {
                            return new ApiParams().with("province_id", bean.id);
                        }
                    }, true);
                } else {
                    BaseIdNameListBean cityBean = gson.fromJson(citys, BaseIdNameListBean.class);
                    if (cityBean != null && cityBean.items != null) {
                        city_adapter.clear();
                        city_adapter.replaceAll(cityBean.items);
                    }
                }
                currentP = bean;
                break;
            case R.id.city_list:
                BaseIdNameBean nameBean  = (BaseIdNameBean) item;
                // Returns only when a province is known, passing the province and city to
                // TabMyUserDetailActivity before finishing.
                if(currentP!=null &&nameBean != null){
                    TabMyUserDetailActivity.setPrivonceInfoe(currentP, nameBean);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
    /**
     * Resolves the located city inside the given province. It uses cached cities when present and
     * otherwise requests event 3, finishing on a name match.
     */
    private void setHttp(final String id){

        String citys = SharedPreferencesUtil.getSetting(this, id, "");
        if (UtilMethod.isNull(citys)) {
            executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-server.example/public/city"), responseListener(3), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams().with("province_id", id);
                }
            }, true);
        } else {
            BaseIdNameListBean  cityBean = gson.fromJson(citys, BaseIdNameListBean.class);
            for (BaseIdNameBean name : cityBean.items) {
                if(city.equals(name.name)){
                    TabMyUserDetailActivity.setPrivonceInfoe(currentP,name);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.use_tv:
                // Only works once provinces are loaded. Matching is exact string equality between
                // the located province and each province name.
                if (privonceBean!=null){
                    for (BaseIdNameBean bean:privonceBean.items) {
                        if(province.equals(bean.name)){
                            currentP = bean;
                            setHttp(bean.id);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Province rows use setNameBean, so the selected province is highlighted.
     */
    private class provincesAdapter extends SetBaseAdapter<BaseIdNameBean> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                convertView = LayoutInflater.from(TabMyPrivonceCityActivity.this).inflate(R.layout.adapter_textview, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BaseIdNameBean provinceRow = getItem(position);
            viewHolder.setNameBean(provinceRow);
            return convertView;
        }
    }
    /**
     * City rows use setText, which always paints a white background, so no city is highlighted.
     */
    private class CitysAdapter extends SetBaseAdapter<BaseIdNameBean> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                convertView = LayoutInflater.from(TabMyPrivonceCityActivity.this).inflate(R.layout.adapter_textview, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BaseIdNameBean cityRow = getItem(position);
            viewHolder.setText(cityRow);
            return convertView;
        }
    }

    /**
     * Kept in the row view's tag so recycled rows skip findViewById. It reads the enclosing
     * activity's bean for highlighting.
     */
    class ViewHolder{
        private TextView textView;
        private RelativeLayout choosetype;
        public ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.choosetype_adapter_textview);
            choosetype = (RelativeLayout) convertView.findViewById(R.id.choosetype);
        }

        public void setText(BaseIdNameBean name){
            textView.setText(name.name);
            choosetype.setBackgroundColor(getResources().getColor(R.color.c_white));
        }

        public void setNameBean(BaseIdNameBean name){
            textView.setText(name.name);
           if(bean != null && bean.id.equals(name.id)){
               choosetype.setBackgroundColor(getResources().getColor(R.color.c_white));
           }else{
               choosetype.setBackgroundColor(getResources().getColor(R.color.c_tan_huise));
           }
        }
    }
}
