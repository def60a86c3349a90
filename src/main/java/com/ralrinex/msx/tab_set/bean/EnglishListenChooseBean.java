package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 英语听力文件内容 内 选择题Item Bean
 * 
 */

public class EnglishListenChooseBean implements Serializable {
	/**
	 * text : A. study math
	 * value : A
	 * pic :
	 * 类型	描述
	 text	String	选项一(文字)
	 value	String	选项一(编号)
	 pic	String	选项一(图片)
	 */
    public String text;
    /**
     * value is the bare letter ("A"); text already starts with "A. ", so don't prepend value
     * again.
     */
    public String value;
    /**
     * An empty string means no image; test for empty, not only null.
     */
    public String pic;

}
