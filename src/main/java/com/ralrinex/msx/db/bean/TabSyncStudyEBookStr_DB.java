/*
 * Row of the TabSyncStudyEBookStr table, mapped through afinal. Each row holds a string key, a
 * stored string and the id of the e-book it belongs to.
 */
package com.ralrinex.msx.db.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

//数据库实体--存储数据库的字符串 已经电子书id
@Table(name = "TabSyncStudyEBookStr")
public class TabSyncStudyEBookStr_DB implements Serializable {

	@Id
	public String _id;// ID
	public String str;// 字符串
	public String bookID;  // 电子书ID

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

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

}
