/*
 * Names a container to create and its public access level. It extends the base request directly,
 * so no access condition applies.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;

public class CreateContainerRequest extends AbstractAzureBlobRequest {
    private String container;
    /**
     * Null until set, since this class picks no default access level.
     */
    private BlobContainerPublicAccessType publicAccessType;

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public BlobContainerPublicAccessType getPublicAccessType() {
        return publicAccessType;
    }

    public void setPublicAccessType(BlobContainerPublicAccessType publicAccessType) {
        this.publicAccessType = publicAccessType;
    }
}
