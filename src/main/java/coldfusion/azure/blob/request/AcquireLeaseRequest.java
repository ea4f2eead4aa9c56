/*
 * Lease-acquisition parameters on top of BlobLeaseRequest: a lease duration in seconds and a
 * proposed lease ID that stays null unless it is set.
 */
package coldfusion.azure.blob.request;

public class AcquireLeaseRequest extends BlobLeaseRequest{
    /**
     * Defaults to 0 when never set. An int cannot tell an unset duration from an explicit zero.
     */
    private int leaseTimeInSeconds;
    private String proposedLeaseId;

    public int getLeaseTimeInSeconds() {
        return leaseTimeInSeconds;
    }

    public void setLeaseTimeInSeconds(int leaseTimeInSeconds) {
        this.leaseTimeInSeconds = leaseTimeInSeconds;
    }

    public String getProposedLeaseId() {
        return proposedLeaseId;
    }

    public void setProposedLeaseId(String proposedLeaseId) {
        this.proposedLeaseId = proposedLeaseId;
    }

    /**
     * super.toString() follows the closing quote with no separator, so the parent text runs
     * straight on.
     */
    @Override
    public String toString() {
        return "AcquireLeaseRequest{" +
                "leaseTimeInSeconds=" + leaseTimeInSeconds +
                ", proposedLeaseId='" + proposedLeaseId + '\'' + super.toString() +
                '}';
    }
}
