// Stand-in for the CSF framework type.
package com.ai.aif.csf.common.utils;

public class TenantUtil {

    public static String getEnvTenant() {
        return System.getProperty("Csf.Tenant");
    }
}
