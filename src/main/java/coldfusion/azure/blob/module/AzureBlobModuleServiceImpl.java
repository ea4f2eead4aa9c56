/*
 * Gives the blob module's shared producer singleton and builds one configuration object per call
 * from a ColdFusion attribute struct.
 */
package coldfusion.azure.blob.module;

import coldfusion.azure.blob.AzureBlobProducer;
import coldfusion.azure.blob.config.BlobCloudConfig;
import coldfusion.azure.blob.consumer.BlobCloudConfigConsumer;
import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.config.AbstractCloudConfig;
import coldfusion.cloud.util.ValidatorFiller;
import coldfusion.osgi.services.AzureBlobModuleService;
import coldfusion.runtime.Struct;

public class AzureBlobModuleServiceImpl implements AzureBlobModuleService {

    @Override
    public CloudServiceProducer getServiceProducer() {
        return AzureBlobProducer.INSTANCE;
    }

    @Override
    public AbstractCloudConfig getServiceConfig(Struct attrs) {
        // A new config is made on every call, so separate calls never share state. The shared
        // ValidatorFiller fills it from attrs, using a new BlobCloudConfigConsumer for this
        // object.
        BlobCloudConfig config = new BlobCloudConfig();
        ValidatorFiller.INSTANCE.fillObject(config, attrs, new BlobCloudConfigConsumer());
        return config;
    }

}
