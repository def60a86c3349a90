/*
 * Mutable record of one book row; BookHistoryTableManager copies each public field to and from a
 * matching TableHistoryBook column.
 */
package com.ralrinex.msx.util.db.bean;

public class ShelfBook
{
	public int id;

	public String bookId;
	public String bookName;
	public String bookType;
	public String coverImg;
	public String coverImgSize;
	public String bookGrade;
	public String publisherId;
	public String isbn;
	public int hasExercise;
	public int hasCollected;
}
