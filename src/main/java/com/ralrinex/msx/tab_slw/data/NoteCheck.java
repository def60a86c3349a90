/*
 * Plain holder of a pass flag, ids, node path, unlock flag and resource and structure type
 * numbers.
 */
package com.ralrinex.msx.tab_slw.data;

public class NoteCheck {
    public boolean ok;
    public int publisherId;
    public int bookId;
    public int nodeType;
    public int nodeId;
    public String nodePath;
    public boolean isUnlocked;
    public int resType;
    public int resId;
    public int structType;
}
