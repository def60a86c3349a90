/*
 * Result object for parsing a book link: codes 0 to 14 name the check that failed, with 0 meaning
 * success, and the func constants 1 to 4 name the requested action. The instance fields carry the
 * values accepted before the result was settled.
 */
package com.ralrinex.msx.tab_slw.data;

public class BookNetCheckBack {
    // 返回状态码，0为成功，其余为错误
    public static final int RETRUN_OK = 0;
    public static final int E_NO_URL = 1;
    public static final int E_WRONG_URL = 2;
    public static final int E_NO_APP = 3;
    public static final int E_WRONG_APP = 4;
    public static final int E_NO_FUNC = 5;
    public static final int E_WRONG_FUNC = 6;
    public static final int E_NO_MEMBER = 7;
    public static final int E_NO_BOOK = 8;
    public static final int E_NO_COLUMN = 9;
    public static final int E_WRONG_COLUMN = 10;
    public static final int E_NO_NODE = 11;
    public static final int E_WRONG_NODE = 12;
    public static final int E_NO_CHAPTER = 13;
    public static final int E_WRONG_CHAPTER = 14;

    public int appId;
    public static int funcBook = 1;
    public static int funcColumn = 2;
    public static int funcNode = 3;
    public static int funcChapter = 4;
    public String strMember;
    public String strBook;
    public int funcId;
    public String columnId;
    public String nodeId;
    public String chapterId;
    /**
     * Holds RETRUN_OK or one E_ constant; fields filled by checks that passed before a failure
     * stay set.
     */
    public int retCode;
}
