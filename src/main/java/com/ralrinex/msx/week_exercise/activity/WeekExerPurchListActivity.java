/*
 * Lists the user's purchased orders from the server and opens the detail screen for a tapped row.
 * onCreate binds the views and sets up the item-click and network-error listeners, then posts the
 * order-list request. A reply either fills a RecyclerView or shows the empty notice. A network
 * error replaces the content with a notice view whose reload button repeats the request. The
 * adapter builds holders that each show up to eight subject slots and report taps through the
 * activity's listener.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.PurchasedBean;
import com.ralrinex.msx.week_exercise.bean.PurchasedListBean;

import java.util.ArrayList;
import java.util.List;

public class WeekExerPurchListActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Its first three children are the fixed layout. Any child added after them is a notice view
	 * from setNoNetView, and response and setNoNetView remove those extra children.
	 */
	private RelativeLayout mRlActivity;//这是真正显示的根布局
	private FrameLayout mFLNotice;
    private ImageView mIVNotice;
    private PurchasedAdapter mPurchasedAdapter;
    private RecyclerView mRecyclerView;
    private PurchasedListBean mPurchasedListBean;
	NoHttpRequest mNoHttpRequest = new NoHttpRequest();
	/**
	 * Shared by every holder, which reads it at click time. It opens WeekExerPurchDetailActivity
	 * for the tapped bean.
	 */
	private OnPurchasedItemClickListener mOnPurchasedItemClickListener;

    public static void launch(Activity startingActivity)
    {
        Intent intent = new Intent(startingActivity, WeekExerPurchListActivity.class);
        startingActivity.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_exer_purch_list);
		
		findViews();
		initData();
		
		requestPurchasedList();
	}
	
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
        if(mNoHttpRequest != null)
        	mNoHttpRequest.cancelRequest();
    }

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		switch (viewId)
		{
			case R.id.v_title_left_IV:
				finish();
				break;
			default:
				break;
		}
	}

	private void findViews()
	{
		findViewById(R.id.v_title_left_IV).setOnClickListener(this);
		mRlActivity = (RelativeLayout) findViewById(R.id.rl_weekexer_purch_list);
		mFLNotice = (FrameLayout) findViewById(R.id.frame_layout_notice);
		mIVNotice = (ImageView) findViewById(R.id.iv_notice);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
		
		// The empty-list image is set in code through BitmapScale rather than declared in the
		// layout.
		Bitmap bitmap = BitmapScale.ReadBitmapById(WeekExerPurchListActivity.this, R.drawable.none_goods);
        mIVNotice.setImageBitmap(bitmap);   
	}
	
	private void initData()
    {
		mOnPurchasedItemClickListener = new OnPurchasedItemClickListener()
		{
			@Override
			public void onPurchasedItemClick(PurchasedBean purchasedBean)
			{
				WeekExerPurchDetailActivity.launch(WeekExerPurchListActivity.this, purchasedBean);
			}
		};
		
		// Network errors get the full-screen notice with reload, while other failures go to
		// responseFail.
		mNoHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener()
		{
			@Override
			public void responseNetworkError(int requestTag)
			{
				setNoNetView(CommonNoticeView.Type.NONET);
			}
		});
    }

	private void updateUI()
	{
		// The list is shown only when there is at least one order. A null bean, a null list or an
		// empty list all show the empty notice instead.
		if(mPurchasedListBean != null && mPurchasedListBean.purchasedList != null && mPurchasedListBean.purchasedList.size()>0)
		{
        	mFLNotice.setVisibility(View.GONE);
        	mRecyclerView.setVisibility(View.VISIBLE);
			// A new adapter is created on every successful load, so a reload after a network error
			// replaces the old rows entirely.
			mPurchasedAdapter = new PurchasedAdapter(getBaseContext(), mPurchasedListBean.purchasedList);
			mRecyclerView.setAdapter(mPurchasedAdapter);
        }
        else
        {
        	mFLNotice.setVisibility(View.VISIBLE);
        	mRecyclerView.setVisibility(View.GONE);
        }
	}
	
	private void requestPurchasedList()
	{
		mNoHttpRequest.postFileOrStringRequest(0, "https://api.app.example/ipractice/order/get-order-list", null, null, new NoHttpRequest.HttpResultWithTag()
		{
			@Override
			public void responseSuccess(int requestTag, String responseStr)
			{
				response(requestTag, responseStr);
			}
			
			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean)
			{
				// On a server failure mPurchasedListBean may still hold an earlier result, so
				// updateUI either keeps the old list or shows the empty notice.
				updateUI();
				ToastUtil.showToast(WeekExerPurchListActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	public void response(int resultTag, String resultStr)
	{
		switch(resultTag)
		{
			case 0:
				try
				{
					// Clears any network-error notice before the new data is shown. With 3
					// children the count is 0 and nothing is removed; with 4 children, the one at
					// index 3 is removed.
					mRlActivity.removeViews(3, mRlActivity.getChildCount() - 3);
					mPurchasedListBean = gson.fromJson(resultStr, PurchasedListBean.class);
					updateUI();
				}
				catch(JsonSyntaxException e)
				{
					e.printStackTrace();
					// The literal 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(WeekExerPurchListActivity.this, "JSON解析错误", 0).show();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Removes any earlier notice first, so repeated errors never stack notice views. Its reload
	 * button calls requestPurchasedList again.
	 */
	public void setNoNetView(CommonNoticeView.Type type)
	{
		mRlActivity.removeViews(3, mRlActivity.getChildCount() - 3);
		mRlActivity.postInvalidate();
		
		CommonNoticeView noNetView = new CommonNoticeView(WeekExerPurchListActivity.this);
		noNetView.setType(type);
		noNetView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener()
		{
			@Override
			public void reloadRequest()
			{
				requestPurchasedList();
			}
		});
		int screenH = UtilMethod.getScreenWH(WeekExerPurchListActivity.this)[1];
		// The first value is the full screen height, and the second is an offset in pixels:
		// integer thirteen percent of it plus 44 dp. For example, a height of 1920 gives 1920/100
		// = 19, then 19*13 = 247, plus dp2px(44).
		noNetView.setViewHeight(screenH, screenH/100*13+UtilMethod.dp2px(WeekExerPurchListActivity.this, 44.0F));
		mRlActivity.addView(noNetView);
	}
	
	/**
	 * 已购买列表通用监听接口
	 */
	public interface OnPurchasedItemClickListener
	{
		/**
		 * 已购买item点击监听
		 */
		void onPurchasedItemClick(PurchasedBean purchasedBean);
	}
	
	/**
	 * Binds each PurchasedBean to a holder in list order. It keeps the list it was given, so that
	 * list must not be changed without a notify call.
	 */
	private class PurchasedAdapter extends RecyclerView.Adapter<PurchasedHolder>
	{
		private Context mContext;
		private List<PurchasedBean> mPurchasedBeanList;
		
		public PurchasedAdapter(Context context, List<PurchasedBean> purchasedBeanList)
		{
			mContext = context;
			mPurchasedBeanList = purchasedBeanList;
		}
		
		@Override
		public PurchasedHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(mContext).inflate(R.layout.week_exer_purchased_item, parent, false);
			return new PurchasedHolder(view, mContext);
		}
		
		@Override
		public void onBindViewHolder(PurchasedHolder holder, int position)
		{
			PurchasedBean purchasedBean = mPurchasedBeanList.get(position);
			holder.bindPurchasedBean(purchasedBean);
		}
		
		@Override
		public int getItemCount()
		{
			return mPurchasedBeanList.size();
		}
		
	}
	
	/**
	 * Caches the item's views once. It holds eight subject slots, each a container and a label at
	 * the same index, and remembers the bound bean for clicks.
	 */
	private class PurchasedHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener
	{
		Context mContext;
		private MyTextViewForTypefaceZH mTVOrderNum;
		private MyTextViewForTypefaceZH mTVOrderTime;
		private ImageView mIVProdLogo;
		private TextViewForTypefaceLTZH mTVProdName;
		private MyTextViewForTypefaceIMP mTVPaidAmount;
		/**
		 * The two lists are filled in the same index order, so slot i's container and label stay
		 * paired.
		 */
		private ArrayList<RelativeLayout> mListRLSubject = new ArrayList<RelativeLayout>();
		private ArrayList<MyTextViewForTypefaceZH> mListTVSubject = new ArrayList<MyTextViewForTypefaceZH>();
		private PurchasedBean mPurchasedBean;
		
		public PurchasedHolder(View viewItem, Context context)
		{
			super(viewItem);
			mContext = context;
			mTVOrderNum = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.text_view_order_num);
			mTVOrderTime = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.text_view_order_time);
			mIVProdLogo = (ImageView) itemView.findViewById(R.id.image_view_prod_logo);
			mTVProdName = (TextViewForTypefaceLTZH) itemView.findViewById(R.id.text_view_prod_name);
			mTVPaidAmount = (MyTextViewForTypefaceIMP) itemView.findViewById(R.id.text_view_prod_paid_amount);
			
			int[] listRLIds = {
					R.id.relative_layout_subject0,
					R.id.relative_layout_subject1,
					R.id.relative_layout_subject2,
					R.id.relative_layout_subject3,
					R.id.relative_layout_subject4,
					R.id.relative_layout_subject5,
					R.id.relative_layout_subject6,
					R.id.relative_layout_subject7
				};
			for(int rlId : listRLIds)
			{
				RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(rlId);
				mListRLSubject.add(relativeLayout);
			}
			
			int[] listTVIds = {
						R.id.text_view_prod_subject0,
						R.id.text_view_prod_subject1,
						R.id.text_view_prod_subject2,
						R.id.text_view_prod_subject3,
						R.id.text_view_prod_subject4,
						R.id.text_view_prod_subject5,
						R.id.text_view_prod_subject6,
						R.id.text_view_prod_subject7
				};
			for(int tvId : listTVIds)
			{
				MyTextViewForTypefaceZH textViewSubject = (MyTextViewForTypefaceZH) itemView.findViewById(tvId);
				mListTVSubject.add(textViewSubject);
			}
			
			// The whole row is clickable, and the tap reports whichever bean was bound last.
			viewItem.setOnClickListener(this);
		}
		
		public void bindPurchasedBean(PurchasedBean purchasedBean)
		{
			// Kept so that onClick reports the order currently bound to this recycled holder.
			mPurchasedBean = purchasedBean;
			mTVOrderNum.setText("订单号 "+purchasedBean.orderNum);
			mTVOrderTime.setText(purchasedBean.purchTime);
			DisplayImgUtil.displayImg(mContext, mIVProdLogo, purchasedBean.iconUrl);
			mTVProdName.setText(purchasedBean.name);
			// Concatenating with "" turns the amount into text before setText.
			mTVPaidAmount.setText(""+purchasedBean.paidAmount);
			String[] subjects = null;
			// An empty or null purchSubs leaves subjects null, so the loop below is skipped and
			// every slot stays hidden. For example "A|B" yields two visible slots.
			if(!TextUtils.isEmpty(purchasedBean.purchSubs))
			{
				subjects = purchasedBean.purchSubs.split("\\|");
			}
			for (RelativeLayout relativeLayout : mListRLSubject)
			{
				relativeLayout.setVisibility(View.GONE);
			}
			if (subjects != null && mListTVSubject != null)
			{
				// At most eight subjects are shown, and any extra ones are dropped. All slots are
				// hidden above, so slots past subjects.length stay hidden.
				for (int i=0; i<subjects.length && i<mListTVSubject.size(); i++)
				{
					mListTVSubject.get(i).setText(subjects[i]);
					mListRLSubject.get(i).setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onClick(View view)
		{
			// The listener is set in initData before the request starts, but the null check still
			// covers a holder that is clicked before that.
			if(mOnPurchasedItemClickListener != null)
			{
				mOnPurchasedItemClickListener.onPurchasedItemClick(mPurchasedBean);
			}
		}
		
	}
}
