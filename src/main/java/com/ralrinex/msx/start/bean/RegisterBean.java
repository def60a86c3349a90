/*
 * Pairs a user id with a list of RegisterSchoolBean entries, both public fields.
 */
package com.ralrinex.msx.start.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class RegisterBean extends BaseBean {
    /**
     * userId
     */
    public String userId;
    /**
     * 学校数组
     */
    public ArrayList<RegisterSchoolBean> schools;


}
