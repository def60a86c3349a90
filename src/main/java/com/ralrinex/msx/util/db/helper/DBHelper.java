package com.ralrinex.msx.util.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * One SQLite database file. Tables are created by the table managers through createTables, so
 * the helper itself creates none. Changes report success as true/false; select returns a Cursor
 * the caller closes.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Removes every row of the table. */
	public void clearData(String tableName) {
		try {
			getWritableDatabase().delete(tableName, null, null);
		} catch (SQLException e) {
			Log.e(TAG, "clearData " + tableName, e);
		}
	}

	/** Runs the CREATE statements in one transaction; false when one fails (none is kept then). */
	public boolean createTables(String[] listSql) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (String sql : listSql) {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			Log.e(TAG, "createTables", e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds the column described by columnInfo (for example "[hasCollected] INTEGER DEFAULT 0")
	 * unless the table already has columnName.
	 */
	public void addColumn(String tableName, String columnName, String columnInfo) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		boolean exists = false;
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
					exists = true;
					break;
				}
			}
		} finally {
			cursor.close();
		}
		if (!exists) {
			try {
				db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnInfo);
			} catch (SQLException e) {
				Log.e(TAG, "addColumn " + tableName + "." + columnName, e);
			}
		}
	}

	/** Runs an INSERT with its values bound to the ? placeholders. */
	public boolean insert(String sql, Object[] bindArgs) {
		try {
			getWritableDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
			return true;
		} catch (SQLException e) {
			Log.e(TAG, "insert", e);
			return false;
		}
	}

	/** true when at least one row was deleted. */
	public boolean delete(String table, String whereClause, String[] whereArgs) {
		try {
			return getWritableDatabase().delete(table, whereClause, whereArgs) > 0;
		} catch (SQLException e) {
			Log.e(TAG, "delete " + table, e);
			return false;
		}
	}

	/** true when at least one row was changed. */
	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			return getWritableDatabase().update(table, values, whereClause, whereArgs) > 0;
		} catch (SQLException e) {
			Log.e(TAG, "update " + table, e);
			return false;
		}
	}

	public Cursor select(String sql, String[] selectionArgs) {
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public boolean isTableExist(String table) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public boolean isRecordExist(String table, String whereClause, String[] whereArgs) {
		Cursor cursor = getReadableDatabase().query(table, new String[]{"COUNT(*)"}, whereClause, whereArgs,
				null, null, null);
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}
