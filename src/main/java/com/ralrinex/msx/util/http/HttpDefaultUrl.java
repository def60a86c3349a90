/*
 * Holds the fixed web addresses the app uses. One HTTPS base is formed from a host name, each
 * endpoint is a path appended to it, and there are also a bundled local page and a second host
 * string. Nearly every value is a compile-time constant that the Java compiler copies into the
 * classes reading it, so changing IP or PREFIX means recompiling those callers. The one exception,
 * HTTP_MALLCHANGE, calls into the application object during class initialization to add a version
 * value as a query parameter. The class has no methods and no mutable state, and every field is
 * public static final except the private PREFIX.
 */
package com.ralrinex.msx.util.http;

import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.util.UtilMethod;

/**
 * Serves only as a namespace of constants, with no instance state and no call order to keep. The
 * first read of HTTP_MALLCHANGE, or anything else that initializes the class, runs that field's
 * version lookup.
 */
public class HttpDefaultUrl {
    public static final String IP = "api.service.example";
    private static final String PREFIX = "https://"+IP  ;
    public static final String ERRORURL = "file:///android_asset/get-error.html";
    /**
     * HTTP_HELP and the field on the next line hold the same string but are separate constants, so
     * editing one path leaves the other as it was.
     */
    public static final String HTTP_HELP= PREFIX+"/public/help";//帮助
    public static final String HTTP_CIRCLEASSORTMENT= PREFIX+"/public/help";//帮助
    /**
     * The upload address shares the /public/ segment with help, province, city and the banner and
     * registration entries further down.
     */
    public static final String HTTP_UPLOADFILE= PREFIX+"/public/upfile";//公共文件上传
    /**
     * Sits directly under the host with no group segment, unlike the /public/ entries around it.
     */
    public static final String HTTP_CHECKUPDATE= PREFIX+"/checkupdate";//检测版本更新
    public static final String HTTP_GETPROVINCE= PREFIX+"/public/province";//获取省
    public static final String HTTP_GETCITY= PREFIX+"/public/city";//获取市（和省之间是联动关系）

    /**
     * This field and get-my-schools use /msx/school/, while the rest of the block, down to
     * match-student, use /msx/user/.
     */
    public static final String HTTP_GET_SELECT_SUBJECT = PREFIX + "/msx/school/select-school";//获取选择的学校信息接口
    public static final String HTTP_GET_MY_SCHOOL= PREFIX+"/msx/school/get-my-schools";//获取我的培训列表
    public static final String HTTP_GET_JOIN_CLASS= PREFIX+"/msx/user/join-class";//培训加入
    public static final String HTTP_GET_CANCEL_JOIN_CLASS= PREFIX+"/msx/user/cancel-join-class";//拒绝加入请求
    public static final String HTTP_GET_QUIT_CLASS= PREFIX+"/msx/user/quit-class";//退出培训
    public static final String HTTP_GET_CLASS_INFO= PREFIX+"/msx/user/get-class-info";//取析班级信息
    public static final String HTTP_GET_MY_SCHOOL_DETAIL= PREFIX+"/msx/user/get-my-school-detail";//我的培训列表详情
    public static final String HTTP_GET_TRAIN_DETAIL= PREFIX+"/msx/user/get-org-school-detail";//获取培训详情
    public static final String HTTP_GET_MATCH_STUDENT= PREFIX+"/msx/user/match-student";//匹配学生

    /**
     * The two error-reason lookups sit under different groups, /msx/praxis/ and /yjy/paper/, so a
     * change to one group's prefix touches only one of them.
     */
    public static final String HTTP_SUBJECT_WRONGTOPIC_LIST= PREFIX+"/msx/praxis/get-subject-error-list";//获取学科错因列表
    public static final String HTTP_GET_SUBJECTIVE_ITEM32= PREFIX+"/yjy/paper/get-subjective-item32";//获取主观试题错因

    /**
     * Student report endpoints sit under /msx/student-report/. Index-detail, wrong-knowledge, exam
     * and homework each have a _NEW twin whose path differs only by a trailing 37, and both forms
     * are kept as distinct strings.
     */
    public static final String HTTP_GET_STUDENT_REPORT_INFO= PREFIX+"/msx/student-report/index-base";//学生分析主页部分接口  -- 基本信息
    public static final String HTTP_GET_STUDENT_REPORT_DETAIL_INFO= PREFIX+"/msx/student-report/index-detail";//学生分析主页部分接口  -- 详细信息
    public static final String HTTP_GET_STUDENT_REPORT_DETAIL_INFO_NEW= PREFIX+"/msx/student-report/index-detail37";//学生分析主页部分接口  -- 详细信息
    public static final String HTTP_GET_STUDENT_REPORT_WRONG_KNOWLEDGE= PREFIX+"/msx/student-report/wrong-knowledge";//错误知识点
    public static final String HTTP_GET_STUDENT_REPORT_WRONG_KNOWLEDGE_NEW= PREFIX+"/msx/student-report/wrong-knowledge37";//错误知识点
    public static final String HTTP_GET_STUDENT_REPORT_EXAM_DATE= PREFIX+"/msx/student-report/exam";//分析测试
    public static final String HTTP_GET_STUDENT_REPORT_EXAM_DATE_NEW= PREFIX+"/msx/student-report/exam37";//分析测试
    public static final String HTTP_GET_STUDENT_REPORT_HOMEWORK_DATE= PREFIX+"/msx/student-report/homework";//分析作业
    public static final String HTTP_GET_STUDENT_REPORT_HOMEWORK_DATE_NEW= PREFIX+"/msx/student-report/homework37";//分析作业
    public static final String HTTP_GET_CLASS_REPORT_KNOWLEDGE= PREFIX;//读取班级的知识点列表
    /**
     * Also ends in get-exercise-list, like HTTP_BOOKNET_GET_EXERCISE_LIST further down, but this
     * one is under /msx/praxis/ and that one under /booknet/exercise/, so the two constants are
     * not interchangeable.
     */
    public static final String HTTP_PROBLEMSETS_LIST= PREFIX+"/msx/praxis/get-exercise-list";//获取试题集合
    public static final String HTTP_GET_NEW_STUDENT_WORKLIST= PREFIX+"/msx/student-report/get-student-homework-record";//获取作业记录
    public static final String HTTP_GET_NEW_STUDENT_EXAMLIST= PREFIX+"/msx/student-report/get-student-exam-record";//获取测试记录
    public static final String HTTP_GET_COLLECTIONS_PROBLEMS= PREFIX+"/msx/praxis/get-collection-list";//获取收藏列表
    /**
     * The /ipractice/exercise/ group is spread over this file. Objective, subjective and paper
     * creation are here; piyue state, items, analysis, image posting, remark reading, comments,
     * detail and save-result come further down.
     */
    public static final String HTTP_GET_STUDENT_OBJECTIVE= PREFIX+"/ipractice/exercise/get-objective";//获取选择题详情
    public static final String HTTP_GET_STUDENT_SUBJECTIVE= PREFIX+"/ipractice/exercise/get-subjective";//获取主观题详情
    public static final String HTTP_GET_STUDENT_WEEK_EXERCISE= PREFIX+"/ipractice/exercise/create-practice-paper";//生成练习试卷

    /**
     * The v3-h5 ending is part of the server path, not a switch made here. The same /yjy/item/
     * group later also has small-item-analyze-v32-h5 and paper-small-item-analyze-v32-h5.
     */
    public static final String HTTP_GET_MARK_TEST_DETAIL= PREFIX+"/yjy/item/small-item-analyze-v3-h5";//阅卷题目v3H5

    /**
     * The /v3/collections/ group is split across blocks. Listing is here; set-as-read, manage,
     * cancel-collect, mark-reason, copy-to-collect, remove-from-collect and mark-import-level come
     * below.
     */
    public static final String HTTP_GET_ERROR_COLLECTIONS= PREFIX+"/v3/collections/get-collections";//错题和收藏接口

    public static final String HTTP_GET_EXERCISE_DETAIL= PREFIX+"/booknet/exercise/get-exercise-detail";//获取课内练习详细信息
    public static final String SAVE_EXERCISE_RESULT= PREFIX+"/booknet/exercise/save-result";//保存课内练习结果
    public static final String HTTP_GET_EXERCISE_RESULT= PREFIX+"/booknet/api/get-review-result";//获取课内练习结果
    /**
     * SIGN_READ and MY_REMOVE_SET_READ resolve to the same /v3/collections/set-as-read address.
     */
    public static final String SIGN_READ= PREFIX+"/v3/collections/set-as-read";//设为已阅
    public static final String BOOKNET_EXERCISE_COLLECT_EXERCISE= PREFIX+"/booknet/exercise/collect-exercise";//收藏此作业
    public static final String BOOKNET_EXERCISE_CHECK_EXERCISE_COLLECTED= PREFIX+"/booknet/exercise/check-exercise-collected";//当前作业是否收藏

    public static final String HTTP_GET_COLLECTIONS_MANAGE= PREFIX+"/v3/collections/manage-collections";//收藏管理
    public static final String HTTP_POST_COLLECTIONS_COLLECT= PREFIX +"/v3/collections/cancel-collect";//取消收藏

    /**
     * The /v3/my-error/ group runs over this block and later ones. Remove, delete, recover and
     * post-exercise-answer are here; the bare list root, ex-fallibility-home, save-topic and
     * delete-reson come further down.
     */
    public static final String MY_REMOVE_MARK= PREFIX +"/v3/my-error/remove";//移除标记
    public static final String MY_REMOVE_SET_READ= PREFIX +"/v3/collections/set-as-read";//设为已阅
    public static final String MY_REMOVE_MARK_DELETE= PREFIX +"/v3/my-error/delete";//移除标记--删除类型
    public static final String MY_REMOVE_RECOVER= PREFIX +"/v3/my-error/recover";//从我的错题中恢复
    public static final String MY_ERROR_EXERCISE= PREFIX +"/v3/my-error/post-exercise-answer";//错题提交答案
    /**
     * The only field under /v3/topic/.
     */
    public static final String MY_TOPIC_EXERCISE= PREFIX +"/v3/topic/exercise-h5";//题目练习h5地址

    /**
     * Belongs to the /v3/collections/ group even though it sits between my-error and ipractice
     * entries.
     */
    public static final String MY_ERROR_MARK= PREFIX +"/v3/collections/mark-reason";//标记范围为错题
    public static final String HTTP_GET_WEEK_RELATION_READOVER_STATE = PREFIX +"/ipractice/exercise/get-piyue-state";//查询周周练本期是否阅读过

    /**
     * This field and the two after it extend /ipractice/exercise/. The two that follow carry no
     * trailing comment, so only their final segments, get-exercise-analyse and post-image, tell
     * them apart.
     */
    public static final String HTTP_GET_WEEK_EXPIRED_ITEMS_LIST= PREFIX +"/ipractice/exercise/get-exercise-items";//错题列表
    public static final String HTTP_GET_WEEK_EXER_ANALYSE_EVALUATING = PREFIX +"/ipractice/exercise/get-exercise-analyse";
    public static final String HTTP_GET_WEEK_EXER_POST_IMGE = PREFIX +"/ipractice/exercise/post-image";

    /**=======================================yitiyi练习购买相关接口===========================*/
    public static final String HTTP_WEEK_EXER_GOODS_LIST = PREFIX + "/ipractice/goods/get-goods-list";//商品列表
    /**
     * This field and the goods list above it are under /ipractice/goods/, while the purchased list
     * and the order entries that follow are under /ipractice/order/.
     */
    public static final String HTTP_WEEK_EXER_SERVICE_PROTOCOL = PREFIX + "/ipractice/goods/get-service-protocol";//每周一练协议
    public static final String HTTP_WEEK_EXER_PURCHASED_LIST = PREFIX +"/ipractice/order/get-order-list";//已购列表

    /**
     * Create, pay, cancel and check-pay-result are four separate addresses in /ipractice/order/.
     * Nothing in this class links them into a sequence, so call order is left to the callers.
     */
    public static final String HTTP_WEEK_EXER_CREATE_ORDER = PREFIX +"/ipractice/order/create-order";//创建订单
    public static final String HTTP_WEEK_EXER_PAY_ORDER = PREFIX +"/ipractice/order/pay-order";//支付订单

    public static final String HTTP_WEEK_EXER_CANCEL_ORDER = PREFIX +"/ipractice/order/cancel-order";//取消订单
    public static final String HTTP_WEEK_EXER_CHECK_PAY_RESULT = PREFIX +"/ipractice/order/check-pay-result";//查看订单结果


    /**
     * set-remark-read appears under three groups with different field names: this one under
     * /ipractice/exercise/, HTTP_HOMEWORK_SET_REMARK under /booknet/exercise/, and
     * HTTP_ADD_SET_REMARK under /yjy/item/.
     */
    public static final String HTTP_WEEK_EXERCISE_SET_READ = PREFIX +"/ipractice/exercise/set-remark-read";//题目评语设为已阅
    public static final String HTTP_WEEK_EXERCISE_COMMENT = PREFIX +"/ipractice/exercise/read-exercise-comment";//获取题评语和评分
    public static final String HTTP_WEEK_EXERCISE_HISTORY= PREFIX +"/ipractice/practice/get-practice-history";//获取周周练历史清单
    public static final String HTTP_GET_WEEK_EXER_TOPIC_DETAILS = PREFIX +"/ipractice/exercise/get-exercise-detail";//周周练作业详情
    public static final String HTTP_WEEK_EXERCISELIST= PREFIX +"/ipractice/practice/get-practice-list";//获取周周练考试列表
    /**
     * Shares the /ipractice/practice/ group with the plain practice list and differs from it only
     * in its final segment.
     */
    public static final String HTTP_WEEK_EXERCISELIST_PRIVATE= PREFIX +"/ipractice/practice/get-private-practice-list";//获取周周练考试列表（自选模式）
    public static final String HTTP_WEEK_SAVE_RESULT= PREFIX +"/ipractice/exercise/save-result";//周周练保存提交结果
    public static final String HTTP_WEEK_EXERCISE_SUBJECT_LIST= PREFIX +"/ipractice/practice/get-practice-subjects";//获取周周练学科列表
    public static final String HTTP_WEEK_EXER_DETAIL= PREFIX +"/ipractice/practice/get-practice-detail";//获取周周练详细题目

    /***********收藏相关*/
    public static final String HTTP_COLLECTBOOK= PREFIX+"/book/collect";//收藏电子书
    /**
     * Book, video and audio collections use two groups. Collect and detail sit under /book/,
     * /video/ or /audio/, while the user's own list and its delete sit under /user/.
     */
    public static final String HTTP_GETMYCOLLECTBOOK= PREFIX+"/user/mybook";//收藏电子书列表
    public static final String HTTP_DELETECOLLECTBOOK= PREFIX+"/user/delmybook";//删除收藏的电子书
    public static final String HTTP_GETBOOKDETAIL= PREFIX+"/book/detail";//电子书详情
    public static final String HTTP_GETBOOKLIST= PREFIX+"/book";//获取电子书列表
    public static final String HTTP_COLLECTVIDEO= PREFIX+"/video/collect";//收藏视频
    public static final String HTTP_GETMYCOLLECTVIDEO= PREFIX+"/user/myvideo";//收藏视频列表
    public static final String HTTP_DELETECOLLECTVIDEO= PREFIX+"/user/delmyvideo";//删除收藏的视频
    public static final String HTTP_GETVIDEODETAIL= PREFIX+"/video/detail";//视频详情
    /**
     * The bare /audio root has no trailing comment. /audio/collect, /audio/post-answer and
     * /audio/analyze below extend the same segment.
     */
    public static final String HTTP_ENGLISTH_LISTEN= PREFIX+"/audio";
    public static final String HTTP_GETMYCOLLELISTEN= PREFIX+"/user/my-audio";//获取收藏的英语听力
    public static final String HTTP_DELETECOLLECTLISTEN= PREFIX+"/user/del-my-audio";//删除收藏的英语听力

    //课内练习列表
    public static final String HTTP_BOOKNET_GET_EXERCISE_LIST=PREFIX+"/booknet/exercise/get-exercise-list";
    //课内练习历史
    public static final String HTTP_BOOKNET_GET_EXERCISE_HISTORY=PREFIX+"/booknet/exercise/get-exercise-history";
    //课内练习信息
    public static final String HTTP_BOOKNET_GET_EXERCISE_INFO=PREFIX+"/booknet/exercise/get-exercise-info";

    //英语听力
    public static final String HTTP_ENGLISH_LISTEN_COLLECT= PREFIX+"/audio/collect";//收藏英语听力
    /**
     * HTTP_SEND_ENGLISH_SHEET and the next field hold the same /audio/post-answer address.
     */
    public static final String HTTP_SEND_ENGLISH_SHEET= PREFIX+"/audio/post-answer";//提交听力答案
    public static final String HTTP_SEND_ENGLISH_LISTEN_ANSWER= PREFIX+"/audio/post-answer";//提交听力答案
    public static final String HTTP_ENGLISH_LISTEN_RESULT_DESC= PREFIX+"/audio/analyze";//听力题目解析
    public static final String HTTP_GET_BIND_APPLYS= PREFIX+"/msx/user/get-bind-applys";//绑定下级申请
    public static final String HTTP_GET_USER_QRCODE= PREFIX+"/user/myqrcode";//我的二维码

    //电子课本
    public static final String HTTP_BOOKNET_GETBOOKLIST= PREFIX+"/booknet/book/get-shelf-book-list37";//获取已添加的书籍列表
    public static final String HTTP_GET_BOOK_SHELF_LIST= PREFIX+"/booknet/book/get-book-shelf-list";//获取书架列表
    public static final String HTTP_GET_BOOK_COMMOM_INFO_LIST= PREFIX+"/booknet/book/get-book-common-info-list";//获取书籍公共信息列表
    public static final String HTTP_EDIT_BOOK_SHELF= PREFIX+"/booknet/book/edit-book-shelf";//编辑书籍(添加新书，删除已添加书籍)
    public static final String HTTP_REMOVE_BOOK_SHELF= PREFIX+"/booknet/book/remove-book-shelf";//删除书籍
    /**
     * The check- paths for column, chapter and node sit beside get- paths for the same level in
     * /booknet/api/, with the node level split into typed lookups below.
     */
    public static final String HTTP_BOOKNET_CHECKCOLUMNID= PREFIX+"/booknet/api/check-column";//查询目录更新
    public static final String HTTP_BOOKNET_GETCOLUMNINFO= PREFIX+"/booknet/api/get-column-info";//获取书籍目录
    public static final String HTTP_BOOKNET_CHECKCHAPTERID= PREFIX+"/booknet/api/check-chapter";//查询章节更新
    public static final String HTTP_BOOKNET_GETCHAPTERINFO= PREFIX+"/booknet/api/get-chapter-info";//获取章节下内容列表
    public static final String HTTP_BOOKNET_CHECKNODEID= PREFIX+"/booknet/api/check-node";//查询节点更新
    public static final String HTTP_BOOKNET_GETPUBLISHERLIST= PREFIX+"/booknet/api/get-publisher-list";//获取年级出版社
    public static final String HTTP_BOOKNET_CHECK_BOOK_ADDSTATE= PREFIX+"/booknet/api/check-book-collected";//查看电子课本加入状态
    public static final String HTTP_BOOKNET_ADDBOOK= PREFIX+"/booknet/api/add-book";//加入电子课本书架--value = bookid = 1&bookid=2
    public static final String HTTP_BOOKNET_PUBLISER_LIST= PREFIX+"/booknet/api/get-ebook-publisher-list";//获取出版社信息列表
    public static final String HTTP_BOOKNET_REMOVEBOOK= PREFIX+"/booknet/api/remove-book";//删除电子课本--value = bookid = 1&bookid=2
    /**
     * Six node lookups follow the pattern /booknet/api/get-<kind>-node. The rich-text field's path
     * uses imgtext as its kind.
     */
    public static final String HTTP_BOOKNET_GETAUDIONODE= PREFIX+"/booknet/api/get-audio-node";//查询音频节点   节点更新时，使用
    public static final String HTTP_BOOKNET_GETVIDEONODE= PREFIX+"/booknet/api/get-video-node";//查询视频节点   节点更新时，使用
    public static final String HTTP_BOOKNET_GETWORDNODE= PREFIX+"/booknet/api/get-word-node";//查询单词节点   节点更新时，使用
    public static final String HTTP_BOOKNET_GETSENTENCENODE= PREFIX+"/booknet/api/get-sentence-node";//查询句子节点   节点更新时，使用
    public static final String HTTP_BOOKNET_GETPARAGRAPHNODE= PREFIX+"/booknet/api/get-paragraph-node";//查询段落节点   节点更新时，使用
    public static final String HTTP_BOOKNET_GETRICHTEXTNODE= PREFIX+"/booknet/api/get-imgtext-node";//查询图文节点   节点更新时，使用
    /**
     * get-book-info and check-book close the /booknet/api/ block. HTTP_BOOKNET_GETBOOKLIST above
     * reads from /booknet/book/ instead.
     */
    public static final String HTTP_BOOKNET_GETBOOKINFO= PREFIX+"/booknet/api/get-book-info";//获取电子课本基本信息--获取电子课本基本信息--检查更新，获取新版信息时使用
    public static final String HTTP_BOOKNET_CHECKBOOK= PREFIX+"/booknet/api/check-book";//获取电子课本列表

    /**
     * Account fields mix /user/, /v3/user/ and /public/ path styles, so the group segment cannot
     * be inferred from the field name.
     */
    public static final String HTTP_GET_USER_EXIT= PREFIX+"/user/logout";//退出登录
    public static final String HTTP_MODIFYPHONENUMBER= PREFIX+"/user/modify-phone";//修改手机号
    public static final String HTTP_ISLOGINMODIFYPHONENUMBER= PREFIX+"/user/bind-phone37";//登录页面修改手机号
    public static final String HTTP_GETAGREEMENT= PREFIX+"/user/agreement";//注册协议
    /**
     * HTTP_GETAGREEMENT and REGIST_AGREEMENT both resolve to /user/agreement.
     */
    public static final String REGIST_AGREEMENT= PREFIX+"/user/agreement";//注册协议
    public static final String HTTP_UPDATEPASSWORD= PREFIX+"/user/updatepasswd";//修改密码
    public static final String HTTP_SETNEWPASSWORD= PREFIX+"/v3/user/setpasswd";//设置新密码
    public static final String HTTP_VERIFICATION_CODE= PREFIX+"/user/new-smscode";//请求发送验证码
    public static final String HTTP_USER_AUTH= PREFIX+"/user/auth-bind";//认证绑定
    /**
     * Registration and third-party sign-in are under /public/, alongside province, city, upload,
     * help and banner.
     */
    public static final String HTTP_REGIST_PUBLIC= PREFIX+"/public/register37";//注册
    public static final String HTTP_THIRD_LOGIN= PREFIX+"/public/third-signin37";//第三方登陆
    /**
     * Profile completion spans /yjy/user/ with get-city32, get-school32, select-school and
     * select-class. HTTP_SELECTSCHOOL and HTTP_SELECTSCHOOL2 are distinct paths despite sharing a
     * comment.
     */
    public static final String HTTP_SELECTCITY= PREFIX+"/yjy/user/get-city32";//完善资料，选择城市
    public static final String HTTP_SELECTSCHOOL= PREFIX+"/yjy/user/get-school32";//完善资料，选择学校
    public static final String HTTP_SELECTSCHOOL2= PREFIX+"/yjy/user/select-school";//完善资料，选择学校
    public static final String HTTP_GET_SCHOOL_EXAM= PREFIX+"/yjy/teacher/report37";//获取考试列表
    public static final String HTTP_GET_SCHOOL_HOMEWORK= PREFIX+"/yjy/paper/homework-list";//获取作业列表
    public static final String HTTP_SELECTCLASS= PREFIX+"/yjy/user/select-class";//完善资料，选择班级
    public static final String HTTP_EDITUSERINFOR= PREFIX+"/user/editprofile";//编辑个人资料
    /**
     * The bare /homework root is extended by category, detail, comment-agree, praise, new and
     * comment.
     */
    public static final String HTTP_HOMEWORKLIST= PREFIX+"/homework";//作业列表
    public static final String HTTP_HOMEWORK_ASSORTMENT= PREFIX+"/homework/category";//作业分类
    public static final String HTTP_HOMEWORKDETAIL= PREFIX+"/homework/detail";//作业详情
    public static final String HTTP_RECOVERYSITUATION= PREFIX+"/homework/comment-agree";//作业评论点赞
    public static final String HTTP_PRAISE_HOMEWORK= PREFIX+"/homework/praise";//作业点赞
    public static final String HTTP_GETMYMSGTOTAL= PREFIX+"/user/my-feed";//获取消息总和
    public static final String HTTP_GETMYMSGLIST= PREFIX+"/notice";//获取消息列表
    /**
     * /question/new and /question/new-answer differ by one segment. The bare /question root,
     * detail and answer-log follow below.
     */
    public static final String HTTP_SENDASKANSWER= PREFIX+"/question/new";//提问答疑作业
    public static final String HTTP_SEND_ASKANSWER_COMMENT= PREFIX+"/question/new-answer";//发表答疑回答
    public static final String HTTP_SENDHOMEWORK= PREFIX+"/homework/new";//发表作业
    public static final String HTTP_SEND_HOMEWORK_COMMENT= PREFIX+"/homework/comment";//发表作业评论
    public static final String HTTP_ANSWERQIESTION= PREFIX+"/question/answer-log";//答主页面
    public static final String HTTP_ASKANSWERLIST= PREFIX+"/question";//首页问答列表
    public static final String HTTP_ASKANSWERDETAIL= PREFIX+"/question/detail";//问答详情
    public static final String HTTP_GETMSGDETAIL= PREFIX+"/notice/detail";//获取消息详情
    public static final String HTTP_SET_MSG_READ= PREFIX+"/user/read-feed";//消息设为已读
    public static final String HTTP_CHACKNEW= PREFIX+"/user/checkmodule";//检查最新模块
    public static final String HTTP_CLEAN_UNREAD= PREFIX+"/user/clear-new-feed";//清空未读消息数
    public static final String HTTP_ADOPT_ANSWER= PREFIX+"/user/my-answer-adopt";//收纳到我的答疑本
    public static final String HTTP_BANNER= PREFIX+"/public/banner";//获取Banner
    public static final String HTTP_MYREADPAPERS_V3= PREFIX+"/yjy/paper/report34";//我的阅卷--作业测试

    public static final String HTTP_COMPLETE_ONETASK= PREFIX+"/v3/task/complete";//提交所选任务
    public static final String HTTP_MYREADPAPERS= PREFIX+"/yjy/paper/task";//获取我的阅卷

    /**
     * The bare /v3/my-error root. Every other my-error field in this class extends it with one
     * more segment.
     */
    public static final String HTTP_MY_ERROR= PREFIX+"/v3/my-error";//错题清单列表
    public static final String HTTP_MY_ERROR_EX_FALLIBILITY_HOME= PREFIX+"/v3/my-error/ex-fallibility-home";//我的错题h5地址

    public static final String HTTP_ADD_TO_ERROR_BOOK= PREFIX+"/v3/my-error/save-topic";//添加错题到错题本
    public static final String HTTP_SUBJECT_LIST= PREFIX+"/msx/common/get-subjects";//获取学科列表
    public static final String HTTP_TAB_MARK_HOME= PREFIX+"/yjy/home";//阅卷首页

    public static final String HTTP_ITEM_EXERCISE= PREFIX+"/yjy/item/exercise";//小题练习
    public static final String HTTP_ITEM_EXERCISEEND= PREFIX+"/yjy/item/post-exercise-answer";//小题提交答案
    public static final String HTTP_TITLE_ANALYZE_TEST= PREFIX+"/yjy/item/small-item-analyze-v32-h5";//小题解析测试

    public static final String HTTP_YJYSMALL_ITME_FAVORITE= PREFIX+"/yjy/item/small-item-favorite";//小题收藏

    public static final String HTTP_TAB_START_UP= PREFIX+"/v3/startup";//各标签启动接口
    public static final String HTTP_INVITE_CODE= PREFIX+"/v3/invite-code/validate";//  邀请码校验

    /**
     * There are three login paths: /user/login, /user/login37 and /v3/public/student-login37. The
     * last is the only field under /v3/public/.
     */
    public static final String HTTP_LOGIN= PREFIX+"/user/login";//登录
    public static final String HTTP_LOGIN_FOR_PHONE= PREFIX+"/user/login37";//手机号码登录
    public static final String HTTP_STUDENT_NO_LOGIN= PREFIX+"/v3/public/student-login37";//学生免认证登录
    public static final String HTTP_CHECK_PROFILE= PREFIX+"/user/check-profile";//检测用户信息是否完善
    public static final String HTTP_GETUSERDETAIL= PREFIX+"/v3/user/profile";//获取用户信息
    public static final String HTTP_SENDFEEDBACK= PREFIX+"/feedback";//反馈提交
    /**
     * Feedback has both an unversioned /feedback and a /v3/feedback address, and both are kept.
     */
    public static final String HTTP_SENDFEEDBACK_V3= PREFIX+"/v3/feedback";//反馈提交
    public static final String HTTP_SENDCRASHLOG= PREFIX+"/site/crash";//提交crash日志
    /**
     * Unlike the other fields, this one is computed at class initialization. It calls
     * UtilMethod.getVersionMsg on the application instance and appends element [1] of the returned
     * array after "?versionName=", inserted as-is. The result stays fixed for the life of the
     * loaded class. An array with fewer than two elements throws during initialization and leaves
     * the class unusable, and reading this field triggers that initialization. Because the address
     * already holds a query, further parameters must be joined with "&".
     */
    public static final String HTTP_MALLCHANGE= PREFIX+"/site/gift-shop?versionName="+UtilMethod.getVersionMsg(MsxApplication.getInstance())[1];//电子课本电子兑换入口链接
    public static final String HTTP_MY_ANSWER_NEW_LIST= PREFIX+"/user/my-answer";//我的答疑 列表
    public static final String HTTP_MY_WORK_NEW_LIST= PREFIX+"/user/my-homework";//我的作业 列表
    public static final String HTTP_EBOOK_DELETE_COLLECT_ANALYZE= PREFIX+"/user/del-my-analyze";//删除收藏的详解和解析
    /**
     * del-my-j1f3 here and my-j1f3 below form a pair under /user/, as do del-my-analyze and
     * my-analyze.
     */
    public static final String HTTP_EBOOK_DELETE_JYFS_VIDEO= PREFIX+"/user/del-my-j1f3";//删除收藏的经验方法
    public static final String HTTP_EBOOK_COLLECT_VIDEO= PREFIX+"/ebook/collect";//收藏名师讲解
    public static final String HTTP_MY_ASK_NEW_LIST= PREFIX+"/user/my-question";//我的提问。
    public static final String HTTP_USERT_MY_ANAKYE= PREFIX+"/user/my-analyze";//我的电子书详解和解析
    public static final String HTTP_USERT_MY_JYFS= PREFIX+"/user/my-j1f3";//获取我的经验方法
    /**
     * The bare /ebook root is extended by item-video, category, collect, contents-list and
     * contents-items-h5, while HTTP_EBOOK_DETAIL uses /v3/ebook/contents instead.
     */
    public static final String HTTP_EBOOK_LIST= PREFIX+"/ebook";
    public static final String HTTP_EBOOK_ITEM_DETAIL_VIDEO= PREFIX+"/ebook/item-video";
    public static final String HTTP_EBOOK_ASSORTMENT= PREFIX+"/ebook/category";
    public static final String HTTP_EBOOK_DETAIL= PREFIX+"/v3/ebook/contents";
    public static final String HTTP_EBOOK_JYFS_EXERCISES_LIST= PREFIX+"/ebook/contents-list";//经验方法
    public static final String HTTP_EBOOK_JYFS_EXERCISES_DETAIL= PREFIX+"/ebook/contents-items-h5";//经验方法详情



    /***
     * 错题本新加入内容
     */
    public static final String HTTP_MY_TASK= PREFIX+"/v3/task";//任务列表(新加)
    public static final String HTTP_MY_INVITECODE= PREFIX+"/v3/invite-code/get-my-code";//我的邀请码(新加)

    /**
     * The /v3/fallibility/ group holds history, vote, read-complete and html5 as four separate
     * addresses.
     */
    public static final String HTTP_EASYERRORBOOKDETAIL_HISTORY= PREFIX+"/v3/fallibility/history";//历史记录页面
    public static final String HTTP_EASYERRORBOOKDETAIL_VOTE= PREFIX+"/v3/fallibility/vote";//解析已阅
    public static final String HTTP_EASYERRORBOOKDETAIL_READ_COMPLETE= PREFIX+"/v3/fallibility/read-complete";//解析已阅(老的)
    public static final String HTTP_EASYERRORBOOKDETAIL= PREFIX+"/v3/fallibility/html5";//三合一判断的接口

    /**
     * The bare /v3/famous-paper root is extended by topic-h5 and view.
     */
    public static final String HTTP_SAME_CITY_TEST_LIST= PREFIX+"/v3/famous-paper";//同城名卷列表
    public static final String HTTP_SAME_CITY_PAPER_DETAIL= PREFIX+"/v3/famous-paper/topic-h5";//同城名卷h5地址
    public static final String HTTP_SAME_CITY_PAPER_MSG= PREFIX+"/v3/famous-paper/view";//同城名卷日志



    public static final String DELETE_RESON= PREFIX+"/v3/my-error/delete-reson";//删除原因

    /**
     * Copy, remove and mark-import-level extend the /v3/collections/ group begun near the top.
     */
    public static final String HTTP_POST_COPY_COLLECT= PREFIX+"/v3/collections/copy-to-collect";//复制到收藏
    public static final String HTTP_POST_REMOVE_COLLECT= PREFIX+"/v3/collections/remove-from-collect";//从收藏中移除
    public static final String HTTP_POST_MARK_LEVEL= PREFIX+"/v3/collections/mark-import-level";//重要程度

    /**自定义页面相关接口**/
    /*** 提交得分英语听力数据 **/
    public static final String HTTP_PAPER_POST_RESULT32= PREFIX + "/yjy/paper/post-result34";
    /*** 获取题目内嵌的信息 **/
    public static final String HTTP_MARK_STUDENT_WORK_DO_MODE= PREFIX + "/yjy/paper/get-objective-item32";
    /*** 提交做题信息 **/
    public static final String HTTP_MARK_STUDENT_WORK_UPLOAD= PREFIX + "/yjy/paper/post-answer35";
    /*** 获取我的排名列表 **/
    public static final String HTTP_YJY_GET_MY_RANKING_LIST= PREFIX + "/yjy/paper/student-rank34";
    /** 阅卷首页发起的公用接口。用来原生页面提交答案后进行html5跳转 **/
    public static final String HTTP_MARK_RESULT_GGLX = PREFIX + "/yjy/item/exercise-v3";

    /** 批阅结果html5跳转地址 **/
    public static final String HTTP_TEACHERANALYTIVAL= PREFIX + "/yjy/teacher/report-detail";
    /**
     * Teacher entries sit under /yjy/teacher/. The plain report path here is separate from
     * report37, which HTTP_GET_SCHOOL_EXAM uses above.
     */
    public static final String HTTP_TEACHERRANK= PREFIX + "/yjy/teacher/rank-teacher";
    public static final String HTTP_TEACHEREADPAPERS= PREFIX + "/yjy/teacher/report";

    /**
     * Small-item analysis has three forms under /yjy/item/: small-item-analyze-v32-h5 in
     * HTTP_TITLE_ANALYZE_TEST, paper-small-item-analyze-v32-h5 here, and
     * exercise-small-item-analyze, which has no h5 ending.
     */
    public static final String HTTP_TITLE_ANALYZE_HOMEWORK= PREFIX + "/yjy/item/paper-small-item-analyze-v32-h5";//homework h5小题解析
    public static final String HTTP_TITLE_ANALYZE_EXERCISE= PREFIX + "/yjy/item/exercise-small-item-analyze";//exercise H5小题解析

    /**手机预览地址*/
    public static final String HTTP_MARK_ADD_URL= PREFIX + "/html5/guide";

    /**课内练习v2**/
    public static final String HTTP_CREATE_REVIEW= PREFIX + "/booknet/exercise/create-review";
    /**课内练习v2**/
    public static final String HTTP_DELETE_EXERCISE= PREFIX + "/booknet/exercise/remove-review-right-items";
    /**课内练习v2**/
    public static final String HTTP_HOMEWORK_SET_REMARK= PREFIX + "/booknet/exercise/set-remark-read";
    /**课内与、添加点赞评语**/
    public static final String HTTP_ADD_SET_REMARK= PREFIX + "/yjy/item/set-remark-read";

    /**
     * Names a different host, with a trailing slash and no scheme, and is not built from IP or
     * PREFIX. Changing the API host leaves it as is, and a path appended to it starts right after
     * the slash.
     */
    public static final String BOOK_NET_URL_START= "books.service.example/";


}
