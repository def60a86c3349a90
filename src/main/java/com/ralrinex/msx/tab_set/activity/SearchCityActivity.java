/*
 * Shows a city list fetched from a remote endpoint, grouped by the first letter of each city's
 * spelling, with hot cities repeated at the head, a sticky group header, a side letter bar for
 * jumping and a text filter. UpdateData parses the reply and fills in missing spellings, then
 * sorts. hotCityInit builds the full list with hot copies in front, and showData installs the
 * adapter and the scroll and search listeners. showCity_lists is the list every view reads: a
 * search replaces it with a filtered copy of city_lists, clearing the search restores
 * allCity_lists, and each change rebuilds the letter index through updateLetterState. Tapping a
 * row returns the chosen City with result code 99.
 */
package com.ralrinex.msx.tab_set.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.City;
import com.ralrinex.msx.tab_set.bean.MySelectCitylListBean;
import com.ralrinex.msx.tab_set.util_set.AppUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.MyLetterListView;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 选择城市界面
 **/
public class SearchCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView cityList;
    private MyLetterListView letterListView;
    /**
     * Maps each group letter to its first row in showCity_lists; used by the side bar for jumps
     * and by the scroll listener to see where the next group starts.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Letters passed to the side bar, sorted; rebuilt together with alphaIndexer.
     */
    private static LinkedList<String> alphaList;//分好区的字母
    private ListAdapter adapter;
    private ImageView btn_return; // 返回
    private ImageView searchCITY_clear_IV; //  搜索框里的撤消按钮
    private MyEditTextForTypefaceZH searchInput;  // 搜索输入框
    private String searchString;// 搜索输入存的字符串
    private MyTextViewForTypefaceZH title;  // 显示字母的大首字
    private LinearLayout title_layout;       // 显示字母
    /**
     * city_lists is the sorted server list without hot copies and is the source for searches.
     * allCity_lists holds the hot copies followed by all cities. hotList keeps the original hot
     * City objects in list order.
     */
    private ArrayList<City> city_lists, allCity_lists,hotList;  //显示全部数据，搜索后显示的数据
    /**
     * The list the adapter, the scroll listener and the letter index all read; it is null until
     * hotCityInit runs.
     */
    private ArrayList<City> showCity_lists; // 搜索后显示的数据
    private MySelectCitylListBean bean;
    private ImageView none_ch_csxz;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Starts at -1 so the first onScroll call always sets the header text.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_cityselect);

        btn_return = (ImageView) findViewById(R.id.btn_citySelect_return);
        searchInput = (MyEditTextForTypefaceZH) findViewById(R.id.searchCITY_input);
        searchCITY_clear_IV = (ImageView) findViewById(R.id.searchCITY_clear_IV);
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        none_ch_csxz = (ImageView) findViewById(R.id.none_ch_csxz);
        searchInput.setHint(AppUtil.setHint(getResources().getString(R.string.str_hint_cityname), 12));

        cityList = (ListView) findViewById(R.id.list_view);
        // Created before the request because hotCityInit appends to it.
        allCity_lists = new ArrayList<>();
        //从接口加载城市数据
        noHttpRequest.postStringRequest("https://api.service.example/yjy/user/get-city32", null, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                UpdateData(renponseStr);
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
            }
        });

        title_layout = (LinearLayout) findViewById(R.id.title_layout2);
        title = (MyTextViewForTypefaceZH) findViewById(R.id.title2);

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        btn_return.setOnClickListener(this);
        cityList.setOnItemClickListener(this);
        searchCITY_clear_IV.setOnClickListener(this);
    }

    /**
     * Runs once after data loads; it attaches the adapter and the listeners, so searching has no
     * effect before the list arrives.
     */
    protected void showData() {
        if (city_lists.size() <= 0) {
            none_ch_csxz.setVisibility(View.VISIBLE);
            title_layout.setVisibility(View.GONE);
        } else {
            none_ch_csxz.setVisibility(View.GONE);
            title_layout.setVisibility(View.VISIBLE);
        }

        adapter = new ListAdapter(this);
        cityList.setAdapter(adapter);
        cityList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 判断是否显示顶部sticky title
                if (visibleItemCount > 0) {
                    String currentStr = AppUtil.getAlpha(showCity_lists.get(firstVisibleItem).spelling);
                    String nextStr;
                    // With a single visible row there is no next row, so nextStr becomes " " and
                    // the push-up step below is skipped.
                    if (visibleItemCount > 1) {
                        nextStr = AppUtil.getAlpha(showCity_lists.get(firstVisibleItem + 1).spelling);
                    } else {
                        nextStr = " ";
                    }
                    // The header is reset and relabelled only when the top row changes; setting
                    // topMargin to 0 undoes any earlier push.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout
                                .getLayoutParams();
                        params.topMargin = 0;
                        title_layout.setLayoutParams(params);
                        //判断是否为“#”，若是，则显示“热门城市”
                        if (currentStr.equals("#")) {
                            title.setText("热门城市");
                        } else {
                            title.setText(currentStr);
                        }
                        // Rebuilds alphaIndexer and the side bar letters from the current
                        // showCity_lists on each change of the top row.
                        updateLetterState();
                    }
                    if (nextStr != null && !nextStr.equals(" ")) {
                        //判断是否到了下一个字母下面了
                        if (alphaIndexer.get(nextStr) == firstVisibleItem + 1) {
                            View childView = view.getChildAt(0);

                            if (childView != null) {
                                int titleHeight = title_layout.getHeight();
                                int bottom = childView.getBottom();
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout
                                        .getLayoutParams();
                                //第一项的底部高于标题高度时，将标题向上推
                                if (bottom < titleHeight) {
                                    float pushedDistance = bottom - titleHeight;
                                    params.topMargin = (int) pushedDistance;
                                    title_layout.setLayoutParams(params);
                                } else {
                                    if (params.topMargin != 0) {
                                        params.topMargin = 0;
                                        title_layout.setLayoutParams(params);
                                    }
                                }
                            }
                        }
                        // Updated only when a second row is visible, because it sits inside the
                        // nextStr branch.
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                }
            }
        });

        //搜索输入添加监听
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            //当搜索内容改变时候的监听
            @Override
            public void afterTextChanged(Editable arg0) {
                // 过滤字符串
                searchString = searchInput.getText().toString().trim().toUpperCase();
                //如果输入的东西大于0
                if (arg0.length() > 0) {
                    searchCITY_clear_IV.setVisibility(View.VISIBLE);
                    //当搜索有东西时候的处理
                    ArrayList<City> changecity = new ArrayList<City>();
                    //将符合的内容存入新的List
                    for (int i = 0; i < city_lists.size(); i++) {
                        //只输入一个字符时，按首字母或城市名匹配
                        if (arg0.length() == 1) {
                            if (AppUtil.getAlpha(city_lists.get(i).spelling).equals(arg0.toString().toUpperCase()) ||
                                    city_lists.get(i).cityName.indexOf(searchInput.getText().toString()) != -1) {
                                changecity.add(city_lists.get(i));
                            }
                            //多个字符时，按拼音、城市名或拼音首字母匹配
                        } else if (city_lists.get(i).spelling.toUpperCase().indexOf(searchString) > -1
                                || city_lists.get(i).cityName.indexOf(searchInput.getText().toString()) != -1
                                || city_lists.get(i).wordFirstLetter.toUpperCase().indexOf(searchString) != -1
                                ) {
                            changecity.add(city_lists.get(i));
                        }
                    }
                    //将得到的list赋到原先对应的那个list上
                    showCity_lists = changecity;
                } else {//如果为空了...
                    searchCITY_clear_IV.setVisibility(View.GONE);
                    //显示原先的列表
                    showCity_lists = allCity_lists;
                }
                // With results, the letter index is rebuilt and the header is set to the first
                // row's group; with none, the empty image replaces the list, header and side bar.
                if (showCity_lists.size() > 0) {
                    none_ch_csxz.setVisibility(View.GONE);
                    title_layout.setVisibility(View.VISIBLE);
                    //更新字母表顺序.
                    updateLetterState();
                    letterListView.setVisibility(View.VISIBLE);
                    if (AppUtil.getAlpha(showCity_lists.get(0).spelling).equals("#")) {
                        title.setText("热门城市");
                    } else {
                        title.setText(AppUtil.getAlpha(showCity_lists.get(0).spelling));
                    }
                } else {
                    none_ch_csxz.setVisibility(View.VISIBLE);
                    letterListView.setVisibility(View.GONE);
                    title_layout.setVisibility(View.GONE);
                }
                // The adapter reads showCity_lists on every call, so notifying it is enough after
                // the list is swapped.
                adapter.notifyDataSetChanged();//数据显示更新
            }
        });
    }

    //——————————————————————————————————————————————————-热门城市列表—————————————————————————————————
    //遍历有无热门城市，有，则添加一个拼音为空的副本，以位于"热门"字头下;
    //再将所有数据添加在这些副本后面。
    public void hotCityInit(ArrayList<City> city_srmcs) {
        //将热门城市放置在列表头部
        hotList = new ArrayList<>();
        //----------遍历热门城市----------
        for (int i = 0; i < city_srmcs.size(); i++) {
            if (city_srmcs.get(i).isRecommend == 1) {
                //创建拼音为空的副本
                City city = new City();
                city.cityName = city_srmcs.get(i).cityName;
                // The empty spelling puts the copies in their own group at the head; onItemClick
                // also uses it to spot a copy.
                city.spelling = "";
                allCity_lists.add(city);
                hotList.add(city_srmcs.get(i));
            }
        }
        //添加total数组
        allCity_lists.addAll(city_srmcs);
        showCity_lists = allCity_lists;  //选此显示。
        updateLetterState();  //遍历字母,并设快捷字母。
    }

    //更新字母拼音
    private void updateLetterState() {
        // Marks each row where the letter differs from the row before it. For example, letters #,
        // #, A, A, B give {#:0, A:2, B:4} and the letters [#, A, B].
        alphaIndexer = new HashMap<>();//字母在哪个位置存储
        alphaList = new LinkedList<>();//字母表
        for (int i = 0; i < showCity_lists.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = AppUtil.getAlpha(showCity_lists.get(i).spelling);
            // 上一个汉语拼音首字母，如果不存在为空格
            String previewStr = (i - 1) >= 0 ? AppUtil.getAlpha(showCity_lists.get(i - 1).spelling) : " ";
            if (!previewStr.equals(currentStr)) {//如果与上一个字母相等,则没必要再到位置表存在
                // If a letter shows up again in a later, separate run, put overwrites it, so the
                // later start is kept, while alphaList still holds it once.
                alphaIndexer.put(currentStr, i);
                //新的拼音首字母不包含已经拥有的,则序列＋1
                if (!alphaList.contains(currentStr)) {
                    alphaList.add(currentStr);
                }
            }
        }
        // 将字母表设置到a-z 的控件上
        Collections.sort(alphaList);
        letterListView.setLetters(alphaList);
    }

    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads showCity_lists directly, so the count follows each search swap.
            return showCity_lists.size();
        }

        @Override
        public Object getItem(int position) {
            return showCity_lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * ListView Item设置
         */
        @Override
        public View getView(final int position, View view, ViewGroup p) {
            ViewHolder holder;
            // 获得ViewHolder对象
            if (view == null) {
                // 导入布局并赋值给convertview
                view = inflater.inflate(R.layout.schoolselect_list_item, null);
                holder = new ViewHolder();
                holder.alpha = (MyTextViewForTypefaceZH) view.findViewById(R.id.alpha);//字母
                holder.name = (MyTextViewForTypefaceZH) view.findViewById(R.id.name);   //名字
                holder.sortKeyLayout = (LinearLayout) view.findViewById(R.id.sort_key_layout); //字母区
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // 设置保存Item的内容
            holder.name.setText(showCity_lists.get(position).cityName);
            String currentStr = AppUtil
                    .getAlpha(showCity_lists.get(position).spelling);
            String previewStr = (position - 1) >= 0 ? AppUtil
                    .getAlpha(showCity_lists.get(position - 1).spelling) : " ";
            // A row shows the letter header only when it starts a group. Recycled views may carry
            // either state, so both branches set the visibility.
            if (!previewStr.equals(currentStr)) {
                holder.sortKeyLayout.setVisibility(View.VISIBLE);
                //判断是否为“#”，若是，则显示“热门城市”
                if (currentStr.equals("#")) {
                    currentStr = "热门城市";
                }
                holder.alpha.setText(currentStr);
            } else {
                holder.sortKeyLayout.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder {
            MyTextViewForTypefaceZH alpha;
            MyTextViewForTypefaceZH name;
            LinearLayout sortKeyLayout;
        }

    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // The side bar's "热门" entry jumps to the "#" group, where the code places the hot
            // cities.
            if (s.equals("热门")) {
                cityList.setSelection(alphaIndexer.get("#"));
            }
            //该字母首次出现的位置
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                cityList.setSelection(position);
            }
        }
    }

    //---------------------------------------  其他	返回、点击listView事件   --------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回--ImageView
            case R.id.btn_citySelect_return:
                finish();
                break;
            // 清空搜索框--ImageView
            case R.id.searchCITY_clear_IV:
                searchInput.setText("");
                break;

            default:
                break;
        }
    }

    // listview点击事件s   ListView---OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        Intent intent = new Intent();
        City c = new City();
        // An empty spelling marks a hot copy. The copies fill the first rows of allCity_lists in
        // hotList order, so the same position picks the original City from hotList.
        if(showCity_lists.get(arg2).spelling.equals("")){
            c = hotList.get(arg2);
        }else if (showCity_lists != null && showCity_lists.size() > 0) {
            c = showCity_lists.get(arg2);
        }
        intent.putExtra("lngCityName", c);
        // The caller gets the City under the key "lngCityName" with result code 99.
        setResult(99, intent);
        //关闭当前页面
        finish();
    }

    public void UpdateData(String result) {
        // If the reply has no cityList, nothing is built and the screen stays empty.
        bean = gson.fromJson(result, MySelectCitylListBean.class);
        if (bean.cityList != null) {
            Log.i("main", "-->>" + bean.cityList.size());
            city_lists = bean.cityList;
            // 为缺少拼音的城市补全拼音和拼音首字母
            for (int i1 = 0; i1 < city_lists.size(); i1++) {
                // Only cities without a spelling get one computed from the name, together with
                // their first-letter group, so the search and grouping have values to work on.
                if (UtilMethod.isNull(city_lists.get(i1).spelling)) {
                    city_lists.get(i1).spelling = AppUtil.getPinYin(city_lists.get(i1).cityName);
                    city_lists.get(i1).wordFirstLetter = AppUtil.getFirstLetterGroup(city_lists.get(i1).cityName.trim());
                }
            }
            // Sorted before hotCityInit, so the hot copies stay at the head whatever order the
            // comparator gives.
            Collections.sort(city_lists, AppUtil.cityComparator); //升序
            hotCityInit(city_lists);//添加热门城市
            showData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the city request so its reply does not reach UpdateData after the screen is
        // gone.
        noHttpRequest.cancelRequest();
    }
}
