/*
 * Builds blob service handles. Each getServiceHandle call authenticates a new CloudBlobClient
 * through BlobUtil and wraps it, together with the config, in a new AzureBlobServiceImpl; nothing
 * is cached between calls.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.config.BlobCloudConfig;
import coldfusion.cloud.CloudService;
import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.azure.AzureCredential;

import com.microsoft.azure.storage.blob.CloudBlobClient;

public enum AzureBlobProducer implements CloudServiceProducer<AzureCredential, BlobCloudConfig>
{
    INSTANCE;

    @Override
    public CloudService getServiceHandle(AzureCredential vendorCredential, BlobCloudConfig serviceConfig)
    {
        CloudBlobClient blobClient = BlobUtil.authenticate(vendorCredential);
        return new AzureBlobServiceImpl(blobClient, serviceConfig);
    }
}
