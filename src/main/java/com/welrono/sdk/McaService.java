/*
 * Starts and stops a native local proxy and hands it out as an HTTP proxy once it is known to
 * work. start picks a free local port and loads remote configuration through ConfigManager, then
 * passes the AuthorList value to the native library. If no step has set an error, it runs a worker
 * thread that sets READY, starts a NetUtils monitor on the port and calls the native
 * StartMcaService. All progress goes through the shared McaSdkStatus code, and callers receive it
 * as Handler messages whose what is a status code. getProxy returns a proxy only while the status
 * is SUC.
 */
package com.welrono.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welrono.sdk.config.ConfigManager;
import com.welrono.sdk.config.McaSdkStatus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;

/**
 * 
 * 功能说明: MCA SDK 调用接口 
 * 
 */
public class McaService extends Service {
	
	/**
	 * Created lazily by getInstance and then returned to every caller.
	 */
	private static McaService iMcaService = null;
	/**
	 * A static native interface; loading McaSDKNativeInterface runs its System.loadLibrary call.
	 */
	private static McaSDKNativeInterface iSDKInterface = new McaSDKNativeInterface();
	/**
	 * start replaces the default 9008 with a port chosen by the OS. The native service, the
	 * NetUtils monitor and getProxy all use this port.
	 */
	private	int mca_Port = 9008;
	private Handler mHandler;
	
	
	/**
	 * 获得 MCA SDK 的 Api 版本号
	 * @return 返回 MCA SDK 的版本号 
	 */
	public String getVersion_name() {
		return ConfigManager.getInstance().getMCA_SDK_VERSION();
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 获得 MCA SDK 的实例对象
	 */
	public static McaService getInstance() {
		if (iMcaService == null) {
			iMcaService = new McaService();
		}
		return iMcaService;
	}

	
	/**
	 * 
	 * 启动 MCA SDK
	 * <pre>
	 * 传入的参数
	 * context: Activity 的 Context,
	 * iKey: MCA 分配的授权 Key,
	 * mHandler: 回调 MCA SDK 当前代理服务器状态(加速功能)是否可用的句柄
	 * </pre>
	 * 
	 */
	public synchronized void start(Context context, String iKey, Handler mHandler) {
		this.mHandler = mHandler;
		System.out.println("MCA SDK Version: "
				+ ConfigManager.getInstance().getMCA_SDK_VERSION());
		System.out.println("MCA SDK Start!!!");
		
		try {
			// Port 0 asks the OS for a free port, and the socket is closed at once so the native
			// service can bind it. If this throws, the earlier port is kept, which is 9008 on the
			// first call.
			ServerSocket ss = new ServerSocket(0);
			this.mca_Port = ss.getLocalPort();
			ss.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Resetting to STOP means the check before the worker thread fails only if a null context
		// or the configuration load below sets an error code.
		McaSdkStatus.getMcaStatusInstance().setStatusCode(
				McaSdkStatus.MCA_STATUS_STOP);

		// A null context only records the error code. That code keeps the worker thread from
		// starting and is sent to the handler instead.
		if (context == null) {
			McaSdkStatus.getMcaStatusInstance().setStatusCode(
					McaSdkStatus.MCA_STATUS_CONTEXT_NULL_ERROR);
		}

		ConfigManager.getInstance().setMCA_SDK_AUTHORKEY(iKey);

		// A synchronous HTTP fetch; on failure it sets GET_CONF_ERROR or CONF_INVALID_ERROR.
		ConfigManager.getInstance().initValues();

		// 加载 Mca conf
		String str = ConfigManager.getInstance().getValueByKey("AuthorList");
		// A null or empty AuthorList, for example when no configuration was loaded, skips the
		// native reload.
		if (str != null && !str.equals("")) {
			McaService.iSDKInterface.ReloadMcaConf(str.trim());
		}

		// The worker thread starts only if the status is still STOP. Otherwise the else branch
		// sends the error code that was recorded.
		if (McaSdkStatus.getMcaStatusInstance().getStatusCode() == McaSdkStatus.MCA_STATUS_STOP) {
			Thread thread = new Thread() {
				public void run() {
					// READY has to be set before NetUtils starts, because its loop runs only while
					// the status is READY or SUC.
					McaSdkStatus.getMcaStatusInstance().setStatusCode(
							McaSdkStatus.MCA_STATUS_READY);

					NetUtils mNetUtils = new NetUtils(mHandler, mca_Port);
					mNetUtils.start();

					// A nonzero return reports PROXY_ERROR. A zero return sets STOP, which also
					// ends the NetUtils loop at its next check.
					if (McaService.iSDKInterface.StartMcaService(mca_Port, 0) != 0) {
						McaSdkStatus.getMcaStatusInstance().setStatusCode(
								McaSdkStatus.MCA_STATUS_PROXY_ERROR);
						if (mHandler != null) {
							mHandler.sendEmptyMessage(McaSdkStatus.getMcaStatusInstance().getStatusCode());
						}
					} else {
						McaSdkStatus.getMcaStatusInstance().setStatusCode(
								McaSdkStatus.MCA_STATUS_STOP);
						if (mHandler != null) {
							mHandler.sendEmptyMessage(McaSdkStatus.getMcaStatusInstance().getStatusCode());
						}
					}
				};
			};
			thread.setName("McaThread");
			thread.start();
		} else {
			if (this.mHandler != null) {
				this.mHandler.sendEmptyMessage(McaSdkStatus.getMcaStatusInstance().getStatusCode());
			}
		}
	}

	/**
	 * 该方法是在退出应用程序时调用的.
	 */
	public synchronized void stop() {
		// The native stop call is skipped only when the status is STOP. READY, SUC and every error
		// code still call StopMcaService.
		if (McaSdkStatus.getMcaStatusInstance().getStatusCode() != McaSdkStatus.MCA_STATUS_STOP) {
			System.out.println("MCA SDK Stop!!!");
			McaService.iSDKInterface.StopMcaService();
		}
	}

	public Proxy getProxy(){
		if(McaSdkStatus.getMcaStatusInstance().getStatusCode() == McaSdkStatus.MCA_STATUS_SUC) {
			return  new Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", mca_Port));
		}
		return null;
	}
	
}
