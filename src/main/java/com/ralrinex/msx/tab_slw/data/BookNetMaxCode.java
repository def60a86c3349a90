/*
 * Parses and validates a book link in one pass and reports the outcome as a BookNetCheckBack.
 * CheckCode first checks that the text after the first "://" starts with the expected host. It
 * then maps query parameters onto slots indexed by the check constants and tests those slots in a
 * fixed order: app, func, member, book, then the one id the func needs. It stops at the first
 * failure, so retCode names that failure and every field accepted before it remains filled.
 */
package com.ralrinex.msx.tab_slw.data;

import com.ralrinex.msx.util.UtilMethod;

public class BookNetMaxCode {
    public static String keyApp = "app";
    public static String keyFunc = "func";
    public static String keyMember = "member";
    public static String keyBook = "book";
    public static String keyColumn = "column";
    public static String keyNode = "node";
    public static String keyChapter = "chapter";

    /**
     * Slot indices into the values array in CheckCode. They must match the order of the keys array
     * built there, and CheckNum is the number of slots.
     */
    public static int checkApp = 0;
    public static int checkFunc = 1;
    public static int checkMember = 2;
    public static int checkBook = 3;
    public static int checkColumn = 4;
    public static int checkNode = 5;
    public static int checkChapter = 6;
    public static int CheckNum = 7;

    /**
     * The only app parameter value CheckCode accepts; any other non-missing value yields
     * E_WRONG_APP.
     */
    public static String msxAppId = "1";
    public static BookNetCheckBack CheckCode(String strCode){
        int linkCode = BookNetCheckBack.RETRUN_OK;
        BookNetCheckBack bkBackData = new BookNetCheckBack();

        if(UtilMethod.isNull(strCode)){
            bkBackData.retCode = BookNetCheckBack.E_NO_URL;
        }
        else {
            do {
                // 截取协议头之后的地址，校验域名
                String[] tempURL = strCode.split("://");
                // Input without "://" splits into a single element and is rejected here. Only the
                // part after the first separator is tested, so the scheme before it can be
                // anything.
                if ((tempURL == null) || (tempURL.length < 2) ||
                        !((tempURL[1]).startsWith("books.gamma.example/"))) {
                    linkCode = BookNetCheckBack.E_WRONG_URL;
                    break;
                }

                // 写入键名
                String[] keys = {keyApp, keyFunc, keyMember, keyBook, keyColumn, keyNode, keyChapter};
                String[] values = new String[CheckNum];

                // 按&拆分参数
                String[] urlParts = strCode.split("[?]");
                String[] strCodes = urlParts.length > 1 ? urlParts[1].split("&") : new String[0];
                for (int i = 0; i < strCodes.length; i++) {
                    // A pair "key=a=b" keeps only "a", and a bare "key" gets the empty string.
                    // Values are used as written, without URL decoding.
                    String[] pair = strCodes[i].split("=");
                    String key = pair[0];
                    String value = "";
                    if (pair.length > 1) {
                        value = pair[1];
                    }
                    // Keys match case-sensitively and unknown keys are dropped. A repeated key
                    // keeps its last value because later pairs overwrite the slot.
                    for (int j = 0; j < CheckNum; j++) {
                        if (key.equals(keys[j])) {
                            values[j] = value;
                        }
                    }
                }

                // 检测是否有应用ID
                if (UtilMethod.isNull(values[checkApp])) {
                    linkCode = BookNetCheckBack.E_NO_APP;
                    break;
                }

                // 检测应用是否为码上学
                if (!values[checkApp].equals(msxAppId)) {
                    linkCode = BookNetCheckBack.E_WRONG_APP;
                    break;
                } else {
                    // Reached only when the value equals "1", so a parsed appId is always 1.
                    bkBackData.appId = Integer.valueOf(values[checkApp]);
                }

                // 检测是否有功能ID
                if (UtilMethod.isNull(values[checkFunc])) {
                    linkCode = BookNetCheckBack.E_NO_FUNC;
                    break;
                }

                // 检测功能ID是否正确，1为【开启书籍查询】、2为【开启书籍专栏】、3为【开启书籍节点】、4为【开启章节专栏】
                int func;
                try {
                    // A non-numeric func such as "x" and an out-of-range one such as "5" both end
                    // with E_WRONG_FUNC.
                    func = Integer.valueOf(values[checkFunc]);
                } catch (NumberFormatException e) {
                    linkCode = BookNetCheckBack.E_WRONG_FUNC;
                    break;
                }
                if (func < BookNetCheckBack.funcBook || func > BookNetCheckBack.funcChapter) {
                    linkCode = BookNetCheckBack.E_WRONG_FUNC;
                    break;
                } else {
                    bkBackData.funcId = func;
                }

                // 验证用户识别码参数
                if (UtilMethod.isNull(values[checkMember])) {
                    linkCode = BookNetCheckBack.E_NO_MEMBER;
                    break;
                } else {
                    bkBackData.strMember = values[checkMember];
                }

                //获取书籍唯一识别码参数
                if (UtilMethod.isNull(values[checkBook])) {
                    linkCode = BookNetCheckBack.E_NO_BOOK;
                    break;
                } else {
                    bkBackData.strBook = values[checkBook];
                }

                //获取专栏唯一识别码参数
                if (func == BookNetCheckBack.funcColumn) {
                    if (UtilMethod.isNull(values[checkColumn])) {
                        linkCode = BookNetCheckBack.E_NO_COLUMN;
                        break;
                    } else if (!UtilMethod.isNum(values[checkColumn])) {
                        linkCode = BookNetCheckBack.E_WRONG_COLUMN;
                        break;
                    } else {
                        // Stored as the original string once UtilMethod.isNum accepts it, not
                        // converted to a number.
                        bkBackData.columnId = values[checkColumn];
                    }
                }

                // 获取节点唯一识别码参数
                if (func == BookNetCheckBack.funcNode) {
                    if (UtilMethod.isNull(values[checkNode])) {
                        linkCode = BookNetCheckBack.E_NO_NODE;
                        break;
                    } else if (!UtilMethod.isNum(values[checkNode])) {
                        linkCode = BookNetCheckBack.E_WRONG_NODE;
                        break;
                    } else {
                        bkBackData.nodeId = values[checkNode];
                    }
                }

                // 获取章节唯一识别码参数
                if (func == BookNetCheckBack.funcChapter) {
                    if (UtilMethod.isNull(values[checkChapter])) {
                        linkCode = BookNetCheckBack.E_NO_CHAPTER;
                        break;
                    } else if (!UtilMethod.isNum(values[checkChapter])) {
                        linkCode = BookNetCheckBack.E_WRONG_CHAPTER;
                        break;
                    } else {
                        bkBackData.chapterId = values[checkChapter];
                    }
                }
            }
            while (false); // 只执行一次，出错时用break跳出
            // Every break lands here, so retCode is the code of the first failing check, or
            // RETRUN_OK when the whole body ran.
            bkBackData.retCode = linkCode;
        }
        return bkBackData;
    }
}
