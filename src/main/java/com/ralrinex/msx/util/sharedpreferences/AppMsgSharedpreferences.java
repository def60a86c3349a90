/*
 * Singleton store of login and account values in the "APP_MSG" preference file. Each value is kept
 * as a string under its own key through the base class's setSetting and getStrSetting. The login
 * state is derived, and a stored user id takes precedence over the saved state number.
 */
package com.ralrinex.msx.util.sharedpreferences;

public class AppMsgSharedpreferences extends BaseSharedpreferences {
    private static final String SHARE_FILE_NAME = "APP_MSG";
    private static final String CURRENT_STUDENT_ID = "current_student_id";
    private static final String LOGIN_USER_PHONE = "login_user_phone";
    private static final String LOGIN_USER_QRCODE = "login_user_qrcode";
    private static final String LOGIN_USER_ID = "login_user_id";
    private static final String AREA_SHENG = "area_sheng";
    private static final String THIRD_LOGIN_UID = "third_uid";
    private static final String LOGIN_USER_NAME = "login_user_name";
    private static final String LOGIN_USER_PASSWORD = "login_user_password";
    private static final String LOGIN_USER_GENDER = "login_user_gender";
    private static final String LOGIN_USER_PIC = "login_user_pic";
    private static final String LOGIN_STATE = "login_state";


    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppMsgSharedpreferences appSP;
    private AppMsgSharedpreferences() {
        super(SHARE_FILE_NAME);
    }
    public static AppMsgSharedpreferences getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (appSP == null) {
            synchronized (AppMsgSharedpreferences.class) {
                if (appSP == null) {
                    appSP = new AppMsgSharedpreferences();
                }
            }
        }
        return appSP;
    }

    //学生账号部分
    /**
     * 保存当前选中的studentId
     * */
    public void saveStudentId(String studentId) {
        setSetting(CURRENT_STUDENT_ID, studentId);
    }

    public void saveUserID(String userId){
        setSetting(LOGIN_USER_ID, userId);
    }

    /**
     * 第三方登录时存储uid*/
    public void saveThirdUid(String uid) {
        setSetting(THIRD_LOGIN_UID, uid);
    }

    public void saveUserPhone(String phone) {
        setSetting(LOGIN_USER_PHONE, phone);
    }

    /**
     * 保存用户二维码*/
    public void saveUserQrcode(String sno) {
        setSetting(LOGIN_USER_QRCODE, sno);
    }
    public void saveAreaSheng(String result){
        setSetting(AREA_SHENG, result);
    }
    public void saveUserName(String name) {
        setSetting(LOGIN_USER_NAME, name);
    }
    public void savePassWord(String passWord) {
        setSetting(LOGIN_USER_PASSWORD, passWord);
    }
    public void saveUserGender(String gender) {
        setSetting(LOGIN_USER_GENDER, gender);
    }
    public void saveUserPic(String pic) {
        setSetting(LOGIN_USER_PIC, pic);
    }
    /**
     * Stored as decimal text, which getLoginState parses back with Integer.parseInt.
     */
    public void saveLoginState(int state) {
        setSetting(LOGIN_STATE, String.valueOf(state));
    }



    /**
     * Unlike the id getters, the phone, QR code and area values are returned as read, with no
     * empty-string default.
     */
    public String getUserPhone() {
        return getStrSetting(LOGIN_USER_PHONE);
    }
    public String getUserID(){
        String userID = getStrSetting(LOGIN_USER_ID);
        // A missing id becomes "", so callers can test its length without a null check;
        // getLoginState relies on this.
        if (userID == null) {
            userID = "";
        }
        return userID;
    }
    public String getThirdUid() {
        String uid = getStrSetting(THIRD_LOGIN_UID);
        if (uid == null) {
            uid = "";
        }
        return uid;
    }
    public String getStudentId() {
        String studentId = getStrSetting(CURRENT_STUDENT_ID);
        if (studentId == null) {
            studentId = "";
        }
        return studentId;
    }
    public String getUserQrcode(){
        return getStrSetting(LOGIN_USER_QRCODE);
    }
    public String getAreaSheng(){
        return getStrSetting(AREA_SHENG);
    }

    public int getLoginState() {
        return getLoginState(0);
    }
    /**
     * 1 while a user id is stored (the phone login saves only the id), else the saved state, else
     * defValue.
     */
    public int getLoginState(int defValue) {
        // Example: a stored user id "42" gives 1 whatever state was saved. With no id, a saved "2"
        // gives 2, and nothing saved gives defValue.
        if (getUserID().length() > 0) {
            return 1;
        }
        String state = getStrSetting(LOGIN_STATE);
        return state == null || state.length() == 0 ? defValue : Integer.parseInt(state);
    }
}
