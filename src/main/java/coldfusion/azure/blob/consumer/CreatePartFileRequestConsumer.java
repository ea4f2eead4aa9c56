/*
 * Registers the three settable fields of a part-file request, source file, block size and
 * destination directory, behind a lazily created shared instance with a private constructor. Both
 * paths are resolved against the current page context before use. Each entry carries a not-null
 * validator, so all three values have to be present. The block size is range-checked before it is
 * stored, and the directory must already exist on disk.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.ContainerReference;
import coldfusion.azure.blob.request.CreatePartFileRequest;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidationUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.filter.FusionContext;
import coldfusion.util.RB;
import coldfusion.util.Utils;

import java.io.File;
import java.util.Collections;

/**
 * <pre>
 * CreatePartFileRequestConsumer : Consumer allows setting values of the request using generic calls.
 * @see  ConsumerMap
 */
public class CreatePartFileRequestConsumer extends ConsumerMap<CreatePartFileRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    private static volatile CreatePartFileRequestConsumer instance;

    public static CreatePartFileRequestConsumer getInstance() {
        if (instance == null) {
            synchronized (CreatePartFileRequestConsumer.class) {
                if (instance == null)
                    instance = new CreatePartFileRequestConsumer();
            }
        }
        return instance;
    }

    private CreatePartFileRequestConsumer() {
        // The resolved full path, not the raw string, is stored as the source file name.
        put("srcFile", new ConsumerValidator((request, value) -> request.setSourceFileName(Utils.getFileFullPath(cast.getStringProperty(value), FusionContext.getCurrent().pageContext, true)),
                Collections.singletonList(NotNullValidator.INSTANCE)));
        put("blockSizeInBytes", new ConsumerValidator((request, value) -> {
            // A negative size such as -1 falls below the lower bound of 0 and is rejected before
            // anything is stored.
            int size = cast.getIntegerProperty(value);
            // No int can exceed the upper bound, so only the lower bound can reject a value.
            ValidationUtil.validNumberInRange(size, 0L, Integer.MAX_VALUE, "blockSizeInBytes");
            request.setBlockSizeInBytes(size);
        }, Collections.singletonList(NotNullValidator.INSTANCE)));
        put("destinationDirectory", new ConsumerValidator((request, value) -> {
            String dir = Utils.getFileFullPath(cast.getStringProperty(value), FusionContext.getCurrent().pageContext, true);
            // Only an existing directory passes; a missing path or a regular file raises
            // invalidDirectory with the field name, and nothing is stored.
            if (new File(dir).isDirectory())
                request.setDirectory(dir);
            else
                throw new ValidationException(RB.getString(ContainerReference.class, "invalidDirectory", "destinationDirectory"));
        }, Collections.singletonList(NotNullValidator.INSTANCE)));
    }

}
