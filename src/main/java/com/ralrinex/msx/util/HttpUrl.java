/*
 * Collects the server endpoints as static String constants so callers use names instead of
 * literals. Each endpoint constant is a plain http URL on the host held in IP, with the host
 * written out in full rather than built from IP or PREFIX. Most are compile-time constants;
 * HTTP_MALLCHANGE is the one computed at class initialization, by appending the app's version
 * name. Several paths come in pairs where a newer variant adds a v3 path segment or a -v3 suffix,
 * and both members of each pair stay defined.
 */
package com.ralrinex.msx.util;

import com.ralrinex.msx.MsxApplication;

public class HttpUrl {
      
	   /**
	    * Registration exists under both the user and the public segments, so the two constants
	    * reach different endpoints even though they share a verb.
	    */
	   public static final String HTTP_REGIST="http://api.msxapp.example/user/reg";
       public static final String HTTP_REGIST_PUBLIC="http://api.msxapp.example/public/reg";
	   
	   public static final String HTTP_LOGIN="http://api.msxapp.example/user/login";
	   
	   public static final String HTTP_GETVERIFICATIONCODE="http://api.msxapp.example/user/smscode";
	
	   /**
	    * Phone changes use two endpoints: this one on the user path and
	    * HTTP_ISLOGINMODIFYPHONENUMBER on the v3 path, which are separate constants.
	    */
	   public static final String HTTP_MODIFYPHONENUMBER="http://api.msxapp.example/user/modify-phone";

	   /**
	    * Sits under the v3 segment, while HTTP_UPDATEPASSWORD stays on the older user path, so the
	    * two password constants point at different path generations.
	    */
	   public static final String HTTP_SETNEWPASSWORD="http://api.msxapp.example/v3/user/setpasswd";
	   
	   public static final String HTTP_EDITUSERINFOR="http://api.msxapp.example/user/editprofile";
	   
	   public static final String HTTP_UPDATEPASSWORD="http://api.msxapp.example/user/updatepasswd";
	   
	   public static final String HTTP_GETPROVINCE="http://api.msxapp.example/public/province";

	   public static final String HTTP_GETCITY="http://api.msxapp.example/public/city";
	   
	   public static final String HTTP_ISLOGINMODIFYPHONENUMBER="http://api.msxapp.example/v3/user/bind-phone";
	   
	   public static final String HTTP_UPLOADFILE="http://api.msxapp.example/public/upfile";

	   public static final String HTTP_SELECTSCHOOL="http://api.msxapp.example/yjy/user/select-school";
	   public static final String HTTP_SELECTCLASS="http://api.msxapp.example/yjy/user/select-class";
	   
	   public static final String HTTP_MYREADPAPERS="http://api.msxapp.example/yjy/paper/my-report";
	   
	   /**
	    * Same path as HTTP_MYREADPAPERS with a -v3 suffix instead of a v3 segment; both remain, so
	    * moving a caller means naming the other constant.
	    */
	   public static final String HTTP_MYREADPAPERS_V3="http://api.msxapp.example/yjy/paper/my-report-v3";
	   
	   public static final String HTTP_YJY_GET_MARKING_RESULT="http://api.msxapp.example/yjy/paper/my-report-detail";
	   
	   
	   public static final String HTTP_MY_INVITECODE="http://api.msxapp.example/v3/invite-code/get-my-code";
       public static final String HTTP_YJYMY_SUBJECT="http://api.msxapp.example/yjy/user/my-subject";
       
       public static final String HTTP_TEACHEREADPAPERS="http://api.msxapp.example/yjy/teacher/report";
       
       public static final String HTTP_TEACHERANALYTIVAL="http://api.msxapp.example/yjy/teacher/report-detail";

       public static final String HTTP_TEACHERRANK="http://api.msxapp.example/yjy/teacher/rank-teacher";

       /**
        * Holds exactly the same string as HTTP_HELP, so both names reach one endpoint, but editing
        * one constant does not change the other.
        */
       public static final String HTTP_CIRCLEASSORTMENT="http://api.msxapp.example/public/help";

       public static final String HTTP_GETMYMSGLIST="http://api.msxapp.example/notice";
       
       public static final String HTTP_GETMSGDETAIL="http://api.msxapp.example/notice/detail";
      
       public static final String  HTTP_YJY_GET_MARKING="http://api.msxapp.example/yjy/paper/subject";
       /**
        * -v3 variant of HTTP_YJY_GET_MARKING, following the same suffix pattern as
        * HTTP_MYREADPAPERS_V3.
        */
       public static final String  HTTP_YJY_GET_MARKING_V3="http://api.msxapp.example/yjy/paper/subject-v3";
       
       public static final String HTTP_YJYPAPER_SEARCH="http://api.msxapp.example/yjy/paper/search";
       
       public static final String  HTTP_YJY_MARKING_RESULT="http://api.msxapp.example/yjy/paper/post-answer";
       public static final String  HTTP_YJY_ANSWER_IMG="http://api.msxapp.example/yjy/paper/post-image";
       /**
        * -v3 variant of HTTP_YJY_ANSWER_IMG; the plain form and this one are kept side by side.
        */
       public static final String  HTTP_YJY_ANSWER_IMG_V3="http://api.msxapp.example/yjy/paper/post-image-v3";
       
       public static final String HTTP_TAB_MARK_HOME ="http://api.msxapp.example/yjy/home";

       public static final String HTTP_ITEM_EXERCISE= "http://api.msxapp.example/yjy/item/exercise";

       public static final String HTTP_ITEM_EXERCISEEND = "http://api.msxapp.example/yjy/item/post-exercise-answer";
       
       /**
        * Despite its name, this is the -v3 form of the HTTP_ITEM_EXERCISE path.
        */
       public static final String HTTP_MARK_RESULT_GGLX= "http://api.msxapp.example/yjy/item/exercise-v3";
       
       public static final String HTTP_GETUSERDETAIL = "http://api.msxapp.example/v3/user/profile";
       
       public static final String HTTP_YJYSMALL_ITME_ANALYZE = "http://api.msxapp.example/yjy/item/small-item-analyze";
       
       /**
        * Despite its name, this is the -v3 form of the HTTP_YJYSMALL_ITME_ANALYZE path.
        */
       public static final String HTTP_GET_MARK_TEST_DETAIL = "http://api.msxapp.example/yjy/item/small-item-analyze-v3";
       
       
       public static final String HTTP_YJYSMALL_ITME_FAVORITE = "http://api.msxapp.example/yjy/item/small-item-favorite";
      
       public static final String  HTTP_STUDENT_NO_LOGIN ="http://api.msxapp.example/v3/public/student-login";
       public static final String  HTTP_YJY_GET_MARKING_TOPIC_DETAIL = "http://api.msxapp.example/v3/topic/detail";
       /**
        * First of the my-error endpoints under the v3 segment; the save, list, remove, delete,
        * recover, mark and reason paths further down share that base.
        */
       public static final String HTTP_ADD_TO_ERROR_BOOK = "http://api.msxapp.example/v3/my-error/save-topic";
       
       public static final String HTTP_MY_ERROR = "http://api.msxapp.example/v3/my-error";
       public static final String HTTP_ERROR_LIST = "http://api.msxapp.example/v3/my-error/list";
       
       /**
        * Audio group: list, analyze, post-answer and collect share the audio base path, and
        * HTTP_SEND_ENGLISH_SHEET later holds the same post-answer string as
        * HTTP_SEND_ENGLISH_LISTEN_ANSWER.
        */
       public static final String HTTP_ENGLISTH_LISTEN = "http://api.msxapp.example/audio";
       public static final String HTTP_ENGLISH_LISTEN_RESULT_DESC = "http://api.msxapp.example/audio/analyze";
       public static final String HTTP_SEND_ENGLISH_LISTEN_ANSWER = "http://api.msxapp.example/audio/post-answer";
       public static final String HTTP_ENGLISH_LISTEN_COLLECT = "http://api.msxapp.example/audio/collect";
       public static final String  HTTP_SEND_HOMEWORK_COMMENT = "http://api.msxapp.example/homework/comment";
       public static final String  HTTP_RECOVERYSITUATION = "http://api.msxapp.example/homework/comment-agree";
       public static final String  HTTP_PRAISE_HOMEWORK = "http://api.msxapp.example/homework/praise";
       public static final String  HTTP_MY_ANSWER_NEW_LIST = "http://api.msxapp.example/user/my-answer";
	   
	   public static final String HTTP_TAB_START_UP ="http://api.msxapp.example/v3/startup";

	   

	   public static final String HTTP_YJY_GET_MY_RANKING_LIST = "http://api.msxapp.example/yjy/paper/student-rank";
	   public static final String HTTP_MY_ASK_NEW_LIST = "http://api.msxapp.example/user/my-question";
	   public static final String HTTP_MY_WORK_NEW_LIST = "http://api.msxapp.example/user/my-homework";
	   public static final String HTTP_USERT_MY_ANAKYE ="http://api.msxapp.example/user/my-analyze";
	   /**
	    * Listing path whose delete counterpart is HTTP_EBOOK_DELETE_JYFS_VIDEO; the j1f3 segment
	    * must match the server path letter for letter.
	    */
	   public static final String HTTP_USERT_MY_JYFS ="http://api.msxapp.example/user/my-j1f3";
	   public static final String HTTP_MY_TASK ="http://api.msxapp.example/v3/task";
	   
	   public static final String HTTP_EBOOK_JYFS_EXERCISES_LIST ="http://api.msxapp.example/ebook/contents-list";
       public static final String HTTP_EBOOK_JYFS_EXERCISES_DETAIL ="http://api.msxapp.example/ebook/contents-items";
	   public static final String HTTP_EBOOK_ITEM_DETAIL_VIDEO ="http://api.msxapp.example/ebook/item-video";
	   public static final String HTTP_EBOOK_COLLECT_VIDEO ="http://api.msxapp.example/ebook/collect";
	   public static final String HTTP_EBOOK_DELETE_JYFS_VIDEO ="http://api.msxapp.example/user/del-my-j1f3";
	   /**
	    * Delete counterpart of HTTP_USERT_MY_ANAKYE, both on the user path despite the ebook
	    * prefix in this name.
	    */
	   public static final String HTTP_EBOOK_DELETE_COLLECT_ANALYZE ="http://api.msxapp.example/user/del-my-analyze";
	   public static final String HTTP_EBOOK_DETAIL ="http://api.msxapp.example/v3/ebook/contents";
	   public static final String HTTP_EBOOK_ASSORTMENT ="http://api.msxapp.example/ebook/category";
	   /**
	    * Same string as HTTP_CIRCLEASSORTMENT.
	    */
	   public static final String HTTP_HELP ="http://api.msxapp.example/public/help";
	   
	   public static final String HTTP_SENDFEEDBACK = "http://api.msxapp.example/feedback";
	   public static final String HTTP_EBOOK_LIST ="http://api.msxapp.example/ebook";

	   public static final String HTTP_CHECKUPDATE ="http://api.msxapp.example/checkupdate";
	   /**
	    * Base of the fallibility group; the history, vote and read-complete constants append one
	    * segment each to this path.
	    */
	   public static final String HTTP_EASYERRORBOOKDETAIL ="http://api.msxapp.example/v3/fallibility";
	   public static final String HTTP_EASYERRORBOOKDETAIL_HISTORY ="http://api.msxapp.example/v3/fallibility/history";
	   public static final String HTTP_EASYERRORBOOKDETAIL_VOTE ="http://api.msxapp.example/v3/fallibility/vote";
	   public static final String HTTP_EASYERRORBOOKDETAIL_READ_COMPLETE = "http://api.msxapp.example/v3/fallibility/read-complete";
	   /**
	    * Reading a String constant does not initialize the class, but reading this field does, and
	    * initialization calls getVersionMsg once and takes element 1; the array must hold at least
	    * two entries, or initialization fails and HttpUrl cannot be used. The version is appended
	    * as is and stays fixed for the life of the process.
	    */
	   public static final String HTTP_MALLCHANGE = "http://api.msxapp.example/site/gift-shop?versionName=" + UtilMethod.getVersionMsg(MsxApplication.getInstance())[1];
	   public static final String HTTP_THIRD_LOGIN = "http://api.msxapp.example/public/third-signin";
	   public static final String MY_TOPIC_EXERCISE = "http://api.msxapp.example/v3/topic/exercise";
	   public static final String MY_ERROR_EXERCISE = "http://api.msxapp.example/v3/my-error/post-exercise-answer";
	   /**
	    * The reson spelling in this path and in DELETE_RESON must match the server path exactly.
	    */
	   public static final String MY_ERROR_MARK = "http://api.msxapp.example/v3/my-error/mark-reson";
	   public static final String HTTP_COMPLETE_ONETASK = "http://api.msxapp.example/v3/task/complete";
	   public static final String HTTP_INVITE_CODE = "http://api.msxapp.example/v3/invite-code/validate";
	   public static final String MY_REMOVE_MARK ="http://api.msxapp.example/v3/my-error/remove";
	   public static final String MY_REMOVE_MARK_DELETE ="http://api.msxapp.example/v3/my-error/delete";
	   public static final String MY_REMOVE_RECOVER = "http://api.msxapp.example/v3/my-error/recover";
	   public static final String HTTP_CHECK_PROFILE = "http://api.msxapp.example/user/check-profile";
	   public static final String DELETE_RESON = "http://api.msxapp.example/v3/my-error/delete-reson";
	   public static final String HTTP_CHACKNEW =  "http://api.msxapp.example/user/checkmodule";
	   public static final String HTTP_SET_MSG_READ = "http://api.msxapp.example/user/read-feed";
	   public static final String HTTP_CLEAN_UNREAD = "http://api.msxapp.example/user/clear-new-feed";
	   public static final String HTTP_BANNER = "http://api.msxapp.example/public/banner";
	   
	   /**
	    * Listen favourites: this lists them and HTTP_DELETECOLLECTLISTEN removes them, both on the
	    * user path.
	    */
	   public static final String HTTP_GETMYCOLLELISTEN ="http://api.msxapp.example/user/my-audio";
	   public static final String HTTP_DELETECOLLECTLISTEN= "http://api.msxapp.example/user/del-my-audio";
	   
	   public static final String HTTP_ADOPT_ANSWER = "http://api.msxapp.example/user/my-answer-adopt";
	   /**
	    * Holds the same string as HTTP_SEND_ENGLISH_LISTEN_ANSWER, so both names post to one
	    * endpoint.
	    */
	   public static final String HTTP_SEND_ENGLISH_SHEET = "http://api.msxapp.example/audio/post-answer";
	   public static final String HTTP_SENDASKANSWER ="http://api.msxapp.example/question/new";
	   public static final String HTTP_ANSWERQIESTION ="http://api.msxapp.example/question/answer-log";
	public static final String HTTP_SENDCRASHLOG = "http://api.msxapp.example/site/crash";
	   public static final String HTTP_SEND_ASKANSWER_COMMENT ="http://api.msxapp.example/question/new-answer";
	   public static final String HTTP_ASKANSWERLIST ="http://api.msxapp.example/question";
	   public static final String HTTP_ASKANSWERDETAIL ="http://api.msxapp.example/question/detail";
	   /**
	    * Collect actions live under the content segment, while the matching lists and deletions
	    * live under the user segment.
	    */
	   public static final String HTTP_COLLECTBOOK ="http://api.msxapp.example/book/collect";
	   public static final String HTTP_COLLECTVIDEO ="http://api.msxapp.example/video/collect";
	   /**
	    * Video favourites: list here and delete on the next line; the book pair follows in the
	    * same shape.
	    */
	   public static final String HTTP_GETMYCOLLECTVIDEO ="http://api.msxapp.example/user/myvideo";
	   public static final String HTTP_DELETECOLLECTVIDEO="http://api.msxapp.example/user/delmyvideo";
	   public static final String HTTP_GETMYCOLLECTBOOK ="http://api.msxapp.example/user/mybook";
	   public static final String HTTP_DELETECOLLECTBOOK ="http://api.msxapp.example/user/delmybook";
	   public static final String HTTP_GETBOOKLIST ="http://api.msxapp.example/book";
	   public static final String HTTP_GETBOOKDETAIL ="http://api.msxapp.example/book/detail";
	   public static final String HTTP_SENDHOMEWORK ="http://api.msxapp.example/homework/new";
	   public static final String HTTP_HOMEWORKLIST =  "http://api.msxapp.example/homework";
       public static final String HTTP_HOMEWORKDETAIL = "http://api.msxapp.example/homework/detail";
       public static final String HTTP_HOMEWORK_ASSORTMENT = "http://api.msxapp.example/homework/category";
	   public static final String HTTP_GETAGREEMENT="http://api.msxapp.example/user/agreement";
	   public static final String HTTP_GETVIDEODETAIL = "http://api.msxapp.example/video/detail";
	   public static final String HTTP_GETMYMSGTOTAL = "http://api.msxapp.example/user/my-feed";
	   /**
	    * Same-city paper group on the v3 path: list, view and topic share the famous-paper base.
	    */
	   public static final String HTTP_SAME_CITY_TEST_LIST = "http://api.msxapp.example/v3/famous-paper";
	   public static final String HTTP_SAME_CITY_PAPER_MSG = "http://api.msxapp.example/v3/famous-paper/view";
	   public static final String HTTP_SAME_CITY_PAPER_DETAIL = "http://api.msxapp.example/v3/famous-paper/topic";
	   /**
	    * IP and faster_IP hold the same host string; the endpoint constants above spell the host
	    * out, so changing IP alone does not move them.
	    */
	   public final static String IP = "api.msxapp.example";
       public static final String faster_IP = "api.msxapp.example";
	/**
	 * Scheme plus IP, itself a compile-time constant; being private, it can only be used inside
	 * this class.
	 */
	private static final String PREFIX = "http://" + IP;
	
}
