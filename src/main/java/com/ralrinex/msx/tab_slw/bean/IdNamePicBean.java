/*
 * Extends the id and name pair with a picture string, staying serializable through its parent.
 */
package com.ralrinex.msx.tab_slw.bean;

public class IdNamePicBean extends IdNameBean {
    private static final long serialVersionUID = -5651334512272057938L;

    public String pic;
}
