// Stand-in for the CSF framework type: a service's address as a client found it.
package com.ai.aif.csf.api.client.service.info.fetcher;

import com.ai.aif.csf.zookeeper.client.URL;

public class ClientServiceInfoBean {

    private final URL url;

    public ClientServiceInfoBean(String serviceCode, String version, URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
