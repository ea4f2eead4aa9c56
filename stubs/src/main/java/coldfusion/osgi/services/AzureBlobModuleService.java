// Stand-in for the host server (not the real host): the service interface the module registers.
package coldfusion.osgi.services;

import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.config.AbstractCloudConfig;
import coldfusion.runtime.Struct;

public interface AzureBlobModuleService {
    CloudServiceProducer getServiceProducer();

    AbstractCloudConfig getServiceConfig(Struct attrs);
}
