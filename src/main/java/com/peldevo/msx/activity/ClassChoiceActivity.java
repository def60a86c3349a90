/*
 * Lets the user pick a class for a school from two lists: one of grades and one of the classes in
 * the selected grade. onCreate reads the schoolID extra and, when it is not empty, posts it to the
 * class-selection API. The response is parsed into a SelectClassListBean whose gradeList drives
 * both lists. The fields bean, location and list are shared state: location is the selected grade
 * index, and list holds that grade's class names for the class adapter. Picking a class hands its
 * name and id to UserDetailActivity through a static setter, sets RESULT_OK and finishes the page.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.SelectClassListBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassChoiceActivity extends Base1Activity implements
        View.OnClickListener {

    private ListView listGrade;
    private ListView listClass;
    private ListClassAdapter classAdapter;
    private ListGradeAdapter gradeAdapter;
    /**
     * Class names of the grade at location. The list is rebuilt in place each time a grade is
     * selected and is read by ListClassAdapter.
     */
    List<String> list = new ArrayList<String>();
    private SelectClassListBean bean;
    /**
     * Index into bean.gradeList of the grade whose classes are listed; class taps read their data
     * from this grade.
     */
    private int location;
    private String schoolID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classchoice_old);
        initFLTitleView(R.drawable.reg_fanhui, false, R.string.classchoice,
                getResources().getString(R.string.classchoice), 0, this);
        schoolID = getIntent().getStringExtra("schoolID");
        inUI();
        // Without a school id no request is made, and both lists stay empty.
        if (!UtilMethod.isNull(schoolID)) {
            executeRequest(new StringRequest(Request.Method.POST,
                    addUrlCommonParams("http://api.school-app.example/yjy/user/select-class"),
                    responseListener(), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    // The school id is sent as the only POST form parameter.
                    return new ApiParams().with("schoolID", schoolID);
                }
            }, true);
        }
    }

    private Response.Listener<String> responseListener() {

        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before the response check, so it goes away even
                // when the response is rejected.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("选择班级", response);
                // Only a response accepted by responseIsTrue is parsed. If gradeList is null or
                // empty, the lists stay empty.
                if (responseIsTrue(response)) {
                    bean = gson.fromJson(response, SelectClassListBean.class);
                    if (bean.gradeList != null && !bean.gradeList.isEmpty()) {
                        inDate();
                    }
                }
            }
        };
    }

    /**
     * @Description:静态加载Activity
     * @param activity
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, ClassChoiceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * @Description:加载UI
     */
    private void inUI() {
        listGrade = (ListView) findViewById(R.id.listGrade);
        listClass = (ListView) findViewById(R.id.listClass);
    }

    /**
     * @Description:加载数据
     */
    private void inDate() {
        // Runs only after bean holds a non-empty gradeList, which the grade adapter's getItem and
        // getView rely on.
        gradeAdapter = new ListGradeAdapter();
        listGrade.setAdapter(gradeAdapter);
        // Selects grade 0 up front so the class list is filled before any grade is tapped.
        selectDefult();
        listGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> Adapter, View view,
                    int position, long id) {
                // Order matters here: location and list are updated before the new class adapter
                // is created, so both the adapter and later class taps read the new grade. For
                // example, tapping grade 2 fills list from gradeList[2].classList, and a later tap
                // on class 1 returns that grade's classList[1].
                location = position;
                list.clear();
                for (int i = 0; i < bean.gradeList.get(position).classList.size(); i++) {
                    list.add(bean.gradeList.get(position).classList.get(i).className);
                }
                gradeAdapter.setSelectedPosition(position);
                // Forces the grade rows to redraw so the highlight moves to the tapped row.
                gradeAdapter.notifyDataSetInvalidated();
                // Each grade change sets a new class adapter, which replaces the previous one.
                classAdapter = new ListClassAdapter();
                listClass.setAdapter(classAdapter);
                listClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> Adapter, View view,
                            int position, long id) {
                        // The class name and classID both come from the bean, looked up by
                        // location and the tapped row rather than from list, so they always belong
                        // to the same class entry.
                        UserDetailActivity
                                .setGrade_ClassDate(
                                        bean.gradeList.get(location).classList
                                                .get(position).className,
                                        bean.gradeList.get(location).classList
                                                .get(position).classID);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * @Description:默认初始化
     */
    private void selectDefult() {
        // Does the same work as the grade tap handler, for index 0. gradeList has at least one
        // entry here because inDate runs only when it is non-empty.
        location = 0;
        list.clear();
        for (int i = 0; i < bean.gradeList.get(location).classList.size(); i++) {
            list.add(bean.gradeList.get(location).classList.get(i).className);
        }
        gradeAdapter.setSelectedPosition(0);
        gradeAdapter.notifyDataSetInvalidated();
        classAdapter = new ListClassAdapter();
        listClass.setAdapter(classAdapter);
        listClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> Adapter, View view,
                    int position, long id) {
                UserDetailActivity.setGrade_ClassDate(
                        bean.gradeList.get(location).classList.get(position).className,
                        bean.gradeList.get(location).classList.get(position).classID);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                this.onBackPressed();
                break;

            default:
                break;
        }
    }

    class ListClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Reads the shared list, so the rows change whenever a grade is selected.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ClassChoiceActivity.this)
                        .inflate(R.layout.schoolchoice_item, null);
                viewHolder.tvShcool = (TextView) convertView
                        .findViewById(R.id.tvschool);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvShcool
                    .setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tvShcool;
        }
    }

    class ListGradeAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted until setSelectedPosition is called.
         */
        private int selectedPosition = -1;

        @Override
        public int getCount() {

            return bean.gradeList == null ? 0 : bean.gradeList.size();
        }

        @Override
        public Object getItem(int position) {
            return bean.gradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ClassChoiceActivity.this)
                        .inflate(R.layout.citychoice_item, null);
                viewHolder.tvCity = (TextView) convertView
                        .findViewById(R.id.tvcity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvCity
                    .setText(bean.gradeList.get(position).gradeName);
            // Only the selected row gets the first background and every other row gets the second.
            // The color is set on every bind, so a recycled row drops an old highlight.
            if (selectedPosition == position) {
                viewHolder.tvCity.setBackgroundColor(0xffffffff);
            } else {
                viewHolder.tvCity.setBackgroundColor(Color
                        .parseColor("#f2f2f2"));
            }
            return convertView;
        }

        /**
         * Only stores the index; callers must notify the adapter before the rows redraw.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        class ViewHolder {
            TextView tvCity;
        }

    }

}
