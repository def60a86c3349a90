package com.welrono.sdk.constants;

/**
 * Constants in SDK. All the constants will be named according to Java documentation conventions.
 * 
 */
public class Constants {
    
    /** MCA Domain **/
    public static final String MCA_DNS_ADDR = "dns.mcadn.com";
    
    /**
     * Plain host names with no scheme, port or path.
     */
    public static final String MCA_CONF_ADDR = "conf.mcadn.com";
    
    public static final String MCA_ACCESS_ADDR = "mca.mcadn.com";
    
}
