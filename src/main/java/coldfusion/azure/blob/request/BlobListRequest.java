/*
 * Listing parameters that extend the base request directly and so carry no access condition: a
 * name prefix, a switch between flat and hierarchical listing, and a set of SDK listing-detail
 * flags.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.blob.BlobListingDetails;

import java.util.EnumSet;

public class BlobListRequest extends AbstractAzureBlobRequest {
    private String prefix;
    /**
     * False unless it is set.
     */
    private boolean useFlatBlobListing;
    /**
     * Null until set. A null value and an empty EnumSet are different values for whatever reads
     * this request.
     */
    private EnumSet<BlobListingDetails> listingDetails;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isUseFlatBlobListing() {
        return useFlatBlobListing;
    }

    public void setUseFlatBlobListing(boolean useFlatBlobListing) {
        this.useFlatBlobListing = useFlatBlobListing;
    }

    public EnumSet<BlobListingDetails> getListingDetails() {
        return listingDetails;
    }

    public void setListingDetails(EnumSet<BlobListingDetails> listingDetails) {
        this.listingDetails = listingDetails;
    }
}
