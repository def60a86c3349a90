/*
 * Holds the two lists of the error main page: error items and easy-error items.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class ErrorMianBean extends BaseBean {
    public ArrayList<ErrorMianItemBean> errorList;
    public ArrayList<ErrorMianWrongBean> fallibilityList;
}
