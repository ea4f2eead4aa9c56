/*
 * Reads the blob name, lease duration and optional proposed lease ID for acquiring a lease. It
 * adds these to the inherited access condition, options, context and properties keys.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.AcquireLeaseRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * @see AcquireLeaseRequest
 */
public class AcquireLeaseRequestConsumer extends AbstractAccessRequestConsumer<AcquireLeaseRequest> {
	private final   FieldTypecastUtil       cast              = FieldTypecastUtil.INSTANCE;

	public AcquireLeaseRequestConsumer() {
		put("blobName", new ConsumerValidator((data, value) -> data.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
		// The input key leaseDurationInSeconds is stored through setLeaseTimeInSeconds. Like
		// blobName, it carries a NotNullValidator.
		put("leaseDurationInSeconds", new ConsumerValidator((data, value) -> data.setLeaseTimeInSeconds(cast.getIntegerProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
		put("proposedLeaseId", new ConsumerValidator((data, value) ->data.setProposedLeaseId(cast.getStringProperty(value)), Collections.emptyList()));
	}
}
