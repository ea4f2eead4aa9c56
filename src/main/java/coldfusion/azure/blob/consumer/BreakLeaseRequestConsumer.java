package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BreakLeaseRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * <pre>
 * (API - BreakLeaseRequest)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class BreakLeaseRequestConsumer extends AbstractAccessRequestConsumer<BreakLeaseRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public BreakLeaseRequestConsumer() {
        put("blobName", new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        // The caller-facing key is leaseDurationInSeconds, and it feeds setBreakPeriodInSeconds.
        // The value is only converted to an integer; no range check is applied.
        put("leaseDurationInSeconds", new ConsumerValidator((request, value) -> request.setBreakPeriodInSeconds(cast.getIntegerProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
