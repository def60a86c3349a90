/*
 * Provides one shared DBManager bound to the fixed LocalDataCommon.db file. initialize stores the
 * Context and must run before the first getInstance, because the instance is built only once and
 * keeps whatever Context was stored at that moment.
 */
package com.ralrinex.msx.util.db.helper;

import android.content.Context;
import android.util.Log;

/**
 * 公共数据库
 * <ul>
 * refer to DBHelper, DBManager
 * </ul>
 */
public class CommonDBManager extends DBManager
{
	private static final String DATABASE_NAME = "LocalDataCommon.db";

	private static CommonDBManager ourInstance;

	private static Context sContext;

	public static void initialize(Context context)
	{
		sContext = context;
	}

	public static CommonDBManager getInstance()
	{
		// The class lock makes creation happen once even when threads call this concurrently.
		synchronized (CommonDBManager.class)
		{
			// A missing Context is only logged, and construction still proceeds with null.
			if (null == sContext)
			{
				Log.d("CommonDBManager", "You must call CommonDBManager.initialize(content) first !!!");
			}
			if (null == ourInstance)
			{
				ourInstance = new CommonDBManager(sContext);
			}
			return ourInstance;
		}
	}

	/**
	 * 私有构造函数
	 * @param context
	 */
	private CommonDBManager(Context context)
	{
		super(context, DATABASE_NAME);
	}

}
