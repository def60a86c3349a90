package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 英语听力结果中reeult中选择题分析界面的选择节点
 */
public class EnglishChooseListDesultBean  implements Serializable  {

	/** 图片 */
	public String pic;
	/** 文本描述 */
	public String text;
	/** 正确的答案 */
	public String value;
}
