/*
 * A Serializable video entry with title, cover and URL, used as the element type of
 * MarkTestDetailBean.knowledgeItems.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class MarkTestDetailKnowledgeVideoBean implements Serializable {
    /**
     * 视频名称
     */
    public String title;
    /**
     * 封面
     */
    public String videoPic;
    /**
     * 视频url
     */
    public String videoUrl;
}
