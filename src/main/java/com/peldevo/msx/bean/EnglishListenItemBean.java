/*
 * One question of a listening course: its id, title and answer choices.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 英语听力思路题的上下文的数据封装实体类
 */
public class EnglishListenItemBean  implements Serializable  {

	/** ID */
	public String id;
	public String title;
	/** 选择集合 */
	public ArrayList<EnglishListenChooseBean> chooseItems;
}
