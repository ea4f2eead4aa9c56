/*
 * Maps the keys of a blob SAS request struct onto a GenerateSasRequest. It adds a required
 * blobName and an optional headers struct to the policy, groupPolicyIdentifier, ipRange and
 * protocols keys that the base constructor puts first. The headers struct becomes a
 * SharedAccessBlobHeaders object on the request.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.GenerateSasRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import com.microsoft.azure.storage.blob.SharedAccessBlobHeaders;

import java.util.Collections;
import java.util.Map;

/**
 * @see GenerateSasRequest
 */
public class GenerateBlobSasRequestConsumer extends AbstractGenerateSasRequestConsumer {
    /**
     * Its own reference to the cast helper, because the base class keeps its reference private.
     */
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public GenerateBlobSasRequestConsumer() {
        // NotNullValidator makes this key required, and the name is stored through setBlob.
        put("blobName", new ConsumerValidator((request, value) -> request.setBlob(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        // The response headers that a request made with the SAS gets back; keys left out stay null.
        put("headers", new ConsumerValidator((request, value) -> {
            // Each of the five header keys is read from this map by name, and any other keys in it
            // are ignored.
            Map<String, Object> map = cast.getMapProperty(value);
            SharedAccessBlobHeaders headers = new SharedAccessBlobHeaders();
            headers.setCacheControl(cast.getStringProperty(map.get("cacheControl")));
            headers.setContentDisposition(cast.getStringProperty(map.get("contentDisposition")));
            headers.setContentEncoding(cast.getStringProperty(map.get("contentEncoding")));
            headers.setContentLanguage(cast.getStringProperty(map.get("contentLanguage")));
            headers.setContentType(cast.getStringProperty(map.get("contentType")));
            request.setHeaders(headers);
        }, Collections.emptyList()));
    }
}
