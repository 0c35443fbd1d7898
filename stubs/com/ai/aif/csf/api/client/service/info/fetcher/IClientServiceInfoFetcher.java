// Stand-in for the CSF framework type.
package com.ai.aif.csf.api.client.service.info.fetcher;

import com.ai.aif.csf.common.exception.CsfException;

public interface IClientServiceInfoFetcher {

    ClientServiceInfoBean fetchByServiceCode(String serviceCode, String version) throws CsfException;
}
