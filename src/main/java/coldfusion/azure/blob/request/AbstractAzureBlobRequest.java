/*
 * Base holder for the Azure storage SDK settings shared by blob requests: per-request options, an
 * operation context and blob properties. Subclasses add fields for their own operation. All three
 * values start null and change only through the setters.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.blob.BlobProperties;
import com.microsoft.azure.storage.blob.BlobRequestOptions;

public abstract class AbstractAzureBlobRequest {
    private BlobRequestOptions options;
    private OperationContext context;
    private BlobProperties properties;

    public BlobRequestOptions getOptions() {
        return options;
    }

    public void setOptions(BlobRequestOptions options) {
        this.options = options;
    }

    public OperationContext getOpContext() {
        return context;
    }

    /**
     * Stored in the field named context, while the getter and setter use the opContext name.
     */
    public void setOpContext(OperationContext opContext) {
        this.context = opContext;
    }

    public BlobProperties getProperties() {
        return properties;
    }

    public void setProperties(BlobProperties properties) {
        this.properties = properties;
    }

    /**
     * Several subclass toString methods append this text inside their own braces.
     */
    @Override
    public String toString() {
        return "AbstractAzureBlobRequest{" +
                "options=" + options +
                ", context=" + context +
                ", properties=" + properties +
                '}';
    }
}
