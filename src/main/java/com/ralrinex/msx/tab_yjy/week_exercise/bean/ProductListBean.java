/*
 * Adds a list of ProductBean entries to the fields inherited from BaseBean.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 类描述：产品数据列表Bean
 */
public class ProductListBean extends BaseBean{
    public ArrayList<ProductBean> productList;
}
