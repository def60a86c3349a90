/*
 * Holds the user's own weekly exercises: current year, purchase eligibility, remaining weeks, one
 * page of items and paging state.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.tab_yjy.bean.WeekExerciseItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

//获取到我的周练(私有)
public class WeekExerPrivateBean extends BaseBean {

    private static final long serialVersionUID = 6397762624210622086L;

    public String currentYear = "";//当前年份
    public int practiceState;//是否购买周练,值为0、1。 值为0表示当前用户还没有合格，暂时不能购买周练；值为1表示当前用户可以参与购买周练
    public String remainWeeks = "";//周练剩余周数
    public boolean hasMore;
    public int nextPageNo;
    /**
     * Unlike the string fields, it has no default, so it is null until assigned.
     */
    public ArrayList<WeekExerciseItemBean> weekList;
}
