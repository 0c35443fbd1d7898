// Stand-in for the CSF framework type: the services that this server publishes.
package com.ai.aif.csf.servicerouter.discover;

import java.util.LinkedHashMap;
import java.util.Map;

public class InvokerDiscoverApi {

    private final Map<String, ServiceInvokeInfo> services = new LinkedHashMap<String, ServiceInvokeInfo>();

    public Map<String, ServiceInvokeInfo> lookupAll() {
        return services;
    }

    public static class ServiceInvokeInfo {
        public String procotol;
        public String serviceCode;
        public String version;
        public String centerCode;
    }
}
