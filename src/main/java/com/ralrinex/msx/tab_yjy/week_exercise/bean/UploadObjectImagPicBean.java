/*
 * Holds one uploaded picture's pic and smallPic strings together with its page, all as strings.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：上传图片请求体中pic实体类
 */
public class UploadObjectImagPicBean {
    public String pic;
    public String smallPic;
    public String page;

    public UploadObjectImagPicBean(String pic, String smallPic, String page) {
        this.pic = pic;
        this.smallPic = smallPic;
        this.page = page;
    }
}
