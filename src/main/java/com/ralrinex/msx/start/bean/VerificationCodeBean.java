/*
 * Carries a single verification code string, empty until one is assigned.
 */
package com.ralrinex.msx.start.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class VerificationCodeBean extends BaseBean {
    private static final long serialVersionUID = -6137046596978670111L;
    /**
     * verificationCode
     */
    public String verificationCode = "";
}
