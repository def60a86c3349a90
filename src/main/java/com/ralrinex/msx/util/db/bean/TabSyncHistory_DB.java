/*
 * Serializable holder for one synced-book history record: a numeric id plus string fields for book
 * id, cover picture, size, user id, name and publisher id. Getters and setters store values
 * exactly as given, with no validation or defaults. toString prints every field by name, which
 * makes logged instances readable.
 */
package com.ralrinex.msx.util.db.bean;

import java.io.Serializable;

/**
 * 获取点读课本界面tab页：同步课本(同步历史tab)DB实体
 */
public class TabSyncHistory_DB implements Serializable{

	private int id;
	private String bookID;
	private String ebookPicture;
	private String ebookSize;//课本大小
	private String user_id;//id	
	private String ebookName;
	private String publisherId;
	
	/**
	 * Fields print in declaration order, and a null field prints as the text null rather than
	 * throwing.
	 */
	@Override
	public String toString() {
		return "TabSyncHistory_DB [id=" + id + ", bookID=" + bookID
				+ ", ebookPicture=" + ebookPicture +", ebookSize="
				+ ebookSize + ", user_id=" + user_id + ", ebookName="
				+ ebookName + ", publisherId=" + publisherId + "]";
	}


	public String getEbookSize() {
		return ebookSize;
	}


	public void setEbookSize(String ebookSize) {
		this.ebookSize = ebookSize;
	}


	public String getPublisherId() {
		return publisherId;
	}


	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}


	public String getBookID() {
		return bookID;
	}
	public void setBookID(String bookID) {
		this.bookID = bookID;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEbookPicture() {
		return ebookPicture;
	}
	public void setEbookPicture(String ebookPicture) {
		this.ebookPicture = ebookPicture;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getEbookName() {
		return ebookName;
	}
	public void setEbookName(String ebookName) {
		this.ebookName = ebookName;
	}
	
	

}
