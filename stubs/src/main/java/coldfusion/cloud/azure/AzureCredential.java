// Stand-in for the host server (not the real host): an Azure credential, built from a connection string.
package coldfusion.cloud.azure;

import coldfusion.cloud.CloudVendorName;
import coldfusion.cloud.VendorCredential;

public class AzureCredential implements VendorCredential {
    private final String connectionString;

    public AzureCredential(String connectionString) {
        this.connectionString = connectionString;
    }

    public String getConnectionString() {
        return connectionString;
    }

    @Override
    public CloudVendorName vendorName() {
        return CloudVendorName.AZURE;
    }
}
