/*
 * Persists SubjectBean records in a local SQLite table through CommonDBManager and serves single
 * reads from a static id-to-bean map. The constructor creates the table on first use.
 * insertOrUpdateSubjectInfo and updateSubjectInfo write rows and then drop the map.
 * querySubjectList reads every row and rebuilds the map when it is null, and getSubjectInfo
 * answers lookups from that map, loading it first when needed. isSubjectExist is the per-row check
 * that decides between update and insert.
 */
package com.ralrinex.msx.util.db.helper;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralrinex.msx.util.Bean.SubjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps subject rows in TableSubjectInfo keyed by subjectId. It also holds an in-memory map by id,
 * shared by all instances, that the first full query after a write fills. With no CommonDBManager
 * instance, every method returns false or null.
 */
public class SubjectInfoTableManager {
    private static final String mTableName = "TableSubjectInfo";
    /**
     * Column names here must match the ContentValues keys, the INSERT statement and the cursor
     * reads below. Because of IF NOT EXISTS and the existence check in the constructor, editing
     * this statement does not change a table that is already on disk.
     */
    private static final String mCreateTableSql = "CREATE TABLE IF NOT EXISTS [" + mTableName + "] ("+
            "[subjectId] INTEGER NOT NULL PRIMARY KEY, " +
            "[name] TEXT, " +
            "[status] INTEGER, " +
            "[color] TEXT, " +
            "[logo64] TEXT, " +
            "[logo128] TEXT, " +
            "[logo64Name] TEXT, " +
            "[logo128Name] TEXT, " +
            "[logo64Path] TEXT, " +
            "[logo128Path] TEXT, " +
            "[createTime] TEXT, " +
            "[updateTime] TEXT)";

    private CommonDBManager mDBManager = null;

    // Shared by all instances, so a write through one instance also clears what the others read.
    private static HashMap<String, SubjectBean> mSubjectsMap = null;

    public SubjectInfoTableManager() {
        mDBManager = CommonDBManager.getInstance();
        if (mDBManager != null) {
            if (!mDBManager.isTableExist(mTableName)) {
                mDBManager.createTables(new String[]{mCreateTableSql});
            }
        }
    }

    /**
     * Upserts row by row. Each bean costs one existence query by subjectId, then either an UPDATE
     * of every column except subjectId and createTime, or an INSERT that sets createTime and
     * updateTime to the current millisecond count as text. An empty list writes nothing yet still
     * clears the map and returns true, and a null list throws NullPointerException from the
     * for-each. True is set without looking at what update or insert reported.
     */
    public boolean insertOrUpdateSubjectInfo(List<SubjectBean> subjectList) {
        boolean ret = false;

        if (mDBManager != null) {
            for (SubjectBean subjectBean : subjectList) {
                if (isSubjectExist(subjectBean)) {
                    ContentValues values = new ContentValues();
                    values.put("name", subjectBean.name);
                    values.put("status", subjectBean.status);
                    values.put("color", subjectBean.color);
                    values.put("logo64", subjectBean.logo64);
                    values.put("logo128", subjectBean.logo128);
                    values.put("logo64Name", subjectBean.logo64Name);
                    values.put("logo128Name", subjectBean.logo128Name);
                    values.put("logo64Path", subjectBean.logo64Path);
                    values.put("logo128Path", subjectBean.logo128Path);
                    values.put("updateTime", "" + System.currentTimeMillis());
                    String whereClause = "subjectId = ?";
                    String[] whereArgs = {"" + subjectBean.subjectId};
                    mDBManager.update(mTableName, values, whereClause, whereArgs);
                } else {
                    String sql = "INSERT INTO '" + mTableName + "' ('subjectId', 'name', 'status', "+
                            "'color', 'logo64', 'logo128', 'logo64Name', 'logo128Name', 'logo64Path', 'logo128Path', "+
                            "'createTime', 'updateTime') VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                    // Numbers are bound as decimal strings, e.g. subjectId 7 and status 1 become
                    // "7" and "1"; the INTEGER column types let SQLite store them as integers.
                    String[] args = {"" + subjectBean.subjectId, subjectBean.name, "" + subjectBean.status, subjectBean.color,  subjectBean.logo64, subjectBean.logo128,
                                    subjectBean.logo64Name, subjectBean.logo128Name, subjectBean.logo64Path, subjectBean.logo128Path,
                                    System.currentTimeMillis() + "", System.currentTimeMillis() + ""};

                    mDBManager.insert(sql, args);
                }
                // TODO 事务处理，对性能有啥影响？
            }
            // The map is dropped only after the whole loop, so the next querySubjectList or
            // getSubjectInfo rebuilds it from the written rows.
            mSubjectsMap = null;
            ret = true;
        }

        return ret;
    }

    /**
     * Records where a downloaded logo was saved. iconType picks the column pair: 64 writes
     * logo64Name and logo64Path, 128 writes logo128Name and logo128Path, and both refresh
     * updateTime. Any other iconType, or a subjectId with no row, changes nothing, yet the map is
     * still cleared and true returned.
     */
    public boolean updateSubjectInfo(int subjectId, int iconType, String iconName, String savePath) {
        boolean ret = false;

        if (mDBManager != null) {
            switch (iconType) {
                case 64: {
                    //logo64;
                    ContentValues values = new ContentValues();
                    values.put("logo64Name", iconName);
                    values.put("logo64Path", savePath);
                    values.put("updateTime", "" + System.currentTimeMillis());

                    String whereClause = "subjectId = ?";
                    String[] whereArgs = {"" + subjectId};
                    mDBManager.update(mTableName, values, whereClause, whereArgs);
                }
                    break;
                case 128: {
                    //logo128;
                    ContentValues values = new ContentValues();
                    values.put("logo128Name", iconName);
                    values.put("logo128Path", savePath);
                    values.put("updateTime", "" + System.currentTimeMillis());

                    String whereClause = "subjectId = ?";
                    String[] whereArgs = {"" + subjectId};
                    mDBManager.update(mTableName, values, whereClause, whereArgs);
                }
                    break;
                default:
                    break;
            }

            mSubjectsMap = null;
            ret = true;
        }

        return ret;
    }

    /**
     * Reads every row into fresh beans and returns them. The list is empty when the table is
     * empty, and null only when there is no database manager. The map is filled with these same
     * bean objects, so changing a bean from this list also changes what getSubjectInfo returns
     * until the next write.
     */
    public List<SubjectBean> querySubjectList() {
        List<SubjectBean> subjectList = null;

        if (mDBManager != null) {
            subjectList = new ArrayList<SubjectBean>();

            Cursor cursor = mDBManager.select("SELECT * FROM " + mTableName, null);
            SubjectBean subjectBean = null;
            while(cursor.moveToNext()) {
                subjectBean = new SubjectBean();

                subjectBean.subjectId = cursor.getInt(cursor.getColumnIndex("subjectId"));
                subjectBean.status = cursor.getInt(cursor.getColumnIndex("status"));
                subjectBean.name = cursor.getString(cursor.getColumnIndex("name"));
                subjectBean.color = cursor.getString(cursor.getColumnIndex("color"));

                subjectBean.logo64 = cursor.getString(cursor.getColumnIndex("logo64"));
                subjectBean.logo128 = cursor.getString(cursor.getColumnIndex("logo128"));

                subjectBean.logo64Name = cursor.getString(cursor.getColumnIndex("logo64Name"));
                subjectBean.logo128Name = cursor.getString(cursor.getColumnIndex("logo128Name"));

                subjectBean.logo64Path = cursor.getString(cursor.getColumnIndex("logo64Path"));
                subjectBean.logo128Path = cursor.getString(cursor.getColumnIndex("logo128Path"));

                // Joined with a slash, e.g. path "/data/icons" and name "a.png" give
                // "/data/icons/a.png". When either column is NULL, the text "null" is joined in
                // its place.
                subjectBean.logo64FilePath = (subjectBean.logo64Path + "/" + subjectBean.logo64Name);
                subjectBean.logo128FilePath = (subjectBean.logo128Path + "/" + subjectBean.logo128Name);

                subjectList.add(subjectBean);
            }
            cursor.close();

            // The map is built from the first query after it is cleared. Writes clear it, so
            // getSubjectInfo reloads it on its next call.
            if (mSubjectsMap == null) {
                mSubjectsMap = new HashMap<String, SubjectBean>();
                for (SubjectBean bean : subjectList) {
                    // Keys are the decimal text of subjectId, e.g. 42 becomes "42"; the primary
                    // key keeps them unique.
                    mSubjectsMap.put("" + bean.subjectId, bean);
                }
            }
        }

        return subjectList;
    }

    /**
     * Looks up one subject by the decimal string of its id, so "42" matches but "042" does not.
     * Returns null when no such row exists or when the map could not be built.
     */
    public SubjectBean getSubjectInfo(String subjectId) {
        SubjectBean subjectBean = null;
        if (mSubjectsMap == null) {
            querySubjectList();
        }

        if (mSubjectsMap != null) {
            subjectBean = mSubjectsMap.get(subjectId);
        }

        return subjectBean;
    }

    /**
     * Runs one query on the primary key per call; insertOrUpdateSubjectInfo calls it once per
     * bean.
     */
    public Boolean isSubjectExist(SubjectBean subjectBean) {
        Boolean ret = false;

        if (mDBManager != null) {
            String selection = "subjectId = ?";
            String[] selectionArgs = {"" + subjectBean.subjectId};
            ret = mDBManager.isRecordExist(mTableName, selection, selectionArgs);
        }

        return ret;
    }
}
