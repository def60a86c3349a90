/*
 * Singleton holding the user detail message as one string in the "USER_DETAIL" preference file,
 * written and read through the base class's settings methods.
 */
package com.ralrinex.msx.util.sharedpreferences;

public class UserMsgSharedpreferences extends BaseSharedpreferences {
    private static final String SHARE_FILE_NAME = "USER_DETAIL";
    private static final String USER_DETAIL_MSG = "user_detail_msg";

    /**
     * volatile, together with the second null check under the class lock, so concurrent first
     * calls create only one instance and every thread sees it fully built.
     */
    private static volatile UserMsgSharedpreferences userMsgSP;
    private UserMsgSharedpreferences() {
        super(SHARE_FILE_NAME);
    }
    public static UserMsgSharedpreferences getInstance() {
        if (userMsgSP == null) {
            synchronized (UserMsgSharedpreferences.class) {
                if (userMsgSP == null) {
                    userMsgSP = new UserMsgSharedpreferences();
                }
            }
        }
        return userMsgSP;
    }

    public void saveUserDetailMsg(String userDetailMsg) {
        setSetting(USER_DETAIL_MSG, userDetailMsg);
    }

    public String getUserDetailMsg() {
        return getStrSetting(USER_DETAIL_MSG);
    }
}
