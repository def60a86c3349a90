package com.ralrinex.msx.start.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * Answer of the student-number and third-party log-ins: the user's id and bound phone (empty when
 * no phone is bound yet).
 */
public class LoginBean extends BaseBean {
    public String userId;
    public String phoneNum;
}
