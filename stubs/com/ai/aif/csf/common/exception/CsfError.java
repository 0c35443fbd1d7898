// Stand-in for the CSF framework type.
package com.ai.aif.csf.common.exception;

public enum CsfError {
    CLIENT_SERVICE_BASEINFO_EMPTY
}
