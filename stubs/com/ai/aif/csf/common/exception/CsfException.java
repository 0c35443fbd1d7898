// Stand-in for the CSF framework type.
package com.ai.aif.csf.common.exception;

import java.util.Arrays;

public class CsfException extends Exception {

    private static final long serialVersionUID = 1L;

    public CsfException(CsfError error, Object[] args) {
        super(error + " " + Arrays.toString(args));
    }
}
