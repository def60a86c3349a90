package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

/**
 * 说明：我的消息 详情 Bean 对象  终极界面
 * 
 *         继承公共类BaseIdNameBean对象
 * 
 */
@SuppressWarnings("serial")
public class TabMyMessageDetailBean extends BaseIdNameBean {

	/**
	 * 获取消息内容
	 * 
	 *解析接口：
	 {
	 "state":"200",
	 "data":
	 {
	 "id":"6",
	 "name":"标题",
	 "time":"2013-08-08 16:23",
	 "content":"点击查看消息内容"
	 }
	 }
	 */
	public String content;
	/**
	 * Minute-level text, "yyyy-MM-dd HH:mm", without seconds.
	 */
	public String time;//时间数据
}
