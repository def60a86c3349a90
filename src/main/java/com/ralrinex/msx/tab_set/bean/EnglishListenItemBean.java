package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 英语听力文件内容 item 对象
 *
 *{ "chooseItems":[
    {
        "text":"A. study math",
        "value":"A",
        "pic":""
    },
    {
        "text":"B. do homework",
        "value":"B",
        "pic":""
    },
    {
        "text":"C. watch TV",
        "value":"C",
        "pic":""
    },
    {
        "text":"D. listen to music",
        "value":"D",
        "pic":""
    }
    ],
 "id":"8",
 "title":"1.What's Lucy's father do?"
 },
 一道题的Item对象，题号，题目，选项
 */

public class EnglishListenItemBean implements Serializable {

    /**
     * id : 8
     * title : 1.What's Lucy's father do?
     * chooseItems : [{"text":"A. study math","value":"A","pic":""},{"text":"B. do homework","value":"B","pic":""},{"text":"C. watch TV","value":"C","pic":""},{"text":"D. listen to music","value":"D","pic":""}]
     *
     * 类型	描述
     id	String	题目编号(某一道)
     title	String	题目(文字)
     chooseItems	Array	某一道题的选项的数组，包含选项的个数
     */
	
	public String id;//题目编号
	/**
	 * Sample id is "8" while title begins "1.", so the shown number comes from the title, not from
	 * id.
	 */
	public String title;//题目描述
	/**
	 * The list size is the option count and varies per question; four in the sample.
	 */
	public ArrayList<EnglishListenChooseBean> chooseItems;//选项（包含选项个数）
}
