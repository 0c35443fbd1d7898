// Stand-in for the CSF framework's settings type, answered by XConfig.
package com.ai.aif.csf.config.server.exporter;

public interface CfgExporterZookeeper {

    /** true: remove the old service nodes first */
    boolean clear();
}
