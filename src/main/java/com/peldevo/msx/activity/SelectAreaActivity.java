/*
 * Two-column picker that fills a province list and a city list from network events and returns the
 * chosen pair. onCreate requests the provinces, or finishes when NetUtil reports no network. The
 * province reply fills the left list and requests the first province's cities unless they are
 * already cached. City lists are cached by province id in city, so a province visited again reuses
 * its list. Letting a list settle after scrolling, or tapping a row, selects from that list. OK or
 * Back hands currentP and currentC to UserDetailActivity.setPrivonceInfoe and returns RESULT_OK.
 * Both adapters pad their data with one blank row at each end.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpIdNameListBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省份
 */
public class SelectAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener{

    private ListView privonce_listview;
    private ListView city_listview;
    
    private BaseAdapter privonce_adapter;
    private BaseAdapter city_adapter;
    
    private List<IdNameBean> privoncelist = new ArrayList<IdNameBean>();
    private List<IdNameBean> cityList = new ArrayList<IdNameBean>();
    /**
     * Cache of city lists keyed by province id, filled by HTTP_GETCITY replies, including replies
     * for a province that is no longer selected.
     */
    private Map<String,List<IdNameBean>> city = new HashMap<String, List<IdNameBean>>();
    
    /**
     * The pair that setResult reports. currentC is null while the selected province's cities are
     * being fetched, and when the fetched list is empty.
     */
    private IdNameBean currentP;
    private IdNameBean currentC;
    
    /**
     * Data indexes (without padding) of the selected rows, taken from firstVisibleItem in onScroll
     * or from the tapped row. Rows are a third of the list height and the padded list starts with
     * a blank, so the top row's padded index equals the middle row's data index. For example,
     * firstVisibleItem 2 shows padded rows 2–4, and the middle row, padded 3, is data index 2.
     */
    private int privonce_position = 0;
    private int city_position = 0;
    
    private Button select_cancel;
    private Button select_ok;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before content is set, so it comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectarea);
        // Any value of 0 or more from netIsAble counts as a usable network; otherwise the picker
        // closes without setting a result.
        if(NetUtil.netIsAble(getApplication()) >= 0){
            pushEvent(HttpEventCode.HTTP_GETPROVINCE);
        } else {
            finish();
        }
        initView();
    }
    
    @Override
    public void onEventRunEnd(Event event) {
        // The event code is read before the base class handles the event.
        int code = event.getEventCode();
        super.onEventRunEnd(event);
        if(code == HttpEventCode.HTTP_GETPROVINCE){
            if(event.isSuccess()){
                HttpIdNameListBean bean = (HttpIdNameListBean) event.getReturnParamAtIndex(0);
                privoncelist = bean.items;
                ((ShengShiQuAdapter)privonce_adapter).setIdNameBeans(privoncelist);
                privonce_adapter.notifyDataSetChanged();
                privonce_listview.setSelection(0);
                // The first province is selected by default, and its cities come from the cache or
                // from a fetch.
                currentP = privoncelist.get(0);
                List<IdNameBean> currentCityDate = city.get(currentP.id);
                if(currentCityDate == null || currentCityDate.size() == 0){
                    if(NetUtil.netIsAble(getApplication()) >= 0){
                        pushEvent(HttpEventCode.HTTP_GETCITY,privoncelist.get(0).id);
                    } else {
                        finish();
                    }
                } else {
                    ((ShengShiQuAdapter)city_adapter).setIdNameBeans(currentCityDate);
                    city_adapter.notifyDataSetChanged();
                    city_listview.setSelection(0);
                    // Cached branch; it reads with city_position, the index kept from earlier
                    // scrolling.
                    currentC = city.get(currentP.id).get(city_position);
                }
            } else {
                // On a failed request, errorMsg is shown, or errorId if the message is empty, and
                // the picker closes.
                ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
                if (!UtilMethod.isNull(bean.errorMsg)) {
                    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                } else {
                    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                }
                finish();
            }
        } else if (code == HttpEventCode.HTTP_GETCITY){
            if(event.isSuccess()){
                HttpIdNameListBean bean = (HttpIdNameListBean) event.getReturnParamAtIndex(0);
                // Parameter 0 is the province id given to pushEvent, which ties the reply to its
                // province.
                if(!currentP.id.equals(event.getParamAtIndex(0))){
                    // A reply for a province no longer selected is only cached under its own id.
                    city.put((String) event.getParamAtIndex(0), bean.items);
                    return;
                }
                cityList = bean.items;
                ((ShengShiQuAdapter)city_adapter).setIdNameBeans(cityList);
                city_adapter.notifyDataSetChanged();
                city_listview.setSelection(0);
                city_position = 0;
                // An empty city list leaves no city selected.
                currentC = cityList.isEmpty() ? null : cityList.get(0);
                // Stored under currentP, the province the reply is for.
                city.put(currentP.id, cityList);
            } else {
                ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
                if (!UtilMethod.isNull(bean.errorMsg)) {
                    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                } else {
                    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                }
                finish();
            }
        }
    }
    
    /**
     * Both adapters start with null, which setIdNameBeans ignores, so the lists stay empty until
     * the province reply arrives.
     */
    private void initView() {
        privonce_listview = (ListView) findViewById(R.id.privonce_listview);
        city_listview = (ListView) findViewById(R.id.city_listview);
        privonce_adapter = new provincesAdapter(this, null);
        city_adapter = new CitysAdapter(this, null);
        privonce_listview.setAdapter(privonce_adapter);
        privonce_listview.setOnScrollListener(this);
        privonce_listview.setOnItemClickListener(this);
        city_listview.setAdapter(city_adapter);
        city_listview.setOnScrollListener(this);
        city_listview.setOnItemClickListener(this);
        select_cancel = (Button) findViewById(R.id.select_cancel);
        select_ok = (Button)findViewById(R.id.select_ok);
        select_cancel.setOnClickListener(this);
        select_ok.setOnClickListener(this);
    }

    
    public static void launch(Activity activity,int requestCode){
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { 
        case R.id.select_cancel:
            finish();
            break;
        case R.id.select_ok:
            setResult();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports the current selection the same way OK does; only the cancel button closes
        // without setting a result.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
        }
        return false;
    }

    private void setResult(){
        // The selection is passed through a static setter before RESULT_OK, and the result intent
        // carries no data.
        UserDetailActivity.setPrivonceInfoe(currentP, currentC);
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is idle. Snapping to the top row recorded by onScroll leaves the list
        // resting on a whole row.
        if(scrollState == 0){
            switch (view.getId()) {
            case R.id.privonce_listview:
                privonce_listview.setSelection(privonce_position);
                // When the province list settles, the city list is reloaded for the province now
                // in the middle.
                updateCityView();
                break;
            case R.id.city_listview:
                city_listview.setSelection(city_position);
                // Only updated once the current province's cities are cached.
                List<IdNameBean> shownCities = city.get(currentP.id);
                if(shownCities != null){
                    currentC = shownCities.get(city_position);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (view.getId()) {
        case R.id.privonce_listview:
            privonce_position = firstVisibleItem;
            break;
        case R.id.city_listview:
            city_position = firstVisibleItem;
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 首尾为空白占位项
        if(position == 0 || position == parent.getCount()-1){
            return;
        }
        switch (parent.getId()) {
        case R.id.privonce_listview:
            // Converts the padded position to a data index: tapping padded row 3 gives data 2.
            // setSelection(2) then puts padded row 2 on top, which centres the tapped row.
            position-=1;
            privonce_listview.setSelection(position);
            privonce_position = position;
            updateCityView();
            break;
        case R.id.city_listview:
            position-=1;
            city_listview.setSelection(position);
            city_position = position;
            List<IdNameBean> tappedCities = city.get(currentP.id);
            if(tappedCities != null){
                currentC = tappedCities.get(position);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Selects the province at privonce_position. A cached non-empty list is shown with its first
     * city selected; otherwise currentC is cleared and the cities are fetched, or the picker
     * closes with no network.
     */
    private void updateCityView(){
        currentP = privoncelist.get(privonce_position);
        List<IdNameBean> currentCityDate = city.get(currentP.id);
        if(currentCityDate == null || currentCityDate.size() == 0){
            currentC = null;
            if(NetUtil.netIsAble(getApplication()) >= 0){
                pushEvent(HttpEventCode.HTTP_GETCITY,privoncelist.get(privonce_position).id);
            } else {
                finish();
            }
        } else {
            ((ShengShiQuAdapter)city_adapter).setIdNameBeans(currentCityDate);
            city_adapter.notifyDataSetChanged();
            city_listview.setSelection(0);
            city_position = 0;
            currentC = currentCityDate.get(0);
        }
    }
    
    /**
     * Shared base of both lists. Its positions include the blank padding rows, which callers
     * subtract before indexing the data lists.
     */
    private class ShengShiQuAdapter extends BaseAdapter {   
        private List<IdNameBean> idNameBeans = new ArrayList<IdNameBean>();
        private Context context;
        public ShengShiQuAdapter(Context context) {
            this.context = context;
        }
        
        /**
         * A null argument keeps the previous rows. Otherwise the rows become a blank, the data,
         * and a blank, so n items give a count of n+2.
         */
        public void setIdNameBeans(List<IdNameBean> idNameBeans) {
            if(idNameBeans != null){
                this.idNameBeans.clear();
                this.idNameBeans.add(new IdNameBean("",""));
                this.idNameBeans.addAll(idNameBeans);
                this.idNameBeans.add(new IdNameBean("",""));
            }
        }

        @Override
        public int getCount() {
            return idNameBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return idNameBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_textview, null);
                textView = (TextView) convertView.findViewById(R.id.choosetype_adapter_textview);
                // Every row, in both lists, is a third of the province list's height, so three
                // rows fill the view and the middle one marks the selection.
                textView.setHeight(privonce_listview.getHeight() / 3);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(idNameBeans.get(position).name);
            return  convertView;
        }
    }
    
    private class provincesAdapter extends ShengShiQuAdapter {
        public provincesAdapter(Context context,
                List<IdNameBean> iprovinceBeans) {
            super(context);
            setIdNameBeans(iprovinceBeans);
        }     
    }
    
    private class CitysAdapter extends ShengShiQuAdapter {
        public CitysAdapter(Context context,
                List<IdNameBean> cityBeans) {
            super(context);
            setIdNameBeans(cityBeans);
        }      
    }
}
