/*
 * Maps the keys of a caller's access condition map onto an Azure AccessCondition. Lease ID and
 * ETag values are read as strings, and the two date conditions are read through getDateProperty.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import com.microsoft.azure.storage.AccessCondition;

import java.util.Collections;

/**
 * @see AccessCondition
 */
public class AccessConditionConsumer extends ConsumerMap<AccessCondition> {

	private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

	public AccessConditionConsumer() {
		// Sets the lease ID that the blob's active lease must match for the operation.
		put("leaseID",
				new ConsumerValidator((data, value) -> data.setLeaseID(cast.getStringProperty(value)), Collections.emptyList()));
		// The input keys carry an ETag suffix that the SDK setters lack: ifMatchETag calls
		// setIfMatch and ifNoneMatchETag calls setIfNoneMatch.
		put("ifMatchETag",
				new ConsumerValidator((data, value) -> data.setIfMatch(cast.getStringProperty(value)), Collections.emptyList()));
		put("ifNoneMatchETag",
				new ConsumerValidator((data, value) -> data.setIfNoneMatch(cast.getStringProperty(value)),
						Collections.emptyList()));
		put("ifModifiedSinceDate",
				new ConsumerValidator((data, value) -> data.setIfModifiedSinceDate(cast.getDateProperty(value)),
						Collections.emptyList()));
		put("ifUnmodifiedSinceDate",
				new ConsumerValidator((data, value) -> data.setIfUnmodifiedSinceDate(cast.getDateProperty(value)),
						Collections.emptyList()));

	}

}
