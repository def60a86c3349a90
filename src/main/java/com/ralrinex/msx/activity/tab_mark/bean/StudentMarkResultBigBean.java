/*
 * A big question in a student result, holding its ID, its name and the results of its small
 * questions.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class StudentMarkResultBigBean extends BaseBean {
    public String bigID;
    public String name;
    public ArrayList<StudentMarkResultSmallBean> smallItems;
}
