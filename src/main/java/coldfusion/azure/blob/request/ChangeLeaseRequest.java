/*
 * Carries the proposed new lease ID for a lease change, on top of BlobLeaseRequest's fields.
 */
package coldfusion.azure.blob.request;

public class ChangeLeaseRequest extends BlobLeaseRequest{
    private String proposedLeaseId;

    public String getProposedLeaseId() {
        return proposedLeaseId;
    }

    public void setProposedLeaseId(String proposedLeaseId) {
        this.proposedLeaseId = proposedLeaseId;
    }

    /**
     * The parent text follows the closing quote directly, with no separator.
     */
    @Override
    public String toString() {
        return "ChangeLeaseRequest{" +
                "proposedLeaseId='" + proposedLeaseId + '\'' +
                super.toString() +
                '}';
    }
}
