/*
 * Shows one paged list of a user's saved videos, picked by the "type" intent extra ("1", "2" or
 * "3"); each type has its own list, delete and detail targets. onCreate and onRestart call
 * onRefresh, which asks httpGetListData for page "0", while onLoadMore asks for the stored
 * nextPageNum. Every reply goes through responseListener, whose event code says whether it fills
 * the list (0-2) or drops a deleted row (3-5). A row's delete button stores its item in
 * videoItemTag before posting, and the static isEdit flag, set by the hosting tab screen, decides
 * whether rows show that button.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.VideoItemBean;
import com.peldevo.msx.bean.VideoListBean;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectVideoActivity extends Base1Activity implements PullDownListView.OnRefreshListioner, View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Shared with the hosting tab screen, which flips it from its edit button; each row reads it
	 * when bound to show or hide its delete button.
	 */
	public static boolean isEdit = false;
	public static boolean isPostFind = false;
	public static String postFind;
	private PullDownListView coollectvideo_school;
	private ListView list;
	private MyCollectVideoAdapter myCollectVideoAdapter;
	private VideoListBean videoListBean;
	/**
	 * Page to ask for on the next load-more; starts at "0" and is replaced by the nextPageNum of
	 * each non-empty reply.
	 */
	private String nextPageNum = "0";
	/**
	 * Read from the intent in initUI; onRefresh and onLoadMore send nothing unless it is "1", "2"
	 * or "3".
	 */
	private String type;
	/**
	 * Item whose delete button was tapped last; the delete reply (codes 3-5) matches rows against
	 * its fav_id, so it must be set before httpCollection is called.
	 */
	private VideoItemBean videoItemTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollectvideo);
		// initUI must run first, since onRefresh reads type and the request callbacks use the
		// pull-down view and the adapter.
		initUI();
		onRefresh();
	}

	private void initUI() {
		coollectvideo_school = (PullDownListView) findViewById(R.id.coollectbook_school);
		list = (ListView) findViewById(R.id.coollectbook_list);
		coollectvideo_school.setRefreshListioner(this);
		coollectvideo_school.setMore(true);// 是否加载更多
		// The adapter goes on the pull-down view's own inner list, replacing the view found by id
		// above.
		list = coollectvideo_school.mListView;
		myCollectVideoAdapter = new MyCollectVideoAdapter();
		list.setAdapter(myCollectVideoAdapter);
		list.setOnItemClickListener(this);
		type = getIntent().getStringExtra("type");
	}
	public static void launchActivity(Activity activity){
		Intent intent = new Intent(activity,MyCollectVideoActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page "0" each time the activity comes back to the foreground, replacing the
		// shown rows.
		onRefresh();
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			VideoItemBean itemBean = (VideoItemBean) itme;
			// Type "1" opens the video detail with the id as text; "2" and "3" open the learning
			// video screen and pass the same type along.
			if(type.equals("1")){
				MyVideoDetailActivity.launchActivity(this, String.valueOf(itemBean.id));
			} else if (type.equals("2")){
				EBookLearningVideoActivity.launch(this, itemBean.id, "2");
			} else if (type.equals("3")){
				EBookLearningVideoActivity.launch(this, itemBean.id, "3");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
	}

	@Override
	public void onRefresh() {
		// Always starts over at page "0"; the reply's currentPage of "0" then makes the listener
		// replace rows, not append. The event code 0, 1 or 2 follows type.
		if("1".equals(type)){
			httpGetListData("https://api.videoapp.example/user/myvideo", 0, "0", "15");
		} else if ("2".equals(type)){
			httpGetListData("https://api.videoapp.example/user/my-analyze", 1, "0", "15");
		} else if ("3".equals(type)) {
			httpGetListData("https://api.videoapp.example/user/my-j1f3", 2, "0", "15");
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for nextPageNum: if the first reply held nextPageNum "1", this sends pageNum "1",
		// and a reply with currentPage "1" is appended.
		if("1".equals(type)){
			httpGetListData("https://api.videoapp.example/user/myvideo", 0, nextPageNum, "15");
		} else if ("2".equals(type)){
			httpGetListData("https://api.videoapp.example/user/my-analyze", 1, nextPageNum, "15");
		} else if ("3".equals(type)) {
			httpGetListData("https://api.videoapp.example/user/my-j1f3", 2, nextPageNum, "15");
		}
	}
	private void httpGetListData(final String httpUrl,final int httpEventCode,final String pageNum,final String pageAmount) {
		// The request is sent 200 ms later from the pull-down view's message queue.
		coollectvideo_school.postDelayed(new Runnable() {
			@Override
			public void run() {
				executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams(httpUrl),responseListener(httpEventCode),errorListener()){
					@Override
					protected Map<String, String> getParams(){
						// The server gets pageNum and a fixed page size of "15".
						return new ApiParams().with("pageNum", pageNum).with("pageAmount", "15");
					}
					}, true);
				// Both pull-down spinners are closed right after the request is queued, not when
				// its reply arrives.
				coollectvideo_school.onRefreshComplete();
				coollectvideo_school.onLoadMoreComplete();
			}
		}, 200);
	}
	/**
	 * Posts fav_id to a delete endpoint; the list changes only when the reply comes back, through
	 * the event code.
	 */
	private void httpCollection(final String httpUrl,final int httpEventCode,final String id) {
		executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams(httpUrl),responseListener(httpEventCode),errorListener()){
			@Override
			protected Map<String, String> getParams(){
				return new ApiParams().with("fav_id", id);
					}
			}, true);
				
	}
	// 0-2: list pages loaded, 3-5: favourite deleted
private Response.Listener<String> responseListener(final int httpEventCode){
	return new Response.Listener<String>(){
		@Override
		public void onResponse(String response) {
			// progressDialog is inherited; it is closed for each response before the body is
			// checked.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Nothing changes unless responseIsTrue accepts the reply.
			if (responseIsTrue(response)) {
				switch (httpEventCode) {
				case 0:
					videoListBean = gson.fromJson(response,VideoListBean.class);
					
					// An empty page turns off load-more, and on a refresh also clears the items
					// shown.
					if (videoListBean != null && videoListBean.items.size() > 0 ) {
						nextPageNum = videoListBean.nextPageNum;
						coollectvideo_school.setMore(videoListBean.hasMore);
						// currentPage "0" marks a refresh, so the rows are replaced; any other
						// page is appended after the rows already shown.
						if ("0".equals(videoListBean.currentPage)) {
							myCollectVideoAdapter.replaceAll(videoListBean.items);
						} else {
							myCollectVideoAdapter.addAll(videoListBean.items);
						}
						myCollectVideoAdapter.notifyDataSetChanged();
					} else {
						coollectvideo_school.setMore(false);
						if (videoListBean != null && "0".equals(videoListBean.currentPage)) {
							myCollectVideoAdapter.replaceAll(new ArrayList<VideoItemBean>());
						}
					}
					break;
				case 1:
					// Same handling as case 0, for the second list type.
					videoListBean = gson.fromJson(response,VideoListBean.class);
					
					if (videoListBean != null && videoListBean.items.size() > 0 ) {
					nextPageNum = videoListBean.nextPageNum;
					coollectvideo_school.setMore(videoListBean.hasMore);
					if ("0".equals(videoListBean.currentPage)) {
						myCollectVideoAdapter.replaceAll(videoListBean.items);
					} else {
						myCollectVideoAdapter.addAll(videoListBean.items);
					}
					myCollectVideoAdapter.notifyDataSetChanged();
					} else {
					coollectvideo_school.setMore(false);
					if (videoListBean != null && "0".equals(videoListBean.currentPage)) {
						myCollectVideoAdapter.replaceAll(new ArrayList<VideoItemBean>());
					}
					}
					break;
				case 2:
					videoListBean = gson.fromJson(response,VideoListBean.class);
				if (videoListBean != null && videoListBean.items.size() > 0 ) {
					nextPageNum = videoListBean.nextPageNum;
					coollectvideo_school.setMore(videoListBean.hasMore);
					if ("0".equals(videoListBean.currentPage)) {
						myCollectVideoAdapter.replaceAll(videoListBean.items);
					} else {
						myCollectVideoAdapter.addAll(videoListBean.items);
					}
					myCollectVideoAdapter.notifyDataSetChanged();
					} else {
					coollectvideo_school.setMore(false);
					if (videoListBean != null && "0".equals(videoListBean.currentPage)) {
						myCollectVideoAdapter.replaceAll(new ArrayList<VideoItemBean>());
					}
					}
					break;
				case 3:
					// Works on a copy of the adapter's rows, then hands the copy back with
					// replaceAll.
					List<VideoItemBean> list = myCollectVideoAdapter.getAllItem();
					List<VideoItemBean> oldList = new ArrayList<VideoItemBean>();
					for (VideoItemBean cm : list) {
						oldList.add(cm);
					}
					for (VideoItemBean itemBean:oldList) {
						// Only the first row with the deleted fav_id is dropped; breaking right
						// after remove also stops the for-each loop before its ArrayList iterator
						// would see the changed list and throw.
						if (itemBean.fav_id.equals(videoItemTag.fav_id)) {
							oldList.remove(itemBean);
							break;
						}
					}
					myCollectVideoAdapter.replaceAll(oldList);
					break;
					case 4:
						// Same removal as case 3, for type "2" deletions.
						List<VideoItemBean> list1 = myCollectVideoAdapter.getAllItem();
						List<VideoItemBean> oldList1 = new ArrayList<VideoItemBean>();
						for (VideoItemBean cm : list1) {
							oldList1.add(cm);
						}
						for (VideoItemBean itemBean:oldList1) {
							if (itemBean.fav_id.equals(videoItemTag.fav_id)) {
								oldList1.remove(itemBean);
								break;
							}
						}
						myCollectVideoAdapter.replaceAll(oldList1);
						break;
						case 5:
							// Same removal as case 3, for type "3" deletions.
							List<VideoItemBean> list2 = myCollectVideoAdapter.getAllItem();
							List<VideoItemBean> oldList2 = new ArrayList<VideoItemBean>();
							for (VideoItemBean cm : list2) {
								oldList2.add(cm);
							}
							for (VideoItemBean itemBean:oldList2) {
								if (itemBean.fav_id.equals(videoItemTag.fav_id)) {
									oldList2.remove(itemBean);
									break;
								}
							}
							myCollectVideoAdapter.replaceAll(oldList2);
							break;
				default:
					break;
				}

			}
		}};
	};
	
	
	/**
	 * Row adapter; each inflated row keeps its HoderView in the view tag, so reused views skip
	 * inflation and the findViewById lookups.
	 */
	public class MyCollectVideoAdapter extends SetBaseAdapter<VideoItemBean>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyCollectVideoActivity.this).inflate(R.layout.mycollectvideo_item, null);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			VideoItemBean item = getItem(position);
			v.setValue(item);
			return convertView;
		}

		
	}
	private class HoderView{

		public HoderView(View convertView) {
			ivcollect = (ImageView) convertView.findViewById(R.id.ivcollect);
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			tvClass = (TextView) convertView.findViewById(R.id.tvClass);
			tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
			btndele = (Button) convertView.findViewById(R.id.Btndele);
		}
		ImageView ivcollect;
		TextView tvTitle;
		TextView tvClass;
		TextView tvSubject;
		Button btndele;
		/**
		 * Fills one row and binds its delete button; the item goes in the button's tag so the
		 * click code knows which row was tapped.
		 */
		private void setValue(VideoItemBean itme) {
			if (itme != null) {
				MsxApplication.displayImage(ivcollect, itme.pic,R.drawable.book_default);
				tvTitle.setText(itme.name);
				tvClass.setText(itme.grade);
				tvSubject.setText(" | "+ itme.subject);
				btndele.setTag(itme);
				btndele.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Records the tapped item for the delete reply, then picks the delete
						// endpoint and event code 3, 4 or 5 from type.
						videoItemTag = (VideoItemBean) v.getTag();
						if(type.equals("1")){
							httpCollection("https://api.videoapp.example/user/delmyvideo", 3, videoItemTag.fav_id);
						} else if (type.equals("2")){
							httpCollection("https://api.videoapp.example/user/del-my-analyze", 4, videoItemTag.fav_id);
						} else if (type.equals("3")){
							httpCollection("https://api.videoapp.example/user/del-my-j1f3", 5, videoItemTag.fav_id);
						}
					}
				});
				// Visibility is read again on each bind, so a change to isEdit shows only once
				// rows are bound again.
				btndele.setVisibility(isEdit?View.VISIBLE:View.GONE);
			}
		}
		}

}
