package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.AccessConditionRequest;

/**
 * @see AccessConditionRequest
 */

public class AccessConditionRequestConsumer extends AbstractAccessRequestConsumer<AccessConditionRequest> {

}
