/*
 * Registers the options, context and properties keys shared by the blob request consumers. Each
 * handler turns its value into a map and creates a new Azure SDK object. It then has
 * ValidatorFiller populate that object through the matching nested consumer and stores it on the
 * request. Subclass constructors run after this one and add their request-specific keys.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.AbstractAzureBlobRequest;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidatorFiller;

import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.blob.BlobProperties;
import com.microsoft.azure.storage.blob.BlobRequestOptions;

import java.util.Collections;
import java.util.Map;

/**
 * Base class of consumers for azure blob requests; fills the request options, operation context and blob properties.
 */
public abstract class AbstractAzureBlobRequestConsumer<T extends AbstractAzureBlobRequest> extends ConsumerMap<T> {
	private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

	public AbstractAzureBlobRequestConsumer() {
		// A new BlobRequestOptions is built on each call, so settings from one request do not
		// carry over into another.
		put("options", new ConsumerValidator((data, value) -> {
			Map<String, Object> map = cast.getMapProperty(value);
			BlobRequestOptions options = new BlobRequestOptions();
			ValidatorFiller.INSTANCE.fillObject(options, map, new BlobRequestOptionsConsumer());
			data.setOptions(options);
		}, Collections.emptyList()));

		put("context", new ConsumerValidator((data, value) -> {
			Map<String, Object> map = cast.getMapProperty(value);
			OperationContext operationContext = new OperationContext();
			ValidatorFiller.INSTANCE.fillObject(operationContext, map, new OperationContextConsumer());
			data.setOpContext(operationContext);
		}, Collections.emptyList()));

		// Blob properties follow the same map-to-object pattern as options and context, through
		// BlobPropertiesConsumer.
		put("properties", new ConsumerValidator((data, value) -> {
			Map<String, Object> map = cast.getMapProperty(value);
			BlobProperties blobProperties = new BlobProperties();
			ValidatorFiller.INSTANCE.fillObject(blobProperties, map, new BlobPropertiesConsumer());
			data.setProperties(blobProperties);
		}, Collections.emptyList()));

	}

}
