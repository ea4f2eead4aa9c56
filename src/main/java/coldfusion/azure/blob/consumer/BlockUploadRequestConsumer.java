/*
 * Registers the settable fields of a block-upload request behind a lazily created shared instance;
 * the constructor is private, so getInstance is the only way to obtain the table. The blob name
 * and block id must be present, and the id is trimmed and must not be empty. The source may be
 * given either as a file path or as a raw object.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.ContainerReference;
import coldfusion.azure.blob.request.BlockUploadRequest;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.filter.FusionContext;
import coldfusion.util.RB;
import coldfusion.util.Utils;

import java.util.Collections;

/**
 * <pre>
 *  (API - BlockUploadRequest)
 *  Add/Invoke any getters/setters on the resulting object in generic fashion.
 *  This class defines the kind of accepted getters/setters.
 *  Not all invokable methods are intended for public consumption.
 */

public class BlockUploadRequestConsumer extends AbstractAzureBlobRequestConsumer<BlockUploadRequest> {

    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public static volatile BlockUploadRequestConsumer instance;

    public static BlockUploadRequestConsumer getInstance() {
        if (instance == null) {
            synchronized (BlockUploadRequestConsumer.class) {
                if (instance == null)
                    instance = new BlockUploadRequestConsumer();
            }
        }
        return instance;
    }

    private BlockUploadRequestConsumer() {
        put("blobName", new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        put("blockId", new ConsumerValidator((request, value) -> {
            // The trimmed id is what gets stored, so " abc " is sent as "abc"; a whitespace-only
            // id is rejected with the shared invalidBlockIds message.
            String blockId = cast.getStringProperty(value).trim();
            if (blockId.isEmpty()) {
                throw new ValidationException(RB.getString(ContainerReference.class, "invalidBlockIds"));
            }
            request.setBlockId(blockId);
        }, Collections.singletonList(NotNullValidator.INSTANCE)));
        // A relative path is resolved to a full path against the page context read from the
        // current FusionContext, and that full path is what the request keeps.
        put("srcFile", new ConsumerValidator((request, value) -> request.setSourceFile(Utils.getFileFullPath(cast.getStringProperty(value), FusionContext.getCurrent().pageContext, true)),
                Collections.emptyList()));
        // The raw value is handed over without any conversion.
        put("object", new ConsumerValidator(BlockUploadRequest::setInputObject, Collections.emptyList()));
    }
}
