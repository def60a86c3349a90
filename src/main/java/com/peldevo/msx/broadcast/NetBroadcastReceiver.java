/*
 * Tracks the device's connection type. On each received broadcast it starts a thread that
 * classifies the active network into a code from 0 to 4, stores that code in the shared static
 * MsxApplication.netStatu, logs it, and then sends its own broadcast. getNetWorkType does the
 * classification, and for mobile links it asks isFastMobileNetwork to choose between 3 and 2.
 */
package com.peldevo.msx.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.peldevo.msx.MsxApplication;

public class NetBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Action of the broadcast sent after every re-check; listeners filter on this string.
	 */
	public static final String BROADCAST_NET_ACTION = "com.peldevo.NET_BROADCAST";
	
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Each broadcast gets a new thread for the check. Several can overlap, and the last one to
        // finish decides the value left in netStatu.
        new Thread() {
            @Override
            public void run() {
                MsxApplication.netStatu  =  getNetWorkType(context);
                Log.i("NET",MsxApplication.netStatu + "--0:没有网络 " +
                       " 1：wap网络 " +
                       " 2：2G网络 " +
                       " 3：3G网络 " +
                       " 4：WIFI网络");
                // Sent only after netStatu is assigned, so the stored code is already updated when
                // the broadcast goes out.
                sentBroadCastForNetChange(context,BROADCAST_NET_ACTION);
            }

        }.start();
    }

    /**
     * The Intent carries only the action and no extras, so the code itself is available only
     * through MsxApplication.netStatu.
     */
    private void sentBroadCastForNetChange(Context context,String broadcast_action) {
        Intent intent = new Intent(broadcast_action);
        context.sendBroadcast(intent);
    }
    /**  
     * 获取当前网络类型  
     * 0：没有网络  
     * 1：wap网络  
     * 2：2G网络  
     * 3：3G网络  
     * 4：WIFI网络  
     */  
    public static int getNetWorkType(Context context) {  
        // Starts at 0, so a connected network whose type name is neither WIFI nor MOBILE also
        // reports 0.
        int netWorkType = 0;  
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
        ConnectivityManager manager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
  
        // getActiveNetworkInfo can return null when there is no active network; the null check
        // sends that case to 0, the same as a disconnected network.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();  
        if (networkInfo != null && networkInfo.isConnected()) {  
            String type = networkInfo.getTypeName();  
  
            if ("WIFI".equalsIgnoreCase(type)) {  
                netWorkType = 4;  
            } else if ("MOBILE".equalsIgnoreCase(type)) {  
                // A non-empty default proxy host marks the link as wap (1). With no proxy, the
                // radio type decides between 3 and 2: MOBILE, no proxy, LTE gives 3, while MOBILE,
                // no proxy, EDGE falls to the default case and gives 2.
                String proxyHost = Proxy.getDefaultHost();  
                netWorkType = TextUtils.isEmpty(proxyHost)  
                        ? (isFastMobileNetwork(context) ? 3 : 2)  
                        : 1;  
            }  
        } else {  
            netWorkType = 0;  
        }  
        return netWorkType;  
    }  
  
    /** 
     *  判断当前的3G网络类型是3G网络还是2G网络 
     * @param context 
     * @return 
     */  
    private static boolean isFastMobileNetwork(Context context) {  
  
        // Reads the current radio type from TelephonyManager; the result only matters for MOBILE
        // links that have no proxy host.
        TelephonyManager telephonyManager = (TelephonyManager) context  
                .getSystemService(Context.TELEPHONY_SERVICE);  
        // Only the listed types count as fast mobile (3). Any other type returns false and yields 2.
        switch (telephonyManager.getNetworkType()) {  
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  
                return true; // ~ 400-1000 kbps 
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  
                return true; // ~ 600-1400 kbps 
            case TelephonyManager.NETWORK_TYPE_HSDPA:  
                return true; // ~ 2-14 Mbps 
            case TelephonyManager.NETWORK_TYPE_HSPA:  
                return true; // ~ 700-1700 kbps 
            case TelephonyManager.NETWORK_TYPE_HSUPA:  
                return true; // ~ 1-23 Mbps 
            case TelephonyManager.NETWORK_TYPE_UMTS:  
                return true; // ~ 400-7000 kbps 
            case TelephonyManager.NETWORK_TYPE_EVDO_B:  
            case TelephonyManager.NETWORK_TYPE_EHRPD:  
            case TelephonyManager.NETWORK_TYPE_HSPAP:  
            case TelephonyManager.NETWORK_TYPE_LTE:  
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:  
            case TelephonyManager.NETWORK_TYPE_NR:  
                return true;
            default:  
                return false;  
        }  
    }  
    
    /**
     * Callback a view can implement to refresh its network text.
     */
    public interface NetChangeUpdateView {
    	
    	public void toChangeNetText();
    }
}
