/*
 * Shows one circle question and its comments, and lets the user reply, with an optional picture,
 * or adopt an answer. onCreate reads the "ID" and "type" extras and calls onRefresh, which pushes
 * an HTTP_ASKANSWERDETAIL event. onEventRunEnd stores the result in bean, fills the header view,
 * sets the input area and follow-up button, and loads the comment adapter. A reply with a picture
 * is sent in two steps: HTTP_UPLOADFILE first, then HTTP_SEND_ASKANSWER_COMMENT with the returned
 * picture paths. A successful send or adopt fetches the detail again. The public static flags
 * delete and iscomment are read in onResume, so code outside this class can set them to clear the
 * picked picture or force a reload.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CircleAskAnswerDetailBean;
import com.peldevo.msx.bean.CircleAskAnswerDetailcomment;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.SelectPicPopupWindow;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.SaveViewUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 圈子问答详情
 * 
 */
public class EircleQuestionDetailActivity extends BaseActivity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullDownListView eircle_detail;// 下拉item
	private ListView eircle_list;// 评论列表
	private Button send;// 发送
	private EditText edit;// 编写评论
	private ImageView image;// 上传的图片
	/**
	 * This default text is replaced by the edit text on every send click; it only reaches the
	 * server when an upload starts from onResume before any send click.
	 */
	private String contentText = "我帮你在图片上做了标记，请查看哦~";
	private LayoutInflater layoutInflater;
	private View specialView;// 头部VIEW 问题详情
	/** 查看问题的id */
	private String id;
	/**
	 * Latest detail from the server; it stays null until the first successful
	 * HTTP_ASKANSWERDETAIL, and the click handlers that read bean.id rely on that load having
	 * finished.
	 */
	private CircleAskAnswerDetailBean bean;
	/** 头像 */
	private ImageView avatar;
	/** 昵称 */
	private TextView nikname;
	/** 等级和类型 */
	private TextView grade_p;
	/** 发布时间 */
	private TextView time;
	/** 内容 */
	private TextView content;
	/** 背景图 */
	private ImageView pic;
	/** 已选的图片是否被删除 */
	public static boolean delete = false;
	/**
	 * Taken from the "type" extra; only "1" lets the asker see the adopt control in a comment row.
	 */
	private String type;
	/** 继续追问 */
	private Button continue_adopt;
	/** 底部评论输入区 */
	private LinearLayout lnear;
	/** 上传的图片路径 */
	private String Imagepath;
	private Bitmap bitmap;
	/** 上传图片之后返回的bean */
	private UploadFileBean beanPic;
	/**
	 * Created anew on each actionSheetDialog call; itemsOnClick dismisses it, so that listener
	 * only runs after this field is set.
	 */
	private SelectPicPopupWindow picPopupWindow;

	private EircleQuestionDetailAdapter eircleQuestionDetailAdapter;

	/**
	 * 选择用拍照还是手机相册的方式获取图片
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first so it is not left on screen when the camera or picture
			// chooser opens.
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				launchCamera(false, true);
				break;
			case R.id.btn_pick_photo:// 手机相册
				launchPictureChoose(true);
				break;
			}
		}
	};

	/**
	 * onResume reloads the detail only while this is false; every successful detail load sets it
	 * back to true.
	 */
	public static boolean iscomment = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_eirclequestiondetail);
		initFLTitleView(
				R.drawable.reg_fanhui,
				true,
				0,
				R.string.lequestion_detail,
				"",
				0, this
		);
		initUI();
		id = getIntent().getStringExtra("ID");
		type = getIntent().getStringExtra("type");
		// id must be read before onRefresh, because onRefresh skips the request when id is empty.
		onRefresh();

	}

	private void initUI() {
		eircle_detail = (PullDownListView) findViewById(R.id.eircle_mooddetail);
		eircle_list = (ListView) findViewById(R.id.eircle_list);
		eircle_detail.setRefreshListioner(this);// 注意设置刷新和加载更多
		// Load-more stays enabled until the first successful detail load turns it off.
		eircle_detail.setMore(true);
		// The reference is replaced with the list inside the pull-down view, so the header and
		// adapter go onto the list that is actually shown.
		eircle_list = eircle_detail.mListView;
		lnear = (LinearLayout) findViewById(R.id.lnear);
		send = (Button) findViewById(R.id.send);
		edit = (EditText) findViewById(R.id.edit);
		image = (ImageView) findViewById(R.id.image);
		continue_adopt = (Button) findViewById(R.id.continue_adopt);
		layoutInflater = getLayoutInflater();
		specialView = layoutInflater.inflate(R.layout.eirclequesiondetailhead,
				null);
		avatar = (ImageView) specialView.findViewById(R.id.avatar);
		nikname = (TextView) specialView.findViewById(R.id.nikname);
		grade_p = (TextView) specialView.findViewById(R.id.grade_p);
		time = (TextView) specialView.findViewById(R.id.time);
		content = (TextView) specialView.findViewById(R.id.content);
		pic = (ImageView) specialView.findViewById(R.id.pic);

		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		eircle_list.addHeaderView(specialView);
		eircleQuestionDetailAdapter = new EircleQuestionDetailAdapter();
		send.setOnClickListener(this);
		pic.setOnClickListener(this);
		continue_adopt.setOnClickListener(this);
		image.setOnClickListener(this);
		eircle_list.setAdapter(eircleQuestionDetailAdapter);

		eircle_list.setOnItemClickListener(this);

	}

	public static void launchActivity(Activity act, String id, String type) {
		Intent it = new Intent(act, EircleQuestionDetailActivity.class);
		it.putExtra("ID", id);
		it.putExtra("type", type);

		act.startActivity(it);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SaveViewUtil.path holds a file path relative to the DCIM folder on external storage; it
		// is uploaded at once and then cleared, so a later resume does not upload it again.
		String path = SaveViewUtil.path;// 获取图片
		File paths = Environment.getExternalStorageDirectory();
		if (!UtilMethod.isNull(path)) {
			pushEvent(HttpEventCode.HTTP_UPLOADFILE, paths.getPath()
					+ "/DCIM/" + path, "0", "1", "2");
			SaveViewUtil.path = "";
		}
		if (!iscomment && !UtilMethod.isNull(id)) {
			pushEvent(HttpEventCode.HTTP_ASKANSWERDETAIL, id);
		}
		// The picked picture is dropped and the icon reset, then the flag is lowered so the reset
		// happens once.
		if (delete) {
			Imagepath = "";
			setImageResource();
			delete = false;
		}
	}

	private void setImageResource() {
		image.setImageResource(R.drawable.study_question_btn_photo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		Object itme = parent.getItemAtPosition(position);
		// Position 0 is the question header added in initUI; only positions 2 and above open the
		// reply screen, so a tap at position 1 does nothing here.
		if (position > 1) {
			if (itme != null) {
				CircleAskAnswerDetailcomment comment = (CircleAskAnswerDetailcomment) itme;
				ErileAnswerQuestionAtivity.launch(this, bean.id,
						comment.userId, comment.userName, comment.userId);

			}
		}
	}

	/**
	 * Rows are recycled: a new row gets a HoderView stored in its tag, and a reused row takes its
	 * holder back from that tag.
	 */
	private class EircleQuestionDetailAdapter extends
			SetBaseAdapter<CircleAskAnswerDetailcomment> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView hoderView;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						EircleQuestionDetailActivity.this).inflate(
						R.layout.activity_eirclequestiondetail_item, null);
				hoderView = new HoderView(convertView);
				convertView.setTag(hoderView);
			} else {
				hoderView = (HoderView) convertView.getTag();
			}
			CircleAskAnswerDetailcomment items = getItem(position);
			hoderView.setValue(items);
			return convertView;
		}
	}

	/**
	 * Holds a row's views, handles clicks on them, and as a Runnable measures the full text after
	 * layout; showtext is true while the row shows the collapsed text.
	 */
	private class HoderView implements Runnable, View.OnClickListener {
		private boolean showtext = true;
		ImageView avatar, image_comment;
		private ImageView adopt_image;
		TextView nikname, time, show;
		private TextView textAll, text;
		private RelativeLayout adopt_relativelayout, relativeLayout1;
		private Button adopt_bt;

		public HoderView(View view) {
			avatar = (ImageView) view.findViewById(R.id.avatar);
			image_comment = (ImageView) view.findViewById(R.id.image_comment);
			adopt_image = (ImageView) view.findViewById(R.id.adopt_image);
			nikname = (TextView) view.findViewById(R.id.nikname);
			time = (TextView) view.findViewById(R.id.time);
			show = (TextView) view.findViewById(R.id.show);
			textAll = (TextView) view.findViewById(R.id.textAll);
			text = (TextView) view.findViewById(R.id.text);
			adopt_relativelayout = (RelativeLayout) view
					.findViewById(R.id.adopt_relativelayout);
			relativeLayout1 = (RelativeLayout) view
					.findViewById(R.id.relativeLayout1);
			adopt_bt = (Button) view.findViewById(R.id.adopt_bt);
			image_comment.setOnClickListener(this);
			show.setOnClickListener(this);
			adopt_relativelayout.setOnClickListener(this);
			relativeLayout1.setOnClickListener(this);
			adopt_bt.setOnClickListener(this);

		}

		/**
		 * Each clickable view is tagged with the current item, so onClick reads the item from the
		 * view and a recycled row never acts on a stale comment.
		 */
		public void setValue(CircleAskAnswerDetailcomment item) {
			image_comment.setTag(item);
			adopt_relativelayout.setTag(item);
			relativeLayout1.setTag(item);
			adopt_bt.setTag(item);
			setVauleOf(item);
			MsxApplication.displayMyImage(avatar, item.userPic,
					R.drawable.user);
			if (!UtilMethod.isNull(item.smallPic)) {
				image_comment.setVisibility(View.VISIBLE);
				MsxApplication.displayImage(
						image_comment, item.smallPic,
						R.drawable.user);
			} else {
				image_comment.setVisibility(View.GONE);
			}
			nikname.setText(item.userName);
			time.setText(item.time);
			// "1" marks the adopted comment and shows its badge; any other value hides it.
			if (item.isAdopt.equals("1")) {
				adopt_image.setVisibility(View.VISIBLE);
			} else {
				adopt_image.setVisibility(View.GONE);
			}

		}

		/**
		 * The adopt panel shows only when the logged-in user asked the question, type is "1" and
		 * the question is not yet adopted; for example type "1" with isAdopted "0" shows it, and
		 * isAdopted "1" hides it.
		 */
		private void setVauleOf(CircleAskAnswerDetailcomment item) {
			String id = SharedPreferencesUtil.getSetting(
					EircleQuestionDetailActivity.this, "USERID");
			if (id.equals(bean.userId)) {// 本人身份
				if (type.equals("1")) {
					adopt_relativelayout
							.setVisibility(bean.isAdopted.equals("1") ? View.GONE
									: View.VISIBLE);

				} else {
					adopt_relativelayout.setVisibility(View.GONE);

				}
			} else {
				adopt_relativelayout.setVisibility(View.GONE);

			}
			// Both views get the same text and are made visible so textAll can be laid out and
			// measured; run() then hides it again.
			if (item.content != null) {
				text.setText(item.content);
				textAll.setText(item.content);
				text.setVisibility(View.VISIBLE);
				textAll.setVisibility(View.VISIBLE);
				show.setText(R.string.all_text_add);
				// Reset because a recycled holder may still be in the expanded state.
				showtext = true;
				// 布局完成后再根据行数决定是否显示"全文"
				textAll.post(this);
			} else {
				text.setVisibility(View.GONE);
				textAll.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout1:
				CircleAskAnswerDetailcomment commenter = (CircleAskAnswerDetailcomment) v
						.getTag();
				if (commenter != null) {
					ErileAnswerQuestionAtivity.launch(
							EircleQuestionDetailActivity.this, bean.id,
							commenter.userId, commenter.userName,
							commenter.userId);
				}
				break;
			case R.id.show:
				// Switches between the two text views and flips the label and showtext to match.
				if (showtext) {
					show.setText(R.string.retract_text);
					textAll.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
					showtext = false;
				} else {
					show.setText(R.string.all_text_add);
					textAll.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					showtext = true;
				}
				break;
			case R.id.image_comment:
				CircleAskAnswerDetailcomment comment = (CircleAskAnswerDetailcomment) v
						.getTag();
				if (comment != null) {
					ErileAnswerQuestionAtivity.launch(
							EircleQuestionDetailActivity.this, bean.id,
							comment.userId, comment.userName, comment.userId);
				}
				break;
			case R.id.adopt_relativelayout:
				CircleAskAnswerDetailcomment comments = (CircleAskAnswerDetailcomment) v
						.getTag();
				if (comments != null) {
					ErileAnswerQuestionAtivity.launch(
							EircleQuestionDetailActivity.this, bean.id,
							comments.userId, comments.userName, comments.userId);
				}

				break;
			case R.id.adopt_bt:
				CircleAskAnswerDetailcomment adoptcomment = (CircleAskAnswerDetailcomment) v
						.getTag();
				if (adoptcomment != null) {
					// Sends the adopt request for this answer; on success onEventRunEnd fetches
					// the detail again so the adopted state shows.
					pushEvent(HttpEventCode.HTTP_ADOPT_ANSWER,
							adoptcomment.answer_id, "1");
				}
				break;
			}
		}

		@Override
		public void run() {
			// The line count stays 0 until textAll has been laid out, so the task posts itself
			// again until a count exists; with 3 lines the toggle shows, with 2 or fewer it hides.
			if (textAll.getLineCount() > 0) {
				show.setVisibility(textAll.getLineCount() > 2 ? View.VISIBLE
						: View.GONE);
				textAll.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			} else {
				textAll.post(this);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.image:
			// A picked picture opens full screen for preview; with none picked, the camera or
			// album choice appears.
			if (!UtilMethod.isNull(Imagepath)) {
				qictureActivity(Imagepath);

			} else {
				actionSheetDialog();
			}
			break;
		case R.id.send:
			// The icon is reset at once, although the picture path is cleared only in the upload
			// branch.
			image.setImageResource(R.drawable.study_question_btn_photo);
			contentText = edit.getText().toString();
			// Without a picture the text is sent directly and must be non-empty; with a picture
			// the upload goes first, and the text kept in contentText is sent when the upload
			// succeeds.
			if (UtilMethod.isNull(Imagepath)) {
				if (!UtilMethod.isNull(contentText)) {
					pushEvent(HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT,
							bean.id, contentText, "", "", "");
				} else {
					Toast.makeText(EircleQuestionDetailActivity.this,
							R.string.user_answer_null, Toast.LENGTH_SHORT)
							.show();
				}
			} else {// 有图片，先上传图片
				pushEvent(HttpEventCode.HTTP_UPLOADFILE, Imagepath, "0", "1",
						"2");
				// Cleared so the next send does not upload the same picture again.
				Imagepath = "";// 清空
			}
			break;
		case R.id.continue_adopt:
			CircleAskAnswerDetailcomment comment = (CircleAskAnswerDetailcomment) v
					.getTag();
			if (comment != null) {
				ErileAnswerQuestionAtivity.launch(
						EircleQuestionDetailActivity.this, bean.id,
						comment.userId, comment.userName, comment.userId);
			}
			break;
		/** 查看问题背景图 */
		case R.id.pic:
			// The tag is the detail bean set in setVaule, whose full-size pic is opened in the
			// viewer.
			CircleAskAnswerDetailBean detailBean = (CircleAskAnswerDetailBean) v
					.getTag();
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(detailBean.pic);
			FullViewPictureActivity.launch(EircleQuestionDetailActivity.this,
					"0", paths, true);
			break;
		}
	}

	private void qictureActivity(String path) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		FullViewPictureActivity.launch(this, paths, 0, true);

	}

	private void actionSheetDialog() {
		picPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
		// 显示窗口
		picPopupWindow.showAtLocation(
				(View) EircleQuestionDetailActivity.this.findViewById(R.id.image),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onPictureChoosed(String filePath, String displayName) {
		// The whole file is decoded to show in the input button; if reading fails the trace is
		// printed, and the path is still kept when it is non-empty.
		super.onPictureChoosed(filePath, displayName);
		try {
			FileInputStream is = new FileInputStream(filePath);
			Bitmap bp = BitmapFactory.decodeStream(is);
			is.close();
			image.setImageBitmap(bp);
			image.setTag(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 按照图片路径上传图片
		if (!UtilMethod.isNull(filePath)) {
			Imagepath = filePath;
		}
	}

	@Override
	public void onRefresh() {
		if (!UtilMethod.isNull(id)) {
			pushEvent(HttpEventCode.HTTP_ASKANSWERDETAIL, id);
		}

	}

	@Override
	public void onLoadMore() {
		// Fetches the whole detail again, like onRefresh but without the empty-id check.
		pushEvent(HttpEventCode.HTTP_ASKANSWERDETAIL, id);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Both indicators are ended for every event, so the list stops spinning whichever request
		// finished.
		eircle_detail.onRefreshComplete();
		eircle_detail.onLoadMoreComplete();
		int code = event.getEventCode();
		if (code == HttpEventCode.HTTP_UPLOADFILE) {
			if (event.isSuccess()) {
				beanPic = (UploadFileBean) event.getReturnParamAtIndex(0);
				// 图片上传成功，上传评论
				if (UtilMethod.isNull(contentText)) {
					// A picture sent with empty text gets this fixed message instead.
					contentText="回复图片了,请查看哦！";
				}
				// The comment carries the uploaded full and small picture paths returned by the
				// upload.
				pushEvent(HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT, bean.id,
						contentText, beanPic.pic.pic, beanPic.pic.smallPic, "");

			} else {
				// The same error handling repeats for each event: the server message, else its
				// error id, else a fixed network toast.
				dismissProgressDialog();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
					}
				} else {
					Toast.makeText(EircleQuestionDetailActivity.this,
							"网络状态不好！上传图片失败重新上传....",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (code == HttpEventCode.HTTP_ASKANSWERDETAIL) {

			if (event.isSuccess()) {
				bean = (CircleAskAnswerDetailBean) event
						.getReturnParamAtIndex(0);
				if (bean != null) {
					setVisibilityDitext(bean);
					setVaule(bean);
					// Marked as loaded so onResume does not fetch again until something sets the
					// flag false.
					iscomment = true;
					// Load-more is turned off after a load, since each request returns the whole
					// comment list.
					eircle_detail.setMore(false);
					// All rows are replaced with the new comment list, not added to the old ones.
					eircleQuestionDetailAdapter.replaceAll(bean.commentItems);
					eircleQuestionDetailAdapter.notifyDataSetChanged();
				}
			} else {
				dismissProgressDialog();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
					}
				} else {
					Toast.makeText(EircleQuestionDetailActivity.this,
							R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (code == HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT) {
			if (event.isSuccess()) {
				HttpBaseBean bean = (HttpBaseBean) event
						.getReturnParamAtIndex(0);
				if (bean != null) {
					// After a successful reply the input is cleared, an analytics event is logged
					// and the detail is fetched again to show the new comment.
					edit.setText("");
					MobclickAgent.onEvent(EircleQuestionDetailActivity.this,"AnswerQuestion");
					Toast.makeText(EircleQuestionDetailActivity.this,
							R.string.answer_hiht, Toast.LENGTH_SHORT).show();
					pushEvent(HttpEventCode.HTTP_ASKANSWERDETAIL, id);

				}

			} else {
				dismissProgressDialog();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
					}
				} else {
					Toast.makeText(EircleQuestionDetailActivity.this,
							R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (code == HttpEventCode.HTTP_ADOPT_ANSWER) {
			if (event.isSuccess()) {
				HttpBaseBean beans = (HttpBaseBean) event
						.getReturnParamAtIndex(0);
				if (beans != null) {
					pushEvent(HttpEventCode.HTTP_ASKANSWERDETAIL, id);
				}
				
			} else {
				dismissProgressDialog();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								bean.errorId);
					}
				} else {
					Toast.makeText(EircleQuestionDetailActivity.this,
							R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Fills the question header; pic is tagged with the bean for its click handler and hidden when
	 * there is no small picture.
	 */
	private void setVaule(CircleAskAnswerDetailBean bean) {
		pic.setTag(bean);
		MsxApplication.displayMyImage(avatar, bean.userPic, R.drawable.user);
		nikname.setText(bean.userName);
		// Grade and subject are shown joined by one space.
		grade_p.setText(bean.grade + " " + bean.subject);
		time.setText(bean.time);
		content.setText(bean.content);
		if (!UtilMethod.isNull(bean.smallPic)) {
			MsxApplication.displayImage(pic, bean.smallPic,
					R.drawable.chat_img);

		} else {
			pic.setVisibility(View.GONE);
		}
	}

	/**
	 * The asker sees neither the input area nor the follow-up button, and other users see the
	 * input. A user who already commented sees the follow-up button instead, tagged with their
	 * comment; since the loop does not stop, a user with two comments gets the later one in the
	 * list.
	 */
	private void setVisibilityDitext(CircleAskAnswerDetailBean bean) {
		String id = SharedPreferencesUtil.getSetting(
				EircleQuestionDetailActivity.this, "USERID");
		if (id.equals(bean.userId)) {
			setVisibility(View.GONE, View.GONE);
		} else {
			setVisibility(View.VISIBLE, View.GONE);
		}
		if (bean.commentItems != null && bean.commentItems.size() > 0) {
			for (int i = 0; i < bean.commentItems.size(); i++) {
				String ids = bean.commentItems.get(i).userId;
				if (id.equals(ids)) {
					setVisibility(View.GONE, View.VISIBLE);
					continue_adopt.setTag(bean.commentItems.get(i));
				}
			}

		}

	}

	/**
	 * The first argument sets the bottom input area and the second sets the follow-up button.
	 */
	private void setVisibility(int lnears, int continues) {
		lnear.setVisibility(lnears);
		continue_adopt.setVisibility(continues);
	}
}
