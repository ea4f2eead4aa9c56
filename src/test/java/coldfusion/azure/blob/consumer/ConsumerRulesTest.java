/*
 * Checks the consumers that fill request and option objects from script structs, calling
 * ValidatorFiller directly with no framework or live storage involved. The rules covered are:
 * retry settings validated for each policy type before a policy is picked; numeric ranges of
 * BlobRequestOptions; block ids parsed from text or lists and refused when blank; a copy source
 * split at its first slash; and listing details parsed from comma text or lists. Refusals surface
 * as ValidationException with a fixed message, except for an unknown listing detail, which gives
 * IllegalArgumentException.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BlobCopyRequest;
import coldfusion.azure.blob.request.BlobListRequest;
import coldfusion.azure.blob.request.BlockUploadRequest;
import coldfusion.azure.blob.request.CommitBlockList;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ValidatorFiller;

import com.microsoft.azure.storage.RetryExponentialRetry;
import com.microsoft.azure.storage.RetryLinearRetry;
import com.microsoft.azure.storage.RetryNoRetry;
import com.microsoft.azure.storage.blob.BlobListingDetails;
import com.microsoft.azure.storage.blob.BlobRequestOptions;
import com.microsoft.azure.storage.blob.BlockEntry;

import org.junit.jupiter.api.Test;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import static coldfusion.azure.blob.HostExample.struct;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConsumerRulesTest {

    /**
     * Builds a struct from the key/value pairs, fills the target in place through the given
     * consumer, and returns the same target so the result can be read straight away.
     */
    static <T> T fill(T target, ConsumerMap<T> consumer, Object... keysAndValues) {
        ValidatorFiller.INSTANCE.fillObject(target, struct(keysAndValues), consumer);
        return target;
    }

    static BlobRequestOptions options(Object... keysAndValues) {
        return fill(new BlobRequestOptions(), BlobRequestOptionsConsumer.getInstance(), keysAndValues);
    }

    /**
     * Returns the refusal message so each test can compare it with the exact text the consumer
     * uses.
     */
    static String refusal(Object... keysAndValues) {
        return assertThrows(ValidationException.class, () -> options(keysAndValues)).getMessage();
    }

    @Test
    void retryConfigIsValidatedPerTypeBeforeItsPolicyIsPicked() {
        // EXPONENTIAL is accepted only with all four tuning values, here delta 100, 3 attempts and
        // a backoff from 10 to 1000.
        assertInstanceOf(RetryExponentialRetry.class, options("retryPolicyFactory", struct("retryPolicyType", "EXPONENTIAL",
                "deltaBackoffIntervalInMs", 100, "maximumAttempts", 3, "resolvedMinBackoff", 10, "resolvedMaxBackoff", 1000)).getRetryPolicyFactory());
        assertInstanceOf(RetryLinearRetry.class, options("retryPolicyFactory", struct("retryPolicyType", "LINEAR")).getRetryPolicyFactory());
        assertInstanceOf(RetryNoRetry.class, options("retryPolicyFactory", struct("retryPolicyType", "NONE")).getRetryPolicyFactory());

        String backoff = "resolvedMinBackoff and resolvedMaxBackoff must both be set, with resolvedMaxBackoff not less than resolvedMinBackoff.";
        // Only resolvedMaxBackoff is set, so the min/max rule fails before the delta/attempts rule
        // is checked.
        assertEquals(backoff, refusal("retryPolicyFactory", struct("retryPolicyType", "EXPONENTIAL", "resolvedMaxBackoff", 100)));
        // Both backoffs are set, but max 50 is below min 100, so the same backoff message is
        // given.
        assertEquals(backoff, refusal("retryPolicyFactory", struct("retryPolicyType", "EXPONENTIAL", "resolvedMinBackoff", 100, "resolvedMaxBackoff", 50)));
        assertEquals("deltaBackoffIntervalInMs and maximumAttempts must both be set.",
                refusal("retryPolicyFactory", struct("retryPolicyType", "EXPONENTIAL", "deltaBackoffIntervalInMs", 100)));
        // For NONE any tuning field is refused, even a maximumAttempts of 0.
        assertEquals("deltaBackoffIntervalInMs,maximumAttempts,resolvedMinBackoff,resolvedMaxBackoff none of them are required.",
                refusal("retryPolicyFactory", struct("retryPolicyType", "NONE", "maximumAttempts", 0)));
        // Without retryPolicyType no policy can be chosen, so the struct is refused whatever else
        // it holds.
        assertEquals("retryPolicyType is required.", refusal("retryPolicyFactory", struct("maximumAttempts", 3)));
    }

    @Test
    void optionsOutOfTheirRangesAreRefused() {
        // The text "1048576" is converted to a number and accepted, while 1048575 is refused, so
        // 1048576 (2^20) is the smallest allowed threshold.
        assertEquals(1048576, options("singleBlobPutThresholdInBytes", "1048576").getSingleBlobPutThresholdInBytes());
        refusal("singleBlobPutThresholdInBytes", 1048575);
        // 268435457 is refused at the top end of the threshold range.
        refusal("singleBlobPutThresholdInBytes", 268435457);
        // A request count of 0, a negative timeout and a maximum execution time of 0 are each
        // refused.
        refusal("concurrentRequestCount", 0);
        refusal("timeoutIntervalInMs", -1);
        refusal("maximumExecutionTimeInMs", 0);
    }

    @Test
    void blockIdsMustNotBeBlank() {
        // Text is split at commas and the trailing empty entry is dropped, so "a,b," gives the ids
        // [a, b].
        CommitBlockList fromText = fill(new CommitBlockList(), CommitBlockListRequestConsumer.getInstance(), "blobName", "b", "blockIds", "a,b,");
        CommitBlockList fromList = fill(new CommitBlockList(), CommitBlockListRequestConsumer.getInstance(), "blobName", "b", "blockIds", List.of("a", "c"));
        assertEquals(List.of("a", "b"), fromText.getBlockIds().stream().map(BlockEntry::getId).collect(Collectors.toList()));
        assertEquals(List.of("a", "c"), fromList.getBlockIds().stream().map(BlockEntry::getId).collect(Collectors.toList()));
        // An empty entry between commas, as in "a,,b", is refused rather than skipped.
        assertThrows(ValidationException.class, () -> fill(new CommitBlockList(), CommitBlockListRequestConsumer.getInstance(), "blobName", "b", "blockIds", "a,,b"));

        // A single block id is trimmed, so " x " becomes "x", and an id of only spaces is refused.
        assertEquals("x", fill(new BlockUploadRequest(), BlockUploadRequestConsumer.getInstance(), "blobName", "b", "blockId", " x ").getBlockId());
        ValidationException blank = assertThrows(ValidationException.class,
                () -> fill(new BlockUploadRequest(), BlockUploadRequestConsumer.getInstance(), "blobName", "b", "blockId", "  "));
        assertEquals("Block ids must not be blank.", blank.getMessage());
    }

    @Test
    void copySourceSplitsAtTheFirstSlashAndAnUnknownCredentialIsRefused() {
        // Only the first slash separates the container from the blob, so "docs/a/b.txt" gives
        // container "docs" and blob "a/b.txt".
        BlobCopyRequest request = fill(new BlobCopyRequest(), new BlobCopyRequestConsumer(), "source", "docs/a/b.txt", "blobName", "t", "storageClass", "HOT");
        assertEquals(List.of("docs", "a/b.txt"), List.of(request.getSourceContainer(), request.getSourceBlob()));
        // A source with no slash names no blob and is refused.
        assertEquals("source must be given as <container>/<blob>.", assertThrows(ValidationException.class,
                () -> fill(new BlobCopyRequest(), new BlobCopyRequestConsumer(), "source", "docs", "blobName", "t", "storageClass", "HOT")).getMessage());
        // The source is valid here, so the refusal comes from the credential alias, which the
        // server does not define.
        ValidationException alias = assertThrows(ValidationException.class, () -> fill(new BlobCopyRequest(), new BlobCopyRequestConsumer(),
                "source", "docs/a", "blobName", "t", "storageClass", "HOT", "credential", "noSuchAlias"));
        assertEquals("The credential alias is not defined in the server.", alias.getMessage());
    }

    @Test
    void listingDetailsAreTakenAsTextOrAsAList() {
        // Entries are trimmed and the trailing empty entry is ignored, so " SNAPSHOTS, METADATA"
        // and "SNAPSHOTS, " both parse.
        assertEquals(EnumSet.of(BlobListingDetails.SNAPSHOTS, BlobListingDetails.METADATA),
                fill(new BlobListRequest(), new BlobListRequestConsumer(), "listingDetails", " SNAPSHOTS, METADATA").getListingDetails());
        assertEquals(EnumSet.of(BlobListingDetails.SNAPSHOTS),
                fill(new BlobListRequest(), new BlobListRequestConsumer(), "listingDetails", "SNAPSHOTS, ").getListingDetails());
        assertEquals(EnumSet.of(BlobListingDetails.UNCOMMITTED_BLOBS),
                fill(new BlobListRequest(), new BlobListRequestConsumer(), "listingDetails", List.of("UNCOMMITTED_BLOBS")).getListingDetails());
        // An unknown detail name fails with IllegalArgumentException, not the ValidationException
        // that the other rules use.
        assertThrows(IllegalArgumentException.class, () -> fill(new BlobListRequest(), new BlobListRequestConsumer(), "listingDetails", "SNAPSHOTS,NOPE"));
    }
}
