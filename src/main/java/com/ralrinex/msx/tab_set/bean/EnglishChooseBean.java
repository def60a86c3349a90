package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 英语听力文件内容 内 选择题Item Bean
 * 
 */

public class EnglishChooseBean implements Serializable {
	
	/**
	 * id is text such as "1", so compare with equals rather than as a number.
	 */
	public String id;//一般是1 2 3
	public String answer;//选项内容

}
