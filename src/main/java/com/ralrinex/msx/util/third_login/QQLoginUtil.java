package com.ralrinex.msx.util.third_login;

/**
 * The middle generation's name for util.shared_and_thirdlogin.QQLoginUtil.
 */
public class QQLoginUtil extends com.ralrinex.msx.util.shared_and_thirdlogin.QQLoginUtil {
}
