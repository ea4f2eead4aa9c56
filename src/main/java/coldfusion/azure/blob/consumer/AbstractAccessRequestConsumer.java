/*
 * Adds the accessCondition key on top of the options, context and properties keys, which the
 * parent constructor registers first. Subclasses then add their own request keys in their own
 * constructors.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.AccessConditionRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidatorFiller;

import com.microsoft.azure.storage.AccessCondition;

import java.util.Collections;
import java.util.Map;

/**
 * Base class of consumers for azure requests that accept an access condition, such as {@link AcquireLeaseRequestConsumer}.
 */
public  abstract class AbstractAccessRequestConsumer<T extends  AccessConditionRequest> extends AbstractAzureBlobRequestConsumer<T> {
	private final   FieldTypecastUtil                           cast                     = FieldTypecastUtil.INSTANCE;

	private final ValidatorFiller                        filler                   = ValidatorFiller.INSTANCE;

	public AbstractAccessRequestConsumer() {
		// Each call builds a new AccessCondition from the nested map through
		// AccessConditionConsumer, so no condition object is shared between requests.
		put("accessCondition",
				new ConsumerValidator((data, value) -> {
					Map<String, Object> map = cast.getMapProperty(value);
					AccessCondition accessCondition = new AccessCondition();
					filler.fillObject(accessCondition, map, new AccessConditionConsumer());
					data.setAccessCondition(accessCondition);
				}, Collections.emptyList()));
	}
}
