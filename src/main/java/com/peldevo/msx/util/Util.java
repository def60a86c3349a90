package com.peldevo.msx.util;

/**
 * The older program's QQ log-in helpers are the shared util.shared_and_thirdlogin.QQLoginUtil
 * ones (toastMessage, showResultDialog, dismissDialog).
 */
public class Util extends com.ralrinex.msx.util.shared_and_thirdlogin.QQLoginUtil {
}
