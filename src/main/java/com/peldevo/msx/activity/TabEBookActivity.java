/*
 * Shows a list of e-books from a remote service, filtered by a grade and a subject that the user
 * picks in two grids on a slide-down panel under the title. The chosen ids and the grade name are
 * saved with SharedPreferencesUtil and read back in init, so the filter survives restarts. Both
 * network calls share responseListener: event code 1 fills the grids with categories, and code 2
 * replaces or extends the book list. Pull-to-refresh, load-more, the confirm button and grid taps
 * all call updateEbookList. title_on_off tracks whether the panel is closed, and
 * TranslateAnimationend hides the backdrop once its slide-out ends.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EBookItemBean;
import com.peldevo.msx.bean.EBookListBean;
import com.peldevo.msx.bean.EbookOrCircleAssortmentBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class TabEBookActivity extends Base1Activity implements PullDownListView.OnRefreshListioner,View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * True while the filter panel is closed, so the next title tap opens it. Every path that
	 * closes the panel sets it back to true.
	 */
	private boolean title_on_off = true;
	private LinearLayout title_Animation;
	private RelativeLayout title_classification;
	private GridView grade_GV,subjects_GV;
	/**
	 * An empty grade or subject id means no filter for that field. nextPageNum stays null until
	 * the first list response sets it.
	 */
	private String gradeID="",gradeName="",subjectID="",nextPageNum;
	private TabEBookAdapter adapter;
	private EBookGradeGridViewAdapter grade_Adapter;
	private EBookSubjecGridViewAdapter subjectsAdapter;
	/**
	 * Category lists cached from the last code-1 response. They stay null until one arrives, and
	 * pushEvent uses that to decide whether to fetch again.
	 */
	private ArrayList<IdNameBean> gradeItems,subjectItems;
	private PullDownListView eBook;
	private ListView eBook_list;
	private Button  sure;
	private boolean gradebeansubjec = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabebook);
		Log.i("activity:", this.getClass().getName());
		init();
		// onRefresh posts the first page load 200 ms later, while the category request goes out at
		// once. The two replies can arrive in either order because each is parsed by its own event
		// code.
		onRefresh();
		executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.ebook-service.example/ebook/category"), responseListener(1), errorListener()){}, true);
	}

	private void init() {
		gradeID =SharedPreferencesUtil.getSetting(TabEBookActivity.this, "E_BOOK_GRADE_ID", "");
		gradeName = SharedPreferencesUtil.getSetting(TabEBookActivity.this, "E_BOOK_GRADE_NAME", "");
		subjectID = SharedPreferencesUtil.getSetting(TabEBookActivity.this, "E_BOOK_SUBTECT_ID", "");
		// The title shows the saved grade name, or the default title text when no grade was saved.
		if (UtilMethod.isNull(gradeName)){
			initFLTitleView(0,false,0,getString(R.string.title_text), R.drawable.arrowb, this);
		}else {
			initFLTitleView(0,false,0,gradeName, R.drawable.arrowb, this);
		}
		title_classification = (RelativeLayout) findViewById(R.id.title_classification);
		// An alpha of 100 out of 255 makes the panel's backdrop translucent over the list.
		title_classification.getBackground().setAlpha(100);
		title_classification.setOnClickListener(this);
		title_Animation = (LinearLayout) findViewById(R.id.title_Animation);
		grade_GV = (GridView) findViewById(R.id.grade_GV);
		subjects_GV = (GridView) findViewById(R.id.subjects_GV);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		grade_Adapter = new EBookGradeGridViewAdapter();
		grade_GV.setAdapter(grade_Adapter);
		grade_GV.setOnItemClickListener(this);
		subjectsAdapter = new EBookSubjecGridViewAdapter();
		subjects_GV.setAdapter(subjectsAdapter);
		subjects_GV.setOnItemClickListener(this);
		eBook = (PullDownListView)findViewById(R.id.eBook);
		eBook_list = (ListView)findViewById(R.id.eBook_list);
		eBook.setRefreshListioner(this);
		// Load-more stays enabled until a list response reports its own hasMore flag.
		eBook.setMore(true);
		// Replaces the list found by id with the pull view's inner list, so the adapter and click
		// listener sit on the list actually shown.
		eBook_list = eBook.mListView;
		adapter = new TabEBookAdapter();
		eBook_list.setAdapter(adapter);
		// One listener serves the book list and both grids; onItemClick tells them apart by the
		// adapter view's id.
		eBook_list.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the translucent backdrop closes the panel.
		case R.id.title_classification:
			utilMethod(true,R.drawable.arrowb);
			TranslateAnimationend();
			break;
		// Confirm closes the panel, resets the title and reloads page "0" with 10 items using the
		// current grade and subject.
		case R.id.sure:
			TranslateAnimationend();
			if (!UtilMethod.isNull(gradeName)){
				title_on_off = true;
				initFLTitleView(gradeName , R.drawable.arrowb);
			}else {
				title_on_off = true;
				initFLTitleView(getString(R.string.title_text) , R.drawable.arrowb);
			}
			updateEbookList(gradeID, subjectID, "0", "10");
			break;
		case R.id.title_tv:
			// A title tap toggles the panel. Opening it refills the grids and flips the arrow icon
			// to arrow; closing restores arrowb.
			if (title_on_off) {
				title_on_off = false;
				title_classification.setVisibility(View.VISIBLE);
				pushEvent(gradeItems,subjectItems);
				utilMethod(false,R.drawable.arrow);
				TranslateAnimation();
			} else {
				title_on_off = true;
				utilMethod(true,R.drawable.arrowb);
				TranslateAnimationend();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sets title_on_off to b and redraws the title with the grade name, or the default title text
	 * when the name is blank, plus the given arrow icon.
	 */
	private void utilMethod(boolean b,int icon) {
		if (!UtilMethod.isNull(gradeName)){
			title_on_off = b;
			initFLTitleView(gradeName , icon);
		}else if (!UtilMethod.isNull(gradeName)){
			title_on_off = b;
			initFLTitleView(gradeName , icon);
		}else {
			title_on_off = b;
			initFLTitleView(getString(R.string.title_text) , icon);
		}
	}
	/**
	 * Fills both grids from the cached lists when both are present. Otherwise it sends the
	 * category request again, and its code-1 reply fills them.
	 */
	private void pushEvent(ArrayList<IdNameBean> grades,
			ArrayList<IdNameBean> subjects) {
		if (grades != null && subjects != null) {
			grade_Adapter.replaceAll(grades);
			subjectsAdapter.replaceAll(subjects);
		} else {
			executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.ebook-service.example/ebook/category"), responseListener(1), errorListener()){}, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long poition) {
		Object itme=adapter.getItemAtPosition(position);
		// A null item, such as a position with no data, is ignored.
		if (itme==null) {return;}
		int id=adapter.getId();
		switch (id) {
		case R.id.eBook_list:
			EBookItemBean mEBookItemBean=(EBookItemBean) itme;
			// The name passed on is the book name and grade joined with no separator, together
			// with the book id.
			String name=mEBookItemBean.name + mEBookItemBean.grade;
			EBookFilterActivity.launch(TabEBookActivity.this, mEBookItemBean.id,name);
			break;
		// Picking a grade saves its id and name, redraws the grid so the highlight moves, closes
		// the panel and reloads page "0".
		case R.id.grade_GV:
			gradebeansubjec = false;
			IdNameBean idnamebean=(IdNameBean) itme;
			gradeID = idnamebean.id;
			gradeName = idnamebean.name;
			SharedPreferencesUtil.setSetting(TabEBookActivity.this, "E_BOOK_GRADE_ID", gradeID);
			SharedPreferencesUtil.setSetting(TabEBookActivity.this, "E_BOOK_GRADE_NAME", gradeName);
			grade_Adapter.notifyDataSetChanged();
			title_on_off = true;
			initFLTitleView(gradeName,R.drawable.arrowb);
			TranslateAnimationend();
			updateEbookList(gradeID, subjectID, "0", "10");
			break;
		// Picking a subject saves only its id. Whether or not that id is blank, the title is reset
		// and page "0" reloads with the new subject.
		case R.id.subjects_GV:
			gradebeansubjec = false;
			IdNameBean subjectnamebean=(IdNameBean) itme;
			subjectID=subjectnamebean.id;
			SharedPreferencesUtil.setSetting(TabEBookActivity.this, "E_BOOK_SUBTECT_ID", subjectID);
			subjectsAdapter.notifyDataSetChanged();
			TranslateAnimationend();
			if (!UtilMethod.isNull(subjectID)) {
				title_on_off = true;
				initFLTitleView(UtilMethod.isNull(gradeName) ? getString(R.string.title_text) : gradeName,R.drawable.arrowb);
				updateEbookList(gradeID, subjectID, "0", "10");
			}else {
				title_on_off = true;
				initFLTitleView(UtilMethod.isNull(gradeName) ? getString(R.string.title_text) : gradeName,R.drawable.arrowb);
				updateEbookList(gradeID, subjectID, "0", "10");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking under "Ebook", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("Ebook");
		MobclickAgent.onResume(this);
		// The backdrop is hidden whenever the screen resumes.
		title_classification.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Ebook");
		MobclickAgent.onPause(this);
	}

	/**
	 * Grade cells. Both grid adapters inflate the same cell layout and share ViewHoder, differing
	 * only in which setter binds the item.
	 */
	private class EBookGradeGridViewAdapter extends SetBaseAdapter<IdNameBean>{
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder viewHoder;
			if (view == null) {
				view = LayoutInflater.from(TabEBookActivity.this).inflate(R.layout.adapter_ebookgridview, null);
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

	private class EBookSubjecGridViewAdapter extends SetBaseAdapter<IdNameBean>{
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHoder viewHoder;
			if (view == null) {
				view = LayoutInflater.from(TabEBookActivity.this).inflate(R.layout.adapter_ebookgridview, null);
				viewHoder = new ViewHoder(view);
				view.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) view.getTag();
			}
			IdNameBean item = getItem(position);
			viewHoder.setsSubjectVeule(item);
			return view;
		}

	}

	/**
	 * Binds one IdNameBean cell, colouring its text green (0xFF00A45C) when the id matches the
	 * current selection and black otherwise.
	 */
	public class ViewHoder {
		private TextView rubtic_name;
		private RelativeLayout RL;
		public ViewHoder(View view) {
			rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
			RL = (RelativeLayout) view.findViewById(R.id.RL);
		}

		public void setGradeVeule(IdNameBean grade) {
			rubtic_name.setTag(grade);
			rubtic_name.setText(grade.name);
            // With no grade in memory, it reloads the saved grade id and name into the activity
            // fields before comparing. Drawing a cell can therefore change gradeID and gradeName.
            if (!UtilMethod.isNull(gradeID)){
                rubtic_name.setTextColor(gradeID.equals(grade.id) ? 0xFF00A45C:0xFF000000);
            }else {
                gradeID = SharedPreferencesUtil.getSetting(TabEBookActivity.this, "E_BOOK_GRADE_ID", "");
                gradeName = SharedPreferencesUtil.getSetting(TabEBookActivity.this, "E_BOOK_GRADE_NAME", "");
                rubtic_name.setTextColor(gradeID.equals(grade.id) ? 0xFF00A45C:0xFF000000);
            }
		}

		public void setsSubjectVeule(IdNameBean subject) {
			rubtic_name.setTag(subject);
			rubtic_name.setText(subject.name);
            if (!UtilMethod.isNull(subjectID)){
                rubtic_name.setTextColor(subjectID.equals(subject.id) ? 0xFF00A45C:0xFF000000);
            }else {
                // A blank subject is read back from storage here as well as in init.
                subjectID = SharedPreferencesUtil.getSetting(TabEBookActivity.this, "E_BOOK_SUBTECT_ID", "");
                rubtic_name.setTextColor(subjectID.equals(subject.id) ? 0xFF00A45C:0xFF000000);
            }
		}
	}

	@Override
	public void onRefresh() {
		// The refresh and load-more indicators are cleared right after the request is queued, not
		// when its reply arrives.
		eBook.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateEbookList(gradeID, subjectID, "0", "10");
				//下拉完成
				eBook.onRefreshComplete();
				eBook.onLoadMoreComplete();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		eBook.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more asks for the server-supplied nextPageNum with 15 items, while
				// refreshes and filter changes fetch page "0" with 10.
				updateEbookList(gradeID, subjectID, nextPageNum, "15");
				//下拉完成
				eBook.onRefreshComplete();
				eBook.onLoadMoreComplete();
			}
		}, 200);
	}
	@SuppressLint("ResourceAsColor") 
	public void TranslateAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.e_book_anim);//加载动画效果
		animation.setFillAfter(true);    //保存动画之后的状态，true保存，false不保存
		title_Animation.startAnimation(animation);//启动动画
	}
	//动画 效果
	@SuppressLint("ResourceAsColor") 
	public void TranslateAnimationend() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.e_book_end_anim);//加载动画效果
		animation.setFillAfter(true);    //保存动画之后的状态，true保存，false不保存
		title_Animation.startAnimation(animation);//启动动画
		// When the slide-out ends, the backdrop is set to GONE so it no longer covers the list or
		// catches taps.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				title_classification.setVisibility(android.view.View.GONE);
			}
		});
	}

	/**
	 * Book rows, each bound through HoderView to show a cover, name, grade and source.
	 */
	private class TabEBookAdapter extends SetBaseAdapter<EBookItemBean> {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HoderView v;
			if (view == null) {
				view = LayoutInflater.from(TabEBookActivity.this).inflate(R.layout.adapte_tabebook, null);
				v = new HoderView(view);
				view.setTag(v);
			} else {
				v = (HoderView) view.getTag();
			}
			EBookItemBean item = getItem(position);
			v.setValue(item);
			return view;
		}
	}

	private class HoderView {
		private ImageView pic_IV;
		private TextView gouser_TV, publish_TV, name_TV ;
		public HoderView(View v) {
			pic_IV = (ImageView)v.findViewById(R.id.pic_IV);
			name_TV = (TextView) v.findViewById(R.id.name_TV);
			gouser_TV = (TextView) v.findViewById(R.id.gouser_TV);
			publish_TV = (TextView) v.findViewById(R.id.publish_TV);
		}

		private void setValue(EBookItemBean itme) {
			if (itme==null) {
				return;
			}
			// Loads the cover from the item's pic, with book_default as the placeholder.
			MsxApplication.displayImage(pic_IV, itme.pic, R.drawable.book_default);
			name_TV.setText(itme.name);
			gouser_TV.setText(itme.grade);
			publish_TV.setText(itme.from);
		}
	 }

	/**
	 * Posts the filter and paging values as form parameters. Blank ids are sent as they are, and
	 * the code-2 reply updates the list.
	 */
	private void updateEbookList(final String gradeID, final String subjectID,final String pageNum,final String pageAmount) {
		executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.ebook-service.example/ebook"), responseListener(2), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
					.with("gradeID",gradeID )
					.with("subjectID", subjectID)
					.with("pageNum", pageNum)
					.with("pageAmount", pageAmount);
			}
		}, true);
	}

	/**
	 * One listener type serves both requests; httpEventCode picks the bean to parse the reply
	 * into.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				// The progress dialog is dismissed before parsing, even when responseIsTrue then
				// rejects the reply.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!responseIsTrue(response)) {
					return ;
				}
				switch (httpEventCode) {
				case 1:
					EbookOrCircleAssortmentBean assortmentBean = gson.fromJson(response, EbookOrCircleAssortmentBean.class);
					if (assortmentBean!=null) {
						// More than 8 grades gives 4 columns, so 12 grades fill 3 rows of 4. Eight
						// or fewer gives 2 columns, so 6 grades fill 3 rows of 2.
						if (assortmentBean.gradeItems.size()>8) {
							grade_GV.setNumColumns(4);
						}else {
							grade_GV.setNumColumns(2);
						}
						grade_Adapter.replaceAll(assortmentBean.gradeItems);
						subjectsAdapter.replaceAll(assortmentBean.subjectItems);
						// The lists are cached so reopening the panel can refill the grids without
						// a new request.
						gradeItems = assortmentBean.gradeItems;
						subjectItems = assortmentBean.subjectItems;
					}
					break;
				case 2:
					EBookListBean mListBean = gson.fromJson(response, EBookListBean.class);
					if (mListBean!=null) {
						// hasMore from the server decides whether load-more stays enabled.
						eBook.setMore(mListBean.hasMore);
						nextPageNum = mListBean.nextPageNum;
						// Page "0" replaces the list after a refresh or filter change, and any
						// other page is appended. For example, 10 items from page "0" followed by
						// a load-more of 15 leaves 25 rows.
						if ("0".equals(mListBean.currentPage)) {
							adapter.replaceAll(mListBean.items);
						}else {
							adapter.addAll(mListBean.items);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Shorthand for the title setup that fills in the fixed leading arguments and this activity as
	 * the click listener.
	 */
	private void initFLTitleView(String titleTV, int arrow) {
		initFLTitleView(0,false,0,titleTV, arrow,this);
	}
}
