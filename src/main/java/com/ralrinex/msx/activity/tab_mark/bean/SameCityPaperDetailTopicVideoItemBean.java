/*
 * Element of SameCityPaperDetailTopicItemBean.videoItems, holding a video title, a cover image and
 * an address.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class SameCityPaperDetailTopicVideoItemBean extends BaseBean {
    // 视频标题
    public String videoTitle;
    // 视频封面图
    public String videoPic;
    // 视频地址
    public String videoUrl;
}
