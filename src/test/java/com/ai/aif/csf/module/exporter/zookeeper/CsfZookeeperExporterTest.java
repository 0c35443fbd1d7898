/*
 * Runs the ZooKeeper exporter against an in-process test server, closed by try-with-resources, and
 * checks that each service gets a node under the tenant and centre path, while a pre-made stale
 * node survives an export with clear false and is removed by one with clear true.
 */
package com.ai.aif.csf.module.exporter.zookeeper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.aif.csf.example.CsfExample;
import com.ai.aif.csf.servicerouter.ServiceRouter;
import com.ai.aif.csf.zookeeper.client.api.ZkClient;

import org.apache.curator.test.TestingServer;
import org.junit.Test;

public class CsfZookeeperExporterTest {

	/**
	 * Both services use centre center1, so order.create:1.0 lands at SERVICES/order.create/1.0.
	 */
	private static final String SERVICES = "/busidomain/csf/test/center1/services";

	@Test(timeout = 60000)
	public void exportsEachServiceAndRemovesStaleOnesOnlyWhenClearIsSet() throws Exception {
		try (TestingServer zookeeper = new TestingServer()) {
			System.setProperty("Csf.Server.Exporter", "zookeeper");
			System.setProperty("Csf.Zookeeper.Address", zookeeper.getConnectString());
			System.setProperty("Csf.Tenant", "test");
			// The address property is set first because the client reads it and connects when it
			// is created.
			ZkClient client = ServiceRouter.getClient();
			client.createPersistent(SERVICES + "/old.service", false);

			System.setProperty("CfgExporterZookeeper.clear", "false");
			CsfExample.server("order.create:1.0:http:center1", "user.query:2.0:dubbo:center1");
			assertTrue(client.isPathExist(SERVICES + "/order.create/1.0"));
			assertTrue(client.isPathExist(SERVICES + "/user.query/2.0"));
			assertTrue(client.isPathExist(SERVICES + "/old.service"));

			System.setProperty("CfgExporterZookeeper.clear", "true");
			CsfExample.server("order.create:1.0:http:center1", "user.query:2.0:dubbo:center1");
			assertFalse(client.isPathExist(SERVICES + "/old.service"));
			assertTrue(client.isPathExist(SERVICES + "/order.create/1.0"));
			assertTrue(client.isPathExist(SERVICES + "/user.query/2.0"));
		}
	}
}
