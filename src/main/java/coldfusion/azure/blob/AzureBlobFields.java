/*
 * String constants for blob operation field names, where each value is the key text itself.
 * Several of these values ("status", "success", "root", "containerName") also appear as literals
 * in AzureBlobServiceImpl's result structs and argument labels. Because they sit in an interface,
 * every constant is implicitly public, static and final. Each is a compile-time constant, so Java
 * copies the value into the code that uses it, and changing a value means recompiling every user.
 */
package coldfusion.azure.blob;

/**
 * The interface declares no methods, only these constants, so a class can implement it just to use
 * the names unqualified.
 */
public interface AzureBlobFields
{
        /**
         * AzureBlobServiceImpl writes the literal pair "status" → "success" into its delete and
         * generateSas results without referring to STATUS or SUCCESS, so editing these values does
         * not change those results.
         */
        String STATUS = "status";

        String STATUS_CODE = "statusCode";

        String SUCCESS = "success";

        String KEY = "key";

        String SRC_FILE = "srcFile";

        String ACCESS_CONDITION = "accessCondition";

        String OPTIONS = "options";

        String CONTEXT = "context";

        String PROPERTIES = "properties";

        String PREFIX = "prefix";

        String IS_FLAT_LISTING = "isFlatListing";

        String LISTING_DETAILS = "listingDetails";

        String PUBLIC_ACCESS_TYPE = "publicAccessType";

        String SHARED_POLICIES = "sharedAccessPolicies";

        String BLOB_NAME = "blobName";

        String METADATA = "metadata";

        String LEASE_DURATION_IN_SECONDS = "leaseDurationInSeconds";

        String PROPOSED_LEASE_ID = "proposedLeaseId";

        String SOURCE = "source";

        String SOURCE_VERSION = "sourceVersion";

        String SOURCE_SNAPSHOT_ID = "sourceSnapshotID";

        String STORAGE_CLASS = "storageClass";

        String SOURCE_ACCESS_CONDITION = "sourceAccessCondition";

        /**
         * The value is "root", with nothing of "destination" in it. The service's root dispatch
         * also labels its first argument "root", so a search by value finds both.
         */
        String DESTINATION_ROOT = "root";

        String DELETE_SNAPSHOTS_OPTION = "deleteSnapshotsOption";

        String DESTINATION_FILE = "destinationFile";

        String DESTINATION_DIRECTORY = "destinationDirectory";

        String BREAK_PERIOD_IN_SECONDS = "leaseDurationInSeconds";

        /**
         * Same text as the first argument label in the service's container dispatch.
         */
        String CONTAINER_NAME = "containerName";

        String SOURCE_DIRECTORY = "srcDirectory";

        String UPLOAD_NESTED_DIRECTORY = "uploadNestedDirectory";

        String PERMISSIONS = "permissions";

        /**
         * The value keeps the "sharedAccess" prefix that the constant's name drops, and START_TIME
         * below follows the same pattern.
         */
        String EXPIRY_TIME = "sharedAccessExpiryTime";

        String START_TIME = "sharedAccessStartTime";

        String CACHE_CONTROL = "cacheControl";

        String CONTENT_DISPOSITION = "contentDisposition";

        String CONTENT_ENCODING = "contentEncoding";

        String CONTENT_LANGUAGE = "contentLanguage";

        String CONTENT_TYPE = "contentType";

        String RETRY_POLICY_TYPE = "retryPolicyType";

        String DELTA_BACKOFF_IN_MS = "deltaBackoffIntervalInMs";

        String MAX_ATTEMPTS = "maximumAttempts";

        String RESOLVED_MAX_BACKOFF = "resolvedMaxBackoff";

        String RESOLVED_MIN_BACKOFF = "resolvedMinBackoff";

        String POLICY = "policy";

        String HEADERS = "headers";

        String GROUP_POLICY_IDENTIFIER = "groupPolicyIdentifier";

        String IP_RANGE = "ipRange";

        String PROTOCOLS = "protocols";

        String ABSORB_CONDITIONAL_ERRORS_ON_RETRY = "absorbConditionalErrorsOnRetry";

        String CONCURRENT_REQUEST_COUNT = "concurrentRequestCount";

        String USE_TRANSACTIONAL_CONTENT_MD5 = "useTransactionalContentMD5";

        String STORE_BLOB_CONTENT_MD5 = "storeBlobContentMD5";

        String DISABLE_CONTENT_MD5_VALIDATION = "disableContentMD5Validation";

        String SINGLE_BLOB_PUT_THRESHOLD_IN_BYTES = "singleBlobPutThresholdInBytes";

        String ENCRYPTION_CONFIG = "encryption";

        String ENCRYPTION_KEYPAIR = "keyPair";

        String ENCRYPTION_KID = "kid";

        String SKIP_ETAG_LOCKING = "skipEtagLocking";

        String RETRY_POLICY_FACTORY = "retryPolicyFactory";

        String TIMEOUT_INTERVAL_IN_MS = "timeoutIntervalInMs";

        String LOCATION_MODE = "locationMode";

        String MAXIMUM_EXECUTION_TIME_IN_MS = "maximumExecutionTimeInMs";

        String LEASE_ID = "leaseID";

        String IF_MATCH_ETAG = "ifMatchETag";

        String IF_NONE_MATCH_ETAG = "ifNoneMatchETag";

        String IF_MODIFIED_SINCE_DATE = "ifModifiedSinceDate";

        String IF_UNMODIFIED_SINCE = "ifUnmodifiedSinceDate";

        String SNAPSHOT_ID = "snapshotID";

        String CREDENTIAL = "credential";

        String BLOCK_IDS = "blockIds";

        String BLOCK_ID = "blockId";

        String OBJECT= "object";

        String TYPE= "type";

        String USE_CUSTOM_SERIALIZER= "useCustomSerializer";

        String BLOCK_SIZE_IN_BYTES= "blockSizeInBytes";


}
