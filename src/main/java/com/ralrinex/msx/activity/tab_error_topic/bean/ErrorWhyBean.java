/*
 * Serializable reason entry with an ID, a name and an isMine string, listed in
 * ErrorSubjectbean.wrongResons.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ErrorWhyBean implements Serializable {
	public String resonID;//String   *   原因ID
	public String name;//String     原因名称
	public String isMine;
}
