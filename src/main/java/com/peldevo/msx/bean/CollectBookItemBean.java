package com.peldevo.msx.bean;

/**
 * @Description: 收藏文件夹中单个课本的实体
 */
public class CollectBookItemBean extends IdNameBean {

	
	/**
	 * fav_id is separate from the id this class inherits from IdNameBean.
	 */
	private static final long serialVersionUID = 3442834075437620685L;
 	
	/** 收藏ID */
	public String fav_id;
	
	/** 课本图 */
	public String pic;
	/** 课本出版社 */
	public String from;
	/** 年级 */
	public String grade;
	/** 科目 */
	public  String subject;
}
