/*
 * Row type of the afinal table "UserDetailStr". It has a string key _id and one stored string str,
 * with a getter and setter for each.
 */
package com.ralrinex.msx.db.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

//数据库实体--存储数据库的字符串
@Table(name = "UserDetailStr")
public class UserDetailStr_DB implements Serializable {

	@Id
	public String _id;// ID
	public String str;// 字符串

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

}
