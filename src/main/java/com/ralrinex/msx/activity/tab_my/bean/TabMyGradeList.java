/*
 * A grade given by a name and an id, both strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class TabMyGradeList implements Serializable {
	private static final long serialVersionUID = 5582849533514109086L;
	public String name;
	public String id;
}
