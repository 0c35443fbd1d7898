/*
 * Auto-configuration that activates only when Csf.Server.Exporter:zookeeper is configured; it
 * binds CfgExporterZookeeper from the properties and injects it.
 */
package com.ai.aif.csf.module.exporter.zookeeper.config;

import com.ai.aif.csf.api.module.exporter.ICsfExporterModule;
import com.ai.aif.csf.config.server.exporter.CfgExporterZookeeper;
import com.ai.aif.csf.configure.auto.annotation.ActiveProperties;
import com.ai.aif.csf.configure.auto.annotation.ConditionMustConfig;
import com.ai.aif.csf.configure.auto.annotation.XBean;
import com.ai.aif.csf.configure.auto.annotation.XEnableAutoConfig;
import com.ai.aif.csf.configure.auto.annotation.XInject;
import com.ai.aif.csf.module.exporter.zookeeper.CsfZookeeperExporter;

@XEnableAutoConfig
@ConditionMustConfig(value="Csf.Server.Exporter:zookeeper")
@ActiveProperties(CfgExporterZookeeper.class)
public class CsfZookeeperExporterAutoConfig {

	@XInject
	CfgExporterZookeeper cfgExporterZookeeper;
	
	/**
	 * Exposes the exporter as an ICsfExporterModule bean, passing the injected config whose
	 * clear() flag decides whether doStart wipes existing nodes.
	 */
	@XBean
	public ICsfExporterModule configServer(){
		return new CsfZookeeperExporter(cfgExporterZookeeper);
	}
}
