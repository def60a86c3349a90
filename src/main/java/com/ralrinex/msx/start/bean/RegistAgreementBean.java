/*
 * Holds the registration agreement as one public html string on top of BaseBean.
 */
package com.ralrinex.msx.start.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 注册协协议
 */

public class RegistAgreementBean extends BaseBean {
    private static final long serialVersionUID = -3773450779470491421L;

    public String html;
}
