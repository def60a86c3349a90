/*
 * A grade identified by id and labelled by name.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 绑定的gradelist的数据封装
 */
public class GradeList  implements Serializable {

	private static final long serialVersionUID = 5582849533514109086L;
	
	/** 年级Id */
	public String id;
	/** 年级名称 */
	public String name;

}
