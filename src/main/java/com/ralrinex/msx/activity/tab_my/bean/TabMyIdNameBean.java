/*
 * An id and a name on BaseBean, with the id as an int; TabMyUserDetailInforBean extends it.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class TabMyIdNameBean extends BaseBean {
	public int id;
	public String name;
}
