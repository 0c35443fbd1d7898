// Stand-in for the CSF framework type.
package com.ai.aif.csf.common.utils;

public class CsfUtils {

    /** The data centre that operations set in Csf.CenterCode; unset, the code given. */
    public static String getCenterCode(String centerCode) {
        return System.getProperty("Csf.CenterCode", centerCode);
    }
}
