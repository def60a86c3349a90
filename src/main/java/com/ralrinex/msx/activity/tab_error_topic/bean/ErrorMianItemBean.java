/*
 * Serializable subject row whose five fields all start as empty strings rather than null, and
 * whose counts are held as text.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

public class ErrorMianItemBean implements Serializable{
	public String subjectID = "";//科目ID
	public String subjectName = "";//科目名称
	public String subjectIcon = "";//科目图标
	public String totalNum = "";//总条数
	public String newsNum = "";//新增条数
}
