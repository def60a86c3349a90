/*
 * Holds one page of weekly exercise history: the school year and semester shown, the year and
 * semester to request next, and paging state.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.tab_yjy.bean.WeekExerciseItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class WeekExerHistoryBean extends BaseBean {

    public String nextYear;//下一年
    public String nextSemester;//所属学期
    public String year;//所属学年
    public int semester;//第几学期标识，1表示第一学期，2表示第二学期
    public int nextPageNum;//下一页数据的起始
    public boolean hasMore;//是否有更多
    public ArrayList<WeekExerciseItemBean> weekList;//周练卷列表
}
