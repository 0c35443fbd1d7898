/*
 * Plays the CSF host for the exporter modules, or their client, chosen by the first argument.
 * Server mode records the services in an InvokerDiscoverApi, registers it in ModuleManager, and
 * for each exporter whose condition property matches builds its auto-config by reflection, injects
 * settings and starts the modules it yields; client mode prints each fetched address.
 */
package com.ai.aif.csf.example;

import com.ai.aif.csf.api.module.exporter.ICsfExporterModule;
import com.ai.aif.csf.configure.annotation.XModuleConfig;
import com.ai.aif.csf.configure.auto.annotation.ConditionMustConfig;
import com.ai.aif.csf.configure.auto.annotation.XBean;
import com.ai.aif.csf.configure.auto.annotation.XInject;
import com.ai.aif.csf.configure.factory.XConfig;
import com.ai.aif.csf.module.ModuleManager;
import com.ai.aif.csf.module.exporter.multicast.CsfMultiCastExporter;
import com.ai.aif.csf.module.exporter.multicast.client.FetchServiceInfoFromMultiCast;
import com.ai.aif.csf.module.exporter.zookeeper.CsfZookeeperExporter;
import com.ai.aif.csf.servicerouter.discover.InvokerDiscoverApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: does the CSF host's part for the exporter modules.
 * server SERVICE... (serviceCode:version:procotol:centerCode) starts the exporters whose condition holds;
 * client CODE:VERSION... fetches each service's address by multicast.
 */
public class CsfExample {

    private static final Class<?>[] EXPORTERS = { CsfMultiCastExporter.class, CsfZookeeperExporter.class };

    public static void main(String[] args) throws Exception {
        if ("server".equals(args[0])) {
            server(Arrays.copyOfRange(args, 1, args.length));
            // Joining its own thread never returns unless interrupted, keeping the JVM alive while
            // the exporters run.
            Thread.currentThread().join();
        } else {
            FetchServiceInfoFromMultiCast fetcher = new FetchServiceInfoFromMultiCast();
            // Starts at 1, past the mode word; a service nobody answers for throws CsfException
            // out of main.
            for (int i = 1; i < args.length; i++) {
                String[] service = args[i].split(":");
                System.out.println(args[i] + " " + fetcher.fetchByServiceCode(service[0], service[1]).getUrl().toFullString());
            }
        }
    }

    public static void server(String... services) throws Exception {
        InvokerDiscoverApi discover = new InvokerDiscoverApi();
        for (String service : services) {
            // Needs four colon-separated fields: order.create:1.0:http:center1 gives code
            // order.create, version 1.0, protocol http, centre center1, keyed by the whole string.
            String[] fields = service.split(":");
            InvokerDiscoverApi.ServiceInvokeInfo info = new InvokerDiscoverApi.ServiceInvokeInfo();
            info.serviceCode = fields[0];
            info.version = fields[1];
            info.procotol = fields[2];
            info.centerCode = fields[3];
            discover.lookupAll().put(service, info);
        }
        // Put in before any exporter starts, replacing any registry from an earlier call.
        ModuleManager.put(InvokerDiscoverApi.class, discover);
        for (Class<?> exporter : EXPORTERS) {
            Class<?> autoConfig = exporter.getAnnotation(XModuleConfig.class).value();
            String[] condition = autoConfig.getAnnotation(ConditionMustConfig.class).value().split(":");
            // Only the text between the first and second colon is compared; an unset property
            // never matches and skips that exporter.
            if (!condition[1].equals(System.getProperty(condition[0]))) {
                continue;
            }
            Object config = autoConfig.newInstance();
            // Settings are injected before any @XBean method runs; only fields declared on the
            // class itself are filled.
            for (Field field : autoConfig.getDeclaredFields()) {
                if (field.isAnnotationPresent(XInject.class)) {
                    field.setAccessible(true);
                    field.set(config, XConfig.get(field.getType()));
                }
            }
            for (Method method : autoConfig.getMethods()) {
                if (method.isAnnotationPresent(XBean.class)) {
                    ((ICsfExporterModule) method.invoke(config)).doStart();
                }
            }
        }
    }
}
