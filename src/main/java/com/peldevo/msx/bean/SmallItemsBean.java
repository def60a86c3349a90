/*
 * Serializable small item inside a paper group: its id, its sort order and a right-or-wrong code.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class SmallItemsBean implements Serializable {
	
	private static final long serialVersionUID = 2697319197846013284L;
	public String smallID ;
	public String sortID;
	public String isRight;//(1:正确或者半对  2：错误)
}
