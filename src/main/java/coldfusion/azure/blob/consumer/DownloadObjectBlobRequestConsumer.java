/*
 * Registers the settable fields of a download request behind a lazily created shared instance with
 * a private constructor. They are the blob name, stored as the request key, a type string that
 * must not be blank, and a serializer flag. Only the blob name carries a not-null validator; the
 * other two are optional.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.DownloadObjectBlobRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidationUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * <pre>
 * (API - DownloadObjectBlobRequestConsumer)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class DownloadObjectBlobRequestConsumer extends AbstractAccessRequestConsumer<DownloadObjectBlobRequest> {
    private static volatile DownloadObjectBlobRequestConsumer instance;
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public static DownloadObjectBlobRequestConsumer getInstance() {
        if (instance == null) {
            synchronized (DownloadObjectBlobRequestConsumer.class) {
                if (instance == null)
                    instance = new DownloadObjectBlobRequestConsumer();
            }
        }
        return instance;
    }

    private DownloadObjectBlobRequestConsumer() {
        // The blob name is written to the request's key field.
        put("blobName", new ConsumerValidator((request, value) -> request.setKey(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        put("type", new ConsumerValidator((request, value) -> {
            // Trimming before the check makes a whitespace-only type fail, and the trimmed text is
            // what the request keeps.
            String type = cast.getStringProperty(value).trim();
            ValidationUtil.validNonBlankString(type, "type");
            request.setType(type);
        }, Collections.emptyList()));
        put("useCustomSerializer", new ConsumerValidator((request, value) -> request.setUseCustomSerializer(cast.getBooleanProperty(value)), Collections.emptyList()));
    }
}
