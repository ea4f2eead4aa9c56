package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.ChangeLeaseRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * <pre>
 * (API - ChangeLeaseRequestConsumer)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class ChangeLeaseRequestConsumer extends AbstractAccessRequestConsumer<ChangeLeaseRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public ChangeLeaseRequestConsumer() {
        put("blobName", new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        // proposedLeaseId has no validator and may be left out, while blobName is required through
        // NotNullValidator. Neither value is trimmed.
        put("proposedLeaseId", new ConsumerValidator((request, value) -> request.setProposedLeaseId(cast.getStringProperty(value)), Collections.emptyList()));
    }
}
