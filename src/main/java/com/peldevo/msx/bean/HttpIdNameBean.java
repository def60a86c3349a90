/*
 * Base response adding an int id and a name to HttpBaseBean.
 */
package com.peldevo.msx.bean;

/**
 * @Description:  Http返回id+name标准数据
 */
public class HttpIdNameBean extends HttpBaseBean {

	 public int id;
	 public String name;
	 

}
