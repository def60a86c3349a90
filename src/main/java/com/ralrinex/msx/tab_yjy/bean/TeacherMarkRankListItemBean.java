/*
 * One ranking entry for a user: name, score and three rank values, all held as strings.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class TeacherMarkRankListItemBean implements Serializable{
	private static final long serialVersionUID = -6400203406933453763L;
	 public String  name;
     public String rank;
     public String rankArea;
     public String rankGrade;
     public String score;
     public String userID;
}
