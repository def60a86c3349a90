/*
 * Small replacement for afinal (net.tsz.afinal): callbacks of a FinalHttp request, called on the
 * main thread: onStart, any onLoading, then onSuccess or onFailure. All do nothing by default.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count: total bytes (known, above 0); current: bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status, or 0 when no answer came; strMsg is never null. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
