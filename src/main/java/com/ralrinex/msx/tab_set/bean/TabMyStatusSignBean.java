package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

//{"weekDay":"1","hasSign":"0"}
//
//类型	描述
//
//hasSign	String	是否已签到，1 表示已签到；0表示未签到
//
//weekDay	String	周几，1表示周一，7表示周日 

//	返回结果：state：200：成功；401：失败
public class TabMyStatusSignBean extends BaseBean {
	
	/**
	 * "1" is Monday and "7" Sunday, unlike java.util.Calendar, where Sunday is 1.
	 */
	public String weekDay;
	/**
	 * "1" signed, "0" not yet; compare as text.
	 */
	public String hasSign;

}
