/*
 * Carries the order number and payment amount, both as strings, for a weekly exercise order.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WeekExerOrderBean extends BaseBean {

    private static final long serialVersionUID = 8059501154300082047L;

    public String orderNo;
    public String payAmount;
}
