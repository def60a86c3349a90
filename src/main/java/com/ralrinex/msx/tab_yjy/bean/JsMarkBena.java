/*
 * Pairs one marked-up image URL with its list of mark items; both are initialised, so neither
 * starts null.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.util.ArrayList;

public class JsMarkBena {
	public String url = "";//划线图片的url
	public ArrayList<JsMarkItemBean> marks = new ArrayList<JsMarkItemBean>();//划线的列表,一个划线位置有很多个标注的时候

}
