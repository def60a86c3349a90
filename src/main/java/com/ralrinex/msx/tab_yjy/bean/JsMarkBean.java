/*
 * An image URL with its mark items. Both start non-null: an empty string and an empty list.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JsMarkBean implements Serializable{
	private static final long serialVersionUID = -2472055810099958227L;
	public String url = "";
	public ArrayList<JsMarkItemBean> marks = new ArrayList<JsMarkItemBean>();

}
