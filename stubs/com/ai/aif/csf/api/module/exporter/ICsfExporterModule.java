// Stand-in for the CSF framework type.
package com.ai.aif.csf.api.module.exporter;

public interface ICsfExporterModule {

    void doStart() throws Exception;
}
