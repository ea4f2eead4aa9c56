// Stand-in for the host server (not the real host): the cloud services the host knows.
package coldfusion.cloud;

public enum CloudServiceName {
    AZURE_BLOB
}
