/*
 * A Serializable entry of MarkTestDetailBean.videoItems; its title field is videoTitle.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class MarkTestDetailVideoBean implements Serializable {
    public String videoTitle;
    public String videoPic;
    public String videoUrl;
}
