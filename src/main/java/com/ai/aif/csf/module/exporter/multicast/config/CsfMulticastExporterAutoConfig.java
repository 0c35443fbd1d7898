/*
 * Auto-configuration that is active only when Csf.Server.Exporter is configured as multicast. It
 * receives the multicast settings by injection and exposes the server-role exporter as a bean.
 */
package com.ai.aif.csf.module.exporter.multicast.config;

import com.ai.aif.csf.api.module.exporter.ICsfExporterModule;
import com.ai.aif.csf.config.server.exporter.CfgExporterMultiCast;
import com.ai.aif.csf.configure.auto.annotation.ActiveProperties;
import com.ai.aif.csf.configure.auto.annotation.ConditionMustConfig;
import com.ai.aif.csf.configure.auto.annotation.XBean;
import com.ai.aif.csf.configure.auto.annotation.XEnableAutoConfig;
import com.ai.aif.csf.configure.auto.annotation.XInject;
import com.ai.aif.csf.module.exporter.multicast.CsfMultiCastExporter;

/**
 * @title 广播服务暴露模块自动配置类
 */
@ActiveProperties(CfgExporterMultiCast.class)
@ConditionMustConfig("Csf.Server.Exporter:multicast")
@XEnableAutoConfig
public class CsfMulticastExporterAutoConfig {

    @XInject
    private CfgExporterMultiCast cfg;

    @XBean
    public ICsfExporterModule configServer() {
        // Uses the one-argument constructor, so this exporter answers subscriptions but has no
        // responser of its own.
        return new CsfMultiCastExporter(cfg);
    }

}
