package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

//[{"pointTotal":"9","pointNew":"3","state":"200","isdaysign":"1"}]
//类型	描述
//pointTotal	String	最新总积分
//pointNew	String	200状态下的增加的积分
//state	String	200：成功，401：失败
//isdaysign	String	签到的状态
/**  返回结果：
 *  正常状态，执行完成签到任务，即得到积分 state = 200
 * 1：获得积分<br/>
 * 2：今日已签到，不累计积分 state = 401
 * 3：请求超时
 */
public class TabMyCompleteOneTaskBean extends BaseBean {
	
	public String pointTotal;
	/**
	 * Meaningful only when state is "200".
	 */
	public String pointNew;
	/**
	 * Status as text, "200" or "401"; compare with equals.
	 */
	public String state;
	/**
	 * Starts as "1" and stays so unless the response sets it.
	 */
	public String isdaysign = "1";

}
