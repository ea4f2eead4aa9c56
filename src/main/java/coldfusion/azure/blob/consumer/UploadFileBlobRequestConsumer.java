/*
 * Fills an UploadFileBlobRequest from a struct on top of the keys of
 * AbstractAccessRequestConsumer. The blob name and the source file are both required, and the file
 * is resolved to a full path against the current page. One instance is built lazily and shared
 * through getInstance.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.UploadFileBlobRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.filter.FusionContext;
import coldfusion.util.Utils;

import java.util.Collections;

/**
 * @see UploadFileBlobRequest
 */
public class UploadFileBlobRequestConsumer extends AbstractAccessRequestConsumer<UploadFileBlobRequest> {
    /**
     * volatile, so the double-checked getInstance never hands out a half-built consumer.
     */
    private static volatile UploadFileBlobRequestConsumer instance;
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    /**
     * The outer null test avoids the lock on later calls, and the inner one, under the class lock,
     * keeps a racing thread from building a second instance.
     */
    public static UploadFileBlobRequestConsumer getInstance() {
        if (instance == null) {
            synchronized (UploadFileBlobRequestConsumer.class) {
                if (instance == null)
                    instance = new UploadFileBlobRequestConsumer();
            }
        }
        return instance;
    }

    private UploadFileBlobRequestConsumer() {
        // The blobName key is stored through setKey.
        put("blobName", new ConsumerValidator((request, value) -> request.setKey(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        // The path is resolved against the current page context but not checked for existence here.
        put("srcFile", new ConsumerValidator((request, value) -> request.setSrcFile(Utils.getFileFullPath(cast.getStringProperty(value), FusionContext.getCurrent().pageContext, true)),
                Collections.singletonList(NotNullValidator.INSTANCE)));
    }
}
