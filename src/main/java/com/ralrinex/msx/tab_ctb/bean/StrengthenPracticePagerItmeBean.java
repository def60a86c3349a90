/*
 * Wraps a list of practice exercises together with a smallID string, on top of BaseBean.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class StrengthenPracticePagerItmeBean extends BaseBean {
    //    "exerciseItems":[] 数组，本版本只有一条数据，数组内容为对象，对象的内容如下：

    public ArrayList<StrengthenPracticePagerBean> exerciseItems;

    public String smallID;
}
