/*
 * Wraps the list of schools that a teacher belongs to.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class WeekExerSourceBean extends BaseBean {

    public ArrayList<WeekExerSourceSchoolBean> schools;//老师所属的学校
}
