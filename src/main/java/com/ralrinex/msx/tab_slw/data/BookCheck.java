/*
 * Plain holder of a pass flag plus publisher and book ids, with no behavior.
 */
package com.ralrinex.msx.tab_slw.data;

public class BookCheck {
    public boolean ok;
    public int publisherId;
    public int bookId;
}
