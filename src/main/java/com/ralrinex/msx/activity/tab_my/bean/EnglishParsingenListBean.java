/*
 * One answered item with id, name, answer and an isTrue flag, all held as strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class EnglishParsingenListBean implements Serializable {

	private static final long serialVersionUID = -5969776091262249365L;
	public String id;
	public String name;
	public String answer;
	public String isTrue; // 是否正确
}
