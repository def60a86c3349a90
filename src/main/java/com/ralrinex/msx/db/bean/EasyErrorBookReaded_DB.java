/*
 * Row of the EasyErrorBookReaded table, mapped through the afinal ORM annotation. Each row holds
 * an int id, the fall and subject ids as strings, and a read count. Fields are private and reached
 * only through their getter and setter pairs, which the ORM and callers use.
 */
package com.ralrinex.msx.db.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

//易错题本--已读状态--数据库实体类
@Table(name = "EasyErrorBookReaded")
public class EasyErrorBookReaded_DB implements Serializable {

	private int id;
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
