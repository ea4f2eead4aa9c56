/*
 * Gathers the inputs for a shared access signature over a container or blob: the SDK access
 * policy, response header overrides, a stored group policy identifier, an allowed IP range and
 * allowed protocols. It has no base class, so it carries no request options or access condition.
 * Every field starts null and changes only through its setter.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.IPRange;
import com.microsoft.azure.storage.SharedAccessProtocols;
import com.microsoft.azure.storage.blob.SharedAccessBlobHeaders;
import com.microsoft.azure.storage.blob.SharedAccessBlobPolicy;

public class GenerateSasRequest {
    /**
     * Kept apart from containerName, so a request can name a container with or without a blob.
     */
    private String blob;
    private String containerName;
    private SharedAccessBlobPolicy policy;
    private SharedAccessBlobHeaders headers;
    /**
     * Names a stored access policy on the container, which the SAS can use alongside or in place
     * of the inline policy.
     */
    private String groupPolicyIdentifier;
    private IPRange ipRange;
    private SharedAccessProtocols protocols;

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public SharedAccessBlobPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(SharedAccessBlobPolicy policy) {
        this.policy = policy;
    }

    public SharedAccessBlobHeaders getHeaders() {
        return headers;
    }

    public void setHeaders(SharedAccessBlobHeaders headers) {
        this.headers = headers;
    }

    public String getGroupPolicyIdentifier() {
        return groupPolicyIdentifier;
    }

    public void setGroupPolicyIdentifier(String groupPolicyIdentifier) {
        this.groupPolicyIdentifier = groupPolicyIdentifier;
    }

    public IPRange getIpRange() {
        return ipRange;
    }

    public void setIpRange(IPRange ipRange) {
        this.ipRange = ipRange;
    }

    public SharedAccessProtocols getProtocols() {
        return protocols;
    }

    public void setProtocols(SharedAccessProtocols protocols) {
        this.protocols = protocols;
    }

    /**
     * containerName is the only field left out of this text, so requests for different containers
     * can print alike.
     */
    @Override
    public String toString() {
        return "GenerateSasRequest{" +
                "blob='" + blob + '\'' +
                ", policy=" + policy +
                ", headers=" + headers +
                ", groupPolicyIdentifier='" + groupPolicyIdentifier + '\'' +
                ", ipRange=" + ipRange +
                ", protocols=" + protocols +
                '}';
    }
}
