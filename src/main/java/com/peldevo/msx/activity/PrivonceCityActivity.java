/*
 * Lets the user pick a province and then one of its cities from two lists, or take the location
 * already held in MsxApplication. The chosen pair is handed to UserDetailActivity.setPrivonceInfoe
 * before the screen finishes with RESULT_OK. Both lists are read from SharedPreferences when
 * cached: provinces under "PRIVONCEJSON" and cities under the province id. Otherwise they are
 * fetched by POST, and each successful fetch is written back to that cache. Every response goes
 * through responseListener, whose event code selects province loading (1), city loading for the
 * highlighted province (2) or city matching for the location shortcut (3). The field bean marks
 * the highlighted province and must be set before its cities are requested, because cityListener
 * drops replies for any other province.
 */
package com.peldevo.msx.activity;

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
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.HttpIdNameListBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.Map;

public class PrivonceCityActivity extends Base1Activity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ListView privonce_list, city_list;
    /**
     * This is the province currently highlighted in the province list. cityListener compares
     * against it to drop city replies that are out of date.
     */
    private IdNameBean bean;
    private provincesAdapter privonce_adapter;
    private CitysAdapter city_adapter;
    private TextView use_tv, location_tv;
    /**
     * These are location names copied from MsxApplication at start; city is the name that the
     * location shortcut looks for.
     */
    private String province, city;
    private HttpIdNameListBean privonceBean;
    private HttpIdNameListBean cityBean;
    /**
     * This is the province paired with the chosen city when the result is handed over. It is set
     * when a province's cities are loaded or when the location shortcut finds a matching province.
     */
    private IdNameBean currentP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privoncecity_old);

        province = MsxApplication.province;
        city = MsxApplication.city;

        inti();

        // This holds the cached raw JSON of the province list. When it is present, no request is
        // made and the first province is preselected at once.
        String privonce = SharedPreferencesUtil.getSetting(this, "PRIVONCEJSON", "");
        if (UtilMethod.isNull(privonce)) {
            executeRequest(new StringRequest(Request.Method.POST,
                    addUrlCommonParams("http://service.example/public/province"),
                    responseListener(1), errorListener()) {
            }, true);
        } else {
            privonceBean = gson.fromJson(privonce, HttpIdNameListBean.class);
            privonce_adapter.replaceAll(privonceBean.items);
            // The field is assigned before setCity so that the guard in cityListener accepts the
            // reply; this assumes the parsed list has at least one entry.
            bean = privonceBean.items.get(0);
            setCity(bean);
        }
    }

    /**
     * Opens the screen for a result; RESULT_OK is set only once a city has been chosen, either by
     * a tap or by the location shortcut.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PrivonceCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void setCity(final IdNameBean bean) {
        currentP = bean;
        // City lists are cached per province, keyed by the province id.
        String city = SharedPreferencesUtil.getSetting(this, bean.id, "");
        if (UtilMethod.isNull(city)) {
            executeRequest(new StringRequest(Request.Method.POST,
                    addUrlCommonParams("http://service.example/public/city"),
                    cityListener(bean), errorListener()) {

                @Override
                protected Map<String, String> getParams() {
                    // The province id is sent as a POST form field, taken from the captured
                    // parameter rather than the field.
                    return new ApiParams().with("province_id", bean.id);
                }
            }, true);

        } else {
            // The cached path fills the list immediately, with no request.
            cityBean = gson.fromJson(city, HttpIdNameListBean.class);
            city_adapter.replaceAll(cityBean.items);
        }
    }

    /**
     * Passes a city list response on only while the requested province is still the selected one.
     */
    private Response.Listener<String> cityListener(final IdNameBean requested) {
        // Wraps the event-code-2 listener. If the user tapped another province while this request
        // was in flight, the reply is discarded and only the progress dialog is closed. A late
        // reply for province A therefore cannot fill the city list while B is highlighted, and
        // cannot be cached under B's id.
        final Response.Listener<String> listener = responseListener(2);
        return new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                if (bean != null && requested.id.equals(bean.id)) {
                    listener.onResponse(response);
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
    }

    /**
     * This success handler is shared by all three request kinds. The dialog is closed first
     * whatever the outcome, and only responses accepted by responseIsTrue are parsed.
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // 判断响应是否成功
                if (responseIsTrue(response)) {
                    switch (httpEventCode) {
                        case 1:
                            privonceBean = gson.fromJson(response, HttpIdNameListBean.class);
                            privonce_adapter.replaceAll(privonceBean.items);
                            SharedPreferencesUtil.setSetting(PrivonceCityActivity.this, "PRIVONCEJSON",
                                    response);
                            // Sets the highlight before requesting cities, for the same guard
                            // reason as in onCreate.
                            PrivonceCityActivity.this.bean = privonceBean.items.get(0);
                            setCity(PrivonceCityActivity.this.bean);
                            break;
                        case 2:
                            cityBean = gson.fromJson(response, HttpIdNameListBean.class);
                            city_adapter.replaceAll(cityBean.items);
                            // The reply is cached under the highlighted province's id; the
                            // cityListener guard ensures this is the province the list was
                            // requested for.
                            SharedPreferencesUtil.setSetting(PrivonceCityActivity.this, PrivonceCityActivity.this.bean.id,
                                    response);
                            break;
                        case 3:
                            // In the location shortcut, the fetched list is cached under currentP,
                            // which onClick set to the matching province before calling setHttp.
                            // The list is then scanned for a city whose name equals the field
                            // city, and when none matches the screen stays open.
                            HttpIdNameListBean cityBean = gson.fromJson(response, HttpIdNameListBean.class);
                            SharedPreferencesUtil.setSetting(PrivonceCityActivity.this, PrivonceCityActivity.this.currentP.id,
                                    response);
                            for (IdNameBean name : cityBean.items) {
                                if (city.equals(name.name)) {
                                    UserDetailActivity.setPrivonceInfoe(PrivonceCityActivity.this.currentP, name);
                                    setResult(RESULT_OK);
                                    finish();
                                }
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
     * Builds the title bar and both lists. When no province is known, the "use location" button is
     * hidden, so the use_tv branch of onClick only runs after a province name passed the
     * UtilMethod.isNull check.
     */
    private void inti() {
        initFLTitleView(R.drawable.reg_fanhui, false, 0, getResources().getString(R.string.address), 0, this);
        location_tv = (TextView) findViewById(R.id.location_tv);
        use_tv = (TextView) findViewById(R.id.use_tv);

        if (UtilMethod.isNull(province)) {
            location_tv.setText("无法获取您的位置");
            use_tv.setVisibility(View.GONE);
        } else {
            location_tv.setText(new StringBuilder(province).append(".").append(city).toString());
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

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            switch (parent.getId()) {
                case R.id.privonce_list:
                    bean = (IdNameBean) item;
                    // Invalidating rebinds every visible row, so setNameBean moves the white
                    // highlight to the newly tapped province.
                    privonce_adapter.notifyDataSetInvalidated();
                    // Uses the same cache-or-request logic as setCity, except that currentP is
                    // assigned after the request is issued.
                    String city = SharedPreferencesUtil.getSetting(this, bean.id, "");
                    if (UtilMethod.isNull(city)) {
                        executeRequest(new StringRequest(Request.Method.POST,
                                addUrlCommonParams("http://service.example/public/city"),
                                cityListener(bean), errorListener()) {

                            @Override
                            protected Map<String, String> getParams() {
                                return new ApiParams().with("province_id", bean.id);
                            }
                        }, true);

                    } else {
                        HttpIdNameListBean cityBean = gson.fromJson(city, HttpIdNameListBean.class);
                        city_adapter.replaceAll(cityBean.items);
                    }
                    // currentP changes here, in the "use" handler and when the first province is
                    // preselected on start.
                    currentP = bean;
                    break;

                case R.id.city_list:

                    // currentP here is the province from the last province tap, the initial
                    // preselection or the location shortcut.
                    final IdNameBean nameBean = (IdNameBean) item;
                    UserDetailActivity.setPrivonceInfoe(currentP, nameBean);
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Resolves the located city within province id. A cached list is scanned here directly;
     * otherwise the request is handled by event code 3 with the same matching.
     */
    private void setHttp(final String id) {
        String citys = SharedPreferencesUtil.getSetting(this, id, "");
        if (UtilMethod.isNull(citys)) {
            executeRequest(new StringRequest(Request.Method.POST,
                    addUrlCommonParams("http://service.example/public/city"),
                    responseListener(3), errorListener()) {

                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams().with("province_id", id);
                }
            }, true);
        } else {

            HttpIdNameListBean cityBean = gson.fromJson(citys, HttpIdNameListBean.class);
            for (IdNameBean name : cityBean.items) {
                if (city.equals(name.name)) {
                    UserDetailActivity.setPrivonceInfoe(currentP, name);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_tv:
                // This only acts once the province list has loaded. Province names are matched
                // exactly against the located province, and each match updates currentP and starts
                // city resolution.
                if (privonceBean != null) {

                    for (IdNameBean bean : privonceBean.items) {
                        if (province.equals(bean.name)) {
                            currentP = bean;
                            setHttp(bean.id);
                        }
                    }

                }
                break;
            case R.id.left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private class provincesAdapter extends SetBaseAdapter<IdNameBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is given, and its ViewHolder is
            // stored as the tag so that later calls skip findViewById.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(PrivonceCityActivity.this).inflate(
                        R.layout.adapter_textview, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final IdNameBean provinceRow = getItem(position);
            viewHolder.setNameBean((provinceRow));

            return convertView;
        }
    }

    private class CitysAdapter extends SetBaseAdapter<IdNameBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(PrivonceCityActivity.this).inflate(
                        R.layout.adapter_textview, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final IdNameBean cityRow = getItem(position);
            // City rows are always drawn white, since the city list has no selected state.
            viewHolder.setText(cityRow);

            return convertView;
        }
    }

    class ViewHolder {
        private TextView textView;
        private View a_view;
        private RelativeLayout choosetype;

        public ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.choosetype_adapter_textview);
            a_view = convertView.findViewById(R.id.a_view);
            choosetype = (RelativeLayout) convertView.findViewById(R.id.choosetype);
        }

        public void setText(final IdNameBean item) {
            textView.setText(item.name);
            choosetype.setBackgroundColor(getResources().getColor(R.color.white));
        }

        /**
         * White marks the row whose id matches the highlighted province, and tan_huise marks every
         * other row. Both branches set a color because recycled rows would otherwise keep their
         * old one.
         */
        public void setNameBean(final IdNameBean item) {
            textView.setText(item.name);
            if (PrivonceCityActivity.this.bean != null && PrivonceCityActivity.this.bean.id.equals(item.id)) {
                choosetype.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                choosetype.setBackgroundColor(getResources().getColor(R.color.tan_huise));
            }
        }
    }
}
