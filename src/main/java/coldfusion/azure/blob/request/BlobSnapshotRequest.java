package coldfusion.azure.blob.request;

/**
 * The blob to take a snapshot of; null until set.
 */
public class BlobSnapshotRequest extends AccessConditionRequest {
    private String blobName;

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    @Override
    public String toString() {
        return "BlobSnapshotRequest{" +
                "blobName='" + blobName + '\'' +
                super.toString() +
                '}';
    }
}
