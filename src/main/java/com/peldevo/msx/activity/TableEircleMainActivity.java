/*
 * Shows a study-circle home screen with an auto-scrolling banner carousel and three tappable
 * entries. Banner data is fetched on every resume and on pull-to-refresh, and setBanner builds one
 * ImageView and one indicator dot per banner entry, then installs the pager adapter. While the
 * screen is started, a single-thread scheduler fires every four seconds and posts to the
 * main-thread handler, which advances currentItem and the pager; the page listener then recolours
 * the dots. currentItem is shared by the handler, the page listener and the banner tap, which maps
 * it back to a banner entry by modulo.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.BannerListBean;
import com.peldevo.msx.bean.CheckProfileBean;
import com.peldevo.msx.view.PullToRefreshHeadView;
import com.peldevo.msx.view.TradeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class TableEircleMainActivity extends Base1Activity implements View.OnClickListener,
		PullToRefreshHeadView.OnHeaderRefreshListener {
	private TradeViewPager viewPager;
	/**
	 * One page view per banner entry, in the same order as bean.bannerList, so an index into one
	 * is valid for the other.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	private LinearLayout dotLayout;
	private ImageView[] dotViews;

	private RelativeLayout froum;
	private RelativeLayout friends;
	private PullToRefreshHeadView pullToRefreshHeadView;
	private BannerListBean bean;

	// 用来控制图片的
	private int currentItem = 0;
	/**
	 * Created in onStart and shut down in onStop, so auto-scrolling only runs while the screen is
	 * started; a fresh one is made on each start because a shut-down executor accepts no new
	 * tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	// 刚开始的时候选中第一个点
	private int selectedImgIndex = 0;

	private RelativeLayout markRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eircleusermain);
		
		initFLTitleView(0, false, 0, getResources()
				.getString(R.string.studycrcle), 0, this);
		initUI();
		initListener();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the banner each time the screen returns to the foreground; event code 1 routes
		// the reply to the banner branch of responseListener.
		executeRequest(new StringRequest(com.android.volley.Request.Method.POST,
				addUrlCommonParams("http://api.app.example/public/banner"),
				responseListener(1), errorListener()){
		},true);

	}

	
	/**
	 * Builds the reply handler shared by the banner request (code 1) and the profile check (code
	 * 2); the code fixed at request time picks the branch. A reply that fails responseIsTrue only
	 * closes the progress dialog.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						bean = gson.fromJson(response, BannerListBean.class);
						if (bean != null) {
							setBanner(bean);
						}
						break;
					case 2:
						CheckProfileBean checkProfileBean = gson.fromJson(response, CheckProfileBean.class);
						if (checkProfileBean != null) {
							// The checks run in order: an incomplete profile is reported before an
							// invalid student number, and only when neither flag is "0" does the
							// paper-reading screen open.
							if ("0".equals(checkProfileBean.isComplete)) {
								UserDetailActivity.launchActivity(TableEircleMainActivity.this);
								Toast.makeText(TableEircleMainActivity.this, "请先完善资料", Toast.LENGTH_SHORT).show();
							} else if ("0".equals(checkProfileBean.validStudent)) {
								UserDetailActivity.launchActivity(TableEircleMainActivity.this);
								Toast.makeText(TableEircleMainActivity.this, "学号无效，请输入正确的学号", Toast.LENGTH_SHORT).show();
							} else {
								ReadPapersEasyActivity.launchActivity(TableEircleMainActivity.this);
							}
						}
						break;

					default:
						break;
					}
				}

			}
		};
	}
	
	private void initUI() {
		froum = (RelativeLayout) findViewById(R.id.froum);
		friends = (RelativeLayout) findViewById(R.id.friends);
		markRL = (RelativeLayout) findViewById(R.id.markRL);
		// 显示轮播图圆点的容器
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		pullToRefreshHeadView = (PullToRefreshHeadView) findViewById(R.id.pull_to_refresh_header);

	}

	@Override
	protected void onStart() {
		// The scheduled task runs on a background thread, so it only posts a message; the page
		// change itself happens in handler on the main thread.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔4秒使用线程池去执行
		// 参数1：任务
		// 参数2：第一次执行此任务的延迟时间
		// 参数3：每次延时任务的间隔时间
		// 参数4:时间类型
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);// 线程池,4秒后再次执行
		super.onStart();
	}

	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 初始化监听
	private void initListener() {
		froum.setOnClickListener(this);
		friends.setOnClickListener(this);
		markRL.setOnClickListener(this);
		pullToRefreshHeadView.setOnHeaderRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.markRL:
			// Tapping this entry first asks the server whether the profile is complete; the
			// outcome is handled under event code 2.
			executeRequest(new StringRequest(com.android.volley.Request.Method.POST,
					addUrlCommonParams("http://api.app.example/user/check-profile"),responseListener(2),errorListener()) {
			},true);
			break;
		case R.id.froum:
			EircleHomeWorkActivity.launchActivity(this);
			break;
		case R.id.friends:
			EircleAskQuestionActivity.launchActivity(this);
			break;
		}
	}

	private void setBanner(BannerListBean bannerListBean) {
		// Clearing first keeps pages from an earlier load from piling up when the banner is
		// refreshed.
		imageViews.clear();

		for (int i = 0; i < bannerListBean.bannerList.size(); i++) {
			ImageView imageView = new ImageView(this);

			MsxApplication.displayImage(imageView, bannerListBean.bannerList.get(i).pic,
					R.drawable.book_default);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
		
		dotLayout.removeAllViews();// 移除游标

		dotViews = new ImageView[bannerListBean.bannerList.size()];
		for (int i = 0; i < bannerListBean.bannerList.size(); i++) {

			ImageView iv = new ImageView(this);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 20;
			iv.setLayoutParams(layoutParams);
			// selectedImgIndex stays 0 in this code, so the first dot starts highlighted.
			if (i == selectedImgIndex) {
				iv.setImageResource(R.drawable.select_green);
			} else {
				iv.setImageResource(R.drawable.select_gray);
			}
			dotViews[i] = iv;
			dotLayout.addView(iv);
		}
		// The pager is looked up here rather than in initUI, so viewPager stays null until the
		// first banner arrives and ScrollTask skips its ticks until then.
		viewPager = (TradeViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager
				.setOnSingleTouchListener(new TradeViewPager.OnSingleTouchListener() {

					@Override
					public void onSingleTouch() {
						// With more than two images currentItem keeps growing, so it is reduced by
						// modulo; with 3 banners, page 7 opens bannerList entry 7 % 3 = 1.
						if (imageViews.isEmpty())
							return;
						BannerDetailsActivity.launch(TableEircleMainActivity.this,
								bean.bannerList.get(currentItem
										% imageViews.size()).link);
					}
				});

	}

	// pull刷新的
	@Override
	public void onHeaderRefresh(PullToRefreshHeadView view) {
		// The request goes out after a one-second delay, and the header is marked complete right
		// after sending, without waiting for the reply.
		pullToRefreshHeadView.postDelayed(new Runnable() {
			public void run() {
				executeRequest(new StringRequest(com.android.volley.Request.Method.POST,
						addUrlCommonParams("http://api.app.example/public/banner"),
						responseListener(1), errorListener()) {
				},true);
				pullToRefreshHeadView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// More than two images gives an effectively endless pager whose positions
			// instantiateItem maps back by modulo; with one or two images the real count is used,
			// which is why handler wraps the index itself for two.
			if (imageViews.size() > 2) {
				return Integer.MAX_VALUE;
			}
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// A single banner hides the dots; any other count shows them.
			if (imageViews.size() == 1) {

				try {

					((ViewPager) container).addView(imageViews.get(position),
							0);

				} catch (Exception e) {

				}
				dotLayout.setVisibility(View.GONE);
				return imageViews.get(position);
			} else {
				try {
					((ViewPager) container).addView(imageViews.get(position
							% imageViews.size()), 0);
				} catch (Exception e) {
				}
				dotLayout.setVisibility(View.VISIBLE);
				return imageViews.get(position % imageViews.size());
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers the last selected pager position so its dot can be greyed before the new one
		 * turns green; both are reduced modulo the image count, e.g. position 5 with 3 images
		 * lights dot 2.
		 */
		int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {

			currentItem = position;

			dotViews[oldPosition % imageViews.size()]
					.setImageResource(R.drawable.select_gray);
			dotViews[position % imageViews.size()]
					.setImageResource(R.drawable.select_green);
			oldPosition = position;
			if (position >= imageViews.size()) {
				position %= imageViews.size();
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private class ScrollTask implements Runnable {

		public void run() {
			// 轮播图还未加载时跳过本次执行
			if (viewPager == null) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Only an empty message is sent; handler performs the advance on the main thread,
				// where view changes must happen.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Two images use a real count of 2, so the index wraps 0, 1, 0; otherwise it grows and
			// the endless count absorbs it.
			if (imageViews.size() == 2) {
				currentItem = (currentItem + 1) % imageViews.size();
			} else {
				currentItem++;
			}
			viewPager.setCurrentItem(currentItem);

		}

	};

}
