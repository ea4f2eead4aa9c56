/*
 * Builds a table of named setters for an SDK BlobRequestOptions object, so a map of user-supplied
 * options can be applied entry by entry; a shared instance is available through the lazy,
 * double-checked getInstance. Simple flags are cast to booleans and passed straight through, while
 * counts and timeouts are cast to integers and required to be positive. The retry entry fills a
 * RetryConfig from a nested map through RetryConfigConsumer and validates it, and then
 * getRetryPolicy turns it into an SDK retry factory. The encryption entry builds an RSA key from a
 * nested map, using a security provider that is looked up once and cached in a static field.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.config.RetryConfig;
import coldfusion.azure.blob.exception.AzureBlobApiException;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidationUtil;
import coldfusion.cloud.util.ValidatorFiller;

import com.microsoft.azure.keyvault.cryptography.RsaKey;
import com.microsoft.azure.storage.Constants;
import com.microsoft.azure.storage.LocationMode;
import com.microsoft.azure.storage.RetryExponentialRetry;
import com.microsoft.azure.storage.RetryLinearRetry;
import com.microsoft.azure.storage.RetryNoRetry;
import com.microsoft.azure.storage.RetryPolicyFactory;
import com.microsoft.azure.storage.blob.BlobEncryptionPolicy;
import com.microsoft.azure.storage.blob.BlobRequestOptions;

import java.security.KeyPair;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.Map;

/**
 * <pre>
 *  (API - BlobRequestOptions)
 *  Add/Invoke any getters/setters on the resulting object in generic fashion.
 *  This class defines the kind of accepted getters/setters.
 *  Not all invokable methods are intended for public consumption.
 */

public class BlobRequestOptionsConsumer extends ConsumerMap<BlobRequestOptions> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

    /**
     * Declared volatile so that the double-checked lazy initialization in getInstance publishes a
     * fully constructed table to other threads.
     */
    private static volatile BlobRequestOptionsConsumer instance;

    public static BlobRequestOptionsConsumer getInstance() {
        if (instance == null) {
            synchronized (BlobRequestOptionsConsumer.class) {
                // The second null test inside the lock stops two threads that both passed the
                // first test from each building a table.
                if (instance == null)
                    instance = new BlobRequestOptionsConsumer();// Singleton. No Argument Constructor
            }
        }
        return instance;
    }

    public BlobRequestOptionsConsumer() {
        put("absorbConditionalErrorsOnRetry", new ConsumerValidator((options, value) -> options.setAbsorbConditionalErrorsOnRetry(cast.getBooleanProperty(value)), Collections.emptyList()));
        put("concurrentRequestCount", new ConsumerValidator((options, value) -> {
            options.setConcurrentRequestCount(cast.getIntegerProperty(value));
            // The value is stored first and then checked through the getter; a non-positive count
            // fails with the option name in the message.
            ValidationUtil.validPositiveNumber(options.getConcurrentRequestCount(), "concurrentRequestCount");
        }, Collections.emptyList()));
        put("useTransactionalContentMD5", new ConsumerValidator((options, value) -> options.setUseTransactionalContentMD5(cast.getBooleanProperty(value)), Collections.emptyList()));
        put("storeBlobContentMD5", new ConsumerValidator((options, value) -> options.setStoreBlobContentMD5(cast.getBooleanProperty(value)), Collections.emptyList()));
        put("disableContentMD5Validation", new ConsumerValidator((options, value) -> options.setDisableContentMD5Validation(cast.getBooleanProperty(value)), Collections.emptyList()));
        put("singleBlobPutThresholdInBytes", new ConsumerValidator((options, value) -> {
            // Unlike the count entries, the threshold is checked before it reaches the options;
            // with the SDK's Constants.MB of 1048576, 4194304 (4 MB) passes and 524288 (512 KB) is
            // rejected.
            int threshold = cast.getIntegerProperty(value);
            // Between 1 MB and 256 MB
            ValidationUtil.validNumberInRange(threshold, Constants.MB, 256L * Constants.MB, "singleBlobPutThresholdInBytes");
            options.setSingleBlobPutThresholdInBytes(threshold);
        }, Collections.emptyList()));
        // Expects a nested map holding a string under kid and a KeyPair under keyPair. Encryption
        // is marked required before the key is built; any failure while building the RsaKey or the
        // policy, including a wrongly typed map entry, is rethrown as AzureBlobApiException with
        // the cause attached.
        put("encryption", new ConsumerValidator((options, value) -> {
            Map encryption = cast.getMapProperty(value);
            options.setRequireEncryption(true);
            try {
                RsaKey rsa = new RsaKey((String) encryption.get("kid"), (KeyPair) encryption.get("keyPair"), getEncryptionProvider());
                // The policy wraps content with this single key and is given no key resolver.
                BlobEncryptionPolicy policy = new BlobEncryptionPolicy(rsa, null);
                options.setEncryptionPolicy(policy);
            } catch (Exception e) {
                throw new AzureBlobApiException("ExceptionWhileUsingExcryptionKey", e);
            }
        }, Collections.emptyList()));
        put("skipEtagLocking", new ConsumerValidator((options, value) -> options.setSkipEtagLocking(cast.getBooleanProperty(value)), Collections.emptyList()));
        put("retryPolicyFactory", new ConsumerValidator((options, value) -> {
            Map<String, Object> map = cast.getMapProperty(value);
            RetryConfig retryConfig = new RetryConfig(); // No ArgumentConstructor
            // Only keys known to RetryConfigConsumer are filled into the fresh config; validate
            // must run before getRetryPolicy so that the factory is built from checked values.
            ValidatorFiller.INSTANCE.fillObject(retryConfig, map, RetryConfigConsumer.getInstance());
            retryConfig.validate();
            RetryPolicyFactory retryPolicyFactory = getRetryPolicy(retryConfig);
            options.setRetryPolicyFactory(retryPolicyFactory);
        }, Collections.emptyList()));

        // valueOf needs the exact name of a LocationMode constant, case included; any other string
        // throws IllegalArgumentException.
        put("locationMode", new ConsumerValidator((options, value) -> options.setLocationMode(LocationMode.valueOf(cast.getStringProperty(value))), Collections.emptyList()));
        put("maximumExecutionTimeInMs", new ConsumerValidator((options, value) -> {
            options.setMaximumExecutionTimeInMs(cast.getIntegerProperty(value));
            ValidationUtil.validPositiveNumber(options.getMaximumExecutionTimeInMs(), "maximumExecutionTimeInMs");
        }, Collections.emptyList()));
        put("timeoutIntervalInMs", new ConsumerValidator((options, value) -> {
            options.setTimeoutIntervalInMs(cast.getIntegerProperty(value));
            ValidationUtil.validPositiveNumber(options.getTimeoutIntervalInMs(), "timeoutIntervalInMs");
        }, Collections.emptyList()));
    }

    /**
     * Picks the SDK constructor by which values are positive. EXPONENTIAL takes min, delta, max
     * and attempts when both delta and resolved max are positive. It takes delta and attempts when
     * only delta is positive, and SDK defaults otherwise. LINEAR takes delta and attempts, or
     * defaults.
     */
    private RetryPolicyFactory getRetryPolicy(final RetryConfig retryConfig) {
        switch (retryConfig.getRetryPolicyType()) {
        case EXPONENTIAL: {
            if (RetryConfig.isPositive(retryConfig.getDeltaBackoffIntervalInMs())) {
                if (RetryConfig.isPositive(retryConfig.getResolvedMaxBackoff())) {
                    return new RetryExponentialRetry(retryConfig.getResolvedMinBackoff(), retryConfig.getDeltaBackoffIntervalInMs(), retryConfig.getResolvedMaxBackoff(),
                            retryConfig.getMaximumAttempts());
                }
                return new RetryExponentialRetry(retryConfig.getDeltaBackoffIntervalInMs(), retryConfig.getMaximumAttempts());
            }
            return new RetryExponentialRetry();
        }
        // NONE ignores every interval and attempt setting in the config.
        case NONE:
            return new RetryNoRetry();

        case LINEAR: {
            if (RetryConfig.isPositive(retryConfig.getDeltaBackoffIntervalInMs())) {
                return new RetryLinearRetry(retryConfig.getDeltaBackoffIntervalInMs(), retryConfig.getMaximumAttempts());
            }
            return new RetryLinearRetry();
        }
        default:
            // Reached only for a policy type constant that is not listed above.
            throw new ValidationException("Invalid Retry Type");
        }
    }

    /**
     * Cached provider shared by all instances; it stays null until a registered provider is found,
     * so the lookup repeats on later calls while none of the preferred names is installed.
     */
    private static Provider secProvider = null;
    private static final String[] PREFERABLESECURITYPROVIDERS = new String[] { "BC", "JsafeJCE", "SunJCE", "IBMJCE" };

    private static Provider getEncryptionProvider() {

        if (secProvider == null) {

            synchronized (BlobRequestOptionsConsumer.class) {
                if (secProvider == null) {
                    // Providers are tried in array order and the first one registered with
                    // java.security.Security wins, so when both BC and SunJCE are installed, BC is
                    // used.
                    for (String providerName : PREFERABLESECURITYPROVIDERS) {
                        Provider providerToCheck = Security.getProvider(providerName);
                        if (providerToCheck != null) {
                            secProvider = providerToCheck;
                            break;
                        }
                    }
                }
            }
        }
        return secProvider;
    }

}
