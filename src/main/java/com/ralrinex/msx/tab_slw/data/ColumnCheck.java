/*
 * Plain holder of a pass flag plus publisher, book and column ids, with no behavior.
 */
package com.ralrinex.msx.tab_slw.data;

public class ColumnCheck {
    public boolean ok;
    public int publisherId;
    public int bookId;
    public int columnId;
}
