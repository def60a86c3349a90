/*
 * Carries the outcome of a payment check as two strings, each empty rather than null by default.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 校验支付结果
 */
public class WeekExerCheckPayResultBean extends BaseBean {

    private static final long serialVersionUID = -4652412895522350562L;

    public String payResult = "";//支付结果:0.成功发放权限,1.支付成功,无需发放权限
    public String payMsg = "";//支付消息
}
