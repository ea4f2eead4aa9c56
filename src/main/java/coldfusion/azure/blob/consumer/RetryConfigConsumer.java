/*
 * Fills a RetryConfig from a struct with a required retryPolicyType and four optional integer
 * settings for backoff and attempts. The constructor is private, so the one shared instance is
 * built lazily through getInstance. The key table is filled once in that constructor.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.config.BlobRetryType;
import coldfusion.azure.blob.config.RetryConfig;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Collections;

/**
 * @see RetryConfig
 */
public class RetryConfigConsumer extends ConsumerMap<RetryConfig> {
    /**
     * volatile, so a thread that reads a non-null instance also sees it fully built.
     */
    private static volatile RetryConfigConsumer instance;
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    /**
     * Double-checked: the first null test skips the lock once the instance exists, and the second
     * test, made under the class lock, stops two racing threads from each building one.
     */
    public static RetryConfigConsumer getInstance() {
        if (instance == null) {
            synchronized (RetryConfigConsumer.class) {
                if (instance == null)
                    instance = new RetryConfigConsumer();
            }
        }
        return instance;
    }

    private RetryConfigConsumer() {
        // Required. The value must exactly match a BlobRetryType constant name, or valueOf throws
        // IllegalArgumentException.
        put("retryPolicyType", new ConsumerValidator((config, value) -> config.setRetryPolicyType(BlobRetryType.valueOf(cast.getStringProperty(value))),
                Collections.singletonList(NotNullValidator.INSTANCE)));
        // This key and the three after it carry no validators, and each value is cast with
        // getIntegerProperty.
        put("deltaBackoffIntervalInMs", new ConsumerValidator((config, value) -> config.setDeltaBackoffIntervalInMs(cast.getIntegerProperty(value)), Collections.emptyList()));
        put("maximumAttempts", new ConsumerValidator((config, value) -> config.setMaximumAttempts(cast.getIntegerProperty(value)), Collections.emptyList()));
        put("resolvedMaxBackoff", new ConsumerValidator((config, value) -> config.setResolvedMaxBackoff(cast.getIntegerProperty(value)), Collections.emptyList()));
        put("resolvedMinBackoff", new ConsumerValidator((config, value) -> config.setResolvedMinBackoff(cast.getIntegerProperty(value)), Collections.emptyList()));
    }
}
