/*
 * Carries the blob name and the string-valued metadata map of a metadata upload, with the
 * inherited access condition.
 */
package coldfusion.azure.blob.request;

import java.util.HashMap;

/**
 * The metadata replaces the blob's whole metadata set; null until set.
 */
public class UploadMetadataRequest extends AccessConditionRequest {
    private String blobName;
    private HashMap<String, String> metadata;

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    /**
     * Returns the stored map itself, so changes made through it reach the request.
     */
    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return "UploadMetadataRequest{" +
                "blobName='" + blobName + '\'' +
                ", metadata=" + metadata +
                super.toString() +
                '}';
    }
}
