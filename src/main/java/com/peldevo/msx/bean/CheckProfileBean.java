package com.peldevo.msx.bean;

/**
 * @Description: 用户信息提交验证接口返回实体
 */
public class CheckProfileBean extends HttpBaseBean {

	/**
	 * Both flags below arrive as the strings "1" or "0", not booleans.
	 */
	private static final long serialVersionUID = 3420328599764309512L;
	
	/** 用户资料信息是否完整, 1完整, 0不完整 */
	public String isComplete;
	/** 输入的班号昵称是否正确, 1正确, 0不正确 */
	public String validStudent;

}
