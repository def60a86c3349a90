/*
 * Shows one shared homework post with its comment thread, and lets the viewer comment, like, share
 * and rate comments. Each server reply arrives in onEventRunEnd, which redraws the header from the
 * post detail and refills the comment list. Sending, liking and rating a comment all end by asking
 * for the detail again, so the screen always redraws from fresh server data. A picture comment
 * takes two requests: the file is uploaded first, and only the upload reply sends the comment with
 * the returned picture URLs. Static fields carry state across instances, such as the
 * marked-picture flag set through setBitmap and the delete flag read in onResume.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.CustomShareFieldsPage;
import cn.sharesdk.demo.MainActivity1;
import cn.sharesdk.demo.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.adapter.FindListItemPhotoAdapter;
import com.peldevo.msx.bean.CircleWorkCommentItemBean;
import com.peldevo.msx.bean.CircleWorkDetailBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.IdNamePicBean;
import com.peldevo.msx.bean.PicBean;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.bean.WorkCommentBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.SelectPicPopupWindow;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.ExpressionCoding;
import com.peldevo.msx.util.SaveViewUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.GridViewEx;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements Runnable so the header's text views can post this activity to run textshow once
 * layout has measured the full text.
 */
public class EircleMoodDetailActivity extends BaseActivity implements PullDownListView.OnRefreshListioner,View.OnClickListener,AdapterView.OnItemClickListener,Runnable{
	/**
	 * Pull-to-refresh wrapper. Its inner list holds the post header and the comment rows.
	 */
	private PullDownListView eircle_detail;
	private ListView eircle_list;
	/**
	 * Post id taken from the launch intent. Every detail, comment and like request for this screen
	 * is keyed by it.
	 */
	private String id;
	
	/**
	 * Latest post detail from the server, replaced on each detail reply. It stays null until the
	 * first successful reply, and the like, share and comment-rating code depends on it being set.
	 */
	private CircleWorkDetailBean circleWorkDetailBean;
	private TextView nikname;
	private TextView time;
	private TextView grade_p;
	private GridViewEx gvimage;
	private String UserName;
	private ImageView image;
	/**选择图片**/
	private SelectPicPopupWindow picPopupWindow;
	/**Header View**/
	private View specialView;
	/**	评论按钮*/
	private Button send;
	private Intent intent;
	private ImageView avatar;//hearderView图像
	private TextView text;
	private TextView textAll;
	private TextView show;
	private TextView tex_prices;
	/**点赞*/
	private ImageView praise_iv1;
	private ImageView praise_iv2;
	private ImageView praise_iv3;
	private ImageView praise_iv4;
	private ImageView praise_iv5;
	private ImageView praise_iv6;
	private TextView support;
	private TextView comment;
	private TextView share;
	private EircleMoodDetailAdapter eircleMoodDetailAdapter;
	/**
	 * Static, so it is shared by the header and every comment row, and it outlives this instance.
	 * Each toggle decides from its own full-text view's visibility; this only records the last tap.
	 */
	private static boolean flag = false;
	private TextView address;
	private static boolean isflag = false;
	private EditText edit;
	/**
	 * Local path of the picture picked for the next comment. An empty value means the comment is
	 * text only.
	 */
	private String Imagepath;
	/**
	 * Static fields filled by setBitmap from outside this screen. isflag is read and reset when
	 * the next upload finishes.
	 */
	private static  Bitmap bitmap = null;
	private static String bpurl;
	private static boolean isRecovery = false;
	/**
	 * Comment text captured when send is tapped. The upload reply reads it later, so it has to
	 * survive until that asynchronous reply arrives.
	 */
	private String contentText = "";
	private boolean imagedate = true;
	private LayoutInflater layoutInflater;//得到LayoutInflater 对象
    private RelativeLayout relativeLayout1;
    private TextView tv1;
    private TextView tv2;
	/**
	 * Tells this screen which screen opened it, and so which broadcast to send after a comment or
	 * like succeeds. Values other than "1", "2" or "3" send no broadcast.
	 */
	private String tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eirclemooddetail);
		// Reads the three extras that launchActivity writes under the same keys.
		id = getIntent().getStringExtra("id");
		UserName = getIntent().getStringExtra("username");
		tag = getIntent().getStringExtra("tag");
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.sharehomework, UserName+"的作业", 0, this);
		initUI();
		// Starts the first detail request. The header and list stay unfilled until onEventRunEnd
		// handles the reply.
		onRefresh();
	}
	
	/**
	 * A null bitmap is ignored, so the earlier picture, URL and flag all stay unchanged.
	 */
	public static void setBitmap(Bitmap bmp,String url,boolean isBolean){
		if (bmp!=null) {
			bitmap = bmp;
			bpurl = url;
			isflag = isBolean;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// SaveViewUtil.path is a file name under the DCIM folder of external storage. When it is
		// non-empty, that file is uploaded as a comment picture.
		String path = SaveViewUtil.path;
		File paths = Environment.getExternalStorageDirectory();
		if (!UtilMethod.isNull(path)) {
			pushEvent(HttpEventCode.HTTP_UPLOADFILE, paths.getPath()+"/"+"DCIM"+"/"+path,"0","1","2");
			// Cleared right after the upload request so that the next resume does not upload the
			// same file again.
			SaveViewUtil.path = "";
		}
		// When the static delete flag is set, the pending picture is dropped and the placeholder
		// icon comes back. The flag is cleared again only when the camera or picker is chosen.
		if (delete) {
			Imagepath = "";
			setImageResource();
		}
	}
	
	private void setImageResource(){
		image.setImageResource(R.drawable.study_question_btn_photo);
	}
	/**
	 * Static and public, so other screens can set it. It is read on every onResume of this
	 * activity.
	 */
	public static boolean delete = false;
	
    /**
     * 选择图片
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The popup closes first on every tap. Picking camera or gallery clears the delete
            // flag so that the next onResume does not throw away the picture that comes back.
            picPopupWindow.dismiss();
            switch (v.getId()) {
            case R.id.btn_take_photo:
            	delete = false;
				launchCamera(false, true);
                break;
            case R.id.btn_pick_photo:
            	delete = false;
				launchPictureChoose(true);
                break;
            default:
                break;
            }                  
        }

    };

	
	/**
	 * initUI LayoutId;
	 */
	private void initUI(){
		// The list found by id is replaced a few lines down by the pull-down view's own mListView.
		// That inner list is the one that gets the header and the adapter.
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_mooddetail);
		eircle_list = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);//设置刷新监听
		eircle_detail.setMore(true);
		eircle_list = eircle_detail.mListView;
		send = (Button) findViewById(R.id.send);
		edit = (EditText) findViewById(R.id.edit);
		image = (ImageView) findViewById(R.id.image);
		
		layoutInflater=getLayoutInflater();
		specialView=layoutInflater.inflate(R.layout.eirclemooddetailhead,null);
		relativeLayout1 = (RelativeLayout) specialView.findViewById(R.id.relativeLayout1);
		layout = (LinearLayout) specialView.findViewById(R.id.t);
		tv1 = (TextView) specialView.findViewById(R.id.tv1);
		tv2  = (TextView) specialView.findViewById(R.id.tv2);
		avatar = (ImageView) specialView.findViewById(R.id.avatar);
		nikname = (TextView) specialView.findViewById(R.id.nikname);
		time = (TextView) specialView.findViewById(R.id.time);
		address = (TextView) specialView.findViewById(R.id.address);
		grade_p = (TextView) specialView.findViewById(R.id.grade_p);
		text = (TextView) specialView.findViewById(R.id.text);
		textAll = (TextView) specialView.findViewById(R.id.textAll);
		show = (TextView) specialView.findViewById(R.id.show);
		support = (TextView) specialView.findViewById(R.id.praise);
		comment = (TextView) specialView.findViewById(R.id.comment);
		share = (TextView) specialView.findViewById(R.id.share);
		gvimage = (GridViewEx) specialView.findViewById(R.id.gvimage);
		tex_prices = (TextView) specialView.findViewById(R.id.tex_prices);
		
		praise_iv1 = (ImageView) specialView.findViewById(R.id.img_praise_1);
		praise_iv2 = (ImageView) specialView.findViewById(R.id.img_praise_2);
		praise_iv3 = (ImageView) specialView.findViewById(R.id.img_praise_3);
		praise_iv4 = (ImageView) specialView.findViewById(R.id.img_praise_4);
		praise_iv5 = (ImageView) specialView.findViewById(R.id.img_praise_5);
		praise_iv6 = (ImageView) specialView.findViewById(R.id.img_praise_6);
		// The header is added before setAdapter. Older Android versions reject addHeaderView once
		// an adapter is set.
		eircle_list.addHeaderView(specialView);
		eircleMoodDetailAdapter = new EircleMoodDetailAdapter();
		send.setOnClickListener(this);
		image.setOnClickListener(this);
		support.setOnClickListener(this);
		share.setOnClickListener(this);
		text.setOnClickListener(this);
		textAll.setOnClickListener(this);
		show.setOnClickListener(this);
		eircle_list.setAdapter(eircleMoodDetailAdapter);
	}
	
	
	private LinearLayout layout;
	/**
	 * 用作业详情填充头部布局
	 */
	private void initUIDate(){
		// Fills the header from circleWorkDetailBean, so it must run only after a successful
		// detail reply. Most fields are set only when non-empty, so a missing value leaves the
		// text from the previous refresh in place.
		if(!UtilMethod.isNull(circleWorkDetailBean.userPic))
			MsxApplication.displayMyImage(avatar, circleWorkDetailBean.userPic, R.drawable.user);
		if(!UtilMethod.isNull(circleWorkDetailBean.userName))
			nikname.setText(circleWorkDetailBean.userName);
		// A gender of "2" gives the woman icon and "1" the man icon. Any other non-null value
		// leaves the drawable null, which clears the right-side icon.
		Drawable gendeDra = null;
		if(circleWorkDetailBean.userSex != null){
			if("2".equals(circleWorkDetailBean.userSex)){
				gendeDra = getResources().getDrawable(R.drawable.woman);
			}else if("1".equals(circleWorkDetailBean.userSex)){
				gendeDra= getResources().getDrawable(R.drawable.man);
			}
			nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, gendeDra, null);
		}else
			nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Both the short and the full text views get the same span-decoded content and are made
		// visible, so that both get measured. textshow then decides which one stays visible.
		if(!UtilMethod.isNull(circleWorkDetailBean.content)){
			text.setText(ExpressionCoding.spanMessage(context, circleWorkDetailBean.content == null ? "" : circleWorkDetailBean.content, 0.6f, 0));
			textAll.setText(ExpressionCoding.spanMessage(context, circleWorkDetailBean.content == null ? "" : circleWorkDetailBean.content, 0.6f, 0));
			layout.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
			textAll.setVisibility(View.VISIBLE);
			show.setText(R.string.all_text);
			// The post runs after layout, when getLineCount returns a real value. Before layout it
			// returns 0.
			textAll.post(this);
		}else{
			layout.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			textAll.setVisibility(View.GONE);
		}
		if(!UtilMethod.isNull(circleWorkDetailBean.time))
			time.setText(circleWorkDetailBean.time);
		if(!UtilMethod.isNull(circleWorkDetailBean.address))
			address.setText(circleWorkDetailBean.address);
		if(!UtilMethod.isNull(circleWorkDetailBean.supportNum))
			tex_prices.setText(circleWorkDetailBean.supportNum);
		if("1".equals(circleWorkDetailBean.isSupported)){
			support.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_ed), null, null, null);	
		}else{
			support.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise), null, null, null);	
		}
		// Only the exact string "0" counts as no comments. In that case the placeholder label and
		// the down icon are shown instead of a number.
		if(!"0".equals(circleWorkDetailBean.commentNum)){
			comment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_up), null, null, null);	
			comment.setText(String.valueOf(circleWorkDetailBean.commentNum));
		}else{
			comment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_down), null, null, null);	
			comment.setText("评论");
		}
		// The two values are joined with one space. For example, grade "G3" and subject "Math"
		// show as "G3 Math". If either is null, the old text stays.
		if(circleWorkDetailBean.grade!=null && circleWorkDetailBean.subject!=null){
			
			String gradename = circleWorkDetailBean.grade + " " + circleWorkDetailBean.subject;
			grade_p.setText(gradename);
		}
		// All six avatar slots are hidden first, then one slot is shown for each liker in list
		// order. This way a shorter list after a refresh does not leave old avatars visible. Each
		// shown slot carries its liker bean as a tag and routes clicks to this activity.
		if(circleWorkDetailBean.supportItems!=null && circleWorkDetailBean.supportItems.size()>0){
			tex_prices.setVisibility(View.VISIBLE);
			praise_iv1.setVisibility(View.GONE);
			praise_iv2.setVisibility(View.GONE);
			praise_iv3.setVisibility(View.GONE);
			praise_iv4.setVisibility(View.GONE);
			praise_iv5.setVisibility(View.GONE);
			praise_iv6.setVisibility(View.GONE);
			int i = 0;
			for(IdNamePicBean praise_item:circleWorkDetailBean.supportItems){
				switch (i) {
				case 0:
					praise_iv1.setVisibility(View.VISIBLE);
					praise_iv1.setTag(praise_item);
					praise_iv1.setOnClickListener(this);
					MsxApplication.displayMyImage(praise_iv1, praise_item.pic, R.drawable.chat_img);
					break;
				case 1:
					praise_iv2.setVisibility(View.VISIBLE);
					praise_iv2.setTag(praise_item);
					praise_iv2.setOnClickListener(this);
					MsxApplication.displayMyImage(praise_iv2, praise_item.pic, R.drawable.chat_img);
					break;
				case 2:
					praise_iv3.setVisibility(View.VISIBLE);
					praise_iv3.setTag(praise_item);
					praise_iv3.setOnClickListener(this);
					MsxApplication.displayMyImage(praise_iv3, praise_item.pic, R.drawable.chat_img);
					break;
				case 3:
					praise_iv4.setVisibility(View.VISIBLE);
					praise_iv4.setTag(praise_item);
					praise_iv4.setOnClickListener(this);
					MsxApplication.displayMyImage(praise_iv4, praise_item.pic, R.drawable.chat_img);
					break;
				case 4:
					praise_iv5.setVisibility(View.VISIBLE);
					praise_iv5.setTag(praise_item);
					praise_iv5.setOnClickListener(this);
					MsxApplication.displayMyImage(praise_iv5, praise_item.pic, R.drawable.chat_img);
					break;
				case 5:
					praise_iv6.setVisibility(View.VISIBLE);
					praise_iv6.setTag(praise_item);
					praise_iv6.setOnClickListener(this);
					MsxApplication.displayMyImage(praise_iv6, praise_item.pic, R.drawable.chat_img);
					break;
				default:
					break;
				}
				// Tracing it: items 0 to 5 fill slots 1 to 6 and raise i to 6. A seventh item
				// falls into default, then fails i<=5 and breaks. So at most six avatars are ever
				// shown.
				if(i<=5){
					i++;
				}else{
					break;
				}
			}
		}
		else
		{
			tex_prices.setVisibility(View.GONE);
			praise_iv1.setVisibility(View.GONE);
			praise_iv2.setVisibility(View.GONE);
			praise_iv3.setVisibility(View.GONE);
			praise_iv4.setVisibility(View.GONE);
			praise_iv5.setVisibility(View.GONE);
			praise_iv6.setVisibility(View.GONE);
		}
		// The post's picture grid is shown only when the post has pictures. A new adapter is built
		// on each refresh.
		if(circleWorkDetailBean.pic!=null && circleWorkDetailBean.pic.size()>0){
			gvimage.setVisibility(View.VISIBLE);
			FindListItemPhotoAdapter photoAdapter = new FindListItemPhotoAdapter(getApplicationContext(), circleWorkDetailBean.pic);
			gvimage.setAdapter(photoAdapter);
			gvimage.setTag(circleWorkDetailBean);
			gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Builds the list of full-size picture URLs at the time of the tap. It then
					// opens the scribble screen on the entry indexed by the row id, passing the
					// whole list along.
					ArrayList<PicBean> pic_items = circleWorkDetailBean.pic;
					ArrayList<String> pics = new ArrayList<String>();
					for(PicBean pic:pic_items)
					{
						pics.add(pic.pic);
					}
					ScribbleTextActivity.launch(EircleMoodDetailActivity.this, pics.get((int)id), pics, true);
				}
			});
		}else{
			gvimage.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onRefresh() {
		// A pull-down refresh reloads the whole post detail, comments included.
		pushEvent(HttpEventCode.HTTP_HOMEWORKDETAIL,id,MsxApplication.longitude,MsxApplication.latitude);
	}

	@Override
	public void onLoadMore() {
		// Load-more sends the same full detail request as refresh, with no page argument. The
		// reply replaces the comment list rather than adding to it.
		pushEvent(HttpEventCode.HTTP_HOMEWORKDETAIL,id,MsxApplication.longitude,MsxApplication.latitude);
	}

	/**
	 * 处理上传、详情、评论、点赞和回复评价的请求结果
	 */
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Both spinners are stopped for every event code, so a reply of any type ends a pending
		// refresh or load-more.
		eircle_detail.onRefreshComplete();
		eircle_detail.onLoadMoreComplete();
		int code = event.getEventCode();
		if(code == HttpEventCode.HTTP_UPLOADFILE) {
			if(event.isSuccess()){
				// The upload reply carries the stored picture. Its full and small URLs become the
				// attachments of the comment request that follows.
				bean = (UploadFileBean) event.getReturnParamAtIndex(0);
				if (bean!=null) {
					// isflag is set through setBitmap. The typed text is then replaced by a fixed
					// note, and the flag is reset so later uploads send the typed text.
					if (isflag) {
						contentText="我帮你在图片上做了标记,请查看哦！";
						pushEvent(HttpEventCode.HTTP_SEND_HOMEWORK_COMMENT,id,contentText,bean.pic.pic,bean.pic.smallPic);
						isflag =false;
					}else {
						pushEvent(HttpEventCode.HTTP_SEND_HOMEWORK_COMMENT, id,contentText,bean.pic.pic,bean.pic.smallPic);
					}
				}
			}else{
				// Shows the server message, or the error id when the message is empty.
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if(!UtilMethod.isNull(bean.errorMsg))
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				else
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
			}
		}
		else if(code == HttpEventCode.HTTP_HOMEWORKDETAIL){
			if(event.isSuccess()){
				// A successful reply with a null bean hides the header's extra rows and leaves the
				// list as it was.
				circleWorkDetailBean = (CircleWorkDetailBean) event.getReturnParamAtIndex(0);
				if (circleWorkDetailBean!=null) {
					initUIDate();
					
					// Whether load-more stays enabled follows the server's hasMore flag.
					eircle_detail.setMore(circleWorkDetailBean.hasMore);
					relativeLayout1.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					// Swaps in the complete comment list from this reply.
					eircleMoodDetailAdapter.replaceAll(circleWorkDetailBean.commentItems);
					eircleMoodDetailAdapter.notifyDataSetChanged();
				}else{
					relativeLayout1.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
				}
				
			}else
			{
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				relativeLayout1.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				
				// A failed detail load turns off load-more, shows the error and closes the screen,
				// because there is no post to show.
				eircle_detail.setMore(false);
				if(!UtilMethod.isNull(bean.errorMsg))
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				else
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				finish();
			}
		}
		else if(code == HttpEventCode.HTTP_SEND_HOMEWORK_COMMENT) {
			if(event.isSuccess()){
				// The comment reply counts as success only when a non-null bean comes back. Only
				// then are the input cleared and the detail reloaded.
				workCommentBean = (WorkCommentBean) event.getReturnParamAtIndex(0);
				if(workCommentBean != null){
					// Tells the opening screen, chosen by tag, that this post's comments changed.
					// The post id goes in the broadcast.
					if("1".equals(tag)){
						intent = new Intent();
						intent.setAction("com.msx.eircledetailcomment");
						intent.putExtra("id", id);
						sendBroadcast(intent);
					}else if("2".equals(tag)){
						intent = new Intent();
						intent.setAction("com.msx.eircledetailonecomment");
						intent.putExtra("id", id);
						sendBroadcast(intent);
					}else if("3".equals(tag)){
						intent = new Intent();
						intent.setAction("com.msx.myworkcomment");
						intent.putExtra("id", id);
						sendBroadcast(intent);
					}
					// Clears the input and reloads the detail so the new comment shows up in the
					// list.
					edit.setText("");
					pushEvent(HttpEventCode.HTTP_HOMEWORKDETAIL,id,MsxApplication.longitude,MsxApplication.latitude);
				}
			}else
			{
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if(!UtilMethod.isNull(bean.errorMsg))
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				else
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
			}
		}else if(code == HttpEventCode.HTTP_PRAISE_HOMEWORK){
			if(event.isSuccess()){
				// A like or unlike is reloaded from the server instead of being changed locally.
				// The broadcast, again chosen by tag, tells the opener that the like count
				// changed.
				pushEvent(HttpEventCode.HTTP_HOMEWORKDETAIL,id,MsxApplication.longitude,MsxApplication.latitude);
				if("1".equals(tag)){
					intent = new Intent();
					intent.setAction("com.msx.eircledetailmooddetails");
					intent.putExtra("id", id);
					sendBroadcast(intent);
				}else if("2".equals(tag)){
					intent = new Intent();
					intent.setAction("com.msx.eircledetailonemooddetails");
					intent.putExtra("id", id);
					sendBroadcast(intent);
				}else if("3".equals(tag)){
					intent = new Intent();
					intent.setAction("com.msx.myworkmooddetails");
					intent.putExtra("id", id);
					sendBroadcast(intent);
				}
				
			}else
			{
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if(!UtilMethod.isNull(bean.errorMsg))
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				else
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
			}
		
		}
		else if(code == HttpEventCode.HTTP_RECOVERYSITUATION){
			if(event.isSuccess()){
				// After a comment is rated, the reload shows its new badge and hides the rating
				// buttons.
				pushEvent(HttpEventCode.HTTP_HOMEWORKDETAIL,id,MsxApplication.longitude,MsxApplication.latitude);
			}else
			{
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if(!UtilMethod.isNull(bean.errorMsg))
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				else
				    ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
			}
		
		}
	}
	
	/**
	 * Result of the latest upload. onEventRunEnd assigns it and reads it for the comment request.
	 */
	private UploadFileBean bean;//拍照or相册
	private WorkCommentBean workCommentBean;
	@Override
	protected void onPictureChoosed(String filePath,String displayName) {
		super.onPictureChoosed(filePath, displayName);
		// Decodes the chosen file into the preview and tags the preview with the path. If the file
		// is missing, the stack trace is printed and the preview stays as it was.
		try {
			FileInputStream is = new FileInputStream(filePath);
			Bitmap bp = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			image.setImageBitmap(bp);
			image.setTag(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Imagepath is set from filePath even when decoding failed, so a later send still tries to
		// upload that path.
		if(!UtilMethod.isNull(filePath)){
			Imagepath = filePath;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			
			break;
		case R.id.send:
			// The preview goes back to the placeholder at once, before any request is made.
			setImageResource();
			contentText = edit.getText().toString();
			// A picked picture takes priority. It is uploaded now, and the comment with the
			// captured text is sent from the upload reply. Without a picture, a non-empty text is
			// sent directly with empty picture fields. When both are empty, nothing is sent.
			if(!UtilMethod.isNull(Imagepath)){
				pushEvent(HttpEventCode.HTTP_UPLOADFILE,Imagepath,"0","1","3");
				Imagepath = "";
			}else if(!UtilMethod.isNull(contentText)){
				pushEvent(HttpEventCode.HTTP_SEND_HOMEWORK_COMMENT, id,contentText,"","");
			}
			break;
		case R.id.image:
			// With a picture already picked, a tap previews it. Otherwise the camera or gallery
			// popup opens at the bottom of the screen.
			if(!UtilMethod.isNull(Imagepath)){
				qictureActivity(Imagepath);
			}else{
				picPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
				picPopupWindow.showAtLocation(image, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.show:
			// Switches between the full text and the short text based on the current visibility of
			// the full text view. The show label is updated to match.
			if(textAll.getVisibility() != View.VISIBLE){
				show.setText(R.string.retract_text);
				textAll.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				flag = false;
			}else{
				show.setText(R.string.all_text);
				textAll.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
				flag = true;
			}
			break;
		case R.id.praise:
			// The like request and its toast follow isSupported from the last detail reply. "1"
			// sends "0" to unlike, anything else sends "1" to like. The toast is shown before the
			// server answers.
			if("1".equals(circleWorkDetailBean.isSupported)){
				pushEvent(HttpEventCode.HTTP_PRAISE_HOMEWORK, id, "0");
				Toast.makeText(this, "取消赞了", Toast.LENGTH_SHORT).show();
			}else{
				pushEvent(HttpEventCode.HTTP_PRAISE_HOMEWORK, id, "1");
				Toast.makeText(this, "称赞成功", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.share:
			// Shares the currently loaded post, with no fixed platform, in non-silent mode.
			showShare(false, null, false, circleWorkDetailBean);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picture
	 * @param path
	 */
	private void qictureActivity(String path){
		// Wraps the single local path in a list so the full-screen viewer can open it at index 0.
		ArrayList<String> list = new ArrayList<String>();
		list.add(path);
		FullViewPictureActivity.launch(this, list,0,true);
	}
	
	/**
	 * msxIntent 跳转
	 * @param activity
	 * @param id
	 * @param username
	 * @param tag
	 */
	public static void launchActivity(Activity activity,String id,String username,String tag){
		// Starts this screen with the post id, the author name used in the title, and the tag that
		// picks later broadcasts.
		Intent intent = new Intent(activity, EircleMoodDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("username", username);
		intent.putExtra("tag", tag);
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	
	/**
	 * Rows are comment beans filled through replaceAll. Each row is drawn by a HoderView.
	 */
	private class EircleMoodDetailAdapter extends SetBaseAdapter<CircleWorkCommentItemBean>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView hoderView = null;
			// Recycles rows. A new view is inflated only when none is offered, and its HoderView
			// is kept in the view's tag for later reuse.
			if(convertView == null){
				convertView= LayoutInflater.from(EircleMoodDetailActivity.this).inflate(R.layout.activity_eirclemooddetail_item, null);
				hoderView = new HoderView(convertView);
				convertView.setTag(hoderView);
			}else{
				hoderView = (HoderView) convertView.getTag();
			}
			CircleWorkCommentItemBean item = getItem(position);
			hoderView.setValue(item);
			return convertView;
		}
		
	}
	
	/**
	 * Item 布局ListView.item
	 */
	@SuppressLint("NewApi") private class HoderView implements Runnable,View.OnClickListener{
		/**
		 * Holds one comment row's views. Its listeners are attached once per inflated row and read
		 * the current comment from the view tags, so a recycled row acts on whatever item it shows
		 * now.
		 */
		ImageView avatar;
		ImageView image_comment;
		TextView nikname;
		TextView grade_p;
		TextView showcomment;
		TextView textcomment;
		TextView textAllcomment;
		TextView time;
		//赞同
		ImageView iv_thanks;
		//下沉
		ImageView iv_shutup;
		//下沉、优秀
		ImageView iv;
		public HoderView(View view) {
			avatar = (ImageView) view.findViewById(R.id.avatar);
			image_comment = (ImageView) view.findViewById(R.id.image_comment);
			nikname = (TextView) view.findViewById(R.id.nikname);
			grade_p = (TextView) view.findViewById(R.id.grade_p);
			showcomment = (TextView) view.findViewById(R.id.show);
			textcomment = (TextView) view.findViewById(R.id.text);
			textAllcomment = (TextView) view.findViewById(R.id.textAll);
			time = (TextView) view.findViewById(R.id.time);
			iv_thanks = (ImageView)view.findViewById(R.id.iv_thanks);
			iv_shutup = (ImageView)view.findViewById(R.id.iv_shutup);
			iv = (ImageView)view.findViewById(R.id.iv);
			textcomment.setOnClickListener(this);
			textAllcomment.setOnClickListener(this);
			showcomment.setOnClickListener(this);
			image_comment.setOnClickListener(this);
			iv_thanks.setOnClickListener(this);
			iv_shutup.setOnClickListener(this);
		}
		
		public void setValue(CircleWorkCommentItemBean circleWorkCommentItemBean){
			// Tags are refreshed on every bind so that clicks on a recycled row use this comment
			// and not an earlier one.
			image_comment.setTag(circleWorkCommentItemBean);
			iv_thanks.setTag(circleWorkCommentItemBean);
			iv_shutup.setTag(circleWorkCommentItemBean);
			// This runs before the isAgree block at the end of setValue. That later block sets the
			// badge again, so the badge shows for any viewer once a comment is rated.
			setValueRecovery(circleWorkCommentItemBean);
			MsxApplication.displayMyImage(avatar, circleWorkCommentItemBean.avatar, R.drawable.user);
			if(!UtilMethod.isNull(circleWorkCommentItemBean.smallPic)){
				MsxApplication.displayImage(image_comment, circleWorkCommentItemBean.smallPic, R.drawable.chat_img);
				image_comment.setVisibility(View.VISIBLE);
			}else
				image_comment.setVisibility(View.GONE);
			nikname.setText(circleWorkCommentItemBean.name);
			/*************************设置性别图标**********************************/
			Drawable gendeDra = null;
			if(circleWorkCommentItemBean.gender != null){
				if("2".equals(circleWorkCommentItemBean.gender)){
					gendeDra = getResources().getDrawable(R.drawable.woman);
				}else if("1".equals(circleWorkCommentItemBean.gender)){
					gendeDra= getResources().getDrawable(R.drawable.man);
				}
				nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, gendeDra, null);
			}else
				nikname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			grade_p.setText(circleWorkCommentItemBean.grade);
			// As in the header, both text views are filled and shown, then run is posted to choose
			// the visible one after layout.
			if(!UtilMethod.isNull(circleWorkCommentItemBean.content)){
				textcomment.setText(ExpressionCoding.spanMessage(context, circleWorkCommentItemBean.content == null ? "" : circleWorkCommentItemBean.content, 0.6f, 0));
				textAllcomment.setText(ExpressionCoding.spanMessage(context, circleWorkCommentItemBean.content == null ? "" : circleWorkCommentItemBean.content, 0.6f, 0));
				textcomment.setVisibility(View.VISIBLE);
				textAllcomment.setVisibility(View.VISIBLE);
				showcomment.setText(R.string.all_text);
				textAllcomment.post(this);
			}else{
				textcomment.setVisibility(View.GONE);
				textAllcomment.setVisibility(View.GONE);
			}
			time.setText(circleWorkCommentItemBean.time);
			// "1" and "2" each pick a badge image. Any other value hides the badge.
			if("1".equals(circleWorkCommentItemBean.isAgree)){
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.haoren);//好人
			}else if("2".equals(circleWorkCommentItemBean.isAgree)){
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.xiachen);
			}else{
				iv.setVisibility(View.GONE);
			}
			
		}
		
		private void setValueRecovery(CircleWorkCommentItemBean circleWorkCommentItemBean) {
			// Compares the stored user id with the post author's id. Only the author gets the
			// rating buttons.
			String UserId = SharedPreferencesUtil.getSetting(EircleMoodDetailActivity.this, "USERID");
			// 只有作业发布者本人可以评价评论
			if(UserId.equals(circleWorkDetailBean.userId)){
				// A comment that is already rated hides and disables both buttons and shows its
				// badge. An unrated one shows both buttons, enabled, with no badge.
				if("1".equals(circleWorkCommentItemBean.isAgree)){
					iv_thanks.setImageResource(R.drawable.thanks1);
					iv_shutup.setImageResource(R.drawable.shutup1);
					iv.setImageResource(R.drawable.haoren);
					iv.setVisibility(View.VISIBLE);
					iv_thanks.setVisibility(View.GONE);
					iv_shutup.setVisibility(View.GONE);
					iv_thanks.setEnabled(false);
					iv_shutup.setEnabled(false);
				}else if("2".equals(circleWorkCommentItemBean.isAgree)){//下沉
					iv_thanks.setImageResource(R.drawable.thanks1);
					iv_shutup.setImageResource(R.drawable.shutup1);
					iv.setImageResource(R.drawable.xiachen);
					iv.setVisibility(View.VISIBLE);
					iv_thanks.setVisibility(View.GONE);
					iv_shutup.setVisibility(View.GONE);
					iv_thanks.setEnabled(false);
					iv_shutup.setEnabled(false);
				}else{
					iv_thanks.setImageResource(R.drawable.thanks2);
					iv_shutup.setImageResource(R.drawable.shutup2);
					iv.setVisibility(View.GONE);
					iv_thanks.setVisibility(View.VISIBLE);
					iv_shutup.setVisibility(View.VISIBLE);
					iv_thanks.setEnabled(true);
					iv_shutup.setEnabled(true);
				}
			}else
			{
				// Viewers who are not the author never see the rating buttons.
				iv_thanks.setVisibility(View.GONE);
				iv_shutup.setVisibility(View.GONE);
				iv.setVisibility(View.GONE);
				
			}
		}

		@Override
		public void onClick(View v) {
			// Each row keeps its own expanded state, read from its own full-text view's
			// visibility.
			if(v == showcomment){
				if(textAllcomment.getVisibility() != View.VISIBLE){
					showcomment.setText(R.string.retract_text);
					textAllcomment.setVisibility(View.VISIBLE);
					textcomment.setVisibility(View.GONE);
					flag = false;
				}else{
					showcomment.setText(R.string.all_text);
					textAllcomment.setVisibility(View.GONE);
					textcomment.setVisibility(View.VISIBLE);
					flag = true;
				}
			}
			else if(v == image_comment){
				// Opens the full-size picture, not the small thumbnail shown in the row.
				CircleWorkCommentItemBean circleWorkCommentItemBean = (CircleWorkCommentItemBean) v.getTag();
				ArrayList<String> pathList = new ArrayList<String>();
				pathList.add(circleWorkCommentItemBean.pic);
				FullViewPictureActivity.launch(EircleMoodDetailActivity.this, "0", pathList, true);
			}else if(v == iv_thanks){
				CircleWorkCommentItemBean circleWorkCommentItemBean = (CircleWorkCommentItemBean) v.getTag();
				// The thanks button rates the comment with "1" and the shut-up button with "0".
				// Both are sent by comment id, and the reply triggers a detail reload.
				pushEvent(HttpEventCode.HTTP_RECOVERYSITUATION,circleWorkCommentItemBean.commentID,"1");
				isRecovery = false;
			}else if(v == iv_shutup){
				CircleWorkCommentItemBean circleWorkCommentItemBean = (CircleWorkCommentItemBean) v.getTag();
				pushEvent(HttpEventCode.HTTP_RECOVERYSITUATION,circleWorkCommentItemBean.commentID,"0");
				isRecovery = true;
			}
		}

		@Override
		public void run() {
			// A count of zero means the row has not been laid out yet, so the check posts itself
			// again. Once measured, the toggle appears only for text longer than two lines, and
			// the row falls back to the short view.
			if(textAllcomment.getLineCount() >0){
				showcomment.setVisibility(textAllcomment.getLineCount()>2 ?View.VISIBLE:View.GONE);
				textAllcomment.setVisibility(View.GONE);
				textcomment.setVisibility(View.VISIBLE);
			}else{
				textAllcomment.post(this);
			}
			}
	}
	
	@Override
	public void run() {
		// Posted from initUIDate through textAll.post(this).
		textshow();
	}
	
	/**
	 * textView Show all
	 */
	private void textshow(){
		// Works like the row check. A count of zero re-posts; for example, three measured lines
		// show the toggle, while two or fewer hide it. The header then shows the short text.
		if(textAll.getLineCount() >0){
			show.setVisibility(textAll.getLineCount()>2 ?View.VISIBLE:View.GONE);
			textAll.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
		}else{
			textAll.post(this);
		}
	}
	
	private void showShare(boolean silent, String platform, boolean captureView,CircleWorkDetailBean item) {
		// Builds a one-key share dialog. Each field asks CustomShareFieldsPage for an override and
		// falls back to a default, such as the post content as the title.
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题，微信、QQ空间等平台使用
		oks.setTitle(CustomShareFieldsPage.getString("title", item.content));
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl", "http://share.example/"));
		// text是分享文本，所有平台都需要这个字段
		String customText = CustomShareFieldsPage.getString("text", null);
		// The share text comes from the first source that has one: the custom field, then entry 0
		// of MainActivity1.TEST_TEXT, then a fixed lead-in followed by the post content. The image
		// is the first post picture's small URL, or null when the post has none.
		if (customText != null) {
			oks.setText(customText);
		} else if (MainActivity1.TEST_TEXT != null && MainActivity1.TEST_TEXT.containsKey(0)) {
			oks.setText(MainActivity1.TEST_TEXT.get(0));
		} else {
			oks.setText("我在码上学发现了一个非常不错的作业:"+item.content);
		}
		// imagePat net图片rul
		oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl",item.pic != null && item.pic.size() > 0 ? item.pic.get(0).smallPic : null));
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(CustomShareFieldsPage.getString("url", "http://share.example/"));
		//filePath是待分享应用程序的本地路劲，仅在微信中使用
		oks.setFilePath(CustomShareFieldsPage.getString("filePath", "http://share.example/"));
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment(CustomShareFieldsPage.getString("comment",getString(R.string.share)));
		
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(CustomShareFieldsPage.getString("site",getString(R.string.share_content)));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl", "http://share.example/"));
		
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName(CustomShareFieldsPage.getString("venueName", "ShareSDK"));
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription(CustomShareFieldsPage.getString("venueDescription", "This is a beautiful place!"));
		// latitude和longitude是分享的地理位置参数，仅在新浪微博和腾讯微博使用
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385710f);
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		// The skyblue theme is chosen only when the setting equals its lower-case name. Any other
		// value gives the classic theme.
		String theme = CustomShareFieldsPage.getString("theme", "classic");
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}
		
		// A null platform leaves the choice to the user in the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		
		// The content-customize callback is attached only when the enableSSO setting is false. The
		// setting defaults to true.
		if (!CustomShareFieldsPage.getBoolean("enableSSO", true)) {
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		}

		oks.setEditPageBackground(findViewById(R.layout.test));
		oks.setInstallUrl("http://share.example/");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		// 启动分享
		oks.show(this);
	}
	
	@Override
	protected void onDestroy() {
		// Stops ShareSDK when the screen is destroyed, after the base class cleanup has run.
		super.onDestroy();
		// 在Activity中的回调方法中加入以下代码，如果仅使用客户端分享功能，没有使用sso授权，则不需要添加。
	     ShareSDK.stopSDK(this);
	}
}
