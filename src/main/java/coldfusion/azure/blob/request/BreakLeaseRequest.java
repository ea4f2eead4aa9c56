/*
 * Adds a break period in seconds to BlobLeaseRequest. It stays 0 until setBreakPeriodInSeconds is
 * called.
 */
package coldfusion.azure.blob.request;

public class BreakLeaseRequest extends BlobLeaseRequest{
    private int breakPeriodInSeconds;

    public int getBreakPeriodInSeconds() {
        return breakPeriodInSeconds;
    }

    public void setBreakPeriodInSeconds(int breakPeriodInSeconds) {
        this.breakPeriodInSeconds = breakPeriodInSeconds;
    }
}
