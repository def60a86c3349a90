/*
 * Displays the details of one purchased order. The PurchasedBean arrives as a serializable Intent
 * extra from launch, and onCreate reads it before binding the views, so setDate can fill them. The
 * title bar's left icon closes the screen.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceLTTH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.PurchasedBean;

public class WeekExerPurchDetailActivity extends BaseActivity implements View.OnClickListener
{
    private PurchasedBean mPurchasedBean;

    private TextViewForTypefaceLTZH mOrderNumber;//订单编号
    private TextViewForTypefaceLTZH mOrderType;//订单类型
    private ImageView mIV_ProductImg;//商品图片
    private TextViewForTypefaceLTZH mProductName;//商品名称
    private MyTextViewForTypefaceZH mProductDescription;//商品描述
    private TextViewForTypefaceLTZH mSubjectName;//购买学科
    private TextViewForTypefaceLTZH mWeekNumber;//商品周数
    private TextViewForTypefaceLTZH mPayType;//支付方式
    private TextViewForTypefaceLTZH mPayTime;//支付时间
    private MyTextViewForTypefaceLTTH mPayMoneySum;//支付总额

    /**
     * Stores the bean under the "PurchasedBean" key, which getParamter reads back.
     */
    public static void launch(Activity startingActivity, PurchasedBean mPurchasedBean)
    {
        Intent intent = new Intent(startingActivity, WeekExerPurchDetailActivity.class);
        intent.putExtra("PurchasedBean", mPurchasedBean);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekexerpurchdetail);
        //接受传值
        getParamter();
        
        initView();
        setDate();
    }
    
    private void getParamter()
    {
    	Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
    	// Any other key yields null, and setDate then leaves every field blank.
    	mPurchasedBean = (PurchasedBean) bundle.getSerializable("PurchasedBean");
    }

    /**
     * Also wires the title bar's back icon and sets its title, since this layout shares the title
     * views used by the list screen.
     */
    private void initView()
    {
        findViewById(R.id.v_title_left_IV).setOnClickListener(this);
        ((MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV)).setText("订单详情");
        
        mOrderNumber = (TextViewForTypefaceLTZH) findViewById(R.id.v_order_number);
        mOrderType = (TextViewForTypefaceLTZH) findViewById(R.id.v_order_type);
        mIV_ProductImg = (ImageView) findViewById(R.id.v_product_img_frame);
        mProductName = (TextViewForTypefaceLTZH) findViewById(R.id.v_product_name);
        mProductDescription = (MyTextViewForTypefaceZH) findViewById(R.id.v_product_description);
        mSubjectName = (TextViewForTypefaceLTZH) findViewById(R.id.v_subject_name);
        mWeekNumber = (TextViewForTypefaceLTZH) findViewById(R.id.v_week_number);
        mPayType = (TextViewForTypefaceLTZH) findViewById(R.id.v_pay_type);
        mPayTime = (TextViewForTypefaceLTZH) findViewById(R.id.v_pay_time);
        mPayMoneySum = (MyTextViewForTypefaceLTTH) findViewById(R.id.v_pay_sum_money);
    }
    
    private void setDate()
    {
    	// A missing bean leaves the screen showing only its layout defaults.
    	if(mPurchasedBean != null)
    	{
    		/*订单编号*/
    		mOrderNumber.setText(mPurchasedBean.orderNum);
    		/*订单类型*/
    		mOrderType.setText(mPurchasedBean.serviceType);
    		/*商品图片*/
    		DisplayImgUtil.displayImg(WeekExerPurchDetailActivity.this, mIV_ProductImg, mPurchasedBean.iconUrl);
    		/*商品名称*/
    		mProductName.setText(mPurchasedBean.name);
    		/*商品描述*/
    		mProductDescription.setText(mPurchasedBean.summary);
    		/*购买学科*/
    		String subjectNameArr = mPurchasedBean.purchSubs.replaceAll("\\|", "、");
    		mSubjectName.setText(subjectNameArr);
    		/*商品周数*/
    		mWeekNumber.setText(String.valueOf(mPurchasedBean.serviceWeeks));
    		/*支付方式*/
    		if(mPurchasedBean.payType.equals("1"))//1:支付宝，其他：微信
    		{
    			mPayType.setText("支付宝");
    		}
    		else
    		{
    			mPayType.setText("微信");
    		}
    		/*支付时间*/
    		mPayTime.setText(mPurchasedBean.purchTime);
    		/*支付总额*/
    		mPayMoneySum.setText(String.valueOf(mPurchasedBean.paidAmount));
    	}
    }

    /**
     * Only the title bar's back icon is registered with this listener, so every other id falls
     * through.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.v_title_left_IV:
                finish();
                break;

            default:
                break;
        }
    }

}
