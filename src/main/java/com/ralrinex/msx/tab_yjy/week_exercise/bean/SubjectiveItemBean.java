/*
 * One big subjective question, with its title and the small questions under it.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.util.List;

/**
 * 类描述：主观题小题列表Bean
 */
public class SubjectiveItemBean{
    public String bigItemId;
    public String bigItemTitle;
    public List<SubjectiveSamllItemBean> samllItems;
}
