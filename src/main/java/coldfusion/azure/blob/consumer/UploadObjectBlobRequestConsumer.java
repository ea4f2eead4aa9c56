/*
 * Fills an UploadObjectBlobRequest from a struct: a required blob name stored as the key, the raw
 * object, and an optional serialization type and custom-serializer flag. The other keys come from
 * AbstractAccessRequestConsumer. One instance is built lazily and shared through getInstance.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.UploadObjectBlobRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidationUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * @see UploadObjectBlobRequest
 */
public class UploadObjectBlobRequestConsumer extends AbstractAccessRequestConsumer<UploadObjectBlobRequest> {
    /**
     * volatile, so a thread that sees a non-null instance sees it fully built.
     */
    private static volatile UploadObjectBlobRequestConsumer instance;
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    /**
     * The second null test under the class lock stops two racing threads from each building an
     * instance.
     */
    public static UploadObjectBlobRequestConsumer getInstance() {
        if (instance == null) {
            synchronized (UploadObjectBlobRequestConsumer.class) {
                if (instance == null)
                    instance = new UploadObjectBlobRequestConsumer();
            }
        }
        return instance;
    }

    private UploadObjectBlobRequestConsumer() {
        // The blobName key is stored through setKey.
        put("blobName", new ConsumerValidator((request, value) -> request.setKey(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        // The raw value is kept; it is serialized when uploaded.
        put("object", new ConsumerValidator(UploadObjectBlobRequest::setInputObject, Collections.singletonList(NotNullValidator.INSTANCE)));
        // type and useCustomSerializer are read as in DownloadObjectBlobRequestConsumer, so both
        // sides of a round trip agree.
        put("type", new ConsumerValidator((request, value) -> {
            // The trim runs before the blank check, so a value of only spaces becomes empty and is
            // checked as empty.
            String type = cast.getStringProperty(value).trim();
            ValidationUtil.validNonBlankString(type, "type");
            request.setType(type);
        }, Collections.emptyList()));
        // Cast with getBooleanProperty, with no validator.
        put("useCustomSerializer", new ConsumerValidator((request, value) -> request.setUseCustomSerializer(cast.getBooleanProperty(value)), Collections.emptyList()));
    }
}
