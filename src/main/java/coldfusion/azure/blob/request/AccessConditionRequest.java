/*
 * Adds an SDK AccessCondition to the base request and serves as the parent of many of the request
 * types below.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.AccessCondition;

public class AccessConditionRequest extends AbstractAzureBlobRequest{
    private AccessCondition accessCondition;

    public AccessCondition getAccessCondition() {
        return accessCondition;
    }

    public void setAccessCondition(AccessCondition accessCondition) {
        this.accessCondition = accessCondition;
    }

    /**
     * Prints only the condition. The inherited options, context and properties are left out, and
     * so is any subclass that relies on this version.
     */
    @Override
    public String toString() {
        return "AccessConditionRequest{" +
                "accessCondition=" + accessCondition +
                '}';
    }
}
