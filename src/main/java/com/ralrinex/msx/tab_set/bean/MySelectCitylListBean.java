/*
 * BaseBean response carrying the selectable cities, each entry a City record.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 说明：城市列表 bean
 *
 */
@SuppressWarnings("serial")
public class MySelectCitylListBean extends BaseBean {

	private static final long serialVersionUID = 8850893826539672584L;

	public ArrayList<City> cityList;// 城市列表
}
