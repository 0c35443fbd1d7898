/*
 * Turns service invocation info into Zookeeper URLs and writes them under a tenant-scoped root.
 * The constructor normalises each entry's center code and collects the distinct centers plus one
 * URL per service. initial() must run before the other calls because it fills the client, and
 * blockUntilInitial waits up to five seconds for a connection. clear() deletes every child of each
 * center's services node, and syncServices() creates each URL's full path if it is absent.
 */
package com.ai.aif.csf.module.exporter.zookeeper.helper;

import com.ai.aif.csf.common.utils.CsfUtils;
import com.ai.aif.csf.common.utils.TenantUtil;
import com.ai.aif.csf.module.discover.helper.ServiceUrlHelper;
import com.ai.aif.csf.servicerouter.ServiceRouter;
import com.ai.aif.csf.servicerouter.discover.InvokerDiscoverApi;
import com.ai.aif.csf.zookeeper.client.URL;
import com.ai.aif.csf.zookeeper.client.api.ZkClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceRegistryZookeeper {

	public static final transient Logger LOGGER = LoggerFactory.getLogger(ServiceRegistryZookeeper.class);

	/**
	 * Built once at class load, so the tenant segment is fixed for the whole process; for tenant
	 * t1 the clear paths become /busidomain/csf/t1/<center>/services.
	 */
	private static final String ROOT = "/busidomain/csf/" + TenantUtil.getEnvTenant();

	private ZkClient client = null;
	
	private List<URL> urls = new ArrayList<URL>();
	
	/**
	 * A set, so a center shared by many services is cleared only once.
	 */
	private Set<String> centers = new HashSet<String>();

	public ServiceRegistryZookeeper(Map<String, InvokerDiscoverApi.ServiceInvokeInfo> srvs) {
		for (Map.Entry<String, InvokerDiscoverApi.ServiceInvokeInfo> entry : srvs.entrySet()) {
			InvokerDiscoverApi.ServiceInvokeInfo si = entry.getValue();
			//替换运维管理参数中，配置的相关数据中心
			si.centerCode = CsfUtils.getCenterCode(si.centerCode);
			centers.add(si.centerCode);
			urls.add(ServiceUrlHelper.toUrl(si));
		}
	}

	public ServiceRegistryZookeeper initial() {
		//获取zkclient
		client = ServiceRouter.getClient();
		return this;
	}

	public ServiceRegistryZookeeper blockUntilInitial() throws Exception{
		//等待连接
		client.blockUntilConnected(5, TimeUnit.SECONDS);
		return this;
	}
	
	public ServiceRegistryZookeeper clear() throws Exception{
		for(String center:centers){
			String servicePath = ROOT + "/" + center + "/services";
			// Centers with no services node are skipped.
			if(client.isPathExist(servicePath)){
				List<String> serviceList = client.getChildren(servicePath);
				if(serviceList!=null && serviceList.size()>0){
					for(String service:serviceList){
						//若存在，删除
						client.delete(servicePath + "/" + service);
						LOGGER.error("\nZookeeper成功清除目录:{}", servicePath + "/" + service);
					}
				}
			}
		}
		return this;
	}

	/**
	 * 同步服务到Zookeeper
	 */
	public ServiceRegistryZookeeper syncServices() throws Exception{
		for(URL url:urls){
			String path = url.toFullString();
			// Existing nodes are left alone, so repeated syncs add only the missing paths.
			if(!client.isPathExist(path)){
				//不存在，则创建
				client.createPersistent(path, false);
				LOGGER.error("\nZookeeper成功创建服务:{}", path);
			}
		}
		return this;
	}

	public void destroy() {

	}
}
