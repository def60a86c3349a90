/*
 * Nickname, avatar and user id for one user listed in a same-city paper summary.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class SameCityPaperMsgUserItemBean implements Serializable{
	public String nickname;
	public String avatar;
	public String userID;

}
