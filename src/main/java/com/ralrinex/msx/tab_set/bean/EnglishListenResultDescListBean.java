package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 *
 "errorTotal":1,
 "name":"第9讲test1-4",
 "questionTotal":5,
 "items"                //某一次的做的某科的数据（每题的结果）
 *
 */

public class EnglishListenResultDescListBean extends BaseBean {

    /**
     * errorTotal : 1
     * name : 第9讲test1-4
     * questionTotal : 5
     * items                //某一次的做的某科的数据（每题的结果）
     *
     */

    public ArrayList<EnglishListenResultDescItemBean> items;

    /**
     * The sample also carries errorTotal and questionTotal, which have no field in this class.
     */
    public String desc;
    public String name;
}
