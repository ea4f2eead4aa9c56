/*
 * Builds an Azure blob service client from the connection string held by a credential object. The
 * string is first parsed as given. If that fails and it carries no account key or shared access
 * signature, the account name, endpoint suffix and protocol are read from it to build an account
 * with anonymous credentials. URI and key errors from either route surface as InvalidURLException.
 */
package coldfusion.azure.blob;

import coldfusion.cloud.azure.AzureCredential;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.util.RB;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageCredentialsAnonymous;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.core.Utility;

import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.Map;
import java.util.Objects;

public abstract class BlobUtil {
    private static final String ENDPOINT_SUFFIX_NAME = "EndpointSuffix";
    private static final String ACCOUNT_NAME_NAME = "AccountName";
    private static final String DEFAULT_ENDPOINTS_PROTOCOL_NAME = "DefaultEndpointsProtocol";

    static CloudBlobClient authenticate(AzureCredential credentials) {
        try {
            String connectionString = credentials.getConnectionString();
            CloudStorageAccount storageAccount;
            try {
                storageAccount = CloudStorageAccount.parse(connectionString);
            } catch (Exception e) {
                // A string that names credentials but still fails to parse is a real error, so the
                // original exception is rethrown rather than retried anonymously.
                if (connectionString.contains("AccountKey=")
                        || connectionString.contains("SharedAccessSignature=")) {
                    throw e;
                }
                // No credentials in the connection string: fall back to anonymous access
                Map<String, String> setting = Utility.parseAccountString(connectionString);
                // Missing settings fall back to defaults, so "AccountName=foo" alone gives the
                // account foo over http on core.windows.net.
                String endpointSuffix = setting.getOrDefault(ENDPOINT_SUFFIX_NAME, "core.windows.net");
                String accountName = setting.get(ACCOUNT_NAME_NAME);
                String protocol = setting.getOrDefault(DEFAULT_ENDPOINTS_PROTOCOL_NAME, "http");
                if (Objects.isNull(accountName) || accountName.isEmpty()) {
                    throw new ValidationException(RB.getString(BlobUtil.class, "invalidAccountNameInConnectionString"));
                }
                // Only a protocol of https, in any letter case, turns HTTPS on; any other value
                // gives plain http.
                storageAccount = new CloudStorageAccount(StorageCredentialsAnonymous.ANONYMOUS,
                        protocol.equalsIgnoreCase("https"), endpointSuffix, accountName);
            }
            return storageAccount.createCloudBlobClient();
        } catch (URISyntaxException | InvalidKeyException ex) {
            throw new InvalidURLException();
        }
    }
}
