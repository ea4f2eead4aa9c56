package coldfusion.azure.blob.request;

/**
 * The blob whose lease is acquired, renewed, changed, broken or released. The lease id travels in
 * the inherited access condition.
 */
public class BlobLeaseRequest extends AccessConditionRequest {
    private String blobName;

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    @Override
    public String toString() {
        return "BlobLeaseRequest{" +
                "blobName='" + blobName + '\'' +
                super.toString() +
                '}';
    }
}
