/*
 * Response bean carrying a notice count alongside the base flags.
 */
package com.ralrinex.msx.util.Bean;

public class ChackNewBean extends BaseBean { 
	private static final long serialVersionUID = -4971502371746998471L;
	
	public int notice_count;
	 
}
