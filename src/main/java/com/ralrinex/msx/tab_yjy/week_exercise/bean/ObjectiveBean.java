/*
 * Describes an objective-question paper: BaseBean fields, paper identifiers, the small-item total
 * kept as a string, the paper's audio list and its big items.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**
 * 类描述：客观题详细信息Bean
 */
public class ObjectiveBean extends BaseBean{
    public String paperID;
    public String paperNumber;
    public String totalSmallItemNum;
    public List<ObjectiveAudioBean> audioList;
    public List<ObjectiveItemBean> itemList;
}
