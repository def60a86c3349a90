/*
 * Holds one process-wide DBManager whose database is named "msx_" plus the user id. initialize
 * must run before the first getInstance, which builds the instance from the stored context and
 * name. Later, if that instance has no DB helper, initialize reopens it under the new name.
 * Otherwise initialize only updates the static fields, which the existing instance does not read.
 */
package com.ralrinex.msx.util.db.helper;

import android.content.Context;
import android.util.Log;

public class UserDBManager extends DBManager {
    private static Context sContext = null;
    private static String sDBName = null;
    private static UserDBManager ourInstance = null;

    public static void initialize(Context content, String userId) {
        if (ourInstance != null && ourInstance.getDBHelper() == null){
            sDBName = "msx_" + userId;
            ourInstance.reinitDatabase(sDBName);
        } else {
            sContext = content;
            sDBName = "msx_" + userId;
        }
    }

    public static void uninitialize() {
        if (ourInstance != null) {
            ourInstance.uninitDatabase();
        }
    }

    public static UserDBManager getInstance() {
        synchronized (UserDBManager.class) {
            // Without a prior initialize, the message is only logged and the instance is still
            // built with a null context.
            if (sContext == null) {
                Log.d("UserDBManager", "You must call UserDBManager.initialize(content, userId) first !!!");
            }
            if (ourInstance == null) {
                ourInstance = new UserDBManager(sContext, sDBName);
            }
            return ourInstance;
        }
    }

    private UserDBManager(Context context, String dbName) {
        super(context, dbName);
    }
}
