/*
 * Serializable id-name pair, base of other beans here, and used directly for grade and subject
 * options.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import java.io.Serializable;

// 该类用于存储ID和名称
public class IdNameBean implements Serializable {

	private static final long serialVersionUID = -2617626001006484909L;
	public String id;
	public String name;

	public IdNameBean() {

	}

	/**
	 * Sets both fields; the no-argument constructor leaves them null.
	 */
	public IdNameBean(String _id, String _name) {
		this.id = _id;
		this.name = _name;
	}

}
