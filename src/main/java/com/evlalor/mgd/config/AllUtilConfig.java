/*
 * Mutable static holders for global settings and the application context; each stays null or false
 * until assigned.
 */
package com.evlalor.mgd.config;

import android.content.Context;

/*全局变量   */
public class AllUtilConfig {
    public static String Host_IP;
    public static String DES_Key;      //des 加密的密钥

    public static boolean LogSwitch;

    /**
     * 上下文
     */
    public static Context context;

    public static String CASignClientId;
}
