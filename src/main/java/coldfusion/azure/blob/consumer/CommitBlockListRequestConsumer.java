/*
 * Registers the settable fields of a commit-block-list request behind a lazily created shared
 * instance with a private constructor. The block id entry accepts either one comma-separated
 * string or a list. It checks each id in turn and appends it to the request, so the request holds
 * the ids in the order given.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.ContainerReference;
import coldfusion.azure.blob.request.CommitBlockList;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.util.RB;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * <pre>
 * (API - CommitBlockList)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class CommitBlockListRequestConsumer extends AbstractAccessRequestConsumer<CommitBlockList> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public static volatile CommitBlockListRequestConsumer instance;

    public static CommitBlockListRequestConsumer getInstance() {
        if (instance == null) {
            synchronized (CommitBlockListRequestConsumer.class) {
                if (instance == null)
                    instance = new CommitBlockListRequestConsumer();
            }
        }
        return instance;
    }

    private CommitBlockListRequestConsumer() {
        put("blobName", new ConsumerValidator((request, value) -> request.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
        put("blockIds", new ConsumerValidator((request, value) -> {
            List<String> blockIds;
            if (value instanceof String) {
                // String.split drops trailing empty strings, so "b1,b2," yields two ids, while
                // "b1,,b2" yields an empty middle entry that is rejected below; entries are not
                // trimmed, so "b1, b2" keeps the leading space.
                blockIds = Arrays.asList(cast.getStringProperty(value).split(","));
            } else {
                blockIds = cast.getStringListProperty(value);
            }
            blockIds.forEach(id -> {
                // Ids are added one at a time, so the ids before a rejected one are already on the
                // request when the exception is thrown.
                if (Objects.isNull(id) || id.trim().isEmpty()) {
                    throw new ValidationException(RB.getString(ContainerReference.class, "invalidBlockIds"));
                }
                request.add(id);
            });
        }, Collections.singletonList(NotNullValidator.INSTANCE)));

    }
}
