/*
 * Selectable importance level; the constructor stores the name argument as importDesc and the id
 * argument as importLevel.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

public class SignificanceBean implements Serializable {
	/**状态*/
	public boolean isSelect;
	/**重要程度描述*/
	public String importDesc;
	/**重要程度*/
	public int importLevel;

	public SignificanceBean(boolean isSelect, String name, int id){
		this.isSelect = isSelect;
		this.importDesc = name;
		this.importLevel = id;
	}

}
