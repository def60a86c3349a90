/*
 * Keeps a list of recently used books in the TableHistoryBook table of the database reached
 * through UserDBManager. Constructing an instance creates the table if it is absent and ensures
 * the hasCollected column exists, so construction comes before any other call. A book is
 * identified by the pair bookId and bookType. Adding a book that is already present deletes it and
 * inserts it again, so it gets a new, higher _id, and queryBooks returns rows by _id descending,
 * most recent first. Private helpers do the existence check, insert and delete that the public
 * methods combine.
 */
package com.ralrinex.msx.util.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ralrinex.msx.util.db.bean.ShelfBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近使用课本历史记录
 * <ul>
 * <strong>TableHistoryBook([coverImg]为封面地址 [coverImgSize]存放封面尺寸)</strong>
 * <li>_id 				id</li>
 * <li>bookId 			课本id</li>
 * <li>bookName			课本名称</li>
 * <li>bookType			课本类型</li>
 * <li>coverImg			课本封面</li>
 * <li>bookGrade		适用年级</li>
 * <li>publisherId		出版社Id</li>
 * <li>coverImgSize		大小</li>
 * <li>isbn				isbn号</li>
 * <li>hasExercise		有无试卷	0-无, 1-有</li>
 * <li>hasCollected	收藏状态	0-未收藏, 1-已收藏</li>
 * </ul>
 */
public class BookHistoryTableManager
{
	private static final String TAG = "BookHistoryTableManager";

	private static final String mTableName = "TableHistoryBook";

	/**
	 * This column order fixes the positional order used by the INSERT in addOneToTableHistoryBook;
	 * hasCollected comes last, which is also where addColumn appends it.
	 */
	private static final String mCreateTableSql = "CREATE TABLE IF NOT EXISTS [" + mTableName + "] ("
			+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [bookId] TEXT, [bookName] TEXT, [bookType] TEXT, "
			+ "[coverImg] TEXT, [bookGrade] TEXT, [publisherId] TEXT, [coverImgSize] TEXT, [isbn] TEXT, "
			+ "[hasExercise] INTEGER, [hasCollected] INTEGER DEFAULT 0)";

	/**
	 * Fetched once per instance; each path checks it for null, either directly or through
	 * isBookExistInTableHistoryBook, so a missing manager makes reads return null, false or 0 and
	 * makes writes do nothing.
	 */
	private UserDBManager mDBManager = UserDBManager.getInstance();

	public BookHistoryTableManager()
	{
		if (null != mDBManager)
		{
			if (!mDBManager.isTableExist(mTableName))
			{
				mDBManager.createTables(new String[] { mCreateTableSql });
			}
			
			// Runs even when the table already existed, so an existing table without hasCollected
			// gets the column with default 0.
			mDBManager.addColumn(mTableName, "hasCollected", "[hasCollected] INTEGER DEFAULT 0");
		}
	}

	public void addOneBook(ShelfBook shelfBook)
	{
		// Deleting first rather than updating gives the book a fresh _id, which moves it to the
		// top of queryBooks' _id DESC order, and keeps one row per bookId and bookType for rows
		// added here.
		if (isBookExistInTableHistoryBook(shelfBook))
		{
			deleteOneFromTableHistoryBook(shelfBook);
		}
		
		addOneToTableHistoryBook(shelfBook);
	}
	
	public void updateBookCollected(ShelfBook shelfBook)
	{
		// Only an existing row is changed, and nothing is inserted for a missing book; the
		// existence check also guards the manager used below against null.
		if (isBookExistInTableHistoryBook(shelfBook))
		{
			ContentValues cv = new ContentValues();
			cv.put("hasCollected", shelfBook.hasCollected);
			mDBManager.update(mTableName, cv, "bookId = ? and bookType = ?", new String[] {
				shelfBook.bookId, shelfBook.bookType
			});
			Log.e(TAG, "updateBookCollected: 更改收藏状态");
		}
	}

	public void updateBook(ShelfBook shelfBook)
	{
		if (isBookExistInTableHistoryBook(shelfBook))
		{
			// Refreshes only the name and cover; every other column keeps its stored value.
			ContentValues cv = new ContentValues();
			cv.put("bookName", shelfBook.bookName);
			cv.put("coverImg", shelfBook.coverImg);
			mDBManager.update(mTableName, cv, "bookId = ? and bookType = ?", new String[] {
					shelfBook.bookId, shelfBook.bookType
			});
		}
	}

	public void deleteOneBook(ShelfBook shelfBook)
	{
		if (isBookExistInTableHistoryBook(shelfBook))
		{
			deleteOneFromTableHistoryBook(shelfBook);
		}
	}

	/**
	 * 查询所有书籍
	 * @return
	 */
	public List<ShelfBook> queryBooks()
	{
		Log.d(TAG, "DBManager --> queryBooks");
		// Stays null when there is no database manager, so callers must tell that case apart from
		// an empty list.
		List<ShelfBook> books = null;
		if (null == mDBManager)
		{
			return books;
		}

		books = new ArrayList<ShelfBook>();
		// _id DESC puts the most recently added or re-added book first; for example, ids 1, 2, 3
		// come back as 3, 2, 1.
		Cursor c = mDBManager.select("SELECT * FROM " + mTableName + " ORDER BY _id DESC", null);
		while (c.moveToNext())
		{
			ShelfBook book = new ShelfBook();
			book.id = c.getInt(c.getColumnIndex("_id"));
			book.bookId = c.getString(c.getColumnIndex("bookId"));
			book.bookName = c.getString(c.getColumnIndex("bookName"));
			book.bookType = c.getString(c.getColumnIndex("bookType"));
			book.coverImg = c.getString(c.getColumnIndex("coverImg"));
			book.bookGrade = c.getString(c.getColumnIndex("bookGrade"));
			book.publisherId = c.getString(c.getColumnIndex("publisherId"));
			book.coverImgSize = c.getString(c.getColumnIndex("coverImgSize"));
			book.isbn = c.getString(c.getColumnIndex("isbn"));
			book.hasExercise = c.getInt(c.getColumnIndex("hasExercise"));
			book.hasCollected = c.getInt(c.getColumnIndex("hasCollected"));

			books.add(book);
		}
		c.close();

		return books;
	}

	/**
	 * 查询书籍总数
	 * @return
	 */
	public int queryBooksCount()
	{
		Log.d(TAG, "DBManager --> queryBooksCount");
		int booksCount = 0;
		if (null != mDBManager)
		{
			Cursor cursor = mDBManager.select("SELECT COUNT(*) FROM  " + mTableName, null);
			// COUNT(*) yields exactly one row, so moveToFirst succeeds and column 0 holds the
			// count even when the table is empty.
			cursor.moveToFirst();
			long count = cursor.getLong(0);
			cursor.close();	
			booksCount = (int)count;
		}

		return booksCount;
	}

	/**
	 * 查询课本是否存在历史记录表中
	 * @param shelfBook
	 * @return
	 */
	private boolean isBookExistInTableHistoryBook(ShelfBook shelfBook)
	{
		boolean exist = false;
		if (null != mDBManager)
		{
			// Matching uses both bookId and bookType, so the same bookId with another type counts
			// as a different book; AS bookCount aliases the table, and the count is read by
			// position.
			Cursor c = mDBManager.select(
					"SELECT COUNT(*) FROM  " + mTableName + " AS bookCount WHERE bookId = ? and bookType = ?",
					new String[] {
							shelfBook.bookId, shelfBook.bookType
					});
			c.moveToFirst();
			long count = c.getLong(0);
			c.close();	
			exist = count <= 0 ? false : true;
		}

		return exist;
	}

	/**
	 * 添加一条数据到历史记录表中
	 * @param shelfBook
	 */
	private void addOneToTableHistoryBook(ShelfBook shelfBook)
	{
		Log.d(TAG, "DBManager --> addOne");
		if (null == mDBManager)
		{
			return;
		}
		else
		{
			// The leading null lets AUTOINCREMENT assign _id; because no column list is named, the
			// ten arguments must stay in the table's column order.
			mDBManager.insert(
					"INSERT INTO "
							+ mTableName
							+ " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] {
							shelfBook.bookId,
							shelfBook.bookName,
							shelfBook.bookType,
							shelfBook.coverImg,
							shelfBook.bookGrade,
							shelfBook.publisherId,
							shelfBook.coverImgSize,
							shelfBook.isbn,
							shelfBook.hasExercise,
							shelfBook.hasCollected
					});
			Log.d(TAG, "INSERT INTO "
					+ mTableName
					+ " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
					+ shelfBook.bookId + " " + shelfBook.bookName + " " + shelfBook.bookType + " " + shelfBook.coverImg + " " + shelfBook.bookGrade
					+ " " + shelfBook.publisherId + " " + shelfBook.coverImgSize + " " + shelfBook.isbn + " " + shelfBook.hasExercise + " " + shelfBook.hasCollected);
		}
	}

	private void deleteOneFromTableHistoryBook(ShelfBook shelfBook)
	{
		Log.d(TAG, "DBManager --> deleteOne");
		if (null == mDBManager)
		{
			return;
		}
		else
		{
			// Removes every row that matches the pair, not just one.
			mDBManager.delete(mTableName, "bookId = ? and bookType = ?", new String[] {
					shelfBook.bookId, shelfBook.bookType
			});
			Log.d(TAG, "DELETE FROM " + mTableName + " WHERE bookId = ? and bookType = ? " + shelfBook.bookId + " " + shelfBook.bookType);
		}
	}

	/**
	 * 清除表数据
	 */
	public void clearDBData(){
		if (null == mDBManager)
		{
			return;
		}
		mDBManager.clearDBData(mTableName);
	}

}
