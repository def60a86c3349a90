/*
 * Lists the exercise items handed over by EBookProblemSetsActivity and reports a tapped item back
 * through static fields before finishing. launchActivity stores the list in a static field before
 * starting the screen, and inti loads that field into the adapter, so the launcher must run first.
 * A tap sets beans to false and sets EBookProblemSetsActivity.ItemBean, which that activity's
 * onResume uses to jump to the matching page.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.JYFS_ExercisesItemBean;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.ArrayList;

/**
 * 习题列表
 */
public class EBookProblemSetsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView ebook_problem_sets_list;
    private String id;
    private String type;
    /**
     * Starts true and is set false when an item is tapped; read by
     * EBookProblemSetsActivity.onResume.
     */
    public static boolean beans = true;
    private EBookProblemSetsListAdapter adapter;
    /**
     * Set by launchActivity instead of travelling in the intent.
     */
    private static ArrayList<JYFS_ExercisesItemBean> listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_ebookproblemsetslist);
	id = getIntent().getStringExtra("id");
	type = getIntent().getStringExtra("type");
	inti();
    }

    /**
     * 控件的初始化
     */
    private void inti() {

	// Types "1" and "2" choose the title text; other values set up no title view.
	if (type.equals("1"))
	    initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.e_concise_list, "", 0, this);
	else if (type.equals("2"))
	    initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.e_extrapolation_list, "", 0, this);

	ebook_problem_sets_list = (ListView) findViewById(R.id.ebook_problem_sets_list);
	adapter = new EBookProblemSetsListAdapter();
	ebook_problem_sets_list.setAdapter(adapter);
	adapter.replaceAll(listBean);
	ebook_problem_sets_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Object itme = parent.getItemAtPosition(position);
	if (itme != null) {
	    JYFS_ExercisesItemBean bean = (JYFS_ExercisesItemBean) itme;
	    beans = false;
	    EBookProblemSetsActivity.ItemBean = bean;
	    finish();
	}
    }

    @Override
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
     * Holds a row's views and is stored as the row's tag so recycled rows skip the lookups.
     */
    class HoderView {

	private TextView pager_numbe;// 那一页
	private TextView text_tv;// 页内内容
	private ImageView pic_iv;// 状态图片

	public HoderView(View v) {
	    pager_numbe = (TextView) v.findViewById(R.id.pager_numbe);
	    text_tv = (TextView) v.findViewById(R.id.text_tv);
	    pic_iv = (ImageView) v.findViewById(R.id.pic_iv);
	}

	public void setVeule(JYFS_ExercisesItemBean item, int p) {
	    // Row numbers are one-based, so position 0 shows "1".
	    pager_numbe.setText(String.valueOf(p + 1));
	    text_tv.setText(item.name);
	    // Only type "0" items show an image; INVISIBLE keeps the image's space so rows stay
	    // aligned.
	    if ("0".equals(item.type)) {
		pic_iv.setVisibility(View.VISIBLE);
		MsxApplication.displayImage(pic_iv, item.pic, R.drawable.book_default);
	    } else {
		pic_iv.setVisibility(View.INVISIBLE);
	    }
	}
    }

    private class EBookProblemSetsListAdapter extends SetBaseAdapter<JYFS_ExercisesItemBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    HoderView hoder = null;
	    View view = convertView;
	    // Inflates only when there is no recycled row to reuse.
	    if (view == null) {
		view = LayoutInflater.from(EBookProblemSetsListActivity.this).inflate(
			R.layout.adapter_ebookproblemsetslist, null);
		hoder = new HoderView(view);
		view.setTag(hoder);
	    } else {
		hoder = (HoderView) view.getTag();
	    }
	    JYFS_ExercisesItemBean item = getItem(position);
	    hoder.setVeule(item, position);
	    return view;
	}

    }

    public static void launchActivity(Activity activity, String type, String id, ArrayList<JYFS_ExercisesItemBean> listBea) {
	listBean = listBea;
	Intent intent = new Intent(activity, EBookProblemSetsListActivity.class);
	intent.putExtra("id", id);
	intent.putExtra("type", type);
	activity.startActivity(intent);
    }
}
