// Stand-in for the CSF framework type: the one ZooKeeper client, on setting Csf.Zookeeper.Address.
package com.ai.aif.csf.servicerouter;

import com.ai.aif.csf.zookeeper.client.api.ZkClient;

public class ServiceRouter {

    private static ZkClient client;

    public static synchronized ZkClient getClient() {
        if (client == null) {
            client = new ZkClient(System.getProperty("Csf.Zookeeper.Address"));
        }
        return client;
    }
}
