/*
 * Stand-in for ZBar's libiconv, which the app's SYSActivity loads itself (System.loadLibrary("iconv")) before
 * building its ImageScanner. The zbar replacement in stubs/ is plain Java and converts no text, so this
 * library only has to exist: it exports nothing.
 */
