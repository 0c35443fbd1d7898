/*
 * Discovers services over UDP multicast using the group address and port parsed from the
 * configured uri. doStart joins that group and starts a daemon listener thread. When the listener
 * gets a SUBSCRIB packet from another instance, it answers with one SUBSCRIB_RESPONSE per service
 * that the discovery module knows, and sends each answer to the whole group. A listener whose own
 * id matches a response hands its service code, version and url to the SubscribResponser. The
 * one-argument constructor builds the server role with no responser. The two-argument one builds
 * the client role, which calls doStart before subscribe so its listener is already up when replies
 * arrive.
 */
package com.ai.aif.csf.module.exporter.multicast;

import com.ai.aif.csf.api.module.exporter.ICsfExporterModule;
import com.ai.aif.csf.common.utils.HostUtils;
import com.ai.aif.csf.config.server.exporter.CfgExporterMultiCast;
import com.ai.aif.csf.configure.annotation.XDescription;
import com.ai.aif.csf.configure.annotation.XModuleConfig;
import com.ai.aif.csf.module.ModuleManager;
import com.ai.aif.csf.module.discover.helper.ServiceUrlHelper;
import com.ai.aif.csf.module.exporter.multicast.config.CsfMulticastExporterAutoConfig;
import com.ai.aif.csf.servicerouter.discover.InvokerDiscoverApi;
import com.ai.aif.csf.zookeeper.client.URL;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务暴露模块广播实现
 * 
 */
@XModuleConfig(CsfMulticastExporterAutoConfig.class)
@XDescription("服务端服务广播")
public class CsfMultiCastExporter implements ICsfExporterModule {

    private static final transient Logger LOGGER = LoggerFactory.getLogger(CsfMultiCastExporter.class);

    /**
     * Null in instances built with the one-argument constructor; it is only called for responses
     * carrying this instance's own uuid.
     */
    private SubscribResponser responser;

    /**
     * 模块自身标识
     */
    private String uuid;

    private String role;

    private CfgExporterMultiCast cfg;

    public CsfMultiCastExporter(CfgExporterMultiCast cfg) {
        // A fresh random id per instance, so a listener can skip its own requests and pick out the
        // responses addressed to it.
        this.uuid = UUID.randomUUID().toString();
        this.role = "server";
        this.cfg = cfg;
    }

    public CsfMultiCastExporter(SubscribResponser responser, CfgExporterMultiCast cfg) {
        this.responser = responser;
        this.uuid = UUID.randomUUID().toString();
        this.role = "client";
        this.cfg = cfg;
    }

    public enum MultiRequestType {
        SUBSCRIB, SUBSCRIB_RESPONSE;

        /**
         * An overload rather than an override: it compares the constant name against a wire string
         * ignoring case, and returns false for a null type.
         */
        public boolean equals(String type) {
            return name().equalsIgnoreCase(type);
        }
    }

    public void subscribe() {
        try {
            URL registryUrl = URL.valueOf(cfg.uri());
            InetAddress inetRemoteAddr = InetAddress.getByName(registryUrl.getIp());// 广播地址
            // The socket is closed right after sending, and replies go to the group port rather
            // than back to it; they are read by the listener started in doStart.
            MulticastSocket client = new MulticastSocket(); // 客户端，不需要固定端口，客户端可以随机使用端口
            ServiceMultiPack request = new ServiceMultiPack();
            request.setType(MultiRequestType.SUBSCRIB.name());
            request.setRequestId(uuid);
            String json = JSON.toJSONString(request);
            byte[] msg = json.getBytes();
            DatagramPacket sendPack = new DatagramPacket(msg, msg.length, inetRemoteAddr, registryUrl.getPort());
            client.send(sendPack);
            client.close();
            LOGGER.error("开始广播{}方式订阅服务信息,发送请求：{}", cfg.uri(), json);
        } catch (Exception ex) {
            LOGGER.error("订阅请求响应发送失败，原因:{}", ex);
        }
    }

    public class MulitServerListenThread extends Thread {

        /**
         * Each datagram is read into this one 1024-byte buffer, which is reused for every receive.
         */
        DatagramPacket recvPack = new DatagramPacket(new byte[1024], 1024);

        MulticastSocket daemonServer;
        private URL registryUrl;

        public MulitServerListenThread(MulticastSocket daemonServer, URL registryUrl) {
            super();
            this.daemonServer = daemonServer;
            this.registryUrl = registryUrl;
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                try {

                    // Rebinds to the registry port whenever the socket has been closed, so the
                    // outer loop can keep listening after a failure.
                    if (daemonServer.isClosed()) {
                        daemonServer = new MulticastSocket(registryUrl.getPort());
                    }

                    while (!daemonServer.isClosed()) {
                        daemonServer.receive(recvPack);
                        // Copies only the received length, because the shared buffer may still
                        // hold bytes from a longer earlier packet.
                        byte[] recvByte = Arrays.copyOfRange(recvPack.getData(), 0, recvPack.getLength());
                        ServiceMultiPack request = JSON.parseObject(new String(recvByte), ServiceMultiPack.class);
                        if (MultiRequestType.SUBSCRIB.equals(request.getType())) {
                            // 服务订阅
                            doRequestSubscribe(request);
                        } else if (MultiRequestType.SUBSCRIB_RESPONSE.equals(request.getType())&&uuid.equals(request.getRequestId())) {
                            responser.onResponse(request.getServiceCode(), request.getVersion(), request.getUrl());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void doRequestSubscribe(ServiceMultiPack request) throws Exception {
            // Every listener in the group, including this one, receives a SUBSCRIB, so the
            // instance's own request is skipped by comparing ids.
            if (!uuid.equals(request.getRequestId())) {// 除开自己之外
                LOGGER.debug("{}收到请求{}", role, request.getType());
                InvokerDiscoverApi discover = ModuleManager.get(InvokerDiscoverApi.class);
                Map<String, InvokerDiscoverApi.ServiceInvokeInfo> cache = discover.lookupAll();
                InetAddress inetRemoteAddr = InetAddress.getByName(registryUrl.getIp());
                for (Map.Entry<String, InvokerDiscoverApi.ServiceInvokeInfo> entry : cache.entrySet()) {
                    InvokerDiscoverApi.ServiceInvokeInfo bean = entry.getValue();
                    URL url = ServiceUrlHelper.toUrl(bean);
                    StringBuffer urlBuf = new StringBuffer(bean.procotol);
                    urlBuf.append("://").append(HostUtils.getCsfHostIp()).append(":").append(HostUtils.getCsfHostPort())
                            .append(url.toFullString());

                    // Reuses the received pack, so the requestId still holds the subscriber's
                    // uuid; that lets the subscriber match the reply while other listeners ignore
                    // it.
                    request.setType(MultiRequestType.SUBSCRIB_RESPONSE.name());
                    request.setServiceCode(bean.serviceCode);
                    request.setVersion(bean.version);
                    request.setUrl(urlBuf.toString());
                    String json = JSON.toJSONString(request);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("server发送订阅响应:{}", json);
                    }

                    byte[] msg = json.getBytes();
                    DatagramPacket sendPack = new DatagramPacket(msg, msg.length, inetRemoteAddr, registryUrl.getPort());
                    try {
                        // A failed send is printed and the loop moves on to the next service.
                        daemonServer.send(sendPack);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void doStart() throws Exception {
        URL registryUrl = URL.valueOf(cfg.uri());
        try {
            InetAddress inetRemoteAddr = InetAddress.getByName(registryUrl.getIp());
            // Binds to the group port so that both requests and responses sent to the group reach
            // this socket.
            MulticastSocket server = new MulticastSocket(registryUrl.getPort());
            server.joinGroup(inetRemoteAddr);

            Thread t = new MulitServerListenThread(server, registryUrl);
            t.start();
            LOGGER.error("广播模式订阅server({})启动，等待客户端订阅！", cfg.uri());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface SubscribResponser {
        void onResponse(String serviceCode, String version, String url);
    }

}
