/*
 * A paper to be marked, with its header data and its big questions. cutOffTime and
 * totalSmallItemNum are strings here, while StudentWorkBean holds them as longs.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class HomeWorkMarkBean extends BaseBean {
	
	public String title;//试卷名称
	public String cutOffTime;//截止时间
	public String subjectId;//学科id
	public String subjectName;//学科名称
	public String paperNumber;//卷号
	
	public String totalSmallItemNum;//总小题数
	
	public ArrayList<HomeWorkMarkItemListBean> itemList;//题目列表
}
