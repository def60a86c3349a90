/*
 * Extends BaseBean with a single int state field; only values 1 and 2 are documented.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

/**
 * 简单类描述：二级界面弹框是否展示接口
 *
 */
public class EasyErrorDetailReadStateBean extends BaseBean {
	public int state;//state   N   是否展示弹框(1展示，2不展示)
}
