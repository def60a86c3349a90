/*
 * Serializable record pairing an id and a name with three integer counts, which stay zero when
 * never set.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;

public class EbookFestivalBean implements Serializable {
    private static final long serialVersionUID = -2450075166780097914L;
    public String id;
    public String name;
    public int analyze_count;
    public int answer_count;
    public int j1f3_count;

}
