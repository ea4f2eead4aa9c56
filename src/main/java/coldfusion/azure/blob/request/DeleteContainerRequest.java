/*
 * Carries the name of the container to delete, with the access condition inherited from
 * AccessConditionRequest.
 */
package coldfusion.azure.blob.request;

/**
 * The container to delete; null until set.
 */
public class DeleteContainerRequest extends AccessConditionRequest {
    private String container;

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    @Override
    public String toString() {
        // The parent's fields are appended after the container name, inside the same braces.
        return "DeleteContainerRequest{" +
                "container='" + container + '\'' +
                super.toString() +
                '}';
    }
}
