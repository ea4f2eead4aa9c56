package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.CreateContainerRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;

import java.util.Collections;

/**
 * <pre>
 * (API - CreateContainerRequest)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class CreateContainerRequestConsumer extends AbstractAzureBlobRequestConsumer<CreateContainerRequest> {

    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public CreateContainerRequestConsumer() {
        put("containerName", new ConsumerValidator((container, containerName) -> container.setContainer(cast.getStringProperty(containerName)),
                Collections.singletonList(NotNullValidator.INSTANCE)));
        // The text must match a BlobContainerPublicAccessType constant name exactly, such as
        // CONTAINER, BLOB or OFF. Any other text throws IllegalArgumentException from valueOf.
        put("publicAccessType", new ConsumerValidator((container, publicAccessType) -> container.setPublicAccessType(BlobContainerPublicAccessType.valueOf(cast.getStringProperty(publicAccessType))),
                Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
