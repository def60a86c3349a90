/*
 * Holds the two addresses of one uploaded picture.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class UploadImgPicBean implements Serializable
{
    public String pic;//原图
    public String smallPic;//小图

}
