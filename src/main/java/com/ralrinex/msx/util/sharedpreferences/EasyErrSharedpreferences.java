/*
 * Singleton holding one string under "easy_error_read" in the "EASY_READ" preference file, written
 * and read through the base class's settings methods.
 */
package com.ralrinex.msx.util.sharedpreferences;

public class EasyErrSharedpreferences extends BaseSharedpreferences {
    private static final String SHARE_FILE_NAME = "EASY_READ";
    private static final String EASY_ERROR_READ = "easy_error_read";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile EasyErrSharedpreferences easyErr;
    private EasyErrSharedpreferences() {
        super(SHARE_FILE_NAME);
    }
    public static EasyErrSharedpreferences getInstance() {
        if (easyErr == null) {
            synchronized (EasyErrSharedpreferences.class) {
                if (easyErr == null) {
                    easyErr = new EasyErrSharedpreferences();
                }
            }
        }
        return easyErr;
    }

    public void saveEasyErrRead(String easyErrRead) {
        setSetting(EASY_ERROR_READ, easyErrRead);
    }

    public String getEasyErrRead() {
        return getStrSetting(EASY_ERROR_READ);
    }
}
