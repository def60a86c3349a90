package com.peldevo.msx.util;

/**
 * The older program's request signing is the shared util.Encrypter (HTTP_KEY, encryptBySHA1).
 */
public class Encrypter extends com.ralrinex.msx.util.Encrypter {
}
