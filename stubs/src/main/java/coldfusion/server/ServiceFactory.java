// Stand-in for the host server (not the real host): its logging and credential services.
package coldfusion.server;

import coldfusion.cloud.CloudVendorName;
import coldfusion.cloud.VendorCredential;
import coldfusion.cloud.azure.AzureCredential;
import coldfusion.log.Logger;

import java.util.Map;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static LoggingService getLoggingService() {
        return LoggingService.INSTANCE;
    }

    public static VendorCredentialService getVendorCredentialService() {
        return VendorCredentialService.INSTANCE;
    }

    public enum LoggingService {
        INSTANCE;

        public Logger getLogger(String name) {
            return new Logger(name);
        }
    }

    /**
     * The stand-in host holds no credential aliases: only a struct with a connectionString gives a
     * credential.
     */
    public enum VendorCredentialService {
        INSTANCE;

        public VendorCredential getVendorCredential(Object value, CloudVendorName vendorName) {
            if (vendorName == CloudVendorName.AZURE && value instanceof Map && ((Map<?, ?>) value).get("connectionString") != null) {
                return new AzureCredential(String.valueOf(((Map<?, ?>) value).get("connectionString")));
            }
            return null;
        }
    }
}
