/*
 * One page of the paper list, adding a summary, an int hasCity and the paper entries to
 * BasePageBean.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

/**
 * 同城好卷-试卷列表
 */
public class SameCityTestListBean extends BasePageBean {
    public String summary;
    public int hasCity;
    public ArrayList<SameCityTestListItemBean> paperList;
}
