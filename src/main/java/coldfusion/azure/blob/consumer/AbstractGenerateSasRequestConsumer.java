package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.GenerateSasRequest;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidatorFiller;

import com.microsoft.azure.storage.IPRange;
import com.microsoft.azure.storage.SharedAccessProtocols;
import com.microsoft.azure.storage.blob.SharedAccessBlobPolicy;

import java.util.Collections;

/**
 * Base class of the container and blob SAS consumers: the keys both accept, all optional.
 */
public abstract class AbstractGenerateSasRequestConsumer extends ConsumerMap<GenerateSasRequest> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    public AbstractGenerateSasRequestConsumer() {
        put("policy", new ConsumerValidator((request, value) -> {
            SharedAccessBlobPolicy policy = new SharedAccessBlobPolicy();
            ValidatorFiller.INSTANCE.fillObject(policy, cast.getMapProperty(value), SharedAccessBlobPolicyConsumer.getInstance());
            request.setPolicy(policy);
        }, Collections.emptyList()));
        // Names a stored access policy set through putPolicy.
        put("groupPolicyIdentifier", new ConsumerValidator((request, value) -> request.setGroupPolicyIdentifier(cast.getStringProperty(value)), Collections.emptyList()));
        // One address, or a range written "from-to".
        put("ipRange", new ConsumerValidator((request, value) -> {
            String[] range = cast.getStringProperty(value).split("-");
            request.setIpRange(range.length == 1 ? new IPRange(range[0].trim()) : new IPRange(range[0].trim(), range[1].trim()));
        }, Collections.emptyList()));
        // The value must exactly match a SharedAccessProtocols constant name, such as HTTPS_HTTP.
        put("protocols", new ConsumerValidator((request, value) -> request.setProtocols(SharedAccessProtocols.valueOf(cast.getStringProperty(value))), Collections.emptyList()));
    }
}
