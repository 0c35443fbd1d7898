/*
 * Publishes the services known to the discovery module as Zookeeper nodes when this exporter
 * module starts. doStart builds a ServiceRegistryZookeeper from the discovery lookup, attaches the
 * shared client, waits for the connection, optionally wipes existing service nodes, then creates
 * the missing ones. Errors raised inside the try block are logged, not rethrown.
 */
package com.ai.aif.csf.module.exporter.zookeeper;

import com.ai.aif.csf.api.module.exporter.ICsfExporterModule;
import com.ai.aif.csf.config.server.exporter.CfgExporterZookeeper;
import com.ai.aif.csf.configure.annotation.XDescription;
import com.ai.aif.csf.configure.annotation.XModuleConfig;
import com.ai.aif.csf.module.ModuleManager;
import com.ai.aif.csf.module.exporter.zookeeper.config.CsfZookeeperExporterAutoConfig;
import com.ai.aif.csf.module.exporter.zookeeper.helper.ServiceRegistryZookeeper;
import com.ai.aif.csf.servicerouter.discover.InvokerDiscoverApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XModuleConfig(CsfZookeeperExporterAutoConfig.class)
@XDescription("服务端服务自动上报Zookeeper")
public class CsfZookeeperExporter implements ICsfExporterModule {
	
	private final static transient Logger LOGGER = LoggerFactory.getLogger(CsfZookeeperExporter.class);
	
	/**
	 * Supplies the clear flag that doStart reads.
	 */
	private CfgExporterZookeeper cfgExporterZookeeper;
	
	public CsfZookeeperExporter(CfgExporterZookeeper cfgExporterZookeeper){
		this.cfgExporterZookeeper = cfgExporterZookeeper;
	}

	@Override
	public void doStart() throws Exception {
		InvokerDiscoverApi discover = ModuleManager.get(InvokerDiscoverApi.class);
		ServiceRegistryZookeeper module = new ServiceRegistryZookeeper(discover.lookupAll());
		try{
			module.initial();
			// Clearing has to come before syncServices, because the reverse order would delete the
			// nodes that were just created.
			if(cfgExporterZookeeper.clear()){
				//清除所有csf导出的服务
				module.blockUntilInitial().clear();
			}
			//添加所有csf导出的服务
			module.blockUntilInitial().syncServices();
			module.destroy();
		}catch(Exception e){
			LOGGER.error("自动暴露服务到Zookeeper失败，原因:{}", e);
		}
		
	}

}
