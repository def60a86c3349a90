/*
 * Upload response carrying a path and the nested picture addresses.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class UploadImgBean extends BaseBean
{
    public String path;
    public UploadImgPicBean pic;//上传的图片信息，包括原图及小图地址

}
