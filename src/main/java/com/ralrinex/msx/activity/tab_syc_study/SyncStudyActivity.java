/*
 * Shows the chapter contents of the selected textbook in an expandable list, with a header row
 * holding the cover image and a formatted title. On each resume it reads the grade and book ids
 * from SharedPreferences and the cached chapter JSON from the local database. It renders any
 * cached copy at once and then refreshes it over the network. With a known book id it asks for the
 * contents straight away; otherwise it chains category (code 1), then book list (code 2), then
 * contents (code 3), all handled by one response listener. The code 3 response stores the ids,
 * replaces the cached JSON and refills the adapter. A broadcast receiver lets another screen push
 * a chapter list and book id directly, and tagged group or child rows open the detail activity.
 */
package com.ralrinex.msx.activity.tab_syc_study;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.EBookItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EBookListBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookChapterItemBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookChapterListBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookFestivalBean;
import com.ralrinex.msx.activity.tab_syc_study.bean.EbookOrCircleAssortmentBean;
import com.ralrinex.msx.db.bean.TabSyncStudyEBookStr_DB;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：同步学习的主界面，展示已选中的的那本书的章节目录。
 *
 */
@SuppressLint("NewApi")
public class SyncStudyActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, SyncBookxpAdapter.OnChildViewClickListener {

	/**
	 * 该广播动作表示：展示教材章节列表。
	 * */
	public static final String UNSHOWBOOKLIST_ACTION = "com.peldevo.msx.unbookchapterlist.action";

	
	/* ========控件定义 start ===================*/
	private ImageView v_sync_title_right_IV;// 分类按钮
	private ExpandableListView eBook_list;// 电子教材章节主列表 
	private ImageView v_sync_listbook_header_pic;// 教材封面图片
	private TextView v_sync_listbook_header_bookname;// 教材的标题名称
	/* ========控件定义 end ===================*/

	/* ========广播接收器定义 start ===================*/
	private ShowBookReceiver showBookReceiver;// 展示eBook章节列表的广播接收器
	/* ========广播接收器定义 end   ===================*/

	/* ========变量数据的定义 start ===================*/
	// 电子教材章节主列表适配器
	private SyncBookxpAdapter mSectionAdapter;
	/**
	 * Static, so it keeps its value across instances in the same process. While true, responses 1
	 * and 2 chain to the next request, and response 3 adopts mTemp_BookID and mTemp_GradeID as the
	 * real ids. It becomes false once a contents request is sent from againGetBookSet or a
	 * contents response arrives.
	 */
	public static boolean mFirstIn = true;
	private String mBookID = "";// 教材id，初始状态根据从SharedPreferences获取，后面根据用户选择的实际数据进行更新
	/**
	 * Filled only by the code 2 response and copied into mBookID only by the code 3 response while
	 * mFirstIn is still true.
	 */
	private String mTemp_BookID = "";// 第一次打开本界面时，首先获取 教材id 列表时的临时变量，因为这个id到时要
										// 根据是通过分类还是第一次进入的而确定是否是实际的 mBookID。
	private String mSharedPreferences_GradeID = "";// 年级id
	private String mTemp_GradeID = "";// 第一次打开本界面时，首先获取 年级id 列表时的临时变量，因为这个id到时要 根据是通过分类还是第一次进入的而确定是否是实际的
										// mSharedPreferences_GradeID  。
	private EbookOrCircleAssortmentBean assortmentBean;// 教材分类信息数据
	
	/**
	 * Written by the code 3 response and by the broadcast receiver; onResume declares a local
	 * variable of the same name, so its cached copy never reaches this field.
	 */
	private EbookChapterListBean chapterListBean;// 章、节、体概括信息和内容列表信息
	private String nextPageNum;
	/* ========变量数据的定义 end ===================*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_tab_study);
		init();// 初始化各控件及相关数据
		// 注册展示教材章节列表的广播接收器
		if (showBookReceiver == null) {
			showBookReceiver = new ShowBookReceiver();
		}
		// The receiver is registered here and unregistered in onDestroy, so it stays active while
		// the activity is paused or in the background.
		IntentFilter filter = new IntentFilter();
		filter.addAction(UNSHOWBOOKLIST_ACTION);
		registerReceiver(showBookReceiver, filter);

	}

	/**
	 * 描述：初始化各控件及相关数据.
	 *
	 */
	private void init() {
		/* ======================各控件的初始化 start =============================*/
		v_sync_title_right_IV = (ImageView) findViewById(R.id.v_sync_title_right_IV);
		v_sync_title_right_IV.setOnClickListener(this);
		
		eBook_list = (ExpandableListView) findViewById(R.id.v_sync_bookchapter_book_list);
		mSectionAdapter = new SyncBookxpAdapter(this,this);
		// 该headerView为章节主列表的标题头，里面有教材封面图和教材标题名称文本
		View headerView = LayoutInflater.from(activity).inflate(R.layout.syncstudy_list_header_view, null, false);
		v_sync_listbook_header_pic = (ImageView) headerView.findViewById(R.id.v_sync_listbook_header_pic);//教材封面图片
		v_sync_listbook_header_bookname = (TextView) headerView.findViewById(R.id.v_sync_listbook_header_bookname);// 教材的标题名称文本
		// The header is added before setAdapter, which older ListView versions require; it takes
		// the first flat row but does not shift the group positions given to the listeners.
		eBook_list.addHeaderView(headerView);
		eBook_list.setAdapter(mSectionAdapter);
		mSectionAdapter.notifyDataSetChanged();
		eBook_list.setOnChildClickListener(this);
		eBook_list.setOnGroupClickListener(this);
		// 一次只能展开ExpandableListView 中的一列(手风琴效果)
		eBook_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Accordion behaviour: expanding group 2 of 4 collapses groups 0, 1 and 3, so at
				// most one group stays open.
				for (int i = 0; i < mSectionAdapter.getGroupCount(); i++)
					if (groupPosition != i) {
						eBook_list.collapseGroup(i);
						eBook_list.clearDisappearingChildren();
					}
			}
		});
		
		/* ======================各控件的初始化 end =============================*/
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Ebook");
		MobclickAgent.onResume(this);
		// 初始状态年级id根据从 SharedPreferences 获取
		mSharedPreferences_GradeID = SharedPreferencesUtil.getSetting(this, "SYNC_BOOK_GRADE_ID", "");
		// The book id comes from SharedPreferences on every resume, replacing any id set earlier
		// by the receiver.
		mBookID = SharedPreferencesUtil.getSetting(activity, "SYNC_BOOK_ID", "");
		List<TabSyncStudyEBookStr_DB> tssBookStr_DB_list = fd.findAll(TabSyncStudyEBookStr_DB.class);
		// With no cached contents, nothing is shown from disk and the network chain alone fills
		// the list.
		if (tssBookStr_DB_list == null || tssBookStr_DB_list.size() <= 0) {
			againGetBookSet();
		} else {
			eBook_list.setVisibility(View.VISIBLE);
			// Only the first row is read; the code 3 response deletes all rows before saving one,
			// so that path leaves a single row.
			TabSyncStudyEBookStr_DB tssBookStr_DB = tssBookStr_DB_list.get(0);
			EbookChapterListBean chapterListBean = gson.fromJson(tssBookStr_DB.getStr(),EbookChapterListBean.class);
			if (TextUtils.isEmpty(mBookID)) {
				// Falls back to the book id stored with the cached JSON when SharedPreferences has
				// none.
				mBookID = tssBookStr_DB.getBookID();
			}
			if (chapterListBean != null) {
				if ((!TextUtils.isEmpty(chapterListBean.ebookGrade)) && (!TextUtils.isEmpty(chapterListBean.ebookName))) {
					// The title drops the grade and volume words and then splits the book name,
					// skipping its third character. For example, name "ABCDEF" gives "AB" and
					// "DEF", so the title becomes "<grade> | AB | DEF". The name needs at least
					// three characters, because substring(3) throws on shorter ones.
					String strGrade = chapterListBean.ebookGrade.replaceAll("年级", "").replaceAll("册", "");
					strGrade += " | " + chapterListBean.ebookName.substring(0, 2);
					strGrade += " | " + chapterListBean.ebookName.substring(3);
					SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_TITLE_NAME", strGrade);
					v_sync_listbook_header_bookname.setText(strGrade);
				}

				// 展示封面图片
				displayImg(v_sync_listbook_header_pic, chapterListBean.ebookPicture, -1, R.drawable.image_loadfail);

				// 展示教材章节列表
				List<EbookChapterItemBean> groups = new ArrayList<EbookChapterItemBean>();// 存放章节数组 sections
				List<List<EbookFestivalBean>> itms = new ArrayList<List<EbookFestivalBean>>();// 所有章节中的所有体的数组。(将每个章节中的体按照在那个章节中的顺序添加到该数组中)
				// groups and itms are parallel lists: entry i of itms holds the sections of
				// chapter i, which is the layout the adapter's addAll receives.
				for (int i = 0; i < chapterListBean.items.size(); i++) {
					groups.add(i, chapterListBean.items.get(i));// 每个章节
					itms.add(i, chapterListBean.items.get(i).sub_items);// 每个章节中包含多节信息
				}
				mSectionAdapter.addAll(groups, itms);

			}
			// The cached copy is only shown first; a network refresh always follows it.
			againGetBookSet();
		}
	}

	
	/**
	 * 描述：重新获取年级id和教材id的设置。
	 *
	 */
	private void againGetBookSet() {
		// 如果教材ID不为空，则直接获取该教材章节列表
		if (!TextUtils.isEmpty(mBookID)) {
			// Storing the id and clearing mFirstIn before the request means the code 3 response
			// keeps this mBookID instead of overwriting it with the still empty mTemp_BookID.
			SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_ID", mBookID);
			mFirstIn = false;
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.textbook.example/v3/ebook/contents"), responseListener(3), errorListener()) {
				@Override
				protected Map<String, String> getParams() {						
					return new ApiParams().with("id", mBookID);
				}
			};
			executeRequest(stringRequest, false);
		} else {
			// 如果教材ID为空，则重新获得教材分类列表
			StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.textbook.example/ebook/category"), responseListener(1), errorListener()) {};

			executeRequest(stringRequest, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled (repeat count 0). It sends the home screen intent
		// instead of finishing, so this activity stays in its task, and returning true consumes
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 如果点击了返回按钮，则回退到桌面
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(mHomeIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/* ======================overide,implement点击事件 start ===============================*/
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_sync_title_right_IV:
			Intent intent = new Intent();
			// Asks the category panel to open (openOrClose 0) with the current book id and the
			// category data. assortmentBean is set only by a code 1 response, so it is null when
			// the activity went straight to the contents request.
			intent.setAction("com.peldevo.msx.uncollectTextOrCard.action");
			intent.putExtra("currentBookid", mBookID);
			intent.putExtra("openOrClose", 0);
			intent.putExtra("gradeData", assortmentBean);
			sendBroadcast(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Ebook");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销展示教材章节列表的广播接收器
		if (showBookReceiver != null) {
			// Setting the field to null after unregistering keeps a later onDestroy from
			// unregistering the receiver twice.
			unregisterReceiver(showBookReceiver);
			showBookReceiver = null;
		}
	}

	/* ======================overide,implement点击事件 end ================================*/
	
	/* ======================数据请求 start ================================*/
	
	/**
	 * 描述 ：根据 年级id 和 版本id 获取教材列表
	 *
	 * @param gradeID  年级id
	 * @param subjectID 版本id
	 * @param pageNum 页码
	 * @param pageAmount 每一页的量
	 */
	private void updateEbookList(final String gradeID, final String subjectID, final String pageNum,
			final String pageAmount) {

		// Requests the first page of books for a grade; its reply is handled as event code 2.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.textbook.example/ebook"), responseListener(2), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("gradeID", gradeID).with("subjectID", subjectID).with("pageNum", pageNum).with("pageAmount", pageAmount);
			}
		};
		executeRequest(stringRequest, false);

	}
	
	/**
	 * One listener type serves all three requests, and httpEventCode picks the parsing branch: 1
	 * for categories, 2 for the book list, 3 for chapter contents.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				// The dialog is dismissed before the success check, so failed responses close it
				// too.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Unsuccessful responses are ignored entirely. Only JsonSyntaxException is caught,
				// so other runtime errors in the branches still propagate.
				boolean success = responseIsTrue(json);
				try {
					if (success) {
						switch (httpEventCode) {
						case 1:// 获取教材分类列表
							assortmentBean = gson.fromJson(json, EbookOrCircleAssortmentBean.class);
							if (assortmentBean != null) {
								// The first grade entry is discarded and the next one becomes the
								// grade id. For example, [A, B, C] leaves [B, C] and mTemp_GradeID
								// = B. This requires at least two entries, because get(0) runs
								// before the size check below.
								assortmentBean.gradeItems.remove(0);
								mTemp_GradeID = assortmentBean.gradeItems.get(0).id;
								if (mFirstIn) {
									// 当分类信息的年级列表不为空
									if ((assortmentBean.gradeItems != null) && (assortmentBean.gradeItems.size() > 0)) {
										// 请求教材id列表（这里读取的数据是由 年级id 和 版本id 决定的），呼叫对应的接口即可获得教材id列表。
										updateEbookList(assortmentBean.gradeItems.get(0).id, "", "0", "10");
									}
								}
							}
							break;
						case 2:// 获取教材id列表
							EBookListBean listBean = gson.fromJson(json, EBookListBean.class);							
							if (listBean != null) {
								nextPageNum = listBean.nextPageNum;
								if (mFirstIn) {
									// The first book in the list becomes the displayed book, and
									// its id is written to SharedPreferences before its contents
									// arrive.
									if (listBean.items.size() > 0) {
										// --该列表数据的第一项的id就是教材章节列表的教材id. start----------------------------								
										EBookItemBean tempBean = listBean.items.get(0);
										mTemp_BookID = tempBean.id;
										SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_ID", tempBean.id);// 将新的教材Id写入/更新到本地SharedPreferences
										// --该列表数据的第一项的id就是教材章节列表的教材id. end----------------------------
											if (!UtilMethod.isNull(tempBean.id)) {
											// 请求教材章节列表，并展示
											StringRequest request = new StringRequest(
													Request.Method.POST,
													addUrlCommonParams("http://api.textbook.example/v3/ebook/contents"),
													responseListener(3),
													errorListener()) {
												@Override
												protected Map<String, String> getParams() {
													return new ApiParams().with("id", tempBean.id);
												}
											};
											executeRequest(request, false);
										}
										
									}
								}
							}
							break;
						case 3:
							// 设置教材章节列表允许展示
							eBook_list.setVisibility(View.VISIBLE);
							chapterListBean = gson.fromJson(json, EbookChapterListBean.class);
							// 在用户还没有改变过所选中的教材的设置之前，则将mBookID、mSharedPreferences_GradeID数据更新为
							// mTemp_BookID、mTemp_GradeID，如果有更改，这只需要改变ID就行了。
							if (mFirstIn) {
								// Example first launch with no stored ids: categories give grade
								// B, the list gives book X, and this step sets mBookID = X and the
								// grade id to B before both are saved.
								mFirstIn = false;
								mBookID = mTemp_BookID;
								mSharedPreferences_GradeID = mTemp_GradeID;
							}

							/* 更新SharedPreferences文件中关于教材的一些设置数据 start */
							SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_ID", mBookID);
							SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_GRADE_ID", mSharedPreferences_GradeID);
							/* 更新SharedPreferences文件中关于教材的一些设置数据 end */

							if (chapterListBean != null) {
								
								// Clearing the table first keeps a single cached row, which
								// onResume reads as entry 0.
								fd.deleteAll(TabSyncStudyEBookStr_DB.class);
								TabSyncStudyEBookStr_DB tssBookStr_DB = new TabSyncStudyEBookStr_DB();
								tssBookStr_DB.setStr(json);
								tssBookStr_DB.setBookID(mBookID);
								fd.save(tssBookStr_DB);
								if ((!TextUtils.isEmpty(chapterListBean.ebookGrade)) && (!TextUtils.isEmpty(chapterListBean.ebookName))) {
									String strGrade = chapterListBean.ebookGrade.replaceAll("年级", "").replaceAll("册","");
									strGrade += " | " + chapterListBean.ebookName.substring(0, 2);
									strGrade += " | " + chapterListBean.ebookName.substring(3);
									SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_TITLE_NAME", strGrade);
									v_sync_listbook_header_bookname.setText(strGrade);
								}

								// 展示封面图片
								displayImg(v_sync_listbook_header_pic, chapterListBean.ebookPicture, -1, R.drawable.image_loadfail);
								// 保存封面图片地址
								SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_PIC", chapterListBean.ebookPicture);

								// 展示教材章节列表
								List<EbookChapterItemBean> groups = new ArrayList<EbookChapterItemBean>();// 存放章节数组
								List<List<EbookFestivalBean>> itms = new ArrayList<List<EbookFestivalBean>>();// 所有章节中的所有体的数组。(将每个章节中的体按照在那个章节中的顺序添加到该数组中)
								for (int i = 0; i < chapterListBean.items.size(); i++) {
									groups.add(i, chapterListBean.items.get(i));// 每个章节
									itms.add(i, chapterListBean.items.get(i).sub_items);// 每个章节中包含多节信息
								}
								mSectionAdapter.addAll(groups, itms);

							}
							break;
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	/* ======================数据请求 end ================================*/
	

	
	/* ======================内部类实现区域 start ===============================*/
	
	/**
	 * 类描述：展示教材章节列表的广播接收器.
	 *
	 */
	private class ShowBookReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are read before the action check, so the field and mBookID are replaced
			// on every delivery; getStringExtra yields null when "mainbookid" is absent.
			String action = intent.getAction();
			chapterListBean = (EbookChapterListBean) intent.getSerializableExtra("bookChapterList");
			mBookID = intent.getStringExtra("mainbookid");
			if (action.equals(UNSHOWBOOKLIST_ACTION)) {
				if (chapterListBean != null) {
					// 设置教材章节列表允许展示
					eBook_list.setVisibility(View.VISIBLE);
					if (chapterListBean != null) {
						if ((!TextUtils.isEmpty(chapterListBean.ebookGrade)) && (!TextUtils.isEmpty(chapterListBean.ebookName))) {
							String strGrade = chapterListBean.ebookGrade.replaceAll("年级", "").replaceAll("册", "");
							strGrade += " | " + chapterListBean.ebookName.substring(0, 2);
							strGrade += " | " + chapterListBean.ebookName.substring(3);
							// This path updates the title and cover settings but writes neither
							// the book id nor the cached JSON. The next onResume therefore reloads
							// both from SharedPreferences and the database.
							SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_TITLE_NAME", strGrade);
							v_sync_listbook_header_bookname.setText(strGrade);
						}

						// 保存封面图片地址
						SharedPreferencesUtil.setSetting(activity, "SYNC_BOOK_PIC", chapterListBean.ebookPicture);

						// 展示封面图片
						displayImg(v_sync_listbook_header_pic, chapterListBean.ebookPicture, -1, R.drawable.image_loadfail);

						// 展示教材章节列表
						List<EbookChapterItemBean> groups = new ArrayList<EbookChapterItemBean>();// 存放章节数组 sections
						List<List<EbookFestivalBean>> itms = new ArrayList<List<EbookFestivalBean>>();// 所有章节中的所有体的数组。(将每个章节中的体按照在那个章节中的顺序添加到该数组中)
						for (int i = 0; i < chapterListBean.items.size(); i++) {
							groups.add(i, chapterListBean.items.get(i));// 每个章节
							itms.add(i, chapterListBean.items.get(i).sub_items);// 每个章节中包含多节信息
						}
						mSectionAdapter.addAll(groups, itms);
					}
				}
			}
		}
	}
	
	
	/* ======================内部类实现区域 end ================================*/
	@Override
	public void onChildViewClicked(BaseExpandableListAdapter adapter, Object item, int viewId, View v)
	{

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter tags each child view. Only rows tagged true with a section bean open the
		// detail screen, and returning false leaves the list's default click handling in place.
		if (v.getTag(R.id.sync_bookchild_tag_first) != null) {
			if ((Boolean) v.getTag(R.id.sync_bookchild_tag_first)) {
				EbookFestivalBean charesonBean = (EbookFestivalBean) v.getTag(R.id.sync_bookchild_tag_second);
				if (charesonBean != null) {
					SyncMightRepeatedlyActivity.launch(activity, charesonBean, "child");
				}
			}

		}

		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// A group tagged true opens the detail screen and returns false, so the list still toggles
		// it. Any other group is toggled here without animation, and returning true consumes the
		// click. Expanding also triggers the accordion listener set in init.
		if ((v.getTag(R.id.sync_bookgroup_tag_first) != null) && (Boolean) v.getTag(R.id.sync_bookgroup_tag_first)) {
			EbookChapterItemBean charesonBean = (EbookChapterItemBean) v.getTag(R.id.sync_bookgroup_tag_second);
			if (charesonBean != null) {
				SyncMightRepeatedlyActivity.launch(activity, charesonBean, "group");
			}
			return false;
		} else {
			if (parent.isGroupExpanded(groupPosition)) {
				parent.collapseGroup(groupPosition);
			} else {
				parent.expandGroup(groupPosition, false);
			}
			return true;
		}
	}
}
