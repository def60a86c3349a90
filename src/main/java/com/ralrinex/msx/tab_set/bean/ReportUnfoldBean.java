/*
 * Serializable name and count pair for an expandable box; num is kept as a String.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 展开框中的数据
 * 
 *
 */

public class ReportUnfoldBean implements Serializable{

	private static final long serialVersionUID = -298689260769585077L;
	public String name;
	public String num;

}
