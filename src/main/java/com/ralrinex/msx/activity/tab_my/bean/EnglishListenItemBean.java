/*
 * One listening question with an id, a title and its list of EnglishListenChooseBean choices.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishListenItemBean implements Serializable {
	public String id;
	public String title;
	public ArrayList<EnglishListenChooseBean> chooseItems;
}
