/*
 * Small replacement for ZBar's Java API (net.sourceforge.zbar), without the native library:
 * scanner setting names.
 */
package net.sourceforge.zbar;

public class Config {

    /** Scan every n-th column. */
    public static final int X_DENSITY = 256;
    /** Scan every n-th row. */
    public static final int Y_DENSITY = 257;
}
