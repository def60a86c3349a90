/*
 * Binds one node of a tree-shaped resource list to a row view and handles taps on that row.
 * bindView indents the row by tree depth, sets its height through setRootHeight, and picks icon,
 * text, counters and side panels by resType. It also dims rows off the scanned node path. The
 * click listener reads nodeBean and resType, fields rewritten on each bind, so it acts on the most
 * recently bound node. A locked resType 7 node shows a short-lived hint bubble. Other nodes of
 * types 1 to 7 open that type's screen with a fresh jump info.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.util_set.AppUtil;
import com.ralrinex.msx.tab_slw.activity.AudioExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseDcgdActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseZjgdActivity;
import com.ralrinex.msx.tab_slw.activity.RichTxtActivity;
import com.ralrinex.msx.tab_slw.activity.VideoActivity;
import com.ralrinex.msx.tab_slw.bean.NodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class ChildViewHolder extends BaseViewHolder {
	public RelativeLayout root;
	public LinearLayout childLeftLL;
	public MyTextViewForTypefaceZH childName;
	public MyTextViewForTypefaceZH childNamex;
	public RelativeLayout childNameRL;
	public ImageView childIcon;
	public RelativeLayout numberRl;
	public MyTextViewForTypefaceHNLTPT number;
	public ImageView listWeaken;
	public MyTextViewForTypefaceZH childTime;

	public RelativeLayout spRight;
	private ImageView spPic;
	public RelativeLayout twRight;
	private ImageView twFrame;
	private ImageView twPic;

	/**
	 * Root layout params read in bindView; setRootHeight writes the height into this object, so it
	 * must not run before bindView has set it.
	 */
	ViewGroup.LayoutParams lp;

	private Context mcontext;
	private int resType;

	private int offsetMargin;
	/**
	 * Navigation context from the constructor: its ids are copied into each new jump, and its
	 * sweep-code fields drive the row dimming.
	 */
	private SerializableJumpInfo jumpInfo;
	private NodeBean nodeBean;
	private ImageView v_booknet_lock;// 锁的图标（网络课本）
	private ImageView v_booknet_lock_hint_location; // 锁定位
	private ImageView v_pop_lock_hint_down; // 气泡里面用
	private PopupWindow pw;

	public ChildViewHolder(View itemView, SerializableJumpInfo jumpInfo) {
		super(itemView);
		this.mcontext = itemView.getContext();

		this.jumpInfo = jumpInfo;

		root = (RelativeLayout) itemView.findViewById(R.id.root);
		childLeftLL = (LinearLayout) itemView.findViewById(R.id.sp_tl_dl_ll);
		childName = (MyTextViewForTypefaceZH) itemView
				.findViewById(R.id.sp_tl_dl_name);
		childNamex = (MyTextViewForTypefaceZH) itemView
				.findViewById(R.id.sp_tl_dl_namex);
		childNameRL = (RelativeLayout) itemView
				.findViewById(R.id.sp_tl_dl_name_rl);
		childIcon = (ImageView) itemView.findViewById(R.id.sp_tl_dl_icon);
		numberRl = (RelativeLayout) itemView.findViewById(R.id.dl_number_rl);
		number = (MyTextViewForTypefaceHNLTPT) itemView
				.findViewById(R.id.dl_number);
		listWeaken = (ImageView) itemView.findViewById(R.id.list_weaken);
		childTime = (MyTextViewForTypefaceZH) itemView
				.findViewById(R.id.sp_tl_dl_time);

		spRight = (RelativeLayout) itemView.findViewById(R.id.sp_right);
		spPic = (ImageView) itemView.findViewById(R.id.sp_pic);

		twRight = (RelativeLayout) itemView.findViewById(R.id.tw_right);
		twFrame = (ImageView) itemView.findViewById(R.id.tw_frame);
		twPic = (ImageView) itemView.findViewById(R.id.tw_pic);
		v_booknet_lock = (ImageView) itemView
				.findViewById(R.id.v_booknet_lm_lock);
		v_booknet_lock_hint_location = (ImageView) itemView
				.findViewById(R.id.v_booknet_lm_lock_hint_location);

		offsetMargin = UtilMethod.dp2px(itemView.getContext(), 16); // 到图标的1/2间距
	

	}

	public void bindView(final Context context, final NodeBean itemData, int position) {
		nodeBean = itemData;
		RelativeLayout.LayoutParams tllp = (RelativeLayout.LayoutParams) childLeftLL
				.getLayoutParams();
		// Depth 1 gets no indent and each deeper level adds 16 dp, so a depth-3 node starts 32 dp
		// in.
		tllp.leftMargin = offsetMargin * (itemData.treeDepth - 1);
		childLeftLL.setLayoutParams(tllp);

		lp = root.getLayoutParams();

		resType = itemData.resType;
		
		// Also sets twRight visibility for resType 6, which the switch below relies on because
		// that case never touches twRight.
		setRootHeight(itemData);
		
		//判断是否要加上锁图标（7：课后练习）
		if(!itemData.isUnlocked && itemData.resType == 7){
			v_booknet_lock.setVisibility(View.VISIBLE);
		}else{
			v_booknet_lock.setVisibility(View.GONE);
		}


		
		// 弹出提示信息到设备高的一半以下，以底部朝上，高的一半以上，底部朝下
		final int yoffInPixels = UtilMethod.getScreenWH(context)[1];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.booknet_lock_hint_pop, null, true);
		v_pop_lock_hint_down = (ImageView) layout.findViewById(R.id.v_pop_lock_hint_down);
		// A new window is built on each bind and kept in pw, so the listener set by this bind
		// shows the window created here; true makes it focusable.
		pw = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Transparent background, set together with setOutsideTouchable so a touch outside can
		// close the bubble.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOutsideTouchable(true);
		// 获取图片大小bitmap
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size of lock_hint_up is read, filling options.outHeight without allocating
		// pixels; that height lifts the bubble above the anchor.
		options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_hint_up, options);

		// Reset to visible first because the default branch hides it, and a later bind would
		// otherwise keep it hidden.
		childIcon.setVisibility(View.VISIBLE);
		switch (itemData.resType) {
		case 1:// 视频课堂
			childNamex.setVisibility(View.GONE);
			childName.setText(itemData.nodeName);
			childNameRL.setVisibility(View.VISIBLE);
			// Video rows treat genNum as a duration and show the thumbnail panel instead of the
			// counter.
			childTime.setText(AppUtil.formatTimeS(nodeBean.genNum));
			childIcon.setBackgroundResource(R.drawable.list_spkt);

			spRight.setVisibility(View.VISIBLE);
			DisplayImgUtil.displayImg(context, spPic, itemData.nodeImg);

			twRight.setVisibility(View.GONE);
			numberRl.setVisibility(View.GONE);
			break;
		case 2:// 音频课堂
			childIcon.setBackgroundResource(R.drawable.list_tllx);
			childNameRL.setVisibility(View.VISIBLE);
			childName.setText(itemData.nodeName);
			childNamex.setVisibility(View.GONE);
			childName.setText(itemData.nodeName);

			spRight.setVisibility(View.GONE);
			childTime.setText(AppUtil.formatTimeS(nodeBean.genNum));

			twRight.setVisibility(View.GONE);
			numberRl.setVisibility(View.GONE);

			break;
		case 3:// 单次跟读
			childIcon.setBackgroundResource(R.drawable.list_dcgd);

			childNamex.setVisibility(View.VISIBLE);
			childNamex.setText(itemData.nodeName);
			// The counter badge appears only for a positive genNum; zero or negative hides it.
			if (itemData.genNum > 0) {
				numberRl.setVisibility(View.VISIBLE);
				number.setText("" + itemData.genNum);
			} else {
				numberRl.setVisibility(View.GONE);
			}

			childNameRL.setVisibility(View.GONE);

			twRight.setVisibility(View.GONE);
			spRight.setVisibility(View.GONE);
			break;

		case 4:// 整句跟读
			childIcon.setBackgroundResource(R.drawable.list_zjgd);

			childNamex.setVisibility(View.VISIBLE);
			childNamex.setText(itemData.nodeName);
			if (itemData.genNum > 0) {
				numberRl.setVisibility(View.VISIBLE);
				number.setText("" + itemData.genNum);
			} else {
				numberRl.setVisibility(View.GONE);
			}

			childNameRL.setVisibility(View.GONE);

			twRight.setVisibility(View.GONE);
			spRight.setVisibility(View.GONE);
			break;

		case 5:// 段落跟读
			childIcon.setBackgroundResource(R.drawable.list_dlgd);
			childNamex.setVisibility(View.GONE);
			childNameRL.setVisibility(View.VISIBLE);
			childName.setText(itemData.nodeName);
			childTime.setText(AppUtil.formatTimeS(nodeBean.genNum));

			// Paragraph rows use genNum twice: as a formatted duration and, when positive, as a
			// badge.
			if (itemData.genNum > 0) {
				numberRl.setVisibility(View.VISIBLE);
				number.setText("" + itemData.genNum);
			} else {
				numberRl.setVisibility(View.GONE);
			}

			spRight.setVisibility(View.GONE);
			twRight.setVisibility(View.GONE);
			break;
		case 6:// 图文资料
			childIcon.setBackgroundResource(R.drawable.list_twzl);
			childNameRL.setVisibility(View.GONE);
			numberRl.setVisibility(View.GONE);
			childNamex.setVisibility(View.VISIBLE);
			childNamex.setText(itemData.nodeName);

			spRight.setVisibility(View.GONE);

			DisplayImgUtil.displayImg(context, twPic, itemData.nodeImg);
			/** 所画图片的数量 */
			if (itemData.genNum == 1) {
				twFrame.setBackgroundResource(R.drawable.twzl_one);
			} else if (itemData.genNum == 2) {
				twFrame.setBackgroundResource(R.drawable.twzl_two);
			} else if (itemData.genNum >= 3) {
				twFrame.setBackgroundResource(R.drawable.twzl_three);
			}

			break;
		case 7:// 课后练习
			childIcon.setBackgroundResource(R.drawable.ico_list_khlx);
			childNamex.setVisibility(View.VISIBLE);
			childNamex.setText(itemData.nodeName);
			if (itemData.genNum > 0) {
				numberRl.setVisibility(View.VISIBLE);
				number.setText("" + itemData.genNum);
			} else {
				numberRl.setVisibility(View.GONE);
			}
			childNameRL.setVisibility(View.GONE);
			twRight.setVisibility(View.GONE);
			spRight.setVisibility(View.GONE);
			break;
		default:
			// INVISIBLE rather than GONE keeps the icon's space, so names of unknown types stay
			// aligned; the other panels are left as they were.
			childIcon.setVisibility(View.INVISIBLE);
			childNamex.setText(itemData.nodeName);
			break;
		}
        
		if (jumpInfo.isFromSweepCode) {
			// The path is split on a literal '|', escaped because split takes a regex. Only rows
			// whose depth equals the segment count stay undimmed; for a three-segment path that is
			// depth 3.
			String[] paths = jumpInfo.nodePath.split("\\|");

			if (itemData.treeDepth == paths.length) {
				listWeaken.setVisibility(View.GONE);
			} else {
				listWeaken.setVisibility(View.VISIBLE);
			}

		} else {
			listWeaken.setVisibility(View.GONE);
		}

		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!itemData.isUnlocked && itemData.resType == 7) {
					// 显示气泡
					final int[] location = new int[2];
					v_booknet_lock_hint_location.getLocationOnScreen(location);
					// An anchor in the lower half gets the up-pointing image placed outHeight
					// pixels above it; an anchor in the upper half gets a drop-down below it.
					if (location[1] >= yoffInPixels/2) {
						//气泡android:background="@drawable/lock_hint_up"
						v_pop_lock_hint_down.setImageResource(R.drawable.lock_hint_up);
						pw.showAtLocation(v_booknet_lock_hint_location, Gravity.NO_GRAVITY, location[0], location[1]- options.outHeight);
					} else {
						//气泡android:background="@drawable/lock_hint_down"
						v_pop_lock_hint_down.setImageResource(R.drawable.lock_hint_down);
						pw.showAsDropDown(v_booknet_lock_hint_location);
					}
					// The Handler is bound to the thread handling the click, so the dismiss runs
					// there after 1000 ms; isShowing skips a bubble already closed by an outside
					// tap.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					        if (pw != null && pw.isShowing()) {
					            pw.dismiss();
					        }
					    }
					}, 1000);
				} else {
					// Only bookId, publisherId and the node's resId are copied into the new jump
					// info.
					SerializableJumpInfo newJumpInfo = new SerializableJumpInfo();
					newJumpInfo.bookId = jumpInfo.bookId;
					newJumpInfo.publisherId = jumpInfo.publisherId;
					newJumpInfo.resId = nodeBean.resId;

					switch (resType) {
					case 1: {// 视频课堂
						// Each launch casts the item view's context to Activity, so this holder
						// must be inflated with an Activity context.
						VideoActivity.launch((Activity) mcontext, newJumpInfo);
						break;
					}
					case 2: {// 音频课堂
						AudioExerciseActivity.launch((Activity) mcontext, newJumpInfo);
						break;
					}

					case 3: {// 单次跟读
						ExerciseDcgdActivity.launch((Activity) mcontext,	newJumpInfo);
						break;
					}

					case 4: {// 整句跟读
						ExerciseZjgdActivity.launch((Activity) mcontext, newJumpInfo);
						break;
					}

					case 5: {// 段落跟读
						ExerciseActivity.launch((Activity) mcontext, newJumpInfo);
						break;
					}
					case 6: {// 图文资料
						RichTxtActivity.launch((Activity) mcontext, newJumpInfo);
						break;
					}
					case 7: {//课后练习
						// The homework screen takes a fixed "1" argument and the resource id as a
						// string instead of the jump info.
						HomeWorkExerciseActivity.launchActivity((Activity) mcontext, "1", String.valueOf(itemData.resId));
					}
					}
				}
			}
		});
	}

	/**
	 * Row height is 60 dp, except 48 dp for types 3 and 4 and for image-text rows with no images;
	 * image-text rows also show or hide their picture panel here.
	 */
	public void setRootHeight(NodeBean itemData) {
		if (itemData.resType == 6) {// 图文资料的高度要根据图片个数的不同而变化

			if (itemData.genNum > 0) {
				twRight.setVisibility(View.VISIBLE);
				int h = UtilMethod.dp2px(mcontext, 60);
				lp.height = h;
				root.setLayoutParams(lp);
			} else {
				twRight.setVisibility(View.GONE);
				int h = UtilMethod.dp2px(mcontext, 48);
				lp.height = h;
				root.setLayoutParams(lp);
			}

		} else {
			if (itemData.resType == 3 || itemData.resType == 4) {
				int h = UtilMethod.dp2px(mcontext, 48);
				lp.height = h;
				root.setLayoutParams(lp);
			} else {
				int h = UtilMethod.dp2px(mcontext, 60);
				lp.height = h;
				root.setLayoutParams(lp);
			}
		}
	}
}
