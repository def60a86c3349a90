package com.ralrinex.msx.start.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * Answer of the phone log-in: the user's id.
 */
public class LoginPhoneBean extends BaseBean {
    public String userId;
}
