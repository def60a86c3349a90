/*
 * Serializable pair of a name and an id, both kept as strings.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 说明：我的班级 列表Bean 对象
 *
 */
@SuppressWarnings("serial")
public class TabMyGradeList implements Serializable {

	private static final long serialVersionUID = 5582849533514109086L;
	public String name;// 总名
	public String id;// 总ID

}
