/*
 * Request carrying an SDK BlobContainerPermissions. The constructor creates it empty and no setter
 * is offered, so callers edit the returned object in place.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.blob.BlobContainerPermissions;

public class AzureBlobContainerPermissions extends AccessConditionRequest {
    private BlobContainerPermissions permissions;

    public AzureBlobContainerPermissions() {
        this.permissions = new BlobContainerPermissions();
    }

    public BlobContainerPermissions getPermissions() {
        return this.permissions;
    }
}
