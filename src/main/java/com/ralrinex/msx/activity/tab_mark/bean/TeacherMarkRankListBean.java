/*
 * Adds a list of TeacherMarkRankListItemBean rank rows on top of BaseBean.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class TeacherMarkRankListBean extends BaseBean
{
    private static final long serialVersionUID = 3328962751161887517L;
    
    public ArrayList<TeacherMarkRankListItemBean> rankList;

}
