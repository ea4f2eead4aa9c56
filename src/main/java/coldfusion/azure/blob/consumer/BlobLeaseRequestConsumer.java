/*
 * Adds only the required blobName key for lease operations. The access condition, which can carry
 * the lease ID, and the options, context and properties keys come from the parent classes.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BlobLeaseRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * @see BlobLeaseRequest
 */
public class BlobLeaseRequestConsumer extends AbstractAccessRequestConsumer<BlobLeaseRequest> {
	private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

	public BlobLeaseRequestConsumer() {
		put("blobName",
				new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)),
						Collections.singletonList(NotNullValidator.INSTANCE)));
	}
}
