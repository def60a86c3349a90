/*
 * Option entry for EnglishListenResultDescItemBean.chooseItems, holding text, value and picture
 * strings.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 英语听力文件解析结果各科
 *
 */

public class EnglishChooseListDesultBean implements Serializable {

    public String text;
    public String value;
    public String pic;
	

}
