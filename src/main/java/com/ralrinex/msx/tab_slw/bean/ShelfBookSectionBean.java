/*
 * Top-level holder for the list of shelf sections, each a ShelfBookListBean.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class ShelfBookSectionBean extends BaseBean {
	
	public ArrayList<ShelfBookListBean> sectionItems;

}
