/*
 * Screen for picking a school, either from a list near the user's location or from an alphabetical
 * list of a chosen city. onCreate binds the views and calls getSchool(0), which posts the location
 * and city ID to the server. UpdateData parses the reply, keeps the visible schools, sorts them
 * and builds the distance-ordered list, then showData wires the adapters, the scroll-pinned letter
 * header and the search box. Filtering, the menu toggle and the city picker all swap the
 * showSchool_lists field and then rebuild the letter index, so every view reads that one shared
 * list. A tap returns the chosen school and closes the screen.
 */
package com.ralrinex.msx.tab_set.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.City;
import com.ralrinex.msx.tab_set.bean.MySelectSchoollListBean;
import com.ralrinex.msx.tab_set.bean.School;
import com.ralrinex.msx.tab_set.util_set.AppUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.MyLetterListView;
import com.ralrinex.msx.util.view_for_myfont.MyButtonForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 学校选择界面
 * 1、就近
 * 2、切换城市
 */
public class SearchSCHActivity extends BaseActivity implements View.OnClickListener {

    private MyEditTextForTypefaceZH schoolSCH_input;
    /**
     * Backs NearListAdapter. It is rebuilt only by the first fetch (code 0), with schools ordered
     * by distance and those with an empty distance_m placed last.
     */
    private ArrayList<School> nearSchool = new ArrayList<School>();
    /**
     * Schools whose isHidden is "0", sorted by AppUtil.schComparator. Holds the same School
     * objects as allSchool_lists_withHidden.
     */
    private ArrayList<School> allSchool_lists;
    private ArrayList<School> allSchool_lists_withHidden;// 包含隐藏学校的完整列表，用于前缀搜索
    /**
     * List shown by allSchoolLV and indexed by the letter bar. SchoolListAdapter reads this field
     * on every call, so assigning a new list and then calling notifyDataSetChanged is enough to
     * change what is displayed.
     */
    private ArrayList<School> showSchool_lists;
    /**
     * Copy of the visible schools from the first fetch. The menu toggle shows it, and it is
     * restored on empty input once the toggle has been used.
     */
    private ArrayList<School> menuSchool;
    /**
     * Source for searches whose input lacks schoolPrefix. Refilled on every fetch, so it follows
     * the currently selected city.
     */
    private ArrayList<School> showSchoolList = new ArrayList<School>();
    private SchoolListAdapter adapter;
    private NearListAdapter nearAdapter;
    private ListView nearSchoolLV;
    private ListView allSchoolLV;
    private MyLetterListView letterListView; // A-Z listview
    private String searchString;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private static LinkedList<String> alphaList;// 存放存在的汉语拼音首字母
    private LinearLayout title_layout;// 悬浮头部
    private MyTextViewForTypefaceZH title;// 悬浮头部文字
    private ImageView btn_close;
    private ImageView searchSCH_clear_IV;
    private ImageView none_ch_xxxz;
    private MyButtonForTypefaceZH city_name;
    private RelativeLayout rl_allList;
    private ImageView searchSCH_menu;
    /**
     * Index of the first visible row at the last header update. It lets onScroll reset the pinned
     * header only when the top row changes.
     */
    private int lastFirstVisibleItem = -1;
    private boolean isAll;// 是否全部列表
    // 判断此Activity 是否来自于 LoginStudentNOFragment 的 SearchSCH
    private boolean mFrom_LoginStudentNOFragment = false;
    /**
     * Prefix sent by the server. Typed input that starts with it also searches hidden schools.
     */
    private String schoolPrefix;

    /**
     * Set by the menu toggle and cleared after a city is picked. It decides whether empty input
     * restores menuSchool or allSchool_lists.
     */
    private boolean isSwitched;
    /**
     * City name from the first fetch only (code 0). Later fetches for a picked city leave it
     * unchanged.
     */
    private String localCityName;
    private String selectCityName;
    /**
     * City returned by SearchCityActivity. While it is null, getSchool sends an empty cityID.
     */
    private City selectCity;
    private String cityID;
    private MySelectSchoollListBean bean;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_schoolselect);
        nearSchoolLV = (ListView) findViewById(R.id.list_view1);
        allSchoolLV = (ListView) findViewById(R.id.list_view2);
        letterListView = (MyLetterListView) findViewById(R.id.SchoolListLetter);
        rl_allList = (RelativeLayout) findViewById(R.id.rl_allList);
        title_layout = (LinearLayout) findViewById(R.id.title_layout);
        title = (MyTextViewForTypefaceZH) findViewById(R.id.title);
        searchSCH_clear_IV = (ImageView) findViewById(R.id.searchSCH_clear_IV);
        btn_close = (ImageView) findViewById(R.id.searchSCH_close);
        schoolSCH_input = (MyEditTextForTypefaceZH) findViewById(R.id.searchSCH_input);
        none_ch_xxxz = (ImageView) findViewById(R.id.none_ch_xxxz);
        schoolSCH_input.setHint(AppUtil.setHint(getResources().getString(R.string.str_hint_schname), 12));
        searchSCH_menu = (ImageView) findViewById(R.id.searchSCH_menu);
        city_name = (MyButtonForTypefaceZH) findViewById(R.id.city_name);
        // 判断此Activity 是否来自于 LoginStudentNOFragment 的 SearchSCH
        mFrom_LoginStudentNOFragment = getIntent().getBooleanExtra("From_LoginStudentNO", false);

        // Placeholder text until UpdateData sets the located or selected city name.
        city_name.setText(MsxApplication.getInstance().getCity());

        searchSCH_menu.setOnClickListener(this);
        searchSCH_clear_IV.setOnClickListener(this);
        city_name.setOnClickListener(this);

        btn_close.setOnClickListener(this);

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        // Code 0 marks the initial fetch. Only that fetch sets localCityName and builds nearSchool
        // and menuSchool.
        getSchool(0);
    }

    /**
     * The code argument is passed through to UpdateData: 0 for the first load, 1 after a city is
     * picked.
     */
    private void getSchool(final int code) {

        // 下载就近学校信息
        alphaIndexer = new HashMap<String, Integer>();

        cityID = selectCity != null ? selectCity.cityID : "";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("latitude", "" + MsxApplication.getInstance().getLatitude());
        params.put("longitude", "" + MsxApplication.getInstance().getLongitude());
        params.put("cityID", cityID);

        // On success the JSON string goes to UpdateData together with code. On failure the
        // server's error message is shown as a toast and the lists stay as they were.
        noHttpRequest.postStringRequest("https://api.school-app.example/yjy/user/get-school32", params, HttpProgressDialog.createDialog(SearchSCHActivity.this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                UpdateData(renponseStr, code);
            }
            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastDialog.getInstance(SearchSCHActivity.this).show(errorBean.errorMsg);
            }
        });
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on resultCode, not requestCode. So SearchCityActivity must finish with result
        // code 99 for the picked city to be applied.
        switch (resultCode) {

            case 99:

                try {

                    // Clearing the search box first means the refetched list is not filtered by
                    // stale text.
                    schoolSCH_input.setText("");

                    // If data is null or has no City under "lngCityName", the exception is caught
                    // below and the remaining steps are skipped.
                    selectCity = (City) data.getSerializableExtra("lngCityName");

                    selectCityName = selectCity.cityName;

                    isSwitched = false;

                    // Refetch with code 1, which replaces the alphabetical lists but keeps
                    // nearSchool, menuSchool and localCityName from the located city.
                    getSchool(1);

                    // A city other than the located one always opens the alphabetical list.
                    // Picking the located city again instead flips between the two lists.
                    if (!selectCityName.equals(localCityName)) {

                        rl_allList.setVisibility(View.VISIBLE);

                        nearSchoolLV.setVisibility(View.GONE);

                        searchSCH_menu.setImageResource(R.drawable.btn_menu_choice);

                        isAll = true;

                        searchSCH_menu.setImageResource(R.drawable.btn_local_choice);

                    } else {

                        if (isAll) {

                            rl_allList.setVisibility(View.GONE);

                            nearSchoolLV.setVisibility(View.VISIBLE);

                            isAll = false;

                            searchSCH_menu.setImageResource(R.drawable.btn_menu_choice);

                        } else {

                            rl_allList.setVisibility(View.VISIBLE);

                            nearSchoolLV.setVisibility(View.GONE);

                            isAll = true;

                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                break;

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called from UpdateData after each successful fetch. It needs showSchool_lists to be filled
     * already, because the adapter constructor and showTitleLetter read it.
     */
    protected void showData() {
        // 字母悬浮条
        showTitleLetter();
        // 学校展示列表
        nearAdapter = new NearListAdapter(this);
        nearSchoolLV.setAdapter(nearAdapter);
        nearSchoolLV.setOnItemClickListener(itemLis);
        // 名称缩略展示列表，支持过滤
        adapter = new SchoolListAdapter(this);
        allSchoolLV.setAdapter(adapter);
        allSchoolLV.setOnItemClickListener(itemLis);
        // Keeps the letter header pinned at the top of the alphabetical list, showing the letter
        // of the first visible school. The header is pushed up as the next letter group reaches
        // it.
        allSchoolLV.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0) {
                    // First letter of the top visible school. nextStr is the letter of the row
                    // below it, or " " when only one row is visible.
                    String currentStr = AppUtil.getAlpha(showSchool_lists.get(firstVisibleItem).spelling);
                    String nextStr;

                    if (visibleItemCount > 1) {

                        nextStr = AppUtil.getAlpha(showSchool_lists.get(firstVisibleItem + 1).spelling);

                    } else {

                        nextStr = " ";
                    }

                        /*
                         * 当前view为列表页滑动至最顶部时的view状态
						 */

                    if (firstVisibleItem != lastFirstVisibleItem) {
                        // The top row changed, so any earlier push-up offset is cleared before the
                        // header text is updated.
                        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) title_layout.getLayoutParams();
                        params.topMargin = 0;
                        title_layout.setLayoutParams(params);
                        title.setText(currentStr);
                    }
                    // 获取当前显示学校的首字母集合
                    updateLetterState();
                    // 更新标题栏的显示
                    title.setText(currentStr);
                    // 判断显示哪个悬浮条
                    if (nextStr != null && !nextStr.equals(" ")) {
                        // alphaIndexer maps each letter to the first index of its run, so equality
                        // here means the second visible row starts a new letter group. For
                        // example, B rows at 0 and 1 and C at 2, with firstVisibleItem 1, gives C
                        // mapped to 2, which matches.
                        if (alphaIndexer != null && alphaIndexer.size() > 0 && alphaIndexer.get(nextStr) == (firstVisibleItem + 1)) {

                            View childView = view.getChildAt(0);

                            if (childView != null) {
                                int titleHeight = title_layout.getHeight();// 悬浮条view的高度
                                int bottom = childView.getBottom();// childView的底部Y坐标
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout.getLayoutParams();
                                if (bottom < titleHeight) {
                                    // 向上推动,超出了屏幕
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
                        // Only updated when a next row exists. With a single visible row, the
                        // reset above repeats on every scroll event.
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // 输入框输入字符时的过滤搜索，按首字母、全拼、名称和各字首字母匹配
        schoolSCH_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s_Editable) {

                // Any typed text reveals the alphabetical list. Emptying the box hides it again
                // only when the near list is the active mode.
                if (s_Editable.length() > 0) {

                    rl_allList.setVisibility(View.VISIBLE);

                }

                if (!isAll && s_Editable.length() <= 0) {

                    rl_allList.setVisibility(View.GONE);

                }

                // Used for the pinyin and initials matching. The name matching below uses the
                // untyped-over raw text instead.
                searchString = schoolSCH_input.getText().toString().trim().toUpperCase();

                if (s_Editable.length() > 0) {
                    // 如果搜索列表可见
                    nearSchoolLV.setVisibility(View.GONE);

                    searchSCH_clear_IV.setVisibility(View.VISIBLE);

                    ArrayList<School> changecity = new ArrayList<School>();

                    // Compared against the raw input, not the trimmed, uppercased searchString.
                    // Input that begins with the server's schoolPrefix searches
                    // allSchool_lists_withHidden, which also holds hidden schools. Any other input
                    // searches only the visible ones in showSchoolList.
                    if (s_Editable.toString().startsWith(schoolPrefix)) {

                        // The prefix is removed from the uppercased input. If nothing is left, no
                        // school matches and the empty-list placeholder appears.
                        String searchStringNew = searchString.replace(schoolPrefix, "");

                        for (int i = 0; i < allSchool_lists_withHidden.size(); i++) {

                            if (!UtilMethod.isNull(searchStringNew)) { // 如果不为空

                                // A single character matches a school whose spelling starts with
                                // that letter, or whose name contains it. Longer input matches any
                                // substring of the full pinyin, the name or the word initials.
                                if (searchStringNew.length() == 1) {

                                    if (AppUtil.getAlpha(allSchool_lists_withHidden.get(i).spelling).equals(searchStringNew.toUpperCase()) || allSchool_lists_withHidden.get(i).schoolName.indexOf(searchStringNew) != -1) {

                                        changecity.add(allSchool_lists_withHidden.get(i));

                                    }

                                } else {

                                    if (allSchool_lists_withHidden.get(i).spelling.toUpperCase().indexOf(searchStringNew) > -1 || allSchool_lists_withHidden.get(i).schoolName.indexOf(searchStringNew) != -1 || allSchool_lists_withHidden.get(i).wordFirstLetter.toUpperCase().indexOf(searchStringNew) != -1) {// 筛选出符合
                                        // 1. 全拼(添加|过滤)
                                        changecity.add(allSchool_lists_withHidden.get(i));
                                    }

                                }
                            }

                        }

                    } else {


                        for (int i = 0; i < showSchoolList.size(); i++) {
                            // Same matching rules as the prefix branch, but here the length check
                            // and the name match use the raw, untrimmed text.
                            if (s_Editable.length() == 1) {
                                if (AppUtil.getAlpha(showSchoolList.get(i).spelling).equals(s_Editable.toString().toUpperCase()) || showSchoolList.get(i).schoolName.indexOf(schoolSCH_input.getText().toString()) != -1) {
                                    changecity.add(showSchoolList.get(i));
                                }
                            } else {
                                if (showSchoolList.get(i).spelling.toUpperCase().indexOf(searchString) > -1 || showSchoolList.get(i).schoolName.indexOf(schoolSCH_input.getText().toString()) != -1 || showSchoolList.get(i).wordFirstLetter.toUpperCase().indexOf(searchString) != -1) {// 筛选出符合
                                    // 1. 全拼(添加|过滤)
                                    changecity.add(showSchoolList.get(i));
                                }
                            }
                        }

                    }

                    // Filtered results keep the sorted order of their source list, so each letter
                    // still forms one contiguous run for the index.
                    showSchool_lists = changecity;

                } else {

                    if (!isAll) {// 如果不是全部列表

                        nearSchoolLV.setVisibility(View.VISIBLE);

                    } else {

                        allSchoolLV.setVisibility(View.VISIBLE);

                    }

                    searchSCH_clear_IV.setVisibility(View.GONE);

                    // 如果输入为空
                    showSchool_lists = isSwitched ? menuSchool : allSchool_lists;

                }

                // The header, the letter bar and the adapter are refreshed together, so the index
                // always matches the list just assigned.
                showTitleLetter();

                updateLetterState();

                adapter.notifyDataSetChanged();

            }

        });
    }

    /**
     * An empty list shows the none_ch_xxxz placeholder and hides the header and the letter bar. A
     * non-empty list shows the first school's letter. A null list changes nothing.
     */
    public void showTitleLetter() {

        if (showSchool_lists != null) {

            if (showSchool_lists.size() <= 0) {

                none_ch_xxxz.setVisibility(View.VISIBLE);

                title_layout.setVisibility(View.GONE);

                letterListView.setVisibility(View.GONE);

            } else {

                none_ch_xxxz.setVisibility(View.GONE);

                title_layout.setVisibility(View.VISIBLE);

                letterListView.setVisibility(View.VISIBLE);

                title.setText(AppUtil.getAlpha(showSchool_lists.get(0).spelling));

            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.city_name://选择城市

                Intent intent = new Intent(SearchSCHActivity.this, SearchCityActivity.class);

                // Request code 99. The picked city is handled in onActivityResult, which checks
                // for result code 99.
                startActivityForResult(intent, 99);

                break;

            case R.id.searchSCH_clear_IV:

                // Setting empty text fires afterTextChanged, which restores the unfiltered list
                // and hides this button.
                schoolSCH_input.setText("");

                break;

            case R.id.searchSCH_menu:

                // Makes later empty-input restores use menuSchool, the located city's list.
                isSwitched = true;

                // Flips between the near list and the alphabetical list. In both cases the city
                // label goes back to the located city, since menuSchool holds that city's schools.
                if (isAll) {

                    // 改变UI，下拉就近列表
                    rl_allList.setVisibility(View.GONE);

                    nearSchoolLV.setVisibility(View.VISIBLE);

                    searchSCH_menu.setImageResource(R.drawable.btn_menu_choice);

                    city_name.setText(localCityName);

                    isAll = false;

                } else {

                    // 改变UI，下拉全部列表
                    rl_allList.setVisibility(View.VISIBLE);

                    nearSchoolLV.setVisibility(View.GONE);

                    searchSCH_menu.setImageResource(R.drawable.btn_local_choice);

                    city_name.setText(localCityName);

                    isAll = true;

                }

                showSchool_lists = menuSchool;

                showTitleLetter();

                updateLetterState();

                // The adapter exists only after the first successful fetch has reached showData.
                // The menu can be tapped before that.
                if (adapter != null) {

                    adapter.notifyDataSetChanged();

                }

                break;

            case R.id.searchSCH_close:

                finish();

                break;

            default:

                break;

        }
    }

    /**
     * Rebuilds the letter index from showSchool_lists. For each letter, alphaIndexer stores the
     * index where its run begins, and alphaList lists each letter once, sorted. For example,
     * letters B, B, C, C, C give B→0 and C→2, and the list [B, C]. If a letter appears in two
     * separate runs, the later start overwrites the earlier one.
     */
    private void updateLetterState() {
        if (showSchool_lists != null) {
            // 字母栏的初始化
            alphaList = new LinkedList<String>();
            alphaIndexer = new HashMap<String, Integer>();

            for (int i = 0; i < showSchool_lists.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = AppUtil.getAlpha(showSchool_lists.get(i).spelling);
                // 上一个汉语拼音首字母，如果不存在为“ ”
                String previewStr = (i - 1) >= 0 ? AppUtil.getAlpha(showSchool_lists.get(i - 1).spelling) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = AppUtil.getAlpha(showSchool_lists.get(i).spelling);
                    alphaIndexer.put(name, i);
                    if (!alphaList.contains(name)) {
                        alphaList.add(name);
                    }
                }
            }
            // 持有所有的分类学校首字母的链表
            Collections.sort(alphaList);
            // 更新listView  
            letterListView.setLetters(alphaList);
        }

    }

    /**
     * Parses the reply into bean. It keeps the visible schools, fills in any missing pinyin,
     * sorts, prepares the near list on the first load and then calls showData. A reply without
     * schoolList shows only the placeholder, and showData is not called.
     */
    public void UpdateData(String result, int code) {
        bean = gson.fromJson(result, MySelectSchoollListBean.class);
        if (code == 0) {
            localCityName = bean.cityName;//定位的城市名
        }
        schoolPrefix = bean.schoolPrefix;//搜索时使用的学校名前缀

        /** 如果已经选择了城市就显示已经选择的城市，否则显示定位城市 */
        if (selectCityName != null) {

            // Names longer than three characters are cut to two plus "...". For example, a
            // five-character name shows its first two characters followed by "...".
            if (selectCityName.length() > 3) {

                city_name.setText(selectCityName.subSequence(0, 2) + "...");

            } else {

                city_name.setText(selectCityName);

            }

        } else {

            city_name.setText(localCityName);

        }

        if (bean.schoolList != null) {
            allSchool_lists = new ArrayList<School>();

            allSchool_lists_withHidden = new ArrayList<School>();
            
            for (School b : bean.schoolList) { // 判断学校是否隐藏

                if ("0".equals(b.isHidden)) {// 只保留未隐藏的学校
                    allSchool_lists.add(b);

                }

            }
            
            // Both lists hold the same School objects, so the pinyin filled in below also appears
            // in allSchool_lists.
            allSchool_lists_withHidden = bean.schoolList;// 包含隐藏学校的完整列表
            
            for (int i = 0; i < allSchool_lists_withHidden.size(); i++) { // 逐一取出拼音

                // Schools the server sent without a spelling get pinyin and word initials built
                // from schoolName. The searches and the letter index depend on them.
                if (UtilMethod.isNull(allSchool_lists_withHidden.get(i).spelling)) { // 如果为空

                    allSchool_lists_withHidden.get(i).spelling = AppUtil.getPinYin(allSchool_lists_withHidden.get(i).schoolName);

                    allSchool_lists_withHidden.get(i).wordFirstLetter = AppUtil.getFirstLetterGroup(allSchool_lists_withHidden.get(i).schoolName.trim());


                }

            }

            // Sorting happens only after the spelling fill, so schools without a server spelling
            // are ordered by their generated pinyin.
            Collections.sort(allSchool_lists, AppUtil.schComparator);//默认按照学校名字的拼音排序

            // 如果搜索内容没有值
            showSchool_lists = new ArrayList<School>();

            showSchool_lists.addAll(allSchool_lists);//已经排序

            showSchoolList.clear();

            showSchoolList.addAll(allSchool_lists);

            if (code == 0) {
            	/** 为就近学校准备的数据源 */
                nearSchool = new ArrayList<School>();

                nearSchool.addAll(allSchool_lists);

                menuSchool = new ArrayList<School>();

                menuSchool.addAll(allSchool_lists);

                // After sorting by distance, entries whose distance_m is "" are moved to the end,
                // keeping their relative order. For example, "", "120", "300" ends as "120",
                // "300", "".
                Collections.sort(nearSchool, AppUtil.disComparator);//按照距离排序
                //把距离为空（"distance_m": ""）拿出来放在后面
                ArrayList<School> diaNullList = new ArrayList<School>();

                for (int i = 0; i < nearSchool.size(); i++) {//分离出距离为空的

                    if (nearSchool.get(i).distance_m.equals("")) {

                        diaNullList.add(nearSchool.get(i));

                    }

                }

                nearSchool.removeAll(diaNullList);//remove出去然后添加到后面

                nearSchool.addAll(diaNullList);

            }

            showData();

        } else {

            none_ch_xxxz.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Holds the two text views of one near-list row, so a recycled row skips findViewById.
     */
    class NearViewHolder {

        MyTextViewForTypefaceZH schoolName;
        MyTextViewForTypefaceZH distance;

    }

    /**
     * Reads the nearSchool field on every call, so it sees the list that the first fetch assigns.
     */
    private class NearListAdapter extends BaseAdapter {

        private LayoutInflater lf;


        public NearListAdapter(Context c) {
            lf = LayoutInflater.from(c);
        }


        @Override
        public int getCount() {
            return nearSchool.size();
        }


        @Override
        public School getItem(int position) {
            return nearSchool.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NearViewHolder holder = null;

            if (convertView == null) {

                holder = new NearViewHolder();
                convertView = lf.inflate(R.layout.schoolselect_recmmend_item, null);
                holder.schoolName = (MyTextViewForTypefaceZH) convertView.findViewById(R.id.school_name);
                holder.distance = (MyTextViewForTypefaceZH) convertView.findViewById(R.id.school_loc);
                convertView.setTag(holder);

            } else {

                holder = (NearViewHolder) convertView.getTag();
            }

            School s = getItem(position);
            holder.schoolName.setText(s.schoolName);

            // Shows the distance field, while the ordering and the empty check above use
            // distance_m.
            holder.distance.setText(s.distance);

            return convertView;

        }

    }

    /**
     * Scrolls the alphabetical list to the first school of the touched letter. Letters not present
     * in alphaIndexer are ignored.
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                allSchoolLV.setSelection(position);
            }

        }

    }

    /**
     * Alphabetical list over showSchool_lists. Its constructor builds the letter index for the
     * list it starts with.
     */
    private class SchoolListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SchoolListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            updateLetterState();
        }

        @Override
        public int getCount() {
            return showSchool_lists.size();
        }

        @Override
        public Object getItem(int position) {
            return showSchool_lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.schoolselect_list_item, null);
                holder.alpha = (MyTextViewForTypefaceZH) view.findViewById(R.id.alpha);
                holder.name = (MyTextViewForTypefaceZH) view.findViewById(R.id.name);
                holder.ll = (LinearLayout) view.findViewById(R.id.sort_key_layout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The letter header row is shown only on the first school of each letter run. For
            // example, letters B, B, C show headers on rows 0 and 2.
            holder.name.setText(showSchool_lists.get(position).schoolName);

            String currentStr = AppUtil.getAlpha(showSchool_lists.get(position).spelling);
            String previewStr = (position - 1) >= 0 ? AppUtil.getAlpha(showSchool_lists.get(position - 1).spelling) : " ";
            // 相同显示一个
            if (!previewStr.equals(currentStr)) {
                holder.ll.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.ll.setVisibility(View.GONE);
            }

            return view;
        }

        private class ViewHolder {

            MyTextViewForTypefaceZH alpha;// 首字母标题
            MyTextViewForTypefaceZH name;// 学校名字
            LinearLayout ll;
        }
    }

    //item 点击事件
    private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {

        // Shared by both lists. Which list the position indexes into is decided by whether the
        // near list is hidden: if it is, showSchool_lists is used; otherwise nearSchool.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        	// 来自 LoginStudentNOFragment 时通过 Intent 返回所选学校
    		if(mFrom_LoginStudentNOFragment)
    		{
    			Intent tempPassValueIntent = new Intent();
    			if (nearSchoolLV.getVisibility() == View.GONE) {//普通搜索
    				tempPassValueIntent.putExtra("schoolName", showSchool_lists.get(position).schoolName);
    				tempPassValueIntent.putExtra("schoolID", showSchool_lists.get(position).schoolID);
    			}else {//就近搜索
    				tempPassValueIntent.putExtra("schoolName", nearSchool.get(position).schoolName);
    				tempPassValueIntent.putExtra("schoolID", nearSchool.get(position).schoolID);
    			}
    			
    			// The school goes back in the "schoolName" and "schoolID" extras.
    			setResult(RESULT_OK, tempPassValueIntent);
    		}else
    		{
    			if (nearSchoolLV.getVisibility() == View.GONE) {//普通搜索
    				// When not called from that fragment, the choice goes to
    				// SchoolIDJoinClassActivity through its static setter. The result then carries
    				// no Intent.
    				SchoolIDJoinClassActivity.setSchool_ClassDate(showSchool_lists.get(position).schoolName, showSchool_lists.get(position).schoolID);
    			}else {//就近搜索
    				SchoolIDJoinClassActivity.setSchool_ClassDate(nearSchool.get(position).schoolName, nearSchool.get(position).schoolID);
    			}
    			setResult(RESULT_OK);
    		}
        	

            finish();//选择完后直接返回

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels noHttpRequest's request when the screen is destroyed.
        noHttpRequest.cancelRequest();
    }
}
