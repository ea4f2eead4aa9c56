/*
 * Fills an UploadDirectoryRequest from a struct on top of the keys of
 * AbstractAccessRequestConsumer. The required source directory is made a full path against the
 * current page, and the request may also carry a key prefix and a flag for nested folders.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.UploadDirectoryRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.filter.FusionContext;
import coldfusion.util.Utils;

import java.util.Collections;

/**
 * @see UploadDirectoryRequest
 */
public class UploadDirectoryRequestConsumer extends AbstractAccessRequestConsumer<UploadDirectoryRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public UploadDirectoryRequestConsumer() {
        // Made a full path, which the blob keys are later taken relative to.
        put("srcDirectory", new ConsumerValidator((request, value) -> request.setSrcDirectory(Utils.getFileFullPath(cast.getStringProperty(value), FusionContext.getCurrent().pageContext, true)),
                Collections.singletonList(NotNullValidator.INSTANCE)));
        // The prefix goes before each blob key: the test uploads with "up/" and gets "up/a.txt".
        put("prefix", new ConsumerValidator((request, value) -> request.setPrefix(cast.getStringProperty(value)), Collections.emptyList()));
        // When the flag is left out, the test shows that only the top-level files are uploaded.
        put("uploadNestedDirectory", new ConsumerValidator((request, value) -> request.setUploadNestedDirectory(cast.getBooleanProperty(value)), Collections.emptyList()));
    }
}
