/*
 * Fills a BlobCloudConfig from a caller's map by registering the options and context keys. Each
 * handler creates a fresh SDK object and has ValidatorFiller populate it through the same nested
 * consumers the blob request consumers use. getInstance hands out one shared instance, created on
 * first use.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.config.BlobCloudConfig;
import coldfusion.cloud.consumer.AbstractCloudConfigConsumer;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidatorFiller;

import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.blob.BlobRequestOptions;

import java.util.Collections;
import java.util.Map;

public class BlobCloudConfigConsumer extends AbstractCloudConfigConsumer<BlobCloudConfig> {
	private final   FieldTypecastUtil       cast              = FieldTypecastUtil.INSTANCE;
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * consumer to other threads.
	 */
	private static volatile BlobCloudConfigConsumer instance;

	public static BlobCloudConfigConsumer getInstance() {
		if (instance == null) {
			synchronized (BlobCloudConfigConsumer.class) {
				if (instance == null)
					instance =  new BlobCloudConfigConsumer();
			}
		}
		return instance;
	}
	public BlobCloudConfigConsumer(){
		// BlobCloudConfig carries no blob properties, so only options and context are read here,
		// unlike the request consumers.
		put("options", new ConsumerValidator((data, value) -> {
			Map<String, Object> map = cast.getMapProperty(value);
			BlobRequestOptions  options = new BlobRequestOptions();
			ValidatorFiller.INSTANCE.fillObject(options, map, new BlobRequestOptionsConsumer());
			data.setOptions(options);
		}, Collections.emptyList()));

		put("context", new ConsumerValidator((data, value) -> {
			Map<String, Object> map              = cast.getMapProperty(value);
			OperationContext              operationContext = new OperationContext();
			ValidatorFiller.INSTANCE.fillObject(operationContext, map, new OperationContextConsumer());
			data.setOpContext(operationContext);
		}, Collections.emptyList()));
	}
}
