/*
 * Fills a SharedAccessBlobPolicy from a struct with permission letters, a start time and an expiry
 * time, and turns a policy back into a struct with the same keys.
 * AbstractGenerateSasRequestConsumer passes the shared instance to ValidatorFiller to build the
 * policy of a SAS request. The instance is built lazily and shared through getInstance.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.runtime.Struct;

import com.microsoft.azure.storage.blob.SharedAccessBlobPolicy;

import java.util.Collections;

/**
 * @see SharedAccessBlobPolicy
 */
public class SharedAccessBlobPolicyConsumer extends ConsumerMap<SharedAccessBlobPolicy> {
    /**
     * volatile, so the double-checked getInstance hands out only a fully built consumer.
     */
    private static volatile SharedAccessBlobPolicyConsumer instance;
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    /**
     * The second null test under the class lock keeps two threads from each building an instance.
     */
    public static SharedAccessBlobPolicyConsumer getInstance() {
        if (instance == null) {
            synchronized (SharedAccessBlobPolicyConsumer.class) {
                if (instance == null)
                    instance = new SharedAccessBlobPolicyConsumer();
            }
        }
        return instance;
    }

    private SharedAccessBlobPolicyConsumer() {
        // The SDK's permission letters, such as "rl" for read and list.
        put("permissions", new ConsumerValidator((policy, value) -> policy.setPermissionsFromString(cast.getStringProperty(value)), Collections.emptyList()));
        // Both times are cast with getDateProperty and carry no validator, so either may be left
        // out.
        put("sharedAccessStartTime", new ConsumerValidator((policy, value) -> policy.setSharedAccessStartTime(cast.getDateProperty(value)), Collections.emptyList()));
        put("sharedAccessExpiryTime", new ConsumerValidator((policy, value) -> policy.setSharedAccessExpiryTime(cast.getDateProperty(value)), Collections.emptyList()));
    }

    /**
     * Gives the policy back under the keys above, so that it can be filled again from the struct.
     */
    public Struct getPolicyStruct(SharedAccessBlobPolicy policy) {
        Struct struct = new Struct();
        // permissionsToString gives the letters back in the SDK's form, such as "rl", which the
        // permissions key accepts again.
        struct.put("permissions", policy.permissionsToString());
        struct.put("sharedAccessStartTime", policy.getSharedAccessStartTime());
        struct.put("sharedAccessExpiryTime", policy.getSharedAccessExpiryTime());
        return struct;
    }
}
