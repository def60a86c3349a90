/*
 * Adds id and name strings to BaseBean; the no-argument constructor leaves both null.
 */
package com.ralrinex.msx.activity.bean;

/**
 * 所有以{Id: "", Name: ""}为最基本的字段的对象都可以继承此BaseIdNameBean
 * */
public class BaseIdNameBean extends BaseBean {
	public String id;
	public String name;

	public BaseIdNameBean() {}

	public BaseIdNameBean(String _id, String _name) {
		id = _id;
		name = _name;
	}
}
