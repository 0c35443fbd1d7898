// Stand-in for the CSF framework's settings type, answered by XConfig.
package com.ai.aif.csf.config.server.exporter;

public interface CfgExporterMultiCast {

    /** multicast://group:port */
    String uri();
}
