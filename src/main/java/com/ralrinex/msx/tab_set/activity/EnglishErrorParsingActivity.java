/*
 * Shows the analysis of an English listening exercise as swipeable pages: onCreate posts the "id"
 * extra, and the "type" extra decides which parsed items become pages. Type "1" keeps only the
 * items answered wrongly, type "2" keeps all of them, and any other type keeps all and opens the
 * page for the item passed to launch. Each page is the window of an embedded
 * EnglishErrorParsingAnalyticaActivity built by the inner adapter. Two counter views show the
 * current page and "/total".
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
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

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.Base1Activity;
import com.ralrinex.msx.tab_set.bean.EnglishListenResultDescItemBean;
import com.ralrinex.msx.tab_set.bean.EnglishListenResultDescListBean;
import com.ralrinex.msx.tab_set.bean.EnglishParsingenListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 英语错误解析
 */
public class EnglishErrorParsingActivity  extends Base1Activity implements  View.OnClickListener,ViewPager.OnPageChangeListener {
    /**
     * Static so the four-argument launch can hand the start item to the new instance without
     * putting it in the intent. The three-argument launch resets it to null so an earlier item is
     * not reused. Because it is shared, it holds whatever the last launch set.
     */
    private static EnglishParsingenListBean startItem;
    private  EnglishErrorParsingAdapter adapter;
    private TextView digital_b;
    private TextView digital_a;
    private ViewPager english_pager;
    /**
     * Stays null when parsing throws or the response parses to null. In that case no pages are
     * built and the counters keep their layout values.
     */
    private EnglishListenResultDescListBean bean;
    private ArrayList<EnglishListenResultDescItemBean> arrayList;
    private String type;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englisherrorparsing);
        Log.i("activity:", getClass().getName());
        String id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        // inti must run first, because it creates the adapter and finds the counter views that the
        // response callback writes to.
        inti();
        String httpUrl = "https://api.learnapp.example/audio/analyze";
        httpPost(id, httpUrl);
    }
    public void httpPost(String id,String httpUrl){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("id", id);

        noHttpRequest.postStringRequest(httpUrl, params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult(){
            @Override
            public void responseSuccess(String renponseStr) {
                try {
                    bean = gson.fromJson(renponseStr, EnglishListenResultDescListBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if(bean!=null){
                    // The first page is shown once data loads, so the counter is set to "1" here;
                    // onPageSelected does not fire for the initial page.
                    setText(1);
                    if ("1".equals(type)) {
                        arrayList = new ArrayList<EnglishListenResultDescItemBean>();
                        arrayList.clear();
                        for (int i = 0; i < bean.items.size(); i++) {
                            // An item counts as wrong when answer differs from userAnswer by
                            // String.equals. For example, answer "B" with userAnswer "C" is kept,
                            // while "B" with "B" is dropped.
                            if (!bean.items.get(i).answer.equals(bean.items.get(i).userAnswer)) {
                                arrayList.add(bean.items.get(i));
                                // Each call replaces the adapter contents with the list built so
                                // far, so after the loop the adapter holds exactly the filtered
                                // items.
                                adapter.addAll(arrayList);
                            }
                        }
                        int size = arrayList.size();
                        // The total shown is the filtered count: 3 wrong answers out of 10 items
                        // shows "/3".
                        setTextDigital(String.valueOf(size));
                    } else if ("2".equals(type)) {
                        Digital();
                    } else {
                        // Any other type shows every item, then jumps to the item whose id equals
                        // startItem.id. If several items match, the last one wins.
                        Digital();
                        if(startItem!=null) {
                            for (int y = 0; y < bean.items.size(); y++) {
                                if (startItem.id.equals(bean.items.get(y).id)) {
                                    english_pager.setCurrentItem(y);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(EnglishErrorParsingActivity.this,errorBean.errorMsg);
            }
        });
    }

    private void inti(){
        TextView v_title_center_TV=(TextView)findViewById(R.id.v_title_center_TV);
        ImageView v_title_left_IV=(ImageView)findViewById(R.id.v_title_left_IV);
        ImageView v_title_right_IV=(ImageView)findViewById(R.id.v_title_right_IV);
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_left_IV.setOnClickListener(this);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_center_TV.setText(getString(R.string.str_english_earing));
        v_title_right_IV.setVisibility(View.GONE);

        digital_b=(TextView)findViewById(R.id.digital_b);
        digital_a=(TextView)findViewById(R.id.digital_a);
        english_pager=(ViewPager)findViewById(R.id.english_pager);
        adapter = new EnglishErrorParsingAdapter();
        english_pager.setAdapter(adapter);
        english_pager.setOnPageChangeListener(this);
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
    /**
     * Builds each page by starting an EnglishErrorParsingAnalyticaActivity under the local
     * activity manager and returning its decor view. That view is cached per position until the
     * pager destroys it.
     */
    private class EnglishErrorParsingAdapter extends PagerAdapter {
        /**
         * Maps a pager position to its built page view. instantiateItem reuses an entry and
         * destroyItem drops it, so a page pushed out of the pager's range is rebuilt when the user
         * returns to it.
         */
        public SparseArray<View> mMapPosToView = new SparseArray<View>();
        ArrayList<EnglishListenResultDescItemBean> listBea = new ArrayList<EnglishListenResultDescItemBean>();
        public EnglishErrorParsingAdapter() {
        }
        public void addAll(List<EnglishListenResultDescItemBean> listBea) {
            if (listBea != null) {
                // Replaces rather than appends. A null list keeps the current contents but still
                // notifies the pager.
                this.listBea.clear();
                this.listBea.addAll(listBea);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
            mMapPosToView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mMapPosToView.get(position);
            if (v == null) {
                v  = getView(position);
                mMapPosToView.put(position, v);
            }
            ((ViewPager)container).addView(v);
            return v;
        }

        public View getView(int nPos){
            Intent i = new Intent(EnglishErrorParsingActivity.this, EnglishErrorParsingAnalyticaActivity.class);
            i.putExtra("name", bean.name);
            i.putExtra("desc", bean.desc);
            i.putExtra("items", listBea.get(nPos));
            // The position string serves as the activity id inside the local manager, so each page
            // gets its own id. The item goes in as an extra, so its bean type must be Serializable
            // or Parcelable. The method reads bean, which is set before any addAll call, so pages
            // only exist once the response has been parsed.
            return getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create the current
            // pages, so replaced data is shown instead of the old views staying in place.
            return POSITION_NONE ;
        }

        @Override
        public int getCount() {
            return listBea.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
    public static void launch(Activity activity,String id,String type) {
        startItem=null;
        Intent intent = new Intent(activity, EnglishErrorParsingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }
    public static void launch(Activity activity,String id,String type,EnglishParsingenListBean bean) {
        startItem=bean;
        Intent intent = new Intent(activity, EnglishErrorParsingActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * Shows every item: the total is the full item count, and the adapter gets bean.items
     * unfiltered.
     */
    public void Digital(){
        int size = bean.items.size();
        setTextDigital(String.valueOf(size));
        adapter.addAll(bean.items);
    }
    public void setTextDigital(String size){
        digital_b.setText("/"+size);
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0 while the counter starts at 1. For example, position 2
        // shows "3" next to "/5" when there are five pages.
        int page=position+1;
        setText(page);
    }
    private void setText(int page){
        digital_a.setText(String.valueOf(page));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noHttpRequest.cancelRequest();
    }
}
