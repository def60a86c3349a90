/*
 * Serializable video entry with a URL, a picture and a title, listed in
 * EasyErrorTopicListBean.knowledgeItems.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class KnowledgeItemBean implements Serializable{
	public String videoUrl;//videoUrl   视频地址
	public String videoPic;//videoPic***图片地址
	public String title;//视频标题
}
