/*
 * Maps a container SAS request struct onto a GenerateSasRequest: the base class's optional keys
 * plus a required containerName.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.GenerateSasRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * @see GenerateSasRequest
 */
public class GenerateContainerSasRequestConsumer extends AbstractGenerateSasRequestConsumer {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public GenerateContainerSasRequestConsumer() {
        // NotNullValidator makes containerName required, and the name goes to setContainerName.
        put("containerName", new ConsumerValidator((request, value) -> request.setContainerName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
