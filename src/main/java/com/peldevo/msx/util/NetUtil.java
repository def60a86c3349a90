package com.peldevo.msx.util;

/**
 * The older program's network check is the shared util.NetUtil (netIsAble: -1 without a network).
 */
public class NetUtil extends com.ralrinex.msx.util.NetUtil {
}
