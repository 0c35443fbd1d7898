/*
 * Carries the five text fields of one multicast message: type, request id, service code, version
 * and URL. Nothing is checked, converted or derived; each getter returns what its setter last
 * stored, or null if it was never set, so a sender must fill every field the receiver reads.
 */
package com.ai.aif.csf.module.exporter.multicast;

/**
 * 广播订阅请求与响应报文
 */
public class ServiceMultiPack {

    private String type;

    private String requestId;

    private String serviceCode;

    private String version;

    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
