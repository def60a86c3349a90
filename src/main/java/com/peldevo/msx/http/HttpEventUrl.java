/*
 * Builds every endpoint address as a fixed HTTPS prefix followed by a path, each held in a static
 * final String. IP and PREFIX are final and initialized from literals, so every URL here is a
 * compile-time constant expression; for example, HTTP_LOGIN is PREFIX with /user/login appended.
 * The compiler copies such constants into the classes that use them, so a change to IP or to a
 * path reaches a caller only after that caller is recompiled as well.
 */
package com.peldevo.msx.http;

/**
 * Several names resolve to the same path, so a request sent under either name of a pair reaches
 * one endpoint. HTTP_HELP and HTTP_CIRCLEASSORTMENT both end in /public/help, and
 * HTTP_SEND_ENGLISH_LISTEN_ANSWER and HTTP_SEND_ENGLISH_SHEET both end in /audio/post-answer. Many
 * field names match those in HttpEventCode, but nothing in either class links a code to a URL.
 * Some URLs, such as HTTP_THIRD_LOGIN, have no code of that name, and some codes, such as
 * HTTP_MY_ASK_LIST, have no URL of that name.
 */
public class HttpEventUrl
{

	/** IP */
	private static final String IP = "api.service.example";

	/** 公共前缀 */
	private static final String PREFIX = "https://"+IP;

	/** 获取验证码 */
	public static final String HTTP_GETVERIFICATIONCODE = PREFIX +"/user/smscode";

	/** 注册新用户 */
	public static final String HTTP_REGIST = PREFIX +"/user/reg";

	/** 登陆 */
	public static final String HTTP_LOGIN = PREFIX +"/user/login";

    /** 三方登陆 */
    public static final String HTTP_THIRD_LOGIN = PREFIX +"/public/third-signin";

    /** 获取所有书籍列表 */
    public static final String HTTP_GETBOOKLIST = PREFIX +"/book";

    /** 获取书籍详情 */
    public static final String HTTP_GETBOOKDETAIL = PREFIX +"/book/detail";

    /** 获取视频详情 */
    public static final String HTTP_GETVIDEODETAIL = PREFIX +"/video/detail";

    /** 收藏书籍 */
    public static final String HTTP_COLLECTBOOK = PREFIX +"/book/collect";

    /** 收藏英语听力 */
    public static final String HTTP_ENGLISH_LISTEN_COLLECT = PREFIX +"/audio/collect";

    /** 收藏视频 */
    public static final String HTTP_COLLECTVIDEO = PREFIX +"/video/collect";

    /** 获取个人信息 */
    public static final String HTTP_GETUSERDETAIL = PREFIX +"/user/profile";

    /** 获取我的收藏视频列表 */
    public static final String HTTP_GETMYCOLLECTVIDEO = PREFIX +"/user/myvideo";

    /** 获取我的收藏书籍列表 */
    public static final String HTTP_GETMYCOLLECTBOOK = PREFIX +"/user/mybook";

    /** 获取听力收藏列表 */
    public static final String HTTP_GETMYCOLLELISTEN = PREFIX +"/user/my-audio";

    /** 编辑个人信息 */
    public static final String HTTP_EDITUSERINFOR = PREFIX +"/user/editprofile";

    /** 获取区域省 */
    public static final String HTTP_GETPROVINCE = PREFIX +"/public/province";

    /** 获取区域市 */
    public static final String HTTP_GETCITY = PREFIX +"/public/city";

    /** 获取我的消息列表 */
    public static final String HTTP_GETMYMSGLIST = PREFIX +"/notice";

    /** 获取我的消息总数 */
    public static final String HTTP_GETMYMSGTOTAL = PREFIX +"/user/my-feed";

    /** 获取我的消息详情 */
    public static final String HTTP_GETMSGDETAIL = PREFIX +"/notice/detail";

    /** 发送意见反馈 */
    public static final String HTTP_SENDFEEDBACK = PREFIX +"/feedback";

    /** 更新密码 */
    public static final String HTTP_UPDATEPASSWORD = PREFIX +"/user/updatepasswd";

    /** 重置密码 */
    public static final String HTTP_SETNEWPASSWORD = PREFIX +"/user/setpasswd";

    /** 检查更新 */
    public static final String HTTP_CHECKUPDATE = PREFIX +"/checkupdate";

    /** 取得协议 */
    public static final String HTTP_GETAGREEMENT = PREFIX +"/user/agreement";

    /** 发送错误日志 */
    public static final String HTTP_SENDCRASHLOG = PREFIX +"/site/crash";

    /** 上传文件 */
    public static final String HTTP_UPLOADFILE = PREFIX +"/public/upfile";

    /** 删除书籍收藏 */
    public static final String HTTP_DELETECOLLECTBOOK = PREFIX +"/user/delmybook";

    /** 删除视频收藏 */
    public static final String HTTP_DELETECOLLECTVIDEO = PREFIX +"/user/delmyvideo";

    /** 删除听力收藏 */
    public static final String HTTP_DELETECOLLECTLISTEN = PREFIX +"/user/del-my-audio";

    /** 取得是否有模块更新 */
    public static final String HTTP_CHACKNEW = PREFIX +"/user/checkmodule";

    /** 帮助 */
    public static final String HTTP_HELP = PREFIX +"/public/help";

    /** 电子书列表 */
    public static final String HTTP_EBOOK_LIST = PREFIX +"/ebook";

    /** 电子书目录 */
    public static final String HTTP_EBOOK_DETAIL = PREFIX +"/ebook/contents";

    /** 电子书分类 */
    public static final String HTTP_EBOOK_ASSORTMENT = PREFIX +"/ebook/category";

    /** 教研法练习题 */
    public static final String HTTP_EBOOK_JYFS_EXERCISES_LIST = PREFIX +"/ebook/contents-list";

    /** 教研法练习题详情 */
    public static final String HTTP_EBOOK_JYFS_EXERCISES_DETAIL = PREFIX +"/ebook/contents-items";

    /** 电子书视频收藏 */
    public static final String HTTP_EBOOK_COLLECT_VIDEO = PREFIX +"/ebook/collect";

    /** 删除电子书分析收藏 */
    public static final String HTTP_EBOOK_DELETE_COLLECT_ANALYZE = PREFIX +"/user/del-my-analyze";

    /** 删除教研法收藏 */
    public static final String HTTP_EBOOK_DELETE_JYFS_VIDEO = PREFIX +"/user/del-my-j1f3";

    /** 作业列表 */
    public static final String HTTP_HOMEWORKLIST = PREFIX +"/homework";

    /** 作业详情 */
    public static final String HTTP_HOMEWORKDETAIL = PREFIX +"/homework/detail";

    /** 恢复状态 */
    public static final String HTTP_RECOVERYSITUATION = PREFIX +"/homework/comment-agree";

    /** 问答列表 */
    public static final String HTTP_ASKANSWERLIST = PREFIX +"/question";

    /** 问答详情 */
    public static final String HTTP_ASKANSWERDETAIL = PREFIX +"/question/detail";

    /** 自助分类  */
    public static final String HTTP_CIRCLEASSORTMENT = PREFIX +"/public/help";

    /** 发布作业  */
    public static final String HTTP_SENDHOMEWORK = PREFIX +"/homework/new";

    /** 发布作业分类  */
    public static final String HTTP_HOMEWORK_ASSORTMENT = PREFIX +"/homework/category";

    /** 发布问答  */
    public static final String HTTP_SENDASKANSWER = PREFIX +"/question/new";

    /** 问答  */
    public static final String HTTP_SEND_ASKANSWER_COMMENT = PREFIX +"/question/new-answer";

    /** 作业评论  */
    public static final String HTTP_SEND_HOMEWORK_COMMENT = PREFIX +"/homework/comment";

    /** 答题结果  */
    public static final String HTTP_ANSWERQIESTION = PREFIX +"/question/answer-log";

    /** 听力测试列表    */
    public static final String HTTP_ENGLISTH_LISTEN = PREFIX +"/audio";

    /** 听力测试  */
    public static final String HTTP_SEND_ENGLISH_LISTEN_ANSWER = PREFIX +"/audio/post-answer";

    /** 答题卡上传  */
    public static final String HTTP_SEND_ENGLISH_SHEET = PREFIX +"/audio/post-answer";

    /** 答题结果描述  */
    public static final String HTTP_ENGLISH_LISTEN_RESULT_DESC = PREFIX +"/audio/analyze";

    /** 赞   */
    public static final String HTTP_PRAISE_HOMEWORK = PREFIX +"/homework/praise";

    /** 电子书分析视频 */
    public static final String HTTP_USERT_MY_ANAKYE = PREFIX +"/user/my-analyze";

    /** 教育付费视频 */
    public static final String HTTP_USERT_MY_JYFS = PREFIX +"/user/my-j1f3";

    /** 知识点讲解 */
    public static final String HTTP_EBOOK_ITEM_DETAIL_VIDEO = PREFIX +"/ebook/item-video";

    /** 采纳回答 */
    public static final String HTTP_ADOPT_ANSWER = PREFIX +"/user/my-answer-adopt";

    /** 标记消息已读 */
    public static final String HTTP_SET_MSG_READ = PREFIX +"/user/read-feed";
    /** 清除未读消息 */
    public static final String HTTP_CLEAN_UNREAD = PREFIX +"/user/clear-new-feed";

    /** 我的试卷列表 */
    public static final String HTTP_MYREADPAPERS = PREFIX +"/yjy/paper/my-report";

    /** 我的报告概况 */
    public static final String HTTP_TEACHEREADPAPERS = PREFIX +"/yjy/teacher/report";

    /** 单份报告明细 */
    public static final String HTTP_TEACHERANALYTIVAL = PREFIX +"/yjy/teacher/report-detail";

    /** 老师排名 */
    public static final String HTTP_TEACHERRANK = PREFIX +"/yjy/teacher/rank-teacher";

    /** 提交答案 */
    public static final String HTTP_YJY_MARKING_RESULT = PREFIX +"/yjy/paper/post-answer";

    /** 上传答题图片 */
    public static final String HTTP_YJY_ANSWER_IMG = PREFIX +"/yjy/paper/post-image";

    /** 试卷科目 */
    public static final String HTTP_YJY_GET_MARKING = PREFIX +"/yjy/paper/subject";

    /** 我的报告明细 */
    public static final String HTTP_YJY_GET_MARKING_RESULT = PREFIX +"/yjy/paper/my-report-detail";

    /** 学生排名 */
    public static final String HTTP_YJY_GET_MY_RANKING_LIST = PREFIX +"/yjy/paper/student-rank";

    /** 查找试卷 */
    public static final String HTTP_YJYPAPER_SEARCH = PREFIX +"/yjy/paper/search";

    /** 我的学校 */
    public static final String HTTP_SELECTSCHOOL = PREFIX +"/yjy/user/select-school";

    /** 查看我的班级 */
    public static final String HTTP_SELECTCLASS = PREFIX +"/yjy/user/select-class";

    /** 我的科目、班级、年级 */
    public static final String HTTP_YJYMY_SUBJECT = PREFIX +"/yjy/user/my-subject";

    /** 内联评语分析*/
    public static final String HTTP_YJYSMALL_ITME_ANALYZE = PREFIX +"/yjy/item/small-item-analyze";

    /** 内联评语收藏*/
    public static final String HTTP_YJYSMALL_ITME_FAVORITE = PREFIX +"/yjy/item/small-item-favorite";

    /** 做练习*/
    public static final String HTTP_ITEM_EXERCISE = PREFIX +"/yjy/item/exercise";

    /** 提交练习*/
    public static final String HTTP_ITEM_EXERCISEEND = PREFIX +"/yjy/item/post-exercise-answer";

    /** 检查我的资料*/
    public static final String HTTP_CHECK_PROFILE = PREFIX +"/user/check-profile";

    /** 轮播图*/
    public static final String HTTP_BANNER = PREFIX +"/public/banner";
    /** 注册*/
    public static final String HTTP_REGIST_PUBLIC = PREFIX +"/public/reg";

    /** 我的回答*/
    public static final String HTTP_MY_ANSWER_NEW_LIST = PREFIX + "/user/my-answer" ;
    /** 我的提问*/
    public static final String HTTP_MY_ASK_NEW_LIST = PREFIX + "/user/my-question" ;
    /** 我的作业*/
    public static final String HTTP_MY_WORK_NEW_LIST = PREFIX + "/user/my-homework" ;

    /** 修改手机号*/
    public static final String HTTP_MODIFYPHONENUMBER = PREFIX +"/user/modify-phone";

    /** 是否更换过手机号进行过登陆*/
    public static final String HTTP_ISLOGINMODIFYPHONENUMBER = PREFIX +"/user/bind-phone";

}
