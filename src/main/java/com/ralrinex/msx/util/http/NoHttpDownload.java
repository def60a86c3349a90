package com.ralrinex.msx.util.http;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

/**
 * NoHttp下载
 *
 */

public class NoHttpDownload {
	
	/**
     * 队列
     */
    private DownloadQueue queueDownload;
	
	/**
	 * Each instance owns its own queue. Requests from different instances are independent.
	 */
	public NoHttpDownload() {
		// 创建下载队列
		queueDownload = NoHttp.newDownloadQueue();
	}
    
	/**
	 * 取消队列的全部请求
	 */
	public void cancelDown() {
		// This affects only requests added through this instance.
		queueDownload.cancelAll();
	}
	
	/**
	 * 下载文件
	 * @param fileUrl 文件下载链接
	 * @param fileName 文件名
	 * @param fielDir 文件路径
	 * @param downloadFileListener 监听
	 */
	public void downloadFile(final String fileUrl, String fileName, final String fielDir, final DownloadFileListener downloadFileListener) {
		// The library takes the directory before the file name, the reverse of this method's
		// parameter order.
		DownloadRequest downloadRequest = NoHttp.createDownloadRequest(fileUrl, fielDir, fileName, true, false);

        // Every request is queued with what = 0, so the callbacks cannot tell simultaneous
        // downloads apart by that flag.
        queueDownload.add(0, downloadRequest, new DownloadListener() {
            /**
             * 下载开始，收到了下载请求。
             *
             * @param what           what标志。
             * @param isResume       是否支持断点下载，true表示从断点开始下载，false表示重新下载。
             * @param rangeSize      已经下载了多少。
             * @param responseHeaders   头信息。
             * @param allCount       总大小。
             */
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            /**
             * 下载过程中，更新进度。
             *
             * @param what         what标志。
             * @param progress     当前下载的进度。
             * @param fileCount    已下载多少。
             * @param speed        下载速度，b/s。
             */
            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }

            /**
             * 下载完成，成功或者失败。
             *
             * @param what            what标志。
             * @param filePath        文件的绝对路径。
             */
            @Override
            public void onFinish(int what, String filePath) {
            }

            /**
             * 下载异常或失败。
             *
             * @param what      what标志。
             * @param exception exception异常。
             */
            @Override
            public void onDownloadError(int what, Exception exception) {
                downloadFileListener.downloadFail();
            }

            /**
             * 取消下载。
             *
             * @param what what标志。
             */
            @Override
            public void onCancel(int what) {
            }
        });
	}
	
	/**
	 * 下载文件的监听接口
	 */
	public interface DownloadFileListener {
		/**
		 * 下载成功
		 */
		void downloadSuccess();

		/**
		 * 下载失败
		 */
		void downloadFail();				
		
		/*
		 * 下载中
		 */
		void downloading();
		
		/*
		 * 下载取消
		 */
		void downloadCancel();
	}
	
}
