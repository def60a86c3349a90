/*
 * Gathers app-wide string constants in one class: a login app id, file-server base prefixes,
 * external-storage cache folders, and the action and key strings that screens use to signal each
 * other and pass parameters. Every member is public static final. Most are compile-time constants
 * copied into the code that uses them. The three storage paths are not, because they call
 * Environment when the class is initialised.
 */
package com.ralrinex.msx.util;

import android.os.Environment;

public class DefaultValues {
	/**
	 * 腾讯云的property中的appid
	 */
	public static final String QQ_LOGIN_APP_ID = "YOUR_QQ_APP_ID";

	public static final String MSX_ACTION_CHECKNEW_BANNER = "MSX.ACTION.CHECKNEWBANNER";

	/**
	 * Each file-server prefix ends in a slash so a relative name can be appended directly; the
	 * root prefix below is the parent of the pub and audio ones.
	 */
	public static final String MSX_Q_FE520_COM_PUB = "http://q.msx-files.example/pub/";
	public static final String MSX_Q_FE520_COM_AUDIO = "http://q.msx-files.example/audio/";
	public static final String MSX_Q_FE520_COM = "http://q.msx-files.example/";
	/**
	 * This QR prefix uses https, while the three file-server prefixes above use http.
	 */
	public static final String MSX_QR_51MSX_COM_YM = "https://qr.msx-app.example/ym/";

	/** Folders on external storage for image caches, start-up pictures and saved photos; each ends in a slash. */
	public static final String MSX_AFINAL_TMP_PATH = Environment.getExternalStorageDirectory() + "/yjtc/msx/tmp/afinal/";
	/**
	 * Concatenating the File from getExternalStorageDirectory with a String uses the File's path
	 * text. The value is fixed the first time the class loads, so a later change of storage
	 * location is not seen.
	 */
	public static final String MSX_START_TMP_PATH = Environment.getExternalStorageDirectory() + "/yjtc/msx/tmp/start/";
	public static final String MSX_IMG_TMP_PATH = Environment.getExternalStorageDirectory() + "/yjtc/msx/tmp/img/";

	/**
	 * Parameter keys paired with the banner and check-new actions; only their text has to match
	 * between the code that writes and the code that reads them.
	 */
	public static final String MSX_ACTION_CHECKNEW_BANNER_PARAME_KEY = "CHECKNEW_BANNER_KEY";
	public static final String MSX_ACTION_CHECKNEW_PARAME_KEY = "CHECKNEW_KEY";
	/**
	 * This key holds the same text as MSX_ACTION_ERRORE_WRONG_KEY, and the next constant the same
	 * text as MSX_ACTION_ERROR_WRONG, so code comparing values cannot tell either pair apart, and
	 * editing the text of one constant does not change its twin.
	 */
	public static final String MSX_ACTION_TOPIC_DETAILS_KEY = "MSX_ACTION_ERRORE_WRONG_KEY";
	public static final String MSX_ACTION_TOPIC_DETAILS = "MSX_ACTION_ERROR_WRONG";
	public static final String MSX_ACTION_UPDATE_TEXT_SIZE_KEY = "UPDATE_TEXT_SIZE_KEY"; //阅读文档

	/**
	 * Both dotted and underscore styles of action text occur in this class; what has to match is
	 * the value, not the constant name.
	 */
	public static final String MSX_ACTION_MARK = "MSX.ACTION.MARK";//作业 手动点评
	public static final String MSX_ACTION_WRONG = "MSX.ACTION.WRONG";
	public static final String MSX_ACTION_VOTE = "MSX.ACTION.VOTE";
	public static final String MSX_ACTION_CLEAN_UNREAD = "MSX.ACTION.CLEAN.UNREAD";
	public static final String MSX_ACTION_EXERXIS_RESULT = "MSX_ACTION_EXERXIS_RESULT";
	public static final String MSX_ACTION_EXERXIS_FINISH_RESULT = "MSX_ACTION_EXERXIS_FINISH_RESULT";
	public static final String MSX_ACTION_ERROR_WRONG = "MSX_ACTION_ERROR_WRONG";
	public static final String MSX_ACTION_ERRORE_WRONG_KEY = "MSX_ACTION_ERRORE_WRONG_KEY";
	public static final String MSX_ACTION_HOMEWORK_ITEM_MARK = "MSX_ACTION_HOMEWORK_ITEM_MARK"; //查看点评
	public static final String MSX_ACTION_HOMEWORK_ITEM_DO = "MSX_ACTION_HOMEWORK_ITEM_DO"; //试题恢复
	public static final String MSX_ACTION_HOMEWORK_ITEM_MARKED = "MSX_ACTION_HOMEWORK_ITEM_MARKED"; //点评已读
	public static final String MSX_ACTION_TEST = "MSX_ACTION_TEST";
	public static final String MSX_ACTION_TESTPAPER = "MSX_ACTION_TESTPAPER";//第一次进入点名册
	public static final String MSX_ACTION_MARK_SCHOOL = "MSX_ACTION_MARK_SCHOOL";
	public static final String MSX_ACTION_UPDATE_BOOK_SHELF = "MSX_ACTION_UPDATE_BOOK_SHELF";
	public static final String MSX_ACTION_UPDATE_BOOK_MSG = "MSX_ACTION_UPDATE_BOOK_MSG";
	/**
	 * A key rather than an action, despite sitting among the action constants.
	 */
	public static final String MSX_FIRST_SHOW_ADDPAPER = "msx_first_show_paper";
	public static final String MSX_ACTION_SEEKBAR = "MSX_ACTION_SEEKBAR"; //视频播放时设置隐藏的标题可点击 显示
	public static final String MSX_ACTION_UPDATE_UNION_BOOK_MSG = "MSX_ACTION_UPDATE_UNION_BOOK_MSG";
	public static final String MSX_ACTION_REQUEST_MYSELF_MESSAGE = "request_myself_message"; // 通知数据刷新
	public static final String MSX_ACTION_WEEKEXER_PAY_SUCCESS = "week_exercise_pay_success"; // 周练支付成功
	public static final String MSX_ACTION_WEEKEXER_PAY_FAILED_BACK = "week_exercise_pay_failed_back"; // 周练支付失败返回
	public static final String MSX_ACTION_WEEKEXER_PAY_FAILED_REPAY = "week_exercise_pay_failed_repay"; // 周练支付失败重新支付

	/**
	 * Broadcast names are lower case with underscores, and each must be unique in its text for a
	 * receiver matching by value to separate them.
	 */
	public static final String MSX_BROADCAST_UPDATE_SCHOOLS_NET = "broadcast_update_schools_net";
	public static final String MSX_BROADCAST_UPDATE_MY_MESSAGE = "broadcast_update_my_school";
	public static final String MSX_BROADCAST_UPDATE_MYSELF_MESSAGE = "broadcast_update_myself_message";
	public static final String MSX_BROADCAST_UPDATE_EXAM_DATA = "broadcast_update_exam_data";
	public static final String MSX_BROADCAST_UPDATE_FAMOUS_PAPER_DATA = "broadcast_update_famous_paper_data";
	public static final String MSX_BROADCAST_UPDATE_SCHOOLS_INFO_RESULT = "broadcast_update_schools_data";
	public static final String MSX_BROADCAST_UPDATE_ISNEWJOIN_RESULT = "broadcast_update_isnewjoin_data";
	public static final String MSX_BROADCAST_APPLY_JOIN_CLASS_DATA = "broadcast_apply_join_class";
	public static final String MSX_BROADCAST_UPDATE_HOMEWORK_DATA = "broadcast_update_homework_data";
	public static final String MSX_BROADCAST_UPDATE_BINDSTUDENTID = "broadcast_update_my_bindstudentid";
	public static final String MSX_BROADCAST_UPDATE_MESSAGELIST_DATA = "broadcast_update_messagelist_data";
	public static final String MSX_BROADCAST_UPDATE_CANCEL_COLLECTION = "broadcast_update_cancel_collection";//取消收藏
	public static final String MSX_BROADCAST_SUBJECTS_UPDATE_COMPLETE = "broadcast_subjects_update_complete"; //学科数据更新完成
	public static final String MSX_BROADCAST_UPDATE_WEEK_EXERCISE_DATA = "broadcast_update_week_exercise_data"; //周练
	/**
	 * These three weekly-exercise broadcasts and the has-read one below lack the MSX_ prefix in
	 * their constant names only; their values follow the same lower-case pattern.
	 */
	public static final String BROADCAST_UPDATE_WEEKEXER_HISTORY_DATA = "broadcast_update_weekexer_history_data"; //周练历史数据
	public static final String BROADCAST_UPDATE_WEEK_EXERCISE_PRIVATE_DATA = "broadcast_update_week_exercise_private_data"; //周练私练数据
	public static final String BROADCAST_UPDATE_WEEKEXER_ONE_TO_ONE_DATA = "broadcast_update_weekexer_one_to_one_data"; //周练 1对1
	public static final String BROADCAST_WEEKEXER_PRIVATE_ITEM_HAS_READ = "broadcast_weekexer_private_item_has_read"; //周练私练 item 设置已读

	/**
	 * Read-state actions for weekly-exercise and test items, followed by the key that carries a
	 * test item's report id.
	 */
	public static final String MSX_ACTION_WEEKEXER_ITEM_HAS_READ = "MSX_ACTION_WEEKEXER_ITEM_HAS_READ";
	public static final String MSX_ACTION_TEST_ITEM_HAS_READ = "MSX_ACTION_TEST_ITEM_HAS_READ";
	public static final String PARAM_TEST_ITEM_REPORTID = "MSX_ACTION_TEST_ITEM_REPORTID";

}
