/*
 * Serializable pair of full and small picture strings.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class UploadingPicBean implements Serializable{
	public String pic;
	public String smallPic;
}
