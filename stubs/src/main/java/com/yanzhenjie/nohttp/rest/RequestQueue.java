/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): runs requests on background threads and
 * reports to their listeners on the main thread. A cancelled request reports nothing more.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

public class RequestQueue {

    private final List<Request<?>> mRequests = new ArrayList<>();

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        NoHttp.requestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                T result = null;
                Exception exception = null;
                try {
                    result = request.execute();
                } catch (Exception e) {
                    exception = e;
                }
                final Response<T> response = new Response<>(result, exception);
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRequests) {
                            mRequests.remove(request);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private void deliver(final Request<?> request, final Runnable callback) {
        if (request.isCanceled()) {
            return;
        }
        NoHttp.postMain(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }

    public void cancelAll() {
        synchronized (mRequests) {
            for (Request<?> request : mRequests) {
                request.cancel();
            }
            mRequests.clear();
        }
    }
}
