/*
 * Adds a single serviceProtocol string to the fields inherited from BaseBean.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 类描述：服务协议Bean
 */
public class AgreementBean extends BaseBean {

    public String serviceProtocol;
}
