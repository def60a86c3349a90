/*
 * A Serializable banner entry holding a link string and a picture string.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class TabMarkBannerItemBean implements Serializable {
    private static final long serialVersionUID = -3010165262439437817L;

    public String link;
    public String pic;
}
