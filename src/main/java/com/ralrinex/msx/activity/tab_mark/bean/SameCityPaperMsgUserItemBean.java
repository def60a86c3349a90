/*
 * A user entry of SameCityPaperMsgBean holding ID, nickname and avatar, all as strings.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class SameCityPaperMsgUserItemBean implements Serializable {
    public String userID;
    public String nickname;
    public String avatar;
}
