/*
 * Client-side service lookup backed by multicast discovery. Responses from servers are stored in a
 * map keyed by "serviceCode_version", and each key has a single-count latch that releases waiting
 * lookups when the first response for that key arrives. Lookups that miss wait up to five seconds
 * on the latch and then fail if nothing has arrived.
 */
package com.ai.aif.csf.module.exporter.multicast.client;

import com.ai.aif.csf.api.client.service.info.fetcher.ClientServiceInfoBean;
import com.ai.aif.csf.api.client.service.info.fetcher.IClientServiceInfoFetcher;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.config.server.exporter.CfgExporterMultiCast;
import com.ai.aif.csf.configure.factory.XConfig;
import com.ai.aif.csf.module.exporter.multicast.CsfMultiCastExporter;
import com.ai.aif.csf.zookeeper.client.URL;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FetchServiceInfoFromMultiCast implements IClientServiceInfoFetcher {

    private static final transient Logger LOGGER = LoggerFactory.getLogger(FetchServiceInfoFromMultiCast.class);

    private ConcurrentHashMap<String, ClientServiceInfoBean> realCache = new ConcurrentHashMap<String, ClientServiceInfoBean>();
    private ConcurrentHashMap<String, CountDownLatch> countDowns = new ConcurrentHashMap<String, CountDownLatch>();

    private CsfMultiCastExporter registry;

    /**
     * Static, so only the first instance in the JVM creates the listener and sends the
     * subscription; later instances skip both steps.
     */
    private static final AtomicBoolean inited = new AtomicBoolean(false);

    private static final String KEY_FORMAT = "%s_%s";

    private static final long RESPONSE_TIMEOUT_SECONDS = 5;

    private CsfMultiCastExporter.SubscribResponser responser = new CsfMultiCastExporter.SubscribResponser() {
        @Override
        public void onResponse(String serviceCode, String version, String url) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("客户端收到订阅响应：{}", url);
            }
            // For example, service "svc" with version "1.0" becomes key "svc_1.0".
            String cacheKey = wrapKey(serviceCode, version);
            ClientServiceInfoBean bean = new ClientServiceInfoBean(serviceCode, version, URL.valueOf(url));
            // The first response for a key wins; answers from other servers for the same key are
            // dropped.
            realCache.putIfAbsent(cacheKey, bean);
            CountDownLatch downLatch = getDownLatch(cacheKey);
            // The latch count is 1, so once it has been counted down it stays open and later waits
            // on the same key return at once.
            downLatch.countDown();
        }
    };

    public FetchServiceInfoFromMultiCast() {
        if (inited.compareAndSet(false, true)) {
            registry = new CsfMultiCastExporter(responser, XConfig.get(CfgExporterMultiCast.class));
            try {
                registry.doStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            registry.subscribe();
        }
    }

    @Override
    public ClientServiceInfoBean fetchByServiceCode(String serviceCode, String version) throws CsfException {
        String cacheKey = wrapKey(serviceCode, version);
        ClientServiceInfoBean returnValue = realCache.get(cacheKey);
        if (returnValue == null) {
            returnValue = realCache.get(cacheKey);

            if (returnValue == null) {
                try {
                    // 等待订阅响应到达
                    CountDownLatch downLatch = getDownLatch(cacheKey);

                    // The result of await is ignored: on timeout the cache is read again and is
                    // still null, which leads to the exception below.
                    downLatch.await(RESPONSE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    returnValue = realCache.get(cacheKey);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (returnValue == null) {
            throw new CsfException(CsfError.CLIENT_SERVICE_BASEINFO_EMPTY, new Object[] { serviceCode });
        }
        return returnValue;
    }

    private String wrapKey(String serviceCode, String version) {
        return String.format(KEY_FORMAT, serviceCode, version);
    }

    private CountDownLatch getDownLatch(String cacheKey) {
        CountDownLatch downLatch = countDowns.get(cacheKey);
        if (downLatch == null) {
            downLatch = new CountDownLatch(1);
            // putIfAbsent makes a waiting lookup and a concurrent responder end up with the same
            // latch, even if both create one at the same moment.
            CountDownLatch temp = countDowns.putIfAbsent(cacheKey, downLatch);
            if (temp != null) {
                downLatch = temp;
            }
        }
        return downLatch;
    }

}
