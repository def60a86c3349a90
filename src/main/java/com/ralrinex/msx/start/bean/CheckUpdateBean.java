/*
 * Update-check reply that adds a version name and code, an update type, an isUpdate flag, a
 * download URL and message content to the BaseBean from the util package.
 */
package com.ralrinex.msx.start.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class CheckUpdateBean extends BaseBean{
	private static final long serialVersionUID = -3773450779470491420L;
	public String versionName;
	public String versionCode;
	/**<li><font color="red">无消息</font></li>
	 * 0：版本相同，无更新</br>
	   <li><font color="red">消息模块只显示新消息</font></li>
	  1：版本不同，有更新，不强制</br>
	   <li><font color="red">消息模块需要显示新消息，并使下载不可用</font></li>
	  2：版本不同，有更新，强制更新，不更新不可用</br>*/
	public int updatetype;
	public boolean isUpdate;
	public String updateUrl;
	/**消息内容标题*/
	public String content;
}
