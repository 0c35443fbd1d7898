// Stand-in for the CSF framework type: protocol://ip:port with an optional /path, or a path alone.
package com.ai.aif.csf.zookeeper.client;

public class URL {

    private String protocol;
    private String ip;
    private int port;
    private String path;

    public static URL valueOf(String url) {
        URL result = new URL();
        int index = url.indexOf("://");
        if (index >= 0) {
            result.protocol = url.substring(0, index);
            url = url.substring(index + 3);
            index = url.indexOf('/');
            String address = index < 0 ? url : url.substring(0, index);
            url = index < 0 ? "" : url.substring(index);
            index = address.lastIndexOf(':');
            result.ip = address.substring(0, index);
            result.port = Integer.parseInt(address.substring(index + 1));
        }
        result.path = url;
        return result;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String toFullString() {
        return protocol == null ? path : protocol + "://" + ip + ":" + port + path;
    }
}
