/*
 * Shows a slide-in panel with the user's bookshelves in a grid. From it the user can pick the
 * current shelf, add a shelf, or switch to an edit mode where custom shelves show a delete
 * control. networkData posts the user ID to the shelf-list endpoint and refills bookshelfList.
 * BookShelfViewAdapter renders that list plus one trailing add cell. Picking a shelf writes the
 * static shelfId, shelfName and refresh flag of BooksModuleFragment, then showBookShelf(false)
 * plays the exit animation, whose end finishes the activity. onClick, getView and the item click
 * listener share the isTag and isCustom fields to switch between normal and edit behaviour.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.tab_slw.bean.BookShelfInfoItemBean;
import com.ralrinex.msx.tab_slw.bean.BookShelfListBean;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements NetworkErrorListener so a failed connection shows the CommonNoticeView, and
 * ClickReloadListener so that view's reload button runs networkData again.
 */
@SuppressLint("NewApi") 
public class BookShelfViewActivity extends Activity implements View.OnClickListener,NoHttpRequest.NetworkErrorListener,CommonNoticeView.ClickReloadListener{
	private ImageView iv_left_save;
	private ImageView iv_left_edit;
	private ImageView iv_right_close;
	private RelativeLayout rl_bookshelf_dialog;
	private RelativeLayout rl_title_dialog;
	/**
	 * Holds the shelves from the last non-empty server reply. The adapter reports its size plus
	 * one, and the extra last position is the add-shelf cell.
	 */
	private ArrayList<BookShelfInfoItemBean> bookshelfList = new ArrayList<>();
	private GridView bookshelfview_gridview;
	private BookShelfViewAdapter adapter;
    /**
     * Negative pixel offset made from -44 dp. It is the title bar's hidden Y position, and the
     * close animation moves translationY back to it.
     */
    private int dp44;
    /**
     * Screen size in pixels; its y is where the shelf panel starts before opening and where it
     * ends after closing.
     */
    private Point outSize;
    
    private boolean isEdit = true;
    /**
     * Grid mode: "0" before either header button is pressed, "1" after the edit button, "2" after
     * save. getView reads it on every bind.
     */
    private String isTag = "0";
    //标识是否是自定义书架
    private boolean isCustom = false;
    
    /**
     * Set when a shelf is picked, so the end of the close animation also broadcasts
     * MSX_ACTION_UPDATE_BOOK_SHELF. It is reset there after one use.
     */
    private boolean isClose = false;
    
    //缺省页view
    private CommonNoticeView networkError;
    protected String userID ;
    
    private MBroadcastReceiver mBroadcastReceiver;
    private Handler mHandler;
    
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	Gson gson = new Gson();
	
	/**
	 * True when a user ID is stored; only then does the add cell open the shelf creator instead of
	 * showing a login hint.
	 */
	private boolean mIsLogin;
	
	/**
	 * 为true时，onResume中关闭页面
	 */
    public static boolean isFound = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition( 0, 0);
		setContentView(R.layout.activity_bookshelfview);
		// An ID that UtilMethod.isNull accepts counts as not logged in. The same ID is later sent
		// with the shelf-list request.
		userID = AppMsgSharedpreferences.getInstance().getUserID();
		mIsLogin = !UtilMethod.isNull(userID);
		initUI();
		// Set before the first request so a connection failure reaches responseNetworkError.
		noHttpRequest.setNetworkErrorListener(this);
		mBroadcastReceiver = new MBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_apply_join_class");
		// The receiver stays registered until onDestroy calls cancelReceiver.
		registerReceiver(mBroadcastReceiver, intentFilter);
		mHandler = new Handler();
		// The first load waits 400 ms, the same length as the slide-in animation that initUI
		// starts.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(this);
				networkData();
			}
		}, 400);
	}
	
	/**
	 * 解除广播
	 */
	private void cancelReceiver() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	/**
	 * Hides the error page, then posts the user ID with request tag 1. On success it replaces
	 * bookshelfList and redraws the grid; on failure it toasts the server message.
	 */
	private void networkData() {
    	networkError.setVisibility(View.GONE);
		HashMap<String, Object> paramsMap = new HashMap<>();
		// Users who are not logged in are sent as user "0".
		paramsMap.put("userId", UtilMethod.isNull(userID)?"0":userID);
	    noHttpRequest.postFileOrStringRequest(1,"https://api.app.example/booknet/book/get-book-shelf-list", paramsMap, HttpProgressDialog.createDialog(this),
	    		new NoHttpRequest.HttpResultWithTag() {
			
			@Override
			public void responseSuccess(int requestTag, String responseStr) {
				if (requestTag == 1) {
					bookshelfview_gridview.setVisibility(View.VISIBLE);
					bookShelfListBean = gson.fromJson(responseStr, BookShelfListBean.class);
					// A null reply or an empty shelf list leaves the previous entries on screen,
					// though the grid is still made visible.
					if(bookShelfListBean != null && bookShelfListBean.bookShelfList.size()>0){
						bookshelfList.clear();
						bookshelfList.addAll(bookShelfListBean.bookShelfList);
						if(adapter!=null){
							adapter.notifyDataSetInvalidated();
						}
					}
				}
			}
			
			@Override
			public void responseFail(int requestTag,NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(BookShelfViewActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending request and drops the receiver registered in onCreate.
		if(noHttpRequest != null){
			noHttpRequest.cancelRequest();
		}
		cancelReceiver();
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Every resume broadcasts fragment_active=true. now_active is added only when isFound is
    	// set.
    	Intent intent = new Intent();
	    intent.putExtra("fragment_active", true);
	    if (isFound) { 
	    	intent.putExtra("now_active", true); 
	    }
	    intent.setAction("broadcast_fragment_active");
	    sendBroadcast(intent);
	    
	    // isFound is public and static. When it is set, this screen closes as soon as it resumes
	    // and clears the flag for the next instance.
	    if(isFound){
	    	finish();
	    	isFound = false;
	    }
    }
    
	public static void launchActivity(Activity activity){
		Intent intent = new Intent(activity, BookShelfViewActivity.class);
		activity.startActivity(intent);
	}

	private void initUI() {
		iv_left_save = (ImageView) findViewById(R.id.iv_left_save);
		iv_left_edit = (ImageView) findViewById(R.id.iv_left_edit);
		iv_right_close = (ImageView) findViewById(R.id.iv_right_close);
		rl_bookshelf_dialog = (RelativeLayout) findViewById(R.id.rl_bookshelf_dialog);
		rl_title_dialog = (RelativeLayout) findViewById(R.id.rl_title_dialog);
		bookshelfview_gridview = (GridView) findViewById(R.id.bookshelfview_gridview);
		networkError = (CommonNoticeView) findViewById(R.id.network_error);
    	networkError.setType(CommonNoticeView.Type.NONET);
    	networkError.setmClickReloadListener(this);
		adapter = new BookShelfViewAdapter();
		bookshelfview_gridview.setAdapter(adapter);
		
		iv_left_save.setOnClickListener(this);
		iv_left_edit.setOnClickListener(this);
		iv_right_close.setOnClickListener(this);
		
		
		// Both panels start off screen: the title bar at the negative dp44 position, the grid
		// panel one screen height down. showBookShelf(true) then animates each translationY to 0,
		// sliding them into their layout positions.
		dp44 = UtilMethod.dp2px(getApplicationContext(), -44);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		outSize = new Point();
		WindowManager wm = getWindowManager();        
		wm.getDefaultDisplay().getSize(outSize);
		rl_title_dialog.setY(dp44);
		rl_bookshelf_dialog.setY(outSize.y);
		showBookShelf(true);
		
		// A tap does one of three things: the add cell creates a shelf, a custom shelf in edit
		// mode opens its editor, and any other shelf becomes the current selection.
		bookshelfview_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Matches the extra position that getCount adds, so it is the add cell.
				if(position == bookshelfList.size()){		
					if(mIsLogin){
						setTheme(0);
						// fragment_active=false is sent before opening BookShelfCustomActivity,
						// the opposite of the true value sent from onResume.
						Intent intent = new Intent();
					    intent.putExtra("fragment_active", false);
					    intent.setAction("broadcast_fragment_active");
					    sendBroadcast(intent);
					    BookShelfCustomActivity.launchActivity(BookShelfViewActivity.this,"0");
					}else{
						ToastDialog.getInstance(BookShelfViewActivity.this).show(R.string.str_login_not_hint);
					}
				}else{
					// isCustom becomes true only after getView binds a non-default shelf in edit
					// mode. From then until save, a tap on a shelf opens its editor instead of
					// selecting it.
					if(isCustom){
						setTheme(0);
						Intent intent = new Intent();
					    intent.putExtra("fragment_active", false);
					    intent.setAction("broadcast_fragment_active");
					    sendBroadcast(intent);
						BookShelfCustomActivity.launch(BookShelfViewActivity.this,String.valueOf(bookshelfList.get(position).shelfId),bookshelfList.get(position).customBookShelfInfo);
					}else{
						//点击进去书架
						String shelfid = String.valueOf(bookshelfList.get(position).shelfId);
						String shelfName = bookshelfList.get(position).shelfName;
						// The shared selection and its refresh flag change when the ID or the
						// name differs from the current ones.
						if(!BooksModuleFragment.shelfId.equals(shelfid) || !BooksModuleFragment.shelfName.equals(shelfName)){
							BooksModuleFragment.isRefreshBookrackList = true;
							BooksModuleFragment.shelfId = shelfid;
							BooksModuleFragment.shelfName = shelfName;
						}						
						//模拟点击返回键
						isClose = true;
						// Selection closes through the exit animation, so finish and the update
						// broadcast happen in onAnimationEnd.
						showBookShelf(false);
					}
				}
			}
		});
	}
	
	/**
	 * Stops any view animation on both panels, then runs both translationY animations together for
	 * 400 ms. Showing moves them to 0. Hiding moves them back to their off-screen positions and
	 * ends the activity.
	 */
	@SuppressLint("NewApi") 
	private void showBookShelf(boolean isShow){
		rl_title_dialog.clearAnimation();
		rl_bookshelf_dialog.clearAnimation();
		ObjectAnimator[] anim = new ObjectAnimator[2];
	    if(isShow){
	    	anim[0] = ObjectAnimator.ofFloat(rl_title_dialog, "translationY", 0);
	    	anim[1] = ObjectAnimator.ofFloat(rl_bookshelf_dialog, "translationY", 0);
	    	anim[0].setDuration(400);
	    	anim[1].setDuration(400);
	        AnimatorSet animatorSet = new AnimatorSet();
	        animatorSet.playTogether(anim);
	        animatorSet.start();
	    }else{
	    	// Hiding targets the starting offsets set in initUI: dp44 for the title and the screen
	    	// height for the grid panel.
	    	anim[0] = ObjectAnimator.ofFloat(rl_title_dialog, "translationY", dp44);
	    	anim[1] = ObjectAnimator.ofFloat(rl_bookshelf_dialog, "translationY", outSize.y);
	    	anim[0].setDuration(400);
	    	anim[1].setDuration(400);
	        final AnimatorSet animatorSet = new AnimatorSet();
	        animatorSet.playTogether(anim);
	        animatorSet.start();
	        animatorSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The update broadcast is sent only for a shelf selection. The close button
					// and the back key just finish.
					if(isClose){
						Intent intent = new Intent();
				  	    intent.setAction("MSX_ACTION_UPDATE_BOOK_SHELF");
				  	    sendBroadcast(intent);
						isClose = false;
					}
					finish();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
	    	
	    }
	    
	}
	
	@Override
	public void reloadRequest() {
		networkData();
	}

	/**
	 * Runs on connection failure. Editing is disabled and the error page stays until reloadRequest
	 * runs networkData, which hides it again.
	 */
	@Override
	public void responseNetworkError(int requestTag) {
		iv_left_edit.setEnabled(false);
		iv_left_edit.setAlpha(0.5f);
		networkError.setVisibility(View.VISIBLE);
	}

	/**
	 * Back is consumed so the panel slides out before the activity finishes, instead of closing at
	 * once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBookShelf(false);
		    return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	class BookShelfViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// For example, three shelves give four cells, and position 3 is the add cell.
			return bookshelfList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and recycled. The ViewHolder kept in the tag avoids repeating
			// findViewById, so every visibility must be set again on each bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplication()).inflate(
						R.layout.gridview_bookshelfview_item, null);
				viewHolder.iv_bookshelfImg = (ImageView) convertView.findViewById(R.id.iv_bookshelfImg);
				viewHolder.tv_bookshelfNumber = (TextView) convertView.findViewById(R.id.tv_bookshelfNumber);
				viewHolder.tv_bookshelfName = (TextView) convertView.findViewById(R.id.tv_bookshelfName);
				viewHolder.rl_bookshelfNumber = (RelativeLayout) convertView.findViewById(R.id.rl_bookshelfNumber);
				viewHolder.iv_bookshelfBg = (ImageView) convertView.findViewById(R.id.iv_bookshelfBg);
				viewHolder.iv_bookshelfDele = (ImageView) convertView.findViewById(R.id.iv_bookshelfDele);
				viewHolder.rl_bookshelf = (RelativeLayout) convertView.findViewById(R.id.rl_bookshelf);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Add cell: count and name are hidden. The name is INVISIBLE rather than GONE, so it
			// keeps its space.
			if(position == bookshelfList.size()){
				viewHolder.iv_bookshelfImg.setImageDrawable(getResources().getDrawable(R.drawable.img_entrance_add_selector));
				viewHolder.tv_bookshelfNumber.setVisibility(View.GONE);
				viewHolder.rl_bookshelfNumber.setVisibility(View.GONE);
				viewHolder.tv_bookshelfName.setVisibility(View.INVISIBLE);
				
			}else{
				viewHolder.tv_bookshelfNumber.setVisibility(View.VISIBLE);
				viewHolder.rl_bookshelfNumber.setVisibility(View.VISIBLE);
				viewHolder.tv_bookshelfName.setVisibility(View.VISIBLE);
				
				viewHolder.iv_bookshelfDele.setTag(bookshelfList.get(position));
				viewHolder.tv_bookshelfName.setText(bookshelfList.get(position).shelfName);
				viewHolder.tv_bookshelfNumber.setText(String.valueOf(bookshelfList.get(position).bookCount));
				// The edit button's state follows whether any shelf in the list has the isCustom
				// flag (1).
				boolean hasCustom = hasCustomShelf();
				// Recomputed on every row bind. With an empty list no row is bound, so the button
				// keeps its earlier state.
				iv_left_edit.setAlpha(hasCustom ? 1.0f : 0.5f);
				iv_left_edit.setEnabled(hasCustom);
				iv_left_edit.setFocusable(!hasCustom);
				// Shelf IDs 1 to 5 get their own icons; any other ID gets the shared icon for
				// other shelves.
				switch(bookshelfList.get(position).shelfId){
				case 1:
					//全部书架
					viewHolder.iv_bookshelfImg.setImageResource(R.drawable.img_entrance_all_selector);
					break;
				case 2:
					//教材包
					viewHolder.iv_bookshelfImg.setImageResource(R.drawable.img_entrance_book_selector);
					break;
				case 3:
					//试卷
					viewHolder.iv_bookshelfImg.setImageResource(R.drawable.img_entrance_testpaper_selector);
					break;
				case 4:
					//班级
					viewHolder.iv_bookshelfImg.setImageResource(R.drawable.img_entrance_class_selector);
					break;
				case 5:
					//检测
					viewHolder.iv_bookshelfImg.setImageResource(R.drawable.img_entrance_test_selector);
					break;
				default:
					//其他书架
					viewHolder.iv_bookshelfImg.setImageResource(R.drawable.img_entrance_brainpower_selector);
					break;
				}
			}
			
			// In mode "0" neither branch runs, so rows keep whatever the first part of this method
			// set.
			if(isTag.equals("1")){
				//编辑模式
				if(position == bookshelfList.size()){
					viewHolder.iv_bookshelfImg.setImageBitmap(BitmapFactory.decodeResource(getApplication().getResources(), 0x00000000));
					viewHolder.iv_bookshelfDele.setVisibility(View.GONE);
					viewHolder.rl_bookshelf.setEnabled(false);
					viewHolder.rl_bookshelf.setFocusable(true);
					//不做删除操作
				}else{
					if(bookshelfList.get(position).shelfId == 1 ||
							bookshelfList.get(position).shelfId == 2 ||
							bookshelfList.get(position).shelfId == 3 ||
							bookshelfList.get(position).shelfId == 4 ||
							bookshelfList.get(position).shelfId == 5){
						//默认书架变成灰色不做删除处理
						viewHolder.iv_bookshelfBg.setVisibility(View.VISIBLE);
						viewHolder.iv_bookshelfDele.setVisibility(View.GONE);
						viewHolder.rl_bookshelf.setEnabled(false);
						viewHolder.rl_bookshelf.setFocusable(true);
					}else{
						viewHolder.iv_bookshelfBg.setVisibility(View.GONE);
						viewHolder.iv_bookshelfDele.setVisibility(View.VISIBLE);
						viewHolder.rl_bookshelf.setEnabled(true);
						viewHolder.rl_bookshelf.setFocusable(false);
						// The count text is rewritten on every bind, so leaving edit mode brings
						// the number back.
						viewHolder.tv_bookshelfNumber.setText("点击编辑");
						// Marks that at least one deletable shelf is shown, which changes how item
						// taps behave.
						isCustom = true;
					}
				}
			}else if(isTag.equals("2")){
				//变成平时模式
				viewHolder.iv_bookshelfBg.setVisibility(View.GONE);
				// Save mode hides every delete and grey overlay and makes taps select shelves
				// again.
				viewHolder.iv_bookshelfDele.setVisibility(View.GONE);
				viewHolder.rl_bookshelf.setEnabled(true);
				viewHolder.rl_bookshelf.setFocusable(false);
				isCustom = false;
			}
	        // A new listener is attached on every bind. It reads the shelf from the delete icon's
	        // tag, which is set only for shelf rows.
	        viewHolder.iv_bookshelfDele.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BookShelfInfoItemBean bean = (BookShelfInfoItemBean) v.getTag();
					tempShelfId = bean.shelfId;
					removeShelfId(bean.shelfId);//删除
					// The shelf leaves the local list at once. The grid is redrawn only by the
					// success callback in removeShelfId.
					bookshelfList.remove(bean);
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			private ImageView iv_bookshelfImg;
			private TextView tv_bookshelfName;
			private TextView tv_bookshelfNumber;
			private RelativeLayout rl_bookshelfNumber;
			private ImageView iv_bookshelfBg;
			private ImageView iv_bookshelfDele;
			private RelativeLayout rl_bookshelf;
		}
	}
	/**
	 * Reloads the shelf list when an apply-join-class broadcast arrives.
	 */
	class MBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broadcast_apply_join_class")) {
				networkData();
			}
		}
	}
	private BookShelfListBean bookShelfListBean;
	/**
	 * ID of the shelf last sent for deletion; the reply compares it with the current selection.
	 */
	private int tempShelfId;
	/**
	 * True as soon as one shelf has isCustom equal to 1; false for an empty list.
	 */
	private boolean hasCustomShelf(){
		for (BookShelfInfoItemBean item : bookshelfList) {
			if (item.isCustom == 1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Posts the shelf ID to the remove endpoint. On success it resets the selection when needed
	 * and refreshes the grid; on failure it toasts the server message.
	 */
	private void removeShelfId(int shelfId){
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("shelfId", String.valueOf(shelfId));
	    noHttpRequest.postStringRequest("https://api.app.example/booknet/book/remove-book-shelf", paramsMap, HttpProgressDialog.createDialog(this),new NoHttpRequest.HttpResult() {
			
			@Override
			public void responseSuccess(String renponseStr) {
				// Example: deleting shelf 7 while BooksModuleFragment.shelfId is "7" resets the
				// selection to shelf "1" and flags the shelf list for refresh. Deleting shelf 8
				// leaves the selection unchanged.
				if(tempShelfId == Integer.valueOf(BooksModuleFragment.shelfId)){
					//说明删除当前的自定义书架，需要跳到默认书架
					BooksModuleFragment.shelfId = "1";
					BooksModuleFragment.shelfName ="全部书架";
					BooksModuleFragment.isRefreshBookrackList = true;
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(BookShelfViewActivity.this, errorBean.errorMsg);
			}
		});
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.iv_right_close:
				//点击自动返回
				showBookShelf(false);
				break;
			// Edit mode swaps the edit and close buttons for save and sets isTag to "1" before the
			// grid is rebound.
			case R.id.iv_left_edit:
				iv_left_edit.setVisibility(View.GONE);
				iv_right_close.setVisibility(View.GONE);
				iv_left_save.setVisibility(View.VISIBLE);
				isTag = "1";
				if(bookshelfList != null){
					adapter.notifyDataSetChanged();
				}
				break;
			// Save restores the edit and close buttons and sets isTag to "2", which clears the
			// delete controls and isCustom on rebind.
			case R.id.iv_left_save:
				iv_left_edit.setVisibility(View.VISIBLE);
				iv_right_close.setVisibility(View.VISIBLE);
				iv_left_save.setVisibility(View.GONE);
				isTag = "2";
				if(bookshelfList != null){
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
