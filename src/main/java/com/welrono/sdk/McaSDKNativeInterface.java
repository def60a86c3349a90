package com.welrono.sdk;

/**
 * 
 * 功能说明: JNI 本地接口描述
 *
 */
public class McaSDKNativeInterface {

	static {
		System.loadLibrary("McaSDKLib");
	};

	/**
	 * 启动 MCA SDK 方法
	 */
	public native int StartMcaService(int port, int nThreadNumbs);

	/**
	 * 关闭 MCA SDK 方法
	 */
	public native int StopMcaService();

	/**
	 * 测试代理服务器有效性
	 * 
	 * @param port
	 * @return 有效时返回 0
	 */
	public native int TestProxyServer(int port);

	/**
	 * 重新加载 MCA 配置
	 * 
	 * @param url
	 */
	public native int ReloadMcaConf(String url);

	/**
	 * URL 是否需要被加速
	 * 
	 * @param url
	 */
	public native int UrlIsExistInList(String url);
}
