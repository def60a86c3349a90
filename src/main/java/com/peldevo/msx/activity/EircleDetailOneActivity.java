/*
 * Shows a paged list of homework posts fetched by POST with the device location and an isNear
 * value, and lets the user like, comment on, share and expand each post. Pull-down refresh asks
 * for page "0", and load-more asks for the nextPageNum saved from the last reply; page "0"
 * replaces the adapter data and any other page is appended. Replies come either through the
 * VolleyHttpPostResult callback responseListener(String) or through the per-request listener built
 * by responseListener(int). A like goes through praiseHomework, and on success updatePraiseHome
 * flips the cached item named by circleWorkItemBean, the item the user last acted on. Two
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, react to likes and
 * comments made on the detail screen.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.demo.CustomShareFieldsPage;
import cn.sharesdk.demo.MainActivity1;
import cn.sharesdk.demo.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.adapter.FindListItemPhotoAdapter;
import com.peldevo.msx.bean.CircleWorkItemBean;
import com.peldevo.msx.bean.CircleWorkListBean;
import com.peldevo.msx.bean.IdNamePicBean;
import com.peldevo.msx.bean.PicBean;
import com.peldevo.msx.dialog.ActionSheetDialog;
import com.peldevo.msx.util.ExpressionCoding;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.GridViewEx;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 作业列表界面 */
public class EircleDetailOneActivity extends Base1Activity implements PullDownListView.OnRefreshListioner, View.OnClickListener, AdapterView.OnItemClickListener, View.OnLongClickListener, VolleyHttpPostResult.PostResult{
	/**
	 * Read once in onCreate from the "isNear" intent extra and sent unchanged as the isNear
	 * parameter of every list request.
	 */
	private String isNear;// 是否附近
	private PullDownListView eircle_detail;
	private ListView eircle_list;
	private CircleWorkListBean bean;
	/**
	 * When true, the next onResume or onRestart reloads page "0" with 10 items and clears it;
	 * being static, it is shared by every instance of this screen.
	 */
	public static boolean isPostFindIndexOf = false;
	private VolleyHttpPostResult vResult;
	private EircleDetailAdapter eircleDetailAdapter;  //作业列表adapter
	/**
	 * Item the user last acted on; set by row clicks, like taps and photo taps, and read by
	 * updatePraiseHome and both receivers to find which post changed.
	 */
	private CircleWorkItemBean circleWorkItemBean;
	/**
	 * Page code from the last list reply, sent as pageNum by onLoadMore; null until a reply
	 * arrives.
	 */
	private String nextPageNum;// 下一页编码
	/**
	 * Last hasMore from the server, re-applied to the pull-down view after the list is rebuilt
	 * locally.
	 */
	private boolean hasMore;
	/**
	 * Passed as the last argument whenever this screen opens EircleMoodDetailActivity.
	 */
	private String tag = "2";
	
	/** 启动本界面 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, EircleDetailOneActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eircledetail);
		// Without the extra this is null, and that null is what the request maps carry.
		isNear = getIntent().getStringExtra("isNear");
		initUI();
		// progressDialog is inherited from the base class; it is closed here before the first page
		// is requested.
		progressDialog.dismiss();
		// vResult must be built before onRefresh, which uses it to make the request;
		// setPostResult(this) routes its replies to responseListener(String) and
		// responseErrorListener.
		vResult = new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();
		// Each receiver is registered once here and unregistered in onDestroy; the null check
		// prevents a second registration.
		if(receiver == null){
			receiver = new EircleDetailOneBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			// This action string must match the one the detail screen broadcasts, or onReceive
			// never runs.
			filter.addAction("com.msx.eircledetailonemooddetails");
			registerReceiver(receiver, filter);
		}
		if(nearreceiver == null){
			nearreceiver = new EircleDetailOneCommentBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.msx.eircledetailonecomment");
			registerReceiver(nearreceiver, filter);
		}
	}
	
	/** 初始化布局*/
	private void initUI() {
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
		eircle_list = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);
		// Load-more is allowed before any reply; each reply or error then sets it from hasMore or
		// to false.
		eircle_detail.setMore(true);
		// The list found in the layout is replaced by the PullDownListView's own inner list, so
		// the adapter and item-click listener attach to the list the pull-down view drives.
		eircle_list = eircle_detail.mListView;
		eircleDetailAdapter = new EircleDetailAdapter();
		eircle_list.setAdapter(eircleDetailAdapter);
		eircle_list.setOnItemClickListener(this);
	}
	
	/** 重写onResume方法*/
	@Override
	protected void onResume() {
		super.onResume();
		// 返回为true就请求
		if (isPostFindIndexOf) {
			// This path uses updateHomeworkList, whose reply goes to responseListener(1); that
			// handler parses the same list bean but does not call onRefreshComplete or
			// onLoadMoreComplete.
			updateHomeworkList(MsxApplication.longitude + "", MsxApplication.latitude + "", "0", "10", isNear);
			isPostFindIndexOf = false;
		}
	}

	/** 重写onRestart方法*/
	@Override
	protected void onRestart() {
		super.onRestart();
		// 返回为true就请求
		if (isPostFindIndexOf) {
			updateHomeworkList(MsxApplication.longitude + "", MsxApplication.latitude + "", "0", "10", isNear);
			isPostFindIndexOf = false;
		}
	}
	
	// 界面控件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		// Opens a sheet offering camera or gallery; launchCamera and launchPictureChoose are
		// inherited helpers.
		case R.id.right_tv:
			new ActionSheetDialog(this).builder().setTitle("请选择照片来源").setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					launchCamera(false, true);
				}
			}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					launchPictureChoose(true);
				}
			}).show();
			break;
		// The tag is the row bean set in setValue; isSupported "1" means already liked, so
		// praiseType "0" undoes it, and any other value sends "1". Storing the bean lets
		// updatePraiseHome find the item once the server confirms.
		case R.id.praise:
			circleWorkItemBean = (CircleWorkItemBean) v.getTag();
			if ("1".equals(circleWorkItemBean.isSupported)) {
				praiseHomework(circleWorkItemBean.id, "0");
			} else {
				praiseHomework(circleWorkItemBean.id, "1");
			}
			break;
		// String concatenation means a null id or user name is passed as the text "null".
		case R.id.comment:
			circleWorkItemBean = (CircleWorkItemBean) v.getTag();
			EircleMoodDetailActivity.launchActivity(this, circleWorkItemBean.id + "", circleWorkItemBean.userName + "", tag);
			break;
		default:
			break;
		}
	}

	/** 重写onItemClick方法*/
	@Override
	public void onItemClick(AdapterView<?> Adapter, View view, int position, long id) {
	}

	/** 重写onStop方法*/
	@Override
	public void onStop() {
		// Hides a still-showing progress dialog so it does not outlive the visible screen.
		super.onStop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		vResult.onStop();
	}
	
	/** 首页请求服务器数据*/
	@Override
	public void onRefresh() {
		// Always asks for page "0" with 10 items; the reply reports currentPage "0", so
		// responseListener(String) replaces the whole list instead of appending.
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", MsxApplication.longitude+"");
		map.put("latitude", MsxApplication.latitude+"");
		map.put("pageNum", "0");
		map.put("pageAmount", "10");
		map.put("isNear", isNear);
		executeRequest(vResult.httpPostMap(map, "http://api.homework-app.example/homework"), true);
	}
	
	/** 首页下一页请求服务器数据*/
	@Override
	public void onLoadMore() {
		// Sends the page code saved from the last reply; for example a first reply with
		// nextPageNum "1" makes this request page "1", and since its currentPage is not "0" the
		// rows are appended.
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", MsxApplication.longitude + "");
		map.put("latitude", MsxApplication.latitude + "");
		map.put("pageNum", nextPageNum);
		map.put("pageAmount", "10");
		map.put("isNear", isNear);
		executeRequest(vResult.httpPostMap(map, "http://api.homework-app.example/homework"), true);
	}

	/** 首页适配器*/
	private class EircleDetailAdapter extends SetBaseAdapter<CircleWorkItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolederView holederView;
			if (convertView == null) {
				convertView = LayoutInflater.from(EircleDetailOneActivity.this).inflate(R.layout.adapter_eircledetail, null);
				holederView = new HolederView(convertView);
				convertView.setTag(holederView);
			} else {
				holederView = (HolederView) convertView.getTag();
			}
			CircleWorkItemBean item  = getItem(position);
			holederView.setValue(item);
			return convertView;
		}
	}
	
	/** 重写onLongClick方法*/
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/** 控件加载*/
	private class HolederView implements Runnable,View.OnClickListener {
		private ImageView praise_iv1;
		private ImageView praise_iv2;
		private ImageView praise_iv3;
		private ImageView praise_iv4;
		private ImageView praise_iv5;
		private ImageView praise_iv6;
		private TextView text;
		private TextView textAll;
		private TextView show;
		private TextView address;
		private TextView nikname;
		private TextView time;
		private TextView grade_p;
		private ImageView avatar;
		private TextView support;
		private TextView comment;
		private TextView tex_prices;
		private LinearLayout linearlayout;
		private GridViewEx gvimage;
		private TextView share;
		private LinearLayout layout;
		/**
		 * True while the collapsed text is shown and the toggle reads all_text; flipped on each
		 * toggle tap and reset to true on every bind.
		 */
		private boolean flag = true;
		
		public HolederView(View v) {
			avatar = (ImageView) v.findViewById(R.id.avatar);
			nikname = (TextView) v.findViewById(R.id.nikname);
			time = (TextView) v.findViewById(R.id.time);
			grade_p = (TextView) v.findViewById(R.id.grade_p);
			text = (TextView) v.findViewById(R.id.text);
			textAll = (TextView) v.findViewById(R.id.textAll);
			show = (TextView) v.findViewById(R.id.show);
			support = (TextView) v.findViewById(R.id.praise);
			comment = (TextView) v.findViewById(R.id.comment);
			gvimage = (GridViewEx) v.findViewById(R.id.gvimage);
			tex_prices = (TextView) v.findViewById(R.id.tex_prices);
			address = (TextView) v.findViewById(R.id.address);
			share = (TextView) v.findViewById(R.id.share);
			layout = (LinearLayout) v.findViewById(R.id.t);
			linearlayout = (LinearLayout) v.findViewById(R.id.linearlayout);
			praise_iv1 = (ImageView) v.findViewById(R.id.img_praise_1);
			praise_iv2 = (ImageView) v.findViewById(R.id.img_praise_2);
			praise_iv3 = (ImageView) v.findViewById(R.id.img_praise_3);
			praise_iv4 = (ImageView) v.findViewById(R.id.img_praise_4);
			praise_iv5 = (ImageView) v.findViewById(R.id.img_praise_5);
			praise_iv6 = (ImageView) v.findViewById(R.id.img_praise_6);
			// These clicks reach the activity's onClick, which reads the item back from the view
			// tag.
			avatar.setOnClickListener(EircleDetailOneActivity.this);
			support.setOnClickListener(EircleDetailOneActivity.this);
			comment.setOnClickListener(EircleDetailOneActivity.this);
			tex_prices.setOnClickListener(EircleDetailOneActivity.this);
			text.setOnLongClickListener(EircleDetailOneActivity.this);
			textAll.setOnLongClickListener(EircleDetailOneActivity.this);
			// These clicks reach this holder's onClick.
			linearlayout.setOnClickListener(this);
			show.setOnClickListener(this);
			share.setOnClickListener(this);
			time.setOnClickListener(this);
			grade_p.setOnClickListener(this);
			text.setOnClickListener(this);
			textAll.setOnClickListener(this);
		}

		/**
		 * Tags each clickable view with the bean first, so every click handler can recover which
		 * post was tapped.
		 */
		public void setValue(CircleWorkItemBean bean) {
			avatar.setTag(bean);
			support.setTag(bean);
			comment.setTag(bean);
			tex_prices.setTag(bean);
			text.setTag(bean);
			textAll.setTag(bean);
			share.setTag(bean);
			time.setTag(bean);
			grade_p.setTag(bean);
			linearlayout.setTag(bean);
			MsxApplication.displayMyImage(avatar, bean.userPic, R.drawable.user);
			if (!UtilMethod.isNull(bean.userName)) {
				nikname.setText(bean.userName);
			}
			// "2" picks the woman icon, "1" the man icon, and any other non-null value clears the
			// icon with a null drawable.
			if (bean.userSex != null) {
				Drawable genderDra = null;
				if("2".equals(bean.userSex)) {
					genderDra = getResources().getDrawable(R.drawable.woman);
				} else if("1".equals(bean.userSex)) {
					genderDra = getResources().getDrawable(R.drawable.man);
				}
				nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDra, null);
			} else {
				nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			// Both text views get the same content and stay visible so textAll can be laid out and
			// measured; run() then hides textAll, and flag is reset so a recycled row starts
			// collapsed.
			if (!UtilMethod.isNull(bean.content)) {
				text.setText(ExpressionCoding.spanMessage(EircleDetailOneActivity.this,(bean.content == null ? "" : bean.content), 0.6f, 0));
				textAll.setText(ExpressionCoding.spanMessage(EircleDetailOneActivity.this,(bean.content == null ? "" : bean.content), 0.6f, 0));
				layout.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				textAll.setVisibility(View.VISIBLE);
				show.setText(R.string.all_text);
				flag = true;
				// Posting defers run() until after layout, when the line count is known.
				textAll.post(this);
			} else {
				layout.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				textAll.setVisibility(View.GONE);
			}
			if (!UtilMethod.isNull(bean.time)) {
				time.setText(bean.time);
			}
			if (!UtilMethod.isNull(bean.distance)) {
				address.setText(bean.distance);
			}
			if (!UtilMethod.isNull(bean.supportNum)) {
				tex_prices.setText(bean.supportNum);
			}
			// A filled like icon marks a post the current user already liked.
			if ("1".equals(bean.isSupported)) {
				support.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_ed), null, null, null);
			} else {
				support.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise), null, null, null);
			}
			// Any count other than "0" is shown as a number with the active icon; "0" shows the
			// plain label instead.
			if (!"0".equals(bean.commentNum)) {
				comment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_up), null, null, null);
				comment.setText(String.valueOf(bean.commentNum));
			} else {
				comment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_down), null, null, null);
				comment.setText("评论");
			}
			// Grade and subject are joined with a space, so "G3" and "Math" display as "G3 Math";
			// if either is null the old text stays.
			if (bean.grade != null && bean.subject != null){
				String gradename = bean.grade+" "+bean.subject;
				grade_p.setText(gradename);
			}
			setCirclePhotoAdapter(bean);
			setCommentIcon(bean);
		}
		
		/** 设置底部点赞头像*/
		private void setCommentIcon(CircleWorkItemBean bean) {
			// All six avatar slots are hidden first because the row may be recycled from a post
			// with more likers; the i-th liker then fills the i-th slot.
			if (bean.supportItems != null && bean.supportItems.size() > 0) {
				tex_prices.setVisibility(View.VISIBLE);
				praise_iv1.setVisibility(View.GONE);
				praise_iv2.setVisibility(View.GONE);
				praise_iv3.setVisibility(View.GONE);
				praise_iv4.setVisibility(View.GONE);
				praise_iv5.setVisibility(View.GONE);
				praise_iv6.setVisibility(View.GONE);

				int i = 0;
				for (IdNamePicBean praise_item : bean.supportItems) {
					switch (i) {
					case 0:
						praise_iv1.setVisibility(View.VISIBLE);
						praise_iv1.setTag(praise_item);
						praise_iv1.setOnClickListener(EircleDetailOneActivity.this);
						MsxApplication.displayMyImage(praise_iv1, praise_item.pic, R.drawable.chat_img);
						break;
					case 1:
						praise_iv2.setVisibility(View.VISIBLE);
						praise_iv2.setTag(praise_item);
						praise_iv2.setOnClickListener(EircleDetailOneActivity.this);
						MsxApplication.displayMyImage(praise_iv2, praise_item.pic, R.drawable.chat_img);
						break;
					case 2:
						praise_iv3.setVisibility(View.VISIBLE);
						praise_iv3.setTag(praise_item);
						praise_iv3.setOnClickListener(EircleDetailOneActivity.this);
						MsxApplication.displayMyImage(praise_iv3, praise_item.pic, R.drawable.chat_img);
						break;
					case 3:
						praise_iv4.setVisibility(View.VISIBLE);
						praise_iv4.setTag(praise_item);
						praise_iv4.setOnClickListener(EircleDetailOneActivity.this);
						MsxApplication.displayMyImage(praise_iv4, praise_item.pic, R.drawable.chat_img);
						break;
					case 4:
						praise_iv5.setVisibility(View.VISIBLE);
						praise_iv5.setTag(praise_item);
						praise_iv5.setOnClickListener(EircleDetailOneActivity.this);
						MsxApplication.displayMyImage(praise_iv5, praise_item.pic, R.drawable.chat_img);
						break;
					case 5:
						praise_iv6.setVisibility(View.VISIBLE);
						praise_iv6.setTag(praise_item);
						praise_iv6.setOnClickListener(EircleDetailOneActivity.this);
						MsxApplication.displayMyImage(praise_iv6, praise_item.pic, R.drawable.chat_img);
						break;
					}
					// Slots 0 to 5 fill the six images; on the seventh liker no case matches and i
					// is 6, so the loop stops. With 8 likers, 6 avatars show.
					if (i > 5) {
						break;
					}
					i++;
				}
			} else {
				// With no likers the like count and every avatar slot are hidden.
				tex_prices.setVisibility(View.GONE);
				praise_iv1.setVisibility(View.GONE);
				praise_iv2.setVisibility(View.GONE);
				praise_iv3.setVisibility(View.GONE);
				praise_iv4.setVisibility(View.GONE);
				praise_iv5.setVisibility(View.GONE);
				praise_iv6.setVisibility(View.GONE);
			}
		}
		
		/** 设置照片列表适配器*/
		private void setCirclePhotoAdapter(final CircleWorkItemBean item) {
			// A new photo adapter is built on every bind; the grid is hidden when the post has no
			// pictures.
			if (item.pic != null && item.pic.size() > 0) {
				gvimage.setVisibility(View.VISIBLE);
				FindListItemPhotoAdapter photoAdapter = new FindListItemPhotoAdapter(getApplicationContext(), item.pic);
				gvimage.setAdapter(photoAdapter);
				gvimage.setTag(item);
				gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Collects every picture URL of the post so the viewer receives the tapped
						// URL together with the full list.
						ArrayList<PicBean> pic_items = item.pic;
						ArrayList<String> pics = new ArrayList<String>();
						for (PicBean pic : pic_items) {
							pics.add(pic.pic);
						}
						// Recorded so later like or comment updates target this post.
						circleWorkItemBean = item;
						ScribbleTextActivity.launch(EircleDetailOneActivity.this, pics.get((int) id), pics, item.id, item.userName,"2", true);
					}
				});
			} else {
				gvimage.setVisibility(View.GONE);
			}
		}

		/** 重写点击事件方法 */
		@Override
		public void onClick(View v) {
			// Every view but the toggle carries the bean tag, so the item is read before
			// branching.
			if (v != show) {
				circleWorkItemBean = (CircleWorkItemBean) v.getTag();
			}
			if (v == show) {
				// When collapsed, tapping shows the full text and switches the label to
				// retract_text; tapping again collapses it.
				if (flag) {
					show.setText(R.string.retract_text);
					textAll.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
					flag = false;
				} else {
					show.setText(R.string.all_text);
					textAll.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					flag = true;
				}
			} else if (v == share) {
				// Share content is built from the tapped row's bean.
				showShare(false, null, false, circleWorkItemBean);
				
			} else if(v == time){
				// The time, grade, text and body views all open the same detail screen for this
				// post.
				EircleMoodDetailActivity.launchActivity(EircleDetailOneActivity.this, circleWorkItemBean.id+"", circleWorkItemBean.userName+"", tag);
				
			} else if(v == grade_p){
				EircleMoodDetailActivity.launchActivity(EircleDetailOneActivity.this, circleWorkItemBean.id+"", circleWorkItemBean.userName+"", tag);
				
			} else if(v== text) {
				EircleMoodDetailActivity.launchActivity(EircleDetailOneActivity.this, circleWorkItemBean.id+"", circleWorkItemBean.userName+"", tag);

			} else if(v == textAll) {
				EircleMoodDetailActivity.launchActivity(EircleDetailOneActivity.this, circleWorkItemBean.id+"", circleWorkItemBean.userName+"", tag);

			} else if(v == linearlayout) {
				EircleMoodDetailActivity.launchActivity(EircleDetailOneActivity.this, circleWorkItemBean.id+"", circleWorkItemBean.userName+"", tag);
				
			}
		}

		/** 文本排版完成后判断是否显示展开按钮，未完成则继续等待*/
		@Override
		public void run() {
			// getLineCount stays 0 until textAll is laid out, so run() re-posts itself until then.
			// Once measured, the toggle shows only past 2 lines: 5 lines shows it, 2 lines hides
			// it; the row then returns to the collapsed text.
			if (textAll.getLineCount() > 0) {
				show.setVisibility(textAll.getLineCount() > 2 ? View.VISIBLE: View.GONE);
				textAll.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			} else {
				textAll.post(this);
			}
		}
	}

	/** 查询 */
	private void updateHomeworkList(final String longitude, final String latitude, final String pageNum, final String pageAmount, final String isNear) {
		StringRequest request = new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.homework-app.example/homework"), responseListener(1), errorListener()) {

			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("longitude", longitude).with("latitude", latitude).with("pageNum", pageNum).with("pageAmount", pageAmount).with("isNear", isNear);
			}
			
		};
		executeRequest(request, true);
	}
	
	/** 作业点赞 */
	private void praiseHomework(final String id, final String praiseType) {
		// praiseType "1" likes and "0" undoes a like; the reply is handled as event code 2.
		StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.homework-app.example/homework/praise"), responseListener(2), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("id", id).with("praiseType", praiseType);
			}
		};
		executeRequest(request, true);
	}
	
	/** 请求接口返回数据*/
	private Response.Listener<String> responseListener(
			final int httpEventCode) {
		// httpEventCode picks the handling: 1 parses a list page, 2 updates the like state
		// locally; nothing happens unless responseIsTrue accepts the reply.
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						bean = gson.fromJson(response,CircleWorkListBean.class);
						if (bean != null) {
							hasMore = bean.hasMore;
							eircle_detail.setMore(hasMore);
							nextPageNum = bean.nextPageNum;
							// Page "0" replaces the list, any other page appends to it.
							if("0".equals(bean.currentPage)) {
								eircleDetailAdapter.replaceAll(bean.items);
							} else {
								eircleDetailAdapter.addAll(bean.items);
							}
							eircleDetailAdapter.notifyDataSetChanged();
						}
						break;
					case 2:
						updatePraiseHome();
						break;
					}
				}
			}

		};
	}
	
	/** 局部刷新点赞情况*/
	private void updatePraiseHome() {
		// Works on a copy of the adapter data, flips the item whose id matches circleWorkItemBean,
		// then rebinds; the count comes from circleWorkItemBean.supportNum.
		ArrayList<CircleWorkItemBean> list = new ArrayList<CircleWorkItemBean>();
		list.addAll(eircleDetailAdapter.getData());
		int supportNum = Integer.parseInt(circleWorkItemBean.supportNum);
		for(CircleWorkItemBean item : list){
			if(item.id.equals(circleWorkItemBean.id)){
				// Not yet liked: a count of "4" becomes "5", isSupported becomes "1", and the
				// current user, built from saved settings, is put first among the likers.
				if("0".equals(item.isSupported)){
					item.supportNum = String.valueOf(supportNum+1);
					item.isSupported = "1";
					IdNamePicBean bean = new IdNamePicBean();
					bean.id = SharedPreferencesUtil.getSetting(this, "USERID");
					bean.pic = SharedPreferencesUtil.getSetting(this, "PIC");
					bean.name = SharedPreferencesUtil.getSetting(this, "USER_NAME");
					item.supportItems.add(0, bean);
				}else{
					// Already liked: "4" becomes "3" and the first liker whose id matches the
					// saved USERID is removed; the break right after removal stops the loop from
					// touching the modified list again, which would throw
					// ConcurrentModificationException.
					item.supportNum = String.valueOf(supportNum-1);
					item.isSupported = "0";
					for(IdNamePicBean praise_item : item.supportItems){
						if(praise_item.id.equals(SharedPreferencesUtil.getSetting(this, "USERID"))){
							item.supportItems.remove(praise_item);
							break;
						}
					}
				}
				break;
			}
		}
		// The data is set back and hasMore is re-applied so load-more stays in the state the last
		// page reported.
		eircleDetailAdapter.replaceAll(list);
		eircle_detail.setMore(hasMore);
		eircleDetailAdapter.notifyDataSetChanged();
	}

	/**
	 * Callback for onRefresh and onLoadMore replies; it ends both the refresh and load-more
	 * indicators, then stores hasMore and nextPageNum before filling the list.
	 */
	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		bean = gson.fromJson(response, CircleWorkListBean.class);
		if (bean != null) {
			eircle_detail.onRefreshComplete();
			eircle_detail.onLoadMoreComplete();
			hasMore = bean.hasMore;
			eircle_detail.setMore(bean.hasMore);
			nextPageNum = bean.nextPageNum;
			if ("0".equals(bean.currentPage)) {
				eircleDetailAdapter.replaceAll(bean.items);
			} else {
				eircleDetailAdapter.addAll(bean.items);
			}
			eircleDetailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * On error both indicators are ended and load-more is turned off until a later successful
	 * reply sets it again.
	 */
	@Override
	public void responseErrorListener(VolleyError volleyError) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		eircle_detail.onRefreshComplete();
		eircle_detail.onLoadMoreComplete();
		eircle_detail.setMore(false);
	}
	
	/** 重写销毁分享SDK,和注销广播方法*/
	@Override
	protected void onDestroy() {
		// Stops the share SDK and unregisters the two receivers registered in onCreate.
		super.onDestroy();
		ShareSDK.stopSDK(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (nearreceiver != null) {
			unregisterReceiver(nearreceiver);
		}
	}
	
	private EircleDetailOneBroadCastReceiver receiver;
	
	/** 注册广播监听类，捕捉是否在详情页面点赞，并相应接口，刷新本页面的点赞情况*/
	private class EircleDetailOneBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			if (action.equals("com.msx.eircledetailonemooddetails")) {
				if ("1".equals(circleWorkItemBean.isSupported)) {
					praiseHomework(id, "0");
				} else {
					praiseHomework(id, "1");
				}
			}
		}
	}
	
	
	private EircleDetailOneCommentBroadCastReceiver nearreceiver;
	
	/** 注册广播监听类，捕捉是否在详情页面评论，刷新本页面的评论数*/
	private class EircleDetailOneCommentBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			if (action.equals("com.msx.eircledetailonecomment")) {
				ArrayList<CircleWorkItemBean> list = new ArrayList<CircleWorkItemBean>();
				list.addAll(eircleDetailAdapter.getData());
				int CommentNum = Integer.parseInt(circleWorkItemBean.commentNum);
				for (CircleWorkItemBean item : list) {
					if(item.id.equals(id)){
						item.commentNum = String.valueOf(CommentNum + 1);
					}
				}
				eircleDetailAdapter.replaceAll(list);
				eircle_detail.setMore(hasMore);
				eircleDetailAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/** 分享*/
	private void showShare(boolean silent, String platform, boolean captureView, CircleWorkItemBean bean) {
		// Each share field is read from CustomShareFieldsPage.getString with the value shown as
		// the fallback, so a stored custom value wins.
		final OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(CustomShareFieldsPage.getString("title", bean.content));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl", "http://q.homework-app.example/"));
		// text是分享文本
		String customText = CustomShareFieldsPage.getString("text", null);
		// Text falls back in order: stored custom text, then entry 0 of MainActivity1.TEST_TEXT,
		// then a fixed prefix plus the post content.
		if (customText != null) {
			oks.setText(customText);
		} else if (MainActivity1.TEST_TEXT != null && MainActivity1.TEST_TEXT.containsKey(0)) {
			oks.setText(MainActivity1.TEST_TEXT.get(0));
		} else {
			oks.setText("我在码上学发现了一个非常不错的作业:"+bean.content);
		}
		// imageUrl是图片的网络路径
		oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl", (bean.pic != null && bean.pic.size() > 0) ? bean.pic.get(0).smallPic : null));
		oks.setUrl(CustomShareFieldsPage.getString("url", "http://q.homework-app.example/"));
		oks.setFilePath(CustomShareFieldsPage.getString("filePath", "http://q.homework-app.example/"));
		// comment是我对这条分享的评论
		oks.setComment(CustomShareFieldsPage.getString("comment", getString(R.string.share)));
		// site是分享此内容的网站名称
		oks.setSite(CustomShareFieldsPage.getString("site", getString(R.string.share_content)));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl", "http://q.homework-app.example/"));

		// venueName是分享社区名称
		oks.setVenueName(CustomShareFieldsPage.getString("venueName", "ShareSDK"));
		// venueDescription是分享社区描述
		oks.setVenueDescription(CustomShareFieldsPage.getString("venueDescription", "This is a beautiful place!"));
		// latitude是纬度信息
		oks.setLatitude(23.056082f);
		// longitude是经度信息
		oks.setLongitude(113.38571f);

		// 是否使用静默分享
		oks.setSilent(silent);

		oks.setShareFromQQAuthSupport(false);
		String theme = CustomShareFieldsPage.getString("theme", "classic");
		// SKYBLUE is used only when the stored theme equals its lowercase name; any other value
		// gives CLASSIC.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}
		// 直接分享指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		} 
		oks.setDialogMode();
		// With SSO disabled, a callback customizes the content per platform before sending.
		if (!CustomShareFieldsPage.getBoolean("enableSSO", true)) {
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		}

		// 为EditPage设置一个背景的View
		oks.setEditPageBackground(findViewById(R.layout.test));
		oks.setInstallUrl("http://q.homework-app.example/");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(this);
	}
	
}
