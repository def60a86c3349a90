/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): the failure given when the device has
 * no usable network.
 */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
