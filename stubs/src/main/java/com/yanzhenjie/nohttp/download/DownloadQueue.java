/*
 * Small replacement for NoHttp (com.yanzhenjie.nohttp): runs downloads on background threads
 * (three at a time) and reports to their listeners on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {

    private final List<DownloadRequest> mRequests = new ArrayList<>();
    private volatile boolean mStopped;

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        NoHttp.downloadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mStopped) {
                    return;
                }
                Runnable end;
                try {
                    if (request.isCanceled()) {
                        throw new DownloadRequest.CanceledException();
                    }
                    final String path = request.execute(new DownloadRequest.Progress() {
                        @Override
                        public void onStart(final boolean isResume, final long rangeSize, final Headers headers, final long allCount) {
                            NoHttp.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onStart(what, isResume, rangeSize, headers, allCount);
                                }
                            });
                        }

                        @Override
                        public void onProgress(final int progress, final long fileCount, final long speed) {
                            NoHttp.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, progress, fileCount, speed);
                                }
                            });
                        }
                    });
                    end = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(what, path);
                        }
                    };
                } catch (DownloadRequest.CanceledException e) {
                    end = new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel(what);
                        }
                    };
                } catch (final Exception e) {
                    end = new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    };
                }
                synchronized (mRequests) {
                    mRequests.remove(request);
                }
                NoHttp.postMain(end);
            }
        });
    }

    /**
     * Stops the queue: downloads that have not started yet never run. One that is running goes on
     * to its end.
     */
    public void stop() {
        mStopped = true;
    }

    public void cancelAll() {
        synchronized (mRequests) {
            for (DownloadRequest request : mRequests) {
                request.cancel();
            }
            mRequests.clear();
        }
    }
}
