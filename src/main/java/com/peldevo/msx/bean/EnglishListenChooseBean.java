package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 英语听力题目中的选择题中对应的每个选择的数据封装
 */
public class EnglishListenChooseBean  implements Serializable  {

	/** 选择项中的图片路径 */
	public String pic;
	/** 选择项中的文字描述 */
	public String text; 
	/** 正确答案 */
	public String value;
}
