/*
 * Serializable base class with an ok flag and a serverTime string, which the beans in this package
 * inherit.
 */
package com.ralrinex.msx.activity.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseBean implements Serializable {

	public boolean ok;
	public String serverTime;

}
