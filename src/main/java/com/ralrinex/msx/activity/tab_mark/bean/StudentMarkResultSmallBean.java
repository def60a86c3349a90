/*
 * A small-question result whose smallID, sortID and isRight are all ints.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class StudentMarkResultSmallBean extends BaseBean {
    public int smallID;
    public int sortID;
    /**
     * 是否正确 1-正确 0-错误 2-半对
     */
    public int isRight;
}
