/*
 * Serializable single exercise: title, analysis text, id, an answer string, and its choices as
 * EnglishListenChooseBean entries.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StrengthenPracticePagerBean implements Serializable {
	public String title; 
	public String analyze; 
	public String exerciseID;
	public String answer;
	public ArrayList<EnglishListenChooseBean> answerList;
}
