// Stand-in for the CSF framework type: answers a settings interface from the Java system properties.
package com.ai.aif.csf.configure.factory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class XConfig {

    /** Each method of type reads setting SimpleName.method. */
    public static <T> T get(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String value = System.getProperty(type.getSimpleName() + "." + method.getName());
                return method.getReturnType() == boolean.class ? Boolean.valueOf(value) : value;
            }
        }));
    }
}
