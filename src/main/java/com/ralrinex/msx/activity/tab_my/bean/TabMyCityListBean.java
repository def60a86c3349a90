/*
 * One city by name with its schools, the top level of the city-to-school tree rooted in
 * TabMySelectSchoolListBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TabMyCityListBean implements Serializable {
	private static final long serialVersionUID = -3039904827402106443L;
	public String cityName;
	public ArrayList<TabMySchoolListBean> schoolList;
}
