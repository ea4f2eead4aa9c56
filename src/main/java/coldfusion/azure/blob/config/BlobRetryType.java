package coldfusion.azure.blob.config;

/**
 * Retry policy kinds. RetryConfig.validate checks the fields differently for each one.
 */
public enum BlobRetryType {
	/**
	 *Exponential backoff policy.
	 */
	EXPONENTIAL,
	/**
	 * Linear backoff policy.
	 */
	LINEAR,

	/**
	 * No backoff policy.
	 */
	NONE

}
