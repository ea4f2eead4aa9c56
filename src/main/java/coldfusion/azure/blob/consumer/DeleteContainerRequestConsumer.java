package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.DeleteContainerRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * <pre>
 * (API - DeleteContainerRequest)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class DeleteContainerRequestConsumer extends AbstractAccessRequestConsumer<DeleteContainerRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public DeleteContainerRequestConsumer() {
        // containerName is stored as given after string conversion. NotNullValidator rejects null,
        // but no trimming or blank check is done.
        put("containerName", new ConsumerValidator((container, containerName) -> container.setContainer(cast.getStringProperty(containerName)),
                Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
