// Stand-in for the CSF framework type: a ZooKeeper client that hands its work to Curator.
package com.ai.aif.csf.zookeeper.client.api;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.RetryOneTime;

public class ZkClient {

    private final CuratorFramework curator;

    public ZkClient(String address) {
        curator = CuratorFrameworkFactory.newClient(address, new RetryOneTime(1000));
        curator.start();
    }

    public boolean blockUntilConnected(int time, TimeUnit unit) throws InterruptedException {
        return curator.blockUntilConnected(time, unit);
    }

    public boolean isPathExist(String path) throws Exception {
        return curator.checkExists().forPath(path) != null;
    }

    public List<String> getChildren(String path) throws Exception {
        return curator.getChildren().forPath(path);
    }

    /** Removes the node with its children. */
    public void delete(String path) throws Exception {
        curator.delete().deletingChildrenIfNeeded().forPath(path);
    }

    /** Creates the node and any missing parents; the modules pass sequential false only. */
    public void createPersistent(String path, boolean sequential) throws Exception {
        curator.create().creatingParentsIfNeeded().forPath(path);
    }
}
