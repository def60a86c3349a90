package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

/**
 * 说明：我的消息主页面 列表Bean 对象
 * 
 *         继承公共类BasePageBean对象,返回网络json数据封装成此对象，根据PageID显示内容
 */
@SuppressWarnings("serial")
public class TabMyMessageListBean extends BasePageBean {

	/**
	 * 字段详情：
	 * {"count":"1","limit":"10",
	 * 
	 * "total_page":"1","page_id":"1",————————需要动态传入，通过POST传递服务器，得到下页数据
	 * 
	 *	  "items":
	 * [{"id":"132","name":"消息标题","is_readed":"0","time":"2013-10-23 07:49"},
	 * {"id":"70","name":"8712","is_readed":"1","time":"2013-10-02 11:16"},
	 * {"id":"69","name":"你的账号激活已经提交!","is_readed":"0","time":"2013-10-02 11:16"}]
	 * }
	 */
    public ArrayList<TabMyMessageItemBean> items;
}
