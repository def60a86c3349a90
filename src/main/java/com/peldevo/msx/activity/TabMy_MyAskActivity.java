/*
 * Shows the user's own questions as two swipeable pages, unresolved and resolved, each page being
 * the decor view of a TabMy_MyAskTabActivity hosted by this ActivityGroup's local activity
 * manager. Tapping a tab label or swiping both lead to Unresolved or Resolved, which recolour the
 * two labels and place the indicator view; a tab tap also sets the pager page, and the resulting
 * onPageSelected repeats the same highlighting. On creation an HTTP_ASKANSWERLIST event is pushed
 * through AndroidEventManager, and only its failure is acted on in onEventRunEnd. The two
 * SetBaseAdapter subclasses highlight the row whose position equals the stored grade or subject
 * index.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;

public class TabMy_MyAskActivity extends ActivityGroup implements
		View.OnClickListener,ViewPager.OnPageChangeListener,EventManager.OnEventListener{
	private android.support.v4.view.ViewPager pager;
	private TextView resolved;
	private TextView unresolved;
	private TranslateAnimation translateAnimation; // 移动动画
	private TextView title_tv;
	private CustomProgressDialog progressDialog;
	private ImageView left_iv;
	private View biaoshifu;
	private GroupPagerAdapter adapter;
	/**
	 * Selected row positions read by GridViewAdapter and SubjectViewAdapter; the default 0
	 * highlights the first row.
	 */
	private int grade_select_id = 0;
	private int subject_select_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmy_myask);
		initUI();
		initListener();
		// Passing this activity as listener makes the outcome come back through onEventRunEnd.
		AndroidEventManager.getInstance().pushEventEx(HttpEventCode.HTTP_ASKANSWERLIST, this, "", "", "0", "0", "5");
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMy_MyAskActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Creates the dialog only on the first call and reuses it afterwards; this method does not
	 * show it.
	 */
	public void showProgressDialog(){
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
		}
	}

	private void initUI() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		unresolved = (TextView) findViewById(R.id.Unresolved);
		resolved = (TextView) findViewById(R.id.Resolved);
		biaoshifu= findViewById(R.id.biaoshifu);

		left_iv.setImageResource(R.drawable.reg_fanhui);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new GroupPagerAdapter();
		pager.setAdapter(adapter);
		Drawable img=getResources().getDrawable(R.drawable.title_u114);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		title_tv.setText(R.string.my_question);
	}

	private void initListener() {
		left_iv.setOnClickListener(this);
		unresolved.setOnClickListener(this);
		resolved.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onEventRunEnd(Event event) throws Exception {
		int code = event.getEventCode();
		if (code == HttpEventCode.HTTP_ASKANSWERLIST) {
			boolean r = event.isSuccess();
			// Failure toasts the ErrorBean's errorMsg, falling back to errorId when
			// UtilMethod.isNull reports the message as null; a successful result changes nothing
			// in this class.
			if (r == false) {// 失败
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes the whole group, taking the hosted tab activities with it, instead of
		// passing the key on to the embedded page.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Unresolved:
			Unresolved();
			// Highlighting runs first; when the page actually changes, setCurrentItem fires
			// onPageSelected, which highlights the same tab again.
			pager.setCurrentItem(0);
			break;
		case R.id.Resolved:
			Resolved();
			pager.setCurrentItem(1);
			break;
		case R.id.left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	public void Unresolved()
	{
		// Zero offsets put the indicator back at its layout position.
		TranslateAnimation(0,0,0,0,unresolved,resolved);
		translateAnimation.cancel();
	}
	public void Resolved()
	{
		// The indicator offset is the resolved label's left edge plus 10 px, so a left of 200
		// places it at x = 210. Start and end are equal, so the indicator is placed rather than
		// slid.
		int dx = resolved.getLeft()+10;
		TranslateAnimation(dx, dx, 0, 0, resolved, unresolved);
		translateAnimation.cancel();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			Unresolved();
			break;
		case 1:
			Resolved();
			break;
		}
	}
	/**
	 * Colours the first label green and the second black, then starts a fresh animation on
	 * biaoshifu and keeps it in translateAnimation; setFillAfter(true) holds the indicator at the
	 * end offset once the animation finishes.
	 */
	@SuppressLint("ResourceAsColor")
	public void TranslateAnimation(int startX,int toX,int startY,int toY,TextView cliek,TextView click2)
	{
		cliek.setTextColor(getResources().getColor(R.color.green));
		click2.setTextColor(getResources().getColor(R.color.black));

		translateAnimation =new TranslateAnimation(startX, toX, startY, toY);
		translateAnimation.setDuration(2000);
		translateAnimation.setFillAfter(true);
		biaoshifu.startAnimation(translateAnimation);
	}


	/**
	 * Page views are built once per position and cached in mMapPosToView until destroyItem drops
	 * them; instantiateItem reuses a cached view, otherwise getView builds it.
	 */
	private class GroupPagerAdapter extends PagerAdapter {
	    /** 每个descendants的View缓存,以便后续操作 **/
		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
	        ((ViewPager) container).removeView((View) object);
	        // With the cache entry gone, the next instantiateItem for this position calls getView
	        // again.
	        mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
	        ((ViewPager) container).addView(v);

			return v;
		}

		public View getView(int position) {
			View view =null;
			// Page 0 hosts the unresolved list (state "0") and page 1 the resolved list (state
			// "1"); the position string is the local activity id, and the child's decor view
			// becomes the page.
			switch (position) {
			case 0:
				Intent UnresolvedIntent=new Intent(TabMy_MyAskActivity.this,TabMy_MyAskTabActivity.class);
				UnresolvedIntent.putExtra("state", "0");
				view = getLocalActivityManager().startActivity( String
						.valueOf(position), UnresolvedIntent).getDecorView();
				break;
			case 1:
				Intent ResolvedIntent=new Intent(TabMy_MyAskActivity.this,TabMy_MyAskTabActivity.class);
				ResolvedIntent.putExtra("state", "1");
				view = getLocalActivityManager().startActivity( String
						.valueOf(position), ResolvedIntent).getDecorView();
				break;
			}
			return view;
		}

		/**
		 * 当notifyDataSetChanged时, 返回POSITION_NONE , 表示整个数据集变化, 所有的controls需要重新实例化
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Matches the two positions handled in getView.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so an identity check is enough.
			return view == object;
		}
	}

	private class SubjectViewAdapter extends SetBaseAdapter<IdNameBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView rubtic_name;
			// The tag holds the row's TextView, so recycled rows skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(TabMy_MyAskActivity.this).inflate(
						R.layout.adapter_ebookgridview, null);
				rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
				view.setTag(rubtic_name);
			} else {
				rubtic_name = (TextView) view.getTag();
			}

			IdNameBean bean = getItem(position);

			// Colour comes from comparing the row position with subject_select_id, so a change to
			// that field shows only after the list is redrawn.
			if (subject_select_id == position) {
				rubtic_name.setTextColor(getResources().getColor(R.color.green));
			} else {
				rubtic_name.setTextColor(getResources().getColor(R.color.black));
			}

			rubtic_name.setText(bean.name);
			return view;
		}
	}

	private class GridViewAdapter extends SetBaseAdapter<IdNameBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView rubtic_name;
			if (view == null) {
				view = LayoutInflater.from(TabMy_MyAskActivity.this).inflate(
						R.layout.adapter_ebookgridview, null);
				rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
				view.setTag(rubtic_name);
			} else {
				rubtic_name = (TextView) view.getTag();
			}

			IdNameBean bean = getItem(position);

			// Same highlighting rule as SubjectViewAdapter, but keyed on grade_select_id.
			if (grade_select_id == position) {
				rubtic_name.setTextColor(getResources().getColor(R.color.green));
			} else {
				rubtic_name.setTextColor(getResources().getColor(R.color.black));
			}

			rubtic_name.setText(bean.name);
			return view;
		}
	}
}
