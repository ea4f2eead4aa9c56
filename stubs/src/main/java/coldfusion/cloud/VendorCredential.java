// Stand-in for the host server (not the real host): a credential of one cloud vendor.
package coldfusion.cloud;

public interface VendorCredential {
    CloudVendorName vendorName();
}
