// Stand-in for the CSF framework type: the address this server publishes, from settings Csf.Host.Ip and Csf.Host.Port.
package com.ai.aif.csf.common.utils;

public class HostUtils {

    public static String getCsfHostIp() {
        return System.getProperty("Csf.Host.Ip");
    }

    public static String getCsfHostPort() {
        return System.getProperty("Csf.Host.Port");
    }
}
