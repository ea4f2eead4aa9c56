/*
 * Holds the Azure blob request options and operation context on top of the shared cloud
 * configuration. BlobCloudConfigConsumer fills both from the caller's nested options and context
 * maps.
 */
package coldfusion.azure.blob.config;

import coldfusion.cloud.config.AbstractCloudConfig;

import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.blob.BlobRequestOptions;

public class BlobCloudConfig extends AbstractCloudConfig {
	private BlobRequestOptions   options;
	private OperationContext     opContext;

	public BlobRequestOptions getOptions() {
		return options;
	}

	public void setOptions(BlobRequestOptions options) {
		this.options = options;
	}

	public OperationContext getOpContext() {
		return opContext;
	}

	public void setOpContext(OperationContext opContext) {
		this.opContext = opContext;
	}
}
