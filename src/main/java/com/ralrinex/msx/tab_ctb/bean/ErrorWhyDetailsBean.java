package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/*
* 错因实体
* */
public class ErrorWhyDetailsBean extends BaseBean {
//	"resonID":"错因谅解",
//   "state":"处理结果" 1：恢复到错题本 2：移出错题本

	public String resonID;
	/**
	 * Kept as a string, so compare it against "1" or "2" rather than parsing it.
	 */
	public String state;
}
