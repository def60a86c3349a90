/*
 * Lists the user's saved small items in pages, with a slide-down panel that filters them by course
 * and an edit mode that shows a delete button on each row. onRefresh and onLoadMore post courseID
 * (subjectID), pageNum and pageAmount 15 through vResult. responseListener(String) fills the main
 * list and, for page 0, the course grid. Tapping the title toggles the panel through titleBoolean
 * and two animations. Picking a course sets subjectID and reloads. A delete sends its own
 * StringRequest, and the reply handler removes the matching row by smallID. subjectID and
 * subjectName drive the request, the title text and the grid highlight, while deleteIndex sets the
 * visibility of every row's delete button.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.bean.MyUserSubjectItembean;
import com.peldevo.msx.bean.MyUserSubjectbean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubjectActivity extends Base1Activity implements View.OnClickListener,
		PullDownListView.OnRefreshListioner, AdapterView.OnItemClickListener, VolleyHttpPostResult.PostResult {

	private VolleyHttpPostResult vResult;
	private PullDownListView subject_plv;  // 列表
	private ListView subject_list;  // 列表
	private TabMySubjectAdapter adapter;
	
	// 课程list
	private ArrayList<MyUserSubjectItembean> courseList;
	// 选中课程ID
	private String subjectID = "";
	// 点击课程名称
	private String subjectName = "";
	// 选中年级ID
	private String gradeID = "";
	private String gradeName = "";
	/**
	 * True while the panel is closed; each title tap flips it and runs the matching animation.
	 */
	private boolean titleBoolean =true;
	
	/**
	 * Edit-mode flag read by HolderView.setValue whenever a row is bound.
	 */
	private boolean deleteIndex = false;
	private String nextPageNum; // 下一页页码数
	
	
	private RelativeLayout title_rl;
	private LinearLayout title_ll;
	private GridView grade_GV;
	private GridView subjects_GV;
	private SubjecGridViewAdapter subjecAdapter;
	private GradeGridViewAdapter gradeAdapter;
	
	/**
	 * Holds the row whose delete button was tapped last; both the request parameters and the
	 * delete reply handler read it.
	 */
	private MyUserSubjectItembean deletingItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmysubject);
		inti();
		progressDialog.dismiss();
		vResult = new VolleyHttpPostResult(MySubjectActivity.this);
		vResult.setPostResult(this);

		onRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		vResult.onStop();
	}

	private void inti() {
		initFLTitleView(getResources().getString(R.string.subject_practice_add), R.drawable.arrowb, R.string.edit);
		subject_plv = (PullDownListView) findViewById(R.id.subject_plv);
		subject_list = (ListView) findViewById(R.id.subject_list);
		
		subject_plv.setRefreshListioner(this);
		subject_plv.setMore(true);
		
		// As with the list field, the ListView looked up by id is replaced by the
		// PullDownListView's inner list.
		subject_list = subject_plv.mListView;
		adapter = new TabMySubjectAdapter();
		subject_list.setAdapter(adapter);
		subject_list.setOnItemClickListener(this);
		
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		// 100 of 255 leaves the backdrop about 39% opaque.
		title_rl.getBackground().setAlpha(100);//设置透明度 取值范围0-255 0为完全透明 255为不透明
		title_ll = (LinearLayout) findViewById(R.id.title_ll);
		grade_GV = (GridView) findViewById(R.id.grade_GV);
		subjects_GV = (GridView) findViewById(R.id.subjects_GV);
		gradeAdapter = new GradeGridViewAdapter();
		grade_GV.setAdapter(gradeAdapter);
		subjecAdapter = new SubjecGridViewAdapter();
		subjects_GV.setAdapter(subjecAdapter);
		subjects_GV.setOnItemClickListener(this);
		grade_GV.setOnItemClickListener(this);
		title_rl.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.delete:
			deletingItem = (MyUserSubjectItembean) v.getTag();
			// Sent outside vResult, so the reply goes to responseListener(0) rather than
			// responseListener(String).
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.papers.example/yjy/item/small-item-favorite"), responseListener(0), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					// getParams runs when the request is sent, so it reads deletingItem at that moment.
					return new ApiParams().with("smallID", deletingItem.smallID).with("type", "0");
				}
			}, true);
			break;
		case R.id.right_tv:
			// Flips edit mode and sets the right-hand title text to cancel or edit;
			// notifyDataSetChanged below rebinds the rows so the delete buttons appear or
			// disappear.
			if(!deleteIndex){
				deleteIndex = true;
				if (!UtilMethod.isNull(subjectName)) {
					initFLTitleView(subjectName,0, R.string.cancel);
				}else {
					initFLTitleView(getResources().getString(R.string.subject_practice_add),0, R.string.cancel);
				}
			}else {
				if (!UtilMethod.isNull(subjectName)) {
					initFLTitleView(subjectName,0, R.string.edit);
				}else {
					initFLTitleView(getResources().getString(R.string.subject_practice_add),0, R.string.edit);
				}
				deleteIndex = false;
			}
			TranslateAnimationend();
			adapter.notifyDataSetChanged();
			break;
		case R.id.title_rl:
			// Opening shows the overlay, refills the course grid from the last reply's courseList
			// and slides the panel in; closing slides it out, and the overlay is hidden only when
			// the animation ends.
			if(titleBoolean){
				titleBoolean =false;
				title_rl.setVisibility(View.VISIBLE);
				if (courseList!=null) {
					subjecAdapter.replaceAll(courseList);
				}
				TranslateAnimation();
			}else {
				titleBoolean = true;
				if (courseList!=null) {
					subjecAdapter.replaceAll(courseList);
				}
				TranslateAnimationend();
			}
			break;
		case R.id.title_tv:
			if(titleBoolean){
				titleBoolean =false;
				title_rl.setVisibility(View.VISIBLE);
				if (courseList!=null) {
					subjecAdapter.replaceAll(courseList);
				}
				TranslateAnimation();
			}else {
				titleBoolean = true;
				if (courseList!=null) {
					subjecAdapter.replaceAll(courseList);
				}
				TranslateAnimationend();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			// The main list and both grids share this listener, so the source view's id picks the
			// branch.
			switch (parent.getId()) {
			case R.id.subject_list:
				MyUserSubjectItembean itemBean = (MyUserSubjectItembean)itme;
				String smallID = itemBean.smallID;
				MySubjectDetailsActivity.launch(this, smallID);
				break;
			// Picking a grade clears any chosen course but does not reload.
			case R.id.grade_GV:
				IdNameBean bean = (IdNameBean) itme;
				gradeID = bean.id;
				gradeName = bean.name;
				gradeAdapter.notifyDataSetChanged();
				if(!UtilMethod.isNull(subjectID)){
					subjectID = "";
					subjectName = "";
					subjecAdapter.notifyDataSetChanged();
				}
				break;
			// Picking a course closes the panel and reloads page 0 filtered by that courseID.
			case R.id.subjects_GV:
				MyUserSubjectItembean itemBeans = (MyUserSubjectItembean) itme;
				subjectID = itemBeans.courseID;
				subjectName = itemBeans.courseName;
				subjecAdapter.notifyDataSetChanged();
				titleBoolean = true;
				TranslateAnimationend();
				onRefresh();
				break;
			default:
				break;
			}
		}
	}

	public static void launch(Activity activity, String value) {
		Intent intent = new Intent(activity, MySubjectActivity.class);
		intent.putExtra("value", value);
		activity.startActivity(intent);
	}

	@Override
	public void responseListener(String response) {
		subject_plv.onRefreshComplete();
		subject_plv.onLoadMoreComplete();
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// A null parse result leaves the list and the paging state untouched.
		MyUserSubjectbean listBean = gson.fromJson(response, MyUserSubjectbean.class);
		if (listBean != null) {
			subject_plv.setMore(listBean.hasMore);
			nextPageNum = listBean.nextPageNum;
			// courseList is replaced on every page, but the grid is refilled here only for page 0;
			// title taps refill it from courseList.
			courseList = listBean.courseList;
			if ("0".equals(listBean.currentPage)) {
				adapter.replaceAll(listBean.subjectList);
				subjecAdapter.replaceAll(courseList);
			} else {
				adapter.addAll(listBean.subjectList);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void responseErrorListener(VolleyError error) {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		subject_plv.onRefreshComplete();
		subject_plv.onLoadMoreComplete();
		subject_plv.setMore(false);
	}

	@Override
	public void onRefresh() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseID", subjectID);
		params.put("pageNum", "0");
		params.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(params, "http://api.papers.example/yjy/user/my-subject"), true);
	}

	@Override
	public void onLoadMore() {
		// The request is built when the runnable runs 200 ms later, so it reads subjectID and
		// nextPageNum at that time.
		subject_plv.postDelayed(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("courseID", subjectID);
				params.put("pageNum", nextPageNum);
				params.put("pageAmount", "15");
				executeRequest(vResult.httpPostMap(params, "http://api.papers.example/yjy/user/my-subject"), true);
			}
		}, 200);
	}

	@SuppressLint("ResourceAsColor")
	public void TranslateAnimation() {
		if (!UtilMethod.isNull(subjectName)) {
			initFLTitleView(subjectName, R.drawable.arrow, 0);
		} else {
			initFLTitleView(getResources().getString(R.string.subject_practice_add), R.drawable.arrow, 0);
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.e_book_anim);
		// setFillAfter keeps the panel at the animation's end position instead of snapping back.
		anim.setFillAfter(true);
		title_ll.startAnimation(anim);
	}
	
	@SuppressLint("ResourceAsColor")
	public void TranslateAnimationend() {
		if (!UtilMethod.isNull(subjectName)) {
			initFLTitleView(subjectName, R.drawable.arrowb, 0);
		} else {
			initFLTitleView(getResources().getString(R.string.subject_practice_add), R.drawable.arrowb, 0);
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.e_book_end_anim);
		anim.setFillAfter(true);
		title_ll.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden only after the slide-out ends, so it stays visible while
				// the panel moves.
				title_rl.setVisibility(View.GONE);
			}
		});
	}
	
	private void initFLTitleView(String name,int titleIcon,int rightText) {
		// Always uses the same back icon and makes this activity the click listener.
		initFLTitleView(R.drawable.reg_fanhui, true, rightText, name,titleIcon, this);
	}

	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					// 0 handles a delete reply and 1 handles a list page; any other code is
					// ignored.
					switch (httpEventCode) {
					case 0:
						// 删除返回方法
						HttpBaseBean bean = gson.fromJson(response, HttpBaseBean.class);
						if (bean != null) {
							// Rows are copied into a new list, and removal happens on that copy.
							// The loop stops after the first smallID match, which also avoids
							// changing the list while the for-each is still iterating. E.g. [A, B,
							// C] with B deleted becomes [A, C].
							List<MyUserSubjectItembean> list = adapter.getData();
							List<MyUserSubjectItembean> oldList = new ArrayList<MyUserSubjectItembean>();
							for (MyUserSubjectItembean cm : list) {
								oldList.add(cm);
							}
							for (MyUserSubjectItembean itemBean : oldList) {
								if (itemBean.smallID.equals(deletingItem.smallID)) {
									oldList.remove(itemBean);
									break;
								}
							}
							adapter.replaceAll(oldList);
							adapter.notifyDataSetChanged();
							Toast.makeText(MySubjectActivity.this, R.string.delete_ok, Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						// Same handling as responseListener(String), but only after responseIsTrue
						// accepts the reply.
						MyUserSubjectbean listBean = gson.fromJson(response, MyUserSubjectbean.class);
						if (listBean != null) {
							subject_plv.setMore(listBean.hasMore);
							nextPageNum = listBean.nextPageNum;
							courseList = listBean.courseList;
							if ("0".equals(listBean.currentPage)) {
								adapter.replaceAll(listBean.subjectList);
								subjecAdapter.replaceAll(courseList);
							} else {
								adapter.addAll(listBean.subjectList);
							}
							adapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
					}
				}
			}
		};
	}

	// 我的试卷ListView
	private class TabMySubjectAdapter extends SetBaseAdapter<MyUserSubjectItembean> {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HolderView v;
			if (view == null) {
				view = LayoutInflater.from(MySubjectActivity.this).inflate(R.layout.adapte_tabmysubject, null);
				v = new HolderView(view);
				view.setTag(v);
			} else {
				v = (HolderView) view.getTag();
			}
			MyUserSubjectItembean item = getItem(position);
			v.setValue(item);
			return view;
		}
	}

	private class HolderView {
		private TextView subject_tv; // 试卷科目
		private TextView name_tv; // 试卷名称
		private TextView cotent_tv; // 试卷简介
		private TextView subject_name_tv; // 试卷类型
		private Button delete; // 删除

		public HolderView(View view) {
			subject_tv = (TextView) view.findViewById(R.id.subject_tv);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			cotent_tv = (TextView) view.findViewById(R.id.cotent_tv);
			subject_name_tv = (TextView) view.findViewById(R.id.subject_name_tv);
			delete = (Button) view.findViewById(R.id.delete);
			// Each row's delete button sends its clicks to the activity's onClick, which handles
			// the R.id.delete case.
			delete.setOnClickListener(MySubjectActivity.this);
		}

		public void setValue(MyUserSubjectItembean item) {
			// The tag carries the row's item to onClick, which reads it back as deletingItem.
			delete.setTag(item);
			// Visibility is read at bind time, so a change to deleteIndex shows only after the
			// adapter is notified.
			delete.setVisibility(deleteIndex?View.VISIBLE:View.GONE);
			subject_tv.setText(item.paperCourse);
			name_tv.setText(item.paperName);
			subject_name_tv.setText(item.type);
			cotent_tv.setText(item.summary);
		}
	}
	
	private class SubjecGridViewAdapter extends SetBaseAdapter<MyUserSubjectItembean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder viewHoder;
			if (view == null) {
				view = LayoutInflater.from(MySubjectActivity.this).inflate(R.layout.adapter_ebookgridview, null);
				viewHoder = new ViewHoder(view);
				view.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) view.getTag();
			}
			MyUserSubjectItembean item = getItem(position);
			viewHoder.setsSubjectVeule(item);
			return view;
		}
	}
	
	private class GradeGridViewAdapter extends SetBaseAdapter<IdNameBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder viewHoder;
			if (view == null) {
				view = LayoutInflater.from(MySubjectActivity.this).inflate(R.layout.adapter_ebookgridview, null);
				viewHoder = new ViewHoder(view);
				view.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) view.getTag();
			}
			IdNameBean item = getItem(position);
			viewHoder.setGradeVeule(item);
			return view;
		}
	}

	/**
	 * Used by both grid adapters, which inflate the same cell layout.
	 */
	private class ViewHoder {
		private TextView rubtic_name;
		private RelativeLayout RL;
		
		public ViewHoder(View view) {
			rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
			RL = (RelativeLayout) view.findViewById(R.id.RL);
		}
		
		public void setGradeVeule(IdNameBean grade) {
			rubtic_name.setTag(grade);
			rubtic_name.setText(grade.name);
			if(!UtilMethod.isNull(gradeID)){
				// The selected grade is drawn in green (0, 164, 92) and the rest in black; with no
				// gradeID, every cell is black.
				rubtic_name.setTextColor(gradeID.equals(grade.id)?Color.rgb(0, 164, 92):Color.BLACK);
			}else {
				rubtic_name.setTextColor(Color.BLACK);
			}
		}
		
		public void setsSubjectVeule(MyUserSubjectItembean subject) {
			rubtic_name.setTag(subject);
			rubtic_name.setText(subject.courseName);
			if(!UtilMethod.isNull(subjectID)){
				// The same highlight rule applies to courses, matching on courseID against
				// subjectID.
				rubtic_name.setTextColor(subjectID.equals(subject.courseID)?Color.rgb(0, 164, 92):Color.BLACK);
			}else {
				rubtic_name.setTextColor(Color.BLACK);
			}
		}
	}

}
