/*
 * Fills an UploadMetadataRequest from a struct with a required blob name and a required metadata
 * struct, on top of the access keys of AbstractAccessRequestConsumer.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.UploadMetadataRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;
import java.util.HashMap;

/**
 * @see UploadMetadataRequest
 */
public class UploadMetadataRequestConsumer extends AbstractAccessRequestConsumer<UploadMetadataRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public UploadMetadataRequestConsumer() {
        put("blobName", new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        // Blob metadata holds text only, so every value is cast to a string.
        put("metadata", new ConsumerValidator((request, value) -> {
            // Each call makes a new map, so the metadata of one request is never shared with
            // another.
            HashMap<String, String> metadata = new HashMap<>();
            // Every key is kept as it comes, and each value is cast to a string: the test sends
            // count as 5 and reads back "5".
            cast.getMapProperty(value).forEach((key, item) -> metadata.put(key, cast.getStringProperty(item)));
            request.setMetadata(metadata);
        }, Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
