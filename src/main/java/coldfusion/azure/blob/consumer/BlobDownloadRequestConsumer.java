/*
 * Reads the blob to download and the local file to write it to, alongside the inherited access
 * condition and request keys. Both keys carry a NotNullValidator.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BlobDownloadRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.filter.FusionContext;
import coldfusion.util.Utils;

import java.util.Collections;

/**
 * @see BlobDownloadRequest
 */
public class BlobDownloadRequestConsumer extends AbstractAccessRequestConsumer<BlobDownloadRequest> {
		private final FieldTypecastUtil       cast        = FieldTypecastUtil.INSTANCE;


	public BlobDownloadRequestConsumer() {
		put("blobName", new ConsumerValidator((data, value) -> data.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
		// The destination path is resolved through the current page context. This handler
		// therefore needs FusionContext.getCurrent() to return the running request's context when
		// it is called.
		put("destinationFile", new ConsumerValidator((data, value) -> data.setDestinationFile(
				Utils.getFileFullPath(cast.getStringProperty(value), FusionContext.getCurrent().pageContext,
						true)), Collections.singletonList(NotNullValidator.INSTANCE)));

	}


}
