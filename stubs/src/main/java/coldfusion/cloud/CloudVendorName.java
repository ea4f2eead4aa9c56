// Stand-in for the host server (not the real host): the cloud vendors the host knows.
package coldfusion.cloud;

public enum CloudVendorName {
    AZURE
}
