package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

import java.util.ArrayList;

/**
 * 英语听力文件内容 Bean
 * 
 */

public class EnglishListenListBean extends BaseIdNameBean {

    /**
     * name : 1st  Listening Practice
     *items :
     *time : 2
     *desc : 注：以下所有试题选自《初中英语听力理解精选例题与练习》第146-180页，仅供英语听力训练所用，请勿作为他途。
     *path : 听力文件（mp3）地址
     */
    public ArrayList<EnglishListenItemBean> items;//题目（其中包含每道题的选项）
    /**
     * Remaining listen count as text, "2" in the sample; parse before comparing or decrementing.
     */
    public String time;//剩余听力次数
    public String desc;//注释内容
    public String path;//听力文件路径

}
