/*
 * Shows a paged, pull-to-refresh list of homework posts loaded by HTTP POST, and lets the user
 * praise, comment on, share or open each post. Pages come in two ways: onRefresh and onLoadMore go
 * through the VolleyHttpPostResult helper, whose results arrive in responseListener(String) and
 * responseErrorListener, while updateHomeworkList and praiseHomework build their own StringRequest
 * that is answered by responseListener(int), which dispatches on an event code. The post being
 * acted on is held in the shared circleWorkItemBean field: click handlers set it from view tags,
 * and the praise update, sharing and both broadcast receivers then read it. Two receivers are
 * registered in onCreate and unregistered in onDestroy; through them other screens can ask this
 * one to toggle a praise or raise a comment count.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.CustomShareFieldsPage;
import cn.sharesdk.demo.MainActivity1;
import cn.sharesdk.demo.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.android.volley.Request.Method;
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

/**
 * One instance handles pull-down list events, clicks, long clicks and helper results, so row views
 * and the list wire their listeners straight to the activity.
 */
public class EircleDetailActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener, AdapterView.OnItemClickListener,View.OnLongClickListener,VolleyHttpPostResult.PostResult {

	private ListView eircle_list;
	private PullDownListView eircle_detail;
	private CircleWorkItemBean circleWorkItemBean;
	private EircleDetailAdapter eircleDetailAdapter;
	/**
	 * Page number the server last reported as next; both response paths store it, and onLoadMore
	 * sends it as pageNum.
	 */
	private String nextPageNum;
	private CircleWorkListBean bean;
	/**
	 * Last hasMore flag from the server, reapplied after local list edits so the load-more state
	 * survives replaceAll.
	 */
	private boolean hasMore;
	/**
	 * Passed unchanged to EircleMoodDetailActivity each time a post detail is opened from here.
	 */
	private String tag = "1";
	/**
	 * Read from the launching intent and sent with every list request; it is null when the intent
	 * has no "isNear" extra, as with launchActivity below.
	 */
	private String isNear;
	private VolleyHttpPostResult vResult;
	/**
	 * Static, so it can be set without a reference to this screen; when it is true, the next
	 * onRestart or onResume reloads the first page and clears it.
	 */
	public static boolean isPostFindVeule = false;
	private EircleDetailBroadCastReceiver receiver;
	private EircleDetailCommentBroadCastReceiver commentreceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eircledetail);
		isNear = getIntent().getStringExtra("isNear");
		initUI();
		progressDialog.dismiss();
		// The helper must exist and point back to this activity before onRefresh runs, because
		// onRefresh builds its request through vResult and the reply comes back through the
		// PostResult callbacks.
		vResult = new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();		
		// The null checks keep each receiver to a single registration, matching the single
		// unregister in onDestroy.
		if(receiver == null){
			receiver = new EircleDetailBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.msx.eircledetailmooddetails");
			registerAppReceiver(receiver, filter);
		}
		if(commentreceiver == null){
			commentreceiver = new EircleDetailCommentBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.msx.eircledetailcomment");
			registerAppReceiver(commentreceiver, filter);
		}

	}

	/**
	 * On Android 13 and later the receiver is registered as not exported, so only broadcasts from
	 * inside the app reach it; on older versions only senders holding the named permission are
	 * delivered, and the null handler runs onReceive on the main thread.
	 */
	private void registerAppReceiver(BroadcastReceiver r, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(r, filter, "com.peldevo.msx.permission.OWN_BROADCAST", null);
		}
	}

	/**
	 * The ListView found by id is then replaced with the PullDownListView's own mListView, so the
	 * adapter and item listener are attached to the list that is actually shown; setMore(true)
	 * enables loading more before the first reply arrives.
	 */
	private void initUI() {
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_detail);
		eircle_list = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);
		eircle_detail.setMore(true);
		eircle_list = eircle_detail.mListView;
		eircleDetailAdapter = new EircleDetailAdapter();
		eircle_list.setAdapter(eircleDetailAdapter);
		eircle_list.setOnItemClickListener(this);

	}

	/**
	 * After a restart, onRestart runs before onResume; whichever sees the flag first reloads page
	 * "0" and clears it, so the list is fetched only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isPostFindVeule) {
			updateHomeworkList("0", "0", "0", "10", isNear);
			isPostFindVeule = false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isPostFindVeule) {
			updateHomeworkList("0", "0", "0", "10", isNear);
			isPostFindVeule = false;
		}
	}

	/**
	 * Praise and comment taps read their post from the view tag set in HolederView.setValue and
	 * store it in circleWorkItemBean, which updatePraiseHome later uses to find the row to change.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.praise:
			this.circleWorkItemBean = (CircleWorkItemBean) v.getTag();
			// isSupported "1" means the user has already praised the post, so "0" is sent to
			// withdraw it; the toast appears at once, while counts change only when the server
			// replies.
			if ("1".equals(circleWorkItemBean.isSupported)) {
				praiseHomework(circleWorkItemBean.id, "0");
				Toast.makeText(this, "取消赞了", Toast.LENGTH_SHORT).show();
				break;
			} else {
				praiseHomework(circleWorkItemBean.id, "1");
				Toast.makeText(this, "称赞成功", Toast.LENGTH_SHORT).show();
				break;
			}
		case R.id.right_tv:
			// launchCamera and launchPictureChoose are inherited and are not defined here; the
			// sheet only chooses between them.
			new ActionSheetDialog(this)
					.builder()
					.setTitle("请选择照片来源")
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									launchCamera(false, true);
								}
							})
					.addSheetItem("从相册选择",
							ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									launchPictureChoose(true);
								}
							}).show();

			break;
		case R.id.comment:
			this.circleWorkItemBean = (CircleWorkItemBean) v.getTag();
			EircleMoodDetailActivity.launchActivity(this,
					String.valueOf(circleWorkItemBean.id),
					String.valueOf(circleWorkItemBean.userName), tag);
			break;
		default:
			break;
		}
	}

	/**
	 * No extras are put on the intent, so a screen started this way has a null isNear.
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, EircleDetailActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> Adapter, View view, int position,
			long id) {
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		vResult.onStop();
	}

	/**
	 * Always asks for the first page ("0") of 10 items with zero coordinates; because the reply's
	 * currentPage is then expected to be "0", responseListener(String) replaces the list instead
	 * of appending.
	 */
	@Override
	public void onRefresh() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", "0");
		map.put("latitude", "0");
		map.put("pageNum", "0");
		map.put("pageAmount", "10");
		map.put("isNear", isNear);
		executeRequest(vResult.httpPostMap(map, "http://api.homework-app.example/homework"), true);
	}

	/**
	 * Continues from the stored nextPageNum; for example, if the last reply gave nextPageNum "1",
	 * page 1 is requested and, since its currentPage is not "0", the items are appended.
	 */
	@Override
	public void onLoadMore() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", "0");
		map.put("latitude", "0");
		map.put("pageNum", nextPageNum);
		map.put("pageAmount", "10");
		map.put("isNear", isNear);
		executeRequest(vResult.httpPostMap(map, "http://api.homework-app.example/homework"), true);
	}
	
	/**
	 * Returning false leaves the long press unconsumed, so when the finger is lifted the view's
	 * click listener still fires.
	 */
	@Override
	public boolean onLongClick(View arg0) {
		return false;
	}

	/**
	 * Every share field first asks CustomShareFieldsPage for a value stored under its key and
	 * falls back to the default given here, so saved settings override the post's own content.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView, CircleWorkItemBean bean) {
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(CustomShareFieldsPage.getString("title",
				bean.content));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl",
				"http://share.homework-app.example/"));
		// text是分享文本
		String customText = CustomShareFieldsPage.getString("text", null);
		// Text is chosen in order: a saved custom text, then entry 0 of MainActivity1.TEST_TEXT,
		// then a fixed prefix followed by the post content.
		if (customText != null) {
			oks.setText(customText);
		} else if (MainActivity1.TEST_TEXT != null && MainActivity1.TEST_TEXT.containsKey(0)) {
			oks.setText(MainActivity1.TEST_TEXT.get(0));
		} else {
			oks.setText("我在码上学发现了一个非常不错的作业:"+bean.content);
		}
		// imageUrl是图片的网络路径，作业没有图片时为null
		oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl",
				bean.pic != null && bean.pic.size() > 0 ? bean.pic.get(0).smallPic : null));
		oks.setUrl(CustomShareFieldsPage.getString("url",
				"http://share.homework-app.example/"));
		oks.setFilePath(CustomShareFieldsPage.getString("filePath",
				"http://share.homework-app.example/"));
		// comment是用户评论
		oks.setComment(CustomShareFieldsPage.getString("comment",
				getString(R.string.share)));
		// site是分享此内容的网站名称
		oks.setSite(CustomShareFieldsPage.getString("site",
				getString(R.string.share_content)));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl",
				"http://share.homework-app.example/"));
		// venueName是分享社区名称
		oks.setVenueName(CustomShareFieldsPage.getString("venueName",
				"ShareSDK"));
		// venueDescription是分享社区描述
		oks.setVenueDescription(CustomShareFieldsPage.getString("venueDescription",
				"This is a beautiful place!"));
		// latitude是纬度数据
		oks.setLatitude(23.056082f);
		// longitude是经度数据
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		if (!CustomShareFieldsPage.getBoolean("enableSSO", true))
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		// 选择天蓝色或经典主题
		String theme = CustomShareFieldsPage.getString("theme", "classic");
		// The lowercase name of SKYBLUE is compared with the stored theme, so any other value,
		// including the default "classic", gives the classic theme.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme))
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		else
			oks.setTheme(OnekeyShareTheme.CLASSIC);

		// A null platform leaves the platform unset on the share object.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();

		oks.setEditPageBackground(findViewById(R.layout.test));

		oks.setInstallUrl("http://share.homework-app.example/");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");

		oks.show(this);
	}

	/**
	 * Stops ShareSDK and releases both receivers that onCreate registered, so no broadcast reaches
	 * a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		if(commentreceiver != null){
			unregisterReceiver(commentreceiver);
		}
	}

	/**
	 * 作业列表
	 */
	private void updateHomeworkList(final String longitude, final String latitude,
			final String pageNum, final String pageAmount, final String isNear) {
		StringRequest request = new StringRequest(Method.POST,
				addUrlCommonParams("http://api.homework-app.example/homework"), responseListener(1), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("longitude", longitude)
						.with("latitude", latitude)
						.with("pageNum", pageNum)
						.with("pageAmount", pageAmount)
						.with("isNear", isNear);
			}
		};
		executeRequest(request, true);
	}

	/**
	 * 赞或取消赞（praiseType为"1"时赞，"0"时取消）
	 */
	private void praiseHomework(final String id, final String praiseType) {
		StringRequest request = new StringRequest(Method.POST,
				addUrlCommonParams("http://api.homework-app.example/homework/praise"), responseListener(2), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("id", id).with("praiseType",
						praiseType);
			}
		};
		executeRequest(request, true);
	}

	/**
	 * The event code is captured in a final local so the anonymous listener can branch on it: 1 is
	 * a list page, 2 is a praise result. Nothing is done unless responseIsTrue accepts the
	 * response.
	 */
	private Response.Listener<String> responseListener(int httpEventCode) {
		final int responseCode = httpEventCode;
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (responseCode) {
					case 1:
						bean = gson.fromJson(response, CircleWorkListBean.class);
						if (bean != null) {
							hasMore = bean.hasMore;
							eircle_detail.setMore(bean.hasMore);
							nextPageNum = bean.nextPageNum;
							// A currentPage of "0" marks a fresh first page, so the adapter's data
							// is replaced; any other page is added to the rows already shown.
							if ("0".equals(bean.currentPage)) {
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
					default:
						break;
					}
				}
			}
		};
	}

	/**
	 * Edits a copy of the adapter's list, holding the same item objects, and then puts the whole
	 * list back. The new count comes from the selected post: with supportNum "4" and isSupported
	 * "0" the row becomes "5" and is marked praised, and the user's id, picture and name from
	 * preferences go to the front of supportItems; otherwise it becomes "3" and the entry matching
	 * the stored USERID is removed.
	 */
	private void updatePraiseHome() {
		 ArrayList<CircleWorkItemBean> list = new ArrayList<CircleWorkItemBean>();
		 list.addAll(eircleDetailAdapter.getData());
		 int supportNum = Integer.parseInt(circleWorkItemBean.supportNum);
		 for (CircleWorkItemBean item : list) {
			 if(item.id.equals(circleWorkItemBean.id)){
				 if("0".equals(item.isSupported)){
					 item.supportNum = String.valueOf(supportNum +1);
					 item.isSupported = "1";
					 IdNamePicBean idNamebean = new IdNamePicBean();
					 idNamebean.id = SharedPreferencesUtil.getSetting(EircleDetailActivity.this, "USERID");
					 idNamebean.pic = SharedPreferencesUtil.getSetting(EircleDetailActivity.this, "PIC");
					 idNamebean.name = SharedPreferencesUtil.getSetting(EircleDetailActivity.this, "USER_NAME");
					 item.supportItems.add(0, idNamebean);
					 break;
				 }else{
					 item.supportNum = String.valueOf(supportNum -1);
					 item.isSupported = "0";
					 for (IdNamePicBean praise_item : item.supportItems) {
						 if(praise_item.id.equals(SharedPreferencesUtil.getSetting(EircleDetailActivity.this, "USERID"))){
							 item.supportItems.remove(praise_item);
							 // The loop ends right after the removal, so iteration does not
							 // continue over the changed list.
							 break;
						 }
					}
					 break;
				 }
			 }
		 }
		 eircleDetailAdapter.replaceAll(list);
		 // replaceAll does not carry the load-more state, so the saved hasMore flag is applied
		 // again.
		 eircle_detail.setMore(hasMore);
		 eircleDetailAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Receives replies for onRefresh and onLoadMore without knowing which one started the request,
	 * so both indicators are ended; unlike responseListener(int), no responseIsTrue check is made
	 * before parsing.
	 */
	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
			bean = gson
					.fromJson(response, CircleWorkListBean.class);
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
	 * On failure both indicators are stopped and load-more is turned off until a later successful
	 * reply sets it again.
	 */
	@Override
	public void responseErrorListener(VolleyError error) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		eircle_detail.onRefreshComplete();
		eircle_detail.onLoadMoreComplete();
		eircle_detail.setMore(false);	
	}

	/**
	 * Rows are recycled: a view is inflated and given a holder only when convertView is null, and
	 * later binds take the holder back from the view's tag.
	 */
	private class EircleDetailAdapter extends SetBaseAdapter<CircleWorkItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			HolederView holeder;
			if (convertView == null) {
				convertView = LayoutInflater.from(EircleDetailActivity.this)
						.inflate(R.layout.adapter_eircledetail, null);
				holeder = new HolederView(convertView);
				convertView.setTag(holeder);
			} else {
				holeder = (HolederView) convertView.getTag();
			}
			CircleWorkItemBean bean = getItem(position);
			holeder.setValue(bean);

			return convertView;
		}

	}

	/**
	 * Holds one row's views. As a Runnable it measures the full text after layout to decide
	 * whether the expand toggle is needed; as a click listener it handles in-row taps, while
	 * praise, comment, avatar and count taps go to the activity. flag is true while the short text
	 * is shown.
	 */
	private class HolederView implements Runnable, View.OnClickListener {

		private ImageView avatar;
		private TextView nikname;
		private TextView time;
		private TextView text;
		private TextView texAll;
		private TextView show;
		private TextView praise;
		private TextView comment;
		private TextView grade_p;
		private boolean flag = true;
		private GridViewEx gvimage;
		private TextView share;
		private TextView tex_prices;
		private TextView address;
		private LinearLayout layout,linearlayout;
		private ImageView praise_iv1,praise_iv2,praise_iv3,praise_iv4,praise_iv5,praise_iv6;

		public HolederView(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.avatar);
			nikname = (TextView) convertView.findViewById(R.id.nikname);
			time = (TextView) convertView.findViewById(R.id.time);
			grade_p = (TextView) convertView.findViewById(R.id.grade_p);
			text = (TextView) convertView.findViewById(R.id.text);
			texAll = (TextView) convertView.findViewById(R.id.textAll);
			show = (TextView) convertView.findViewById(R.id.show);
			praise = (TextView) convertView.findViewById(R.id.praise);
			comment = (TextView) convertView.findViewById(R.id.comment);
			gvimage = (GridViewEx) convertView.findViewById(R.id.gvimage);
			tex_prices = (TextView) convertView.findViewById(R.id.tex_prices);
			address = (TextView) convertView.findViewById(R.id.address);
			share = (TextView) convertView.findViewById(R.id.share);
			layout = (LinearLayout) convertView.findViewById(R.id.t);
			linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
			praise_iv1 = (ImageView) convertView.findViewById(R.id.img_praise_1);
			praise_iv2 = (ImageView) convertView.findViewById(R.id.img_praise_2);
			praise_iv3 = (ImageView) convertView.findViewById(R.id.img_praise_3);
			praise_iv4 = (ImageView) convertView.findViewById(R.id.img_praise_4);
			praise_iv5 = (ImageView) convertView.findViewById(R.id.img_praise_5);
			praise_iv6 = (ImageView) convertView.findViewById(R.id.img_praise_6);
			avatar.setOnClickListener(EircleDetailActivity.this);
			praise.setOnClickListener(EircleDetailActivity.this);
			comment.setOnClickListener(EircleDetailActivity.this);
			tex_prices.setOnClickListener(EircleDetailActivity.this);
			text.setOnLongClickListener(EircleDetailActivity.this);
			texAll.setOnLongClickListener(EircleDetailActivity.this);
			linearlayout.setOnClickListener(this);
			show.setOnClickListener(this);
			share.setOnClickListener(this);
			time.setOnClickListener(this);
			grade_p.setOnClickListener(this);
			text.setOnClickListener(this);
			texAll.setOnClickListener(this);
		}

		/**
		 * Each clickable view is tagged with the bound post so any handler can find out which post
		 * was tapped, even after the row view has been reused for another post.
		 */
		public void setValue(CircleWorkItemBean bean) {
			avatar.setTag(bean);
			praise.setTag(bean);
			comment.setTag(bean);
			tex_prices.setTag(bean);
			text.setTag(bean);
			texAll.setTag(bean);
			share.setTag(bean);
			time.setTag(bean);
			grade_p.setTag(bean);
			linearlayout.setTag(bean);
			MsxApplication.displayMyImage(avatar, bean.userPic, R.drawable.user);
			if(!UtilMethod.isNull(bean.userName)){
				nikname.setText(bean.userName);
			}
			// "2" shows the woman icon and "1" the man icon; any other non-null value and a null
			// value both clear the right-hand drawable.
			if (bean.userSex != null) {
				Drawable genderDra = null;
				if ("2".equals(bean.userSex)) {
					genderDra = getResources().getDrawable(R.drawable.woman);
				} else if ("1".equals(bean.userSex)) {
					genderDra = getResources().getDrawable(R.drawable.man);
				}
				nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDra, null);
			} else {
				nikname.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			// Both the short and the full text views are filled and made visible so that texAll is
			// laid out and its lines can be counted; run() then hides one of them. flag is reset
			// because a reused holder may have been expanded for another post.
			if(!UtilMethod.isNull(bean.content)){
				text.setText(ExpressionCoding.spanMessage(EircleDetailActivity.this, bean.content==null?"":bean.content, 0.6f,0));
				texAll.setText(ExpressionCoding.spanMessage(EircleDetailActivity.this, bean.content==null?"":bean.content, 0.6f,0));
				text.setVisibility(View.VISIBLE);
				texAll.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				show.setText(R.string.all_text);
				flag = true;
				texAll.post(this);
			}else {
				text.setVisibility(View.GONE);
				texAll.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
			}
			if(!UtilMethod.isNull(bean.time)){
				time.setText(bean.time);
			}
			if(!UtilMethod.isNull(bean.address)){
				address.setText(bean.address);
			}
			if(!UtilMethod.isNull(bean.supportNum)){
				tex_prices.setText(bean.supportNum);
			}
			if("1".equals(bean.isSupported)){				
				praise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_ed), null, null, null);
			}else{
				praise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise), null, null, null);
			}
			// Any count other than "0" is shown as a number with the "up" icon; exactly "0" shows
			// the plain label.
			if(!"0".equals(bean.commentNum)){
				comment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_up), null, null, null);
				comment.setText(String.valueOf(bean.commentNum));
			}else{
				comment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_down), null, null, null);
				comment.setText("评论");
			}
			// Grade and subject are shown only when both are present, joined by one space.
			if(bean.grade!=null&&bean.subject!=null){
				String gradename = new StringBuilder().append(bean.grade).append(" ").append(bean.subject).toString();
				grade_p.setText(gradename);
			}
			setCirclePhotoAdapter(bean);
			setCommentIcon(bean);
		}

		/**
		 * Hides all six supporter avatars and then shows one per supporter in list order; for
		 * example, three supporters show avatars 1 to 3 and leave 4 to 6 hidden. The count text is
		 * visible only when there is at least one supporter.
		 */
		private void setCommentIcon(CircleWorkItemBean bean) {
			if(bean.supportItems!=null&&bean.supportItems.size()>0){
				tex_prices.setVisibility(View.VISIBLE);
				praise_iv1.setVisibility(View.GONE);
				praise_iv2.setVisibility(View.GONE);
				praise_iv3.setVisibility(View.GONE);
				praise_iv4.setVisibility(View.GONE);
				praise_iv5.setVisibility(View.GONE);
				praise_iv6.setVisibility(View.GONE);
				int i = 0;
				for (final IdNamePicBean item : bean.supportItems) {
					switch (i) {
					case 0:
						praise_iv1.setVisibility(View.VISIBLE);
						praise_iv1.setTag(item);
						praise_iv1.setOnClickListener(EircleDetailActivity.this);
						MsxApplication.displayMyImage(praise_iv1, item.pic, R.drawable.chat_img);
						break;
					case 1:
						praise_iv2.setVisibility(View.VISIBLE);
						praise_iv2.setTag(item);
						praise_iv2.setOnClickListener(EircleDetailActivity.this);
						MsxApplication.displayMyImage(praise_iv2, item.pic, R.drawable.chat_img);
						break;
					case 2:
						praise_iv3.setVisibility(View.VISIBLE);
						praise_iv3.setTag(item);
						praise_iv3.setOnClickListener(EircleDetailActivity.this);
						MsxApplication.displayMyImage(praise_iv3, item.pic, R.drawable.chat_img);
						break;
					case 3:
						praise_iv4.setVisibility(View.VISIBLE);
						praise_iv4.setTag(item);
						praise_iv4.setOnClickListener(EircleDetailActivity.this);
						MsxApplication.displayMyImage(praise_iv4, item.pic, R.drawable.chat_img);
						break;
					case 4:
						praise_iv5.setVisibility(View.VISIBLE);
						praise_iv5.setTag(item);
						praise_iv5.setOnClickListener(EircleDetailActivity.this);
						MsxApplication.displayMyImage(praise_iv5, item.pic, R.drawable.chat_img);
						break;
					case 5:
						praise_iv6.setVisibility(View.VISIBLE);
						praise_iv6.setTag(item);
						praise_iv6.setOnClickListener(EircleDetailActivity.this);
						MsxApplication.displayMyImage(praise_iv6, item.pic, R.drawable.chat_img);
						break;
					default:
						break;
					}
					// The sixth supporter leaves i at 6, so a seventh supporter falls to the
					// default case and then stops the loop here.
					if(i>5)break;
					i++;
				} 
			}else{
				tex_prices.setVisibility(View.GONE);
				praise_iv1.setVisibility(View.GONE);
				praise_iv2.setVisibility(View.GONE);
				praise_iv3.setVisibility(View.GONE);
				praise_iv4.setVisibility(View.GONE);
				praise_iv5.setVisibility(View.GONE);
				praise_iv6.setVisibility(View.GONE);
			}
		}

		/**
		 * A new photo adapter is made on each bind. A tap collects every picture's full-size URL
		 * in order and opens ScribbleTextActivity with the clicked entry, using the item id as the
		 * index into that list.
		 */
		private void setCirclePhotoAdapter(final CircleWorkItemBean bean) {
			if(bean.pic!=null && bean.pic.size()>0){
				gvimage.setVisibility(View.VISIBLE);
				FindListItemPhotoAdapter photoAdapter = new FindListItemPhotoAdapter(
						getApplicationContext(), bean.pic);
				gvimage.setAdapter(photoAdapter);
				// 设置gridview监听
				gvimage.setTag(bean);
				gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ArrayList<PicBean> pic_items = bean.pic;
						ArrayList<String> pics = new ArrayList<String>();
						for (PicBean pic : pic_items) {
							pics.add(pic.pic);
						}

						EircleDetailActivity.this.circleWorkItemBean = bean;
						ScribbleTextActivity.launch(EircleDetailActivity.this,pics.get((int)id), pics,bean.id,bean.userName,"1",true);
					}
				});
			}else{
				gvimage.setVisibility(View.GONE);
			}
		    
		}

		/**
		 * Every view here except show carries a post tag, so the shared field is updated before
		 * sharing or opening the detail screen; show only toggles between the short and the full
		 * text.
		 */
		@Override
		public void onClick(View v) {
			if (v != show) {
				EircleDetailActivity.this.circleWorkItemBean = (CircleWorkItemBean) v.getTag();
			}
			if (v == show) {
				// While collapsed (flag true), a tap shows the full text and switches the label to
				// retract; a second tap reverses it.
				if (flag) {
					show.setText(R.string.retract_text);
					texAll.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
					flag = false;
				} else {
					show.setText(R.string.all_text);
					texAll.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					flag = true;
				}
			} else if (v == share) {
				showShare(false, null, false, circleWorkItemBean);
			} else if(v == time){
				EircleMoodDetailActivity.launchActivity(EircleDetailActivity.this,
						String.valueOf(circleWorkItemBean.id),
						String.valueOf(circleWorkItemBean.userName), tag);
			} else if(v == grade_p){
				EircleMoodDetailActivity.launchActivity(EircleDetailActivity.this,
						String.valueOf(circleWorkItemBean.id),
						String.valueOf(circleWorkItemBean.userName), tag);
			}else if(v == text){
				EircleMoodDetailActivity.launchActivity(EircleDetailActivity.this,
						String.valueOf(circleWorkItemBean.id),
						String.valueOf(circleWorkItemBean.userName), tag);
			}else if(v == texAll){
				EircleMoodDetailActivity.launchActivity(EircleDetailActivity.this,
						String.valueOf(circleWorkItemBean.id),
						String.valueOf(circleWorkItemBean.userName), tag);
			}else if(v == linearlayout){
				EircleMoodDetailActivity.launchActivity(EircleDetailActivity.this,
						String.valueOf(circleWorkItemBean.id),
						String.valueOf(circleWorkItemBean.userName), tag);
			}
		}

		/**
		 * getLineCount is 0 until the TextView has been laid out, so the check reposts itself
		 * until it has lines. More than two lines shows the toggle, and the row then starts
		 * collapsed with the short text.
		 */
		@Override
		public void run() {
			if (texAll.getLineCount() > 0) {
				show.setVisibility(texAll.getLineCount() > 2 ? View.VISIBLE
						: View.GONE);
				texAll.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			} else {
				texAll.post(this); // 尚未完成布局，稍后再检测行数
			}
		}
	}

	/**
	 * The praise direction is chosen from the post last selected on this screen, not from the
	 * broadcast, and updatePraiseHome later uses that same post to update its count.
	 */
	private class EircleDetailBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			if (action.equals("com.msx.eircledetailmooddetails")) {
				if ("1".equals(circleWorkItemBean.isSupported)) {
					praiseHomework(id, "0");
				} else {
					praiseHomework(id, "1");
				}
			}
		}
	}
	
	/**
	 * 作业信息回复消息
	 */
	private class EircleDetailCommentBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			// The new count is the selected post's commentNum plus one, written to every row whose
			// id matches the broadcast id; for example, "2" becomes "3".
			if(action.equals("com.msx.eircledetailcomment")){
				ArrayList<CircleWorkItemBean> list = new ArrayList<CircleWorkItemBean>();
				list.addAll(eircleDetailAdapter.getData());
				int CommentNum = Integer.parseInt(circleWorkItemBean.commentNum);
				for (CircleWorkItemBean item : list) {
					if(item.id.equals(id)){
						item.commentNum = String.valueOf(CommentNum +1);
					}
				}
				 eircleDetailAdapter.replaceAll(list);
				 eircle_detail.setMore(hasMore);
				 eircleDetailAdapter.notifyDataSetChanged();
   			}
		}
	}
	
}
