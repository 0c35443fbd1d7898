// Stand-in for the CSF framework type: the modules that the host has put in, by type.
package com.ai.aif.csf.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {

    private static final Map<Class<?>, Object> MODULES = new ConcurrentHashMap<Class<?>, Object>();

    public static <T> void put(Class<T> type, T module) {
        MODULES.put(type, module);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(MODULES.get(type));
    }
}
