package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 英语听力/复习题中选择题的详细数据封装
 */
public class EnglishChooseBean  implements Serializable  {
	/** 一条选择题的ID */
	public String id;
	/** 正确答案 */
	public String answer;
}
