/*
 * Plain holder of a pass flag, publisher, book and chapter ids, path and content flag.
 */
package com.ralrinex.msx.tab_slw.data;

public class ChapterCheck {
    public boolean ok;
    public int publisherId;
    public int bookId;
    public int chapterId;
    public String chapterPath;
    public boolean hasContent;
}
