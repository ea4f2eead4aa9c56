package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BlobSnapshotRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * <pre>
 * (API - BlobSnapshotRequestConsumer)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class BlobSnapshotRequestConsumer extends AbstractAccessRequestConsumer<BlobSnapshotRequest> {
    private FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    /**
     * blobName is the only key registered here. NotNullValidator rejects a null name, and the
     * string is stored without trimming.
     */
    public BlobSnapshotRequestConsumer() {
        put("blobName", new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
