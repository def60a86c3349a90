/*
 * One big question, with its title and the small questions it contains.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.util.List;

/**
 * 类描述：客观题小题列表Bean
 */
public class ObjectiveItemBean {
    public String bigItemId;
    public String bigItemTitle;
    public List<ObjectiveSamllItemBean> samllItems;
}
