/*
 * A top-level knowledge point with name, ID and count; its children go in subList, which is null
 * until set.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgePointBean implements Serializable {
	/**名称、ID、数据数量*/
	public String name,knowID,dataNum;
	/**子*/
	public ArrayList<KnowledgePointNeoBean> subList  = null;

}
