/*
 * Serializable row of a ranking: position, name, score and user id, plus grade-level and
 * area-level ranks, all as strings.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class RankListBean implements Serializable {
	private static final long serialVersionUID = -6400203406933453763L;
	
	public String rank;
	public String name;
	public String score;
	public String userID;
	public String rankGrade;
	public String rankArea;
}
