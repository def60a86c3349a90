/*
 * Response bean whose payload is a list of CityListBean, on top of the HttpBaseBean fields.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class SelectSchoolListBean extends HttpBaseBean {
	private static final long serialVersionUID = 1217684015068146844L;
	
	public ArrayList<CityListBean> cityList;
}
