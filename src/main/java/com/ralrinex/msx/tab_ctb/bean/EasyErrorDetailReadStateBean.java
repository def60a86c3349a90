/*
 * Holds the integer state the server returns after a read mark is set.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

//返回已做标记，是否完成标记
public class EasyErrorDetailReadStateBean extends BaseBean{
    public int state;
}
