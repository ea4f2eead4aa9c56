/*
 * Reads the blob name and an optional snapshot-deletion option for a delete. It adds these to the
 * inherited access condition, options, context and properties keys.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BlobDeleteRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import com.microsoft.azure.storage.blob.DeleteSnapshotsOption;

import java.util.Collections;

/**
 * @see BlobDeleteRequest
 */
public class BlobDeleteRequestConsumer extends AbstractAccessRequestConsumer<BlobDeleteRequest> {
	private final   FieldTypecastUtil       cast              = FieldTypecastUtil.INSTANCE;

	public BlobDeleteRequestConsumer() {
		put("blobName",new ConsumerValidator((data, value) -> data.setBlobName(cast.getStringProperty(value)), Collections.singletonList(NotNullValidator.INSTANCE)));
		// DeleteSnapshotsOption.valueOf needs the exact constant name, such as INCLUDE_SNAPSHOTS.
		// Any other spelling throws IllegalArgumentException.
		put("deleteSnapshotsOption",new ConsumerValidator((data, value) -> data.setDeleteSnapshotsOption(DeleteSnapshotsOption.valueOf(cast.getStringProperty(value))), Collections.emptyList()));
	}
}
