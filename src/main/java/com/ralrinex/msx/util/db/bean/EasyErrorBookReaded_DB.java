/*
 * Serializable value holder for one record: an int id, the string identifiers fallID and
 * subjectID, and an int readed_num. Each field has a plain getter and setter with no checks, so
 * unset fields stay at Java's 0 or null.
 */
package com.ralrinex.msx.util.db.bean;

import java.io.Serializable;

public class EasyErrorBookReaded_DB implements Serializable{
	private int id;//编号
	private String fallID;
	private String subjectID;
	private int readed_num;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFallID() {
		return fallID;
	}
	public void setFallID(String fallID) {
		this.fallID = fallID;
	}
	public String getSubjectID() {
		return subjectID;
	}
	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}
	public int getReaded_num() {
		return readed_num;
	}
	public void setReaded_num(int readed_num) {
		this.readed_num = readed_num;
	}

}
