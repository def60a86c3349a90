package com.ralrinex.msx;

import com.ralrinex.msx.util.db.helper.UserDBManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application under Robolectric (found by its name). Robolectric ends the application after each
 * test, which closes the per-user database that a device never closes; the next test opens it anew.
 */
public class TestMsxApplication extends MsxApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        ReflectionHelpers.setStaticField(UserDBManager.class, "ourInstance", null);
    }
}
