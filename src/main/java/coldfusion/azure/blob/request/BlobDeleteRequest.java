/*
 * Names one blob to delete and how its snapshots are handled through the SDK's
 * DeleteSnapshotsOption. The inherited access condition can make the delete conditional.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.blob.DeleteSnapshotsOption;

public class BlobDeleteRequest extends AccessConditionRequest {
    private String blobName;
    /**
     * Null until set, since this class picks no default option.
     */
    private DeleteSnapshotsOption deleteSnapshotsOption;

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public DeleteSnapshotsOption getDeleteSnapshotsOption() {
        return deleteSnapshotsOption;
    }

    public void setDeleteSnapshotsOption(DeleteSnapshotsOption deleteSnapshotsOption) {
        this.deleteSnapshotsOption = deleteSnapshotsOption;
    }

    /**
     * super.toString() resolves to AccessConditionRequest's version. The access condition is
     * therefore printed, with no separator before it, while the base options, context and
     * properties are not.
     */
    @Override
    public String toString() {
        return "BlobDeleteRequest{" +
                "blobName='" + blobName + '\'' +
                ", deleteSnapshotsOption=" + deleteSnapshotsOption +
                super.toString() +
                '}';
    }
}
