/*
 * Polls the native proxy test on the given port and turns the results into status changes and
 * Handler messages. The loop runs while the shared status is READY or SUC. The first successful
 * test moves READY to SUC, and a failed test after that moves SUC to PROXY_ERROR, which ends the
 * loop. Messages are sent only on these two transitions.
 */
package com.welrono.sdk;

import android.os.Handler;

import com.welrono.sdk.config.McaSdkStatus;

/**
 * 
 * 功能说明: 检测代理服务器的连通性
 *
 */
public class NetUtils extends Thread {
	private Handler mHandler ;
	private int mPort;
	
	public NetUtils(Handler handler, int mPort) {
		mHandler = handler;
		this.mPort = mPort;
	}

	public void run() {
		McaSDKNativeInterface ifSdkTest = new McaSDKNativeInterface();
				
		// The loop exits once the status leaves READY or SUC, for example when McaService sets
		// STOP or this loop sets PROXY_ERROR.
		while (McaSdkStatus.getMcaStatusInstance().getStatusCode() == McaSdkStatus.MCA_STATUS_READY ||
				McaSdkStatus.getMcaStatusInstance().getStatusCode() == McaSdkStatus.MCA_STATUS_SUC) {
			
			// 测试代理服务器有效性
			if(ifSdkTest.TestProxyServer(mPort) == 0) {
				
				// Only the first success after READY is reported; later successes while in SUC
				// send nothing.
				if (McaSdkStatus.getMcaStatusInstance().getStatusCode() == McaSdkStatus.MCA_STATUS_READY) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(McaSdkStatus.MCA_STATUS_SUC);
					}
					System.out.println("MCA SDK Start Success!!!");
					
					McaSdkStatus.getMcaStatusInstance().setStatusCode(McaSdkStatus.MCA_STATUS_SUC);
				}
			} 
			else {
				//当前检测不成功,设置加速不可用
				if (McaSdkStatus.getMcaStatusInstance().getStatusCode() != McaSdkStatus.MCA_STATUS_READY) {
					// Failures while READY send nothing, so startup keeps retrying. Only a failure
					// after a success is reported.
					if (mHandler != null) {
						mHandler.sendEmptyMessage(McaSdkStatus.MCA_STATUS_PROXY_ERROR);
					}
					System.out.println("MCA SDK Start Fail!!!");
					McaSdkStatus.getMcaStatusInstance().setStatusCode(McaSdkStatus.MCA_STATUS_PROXY_ERROR);
				}
			}
			
			try {
				//就绪状态下每秒检测一次, 其它状态下每十秒检测一次
				switch (McaSdkStatus.getMcaStatusInstance().getStatusCode()) {
				// Example: while waiting for the first success the test runs every 1 s, and once
				// in SUC it runs every 10 s.
				case McaSdkStatus.MCA_STATUS_READY:
					Thread.sleep(1000);
					break;
				default:
					Thread.sleep(10000);
					break;
				}
				
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop goes on checking the status.
				e.printStackTrace();
			}
		}// while
	}// run
}
