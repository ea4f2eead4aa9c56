/*
 * Carries the retry settings for blob requests and checks that they fit together. The four numeric
 * settings are nullable Integers, where null means not given. Their setters take int, so once a
 * value is set it cannot go back to null.
 */
package coldfusion.azure.blob.config;

import coldfusion.azure.blob.ContainerReference;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.util.RB;

import java.util.Objects;

public class RetryConfig {
	BlobRetryType retryPolicyType;
	protected Integer     deltaBackoffIntervalInMs;
	protected Integer     maximumAttempts;
	private Integer resolvedMaxBackoff;
	private Integer resolvedMinBackoff;

	public BlobRetryType getRetryPolicyType() {
		return retryPolicyType;
	}

	public void setRetryPolicyType(BlobRetryType retryPolicyType) {
		this.retryPolicyType = retryPolicyType;
	}

	public void setDeltaBackoffIntervalInMs(int deltaBackoffIntervalInMs) {
		this.deltaBackoffIntervalInMs = deltaBackoffIntervalInMs;
	}

	public void setMaximumAttempts(int maximumAttempts) {
		this.maximumAttempts = maximumAttempts;
	}

	public void setResolvedMaxBackoff(int resolvedMaxBackoff) {
		this.resolvedMaxBackoff = resolvedMaxBackoff;
	}

	public void setResolvedMinBackoff(int resolvedMinBackoff) {
		this.resolvedMinBackoff = resolvedMinBackoff;
	}

	public Integer getDeltaBackoffIntervalInMs() {
		return deltaBackoffIntervalInMs;
	}

	public Integer getMaximumAttempts() {
		return maximumAttempts;
	}

	public Integer getResolvedMaxBackoff() {
		return resolvedMaxBackoff;
	}

	public Integer getResolvedMinBackoff() {
		return resolvedMinBackoff;
	}

	/**
	 * Returns true or throws ValidationException, so it never returns false. retryPolicyType must
	 * be set first, because a switch on a null enum throws NullPointerException.
	 */
	public boolean validate(){
		switch(retryPolicyType){

		case NONE:
			// Under NONE any given value fails, even zero, because this test checks for non-null
			// rather than positive.
			if(Objects.nonNull(deltaBackoffIntervalInMs) || Objects.nonNull(maximumAttempts) || Objects.nonNull(resolvedMaxBackoff) ||  Objects.nonNull(resolvedMinBackoff) ){
				throw new ValidationException("deltaBackoffIntervalInMs,maximumAttempts,resolvedMinBackoff,resolvedMaxBackoff none of them are required.");
			}
			break;
		case EXPONENTIAL:
			// Min and max backoff go together: either both are positive with max >= min, or
			// neither is positive. Min 5000 with max 1000 fails, while min 1000 with max 5000
			// passes on to the LINEAR rule.
			if(isPositive(resolvedMaxBackoff) && !isPositive(resolvedMinBackoff)){
				throw new ValidationException(RB.getString(ContainerReference.class,"invalidRetryBackoff"));
			}else if(!isPositive(resolvedMaxBackoff) && isPositive(resolvedMinBackoff)){
				throw new ValidationException(RB.getString(ContainerReference.class,"invalidRetryBackoff"));
			}else if(isPositive(resolvedMaxBackoff) && isPositive(resolvedMinBackoff) && resolvedMaxBackoff < resolvedMinBackoff){
				throw new ValidationException(RB.getString(ContainerReference.class,"invalidRetryBackoff"));
			}
			// falls through to the LINEAR checks
		case LINEAR:
			// Delta backoff and maximum attempts must both be positive or both be absent or
			// non-positive. For example, delta 2000 with no attempts fails.
			if(isPositive(deltaBackoffIntervalInMs) && !isPositive(maximumAttempts)){
				throw new ValidationException(RB.getString(ContainerReference.class,"invalidDeltaBackoff"));
			}else if(!isPositive(deltaBackoffIntervalInMs) && isPositive(maximumAttempts)){
				throw new ValidationException(RB.getString(ContainerReference.class,"invalidDeltaBackoff"));
			}
		}
		return true;
	}

	/**
	 * Null, zero and negative values all count as not positive.
	 */
	public static boolean isPositive(Integer value){
		return Objects.nonNull(value) && value > 0;
	}

}
