package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 我的模块公共网络数据接受类<br>
 * 说明：我的 Fragment 公共对象（id + name），继承公共父类BaseBean对象
 * 
 */
public class TabMyIdNameBean extends BaseBean {

	/**
	 * id is an int here, while most ids in these beans are Strings.
	 */
	public int id;// id
	public String name;// 名

}
