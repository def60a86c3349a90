/*
 * Holds one easy-error subject row for display. Every field is a string that defaults to empty, so
 * unset values never show as null.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

public class ErrorMianWrongBean implements Serializable{
    public String fallID = "";
    public String subjectID = "";
    public String subjectName = "";
    public String subjectIcon = "";
    public String todayNum = "";
    public String errorRate = "";
    public String personNum = "";
}
