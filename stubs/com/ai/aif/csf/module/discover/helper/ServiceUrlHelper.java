// Stand-in for the CSF framework type.
package com.ai.aif.csf.module.discover.helper;

import com.ai.aif.csf.common.utils.TenantUtil;
import com.ai.aif.csf.servicerouter.discover.InvokerDiscoverApi;
import com.ai.aif.csf.zookeeper.client.URL;

public class ServiceUrlHelper {

    /** The service's path: /busidomain/csf/tenant/centerCode/services/serviceCode/version */
    public static URL toUrl(InvokerDiscoverApi.ServiceInvokeInfo info) {
        return URL.valueOf("/busidomain/csf/" + TenantUtil.getEnvTenant() + "/" + info.centerCode + "/services/"
                + info.serviceCode + "/" + info.version);
    }
}
