/*
 * Serializable id and name pair for one school, both kept as strings.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class SchoolListBean implements Serializable {
	private static final long serialVersionUID = 5021676331101979631L;
	
	public String schoolID;
	public String schoolName;
}
