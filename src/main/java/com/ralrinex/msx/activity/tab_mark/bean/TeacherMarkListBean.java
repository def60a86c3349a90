/*
 * A page of teacher report entries of type TeacherMarkListItemBean, built on BasePageBean.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class TeacherMarkListBean extends BasePageBean {
    private static final long serialVersionUID = 1056611424842132405L;

    public ArrayList<TeacherMarkListItemBean> reportItems;
}
