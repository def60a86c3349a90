/*
 * Serializable String id and name pair, extended by other item beans and used for subject and
 * grade option lists.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description:标准id、name容器
 */
public class IdNameBean  implements Serializable{

	private static final long serialVersionUID = -2617626001006484909L;

	public String id;
	public String name;
	public IdNameBean() {
		super();
	}
	public IdNameBean(String _id, String _name) {
		super();
		id = _id;
		name = _name;
	}
	 
}
