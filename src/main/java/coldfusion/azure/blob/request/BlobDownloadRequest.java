/*
 * Pairs a blob name with a local destination file path for a download, plus the inherited access
 * condition and SDK settings.
 */
package coldfusion.azure.blob.request;

public class BlobDownloadRequest extends AccessConditionRequest {
    private String blobName;
    /**
     * Kept only as a path string. Nothing here checks that the file exists or opens it.
     */
    private String destinationFile;

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public String getDestinationFile() {
        return destinationFile;
    }

    public void setDestinationFile(String destinationFile) {
        this.destinationFile = destinationFile;
    }

    /**
     * As in the delete request, the parent text prints only the access condition, appended with no
     * separator.
     */
    @Override
    public String toString() {
        return "BlobDownloadRequest{" +
                "blobName='" + blobName + '\'' +
                ", destinationFile='" + destinationFile + '\'' +
                super.toString() +
                '}';
    }
}
