/*
 * Pairs one exercise id with an answer string.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class StrengthenBean implements Serializable{
	public String exerciseID;
	public String answer;
	
}
