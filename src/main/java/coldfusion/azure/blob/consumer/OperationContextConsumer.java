package coldfusion.azure.blob.consumer;

import coldfusion.cloud.util.ConsumerMap;

import com.microsoft.azure.storage.OperationContext;

/**
 * AzureBlobFields names no key for the operation context, so a "context" struct gives a new
 * OperationContext with the SDK's defaults.
 *
 * @see OperationContext
 */
public class OperationContextConsumer extends ConsumerMap<OperationContext> {

}
