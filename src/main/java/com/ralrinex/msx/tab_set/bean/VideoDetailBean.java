package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

/**
 * 视频详情
 */
public class VideoDetailBean extends BaseIdNameBean{
	public String pic;//视频图片
	public String url;//视频链接地址
	/**
	 * Seconds held as text, so parse to int before formatting.
	 */
	public String longTime;//视频时长（单位秒）
	public String isCollect;//是否收藏，1: 已经收藏，0:未收藏
	public String playNum; //播放次数
	public String content; //视频知识的内容
}
