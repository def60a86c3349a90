/*
 * Describes a subjective-question paper: BaseBean fields, paper identifiers, the small-item total
 * kept as a string, audio entries and big items.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**
 * 类描述：主观题详细信息Bean
 */
public class SubjectiveBean extends BaseBean{
    public String paperID;
    public String paperNumber;
    public String totalSmallItemNum;
    public List<SubjectiveAudioBean> audioList;
    public List<SubjectiveItemBean> itemList;
}
