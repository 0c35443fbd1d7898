// Stand-in for the CSF framework annotation, kept at run time for the example's start.
package com.ai.aif.csf.configure.auto.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XEnableAutoConfig {}
