/*
 * Gives each request kind a distinct int identifier by handing out consecutive values from one
 * counter as the static fields initialize. Java runs static field initializers in textual order,
 * so each constant's value is its position in the class, counting from zero. The values come from
 * a non-constant expression, so they are not compile-time constants. Callers therefore read them
 * at run time, and they cannot be used as case labels in a switch, so code that dispatches on them
 * has to compare with == instead.
 */
package com.peldevo.msx.http;

/**
 * Every constant below reads BASE_CODE and then increments it, so codes stay unique only while
 * each new field uses the same BASE_CODE++ form. A field given a literal value could collide with
 * a code that is already handed out.
 */
public class HttpEventCode
{

    /**
     * Counter used by the initializers below: it starts at 0, and each BASE_CODE++ yields the
     * current value before adding one. Once the class has initialized, it holds 79, one past
     * HTTP_BANNER's 78, and no shown code changes it after that.
     */
    private static int BASE_CODE = 0;

    // 获取验证码
    public static final int HTTP_VERIFICATIONCODE = BASE_CODE++;

    // 注册用户
    public static final int HTTP_REGIST = BASE_CODE++;

    // 登陆
    public static final int HTTP_LOGIN = BASE_CODE++;

    // 重置密码
    public static final int HTTP_SETNEWPASSWORD = BASE_CODE++;

    // 获取所有书籍
    public static final int HTTP_GETBOOKLIST = BASE_CODE++;

    // 收藏电子书籍
    public static final int HTTP_COLLECTBOOK = BASE_CODE++;

    // 收藏英语听力
    public static final int HTTP_ENGLISH_LISTEN_COLLECT = BASE_CODE++;

    // 查看书籍详情
    public static final int HTTP_GETBOOKDETAIL = BASE_CODE++;

    // 查看视频详情
    public static final int HTTP_GETVIDEODETAIL = BASE_CODE++;

    // 收藏视频
    public static final int HTTP_COLLECTVIDEO = BASE_CODE++;

    // 获取个人信息
    public static final int HTTP_GETUSERDETAIL = BASE_CODE++;

    // 产看我的视频列表
    public static final int HTTP_GETMYCOLLECTVIDEO = BASE_CODE++;

    // 查看我的书籍列表
    public static final int HTTP_GETMYCOLLECTBOOK = BASE_CODE++;

    // 查看我的听力收藏列表
    public static final int HTTP_GETMYCOLLELISTEN = BASE_CODE++;

    // 编辑用户信息
    public static final int HTTP_EDITUSERINFOR = BASE_CODE++;

    // 获取消息列表
    public static final int HTTP_GETMYMSGLIST = BASE_CODE++;

    // 获取消息未读条数
    public static final int HTTP_GETMYMSGTOTAL = BASE_CODE++;

    // 获取消息详情
    public static final int HTTP_GETMSGDETAIL = BASE_CODE++;

    // 获取省
    public static final int HTTP_GETPROVINCE = BASE_CODE++;

    // 获取城市
    public static final int HTTP_GETCITY = BASE_CODE++;

    // 发送意见反馈
    public static final int HTTP_SENDFEEDBACK = BASE_CODE++;

    // 更新密码
    public static final int HTTP_UPDATEPASSWORD = BASE_CODE++;

    // 检查版本更新
    public static final int HTTP_CHECKUPDATE = BASE_CODE++;

    // 获取产品协议
    public static final int HTTP_GETAGREEMENT = BASE_CODE++;

    // 发送错误日志
    public static final int HTTP_SENDCRASHLOG = BASE_CODE++;

    // 上传文件
    public static final int HTTP_UPLOADFILE = BASE_CODE++;

    // 删除书籍收藏
    public static final int HTTP_DELETECOLLECTBOOK = BASE_CODE++;

    // 删除视频收藏
    public static final int HTTP_DELETECOLLECTVIDEO = BASE_CODE++;

    // 删除听力收藏
    public static final int HTTP_DELETECOLLECTLISTEN = BASE_CODE++;

    // 是否有新功能
    public static final int HTTP_CHACKNEW = BASE_CODE++;

    // 帮助页面
    public static final int HTTP_HELP = BASE_CODE++;

    // 电子书列表
    public static final int HTTP_EBOOK_LIST = BASE_CODE++;

    /**
     * Worked example: the 32 constants above take 0 through 31, so HTTP_EBOOK_LIST is 31 and this
     * one is 32. Inserting a field anywhere above shifts this value and every later one by one,
     * while reordering fields swaps their values.
     */
    public static final int HTTP_EBOOK_DETAIL = BASE_CODE++;

    public static final int HTTP_EBOOK_ASSORTMENT = BASE_CODE++;

    public static final int HTTP_EBOOK_JYFS_EXERCISES_LIST = BASE_CODE++;

    public static final int HTTP_EBOOK_JYFS_EXERCISES_DETAIL = BASE_CODE++;

    public static final int HTTP_EBOOK_COLLECT_VIDEO = BASE_CODE++;

    public static final int HTTP_EBOOK_DELETE_COLLECT_ANALYZE = BASE_CODE++;

    public static final int HTTP_EBOOK_DELETE_JYFS_VIDEO = BASE_CODE++;

    public static final int HTTP_HOMEWORKLIST = BASE_CODE++;

    public static final int HTTP_HOMEWORKDETAIL = BASE_CODE++;

    public static final int HTTP_RECOVERYSITUATION = BASE_CODE++;

    public static final int HTTP_ASKANSWERLIST = BASE_CODE++;

    public static final int HTTP_CIRCLEASSORTMENT = BASE_CODE++;

    public static final int HTTP_SENDHOMEWORK = BASE_CODE++;

    public static final int HTTP_HOMEWORK_ASSORTMENT = BASE_CODE++;

    public static final int HTTP_SENDASKANSWER = BASE_CODE++;

    public static final int HTTP_ASKANSWERDETAIL = BASE_CODE++;

    public static final int HTTP_SEND_HOMEWORK_COMMENT = BASE_CODE++;

    public static final int HTTP_ANSWERQIESTION = BASE_CODE++;

    public static final int HTTP_SEND_ASKANSWER_COMMENT = BASE_CODE++;

    public static final int HTTP_ENGLISTH_LISTEN = BASE_CODE++;

    public static final int HTTP_SEND_ENGLISH_LISTEN_ANSWER = BASE_CODE++;

    public static final int HTTP_SEND_ENGLISH_SHEET = BASE_CODE++;

    public static final int HTTP_ENGLISH_LISTEN_RESULT_DESC = BASE_CODE++;

    public static final int HTTP_PRAISE_HOMEWORK = BASE_CODE++;

    public static final int HTTP_USERT_MY_ANAKYE = BASE_CODE++;

    public static final int HTTP_USERT_MY_JYFS = BASE_CODE++;

    public static final int HTTP_EBOOK_ITEM_DETAIL_VIDEO = BASE_CODE++;

    public static final int HTTP_ADOPT_ANSWER = BASE_CODE++;

    public static final int HTTP_MY_ASK_LIST = BASE_CODE++;

    public static final int HTTP_MY_WORK_LIST = BASE_CODE++;

    public static final int HTTP_MY_ANSWER_LIST = BASE_CODE++;
    /**
     * These two lines lack the blank-line spacing of their neighbours but still draw from the same
     * sequence: HTTP_MY_ANSWER_LIST is 62, so this is 63 and HTTP_CLEAN_UNREAD is 64.
     */
    public static final int HTTP_SET_MSG_READ = BASE_CODE++;
    public static final int HTTP_CLEAN_UNREAD = BASE_CODE++;

    //继续教育
    public static final int HTTP_MYREADPAPERS = BASE_CODE++;

    /**
     * HTTP_MYREADPAPERS just above is 65, making this 66, so the group that starts there continues
     * the same counter rather than beginning a separate range.
     */
    public static final int HTTP_TEACHEREADPAPERS = BASE_CODE++;

    public static final int HTTP_TEACHERANALYTIVAL = BASE_CODE++;

    public static final int HTTP_TEACHERRANK = BASE_CODE++;

    public static final int HTTP_YJYPAPER_SEARCH = BASE_CODE++;

    public static final int HTTP_YJYSMALL_ITME_ANALYZE = BASE_CODE++;

    public static final int HTTP_YJYSMALL_ITME_FAVORITE = BASE_CODE++;

    public static final int HTTP_SELECTSCHOOL = BASE_CODE++;

    public static final int HTTP_SELECTCLASS = BASE_CODE++;

    public static final int HTTP_YJYMY_SUBJECT = BASE_CODE++;

    public static final int HTTP_ITEM_EXERCISE = BASE_CODE++;

    public static final int HTTP_ITEM_EXERCISEEND = BASE_CODE++;

    //检查我的个人资料
    public static final int HTTP_CHECK_PROFILE = BASE_CODE++;

    //首页发现轮播图
    public static final int HTTP_BANNER = BASE_CODE++;
}
