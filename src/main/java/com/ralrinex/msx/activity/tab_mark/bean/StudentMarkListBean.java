/*
 * Adds two lists to BasePageBean's paging: report entries and a separate list of teacher entries.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class StudentMarkListBean extends BasePageBean {
    private static final long serialVersionUID = 966306915075703866L;

    public ArrayList<StudentMarkListItemBean> reportItems;

    public ArrayList<StudentMarkListTeacherListItemBean> teacherItems;
}
