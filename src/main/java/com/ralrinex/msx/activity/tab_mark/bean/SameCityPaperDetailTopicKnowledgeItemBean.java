/*
 * Element of SameCityPaperDetailTopicItemBean.knowledgeItems, holding a title, a video cover and a
 * video address.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class SameCityPaperDetailTopicKnowledgeItemBean extends BaseBean {
    //标题
    public String title;
    //视频封面
    public String videoPic;
    //视频地址
    public String videoUrl;
}
