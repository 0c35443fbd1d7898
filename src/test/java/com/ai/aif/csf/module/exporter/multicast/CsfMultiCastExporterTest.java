/*
 * Starts the multicast exporter in this JVM via CsfExample.server, then checks that a client fetch
 * returns each published service's address and fails for an unknown one; the properties it sets
 * stay set JVM-wide.
 */
package com.ai.aif.csf.module.exporter.multicast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.example.CsfExample;
import com.ai.aif.csf.module.exporter.multicast.client.FetchServiceInfoFromMultiCast;

import org.junit.Test;

public class CsfMultiCastExporterTest {

    @Test(timeout = 30000)
    public void clientFetchesTheAddressThatTheServerAnswersForEachService() throws Exception {
        // The host ip, port and tenant set here become parts of the fetched URL.
        System.setProperty("Csf.Server.Exporter", "multicast");
        System.setProperty("CfgExporterMultiCast.uri", "multicast://224.5.6.7:7788");
        System.setProperty("Csf.Host.Ip", "127.0.0.1");
        System.setProperty("Csf.Host.Port", "8080");
        System.setProperty("Csf.Tenant", "test");
        CsfExample.server("order.create:1.0:http:center1", "user.query:2.0:dubbo:center2");

        FetchServiceInfoFromMultiCast fetcher = new FetchServiceInfoFromMultiCast();
        assertEquals("http://127.0.0.1:8080/busidomain/csf/test/center1/services/order.create/1.0",
                fetcher.fetchByServiceCode("order.create", "1.0").getUrl().toFullString());
        assertEquals("dubbo://127.0.0.1:8080/busidomain/csf/test/center2/services/user.query/2.0",
                fetcher.fetchByServiceCode("user.query", "2.0").getUrl().toFullString());
        try {
            fetcher.fetchByServiceCode("missing.service", "1.0");
            fail("a service that nobody answers for must fail the fetch");
        } catch (CsfException expected) {
        }
    }
}
