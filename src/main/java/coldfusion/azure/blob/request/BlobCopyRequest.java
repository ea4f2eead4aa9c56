/*
 * Parameters for copying a blob. The source is named by container, blob and snapshot ID, and it
 * has its own access condition kept apart from the inherited one. The destination is named by
 * container and blob, and a credential and a storage tier travel with the request. Every field is
 * a plain getter/setter pair with no validation or cross-checking between fields.
 */
package coldfusion.azure.blob.request;

import coldfusion.cloud.azure.AzureCredential;

import com.microsoft.azure.storage.AccessCondition;
import com.microsoft.azure.storage.blob.StandardBlobTier;

public class BlobCopyRequest extends AccessConditionRequest {
    private String sourceContainer;
    private String sourceBlob;
    private String snapshotId;
    /**
     * Held separately from the inherited getAccessCondition(), so the source side and the request
     * as a whole can each carry a condition of their own.
     */
    private AccessCondition sourceAccessCondition;
    /**
     * Among the request classes here, this is the only field that carries a credential. It is null
     * unless setAzureCredential is called.
     */
    private AzureCredential azureCredential;
    private String destinationContainer;
    private String destinationBlob;
    /**
     * Starts as HOT, so a caller who never picks a tier still gets a non-null value. Calling
     * setStorageClass(null) replaces it with null.
     */
    private StandardBlobTier storageClass = StandardBlobTier.HOT;

    public String getSourceContainer() {
        return sourceContainer;
    }

    public void setSourceContainer(String sourceContainer) {
        this.sourceContainer = sourceContainer;
    }

    public String getSourceBlob() {
        return sourceBlob;
    }

    public void setSourceBlob(String sourceBlob) {
        this.sourceBlob = sourceBlob;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public AccessCondition getSourceAccessCondition() {
        return sourceAccessCondition;
    }

    public void setSourceAccessCondition(AccessCondition sourceAccessCondition) {
        this.sourceAccessCondition = sourceAccessCondition;
    }

    public String getDestinationContainer() {
        return destinationContainer;
    }

    public void setDestinationContainer(String destinationContainer) {
        this.destinationContainer = destinationContainer;
    }

    public String getDestinationBlob() {
        return destinationBlob;
    }

    public void setDestinationBlob(String destinationBlob) {
        this.destinationBlob = destinationBlob;
    }

    public StandardBlobTier getStorageClass() {
        return storageClass;
    }

    public void setStorageClass(StandardBlobTier storageClass) {
        this.storageClass = storageClass;
    }

    public AzureCredential getAzureCredential() {
        return azureCredential;
    }

    public void setAzureCredential(AzureCredential azureCredential) {
        this.azureCredential = azureCredential;
    }
}
