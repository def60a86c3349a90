package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

/**
 * 说明：我的消息 列表Bean 条目 数据内容对象
 * 
 */
@SuppressWarnings("serial")
public class TabMyMessageItemBean extends BaseIdNameBean {

	/**
	 * 字段详情：
	 * {"count":"1","limit":"10",
	 * 
	 * "total_page":"1","page_id":"1",————————需要动态传入，通过POST传递服务器，得到下页数据
	 * 
	 *	  "items":
	 * [{"id":"132","name":"消息标题","is_readed":"0","time":"2013-10-23 07:49"},
	 * 	{"id":"127","name":"消息标题","is_readed":"0","time":"2013-10-11 10:39"}
	 * ]}
	 */

	public String is_readed;// 是否已读
	/**
	 * Same minute-level format as the detail view's time.
	 */
	public String time;// 时间数据
}
