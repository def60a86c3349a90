/*
 * Answers for one small question, keyed by smallItemID. The answer list starts empty.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentWorkUploadItemsBean implements Serializable {
	private static final long serialVersionUID = -135732625189813672L;

	public String smallItemID;

	public ArrayList<String> answer = new ArrayList<String>();

}
