package com.ralrinex.msx.util.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 数据库管理对象-
 * 对于更新/删除/添加/执行自定义SQL语句方法实现返回结果返回执行标识，查询返回Cursor。
 * 标识有true/false。
 */
public class DBManager
{
	// 数据库辅助类-提供了操作数据库的各种方法接口
	private DBHelper mDBHelper;

	// 当前环境（上下文）主要用于后续创建数据库作用
	private Context mContext;

	// 数据库名称
	private String mDatabaseName;

	/**
	 * 构造函数
	 * @param context （上下文）
	 * @param databaseName （数据库名称）
	 */
	public DBManager(Context context, String databaseName)
	{
		// The context is kept so that reinitDatabase can build a new helper later.
		mContext = context;
		mDatabaseName = databaseName;
		mDBHelper = new DBHelper(mContext, mDatabaseName);
	}

	// un-init
	public void uninitDatabase()
	{
		// After this, mDBHelper is null, so every other method here needs reinitDatabase to be
		// called before it is used.
		if (null != mDBHelper)
		{
			mDBHelper.close();
			mDBHelper = null;
		}
	}

	// re-init
	public void reinitDatabase(String databaseName)
	{
		// Replaces the helper without closing the old one. Call uninitDatabase first so the
		// previous helper gets closed.
		mDatabaseName = databaseName;
		mDBHelper = new DBHelper(mContext, mDatabaseName);
	}

	// 获得数据库实例-后续用户提供的方法将基于该内在方式实现
	public DBHelper getDBHelper()
	{
		return mDBHelper;
	}
	
	/**
	 * 清除表数据
	 */
	public void clearDBData(String tableName){
		mDBHelper.clearData(tableName);
	}
	
	/**
	 * 创建表
	 * @param listSql
	 * @return
	 */
	public boolean createTables(String[] listSql){
		return mDBHelper.createTables(listSql);
	}
	
	/**
	 * 添加字段
	 * @param tableName
	 * @param columnName 
	 * @param columnInfo
	 */
	public void addColumn(String tableName, String columnName, String columnInfo){
		mDBHelper.addColumn(tableName, columnName, columnInfo);
	}

	/**
	 * 插入表
	 * @param sql
	 * @param bindArgs
	 * @return
	 */
	public boolean insert(String sql, Object[] bindArgs){
		return mDBHelper.insert(sql, bindArgs);
	}
	
	/**
	 * 删除表项
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean delete(String table, String whereClause, String[] whereArgs){
		return mDBHelper.delete(table, whereClause, whereArgs);
	}

	/**
	 * 更新表项
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs){
		return mDBHelper.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 查询表项
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor select(String sql, String[] selectionArgs){
		// The caller owns the returned Cursor and must close it, as BookHistoryTableManager does
		// after reading.
		return mDBHelper.select(sql, selectionArgs);
	}

	// 判断某张表是否存在
	public boolean isTableExist(String table)
	{
		return mDBHelper.isTableExist(table);
	}

	// 判断某条记录是否存在
	public boolean isRecordExist(String table, String whereClause, String[] whereArgs)
	{
		return mDBHelper.isRecordExist(table, whereClause, whereArgs);
	}

}
