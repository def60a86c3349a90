/*
 * Plain record of a user's book entry: its ids, type, name, picture string and exercise flag.
 * Static helpers convert images between PNG bytes, Bitmap and Drawable.
 */
package com.ralrinex.msx.tab_slw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class HistoryBean {

	public static final int RECORD_MAX_COUNT = 9;
	
	public int userid;
	public int bookid;
	public int publisherid;
	public int shelfid;
	public int booktype;
	public String bookname;
	public String bookpickture;
	public int hasexercise;
	
	public HistoryBean(){
		
	}
	
	/**
	 * Copies each argument into the field of the same name, except bookpicture, which goes into
	 * bookpickture.
	 */
	public HistoryBean(int userid, int bookid,int publisherid,int shelfid, int booktype, String bookname, String bookpicture,int hasexercise) {
		this.userid = userid;
		this.bookid = bookid;
		this.publisherid = publisherid;
		this.shelfid = shelfid;
		this.booktype = booktype;
		this.bookname = bookname;
		this.bookpickture =  bookpicture;
		this.hasexercise = hasexercise;
	}

	@Override
	public String toString() {
		return "userid = " + userid + " publisherId = "+ publisherid+"shelfid = "+shelfid+" bookid =" + bookid + " booktype = " + booktype + " bookname = "
				+ bookname + " bookpickture = " + bookpickture
				+ " hasexercise = "+hasexercise;
	}
	
	/**
	 * byte[]转换位图
	 * 
	 * @param bmp
	 */
	public static Bitmap getBmp(byte[] bmp) {
		// Decodes the whole array, which must not be null; BitmapFactory returns null when the
		// bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
	}

	/**
	 * Bitmap转换为Drawable
	 * 
	 * @param con
	 * @param bp
	 */
	public static Drawable chage_to_drawable(Context con, Bitmap bp) {
		// Passing the context's Resources lets the drawable scale the bitmap for the screen
		// density.
		return new BitmapDrawable(con.getResources(), bp);
	}
	
	/**
	 * 位图转换为byte[]
	 * 
	 * @param bmp
	 */
	public static byte[] bmpToByte(Bitmap bmp) {
		byte[] bs = null;
		// A null bitmap yields a null array rather than an exception.
		if (bmp != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bs = baos.toByteArray();
		}
		return bs;
	}
	
}
