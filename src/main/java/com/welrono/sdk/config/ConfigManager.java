/*
 * Holds the SDK version, the authorization key and a JSON configuration fetched over HTTP.
 * loadFromUrl sends the key and version as request headers and parses the response body into a
 * JSONObject. It records any failure in McaSdkStatus instead of throwing. getValueByKey reads
 * string values from the loaded object. A single instance is created lazily and reached through
 * getInstance.
 */
package com.welrono.sdk.config;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能说明: SDK 配置文件读取 
 *
 */
public class ConfigManager {

	private static ConfigManager mConfInstance = null;
	
	public String MCA_SDK_VERSION = "2.0.4";
	public String MCA_SDK_AUTHORKEY;
	/**
	 * Null until a load succeeds; a later failed load leaves the previous result in place.
	 */
	private JSONObject jsonResult = null;
	private JSONArray jsonArray = null;
	private boolean bProxyEI = false;
	
	private ConfigManager() {		
	}
	
	public static ConfigManager getInstance() {
		if (mConfInstance == null) {
			mConfInstance = new ConfigManager();
		}
		return mConfInstance;
	}
	
	public String getMCA_SDK_VERSION() {
		return MCA_SDK_VERSION;
	}
	
	public void setMCA_SDK_VERSION(String mCA_SDK_VERSION) {
		MCA_SDK_VERSION = mCA_SDK_VERSION;
	}

	public String getMCA_SDK_AUTHORKEY() {
		return MCA_SDK_AUTHORKEY;
	}

	public void setMCA_SDK_AUTHORKEY(String mCA_SDK_AUTHORKEY) {
		MCA_SDK_AUTHORKEY = mCA_SDK_AUTHORKEY;
	}	
	
	
	public void loadFromUrl() {
		HttpGet httpGet = new HttpGet("http://conf.accel-config.example");
		
		// The key has to be set before this call for the header to carry it; McaService.start sets
		// it first.
		httpGet.addHeader("X-MCASDK-KEY", MCA_SDK_AUTHORKEY);
		httpGet.addHeader("X-MCASDK-VER", MCA_SDK_VERSION);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponst = httpClient.execute(httpGet);
			int iStatusCode = httpResponst.getStatusLine().getStatusCode();
			// Any status other than 200 records GET_CONF_ERROR and leaves jsonResult unchanged.
			if (iStatusCode != 200) {
				McaSdkStatus.getMcaStatusInstance().setStatusCode(McaSdkStatus.MCA_STATUS_GET_CONF_ERROR);
				return;
			}
			
			String retSrc = EntityUtils.toString(httpResponst.getEntity());
			retSrc.trim();
			
			try {
				// If parsing fails, the earlier jsonResult is kept and CONF_INVALID_ERROR is
				// recorded.
				ConfigManager.getInstance().jsonResult = new JSONObject(retSrc);
			} catch (JSONException e) {
				e.printStackTrace();
				McaSdkStatus.getMcaStatusInstance().setStatusCode(McaSdkStatus.MCA_STATUS_CONF_INVALID_ERROR);
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			McaSdkStatus.getMcaStatusInstance().setStatusCode(McaSdkStatus.MCA_STATUS_GET_CONF_ERROR);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			McaSdkStatus.getMcaStatusInstance().setStatusCode(McaSdkStatus.MCA_STATUS_GET_CONF_ERROR);
			return;
		} finally {
			// The finally block runs on every path, including the early returns, so the client's
			// connections are always shut down.
			httpClient.getConnectionManager().shutdown();
		}
	}	
	
	
	public String getValueByKey(String strKey) {
		String strReturn = null;
		// Returns null when nothing has been loaded or when the key is missing, because getString
		// throws JSONException in that case.
		if (ConfigManager.getInstance().jsonResult != null) {
			try {
				strReturn = ConfigManager.getInstance().jsonResult.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
				strReturn = null;
			}
		}
		System.out.println("Get SDK config [" + strKey + "]:" + strReturn);
		return strReturn;
	}

	public void initValues() {
		ConfigManager.getInstance().loadFromUrl();
	}
}
