/*
 * A selectable child knowledge point with name, ID and count.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

public class KnowledgePointNeoBean implements Serializable {

	/**状态*/
	public boolean isSelect;
	/**名称、ID、数据数量*/
	public String name,knowID,dataNum;

}
