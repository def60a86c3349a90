/*
 * Serializable pair of a type ID and display name, listed in ErrorSubjectbean.topicTypeList.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ErrorTypeBean implements Serializable {
	public String typeID;//String   *   类型ID
	public String name;//String     类型名称
}
