package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

/*
*
* 错题本主界面 实体
* */
public class ErrorMianItemBean implements Serializable{

//	"subjectID": "科目ID",
//            "subjectName": "科目名",
//            "subjectIcon": "科目图标",
//            "praxisCount": "习题个数",
//            "errorCount": "错题个数",
//            "errorUnread": "未读错题个数"



	public String subjectID = "";
	public String subjectName = "";
	public String subjectIcon = "";
	/**
	 * Counts are strings that start as "", so parse them before any arithmetic.
	 */
	public String praxisCount = "";
	public String errorCount = "";
	public String errorUnread = "";
}
