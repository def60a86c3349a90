package com.peldevo.msx.util;

/**
 * The older program's helpers are the shared util.UtilMethod ones (isNull, getVersionMsg,
 * getStrTime, getImageThumbnail, hiddenSoftKeyboard, setDigitalSplit, ...).
 */
public class UtilMethod extends com.ralrinex.msx.util.UtilMethod {
}
