/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): the outcome of a request, a result or
 * the exception that ended it.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T mResult;
    private final Exception mException;

    public Response(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public boolean isSucceed() {
        return mException == null;
    }

    public Exception getException() {
        return mException;
    }
}
